package com.velrotia.darbukarhythms.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrotia.darbukarhythms.R;

/**
 * Non-cancelable dialog fragment shown while something is being checked.
 */
public class Progress_dialog extends DialogFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is non-null here because a shown DialogFragment creates its dialog before
        // onCreateView. The fragment's own flag is set, as the fragment applies it to its dialog
        // after this.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        getDialog().setTitle("Checking...");
        return inflater.inflate(R.layout.progress_dialog, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setDim(float dim){
        // Does nothing before the dialog or its window exists.
        if ((getDialog() == null) || (getDialog().getWindow() == null)){
            return;
        }
        getDialog().getWindow().setDimAmount(dim);
    }

    public void onClick(final View view){
    }


}
