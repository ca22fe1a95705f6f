/*
 * Robolectric tests for Teacher_activity, the screen that a tap on a teacher's name opens. It
 * loads the teacher's page as HTML into a WebView in the app's language. When no network is
 * active, or the teacher is unknown, it shows the conn_err toast and finishes. The open helper
 * calls MainActivity.onTextClick and builds the activity from the intent this starts, so main must
 * be set by TestSupport.start first.
 */
package com.velrotia.darbukarhythms;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.Teacher_activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher page from the teachers service (the backend stand-in), opened by a teacher's name. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest {
    private MainActivity main;

    @After
    public void tearDown() {
        Player p = Player.getInstance();
        if (p.IsPlay) p.stop();
    }

    @Test
    public void showsTheTeacherPageInTheChosenLanguage() throws Exception {
        // Spanish chosen in the settings earlier (changing it while running restarts the app)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_countbeats", "4").putString("pref_language", "es").commit();
        main = TestSupport.start();
        Teacher_activity teacher = open(1, "Ahmet Yilmaz");
        final ShadowWebView web = shadowOf((WebView) teacher.findViewById(R.id.teacher));
        // The page arrives asynchronously, so the test polls until loadDataWithBaseURL has been
        // called.
        TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h3>Ahmet Yilmaz</h3><p>Percusionista"));
        // Neither an <en> tag nor an </es> tag may be left in the shown page, so the language
        // markup must have been removed.
        assertFalse(html, html.contains("<en>") || html.contains("</es>"));
        assertFalse(teacher.isFinishing());

        // a teacher the service doesn't know: the message, not the page shown before
        final Teacher_activity unknown = open(99, "Nobody");
        // The activity finishes by itself once the lookup fails; waiting on isFinishing lets that
        // request complete.
        TestSupport.waitFor(unknown::isFinishing);
        assertEquals(main.getString(R.string.conn_err), ShadowToast.getTextOfLatestToast());
        // The new activity's WebView must never have been loaded, not even with the earlier page.
        assertEquals(null, shadowOf((WebView) unknown.findViewById(R.id.teacher)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void noNetworkGivesItsMessage() throws Exception {
        main = TestSupport.start();
        // A null active network makes the app see no connection; the toast and finish happen
        // during setup, so the test asserts without waiting.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Teacher_activity teacher = open(1, "Ahmet Yilmaz");
        assertEquals(main.getString(R.string.conn_err), ShadowToast.getTextOfLatestToast());
        assertTrue(teacher.isFinishing());
    }

    /** A tap on a teacher's name in a video list. */
    private Teacher_activity open(int id, String name) {
        main.onTextClick(id, name, main);
        Intent intent;   // skips what MainActivity started before (the first-run Intro)
        do intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(Teacher_activity.class.getName()));
        // setup runs create, start and resume, which is where the page request begins.
        return Robolectric.buildActivity(Teacher_activity.class, intent).setup().get();
    }
}
