/*
 * Drives MainActivity's about-author screen, its share entry and the leave-comment dialog under
 * Robolectric, and checks the intents they start and the preferences they write. Static helpers
 * set up state. installBrowserAndStore makes ACTION_VIEW intents resolve. commentState writes the
 * stored answer and launch count before TestSupport.start, and commentDialog opens the drawer item
 * and waits for the dialog. next skips intro intents, so each assertion sees the intent from the
 * click just made. tearDown stops the shared Player singleton so that playback does not carry into
 * the next test.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velrotia.darbukarhythms.dialog.DialogFullScreenImage;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.AboutAuthorFragment;
import com.velrotia.darbukarhythms.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutShareCommentTest {

    @After
    public void tearDown() {
        // Player is a process-wide singleton, so a rhythm left playing by one test would still be
        // playing when the next test starts.
        Player player = Player.getInstance();
        if (player.IsPlay) player.stop();
    }

    /** The phone has a browser and the Play Store app for http(s) and market: links. */
    static void installBrowserAndStore() {
        // One made-up component gets a VIEW filter for all three schemes, so every web link and
        // market link the screen opens resolves to it; tests call this after TestSupport.start,
        // just before clicking.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /** The next activity intent the app started, after the first-start intro. */
    static Intent next(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // The first start may queue the intro ahead of the intent under test. Any intent whose
        // target class ends in .Intro is dropped, and a null result or an intent without a
        // component, such as a chooser, ends the loop and is returned as it is.
        while (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith(".Intro")) {
            i = shadowOf(activity).getNextStartedActivity();
        }
        return i;
    }

    static void pick(MainActivity main, int drawerItem) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Idling lets the fragment transaction or dialog that the drawer item triggers run before
        // the caller inspects the screen.
        TestSupport.idle();
    }

    /** Sets the stored answer and launch count that Splash reads on the next start. */
    static SharedPreferences commentState(int answer, int countEnters) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so both values are stored before the activity starts and
        // reads them; the tests below assert answer 1 after the store link, 2 after no and 3 after
        // later.
        prefs.edit().putInt("pref_leavecomment_answer", answer)
                .putInt("pref_leavecomment_countenters", countEnters).commit();
        return prefs;
    }

    /** Picks a drawer item and returns the leave-comment dialog it brings up. */
    static AlertDialog commentDialog(final MainActivity main) throws Exception {
        // Opening about-author is what brings up the dialog when the stored count and answer make
        // it due. The wait polls until the latest dialog is showing and carries the leave-comment
        // message, because it can appear after the screen change.
        pick(main, R.id.nav_aboutauthor);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && main.getString(R.string.dialog_leavecomment_message).equals(
                        ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutAuthorOpensPhotoAndLinks() throws Exception {
        MainActivity main = TestSupport.start();
        installBrowserAndStore();
        pick(main, R.id.nav_aboutauthor);
        // The about-author fragment is looked up in content_frame, the container that the drawer
        // selection replaces.
        View screen = ((AboutAuthorFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).getView();

        screen.findViewById(R.id.imageViewVelroTia).performClick();
        TestSupport.idle();
        // The photo opens a DialogFullScreenImage in the platform fragment manager under the tag
        // dialogfullscreenimage, not in the support manager used for the screen itself.
        DialogFullScreenImage photo = (DialogFullScreenImage)
                main.getFragmentManager().findFragmentByTag("dialogfullscreenimage");
        assertTrue(photo.getDialog().isShowing());

        // links and opened are parallel arrays: clicking links[i] must start an ACTION_VIEW intent
        // whose data string is exactly opened[i]. The last pair is the leave-comment button, which
        // opens the app's store page.
        int[] links = {R.id.imageViewFBVelroTia, R.id.imageViewInstagramVelroTia, R.id.imageViewVKVelroTia,
                R.id.imageViewYoutubeVelroTia, R.id.txtAppUrl, R.id.btnLeaveComment};
        String[] opened = {"https://www.facebook.com/example.author", "http://instagram.com/_u/example.author",
                "https://vk.com/example.author", "https://www.youtube.com/channel/UC_example_channel",
                "http://www.author-site.example", "market://details?id=com.velrotia.darbukarhythms"};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            Intent intent = next(main);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(opened[i], intent.getDataString());
        }
        // Tapping the store button on this screen records answer 1, the same value the dialog's
        // positive button stores, so the dialog is not offered again.
        assertEquals(1, Player.getInstance().sharedPreferences.getInt("pref_leavecomment_answer", 0));

        screen.findViewById(R.id.btnSendEmail).performClick();
        // The email button starts a chooser, so the SENDTO intent is read from its EXTRA_INTENT;
        // the body text is the app name, a line break and the version line.
        Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("app@author-site.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Darbuka Rhythms\nVersion: 1.0", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareOpensChooserWithTextAndLink() throws Exception {
        MainActivity main = TestSupport.start();
        // The share entry starts a chooser rather than a fragment, so no idle-and-inspect of the
        // content frame is needed.
        pick(main, R.id.nav_share);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text joins share_text, deep_link and share_hashtags with blank lines, and a single
        // space precedes the second pair of breaks; the comparison is exact, so that space must
        // stay.
        assertEquals(main.getString(R.string.share_text) + "\n\n" + main.getString(R.string.deep_link)
                + " \n\n" + main.getString(R.string.share_hashtags), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leaveCommentLaterResetsTheCount() throws Exception {
        // Answer 0 with count 9 makes this start the one that shows the dialog, and the start
        // arguments give the subscription the dialog requires.
        SharedPreferences prefs = commentState(0, 9);
        MainActivity main = TestSupport.start("suballfeatures", "subs");
        commentDialog(main).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        // Later stores 3 and resets the count to 0. The -1 default makes a removed key fail the
        // check instead of passing as 0.
        assertEquals(3, prefs.getInt("pref_leavecomment_answer", 0));
        assertEquals(0, prefs.getInt("pref_leavecomment_countenters", -1));
    }

    @Test
    public void leaveCommentYesOpensStore() throws Exception {
        // After "later" the dialog is due again on the 5th start.
        SharedPreferences prefs = commentState(3, 4);
        MainActivity main = TestSupport.start("suballfeatures", "subs");
        installBrowserAndStore();
        commentDialog(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(1, prefs.getInt("pref_leavecomment_answer", 0));
        // The positive button both records answer 1 and opens the same market intent as the
        // about-author button.
        assertEquals("market://details?id=com.velrotia.darbukarhythms", next(main).getDataString());
    }

    @Test
    public void leaveCommentNoIsStored() throws Exception {
        SharedPreferences prefs = commentState(0, 9);
        MainActivity main = TestSupport.start("suballfeatures", "subs");
        commentDialog(main).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        // No stores 2; the count is not checked here.
        assertEquals(2, prefs.getInt("pref_leavecomment_answer", 0));
    }
}
