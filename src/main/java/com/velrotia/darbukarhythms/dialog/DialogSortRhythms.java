/*
 * Offers the sort orders as a single-choice list with the player's current menu mode preselected.
 * Picking one stores the index in the player and in shared preferences under "pref_menumode", then
 * dismisses, which passes the dismissal on to any listener set through setOnDismissListener.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;

public class DialogSortRhythms extends DialogFragment {
    Player pl;
    private DialogInterface.OnDismissListener onDismissListener;

    public static DialogSortRhythms newInstance() {
        return new DialogSortRhythms();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        pl = Player.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.pref_sort_title))
                .setSingleChoiceItems(getResources().getStringArray(R.array.pref_sort_array), pl.getMenuMode(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pl.setMenuMode(which);
                        SharedPreferences.Editor editor = pl.sharedPreferences.edit();
                        editor.putInt("pref_menumode", which);
                        // commit() writes synchronously, so the chosen mode is saved before the
                        // dialog closes.
                        editor.commit();
                        dialog.dismiss();
                    }
                });
        // The inverse background is forced only below Android 6.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            builder.setInverseBackgroundForced(true);
        return builder.create();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener is optional and hears about every dismissal, including one with no new
        // choice.
        if(onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
    }
}
