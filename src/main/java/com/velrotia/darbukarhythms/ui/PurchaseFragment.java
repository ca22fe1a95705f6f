package com.velrotia.darbukarhythms.ui;

import android.support.v4.app.Fragment;

public class PurchaseFragment extends Fragment {
    public void updateUI() {
    }
}
