/*
 * Builds one page of a three-step rhythm wizard and edits the shared constructor.newRhythm in
 * place. The page number picks the layout: page 0 edits the name and time signature, page 1 edits
 * the main line in an inline note editor, and page 2 shows the main line and eight instrument
 * icons, opens a dialog editor per instrument, previews through the shared Player and saves. All
 * pages write into the same rhythm, so one page's edits show on another when it is rebuilt or
 * becomes visible. While it is both visible and resumed, a page registers itself as
 * pl.constructorFragment, and it clears that registration on pause or when hidden.
 */
package com.velrotia.darbukarhythms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Constructor;
import com.velrotia.darbukarhythms.player.Instrument;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

/**
 * One page of the rhythm constructor over constructor.newRhythm: 0 name and size, 1 the main
 * line, 2 the eight instruments with preview and Save. The pages get their state through the
 * public fields that AdapterConstructorPage sets, not through arguments.
 */
public class ConstructorFragment extends Fragment implements View.OnClickListener {
    /**
     * All three must be set before onCreateView runs, since it reads them at once and every
     * handler uses them later.
     */
    public ViewPager viewPager;
    public Constructor constructor;
    public int fragmentPosition;

    /**
     * The note values the size picker offers, indexed by the picker's value 0..2; getMaxSizeCount
     * divides 16 by each, so each must divide 16.
     */
    private static final int[] SIZE_NOTES = {4, 8, 16};
    /**
     * Indexed by instrument number 0..7 in the same order as ICON_IDS, so the icon at ICON_IDS[i]
     * opens EDITOR_LAYOUTS[i].
     */
    private static final int[] EDITOR_LAYOUTS = {R.layout.constructor_button_menu_darbuka,
            R.layout.constructor_button_menu_dohola, R.layout.constructor_button_menu_bendir,
            R.layout.constructor_button_menu_riq, R.layout.constructor_button_menu_cymbals,
            R.layout.constructor_button_menu_claps, R.layout.constructor_button_menu_voice,
            R.layout.constructor_button_menu_instructor};
    private static final int[] ICON_IDS = {R.id.iconViewDarbuka, R.id.iconViewDohola,
            R.id.iconViewBendir, R.id.iconViewRiq, R.id.iconViewCymbals, R.id.iconViewClaps,
            R.id.iconViewVoice, R.id.iconViewInstructor};
    /**
     * Every id that an editor layout may hold; setupNotesEditor skips ids a layout lacks, so one
     * list serves every editor layout.
     */
    private static final int[] NOTE_BUTTON_IDS = {R.id.button_D, R.id.button_T, R.id.button_K,
            R.id.button_t, R.id.button_k, R.id.button_B, R.id.button_d, R.id.button_s,
            R.id.button_p, R.id.button_X, R.id.button_i, R.id.button_1, R.id.button_2,
            R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_7,
            R.id.button_8, R.id.button_9, R.id.button_10, R.id.button_pause, R.id.button_DEL,
            R.id.button_preview, R.id.button_next};

    /**
     * This page sets IsPlay itself right after each stop or play call, and updatePlayButton reads
     * it to choose the icon.
     */
    Player pl = Player.getInstance();
    IconViewRhythm iconViewMainRhythm;
    IconViewRhythm[] arrayIconViewInstruments = new IconViewRhythm[Data.COUNTINSTRUMENTS];
    ImageView buttonPlay;

    //  Note editor: the page's main line (page 1) or an instrument's dialog (page 2)
    IconViewRhythm iconViewEditor;
    /**
     * -1 means the main line and 0..7 an instrument.
     */
    int instrumentIndex = -1;
    /**
     * Working copy of the line being edited. Its length must be at least getCountNotesInEditor,
     * since onNotesEdit writes at any cursor below that.
     */
    String Notes;
    /**
     * 0-based position in Notes. It may rest at getCountNotesInEditor, one past the last cell, and
     * onNotesEdit pulls it back before writing.
     */
    int mCurrentCursor = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Rhythm rhythm = constructor.newRhythm;
        View view;
        switch (fragmentPosition) {
            case 0:
                view = inflater.inflate(R.layout.fragment_constructor_info, container, false);
                EditText editTextName = (EditText) view.findViewById(R.id.editTextRhythmName);
                editTextName.setText(rhythm.Name);
                editTextName.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        // The name is stored on each keystroke, so Save and the other pages see it
                        // with no confirm step.
                        constructor.newRhythm.Name = s.toString();
                    }
                });
                final NumberPicker pickerCount = (NumberPicker) view.findViewById(R.id.numberPickerSizeCount);
                final NumberPicker pickerNote = (NumberPicker) view.findViewById(R.id.numberPickerSizeNote);
                pickerNote.setMinValue(0);
                pickerNote.setMaxValue(SIZE_NOTES.length - 1);
                pickerNote.setDisplayedValues(new String[]{"4", "8", "16"});
                for (int i = 0; i < SIZE_NOTES.length; i++) {
                    // Selects the row whose note value matches the stored one; if none matches,
                    // the picker keeps its current row.
                    if (SIZE_NOTES[i] == rhythm.mSizeNote) pickerNote.setValue(i);
                }
                pickerCount.setMinValue(1);
                pickerCount.setMaxValue(getMaxSizeCount(rhythm.mSizeNote));
                pickerCount.setValue(rhythm.mSizeCount);
                // One listener serves both pickers, because either change alters the size; it
                // reads both current values instead of oldVal and newVal.
                NumberPicker.OnValueChangeListener sizeListener = new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        int sizeNote = SIZE_NOTES[pickerNote.getValue()];
                        // A longer note allows fewer beats; setMaxValue pulls the count down.
                        pickerCount.setMaxValue(getMaxSizeCount(sizeNote));
                        onSizeChange(pickerCount.getValue(), sizeNote);
                    }
                };
                pickerCount.setOnValueChangedListener(sizeListener);
                pickerNote.setOnValueChangedListener(sizeListener);
                view.findViewById(R.id.buttonNext).setOnClickListener(this);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_constructor_main, container, false);
                // -1 selects the main line; setupNotesEditor routes the layout's buttons to this
                // page's onClick.
                setupNotesEditor(view, -1, rhythm.MainNotes);
                view.findViewById(R.id.buttonNext).setOnClickListener(this);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_constructor_instruments, container, false);
                // Page 2 keeps its icons in fields so that setUserVisibleHint, the play-state
                // methods and onInstrumentAllNotesEdit can refresh them; on pages 0 and 1 they
                // stay null, and those methods skip null icons.
                iconViewMainRhythm = (IconViewRhythm) view.findViewById(R.id.iconViewMainRhythm);
                iconViewMainRhythm.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, true);
                iconViewMainRhythm.setNotesForIcon(-1, rhythm.MainNotes, pl.getNotesMode());
                for (int i = 0; i < arrayIconViewInstruments.length; i++) {
                    arrayIconViewInstruments[i] = (IconViewRhythm) view.findViewById(ICON_IDS[i]);
                    arrayIconViewInstruments[i].setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    arrayIconViewInstruments[i].setNotesForIcon(i,
                            rhythm.getInstrument(i).getCurrentPatternNotes(), pl.getNotesMode());
                    // An instrument icon opens its dialog editor; onClick finds which one by
                    // matching the view id in ICON_IDS.
                    arrayIconViewInstruments[i].setOnClickListener(this);
                }
                buttonPlay = (ImageView) view.findViewById(R.id.buttonPlay);
                buttonPlay.setOnClickListener(this);
                view.findViewById(R.id.buttonSave).setOnClickListener(this);
                // Matches the button and icons to a preview that may already be playing when the
                // page is rebuilt.
                updatePlayButton();
                break;
        }
        return view;
    }

    /**
     * At most Data.MAXRHYTHMSIZENEW steps: 15 beats of x/4, 30 of x/8, 60 of x/16.
     */
    private int getMaxSizeCount(int sizeNote) {
        // 16 / sizeNote is sixteenth steps per beat, 4 for x/4 and 2 for x/8, and the step limit
        // is divided by it.
        return Data.MAXRHYTHMSIZENEW / (16 / sizeNote);
    }

    /**
     * A new size clears every line, and all pages are rebuilt (the adapter answers
     * POSITION_NONE).
     */
    private void onSizeChange(int sizeCount, int sizeNote) {
        Rhythm rhythm = constructor.newRhythm;
        // A listener call that leaves both values as stored keeps the rhythm and its lines
        // untouched.
        if (rhythm.mSizeCount == sizeCount && rhythm.mSizeNote == sizeNote) return;
        // Stops the preview only if the player is playing this rhythm, before its size changes
        // under it.
        if (pl.IsPlay && pl.getCurrentRhythm() == rhythm) {
            pl.stop();
            pl.IsPlay = false;
        }
        rhythm.mSizeCount = sizeCount;
        rhythm.mSizeNote = sizeNote;
        constructor.onRhythmInfoChange();
        viewPager.getAdapter().notifyDataSetChanged();
    }

    //  The shown page takes the player's icon callbacks
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The main line may have been edited on page 1 since this page was built.
        if (isVisibleToUser && iconViewMainRhythm != null) {
            iconViewMainRhythm.setNotesForIcon(-1, constructor.newRhythm.MainNotes, pl.getNotesMode());
        }
        // Registers only when the page is both visible and resumed; the pager may set the hint
        // before the page resumes, and onResume covers that case. Otherwise the page drops the
        // registration only if it still holds it, so another page's registration stays.
        if (isVisibleToUser && isResumed()) pl.constructorFragment = this;
        else if (pl.constructorFragment == this) pl.constructorFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with setUserVisibleHint: whichever of the two runs last does the registering.
        if (getUserVisibleHint()) pl.constructorFragment = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears only its own registration; a page that became visible in the meantime keeps its
        // own.
        if (pl.constructorFragment == this) pl.constructorFragment = null;
    }

    public void setIsPlayingForIconRhythm(boolean isPlay) {
        // The null checks let pages 0 and 1 ignore these calls, since they have no icons.
        if (iconViewMainRhythm != null) {
            iconViewMainRhythm.setIsPlaying(isPlay);
        }
        for (int i = 0; i < arrayIconViewInstruments.length; i++) {
            if (arrayIconViewInstruments[i] != null) {
                // A muted instrument shows as not playing even while the preview plays.
                arrayIconViewInstruments[i].setIsPlaying(isPlay
                        && !constructor.newRhythm.getInstrument(i).IsMute());
            }
        }
    }

    public void setCurrentNoteIconRhythm(int note) {
        if (iconViewMainRhythm != null) {
            iconViewMainRhythm.setCurrentNote(note);
        }
        for (int i = 0; i < arrayIconViewInstruments.length; i++) {
            if (arrayIconViewInstruments[i] != null) {
                arrayIconViewInstruments[i].setCurrentNote(note);
            }
        }
    }

    /**
     * Only page 2 calls this, since only it has buttonPlay; it must run after IsPlay is updated,
     * as both the icon and the icon states follow that flag.
     */
    private void updatePlayButton() {
        if (pl.IsPlay) buttonPlay.setImageResource(R.drawable.ic_pause_vector);
        else buttonPlay.setImageResource(R.drawable.ic_play_vector);
        setIsPlayingForIconRhythm(pl.IsPlay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
                // Only pages 0 and 1 have a Next button, so the pager moves to page 1 or 2.
                viewPager.setCurrentItem(fragmentPosition + 1);
                break;
            case R.id.buttonPlay:
                if (pl.IsPlay) {
                    pl.stop();
                    pl.IsPlay = false;
                } else {
                    // Makes the new rhythm the player's current one before playing;
                    // ConstructorSlideActivity restores the previous one if the rhythm is left
                    // unsaved.
                    pl.setCurrentRhythm(constructor.newRhythm);
                    pl.play();
                    pl.IsPlay = true;
                }
                updatePlayButton();
                break;
            case R.id.buttonSave:
                saveRhythm();
                break;
            case R.id.button_preview:
                // Cursor back, never below 0.
                if (mCurrentCursor > 0) mCurrentCursor--;
                else mCurrentCursor = 0;
                // Only the cursor moves: the icon is redrawn with notDraw set and the new cursor,
                // while Notes stays as it is.
                iconViewEditor.notDraw = true;
                iconViewEditor.currentCursor = mCurrentCursor;
                iconViewEditor.invalidate();
                break;
            case R.id.button_next:
                // Cursor forward, at most one past the last cell; the next note pulls it back.
                if (mCurrentCursor < getCountNotesInEditor()) mCurrentCursor++;
                iconViewEditor.notDraw = true;
                iconViewEditor.currentCursor = mCurrentCursor;
                iconViewEditor.invalidate();
                break;
            case R.id.button_pause:
                // '-' is the empty cell, the same value DEL writes.
                onNotesEdit('-');
                break;
            case R.id.button_DEL:
                onNotesEdit('&');
                break;
            case R.id.button_10:
                // Each note takes one char, so ten is stored as '0'.
                onNotesEdit('0');
                break;
            default:
                // Instrument icons are checked first; only page 2 holds them, and each opens its
                // own dialog.
                for (int i = 0; i < ICON_IDS.length; i++) {
                    if (v.getId() == ICON_IDS[i]) {
                        openNotesEditor(i);
                        return;
                    }
                }
                // The other note buttons are labelled with their note: D T K t k B d s p X i 1-9.
                onNotesEdit(((TextView) v).getText().charAt(0));
                break;
        }
    }

    /**
     * Binds an editor layout (constructor_button_menu_*) to this page's editing state.
     */
    private void setupNotesEditor(View layout, int instrumentNumber, String notes) {
        Rhythm rhythm = constructor.newRhythm;
        // A page has one editor at a time, so these fields are overwritten: on page 1 by the main
        // line, on page 2 by each dialog that is opened.
        instrumentIndex = instrumentNumber;
        Notes = notes;
        // The cursor starts on the first cell each time an editor is bound.
        mCurrentCursor = 0;

        TextView name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
        if (instrumentNumber == -1) name.setText(getResources().getString(R.string.dialog_legend_mainrhytm));
        else name.setText(rhythm.getInstrument(instrumentNumber).GetName());
        for (int id : NOTE_BUTTON_IDS) {
            View button = layout.findViewById(id);
            // The null check lets a layout carry only some of the ids.
            if (button != null) button.setOnClickListener(this);
        }
        ((ImageView) layout.findViewById(R.id.button_preview)).setImageResource(R.drawable.back);
        ((ImageView) layout.findViewById(R.id.button_next)).setImageResource(R.drawable.next);
        ImageView DEL = (ImageView) layout.findViewById(R.id.button_DEL);
        DEL.setImageResource(R.drawable.delete);
        DEL.setScaleType(ImageView.ScaleType.CENTER);

        iconViewEditor = (IconViewRhythm) layout.findViewById(R.id.iconViewInstrument);
        // getCountNotesInEditor reads the instrumentIndex set above, so that assignment must come
        // first.
        iconViewEditor.setRhythm(rhythm.Name, rhythm.mSizeCount, getCountNotesInEditor(), false);
        iconViewEditor.currentCursor = mCurrentCursor;
        iconViewEditor.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());
    }

    /**
     * The main line has 2 cells a beat for x/4 and 1 otherwise; an instrument has CountNotes.
     */
    private int getCountNotesInEditor() {
        Rhythm rhythm = constructor.newRhythm;
        // Example: a main line of 3/4 has 6 cells and one of 3/8 has 3, while an instrument always
        // has CountNotes.
        if (instrumentIndex != -1) return rhythm.CountNotes;
        if (rhythm.mSizeNote == 4) return rhythm.mSizeCount * 2;
        return rhythm.mSizeCount;
    }

    /**
     * Writes one note at the cursor and moves on; '&' erases and steps back. The main line is
     * applied at once, an instrument on its dialog's OK.
     */
    private void onNotesEdit(char note) {
        int countNotes = getCountNotesInEditor();
        // Clamps a cursor that rests past the end onto the last cell, e.g. with 8 cells, 8 becomes
        // 7.
        if (mCurrentCursor < 0) mCurrentCursor = 0;
        if (mCurrentCursor >= countNotes) mCurrentCursor = countNotes - 1;
        StringBuilder builder = new StringBuilder(Notes);
        // DEL writes '-' into the cell instead of shortening the string, so Notes keeps its
        // length.
        builder.setCharAt(mCurrentCursor, note == '&' ? '-' : note);
        // After a note the cursor may reach countNotes; DEL steps back but stops at 0, so DEL at
        // cell 0 clears that cell and stays there.
        if (note != '&') mCurrentCursor++;
        else if (mCurrentCursor > 0) mCurrentCursor--;
        Notes = builder.toString();

        iconViewEditor.currentCursor = mCurrentCursor;
        iconViewEditor.setNotesForConstructorIcon(instrumentIndex, Notes, pl.getNotesMode());

        // The main line goes to MainNotes and to preset 0's icon notes together, so both read the
        // same line.
        if (instrumentIndex == -1) {
            constructor.newRhythm.MainNotes = Notes;
            constructor.newRhythm.presets.get(0).NotesForIcon = Notes;
        }
    }

    private void openNotesEditor(final int instrumentNumber) {
        // Inflated with no parent, since the dialog adopts the layout through setView.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(EDITOR_LAYOUTS[instrumentNumber], null);
        // Starts from the instrument's current notes and replaces the page's editor state.
        setupNotesEditor(layout, instrumentNumber,
                constructor.newRhythm.getInstrument(instrumentNumber).getCurrentPatternNotes());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyleConstructor);
        builder.setView(layout)
                .setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Reads the field Notes when OK is pressed, so every edit made in
                                // the dialog is applied; Cancel applies nothing.
                                onInstrumentAllNotesEdit(instrumentNumber, Notes);
                            }
                        });
        builder.show();
    }

    /**
     * Writes an instrument's notes to the three places that createUserRhythm and playback read:
     * pattern 0 (saved as the user pattern), preset 0 (reloaded by setCurrentRhythm) and the
     * current notes.
     */
    private void onInstrumentAllNotesEdit(int instrumentNumber, String notes) {
        Rhythm rhythm = constructor.newRhythm;
        Instrument instrument = rhythm.getInstrument(instrumentNumber);
        instrument.updatePattern(0, notes);
        // Keeps preset 0's mute flag as it was and replaces only the notes.
        rhythm.presets.get(0).setPresetInstrument(instrumentNumber,
                rhythm.presets.get(0).arrayPresetInstruments[instrumentNumber].Mute, notes);
        instrument.setCurrentPatternNotes(notes);
        // The player recalculates only when this rhythm is its current one.
        if (pl.getCurrentRhythm() == rhythm) pl.calculateOnline();

        arrayIconViewInstruments[instrumentNumber].setNotesForIcon(instrumentNumber, notes, pl.getNotesMode());
        // Shows a muted instrument as not playing, as setIsPlayingForIconRhythm does.
        arrayIconViewInstruments[instrumentNumber].setIsPlaying(pl.IsPlay && !instrument.IsMute());
    }

    /**
     * Refuses an empty rhythm or name. Otherwise stores the rhythm, makes it the current one and
     * writes "id", so MainActivity refreshes the rhythm list and selects it.
     */
    private void saveRhythm() {
        Rhythm rhythm = constructor.newRhythm;
        // Empty notes are checked first and keep the page on 2; an empty name sends the pager back
        // to page 0, where the name is typed.
        if (constructor.isNotesEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.constructor_empty_notes),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // trim makes a name of only spaces count as empty.
        if (rhythm.Name.trim().length() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.constructor_empty_name),
                    Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(0);
            return;
        }
        // Stops any preview before the rhythm is stored and the player's rhythm changes.
        if (pl.IsPlay) {
            pl.stop();
            pl.IsPlay = false;
        }
        // rhythm.Index is read only after createRhythm, because until Save the new rhythm has no
        // id of its own.
        constructor.createRhythm();
        pl.regenerateMenuRhytmsArray();
        pl.setRhythm(rhythm.Index);
        SharedPreferences.Editor editor = pl.sharedPreferences.edit();
        editor.putInt("id", rhythm.Index);
        // commit writes synchronously, so the id is stored before finish returns to MainActivity.
        editor.commit();
        getActivity().finish();
    }
}
