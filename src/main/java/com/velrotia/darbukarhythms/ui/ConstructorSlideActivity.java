package com.velrotia.darbukarhythms.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterConstructorPage;
import com.velrotia.darbukarhythms.player.Constructor;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

/**
 * The rhythm constructor: a pager of three ConstructorFragment pages over a new rhythm. Opened by
 * the rhythm list's new-rhythm button; the notification returns here while its preview plays.
 */
public class ConstructorSlideActivity extends AppCompatActivity {
    Player pl;
    Constructor constructor;
    AdapterConstructorPage adapter;
    /**
     * The rhythm that was current on opening; it comes back if the new rhythm is left unsaved.
     */
    Rhythm previousRhythm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constructorslide);
        // Volume keys control the music stream here even when nothing is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        pl = Player.getInstance();
        previousRhythm = pl.getCurrentRhythm();

        // The new rhythm keeps Index 0 (maksum's) until Save gives it its own id, so nothing here
        // may load presets by Index.
        constructor = new Constructor(this, pl.getDBManager());
        constructor.createNewRhythm();

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerConstructor);
        adapter = new AdapterConstructorPage(getSupportFragmentManager());
        // The adapter's fields are set before setItems and setAdapter, because the pages read them
        // when they are created.
        adapter.viewPager = viewPager;
        adapter.constructor = constructor;
        adapter.setItems();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, so the notification targets this activity each time it comes
        // back to the front.
        pl.changeNoificationActivity(ConstructorSlideActivity.class);
    }

    @Override
    protected void onDestroy() {
        // A preview must not outlive the constructor.
        if (pl.IsPlay) {
            pl.stop();
            pl.IsPlay = false;
        }
        // An unsaved preview leaves the new rhythm current; the previous one comes back.
        if (pl.getCurrentRhythm() == constructor.newRhythm && previousRhythm != null) {
            pl.setCurrentRhythm(previousRhythm);
        }
        super.onDestroy();
    }
}
