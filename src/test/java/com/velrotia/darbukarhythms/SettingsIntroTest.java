/*
 * Robolectric tests that drive the first-run intro and the settings screen, and check what they
 * change in the Player singleton and its shared preferences. Each test starts the app through
 * TestSupport.start. The static helpers then act as the user would: started finds the activity
 * MainActivity launched, while click and choose tap preference rows and dialog entries. The main
 * looper runs after every tap, so listeners have fired before the asserts. tearDown stops
 * playback, so none carries into the next test in the same JVM.
 */
package com.velrotia.darbukarhythms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.ui.Intro;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsIntroTest {

    @After
    public void tearDown() {
        Player player = Player.getInstance();
        // stop is called only while IsPlay is set, so tests that never play leave the player
        // untouched.
        if (player.IsPlay) player.stop();
    }

    /** The next activity MainActivity started of the given class, skipping others. */
    static Intent started(final MainActivity main, final Class<?> activity) throws Exception {
        // A one-element array lets the anonymous Callable hand its match back, because captured
        // locals must be effectively final.
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll pops one started intent and drops those for other classes, so an Intro
                // launched earlier does not hide a later settings screen; waitFor gives up with an
                // AssertionError after 20 s.
                Intent i = shadowOf(main).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(activity.getName())) found[0] = i;
                return found[0] != null;
            }
        });
        return found[0];
    }

    static void click(PreferenceFragmentCompat settings, String key) {
        RecyclerView list = settings.getListView();
        // The list's adapter implements PreferencePositionCallback, which maps a key to its row;
        // scrolling there first makes the RecyclerView bind that row, so
        // findViewHolderForAdapterPosition has a holder to return.
        int pos = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(pos);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Idling after the tap lets the preference's change listener run before the caller
        // asserts.
        TestSupport.idle();
    }

    /** Opens a list preference's dialog and picks the entry with that text. */
    static void choose(PreferenceFragmentCompat settings, String key, String entry) {
        click(settings, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entries are matched by their shown text, such as "Russian", not by the stored value; if
        // nothing matches, the loop ends in fail.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (entry.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                // performItemClick runs the dialog's item listener, which sets the preference
                // value.
                dialog.getListView().performItemClick(null, i, i);
                TestSupport.idle();
                return;
            }
        }
        fail("no entry " + entry + " in " + key);
    }

    @Test
    public void firstStartShowsIntroOnceAndItCloses() throws Exception {
        MainActivity main = TestSupport.start();
        // The Intro is built from the very intent MainActivity sent on the first run, so its
        // extras reach it.
        Intro intro = Robolectric.buildActivity(Intro.class, started(main, Intro.class)).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.introPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        TestSupport.idle();
        // instantiateItem returns the fragment already made for position 2; its root view is the
        // TextView with the slide text.
        TextView slide = (TextView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals(intro.getString(R.string.intro_slide3), slide.getText().toString());
        intro.findViewById(R.id.btnIntroClose).performClick();
        assertTrue(intro.isFinishing());

        // A second MainActivity in the same process acts as the next launch: pref_key_firststart
        // must now read false, and no Intro may be started.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("pref_key_firststart", true));
        Intent next;
        // The loop drains every intent the second activity started and fails if any of them is for
        // Intro.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse("intro again", next.getComponent().getClassName().equals(Intro.class.getName()));
        }
    }

    @Test
    public void settingsChangeThePlayer() throws Exception {
        MainActivity main = TestSupport.start();
        Player player = Player.getInstance();
        SharedPreferences prefs = player.sharedPreferences;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                started(main, SettingsActivity.class)).setup().get();
        TestSupport.idle();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Opening the screen shows the values the player already uses and leaves it as it was.
        assertEquals("English", ((ListPreference) settings.findPreference("pref_instructorlang")).getValue());
        assertEquals("For drummers", ((ListPreference) settings.findPreference("pref_notesmode")).getValue());
        // English reads as 0 and "For drummers" as 1; the choices below map Russian to 2 and "For
        // dancers" to 0.
        assertEquals(0, player.mInstructorLanguage);
        assertEquals(1, player.getNotesMode());
        assertTrue(player.getIsShowCurrentNote());
        assertFalse(player.PrefSaveBPM || player.PrefSaveVolumeInstruments);

        choose(settings, "pref_instructorlang", "Russian");
        assertEquals(2, player.mInstructorLanguage);
        // The default -1 tells a missing write apart from a stored 0, which matters for the notes
        // mode check below.
        assertEquals(2, prefs.getInt("pref_instructorlang_int", -1));
        choose(settings, "pref_notesmode", "For dancers");
        assertEquals(0, player.getNotesMode());
        assertEquals(0, prefs.getInt("pref_notesmode_int", -1));
        // A tap on the checkbox row toggles it, which turns showing the current note off in the
        // player.
        click(settings, "pref_showcurrentnote");
        assertFalse(player.getIsShowCurrentNote());

        click(settings, "pref_savebpm");
        click(settings, "pref_safevolumeinstruments");
        player.setBpm(137);
        player.getCurrentRhythm().getInstrument(0).setMute(true);
        // Picks rhythm 2 when rhythm 1 is current and rhythm 1 otherwise, so the rhythm always
        // changes; the asserts expect BPM 137 and instrument 0's mute to be carried over to the
        // new rhythm.
        player.setCurrentRhythm(player.getRhythm(player.getCurrentRhythm().Index == 1 ? 2 : 1));
        assertEquals(137, player.getCurrentRhythm().BPM);
        assertTrue(player.getCurrentRhythm().getInstrument(0).IsMute());

        // With the beat count set to 8, rhythm 0 added to the first playlist shows up as that
        // playlist's last preset with CountBeatsForPlaylist 8.
        choose(settings, "pref_countbeats", "8");
        ArrayList<Playlist> playlists = player.getDBManager().getArrayPlaylists();
        player.addRhythmToPlaylist(0, playlists.get(0).ID);
        player.loadPlaylistPresets(playlists.get(0).ID);
        ArrayList<Preset> presets = player.getPlaylistPresets();
        assertEquals(8, presets.get(presets.size() - 1).CountBeatsForPlaylist);

        // A new language restarts the app: MainActivity ends the process.
        SecurityManager none = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException, so
        // the exit MainActivity makes on a language change ends the choose call instead of the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            choose(settings, "pref_language", "Russian");
            // Reached only if choosing the language did not exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests in the JVM can exit normally.
            System.setSecurityManager(none);
        }
        // The new language is stored as its code before the exit.
        assertEquals("ru", prefs.getString("pref_language", ""));
    }
}
