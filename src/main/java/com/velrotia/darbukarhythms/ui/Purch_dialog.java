/*
 * Shows a list of subscriptions in a dialog or, in login mode, an email and password form. The
 * caller sets the subscriptions and the dismiss listener before the dialog is shown; onCreateView
 * builds the list from them and keeps the list and login views, which setWindow then swaps.
 * Logging in posts the credentials on a background task. For an active account it stores the user
 * id and email in the default preferences, tells MainActivity and dismisses, which reaches the
 * listener through onDismiss.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The subscriptions that unlock video catalogs, opened on a locked video; "log" switches it to a
 * login form for a user who is not logged in.
 */
public class Purch_dialog extends DialogFragment {
    interface OnDismissListener {
        void send(ArrayList<String> data);
        void onDismiss();
    }

    private OnDismissListener onDismissListener;
    /**
     * Starts empty, so the list has no rows unless setSubscriptions runs before onCreateView.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    private View list, login;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setSubscriptions(ArrayList<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.purchase);
        View view = inflater.inflate(R.layout.dialog_purch, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.purch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new Data_Adapter_Purch(subscriptions, getActivity(), getActivity()));
        list = recyclerView;
        login = view.findViewById(R.id.purch_login);
        final EditText email = view.findViewById(R.id.purch_email);
        final EditText password = view.findViewById(R.id.purch_password);
        view.findViewById(R.id.purch_log_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn(email.getText().toString(), password.getText().toString());
            }
        });
        return view;
    }

    public void setWindow(String window) {
        // Works only after onCreateView has set list and login; "log" shows the form and hides the
        // list, and any other value does the reverse.
        list.setVisibility(window.equals("log") ? View.GONE : View.VISIBLE);
        login.setVisibility(window.equals("log") ? View.VISIBLE : View.GONE);
    }

    /** Logs in as AuthActivity does, then closes so that the purchase can go on. */
    private void logIn(final String email, final String password) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return Video_activity.request("POST", API_String.api_str + "RegUsers/login",
                            new JSONObject().put("email", email).put("Password", password));
                } catch (Exception e) {
                    // Any failure, whether building the JSON or the request, becomes an empty
                    // result; parsing that throws, so the generic error toast shows.
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                int message = R.string.auth_err_text;
                try {
                    JSONObject answer = new JSONObject(result);
                    // A reply with Id is a known account, and without isActive equal to "True" it
                    // gets the activation message; a reply without Id, or one that is not JSON,
                    // gets the generic error.
                    if (answer.has("Id")) {
                        if (answer.getString("isActive").equals("True")) {
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                                    .putString("user_id", answer.getString("Id"))
                                    .putString("login", email)
                                    .apply();
                            MainActivity.finishAuth(email);
                            // Dismissing runs onDismiss below, which notifies the listener.
                            dismiss();
                            return;
                        }
                        message = R.string.activation;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; without one, dismissing only closes the dialog.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
