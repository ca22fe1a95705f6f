/*
 * Lets the user pick a rhythm from a grid and add it to one playlist. newInstance packs a
 * Serializable callback and the playlist id into the arguments. onCreateDialog builds the grid
 * from AdapterListRhythms; on an item tap, it asks the Player singleton to add that rhythm,
 * notifies the callback and dismisses itself.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterListRhythms;
import com.velrotia.darbukarhythms.player.Player;

import java.io.Serializable;

public class DialogAddRhythmToPlaylist extends DialogFragment {
    RecyclerView recViewRhythms;
    Player player;
    /**
     * The playlist id read back from the arguments in onCreateDialog. The click handler passes it
     * to the Player.
     */
    int idPlaylist;

    /**
     * The callback must be Serializable to go into the Bundle through putSerializable, which is
     * why MyDialogInterface extends Serializable.
     */
    public static DialogAddRhythmToPlaylist newInstance(MyDialogInterface callback, int idPlaylist) {
        DialogAddRhythmToPlaylist dialog = new DialogAddRhythmToPlaylist();

        Bundle args = new Bundle();
        args.putSerializable("dialogInterface",callback);
        args.putInt("idPlaylist",idPlaylist);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_addrhythmtoplaylist,null);
        player = Player.getInstance();

        idPlaylist = getArguments().getInt("idPlaylist");

        recViewRhythms = (RecyclerView) view.findViewById(R.id.recViewAddRhythmsToPlaylist);
        // The column count comes from the stored preference pref_countcols_int, falling back to 2
        // when it is unset.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                player.sharedPreferences.getInt("pref_countcols_int",2));
        recViewRhythms.setLayoutManager(layoutManager);
        AdapterListRhythms adapterListRhythms = new AdapterListRhythms(getActivity());
        recViewRhythms.setAdapter(adapterListRhythms);

        adapterListRhythms.setItemClickCallback(new AdapterListRhythms.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int p) {
                // p is the tapped adapter position. The rhythm is added before the callback runs,
                // so the caller sees the updated playlist; the dialog closes last.
                player.addRhythmToPlaylist(p,idPlaylist);
                callbackListener.onClickEvent();
                DialogAddRhythmToPlaylist.this.dismiss();
            }
        });

        // This is assigned after the click handler is set. That is enough because a tap can only
        // arrive once the dialog is shown, after onCreateDialog has returned.
        callbackListener = (MyDialogInterface) getArguments().getSerializable("dialogInterface");

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.select_rhythm)
                .setView(view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private MyDialogInterface callbackListener;
    /**
     * Implemented by the caller so it can react after a rhythm has been added to the playlist.
     */
    public interface MyDialogInterface extends Serializable {
        void onClickEvent();
    }

}
