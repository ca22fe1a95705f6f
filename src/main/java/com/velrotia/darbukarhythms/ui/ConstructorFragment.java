package com.velrotia.darbukarhythms.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velrotia.darbukarhythms.player.Constructor;

public class ConstructorFragment extends Fragment {
    public ViewPager viewPager;
    public Constructor constructor;
    public int fragmentPosition;

    public void setIsPlayingForIconRhythm(boolean isPlay) {
    }

    public void setCurrentNoteIconRhythm(int note) {
    }
}
