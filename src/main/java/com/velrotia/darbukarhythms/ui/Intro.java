/*
 * Shows the intro slides in a pager and closes when its button is tapped. The pager takes its page
 * count from getCount and builds each page with IntroSlide.newInstance from the matching SLIDES
 * layout; the close button finishes the activity and returns to the screen that started it.
 */
package com.velrotia.darbukarhythms.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velrotia.darbukarhythms.R;

/**
 * First-start intro: a few IntroSlide pages in a ViewPager and a button that closes it.
 */
public class Intro extends AppCompatActivity {

    /**
     * Both the page order and the page count come from this array, so adding a layout here adds a
     * slide.
     */
    static final int[] SLIDES = {R.layout.intro_slide1, R.layout.intro_slide2, R.layout.intro_slide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        ViewPager pager = (ViewPager) findViewById(R.id.introPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IntroSlide.newInstance(SLIDES[position]);
            }

            @Override
            public int getCount() {
                return SLIDES.length;
            }
        });

        findViewById(R.id.btnIntroClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
