/*
 * Exercises the rhythm panel that the sliding-up panel of MainActivity hosts: play and stop,
 * previous and next around a locked rhythm, the tempo bar, per-instrument mute and solo, pattern
 * presets, instrument variations with the note editor, the info dialogs and reset. setUp starts a
 * fresh MainActivity and takes the singleton Player, and each action is followed by settle so UI
 * and player state have caught up before assertions run. Dialogs are reached in three ways:
 * support DialogFragments by tag from the support fragment manager, framework DialogFragments
 * through shown, and plain dialogs as the latest dialog Robolectric recorded.
 */
package com.velrotia.darbukarhythms;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.RhythmFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rhythm panel (RhythmFragment in the sliding panel) and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RhythmPanelTest {
    private MainActivity main;
    private Player pl;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.start();
        pl = Player.getInstance();
    }

    @After
    public void tearDown() {
        if (pl.IsPlay) pl.stop();
    }

    /**
     * Shares the settling routine MainScreenTest uses for the main screen.
     */
    private void settle() {
        MainScreenTest.settle(main);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /**
     * The expanded controls, such as the instrument buttons and tabs, are only reached after the
     * panel is expanded.
     */
    private void expand() {
        ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle();
    }

    /**
     * Each tab's view belongs to a placeholder fragment that the Player keeps per section.
     */
    private View tab(int section) {
        return pl.getRhythmFragmentPlaceholderFragment(section).getView();
    }

    /** Taps the entry with this title in the popup menu on screen. */
    private void clickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = TestSupport.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Clicks the row by position with a null view; the row's id is passed as its
                // position.
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Framework DialogFragments live in getFragmentManager, not the support manager, so they are
     * looked up there; the dialog must exist and be showing.
     */
    private android.app.DialogFragment shown(String tag) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        assertTrue(tag, dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void playStopPreviousNextAndTempo() throws Exception {
        click(R.id.btnSlideRhythmCollapsedPlayStop);
        assertTrue(pl.IsPlay);
        click(R.id.btnSlideRhythmCollapsedPlayStop);
        assertFalse(pl.IsPlay);

        // The panel starts on Maksum with Baladi next; going previous twice hits a locked rhythm,
        // so the second step keeps Maksum and shows a toast.
        click(R.id.btnSlideRhythmCollapsedNext);
        assertEquals("Baladi", ((TextView) main.findViewById(R.id.textViewSlideRhythmRhythmName)).getText().toString());
        click(R.id.btnSlideRhythmCollapsedPrevios);
        assertEquals("Maksum", pl.getCurrentRhythm().Name);
        // before Maksum comes a locked rhythm: the panel stays
        click(R.id.btnSlideRhythmCollapsedPrevios);
        assertEquals("Maksum", pl.getCurrentRhythm().Name);
        assertEquals("This rhythm is not purchased", ShadowToast.getTextOfLatestToast());

        expand();
        assertEquals("Baladi", ((TextView) main.findViewById(R.id.txtNextRhythmName)).getText().toString());
        click(R.id.btnNext);
        assertEquals("Baladi", ((TextView) main.findViewById(R.id.textViewRhythmName)).getText().toString());
        click(R.id.btnPrevios);
        assertEquals("Maksum", pl.getCurrentRhythm().Name);

        SeekBar bpm = main.findViewById(R.id.seekBarBPM);
        // setProgress alone does not apply the tempo, so the fragment's stop-tracking callback is
        // called directly; this and the later test fit BPM = 60 + progress (40 gives 100, 0 gives
        // 60).
        bpm.setProgress(40);
        RhythmFragment panel = (RhythmFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding);
        panel.onStopTrackingTouch(bpm);
        assertEquals(100, pl.BPM);
        assertEquals("100", ((TextView) main.findViewById(R.id.textViewBPM)).getText().toString());
    }

    @Test
    public void muteSoloAndTabByInstruments() throws Exception {
        Rhythm rhythm = pl.getCurrentRhythm();
        expand();
        click(R.id.btnDarbuka);
        assertTrue(rhythm.getInstrument(0).IsMute());
        // A muted instrument is drawn at alpha 0.3.
        assertEquals(0.3f, main.findViewById(R.id.btnDarbuka).getAlpha(), 0.01);
        click(R.id.btnDarbuka);
        assertFalse(rhythm.getInstrument(0).IsMute());

        // A long click solos: across the 8 instruments every one but index 1 is muted, and a
        // second long click undoes it.
        main.findViewById(R.id.btnDohola).performLongClick();
        settle();
        for (int i = 0; i < 8; i++) assertEquals("instrument " + i, i != 1, rhythm.getInstrument(i).IsMute());
        main.findViewById(R.id.btnDohola).performLongClick();
        settle();
        assertFalse(rhythm.getInstrument(0).IsMute());

        ((TabLayout) main.findViewById(R.id.tabLayoutRhythmFragment)).getTabAt(1).select();
        settle();
        assertNotNull(tab(1).findViewById(R.id.iconViewDarbuka));
        tab(1).findViewById(R.id.btnRiqSmall).performClick();
        settle();
        // Mute state lives in the rhythm, so muting the riq on tab 1 also dims tab 0's riq button.
        assertTrue(rhythm.getInstrument(3).IsMute());
        assertEquals(0.3f, tab(1).findViewById(R.id.iconViewRiq).getAlpha(), 0.01);
        assertEquals(0.3f, tab(0).findViewById(R.id.btnRiq).getAlpha(), 0.01);
    }

    @Test
    public void rhythmPatternsChooseSaveAndDeletePreset() throws Exception {
        expand();
        click(R.id.linearLayoutPatternName);
        DialogFragment patterns = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rhythmpatternsdialog");
        ListView list = patterns.getDialog().findViewById(R.id.listview_rhythmpatterns);
        // Clicking a row only selects it; the positive button applies pattern 1 to the rhythm.
        list.performItemClick(null, 1, 1);
        String second = ((Preset) list.getAdapter().getItem(1)).Name;
        ((AlertDialog) patterns.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, pl.getCurrentRhythm().getCurrentPatternNumber());
        assertEquals(second, ((TextView) main.findViewById(R.id.textViewPatternName)).getText().toString());

        click(R.id.imageViewMore);
        clickPopupItem("Save as variation");
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.find(save.getWindow().getDecorView(), EditText.class).setText("Mine");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ArrayList<Preset> presets = pl.getCurrentRhythm().getArrayRhythmPatterns();
        // A saved variation is appended at the end of the presets with Type 1.
        Preset mine = presets.get(presets.size() - 1);
        assertEquals("Mine", mine.Name);
        assertEquals(1, mine.Type);
        int count = presets.size();

        click(R.id.linearLayoutPatternName);
        patterns = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rhythmpatternsdialog");
        list = patterns.getDialog().findViewById(R.id.listview_rhythmpatterns);
        // A fresh row is built from the adapter for the last preset; the built-in row 0 hides its
        // delete button.
        View row = list.getAdapter().getView(count - 1, null, list);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btnDeletePreset).getVisibility());
        row.findViewById(R.id.btnDeletePreset).performClick();
        settle();
        // The delete confirmation is a framework AlertDialog, unlike the support dialogs above.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(count - 1, pl.getCurrentRhythm().getArrayRhythmPatterns().size());
        // The open list's adapter reflects the deletion without reopening the dialog.
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    @Test
    public void instrumentVariationsAndNoteEditor() throws Exception {
        expand();
        ((TabLayout) main.findViewById(R.id.tabLayoutRhythmFragment)).getTabAt(1).select();
        settle();
        tab(1).findViewById(R.id.btnDarbukaMore).performClick();
        settle();
        clickPopupItem("Variations");
        android.app.DialogFragment variations = shown("instrumentpatternsdialog");
        ListView list = variations.getDialog().findViewById(R.id.listview_instrument_patterns);
        // Number of built-in variations, which is also the index the new one gets.
        int builtIn = list.getAdapter().getCount();
        list.performItemClick(null, 1, 1);
        assertEquals(1, pl.getCurrentRhythm().getInstrument(0).getCurrentPatternNumber());

        variations.getDialog().findViewById(R.id.button_new).performClick();
        settle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.button_D).performClick();
        editor.findViewById(R.id.button_pause).performClick();
        editor.findViewById(R.id.button_T).performClick();
        editor.findViewById(R.id.button_k).performClick();
        editor.findViewById(R.id.button_DEL).performClick();
        editor.findViewById(R.id.button_DEL).performClick();
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Whatever keys were entered, the saved notes must start with "D-T--" and be exactly
        // CountNotes characters long.
        assertEquals(builtIn + 1, list.getAdapter().getCount());
        String notes = pl.getCurrentRhythm().getInstrument(0).GetPatterns().get(builtIn).getNotes();
        assertTrue(notes, notes.startsWith("D-T--"));
        assertEquals(pl.getCurrentRhythm().CountNotes, notes.length());

        // Selects the new variation and deletes it; the current pattern falls back to 0.
        list.performItemClick(null, builtIn, builtIn);
        variations.getDialog().findViewById(R.id.button_delete).performClick();
        settle();
        assertEquals(builtIn, list.getAdapter().getCount());
        assertEquals(0, pl.getCurrentRhythm().getInstrument(0).getCurrentPatternNumber());
    }

    @Test
    public void aboutDialogsLegendFullScreenImageAndReset() throws Exception {
        expand();
        click(R.id.textViewRhythmName);
        android.app.DialogFragment about = shown("dialogaboutrhythm");
        assertTrue(((TextView) about.getDialog().findViewById(R.id.txtRhythmName)).getText().toString().startsWith("Maksum"));
        // the description page is loaded whole, as HTML and not as a URL that a '#' would cut
        String page = shadowOf((WebView) about.getDialog().findViewById(R.id.webViewRhythmDescription)).getLastLoadDataWithBaseURL().data;
        // The description string must be followed directly by the closing body tag, showing it was
        // not cut off.
        assertTrue(page, page.contains(main.getString(pl.getCurrentRhythm().ResIDDescription) + "</body>"));
        about.getDialog().findViewById(R.id.imageViewClose).performClick();
        settle();

        tab(0).findViewById(R.id.txtIconNameDarbuka).performClick();
        settle();
        android.app.DialogFragment instrument = shown("dialogaboutinstrument");
        // The instrument image opens a full-screen image dialog that its OK button dismisses.
        instrument.getDialog().findViewById(R.id.imageViewInstrument).performClick();
        settle();
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotNull(image.findViewById(R.id.imageViewFullScreenImage));
        image.findViewById(R.id.btnOK).performClick();
        settle();
        assertFalse(image.isShowing());

        click(R.id.imageViewMore);
        clickPopupItem("About the notes");
        android.app.DialogFragment legend = shown("dialoglegend");
        legend.getDialog().findViewById(R.id.btnOK).performClick();
        settle();

        // Mutes the darbuka and sets tempo to 60, so Reset must restore both the mute state and
        // the saved BPM, with its label and toast.
        int bpm = pl.BPM;
        click(R.id.btnDarbuka);
        SeekBar bar = main.findViewById(R.id.seekBarBPM);
        bar.setProgress(0);
        ((RhythmFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame_sliding)).onStopTrackingTouch(bar);
        assertEquals(60, pl.BPM);
        click(R.id.imageViewMore);
        clickPopupItem("Reset");
        assertFalse(pl.getCurrentRhythm().getInstrument(0).IsMute());
        assertEquals(bpm, pl.BPM);
        assertEquals(String.valueOf(bpm), ((TextView) main.findViewById(R.id.textViewBPM)).getText().toString());
        assertEquals("Rhythm reset", ShadowToast.getTextOfLatestToast());
    }
}
