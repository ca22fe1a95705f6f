/*
 * Robolectric tests of playback started from the main screen's collapsed play button. startAndPlay
 * opens MainActivity, clears the RecordingAudioTrack counters, taps play and waits for more than
 * 44100 written samples. Each test then stops playback another way: with the button, by losing
 * audio focus, or by unplugging a headset. assertStoppedAndShown checks the Player flag, the play
 * icon and that the player service left the foreground.
 */
package com.velrotia.darbukarhythms;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing from the panel: the foreground service and its notification, focus loss, headset unplug. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    private MainActivity main;
    private Player pl;

    @After
    public void tearDown() {
        // pl is set only in startAndPlay, so every test here must call it before tearDown runs, or
        // pl is null.
        if (pl.IsPlay) pl.stop();
    }

    private void startAndPlay() throws Exception {
        main = TestSupport.start();
        pl = Player.getInstance();
        // The counters are cleared after start, so only samples from this play count toward the
        // threshold.
        RecordingAudioTrack.clear();
        main.findViewById(R.id.btnSlideRhythmCollapsedPlayStop).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RecordingAudioTrack.samplesWritten > 44100;
            }
        });
        assertTrue(pl.IsPlay);
        assertEquals(R.drawable.ic_pause_vector, shownIcon());
    }

    private int shownIcon() {
        ImageView button = main.findViewById(R.id.btnSlideRhythmCollapsedPlayStop);
        // The icon is identified by the drawable resource id Robolectric recorded when the
        // drawable was created, because ImageView has no getter for it.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private void assertStoppedAndShown() {
        assertFalse(pl.IsPlay);
        assertEquals(R.drawable.ic_play_vector, shownIcon());
        // Stopping must also take the player service out of the foreground.
        assertTrue(shadowOf(TestSupport.playerService).isForegroundStopped());
    }

    @Test
    public void playRunsInForegroundAndNotificationReturnsToMainScreen() throws Exception {
        startAndPlay();
        assertTrue("the mix is silence", RecordingAudioTrack.peak > 1000);
        Notification notification = shadowOf(TestSupport.playerService).getLastForegroundNotification();
        // The notification must reopen MainActivity. Only the CLEAR_TOP and SINGLE_TOP bits are
        // compared, so other flags on the intent do not affect the result.
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        main.findViewById(R.id.btnSlideRhythmCollapsedPlayStop).performClick();
        TestSupport.idle();
        assertStoppedAndShown();
    }

    @Test
    public void losingAudioFocusStopsPlayback() throws Exception {
        startAndPlay();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        // The listener from the last focus request is called directly with AUDIOFOCUS_LOSS, the
        // permanent-loss code.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        TestSupport.idle();
        assertStoppedAndShown();
    }

    @Test
    public void unpluggingHeadsetStopsPlayback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone starts with a headset plugged in
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        startAndPlay();
        // The earlier intent is sticky, so a receiver registered after it still receives the
        // plugged state; this plain broadcast, with state 0, reports the unplug.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestSupport.idle();
        assertStoppedAndShown();
    }
}
