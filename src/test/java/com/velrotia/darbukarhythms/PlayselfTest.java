/*
 * Drives the play-self screen of MainActivity and then its full-screen activity under Robolectric
 * with native graphics. It checks that touches on the drum's hotspot image and on the side pads
 * play the expected SoundPool resources, and that the panel's play button drives the shared Player
 * singleton until real samples reach the recording AudioTrack shadow. Before anything is checked,
 * the test leaves the screen while the sound loader is still queued, then runs the loader late and
 * comes back, so the screen must work after a load that finished while it was away. The same
 * Player instance carries volume and rhythm state from the main screen into the full-screen one,
 * and tearDown stops it if a test left it playing.
 */
package com.velrotia.darbukarhythms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.PlayselfFragment;
import com.velrotia.darbukarhythms.ui.PlayselfFullscreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play-self (drawer "playself") and its full-screen activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayselfTest {
    /** Points of the 300x300 hotspot map and the sound each zone plays. */
    private static final float[][] ZONES = {
            {150, 150}, {93, 150}, {207, 150}, {150, 65}, {235, 150}, {150, 235}, {65, 150}, {150, 38}, {150, 15}};
    /**
     * Index-aligned with ZONES: touching ZONES[i] must play SOUNDS[i], so reordering one array
     * without the other breaks checkZonesAndPads.
     */
    private static final int[] SOUNDS = {
            R.raw.darbuka_dum, R.raw.darbuka_te, R.raw.darbuka_ka, R.raw.darbuka_p, R.raw.darbuka_kvintol,
            R.raw.darbuka_bek, R.raw.darbuka_slap, R.raw.darbuka_kabig, R.raw.darbuka_tek};
    /**
     * Kept in a field so tearDown can stop playback even when an assertion fails halfway through
     * the test.
     */
    private Player pl;

    @After
    public void tearDown() {
        // pl is still null if TestSupport.start threw before the assignment.
        if (pl != null && pl.IsPlay) pl.stop();
    }

    @Test
    public void playselfScreenPlaysZonesPadsAndRhythm() throws Exception {
        final MainActivity main = TestSupport.start();
        pl = Player.getInstance();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // left before the sounds' loader has run: the screen goes without a sound pool
        List<Runnable> waiting = new ArrayList<>();
        // AsyncTask work is queued into the list instead of being executed, so the loader has not
        // run when the test switches to the rhythms screen.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        menu.performIdentifierAction(R.id.nav_playself, 0);
        TestSupport.idle();
        menu.performIdentifierAction(R.id.nav_rhythms, 0);
        TestSupport.idle();
        // Restores the normal executor, then runs the queued loader after its screen has been
        // replaced, before returning to play-self.
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable r : waiting) r.run();
        menu.performIdentifierAction(R.id.nav_playself, 0);
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlayselfFragment);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        waitForSounds(main);

        checkZonesAndPads(main);
        // Writes a screenshot of the whole window to a file for inspection; nothing is asserted on
        // it.
        TestingGameTest.save(main.getWindow().getDecorView(), "/tmp/issue6_playself.png");
        checkLegend(main);

        // the panel plays a rhythm to play along with; its volume bar sets the player's volume
        RecordingAudioTrack.clear();
        // The clear above resets peak, so the wait below can only pass on audio written after this
        // click.
        main.findViewById(R.id.btnSlidePlayselfCollapsedPlayStop).performClick();
        TestSupport.idle();
        assertTrue(pl.IsPlay);
        // Waits on amplitude rather than on IsPlay, which proves non-silent samples were written;
        // peak is updated from the player's writing thread.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RecordingAudioTrack.peak > 1000;
            }
        });
        SeekBar volume = main.findViewById(R.id.seekBarSlidePlayselfVolume);
        assertEquals(100, volume.getProgress());
        // A tap at 30% of the bar's width maps to a progress near 30 after the bar's padding,
        // which is why the check accepts any volume between 0.1 and 0.5.
        touch(volume, MotionEvent.ACTION_DOWN, volume.getWidth() * 0.3f, volume.getHeight() / 2f);
        touch(volume, MotionEvent.ACTION_UP, volume.getWidth() * 0.3f, volume.getHeight() / 2f);
        assertTrue("volume " + pl.mPlayerVolume, pl.mPlayerVolume > 0.1f && pl.mPlayerVolume < 0.5f);
        // The player's volume tracks progress / 100, e.g. a progress of 28 gives 0.28.
        assertEquals(pl.mPlayerVolume, volume.getProgress() / 100f, 0.001f);
        assertEquals(String.valueOf(pl.BPM), ((android.widget.TextView) main.findViewById(R.id.textViewBPM)).getText().toString());
        // The volume icon mutes: player volume and bar both drop to 0.
        main.findViewById(R.id.imageViewVolume).performClick();
        assertEquals(0f, pl.mPlayerVolume, 0f);
        assertEquals(0, volume.getProgress());
        main.findViewById(R.id.btnSlidePlayselfCollapsedPlayStop).performClick();
        TestSupport.idle();
        assertFalse(pl.IsPlay);

        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer only advances its slide as frames are drawn, so each poll moves the main
        // looper 16 ms and draws the window into an offscreen bitmap until the drawer reports
        // open.
        main.findViewById(R.id.imageViewDrawerMenu).performClick();
        final Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the screen's frames run the drawer's slide
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                main.getWindow().getDecorView().draw(frame);
                return drawer.isDrawerOpen(Gravity.START);
            }
        });
        // Closed without animation so later clicks land on the screen, not on the drawer.
        drawer.closeDrawer(Gravity.START, false);

        main.findViewById(R.id.imageViewScreenOrientation).performClick();
        // Robolectric records the started activity instead of launching it; the test builds it
        // from the same intent so it receives the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayselfFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        PlayselfFullscreenActivity full = Robolectric.buildActivity(PlayselfFullscreenActivity.class, intent)
                .setup().get();
        TestSupport.idle();
        // The full screen reads the rhythm name from the shared player, so it must match what the
        // main screen was playing.
        assertEquals(pl.getCurrentRhythm().Name, text(full, R.id.txtPlayselfRhythmName));
        checkZonesAndPads(full);
        TestingGameTest.save(full.getWindow().getDecorView(), "/tmp/issue6_playself_full.png");
        checkLegend(full);

        full.findViewById(R.id.imageViewPlayselfPlayPause).performClick();
        TestSupport.idle();
        assertTrue(pl.IsPlay);
        full.findViewById(R.id.imageViewPlayselfVolume).performClick();
        // The main screen's mute left the volume at 0; the full-screen volume icon brings it back
        // to 1.
        assertEquals(1f, pl.mPlayerVolume, 0f);
        full.findViewById(R.id.imageViewPlayselfPlayPause).performClick();
        assertFalse(pl.IsPlay);
        String name = text(full, R.id.txtPlayselfRhythmName);
        full.findViewById(R.id.imageViewPlayselfNext).performClick();
        assertFalse(name.equals(text(full, R.id.txtPlayselfRhythmName)));
        full.findViewById(R.id.imageViewBack).performClick();
        assertTrue(full.isFinishing());
    }

    /**
     * The progress bar turns INVISIBLE once the sounds are loaded; only then is the player's sound
     * pool expected to exist.
     */
    private void waitForSounds(final MainActivity main) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.progressBarPlayself).getVisibility() == View.INVISIBLE;
            }
        });
        assertNotNull(pl.mSoundPool);
    }

    /** Touches each zone of the darbuka and each side pad, and checks the sound the pool played. */
    private void checkZonesAndPads(Activity screen) {
        ShadowSoundPool pool = shadowOf(pl.mSoundPool);
        ImageView areas = screen.findViewById(R.id.playselfDarbukaAreas);
        for (int i = 0; i < ZONES.length; i++) {
            // Cloned because mapPoints overwrites its argument; without it ZONES would hold view
            // coordinates and the second call, for the full screen, would map them twice.
            float[] point = ZONES[i].clone();
            // The image matrix maps 300x300 drawable coordinates into view coordinates, e.g. with
            // a scale of 2 and no offset, (150, 150) becomes (300, 300).
            areas.getImageMatrix().mapPoints(point);
            pool.clearPlayed();
            touch(areas, MotionEvent.ACTION_DOWN, point[0], point[1]);
            touch(areas, MotionEvent.ACTION_UP, point[0], point[1]);
            assertTrue("zone " + i, pool.wasResourcePlayed(SOUNDS[i]));
            // Exactly one darbuka sound per touch, so overlapping zones that fire two sounds fail
            // here.
            assertEquals("zone " + i, 1, playedCount(pool));
        }
        // Point (3, 3) of the drawable lies outside every zone; a down event there must play
        // nothing.
        float[] corner = {3, 3};
        areas.getImageMatrix().mapPoints(corner);
        pool.clearPlayed();
        touch(areas, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertEquals("outside the drum", 0, playedCount(pool));

        // pads and padSounds are parallel arrays: pads[i] must play padSounds[i].
        int[] pads = {R.id.btnClaps, R.id.btnDoholaDum, R.id.btnCymbalsTekClose, R.id.btnCrash};
        int[] padSounds = {R.raw.claps, R.raw.dohola_dum, R.raw.cymbals_tekclose, R.raw.crash};
        for (int i = 0; i < pads.length; i++) {
            pool.clearPlayed();
            View pad = screen.findViewById(pads[i]);
            // (5, 5) is in the pad's own view coordinates, just inside its top-left corner.
            touch(pad, MotionEvent.ACTION_DOWN, 5, 5);
            touch(pad, MotionEvent.ACTION_UP, 5, 5);
            assertTrue("pad " + i, pool.wasResourcePlayed(padSounds[i]));
        }
    }

    /**
     * Sums playbacks over the nine darbuka resources only, so side-pad sounds are not counted; the
     * list holds the same ids as SOUNDS in a different order.
     */
    private static int playedCount(ShadowSoundPool pool) {
        int n = 0;
        for (int id : new int[]{R.raw.darbuka_dum, R.raw.darbuka_tek, R.raw.darbuka_kabig, R.raw.darbuka_te,
                R.raw.darbuka_ka, R.raw.darbuka_bek, R.raw.darbuka_slap, R.raw.darbuka_kvintol, R.raw.darbuka_p}) {
            n += pool.getResourcePlaybacks(id).size();
        }
        return n;
    }

    /**
     * Expects the legend hidden on entry: the first click shows it fully opaque with the "on"
     * icon, the second hides it with the "off" icon, leaving it as found.
     */
    private static void checkLegend(Activity screen) {
        View legend = screen.findViewById(R.id.playselfDarbukaLegend);
        View button = screen.findViewById(R.id.imageViewShowLegend);
        button.performClick();
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(1f, legend.getAlpha(), 0f);
        assertEquals(R.drawable.ic_playself_info_on_vector,
                shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(View.INVISIBLE, legend.getVisibility());
        assertEquals(R.drawable.ic_playself_info_off_vector,
                shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds an event with equal down and event times and no meta state, sends it through the
     * view's normal touch dispatch, and recycles it afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
