/*
 * Robolectric tests for playlists. Without the playlists purchase they stay locked. With it, the
 * list fragment creates, deletes and opens playlists; PlaylistActivity edits, reorders and repeats
 * entries; the player plays each entry for its beats; and the rhythm panel appends the current
 * rhythm to a playlist. UpNavigation records the Up intent. GatedAudioTrack blocks each audio
 * write on a semaphore, so a test can release steps one at a time and count them. The helpers
 * scroll rows into view, read stored presets, click popup items through the window list and drive
 * a drag through ItemTouchHelper's callback.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.velrotia.darbukarhythms.ui.ListPlaylistsFragment;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.PlaylistActivity;
import com.velrotia.darbukarhythms.ui.PurchaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaylistsTest.GatedAudioTrack.class, PlaylistsTest.UpNavigation.class})
public class PlaylistsTest {
    private Player player;
    // Set by startWithPurchase so a test can pause and resume MainActivity.
    private ActivityController<MainActivity> mainController;

    @After
    public void tearDown() {
        // The gate is cleared before it is released, so a writer woken here reads null and does
        // not wait again. 100000 permits free any writer blocked on it before playback is stopped.
        Semaphore gate = GatedAudioTrack.gate;
        GatedAudioTrack.gate = null;
        if (gate != null) gate.release(100000);
        if (player != null && player.IsPlay) player.stop();
    }

    @Test
    public void playlistsStayLockedWithoutThePurchase() throws Exception {
        MainActivity main = TestSupport.start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Without the purchase, the lock view on the Playlists item is visible, and choosing the
        // item shows PurchaseFragment with the can_buy_message toast.
        assertEquals(View.VISIBLE, nav.getMenu().findItem(R.id.nav_playlists).getActionView().getVisibility());
        nav.getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PurchaseFragment);
        assertEquals(main.getString(R.string.can_buy_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listCreatesDeletesAndOpensPlaylists() throws Exception {
        MainActivity main = startWithPurchase("playlists");
        RecyclerView list = openPlaylists(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Demo playlist", text(row(list, 0), R.id.item_name));

        // create: the menu item, a name, OK opens the new (empty) playlist
        Rhythm mainRhythm = player.getCurrentRhythm();
        int mainBpm = mainRhythm.BPM;
        shadowOf(main).clickMenuItem(R.id.action_addplaylist);
        android.app.AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        // The name is typed into the EditText that TestSupport.find locates in the dialog's view
        // tree.
        TestSupport.find(create.getWindow().getDecorView(), EditText.class).setText("Warm-up");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Warm-up", player.getCurrentPlaylist().Name);
        // the new playlist's screen: add a rhythm; the main screen's rhythm keeps its tempo
        PlaylistActivity empty = Robolectric.buildActivity(PlaylistActivity.class,
                started(main, PlaylistActivity.class)).setup().get();
        TestSupport.idle();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        addRhythm(empty, 2);
        assertEquals(1, stored().size());
        // A stored preset holds the rhythm index taken from getMenuRhythmsArray, so menu position
        // 2 is mapped through that array.
        assertEquals(player.getMenuRhythmsArray()[2], stored().get(0).Rhythm);
        assertEquals(mainBpm, mainRhythm.BPM);
        empty.finish();
        mainController.pause().resume(); // back from the playlist screen
        TestSupport.idle();
        // After the pause and resume, the list holds two playlists, with the new one second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Warm-up", text(row(list, 1), R.id.item_name));

        // delete: the row's popup menu, then the confirm dialog
        row(list, 1).findViewById(R.id.imageViewPopupMenu).performClick();
        clickPopupItem(R.id.action_delete_playlist);
        // The delete needs the confirm dialog's positive button; both the adapter and the database
        // then drop back to one playlist.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, player.getDBManager().getArrayPlaylists().size());

        // open
        row(list, 0).findViewById(R.id.container).performClick();
        TestSupport.idle();
        // Only checks that PlaylistActivity was started; started asserts this and drains the
        // queued intents.
        started(main, PlaylistActivity.class);
        assertEquals("Demo playlist", player.getCurrentPlaylist().Name);
    }

    @Test
    public void playlistScreenEditsItsEntries() throws Exception {
        PlaylistActivity screen = openDemoPlaylist();
        RecyclerView entries = screen.findViewById(R.id.recycler_view);
        assertEquals(9, entries.getAdapter().getItemCount());
        // the collapsed panel lies over the entries, not below them
        assertEquals(screen.findViewById(R.id.sliding_layout).getHeight(), screen.findViewById(R.id.frameLayoutMainContent).getHeight());
        View first = row(entries, 0);
        assertEquals("Malfuf", text(first, R.id.playlist_item_name));
        assertEquals("Variation 1", text(first, R.id.playlist_item_patternname));
        assertEquals("130", text(first, R.id.playlist_item_bpm));
        assertEquals("4", text(first, R.id.playlist_item_countbeats));
        // Highlighted means the row's container has the selected-row background colour.
        assertTrue(highlighted(entries, 0));

        // add a rhythm from the menu's dialog: it is appended and selected
        addRhythm(screen, 1);
        assertEquals(10, entries.getAdapter().getItemCount());
        List<Preset> stored = stored();
        assertEquals(10, stored.size());
        assertEquals(player.getMenuRhythmsArray()[1], stored.get(9).Rhythm);
        assertTrue(highlighted(entries, 9));

        // tempo and beats through their pickers
        row(entries, 0).findViewById(R.id.playlist_item_bpm).performClick();
        pick(100);
        row(entries, 0).findViewById(R.id.playlist_item_countbeats).performClick();
        pick(2);
        assertEquals("100", text(row(entries, 0), R.id.playlist_item_bpm));
        assertEquals("2", text(row(entries, 0), R.id.playlist_item_countbeats));
        assertEquals(100, stored().get(0).BPM);
        assertEquals(2, stored().get(0).CountBeatsForPlaylist);

        // delete entry 1 from its popup menu
        int idSecond = stored().get(1).ID;
        row(entries, 1).findViewById(R.id.imageViewPopupMenu).performClick();
        clickPopupItem(R.id.action_delete_rhythmfromplaylist);
        assertEquals(9, entries.getAdapter().getItemCount());
        assertEquals(9, stored().size());
        assertTrue(idSecond != stored().get(1).ID);
        // the checked entry, below the deleted one, stays checked one row up
        assertEquals(8, player.mCurrentCheckedPositionInPlaylist);
        assertTrue(highlighted(entries, 8));

        // drag entry 0 down one row
        String name0 = text(row(entries, 0), R.id.playlist_item_patternname);
        String name1 = text(row(entries, 1), R.id.playlist_item_patternname);
        // After the swap, the pattern names change places on screen and in storage, and the edited
        // BPM of 100 moves with its entry to index 1.
        drag(entries, 0, 1);
        assertEquals(name1, text(row(entries, 0), R.id.playlist_item_patternname));
        assertEquals(name0, text(row(entries, 1), R.id.playlist_item_patternname));
        assertEquals(name1, stored().get(0).Name);
        assertEquals(100, stored().get(1).BPM);

        // repeat toggle is kept with the playlist
        screen.findViewById(R.id.btnSlidePlaylistCollapsedRepeatPlaylist).performClick();
        assertTrue(player.RepeatPlaylist);
        assertTrue(player.getDBManager().getPlaylist(player.getCurrentPlaylist().ID).Repeat);
        // A second click turns repeat off, and that too is written to the stored playlist.
        screen.findViewById(R.id.btnSlidePlaylistCollapsedRepeatPlaylist).performClick();
        assertFalse(player.getDBManager().getPlaylist(player.getCurrentPlaylist().ID).Repeat);

        // Up returns to the main screen
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // UpNavigation captured the intent instead of navigating.
        assertEquals(MainActivity.class.getName(), UpNavigation.upIntent.getComponent().getClassName());
    }

    @Test
    public void playsEachEntryForItsBeatsThenRepeatsOrStops() throws Exception {
        PlaylistActivity screen = openDemoPlaylist();
        final RecyclerView entries = screen.findViewById(R.id.recycler_view);
        // Read once here; the beats and BPM of entries 6, 7 and 8 are taken from it below.
        ArrayList<Preset> presets = player.getPlaylistPresets();
        // Entry 7 is checked before play, so playback starts there.
        row(entries, 7).findViewById(R.id.container).performClick();
        TestSupport.idle();
        // The gate starts with no permits, so the writer blocks on its first write; each released
        // permit lets exactly one write through, and that write is recorded in steps.
        final Semaphore gate = new Semaphore(0);
        GatedAudioTrack.gate = gate;
        GatedAudioTrack.steps.clear();
        final View play = screen.findViewById(R.id.btnSlidePlaylistCollapsedPlayPausePlaylist);
        play.performClick();
        waitAtEntry(gate, entries, 7);
        // back on this screen while it plays: the notification is rebuilt on the service's channel
        screen.onResume();
        // 101 is the id the notification is posted under. The one shown must be a new
        // Notification, not the object the service last put in the foreground, yet use the same
        // channel and open PlaylistActivity.
        Notification shown = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertNotSame(shadowOf(TestSupport.playerService).getLastForegroundNotification(), shown);
        assertEquals("my_channel_01", shown.getChannelId());
        assertEquals(PlaylistActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // another entry chosen while it plays: it plays for its own beats, then the entry after it
        row(entries, 6).findViewById(R.id.container).performClick();
        TestSupport.idle();
        // Each step is one note, so an entry lasts CountBeatsForPlaylist times getCountNotes
        // writes; for example, 4 beats of an 8-note rhythm give 32 writes before the next entry.
        int steps6 = presets.get(6).CountBeatsForPlaylist * player.getCurrentRhythm().getCountNotes();
        GatedAudioTrack.steps.clear();
        gate.release(steps6);
        waitAtEntry(gate, entries, 7);
        // The exact match shows that entry 6 made no extra write before the player moved on to
        // entry 7.
        assertEquals(steps6, GatedAudioTrack.steps.size());
        GatedAudioTrack.steps.clear();
        int steps7 = presets.get(7).CountBeatsForPlaylist * player.getCurrentRhythm().getCountNotes();
        gate.release(steps7);
        waitAtEntry(gate, entries, 8);
        assertEquals(steps7, GatedAudioTrack.steps.size());
        // Moving to entry 8 applies that preset's BPM to the current rhythm.
        assertEquals(presets.get(8).BPM, player.getCurrentRhythm().BPM);

        // with repeat on, the last entry is followed by the first
        screen.findViewById(R.id.btnSlidePlaylistCollapsedRepeatPlaylist).performClick();
        // With repeat on, releasing entry 8's steps moves playback to entry 0 and it keeps
        // playing.
        gate.release(presets.get(8).CountBeatsForPlaylist * player.getCurrentRhythm().getCountNotes());
        waitAtEntry(gate, entries, 0);
        assertTrue(player.IsPlay);

        // the play/pause button stops it
        play.performClick();
        assertFalse(player.IsPlay);
        // After the stop, the writer may still be blocked on the gate. Clearing the gate and
        // releasing many permits lets it finish, and join waits up to 20 s for that thread before
        // the next part.
        GatedAudioTrack.gate = null;
        gate.release(100000);
        GatedAudioTrack.writer.join(20000);
        TestSupport.idle();

        // without repeat it stops after the last entry and goes back to the first
        screen.findViewById(R.id.btnSlidePlaylistCollapsedRepeatPlaylist).performClick();
        row(entries, 8).findViewById(R.id.container).performClick();
        TestSupport.idle();
        play.performClick();
        TestSupport.idle();
        // With no gate, writes are not held back; the wait ends once playback has stopped and the
        // checked position is back at 0.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !player.IsPlay && player.mCurrentCheckedPositionInPlaylist == 0;
            }
        });
        assertTrue(highlighted(entries, 0));
    }

    @Test
    public void rhythmPanelAddsTheCurrentRhythmToAPlaylist() throws Exception {
        MainActivity main = TestSupport.start();
        player = Player.getInstance();
        // Read before the dialog, so its index and BPM can be compared with the appended preset.
        Rhythm current = player.getCurrentRhythm();
        main.findViewById(R.id.imageViewMore).performClick();
        clickPopupItem(R.id.action_addtoplaylist);
        ListView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.listview_playlists);
        // Position 0 is the demo playlist, the only one, which grows from 9 to 10 presets with the
        // new one last.
        playlists.performItemClick(null, 0, 0);
        TestSupport.idle();
        Playlist demo = player.getDBManager().getArrayPlaylists().get(0);
        List<Preset> stored = player.getDBManager().getArrayPresetsByPlaylist(demo.ID);
        assertEquals(10, stored.size());
        assertEquals(current.Index, stored.get(9).Rhythm);
        assertEquals(current.BPM, stored.get(9).BPM);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" " + demo.Name));
    }

    // ---- helpers ----

    /** TestSupport.start(), with this test's purchase recorded on the billing stand-in it binds. */
    private MainActivity startWithPurchase(String sku) throws Exception {
        TestSupport.start(sku, "inapp");
        mainController = TestSupport.mainController;
        player = Player.getInstance();
        // The purchase reaches the Player later, so the test waits until getIsSkuPlaylists is true
        // before opening playlists.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return player.getIsSkuPlaylists();
            }
        });
        return mainController.get();
    }

    private RecyclerView openPlaylists(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListPlaylistsFragment);
        return main.findViewById(R.id.recViewListPlaylists);
    }

    private PlaylistActivity openDemoPlaylist() throws Exception {
        MainActivity main = startWithPurchase("playlists");
        // Under Robolectric the tap only queues a start intent; the screen is then built from that
        // intent.
        row(openPlaylists(main), 0).findViewById(R.id.container).performClick();
        TestSupport.idle();
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                started(main, PlaylistActivity.class)).setup().get();
        TestSupport.idle();
        return screen;
    }

    /** The last start of the given screen (MainActivity also starts Intro on a first run). */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent last = null;
        // getNextStartedActivity consumes each intent, so the loop drains the queue and keeps the
        // last match; later calls will not see these intents again.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(screen.getName())) last = i;
        }
        assertTrue(screen.getSimpleName() + " not started", last != null);
        return last;
    }

    private static void addRhythm(PlaylistActivity screen, int menuPosition) {
        shadowOf(screen).clickMenuItem(R.id.action_addrhythmtoplaylist);
        TestSupport.idle();
        RecyclerView rhythms = ShadowDialog.getLatestDialog().findViewById(R.id.recViewAddRhythmsToPlaylist);
        // The click goes to the row's inner mainactivity_gridview_mainlinearlayout, not to
        // itemView.
        row(rhythms, menuPosition).findViewById(R.id.mainactivity_gridview_mainlinearlayout).performClick();
        TestSupport.idle();
    }

    private List<Preset> stored() {
        // Read from the database for the current playlist, so it shows what was saved, not what
        // the adapter holds.
        return player.getDBManager().getArrayPresetsByPlaylist(player.getCurrentPlaylist().ID);
    }

    private void waitAtEntry(final Semaphore gate, final RecyclerView entries, final int entry) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // hasQueuedThreads shows the writer is blocked between steps, and the checked
                // position must equal the expected entry; idle then lets the UI update before the
                // highlight check.
                return gate.hasQueuedThreads() && player.mCurrentCheckedPositionInPlaylist == entry;
            }
        });
        TestSupport.idle();
        assertTrue(highlighted(entries, entry));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first makes sure the position is laid out, since
        // findViewHolderForAdapterPosition returns null otherwise.
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean highlighted(RecyclerView entries, int position) {
        View container = row(entries, position).findViewById(R.id.container);
        int selected = entries.getResources().getColor(R.color.colorListRhythmItemSelectedBackground);
        // The cast assumes a ColorDrawable background; any other drawable type throws
        // ClassCastException.
        return ((ColorDrawable) container.getBackground()).getColor() == selected;
    }

    /** Sets the number picker of the latest dialog and presses OK. */
    private static void pick(int value) {
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** What ItemTouchHelper does when a row is dragged over its neighbour. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // The ItemTouchHelper is taken as the list's first item decoration, and its callback is
        // read from the private mCallback field by reflection.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        // Scrolling to from makes its holder exist; the target row is expected to be laid out next
        // to it.
        row(list, from);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder target = list.findViewHolderForAdapterPosition(to);
        // Non-zero movement flags show the row may be dragged before onMove is called, as the
        // helper would call it.
        assertTrue(callback.getMovementFlags(list, dragged) != 0);
        callback.onMove(list, dragged, target);
        TestSupport.idle();
    }

    /** Clicks an item of the popup menu on screen. */
    @SuppressWarnings("unchecked")
    private static void clickPopupItem(int itemId) throws Exception {
        TestSupport.idle();
        // Popup menus sit in their own windows, so the views held in WindowManagerGlobal's private
        // mViews list are searched from the newest window back.
        Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field f = wmg.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> windows = (List<View>) f.get(wmg);
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView menu = TestSupport.find(windows.get(w), ListView.class);
            if (menu == null) continue;
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                // Adapter items are cast to MenuItem, and the match is clicked with its position
                // and adapter id.
                if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                    menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                    TestSupport.idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu item " + itemId);
    }

    /** The system's part of Up: Robolectric leaves Activity.navigateUpTo to a task manager it lacks. */
    @Implements(Activity.class)
    public static class UpNavigation extends org.robolectric.shadows.ShadowActivity {
        /**
         * Holds the last Up intent; it is static, so it keeps its value between tests until the
         * next Up overwrites it.
         */
        static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            // Returning true reports to the activity that Up navigation succeeded.
            upIntent = intent;
            return true;
        }
    }

    /** Records each step the player writes and, when a test sets a gate, lets steps through one by one. */
    @Implements(android.media.AudioTrack.class)
    public static class GatedAudioTrack extends RecordingAudioTrack {
        /**
         * volatile because the test thread sets and clears these fields while the audio writer
         * thread reads them.
         */
        static volatile Semaphore gate;
        static volatile Thread writer;
        /**
         * A synchronized list, since the writer thread appends to it while the test thread clears
         * and counts it.
         */
        static final List<Rhythm> steps = java.util.Collections.synchronizedList(new ArrayList<Rhythm>());

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
                                         int format, boolean isBlocking) {
            // gate is read once into g, so a clear by the test between the null check and acquire
            // cannot cause a NullPointerException.
            Semaphore g = gate;
            if (g != null) {
                writer = Thread.currentThread();
                // Each write takes one permit, and an interrupt does not end the wait; once a
                // permit is granted, the rhythm current at that moment is recorded.
                g.acquireUninterruptibly();
                steps.add(Player.getInstance().getCurrentRhythm());
            }
            // The write then goes on to RecordingAudioTrack's handling.
            return super.native_write_short(audioData, offsetInShorts, sizeInShorts, format, isBlocking);
        }
    }
}
