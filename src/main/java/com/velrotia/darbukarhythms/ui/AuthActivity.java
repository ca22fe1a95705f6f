/*
 * Drives sign-in, sign-up, e-mail confirmation and password reset against a REST backend. The form
 * it shows depends on the launching intent's reg_flag extra and on a pending-confirmation flag
 * kept in default shared preferences. Submit handlers check the e-mail pattern and a six-character
 * minimum password, then start AsyncTasks that POST the credentials as JSON. FetchData's
 * onPostExecute writes the returned account Id, and for logins the activation state, into the
 * static id and isActive fields, and every callback reads those fields to decide success. An
 * unconfirmed account is parked under the CONF_ keys behind a confirmation screen whose continue
 * button queries ReceiveConfirmationData. A finished sign-in is stored under ID and LOGIN before
 * the activity closes.
 */
package com.velrotia.darbukarhythms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.OnTaskComplete;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity deals with authorization/registration/email confirmation/password changing
 */

public class AuthActivity extends AppCompatActivity {

    /**
     * It also picks the endpoint FetchData posts to, because every login and sign-up task is built
     * with the value this field holds at that moment.
     */
    private boolean reg_flag = false;                                    //flag to determine if it is registration(true)
    private boolean change_pass = false;                                 //or authorization
    /**
     * A single flag shared by both eye-button listeners; each tap flips it and swaps the icon and
     * the field's transformation together, so the three stay in step.
     */
    private boolean pass_show = false;
    /**
     * ID and LOGIN hold a finished sign-in, while the three CONF_ keys hold an account still
     * waiting for e-mail confirmation; CONF_FLAG true makes registration mode open the
     * confirmation screen instead of the form.
     */
    final String ID = "user_id";                                         //strings for preferences. They determine if user is authorized
    final String LOGIN = "login";
    final String CONF_FLAG = "conf_flag";
    final String CONF_ID = "conf_id";
    final String CONF_LOGIN = "conf_login";
    private RadioButton log_but;                                  //buttons for choosing registration/authorization
    private RadioButton reg_but;
    /**
     * Static and replaced by a new instance in each onCreate; submit listeners show it before a
     * request starts and the task callbacks dismiss it.
     */
    static Progress_dialog p_dialog;                                            //progress dialog
    /**
     * Starts as null and is not reset by onCreate, so it can still carry a value from an earlier
     * screen until FetchData or ReceiveConfirmationData writes it again.
     */
    private static String isActive;                         //flag that indicates if email is activated
    /**
     * An empty string means no successful answer yet; FetchData sets it only when the response's
     * first key is neither Message nor Error, and only onCreate clears it, so after one success
     * later checks on the same screen keep seeing it.
     */
    private static String id = "";                                             //user_id
    /**
     * Returns true as soon as the system reports an active network, without asking whether that
     * network is connected; a null NetworkInfo means no network at all.
     */
    protected boolean isOnline() {                                              //checks if network is available
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            return true;
        }
        return false;
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, none of the layout or listeners are set up; the activity only shows the
        // connection toast in the final else and closes.
        if (isOnline( )) {
            // The launching intent must carry extras, otherwise getExtras() returns null and this
            // call throws; a missing reg_flag key reads as false, which opens the login form.
            reg_flag = getIntent( ).getExtras( ).getBoolean("reg_flag");                   //reads parameters of auth activity
            // Clearing the static id stops a success left by an earlier instance of this activity
            // from counting as a success here.
            id = "";
            setContentView(R.layout.activity_reg);                               //sets standard auth layout with switcher
            p_dialog = new Progress_dialog( );
            // setWindow switches away from the mode reg_flag names, so forcing true here makes it
            // build the login form; reg_but below forces false to get the registration form or the
            // confirmation screen.
            log_but = (RadioButton) findViewById(R.id.button_log);
            log_but.setOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    reg_flag = true;
                    setWindow( );
                }
            });
            reg_but = (RadioButton) findViewById(R.id.button_reg);
            reg_but.setOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View view) {
                    reg_flag = false;
                    setWindow( );
                }
            });
            // Registration mode; if an earlier sign-up or unactivated login left CONF_FLAG set,
            // the confirmation screen replaces the form.
            if (reg_flag) {
                reg_but.setChecked(true);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (!prefs.getBoolean(CONF_FLAG, false)) {
                    // The submit button, info text and forgot-password link are shared by both
                    // modes, so each branch resets their text, visibility and listener.
                    Button submit_but = (Button) findViewById(R.id.button2);
                    submit_but.setText(R.string.registration);
                    submit_but.setOnClickListener(new View.OnClickListener( ) {
                        public void onClick(View v) {
                            // The progress dialog is shown before validation runs; onregButClick
                            // dismisses it on each path that starts no request, and the task
                            // callback dismisses it otherwise.
                            p_dialog.show(getFragmentManager( ), "");
                            onregButClick(v);
                        }
                    });
                    TextView info_text = (TextView) findViewById(R.id.textView4);
                    info_text.setVisibility(View.VISIBLE);
                    info_text.setText(R.string.reg_info);
                    findViewById(R.id.forget_click).setVisibility(View.GONE);
                    Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(tb);
                    getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar( ).setTitle(R.string.registration);
                    // HideReturnsTransformationMethod shows the password in clear text and
                    // PasswordTransformationMethod masks it again; the icon shows the action the
                    // next tap will take.
                    final ImageButton eye_but = (ImageButton) findViewById(R.id.eye_but);
                    eye_but.setImageResource(R.drawable.ic_visibility_white_24dp);
                    final EditText password_reg = (EditText) findViewById(R.id.password_reg);
                    eye_but.setOnClickListener(new View.OnClickListener( ) {
                        @Override
                        public void onClick(View v) {
                            if (!pass_show) {
                                pass_show = true;
                                eye_but.setImageResource(R.drawable.ic_visibility_off_white_24dp);
                                password_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance( ));
                            } else {
                                pass_show = false;
                                eye_but.setImageResource(R.drawable.ic_visibility_white_24dp);
                                password_reg.setTransformationMethod(PasswordTransformationMethod.getInstance( ));
                            }
                        }
                    });
                } else {
                    // setContentView replaces the whole layout, so the radio buttons and form
                    // views are no longer on screen and only the confirmation views below get
                    // wired.
                    setContentView(R.layout.confirm_layout);                                    //shows email confirmation screen
                    // The pending e-mail and user id come from the CONF_ keys written when sign-up
                    // or an unactivated login succeeded; both default to an empty string.
                    final String email = prefs.getString(CONF_LOGIN, "");
                    final String pending_id = prefs.getString(CONF_ID, "");
                    ((TextView) findViewById(R.id.activation_info)).setText(getString(R.string.activation_info1) + " " + email + " " + getString(R.string.activation_info2));
                    Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                    setSupportActionBar(tb);
                    getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar( ).setTitle(R.string.registration);
                    final Button cont_but = (Button) findViewById(R.id.continue_but);
                    cont_but.setOnClickListener(new View.OnClickListener( ) {
                        public void onClick(View v) {
                            // With an empty pending_id, ReceiveConfirmationData makes no request
                            // and isActive keeps whatever value it already had.
                            tryReg(pending_id, email);
                        }
                    });
                }
            } else {
                // Login mode: submit goes through onlogButClick, and the forgot-password link is
                // shown and wired to onForgetClick.
                Button submit_but = (Button) findViewById(R.id.button2);
                submit_but.setText(R.string.log_in);
                submit_but.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        // onlogButClick dismisses this dialog itself when validation fails, and
                        // the FetchData callback dismisses it once the request answers.
                        p_dialog.show(getFragmentManager( ), "");
                        onlogButClick(v);
                    }
                });
                ( (TextView) findViewById(R.id.textView4) ).setText(R.string.auth_info);
                TextView forget_click = (TextView) findViewById(R.id.forget_click);
                forget_click.setVisibility(View.VISIBLE);
                forget_click.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        onForgetClick(v);
                    }
                });
                Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(tb);
                getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                getSupportActionBar( ).setTitle(R.string.log_in);
                final ImageButton eye_but = (ImageButton) findViewById(R.id.eye_but);
                eye_but.setImageResource(R.drawable.ic_visibility_white_24dp);
                final EditText password_reg = (EditText) findViewById(R.id.password_reg);
                eye_but.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        if (!pass_show) {
                            pass_show = true;
                            eye_but.setImageResource(R.drawable.ic_visibility_off_white_24dp);
                            password_reg.setTransformationMethod(HideReturnsTransformationMethod.getInstance( ));
                        } else {
                            pass_show = false;
                            eye_but.setImageResource(R.drawable.ic_visibility_white_24dp);
                            password_reg.setTransformationMethod(PasswordTransformationMethod.getInstance( ));
                        }
                    }
                });
            }
        }else {Toast.makeText(this, R.string.conn_err, Toast.LENGTH_LONG).show();finish();}

    }

    /**
     * Sends the toolbar's up arrow through onBackPressed, so both ways out just finish this
     * activity; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed( );
        return true;
    }

    /**
     * Calls finish() in place of the default back handling; stored ID or CONF_ values are left as
     * they were.
     */
    @Override
    public void onBackPressed() {
            finish( );
    }

    /**
     * Toggles the form between login and registration. reg_flag names the mode being left. False
     * means leave login: reg_flag becomes true and the registration form appears, or the
     * confirmation layout if CONF_FLAG is set, in which case reg_flag stays false. True means
     * leave registration: reg_flag becomes false and the login form appears. Example: reg_but sets
     * false, so the first branch runs and reg_flag ends true.
     */
    @SuppressLint("SetTextI18n")
    public void setWindow() {
        if (!reg_flag) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (!prefs.getBoolean(CONF_FLAG, false)) {
                reg_flag = true;
                // Only the submit button, info text, forgot link and toolbar are changed here; the
                // eye button keeps the listener onCreate attached.
                Button submit_but = (Button) findViewById(R.id.button2);
                submit_but.setText(R.string.registration);
                submit_but.setOnClickListener(new View.OnClickListener( ) {
                    public void onClick(View v) {
                        p_dialog.show(getFragmentManager( ), "");
                        onregButClick(v);
                    }
                });
                TextView info_text = (TextView) findViewById(R.id.textView4);
                info_text.setVisibility(View.VISIBLE);
                info_text.setText(R.string.reg_info);
                findViewById(R.id.forget_click).setVisibility(View.GONE);
                Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(tb);
                getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                getSupportActionBar( ).setTitle(R.string.registration);
            } else {
                // Same confirmation screen as in onCreate; the pending e-mail and id are read back
                // from the CONF_ keys at the moment of switching.
                setContentView(R.layout.confirm_layout);
                final String email = prefs.getString(CONF_LOGIN, "");
                final String pending_id = prefs.getString(CONF_ID, "");
                ((TextView) findViewById(R.id.activation_info)).setText(getString(R.string.activation_info1) + " " + email + " " + getString(R.string.activation_info2));
                Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(tb);
                getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                getSupportActionBar( ).setTitle(R.string.registration);
                final Button cont_but = (Button) findViewById(R.id.continue_but);
                cont_but.setOnClickListener(new View.OnClickListener( ) {
                    public void onClick(View v) {
                        tryReg(pending_id, email);
                    }
                });
            }
        } else {
            // Back to login: submit again routes to onlogButClick, and the forgot link is shown
            // again, undoing what onForgetClick hid.
            reg_flag = false;
            Button submit_but = (Button) findViewById(R.id.button2);
            submit_but.setOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    p_dialog.show(getFragmentManager( ), "");
                    onlogButClick(v);
                }
            });
            submit_but.setText(R.string.log_in);
            ( (TextView) findViewById(R.id.textView4) ).setText(R.string.auth_info);
            TextView forget_click = (TextView) findViewById(R.id.forget_click);
            forget_click.setVisibility(View.VISIBLE);
            forget_click.setOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    onForgetClick(v);
                }
            });
            Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(tb);
            getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar( ).setTitle(R.string.log_in);
        }
    }

    /**
     * Turns the login form into a password reset. The mode switcher is hidden and replaced by an
     * underlined link back to login, and submit runs the reset sequence. That sequence first tries
     * to log in with the entered password. Only if that fails does it post ChangePassword, and on
     * any status other than 404 it calls tryAuth to log in with the new password.
     */
    public void onForgetClick(View v){

        final SegmentedGroup sg = (SegmentedGroup) findViewById(R.id.segmented);
        sg.setVisibility(View.GONE);
        final TextView manage = (TextView) findViewById(R.id.textView6);
        manage.setVisibility(View.VISIBLE);
        manage.setText(R.string.log_in);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and only adds the
        // underline.
        manage.setPaintFlags(manage.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        manage.setOnClickListener(new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            sg.setVisibility(View.VISIBLE);
            manage.setVisibility(View.GONE);
            // Setting true before setWindow makes it take its login branch, which restores the
            // submit button, info text and forgot link.
            reg_flag = true;
            setWindow();
        }
        });
        TextView forget_click = (TextView) findViewById(R.id.forget_click);
        forget_click.setVisibility(View.GONE);
        ( (TextView) findViewById(R.id.textView4) ).setText(R.string.forget_info);
        Button submit_but = (Button) findViewById(R.id.button2);
        submit_but.setText(R.string.change_pass);
        submit_but.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                final EditText loginField = (EditText) findViewById(R.id.log_reg);
                final EditText passwordField = (EditText) findViewById(R.id.password_reg);
                final String email = String.valueOf(loginField.getText( ));
                final String password = String.valueOf(passwordField.getText( ));
                // Same checks as the login form: a non-empty string matching
                // Patterns.EMAIL_ADDRESS and a password of at least six characters. For example, a
                // valid e-mail with a five-character password fails, and only the password toast
                // below appears.
                if((loginField.getText( ).length( ) > 0 )&&(Patterns.EMAIL_ADDRESS.matcher(loginField.getText( )).matches( )) &&(passwordField.getText( ).length( ) >= 6 ))
                {
                    // Built with false, so this first attempt always posts to the login endpoint
                    // whatever reg_flag holds; no progress dialog is shown for it.
                    FetchData childTask = new FetchData(new OnTaskComplete( ) {                          //tries to log in with the new password first
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTaskCompleted(String result) {
                            // id is still empty when the login with the entered password was
                            // refused or failed, so the change request is sent.
                            if(id.equals("")) {
                                ChangePassword childTask = new ChangePassword(new OnTaskComplete( ) {                          //requests the password change
                                    @Override
                                    public void onTaskCompleted(String result) {
                                        // A request that failed before a status code is a
                                        // connection error. 404 is treated as an unknown account;
                                        // any other code goes on to log in with the new password.
                                        if (!TextUtils.isDigitsOnly(result)) {Toast.makeText(AuthActivity.this, R.string.conn_err, Toast.LENGTH_LONG).show( ); }
                                        else if (Integer.valueOf(result) == HttpURLConnection.HTTP_NOT_FOUND) { (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(AuthActivity.this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(AuthActivity.this))
                                                .setTitle(R.string.auth_err)
                                                .setMessage(R.string.auth_err_text)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                       
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show( ); }
                                        else {
                                            // The progress dialog comes back for the follow-up
                                            // login, and tryAuth's callback dismisses it when that
                                            // login answers.
                                            p_dialog.show(getFragmentManager(), "");
                                            tryAuth(email, password);
                                        }
                                    }
                                });
                                // ChangePassword takes no mode flag; these setters supply the
                                // e-mail and the new password placed in its JSON body.
                                childTask.setLogin(email);
                                childTask.setPassword(password);
                                childTask.execute( );
                            }
                            else {
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(AuthActivity.this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(AuthActivity.this))
                                .setTitle(R.string.authorization)
                                .setMessage(R.string.pass_change_n_stat)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                    // OK stores the id from the successful login and the entered
                                    // e-mail as the signed-in user, then passes the e-mail to
                                    // MainActivity.finishAuth before closing.
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                        SharedPreferences.Editor ed = prefs.edit( );
                                            ed.putString(ID, id);
                                            ed.putString(LOGIN, email);
                                        ed.apply( );

                                        MainActivity.finishAuth(email);
                                        finish( );
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();
                            }
                        }
                    }, false);
                    childTask.setLogin(email);
                    childTask.setPassword(password);
                    childTask.execute( );
                }
                else {
                    // Both toasts can appear for the same tap, one for each failed check.
                    if(passwordField.getText().length() < 6 ){Toast.makeText(AuthActivity.this, R.string.pass_err, Toast.LENGTH_LONG).show();}
                    if((loginField.getText().length() == 0 ) || (!Patterns.EMAIL_ADDRESS.matcher(loginField.getText()).matches())){Toast.makeText(AuthActivity.this, R.string.email_err, Toast.LENGTH_LONG).show();}
                }
        }});
    }
    /**
     * Logs in with the given credentials using the current reg_flag, which is false while the
     * login form is shown, so the request goes to the login endpoint. A success shows a dialog
     * whose OK stores ID and LOGIN and closes the activity. A failure shows a dialog whose OK
     * retries the same login. Each further failure re-enters tryAuth, so the user retries by
     * pressing OK again. isActive is not consulted on these paths.
     */
    private void tryAuth(final String email, final String password) {
        FetchData childTask = new FetchData(new OnTaskComplete( ) {                          //logs in if everything is fine
            @SuppressLint("SetTextI18n")
            @Override
            public void onTaskCompleted(String result) {
                // Dismissed first, because every branch below either closes the activity or waits
                // on a dialog.
                p_dialog.dismiss( );
                if(!id.equals("")) {
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(AuthActivity.this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(AuthActivity.this))
                            .setTitle(R.string.authorization)
                            .setMessage(R.string.pass_change_p_stat)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                    SharedPreferences.Editor ed = prefs.edit( );
                                    ed.putString(ID, id);
                                    ed.putString(LOGIN, email);
                                    ed.apply( );
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(AuthActivity.this.getWindow().getDecorView().getRootView().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    MainActivity.finishAuth(email);
                                    finish( );
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
                else

                {
                    // Pressing OK starts a fresh login attempt with the same e-mail and password,
                    // shown with the progress dialog while it runs.
                    new AlertDialog.Builder(AuthActivity.this)
                            .setTitle(R.string.authorization)
                            .setMessage(R.string.change_pass_info)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                public void onClick(final DialogInterface dialog, int which) {
                                    p_dialog.show(getFragmentManager( ), "");
                                    FetchData childTask = new FetchData(new OnTaskComplete( ) {                          //logs in if everything is fine
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void onTaskCompleted(String result) {
                                            p_dialog.dismiss( );
                                            if(!id.equals("")) {
                                                dialog.dismiss( );
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                                SharedPreferences.Editor ed = prefs.edit( );
                                                ed.putString(ID, id);
                                                ed.putString(LOGIN, email);
                                                ed.apply( );
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(AuthActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 
                                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                                MainActivity.finishAuth(email);
                                                finish( );
                                            }
                                            else {p_dialog.show(getFragmentManager( ), "");
                                            tryAuth(email, password);}
                                        }
                                    }, reg_flag);
                                    childTask.setLogin(email);
                                    childTask.setPassword(password);
                                    childTask.execute();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
            }
        }, reg_flag);
        childTask.setLogin(email);
        childTask.setPassword(password);
        childTask.execute( );
    }

    /**
     * Validates the form, posts the credentials through FetchData and routes on the result. A
     * returned id with isActive "True" is saved as the signed-in account. A returned id with any
     * other isActive is parked as a pending confirmation. No id shows the authorization error
     * dialog.
     */
    public void onlogButClick(View v) {
        final EditText loginField = (EditText) findViewById(R.id.log_reg);
        final EditText passwordField = (EditText) findViewById(R.id.password_reg);
        if((loginField.getText( ).length( ) > 0 )&&(passwordField.getText( ).length( ) >= 6 ) &&(Patterns.EMAIL_ADDRESS.matcher(loginField.getText( )).matches( )))
            {
                // The network is checked again because it can drop after onCreate; if it has, the
                // connection toast is shown and the activity closes.
                if(isOnline( ))
                {
                    final String email = String.valueOf(loginField.getText( ));
                    final String password = String.valueOf(passwordField.getText( ));
                    if(!email.equals("") && !password.equals("")) {
                        FetchData childTask = new FetchData(new OnTaskComplete( ) {                          //logs in if everything is fine
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTaskCompleted(String result) {
                                p_dialog.dismiss( );
                                // Hiding the keyboard is wrapped so that an exception there cannot
                                // stop the result handling that follows.
                                try {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(AuthActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            if(!id.equals("")) {
                                // isActive holds the string the server sent for this login and is
                                // compared case-sensitively with "True".
                                if (isActive.equals("True"))
                                {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                    SharedPreferences.Editor ed = prefs.edit( );
                                    ed.putString(ID, id);
                                    ed.putString(LOGIN, email);
                                    ed.apply( );
                                    MainActivity.finishAuth(email);
                                    finish( );
                                } else {
                                    // Unactivated account: the confirmation screen replaces the
                                    // form and the account is stored under the CONF_ keys with
                                    // CONF_FLAG true, so reopening registration mode shows this
                                    // screen again.
                                    setContentView(R.layout.confirm_layout);
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                    SharedPreferences.Editor ed = prefs.edit( );
                                    ed.putString(CONF_LOGIN, email);
                                    ed.putString(CONF_ID, id);
                                    ed.putBoolean(CONF_FLAG, true);
                                        // finishAuth is called after the CONF_ values are put but
                                        // before apply(), so those values are not yet visible
                                        // through the preferences at that moment.
                                        MainActivity.finishAuth(email);
                                    ed.apply( );
                                    Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                                    setSupportActionBar(tb);
                                    getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                                    getSupportActionBar( ).setTitle(R.string.confirmation);
                                    final Button cont_but = (Button) findViewById(R.id.continue_but);
                                    ((TextView)findViewById(R.id.activation_info)).setText(getString(R.string.activation_info1) + " " + email + " " + getString(R.string.activation_info2));
                                    cont_but.setOnClickListener(new View.OnClickListener( ) {
                                        public void onClick(View v) {
                                            // The click reads the static id as it is at that
                                            // moment, not a copy taken when this screen was built.
                                            tryReg(id, email);
                                        }
                                    });
                                    // Cancel only closes the activity; the CONF_ values stay
                                    // stored for the next visit.
                                    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener( ) {
                                        @Override
                                        public void onClick(View view) {

                                            finish( );
                                        }
                                    });
                                }}
                                else {
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(AuthActivity.this,android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(AuthActivity.this))
                                            .setTitle(R.string.auth_err)
                                            .setMessage(R.string.auth_err_text)
                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show( );
                                }}
                        }, reg_flag);
                        childTask.setLogin(email);
                        childTask.setPassword(password);
                        childTask.execute( );
                    }
                    else {Toast.makeText(this, R.string.input_err, Toast.LENGTH_LONG).show( ); }
                }else {Toast.makeText(this, R.string.conn_err, Toast.LENGTH_LONG).show( ); finish( );}
             }                                                                              //checking if all data is correct
            else {
            // The submit listener showed the progress dialog before this method ran, so it is
            // dismissed here because no request starts.
            p_dialog.dismiss( );
            if(passwordField.getText( ).length( ) < 6 ){Toast.makeText(this, R.string.pass_err, Toast.LENGTH_LONG).show( );}
            if((loginField.getText( ).length( ) == 0 ) || (!Patterns.EMAIL_ADDRESS.matcher(loginField.getText( )).matches( )))
                {Toast.makeText(this, R.string.email_err, Toast.LENGTH_LONG).show( );}
        }
    }

    /**
     * Uses the same validation as the login form, but builds the FetchData task with reg_flag,
     * which is true while the registration form is shown. The task therefore posts to the
     * registration endpoint and does not read isActive. A returned id parks the account as pending
     * confirmation and shows the confirmation screen; no id shows the registration error dialog.
     */
    public void onregButClick(View v) {
        final EditText loginField = (EditText) findViewById(R.id.log_reg);
        final EditText passwordField = (EditText) findViewById(R.id.password_reg);
        if((passwordField.getText( ).length( ) >= 6 )&&(loginField.getText( ).length( ) > 0 )&&(Patterns.EMAIL_ADDRESS.matcher(loginField.getText( )).matches( )))
        {
            if(isOnline( ))
            {
                final String email = String.valueOf(loginField.getText( ));
                String password = String.valueOf(passwordField.getText( ));
                if(!email.equals("") && !password.equals("")) {
                    FetchData childTask = new FetchData(new OnTaskComplete( ) {                          //registers if everything is fine
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTaskCompleted(String result) {
                            p_dialog.dismiss( );
                            if(!id.equals("")) {
                                try {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(AuthActivity.this.getWindow().getDecorView().getRootView().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                setContentView(R.layout.confirm_layout);
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext( ));
                                SharedPreferences.Editor ed = prefs.edit( );
                                ed.putString(CONF_LOGIN, email);
                                ed.putString(CONF_ID, id);
                                ed.putBoolean(CONF_FLAG, true);
                                // auth_flag on MainActivity is set only on this sign-up path,
                                // before finishAuth is called and before the CONF_ values are
                                // applied.
                                MainActivity.auth_flag = true;
                                MainActivity.finishAuth(email);
                                ed.apply( );
                                Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
                                setSupportActionBar(tb);
                                getSupportActionBar( ).setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar( ).setTitle(R.string.confirmation);
                                final Button cont_but = (Button) findViewById(R.id.continue_but);
                                ((TextView)findViewById(R.id.activation_info)).setText(getString(R.string.activation_info1) + " " + email + " " + getString(R.string.activation_info2));
                                cont_but.setOnClickListener(new View.OnClickListener( ) {
                                    public void onClick(View v) {
                                        tryReg(id, email);
                                    }
                                });
                                findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener( ) {
                                    @Override
                                    public void onClick(View view) {

                                        finish( );
                                    }
                                });
                                }
                            else {
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder( AuthActivity.this,android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(AuthActivity.this))
                                        .setTitle(R.string.reg_err)
                                        .setMessage(R.string.reg_err_text)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show( );
                            }
                        }
                    }, reg_flag);
                    childTask.setLogin(email);
                    childTask.setPassword(password);
                    childTask.execute( );
                }
                else {p_dialog.dismiss( );Toast.makeText(this, R.string.input_err, Toast.LENGTH_LONG).show( ); }
            }else {p_dialog.dismiss( );Toast.makeText(this, R.string.conn_err, Toast.LENGTH_LONG).show( ); finish( );}
        }
        else {
            p_dialog.dismiss( );
            if(passwordField.getText( ).length( ) < 6 ){Toast.makeText(this, R.string.pass_err, Toast.LENGTH_LONG).show( );}
            if((loginField.getText( ).length( ) == 0 ) || (!Patterns.EMAIL_ADDRESS.matcher(loginField.getText( )).matches( )))
            {Toast.makeText(this, R.string.email_err, Toast.LENGTH_LONG).show( );}
        }
    }

    /**
     * Posts the e-mail and new password as JSON to the ChangePassword endpoint on a background
     * thread and reports only the HTTP status code, as a decimal string such as "404"; the
     * response body is not read. An exception turns into its message instead, which the caller
     * tells apart with TextUtils.isDigitsOnly.
     */
    private static class ChangePassword extends AsyncTask<Void, Void, String> {
        private String login = "";
        private String password = "";
        private String email = "";
        private OnTaskComplete mCallBack;
        private boolean reg_flag;

        /**
         * The callback is invoked from onPostExecute on the main thread, so it may touch views and
         * show dialogs.
         */
        ChangePassword(OnTaskComplete callback) {
            mCallBack = callback;
        }

        public String getEmail() {
            return email;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public void setLogin(String login) {
            this.login = login;
        }
        public void setPassword(String password) {
            this.password = password;
        }
        public String getLogin() {
            return login;
        }
        public String getPassword() {
            return password;
        }
        @Override
        protected String doInBackground(Void... params) {

            String forgetPassword = API_String.api_str+"RegUsers/ChangePassword";
            try {
                URL apiUrl;
                apiUrl = new URL(forgetPassword);
                // The body carries the keys "email" and "Password"; the e-mail value comes from
                // login, set through setLogin.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("email", login);
                    postDataParams.put("Password", password);
                HttpURLConnection apiConnection = (HttpURLConnection) apiUrl.openConnection();
                apiConnection.setRequestMethod("POST");
                apiConnection.setDoInput(true);
                apiConnection.setDoOutput(true);
                apiConnection.setRequestProperty("Content-Type", " application/json;charset=utf-8");
                // Obtaining the output stream opens the connection; closing the writer flushes the
                // JSON body before the status is read.
                OutputStream os = apiConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postDataParams.toString( ));
                writer.flush();
                writer.close();
                os.close();
                apiConnection.connect();
                // getResponseCode waits for the server's answer; for example, 200 comes back to
                // the caller as "200".
                int HttpResult = apiConnection.getResponseCode();
                return new String(Integer.toString(HttpResult));
            } 
            catch (MalformedURLException e)
            {
                // Each catch logs and returns the exception message, which is not all digits in
                // general, so the caller shows its connection-error toast.
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (JSONException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (ProtocolException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (IOException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();}
        }
        /**
         * Hands the status string or error message straight to the callback without parsing it.
         */
        @Override
        protected void onPostExecute(String result) {
            mCallBack.onTaskCompleted(result);
        }
    }

    /**
     * Posts the e-mail and password as JSON to the sign-up endpoint when built with true, or to
     * the login endpoint when built with false. It returns the first line of a 200 response,
     * "false : " plus the status otherwise, or an exception message. onPostExecute parses that
     * string and, on success, writes the account id into the activity's static id before calling
     * back, and for logins isActive too. Callers therefore read the outcome from those fields
     * rather than from the result string.
     */
    private static class FetchData extends AsyncTask<Void, Void, String> {
        private String login = "";
        private String password = "";
        private String email = "";
        private OnTaskComplete mCallBack;
        /**
         * Fixed at construction; it selects the URL in doInBackground and decides whether
         * onPostExecute reads isActive.
         */
        private boolean reg_flag;

        FetchData(OnTaskComplete callback, boolean reg) {
            mCallBack = callback;
            reg_flag = reg;
        }

        public String getEmail() {
            return email;
        }
        public void setEmail(String email) {
            this.email = email;
        }
        public void setLogin(String login) {
            this.login = login;
        }
        public void setPassword(String password) {
            this.password = password;
        }
        public String getLogin() {
            return login;
        }
        public String getPassword() {
            return password;
        }
        @Override
        protected String doInBackground(Void... params) {

            String loginUrlString = API_String.api_str+"RegUsers/login";
            String registerUrlString = API_String.api_str+"RegUsers";
            try {
                URL apiUrl;
                if(reg_flag)
                    apiUrl =  new URL(registerUrlString);
                else
                    apiUrl = new URL(loginUrlString);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("email", login);
                    postDataParams.put("Password", password);
                HttpURLConnection apiConnection = (HttpURLConnection) apiUrl.openConnection();
                apiConnection.setRequestMethod("POST");
                apiConnection.setDoInput(true);
                apiConnection.setDoOutput(true);
                apiConnection.setRequestProperty("Content-Type", " application/json;charset=utf-8");
                OutputStream os = apiConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postDataParams.toString( ));
                writer.flush();
                writer.close();
                os.close();
                apiConnection.connect();
                int HttpResult = apiConnection.getResponseCode();
                // Only 200 counts as an answer with a body; for example, a 401 becomes "false :
                // 401", which is not JSON.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(apiConnection.getInputStream( )));
                    StringBuffer sb = new StringBuffer("");
                    // Only the first line of the body is kept, and an empty body yields "".
                    String line = in.readLine( );
                    if (line != null) {
                        sb.append(line);
                    }
                    in.close();
                    return sb.toString();
                } else {
                    return new String("false : " + HttpResult);
                }
            } 
            catch (MalformedURLException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (JSONException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (ProtocolException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();
            }
            catch (IOException e)
            {
                Log.d("err", e.getMessage());
                return e.getMessage();}
        }
        @Override
        protected void onPostExecute(String result) {
            // The result is parsed as JSON even on failure; strings such as "false : 500" or an
            // exception message throw JSONException, and the callback then runs with the static id
            // unchanged, so the caller closes its progress dialog and reports the failure.
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                // keys().next() takes the first key of the parsed object; when that key is Message
                // or Error the object is treated as a refusal and id is left as it was.
                String key = jsonRootObject.keys().next();
                if (mCallBack != null && !result.equals("")) {
                    // id is assigned before isActive is read; getString throws JSONException for a
                    // missing key, so a response with Id but no isActive leaves id set and still
                    // reaches the callback through the catch. Example:
                    // {"Id":"7","isActive":"True"} on a login sets id to "7" and isActive to
                    // "True".
                    if(!key.equals("Message")&& !key.equals("Error")) {id = jsonRootObject.getString("Id");
                        if(!reg_flag)
                            isActive = jsonRootObject.getString("isActive");
                    }
                    mCallBack.onTaskCompleted(result);
                }
                else {mCallBack.onTaskCompleted(result);}
            } catch (JSONException e) {
                e.printStackTrace( );
                if (mCallBack != null) mCallBack.onTaskCompleted(result);
            }
        }
    }
    /**
     * Asks the server whether the given account's e-mail is confirmed. ReceiveConfirmationData
     * stores the answer in isActive, and this callback ignores its own result string. When
     * confirmed, the account moves from the CONF_ keys to ID and LOGIN, CONF_FLAG is cleared so
     * registration mode shows the form again, and the activity closes. Otherwise a dialog reports
     * that activation is still outstanding. The id parameter shadows the static field.
     */
    private void tryReg(final String id, final String email) {
        new ReceiveConfirmationData(new OnTaskComplete( ) {
            @Override
            public void onTaskCompleted(String result) {
               // Compared with lowercase "true", while onlogButClick compares with "True"; a null
               // isActive (no check has answered yet) counts as not confirmed.
               if("true".equals(isActive)) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putString(ID, id);
                    ed.putString(LOGIN, email);
                    ed.putString(CONF_ID, "");
                    ed.putString(CONF_LOGIN, "");
                    ed.putBoolean(CONF_FLAG, false);
                    ed.apply();
                 finish( );

                } else {
                          new AlertDialog.Builder(AuthActivity.this)
                                    .setTitle(R.string.registration)
                                    .setMessage(R.string.activation)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener( ) {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show( );
                            }

            }
        }, id).execute( );
    }
    /**
     * Being an inner class, it holds a reference to the activity and writes the outer static
     * isActive. It sends a GET to the EmailConfirmed endpoint with the user id appended and stores
     * the whole body in isActive. The returned string is "" on success or when no id was given.
     */
    private class ReceiveConfirmationData extends AsyncTask<Void, Void, String> {
        private String link;
        private OnTaskComplete mCallBack;
        private String userID;

        ReceiveConfirmationData(OnTaskComplete callback, String id) {
            // The user id is appended to this base in doInBackground; for example, id "7" gives
            // api_str followed by /RegUsers/EmailConfirmed/7.
            link = API_String.api_str+"/RegUsers/EmailConfirmed/";
            mCallBack = callback;
            userID = id;
        }
        @Override
        protected String doInBackground(Void... params) {
            String line;
            String read = "";
            HttpURLConnection client = null;
            try {
                // An empty id skips the request and falls through to the final return of "",
                // leaving isActive unchanged.
                if (!userID.equals("")) {
                    URL url = new URL(link+userID);
                    client = (HttpURLConnection) url.openConnection();
                    client.setRequestMethod("GET");
                    // getInputStream sends the GET and throws IOException for status codes of 400
                    // and above, so those answers come back as the exception message from the
                    // catch.
                    InputStream inputStream = client.getInputStream();
                    BufferedReader buff = new BufferedReader(
                            new InputStreamReader(inputStream));
                    int responseCode = client.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK){
                        // Lines are joined with no separator, so a body of "true" is stored
                        // exactly as "true", the value tryReg compares against.
                        while ((line = buff.readLine()) != null) {
                                read += line;


                        }
                        // Written on the background thread; AsyncTask makes the value visible to
                        // onPostExecute and to the callback it runs.
                        AuthActivity.isActive = read;
                        return new String("");
                    }
                    else {
                        return new String("false : " + responseCode);
                    }
                }
            } catch (Exception e) {
                return  e.getMessage();
            } finally {
                // Runs on every path once a connection was opened, including when an exception was
                // caught.
                if (client != null) client.disconnect();
            }
            return new String("");
        }
        @Override
        protected void onPostExecute(String result) {
            // The callback runs on the main thread; tryReg's callback ignores this string and
            // reads isActive instead.
            mCallBack.onTaskCompleted(result);
        }
    }
}
