/*
 * Lets the user switch the current rhythm's pattern while listening and undo the change on cancel.
 * Before the dialog shows, the whole rhythm is saved as a preset. Each tap sets the player's
 * pattern number and recalculates at once; OK keeps the change and names the preset after the
 * chosen pattern, while any cancel rebuilds the rhythm from the saved preset. A listener set
 * through setOnDismissListener is told after every dismissal, confirmed or cancelled.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterRhythmPatterns;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;

import java.io.Serializable;

public class DialogRhythmPatterns extends DialogFragment {
    ListView listViewRhythmPatterns;
    Player pl;
    int currentPattern;
    int nextPattern;
    private DialogInterface.OnDismissListener onDismissListener;
    public Preset presetDialogRhythmPatterns;

    public static DialogRhythmPatterns newInstance() {
        return new DialogRhythmPatterns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_rhythmpatterns, null);
        pl = Player.getInstance();
        listViewRhythmPatterns = (ListView) view.findViewById(R.id.listview_rhythmpatterns);

        // The list shows the current rhythm's patterns and is redrawn after each tap so the rows
        // follow the new selection.
        final AdapterRhythmPatterns adapter = new AdapterRhythmPatterns(getActivity(), pl.getCurrentRhythm().getArrayRhythmPatterns());
        listViewRhythmPatterns.setAdapter(adapter);

        listViewRhythmPatterns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pattern number is set before calculateOnline so the recalculation uses it;
                // nextPattern only records the last tapped position.
                pl.setCurrentRhythmPatternNumber(position);
                pl.calculateOnline();
                nextPattern = position;
                adapter.notifyDataSetChanged();
            }
        });

        // Snapshot of the rhythm, restored if the dialog is cancelled
        presetDialogRhythmPatterns = pl.createPresetFromCurrentRhythmForPlaylist();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setView(view)
                .setTitle(getResources().getString(R.string.variations))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirms the choice: the rhythm's preset name becomes the current
                        // pattern's name, and the playlist deletion flag is cleared if it was set.
                        pl.getCurrentRhythm().PresetName = pl.getCurrentRhythm().getCurrentPatternName();
                        if (pl.mIsDeletedRhythmPatternForPlaylist)
                            pl.mIsDeletedRhythmPatternForPlaylist = false;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel() goes through onCancel, so the Cancel button restores the
                        // snapshot just as Back or an outside tap does.
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
        ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorOKCancel));
        ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorOKCancel));
    }

    /**
     * Cancel, a tap outside or Back restores the snapshot.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The flag is raised only for the duration of the restore call and lowered right after it.
        pl.IsFromDialogRhythmPatterns = true;
        pl.setCurrentRhythm(pl.createRhythmFromPreset(presetDialogRhythmPatterns));
        pl.IsFromDialogRhythmPatterns = false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener is optional; without one, dismissal only runs the default behaviour.
        if(onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    public interface MyDialogInterface extends Serializable {
        void onClickEvent();
    }
}
