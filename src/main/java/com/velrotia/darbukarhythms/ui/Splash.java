/*
 * Launch screen that shows a fading credit line and the app version while a background task
 * prepares the app. The task initialises the shared Player, updates the leave-a-comment launch
 * counter and writes default preferences. When it finishes, the UI thread waits out whatever is
 * left of a two-second minimum, then opens MainActivity and finishes itself. All reads and writes
 * use the default SharedPreferences, which onCreate obtains before the task starts.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**Splash activity, в которой мы проверяем настройки, подсчитываем кол-во входов и загружаем Player*/
public class Splash extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences sharedPreferences;
    private SharedPreferences preferences;
    long mBeforeTime;

    private String lang;
    private Locale locale;
    Player pl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView text_by_artem = (TextView) findViewById(R.id.txtByVelroTia);
        Animation transList = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        text_by_artem.startAnimation(transList);
        String versionName = "";
        try{
            // If the lookup fails, versionName stays empty and the label shows the version word
            // with nothing after it.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            Log.d("!!!","Error!");
        }

        TextView txtVersionName = (TextView)findViewById(R.id.txtVersionName);
        txtVersionName.setText(getResources().getString(R.string.version)+ " " + versionName);

        // Start time for the two-second minimum worked out in finishSplash.
        mBeforeTime = System.currentTimeMillis();
        Log.d("!!!","mBeforeTime: "+ String.valueOf(mBeforeTime));

        //Запускаем загрузку объекта Player!
        new LoaderPlayer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Runs on the UI thread from onPostExecute, so the Handler posts to the main looper. Example:
     * if loading took 750 ms it waits 1250 ms, and if it took 2600 ms the -600 is clamped to 0 and
     * MainActivity opens at once.
     */
    void finishSplash() {
        long mAfterTime = System.currentTimeMillis();
        Log.d("!!!","mAfterTime - mBeforeTime: "+ String.valueOf(mAfterTime-mBeforeTime));
        long mSleepTime = 2000-(mAfterTime-mBeforeTime);

        if(mSleepTime<0)mSleepTime=0;
        Log.d("!!!","mSleepTime: "+ String.valueOf(mSleepTime));

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentMain = new Intent(Splash.this, MainActivity.class);
                startActivity(intentMain);
                finish();
            }
        }, mSleepTime);
    }

    /**
     * Writes defaults for the beat count, menu mode, first sort option and language in one
     * synchronous commit.
     */
    void checkExistPreferences() {
        if (sharedPreferences.getString("pref_countbeats", "---") == "---") {
            // Save the default preferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pref_countbeats", Data.DEFAULT_COUNTBEATSFORPLAYLIST);
            editor.putInt("pref_menumode", Data.MENU_MODE_DEFAULT);
            editor.putString("pref_sort", getResources().getStringArray(R.array.pref_sort_array)[0]);
            editor.putString("pref_language", "default");
            editor.commit();
        }
    }

    //Решаем, показывать ли диалог с просьбой оставить комментарий, в зависимости от сохранённого ответа
    void calculateCountEnters() {
        // Answers other than NULL and LATER leave the counter untouched and
        // mIsShowDialogLeaveComment unchanged. Both handled answers count this launch.
        int answer = sharedPreferences.getInt("pref_leavecomment_answer", Data.LEAVECOMMENT_ANSWER_NULL);
        if (answer == Data.LEAVECOMMENT_ANSWER_NULL) {
            pl.mIsShowDialogLeaveComment = checkCountEnters(answer);
        } else if (answer == Data.LEAVECOMMENT_ANSWER_LATER) {
            pl.mIsShowDialogLeaveComment  = checkCountEnters(answer);
        }
    }

    /**
     * The counter is incremented and committed before the comparison, so the launch that reaches
     * the limit already shows the dialog. For example, a stored 4 becomes 5 and is then tested
     * against the limit for the given answer.
     */
    boolean checkCountEnters(int mark) {
        int currentEnter = sharedPreferences.getInt("pref_leavecomment_countenters", 0);
        currentEnter++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_leavecomment_countenters", currentEnter);
        editor.commit();

        switch (mark) {
            case Data.LEAVECOMMENT_ANSWER_NULL:
                if (currentEnter >= Data.LEAVECOMMENT_FIRSTLIMIT) return true;
                else return false;
            case Data.LEAVECOMMENT_ANSWER_LATER:
                if (currentEnter >= Data.LEAVECOMMENT_OTHERLIMIT) return true;
                else return false;
            default:
                return false;
        }
    }

    /**
     * Started on THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks on the serial
     * executor.
     */
    private class LoaderPlayer extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Order matters here: pl is assigned and initialised before calculateCountEnters
            // writes its dialog flag.
            pl = Player.getInstance();
            pl.init(getApplicationContext(), sharedPreferences);
            calculateCountEnters();
            checkExistPreferences();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached only after doInBackground returns, so MainActivity opens only once the
            // Player has been initialised.
            finishSplash();
        }
    }

}
