/*
 * Keeps app-wide playback state in one lazily created singleton. It loads sound samples and
 * rhythms at init, and tracks the current rhythm, menu order, playlist entries and purchase flags.
 * Changing rhythm, pattern or tempo goes through setCurrentRhythm and setBpm. These recompute the
 * step length and start a background thread that rebuilds a per-instrument step table. playMoment,
 * or playMomentNew for constructor rhythms, slices each instrument's sound for one step, mixes the
 * slices with clamping and writes them to a single streaming AudioTrack; a lock on the table keeps
 * mixing and rebuilding apart. play and playPlaylist start and bind PlayerService, hand control to
 * it on connection, and stop halts both the track and the service.
 */
package com.velrotia.darbukarhythms.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.other.AFListener;
import com.velrotia.darbukarhythms.other.DBManager;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.ui.ConstructorFragment;
import com.velrotia.darbukarhythms.ui.MainActivity;
import com.velrotia.darbukarhythms.ui.PlaylistActivity;
import com.velrotia.darbukarhythms.ui.RhythmFragment;

import java.util.ArrayList;

/**
 * Meant to be reached through getInstance; the public constructor builds an empty object whose
 * fields stay unset until init runs.
 */
public class Player {
    private static Player mInstance;
    /**
     * Static, so the assignment in restorePlayer also replaces the one shared field every method
     * uses.
     */
    private static Context context;
    /**
     * The rhythm every rendering method reads; it must be non-null before setBpm, calculateOnline,
     * playMoment or the preset methods run. It is either an element of AllRhythms (menu selection)
     * or a fresh object from createRhythmFromPreset (playlists).
     */
    private Rhythm CurrentRhythm;
    /**
     * Position in menuRhythmsArray, not a rhythm Index; previosRhythm and nextRhythm step it with
     * wrap-around.
     */
    public int CurrentPositionRhythmInMenu;
    /**
     * Rhythms from LoaderRhythms; getRhythm searches it by Index, and regenerateMenuRhytmsArray
     * replaces it.
     */
    private Rhythm[] AllRhythms;
    public SoundPool mSoundPool;
    /**
     * volatile because playback and UI code both read and write it; stop clears it before touching
     * the track.
     */
    public volatile boolean IsPlay;
    /**
     * True from the calculateOnline call until its background thread has rebuilt the step table.
     */
    public volatile boolean IsCalc;
    /**
     * Decoded sounds indexed by sound index; the step tables store these indices, and each inner
     * array's length is that sound's length in samples.
     */
    private short[][] AllSoundsArray;
    /**
     * Copied from the current rhythm in setCurrentRhythm; they bound the loops of calcSounds and
     * of the mixing methods.
     */
    public int CountNotes, CountInstruments;
    public boolean FinishBeat;
    /**
     * Rhythm Index values in menu order; CurrentPositionRhythmInMenu points at a position in this
     * array.
     */
    private int[] menuRhythmsArray;
    public int[] getMenuRhythmsArray()
    {
        return menuRhythmsArray;
    }
    {
        menuRhythmsArray = new int[18];
    }
    private DBManager dbManager;
    LoaderRhythms loaderRhythms;
    public SharedPreferences sharedPreferences;
    Thread threadPlay;
    Thread threadPlayPlaylist;
    Thread threadCalculateOnline;
    Thread threadReloadVolume;

    Thread threadShowNotication;
    AudioManager audioManager;
    long mTimeSleepIfFault;
    public int playPlaylistCurrentRhythm;
    public int playPlaylistCurrentBeat;
    public int playPlaylistCountBeats;
    public ArrayList<Preset> playPlaylistArrayPresets;
    /**
     * Presets of the loaded playlist, refilled by loadPlaylistPresets and indexed by
     * mCurrentCheckedPositionInPlaylist.
     */
    ArrayList<Preset> playlistPresets;
    Playlist currentPlaylist;
    AFListener afListenerMusic;
    MIReceiver miReceiver;
    /**
     * Set only when a connection from play or playPlaylist reports connected; stop calls it
     * without a null check, so one of those must have connected first.
     */
    PlayerService playerService;
    ServiceConnection sConn;
    Intent intent;

    public PlaylistActivity getPlaylistActivity() {
        return playlistActivity;
    }

    public void setPlaylistActivity(PlaylistActivity playlistActivity) {
        this.playlistActivity = playlistActivity;
    }

    private PlaylistActivity playlistActivity;

    /**
     * Index 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
     */
    public RhythmFragment.PlaceholderFragment getRhythmFragmentPlaceholderFragment(int i)
    {
        return arrayRhythmFragmentPlaceholderFragmens[i];
    }
    public void setRhythmFragmentPlaceholderFragment(int i, RhythmFragment.PlaceholderFragment placeholderFragment)
    {
        arrayRhythmFragmentPlaceholderFragmens[i] = placeholderFragment;
    }

    /** Stops playback and refreshes the rhythm panel: a headset unplug or a lost audio focus. */
    public void stopAndUpdatePanel() {
        if (IsPlay) stop();
        // Only slot 0 is refreshed, through its parent fragment, which must be a RhythmFragment.
        if (arrayRhythmFragmentPlaceholderFragmens[0] != null
                && arrayRhythmFragmentPlaceholderFragmens[0].getParentFragment() != null)
            ((RhythmFragment) arrayRhythmFragmentPlaceholderFragmens[0].getParentFragment()).updateUI();
    }

    /**
     * Registered in init for ACTION_HEADSET_PLUG; the platform's state extra is 0 for unplugged
     * and 1 for plugged, and only unplugging acts.
     */
    private class MIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // -1 when the extra is missing; that matches neither case and is ignored.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // The sticky headset broadcast delivered as soon as the receiver registers
                        // is skipped. Later unplugs stop playback and refresh the rhythm panel.
                        if (!isInitialStickyBroadcast()) stopAndUpdatePanel();
                        break;
                    case 1:
                        break;
                }
            }
        }
    }

    /**
     * The single streaming track all instruments are mixed into; each startPlayTracks call builds
     * a new one.
     */
    AudioTrack mixAudioTrack;
    /**
     * Minimum stereo 16-bit buffer at Data.SAMPLEPERSECOND, the base for both buffer sizes
     * computed in init.
     */
    private int minBufferSizeStereo;
    /**
     * Buffer size in bytes for normal playback; setBpm divides it by CountByteInStep to count
     * whole steps per buffer.
     */
    int mBuffSize;
    int mBuffSizePlaylist;
    AudioTrack Darbuka;
    AudioTrack Doholla;
    AudioTrack Bendir;
    AudioTrack Riq;
    AudioTrack Sagati;
    AudioTrack Claps;
    AudioTrack Voice;
    AudioTrack Instructor;

    private String MyVariable;
    /**
     * Step table for ordinary rhythms: one row per step, with four slots indexed by Data.TAGSOUND,
     * TAGSTART, TAGLENGTH and TAGPAUSELENGTH. They hold the sound index, the offset into that
     * sound, the number of samples to play and the trailing silence.
     */
    private int[][] DarbukaStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] DohollaStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] BendirStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] RiqStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] SagatiStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] ClapsStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] VoiceStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    private int[][] InstruktorStartLengthPause = new int[Data.MAXRHYTHMSIZE][4];
    /**
     * Groups the eight tables by instrument index, giving [instrument][step][slot]; the same
     * object is the lock shared by calcSounds and playMoment.
     */
    private int[][][] AllSoundsStartLengthPause = new int[][][]{DarbukaStartLengthPause,DohollaStartLengthPause,BendirStartLengthPause,RiqStartLengthPause,SagatiStartLengthPause,ClapsStartLengthPause,VoiceStartLengthPause,InstruktorStartLengthPause};

    /**
     * Same layout, sized for Data.MAXRHYTHMSIZENEW steps and used only while the current rhythm is
     * a constructor rhythm.
     */
    private int[][] DarbukaStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] DohollaStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] BendirStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] RiqStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] SagatiStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] ClapsStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] VoiceStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    private int[][] InstruktorStartLengthPauseNew = new int[Data.MAXRHYTHMSIZENEW][4];
    /**
     * Lock shared by calcSoundsNew and playMomentNew.
     */
    private int[][][] AllSoundsStartLengthPauseNew = new int[][][]{DarbukaStartLengthPauseNew,DohollaStartLengthPauseNew,BendirStartLengthPauseNew,RiqStartLengthPauseNew,SagatiStartLengthPauseNew,ClapsStartLengthPauseNew,VoiceStartLengthPauseNew,InstruktorStartLengthPauseNew};

    /**
     * Length of one step in bytes, set by setBpm.
     */
    private int CountByteInStep;
    /**
     * setCurrentRhythm copies the previous step length here just before setBpm overwrites it.
     */
    private int tmpCountByteInStep;
    /**
     * Length of one step in 16-bit samples, half of CountByteInStep; every slice, pad and write
     * uses it.
     */
    private int lengthOneNoteForShortArray;
    /**
     * Last tempo passed to setBpm; with PrefSaveBPM on, it carries over to the next rhythm chosen
     * from the menu.
     */
    public int BPM = Data.DEFAULT_BPM;
    public int getCountSkipForDrawIcon() {
        return mCountSkipForDrawIcon;
    }

    /**
     * Set by setBpm from the buffer and step sizes.
     */
    private int mCountSkipForDrawIcon;
    private int mMenuMode = Data.MENU_MODE_DEFAULT;

    long tmpTMP = System.currentTimeMillis();

    public boolean IsFromPlaylist;
    public boolean IsFromTesting;
    public boolean IsFromPreset;
    public boolean IsFromPlayself;
    /**
     * Raised to signal a rhythm change during testing playback, or, from calculateOnline, that
     * icons should redraw; nothing in this class clears them.
     */
    public boolean mIsChangingRhythmFromTesting = false;
    public boolean mIsChangingRhythmForIconDraw = false;
    /**
     * Set by previosRhythm and nextRhythm; calculateOnline clears it once the bound service has
     * been told to start the new rhythm from its first beat.
     */
    public boolean mIsStartNewRhythmFromStartBeat;

    /**
     * Icon views per instrument, filled by other classes; null slots are skipped.
     */
    public IconViewRhythm[] instrumentIconViewRhythmArray = new IconViewRhythm[Data.COUNTINSTRUMENTS];

    public boolean IsCreatedAudioTracks;
    public Class currentActivityClass = MainActivity.class;

    /**
     * Two placeholder fragment slots; stopAndUpdatePanel uses only slot 0.
     */
    private RhythmFragment.PlaceholderFragment[] arrayRhythmFragmentPlaceholderFragmens = new RhythmFragment.PlaceholderFragment[2];

    //Testing
private int mTestingMode = Data.TESTING_MODE_PRACTISE;
    private int mTestingLevel = Data.TESTING_LEVEL0;
    public int modeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE;

    public boolean IsFromListRhythms = false;
    public boolean IsFromRhythmPlaylistActivity = false;
    public boolean IsFromListPlaylists = false;
    public IconViewRhythm iconViewRhythmInListRhythms;
    public boolean IsFromDialogRhythmPatterns = false;
    public boolean IsExpandedRhythmFragment = false;

    public boolean PrefSaveBPM = false;
    public boolean PrefSaveVolumeInstruments = false;

    //Playlist
    public boolean RepeatPlaylist = false;
    /**
     * Index into playlistPresets of the selected entry; -1 means none.
     */
    public int mCurrentCheckedPositionInPlaylist = -1;
    public int mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE;
    public boolean isMute = false;

    public boolean mIsFromInstrumentActivity = false;
    public boolean mIsShowDialogLeaveComment = false;

    //BillingManager
    public IInAppBillingService mPurchaseService;
    /**
     * True when createRhythmFromPreset could not match the preset's pattern number;
     * createPresetFromCurrentRhythmForPlaylist then saves the entry under its own name with
     * pattern -1.
     */
    public boolean mIsDeletedRhythmPatternForPlaylist = false;
 //Volume
    public float mPlayerVolume = Data.AUDIOTRACK_FULLSOUND;

    public int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public boolean mIsChangedOrientation = false;


    /**
     * Purchase flags mirrored in SharedPreferences under the KEY_SKU_* keys, read by
     * loadPurchasedItemsInPreferences.
     */
    private boolean mIsSkuRhythms = false;
    private boolean mIsSkuPlaylists = false;
    private boolean mIsSkuTesting = false;
    private boolean mIsSkuAllNew = false;
    private boolean mIsSkuConstructor = false;
    private boolean mIsSkuSubscribeAll = false;

    public String mCurrencyCode = "USD";
    public String mSkuPriceRhythms = "0.0 $";
    public String mSkuPricePlaylists = "0.0 $";
    public String mSkuPriceTesting = "0.0 $";
    public String mSkuPriceAll = "0.0 $";
    public String mSkuPriceAllNew = "0.0 $";
    public String mSkuPriceConstructor = "0.0 $";
    public String mSkuPriceSubscribeAll= "0.0 $";

    public int mInstructorLanguage = Data.INSTRUCTORLANG_ENGLISH;

    private int mNotesMode = Data.NOTESMODE_DANCERS;
    private boolean mIsShowCurrentNote = true;

    /**
     * For each instrument, whether soloUnSolo muted it and must unmute it when the solo ends.
     */
    private boolean[] arrayMuteInstrumentsForSolo = new boolean[18];

    public Testing testing;
    public ConstructorFragment constructorFragment;

    /**
     * Creates the instance on the first call only; that instance stays empty until init runs,
     * which isNull reports.
     */
    public static Player getInstance()
    {

        Log.w("MY_TAG", "MySingleton::getInstance()");
        if(mInstance == null)
        {
            mInstance = new Player();
        }
        return mInstance;
    }

    /**
     * Reports whether init has not run yet, since only init creates dbManager; restorePlayer does
     * not set it.
     */
    public boolean isNull()
    {
        return dbManager == null;
    }

    public Player()
    {
    }

    /**
     * Points CurrentRhythm at the shared rhythm from AllRhythms with the preset's Index, applies
     * the preset's tempo, mutes and notes, then passes it to setCurrentRhythm. The Index must
     * exist, since getRhythm returns null otherwise. Unless a playlist, testing or pattern-dialog
     * flag is set, setCurrentRhythm resets the rhythm to pattern 0 over these values.
     */
    public void restoreCurrentRhythm(Preset preset )
    {
        CurrentRhythm = getRhythm(preset.Rhythm);
        CurrentRhythm.BPM = preset.BPM;
        for (int i = 0; i < Data.COUNTINSTRUMENTS; i++)
        {
            CurrentRhythm.getInstrument(i).setMute(preset.arrayPresetInstruments[i].Mute);
            CurrentRhythm.getInstrument(i).setCurrentPatternNotes(preset.arrayPresetInstruments[i].Notes);
        }
        setCurrentRhythm(CurrentRhythm);

    }

    /**
     * Must run before playback or menu use. The order of its steps matters, because later steps
     * read what earlier ones set.
     */
    public void init(Context appContext, SharedPreferences sharedPreferences) {

        context = appContext;
        this.sharedPreferences = sharedPreferences;

        minBufferSizeStereo = AudioTrack.getMinBufferSize(Data.SAMPLEPERSECOND,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Normal playback uses Data.BUFFCOEFFCIENT times the minimum; playlists use four times it.
        mBuffSize = minBufferSizeStereo * Data.BUFFCOEFFCIENT;
        mBuffSizePlaylist = minBufferSizeStereo * 4;
        mTimeSleepIfFault = (mBuffSize / Data.SAMPLEPERSECOND) * 1000;
        // initLanguage reads sharedPreferences, so that field must be assigned first, and the
        // sound loader needs the chosen language.
        initLanguage();
        LoaderSounds loaderSounds = new LoaderSounds(context, mInstructorLanguage);
        AllSoundsArray = loaderSounds.getAllSoundsArray();

        dbManager = new DBManager(appContext);

        loaderRhythms = new LoaderRhythms(context, loaderSounds, dbManager);

        AllRhythms = loaderRhythms.getAllRhythms();
        // Each rhythm starts at its default pattern 0.
        for (int i = 0; i < AllRhythms.length; i++)
        {
            AllRhythms[i].LoadDefaultValues(0);
        }
loadPurchasedItemsInPreferences();
        IsCalc = false;
        FinishBeat = false;

        // Seeding the stored menu order must come before loadPreferences, because setMenuMode in
        // MENU_MODE_BYMYSELF reads that order back from the database.
        checkExistOrderRhythmsInMenu();

        loadPreferences();

        miReceiver = new MIReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(miReceiver, filter);
    }
    /**
     * True once init or restorePlayer has provided SharedPreferences.
     */
    public boolean checkIsExist()
    {
        return (sharedPreferences != null);
    }

    /**
     * Replaces only the context and preferences; buffers, sounds, rhythms and dbManager remain
     * from the earlier init.
     */
    public void restorePlayer(Context context, SharedPreferences sharedPreferences)
    {
        this.context = context;
        this.sharedPreferences = sharedPreferences;

    }

    /**
     * Callers set mInstructorLanguage first. Every sound is reloaded in that language and the step
     * table is rebuilt on the calling thread, so CurrentRhythm must be set.
     */
    public void changeInstructorLang() {
        AllSoundsArray = new LoaderSounds(context, mInstructorLanguage).getAllSoundsArray();
        if (CurrentRhythm.inConstructor) calcSoundsNew(); else calcSounds();
    }

    private void initLanguage() {
        // A saved choice wins; Data.UNDEFINED_VALUE marks that none was saved.
        mInstructorLanguage = sharedPreferences.getInt("pref_instructorlang_int", Data.UNDEFINED_VALUE);
        if (mInstructorLanguage == Data.UNDEFINED_VALUE) {
            // No saved choice: take the instructor language from the app locale
            String currentLanguage = context.getResources().getString(R.string.current_language);
            switch (currentLanguage) {
                case "en":
                    mInstructorLanguage = Data.INSTRUCTORLANG_ENGLISH;
                    break;
                case "es":
                    mInstructorLanguage = Data.INSTRUCTORLANG_SPANISH;
                    break;
                case "ru":
                    mInstructorLanguage = Data.INSTRUCTORLANG_RUSSIAN;
                    break;
                default:
                    mInstructorLanguage = Data.INSTRUCTORLANG_ENGLISH;
                    break;
            }
        }
    }

    /**
     * On first run, stores menu positions 0..n-1, each mapped to the rhythm Index in loader order,
     * so MENU_MODE_BYMYSELF starts from the default order. Existing rows are never rewritten here.
     */
    private void checkExistOrderRhythmsInMenu() {
        if (!dbManager.isExistOrderRhythmsInMenu())
        {
            for (int i = 0; i < AllRhythms.length; i++)
            {
                dbManager.insertOrderRhythmsInMenu(i, AllRhythms[i].Index);
            }
        }


    }

    /**
     * setMenuMode also rebuilds menuRhythmsArray, so this needs loaderRhythms and dbManager in
     * place.
     */
    private void loadPreferences() {

        PrefSaveBPM = sharedPreferences.getBoolean("pref_savebpm", false);
        PrefSaveVolumeInstruments = sharedPreferences.getBoolean("pref_safevolumeinstruments", false);
        setTestingMode(sharedPreferences.getInt("pref_selectedmodetesting", Data.TESTING_MODE_PRACTISE));
        setTestingLevel(sharedPreferences.getInt("pref_selectedleveltesting", Data.TESTING_LEVEL0));
        setMenuMode(sharedPreferences.getInt("pref_menumode", Data.MENU_MODE_DEFAULT));
        setNotesMode(sharedPreferences.getInt("pref_notesmode_int", Data.NOTESMODE_DANCERS));
        setIsShowCurrentNote(sharedPreferences.getBoolean("pref_showcurrentnote", true));

    }

    /**
     * Builds a separate Rhythm through the loader rather than reusing the shared one from
     * AllRhythms, so playlist edits do not touch menu rhythms.
     */
    public Rhythm createRhythmFromPreset(Preset preset) {
        Rhythm rhythm = loaderRhythms.createRhythm(preset.Rhythm);
        rhythm.BPM = preset.BPM;
        rhythm.PresetName = preset.Name;
        rhythm.Index = preset.Rhythm;
        rhythm.CountBeatsForPlaylist = preset.CountBeatsForPlaylist;


        ArrayList<Preset> arrayPresets = rhythm.getArrayRhythmPatterns();
        // The stored pattern number is trusted only when it is set, still in range, and the
        // pattern at that position still has the preset's name. Example: a preset pointing at
        // pattern 2 of a rhythm that now has two patterns fails the range check and falls back to
        // -1.
        if (preset.mPatternNumber != -1 && arrayPresets.size() > preset.mPatternNumber && preset.Name.equals(arrayPresets.get(preset.mPatternNumber).Name))
        {
            rhythm.setCurrentPatternNumberWithoutChange(preset.mPatternNumber);
            mIsDeletedRhythmPatternForPlaylist = false;
        }
        else
        {
            rhythm.setCurrentPatternNumberWithoutChange(-1);
            mIsDeletedRhythmPatternForPlaylist = true;
        }

// The notes and mutes come from the preset in both branches.
for(int i = 0; i < Data.COUNTINSTRUMENTS; i++)
{
    rhythm.getInstrument(i).setMute(preset.arrayPresetInstruments[i].Mute);
    rhythm.getInstrument(i).setCurrentPatternNotes(preset.arrayPresetInstruments[i].Notes);
}

return rhythm;
    }

    public LoaderRhythms getLoaderRhythms() {
        return loaderRhythms;
    }
    public boolean getIsSkuRhythms() {
        return mIsSkuRhythms;
    }
    /**
     * Each SKU setter updates the field and commits it to SharedPreferences synchronously, so the
     * value persists without waiting for savePurchasedItemsInPreferences.
     */
    public void setIsSkuRhythms(boolean isSkuRhythms) {
    mIsSkuRhythms = isSkuRhythms;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_RHYTHMS", mIsSkuRhythms);
        preferencesEditor.commit();
    }
    public boolean getIsSkuPlaylists() {
        return mIsSkuPlaylists;
    }

    public void setIsSkuPlaylists(boolean isSkuPlaylists) {
        mIsSkuPlaylists = isSkuPlaylists;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_PLAYLISTS", mIsSkuPlaylists);
        preferencesEditor.commit();
    }

    public boolean getIsSkuTesting() {
        return mIsSkuTesting;
    }
    public void setIsSkuTesting(boolean isSkuTesting) {
        mIsSkuTesting = isSkuTesting;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_TESTING", mIsSkuTesting);
        preferencesEditor.commit();
    }
    public boolean getIsSkuSubscribeAll() {
        return mIsSkuSubscribeAll;
    }
    public void setIsSkuSubscribeAll(boolean isSkuSubscribeAll) {
        mIsSkuSubscribeAll = isSkuSubscribeAll;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_SUBSCRIBE_ALL", mIsSkuSubscribeAll);
        preferencesEditor.commit();
    }
    public void setIsSkuAllNew(boolean isSkuAllNew) {
        mIsSkuAllNew = isSkuAllNew;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_ALL_NEW", mIsSkuAllNew);
        preferencesEditor.commit();
    }
    public void setIsSkuConstructor(boolean isSkuConstructor) {
        mIsSkuConstructor = isSkuConstructor;
        SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
        preferencesEditor.putBoolean("KEY_SKU_CONSTRUCTOR", mIsSkuConstructor);
        preferencesEditor.commit();
    }
    public Boolean getIsSkuAllNew() {
        {
            return mIsSkuAllNew;

        }
    }
    public Boolean getIsSkuConstructor() {
        {
            return mIsSkuConstructor;

        }
    }
    /**
     * Constructor access comes from the new-content, constructor or subscription purchase; the
     * rhythm purchase alone does not grant it.
     */
    public Boolean getIsAvialableConstructor() {
        if (getIsSkuAllNew() || getIsSkuConstructor() || getIsSkuSubscribeAll())
            return true;
        else
            return false;
    }


    /**
     * Eighteen localized names in a fixed order of their own, independent of the menu order.
     */
    public String[] getRhythmsNamesForTesting() {
        String[] rhythmNames = new String[18];
        rhythmNames[0] = context.getString(R.string.maksum_name);
        rhythmNames[1] = context.getString(R.string.baladi_name);
        rhythmNames[2] = context.getString(R.string.saidi_name);
        rhythmNames[3] = context.getString(R.string.malfuf_name);
        rhythmNames[4] = context.getString(R.string.falahi_name);
        rhythmNames[5] = context.getString(R.string.ayoub_name);
        rhythmNames[6] = context.getString(R.string.masmoudi_name);
        rhythmNames[7] = context.getString(R.string.khaleegy_name);
        rhythmNames[8] = context.getString(R.string.wahda_name);
        rhythmNames[9] = context.getString(R.string.wahdakebira_name);
        rhythmNames[10] = context.getString(R.string.chifteteli_name);
        rhythmNames[11] = context.getString(R.string.samai_name);
        rhythmNames[12] = context.getString(R.string.sombati_name);
        rhythmNames[13] = context.getString(R.string.dabka_name);
        rhythmNames[14] = context.getString(R.string.karachi_name);
        rhythmNames[15] = context.getString(R.string.waltz_name);
        rhythmNames[16] = context.getString(R.string.zaffa_name);
        rhythmNames[17] = context.getString(R.string.karsilama_name);

        return rhythmNames;
    }

    /**
     * rhythm is a rhythm Index that must exist in AllRhythms. Example: a constructor rhythm is
     * available with only mIsSkuConstructor set but not with only mIsSkuRhythms set. Any other
     * rhythm needs the rhythm purchase, the subscription, or a place in
     * LoaderRhythms.FREE_RHYTHMS.
     */
    public boolean isAvailableRhythm (int rhythm)
    {
        if (getRhythm(rhythm).inConstructor) {
            if (getIsAvialableConstructor()) return true;
            else return false;
        }
        if (mIsSkuRhythms || mIsSkuSubscribeAll)
        {
            return true;
        }
        else
        {
            for (int i = 0; i < LoaderRhythms.FREE_RHYTHMS.length; i++)
            {
                if (rhythm == LoaderRhythms.FREE_RHYTHMS[i]) return true;
            }
            return false;

        }
    }

    /**
     * Returns whether the switch happened. In a playlist, it first saves the edited current entry,
     * moves one back with wrap-around from first to last, and builds a fresh rhythm from that
     * preset; it returns true and needs a non-empty list and a valid selected position. In the
     * menu, it wraps from position 0 to the last; if that rhythm is locked, it returns false and
     * leaves the position unchanged instead of skipping past it.
     */
    public boolean previosRhythm()
    {
        int tmpCurrentRhythm;
        if (IsFromPlaylist)
        {
            savePlaylistPresetBeforePrevNext();
            if (mCurrentCheckedPositionInPlaylist > 0)
            {
                tmpCurrentRhythm =  mCurrentCheckedPositionInPlaylist - 1;

            }
            else
            {
                tmpCurrentRhythm =  playlistPresets.size() - 1;
            }
            setCurrentRhythm(createRhythmFromPreset(playlistPresets.get(tmpCurrentRhythm)));
            mCurrentCheckedPositionInPlaylist = tmpCurrentRhythm;
return true;
        }
        else {
        if (CurrentPositionRhythmInMenu > 0)
        {
            tmpCurrentRhythm = CurrentPositionRhythmInMenu - 1;
        }
        else{
            tmpCurrentRhythm = menuRhythmsArray.length - 1;
        }
            if (isAvailableRhythm(menuRhythmsArray[tmpCurrentRhythm]))
            {
        // Makes calculateOnline ask the service to restart at the first beat once the new table is
        // ready; playlist moves do not set it.
        mIsStartNewRhythmFromStartBeat = true;
        setRhythm(menuRhythmsArray[tmpCurrentRhythm]);
        CurrentPositionRhythmInMenu = tmpCurrentRhythm;
return true;
            }
            else{
                return false;
            }
    }
    }
    /**
     * Mirrors previosRhythm: playlist and menu positions advance by one and wrap from the last to
     * position 0.
     */
    public boolean nextRhythm()
    {
        int tmpCurrentRhythm;
        if (IsFromPlaylist)
        {
            savePlaylistPresetBeforePrevNext();
            if (mCurrentCheckedPositionInPlaylist< playlistPresets.size() - 1)
            {
                tmpCurrentRhythm =  mCurrentCheckedPositionInPlaylist + 1;

            }
            else
            {
                tmpCurrentRhythm = 0;
            }
            setCurrentRhythm(createRhythmFromPreset(playlistPresets.get(tmpCurrentRhythm)));
            mCurrentCheckedPositionInPlaylist = tmpCurrentRhythm;
            return true;
        }
        else
        {
        if (CurrentPositionRhythmInMenu < (menuRhythmsArray.length - 1))
        {
            tmpCurrentRhythm = CurrentPositionRhythmInMenu + 1;
        }
        else
            {
            tmpCurrentRhythm = 0;
        }
            if (isAvailableRhythm(menuRhythmsArray[tmpCurrentRhythm]))
            {
        mIsStartNewRhythmFromStartBeat = true;
        setRhythm(menuRhythmsArray[tmpCurrentRhythm]);// ищит в AllRhythm ритм с таким Index
        CurrentPositionRhythmInMenu = tmpCurrentRhythm;
        return true;
            }
            else{
                return false;
            }
    }
}

    /**
     * Must run while mCurrentCheckedPositionInPlaylist still points at the entry being left. The
     * snapshot of the current rhythm keeps that entry's database ID and beat count, is written to
     * the database, and replaces the in-memory entry.
     */
    private void savePlaylistPresetBeforePrevNext() {
       Preset   preset = createPresetFromCurrentRhythmForPlaylist();
        preset.ID = getCurrentPlaylistPreset().ID;
        preset.CountBeatsForPlaylist = getCurrentPlaylistPreset().CountBeatsForPlaylist;
        dbManager.updatePreset(preset);
        playlistPresets.set(mCurrentCheckedPositionInPlaylist, preset);
    }
    /**
     * Returns a menu position, not a rhythm Index: 0 with the rhythm purchase, otherwise the first
     * position isAvailableRhythm accepts, and 0 when none is accepted.
     */
    public int findFirstAvailableRhythm ()
    {
        if (mIsSkuRhythms) return 0;
        for (int i = 0; i < menuRhythmsArray.length; i++)
        {
            if (isAvailableRhythm(menuRhythmsArray[i])) return i;
        }
        return 0;
    }
    /**
     * Name for the previous step, without changing anything. In a playlist, an empty list gives
     * "", position 0 or -1 wraps to the last entry, and a position past the end gives "". In the
     * menu, position 0 wraps to the last rhythm.
     */
    public String getPreviosRhythmName()
    {
        if (IsFromPlaylist)
        {
            int tmpRhythm;
            if (playlistPresets.size() > 0) {
                if (mCurrentCheckedPositionInPlaylist > 0) {
                    if (playlistPresets.size() > mCurrentCheckedPositionInPlaylist) {

                        tmpRhythm = playlistPresets.get(mCurrentCheckedPositionInPlaylist - 1).Rhythm;
                        return getRhythm(tmpRhythm).Name;
                    } else {
                        return "";
                    }
                } else {

                    tmpRhythm = playlistPresets.get(playlistPresets.size() - 1).Rhythm;
                    return getRhythm(tmpRhythm).Name;
                }
            }
            else
            {
                return "";
            }
        }
        else{
            int tmpRhythm;
        if (CurrentPositionRhythmInMenu > 0)
        {
            tmpRhythm = menuRhythmsArray[CurrentPositionRhythmInMenu - 1];
        }
        else{
            tmpRhythm = menuRhythmsArray[menuRhythmsArray.length - 1];
        }
        return getRhythm(tmpRhythm).Name;
    }
    }
    /**
     * In a playlist, -1 yields the first entry, the last position wraps to the first, and an empty
     * list gives an empty string.
     */
    public String getNextRhythmName()
    {
        if (IsFromPlaylist)
        {
            int tmpRhythm;
            if (playlistPresets.size() > 0) {
                if (mCurrentCheckedPositionInPlaylist <  playlistPresets.size() - 1) {

                    tmpRhythm = playlistPresets.get(mCurrentCheckedPositionInPlaylist + 1).Rhythm;
                    return getRhythm(tmpRhythm).Name;
                } else {
                    tmpRhythm = playlistPresets.get(0).Rhythm;
                    return getRhythm(tmpRhythm).Name;
                }
            }
            else
            {
                return "";
            }
        }
        else{
        int tmpRhythm;

        if (CurrentPositionRhythmInMenu < (menuRhythmsArray.length - 1))
        {
            tmpRhythm = menuRhythmsArray[CurrentPositionRhythmInMenu + 1];
        }
        else{
            tmpRhythm = menuRhythmsArray[0];
        }
        return getRhythm(tmpRhythm).Name;
    }
    }
    public Rhythm getCurrentRhythm(){
        return CurrentRhythm;
    }
    /**
     * Linear search by Index that returns null when no rhythm has it; callers here dereference the
     * result directly, so the Index must exist.
     */
    public Rhythm getRhythm(Integer Index){
        for (int i = 0; i < AllRhythms.length; i++)
        {
            if (AllRhythms[i].Index == Index)
                return AllRhythms[i];
        }
        return null;
    }

    /**
     * Requests lasting focus on the music stream with an AFListener bound to this player. Every
     * call replaces the stored listener, and stopAudioFocus abandons only the latest one.
     */
    public void startAudioFocus(){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        afListenerMusic = new AFListener (this);
        audioManager.requestAudioFocus(afListenerMusic,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

    }
    private void stopAudioFocus() {
        if (audioManager != null)
        audioManager.abandonAudioFocus(afListenerMusic);
    }

    /**
     * Clears IsFromPreset first, so setCurrentRhythm treats this as a menu change and may carry
     * over mutes.
     */
    public void setRhythm(int Index)
    {

        IsFromPreset = false;
        setCurrentRhythm(getRhythm(Index));
    }
/**
 * Requires a positive tempo, since 0 makes the division throw ArithmeticException, plus a non-null
 * CurrentRhythm and buffer sizes from init.
 */
public void setBpm(int tBpm)

{
    BPM = tBpm;
    CurrentRhythm.BPM = BPM;
    // Example: at 120 BPM the quotient is 22050. If that is not a multiple of Data.SAMPLESIZE, the
    // loop adds 1 up to three times and stops at the first multiple; after three misses the value
    // is kept as it is.
    CountByteInStep = 2646000 / BPM;
    if (CountByteInStep % Data.SAMPLESIZE != 0) {
        for (int i = 0; i < 3; i++) {
            CountByteInStep++;
            if (CountByteInStep % Data.SAMPLESIZE == 0) {
                break;
            }
        }
    }
    // Bytes to 16-bit samples: 22050 bytes give 11025 samples, and integer division drops an odd
    // byte.
    lengthOneNoteForShortArray = CountByteInStep / 2;

    // Whole steps that fit in one buffer, one fewer when a partial step remains. Example: a
    // 20000-byte buffer and a 6000-byte step give 3 with remainder 2000, so 2.
    mCountSkipForDrawIcon = mBuffSize / CountByteInStep;
    double tmp = mBuffSize % CountByteInStep;
    if (tmp > 0) mCountSkipForDrawIcon--;
    Log.d("!!!!!", "mBuffSize: " + mBuffSize + " CountByteInStep: " + CountByteInStep + " mCountSkipForDrawIcon: " + mCountSkipForDrawIcon + " tmp: " + tmp);

    // Every tempo change rebuilds the step table in the background.
    calculateOnline();
}
    /**
     * Each call starts a new thread; overlapping rebuilds are serialized by the table lock rather
     * than cancelled.
     */
    public void calculateOnline()
    {
        // Set before the thread starts, so readers see the rebuild as pending at once.
        IsCalc = true;
        threadCalculateOnline = new Thread() {
            public void run() {
                setPriority(Thread.MAX_PRIORITY);
                // Runs under the table's lock, so it waits for any step being mixed, and mixing
                // waits for the whole rebuild.
                if (CurrentRhythm.inConstructor) calcSoundsNew(); else calcSounds();
                if (mIsStartNewRhythmFromStartBeat)
                {
                    // If the service is not bound yet, the flag stays set and a later rebuild acts
                    // on it.
                    if (playerService != null) {
                        playerService.startNewRhythm();
                        mIsStartNewRhythmFromStartBeat = false;
                    }
                }

                IsCalc = false;
                mIsChangingRhythmForIconDraw = true;
            }
        };
        threadCalculateOnline.start();
    }

    /**
     * Fills the ordinary step table from the current rhythm's note indices and sound lengths,
     * instrument by instrument; soundIndex, j and remLenToNextNote track the tail of the last
     * played note.
     */
    private void calcSounds() {

            synchronized (AllSoundsStartLengthPause) {

                int soundIndex = 0, j = 0, remLenToNextNote = 0;

                for (int i = 0; i < CountInstruments; i++)
                {
                    soundIndex = 0;
                    j = 0;
                    remLenToNextNote = 0;
                    for (int z = 0; z < CountNotes; z++)
                    {
                        // A played note starts its sound at offset 0; a pause step continues the
                        // tail of the last note.
                        if ((CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z)) != LoaderSounds.TAGPAUSE)
                        {
                            AllSoundsStartLengthPause[i][z][Data.TAGSOUND] = CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z);
                            AllSoundsStartLengthPause[i][z][Data.TAGSTART] = 0;
                            int tmpLengthLoadedSound = AllSoundsArray[CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z)].length;
                            // For a sound longer than a step, one step of it is played and the
                            // rest is carried into the following pause steps.
                            if (tmpLengthLoadedSound > lengthOneNoteForShortArray)
                            {
                                AllSoundsStartLengthPause[i][z][Data.TAGLENGTH] = lengthOneNoteForShortArray;
                                AllSoundsStartLengthPause[i][z][Data.TAGPAUSELENGTH] = 0;
                                soundIndex = CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z);//индекс Звука, который играется!!!
                                remLenToNextNote = tmpLengthLoadedSound - lengthOneNoteForShortArray ;
                                j = lengthOneNoteForShortArray;
                            }
                            else
                            {
                                AllSoundsStartLengthPause[i][z][Data.TAGLENGTH] = tmpLengthLoadedSound;
                                AllSoundsStartLengthPause[i][z][Data.TAGPAUSELENGTH] = lengthOneNoteForShortArray - tmpLengthLoadedSound;
                                // The sound fits within the step. No tail remains, so the next
                                // empty steps play 0 samples of sound 0, that is only silence.
                                soundIndex = 0;
                                j = 0;
                                remLenToNextNote = 0;
                            }
                        }
                        else
                        {

                            // Example with a 1000-sample step and a 2500-sample sound: the note
                            // step plays 0 to 1000, the next pause plays 1000 to 2000, and the
                            // next plays 500 samples from 2000 followed by 500 of silence. Later
                            // pauses play 0 samples. A new note cuts the tail, and a tail never
                            // wraps past the last step into step 0.
                            AllSoundsStartLengthPause[i][z][Data.TAGSOUND] = soundIndex;
                            AllSoundsStartLengthPause[i][z][Data.TAGSTART] = j;
                            int tmpLengthLoadedSound = remLenToNextNote;

                            AllSoundsStartLengthPause[i][z][Data.TAGLENGTH] = Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);//Кол-во ноты вэтом такте
                            AllSoundsStartLengthPause[i][z][Data.TAGPAUSELENGTH] = lengthOneNoteForShortArray - Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);//пауза в конце
                            j += Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);
                            remLenToNextNote -= Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);
                        }
                    }
                }
        }
    }
    /**
     * Same computation as calcSounds, writing the constructor table under its own lock; a change
     * to one must be mirrored in the other.
     */
    private void calcSoundsNew() {

        synchronized (AllSoundsStartLengthPauseNew) {

            int soundIndex = 0, j = 0, remLenToNextNote = 0;

            for (int i = 0; i < CountInstruments; i++)
            {
                soundIndex = 0;
                j = 0;
                remLenToNextNote = 0;
                for (int z = 0; z < CountNotes; z++)
                {
                    if ((CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z)) != LoaderSounds.TAGPAUSE)
                    {
                        AllSoundsStartLengthPauseNew[i][z][Data.TAGSOUND] = CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z);
                        AllSoundsStartLengthPauseNew[i][z][Data.TAGSTART] = 0;
                        int tmpLengthLoadedSound = AllSoundsArray[CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z)].length;
                        if (tmpLengthLoadedSound > lengthOneNoteForShortArray)
                        {
                            AllSoundsStartLengthPauseNew[i][z][Data.TAGLENGTH] = lengthOneNoteForShortArray;
                            AllSoundsStartLengthPauseNew[i][z][Data.TAGPAUSELENGTH] = 0;
                            soundIndex = CurrentRhythm.getInstrument(i).getCurrentPatternNoteIndex(z);//индекс Звука, который играется!!!
                            remLenToNextNote = tmpLengthLoadedSound - lengthOneNoteForShortArray ;
                            j = lengthOneNoteForShortArray;
                        }
                        else
                        {
                            AllSoundsStartLengthPauseNew[i][z][Data.TAGLENGTH] = tmpLengthLoadedSound;
                            AllSoundsStartLengthPauseNew[i][z][Data.TAGPAUSELENGTH] = lengthOneNoteForShortArray - tmpLengthLoadedSound;
                            soundIndex = 0;
                            j = 0;
                            remLenToNextNote = 0;
                        }
                    }
                    else
                    {

                        AllSoundsStartLengthPauseNew[i][z][Data.TAGSOUND] = soundIndex;
                        AllSoundsStartLengthPauseNew[i][z][Data.TAGSTART] = j;
                        int tmpLengthLoadedSound = remLenToNextNote;

                        AllSoundsStartLengthPauseNew[i][z][Data.TAGLENGTH] = Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);//Кол-во ноты вэтом такте
                        AllSoundsStartLengthPauseNew[i][z][Data.TAGPAUSELENGTH] = lengthOneNoteForShortArray - Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);//пауза в конце
                        j += Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);
                        remLenToNextNote -= Math.min(tmpLengthLoadedSound, lengthOneNoteForShortArray);
                    }
                }
            }
        }
    }

   /**
    * Renders step i of the constructor table in the same way playMoment renders the ordinary one.
    */
   public void playMomentNew(final int i)
    {
        synchronized (AllSoundsStartLengthPauseNew){
            short[][] tmpArrShortToMix = new short[Data.COUNTINSTRUMENTS][];
            int lengthArrayShortToMix;
            short[] tmpShortArraySound;
            int startNote;int lengthNote;
            lengthArrayShortToMix = lengthOneNoteForShortArray;

            for (int j = 0; j < CountInstruments; j++)
            {
                if (CurrentRhythm.getInstrument(j).IsMute())
                {
                    tmpArrShortToMix[j] = createSilenceNote(lengthArrayShortToMix);
                }
                else
                {
                    tmpShortArraySound = AllSoundsArray[AllSoundsStartLengthPauseNew[j][i][Data.TAGSOUND]];
                    startNote = AllSoundsStartLengthPauseNew[j][i][Data.TAGSTART]; lengthNote = AllSoundsStartLengthPauseNew[j][i][Data.TAGLENGTH];
                    tmpShortArraySound = createPartFromNote(tmpShortArraySound, startNote, lengthNote);//Звук
                    tmpArrShortToMix[j] = addZeroToArray(tmpShortArraySound, lengthArrayShortToMix);
                }
            }
            short[] shortArrToMainWriteTrack = mixSounds(tmpArrShortToMix, lengthArrayShortToMix);
            mixAudioTrack.write(shortArrToMainWriteTrack, 0, lengthArrayShortToMix);
        }

    }
    /**
     * Needs playerService to have connected, since it is called without a null check.
     */
    public void stop()
    {

        // Cleared before the track is paused, so readers of IsPlay see playback as stopped first.
        IsPlay = false;

        try {
            if (IsCreatedAudioTracks) {
                // pause then flush drops audio still queued, so sound stops at once instead of
                // draining the buffer; an IllegalStateException from an uninitialized track is
                // only printed.
                mixAudioTrack.pause();
                mixAudioTrack.flush();
            }
        }catch(IllegalStateException e){
            System.out.println("IllegalStateException");
        }
        playerService.stop();

        stopAudioFocus();
    }

    /**
     * Writes one step of zeros, keeping timing while nothing sounds; like every stream write, it
     * blocks until the data is queued.
     */
    public void playSilenceOneStep()
    {
        short[] tmpShortArray = new short[lengthOneNoteForShortArray];
        for (int j = 0; j < tmpShortArray.length; j++)
        {
            tmpShortArray[j] = 0;
        }
        mixAudioTrack.write(tmpShortArray, 0, lengthOneNoteForShortArray);
    }

    /**
     * Builds a new track with the playlist or normal buffer size and starts it; a start failure is
     * only printed and leaves IsCreatedAudioTracks true.
     */
    public void startPlayTracks(boolean isPlaylist)
    {
        createAudioTracks(isPlaylist);

        try {
            mixAudioTrack.play();

        }catch(IllegalStateException e){
            System.out.println("IllegalStateException");
        }
    }

    /**
     * Renders step i: each instrument's slice from the table is zero-padded to a full step, muted
     * instruments contribute silence, the slices are summed with clamping, and one step is
     * written. The MODE_STREAM write blocks until the data is queued, so repeated calls keep pace
     * with playback. i must be below CountNotes, and the table must be built for the current
     * rhythm.
     */
    public void playMoment(final int i)
    {

        synchronized (AllSoundsStartLengthPause){

            short[][] tmpArrShortToMix = new short[Data.COUNTINSTRUMENTS][];
            int lengthArrayShortToMix;
            short[] tmpShortArraySound;
            int startNote;int lengthNote;
            lengthArrayShortToMix = lengthOneNoteForShortArray;

            for (int j = 0; j < CountInstruments; j++)
            {
                // Mute is checked per step, so muting takes effect at the next step without
                // rebuilding the table.
                if (CurrentRhythm.getInstrument(j).IsMute())
                {
                    tmpArrShortToMix[j] = createSilenceNote(lengthArrayShortToMix);
                }
                else
                {
                    // The slice lies inside the sound because calcSounds keeps start plus length
                    // within the sound's length.
                    tmpShortArraySound = AllSoundsArray[AllSoundsStartLengthPause[j][i][Data.TAGSOUND]];
                    startNote = AllSoundsStartLengthPause[j][i][Data.TAGSTART]; lengthNote = AllSoundsStartLengthPause[j][i][Data.TAGLENGTH];
                    tmpShortArraySound = createPartFromNote(tmpShortArraySound, startNote, lengthNote);//Звук
                    tmpArrShortToMix[j] = addZeroToArray(tmpShortArraySound, lengthArrayShortToMix);
                }


            }
            short[] shortArrToMainWriteTrack = mixSounds(tmpArrShortToMix, lengthArrayShortToMix);
            mixAudioTrack.write(shortArrToMainWriteTrack, 0, lengthArrayShortToMix);
        }

    }

    /**
     * Sums the i-th sample of every row and clamps to the 16-bit range. Example: 20000 and 15000
     * sum to 35000, which is written as 32767. Every row must be non-null and at least lengthArray
     * long.
     */
    short[] mixSounds(short[][] arrayShortMixing, int lengthArray)
    {

        short[] sOut = new short[lengthArray];
        int res;
        for (int i = 0; i < sOut.length; i++) {
            res = 0;
            for (int j = 0; j < arrayShortMixing.length; j++) {
                res += arrayShortMixing[j][i];
            }

            if (res > 32767)
                res = 32767;
            if (res < -32768)
                res = -32768;

            sOut[i] = (short) res;
        }
        return sOut;

    }

    /**
     * Copies LengthNote samples starting at StartNote; a zero length gives an empty array.
     */
    short[] createPartFromNote(short[] arrayShortSource, int StartNote, int LengthNote)
    {
        short[] tmpArrayShort = new short[LengthNote];

        for (int i = 0; i < tmpArrayShort.length; i++)
        {
            tmpArrayShort[i] = arrayShortSource[StartNote + i];
        }
        return tmpArrayShort;
    }
    /**
     * Pads with zeros up to newLengthArray; a source already that long or longer is returned as
     * the same array, not a copy.
     */
    short[] addZeroToArray(short[] arrayShortSource, int newLengthArray)
    {
        short[] tmpArrShort;
        if (arrayShortSource.length < newLengthArray)
        {
            tmpArrShort = new short[newLengthArray];
            int i = 0;
            for (i = 0; i < arrayShortSource.length; i++)
            {
                tmpArrShort[i] = arrayShortSource[i];
            }
            for (i = arrayShortSource.length; i < newLengthArray; i++)
            {
                tmpArrShort[i] = 0;
            }
            return tmpArrShort;
        }
        else
            return arrayShortSource;
    }

    /**
     * All-zero array of the given length, used for muted instruments.
     */
    short[]  createSilenceNote(int Length)
    {
        short[]  createSilenceNote = new short[Length];
        for (int j = 0; j < createSilenceNote.length; j++)
        {
            createSilenceNote[j] = 0;
        }
        return createSilenceNote;
    }

    /**
     * Starts playback through PlayerService, whose connection handler stores the service and calls
     * its play once connected. bindService gets flags 0, so the binding connects only after
     * startService has created the service. A new connection object is bound on every call, and
     * audio focus is requested before the service connects.
     */
    public void play()
    {
        intent = new Intent(context.getApplicationContext(), PlayerService.class);
        sConn = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder binder) {
                playerService = ((PlayerService.MyBinder) binder).getService();
                playerService.play();

            }

            public void onServiceDisconnected(ComponentName name) {;
            }
        };



        context.getApplicationContext().bindService(intent, sConn, 0);
        context.getApplicationContext().startService(intent);

        startAudioFocus();
    }


    /**
     * Saves the current notes and mutes under the given name as a default-type preset with no
     * playlist (-1), using the global BPM field, then calls afterAddPreset on the rhythm.
     */
    public void createPreset(String NamePreset)
    {
        Preset ps = new Preset();
        ps.Name = NamePreset;
        ps.Rhythm = CurrentRhythm.Index;
        ps.BPM = BPM;
        ps.NotesForIcon = CurrentRhythm.getCurrentNotesForIcon();
        ps.Type = Data.RHYTHM_PATTERN_TYPE_DEFAULT;
        ps.IDPlaylist = -1;
        for (int i = 0; i < Data.COUNTINSTRUMENTS; i++)
        {
            ps.arrayPresetInstruments[i].Mute = CurrentRhythm.getInstrument(i).IsMute();
            ps.arrayPresetInstruments[i].Notes = CurrentRhythm.getInstrument(i).getCurrentPatternNotes();
        }
        dbManager.insertPreset(ps);
        CurrentRhythm.afterAddPreset();
    }

    /**
     * Differs from createPreset only in giving constructor rhythms the preset type.
     */
    public void createPresetNew(String NamePreset)
    {
        Preset ps = new Preset();
        ps.Name = NamePreset;
        ps.Rhythm = CurrentRhythm.Index;
        ps.BPM = BPM;
        ps.NotesForIcon = CurrentRhythm.getCurrentNotesForIcon();
        if (CurrentRhythm.inConstructor) ps.Type = Data.RHYTHM_PATTERN_TYPE_PRESET;
        else ps.Type = Data.RHYTHM_PATTERN_TYPE_DEFAULT;
        ps.IDPlaylist = -1;
        for (int i = 0; i < Data.COUNTINSTRUMENTS; i++)
        {
            ps.arrayPresetInstruments[i].Mute = CurrentRhythm.getInstrument(i).IsMute();
            ps.arrayPresetInstruments[i].Notes = CurrentRhythm.getInstrument(i).getCurrentPatternNotes();
        }
        dbManager.insertPreset(ps);
        CurrentRhythm.afterAddPreset();
    }

    public void deletePreset(int pos)
    {
        CurrentRhythm.deletePreset(pos);
    }

/**
 * Stops and releases the track only when it reached STATE_INITIALIZED, and mixAudioTrack must
 * already exist. The flag is cleared in every case, so stop afterwards skips pause and flush.
 */
public void releaseAudioTracks()
{

    Log.d("!!!!!", "releaseAudioTracks");
    if(mixAudioTrack.getState()==AudioTrack.STATE_INITIALIZED)
    {
        mixAudioTrack.stop();
        mixAudioTrack.release();
    }
    IsCreatedAudioTracks = false;
}
    /**
     * Creates the stereo 16-bit stream track on the music stream with the chosen buffer, applies
     * mPlayerVolume, and marks the track as created.
     */
    private void createAudioTracks(boolean isPlaylist)
    {
        int bufferSize = isPlaylist?mBuffSizePlaylist:mBuffSize;

        mixAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Data.SAMPLEPERSECOND,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);

        mixAudioTrack.setStereoVolume(mPlayerVolume,mPlayerVolume);

        IsCreatedAudioTracks = true;
    }

    /**
     * Restores the defaults of the rhythm's current pattern, then reruns setBpm with that tempo so
     * the step length and table match.
     */
    public void reloadCurrentRhythmPattern() {
        int currentPatternNumber = getCurrentRhythm().getCurrentPatternNumber();
        getCurrentRhythm().LoadDefaultValues(currentPatternNumber);
        setBpm(getCurrentRhythm().BPM);
    }

    /**
     * Missing keys read as false, so a fresh install starts with nothing purchased.
     */
    public void loadPurchasedItemsInPreferences()
{
    mIsSkuRhythms = sharedPreferences.getBoolean("KEY_SKU_RHYTHMS", false);
    mIsSkuPlaylists = sharedPreferences.getBoolean("KEY_SKU_PLAYLISTS", false);
    mIsSkuTesting = sharedPreferences.getBoolean("KEY_SKU_TESTING", false);
    mIsSkuAllNew = sharedPreferences.getBoolean("KEY_SKU_ALL_NEW", false);
    mIsSkuConstructor = sharedPreferences.getBoolean("KEY_SKU_CONSTRUCTOR", false);
    mIsSkuSubscribeAll = sharedPreferences.getBoolean("KEY_SKU_SUBSCRIBE_ALL", false);
}
    /**
     * Writes all six flags in one synchronous commit.
     */
    public void savePurchasedItemsInPreferences()
{
    SharedPreferences.Editor preferencesEditor =  sharedPreferences.edit();
    preferencesEditor.putBoolean("KEY_SKU_RHYTHMS", mIsSkuRhythms);
    preferencesEditor.putBoolean("KEY_SKU_PLAYLISTS", mIsSkuPlaylists);
    preferencesEditor.putBoolean("KEY_SKU_TESTING", mIsSkuTesting);
    preferencesEditor.putBoolean("KEY_SKU_ALL_NEW", mIsSkuAllNew);
    preferencesEditor.putBoolean("KEY_SKU_CONSTRUCTOR", mIsSkuConstructor);
    preferencesEditor.putBoolean("KEY_SKU_SUBSCRIBE_ALL", mIsSkuSubscribeAll);
    preferencesEditor.commit();
}

    /**
     * Rebuilds the menu's rhythm Index list for mMenuMode: loader order, by name, by size, or the
     * custom order stored in the database. An unrecognized mode leaves the array unchanged.
     */
    public void generateMenuRhytmsArray() {
        switch (mMenuMode) {
            case Data.MENU_MODE_DEFAULT: {
                Rhythm[] arrRhythms = getLoaderRhythms().getAllRhythms();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYNAME: {
                Rhythm[] arrRhythms = getLoaderRhythms().getAllRhythmsByName();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYSIZE: {
                Rhythm[] arrRhythms = getLoaderRhythms().getAllRhythmsBySize();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYMYSELF: {
                int[] arrInts = dbManager.getOrderRhythmsInMenu();

                menuRhythmsArray = new int[arrInts.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrInts[i];
                break;
            }
        }
    }

    /**
     * Same as generateMenuRhytmsArray, but first regenerates the loader's rhythms and reloads
     * AllRhythms, so getRhythm and the menu both see the new set.
     */
    public void regenerateMenuRhytmsArray() {
        LoaderRhythms loaderRhythms = getLoaderRhythms();
        loaderRhythms.generateAllRhythms();
        AllRhythms = loaderRhythms.getAllRhythms();
        switch (mMenuMode) {
            case Data.MENU_MODE_DEFAULT: {
                Rhythm[] arrRhythms = loaderRhythms.getAllRhythms();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYNAME: {
                Rhythm[] arrRhythms = loaderRhythms.getAllRhythmsByName();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYSIZE: {
                Rhythm[] arrRhythms = loaderRhythms.getAllRhythmsBySize();
                menuRhythmsArray = new int[arrRhythms.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrRhythms[i].Index;
                break;
            }
            case Data.MENU_MODE_BYMYSELF: {
                int[] arrInts = dbManager.getOrderRhythmsInMenu();

                menuRhythmsArray = new int[arrInts.length];
                for (int i = 0; i < menuRhythmsArray.length; i++)
                    menuRhythmsArray[i] = arrInts[i];
                break;
            }
        }
    }

    /**
     * position indexes the playlist list from the database; the current pattern, tempo, mutes and
     * notes become a playlist-type entry. The beat count comes from the pref_countbeats string,
     * default 4, and a non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public void addCurrentRhythmToPlaylist(int position) {
        int playlistID = dbManager.getArrayPlaylists().get(position).ID;
        Preset presetNew = new Preset();
        presetNew.IDPlaylist = playlistID;
        presetNew.Name = CurrentRhythm.getCurrentPatternName();
        presetNew.Rhythm = CurrentRhythm.Index;
        presetNew.mPatternNumber = CurrentRhythm.getCurrentPatternNumber();
        presetNew.BPM = CurrentRhythm.BPM;
        presetNew.Type = Data.RHYTHM_PATTERN_TYPE_PLAYLIST;
        String countBeats = sharedPreferences.getString("pref_countbeats", "4");
        presetNew.CountBeatsForPlaylist = countBeats == null ? -1 : Integer.valueOf(countBeats);
        for (int j = 0; j < Data.COUNTINSTRUMENTS; j++) {
            presetNew.arrayPresetInstruments[j].Mute = CurrentRhythm.getInstrument(j).IsMute();
            presetNew.arrayPresetInstruments[j].Notes = CurrentRhythm.getInstrument(j).getCurrentPatternNotes();
        }

        dbManager.addPresetToPlayist(presetNew);

    }

    /**
     * posi is a menu position, resolved to a rhythm through menuRhythmsArray; the preset is built
     * from that shared rhythm object.
     */
    public void addRhythmToPlaylist(int posi, int playlistID)
    {
        Preset presetNew = new Preset();
        Rhythm rhythmTmp = getRhythm(menuRhythmsArray[posi]);
        presetNew.IDPlaylist = playlistID;
        presetNew.mPatternNumber = 0;
        // The default pattern 0 is used, and the rhythm itself is switched to it before its notes
        // are copied, without touching the current rhythm's tempo.
        presetNew.Name = rhythmTmp.getArrayRhythmPatterns().get(0).Name;
        rhythmTmp.setCurrentPatternNumberByNotDefault(presetNew.mPatternNumber);
        presetNew.Type = Data.RHYTHM_PATTERN_TYPE_PLAYLIST;
        presetNew.Rhythm = rhythmTmp.Index;
        presetNew.BPM = rhythmTmp.BPM;
        String countBeats = sharedPreferences.getString("pref_countbeats", "4");
        int iValue = countBeats == null ? -1 : Integer.valueOf(countBeats);
        Log.d("!!!", "iValue = " + String.valueOf(iValue));
        presetNew.CountBeatsForPlaylist = iValue;
        for (int j = 0; j < Data.COUNTINSTRUMENTS; j++) {
            presetNew.arrayPresetInstruments[j].Mute = rhythmTmp.getInstrument(j).IsMute();
            presetNew.arrayPresetInstruments[j].Notes = rhythmTmp.getInstrument(j).getCurrentPatternNotes();
        }
        dbManager.addPresetToPlayist(presetNew);

    }
    /**
     * True unless both the save-BPM and save-mutes preferences are on.
     */
    private boolean isLoadDefaultRhythm() {
        if (PrefSaveBPM == false || PrefSaveVolumeInstruments == false) return true;
        else return false;

    }
    /**
     * Switches the rhythm every rendering method reads, then reruns setBpm, which rebuilds the
     * table; the IsFrom* flags decide which state survives.
     */
    public void setCurrentRhythm(Rhythm RhythmStart) {
        boolean[] muteInstruments = new boolean[Data.COUNTINSTRUMENTS];
        boolean isNeedSetMuteInstruments = false;

        // Mutes of the outgoing rhythm are kept only for menu changes, where none of the playlist,
        // testing or preset flags is set, and only with PrefSaveVolumeInstruments on.
        if (CurrentRhythm != null && !IsFromPlaylist && !IsFromTesting && !IsFromPreset) {
            if (PrefSaveVolumeInstruments) {
                for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                    muteInstruments[i] = CurrentRhythm.getInstrument(i).IsMute();
                    isNeedSetMuteInstruments = true;
                }
            }
        }

        CurrentRhythm = RhythmStart;
        Log.d("!!!", "CurrentRhythm = " + CurrentRhythm.Name);
        CountNotes = CurrentRhythm.getCountNotes();
        CountInstruments = CurrentRhythm.getInstrumentsCount();

        // Outside playlists, testing and the pattern dialog, the rhythm is reset to pattern 0,
        // then the global BPM and saved mutes are applied on top. Example: with both preferences
        // on, muting instrument 2 at 100 BPM and switching in the menu gives the next rhythm at
        // pattern 0 and 100 BPM, with instrument 2 muted.
        if (!IsFromPlaylist && !IsFromTesting && !IsFromDialogRhythmPatterns) {
            CurrentRhythm.LoadDefaultValues(0);
            if (PrefSaveBPM)CurrentRhythm.BPM = BPM;

            if (isNeedSetMuteInstruments) {
                if (PrefSaveVolumeInstruments && !IsFromPreset)
                    for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                        CurrentRhythm.getInstrument(i).setMute(muteInstruments[i]);
                    }
            }
        }
        // Flags the change for testing code while playback runs.
        if (IsFromTesting && IsPlay) {
            mIsChangingRhythmFromTesting = true;
        }
        tmpCountByteInStep = CountByteInStep;
        setBpm(CurrentRhythm.BPM);
            }

    /**
     * The pattern switch returns that pattern's tempo, which is used unless PrefSaveBPM keeps the
     * global BPM. With PrefSaveVolumeInstruments, the mutes from before the switch are restored,
     * and setBpm then rebuilds.
     */
    public void setCurrentRhythmPatternNumber(int number) {
        boolean[] savedMute = new boolean[Data.COUNTINSTRUMENTS];
        if (PrefSaveVolumeInstruments)
        {
            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                savedMute[i] = CurrentRhythm.getInstrument(i).IsMute();
            }
        }

        CurrentRhythm.BPM = CurrentRhythm.setCurrentPatternNumberByNotDefault(number);
        if (PrefSaveBPM)
            CurrentRhythm.BPM = BPM;

        if (PrefSaveVolumeInstruments) {
            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                CurrentRhythm.getInstrument(i).setMute(savedMute[i]);
            }
        }
        setBpm(CurrentRhythm.BPM);

    }

/**
 * Applies the same conversion as getMillisInOneStepForCurrentBPM to the buffer size minus one
 * step.
 */
public int getMillisForSleepForCurrentRhythm()
{
    return (((mBuffSize - CountByteInStep) * 250) / Data.SAMPLEPERSECOND);
}

    public DBManager getDBManager() {
        return dbManager;
    }

    /**
     * Forwards to the service only while playing, when the service is bound.
     */
    public void changeNoificationActivity(Class currentActivityClass) {
        this.currentActivityClass = currentActivityClass;
        if (IsPlay)playerService.changeNoificationActivity(this.currentActivityClass);
    }
    /**
     * Example: mSizeCount 7 and mSizeNote 8 give 7/8.
     */
    public String getCurrentRhythmSizeAsString() {

        return String.valueOf(CurrentRhythm.mSizeCount) + "/" + String.valueOf(CurrentRhythm.mSizeNote);

    }
    /**
     * Also rebuilds menuRhythmsArray; CurrentPositionRhythmInMenu is not remapped to the new
     * order.
     */
    public void setMenuMode(int menuMode) {
        mMenuMode = menuMode;
        generateMenuRhytmsArray();
    }
    public int getMenuMode() { return mMenuMode; }

    /**
     * The volume is changed only while playing, but the flag always toggles. Unmuting restores
     * mPlayerVolume.
     */
    public void muteUnMute() {
        if (IsPlay) {
            if (isMute) mixAudioTrack.setStereoVolume(mPlayerVolume, mPlayerVolume);
            else mixAudioTrack.setStereoVolume(Data.AUDIOTRACK_SILENCE, Data.AUDIOTRACK_SILENCE);
        }
        isMute = !isMute;
    }

    /**
     * Toggles solo for pos by muting the others and later undoing only the mutes it added.
     */
    public void soloUnSolo(int pos) {

        if (CurrentRhythm.instruments[pos].IsSolo()) {

            CurrentRhythm.instruments[pos].setSolo(false);
            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                if (arrayMuteInstrumentsForSolo[i]) {
                    CurrentRhythm.instruments[i].setMute(false);
                }
            }

        } else {

            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                if (i == pos) {
                    CurrentRhythm.instruments[i].setSolo(true);
                } else {
                    // Already-muted instruments are recorded as false, so ending the solo leaves
                    // them muted. Example: with instrument 1 muted, soloing 0 mutes 2 and records
                    // it, and ending the solo unmutes only 2.
                    if (CurrentRhythm.instruments[i].IsMute()) {
                        arrayMuteInstrumentsForSolo[i] = false;
                    } else {
                        arrayMuteInstrumentsForSolo[i] = true;
                        CurrentRhythm.instruments[i].setMute(true);
                    }
                }
            }

        }

    }


    /**
     * Snapshot of the current rhythm as a playlist-type preset without an ID;
     * savePlaylistPresetBeforePrevNext fills in the ID.
     */
    public Preset createPresetFromCurrentRhythmForPlaylist() {
        Preset ps = new Preset();
        ps.Rhythm = CurrentRhythm.Index;
        ps.BPM = CurrentRhythm.BPM;

        ps.Type = Data.RHYTHM_PATTERN_TYPE_PLAYLIST;

        if (mIsDeletedRhythmPatternForPlaylist) {
            ps.mPatternNumber = -1;
            ps.Name = CurrentRhythm.PresetName;
        } else {
            ps.mPatternNumber = CurrentRhythm.getCurrentPatternNumber();
            ps.Name = CurrentRhythm.getCurrentPatternName();
        }

        for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
            ps.arrayPresetInstruments[i].Mute = CurrentRhythm.getInstrument(i).IsMute();
            ps.arrayPresetInstruments[i].Notes = CurrentRhythm.getInstrument(i).getCurrentPatternNotes();
        }
        return ps;
    }


    /**
     * Unlike play, audio focus is requested before the service binds. The start index and preset
     * list are stored first, so they are in place when the connected service's playPlaylist runs.
     */
    public void playPlaylist(ArrayList<Preset> arrayPresets, int startRhythm) {

        startAudioFocus();
        playPlaylistCurrentRhythm = startRhythm;
        playPlaylistArrayPresets = arrayPresets;

        intent = new Intent(context.getApplicationContext(), PlayerService.class);
        sConn = new ServiceConnection() {

            public void onServiceConnected(ComponentName name, IBinder binder) {

                playerService = ((PlayerService.MyBinder) binder).getService();
                playerService.playPlaylist();
            }

            public void onServiceDisconnected(ComponentName name) {
                ;
            }
        };
        context.getApplicationContext().bindService(intent, sConn, 0);
        context.getApplicationContext().startService(intent);

    }
    /**
     * Redraws one instrument's icon with the rhythm name, size, notes and current notes mode; a
     * slot without a view is skipped.
     */
    public void updateInstrumentIconViewRhythm(int instrument)
    {
        if (instrumentIconViewRhythmArray[instrument] != null){

            instrumentIconViewRhythmArray[instrument].setRhythm(CurrentRhythm.Name + ": " + CurrentRhythm.getInstrument(instrument).GetName(), CurrentRhythm.mSizeCount, CurrentRhythm.CountNotes, false);
            instrumentIconViewRhythmArray[instrument].setNotesForIcon(instrument, CurrentRhythm.getInstrument(instrument).getCurrentPatternNotes(), getNotesMode());
            instrumentIconViewRhythmArray[instrument].refresh();
        }


    }

    public Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    public void setCurrentPlaylist(Playlist currentPlaylist){
        this.currentPlaylist = currentPlaylist;
    }

   /**
    * Picks one target: the instrument icons when coming from the instrument screen, otherwise the
    * list icon if present (then it returns), otherwise the constructor fragment if set, otherwise
    * both placeholder fragments.
    */
   public void setIsPlayingForNoteInIconView(boolean pIsPlay)
    {
        int j = 0;
        if (mIsFromInstrumentActivity)
        {
            for (; j < instrumentIconViewRhythmArray.length; j++)
            {
                if (instrumentIconViewRhythmArray[j] != null)
                instrumentIconViewRhythmArray[j].setIsPlaying(pIsPlay);
            }
        }
        else
        {
            if (IsFromListRhythms) {
                if (iconViewRhythmInListRhythms != null)
                {
                iconViewRhythmInListRhythms.setIsPlaying(pIsPlay);
                return;
                }
            }

            if (constructorFragment != null){
                constructorFragment.setIsPlayingForIconRhythm(pIsPlay);
            }
            else{
                for (; j < arrayRhythmFragmentPlaceholderFragmens.length; j++) {
                    if (arrayRhythmFragmentPlaceholderFragmens[j] != null) {
                        arrayRhythmFragmentPlaceholderFragmens[j].setIsPlayingForIconRhythm(pIsPlay);
                    }
                }
            }

        }

    }

    /**
     * The constructor fragment, when set, is always updated. In addition, one of the instrument
     * icons, the placeholder fragments of an expanded rhythm panel, or the list icon gets the
     * note.
     */
    public void updateCurrentNoteInIconView(int pCurrentNote)
    {
        int j = 0;
        if (constructorFragment != null)
        {
            constructorFragment.setCurrentNoteIconRhythm(pCurrentNote);
        }
        if (mIsFromInstrumentActivity)
        {
            for (; j < instrumentIconViewRhythmArray.length; j++){
                    if (instrumentIconViewRhythmArray[j] != null)
                instrumentIconViewRhythmArray[j].setCurrentNote(pCurrentNote);}
        }
        else
        {
            if (IsExpandedRhythmFragment) {
                for (; j < arrayRhythmFragmentPlaceholderFragmens.length; j++) {
                    if (arrayRhythmFragmentPlaceholderFragmens[j] != null)
                    arrayRhythmFragmentPlaceholderFragmens[j].SetCurrentNoteIconRhythm(pCurrentNote);
                }
            }
            else
            {
                if (IsFromListRhythms) {
                    if (iconViewRhythmInListRhythms != null)
                    iconViewRhythmInListRhythms.setCurrentNote(pCurrentNote);
                }
            }
        }

    }

    /**
     * Swaps two menu entries in memory and in the stored order. Example: [5, 3, 9] with positions
     * 0 and 2 becomes [9, 3, 5].
     */
    public void changeMenuRhythmsArrayPosition(int checkedItem, int targetItem) {
        int temp = menuRhythmsArray[checkedItem];
        menuRhythmsArray[checkedItem] = menuRhythmsArray[targetItem];
        menuRhythmsArray[targetItem] = temp;
        dbManager.changeMenuRhythmsArrayPosition(checkedItem, targetItem);
    }

    /**
     * Requires setCurrentPlaylist to have been called.
     */
    public void changePositionPresetsFromPlaylist(int fromPos, int toPos)
    {
        dbManager.changePositionPresetsFromPlaylist(getCurrentPlaylist().ID, fromPos, toPos);
    }

    public int getTestingMode() {
        return mTestingMode;
    }

    public void setTestingMode(int testingMode) {
        mTestingMode = testingMode;
    }

    public int getTestingLevel() {
        return mTestingLevel;
    }

    public void setTestingLevel(int mTestingLevel) {
        this.mTestingLevel = mTestingLevel;
    }

    /**
     * number is compared with the rhythm Index, not with a menu position.
     */
    public boolean checkAnswer(int number)
    {
        return number == CurrentRhythm.Index;
    }

    /**
     * Requires setPlaylistActivity to have been called, as does updatePlaylistUI.
     */
    public void updatePlaylistSelectedItem(int pos) {
        playlistActivity.selectItemFromPlayerService(pos);
    }

    public void updatePlaylistUI()
    {
        playlistActivity.updateUIAfterFinishPlaylist();
    }

    /**
     * Converts one step with the same formula as getMillisForSleepForCurrentRhythm.
     */
    public int getMillisInOneStepForCurrentBPM(){
        return ((CountByteInStep * 250) / Data.SAMPLEPERSECOND);
    }

    /**
     * Applies mPlayerVolume to the track if one was ever created; isMute is not consulted.
     */
    public void changeVolumeFromPlayself() {
        if (mixAudioTrack != null) {
            mixAudioTrack.setStereoVolume(mPlayerVolume, mPlayerVolume);
        }
    }

    public int getNotesMode() {
        return mNotesMode;
    }

    public void setNotesMode(int notesModeInt) {
        mNotesMode = notesModeInt;
    }

    public boolean getIsShowCurrentNote()
    {
        return mIsShowCurrentNote;
    }

    public void setIsShowCurrentNote(boolean isShowCurrentNote) {
        mIsShowCurrentNote = isShowCurrentNote;
    }

    /**
     * Ignored while no service is bound.
     */
    public void setCurrentRhythmInPlaylist(int rhythmInPlaylist) {
        if (playerService != null)
            playerService.setPlaylistCurrentRhythm(rhythmInPlaylist);
    }

    public ArrayList<Preset> getPlaylistPresets() {
        return playlistPresets;
    }

    /**
     * Clears the old list before replacing it, which also empties it for anyone still holding the
     * reference from getPlaylistPresets.
     */
    public void loadPlaylistPresets(int idPlaylist) {
        if (playlistPresets != null)  playlistPresets.clear();
        playlistPresets = dbManager.getArrayPresetsByPlaylist(idPlaylist);
    }

    /**
     * Throws when mCurrentCheckedPositionInPlaylist is -1 or past the end;
     * setCurrentPlaylistPreset has the same precondition.
     */
    public Preset getCurrentPlaylistPreset(){
        return playlistPresets.get(mCurrentCheckedPositionInPlaylist);
    }
    public void setCurrentPlaylistPreset(Preset preset) {
        playlistPresets.set(mCurrentCheckedPositionInPlaylist, preset);
    }

    /**
     * Only the in-memory list changes; the database and mCurrentCheckedPositionInPlaylist are left
     * to the caller, as in addPlaylistPreset.
     */
    public void deletePlaylistPreset(int position){
        playlistPresets.remove(position);
    }
    public void addPlaylistPreset(int position, Preset preset){
        playlistPresets.add(position, preset);
    }



}
