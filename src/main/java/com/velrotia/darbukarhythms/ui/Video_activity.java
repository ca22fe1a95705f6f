package com.velrotia.darbukarhythms.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class Video_activity extends Fragment {
    static boolean inited;
    static boolean bought;
    static ArrayList<String> categories = new ArrayList<>();

    public void setMainView(CoordinatorLayout mainView) {
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
    }

    static void stopPlayer() {
    }

    static void dialogDismiss() {
    }
}
