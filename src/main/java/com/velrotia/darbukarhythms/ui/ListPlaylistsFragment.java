/*
 * Lists the user's playlists from the database and lets the user open, create or delete them. The
 * playlists come from the DBManager owned by the Player singleton and are reloaded on every
 * onResume; the adapter reports taps and popup-menu taps back through ItemClickCallback. A swipe,
 * or the popup's delete item, opens a confirmation dialog that removes the playlist from the
 * database and refreshes the list. The options menu adds a playlist by name and opens it at once.
 * Opening a playlist stores it as the Player's current playlist before starting PlaylistActivity,
 * and the Player's IsFromListPlaylists flag is set while this fragment exists.
 */
package com.velrotia.darbukarhythms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterListPlaylists;
import com.velrotia.darbukarhythms.other.DBManager;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;

import java.util.ArrayList;

public class ListPlaylistsFragment extends Fragment implements AdapterListPlaylists.ItemClickCallback{

    /**
     * Shared player singleton; its DBManager and playback state are used throughout.
     */
    Player pl = Player.getInstance();
    DBManager dbManager;
    ArrayList<Playlist> arrayPlaylists;
    AdapterListPlaylists adapter;
    /**
     * ID of the playlist pending deletion, captured when the dialog opens so the OK handler
     * deletes that playlist.
     */
    long idDeletedPlaylist;
    int popupPlaylistPosition; // position of the item whose popup menu is open

    public ListPlaylistsFragment() {
        // Set at construction and cleared in onDestroy, so the player can tell it was reached from
        // this screen.
        pl.IsFromListPlaylists = true;
        if(pl.IsPlay)pl.stop(); // stop playing when start this Fragment
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pl.IsFromListPlaylists = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listplaylists, container, false);

        // add to header layout name of fragment
        getActivity().setTitle(this.getResources().getString(R.string.playlists));
        
        // setup dbManager
        dbManager = pl.getDBManager();

        // First load; onResume calls updateListView, which reads the list from the database again.
        arrayPlaylists = dbManager.getArrayPlaylists();

        RecyclerView recyclerView = view.findViewById(R.id.recViewListPlaylists);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new AdapterListPlaylists(getActivity(), arrayPlaylists);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickCallback(this);

        ItemTouchHelper touchHelper = new ItemTouchHelper(createHelperCallback());
        touchHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    private ItemTouchHelper.Callback createHelperCallback() {
        // No drag; a swipe either way asks to delete the playlist.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The swiped row is not removed here; the dialog decides, and Cancel rebinds the
                // adapter to draw the row again.
                showDialogDeletePlaylist(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }
        };

        return callback;
    }


    private void ShowDialogCreatePlaylist(){

        // Create dialog to create new playlist
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_create_playlist_title);
        builder.setMessage(R.string.dialog_create_playlist_message);
        // Create edit text for entering name of new playlist
        final EditText input = new EditText(getActivity());

        builder.setView(input);

        // Setup buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get name from edit text
                String name = input.getText().toString();
                // Add in the database new playlist
                Long ID = dbManager.insertPlaylist(name);
                // The ID returned by the insert is used to read the new playlist back, so the
                // opened object comes from the database.
                Playlist playlist = dbManager.getPlaylist(ID);
                openPlaylist(playlist);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        // Set before show() so the dialog opens with the DialogAnimation style.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
    }

    @Override
    public void onResume() {
        // Stop the player if it is still playing
        super.onResume();
        if(pl.IsPlay) pl.stop();

        updateListView();
    }

    private void updateListView(){
        // Reloads from the database instead of editing the list in place, and hands the adapter
        // the new list reference.
        arrayPlaylists = dbManager.getArrayPlaylists();
        adapter.setArrayPlaylists(arrayPlaylists);
        adapter.notifyDataSetChanged();
    }

    private void openPlaylist(Playlist playlist){
        pl.setCurrentPlaylist(playlist);
        // Start PlaylistActivity
        Intent intent = new Intent(getActivity(), PlaylistActivity.class);
        startActivity(intent);
    }

    private void showDialogDeletePlaylist(final int position){

        // The ID and name are read now, while position still matches the current list.
        idDeletedPlaylist = arrayPlaylists.get(position).ID;
        // Create dialog to confirm deleting playlist
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_remove_playlist_title);
        builder.setMessage(getActivity().getString(R.string.dialog_remove_playlist_message) + " " + arrayPlaylists.get(position).Name + "?");
        // Setup buttons
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dbManager.deletePlaylist(idDeletedPlaylist);

                // Delete playlist from ArrayList with playlists
                arrayPlaylists.remove(position);

                updateListView(); // Update listview with all playlists
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only rebinds, so a swiped-away row is drawn again; nothing is deleted.
                adapter.notifyDataSetChanged();
            }
        });
        builder.setCancelable(true);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
    }


    /**Create new menu for current fragment*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_listplaylists, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the add-playlist item is handled here; other items fall through to the default
        // handling.
        if(id == R.id.action_addplaylist){
            ShowDialogCreatePlaylist();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
        openPlaylist(arrayPlaylists.get(pos));
    }

    @Override
    public void onPopupMenuClick(View v, int pos) {

        Log.d("!!!!!", "onPopupMenuClick");

        // Kept in a field because the menu listener reads it later, when an item is chosen.
        popupPlaylistPosition = pos;

        PopupMenu popupMenu = new PopupMenu(getActivity(),  v);
        popupMenu.inflate(R.menu.menu_listplaylists_recview_item);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case (R.id.action_delete_playlist):
                        showDialogDeletePlaylist(popupPlaylistPosition);
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
