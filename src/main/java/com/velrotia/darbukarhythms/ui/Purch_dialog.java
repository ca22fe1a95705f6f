package com.velrotia.darbukarhythms.ui;

import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

public class Purch_dialog extends DialogFragment {
    interface OnDismissListener {
        void send(ArrayList<String> data);
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setWindow(String window) {
    }
}
