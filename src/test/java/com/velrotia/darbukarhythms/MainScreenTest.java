/*
 * Robolectric tests that drive the app from Splash into MainActivity. They cover the splash
 * screen's version text, its hand-over and the preferences it writes; the drawer, the toolbar and
 * the order in which back closes things; the rhythm grid's column and sort actions; and what
 * tapping a locked or a free rhythm does. Audio writes go through the RecordingAudioTrack shadow.
 * tearDown stops any playback the Player still reports. settle advances the main looper and
 * redraws so that drawer and panel animations finish before assertions.
 */
package com.velrotia.darbukarhythms;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.AboutAuthorFragment;
import com.velrotia.darbukarhythms.ui.ListRhythmsFragment;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.PurchaseFragment;
import com.velrotia.darbukarhythms.ui.Splash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (Splash), MainActivity's frame and the rhythm list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Set by the tests that start MainActivity; the splash test leaves it null.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Stops playback a test started through the Player instance, so it does not keep running
        // once the test ends.
        Player pl = Player.getInstance();
        if (pl.IsPlay) pl.stop();
    }

    /** Lets animations run: advances the clock and draws frames (drawer and panel settle in draw). */
    static void settle(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty rounds of 50 ms move the main looper clock one second in total. Each round is
        // followed by a draw, because the drawer and the sliding panel settle during draw; the
        // bitmap is reused and its pixels are never read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.draw(new Canvas(bitmap));
        }
        TestSupport.idle();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rec_list);
    }

    private String rhythmName(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this works only for rows on screen; otherwise itemView throws NullPointerException.
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.mainactivity_gridview_item_name)).getText().toString();
    }

    @Test
    public void splashShowsVersionLoadsPlayerCountsLaunchAndHandsOver() throws Exception {
        // This test builds Splash itself instead of calling TestSupport.start, so it calls reset
        // and registerServices first.
        TestSupport.reset();
        TestSupport.registerServices();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A stored count of 9 makes this launch the tenth; the assertions below expect the count
        // to reach 10 and the leave-comment flag to be raised.
        prefs.edit().putInt("pref_leavecomment_countenters", 9).commit();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) splash.findViewById(R.id.txtVersionName)).getText().toString());
        // Right after setup, Splash has started no activity yet; the hand-over comes later, which
        // the polling below waits for.
        assertNull(shadowOf(splash).getNextStartedActivity());

        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper clock by 100 ms. It then checks with peek, which
                // does not consume the intent, so getNextStartedActivity below can still read it.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Splash finishes itself after starting MainActivity, so it does not stay on the back
        // stack.
        assertTrue(splash.isFinishing());
        assertEquals(18, Player.getInstance().getLoaderRhythms().getAllRhythms().length);
        // the tenth launch is counted and asks for the comment dialog
        assertEquals(10, prefs.getInt("pref_leavecomment_countenters", 0));
        assertTrue(Player.getInstance().mIsShowDialogLeaveComment);
        // The launch must also have stored these preference values: 4 beats, menu mode 0, "Default
        // order" and language "default".
        assertEquals("4", prefs.getString("pref_countbeats", null));
        assertEquals(0, prefs.getInt("pref_menumode", -1));
        assertEquals("Default order", prefs.getString("pref_sort", null));
        assertEquals("default", prefs.getString("pref_language", null));
    }

    @Test
    public void drawerSwitchesScreensAndBackClosesDrawerThenPanel() throws Exception {
        main = TestSupport.start();
        assertEquals("Rhythms", ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText().toString());
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        // Nine drawer entries are expected, with Playlists at index 1 and Share last, at index 8.
        assertEquals(9, menu.size());
        assertEquals("Playlists", menu.getItem(1).getTitle().toString());
        assertEquals("Share", menu.getItem(8).getTitle().toString());
        View header = nav.getHeaderView(0);
        assertEquals("Log in", ((TextView) header.findViewById(R.id.authorization_view)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.registration_view).getVisibility());
        // locked items carry the lock
        assertNotNull(menu.findItem(R.id.nav_playlists).getActionView());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The toolbar's navigation button is found as an ImageButton child of the toolbar. If
        // there are several, the last one wins; if there is none, performClick throws
        // NullPointerException.
        ImageButton hamburger = null;
        android.support.v7.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) hamburger = (ImageButton) toolbar.getChildAt(i);
        }
        hamburger.performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // performIdentifierAction runs the drawer item as if it were tapped; settle lets the
        // fragment change and the drawer animation run.
        menu.performIdentifierAction(R.id.nav_aboutauthor, 0);
        settle(main);
        assertEquals("About the author", ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutAuthorFragment);
        menu.performIdentifierAction(R.id.nav_rhythms, 0);
        settle(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListRhythmsFragment);
        assertEquals("Rhythms", ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText().toString());

        // back: first the drawer, then the expanded panel
        SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
        drawer.openDrawer(GravityCompat.START);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(main);
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        main.onBackPressed();
        settle(main);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // Two presses have used up both the drawer and the panel, and the activity is still not
        // finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void listShowsRhythmsColumnsAndFourSortOrders() throws Exception {
        main = TestSupport.start();
        // the collapsed panel lies over the content, whose own padding is the only gap above it
        View content = main.findViewById(R.id.frameLayoutMainContent);
        assertEquals(main.findViewById(R.id.sliding_layout).getHeight(), content.getHeight());
        // getDimension returns pixels as a float; the cast truncates them to match the int
        // padding.
        assertEquals((int) main.getResources().getDimension(R.dimen.maincontentpaddingbottom), content.getPaddingBottom());
        RecyclerView list = list();
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Maksum", rhythmName(0));
        // Position 3 is a locked rhythm, so its lock icon is VISIBLE. The free first row keeps the
        // icon INVISIBLE, which still reserves its space.
        View malfuf = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, malfuf.findViewById(R.id.imageViewMonetization).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.imageViewMonetization).getVisibility());
        assertNotNull(malfuf.findViewById(R.id.iconViewMainRhythm));

        // Three clicks of the columns action are expected to give spans of 3, 1 and then 2, and
        // the final 2 is saved under pref_countcols_int.
        int[] expected = {3, 1, 2};
        for (int cols : expected) {
            shadowOf(main).clickMenuItem(R.id.action_countcols);
            TestSupport.idle();
            assertEquals(cols, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        }
        assertEquals(2, Player.getInstance().sharedPreferences.getInt("pref_countcols_int", 0));

        // firsts is indexed by sort order: order 1 puts Ayoub first, order 2 Malfuf, and orders 3
        // and 0 Maksum. The orders run 1, 2, 3 and end on 0, leaving the default order for later
        // tests.
        String[] firsts = {"Maksum", "Ayoub", "Malfuf", "Maksum"};
        for (int order : new int[]{1, 2, 3, 0}) {
            shadowOf(main).clickMenuItem(R.id.action_sortlistrhythms);
            TestSupport.idle();
            // The sort dialog is a framework DialogFragment, so it is looked up in
            // getFragmentManager, not in the support manager.
            DialogFragment sort = (DialogFragment) main.getFragmentManager().findFragmentByTag("sortrhythmsdialog");
            AlertDialog dialog = (AlertDialog) sort.getDialog();
            ListView choices = dialog.getListView();
            // Position and id are both the order, the values a tap on that row would pass.
            // getChildAt assumes every choice row is laid out.
            choices.performItemClick(choices.getChildAt(order), order, order);
            TestSupport.idle();
            assertEquals(order, Player.getInstance().getMenuMode());
            assertEquals(firsts[order], rhythmName(0));
            // Only order 3 shows the toast about dragging rhythms.
            if (order == 3) assertEquals("Drag a rhythm to move it", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void lockedRhythmOpensPurchaseAndFreeRhythmLoadsIntoPanel() throws Exception {
        main = TestSupport.start();
        // Position 3 is locked, so tapping it shows a purchase dialog instead of loading the
        // rhythm. The dialog's positive button opens PurchaseFragment, and the current rhythm
        // stays Maksum.
        list().findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.idle();
        AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
        buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PurchaseFragment);
        assertEquals("Purchase", ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals("Maksum", Player.getInstance().getCurrentRhythm().Name);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rhythms, 0);
        TestSupport.idle();
        // Position 1 is free, so tapping it makes it the current rhythm, shows its name in the
        // sliding panel and starts playback.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idle();
        assertEquals("Baladi", Player.getInstance().getCurrentRhythm().Name);
        assertEquals("Baladi", ((TextView) main.findViewById(R.id.textViewSlideRhythmRhythmName)).getText().toString());
        assertTrue(Player.getInstance().IsPlay);
    }
}
