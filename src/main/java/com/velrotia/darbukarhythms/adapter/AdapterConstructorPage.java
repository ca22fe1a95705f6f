/*
 * Pager adapter that serves three ConstructorFragment pages kept in a list. viewPager and
 * constructor must be assigned before setItems, because setItems copies both into each fragment it
 * creates. Each fragment also gets its page index, 0 to 2. Until setItems is called, getCount is 0
 * and the pager shows no pages.
 */
package com.velrotia.darbukarhythms.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velrotia.darbukarhythms.player.Constructor;
import com.velrotia.darbukarhythms.ui.ConstructorFragment;

import java.util.ArrayList;

public class AdapterConstructorPage extends FragmentPagerAdapter {

    private final ArrayList<ConstructorFragment> arrayList = new ArrayList<>();

    public ViewPager viewPager;

    public Constructor constructor;

    public AdapterConstructorPage(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ConstructorFragment getItem(int number) {
        return arrayList.get(number);
    }

    /**
     * Only appends to the list: a second call adds three more fragments, which gives six pages.
     */
    public void setItems() {
        ConstructorFragment cf = new ConstructorFragment();
        cf.viewPager = viewPager;
        cf.constructor = constructor;
        cf.fragmentPosition = 0;
        arrayList.add(cf);

        cf = new ConstructorFragment();
        cf.viewPager = viewPager;
        cf.constructor = constructor;
        cf.fragmentPosition = 1;
        arrayList.add(cf);

        cf = new ConstructorFragment();
        cf.viewPager = viewPager;
        cf.constructor = constructor;
        cf.fragmentPosition = 2;
        arrayList.add(cf);
    }

    public int fragment_position = 0;

    /**
     * Returning POSITION_NONE tells the ViewPager on every notifyDataSetChanged that no page kept
     * its place. The pager then rebuilds its pages instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
