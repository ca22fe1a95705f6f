/*
 * Shows the presets of the player's current playlist in a list and lets the user reorder them by
 * dragging, delete them, change their BPM and beat counts, add rhythms, and edit or play them
 * through a RhythmFragment held in a sliding-up panel. Most shared state lives in the Player
 * singleton: the preset list, the checked position, and the IsPlay and IsFrom… flags. The activity
 * mirrors each change into the adapter and the database. onCreate first gets the playlist, loads
 * its presets into the player, builds the adapter and then adds the fragment; once the fragment
 * reports its view is ready, the first row is selected. Collapsing the panel writes the rhythm
 * edited in the fragment back into the selected preset, and most editing actions are refused while
 * a playlist is playing.
 */
package com.velrotia.darbukarhythms.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterPlaylistList;
import com.velrotia.darbukarhythms.dialog.DialogAddRhythmToPlaylist;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Preset;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Implements the callbacks through which row taps from the adapter, the add-rhythm dialog and the
 * RhythmFragment's play and panel requests reach this activity.
 */
public class PlaylistActivity extends AppCompatActivity
        implements
        AdapterPlaylistList.ItemClickCallback,
        DialogAddRhythmToPlaylist.MyDialogInterface,
        RhythmFragment.RhythmFragmentLoadCallback,
        RhythmFragment.onPlayPlaylistFromRhythmFragmentListener,
        RhythmFragment.onSetSlidingPanelStateListener {
    /**
     * Kept so updateUI can enable or disable adding while playing; it stays null until
     * onCreateOptionsMenu has run.
     */
    private MenuItem menuItemAddRhythmdToPlaylist;
    AdapterPlaylistList adapter;
    FrameLayout frameLayoutMainContent;
    Toast mToast;
    /**
     * Taken from the player, or reloaded from the database by saved ID; its ID keys preset
     * loading, deletion and the add dialog.
     */
    Playlist currentPlaylist;
    Player pl;
    RecyclerView recyclerView;
    SlidingUpPanelLayout mSlidingPanelLayout;
    public static final String TAG_CURRENTPLAYLIST = "TAG_CURRENTPLAYLIST";
    boolean mIsAddingRhythmToPlaylist = false;
    /**
     * Row index that the open dialog or popup menu acts on, -1 until a row is chosen. The dialog
     * buttons read this field rather than the position they were opened with.
     */
    int currentItemForChange = -1;
    /**
     * While true, selectItem does not notify the fragment; it is set only around the initial
     * selectItem(0).
     */
    public boolean IsFirstSelectItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
        }
        // Makes the hardware volume keys change the music stream that playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.pl = Player.getInstance();
        // The player singleton can be empty after the activity is recreated; it is re-initialised
        // with this activity's private preferences, and the playlist is reloaded from the ID saved
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (pl.isNull()) {
                pl.init(getApplicationContext(), getPreferences(Activity.MODE_PRIVATE));
                restorePlaylist(savedInstanceState);
            }
        }
        // Notifications are pointed back at this activity; IsFromPlaylist is cleared again in
        // onDestroy.
        pl.changeNoificationActivity(getClass());
        pl.IsFromPlaylist = true;
        pl.setPlaylistActivity(this);
        currentPlaylist = pl.getCurrentPlaylist();
        // Fallback when the player holds no playlist; it reads the playlist ID from
        // savedInstanceState.
        if (currentPlaylist == null){
            restorePlaylist(savedInstanceState);
        }
        pl.RepeatPlaylist = currentPlaylist.Repeat;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Presets are loaded into the player before the adapter is built, and the adapter is
        // handed the player's preset list.
        pl.loadPlaylistPresets(currentPlaylist.ID);
        adapter = new AdapterPlaylistList(this, pl.getPlaylistPresets());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
        // The callback allows dragging up and down to reorder; it is created with zero swipe
        // directions.
        ItemTouchHelper touchHelper = new ItemTouchHelper(createHelperCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        setTitle(currentPlaylist.Name);

        mSlidingPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        mSlidingPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                                                      @Override
                                                      public void onPanelSlide(View panel, float slideOffset) {
                                                          Log.i("!!!", "onPanelSlide, offset " + slideOffset);
                                                          // Forwards the slide offset to the RhythmFragment in
                                                          // the sliding panel's frame.
                                                          RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
                                                          fragment.onPanelSlide(slideOffset);
                                                      }

                                                      @Override
                                                      public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                                                          Log.i("!!!", "onPanelStateChanged " + newState);
                                                          // On collapse, the rhythm as edited in the fragment
                                                          // becomes a new preset. It keeps the current
                                                          // playlist preset's ID and beat count so that the
                                                          // same database row is updated and the
                                                          // playlist-specific beat count survives. It then
                                                          // replaces the current playlist preset, refreshes
                                                          // the list and stops any playback.
                                                          if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                                              Preset preset = pl.createPresetFromCurrentRhythmForPlaylist();
                                                              preset.ID = pl.getCurrentPlaylistPreset().ID;
                                                              preset.CountBeatsForPlaylist = pl.getCurrentPlaylistPreset().CountBeatsForPlaylist;
                                                              pl.getDBManager().updatePreset(preset);
                                                              pl.IsFromRhythmPlaylistActivity = false;
                                                              pl.setCurrentPlaylistPreset(preset);
                                                              adapter.notifyDataSetChanged();
                                                              if (pl.IsPlay) {
                                                                  pl.stop();
                                                              }
                                                          }
                                                          // For every state change, the fragment is told and
                                                          // both the fragment's UI and this activity's UI are
                                                          // refreshed.
                                                          RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
                                                          fragment.onPanelStateChanged(previousState, newState);
                                                          fragment.updateUI();
                                                          updateUI();
                                                      }
                                                  }

        );
        // Tapping the faded area collapses the panel, which runs the save-on-collapse path above.
        mSlidingPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        frameLayoutMainContent = (FrameLayout) findViewById(R.id.frameLayoutMainContent);

        // The fragment is created in playlist mode; it calls onFinishCreateViewRhythmFragment once
        // its view exists.
        Fragment rhythmFragment = new RhythmFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_RHYTHMFRAGMENT_MODE", Data.RHYTHMFRAGMENT_MODE_PLAYLIST);
        rhythmFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_sliding, rhythmFragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savePlaylist(savedInstanceState);
    }

    /**
     * Only the playlist ID is saved; restorePlaylist reloads the full playlist from the database
     * and hands it to the player.
     */
    private void savePlaylist(Bundle instanceState) {
        instanceState.putLong(TAG_CURRENTPLAYLIST, currentPlaylist.ID);
    }

    private void restorePlaylist(Bundle savedIntstanceState) {
        // Bundle.getLong returns 0 when the key is absent.
        long playlistID = savedIntstanceState.getLong(TAG_CURRENTPLAYLIST);
        currentPlaylist = pl.getDBManager().getPlaylist(playlistID);
        pl.setCurrentPlaylist(currentPlaylist);
    }

    //Обработчик свайпа
    private ItemTouchHelper.Callback createHelperCallback() {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            //обработчик перемещения
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returns true in both branches. While playing, only a toast is shown and neither
                // the list nor the database is changed.
                if (!pl.IsPlay) {
                    moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                } else {
                    showAToast(getResources().getString(R.string.cannoteditwhileplayingplaylist));
                }
                return true;
            }

            //обработчик смахивания
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                deleteItem(viewHolder.getAdapterPosition());
            }
        };
    }

    //показывает Toast
    public void showAToast(String textToast) {
        // Cancels the previous toast so that quick repeated messages replace one another instead
        // of queueing.
        if (mToast != null) {//скрывает предыдущий toast
            mToast.cancel();
        }
        mToast = Toast.makeText(this, textToast, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onItemClick(View view, int position) {
        selectItem(position);
    }

    @Override
    public void onBPMClick(View view, final int position) {
        // The picker is bounded by Data.BPMMIN..BPMMAX, does not wrap, and starts at the row's
        // current BPM. OK writes the value into the player's preset, saves it through
        // UpdatePresetInDB and rebinds just that row.
        if (!pl.IsPlay) {
            currentItemForChange = position;
            RelativeLayout rl = new RelativeLayout(PlaylistActivity.this);
            final NumberPicker aNumberPicker = new NumberPicker(PlaylistActivity.this);
            aNumberPicker.setWrapSelectorWheel(false);
            aNumberPicker.setMaxValue(Data.BPMMAX);
            aNumberPicker.setMinValue(Data.BPMMIN);
            aNumberPicker.setValue(pl.getPlaylistPresets().get(currentItemForChange).BPM);
            // The container gets fixed 50x50 layout params, and the picker inside it is centred
            // horizontally at its own size.
            RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(50,
                    50);
            RelativeLayout.LayoutParams numPicerParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            numPicerParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.setLayoutParams(numPicerParams);
            rl.addView(aNumberPicker, numPicerParams1);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PlaylistActivity.this, R.style.MyAlertDialogStyle);
            builder.setTitle(getResources().getString(R.string.playlist_bpm));
            builder.setView(rl);
            // Not cancelable, so only OK or Cancel closes the dialog.
            builder.setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("!!!!!", "New Quantity Value : " + aNumberPicker.getValue());
                            pl.getPlaylistPresets().get(currentItemForChange).BPM = aNumberPicker.getValue();
                            UpdatePresetInDB();
                            adapter.notifyItemChanged(currentItemForChange);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            showAToast(getResources().getString(R.string.cannoteditwhileplayingplaylist));
        }
    }

    @Override
    public void onCountBeatsClick(View view, final int position) {
        // Same dialog as onBPMClick, but it edits the row's playlist beat count within
        // Data.COUNTBEATSMIN..COUNTBEATSMAX.
        if (!pl.IsPlay) {
            currentItemForChange = position;
            RelativeLayout rl = new RelativeLayout(PlaylistActivity.this);
            final NumberPicker aNumberPicker = new NumberPicker(PlaylistActivity.this);
            aNumberPicker.setWrapSelectorWheel(false);
            aNumberPicker.setMaxValue(Data.COUNTBEATSMAX);
            aNumberPicker.setMinValue(Data.COUNTBEATSMIN);
            aNumberPicker.setValue(pl.getPlaylistPresets().get(currentItemForChange).CountBeatsForPlaylist);
            RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(50,
                    50);
            RelativeLayout.LayoutParams numPicerParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            numPicerParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.setLayoutParams(numPicerParams);
            rl.addView(aNumberPicker, numPicerParams1);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PlaylistActivity.this, R.style.MyAlertDialogStyle);
            builder.setTitle(getResources().getString(R.string.playlist_beats));
            builder.setView(rl);
            builder.setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("!!!!!", "New Quantity Value : " + aNumberPicker.getValue());
                            pl.getPlaylistPresets().get(currentItemForChange).CountBeatsForPlaylist = aNumberPicker.getValue();
                            UpdatePresetInDB();
                            adapter.notifyItemChanged(currentItemForChange);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            showAToast(getResources().getString(R.string.cannoteditwhileplayingplaylist));
        }
    }

    @Override
    public void onPopupMenuClick(View itemView, int position) {
        if (!pl.IsPlay) {
            currentItemForChange = position;// needed when using the popup menu
            // The popup offers delete or edit for the stored row; returning false from the
            // listener reports the click as unhandled.
            PopupMenu fileListViewPopup = new PopupMenu(PlaylistActivity.this, itemView);
            fileListViewPopup.inflate(R.menu.menu_playlist_recview_item);
            fileListViewPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete_rhythmfromplaylist:
                            deleteItem(currentItemForChange);
                            break;
                        case R.id.action_edit_rhythmfromplaylist:
                            editRhythmFromPlaylist();
                            break;
                    }
                    return false;
                }
            });
            fileListViewPopup.show();
        } else {
            showAToast(getResources().getString(R.string.cannoteditwhileplayingplaylist));
        }
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel, which saves the edited rhythm; only
        // a collapsed or hidden panel lets the activity close.
        if (mSlidingPanelLayout != null &&
                (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The player reorders the stored positions, then the in-memory list is changed by removing at
     * the old index and inserting at the new one. The checked index follows the moved row, or
     * takes the old index if the target was checked. For a one-step move such as 3 to 2 with row 2
     * checked, the rows swap and the checked index becomes 3.
     */
    private void moveItem(int oldPosition, int newPosition) {
        Log.d("!!!", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
        pl.changePositionPresetsFromPlaylist(oldPosition, newPosition);
        // The preset is read before its removal so it can be reinserted at the new index.
        Preset preset = pl.getPlaylistPresets().get(oldPosition);
        pl.deletePlaylistPreset(oldPosition);
        pl.addPlaylistPreset(newPosition, preset);
        adapter.notifyItemMoved(oldPosition, newPosition);
        Log.d("!!!", " pl.mCurrentCheckedPositionInPlaylist = " + pl.mCurrentCheckedPositionInPlaylist + " oldPosition = " + oldPosition + " newPosition = " + newPosition);
        if (oldPosition == pl.mCurrentCheckedPositionInPlaylist) {
            pl.mCurrentCheckedPositionInPlaylist = newPosition;
        } else if (newPosition == pl.mCurrentCheckedPositionInPlaylist) {
            pl.mCurrentCheckedPositionInPlaylist = oldPosition;
        }
        // Both rows are rebound so the checked highlight is redrawn at the right place.
        adapter.notifyItemChanged(oldPosition);
        adapter.notifyItemChanged(newPosition);
    }

    //удаляет элемент из адаптера и БД
    private void deleteItem(int position) {
        // The ID is captured before removal; the database delete needs it together with the
        // playlist ID and the old position.
        int presetID = pl.getPlaylistPresets().get(position).ID;
        pl.deletePlaylistPreset(position);
        adapter.notifyItemRemoved(position);
        pl.getDBManager().deletePresetFromPlaylist(presetID, currentPlaylist.ID, position);
        //если удаляем текущий элемент
        if (pl.mCurrentCheckedPositionInPlaylist == position) {
            // Example: with three rows and the checked last row 2 deleted, the size becomes 2,
            // which equals the index, so row 1 is selected. Deleting checked row 0 reselects index
            // 0, now the former row 1. Nothing is selected when the list becomes empty.
            if (pl.getPlaylistPresets().size() > 0) {
                if (pl.getPlaylistPresets().size() == pl.mCurrentCheckedPositionInPlaylist) {
                    selectItem(pl.mCurrentCheckedPositionInPlaylist - 1); //если удаляем последний элемент
                } else {
                    selectItem(pl.mCurrentCheckedPositionInPlaylist); //если удаляем не последний элемент
                }
            }
        } else if (pl.mCurrentCheckedPositionInPlaylist > position) {
            // A row above the checked one is gone, so the checked entry moved up one.
            pl.mCurrentCheckedPositionInPlaylist--;
        }
        // Hides the panel if the list is now empty.
        updateUI();
    }

    void updatePlaylistDB() {
        pl.getDBManager().updatePlaylist(currentPlaylist);
    }

    @Override
    public void onClickEvent() {
        Log.d("!!!", "onClickEvent");
        ReloadListViewAfterAdd();
        updateUI();
    }

    void ReloadListViewAfterAdd() {
        // Assumes the newly added rhythm ends up last in the reloaded list.
        loadPlaylistPresets();
        if (pl.getPlaylistPresets().size() > 0) {
            selectItem(pl.getPlaylistPresets().size() - 1); //выбирает последний, только что добавленный ритм
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("!!!", "PlaylistActivityFragment onResume");
        // Points notifications at this activity again when it returns to the foreground.
        pl.changeNoificationActivity(getClass());
    }

    public void loadPlaylistPresets() {
        Log.d("!!!", "Здесь обновляем listview. PlaylistActivityFragment.LoadListView() ");
        // Reloads from the database into the player first, then hands the refreshed list to the
        // adapter.
        pl.loadPlaylistPresets(currentPlaylist.ID);
        adapter.setItems(pl.getPlaylistPresets());
    }

    public void editRhythmFromPlaylist() {
        // Loads the row's rhythm into the fragment, marks the edit as coming from the playlist and
        // expands the panel; collapsing it later saves the changes.
        selectItem(currentItemForChange);
        pl.IsFromRhythmPlaylistActivity = true;
        mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void UpdatePresetInDB() {
        // Writes only the beat count and BPM of the row at currentItemForChange.
        Preset preset = pl.getPlaylistPresets().get(currentItemForChange);
        pl.getDBManager().updatePresetInPlaylist(preset.ID, preset.CountBeatsForPlaylist, preset.BPM);
    }

    //region :::::::::::menu:::::::::::::::

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        // The add item is taken as the first item of the inflated menu.
        menuItemAddRhythmdToPlaylist = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_addrhythmtoplaylist) {
            // Adding opens the dialog with the current playlist's ID, and only when nothing is
            // playing.
            if (!pl.IsPlay) {
                mIsAddingRhythmToPlaylist = true;
                DialogAddRhythmToPlaylist.newInstance(this, currentPlaylist.ID)
                        .show(getFragmentManager(), null);
            } else {
                showAToast(getResources().getString(R.string.cannoteditwhileplayingplaylist));
            }
        } else {
            // Other items, such as the up arrow, go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    //endregion :::::::::::menu:::::::::::::::::

    public void updateUIAfterFinishPlaylist() {
        // Reselects the checked row, which reloads its rhythm into the player. It also re-enables
        // panel dragging, which onPlayPausePlaylist turned off when playback started.
        selectItem(pl.mCurrentCheckedPositionInPlaylist);
        mSlidingPanelLayout.setTouchEnabled(true);
    }

    public void updateUI() {
        int paddingBottom = 0;
        // An empty playlist hides the panel and drops the bottom padding. Otherwise the content is
        // padded by maincontentpaddingbottom so the collapsed panel has room below the list.
        if (pl.getPlaylistPresets().size() == 0) {
            mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            paddingBottom = (int) getResources().getDimension(R.dimen.maincontentpaddingbottom);
        }
        frameLayoutMainContent.setPadding(0, 0, 0, paddingBottom);

        // Adding rhythms is disabled while playing.
        boolean isEnable = !pl.IsPlay; //если не играет то =TRUE
        if (menuItemAddRhythmdToPlaylist != null) //меню может быть ещё не создано
            menuItemAddRhythmdToPlaylist.setEnabled(isEnable);
    }

    /**
     * Used while the player is advancing through the playlist. It moves the highlight and scrolls
     * like selectItem does, but it does not set the player's rhythm or position; it only tells the
     * fragment that the rhythm changed.
     */
    public void selectItemFromPlayerService(int position) {
        adapter.notifyItemChanged(pl.mCurrentCheckedPositionInPlaylist);
        pl.mCurrentCheckedPositionInPlaylist = position;
        adapter.notifyItemChanged(pl.mCurrentCheckedPositionInPlaylist);
        recyclerView.scrollToPosition(pl.mCurrentCheckedPositionInPlaylist);
        RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
        fragment.onChangeRhythmFromPlaylist();
    }

    /**
     * Moves the checked highlight, scrolls to the row and loads its preset as the player's current
     * rhythm. During playback the player also jumps to that row. The fragment is told unless this
     * is the first selection.
     */
    public void selectItem(int position) {
        // A hidden panel, as after the list was empty, is brought back as collapsed once a row is
        // selected.
        if (mSlidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // The old row is rebound before the index changes and the new row after it, so both
        // highlights update.
        adapter.notifyItemChanged(pl.mCurrentCheckedPositionInPlaylist);
        pl.mCurrentCheckedPositionInPlaylist = position;
        adapter.notifyItemChanged(pl.mCurrentCheckedPositionInPlaylist);
        recyclerView.scrollToPosition(pl.mCurrentCheckedPositionInPlaylist);
        pl.setCurrentRhythm(pl.createRhythmFromPreset(pl.getPlaylistPresets().get(position)));
        if (pl.IsPlay) {
            pl.setCurrentRhythmInPlaylist(pl.mCurrentCheckedPositionInPlaylist);
        }
        if (!IsFirstSelectItem) {
            RhythmFragment fragment = (RhythmFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
            fragment.onChangeRhythm();
        }
    }

    @Override
    public void onDestroy() {
        // The playlist flag is cleared first. A rhythm that is in the constructor is left
        // untouched; otherwise, if a pattern was deleted for the playlist, the pattern number is
        // reset to 0 and the flag is cleared.
        pl.IsFromPlaylist = false;
        if (pl.getCurrentRhythm().inConstructor) {
            super.onDestroy();
            return;
        } else if (pl.mIsDeletedRhythmPatternForPlaylist) {
            pl.getCurrentRhythm().setCurrentPatternNumberByDefault(0);
            pl.mIsDeletedRhythmPatternForPlaylist = false;
        }
        super.onDestroy();
    }

    private void updateRecyclerView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishCreateViewRhythmFragment() { //после activity.rhythmfragment.oncreate
        // The first row is selected with fragment notification suppressed, because the fragment
        // has only just been created.
        if (pl.getPlaylistPresets().size() > 0) { //чтобы при пустом плейлисте не вылетало
            IsFirstSelectItem = true;
            selectItem(0);
            IsFirstSelectItem = false;
        } else {
            mSlidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public void onPlayPausePlaylist() {
        // Toggles playback. Stopping re-enables panel dragging. Starting sets IsPlay, registers
        // this activity with the player, plays from the checked row and locks the panel so it
        // cannot be dragged during playback.
        if (pl.IsPlay) {
            pl.stop();
            mSlidingPanelLayout.setTouchEnabled(true);
        } else {
            pl.IsPlay = true;
            pl.setPlaylistActivity(this);
            pl.playPlaylist(pl.getPlaylistPresets(), pl.mCurrentCheckedPositionInPlaylist);
            mSlidingPanelLayout.setTouchEnabled(false);
        }
    }

    @Override
    public void setPanelSlideState(SlidingUpPanelLayout.PanelState panelState) {
        mSlidingPanelLayout.setPanelState(panelState);
    }

    @Override
    public void setPanelSlideTouchEnabled(boolean enabled) {
        mSlidingPanelLayout.setTouchEnabled(enabled);
    }
}
