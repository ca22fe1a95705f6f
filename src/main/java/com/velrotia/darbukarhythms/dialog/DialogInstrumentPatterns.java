/*
 * Lets the user choose, add and delete the note patterns of one instrument in the player's current
 * rhythm. onCreateDialog lists the instrument's patterns. Tapping a row switches the player to
 * that pattern at once and recalculates playback, and Cancel goes back to the pattern that was
 * active when the dialog opened. The New button calls onNotesEdit, which opens a second dialog for
 * that instrument; its note buttons route through onClick into onInstrumentNotesEdit, which
 * rewrites one cell of the shared Notes string at mCurrentCursor. Confirming that editor runs
 * onInstrumentAllNotesEdit, which stores Notes as a user pattern when it is unique and rebuilds
 * the list.
 */
package com.velrotia.darbukarhythms.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.adapter.AdapterInstrumentPatterns;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Constructor;
import com.velrotia.darbukarhythms.player.Instrument;
import com.velrotia.darbukarhythms.player.Pattern;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

import java.util.ArrayList;

/**
 * Dialog fragment that is also the click listener for every note, arrow and delete control in the
 * note editor dialogs it opens, so one onClick switches on the view id for all instruments.
 */
public class DialogInstrumentPatterns extends DialogFragment implements View.OnClickListener {

    /**
     * List of the instrument's patterns. Each create or delete replaces its adapter and item-click
     * listener, so the listener always notifies the adapter that is on screen.
     */
    ListView  listViewInstrumentPatterns;
    /**
     * Instrument index, read from the "instrument_number" argument, or 1 when there are no
     * arguments. It picks the instrument inside the rhythm, the editor layout in onNotesEdit and
     * the rule used to count cells.
     */
    int       instrumentNumber;
    /**
     * Pattern index that was active when the dialog opened, from the "current_pattern" argument (1
     * when there are no arguments). Cancel restores it, and a successful delete resets it to 0.
     */
    int       currentPattern;
    /**
     * Position of the most recently tapped row; it starts equal to currentPattern. Delete removes
     * the pattern at this position, and Cancel compares it with currentPattern to decide whether
     * to revert.
     */
    int       nextPattern;

    int       currentPosition;
    //  Для конструктора
    Constructor   constructor;
    /**
     * The constructor is a pattern store helper created for each dialog with the player's database
     * manager, and currentRhythm is the player's rhythm captured at creation time. Because the
     * constructor's newRhythm is pointed at this same object, the uniqueness checks, creation,
     * deletion and user-pattern queries all work on the rhythm the player plays.
     */
    Rhythm        currentRhythm;

    /**
     * Note string being edited, one character per cell, with '-' marking a pause. onNotesEdit
     * resets it, each press in onInstrumentNotesEdit rewrites one cell, and
     * onInstrumentAllNotesEdit saves whatever it holds when OK is pressed.
     */
    String Notes; //для конструктора
    /**
     * Index of the cell the next note press writes. onNotesEdit sets it to 0,
     * onInstrumentNotesEdit clamps it to 0..countNotes-1 before writing, and the right arrow can
     * move it one cell past the end.
     */
    int    mCurrentCursor = -1; //курсор в местоположении нот (может быть положительным и отрицательным!!)

    /**
     * Optional listener supplied by the caller, stored by setOnDismissListener and called from
     * onDismiss after the fragment has handled its own dismissal.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Pattern list given to the first adapter. Adapters built after a create or delete take a
     * fresh list from the instrument's GetPatterns instead.
     */
    private ArrayList<Pattern> patterns; //массив паттернов

    /**
     * Shared Player singleton. Every pattern choice is written into its current rhythm and
     * followed by calculateOnline so that playback follows the change.
     */
    Player player;

    //new DialogInstrumentPatterns
    public static DialogInstrumentPatterns newInstance() {
        // Returns a fragment without arguments, so onCreateDialog falls back to instrument 1 and
        // pattern 1 unless the caller calls setArguments before showing it.
        return new DialogInstrumentPatterns();
    }

    /**
     * Inflates the pattern list and wires up selection, New and Delete, then wraps everything in
     * an AlertDialog. OK keeps the live selection and refreshes the instrument's icon; Cancel
     * rolls the selection back.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because the view is handed to AlertDialog.Builder.setView below
        // instead of being attached here.
        final View view = inflater.inflate(R.layout.dialog_instrumentpatterns, null);
        listViewInstrumentPatterns = (ListView) view.findViewById(R.id.listview_instrument_patterns);

        // getArguments is checked before each read. Without a Bundle both indices fall back to 1;
        // a Bundle that lacks a key gives getInt's default of 0.
        instrumentNumber = getArguments() != null ? getArguments().getInt ("instrument_number") : 1;
        currentPattern   = getArguments() != null ? getArguments().getInt ("current_pattern") : 1;

        player = Player.getInstance (); //инициализация
        currentRhythm = player.getCurrentRhythm();
        constructor = new Constructor (getActivity (), player.getDBManager ());
        // The constructor is pointed at the player's own Rhythm object, not a separate one, so
        // patterns it creates or deletes show up through player.getCurrentRhythm().
        constructor.newRhythm = currentRhythm;
        // Nothing has been tapped yet, so both indices are equal and Cancel has nothing to undo.
        nextPattern = currentPattern;

        // Row positions in this list are used directly as pattern numbers for
        // setCurrentPatternNumber, so the adapter order must match the instrument's own pattern
        // order.
        patterns = constructor.newRhythm.getInstrument (instrumentNumber).GetPatterns ();
        final AdapterInstrumentPatterns adapter = new AdapterInstrumentPatterns (getActivity (), instrumentNumber, patterns);

        listViewInstrumentPatterns.setAdapter(adapter);

        // A tap applies the pattern right away: the position becomes the instrument's current
        // pattern number, calculateOnline recomputes playback, nextPattern records the choice for
        // Delete and Cancel, and notifyDataSetChanged redraws the rows.
        listViewInstrumentPatterns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                    player.getCurrentRhythm ().getInstrument (instrumentNumber).setCurrentPatternNumber (position);
                    player.calculateOnline();
                    nextPattern = position;

                adapter.notifyDataSetChanged();
            }
        });

        //*********************** редактирование паттернов букв ********************

        final Button btnNew = (Button) view.findViewById(R.id.button_new);
        // New opens the per-instrument note editor. It starts from an all-pause string, or from
        // the rhythm's main notes when the instrument is the all-instruments line.
        btnNew.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onNotesEdit (v);
            }
        });

        final Button btnDelete = (Button) view.findViewById(R.id.button_delete);
        // Only patterns whose user_pattern flag is set can be deleted, and only when
        // canDeletePattern agrees. Each refused case shows its own message dialog and changes
        // nothing.
        btnDelete.setOnClickListener (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Instrument currentInstrument = player.getCurrentRhythm ().getInstrument (instrumentNumber);
                // The pattern removed is the one at nextPattern, which is either the last tapped
                // row or the pattern active at open. For example, after tapping row 3, Delete
                // targets adapter.getItem(3).
                Pattern selectedPattern = (Pattern) adapter.getItem (nextPattern);

                if (selectedPattern.user_pattern) {

                    // canDeletePattern gets the rhythm, the instrument and the pattern's note
                    // string, while deletePattern below works by id_pattern.
                    boolean canDelete = constructor.canDeletePattern (constructor.newRhythm, instrumentNumber, selectedPattern.getNotes ());

                    if (canDelete) {
                        // After the database delete, the instrument's user patterns for this
                        // rhythm index are read back and merged with updatePatterns, so
                        // GetPatterns no longer contains the removed entry.
                        constructor.deletePattern (selectedPattern.id_pattern);

                        currentInstrument.setUserPatterns (constructor.getUserPatterns (currentRhythm.Index, instrumentNumber));
                        currentInstrument.updatePatterns ();
                        // The player is switched to pattern 0 because the old index may now point
                        // at a different pattern or at none. calculateOnline applies the switch.
                        player.getCurrentRhythm().getInstrument (instrumentNumber).setCurrentPatternNumber (0);
                        player.calculateOnline ();

                        // Both indices become 0. Cancel reverts only when they differ, so after a
                        // delete it keeps pattern 0 and does not restore the index from before the
                        // delete.
                        nextPattern = 0;
                        currentPattern = 0;

                        // A new adapter over the refreshed list replaces the old one. A new item
                        // listener is needed as well, because the earlier listener calls
                        // notifyDataSetChanged on the adapter it captured, not on this one.
                        final AdapterInstrumentPatterns adapterNew = new AdapterInstrumentPatterns (getActivity (), instrumentNumber, currentInstrument.GetPatterns ());
                        listViewInstrumentPatterns.setAdapter(adapterNew);

                        listViewInstrumentPatterns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                                player.getCurrentRhythm ().getInstrument (instrumentNumber).setCurrentPatternNumber (position);
                                player.calculateOnline();
                                nextPattern = position;

                                adapterNew.notifyDataSetChanged();
                            }
                        });

                        if (nextPattern > 0) {
                            nextPattern--;
                        }

                    } else {

                        // Shown when canDeletePattern refuses. The message is an HTML string
                        // resource rendered with Html.fromHtml, and Close only cancels this small
                        // dialog.
                        AlertDialog.Builder builderConstructor = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                        builderConstructor.setCancelable (true).setMessage (Html.fromHtml (getResources ().getString (R.string.constructor_pattern_delete_2))).setNegativeButton (getResources ().getString (R.string.close), new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        Dialog alertConstructor = builderConstructor.create ();

                        // The button is styled in OnShowListener because getButton returns the
                        // button view only once the AlertDialog has been shown. Calling it earlier
                        // would give nothing to recolor.
                        alertConstructor.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {

                                AlertDialog alert = (AlertDialog) dialog;
                                Button button = (alert).getButton(DialogInterface.BUTTON_NEGATIVE);
                                button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                                button.setTypeface (Typeface.DEFAULT_BOLD);
                                button.invalidate();
                            }
                        });

                        alertConstructor.show ();
                    }
                } else { //Нельзя удалить паттерн стандартной перкуссии!

                    // Patterns without the user_pattern flag land here without any
                    // canDeletePattern call. Only the message resource differs from the
                    // refused-delete dialog above.
                    AlertDialog.Builder builderConstructor = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                    builderConstructor.setCancelable (true).setMessage (Html.fromHtml (getResources ().getString (R.string.constructor_pattern_delete_1))).setNegativeButton (getResources ().getString (R.string.close), new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    Dialog alertConstructor = builderConstructor.create ();

                    alertConstructor.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {

                            AlertDialog alert = (AlertDialog) dialog;
                            Button button = (alert).getButton(DialogInterface.BUTTON_NEGATIVE);
                            button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                            button.setTypeface (Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });

                    alertConstructor.show ();
                }
            }
        });

        // Both editing buttons are made clickable and given Data.BUTTON_ALPHA_ENABLED for every
        // instrument and every pattern, before any check on the selection.
        btnNew.setClickable (true);
        btnNew.setAlpha (Data.BUTTON_ALPHA_ENABLED);
        btnDelete.setClickable (true);
        btnDelete.setAlpha (Data.BUTTON_ALPHA_ENABLED);


        // Create the Alert dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity (), R.style.MyAlertDialogStyle);
        // The pattern list becomes the body of an AlertDialog titled with the current instrument's
        // name.
        builder.setView(view);
        // OK keeps the selection that tapping has already applied and asks the player to refresh
        // this instrument's icon view.
        builder.setTitle(player.getCurrentRhythm ().getInstrument (instrumentNumber).GetName ()).setPositiveButton (R.string.ok, new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int id) {
                player.updateInstrumentIconViewRhythm (instrumentNumber);
            }
        }).setNegativeButton (R.string.cancel, new DialogInterface.OnClickListener () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reverts only when a different row was tapped. For example, if the dialog
                // opened on pattern 2 and row 5 was tapped, 5 differs from 2, so pattern 2 is set
                // back and playback is recalculated.
                if (nextPattern != currentPattern) {
                    player.getCurrentRhythm ().getInstrument (instrumentNumber).setCurrentPatternNumber (currentPattern);
                    player.calculateOnline ();
                }
            }
        });

        // Returns the built dialog. DialogFragment shows it, and onStart then applies the
        // background and button colors.
        return builder.create();
    }

    /**
     * Stores the listener to notify on dismissal; passing null turns the forwarding off.
     */
    public void setOnDismissListener (DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss (DialogInterface dialogInterface) {
        // super.onDismiss runs first, so the fragment finishes its own dismissal before the
        // caller's listener is told.
        super.onDismiss (dialogInterface);
        if (onDismissListener != null) {
            onDismissListener.onDismiss (dialogInterface);
        }
    }

    //Задаем задний фон на старте
    @Override
    public void onStart() {
        // super.onStart shows the dialog, so getDialog() and its positive and negative buttons
        // exist when the background and text colors are set below.
        super.onStart();
        getDialog ().getWindow ().setBackgroundDrawableResource (R.color.colorBackgroundDialog);
        //Задаем цвет
        ((AlertDialog) getDialog ()).getButton (AlertDialog.BUTTON_POSITIVE).setTextColor (getResources ().getColor (R.color.colorOKCancel));
        ((AlertDialog) getDialog ()).getButton (AlertDialog.BUTTON_NEGATIVE).setTextColor (getResources ().getColor (R.color.colorOKCancel));
    }

    //*************** редактирование нот для конструктора

    private void onNotesEdit (View v) {

        mCurrentCursor = 0; //ставим нулевое положение курсора по умолчанию

        // Builds and shows a note editor for instrumentNumber. Each case inflates that
        // instrument's button layout, sends its note buttons, arrows and delete control to
        // onClick, seeds Notes, sizes the preview icon and wires OK to onInstrumentAllNotesEdit.
        // An instrument number with no case opens nothing.
        switch (instrumentNumber) {
            // Darbuka editor with ten note controls: D, T, K, t, k, B, d, s, p and pause. The
            // back, next and delete controls are added after them.
            case Data.DARBUKA:
                // Inflated with a null parent because it becomes the body of its own AlertDialog,
                // separate from the pattern list.
                LinearLayout linearLayoutDarbuka = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_darbuka, null);
                TextView textViewInstrumentDarbuka = (TextView) linearLayoutDarbuka.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentDarbuka.setText (getResources ().getString (R.string.darbuka_name));
                Button button_D_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_D);
                button_D_Darbuka.setOnClickListener (this);
                Button button_T_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_T);
                button_T_Darbuka.setOnClickListener (this);
                Button button_K_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_K);
                button_K_Darbuka.setOnClickListener (this);
                Button button_t_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_t);
                button_t_Darbuka.setOnClickListener (this);
                Button button_k_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_k);
                button_k_Darbuka.setOnClickListener (this);
                Button button_B_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_B);
                button_B_Darbuka.setOnClickListener (this);
                Button button_d_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_d);
                button_d_Darbuka.setOnClickListener (this);
                Button button_s_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_s);
                button_s_Darbuka.setOnClickListener (this);
                Button button_p_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_p);
                button_p_Darbuka.setOnClickListener (this);
                Button button_pause_Darbuka = (Button) linearLayoutDarbuka.findViewById (R.id.button_pause);
                button_pause_Darbuka.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Darbuka = (ImageView) linearLayoutDarbuka.findViewById (R.id.button_preview);
                // Every editor layout uses the same ids for its preview icon and its back, next
                // and delete controls. That shared naming is what lets onClick and getRootView
                // lookups serve all instruments.
                button_preview_Darbuka.setImageResource (R.drawable.back);
                button_preview_Darbuka.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Darbuka = (ImageView) linearLayoutDarbuka.findViewById (R.id.button_next);
                button_next_Darbuka.setImageResource (R.drawable.next);
                button_next_Darbuka.setOnClickListener (this);

                // The delete control reaches onClick like the note buttons do; there it becomes
                // the '&' marker, which clears the cell under the cursor and steps back.
                ImageView button_DEL_Darbuka = (ImageView) linearLayoutDarbuka.findViewById (R.id.button_DEL);
                button_DEL_Darbuka.setImageResource (R.drawable.delete);
                button_DEL_Darbuka.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Darbuka.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderDarbuka = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderDarbuka.setView (linearLayoutDarbuka);
                // A new pattern starts as all pauses, one '-' per cell. For example, CountNotes 8
                // gives "--------", so every cursor index from 0 to 7 can be written.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconDarbuka = (IconViewRhythm) linearLayoutDarbuka.findViewById (R.id.iconViewInstrument);
                // The icon is sized from the rhythm's name, size count and CountNotes, so the
                // cells it draws line up with the length of Notes.
                iconDarbuka.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                // Draws the starting string in the player's current notes mode, so the icon
                // matches how notes appear elsewhere.
                iconDarbuka.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderDarbuka.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                // OK hands off to onInstrumentAllNotesEdit, which reads the Notes field. Each
                // button press has already stored its edit there, so the last state on screen is
                // what gets saved.
                builderDarbuka.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialog = builderDarbuka.create ();

                // Both buttons are recolored and made bold once the dialog is shown, which is when
                // their views become available.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate();

                        button = (alert).getButton(DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate();
                    }
                });

                // The editor opens as a second dialog above the pattern list. The list stays open
                // underneath and is rebuilt there when OK saves a new pattern.
                alertDialog.show ();

                break;

            // Dohola editor with seven note controls: D, T, K, t, k, B and pause. It has no d, s
            // or p buttons.
            case Data.DOHOLA:
                LinearLayout linearLayoutDohola = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_dohola, null);
                TextView textViewInstrumentDohola = (TextView) linearLayoutDohola.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentDohola.setText (getResources ().getString (R.string.dohola_name));
                Button button_D_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_D);
                button_D_Dohola.setOnClickListener (this);
                Button button_T_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_T);
                button_T_Dohola.setOnClickListener (this);
                Button button_K_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_K);
                button_K_Dohola.setOnClickListener (this);
                Button button_t_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_t);
                button_t_Dohola.setOnClickListener (this);
                Button button_k_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_k);
                button_k_Dohola.setOnClickListener (this);
                Button button_B_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_B);
                button_B_Dohola.setOnClickListener (this);
                Button button_pause_Dohola = (Button) linearLayoutDohola.findViewById (R.id.button_pause);
                button_pause_Dohola.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Dohola = (ImageView) linearLayoutDohola.findViewById (R.id.button_preview);
                button_preview_Dohola.setImageResource (R.drawable.back);
                button_preview_Dohola.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Dohola = (ImageView) linearLayoutDohola.findViewById (R.id.button_next);
                button_next_Dohola.setImageResource (R.drawable.next);
                button_next_Dohola.setOnClickListener (this);

                ImageView button_DEL_Dohola = (ImageView) linearLayoutDohola.findViewById (R.id.button_DEL);
                button_DEL_Dohola.setImageResource (R.drawable.delete);
                button_DEL_Dohola.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Dohola.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderDohola = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderDohola.setView (linearLayoutDohola);
                // Each opening discards any earlier draft and refills Notes with CountNotes
                // pauses, so an editor cancelled before never carries its cells into the next one.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconDohola = (IconViewRhythm) linearLayoutDohola.findViewById (R.id.iconViewInstrument);
                // The icon is sized the same way as for the darbuka, so cell indices in Notes
                // match the drawn grid.
                iconDohola.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconDohola.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderDohola.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                // As in every instrument case, OK only triggers the save; the uniqueness check and
                // the list refresh happen in onInstrumentAllNotesEdit.
                builderDohola.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogDohola = builderDohola.create ();
                alertDialogDohola.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogDohola.show ();

                break;

            // Bendir editor, with the same note set as the dohola (D, T, K, t, k, B, pause) but
            // its own layout and name string.
            case Data.BENDIR:
                LinearLayout linearLayoutBendir = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_bendir, null);
                TextView textViewInstrumentBendir = (TextView) linearLayoutBendir.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentBendir.setText (getResources ().getString (R.string.bendir_name));
                Button button_D_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_D);
                button_D_Bendir.setOnClickListener (this);
                Button button_T_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_T);
                button_T_Bendir.setOnClickListener (this);
                Button button_K_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_K);
                button_K_Bendir.setOnClickListener (this);
                Button button_t_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_t);
                button_t_Bendir.setOnClickListener (this);
                Button button_k_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_k);
                button_k_Bendir.setOnClickListener (this);
                Button button_B_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_B);
                button_B_Bendir.setOnClickListener (this);
                Button button_pause_Bendir = (Button) linearLayoutBendir.findViewById (R.id.button_pause);
                button_pause_Bendir.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Bendir = (ImageView) linearLayoutBendir.findViewById (R.id.button_preview);
                button_preview_Bendir.setImageResource (R.drawable.back);
                button_preview_Bendir.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Bendir = (ImageView) linearLayoutBendir.findViewById (R.id.button_next);
                button_next_Bendir.setImageResource (R.drawable.next);
                button_next_Bendir.setOnClickListener (this);

                ImageView button_DEL_Bendir = (ImageView) linearLayoutBendir.findViewById (R.id.button_DEL);
                button_DEL_Bendir.setImageResource (R.drawable.delete);
                button_DEL_Bendir.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Bendir.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderBendir = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderBendir.setView (linearLayoutBendir);
                // Notes is reset to pauses, one per CountNotes cell, exactly as for the other
                // single-instrument editors.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconBendir = (IconViewRhythm) linearLayoutBendir.findViewById (R.id.iconViewInstrument);
                iconBendir.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconBendir.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderBendir.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                // OK passes the edited Notes on for saving; Cancel, set just above, only closes
                // the editor.
                builderBendir.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogBendir = builderBendir.create ();
                alertDialogBendir.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogBendir.show ();

                break;

            // Riq editor with D, T, t, k, B, d, s and pause. It has no K or p buttons, so those
            // characters cannot be typed here.
            case Data.RIQ:
                LinearLayout linearLayoutRiq = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_riq, null);
                TextView textViewInstrumentRiq = (TextView) linearLayoutRiq.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentRiq.setText (getResources ().getString (R.string.riq_name));
                Button button_D_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_D);
                button_D_Riq.setOnClickListener (this);
                Button button_T_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_T);
                button_T_Riq.setOnClickListener (this);
                Button button_t_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_t);
                button_t_Riq.setOnClickListener (this);
                Button button_k_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_k);
                button_k_Riq.setOnClickListener (this);
                Button button_B_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_B);
                button_B_Riq.setOnClickListener (this);
                Button button_d_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_d);
                button_d_Riq.setOnClickListener (this);
                Button button_s_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_s);
                button_s_Riq.setOnClickListener (this);
                Button button_pause_Riq = (Button) linearLayoutRiq.findViewById (R.id.button_pause);
                button_pause_Riq.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Riq = (ImageView) linearLayoutRiq.findViewById (R.id.button_preview);
                button_preview_Riq.setImageResource (R.drawable.back);
                button_preview_Riq.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Riq = (ImageView) linearLayoutRiq.findViewById (R.id.button_next);
                button_next_Riq.setImageResource (R.drawable.next);
                button_next_Riq.setOnClickListener (this);

                ImageView button_DEL_Riq = (ImageView) linearLayoutRiq.findViewById (R.id.button_DEL);
                button_DEL_Riq.setImageResource (R.drawable.delete);
                button_DEL_Riq.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Riq.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderRiq = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderRiq.setView (linearLayoutRiq);
                // The riq draft also starts as CountNotes pauses.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconRiq = (IconViewRhythm) linearLayoutRiq.findViewById (R.id.iconViewInstrument);
                iconRiq.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconRiq.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderRiq.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                // OK saves through the shared routine, so a riq pattern identical to an existing
                // one is refused with the same toast.
                builderRiq.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogRiq = builderRiq.create ();
                alertDialogRiq.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogRiq.show ();

                break;

            // Cymbals editor with T, K, t, k, s, p and pause. It has no D or B buttons.
            case Data.CYMBALS:
                LinearLayout linearLayoutCymbals = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_cymbals, null);
                TextView textViewInstrumentCymbals = (TextView) linearLayoutCymbals.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentCymbals.setText (getResources ().getString (R.string.cymbals_name));
                Button button_T_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_T);
                button_T_Cymbals.setOnClickListener (this);
                Button button_K_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_K);
                button_K_Cymbals.setOnClickListener (this);
                Button button_t_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_t);
                button_t_Cymbals.setOnClickListener (this);
                Button button_k_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_k);
                button_k_Cymbals.setOnClickListener (this);
                Button button_s_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_s);
                button_s_Cymbals.setOnClickListener (this);
                Button button_p_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_p);
                button_p_Cymbals.setOnClickListener (this);
                Button button_pause_Cymbals = (Button) linearLayoutCymbals.findViewById (R.id.button_pause);
                button_pause_Cymbals.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Cymbals = (ImageView) linearLayoutCymbals.findViewById (R.id.button_preview);
                button_preview_Cymbals.setImageResource (R.drawable.back);
                button_preview_Cymbals.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Cymbals = (ImageView) linearLayoutCymbals.findViewById (R.id.button_next);
                button_next_Cymbals.setImageResource (R.drawable.next);
                button_next_Cymbals.setOnClickListener (this);

                ImageView button_DEL_Cymbals = (ImageView) linearLayoutCymbals.findViewById (R.id.button_DEL);
                button_DEL_Cymbals.setImageResource (R.drawable.delete);
                button_DEL_Cymbals.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Cymbals.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderCymbals = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderCymbals.setView (linearLayoutCymbals);
                // The cymbals draft starts as CountNotes pauses.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconCymbals = (IconViewRhythm) linearLayoutCymbals.findViewById (R.id.iconViewInstrument);
                iconCymbals.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconCymbals.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderCymbals.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                builderCymbals.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogCymbals = builderCymbals.create ();
                alertDialogCymbals.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogCymbals.show ();

                break;

            // Claps editor with only two note controls: X and pause. Every cell therefore ends up
            // as either 'X' or '-'.
            case Data.CLAPS:
                LinearLayout linearLayoutClaps = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_claps, null);
                TextView textViewInstrumentClaps = (TextView) linearLayoutClaps.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentClaps.setText (getResources ().getString (R.string.claps_name));
                Button button_X_Claps = (Button) linearLayoutClaps.findViewById (R.id.button_X);
                button_X_Claps.setOnClickListener (this);
                Button button_pause_Claps = (Button) linearLayoutClaps.findViewById (R.id.button_pause);
                button_pause_Claps.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Claps = (ImageView) linearLayoutClaps.findViewById (R.id.button_preview);
                button_preview_Claps.setImageResource (R.drawable.back);
                button_preview_Claps.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Claps = (ImageView) linearLayoutClaps.findViewById (R.id.button_next);
                button_next_Claps.setImageResource (R.drawable.next);
                button_next_Claps.setOnClickListener (this);

                ImageView button_DEL_Claps = (ImageView) linearLayoutClaps.findViewById (R.id.button_DEL);
                button_DEL_Claps.setImageResource (R.drawable.delete);
                button_DEL_Claps.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Claps.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderClaps = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderClaps.setView (linearLayoutClaps);
                // The claps draft starts as CountNotes pauses like the others.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconClaps = (IconViewRhythm) linearLayoutClaps.findViewById (R.id.iconViewInstrument);
                iconClaps.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconClaps.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderClaps.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                builderClaps.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogClaps = builderClaps.create ();
                alertDialogClaps.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogClaps.show ();

                break;

            // Voice editor with D, T and pause.
            case Data.VOICE:
                LinearLayout linearLayoutVoice = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_voice, null);
                TextView textViewInstrumentVoice = (TextView) linearLayoutVoice.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentVoice.setText (getResources ().getString (R.string.voice_name));
                Button button_D_Voice = (Button) linearLayoutVoice.findViewById (R.id.button_D);
                button_D_Voice.setOnClickListener (this);
                Button button_T_Voice = (Button) linearLayoutVoice.findViewById (R.id.button_T);
                button_T_Voice.setOnClickListener (this);
                Button button_pause_Voice = (Button) linearLayoutVoice.findViewById (R.id.button_pause);
                button_pause_Voice.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Voice = (ImageView) linearLayoutVoice.findViewById (R.id.button_preview);
                button_preview_Voice.setImageResource (R.drawable.back);
                button_preview_Voice.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Voice = (ImageView) linearLayoutVoice.findViewById (R.id.button_next);
                button_next_Voice.setImageResource (R.drawable.next);
                button_next_Voice.setOnClickListener (this);

                ImageView button_DEL_Voice = (ImageView) linearLayoutVoice.findViewById (R.id.button_DEL);
                button_DEL_Voice.setImageResource (R.drawable.delete);
                button_DEL_Voice.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Voice.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderVoice = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderVoice.setView (linearLayoutVoice);
                // The voice draft starts as CountNotes pauses.
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconVoice = (IconViewRhythm) linearLayoutVoice.findViewById (R.id.iconViewInstrument);
                iconVoice.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconVoice.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderVoice.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                builderVoice.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogVoice = builderVoice.create ();
                alertDialogVoice.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogVoice.show ();

                break;

            // Instructor editor with an i button, digit buttons 1 to 9, a tenth button and pause.
            // onClick maps the tenth button to '0', so every cell still holds a single character.
            case Data.INSTRUCTOR:
                LinearLayout linearLayoutInstructor = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_instructor, null);
                TextView textViewInstrumentInstructor = (TextView) linearLayoutInstructor.findViewById (R.id.textViewInstrumentName);
                textViewInstrumentInstructor.setText (getResources ().getString (R.string.instructor_name));
                Button button_i_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_i);
                button_i_Instructor.setOnClickListener (this);
                Button button_1_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_1);
                button_1_Instructor.setOnClickListener (this);
                Button button_2_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_2);
                button_2_Instructor.setOnClickListener (this);
                Button button_3_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_3);
                button_3_Instructor.setOnClickListener (this);
                Button button_4_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_4);
                button_4_Instructor.setOnClickListener (this);
                Button button_5_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_5);
                button_5_Instructor.setOnClickListener (this);
                Button button_6_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_6);
                button_6_Instructor.setOnClickListener (this);
                Button button_7_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_7);
                button_7_Instructor.setOnClickListener (this);
                Button button_8_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_8);
                button_8_Instructor.setOnClickListener (this);
                Button button_9_Instructor= (Button) linearLayoutInstructor.findViewById (R.id.button_9);
                button_9_Instructor.setOnClickListener (this);
                // The tenth button is wired like the others; the character it writes is chosen in
                // onClick.
                Button button_10_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_10);
                button_10_Instructor.setOnClickListener (this);
                Button button_pause_Instructor = (Button) linearLayoutInstructor.findViewById (R.id.button_pause);
                button_pause_Instructor.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_Instructor = (ImageView) linearLayoutInstructor.findViewById (R.id.button_preview);
                button_preview_Instructor.setImageResource (R.drawable.back);
                button_preview_Instructor.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_Instructor = (ImageView) linearLayoutInstructor.findViewById (R.id.button_next);
                button_next_Instructor.setImageResource (R.drawable.next);
                button_next_Instructor.setOnClickListener (this);

                ImageView button_DEL_Instructor = (ImageView) linearLayoutInstructor.findViewById (R.id.button_DEL);
                button_DEL_Instructor.setImageResource (R.drawable.delete);
                button_DEL_Instructor.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_Instructor.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderInstructor = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderInstructor.setView (linearLayoutInstructor);
                Notes = ""; //создадим пустую строку

                //заполняем строку паузами
                for (int i = 0; i < currentRhythm.CountNotes; i++) {
                    Notes = Notes.concat ("-");
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconInstructor = (IconViewRhythm) linearLayoutInstructor.findViewById (R.id.iconViewInstrument);
                iconInstructor.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);
                iconInstructor.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderInstructor.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                builderInstructor.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogInstructor = builderInstructor.create ();
                alertDialogInstructor.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogInstructor.show ();

                break;

            // Main-rhythm editor used when instrumentNumber is Data.ALLINSTRUMENTS. It offers D, T
            // and pause, and its title comes from the dialog_legend_mainrhytm string.
            case Data.ALLINSTRUMENTS:
                LinearLayout linearLayoutAllInstruments = (LinearLayout) getActivity ().getLayoutInflater ().inflate (R.layout.constructor_button_menu_main, null);
                TextView textViewAllInstruments = (TextView) linearLayoutAllInstruments.findViewById (R.id.textViewInstrumentName);
                textViewAllInstruments.setText (getResources ().getString (R.string.dialog_legend_mainrhytm));
                Button button_D_AllInstruments = (Button) linearLayoutAllInstruments.findViewById (R.id.button_D);
                button_D_AllInstruments.setOnClickListener (this);
                Button button_T_AllInstruments = (Button) linearLayoutAllInstruments.findViewById (R.id.button_T);
                button_T_AllInstruments.setOnClickListener (this);
                Button button_pause_AllInstruments = (Button) linearLayoutAllInstruments.findViewById (R.id.button_pause);
                button_pause_AllInstruments.setOnClickListener (this);

                //Кнопка preview
                ImageView button_preview_AllInstruments = (ImageView) linearLayoutAllInstruments.findViewById (R.id.button_preview);
                button_preview_AllInstruments.setImageResource (R.drawable.back);
                button_preview_AllInstruments.setOnClickListener (this);

                //Кнопка next
                ImageView button_next_AllInstruments = (ImageView) linearLayoutAllInstruments.findViewById (R.id.button_next);
                button_next_AllInstruments.setImageResource (R.drawable.next);
                button_next_AllInstruments.setOnClickListener (this);

                ImageView button_DEL_AllInstruments = (ImageView) linearLayoutAllInstruments.findViewById (R.id.button_DEL);
                button_DEL_AllInstruments.setImageResource (R.drawable.delete);
                button_DEL_AllInstruments.setScaleType (ImageView.ScaleType.CENTER);

                button_DEL_AllInstruments.setOnClickListener (this);

                // Create the Alert dialog
                AlertDialog.Builder builderAllInstruments = new AlertDialog.Builder (getActivity (), R.style.MyAlertDialogStyleConstructor);
                builderAllInstruments.setView (linearLayoutAllInstruments);

                // Unlike the other editors, this one starts from the rhythm's existing MainNotes
                // instead of a string of pauses, so saving can produce a variant of the current
                // main line.
                Notes = currentRhythm.MainNotes;
                int countNotes;
                // The cell count comes from the time signature. With mSizeNote 4 it is mSizeCount
                // * 2, so mSizeCount 4 gives 8 cells; with any other mSizeNote it is mSizeCount,
                // so mSizeCount 7 with mSizeNote 8 gives 7 cells.
                if (currentRhythm.mSizeNote == 4) {
                    countNotes = currentRhythm.mSizeCount * 2;
                } else {
                    countNotes = currentRhythm.mSizeCount;
                }

                //находим элемент IconView и помещаем в него ноты
                IconViewRhythm iconAllInstruments = (IconViewRhythm) linearLayoutAllInstruments.findViewById (R.id.iconViewInstrument);
                // The icon is sized with this derived count instead of CountNotes, the same count
                // onClick and onInstrumentNotesEdit use for this instrument.
                iconAllInstruments.setRhythm (currentRhythm.Name, currentRhythm.mSizeCount, countNotes, false);
                iconAllInstruments.setNotesForIcon (instrumentNumber, Notes, player.getNotesMode ());

                builderAllInstruments.setCancelable (true)
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel ();

                                    }
                                });

                builderAllInstruments.setPositiveButton (getResources ().getString (R.string.ok), new DialogInterface.OnClickListener () {
                    public void onClick(DialogInterface dialog, int id) {
                        onInstrumentAllNotesEdit ();
                    }
                });
                AlertDialog alertDialogAllInstruments = builderAllInstruments.create ();
                alertDialogAllInstruments.setOnShowListener (new DialogInterface.OnShowListener () {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        AlertDialog alert = (AlertDialog) dialog;
                        Button button = (alert).getButton (DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();

                        button = (alert).getButton (DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor (getResources ().getColor (R.color.navigationBarColor));
                        button.setTypeface (Typeface.DEFAULT_BOLD);
                        button.invalidate ();
                    }
                });
                alertDialogAllInstruments.show ();

                break;

        }
    }

    //обработка нажатий в меню нот
    @Override
    public void onClick(View view) {
        // Every control of whichever editor is open lands here. view.getRootView().findViewById
        // finds the icon in that editor's window, because the controls and the icon come from the
        // same inflated layout.
        switch (view.getId()) {
            // Each note button passes the character it stands for, with case kept, so 'K' and 'k',
            // or 'D' and 'd', are stored as different notes.
            case R.id.button_D:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'D');
                break;
            case R.id.button_T:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'T');
                break;
            case R.id.button_K:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'K');
                break;
            case R.id.button_t:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 't');
                break;
            case R.id.button_k:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'k');
                break;
            case R.id.button_B:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'B');
                break;
            case R.id.button_d:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'd');
                break;
            case R.id.button_s:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 's');
                break;
            case R.id.button_p:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'p');
                break;
            case R.id.button_X:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'X');
                break;

            //Instructor
            case R.id.button_i:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), 'i');
                break;
            case R.id.button_1:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '1');
                break;
            case R.id.button_2:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '2');
                break;
            case R.id.button_3:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '3');
                break;
            case R.id.button_4:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '4');
                break;
            case R.id.button_5:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '5');
                break;
            case R.id.button_6:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '6');
                break;
            case R.id.button_7:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '7');
                break;
            case R.id.button_8:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '8');
                break;
            case R.id.button_9:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '9');
                break;
            case R.id.button_10:
                // The tenth instructor button writes '0' instead of a two-character "10", keeping
                // one character per cell.
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '0');
                break;

            //Стрелочки просмотра
            //**PREVIEW
            case R.id.button_preview:

                // The back arrow moves one cell left and stops at 0. For example, 3 becomes 2, 0
                // stays 0, and a negative cursor is set to 0.
                if (mCurrentCursor > 0) {
                    mCurrentCursor--;
                } else {
                    mCurrentCursor = 0;
                }

                IconViewRhythm viewPreview = (IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument);
                // Only the cursor moves: the icon gets the notDraw flag and the new cursor, then
                // invalidate redraws it. Notes is not touched.
                viewPreview.notDraw = true;
                viewPreview.currentCursor = mCurrentCursor;
                viewPreview.invalidate ();

                break;

            //**NEXT
            case R.id.button_next:

                int currentCountNotes;
                // The right arrow counts cells with the same rule as the editor opener: the
                // time-signature count for the all-instruments line, CountNotes for any other
                // instrument.
                if (instrumentNumber == Data.ALLINSTRUMENTS) {
                    if (currentRhythm.mSizeNote == 4) {
                        currentCountNotes = currentRhythm.mSizeCount * 2;
                    } else {
                        currentCountNotes = currentRhythm.mSizeCount;
                    }
                } else {
                    currentCountNotes = currentRhythm.CountNotes;
                }

                //Контролирует прокрутку
                if (mCurrentCursor > currentCountNotes) {
                    // A cursor past the count is pulled back one before the increment below. With
                    // 8 cells, 8 becomes 9, and 9 drops to 8 and rises back to 9, so repeated
                    // presses stay at 9; the next note press then clamps it to 7.
                    mCurrentCursor--;
                }

                // A negative cursor is reset to 0 before the increment, so the arrow lands on cell
                // 1.
                if (mCurrentCursor < 0) {
                    mCurrentCursor = 0;
                }

                // The step right happens after both checks, so the arrow always changes the cursor
                // by exactly one from its corrected value.
                mCurrentCursor++;

                IconViewRhythm viewNext = (IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument);
                viewNext.notDraw = true;
                viewNext.currentCursor = mCurrentCursor;
                viewNext.invalidate ();

                break;

            // Pause writes '-', the same character used to fill new patterns.
            case R.id.button_pause:
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '-');
                break;
            case R.id.button_DEL:
                // '&' is a marker, not a note: onInstrumentNotesEdit writes '-' for it and moves
                // the cursor back instead of forward.
                onInstrumentNotesEdit ((IconViewRhythm) view.getRootView ().findViewById (R.id.iconViewInstrument), '&');
                break;

        }

    }

    //редактирование нот
    private void onInstrumentNotesEdit (IconViewRhythm iconViewRhythm, char nota) {

        // Writes one character into Notes at the cursor, moves the cursor, and redraws the icon of
        // the open editor with the new string. The Notes field is what OK later saves.
        int countNotes = 0;

        // For the main line the cell count comes from the time signature, as the editor opener
        // counts it: mSizeCount * 2 for quarter notes, otherwise mSizeCount.
        if (instrumentNumber == Data.ALLINSTRUMENTS) { //все инструменты !
            if (constructor.newRhythm.mSizeNote == 4) {
                countNotes = constructor.newRhythm.mSizeCount * 2;
            } else {
                countNotes = constructor.newRhythm.mSizeCount;
            }
        } else {
            // For single instruments the count is CountNotes. Since constructor.newRhythm is the
            // same object as currentRhythm, this equals the length of the pause string built in
            // onNotesEdit.
            countNotes = constructor.newRhythm.CountNotes;
        }


        // A negative cursor is raised by one step only; for example, -1 becomes 0.
        if (mCurrentCursor < 0) {
            mCurrentCursor++;
        }

        // A cursor at or past the end is pulled to the last cell; with 8 cells, 8 or 9 become 7.
        // The setCharAt below needs the cursor inside Notes, and a zero count leaves it at -1,
        // which setCharAt rejects.
        if (mCurrentCursor >= countNotes) {
            mCurrentCursor = countNotes - 1;
        }

        //Рисуем ноту и сдвигаем курсор
        StringBuilder editedNotes = new StringBuilder (Notes);
        //При удалении вставляем знак паузы
        editedNotes.setCharAt (mCurrentCursor, nota == '&' ? '-' : nota);

        // After the clamp the cursor is below countNotes, so a note press moves it forward.
        // Writing cell 7 of 8 leaves the cursor at 8, and the next press is clamped back and
        // overwrites cell 7.
        if (mCurrentCursor < countNotes) {
            if (nota != '&') {
                mCurrentCursor++;
            }
        }

        // After a delete the cursor steps back. For example, "--DT----" with cursor 3 becomes
        // "--D-----" with cursor 2; at cell 0 the cursor stays at 0.
        if (mCurrentCursor > 0) {
            if (nota == '&') { //после удаления сдвигаем курсор назад
                mCurrentCursor--;
            }
        }

        // Notes is replaced only after the edit has succeeded. If setCharAt throws
        // StringIndexOutOfBoundsException for a cursor outside the string, Notes keeps its
        // previous value.
        Notes = editedNotes.toString ();

        //перерисовываем иконку (нужно для редактирования)
        iconViewRhythm.setRhythm (currentRhythm.Name,  currentRhythm.mSizeCount, countNotes, false);
        // The icon gets the new cursor before the notes are handed over, so the redraw shows the
        // cursor in its new cell.
        iconViewRhythm.currentCursor = mCurrentCursor;
        // setNotesForConstructorIcon receives the builder's string, which is identical to the
        // Notes value just stored.
        iconViewRhythm.setNotesForConstructorIcon (instrumentNumber, editedNotes.toString (), player.getNotesMode ());
    }

    //Редактирование
    private void onInstrumentAllNotesEdit () {

        // Saves Notes as a new user pattern for this rhythm index and instrument when the
        // constructor finds it unique, then rebuilds the pattern list. Otherwise it shows a toast.
        // The player's selected pattern is left as it is in both cases.
        Instrument currentInstrument = player.getCurrentRhythm ().getInstrument (instrumentNumber);

        // Uniqueness is decided by the constructor from the rhythm index, the instrument and the
        // whole note string.
        boolean uniquePattern = constructor.isUniquePattern (currentRhythm.Index, instrumentNumber, Notes); //паттерн уникален ?

        if (uniquePattern) { //паттерн уникальный
            // The pattern is created before the user patterns are read back, so the list fetched
            // on the next line already contains it.
            constructor.createPattern (currentRhythm.Index, instrumentNumber, Notes); //создаем паттерн

            // The instrument's user patterns are replaced with the stored set and merged by
            // updatePatterns, so GetPatterns reflects the new pattern.
            currentInstrument.setUserPatterns (constructor.getUserPatterns (currentRhythm.Index, instrumentNumber)); //помещаем пользовательские паттерны в инструмент
            currentInstrument.updatePatterns ();

            // A new adapter replaces the old one, and a new listener follows because the previous
            // listener captured the earlier adapter and would refresh that one on taps.
            final AdapterInstrumentPatterns adapter = new AdapterInstrumentPatterns (getActivity (), instrumentNumber, currentInstrument.GetPatterns ());
            listViewInstrumentPatterns.setAdapter(adapter);

            listViewInstrumentPatterns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                        player.getCurrentRhythm ().getInstrument (instrumentNumber).setCurrentPatternNumber (position);
                        player.calculateOnline();
                        nextPattern = position;

                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            // For a duplicate pattern nothing is stored and the list stays as it is; a long toast
            // with the constructor_pattern_edit string is shown.
            Toast.makeText (getActivity (), getResources ().getString (R.string.constructor_pattern_edit), Toast.LENGTH_LONG).show ();
        }

    }
}
