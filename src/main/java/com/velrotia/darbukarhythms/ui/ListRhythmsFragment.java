/*
 * Shows the rhythm catalogue as a grid and lets the user pick, reorder or buy rhythms. The shared
 * Player singleton holds all list order, current-rhythm and playback state. On each refresh the
 * Player rebuilds its menu order array, the adapter is given that array, and the current rhythm's
 * position in it is written back to the Player. Tapping a tile plays the chosen rhythm or offers a
 * purchase dialog, and outcomes reach the hosting activity through the listener interface. Drag
 * reordering exists only in manual sort mode, so the touch helper is rebuilt whenever the mode
 * changes, and the column count cycles through 1 to 3 and is kept in preferences.
 */
package com.velrotia.darbukarhythms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterListRhythms;
import com.velrotia.darbukarhythms.dialog.DialogSortRhythms;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;

/**
 * Serves both as the click listener of the new-rhythm button and as the adapter's item-click
 * callback, so every tap on a tile ends in onItemClick.
 */
public class ListRhythmsFragment extends Fragment implements
        View.OnClickListener, AdapterListRhythms.ItemClickCallback {

        /**
         * Holds Player.getInstance(), taken once in the constructor; every method reads and writes
         * list order, the current rhythm and play state through it.
         */
        Player pl;
        RecyclerView recView;
        AdapterListRhythms adapter;

        Button button_new_rhythm;

        Toolbar toolbar;

        /**
         * Indexed by getNextCountColsForMenuItem(): index 0 is the one-column icon, 1 two columns,
         * 2 three columns, so the menu item previews the layout the next tap switches to.
         */
        private int[] menuItemCountColsIconArray = {
                R.drawable.ic_menu_countcols_1cols_vector,
                R.drawable.ic_menu_countcols_2cols_vector,
                R.drawable.ic_menu_countcols_3cols_vector
        };

        /**
         * Current column count, from 1 to 3, mirrored in the preference key pref_countcols_int.
         */
        private int mCountCols;
        /**
         * Sort mode the current touch helper was built for; it is compared with the Player's mode
         * to decide whether the helper must be rebuilt.
         */
        private int mMenuMode;


        /**
         * Set in onAttach from the hosting activity and used for every callback to the host.
         */
        onSelectRhythmFromListRhythmsListener selectRhythmListener;


        /**
         * Replaced, not reconfigured, when the sort mode changes, because the drag directions are
         * fixed when its callback is created.
         */
        ItemTouchHelper itemTouchHelper;


        /**
         * True only around the call in onFirstSelectRhythm, so that the automatic first selection
         * does not start playback.
         */
        boolean mIsNotPlayAutomatic = false;


        /**
         * Host callbacks: a different rhythm was chosen, the rhythm already playing was tapped
         * again, or the purchase button of a locked rhythm's dialog was pressed.
         */
        public interface onSelectRhythmFromListRhythmsListener {
                public void onChangeRhythmFromListRhythmsFragment();
                public void onSelectTheSameRhythmFromListRhythmsFragment();
                public void onSelectNotPurchasedRhythm();
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                // This makes sure that the container activity has implemented
                // the callback interface. If not, it throws an exception
                if (context instanceof Activity) {
                        // When the context is not an Activity, no cast happens and the listener
                        // stays unset.
                        Activity activity = (Activity) context;
                        try {
                                selectRhythmListener = (onSelectRhythmFromListRhythmsListener) activity;
                        } catch (ClassCastException e) {
                                throw new ClassCastException(activity.toString()
                                        + " must implement onSomeEventListener");
                        }
                }



        }

        /**
         * Turning on the options menu here makes onCreateOptionsMenu run; the Player is cached
         * before any view exists.
         */
        public ListRhythmsFragment() {
                setHasOptionsMenu(true);
                pl = Player.getInstance();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

                // Inflate the layout for this fragment
                View view = inflater.inflate(R.layout.fragment_listrhythms, container, false);

                getActivity().setTitle(getResources().getString(R.string.rhythms));
                // The toolbar lives in the activity layout, not in this fragment's view, so it is
                // looked up through getActivity().
                toolbar =  (Toolbar) getActivity().findViewById(R.id.toolbar);

                recView = (RecyclerView)view.findViewById(R.id.rec_list);

                // Falls back to two columns when the preference was never saved.
                mCountCols = pl.sharedPreferences.getInt("pref_countcols_int", 2);
                mMenuMode = pl.getMenuMode();

                recView.setLayoutManager(new GridLayoutManager(getActivity(), mCountCols));
                adapter = new AdapterListRhythms(getActivity());
                recView.setAdapter(adapter);
                adapter.setItemClickCallback(this);


                // Drag support depends on the sort mode; createHelperCallback reads it from the
                // Player at this moment.
                itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                itemTouchHelper.attachToRecyclerView(recView);



                button_new_rhythm = (Button)view.findViewById(R.id.button_new_rhythm);
                button_new_rhythm.setOnClickListener(this);
                // Without the constructor the button stays clickable but is dimmed to half
                // opacity, so a tap still reaches onClick and opens the purchase prompt there.
                if (pl.getIsAvialableConstructor()) {
                        button_new_rhythm.setClickable(true);
                        button_new_rhythm.setAlpha(1);
                } else {
                        button_new_rhythm.setClickable(true);
                        button_new_rhythm.setAlpha(0.5f);
                }

                return view;

        }

        @Override
        public void onClick(final View view) {
                switch (view.getId()) {
                        case R.id.button_new_rhythm:
                                // Opens the constructor screen when it is available; otherwise
                                // shows a dialog whose positive button switches the host, cast to
                                // MainActivity, to its purchase screen.
                                if (pl.getIsAvialableConstructor()) {
                                        Intent intent = new Intent(view.getContext(), ConstructorSlideActivity.class);
                                        startActivity(intent);
                                }
                                else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage(getResources().getString(R.string.constructor_can_buy));
                                        builder.setTitle(getResources().getString(R.string.constructor_title));
                                        builder.setPositiveButton(getResources().getString(R.string.purchase),
                                                new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        ((MainActivity)getContext()).openPurchaseFragment();
                                                }
                                        });
                                        builder.setNegativeButton(getResources().getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                }
                                        });

                                        Dialog dialog = builder.create();
                                        dialog.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
                                        dialog.setCancelable(true);
                                        dialog.show();
                                }
                                break;
                }
        }


        /**
         * Builds the drag callback for the current sort mode: all four directions in manual mode,
         * none otherwise, and no swiping since the swipe flags are 0. Because the flags are
         * captured at construction, callers replace the whole ItemTouchHelper when the mode
         * changes.
         */
        private ItemTouchHelper.Callback createHelperCallback() {


                Log.d("!!!!!!!","pl.getMenuMode() == Data.MENU_MODE_BYMYSELF " + String.valueOf(pl.getMenuMode() == Data.MENU_MODE_BYMYSELF));
                int dragFlags;
                // Перетаскивание разрешено только в режиме ручной сортировки
                if (pl.getMenuMode() == Data.MENU_MODE_BYMYSELF)
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                else
                        dragFlags = 0;


                ItemTouchHelper.Callback callback =
                        new ItemTouchHelper.SimpleCallback(dragFlags, 0) {
                                @Override
                                public boolean onMove(RecyclerView recyclerView,
                                                      RecyclerView.ViewHolder viewHolder,
                                                      RecyclerView.ViewHolder target) {

                                        // Called for each slot the dragged tile crosses; returning
                                        // true tells the helper the move was applied so dragging
                                        // continues from the new slot.
                                        moveItem(viewHolder.getAdapterPosition(),
                                                target.getAdapterPosition());
                                        return true;
                                }

                                @Override
                                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                                        // Проматывание нам не нужно
                                }

                        };
                return callback;
        }


        /**
         * Applies a drag to the adapter view and to the Player's order array, then re-finds the
         * current rhythm's position since it may have shifted. The Player method receives
         * neighbouring positions only: a move from 1 to 4 calls (1,2), (2,3), (3,4), and a move
         * from 4 to 1 calls (4,3), (3,2), (2,1).
         */
        private void moveItem(int oldPos, int newPos) {
                Log.d("!!!", String.format("drag item position changed from %d to %d", oldPos, newPos));

                adapter.notifyItemMoved(oldPos, newPos);
                if (Math.abs(newPos - oldPos) > 1) {
                        // Перетаскивание более чем на 1 позицию - смещаем пошагово методом changeMenuRhythmsArrayPosition()
                        if (newPos > oldPos) {
                                while (oldPos < newPos) {
                                        pl.changeMenuRhythmsArrayPosition(oldPos,oldPos+1);
                                        oldPos++;
                                }
                        } else if (newPos < oldPos) {
                                while (oldPos > newPos) {
                                        pl.changeMenuRhythmsArrayPosition(oldPos,oldPos-1);
                                        oldPos--;
                                }
                        }

                } else {
                        pl.changeMenuRhythmsArrayPosition(oldPos, newPos);
                }

                checkCurrentPositionRhythmInMenu();
        }



        /**
         * Linear search of the menu order for the current rhythm's Index; when it is not found,
         * CurrentPositionRhythmInMenu keeps its previous value. Requires a current rhythm, unlike
         * findCurrentRhythmInRecView.
         */
        private void checkCurrentPositionRhythmInMenu() {

                int index = pl.getCurrentRhythm().Index;

                for (int i=0; i < pl.getMenuRhythmsArray().length; i++) {
                        if (pl.getMenuRhythmsArray()[i] == index) {
                                pl.CurrentPositionRhythmInMenu = i;
                                break;
                        }
                }

        }

        /**
         * Rebuilds the helper unconditionally, unlike the dialog and onResume paths; detaching the
         * old helper with null first keeps two helpers from handling the same list.
         */
        public void changeMenuMode() {

                mMenuMode = pl.getMenuMode();
                itemTouchHelper.attachToRecyclerView(null);
                itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                itemTouchHelper.attachToRecyclerView(recView);

                refreshData();
        }


        /**
         * On dismiss, the helper is rebuilt only if the dialog changed the Player's sort mode, and
         * entering manual mode shows a hint toast; the list is refreshed either way because the
         * order may differ.
         */
        public void openDialogSortRhythms() {
                DialogSortRhythms fragment = DialogSortRhythms.newInstance();
                fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                                Log.d("!!!!!","onDismiss");
                                if (mMenuMode != pl.getMenuMode()) {
                                        mMenuMode = pl.getMenuMode();
                                        itemTouchHelper.attachToRecyclerView(null);
                                        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                                        itemTouchHelper.attachToRecyclerView(recView);

                                        if (pl.getMenuMode() == Data.MENU_MODE_BYMYSELF)
                                                Toast.makeText(getActivity(),
                                                        getResources().getString(R.string.sort_bymyself_description),
                                                        Toast.LENGTH_LONG).show();
                                }

                                refreshData();
                        }
                });

                fragment.show(getActivity().getFragmentManager(), "sortrhythmsdialog");
        }




        /**
         * Returns the current rhythm's place in the menu order, or 0 when there is no current
         * rhythm or it is not listed.
         */
        int findCurrentRhythmInRecView() {
                int index = 0;
                if (pl.getCurrentRhythm() != null) {
                        int idCurrentRhythm = pl.getCurrentRhythm().Index;
                        for (int i=0; i<pl.getMenuRhythmsArray().length; i++) {
                                if (pl.getMenuRhythmsArray()[i] == idCurrentRhythm) {
                                        index = i;
                                        break;
                                }
                        }
                }
                return index;
        }



        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
                inflater.inflate(R.menu.menu_listrhythms, menu);
                // The second item of the inflated menu gets the icon for the column count the next
                // tap will choose.
                menu.getItem(1).setIcon(menuItemCountColsIconArray[getNextCountColsForMenuItem()]);
                super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Handle item selection
                switch (item.getItemId()) {
                        case R.id.action_countcols:
                                // Cycles 1, 2, 3, back to 1; a new layout manager and a re-set
                                // adapter make the grid lay out again with the new span count, and
                                // commit() saves the choice synchronously.
                                mCountCols++;
                                if (mCountCols == 4)
                                        mCountCols = 1;
                                recView.setLayoutManager(new GridLayoutManager(getActivity(), mCountCols));
                                recView.setAdapter(adapter);
                                item.setIcon(menuItemCountColsIconArray[getNextCountColsForMenuItem()]);
                                SharedPreferences.Editor ed = pl.sharedPreferences.edit();
                                ed.putInt("pref_countcols_int", mCountCols);
                                ed.commit();
                                return true;
                        case R.id.action_sortlistrhythms:
                                openDialogSortRhythms();
                                return true;
                        default:
                                return super.onOptionsItemSelected(item);
                }
        }

        /**
         * Selects by position through the same path as a tap; the null view is accepted because
         * onItemClick never reads it.
         */
        private void selectItem(int position) {
                ListRhythmsFragment.this.onItemClick(null,position);
        }


        @Override
        public void onResume() {
                super.onResume();

                Log.d("!!!","onResume MainActivity2");

                // Picks up changes made while the fragment was not resumed: the column count from
                // preferences and the sort mode from the Player, followed by a refresh.
                int countcols = pl.sharedPreferences.getInt("pref_countcols_int", 2);
                Log.d("!!!","countcols = " + String.valueOf(countcols));
                if (mCountCols != countcols) {
                        mCountCols = countcols;
                        recView.setLayoutManager(new GridLayoutManager(getActivity(), mCountCols));
                        recView.setAdapter(adapter);
                }


                if (mMenuMode != pl.getMenuMode()) {
                        mMenuMode = pl.getMenuMode();
                        itemTouchHelper.attachToRecyclerView(null);
                        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                        itemTouchHelper.attachToRecyclerView(recView);
                }

                refreshData();

        }

        /**
         * The current position is taken from the regenerated array, so it refers to the order
         * shown after this refresh.
         */
        public void refreshData() {

                // The adapter is null before onCreateView; regenerating the order before handing
                // it over keeps adapter positions and the Player's array in step.
                if (adapter != null) {
                        pl.regenerateMenuRhytmsArray();
                        adapter.setListData(pl.getMenuRhythmsArray());
                        adapter.notifyDataSetChanged();
                }

                // Runs even without an adapter, since the position search uses only the Player.
                int index = findCurrentRhythmInRecView();
                pl.CurrentPositionRhythmInMenu = index;
                Log.d("CurrentPosition", "CurrentPositionRhythmInMenu = "+ String.valueOf(pl.CurrentPositionRhythmInMenu) );
                Log.d("!!!","index = " + String.valueOf(index));

                // Scrolls to the current rhythm only while playing and once the list view exists.
                if (pl.IsPlay  && (recView != null))
                        recView.smoothScrollToPosition(index);

        }


        /**
         * position indexes the Player's menu order array, which maps it to a rhythm Index. A
         * locked rhythm opens the purchase dialog; tapping the rhythm already playing only
         * notifies the host; any other rhythm becomes current, is flagged to start from its first
         * beat, starts playback if stopped and not suppressed, and triggers a refresh. The change
         * callback fires in both available cases.
         */
        @Override
        public void onItemClick(View itemView, int position) {
                if (pl.isAvailableRhythm(pl.getMenuRhythmsArray()[position])) {
                        if ((pl.IsPlay) &&
                                (pl.getCurrentRhythm() != null) &&
                                (pl.getCurrentRhythm().Index == pl.getMenuRhythmsArray()[position])) {
                                selectRhythmListener.onSelectTheSameRhythmFromListRhythmsFragment();
                        }
                        else {
                                pl.CurrentPositionRhythmInMenu = position;
                                pl.mIsStartNewRhythmFromStartBeat = true;
                                pl.setCurrentRhythm(pl.getRhythm(pl.getMenuRhythmsArray()[position])); // Только, если выбран другой ритм !!
                                // mIsNotPlayAutomatic is true only during onFirstSelectRhythm, so
                                // that path selects without playing.
                                if ( (pl.IsPlay == false) && (mIsNotPlayAutomatic == false)) {
                                        pl.IsPlay = true;
                                        pl.play();
                                }
                                refreshData();
                        }

                        selectRhythmListener.onChangeRhythmFromListRhythmsFragment();
                }
                else {
                        showDialogBuyRhythms();
                }
        }

        /**
         * Maps the current count to the icon index of the next count: 1 gives 1 (two columns), 2
         * gives 2 (three columns), 3 gives 0 (one column).
         */
        public int getNextCountColsForMenuItem() {
                int i = mCountCols;
                if (mCountCols == 3) i = 0;
                return i;
        }




        public  void updateRecyclerView() {
                adapter.notifyDataSetChanged();
        }

        /**
         * Runs only when nothing usable is current, meaning a null rhythm or pattern number -1,
         * and selects the first available rhythm with autoplay suppressed; the value from
         * findFirstAvailableRhythm is used as a menu position.
         */
        public void onFirstSelectRhythm() {
                if ((pl.getCurrentRhythm() == null) || (pl.getCurrentRhythm().getCurrentPatternNumber() == -1)) {
                        mIsNotPlayAutomatic = true;
                        selectItem(pl.findFirstAvailableRhythm());
                        mIsNotPlayAutomatic = false;
                }
        }

        /**
         * Scrolls to the position stored in the Player, which onItemClick and refreshData keep up
         * to date.
         */
        public void onChangeRhythm() {
                updateRecyclerView();
                recView.smoothScrollToPosition(pl.CurrentPositionRhythmInMenu);
        }




        /**
         * Asks the Player's purchase service for a buy intent and launches it, with the result
         * returned to the activity under request code 1001. The product id suballfeatures is
         * requested as a subscription with type subs, any other id as a one-time item with type
         * inapp; nothing happens while the service is null.
         */
        public void purchase(String productId) {
                if (pl.mPurchaseService != null ) {
                        Bundle buyIntentBundle = null;
                        PendingIntent pendingIntent = null;

                        if ("suballfeatures".equals(productId)) { // Если подписка
                                try {
                                        buyIntentBundle = pl.mPurchaseService.getBuyIntent(
                                                3,
                                                getActivity().getPackageName(),
                                                productId,
                                                "subs",
                                                "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ"
                                        );
                                } catch (RemoteException e) {
                                }

                                pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                try {
                                        getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                                                1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                                                Integer.valueOf(0));
                                } catch (IntentSender.SendIntentException e) {
                                }
                        }

                        else {
                                try {
                                        buyIntentBundle = pl.mPurchaseService.getBuyIntent(
                                                3,
                                                getActivity().getPackageName(),
                                                productId,
                                                "inapp",
                                                "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ"
                                        );
                                } catch (RemoteException e) {
                                }

                                pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                try {
                                        getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                                                1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                                                Integer.valueOf(0));
                                } catch (IntentSender.SendIntentException e) {
                                }
                        }
                }
        }


        /**
         * The positive button leaves navigation to the host through onSelectNotPurchasedRhythm,
         * and cancel only closes the dialog.
         */
        void showDialogBuyRhythms() {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.purchase_rhythms_name);
                builder.setMessage(R.string.rhythm_no_purchase);

                builder.setPositiveButton(R.string.purchase, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                selectRhythmListener.onSelectNotPurchasedRhythm();
                        }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                        }
                });
                AlertDialog dialog = builder.create();

                // Window animation and background are set after create(), when the window exists,
                // and before show().
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);

                dialog.show();
        }




}
