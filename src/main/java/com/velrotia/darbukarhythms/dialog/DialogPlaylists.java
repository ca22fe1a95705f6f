/*
 * Shows the stored playlists as a list of names and adds the player's current rhythm to the one
 * the user taps. The caller's callback travels inside the fragment arguments as a Serializable, so
 * the fragment must be built through newInstance; onCreateDialog reads it back, takes the names
 * from the player's database manager and wires the click handler. A tap adds the rhythm, reports
 * the chosen position to the callback, then dismisses.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;

import java.io.Serializable;
import java.util.ArrayList;

public class DialogPlaylists extends DialogFragment{
    ListView listViewPlaylists;
    Player pl;
    private MyDialogInterface callbackListener;

    public static DialogPlaylists newInstance(MyDialogInterface mdi) {

        Bundle args = new Bundle();
        DialogPlaylists fragment = new DialogPlaylists();
        // Kept in the arguments bundle so onCreateDialog can read it back even after the fragment
        // is recreated.
        args.putSerializable("dialogInterface", mdi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_playlists, null);

        pl = Player.getInstance();
        listViewPlaylists = (ListView) view.findViewById(R.id.listview_playlists);
        callbackListener = (MyDialogInterface) getArguments().getSerializable("dialogInterface");

        final ArrayList<Playlist> arrayPlaylists = pl.getDBManager().getArrayPlaylists();
        ArrayList<String> arrayPlaylistName = new ArrayList<>();
        // Names are copied in database order, so a list position equals the index in
        // arrayPlaylists; since i always equals the current size, add(i, ...) simply appends.
        for (int i = 0; i < arrayPlaylists.size(); i++) {
            arrayPlaylistName.add(i, arrayPlaylists.get(i).Name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrayPlaylistName);
        listViewPlaylists.setAdapter(adapter);

        listViewPlaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rhythm is added first, the callback is told the position next, and the
                // dialog closes last.
                pl.addCurrentRhythmToPlaylist(position);
                callbackListener.onClickEvent(position);
                dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.select_playlist).setView(view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window are created by then.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
    }

    public interface MyDialogInterface extends Serializable {

        void onClickEvent(int pos);
    }
}
