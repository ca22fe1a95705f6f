/*
 * Holds only compile-time constants shared across the app: instrument and stroke codes, preference
 * and other string keys, product and logging identifiers, numeric limits, and per-instrument
 * drawable tables. It has no methods and no mutable state, so callers read the static finals
 * directly. Several groups depend on each other. The instrument indices 0 to 7 select entries in
 * each eight-element array, and COUNTINSTRUMENTS equals the length of those arrays.
 */
package com.velrotia.darbukarhythms.other;

import com.velrotia.darbukarhythms.R;

public class Data {

    /**
     * Gain endpoints: 1 is full volume and 0 is silence, so any level between them lies in the
     * range 0 to 1.
     */
    public final static float AUDIOTRACK_FULLSOUND = 1f;
    public final static float AUDIOTRACK_SILENCE = 0f;

    /**
     * Instrument indices run from 0 to 7 in this order, which matches the element order of
     * TAG_ARRAYMUTEINSTRUMENT, TAG_ARRAYNOTESINSTRUMENT and the three drawable arrays below.
     */
    public final static int DARBUKA = 0;
    public final static int DOHOLA = 1;
    public final static int BENDIR = 2;
    public final static int RIQ = 3;
    public final static int CYMBALS = 4;
    public final static int CLAPS = 5;
    public final static int VOICE = 6;
    public final static int INSTRUCTOR = 7;
    /**
     * Equals the number of instruments and the length of each per-instrument array. Adding an
     * instrument means raising this value and appending an entry to all five arrays.
     */
    public final static int COUNTINSTRUMENTS = 8;

    /**
     * Stroke codes take the values 11 to 21. They never coincide with the instrument indices 0 to
     * 8 or with PAUSE, which is 0.
     */
    public final static int DUM = 11;
    public final static int TEK = 12;
    public final static int BEK = 13;
    public final static int KABIG = 14;
    public final static int TE = 15;
    public final static int KA = 16;
    public final static int D = 17;
    public final static int SLAP = 18;
    public final static int P = 19;
    public final static int CLAP = 20;
    public final static int I = 21;


    /**
     * Concatenated as HTMLPARTSTART + body + HTMLPARTEND, these form a complete HTML document
     * whose body text is white and justified.
     */
    public final static String HTMLPARTSTART = "<html>\n" +
            "            <head></head>\n" +
            "            <body text=\"#ffffff\" style=\"text-align:justify;\">";

    public final static String HTMLPARTEND = "</body>\n" +
            "</html>";

    public final static String URL_ARTEMUZUNOVCOM = "http://www.appmaker.example";

    public final static String KEY_PREF_SHOWCURRENTNOTE = "pref_showcurrentnote";
    public final static String KEY_PREF_INSTRUCTORLANG = "pref_instructorlang";
    public final static String KEY_PREF_INSTRUCTORLANG_INT = "pref_instructorlang_int";
    public final static String KEY_PREF_NOTESMODE = "pref_notesmode";
    public final static String KEY_PREF_NOTESMODE_INT = "pref_notesmode_int";
    public final static String KEY_PREF_SAFEBPM = "pref_savebpm";
    public final static String KEY_PREF_LANGUAGE = "pref_language";
    /**
     * A sentinel value stored under KEY_PREF_LANGUAGE, distinct from any other value defined here.
     */
    public final static String KEY_PREF_LANGUAGE_DEFAULT = "default";
    public final static String KEY_PREF_SORT = "pref_sort";
    public final static String KEY_PREF_MENUMODE = "pref_menumode";
    public final static String KEY_PREF_SAFEVOLUMEINSTRUMENTS = "pref_safevolumeinstruments";
    public final static String KEY_FIRSTSTART = "pref_key_firststart";
    public final static String KEY_PREF_COUNTCOLS_INT = "pref_countcols_int";
    public final static String KEY_PREF_COUNTBEATS = "pref_countbeats";
    public final static String KEY_PREF_SELECTEDMODETESTING = "pref_selectedmodetesting";
    public final static String KEY_PREF_SELECTEDLEVELTESTING = "pref_selectedleveltesting";
    public final static String KEY_PREF_LEAVECOMMENT_COUNTENTERS = "pref_leavecomment_countenters";
    public final static String KEY_PREF_LEAVECOMMENT_ANSWER = "pref_leavecomment_answer";
    public final static String KEY_AUTHORIZEDINVK = "pref_key_authorizedinvk";
    public final static String KEY_DIALOG_RESULTTESTING = "resulttestingdialog";
    public final static String KEY_DIALOG_RESULTTESTING_COUNTANSWERS = "key_dialog_resulttesting_rightanswers";
    public final static String KEY_DIALOG_RESULTTESTING_COUNTRIGHTANSWERS = "key_dialog_resulttesting_countrightanswers";
    public final static String KEY_DIALOG_RESULTTESTING_LEVEL = "key_dialog_resulttesting_level";
    public final static String KEY_RHYTHMFRAGMENT_MODE = "KEY_RHYTHMFRAGMENT_MODE";

    /**
     * Each KEY_SKU_ constant has a matching SKU_ value further down, for example KEY_SKU_ALL_NEW
     * pairs with "allplusconstructor".
     */
    public final static String KEY_SKU_ALL = "KEY_SKU_ALL";
    public final static String KEY_SKU_ALL_NEW = "KEY_SKU_ALL_NEW";
    public final static String KEY_SKU_RHYTHMS = "KEY_SKU_RHYTHMS";
    public final static String KEY_SKU_PLAYLISTS = "KEY_SKU_PLAYLISTS";
    public final static String KEY_SKU_CONSTRUCTOR = "KEY_SKU_CONSTRUCTOR";
    public final static String KEY_SKU_TESTING = "KEY_SKU_TESTING";
    public final static String KEY_SKU_SUBSCRIBE_ALL = "KEY_SKU_SUBSCRIBE_ALL";

    /**
     * Both values are unexplained here. UNDEFINED_VALUE is -1, the same as ALLINSTRUMENTS and
     * LEGENDMAIN, and it lies outside the instrument range 0 to 7.
     */
    public static final int BUFFCOEFFCIENT = 2;
    public static final int UNDEFINED_VALUE = -1;

    /**
     * The first limit is 10 and the later ones are 5. The answer codes run from 0 to 3, and 0
     * means no answer has been stored.
     */
    public final static int LEAVECOMMENT_FIRSTLIMIT = 10;
    public final static int LEAVECOMMENT_OTHERLIMIT = 5;
    public final static int LEAVECOMMENT_ANSWER_NULL = 0;
    public final static int LEAVECOMMENT_ANSWER_YES = 1;
    public final static int LEAVECOMMENT_ANSWER_NO = 2;
    public final static int LEAVECOMMENT_ANSWER_LATER = 3;

    public final static String EMAIL = "app@appmaker.example";

    public static final String LOG = "!!!";
    /**
     * The textual pause symbol "-" is paired with the numeric PAUSE code 0, which is also the
     * value of FIRSTNOTE and TAGSOUND.
     */
    public static final String SYMBOLPAUSE = "-";
    public static final int PAUSE = 0;
    public static final int NOTIFY_ID = 101;

    /**
     * Product identifier strings. "rhythms", "playlists" and "testing" are also used as logging
     * item names, so these values cannot tell the two groups apart.
     */
    public static final String SKU_ALL = "all";
    public static final String SKU_ALL_NEW = "allplusconstructor";
    public static final String SKU_RHYTHMS = "rhythms";
    public static final String SKU_PLAYLISTS = "playlists";
    public static final String SKU_CONSTRUCTOR = "constructor";
    public static final String SKU_TESTING = "testing";
    public static final String SKU_SUBSCRIBE_ALL = "suballfeatures";

    //ItemNames for fb logging
    public static final String FB_MAINACTIVITY_ITEMSELECT_SETTINGS_ID = "settings";
    public static final String FB_MAINACTIVITY_ITEMSELECT_RHYTHMS_ID = "rhythms";
    public static final String FB_MAINACTIVITY_ITEMSELECT_PLAYLISTS_ID = "playlists";
    public static final String FB_MAINACTIVITY_ITEMSELECT_PLAYSELF_ID = "playself";
    public static final String FB_MAINACTIVITY_ITEMSELECT_TESTING_ID = "testing";
    public static final String FB_MAINACTIVITY_ITEMSELECT_ABOUTAUTHOR_ID = "aboutauthor";
    public static final String FB_MAINACTIVITY_ITEMSELECT_SHARE_ID = "share";
    public static final String FB_MAINACTIVITY_ITEMSELECT_PURCHASE_ID = "purchase";
    public static final String FB_MAINACTIVITY_ITEMSELECT_NOTPURCHASED_ID = "not_purchased";
    /**
     * Has the same value as FB_MAINACTIVITY_ITEMSELECT_SHARE_ID, "share".
     */
    public static final String FB_SHARE_TYPE = "share";
    public static final String FB_SHARE_RESULTTESTING_ID = "share_resulttesting";

    public static final int PRESET = 0;
    public static final int PRESETPLAYLIST = 1;

    /**
     * Plain numeric names, declared out of order, with TEN and NINE placed last.
     */
    public static final int EIGHT = 8;
    public static final int SEVEN = 7;
    public static final int SIX = 6;
    public static final int FIVE = 5;
    public static final int FOUR = 4;
    public static final int THREE = 3;
    public static final int TWO = 2;
    public static final int ONE = 1;
    public static final int TEN = 10;
    public static final int NINE = 9;

    /**
     * Integer flags; MUTE and FALSE share 0, UNMUTE and TRUE share 1.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int MUTE = 0;
    public static final int UNMUTE = 1;

    /**
     * Menu ordering modes with values 0 to 3, selected through KEY_PREF_MENUMODE.
     */
    public static final int MENU_MODE_DEFAULT = 0;
    public static final int MENU_MODE_BYNAME = 1;
    public static final int MENU_MODE_BYSIZE = 2;
    public static final int MENU_MODE_BYMYSELF = 3;

    public final static int TESTING_MODE_PRACTISE = 0;
    public final static int TESTING_MODE_TEST = 1;

    /**
     * Levels are numbered 0 to 2, so TESTING_COUNTLEVELS, which is 3, is one past the highest
     * level and can bound a loop over levels.
     */
    public final static int TESTING_LEVEL0 = 0;
    public final static int TESTING_LEVEL1 = 1;
    public final static int TESTING_LEVEL2 = 2;
    public final static int TESTING_COUNTLEVELS = 3;

    /**
     * Three mutually exclusive states for the show-answer button, with values 0 to 2.
     */
    public final static int TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE = 0;
    public final static int TESTING_BUTTONSHOWANSWER_MODE_ANSWER = 1;
    public final static int TESTING_BUTTONSHOWANSWER_MODE_RHYTHM = 2;

    public final static int COUNTQUESTIONS = 10;

    public static final float TEXTSIZEBEAT = 100f;
    public static final float TEXTSIZEDUMTEK = 100f;

    /**
     * Alpha values within the range 0 to 1: a disabled button is drawn at 30% opacity.
     */
    public static final float BUTTON_ALPHA_ENABLED = 1.0f;
    public static final float BUTTON_ALPHA_DISABLED = 0.3f;

    /**
     * Aliases PRESET, so its value is 0 and follows PRESET if that changes.
     */
    public static final int FIRSTPRESET = PRESET;

    public final static int FIRSTNOTE = 0;
    /**
     * TAGSOUND, TAGSTART, TAGLENGTH and TAGPAUSELENGTH take the distinct values 0, 1, 2 and 3.
     * TAGLENGTH is 2 even though it is declared after TAGPAUSELENGTH.
     */
    public final static int TAGSOUND = 0;
    public final static int TAGSTART = 1;
    public final static int TAGPAUSELENGTH = 3;
    public final static int TAGLENGTH = 2;
    /**
     * Pattern types run from 0 to 2 and fragment modes from 0 to 3. KEY_RHYTHMFRAGMENT_MODE is the
     * string key defined above for passing a fragment mode.
     */
    public final static int RHYTHM_PATTERN_TYPE_DEFAULT = 0;
    public final static int RHYTHM_PATTERN_TYPE_PRESET = 1;
    public final static int RHYTHM_PATTERN_TYPE_PLAYLIST = 2;
    public final static int RHYTHMFRAGMENT_MODE_LISTRHYTHMS = 0;
    public final static int RHYTHMFRAGMENT_MODE_PLAYLIST = 1;
    public final static int RHYTHMFRAGMENT_MODE_TESTING = 2;
    public final static int RHYTHMFRAGMENT_MODE_PLAYSELF = 3;


    /**
     * The default tempo of 120 lies within the allowed range of 60 to 160.
     */
    public final static int DEFAULT_BPM = 120;
    public final static int BPMMIN = 60;
    public final static int BPMMAX = 160;
    /**
     * The beat count is limited to 1 to 99. The playlist default is held as the String "4", which
     * parses to a value within that range.
     */
    public final static int COUNTBEATSMIN = 1;
    public final static int COUNTBEATSMAX = 99;
    public final static String DEFAULT_COUNTBEATSFORPLAYLIST = "4";

    /**
     * Language codes run from 0 to 2, the integer form stored under KEY_PREF_INSTRUCTORLANG_INT.
     */
    public final static int INSTRUCTORLANG_ENGLISH = 0;
    public final static int INSTRUCTORLANG_SPANISH = 1;
    public final static int INSTRUCTORLANG_RUSSIAN = 2;

    public final static String TAG_BPM = "TAG_BPM";
    public final static String TAG_RHYTHMINDEX = "TAG_RHYTHMINDEX";
    /**
     * Indexed by instrument constant: element i is the key for instrument i, so there are eight
     * entries, matching COUNTINSTRUMENTS.
     */
    public final static String[] TAG_ARRAYMUTEINSTRUMENT =
            {"TAG_MUTEINSTRUMENT0", "TAG_MUTEINSTRUMENT1", "TAG_MUTEINSTRUMENT2",
                    "TAG_MUTEINSTRUMENT3", "TAG_MUTEINSTRUMENT4", "TAG_MUTEINSTRUMENT5",
                    "TAG_MUTEINSTRUMENT6", "TAG_MUTEINSTRUMENT7"};
    public final static String[] TAG_ARRAYNOTESINSTRUMENT =
            {"TAG_NOTESINSTRUMENT0", "TAG_NOTESINSTRUMENT1", "TAG_NOTESINSTRUMENT2",
                    "TAG_NOTESINSTRUMENT3", "TAG_NOTESINSTRUMENT4", "TAG_NOTESINSTRUMENT5",
                    "TAG_NOTESINSTRUMENT6", "TAG_NOTESINSTRUMENT7"};

    public final static int NOTESMODE_DANCERS = 0;
    public final static int NOTESMODE_DRUMMERS = 1;

    /**
     * The value -1 lies outside the instrument indices 0 to 7, so it cannot be mistaken for a real
     * instrument.
     */
    public final static int ALLINSTRUMENTS = -1;

    /**
     * At these values, one second of audio is 44100 samples, or 44100 × 4 = 176400 in SAMPLESIZE
     * units.
     */
    public final static int SAMPLEPERSECOND = 44100;
    public final static int SAMPLESIZE = 4;
    /**
     * Two size limits, 40 and 60. Which one applies is decided outside this class.
     */
    public final static int MAXRHYTHMSIZE = 40;
    public final static int MAXRHYTHMSIZENEW = 60;
    public final static int LEGENDMAIN = -1;

    public final static int RHYTHMFRAGMENT_SECTION_MAIN = 1;
    public final static int RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS = 2;

    /**
     * Icon drawables in instrument order. INSTRUMENTSICONIMAGES[RIQ], for example, is index 3,
     * riq_rhythm_byinstruments.
     */
    public static final int [] INSTRUMENTSICONIMAGES =
            {
                    R.drawable.darbuka_rhythm_byinstruments,
                    R.drawable.dohola_rhythm_byinstruments,
                    R.drawable.bendir_rhythm_byinstruments,
                    R.drawable.riq_rhythm_byinstruments,
                    R.drawable.cymbals_rhythm_byinstruments,
                    R.drawable.claps_rhythm_byinstruments,
                    R.drawable.voice_rhythm_byinstruments,
                    R.drawable.instructor_rhythm_byinstruments
            };

    /**
     * Follows the same instrument order as the icon array. Reordering any one of these arrays
     * alone would pair images with the wrong instruments.
     */
    public static final int [] INSTRUMENTSIMAGESFORINSTRUMENTACTIVITY =
            {
                    R.drawable.darbuka_instrument,
                    R.drawable.dohola_instrument,
                    R.drawable.bendir_instrument,
                    R.drawable.riq_instrument,
                    R.drawable.cymbals_instrument,
                    R.drawable.claps_instrument,
                    R.drawable.voice_instrument,
                    R.drawable.instructor_instrument
            };

    public static final int [] INSTRUMENTSFULLIMAGES =
            {
                    R.drawable.darbuka_full,
                    R.drawable.dohola_full,
                    R.drawable.bendir_full,
                    R.drawable.riq_full,
                    R.drawable.cymbals_full,
                    R.drawable.claps_full,
                    R.drawable.voice_full,
                    R.drawable.instructor_full
            };
}
