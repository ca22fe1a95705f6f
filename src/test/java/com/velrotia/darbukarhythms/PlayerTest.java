/*
 * Exercises the Player directly, with no activity. setUp clears the RecordingAudioTrack counters,
 * registers services and takes a Player from TestSupport.initPlayer. The test checks the 18 loaded
 * rhythms, the single demo playlist and its presets. It then plays rhythm 0 until a non-silent mix
 * is written and checks that stop halts the writes.
 */
package com.velrotia.darbukarhythms;

import android.os.Looper;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Preset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
public class PlayerTest {
    private Player player;

    @Before
    public void setUp() throws Exception {
        RecordingAudioTrack.clear();
        TestSupport.registerServices();
        player = TestSupport.initPlayer();
    }

    @After
    public void tearDown() {
        if (player.IsPlay) player.stop();
    }

    @Test
    public void initLoadsRhythmsDemoPlaylistAndPlaysSound() throws Exception {
        assertEquals(18, player.getLoaderRhythms().getAllRhythms().length);
        ArrayList<Playlist> playlists = player.getDBManager().getArrayPlaylists();
        assertEquals(1, playlists.size());
        // Presets are loaded by the playlist's ID before they are read; the demo holds 9, and the
        // first uses rhythm index 3.
        player.loadPlaylistPresets(playlists.get(0).ID);
        ArrayList<Preset> demo = player.getPlaylistPresets();
        assertEquals(9, demo.size());
        assertEquals(3, demo.get(0).Rhythm);

        player.setRhythm(0);
        player.play();
        // Work that play posts to the main looper runs here; the test then waits for more than
        // 88200 samples, twice 44100.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RecordingAudioTrack.samplesWritten > 44100 * 2;
            }
        });
        assertTrue(player.IsPlay);
        assertTrue("the mix is silence", RecordingAudioTrack.peak > 1000);

        player.stop();
        assertFalse(player.IsPlay);
        // After stop, 200 ms lets any write in progress end. The count taken then must not grow
        // during the next 300 ms, which shows the writing has stopped.
        Thread.sleep(200);
        long written = RecordingAudioTrack.samplesWritten;
        Thread.sleep(300);
        assertEquals("still writing after stop", written, RecordingAudioTrack.samplesWritten);
    }
}
