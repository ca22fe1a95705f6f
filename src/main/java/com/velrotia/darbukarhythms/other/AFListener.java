package com.velrotia.darbukarhythms.other;

import android.media.AudioManager;

import com.velrotia.darbukarhythms.player.Player;

/**
 * Audio focus listener registered by the Player while a rhythm plays: when another app takes
 * the focus, playback stops and the rhythm panel is refreshed, as on a headset unplug.
 */
public class AFListener implements AudioManager.OnAudioFocusChangeListener {
    private final Player player;

    public AFListener(Player player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK is ignored, so playback goes on under short sounds. A
        // transient loss also stops playback, and nothing here resumes it when focus returns.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.stopAndUpdatePanel();
        }
    }
}
