/*
 * Robolectric tests of the rhythm-recognition game reached from the navigation drawer and gated by
 * the "testing" purchase. They cover practice mode, ten-question test mode ending in the result
 * dialog, and the rule that every game preset matches its rhythm's step count. RecordingAudioTrack
 * replaces audio output, so a test can wait until samples are actually written, and NATIVE
 * graphics mode gives saved screenshots real pixels. Each UI test starts through
 * TestSupport.start, owning the item when it needs it. Small helpers then tap views or grid cells
 * and run the main looper after each tap, so the game's listeners have run before the asserts.
 */
package com.velrotia.darbukarhythms;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.velrotia.darbukarhythms.player.Testing;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.TestingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rhythm-recognition game (drawer "testing"), behind its purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestingGameTest {
    private MainActivity main;
    /**
     * pl stays null until a test sets it, which tearDown checks before stopping playback.
     */
    private Player pl;

    @After
    public void tearDown() {
        if (pl != null && pl.IsPlay) pl.stop();
    }

    @Test
    public void gameIsLockedWithoutItsPurchase() throws Exception {
        main = TestSupport.start();
        pl = Player.getInstance();
        openDrawerItem(R.id.nav_testing);
        // Without the item, the drawer keeps the current fragment and shows the buy message as a
        // toast.
        assertFalse(fragment() instanceof TestingFragment);
        assertEquals(main.getString(R.string.can_buy_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void practiceLevelsAnswersAndPanel() throws Exception {
        startOwning("testing");
        openDrawerItem(R.id.nav_testing);
        assertTrue(fragment() instanceof TestingFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llToolbarTestingLevel).getVisibility());
        assertEquals("Easy", text(R.id.txtToolbarTestingLevel));
        // Mode 0 is practice, where the star row stays hidden and the level starts at Easy.
        assertEquals(0, pl.getTestingMode());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewStar1).getVisibility());
        assertEquals("Start", text(R.id.textViewResult));

        // the hidden rhythm plays from the panel; its name stays hidden until asked for
        RecordingAudioTrack.clear();
        click(R.id.btnSlideTestingCollapsedPlayPause);
        assertTrue(pl.IsPlay);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RecordingAudioTrack.peak > 1000;
            }
        });
        assertEquals("Which rhythm is playing?", text(R.id.textViewResult));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewSlidePanelTestingShowAnswer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textViewSlidePanelTestingRhythmName).getVisibility());

        int answer = pl.getCurrentRhythm().Index;
        // With 18 grid positions this is never the answer: for example, answer 17 gives 0 and
        // answer 4 gives 5.
        int wrong = (answer + 1) % 18;
        clickGrid(wrong);
        assertEquals("Wrong", text(R.id.textViewResult));
        // A wrong tap gives that cell one background colour and the right tap gives the answer's
        // cell another; both are read from fresh adapter views.
        assertEquals(0xFFC62828, cellColour(wrong));
        clickGrid(answer);
        assertEquals("Right!", text(R.id.textViewResult));
        assertEquals(0xFF2E7D32, cellColour(answer));
        save(main.getWindow().getDecorView(), "/tmp/issue6_game_practice.png");

        click(R.id.textViewSlidePanelTestingShowAnswer);
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewSlidePanelTestingRhythmName).getVisibility());
        assertEquals(pl.getRhythmsNamesForTesting()[answer], text(R.id.textViewSlidePanelTestingRhythmName));

        Rhythm before = pl.getCurrentRhythm();
        click(R.id.btnSlideTestingCollapsedNextGame);
        // The next game picks a different Rhythm object, resets the answer cell's colour and hides
        // the name again.
        assertNotSame(before, pl.getCurrentRhythm());
        assertEquals("Which rhythm is playing?", text(R.id.textViewResult));
        assertTrue(cellColour(answer) != 0xFF2E7D32);
        assertEquals(View.GONE, main.findViewById(R.id.textViewSlidePanelTestingRhythmName).getVisibility());

        // the level popup in the toolbar
        main.onClick(main.findViewById(R.id.llToolbarTestingLevel));
        TestSupport.idle();
        ListView levels = findList(lastWindow());
        // Position 2 is "Hard"; it is stored as the int 2 in pref_selectedleveltesting.
        levels.performItemClick(levels.getChildAt(2), 2, 2);
        TestSupport.idle();
        assertEquals(2, pl.getTestingLevel());
        assertEquals("Hard", text(R.id.txtToolbarTestingLevel));
        assertEquals(2, pl.sharedPreferences.getInt("pref_selectedleveltesting", -1));

        // sent to the background while it plays and back again: leaving the game still stops it
        if (!pl.IsPlay) click(R.id.btnSlideTestingCollapsedPlayPause);
        // A full background round trip must keep playback going; only switching to another drawer
        // item stops it.
        TestSupport.mainController.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        TestSupport.idle();
        assertTrue(pl.IsPlay);
        openDrawerItem(R.id.nav_rhythms);
        assertFalse(pl.IsPlay);
    }

    @Test
    public void testModeTenQuestionsEndInTheResultDialog() throws Exception {
        startOwning("testing");
        openDrawerItem(R.id.nav_testing);
        // Mode 1 is the test, which shows the stars and hides the next-game button.
        click(R.id.radioButtonTest);
        assertEquals(1, pl.getTestingMode());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewStar1).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnSlideTestingCollapsedNextGame).getVisibility());

        // In test mode the result text starts the first question.
        click(R.id.textViewResult);
        assertTrue(pl.IsPlay);
        int[] stars = {R.id.imageViewStar1, R.id.imageViewStar2, R.id.imageViewStar3, R.id.imageViewStar4,
                R.id.imageViewStar5, R.id.imageViewStar6, R.id.imageViewStar7, R.id.imageViewStar8,
                R.id.imageViewStar9, R.id.imageViewStar10};
        List<Integer> asked = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            int answer = pl.getCurrentRhythm().Index;
            asked.add(answer);
            // The first seven answers are right and the last three wrong, which should give the "7
            // of 10" result.
            clickGrid(i < 7 ? answer : (answer + 1) % 18);
            ImageView star = main.findViewById(stars[i]);
            assertEquals(i < 7 ? R.drawable.ic_star_right_vector : R.drawable.ic_star_wrong_vector,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
            // Advancing the clock 800 ms after each of the first nine answers brings up the next
            // question; after the tenth the dialog opens without it.
            if (i < 9) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            }
        }
        // Each of the ten questions must use a different rhythm.
        assertEquals("ten different rhythms", 10, new java.util.HashSet<>(asked).size());

        // The result dialog is a platform DialogFragment, so it is looked up by its tag in the
        // platform FragmentManager.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("resulttestingdialog");
        assertTrue(dialog.getDialog().isShowing());
        View d = dialog.getDialog().getWindow().getDecorView();
        assertEquals("7 of 10", ((TextView) d.findViewById(R.id.textViewResult)).getText().toString());
        assertEquals("Easy", ((TextView) d.findViewById(R.id.textViewLevel)).getText().toString());
        // For 7 of 10 the dialog shows the testing_au_good picture, hides the congratulations
        // text, and playback has stopped.
        assertEquals(R.drawable.testing_au_good,
                shadowOf(((ImageView) d.findViewById(R.id.imageViewAU)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, d.findViewById(R.id.txtCongratilations).getVisibility());
        assertFalse(pl.IsPlay);
        save(d, "/tmp/issue6_game_result.png");

        // Share starts a chooser whose EXTRA_INTENT holds the SEND intent with the text.
        d.findViewById(R.id.txtShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/l0r7"));
        d.findViewById(R.id.btnOK).performClick();
        TestSupport.idle();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());

        // After OK and another 800 ms, the start label reads "Start again".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("Start again", text(R.id.textViewResult));
    }

    /** Every preset of the game fits its rhythm: one note per step on each instrument. */
    @Test
    public void everyGamePresetHasOneNotePerStep() throws Exception {
        // No screen is shown here: the player is loaded as Splash would load it, and the game's
        // preset pools are read from a Testing instance by reflection.
        TestSupport.registerServices();
        pl = TestSupport.initPlayer();
        Testing testing = new Testing(RuntimeEnvironment.getApplication());
        ArrayList<ArrayList<Preset>> pools = ReflectionHelpers.getField(testing, "presetsForTesting");
        for (ArrayList<Preset> pool : pools) {
            for (Preset preset : pool) {
                Rhythm rhythm = pl.createRhythmFromPreset(preset);
                // Each of the 8 instruments must have a pattern exactly CountNotes long; the
                // failure message names the rhythm, the instrument and its notes.
                for (int i = 0; i < 8; i++) {
                    assertEquals("rhythm " + preset.Rhythm + " instrument " + i + " "
                                    + preset.arrayPresetInstruments[i].Notes,
                            rhythm.CountNotes, rhythm.getInstrument(i).getCurrentPatternNotes().length());
                }
            }
        }
    }

    /** TestSupport.start() with an item bought beforehand (start() itself makes a new, empty billing). */
    private void startOwning(String sku) throws Exception {
        main = TestSupport.start(sku, "inapp");
        pl = Player.getInstance();
    }

    private void openDrawerItem(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    private Object fragment() {
        // content_frame holds the fragment the drawer last opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void clickGrid(int position) {
        GridView grid = main.findViewById(R.id.gridViewGameRhythms);
        // performItemClick with a null view calls the grid's listener for that position directly,
        // using the position as the id.
        grid.performItemClick(null, position, position);
        TestSupport.idle();
    }

    private int cellColour(int position) {
        GridView grid = main.findViewById(R.id.gridViewGameRhythms);
        // The adapter builds a new view for the position, so the colour reflects the adapter's
        // current state even when that cell is not laid out.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((GradientDrawable) cell.findViewById(R.id.testing_gridview_item_relativelayout).getBackground())
                .getColor().getDefaultColor();
    }

    private static View lastWindow() {
        // mViews is WindowManagerGlobal's private list of root views in the order they were added,
        // so the last one is the newest window.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private static ListView findList(View v) {
        // A depth-first search that returns the first ListView in the tree, or null.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void save(View view, String path) throws Exception {
        // The bitmap takes the view's laid-out size, and draw paints the view tree into it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
