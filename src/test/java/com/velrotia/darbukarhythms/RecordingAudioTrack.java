/*
 * Robolectric shadow of AudioTrack that replaces the native short write, so tests can tell whether
 * the app's player thread wrote audible audio. The counters are static and volatile because the
 * player thread writes them while the test thread polls them, and clear resets them before a
 * check.
 */
package com.velrotia.darbukarhythms;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/** Keeps what the app writes to an AudioTrack as 16-bit samples, so a test can hear it. */
@Implements(AudioTrack.class)
public class RecordingAudioTrack extends ShadowAudioTrack {
    public static volatile long samplesWritten;
    public static volatile int peak;

    public static void clear() {
        samplesWritten = 0;
        peak = 0;
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
                                     int format, boolean isBlocking) {
        // Starts from the current peak, so peak only grows until clear, e.g. writes peaking at 800
        // and then 1200 leave 1200.
        int max = peak;
        // Only the slice from offsetInShorts to offsetInShorts + sizeInShorts is scanned; shorts
        // widen to int before Math.abs, so -32768 counts as 32768.
        for (int i = offsetInShorts; i < offsetInShorts + sizeInShorts; i++) {
            max = Math.max(max, Math.abs(audioData[i]));
        }
        peak = max;
        samplesWritten += sizeInShorts;
        try {
            // Each write sleeps 1 ms; an interrupt during the sleep is set again on the thread so
            // the caller can still see it.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reports every requested short as written.
        return sizeInShorts;
    }
}
