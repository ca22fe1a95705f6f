/*
 * Drives the rhythm constructor end to end: the purchase gate on the list's new-rhythm button, and
 * the three pages of ConstructorSlideActivity that set name and size, edit the main line and edit
 * each instrument. It also covers preview playback, saving and what the list then does with a
 * saved rhythm. RecordingAudioTrack is installed as a shadow so tests can check that sound was
 * produced. start launches MainActivity with or without the constructor bought, openConstructor
 * builds the constructor from the intent the button starts while pausing the main activity, and
 * saveNewRhythm runs the whole path and brings MainActivity back. Assertions read the Player
 * singleton that the constructor and the list share.
 */
package com.velrotia.darbukarhythms;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.velrotia.darbukarhythms.adapter.AdapterConstructorPage;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.velrotia.darbukarhythms.ui.ConstructorFragment;
import com.velrotia.darbukarhythms.ui.ConstructorSlideActivity;
import com.velrotia.darbukarhythms.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rhythm constructor, opened from the rhythm list's new-rhythm button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
public class ConstructorTest {
    private Player pl;
    /**
     * The controllers are kept so that lifecycle steps can be driven by hand: main is paused and
     * stopped while the constructor is in front and is restarted after a save.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private ActivityController<ConstructorSlideActivity> csController;
    private ConstructorSlideActivity cs;

    @After
    public void tearDown() {
        // pl is null if start never ran, hence the null check before stopping the shared player.
        if (pl != null && pl.IsPlay) pl.stop();
    }

    /** TestSupport.start() with the constructor bought by the test's own call before the app starts. */
    private void start(boolean bought) throws Exception {
        // Passing null as the product starts the app with nothing bought, which is how the gate is
        // tested.
        TestSupport.start(bought ? "constructor" : null, "inapp");
        mainController = TestSupport.mainController;
        main = mainController.get();
        TestSupport.idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the first start's intro
        pl = Player.getInstance();
    }

    /** Taps the list's new-rhythm button and shows what it starts. */
    private void openConstructor() {
        main.findViewById(R.id.button_new_rhythm).performClick();
        TestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the new-rhythm button started nothing", next);
        assertEquals(ConstructorSlideActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused and stopped before the constructor is built, as in a real switch, so only
        // the constructor is resumed while it is in front.
        mainController.pause().stop();
        csController = Robolectric.buildActivity(ConstructorSlideActivity.class, next).setup();
        cs = csController.get();
        TestSupport.idle();
    }

    private ViewPager pager() {
        return (ViewPager) cs.findViewById(R.id.viewPagerConstructor);
    }

    private ConstructorFragment page(int n) {
        // getItem returns the live page fragment; later assertSame checks against
        // pl.constructorFragment depend on it being the same instance the pager shows.
        return ((AdapterConstructorPage) pager().getAdapter()).getItem(n);
    }

    private Rhythm newRhythm() {
        // The rhythm under construction lives on page 0's constructor object, and all three pages
        // edit that one instance.
        return page(0).constructor.newRhythm;
    }

    private void click(View root, int... ids) {
        for (int id : ids) {
            // Idling after each click makes each step finish before the next one, which the
            // note-entry traces depend on.
            root.findViewById(id).performClick();
            TestSupport.idle();
        }
    }

    /** Page 0: the name. Page 1: D T. Page 2: darbuka D k, OK. */
    private void writeSmallRhythm(String name) {
        ((EditText) page(0).getView().findViewById(R.id.editTextRhythmName)).setText(name);
        click(page(0).getView(), R.id.buttonNext);
        // D at step 0 and T at step 1 give the main line DT followed by six dashes, as later
        // asserted.
        click(page(1).getView(), R.id.button_D, R.id.button_T, R.id.buttonNext);
        click(page(2).getView(), R.id.iconViewDarbuka);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // getRootView climbs to the dialog's whole view tree, so the note buttons around the
        // instrument icon can be found from it.
        View layout = editor.findViewById(R.id.iconViewInstrument).getRootView();
        // D at step 0, next skips step 1 and k lands at step 2, so the darbuka line becomes D-k
        // followed by thirteen dashes across its 16 steps.
        click(layout, R.id.button_D, R.id.button_next, R.id.button_k);
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Builds a small rhythm and saves it; the constructor closes and the rhythm list shows again. */
    private void saveNewRhythm(String name) {
        openConstructor();
        writeSmallRhythm(name);
        click(page(2).getView(), R.id.buttonSave);
        assertTrue(cs.isFinishing());
        // The constructor is taken to destroy, then main is restarted and resumed, as when
        // returning to the list after a save.
        csController.pause().stop().destroy();
        mainController.restart().resume();
        TestSupport.idle();
    }

    /** Opens the rhythm panel's menu and picks the item with this title. */
    private void chooseFromRhythmMenu(String title) {
        // The more button sits in the rhythm panel rather than the list, so it is searched from
        // the decor view of the whole window.
        click(main.getWindow().getDecorView(), R.id.imageViewMore);
        // The menu is a PopupWindow, so it is read from the application shadow and its ListView is
        // found inside the content view.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // performItemClick runs the list's item-click listener for that row, as a tap on
                // the menu entry would.
                list.performItemClick(null, i, 0);
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private View listItem(int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rec_list);
        list.scrollToPosition(position);
        TestSupport.idle();
        // The list is measured and laid out by hand at its current size so the row at that
        // position is bound before findViewByPosition looks it up.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void newRhythmButtonOpensTheConstructorOnlyWhenBought() throws Exception {
        start(false);
        main.findViewById(R.id.button_new_rhythm).performClick();
        TestSupport.idle();
        // Without the purchase the button starts nothing and shows a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second start in the same test, now with the constructor bought, replaces main and pl.
        start(true);
        openConstructor();
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(0, pager().getCurrentItem());
        assertSame(page(0), pl.constructorFragment);
        // A new rhythm starts with 16 note steps.
        assertEquals(16, newRhythm().CountNotes);
    }

    @Test
    public void firstPageSetsNameAndSize() throws Exception {
        start(true);
        openConstructor();
        View view = page(0).getView();
        ((EditText) view.findViewById(R.id.editTextRhythmName)).setText("My rhythm");
        NumberPicker count = (NumberPicker) view.findViewById(R.id.numberPickerSizeCount);
        NumberPicker note = (NumberPicker) view.findViewById(R.id.numberPickerSizeNote);
        // With the note picker at its first value the count picker allows up to 15, and after
        // switching to value 1 it allows 30.
        assertEquals(15, count.getMaxValue());
        note.setValue(1);
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself with the old and new values.
        shadowOf(note).getOnValueChangeListener().onValueChange(note, 0, 1);
        TestSupport.idle();
        // The page's views are fetched again after the change, because the page may have rebuilt
        // them.
        view = page(0).getView();
        count = (NumberPicker) view.findViewById(R.id.numberPickerSizeCount);
        assertEquals(30, count.getMaxValue());
        count.setValue(7);
        shadowOf(count).getOnValueChangeListener().onValueChange(count, 4, 7);
        TestSupport.idle();

        Rhythm rhythm = newRhythm();
        assertEquals("My rhythm", rhythm.Name);
        // A count of 7 and note value 8 give 14 steps, and the main line has one character per
        // count, so 7 dashes.
        assertEquals(7, rhythm.mSizeCount);
        assertEquals(8, rhythm.mSizeNote);
        assertEquals(14, rhythm.CountNotes);
        assertEquals("-------", rhythm.MainNotes);
        assertEquals("--------------", rhythm.getInstrument(0).getCurrentPatternNotes());
        // Index 7 is the last of the eight instruments, the same eight that the third page's icons
        // list.
        assertEquals("--------------", rhythm.presets.get(0).arrayPresetInstruments[7].Notes);
    }

    @Test
    public void secondPageEditsTheMainLine() throws Exception {
        start(true);
        openConstructor();
        click(page(0).getView(), R.id.buttonNext);
        assertEquals(1, pager().getCurrentItem());
        assertSame(page(1), pl.constructorFragment);
        // D T T, back, pause, forward, D, forward, delete (erases the cell and steps back onto the D)
        // and pause
        click(page(1).getView(), R.id.button_D, R.id.button_T, R.id.button_T, R.id.button_preview,
                R.id.button_pause, R.id.button_next, R.id.button_D, R.id.button_next, R.id.button_DEL,
                R.id.button_pause);
        // Stepping back and writing a pause overwrites the third note, next skips step 3, and D
        // lands at step 4, so only D, T and that D remain in the eight-step main line.
        assertEquals("DT--D---", newRhythm().MainNotes);
        // The preset's NotesForIcon must track MainNotes after editing.
        assertEquals("DT--D---", newRhythm().presets.get(0).NotesForIcon);
    }

    @Test
    public void thirdPageEditsEachInstrumentInItsEditor() throws Exception {
        start(true);
        openConstructor();
        click(page(0).getView(), R.id.buttonNext);
        click(page(1).getView(), R.id.buttonNext);
        assertSame(page(2), pl.constructorFragment);
        int[] icons = {R.id.iconViewDarbuka, R.id.iconViewDohola, R.id.iconViewBendir, R.id.iconViewRiq,
                R.id.iconViewCymbals, R.id.iconViewClaps, R.id.iconViewVoice, R.id.iconViewInstructor};
        // icons, firstNote and expected are parallel arrays: the editor for icons[i] is driven
        // with its own firstNote[i], and expected[i] is the start of that instrument's result.
        int[] firstNote = {R.id.button_s, R.id.button_B, R.id.button_K, R.id.button_d, R.id.button_p,
                R.id.button_X, R.id.button_T, R.id.button_10};
        String[] expected = {"s-s", "B-B", "K-K", "d-d", "p-p", "X-X", "T-T", "0-0"};
        for (int i = 0; i < 8; i++) {
            click(page(2).getView(), icons[i]);
            AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
            View layout = editor.findViewById(R.id.iconViewInstrument).getRootView();
            // note, pause, note, note, back, delete (erases the last note and steps back)
            click(layout, firstNote[i], R.id.button_pause, firstNote[i], firstNote[i],
                    R.id.button_preview, R.id.button_DEL);
            editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            // The input writes notes at steps 0, 2 and 3; back and delete clear step 3, so each
            // line is note, dash, note, then thirteen dashes for 16 steps.
            String notes = expected[i] + "-------------";
            Rhythm rhythm = newRhythm();
            // The pattern, the preset and the current-pattern view must all agree for every
            // instrument.
            assertEquals(notes, rhythm.getInstrument(i).GetPatterns().get(0).getNotes());
            assertEquals(notes, rhythm.presets.get(0).arrayPresetInstruments[i].Notes);
            assertEquals(notes, rhythm.getInstrument(i).getCurrentPatternNotes());
        }
        // Cancel keeps the notes
        click(page(2).getView(), R.id.iconViewDarbuka);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        click(editor.findViewById(R.id.iconViewInstrument).getRootView(), R.id.button_D);
        editor.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        // The D entered before cancelling is dropped, and the darbuka keeps its s-s line from the
        // loop.
        assertEquals("s-s-------------", newRhythm().getInstrument(0).getCurrentPatternNotes());
    }

    @Test
    public void previewPlaysAndStopsAndTheNotificationComesBackHere() throws Exception {
        start(true);
        Rhythm before = pl.getCurrentRhythm();
        openConstructor();
        // The constructor registers itself as the current activity class, which is what the
        // notification later points back to.
        assertEquals(ConstructorSlideActivity.class, pl.currentActivityClass);
        writeSmallRhythm("Mine");
        RecordingAudioTrack.clear();
        click(page(2).getView(), R.id.buttonPlay);
        assertTrue(pl.IsPlay);
        assertSame(newRhythm(), pl.getCurrentRhythm());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for more than 88200 written samples gives the player time to render
                // audio before the peak is checked.
                return RecordingAudioTrack.samplesWritten > 44100 * 2;
            }
        });
        assertTrue("the preview is silence", RecordingAudioTrack.peak > 1000);
        // The foreground notification's pending intent must reopen ConstructorSlideActivity, not
        // the list.
        Intent back = shadowOf(shadowOf(TestSupport.playerService).getLastForegroundNotification()
                .contentIntent).getSavedIntent();
        assertEquals(ConstructorSlideActivity.class.getName(), back.getComponent().getClassName());

        click(page(2).getView(), R.id.buttonPlay);
        assertFalse(pl.IsPlay);

        // Leaving clears the constructor's hold on the icons and restores the rhythm shown before
        csController.pause().stop().destroy();
        assertNull(pl.constructorFragment);
        // Destroying the constructor clears constructorFragment and puts back the rhythm that was
        // current before the constructor opened.
        assertSame(before, pl.getCurrentRhythm());
    }

    @Test
    public void saveRefusesAnEmptyRhythmOrNameThenStoresAndSelectsIt() throws Exception {
        start(true);
        openConstructor();
        click(page(0).getView(), R.id.buttonNext);
        click(page(1).getView(), R.id.buttonNext);
        click(page(2).getView(), R.id.buttonSave);
        // Save with no notes at all is refused with a toast, and the activity stays open.
        assertEquals(cs.getString(R.string.constructor_empty_notes), ShadowToast.getTextOfLatestToast());
        assertFalse(cs.isFinishing());
        // one note, in the first step: the notes pass, the name is asked for
        click(page(2).getView(), R.id.iconViewDarbuka);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        click(editor.findViewById(R.id.iconViewInstrument).getRootView(), R.id.button_D);
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        click(page(2).getView(), R.id.buttonSave);
        assertEquals(cs.getString(R.string.constructor_empty_name), ShadowToast.getTextOfLatestToast());

        pager().setCurrentItem(0);
        TestSupport.idle();
        // A name of only a space is refused as empty, and the pager returns to the name page.
        writeSmallRhythm(" ");
        click(page(2).getView(), R.id.buttonSave);
        assertEquals(cs.getString(R.string.constructor_empty_name), ShadowToast.getTextOfLatestToast());
        assertFalse(cs.isFinishing());
        assertEquals(0, pager().getCurrentItem());
        // The loader still lists 18 rhythms, so the refused saves stored nothing.
        assertEquals(18, pl.getLoaderRhythms().getAllRhythms().length);

        ((EditText) page(0).getView().findViewById(R.id.editTextRhythmName)).setText("Mine");
        pager().setCurrentItem(2);
        TestSupport.idle();
        click(page(2).getView(), R.id.buttonSave);
        assertTrue(cs.isFinishing());
        // With 18 rhythms already there, the new one gets index 18, which is stored as the id
        // preference and becomes the current rhythm.
        assertEquals(18, pl.sharedPreferences.getInt("id", -1));
        Rhythm saved = pl.getRhythm(18);
        assertEquals("Mine", saved.Name);
        assertEquals(18, pl.getCurrentRhythm().Index);
        assertEquals("DT------", saved.MainNotes);
        assertEquals("D-k-------------", pl.getCurrentRhythm().getInstrument(0).getCurrentPatternNotes());
        // The menu order array at the current position must hold the new rhythm, so the list
        // selects it.
        assertEquals(18, pl.getMenuRhythmsArray()[pl.CurrentPositionRhythmInMenu]);
    }

    @Test
    public void savedRhythmIsListedPlaysIsDescribedAndDeleted() throws Exception {
        start(true);
        saveNewRhythm("Mine");
        int position = pl.CurrentPositionRhythmInMenu;
        assertEquals(18, pl.getMenuRhythmsArray()[position]);
        View item = listItem(position);
        assertEquals("Mine", ((TextView) item.findViewById(R.id.mainactivity_gridview_item_name)).getText().toString());
        // imageInConstructor marks rows for rhythms built in the constructor.
        assertEquals(View.VISIBLE, item.findViewById(R.id.imageInConstructor).getVisibility());

        RecordingAudioTrack.clear();
        item.findViewById(R.id.mainactivity_gridview_mainlinearlayout).performClick();
        TestSupport.idle();
        assertTrue(pl.IsPlay);
        assertEquals(18, pl.getCurrentRhythm().Index);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RecordingAudioTrack.samplesWritten > 44100 * 2;
            }
        });
        assertTrue("the saved rhythm plays silence", RecordingAudioTrack.peak > 1000);
        // A second tap on the playing rhythm opens its panel
        listItem(position).findViewById(R.id.mainactivity_gridview_mainlinearlayout).performClick();
        TestSupport.idle();
        // its main line opens from the panel's icon in the main line's notes editor
        click(pl.getRhythmFragmentPlaceholderFragment(0).getView(), R.id.iconViewMainRhythm);
        AlertDialog mainLine = (AlertDialog) ShadowDialog.getLatestDialog();
        // T at step 0 replaces the D, so the main line becomes TT followed by six dashes.
        click(mainLine.findViewById(R.id.iconViewInstrument).getRootView(), R.id.button_T);
        mainLine.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("TT------", pl.getCurrentRhythm().MainNotes);

        chooseFromRhythmMenu(main.getString(R.string.action_descriptionnotes));
        assertNotNull(main.getFragmentManager().findFragmentByTag("dialoglegend"));
        ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("dialoglegend")).dismiss();
        TestSupport.idle();

        chooseFromRhythmMenu(main.getString(R.string.constructor_delete));
        // Choosing delete stops playback before the confirmation dialog is answered.
        assertFalse(pl.IsPlay);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNull(pl.getRhythm(18));
        // After deletion the menu array is back to 18 entries and the rhythm is gone from both the
        // player and the database.
        assertEquals(18, pl.getMenuRhythmsArray().length);
        assertFalse(pl.getDBManager().userRhythmExist(18));
    }

    @Test
    public void savedRhythmsKeepTheirScaleAndTheirOwnMenuPositions() throws Exception {
        start(true);
        saveNewRhythm("First");
        saveNewRhythm("Second");
        // The scale read back from the database
        assertEquals("1-2-3-4-", pl.getRhythm(18).SizeBeatScale);
        // Reorder by hand (menu mode 3), as the list's drag does
        pl.setMenuMode(3);
        assertEquals(18, pl.getMenuRhythmsArray()[18]);
        assertEquals(19, pl.getMenuRhythmsArray()[19]);
        // Each call exchanges two neighbouring positions: starting from 17, 18, 19 at positions 17
        // to 19, the first call gives 17, 19, 18 and the second gives 19, 17, 18.
        pl.changeMenuRhythmsArrayPosition(18, 19);
        pl.changeMenuRhythmsArrayPosition(17, 18);
        // After the order is regenerated, each saved rhythm keeps its moved position instead of
        // falling back to index order.
        pl.regenerateMenuRhytmsArray();
        assertEquals(19, pl.getMenuRhythmsArray()[17]);
        assertEquals(17, pl.getMenuRhythmsArray()[18]);
        assertEquals(18, pl.getMenuRhythmsArray()[19]);
    }
}
