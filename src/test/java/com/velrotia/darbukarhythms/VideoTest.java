/*
 * Robolectric tests that drive the app's video lessons from the navigation drawer: each test opens
 * the video screen, picks a catalog from the catalog ListView and reads or clicks rows of the
 * video RecyclerView. The expected texts, prices, teacher ids and free flags match what the
 * backend stub seeds, and the account, billing and HTTP helpers come from TestSupport. View work
 * is posted to the main looper, so almost every click is followed by settle(). Results that depend
 * on the backend, such as loaded catalogs, a dismissed dialog or a stored record, are awaited with
 * TestSupport.waitFor. The tests cover free playback and the teacher link, locked rows and the
 * subscription dialog, logging in from that dialog, a delivered purchase followed by log-out, and
 * a purchase recorded in billing before the screen opens.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.vending.billing.PlayStoreBilling;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.API_String;
import com.velrotia.darbukarhythms.ui.ListRhythmsFragment;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.Purch_dialog;
import com.velrotia.darbukarhythms.ui.Teacher_activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video lessons, their locks, the subscription dialog and its login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    /**
     * The activity under test. JUnit makes a fresh instance for each test method, so this starts
     * as null and openVideoScreen starts the activity unless the test already has.
     */
    private MainActivity main;

    /**
     * Stops the player from Player.getInstance() if it is still playing, so playback started in
     * one test does not carry on into the next.
     */
    @After
    public void tearDown() {
        Player player = Player.getInstance();
        if (player.IsPlay) player.stop();
    }

    @Test
    public void catalogVideosPlayWhenFreeAndShowTheirTeacher() throws Exception {
        openVideoScreen();
        // Position 0 of the catalog list is the first catalog the backend returns, Darbuka basics.
        // Its videos follow a header row that holds the catalog description, so video n of this
        // catalog sits at row n.
        openCatalog(0);
        assertEquals("First steps: holding the drum, the doum, tek and ka strokes.",
                ((TextView) row(0).findViewById(R.id.cat_description)).getText().toString());
        assertEquals("Holding the darbuka", text(row(1), R.id.name));
        assertEquals("Ahmet Yilmaz", text(row(1), R.id.teacher));
        assertEquals("3:25", text(row(1), R.id.duration));
        assertEquals("How to sit and hold the drum.", text(row(1), R.id.vid_descr));
        row(0);

        // Row 1 is the free video with id 1. Clicking it shows the VideoView and starts the 360
        // quality URL, the first of the two the backend lists.
        row(1).performClick();
        settle();
        VideoView player = main.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://app-backend.example/videos/1_360.mp4", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        // Row 2 is video 2, whose teacher id is 2. Tapping its teacher name must stop the running
        // video and then open Teacher_activity with that id.
        row(2).findViewById(R.id.teacher).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(Teacher_activity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(2, teacher.getIntExtra("teacher_id", 0));

        // One back press leaves the video list and shows the catalog list again.
        main.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_catalogs).getVisibility());

        // a long catalog: rows taken back into use show only their own video's texts
        openCatalog(1);
        // Catalog 2 has seven videos plus the header row, so count is 8 and the loop checks rows 1
        // to 7.
        int count = ((RecyclerView) main.findViewById(R.id.video_list)).getAdapter().getItemCount();
        for (int i = 1; i < count; i++) {
            assertEquals("row " + i, View.GONE, row(i).findViewById(R.id.cat_description).getVisibility());
        }
        // The last row is video 10, the only video seeded with an empty description, so its
        // description view must be gone.
        assertEquals("Rhythm review", text(row(count - 1), R.id.name));
        assertEquals(View.GONE, row(count - 1).findViewById(R.id.vid_descr).getVisibility());
        main.onBackPressed();
        settle();
        // a catalog without a description: its videos from the first row on
        openCatalog(2);
        // Catalog 3 is seeded with an empty description, so there is no header row and its one
        // video sits at position 0.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.video_list)).getAdapter().getItemCount());
        assertEquals("Warm-up", text(row(0), R.id.name));
        main.onBackPressed();
        settle();
        // The second back press leaves the video screen, and the content frame returns to the
        // rhythm list.
        main.onBackPressed();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListRhythmsFragment);
    }

    @Test
    public void lockedVideoOffersSubscriptionsAndLogInGoesOnToTheUnpaidBuyFlow() throws Exception {
        // The address is unique per run because the backend keeps its users in memory and rejects
        // an email it already has.
        String email = "video" + System.nanoTime() + "@example.com";
        int id = TestSupport.register(email, "secret1");
        TestSupport.confirm(email);
        openVideoScreen();
        openCatalog(0);
        // Row 3 is video 3, the only paid video in this catalog, so it alone shows the lock; row 1
        // is free.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.imageVidViewMonetization).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.imageVidViewMonetization).getVisibility());

        row(3).performClick();
        settle();
        // A locked row opens the subscription dialog under the tag purch_dialog instead of
        // playing. The dialog lists the three subscriptions the backend seeds, with the price
        // taken from the backend.
        Purch_dialog dialog = (Purch_dialog) main.getSupportFragmentManager().findFragmentByTag("purch_dialog");
        RecyclerView subs = dialog.getDialog().findViewById(R.id.purch_list);
        assertEquals(3, subs.getAdapter().getItemCount());
        View sub = subs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Basic Darbuka Lessons", text(sub, R.id.titleSub));
        assertEquals("Subscribe for a month: 4.99 USD", text(sub, R.id.buySub));

        // Buying while logged out hides the subscription list so the email and password fields can
        // be filled in.
        sub.findViewById(R.id.buySub).performClick();
        settle();
        assertEquals(View.GONE, subs.getVisibility());
        ((EditText) dialog.getDialog().findViewById(R.id.purch_email)).setText(email);
        ((EditText) dialog.getDialog().findViewById(R.id.purch_password)).setText("secret1");
        dialog.getDialog().findViewById(R.id.purch_log_in).performClick();
        final Purch_dialog shown = dialog;
        // The login is a backend round trip, so the test polls until the dialog is dismissed
        // rather than settling for a fixed time.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shown.isAdded();
            }
        });
        // The stored user_id must equal the id the backend returned at registration.
        assertEquals(String.valueOf(id), PreferenceManager.getDefaultSharedPreferences(main).getString("user_id", ""));
        assertEquals(email, text(main.findViewById(R.id.nav_view), R.id.authorization_view));
        // The row went on to the Play buy flow, which never pays: the video stays locked.
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        settle();
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.imageVidViewMonetization).getVisibility());
    }

    @Test
    public void deliveredSubscriptionUnlocksItsCatalogUntilLogOut() throws Exception {
        String email = "video" + System.nanoTime() + "@example.com";
        int id = TestSupport.register(email, "secret1");
        // The session is written straight into the default preferences before the activity starts.
        // The app then treats this registered but not yet confirmed account as logged in, without
        // using the login form.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", String.valueOf(id)).putString("login", email).commit();
        openVideoScreen();
        // Catalog position 1 is Middle Eastern rhythms, sold as sub_catalog2; row 1 is its first,
        // locked video.
        openCatalog(1);
        row(1).performClick();
        settle();
        Purch_dialog dialog = (Purch_dialog) main.getSupportFragmentManager().findFragmentByTag("purch_dialog");
        RecyclerView subs = dialog.getDialog().findViewById(R.id.purch_list);
        // Adapter position 1 is the second seeded subscription, sub_catalog2. Because the user is
        // already logged in, the click goes straight to the Play buy flow, and the row stays
        // locked until a result arrives.
        subs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buySub).performClick();
        settle();
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imageVidViewMonetization).getVisibility());

        // The purchase result reaches the activity under the request code that the buy flow used.
        // It carries purchase data for sub_catalog2 built by PlayStoreBilling.
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA",
                PlayStoreBilling.purchaseData(main.getPackageName(), "sub_catalog2"));
        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, data);
        settle();
        assertFalse(dialog.isAdded());
        // The delivered purchase dismisses the dialog and unlocks the catalog's rows; rows 1 to 3
        // are checked here.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, row(i).findViewById(R.id.imageVidViewMonetization).getVisibility());
        }
        // Waits until UsersCatalogs lists sub_catalog2 for this user, so the later dialog log-in
        // can find the purchase on the backend.
        final String catalogsUrl = API_String.api_str + "UsersCatalogs?UserId=" + id;
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TestSupport.http("GET", catalogsUrl, null).contains("sub_catalog2");
            }
        });

        // Log-out is the drawer action confirmed through an alert. After it the catalogs reload,
        // and the same row is locked again.
        main.onLogInNavClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForCatalogs();
        openCatalog(1);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imageVidViewMonetization).getVisibility());

        // logging in again from the subscription dialog reloads what the user owns
        TestSupport.confirm(email);
        row(1).performClick();
        settle();
        final Purch_dialog login = (Purch_dialog) main.getSupportFragmentManager().findFragmentByTag("purch_dialog");
        ((RecyclerView) login.getDialog().findViewById(R.id.purch_list)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.buySub).performClick();
        settle();
        ((EditText) login.getDialog().findViewById(R.id.purch_email)).setText(email);
        ((EditText) login.getDialog().findViewById(R.id.purch_password)).setText("secret1");
        login.getDialog().findViewById(R.id.purch_log_in).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !login.isAdded();
            }
        });
        // No purchase result is delivered this time, so the unlock after reloading comes only from
        // the backend record stored earlier.
        waitForCatalogs();
        openCatalog(1);
        assertEquals(View.GONE, row(1).findViewById(R.id.imageVidViewMonetization).getVisibility());
    }

    @Test
    public void playSubscriptionUnlocksOnlyItsCatalog() throws Exception {
        // The activity is started first so that the purchase can be recorded in
        // TestSupport.billing before the video screen loads. openVideoScreen then reuses this
        // activity.
        main = TestSupport.start();
        TestSupport.billing.recordPurchase("sub_catalog2", "subs");
        openVideoScreen();
        openCatalog(1);
        assertEquals(View.GONE, row(2).findViewById(R.id.imageVidViewMonetization).getVisibility());
        row(2).performClick();
        settle();
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) main.findViewById(R.id.video_view)).getCurrentVideoState());
        // Two back presses, settled together, return to the catalog list.
        main.onBackPressed();
        main.onBackPressed();
        settle();
        openCatalog(0);
        // Catalog 0 belongs to a different subscription, so its paid video stays locked and still
        // opens the dialog.
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.imageVidViewMonetization).getVisibility());
        row(3).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("purch_dialog").isAdded());
    }

    /**
     * Opens the video screen through its drawer menu item and waits for the catalog list. The
     * activity is started only if this test has none yet.
     */
    private void openVideoScreen() throws Exception {
        if (main == null) {
            main = TestSupport.start();
        }
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_video, 0);
        waitForCatalogs();
    }

    /**
     * Polls until the catalog ListView exists, is visible and has an adapter, which happens only
     * after the backend answers.
     */
    private void waitForCatalogs() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView catalogs = main.findViewById(R.id.video_catalogs);
                return catalogs != null && catalogs.getVisibility() == View.VISIBLE && catalogs.getAdapter() != null;
            }
        });
    }

    /**
     * Builds the row's view from the adapter and passes it to performItemClick, so the ListView
     * needs no laid-out children. The position also serves as the item id.
     */
    private void openCatalog(int position) {
        ListView catalogs = main.findViewById(R.id.video_catalogs);
        catalogs.performItemClick(catalogs.getAdapter().getView(position, null, catalogs), position, position);
        settle();
    }

    /**
     * Scrolls and settles first so a holder exists for the position; for a row off screen,
     * findViewHolderForAdapterPosition would otherwise give null.
     */
    private View row(int position) {
        RecyclerView list = main.findViewById(R.id.video_list);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main-looper work that falls due within the next 100 ms of Robolectric's clock. Work
     * that waits on the network needs TestSupport.waitFor instead.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
