/*
 * Builds the player's catalogue of built-in drum rhythms and merges it with what a Constructor,
 * backed by a DBManager, returns. The class constructor creates each of the 18 built-in rhythms
 * through createRhythm. Each factory fills metadata from Android resources, loads an eight-row
 * table of default patterns and the stored user patterns for every instrument, adds its presets
 * and ends with afterCreate. Each built-in is also registered in the static ITEMS list and
 * ITEM_MAP. The full rhythm array is then assembled and may be replaced by
 * Constructor.UserRhythms. Two more orderings of it, by mSizeCount and by Name, are built for the
 * getters, and generateAllRhythms repeats that assembly later without recreating the rhythms.
 */
package com.velrotia.darbukarhythms.player;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.DBManager;
import com.velrotia.darbukarhythms.other.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one instance of every built-in Rhythm in its own field, so the arrays can be rebuilt from
 * the same objects. It also keeps three arrays that hold the same rhythms in three orders: as
 * assembled, by size and by name. Instance state is filled entirely in the constructor, so the
 * getters return null arrays only if construction failed part way.
 */
public class LoaderRhythms {
	/**
	 * SOUND is false and MUTE is true. These are passed as the boolean argument of
	 * setPresetInstrument and of the Rhythm constructor. A preset row written with MUTE therefore
	 * passes true, so swapping these two values would invert the on/off state of every instrument
	 * in every preset below.
	 */
	static final boolean SOUND=false,MUTE=true;

	/**
	 * Index constants for the built-in rhythms, 0 to 17. Each value is stored in Rhythm.Index,
	 * selects the factory in the createRhythm switch and becomes the ITEM_MAP key. They must stay
	 * unique and agree with the switch cases, or a lookup by index builds or finds the wrong
	 * rhythm.
	 */
	public static final	int MAKSUM=0;
	public static final int BALADI=1;
	public static final int SAIDI=2;
	public static final int MALFUF=3;
	public static final int FALAHI=4;
	public static final int AYOUB=5;
	public static final int MASMOUDI=6;
	public static final int KHALEEGY=7;
	public static final int WAHDA=8;
	public static final int WAHDAKEBIRA=9;
	public static final int CHIFTETELI=10;
	public static final int SAMAI=11;
	public static final int SOMBATI=12;
	public static final int DABKA=13;
	public static final int KARACHI=14;
	public static final int WALTZ=15;
	public static final int ZAFFA=16;
	public static final int KARSILAMA=17;
	/**
	 * Equals the number of built-in index constants above: 0 through 17 gives 18. createRhythm has
	 * no case for this value or anything above it, so those indexes go to the constructor's user
	 * rhythm lookup.
	 */
	public static final int COUNTRHYTHMS=18;
	/**
	 * Static and shared by every LoaderRhythms instance. addItem appends here during construction
	 * and nothing in this class clears it, so building a second loader appends a second set of 18
	 * rhythms after the first.
	 */
	public static List<Rhythm> ITEMS = new ArrayList<Rhythm>();
	/**
	 * Keyed by the decimal text of Rhythm.Index, for example "7" for KHALEEGY. A later put with
	 * the same key replaces the earlier value, so after several loaders the map still has 18 keys,
	 * each pointing at the most recently built rhythm.
	 */
	public static Map<String, Rhythm> ITEM_MAP = new HashMap<String, Rhythm>();
	/**
	 * Holds the indexes 0, 1 and 2, which are MAKSUM, BALADI and SAIDI. Nothing in this class
	 * reads it.
	 */
	public static final int FREE_RHYTHMS[]={0,1,2};


	/**
	 * Passed to every new Rhythm and to the Constructor, and used to obtain res.
	 */
	private Context context;
	private LoaderSounds loaderSounds;
	/**
	 * Resources of the context, read by every factory for the rhythm name and the preset names. It
	 * is assigned in the constructor before the first factory runs.
	 */
	Resources res;
	/**
	 * Public and created once in the constructor. It supplies the user patterns for each rhythm
	 * and instrument, the rhythm for any index without a built-in case, and the array that may
	 * replace AllRhythms.
	 */
	public Constructor constructor;

	// Объявим все ритмы
	private Rhythm
			maksum,
			baladi,
			saidi,
			malfuf,
			falahi,
			ayoub,
			masmoudi,
			khaleegy,
			wahda,
			wahdakebira,
			chifteteli,
			samai,
			sombati,
			dabka,
			karachi,
			waltz,
			zaffa,
			karsilama;

	/**
	 * Latest result of constructor.UserRhythms. Only its length is tested, and that decides
	 * whether AllRhythms is replaced and whether the size order is sorted or taken from the fixed
	 * list.
	 */
	private Rhythm[] UserRhythms;

	// массив ритмов, в том порядке, в каком они и создавались выше
	private Rhythm[] AllRhythms;

	/**
	 * AllRhythms ordered by ascending mSizeCount. When user rhythms exist it is produced by
	 * generateArrayRhytmsBySize; otherwise it is written out by hand for the 18 built-ins.
	 */
	private Rhythm[] AllRhythmsBySize;

	/**
	 * AllRhythms ordered by Name with String.compareTo. It is rebuilt at the end of both the
	 * constructor and generateAllRhythms, so it always follows the current AllRhythms.
	 */
	private Rhythm[] AllRhythmsByName;

	// Инициализируем все ритмы
	public LoaderRhythms(Context context, LoaderSounds loaderSounds, DBManager manager) {
		// Order matters here. Every factory reads res, and setPatternsForInstrument calls
		// constructor.getUserPatterns, so both must be assigned before the first createRhythm
		// call; moving them lower would throw NullPointerException inside the first factory.
		this.context = context;
		this.loaderSounds = loaderSounds;
		this.res = context.getResources();
		constructor = new Constructor(context, manager);
		// Each built-in is created and then immediately registered in the static collections, in
		// index order 0 to 17. On the first construction this makes ITEMS.get(i) the rhythm whose
		// Index is i.
		maksum=createRhythm(MAKSUM);
		addItem(maksum);
		baladi=createRhythm(BALADI);
		addItem(baladi);
		saidi=createRhythm(SAIDI);
		addItem(saidi);
		malfuf=createRhythm(MALFUF);
		addItem(malfuf);
		falahi=createRhythm(FALAHI);
		addItem(falahi);
		ayoub=createRhythm(AYOUB);
		addItem(ayoub);
		masmoudi=createRhythm(MASMOUDI);
		addItem(masmoudi);
		khaleegy=createRhythm(KHALEEGY);
		addItem(khaleegy);
		wahda=createRhythm(WAHDA);
		addItem(wahda);
		wahdakebira=createRhythm(WAHDAKEBIRA);
		addItem(wahdakebira);
		chifteteli=createRhythm(CHIFTETELI);
		addItem(chifteteli);
		samai=createRhythm(SAMAI);
		addItem(samai);
		sombati=createRhythm(SOMBATI);
		addItem(sombati);
		dabka=createRhythm(DABKA);
		addItem(dabka);
		karachi=createRhythm(KARACHI);
		addItem(karachi);
		waltz=createRhythm(WALTZ);
		addItem(waltz);
		zaffa=createRhythm(ZAFFA);
		addItem(zaffa);
		karsilama=createRhythm(KARSILAMA);
		addItem(karsilama);

		// Built-in order, matching the index constants, so AllRhythms[i].Index equals i until the
		// user result below replaces the array.
		AllRhythms = new Rhythm[] {maksum, baladi, saidi, malfuf, falahi, ayoub, masmoudi, khaleegy, wahda, wahdakebira, chifteteli,
				samai, sombati, dabka, karachi, waltz, zaffa, karsilama};

		// Hands the built-in array to the constructor and keeps the returned array. If it has at
		// least one element, AllRhythms becomes a clone of it. Its contents are not fixed here, so
		// the size order has to be computed by sorting. The clone is a separate array object, but
		// the Rhythm objects inside it are shared.
		UserRhythms=constructor.UserRhythms(AllRhythms);
		if (UserRhythms.length>0) {
			// есть пользовательские ритмы в БД

			// делаем общий массив AllRhythms = всем встроенным + пользовательские
			AllRhythms = UserRhythms.clone();

			// Must follow the assignment above, because the sort copies from the current
			// AllRhythms.
			generateArrayRhytmsBySize();
		}
		else {
			// Hand-written ascending mSizeCount order of the 18 built-ins: five rhythms of size 2
			// (malfuf, falahi, ayoub, khaleegy, karachi), waltz 3, seven rhythms of size 4, three
			// of size 8, karsilama 9 and samai 10. A rhythm added to the built-ins must also be
			// placed in this list by hand, and in generateAllRhythms too.
			AllRhythmsBySize = new Rhythm[] {malfuf, falahi, ayoub, khaleegy, karachi, waltz, maksum, baladi, saidi, wahda,
					dabka, zaffa, sombati, wahdakebira, masmoudi, chifteteli, karsilama, samai};
		}
		// сортируем эти общие массивы
		generateArrayRhytmsByName();
	}

	/**
	 * Copies AllRhythms element by element into a new array and bubble-sorts the copy by
	 * mSizeCount, leaving AllRhythms in its original order. Each pass walks from the last index
	 * down to 1 and swaps neighbours only when the later one is strictly smaller, so rhythms of
	 * equal size keep their relative order. Passes repeat until one makes no swap. An empty
	 * AllRhythms yields an empty array; a null entry would throw NullPointerException on
	 * mSizeCount.
	 */
	private void generateArrayRhytmsBySize(){
		// сортируем AllRhythms по размеру (пузырьком) и получаем AllRhythmsBySize
		AllRhythmsBySize=new Rhythm[AllRhythms.length];
		for (int i=0;i<AllRhythms.length;i++)
			AllRhythmsBySize[i]=AllRhythms[i];
		// Despite its name, the flag records that a swap happened in the current pass. It starts
		// true only so that the first pass runs.
		boolean sorted=true;
		while (sorted) {
			sorted=false;
			for (int i=AllRhythmsBySize.length-1;i>0;i--) {
				// Example with sizes [4, 2, 8]. The first pass checks i=2 (8 < 2 is false), then
				// i=1 (2 < 4 is true, swap), giving [2, 4, 8] and setting the flag. The second
				// pass swaps nothing and the loop ends. For n rhythms this takes at most n passes
				// of n-1 comparisons each.
				if (AllRhythmsBySize[i].mSizeCount<AllRhythmsBySize[i-1].mSizeCount) {
					Rhythm save = AllRhythmsBySize[i];
					AllRhythmsBySize[i] = AllRhythmsBySize[i-1];
					AllRhythmsBySize[i-1] = save;
					sorted = true;
				}
			}
		}
	}

	/**
	 * Uses the same copy-then-bubble-sort as the size ordering, but compares Name with
	 * String.compareTo. That comparison orders by UTF-16 code units, so it is case-sensitive:
	 * "Zaffa" sorts before "ayoub" because uppercase letters come first. Any null Name throws
	 * NullPointerException.
	 */
	private void generateArrayRhytmsByName(){
		// сортируем AllRhythms по имени (пузырьком) и получаем AllRhythmsByName
		AllRhythmsByName=new Rhythm[AllRhythms.length];
		for (int i=0;i<AllRhythms.length;i++)
			AllRhythmsByName[i]=AllRhythms[i];
		boolean sorted=true;
		while (sorted) {
			sorted=false;
			for (int i=AllRhythmsByName.length-1;i>0;i--) {
				// A negative compareTo result means the later name belongs first. Equal names are
				// never swapped, so duplicate names keep their AllRhythms order.
				if (AllRhythmsByName[i].Name.compareTo(AllRhythmsByName[i-1].Name)<0) {
					Rhythm save = AllRhythmsByName[i];
					AllRhythmsByName[i] = AllRhythmsByName[i-1];
					AllRhythmsByName[i-1] = save;
					sorted = true;
				}
			}
		}
		// Writes a debug log entry under the tag "!!!" after sorting; it has no effect on the
		// arrays.
		Log.d("!!!", "");
	}

    /**
     * Rebuilds the three arrays from the built-in Rhythm objects already held in fields. It does
     * not recreate them, does not reload their patterns and does not touch ITEMS or ITEM_MAP. It
     * asks the constructor again for the replacement array, so changes to stored user rhythms
     * since construction reach the getters. The branches are the same as in the constructor,
     * including the hand-written size order when the result is empty.
     */
    public void generateAllRhythms() {
		// Делаем массив всех ритмов
		AllRhythms = new Rhythm[] {maksum, baladi, saidi, malfuf, falahi, ayoub, masmoudi, khaleegy, wahda, wahdakebira, chifteteli,
				samai, sombati, dabka, karachi, waltz, zaffa, karsilama};

		// Fetched fresh on every call, so the branch taken can differ from the one taken at
		// construction.
		UserRhythms=constructor.UserRhythms(AllRhythms);
		if (UserRhythms.length>0) {
			// есть пользовательские ритмы в БД

			// делаем общий массив AllRhythms = всем встроенным + пользовательские
			AllRhythms = UserRhythms.clone();

			generateArrayRhytmsBySize();
		}
		else {
			AllRhythmsBySize = new Rhythm[] {malfuf, falahi, ayoub, khaleegy, karachi, waltz, maksum, baladi, saidi, wahda,
					dabka, zaffa, sombati, wahdakebira, masmoudi, chifteteli, karsilama, samai};
		}
		// сортируем эти общие массивы
		generateArrayRhytmsByName();

    }

    /**
     * Returns the internal array itself, not a copy. A caller that writes into it changes what
     * later calls return, until generateAllRhythms assigns a new array.
     */
    public Rhythm[] getAllRhythms(){
		return AllRhythms;
	}

	/**
	 * Returns the same array object until the next regeneration: either the sorted copy or the
	 * hand-written list.
	 */
	public Rhythm[] getAllRhythmsBySize(){
		return AllRhythmsBySize;
	}

	/**
	 * Returns the Name ordering; it is a separate array from AllRhythms, but it holds the same
	 * Rhythm objects.
	 */
	public Rhythm[] getAllRhythmsByName(){
		return AllRhythmsByName;
	}

	/**
	 * Static, so it writes to the collections shared by all instances. The key is
	 * String.valueOf(item.Index), so Index 13 becomes "13". A rhythm whose Index is still unset
	 * would be filed under the default value of that field.
	 */
	private static void addItem(Rhythm item) {
		ITEMS.add(item);
		ITEM_MAP.put(String.valueOf(item.Index), item);
	}

	// задаём паттерны по умолчанию для всех 8 инструментов ритма
	private void setPatternsForRhythm(Rhythm rhythm, String[][] arr){
		// The table is indexed by instrument id, so arr needs at least Data.COUNTINSTRUMENTS rows,
		// or arr[instrID] throws ArrayIndexOutOfBoundsException. Every table in this class has 8
		// rows, which matches the instrument indexes 0 to 7 used by the presets.
		for (int instrID=0;instrID<Data.COUNTINSTRUMENTS;instrID++) {
			setPatternsForInstrument(rhythm, instrID, arr[instrID]);
		}
	}

	/**
	 * Fills one instrument. Every string in arr is added as a default pattern, with the same
	 * string passed as both arguments. Then the user patterns stored for this rhythm index and
	 * instrument id are attached, and updatePatterns runs last so that it works on both sets. The
	 * user lookup uses rhythm.Index, so each factory sets Index before it calls
	 * setPatternsForRhythm.
	 */
	private void setPatternsForInstrument(Rhythm rhythm, int instrID, String[]arr){
		Instrument instrument = rhythm.getInstrument(instrID);
		// An empty row adds no defaults; the instrument then has only what getUserPatterns
		// returned.
		for (int j=0; j<arr.length; j++) {
			instrument.addDefaultPattern(arr[j], arr[j]);
		}
		// добавляем пользовательские паттерны
		instrument.user_patterns = constructor.getUserPatterns(rhythm.Index, instrID);
		instrument.updatePatterns();
	}

    // Описываем все ритмы
    public Rhythm createRhythm(int index){
		Rhythm rhythm;
		// Indexes 0 to 17 build a fresh built-in rhythm through its factory. This is a new object,
		// not the one held in the field. Any other value, whether negative or 18 and above, goes
		// to constructor.getUserRhythm, and whatever that returns is passed back unchanged.
		switch (index){
			case MAKSUM	:	rhythm = createMaksum();
				break;
			case BALADI	:	rhythm = createBaladi();
				break;
			case SAIDI	:	rhythm = createSaidi();
				break;
			case MALFUF	:	rhythm = createMalfuf();
				break;
			case FALAHI	:	rhythm = createFalahi();
				break;
			case AYOUB	:	rhythm = createAyoub();
				break;
			case MASMOUDI	:	rhythm = createMasmoudi();
				break;
			case KHALEEGY	:	rhythm = createKhaleegy();
				break;
			case WAHDA	:	rhythm = createWahda();
				break;
			case WAHDAKEBIRA	:	rhythm = createWahdaKebira();
				break;
			case CHIFTETELI	:	rhythm = createChifteteli();
				break;
			case SAMAI	:	rhythm = createSamai();
				break;
			case SOMBATI	:	rhythm = createSombati();
				break;
			case DABKA	:	rhythm = createDabka();
				break;
			case KARACHI	:	rhythm = createKarachi();
				break;
			case WALTZ	:	rhythm = createWaltz();
				break;
			case ZAFFA	:	rhythm = createZaffa();
				break;
			case KARSILAMA	:	rhythm = createKarsilama();
				break;

			default : rhythm = constructor.getUserRhythm(index);
        }

		return rhythm;

    }

	/**
	 * Builds MAKSUM: metadata from resources, an 8-row table of default patterns, seven presets,
	 * then afterCreate. Every pattern string in this method is 16 characters long, one character
	 * per note position counted by CountNotes. The later factories follow this same sequence with
	 * their own values.
	 */
	private Rhythm createMaksum() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = MAKSUM;
		rhythm.Name = res.getString(R.string.maksum_name);
		rhythm.ResIDSecondNames = R.string.maksum_secondnames;
		// SizeBeatScale and MainNotes are both 8 characters long here. In every factory of this
		// class the two strings have equal length, while their length relative to CountNotes
		// varies from rhythm to rhythm.
		rhythm.SizeBeatScale = "1-2-3-4-";
		rhythm.MainNotes = "DT-TD-T-";
		rhythm.ResIDDescription = R.string.maksum_description;
		// CountNotes is set directly rather than computed. Here it equals mSizeCount × mSizeNote,
		// 4 × 4 = 16, and it is the length of every pattern string in this method.
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		// Set per rhythm, not derived from the other fields: it is 2 here and in the other 16-note
		// rhythms written with dashes in SizeBeatScale, 4 in the 8-note rhythms and 1 in several
		// others.
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String MaksumPatterns[][]={
				{"D-B-tkB-D-tkB-tk",//конга
						"D-T---T-D---T---",
						"D-B-k-B-D-k-B---",
						"D-B-k-B-D-k-B-tk",
						"DkB-tkBkD-tkB-tk",
						"D-BktkB-DktkBktk",
						"DkBktkBkDktkBktk",
						"d-s---s-d---s---",
						"d-s-k-s-d-k-s-kk"},
				{"D-B---B-D---B---",//буб
						"D-T---T-D---T---",
						"D-B-tkB-D-tkB-tk"},
				{"D-B---B-D---B---",
						"D-T---T-D---T---",
						"D-B-tkB-D-tkB-tk"},
				{"D-B---B-D---B---",
						"D-B-kkB-D-kkB-kk",
						"--B---B---B---B-",
						"d-t-tst-d-tst-ts"},
				{"T-TKT-TKT-TKT-TK",//riq
						"T-T-TKT-T-TKT-TK",
						"T-tktktkT-tktktk",
						"T-tktktktktkT-K-",
						"t-tkt-tkt-tkt-tk",
						"p-psp-psp-psp-ps"},
				{"X---X---X---X---",//cymbals
						"X-X---X-X---X---",
						"X-------X-------"},
				{"D-T---T-D---T---"},//final
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};

		// Runs after Index is set, because user patterns are looked up by rhythm.Index, and before
		// the presets are added. The rows are: 0 with 9 patterns, 1 and 2 with 3 each, 3 with 4, 4
		// with 6, 5 with 3, 6 with 1 and 7 with 2.
		setPatternsForRhythm(rhythm, MaksumPatterns);


		// добавляем пресеты для данного ритма
		// название, темп, ноты для иконки, состояние паттернов всех ноут

		Preset preset0=new Preset();
		// Preset names are read by position from the maksum_patternsnames string array. That array
		// needs at least 7 entries, indexes 0 to 6, or the access in preset6 throws
		// ArrayIndexOutOfBoundsException. The array is fetched again for each preset.
		preset0.Name = res.getStringArray(R.array.maksum_patternsnames)[0];
		preset0.BPM=130;
		preset0.NotesForIcon = "DT-TD-T-";
		// Instrument indexes 0 to 7 line up with the table rows above, and the flag is SOUND
		// (false) or MUTE (true). In preset0, instruments 0 to 4 sound and 5 to 7 are muted. In
		// every preset of this class instrument 7 is MUTE, and in every preset1 instruments 0, 1
		// and 6 sound while the rest are muted.
		preset0.setPresetInstrument(0, SOUND, "D-B-tkB-D-tkB-tk");
		preset0.setPresetInstrument(1, SOUND, "D-B---B-D---B---");
		preset0.setPresetInstrument(2, SOUND, "D-B---B-D---B---");
		preset0.setPresetInstrument(3, SOUND, "D-B---B-D---B---");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TK");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.maksum_patternsnames)[1];
		preset1.BPM=130;
		preset1.NotesForIcon = "DT-TD-T-";
		preset1.setPresetInstrument(0, SOUND, "D-T---T-D---T---");
		preset1.setPresetInstrument(1, SOUND, "D-T---T-D---T---");
		preset1.setPresetInstrument(2, MUTE, "D-T---T-D---T---");
		preset1.setPresetInstrument(3, MUTE, "D-B---B-D---B---");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-TKT-TKT-TK");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-T---T-D---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.maksum_patternsnames)[2];
		preset2.BPM=130;
		preset2.NotesForIcon = "DT-TD-T-";
		preset2.setPresetInstrument(0, SOUND, "D-B-k-B-D-k-B---");
		preset2.setPresetInstrument(1, SOUND, "D-B---B-D---B---");
		preset2.setPresetInstrument(2, SOUND, "D-B---B-D---B---");
		preset2.setPresetInstrument(3, SOUND, "D-B---B-D---B---");
		preset2.setPresetInstrument(4, MUTE, "T-TKT-TKT-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.maksum_patternsnames)[3];
		preset3.BPM=130;
		preset3.NotesForIcon = "DT-TD-T-";
		preset3.setPresetInstrument(0, SOUND, "D-B-k-B-D-k-B-tk");
		preset3.setPresetInstrument(1, SOUND, "D-B---B-D---B---");
		preset3.setPresetInstrument(2, SOUND, "D-B---B-D---B---");
		preset3.setPresetInstrument(3, SOUND, "D-B---B-D---B---");
		preset3.setPresetInstrument(4, MUTE, "T-TKT-TKT-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4=new Preset();
		preset4.Name = res.getStringArray(R.array.maksum_patternsnames)[4];
		preset4.BPM=130;
		preset4.NotesForIcon = "DT-TD-T-";
		preset4.setPresetInstrument(0, SOUND, "DkB-tkBkD-tkB-tk");
		preset4.setPresetInstrument(1, SOUND, "D-B---B-D---B---");
		preset4.setPresetInstrument(2, SOUND, "D-B---B-D---B---");
		preset4.setPresetInstrument(3, SOUND, "--B---B---B---B-");
		preset4.setPresetInstrument(4, SOUND, "T-tktktktktkT-K-");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		Preset preset5=new Preset();
		preset5.Name = res.getStringArray(R.array.maksum_patternsnames)[5];
		preset5.BPM=130;
		preset5.NotesForIcon = "DT-TD-T-";
		preset5.setPresetInstrument(0, MUTE, "D-B-tkB-D-tkB-tk");
		preset5.setPresetInstrument(1, SOUND, "D-B-tkB-D-tkB-tk");
		preset5.setPresetInstrument(2, SOUND, "D-B---B-D---B---");
		preset5.setPresetInstrument(3, SOUND, "--B---B---B---B-");
		preset5.setPresetInstrument(4, SOUND, "t-tkt-tkt-tkt-tk");
		preset5.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset5.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset5.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset5);

		Preset preset6=new Preset();
		preset6.Name = res.getStringArray(R.array.maksum_patternsnames)[6];
		preset6.BPM=130;
		preset6.NotesForIcon = "DT-TD-T-";
		preset6.setPresetInstrument(0, SOUND, "d-s-k-s-d-k-s-kk");
		preset6.setPresetInstrument(1, MUTE, "D-B---B-D---B---");
		preset6.setPresetInstrument(2, MUTE, "D-B---B-D---B---");
		preset6.setPresetInstrument(3, SOUND, "d-t-tst-d-tst-ts");
		preset6.setPresetInstrument(4, SOUND, "p-psp-psp-psp-ps");
		preset6.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset6.setPresetInstrument(6, MUTE, "D-T---T-D---T---");
		preset6.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset6);

		// Called once all patterns and presets are attached. Every factory ends this way, so
		// anything afterCreate derives from presets or patterns sees the complete set.
		rhythm.afterCreate();
		return rhythm;
	}


	/**
	 * Builds BALADI with the same 16-note layout as Maksum (4 × 4 = 16) and five presets, all at
	 * 100 BPM. Its MainNotes differs from Maksum's only in the second character.
	 */
	private Rhythm createBaladi() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = BALADI;
		rhythm.Name = res.getString(R.string.baladi_name);
		rhythm.ResIDSecondNames = R.string.baladi_secondnames;
		rhythm.SizeBeatScale = "1-2-3-4-";
		rhythm.MainNotes = "DD-TD-T-";
		rhythm.ResIDDescription = R.string.baladi_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String BaladiPatterns[][]={
				{"D-D-tkB-D-tkB-tk",//конга
						"D-D---B-D---B---",
						"D-D---T-D---T---",
						"D-DktkB-DktkBktk",
						"D-D-k-s-D-k-s-k-",
						"DkD-kks-D-kks-kk",
						"d-d---s-d---s---",
						"d-d-kks-d-kks-kk",},
				{"D-D---B-D---B---",//буб
						"D-D---T-D---T---",
						"D-D-tkB-D-tkB-tk"},
				{"D-D---B-D---B---",
						"D-D---T-D---T---",
						"D-D-tkB-D-tkB-tk"},
				{"D-D---B-D---B---",
						"D-D-kkB-D-kkB-kk",
						"--B---B---B---B-",
						"d-d-tst-d-tst-ts"},
				{"T-T-TKT-T-TKT-TK",//riq
						"T-TKT-TKT-TKT-TK",
						"T-K-T-K-T-K-T-K-",
						"t-tkt-tkt-tkt-tk",
						"p-p---s-p---s---"},
				{"X---X---X---X---",//cymbals
						"X-X---X-X---X---",
						"X-X-----X-------"},
				{"D-D---T-D---T---"},//final
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};

		// The last string of row 0 is followed by a comma inside the braces. Java allows this in
		// array initializers and it adds no element, so row 0 still holds exactly 8 patterns.
		setPatternsForRhythm(rhythm, BaladiPatterns);

		// добавляем пресеты для данного ритма
		// название, темп, ноты для иконки, состояние паттернов всех ноут

		Preset preset0=new Preset();
		// baladi_patternsnames must have at least 5 entries, indexes 0 to 4, for these lookups to
		// succeed.
		preset0.Name = res.getStringArray(R.array.baladi_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "DD-TD-T-";
		preset0.setPresetInstrument(0, SOUND, "D-D-tkB-D-tkB-tk");
		preset0.setPresetInstrument(1, SOUND, "D-D---B-D---B---");
		preset0.setPresetInstrument(2, SOUND, "D-D---B-D---B---");
		preset0.setPresetInstrument(3, SOUND, "D-D---B-D---B---");
		preset0.setPresetInstrument(4, SOUND, "T-T-TKT-T-TKT-TK");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-D---T-D---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.baladi_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "DD-TD-T-";
		preset1.setPresetInstrument(0, SOUND, "D-D---T-D---T---");
		preset1.setPresetInstrument(1, SOUND, "D-D---T-D---T---");
		preset1.setPresetInstrument(2, MUTE, "D-D---T-D---T---");
		preset1.setPresetInstrument(3, MUTE, "D-D---B-D---B---");
		preset1.setPresetInstrument(4, MUTE, "T-T-TKT-T-TKT-TK");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-D---T-D---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.baladi_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "DD-TD-T-";
		preset2.setPresetInstrument(0, SOUND, "DkD-kks-D-kks-kk");
		preset2.setPresetInstrument(1, SOUND, "D-D---B-D---B---");
		preset2.setPresetInstrument(2, SOUND, "D-D---B-D---B---");
		preset2.setPresetInstrument(3, SOUND, "--B---B---B---B-");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TK");
		// Instrument 5 is SOUND in this preset, while it is MUTE in the other Baladi presets; each
		// preset sets all eight states explicitly.
		preset2.setPresetInstrument(5, SOUND, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-D---T-D---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.baladi_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "DD-TD-T-";
		preset3.setPresetInstrument(0, SOUND, "D-D-tkB-D-tkB-tk");
		preset3.setPresetInstrument(1, SOUND, "D-D-tkB-D-tkB-tk");
		preset3.setPresetInstrument(2, SOUND, "D-D---B-D---B---");
		preset3.setPresetInstrument(3, SOUND, "D-D-kkB-D-kkB-kk");
		preset3.setPresetInstrument(4, SOUND, "T-T-TKT-T-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-D---T-D---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4=new Preset();
		preset4.Name = res.getStringArray(R.array.baladi_patternsnames)[4];
		preset4.BPM=100;
		preset4.NotesForIcon = "DD-TD-T-";
		preset4.setPresetInstrument(0, SOUND, "d-d-kks-d-kks-kk");
		preset4.setPresetInstrument(1, MUTE, "D-D---B-D---B---");
		preset4.setPresetInstrument(2, SOUND, "D-D---B-D---B---");
		preset4.setPresetInstrument(3, SOUND, "d-d-tst-d-tst-ts");
		preset4.setPresetInstrument(4, SOUND, "p-p---s-p---s---");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-D---T-D---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}


	/**
	 * Builds SAIDI: 16-note patterns (4 × 4 = 16) and five presets at 120 BPM. Its table is
	 * uneven, with rows of 2 to 6 patterns.
	 */
	private Rhythm createSaidi() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = SAIDI;
		rhythm.Name = res.getString(R.string.saidi_name);
		rhythm.ResIDSecondNames = R.string.saidi_secondnames;
		rhythm.SizeBeatScale = "1-2-3-4-";
		rhythm.MainNotes = "DT-DD-T-";
		// MainNotes here is only the default. Several presets below set their own NotesForIcon
		// string of the same 8-character length.
		rhythm.ResIDDescription = R.string.saidi_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String SaidiPatterns[][]={
				{"D-B-tkD-D-tkB-tk",//конга
						"D-B---D-D---B---",
						"D-T---D-D---T---",
						"D-D-tkD-D-tkB-tk",
						"D-B-D-D-D-tkB-tk",
						"tkB-tkD-D-tkB-tk"},
				{"D-B---D-D---B---",//буб
						"D-T---D-D---T---",
						"D-D---D-D---B---",
						"D-B-D-D-D---B---",
						"--B---D-D---B---"},
				{"D-B---D-D---B---",
						"D-T---D-D---T---",
						"D-D---D-D---B---",
						"D-B-D-D-D---B---",
						"--B---D-D---B---"},
				{"D-B---D-D---B---",
						"D-D---D-D---B---",
						"D-B-D-D-D---B---",
						"--B---D-D---B---"},
				{"T-TKT-TKT-TKT-TK",//riq
						"T-T-TKT-T-TKT-TK",
						"T-T-T-T-T-TKT-TK",
						"--T-TKT-T-TKT-TK"},
				{"X---X---X---X---",//cymbals
						"X-X---X-X---X---",
						"X-----X-X-------",
						"X-X---X-X-------",
						"X---X-X-X-------",
						"------X-X-------"},
				{"D-T---D-D---T---",
						"D-D---D-D---T---",
						"D-T-D-D-D---T---",
						"--T---D-D---T---"},
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};
		// Row 6 holds four patterns here instead of the single pattern it has in Maksum. Row
		// lengths are independent, and the instrument gets whatever defaults its row lists.
		setPatternsForRhythm(rhythm, SaidiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.saidi_patternsnames)[0];
		preset0.BPM=120;
		preset0.NotesForIcon = "DT-DD-T-";
		preset0.setPresetInstrument(0, SOUND, "D-B-tkD-D-tkB-tk");
		preset0.setPresetInstrument(1, SOUND, "D-B---D-D---B---");
		preset0.setPresetInstrument(2, SOUND, "D-B---D-D---B---");
		preset0.setPresetInstrument(3, SOUND, "D-B---D-D---B---");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TK");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-T---D-D---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.saidi_patternsnames)[1];
		preset1.BPM=120;
		preset1.NotesForIcon = "DT-DD-T-";
		preset1.setPresetInstrument(0, SOUND, "D-T---D-D---T---");
		preset1.setPresetInstrument(1, SOUND, "D-T---D-D---T---");
		preset1.setPresetInstrument(2, MUTE, "D-T---D-D---T---");
		preset1.setPresetInstrument(3, MUTE, "D-B---D-D---B---");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-TKT-TKT-TK");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-T---D-D---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.saidi_patternsnames)[2];
		preset2.BPM=120;
		// NotesForIcon varies between Saidi presets, for example "DD-DD-T-" here and "DTDDD-T-" in
		// preset3. The icon string therefore follows each preset, not MainNotes; every variant
		// keeps MainNotes' 8 characters.
		preset2.NotesForIcon = "DD-DD-T-";
		preset2.setPresetInstrument(0, SOUND, "D-D-tkD-D-tkB-tk");
		preset2.setPresetInstrument(1, SOUND, "D-D---D-D---B---");
		preset2.setPresetInstrument(2, SOUND, "D-D---D-D---B---");
		preset2.setPresetInstrument(3, SOUND, "D-D---D-D---B---");
		preset2.setPresetInstrument(4, MUTE, "T-T-TKT-T-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X-X---X-X-------");
		preset2.setPresetInstrument(6, MUTE, "D-D---D-D---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.saidi_patternsnames)[3];
		preset3.BPM=120;
		preset3.NotesForIcon = "DTDDD-T-";
		preset3.setPresetInstrument(0, SOUND, "D-B-D-D-D-tkB-tk");
		preset3.setPresetInstrument(1, SOUND, "D-B-D-D-D---B---");
		preset3.setPresetInstrument(2, SOUND, "D-B-D-D-D---B---");
		preset3.setPresetInstrument(3, SOUND, "D-B-D-D-D---B---");
		preset3.setPresetInstrument(4, MUTE, "T-T-T-T-T-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X-X-X-------");
		preset3.setPresetInstrument(6, MUTE, "D-T-D-D-D---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4=new Preset();
		preset4.Name = res.getStringArray(R.array.saidi_patternsnames)[4];
		preset4.BPM=120;
		// This icon string and the preset patterns below start with dashes where the other Saidi
		// presets have a character, so a preset may begin on an empty position.
		preset4.NotesForIcon = "-T-DD-T-";
		preset4.setPresetInstrument(0, SOUND, "tkB-tkD-D-tkB-tk");
		preset4.setPresetInstrument(1, SOUND, "--B---D-D---B---");
		preset4.setPresetInstrument(2, SOUND, "--B---D-D---B---");
		preset4.setPresetInstrument(3, SOUND, "--B---D-D---B---");
		preset4.setPresetInstrument(4, MUTE, "--T-TKT-T-TKT-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "--T---D-D---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds MALFUF: 8-note patterns (mSizeCount 2 × mSizeNote 4 = 8) and five presets.
	 * SizeBeatScale uses "+" between the count digits instead of another digit.
	 */
	private Rhythm createMalfuf() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = MALFUF;
		rhythm.Name = res.getString(R.string.malfuf_name);
		rhythm.ResIDSecondNames = R.string.malfuf_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-";
		rhythm.MainNotes = "D--T--T-";
		rhythm.ResIDDescription = R.string.malfuf_description;
		// Both the patterns and MainNotes have 8 characters here, so in this rhythm MainNotes'
		// length equals CountNotes, unlike Maksum, where 8 characters sit against 16 notes.
		rhythm.CountNotes = 8;
		rhythm.mSizeCount = 2;
		rhythm.mSizeNote = 4;
		// Set to 4 for the 8-note rhythms, against 2 for Maksum's 16 notes. It is a per-rhythm
		// value and must be set by hand when a rhythm is added.
		rhythm.CountStepsInBeatForIcon = 4;

		// делаем паттерны для инструментов
		String MalfufPatterns[][]={
				{"DkkBkkBk",//конга
						"D--T--T-",
						"D--B--B-",
						"D-kB-kBk",
						"D-kp-kpk",
						"Dsspssps"},
				{"D--B--B-",//буб
						"D--T--T-",
						"DkkBkkBk",
						"D-kB-kBk"},
				{"D--B--B-",
						"D--T--T-",
						"DkkBkkBk",
						"D-kB-kBk"},
				{"D--B--B-",
						"DkkBkkBk",
						"D-kB-kBk",
						"dkkskksk",
						"d--s--s-"},
				{"T-TKT-TK",//riq
						"T---TKTK",
						"T-KT-KT-",
						"T-KT-KTK",
						"p-sp-sp-"},
				{"X---X---",//cymbals
						"X--X--X-",
						"X-------"},
				{"D--T--T-"},//final
				{"1---2---",
						"1-i-2-i-"}
		};
		// Rows hold 6, 4, 4, 5, 5, 3, 1 and 2 patterns; each must be 8 characters long to match
		// CountNotes.
		setPatternsForRhythm(rhythm, MalfufPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.malfuf_patternsnames)[0];
		preset0.BPM=130;
		preset0.NotesForIcon = "D--T--T-";
		preset0.setPresetInstrument(0, SOUND, "DkkBkkBk");
		preset0.setPresetInstrument(1, SOUND, "D--B--B-");
		preset0.setPresetInstrument(2, SOUND, "D--B--B-");
		preset0.setPresetInstrument(3, SOUND, "D--B--B-");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset0.setPresetInstrument(5, MUTE, "X---X---");
		preset0.setPresetInstrument(6, MUTE, "D--T--T-");
		preset0.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.malfuf_patternsnames)[1];
		preset1.BPM=130;
		preset1.NotesForIcon = "D--T--T-";
		preset1.setPresetInstrument(0, SOUND, "D--T--T-");
		preset1.setPresetInstrument(1, SOUND, "D--T--T-");
		preset1.setPresetInstrument(2, MUTE, "D--T--T-");
		preset1.setPresetInstrument(3, MUTE, "D--B--B-");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-TK");
		preset1.setPresetInstrument(5, MUTE, "X---X---");
		preset1.setPresetInstrument(6, SOUND, "D--T--T-");
		preset1.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.malfuf_patternsnames)[2];
		preset2.BPM=130;
		preset2.NotesForIcon = "D--T--T-";
		preset2.setPresetInstrument(0, SOUND, "D-kB-kBk");
		preset2.setPresetInstrument(1, SOUND, "D--B--B-");
		preset2.setPresetInstrument(2, SOUND, "D--B--B-");
		preset2.setPresetInstrument(3, SOUND, "D--B--B-");
		preset2.setPresetInstrument(4, SOUND, "T---TKTK");
		preset2.setPresetInstrument(5, MUTE, "X---X---");
		preset2.setPresetInstrument(6, MUTE, "D--T--T-");
		preset2.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.malfuf_patternsnames)[3];
		// Presets 3 and 4 use 120 BPM while presets 0 to 2 use 130, since tempo is stored per
		// preset and not per rhythm.
		preset3.BPM=120;
		preset3.NotesForIcon = "D--T--T-";
		preset3.setPresetInstrument(0, MUTE, "DkkBkkBk");
		preset3.setPresetInstrument(1, MUTE, "DkkBkkBk");
		preset3.setPresetInstrument(2, SOUND, "D--B--B-");
		preset3.setPresetInstrument(3, SOUND, "DkkBkkBk");
		preset3.setPresetInstrument(4, SOUND, "T---TKTK");
		preset3.setPresetInstrument(5, MUTE, "X---X---");
		preset3.setPresetInstrument(6, MUTE, "D--T--T-");
		preset3.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset3);

		Preset preset4=new Preset();
		preset4.Name = res.getStringArray(R.array.malfuf_patternsnames)[4];
		preset4.BPM=120;
		preset4.NotesForIcon = "D--T--T-";
		// Both instrument 0 and instrument 4 use lowercase strings in this preset; the same
		// pattern strings also appear in the default rows, so selecting a different preset does
		// not add patterns.
		preset4.setPresetInstrument(0, SOUND, "Dsspssps");
		preset4.setPresetInstrument(1, MUTE, "D--B--B-");
		preset4.setPresetInstrument(2, SOUND, "D--B--B-");
		preset4.setPresetInstrument(3, MUTE, "DkkBkkBk");
		preset4.setPresetInstrument(4, SOUND, "p-sp-sp-");
		preset4.setPresetInstrument(5, MUTE, "X---X---");
		preset4.setPresetInstrument(6, MUTE, "D--T--T-");
		preset4.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds FALAHI: 8-note patterns (2 × 4 = 8) and five presets at 120 BPM.
	 */
	private Rhythm createFalahi() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = FALAHI;
		rhythm.Name = res.getString(R.string.falahi_name);
		rhythm.ResIDSecondNames = R.string.falahi_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-";
		// Identical to Maksum's MainNotes although CountNotes is 8 here and 16 there, which shows
		// that MainNotes' length is not tied to CountNotes.
		rhythm.MainNotes = "DT-TD-T-";
		rhythm.ResIDDescription = R.string.falahi_description;
		rhythm.CountNotes = 8;
		rhythm.mSizeCount = 2;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 4;

		// делаем паттерны для инструментов
		String FalahiPatterns[][] = {
				{"DBkBDkBk",//конга
						"DT-TD-T-",
						"DB-BD-B-",
						"DBkBDkB-",
						"DktkDktk",
						"dp-pd-p-"},
				{"DB-BD-B-",//буб
						"DT-TD-T-",
						"DktkDktk"},
				{"DB-BD-B-",
						"DT-TD-T-",
						"DktkDktk"
				},
				{"DB-BD-B-",
						"DBkBDkBk",
						"DktkDktk",
						"D-B-D-B-"
				},
				{"T-TKT-TK",//riq
						"TK-KT-K-",
						"T---TKTK",
						"T---T-TK",
						"p-psp-ps"},
				{"X---X---",//cymbals
						"XX-XX-X-"},
				{"DT-TD-T-"},//final
				{"1---2---",
						"1-i-2-i-"}
		};

		// Row 2's closing brace sits on its own line, which changes nothing; rows hold 6, 3, 3, 4,
		// 5, 2, 1 and 2 patterns.
		setPatternsForRhythm(rhythm, FalahiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.falahi_patternsnames)[0];
		preset0.BPM=120;
		preset0.NotesForIcon = "DT-TD-T-";
		preset0.setPresetInstrument(0, SOUND, "DBkBDkBk");
		preset0.setPresetInstrument(1, SOUND, "DB-BD-B-");
		preset0.setPresetInstrument(2, SOUND, "DB-BD-B-");
		preset0.setPresetInstrument(3, MUTE, "DB-BD-B-");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset0.setPresetInstrument(5, SOUND, "X---X---");
		preset0.setPresetInstrument(6, MUTE, "DT-TD-T-");
		preset0.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.falahi_patternsnames)[1];
		preset1.BPM=120;
		preset1.NotesForIcon = "DT-TD-T-";
		preset1.setPresetInstrument(0, SOUND, "DT-TD-T-");
		preset1.setPresetInstrument(1, SOUND, "DT-TD-T-");
		preset1.setPresetInstrument(2, MUTE, "DT-TD-T-");
		preset1.setPresetInstrument(3, MUTE, "DB-BD-B-");
		// The instrument 4 string here, "TK-KT-T-", is not among row 4's defaults. A preset can
		// therefore hold a pattern string that the instrument's default list does not contain.
		preset1.setPresetInstrument(4, MUTE, "TK-KT-T-");
		preset1.setPresetInstrument(5, MUTE, "XX-XX-X-");
		preset1.setPresetInstrument(6, SOUND, "DT-TD-T-");
		preset1.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.falahi_patternsnames)[2];
		preset2.BPM=120;
		preset2.NotesForIcon = "DT-TD-T-";
		preset2.setPresetInstrument(0, MUTE, "DktkDktk");
		preset2.setPresetInstrument(1, SOUND, "DB-BD-B-");
		preset2.setPresetInstrument(2, SOUND, "DB-BD-B-");
		preset2.setPresetInstrument(3, SOUND, "D-B-D-B-");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---");
		preset2.setPresetInstrument(6, MUTE, "DT-TD-T-");
		preset2.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.falahi_patternsnames)[3];
		preset3.BPM=120;
		preset3.NotesForIcon = "DT-TD-T-";
		preset3.setPresetInstrument(0, MUTE, "DBkBDkBk");
		preset3.setPresetInstrument(1, SOUND, "DktkDktk");
		preset3.setPresetInstrument(2, SOUND, "DB-BD-B-");
		preset3.setPresetInstrument(3, MUTE, "DB-BD-B-");
		preset3.setPresetInstrument(4, SOUND, "T---TKTK");
		preset3.setPresetInstrument(5, MUTE, "X---X---");
		preset3.setPresetInstrument(6, MUTE, "DT-TD-T-");
		preset3.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.falahi_patternsnames)[4];
		preset4.BPM = 120;
		preset4.NotesForIcon = "DT-TD-T-";
		// The string given to instrument 0 here is the last pattern of row 0; in both places it
		// must be 8 characters long.
		preset4.setPresetInstrument(0, SOUND, "dp-pd-p-");
		preset4.setPresetInstrument(1, MUTE, "DB-BD-B-");
		preset4.setPresetInstrument(2, MUTE, "DB-BD-B-");
		preset4.setPresetInstrument(3, MUTE, "DB-BD-B-");
		preset4.setPresetInstrument(4, SOUND, "p-psp-ps");
		preset4.setPresetInstrument(5, MUTE, "X---X---");
		preset4.setPresetInstrument(6, MUTE, "DT-TD-T-");
		preset4.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds AYOUB: 8-note patterns (2 × 4 = 8) and six presets. Tempos differ between presets:
	 * 80, 80, 130, 80, 120 and 120 BPM.
	 */
	private Rhythm createAyoub() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = AYOUB;
		rhythm.Name = res.getString(R.string.ayoub_name);
		rhythm.ResIDSecondNames = R.string.ayoub_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-";
		// Eight characters, the same as SizeBeatScale, matching the 8-note patterns one to one.
		rhythm.MainNotes = "D---D-T-";
		rhythm.ResIDDescription = R.string.ayoub_description;
		rhythm.CountNotes = 8;
		rhythm.mSizeCount = 2;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 4;

		// делаем паттерны для инструментов

		String AyoubPatterns[][]={
				{"D--kD-B-",//конга
						"D---D-T-",
						"D---D-B-",
						"D-tkD-B-",
						"DktkD-B-",
						"DktkDkBk",
						"d--pd-s-"},
				{"D---D-B-",//буб
						"D---D-T-",
						"D--kD-B-"},
				{"D---D-B-",
						"D---D-T-",
						"D--kD-B-"},
				{"D---D-B-",
						"D--kD-B-",
						"D-tkD-B-",
						"D-B-D-B-"},
				{"T--KT-K-",//riq
						"T-TKT-TK",
						"pspsp-s-"},
				{"X---X---",//cymbals
						"X---X--X"},
				{"D---D-T-"},//final
				{"1---2---",
						"1-i-2-i-"} };
		// Rows hold 7, 3, 3, 4, 3, 2, 1 and 2 patterns; the closing brace of the table sits on the
		// row-7 line.
		setPatternsForRhythm(rhythm, AyoubPatterns);


		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.ayoub_patternsnames)[0];
		preset0.BPM=80;
		preset0.NotesForIcon = "D---D-T-";
		preset0.setPresetInstrument(0, SOUND, "D--kD-B-");
		preset0.setPresetInstrument(1, SOUND, "D---D-B-");
		preset0.setPresetInstrument(2, SOUND, "D---D-B-");
		preset0.setPresetInstrument(3, MUTE, "D---D-B-");
		preset0.setPresetInstrument(4, MUTE, "T--KT-K-");
		preset0.setPresetInstrument(5, MUTE, "X---X---");
		preset0.setPresetInstrument(6, MUTE, "D---D-T-");
		preset0.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.ayoub_patternsnames)[1];
		preset1.BPM=80;
		preset1.NotesForIcon = "D---D-T-";
		preset1.setPresetInstrument(0, SOUND, "D---D-T-");
		preset1.setPresetInstrument(1, SOUND, "D---D-T-");
		preset1.setPresetInstrument(2, MUTE, "D---D-T-");
		preset1.setPresetInstrument(3, MUTE, "D---D-B-");
		preset1.setPresetInstrument(4, MUTE, "T--KT-K-");
		// The instrument 5 string here, "X---X-X-", is not among row 5's two defaults; the preset
		// carries it directly.
		preset1.setPresetInstrument(5, MUTE, "X---X-X-");
		preset1.setPresetInstrument(6, SOUND, "D---D-T-");
		preset1.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.ayoub_patternsnames)[2];
		preset2.BPM=130;
		preset2.NotesForIcon = "D---D-T-";
		preset2.setPresetInstrument(0, SOUND, "D-tkD-B-");
		preset2.setPresetInstrument(1, SOUND, "D---D-B-");
		preset2.setPresetInstrument(2, SOUND, "D---D-B-");
		preset2.setPresetInstrument(3, SOUND, "D-tkD-B-");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---");
		preset2.setPresetInstrument(6, MUTE, "D---D-T-");
		preset2.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.ayoub_patternsnames)[3];
		preset3.BPM=80;
		preset3.NotesForIcon = "D---D-T-";
		preset3.setPresetInstrument(0, SOUND, "D-tkD-B-");
		preset3.setPresetInstrument(1, SOUND, "D--kD-B-");
		preset3.setPresetInstrument(2, SOUND, "D--kD-B-");
		preset3.setPresetInstrument(3, SOUND, "D--kD-B-");
		preset3.setPresetInstrument(4, SOUND, "T--KT-K-");
		preset3.setPresetInstrument(5, MUTE, "X---X---");
		preset3.setPresetInstrument(6, MUTE, "D---D-T-");
		preset3.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.ayoub_patternsnames)[4];
		preset4.BPM = 120;
		preset4.NotesForIcon = "D---D-T-";
		preset4.setPresetInstrument(0, SOUND, "DktkD-B-");
		preset4.setPresetInstrument(1, SOUND, "D--kD-B-");
		preset4.setPresetInstrument(2, SOUND, "D--kD-B-");
		preset4.setPresetInstrument(3, SOUND, "D-B-D-B-");
		preset4.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset4.setPresetInstrument(5, SOUND, "X---X---");
		preset4.setPresetInstrument(6, MUTE, "D---D-T-");
		preset4.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset4);

		Preset preset5 = new Preset();
		// ayoub_patternsnames must have at least 6 entries, since index 5 is read here.
		preset5.Name = res.getStringArray(R.array.ayoub_patternsnames)[5];
		preset5.BPM = 120;
		preset5.NotesForIcon = "D---D-T-";
		preset5.setPresetInstrument(0, SOUND, "d--pd-s-");
		preset5.setPresetInstrument(1, MUTE, "D---D-B-");
		preset5.setPresetInstrument(2, MUTE, "D---D-B-");
		preset5.setPresetInstrument(3, MUTE, "D---D-B-");
		preset5.setPresetInstrument(4, SOUND, "pspsp-s-");
		preset5.setPresetInstrument(5, MUTE, "X---X---");
		preset5.setPresetInstrument(6, MUTE, "D---D-T-");
		preset5.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset5);

		// Final step, after all six presets are added.
		rhythm.afterCreate();
		return rhythm;
	}


	/**
	 * Builds MASMOUDI: 32-note patterns (8 × 4 = 32) and nine presets, all at 100 BPM. This is the
	 * largest default table in the class.
	 */
	private Rhythm createMasmoudi() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = MASMOUDI;
		rhythm.Name = res.getString(R.string.masmoudi_name);
		rhythm.ResIDSecondNames = R.string.masmoudi_secondnames;
		// One digit per count with no filler characters, unlike Maksum's dashed scale. Its length
		// of 8 matches MainNotes; CountStepsInBeatForIcon is 1 here.
		rhythm.SizeBeatScale = "12345678";
		rhythm.MainNotes = "DD--D---";
		rhythm.ResIDDescription = R.string.masmoudi_description;
		// Every string in this method must be 32 characters long, because CountNotes is set to 32
		// rather than computed.
		rhythm.CountNotes = 32;
		rhythm.mSizeCount = 8;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String MasmoudiPatterns[][]={
				{"D---D---tktkt-k-D-tk-kt-tktkt-k-",//конга
						"D---D-----------D---------------",
						"D---D---B-B-B---D---B-B-B---B-B-",
						"D-tkD-tktktkB-k-D---tktkB---tktk",
						"D---D---tktkB-tkD-tktkt-BktkB-tk",
						"D-tkD-tkBkBkB-k-D-tkBkBkB-tkBkBk",
						"D-tkD-tkt-tkB-k-D-tkt-tkB-k-t-k-",
						"D---D---tktkB-k-D-tktkB-tktkB-k-",
						"D---D---tktktktkD---t-k-s---t-k-",
						"D---D---D---B-k-D-tk-kt-BktkBktk",
						"D---D---D---t-k-D-tk-kt-tktkt-k-",
						"D-tkD-tkD-tkB-k-D-tk-kB-tktkB-k-",
						"D-tkD-tkD-tkBkBkD-tkBkBkB-tkBkBk",
						"D-tkD-tkD---tktkD---t-k-s---t-k-"},
				{"D---D-----------D---------------",//буб
						"D---D---t-t-t---D---t-t-t---t-t-",
						"D---D-------B---D-------B---B---",
						"D---D---B-B-B---D---B-B-B---B-B-",
						"D---D---D-------D---------------",
						"D---D---D---B---D-------B---B---",
						"D---D---D---B---D-----B-----B---",
						"D---D---D---t-t-D---t-t-t---t-t-"},
				{"D---D-----------D---------------",
						"D---D---t-t-t---D---t-t-t---t-t-",
						"D---D-------B---D-------B---B---",
						"D---D---B-B-B---D---B-B-B---B-B-",
						"D---D---D-------D---------------",
						"D---D---D---B---D-------B---B---",
						"D---D---D---B---D-----B-----B---",
						"D---D---D---t-t-D---t-t-t---t-t-",
						"D---D---D---B-B-D---B-B-B---B-B-"},
				{"D---D-----------D---------------",
						"D---D---k-k-B---D---k-k-B---k-k-",
						"D---D-------B---D-------B---B---",
						"D-kkD-kkB-B-B-k-D-kkB-B-B-kkB-B-",
						"D-kkD-kkB-kkB-k-D-kkt-kkB---k-k-",
						"D---D---D-------D---------------",
						"D---D---D---B---D-------B---B---",
						"D---D---D-kkB-k-D---kkB---kkB---",
						"D---D---D---B-B-D---B-B-B---B-B-",
						"D-kkD-kkD-kkB-k-D-kkt-kkB---k-k-",
						"d---d---d---s-s-d---s-s-s---s-s-",},
				{"T---T---T-K-T---T---T-K-T---T-K-",//riq
						"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK",
						"T---T---T-K-T---T-------T-K-T---",
						"T---T---T---tktkT---tkt---tkt---",
						"T-TKT-TKT-TKT-K-T-TKTKT-TKTKT-K-",
						"T-TKT-TKT---T-K-T---T-K-T---T-K-",
						"p-psp-psp---p-s-p---p-s-p---p-s-"},
				{"X---X---X---X---X---X---X---X---",//cymbals
						"X---X-----------X---------------",
						"X---X---X-------X---------------"},
				{"D---D-----------D---------------",//final
						"D---D---D-------D---------------"},
				{"1---2---3---4---5---6---7---8---",
						"1-i-2-i-3-i-4-i-5-i-6-i-7-i-8-i-"}
		};
		// Row 0 holds 14 patterns and row 3 holds 11, the trailing comma on row 3 adding none. Row
		// 6 holds 2 patterns, and each row 7 string places all eight count digits at 4-character
		// spacing.
		setPatternsForRhythm(rhythm, MasmoudiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.masmoudi_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "DD--D---";
		preset0.setPresetInstrument(0, SOUND, "D---D---tktkt-k-D-tk-kt-tktkt-k-");
		preset0.setPresetInstrument(1, SOUND, "D---D-----------D---------------");
		preset0.setPresetInstrument(2, SOUND, "D---D-----------D---------------");
		preset0.setPresetInstrument(3, SOUND, "D---D-----------D---------------");
		preset0.setPresetInstrument(4, MUTE, "T---T---T-K-T---T---T-K-T---T-K-");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D---D-----------D---------------");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.masmoudi_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "DD--D---";
		preset1.setPresetInstrument(0, SOUND, "D---D-----------D---------------");
		preset1.setPresetInstrument(1, SOUND, "D---D-----------D---------------");
		preset1.setPresetInstrument(2, MUTE, "D---D-----------D---------------");
		preset1.setPresetInstrument(3, MUTE, "D---D-----------D---------------");
		preset1.setPresetInstrument(4, MUTE, "T---T---T-K-T---T---T-K-T---T-K-");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D---D-----------D---------------");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.masmoudi_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "DD--D---";
		preset2.setPresetInstrument(0, SOUND, "D-tkD-tktktkB-k-D---tktkB---tktk");
		preset2.setPresetInstrument(1, SOUND, "D---D---t-t-t---D---t-t-t---t-t-");
		preset2.setPresetInstrument(2, SOUND, "D---D---B-B-B---D---B-B-B---B-B-");
		preset2.setPresetInstrument(3, SOUND, "D---D---k-k-B---D---k-k-B---k-k-");
		preset2.setPresetInstrument(4, SOUND, "T---T---T-K-T---T---T-K-T---T-K-");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D---D-----------D---------------");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.masmoudi_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "DD--D---";
		preset3.setPresetInstrument(0, MUTE, "D---D---B-B-B---D---B-B-B---B-B-");
		preset3.setPresetInstrument(1, SOUND, "D---D---t-t-t---D---t-t-t---t-t-");
		preset3.setPresetInstrument(2, SOUND, "D---D---B-B-B---D---B-B-B---B-B-");
		preset3.setPresetInstrument(3, MUTE, "D---D-----------D---------------");
		preset3.setPresetInstrument(4, MUTE, "T---T---T-K-T---T---T-K-T---T-K-");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D---D-----------D---------------");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset3);

		Preset preset4=new Preset();
		preset4.Name = res.getStringArray(R.array.masmoudi_patternsnames)[4];
		preset4.BPM=100;
		preset4.NotesForIcon = "DD--D---";
		preset4.setPresetInstrument(0, SOUND, "D-tkD-tkBkBkB-k-D-tkBkBkB-tkBkBk");
		preset4.setPresetInstrument(1, SOUND, "D---D---B-B-B---D---B-B-B---B-B-");
		preset4.setPresetInstrument(2, SOUND, "D---D---B-B-B---D---B-B-B---B-B-");
		preset4.setPresetInstrument(3, SOUND, "D-kkD-kkB-B-B-k-D-kkB-B-B-kkB-B-");
		preset4.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D---D-----------D---------------");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset4);

		Preset preset5 = new Preset();
		preset5.Name = res.getStringArray(R.array.masmoudi_patternsnames)[5];
		preset5.BPM = 100;
		// From preset5 onward the icon string becomes "DDD-D---", replacing MainNotes' "DD--D---"
		// for these presets.
		preset5.NotesForIcon = "DDD-D---";
		preset5.setPresetInstrument(0, SOUND, "D---D---D---t-k-D-tk-kt-tktkt-k-");
		preset5.setPresetInstrument(1, SOUND, "D---D---D-------D---------------");
		preset5.setPresetInstrument(2, SOUND, "D---D---D-------D---------------");
		preset5.setPresetInstrument(3, SOUND, "D---D---D-------D---------------");
		preset5.setPresetInstrument(4, MUTE, "T---T---T---tktkT---tkt---tkt---");
		preset5.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset5.setPresetInstrument(6, MUTE, "D---D---D-------D---------------");
		preset5.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset5);

		Preset preset6 = new Preset();
		preset6.Name = res.getStringArray(R.array.masmoudi_patternsnames)[6];
		preset6.BPM = 100;
		preset6.NotesForIcon = "DDD-D---";
		preset6.setPresetInstrument(0, SOUND, "D-tkD-tkD-tkB-k-D-tk-kB-tktkB-k-");
		preset6.setPresetInstrument(1, SOUND, "D---D---D---B---D-----B-----B---");
		preset6.setPresetInstrument(2, SOUND, "D---D---D---B---D-----B-----B---");
		preset6.setPresetInstrument(3, SOUND, "D---D---D-kkB-k-D---kkB---kkB---");
		preset6.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-K-T-TKTKT-TKTKT-K-");
		preset6.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset6.setPresetInstrument(6, MUTE, "D---D---D-------D---------------");
		preset6.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset6);

		Preset preset7 = new Preset();
		preset7.Name = res.getStringArray(R.array.masmoudi_patternsnames)[7];
		preset7.BPM = 100;
		preset7.NotesForIcon = "DDD-D---";
		preset7.setPresetInstrument(0, SOUND, "D-tkD-tkD-tkBkBkD-tkBkBkB-tkBkBk");
		preset7.setPresetInstrument(1, SOUND, "D---D---D---t-t-D---t-t-t---t-t-");
		preset7.setPresetInstrument(2, SOUND, "D---D---D---B-B-D---B-B-B---B-B-");
		preset7.setPresetInstrument(3, SOUND, "D---D---D---B-B-D---B-B-B---B-B-");
		preset7.setPresetInstrument(4, SOUND, "T-TKT-TKT---T-K-T---T-K-T---T-K-");
		preset7.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset7.setPresetInstrument(6, MUTE, "D---D---D-------D---------------");
		preset7.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset7);

		Preset preset8 = new Preset();
		// masmoudi_patternsnames must have at least 9 entries, indexes 0 to 8.
		preset8.Name = res.getStringArray(R.array.masmoudi_patternsnames)[8];
		preset8.BPM = 100;
		preset8.NotesForIcon = "DDD-D---";
		preset8.setPresetInstrument(0, SOUND, "D-tkD-tkD---tktkD---t-k-s---t-k-");
		preset8.setPresetInstrument(1, MUTE, "D---D---D---t-t-D---t-t-t---t-t-");
		preset8.setPresetInstrument(2, MUTE, "D---D---D---B-B-D---B-B-B---B-B-");
		preset8.setPresetInstrument(3, SOUND, "d---d---d---s-s-d---s-s-s---s-s-");
		preset8.setPresetInstrument(4, SOUND, "p-psp-psp---p-s-p---p-s-p---p-s-");
		preset8.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset8.setPresetInstrument(6, MUTE, "D---D---D-------D---------------");
		preset8.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset8);

		// Final step, after all nine presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds KHALEEGY: 8-note patterns (2 × 4 = 8) and five presets at 100 BPM.
	 */
	private Rhythm createKhaleegy() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = KHALEEGY;
		rhythm.Name = res.getString(R.string.khaleegy_name);
		rhythm.ResIDSecondNames = R.string.khaleegy_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-";
		// Eight characters, the same as SizeBeatScale and CountNotes.
		rhythm.MainNotes = "D--D--T-";
		rhythm.ResIDDescription = R.string.khaleegy_description;
		rhythm.CountNotes = 8;
		rhythm.mSizeCount = 2;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 4;

		// делаем паттерны для инструментов
		String KhaleegyPatterns[][]={
				{"D-kD-kBk",//конга
						"D--D--T-",
						"D--D--B-",
						"D-kDk-Bk",
						"D-kDkkBk",
						"d-kd-kpk"},
				{"D--D--B-",//буб
						"D--D--T-",
						"D-kD-kB-",
						"D-kD-kBk"},
				{"D--D--B-",
						"D--D--T-",
						"D-kD-kB-",
						"D-kD-kBk"},
				{"D--D--B-",
						"D--D--T-",
						"D-kD-kB-",
						"D-kD-kBk"},
				{"T-TKT-TK",//riq
						"T--K--T-",
						"T-KT-KTK",
						"p-psp-ps"},
				{"X---X---",//cymbals
						"X--X--X-",
						"X--X----"},
				{"D--D--T-"},//final
				{"1---2---",
						"1-i-2-i-"}
		};
		// Rows 1, 2 and 3 hold four patterns each; row 3 lists the same four strings as row 1 but
		// in a different order.
		setPatternsForRhythm(rhythm, KhaleegyPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.khaleegy_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "D--D--T-";
		preset0.setPresetInstrument(0, SOUND, "D-kD-kBk");
		preset0.setPresetInstrument(1, SOUND, "D--D--B-");
		preset0.setPresetInstrument(2, SOUND, "D--D--B-");
		preset0.setPresetInstrument(3, MUTE, "D--D--B-");
		preset0.setPresetInstrument(4, MUTE, "T-KT-KTK");
		preset0.setPresetInstrument(5, MUTE, "X---X---");
		preset0.setPresetInstrument(6, MUTE, "D--D--T-");
		preset0.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.khaleegy_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "D--D--T-";
		preset1.setPresetInstrument(0, SOUND, "D--D--T-");
		preset1.setPresetInstrument(1, SOUND, "D--D--T-");
		preset1.setPresetInstrument(2, MUTE, "D--D--T-");
		preset1.setPresetInstrument(3, MUTE, "D--D--B-");
		preset1.setPresetInstrument(4, MUTE, "T-KT-KTK");
		preset1.setPresetInstrument(5, MUTE, "X---X---");
		preset1.setPresetInstrument(6, SOUND, "D--D--T-");
		preset1.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.khaleegy_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "D--D--T-";
		// Instrument 0 is muted while instrument 1 sounds the pattern that instrument 0 has in
		// preset0. Presets move the same strings between instruments.
		preset2.setPresetInstrument(0, MUTE, "D-kD-kBk");
		preset2.setPresetInstrument(1, SOUND, "D-kD-kBk");
		preset2.setPresetInstrument(2, SOUND, "D--D--B-");
		preset2.setPresetInstrument(3, SOUND, "D-kD-kB-");
		preset2.setPresetInstrument(4, SOUND, "T--K--T-");
		preset2.setPresetInstrument(5, MUTE, "X---X---");
		preset2.setPresetInstrument(6, MUTE, "D--D--T-");
		preset2.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.khaleegy_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "D--D--T-";
		preset3.setPresetInstrument(0, SOUND, "D-kDkkBk");
		preset3.setPresetInstrument(1, SOUND, "D-kD-kB-");
		preset3.setPresetInstrument(2, SOUND, "D--D--B-");
		preset3.setPresetInstrument(3, SOUND, "D-kD-kB-");
		preset3.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---");
		preset3.setPresetInstrument(6, MUTE, "D--D--T-");
		preset3.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.khaleegy_patternsnames)[4];
		preset4.BPM = 100;
		preset4.NotesForIcon = "D--D--T-";
		preset4.setPresetInstrument(0, SOUND, "d-kd-kpk");
		preset4.setPresetInstrument(1, MUTE, "D-kD-kB-");
		preset4.setPresetInstrument(2, MUTE, "D--D--B-");
		preset4.setPresetInstrument(3, MUTE, "D-kD-kB-");
		preset4.setPresetInstrument(4, SOUND, "p-psp-ps");
		preset4.setPresetInstrument(5, MUTE, "X---X---");
		preset4.setPresetInstrument(6, MUTE, "D--D--T-");
		preset4.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds WAHDA: 16-note patterns (4 × 4 = 16) and five presets at 100 BPM.
	 */
	private Rhythm createWahda() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = WAHDA;
		rhythm.Name = res.getString(R.string.wahda_name);
		rhythm.ResIDSecondNames = R.string.wahda_secondnames;
		rhythm.SizeBeatScale = "1-2-3-4-";
		// The same MainNotes string as Malfuf, although Malfuf has 8 notes and Wahda 16; only its
		// length relative to SizeBeatScale is kept equal.
		rhythm.MainNotes = "D--T--T-";
		rhythm.ResIDDescription = R.string.wahda_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String WahdaPatterns[][]={
				{"D-tkt-s-tkt-s-k-",//конга
						"D-----T-----T---",
						"D-tkt-T-tkt-T-k-",
						"D-tk-kB-tk-kB-tk",
						"D-tktkB-tktkB-tk",
						"D---k-s---k-s---"},
				{"D-----B-----B---",//буб
						"D-----T-----T---"},
				{"D-----B-----B---",
						"D-----T-----T---"},
				{"D-----B-----B---",
						"D---k-B---k-B-k-",
						"D-tstsB-tstsB-k-"},
				{"T-TKT-T-TKT-T---",//riq
						"T-TKT-T-TKT-T-K-",
						"T-TKT-TKT-TKT-TK",
						"T---K-T---K-T---",
						"p-psp-p-psp-p---"},
				{"X---X---X---X---",//cymbals
						"X-----X-----X---"},
				{"D-----T-----T---"},//final
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};
		// Rows hold 6, 2, 2, 3, 5, 2, 1 and 2 patterns. WahdaKebira's table below reuses each of
		// these strings as the first half of its own patterns.
		setPatternsForRhythm(rhythm, WahdaPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.wahda_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "D--T--T-";
		preset0.setPresetInstrument(0, SOUND, "D-tkt-s-tkt-s-k-");
		preset0.setPresetInstrument(1, SOUND, "D-----B-----B---");
		preset0.setPresetInstrument(2, SOUND, "D-----B-----B---");
		preset0.setPresetInstrument(3, SOUND, "D-----B-----B---");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-T-TKT-T---");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-----T-----T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.wahda_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "D--T--T-";
		preset1.setPresetInstrument(0, SOUND, "D-----T-----T---");
		preset1.setPresetInstrument(1, SOUND, "D-----T-----T---");
		preset1.setPresetInstrument(2, MUTE, "D-----T-----T---");
		preset1.setPresetInstrument(3, MUTE, "D-----B-----B---");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-T-TKT-T---");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-----T-----T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.wahda_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "D--T--T-";
		preset2.setPresetInstrument(0, SOUND, "D-tk-kB-tk-kB-tk");
		preset2.setPresetInstrument(1, SOUND, "D-----B-----B---");
		preset2.setPresetInstrument(2, SOUND, "D-----B-----B---");
		preset2.setPresetInstrument(3, MUTE, "D---k-B---k-B-k-");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-----T-----T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.wahda_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "D--T--T-";
		// Instrument 0 is muted here; because every preset states all eight instruments, no state
		// carries over from an earlier preset.
		preset3.setPresetInstrument(0, MUTE, "D-tkt-T-tkt-T-k-");
		preset3.setPresetInstrument(1, SOUND, "D-----B-----B---");
		preset3.setPresetInstrument(2, SOUND, "D-----B-----B---");
		preset3.setPresetInstrument(3, SOUND, "D---k-B---k-B-k-");
		preset3.setPresetInstrument(4, SOUND, "T-TKT-T-TKT-T-K-");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-----T-----T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.wahda_patternsnames)[4];
		preset4.BPM = 100;
		preset4.NotesForIcon = "D--T--T-";
		preset4.setPresetInstrument(0, SOUND, "D-tkt-s-tkt-s-k-");
		preset4.setPresetInstrument(1, MUTE, "D-----B-----B---");
		preset4.setPresetInstrument(2, MUTE, "D-----B-----B---");
		preset4.setPresetInstrument(3, MUTE, "D---k-B---k-B-k-");
		preset4.setPresetInstrument(4, SOUND, "p-psp-p-psp-p---");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-----T-----T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds WAHDAKEBIRA: 32-note patterns (8 × 4 = 32) and five presets at 100 BPM. In every row,
	 * each pattern's first 16 characters are the Wahda pattern at the same position, and its
	 * second 16 characters vary it.
	 */
	private Rhythm createWahdaKebira() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = WAHDAKEBIRA;
		rhythm.Name = res.getString(R.string.wahdakebira_name);
		rhythm.ResIDSecondNames = R.string.wahdakebira_secondnames;
		// Sixteen characters with dashes between the eight digits, the same length as MainNotes
		// below.
		rhythm.SizeBeatScale = "1-2-3-4-5-6-7-8-";
		rhythm.MainNotes = "D--T--T-D---T---";
		rhythm.ResIDDescription = R.string.wahdakebira_description;
		rhythm.CountNotes = 32;
		rhythm.mSizeCount = 8;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String WahdaKebiraPatterns[][]={
				{"D-tkt-s-tkt-s-k-D-tkt-k-s-------",//конга
						"D-----T-----T---D-------T-------",
						"D-tkt-T-tkt-T-k-D-tkt-k-T---t-k-",
						"D-tk-kB-tk-kB-tkD-tk-ktkB---tktk",
						"D-tktkB-tktkB-tkD-tktktkB---tktk",
						"D---k-s---k-s---D---k-k-s-------"},
				{"D-----B-----B---D-------B-------",//буб
						"D-----T-----T---D-------T-------"},
				{"D-----B-----B---D-------B-------",
						"D-----T-----T---D-------T-------"},
				{"D-----B-----B---D-------B-------",
						"D---k-B---k-B-k-D---k-k-B---k-k-",
						"D-tstsB-tstsB-k-D---tstsB---tsts"},
				{"T-TKT-T-TKT-T---T-TKT-K-T-------",//riq
						"T-TKT-T-TKT-T-K-T-TKT-K-T---TKTK",
						"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK",
						"T---K-T---K-T---T---T-K-T-------",
						"p-psp-p-psp-p---p-psp-s-p-------"},
				{"X---X---X---X---X---X---X---X---",//cymbals
						"X-----X-----X---X-------X-------"},
				{"D-----T-----T---D-------T-------"},//final
				{"1---2---3---4---5---6---7---8---",
						"1-i-2-i-3-i-4-i-5-i-6-i-7-i-8-i-"}
		};

		// Must run after Index is set to WAHDAKEBIRA, so that the user patterns come from this
		// rhythm's index and not from Wahda's.
		setPatternsForRhythm(rhythm, WahdaKebiraPatterns);

		Preset preset0=new Preset();
		// Preset names are read from wahda_patternsnames, the same array Wahda uses. Renaming an
		// entry there changes the preset with the same position in both rhythms, and that array
		// needs at least 5 entries.
		preset0.Name = res.getStringArray(R.array.wahda_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "D--T--T-D---T---";
		preset0.setPresetInstrument(0, SOUND, "D-tkt-s-tkt-s-k-D-tkt-k-s-------");
		preset0.setPresetInstrument(1, SOUND, "D-----B-----B---D-------B-------");
		preset0.setPresetInstrument(2, SOUND, "D-----B-----B---D-------B-------");
		preset0.setPresetInstrument(3, SOUND, "D-----B-----B---D-------B-------");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-T-TKT-T---T-TKT-K-T-------");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-----T-----T---D-------T-------");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.wahda_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "D--T--T-D---T---";
		preset1.setPresetInstrument(0, SOUND, "D-----T-----T---D-------T-------");
		preset1.setPresetInstrument(1, SOUND, "D-----T-----T---D-------T-------");
		preset1.setPresetInstrument(2, MUTE, "D-----T-----T---D-------T-------");
		preset1.setPresetInstrument(3, MUTE, "D-----B-----B---D-------B-------");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-T-TKT-T---T-TKT-K-T-------");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-----T-----T---D-------T-------");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.wahda_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "D--T--T-D---T---";
		preset2.setPresetInstrument(0, SOUND, "D-tk-kB-tk-kB-tkD-tk-ktkB---tktk");
		preset2.setPresetInstrument(1, SOUND, "D-----B-----B---D-------B-------");
		preset2.setPresetInstrument(2, SOUND, "D-----B-----B---D-------B-------");
		preset2.setPresetInstrument(3, MUTE, "D---k-B---k-B-k-D---k-k-B---k-k-");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-----T-----T---D-------T-------");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.wahda_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "D--T--T-D---T---";
		preset3.setPresetInstrument(0, MUTE, "D-tkt-T-tkt-T-k-D-tkt-k-T---t-k-");
		preset3.setPresetInstrument(1, SOUND, "D-----B-----B---D-------B-------");
		preset3.setPresetInstrument(2, SOUND, "D-----B-----B---D-------B-------");
		preset3.setPresetInstrument(3, SOUND, "D---k-B---k-B-k-D---k-k-B---k-k-");
		preset3.setPresetInstrument(4, SOUND, "T-TKT-T-TKT-T-K-T-TKT-K-T---TKTK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-----T-----T---D-------T-------");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.wahda_patternsnames)[4];
		preset4.BPM = 100;
		preset4.NotesForIcon = "D--T--T-D---T---";
		preset4.setPresetInstrument(0, SOUND, "D-tkt-s-tkt-s-k-D-tkt-k-s-------");
		preset4.setPresetInstrument(1, MUTE, "D-----B-----B---D-------B-------");
		preset4.setPresetInstrument(2, MUTE, "D-----B-----B---D-------B-------");
		preset4.setPresetInstrument(3, MUTE, "D---k-B---k-B-k-D---k-k-B---k-k-");
		preset4.setPresetInstrument(4, SOUND, "p-psp-p-psp-p---p-psp-s-p-------");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-----T-----T---D-------T-------");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds CHIFTETELI: 32-note patterns (8 × 4 = 32) and five presets at 100 BPM.
	 */
	private Rhythm createChifteteli() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = CHIFTETELI;
		rhythm.Name = res.getString(R.string.chifteteli_name);
		rhythm.ResIDSecondNames = R.string.chifteteli_secondnames;
		rhythm.SizeBeatScale = "1-2-3-4-5-6-7-8-";
		// Sixteen characters, the same as SizeBeatScale; CountStepsInBeatForIcon is 2 here.
		rhythm.MainNotes = "D-TT-TT-D-D-T---";
		rhythm.ResIDDescription = R.string.chifteteli_description;
		rhythm.CountNotes = 32;
		rhythm.mSizeCount = 8;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String ChifteteliPatterns[][]={
				{"D-tkT-T-tkT-T-tkD---D---T-------",//конга
						"D-tkB-B-tkB-B-tkD---D---B-------",
						"D-tkT-T-tkT-T-tkD---D---T---tktk",
						"D---T-T---T-T---D---D---T-------",
						"D-tkTkT-tkTkT-tkD-tkD-tkT---tktk",
						"D-tkT-T-tkT-T-tkD---D---Tktktktk",
						"d---s-s---s-s---d---d---s-------"},
				{"D---T-T---T-T---D---D---T-------",//буб
						"D---B-B---B-B---D---D---B-------",
						"D-tkB-B-tkB-B-tkD---D---B-------"},
				{"D---T-T---T-T---D---D---T-------",
						"D---B-B---B-B---D---D---B-------",
						"D-tkB-B-tkB-B-tkD---D---B-------"},
				{"D---B-B---B-B---D---D---B-------",
						"D-tkB-B-tkB-B-tkD---D---B-------",
						"D-tkB-B-tkB-B-tkD---D---B---tktk"},
				{"T-TKT-T-TKT-T---T---T---T-------",//riq
						"T-TKT-T-TKT-T-TKT---T---T---T-K-",
						"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK",
						"T---T-T---T-T---T---T---T-------",
						"p-psp-p-psp-p-psp---p---p-------"},
				{"X---X---X---X---X---X---X---X---",//cymbals
						"X---X-X---X-X---X---X---X-------"},
				{"D---T-T---T-T---D---D---T-------"},//final
				{"1---2---3---4---5---6---7---8---",
						"1-i-2-i-3-i-4-i-5-i-6-i-7-i-8-i-"}
		};

		// Rows hold 7, 3, 3, 3, 5, 2, 1 and 2 patterns, each 32 characters long.
		setPatternsForRhythm(rhythm, ChifteteliPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.chifteteli_patternsnames)[0];
		preset0.BPM=100;
		preset0.NotesForIcon = "D-TT-TT-D-D-T---";
		preset0.setPresetInstrument(0, SOUND, "D-tkT-T-tkT-T-tkD---D---T-------");
		preset0.setPresetInstrument(1, SOUND, "D---B-B---B-B---D---D---B-------");
		preset0.setPresetInstrument(2, SOUND, "D---B-B---B-B---D---D---B-------");
		preset0.setPresetInstrument(3, SOUND, "D---B-B---B-B---D---D---B-------");
		preset0.setPresetInstrument(4, SOUND, "T-TKT-T-TKT-T---T---T---T-------");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D---T-T---T-T---D---D---T-------");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.chifteteli_patternsnames)[1];
		preset1.BPM=100;
		preset1.NotesForIcon = "D-TT-TT-D-D-T---";
		preset1.setPresetInstrument(0, SOUND, "D---T-T---T-T---D---D---T-------");
		preset1.setPresetInstrument(1, SOUND, "D---T-T---T-T---D---D---T-------");
		preset1.setPresetInstrument(2, MUTE, "D---T-T---T-T---D---D---T-------");
		preset1.setPresetInstrument(3, MUTE, "D---B-B---B-B---D---D---B-------");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-T-TKT-T---T---T---T-------");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D---T-T---T-T---D---D---T-------");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.chifteteli_patternsnames)[2];
		preset2.BPM=100;
		preset2.NotesForIcon = "D-TT-TT-D-D-T---";
		// Instrument 0's string in this preset has 32 characters and matches row 0's fifth
		// default; preset strings must have the same length as CountNotes.
		preset2.setPresetInstrument(0, SOUND, "D-tkTkT-tkTkT-tkD-tkD-tkT---tktk");
		preset2.setPresetInstrument(1, SOUND, "D---B-B---B-B---D---D---B-------");
		preset2.setPresetInstrument(2, SOUND, "D---B-B---B-B---D---D---B-------");
		preset2.setPresetInstrument(3, SOUND, "D-tkB-B-tkB-B-tkD---D---B-------");
		preset2.setPresetInstrument(4, MUTE, "T-TKT-T-TKT-T-TKT---T---T---T-K-");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D---T-T---T-T---D---D---T-------");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.chifteteli_patternsnames)[3];
		preset3.BPM=100;
		preset3.NotesForIcon = "D-TT-TT-D-D-T---";
		preset3.setPresetInstrument(0, SOUND, "D-tkT-T-tkT-T-tkD---D---Tktktktk");
		preset3.setPresetInstrument(1, SOUND, "D---B-B---B-B---D---D---B-------");
		preset3.setPresetInstrument(2, SOUND, "D---B-B---B-B---D---D---B-------");
		preset3.setPresetInstrument(3, SOUND, "D-tkB-B-tkB-B-tkD---D---B-------");
		preset3.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D---T-T---T-T---D---D---T-------");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.chifteteli_patternsnames)[4];
		preset4.BPM = 100;
		preset4.NotesForIcon = "D-TT-TT-D-D-T---";
		preset4.setPresetInstrument(0, SOUND, "d---s-s---s-s---d---d---s-------");
		preset4.setPresetInstrument(1, MUTE, "D---B-B---B-B---D---D---B-------");
		preset4.setPresetInstrument(2, SOUND, "D-tkB-B-tkB-B-tkD---D---B-------");
		preset4.setPresetInstrument(3, MUTE, "D-tkB-B-tkB-B-tkD---D---B-------");
		preset4.setPresetInstrument(4, SOUND, "p-psp-p-psp-p-psp---p---p-------");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D---T-T---T-T---D---D---T-------");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds SAMAI: 40-note patterns (mSizeCount 10 × mSizeNote 4 = 40) and five presets at 110
	 * BPM. These are the longest patterns in this class.
	 */
	private Rhythm createSamai() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = SAMAI;
		rhythm.Name = res.getString(R.string.samai_name);
		rhythm.ResIDSecondNames = R.string.samai_secondnames;
		// Ten characters, one per count, with the tenth count written as the character 0 so each
		// count stays one character wide. Row 7 below does the same with "9---0---".
		rhythm.SizeBeatScale = "1234567890";
		rhythm.MainNotes = "D--T-DDT--";
		rhythm.ResIDDescription = R.string.samai_description;
		rhythm.CountNotes = 40;
		rhythm.mSizeCount = 10;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String SamaiPatterns[][]={
				{"D-tkt-k-t-k-B-tkt-k-D---D---B-----------",//конга
						"D-----------T-------D---D---T-----------",
						"D---t-k-t-k-B---t-k-D---D---B---t-k-t-k-",
						"D-tkt-k-t-k-B-tkt-k-D-k-D-k-B---t-k-t-k-",
						"D-tkt-k-t-k-B-tkt-k-D-k-D-k-B---tktktktk",
						"D-tkt-k-t-k-B-tkt-k-D-tkD-tkBktktktktktk",
						"D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-",
						"d-tkt-k-t-k-s-tkt-k-d---d---s-----------"},
				{"D-----------B-------D---D---B-----------",//буб
						"D-----------T-------D---D---T-----------"},
				{"D-----------B-------D---D---B-----------",
						"D-----------T-------D---D---T-----------"},
				{"D-----------B-------D---D---B-----------",
						"D-tkt-k-t-k-B-tkt-k-D---D---B-----------",
						"D-tkt-k-t-k-B-tkt-k-D-k-D-k-B-------t-k-"},
				{"T-----------K-------T---T---K-----------",//riq
						"T-------T-K-T-----TKT-TKT---T-------TKTK",
						"T-TKT-K-T-K-T-TKT-K-T---T---K---T-K-T-K-",
						"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK",
						"p-psp-s-p-s-p-psp-s-p---p---s-----------"},
				{"X---X---X---X---X---X---X---X---X---X---",//cymbals
						"X-----------X-------X---X---X-----------"},
				{"D-----------T-------D---D---T-----------"},//final
				{"1---2---3---4---5---6---7---8---9---0---",
						"1-i-2-i-3-i-4-i-5-i-6-i-7-i-8-i-9-i-0-i-"}
		};

		// Rows hold 8, 2, 2, 3, 5, 2, 1 and 2 patterns, each 40 characters long.
		setPatternsForRhythm(rhythm, SamaiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.samai_patternsnames)[0];
		preset0.BPM=110;
		preset0.NotesForIcon = "D--T-DDT--";
		preset0.setPresetInstrument(0, SOUND, "D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
		preset0.setPresetInstrument(1, SOUND, "D-----------B-------D---D---B-----------");
		preset0.setPresetInstrument(2, SOUND, "D-----------T-------D---D---T-----------");
		preset0.setPresetInstrument(3, SOUND, "D-----------B-------D---D---B-----------");
		// Preset0 gives instrument 4 the second riq default rather than the first, since presets
		// can pick any row entry.
		preset0.setPresetInstrument(4, SOUND, "T-------T-K-T-----TKT-TKT---T-------TKTK");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-----------T-------D---D---T-----------");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---9---0---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.samai_patternsnames)[1];
		preset1.BPM=110;
		preset1.NotesForIcon = "D--T-DDT--";
		preset1.setPresetInstrument(0, SOUND, "D-----------T-------D---D---T-----------");
		preset1.setPresetInstrument(1, SOUND, "D-----------T-------D---D---T-----------");
		preset1.setPresetInstrument(2, MUTE, "D-----------T-------D---D---T-----------");
		preset1.setPresetInstrument(3, MUTE, "D-----------B-------D---D---B-----------");
		preset1.setPresetInstrument(4, MUTE, "T-------T-K-T-----TKT-TKT---T-------TKTK");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-----------T-------D---D---T-----------");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---9---0---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.samai_patternsnames)[2];
		preset2.BPM=110;
		preset2.NotesForIcon = "D--T-DDT--";
		preset2.setPresetInstrument(0, SOUND, "D-tkt-k-t-k-B-tkt-k-D-k-D-k-B---tktktktk");
		preset2.setPresetInstrument(1, SOUND, "D-----------B-------D---D---B-----------");
		preset2.setPresetInstrument(2, SOUND, "D-----------T-------D---D---T-----------");
		preset2.setPresetInstrument(3, SOUND, "D-----------B-------D---D---B-----------");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-K-T-K-T-TKT-K-T---T---K---T-K-T-K-");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-----------T-------D---D---T-----------");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---9---0---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.samai_patternsnames)[3];
		preset3.BPM=110;
		preset3.NotesForIcon = "D--T-DDT--";
		preset3.setPresetInstrument(0, MUTE, "D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
		preset3.setPresetInstrument(1, SOUND, "D-----------B-------D---D---B-----------");
		preset3.setPresetInstrument(2, SOUND, "D-----------T-------D---D---T-----------");
		preset3.setPresetInstrument(3, SOUND, "D-tkt-k-t-k-B-tkt-k-D-k-D-k-B-------t-k-");
		preset3.setPresetInstrument(4, SOUND, "T-------T-K-T-----TKT-TKT---T-------TKTK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-----------T-------D---D---T-----------");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---9---0---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.samai_patternsnames)[4];
		preset4.BPM = 110;
		preset4.NotesForIcon = "D--T-DDT--";
		preset4.setPresetInstrument(0, SOUND, "D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-");
		preset4.setPresetInstrument(1, SOUND, "D-----------B-------D---D---B-----------");
		preset4.setPresetInstrument(2, SOUND, "D-----------T-------D---D---T-----------");
		preset4.setPresetInstrument(3, MUTE, "D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
		preset4.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---X---X---X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-----------T-------D---D---T-----------");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---5---6---7---8---9---0---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds SOMBATI: 16-note patterns (4 × 4 = 16) and five presets at 120 BPM.
	 */
	private Rhythm createSombati() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = SOMBATI;
		rhythm.Name = res.getString(R.string.sombati_name);
		rhythm.ResIDSecondNames = R.string.sombati_secondnames;
		// Sixteen characters, with "+" between the digits, so SizeBeatScale and MainNotes have the
		// same length as CountNotes here. CountStepsInBeatForIcon is 1.
		rhythm.SizeBeatScale = "1-+-2-+-3-+-4-+-";
		rhythm.MainNotes = "D--T--T-D---T---";
		rhythm.ResIDDescription = R.string.sombati_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String SombatiPatterns[][]={
				{"D-kB-kB-D-kkB-kk",//конга
						"D--T--T-D---T---",
						"D-kB-kB-D-kkB---",
						"D-kB-kBkD-kkBktk",
						"DkkBkkBkDktkB-kk",
						"d-kp-kp-d-kkp---"},
				{"D--B--B-D---B---",//буб
						"D--T--T-D---T---",
						"D-kB-kB-D-kkB-kk"},
				{"D--B--B-D---B---",
						"D--T--T-D---T---",
						"D-kB-kB-D-kkB-kk"},
				{"D--B--B-D---B---",
						"D--T--T-D---T---",
						"D-kB-kB-D-kkB---"},
				{"T-KT-KT-T-TKT---",//riq
						"T-TKT-TKT-TKT-TK",
						"T-KT-KT-T-TKT-TK",
						"p-sp-sp-p-ssp---"},
				{"X---X---X---X---",//cymbals
						"X--X--X-X---X---"},
				{"D--T--T-D---T---"},//final
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};

		// Rows hold 6, 3, 3, 3, 4, 2, 1 and 2 patterns.
		setPatternsForRhythm(rhythm, SombatiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.sombati_patternsnames)[0];
		preset0.BPM=120;
		preset0.NotesForIcon = "D--T--T-D---T---";
		preset0.setPresetInstrument(0, SOUND, "D-kB-kB-D-kkB-kk");
		preset0.setPresetInstrument(1, SOUND, "D--B--B-D---B---");
		preset0.setPresetInstrument(2, SOUND, "D--B--B-D---B---");
		preset0.setPresetInstrument(3, SOUND, "D--B--B-D---B---");
		preset0.setPresetInstrument(4, SOUND, "T-KT-KT-T-TKT---");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D--T--T-D---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.sombati_patternsnames)[1];
		preset1.BPM=120;
		preset1.NotesForIcon = "D--T--T-D---T---";
		preset1.setPresetInstrument(0, SOUND, "D--T--T-D---T---");
		preset1.setPresetInstrument(1, SOUND, "D--T--T-D---T---");
		preset1.setPresetInstrument(2, MUTE, "D--T--T-D---T---");
		preset1.setPresetInstrument(3, MUTE, "D--B--B-D---B---");
		preset1.setPresetInstrument(4, MUTE, "T-KT-KT-T-TKT---");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D--T--T-D---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.sombati_patternsnames)[2];
		preset2.BPM=120;
		preset2.NotesForIcon = "D--T--T-D---T---";
		// Instrument 0 is muted and instrument 1 sounds the pattern instrument 0 uses in preset0,
		// the same swap used in several other rhythms.
		preset2.setPresetInstrument(0, MUTE, "D-kB-kB-D-kkB-kk");
		preset2.setPresetInstrument(1, SOUND, "D-kB-kB-D-kkB-kk");
		preset2.setPresetInstrument(2, SOUND, "D--B--B-D---B---");
		preset2.setPresetInstrument(3, MUTE, "D--B--B-D---B---");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D--T--T-D---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.sombati_patternsnames)[3];
		preset3.BPM=120;
		preset3.NotesForIcon = "D--T--T-D---T---";
		preset3.setPresetInstrument(0, SOUND, "D-kB-kBkD-kkBktk");
		preset3.setPresetInstrument(1, SOUND, "D--B--B-D---B---");
		preset3.setPresetInstrument(2, SOUND, "D--B--B-D---B---");
		preset3.setPresetInstrument(3, SOUND, "D-kB-kB-D-kkB---");
		preset3.setPresetInstrument(4, SOUND, "T-KT-KT-T-TKT-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D--T--T-D---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.sombati_patternsnames)[4];
		preset4.BPM = 120;
		preset4.NotesForIcon="D--T--T-D---T---";
		preset4.setPresetInstrument(0, SOUND, "d-kp-kp-d-kkp---");
		preset4.setPresetInstrument(1, MUTE, "D--B--B-D---B---");
		preset4.setPresetInstrument(2, MUTE, "D--B--B-D---B---");
		preset4.setPresetInstrument(3, MUTE, "D-kB-kB-D-kkB---");
		preset4.setPresetInstrument(4, SOUND, "p-sp-sp-p-ssp---");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D--T--T-D---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds DABKA: 16-note patterns (4 × 4 = 16) and seven presets at 120 BPM.
	 */
	private Rhythm createDabka() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = DABKA;
		rhythm.Name = res.getString(R.string.dabka_name);
		rhythm.ResIDSecondNames = R.string.dabka_secondnames;
		rhythm.SizeBeatScale = "1-2-3-4-";
		// Starts with a dash, and many patterns below also begin with dashes, so the first
		// position of a bar can be empty.
		rhythm.MainNotes = "-D-TD-T-";
		rhythm.ResIDDescription = R.string.dabka_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 2;

		// делаем паттерны для инструментов
		String DabkaPatterns[][]={
				{"tkD-tkB-D-tkB-tk",//конга
						"--D---T-D---T---",
						"--D-tkB-D-tkB-k-",
						"t-D-tkB-D-tkB-tk",
						"tkD-tkD-D-tkB-tk",
						"t-D-tkD-D-tkB-tk"},
				{"--D---B-D---B---",//буб
						"--D---T-D---T---",
						"tkD-tkB-D-tkB-tk",
						"--D---D-D---B---",
						"t-D-tkD-D-tkB-tk"},
				{"--D---B-D---B---",
						"--D---T-D---T---",
						"tkD-tkB-D-tkB-tk",
						"--D---D-D---B---",
						"t-D-tkD-D-tkB-tk"},
				{"--D---B-D---B---",
						"--D---T-D---T---",
						"--D---D-D---B---"},
				{"--T-TKT-T-TKT---",//riq
						"T-T-TKT-T-TKT-TK",
						"T-TKT-TKT-TKT-TK"},
				{"X---X---X---X---",//cymbals
						"--X---X-X---X---"},
				{"--D---T-D---T---",//final
						"--D---D-D---T---"},
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};

		// Rows hold 6, 5, 5, 3, 3, 2, 2 and 2 patterns. Row 6 has two alternatives that the
		// presets choose between.
		setPatternsForRhythm(rhythm, DabkaPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.dabka_patternsnames)[0];
		preset0.BPM=120;
		preset0.NotesForIcon = "-D-TD-T-";
		preset0.setPresetInstrument(0, SOUND, "tkD-tkB-D-tkB-tk");
		preset0.setPresetInstrument(1, SOUND, "--D---B-D---B---");
		preset0.setPresetInstrument(2, SOUND, "--D---B-D---B---");
		preset0.setPresetInstrument(3, MUTE, "--D---T-D---T---");
		preset0.setPresetInstrument(4, MUTE, "--T-TKT-T-TKT---");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "--D---T-D---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.dabka_patternsnames)[1];
		preset1.BPM=120;
		preset1.NotesForIcon = "-D-TD-T-";
		preset1.setPresetInstrument(0, SOUND, "--D---T-D---T---");
		preset1.setPresetInstrument(1, SOUND, "--D---T-D---T---");
		preset1.setPresetInstrument(2, MUTE, "--D---T-D---T---");
		preset1.setPresetInstrument(3, MUTE, "--D---T-D---T---");
		preset1.setPresetInstrument(4, MUTE, "--T-TKT-T-TKT---");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "--D---T-D---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.dabka_patternsnames)[2];
		preset2.BPM=120;
		preset2.NotesForIcon = "-D-TD-T-";
		preset2.setPresetInstrument(0, SOUND, "t-D-tkB-D-tkB-tk");
		preset2.setPresetInstrument(1, SOUND, "--D---B-D---B---");
		preset2.setPresetInstrument(2, SOUND, "--D---B-D---B---");
		preset2.setPresetInstrument(3, SOUND, "--D---T-D---T---");
		preset2.setPresetInstrument(4, SOUND, "T-T-TKT-T-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "--D---T-D---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.dabka_patternsnames)[3];
		preset3.BPM=120;
		preset3.NotesForIcon = "-D-TD-T-";
		preset3.setPresetInstrument(0, SOUND, "--D-tkB-D-tkB-k-");
		preset3.setPresetInstrument(1, SOUND, "--D---B-D---B---");
		preset3.setPresetInstrument(2, SOUND, "--D---B-D---B---");
		preset3.setPresetInstrument(3, MUTE, "--D---T-D---T---");
		preset3.setPresetInstrument(4, MUTE, "--T-TKT-T-TKT---");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "--D---T-D---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.dabka_patternsnames)[4];
		preset4.BPM = 120;
		// From preset4 on, the icon string is "-D-DD-T-" and instrument 6 uses row 6's second
		// pattern, matching the changed fourth group.
		preset4.NotesForIcon = "-D-DD-T-";
		preset4.setPresetInstrument(0, SOUND, "tkD-tkD-D-tkB-tk");
		preset4.setPresetInstrument(1, SOUND, "--D---D-D---B---");
		preset4.setPresetInstrument(2, SOUND, "--D---D-D---B---");
		preset4.setPresetInstrument(3, MUTE, "--D---D-D---B---");
		preset4.setPresetInstrument(4, MUTE, "--T-TKT-T-TKT---");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "--D---D-D---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		Preset preset5 = new Preset();
		preset5.Name = res.getStringArray(R.array.dabka_patternsnames)[5];
		preset5.BPM = 120;
		preset5.NotesForIcon = "-D-DD-T-";
		preset5.setPresetInstrument(0, SOUND, "t-D-tkD-D-tkB-tk");
		preset5.setPresetInstrument(1, SOUND, "--D---D-D---B---");
		preset5.setPresetInstrument(2, SOUND, "--D---D-D---B---");
		preset5.setPresetInstrument(3, SOUND, "--D---D-D---B---");
		preset5.setPresetInstrument(4, SOUND, "T-T-TKT-T-TKT-TK");
		preset5.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset5.setPresetInstrument(6, MUTE, "--D---D-D---T---");
		preset5.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset5);

		Preset preset6 = new Preset();
		preset6.Name = res.getStringArray(R.array.dabka_patternsnames)[6];
		preset6.BPM = 120;
		preset6.NotesForIcon = "-D-DD-T-";
		// Instrument 0 is muted and instruments 1 and 2 sound row 0's last pattern. A preset
		// string need not come from the row with the same index.
		preset6.setPresetInstrument(0, MUTE, "t-D-tkD-D-tkB-tk");
		preset6.setPresetInstrument(1, SOUND, "t-D-tkD-D-tkB-tk");
		preset6.setPresetInstrument(2, SOUND, "t-D-tkD-D-tkB-tk");
		preset6.setPresetInstrument(3, SOUND, "--D---D-D---B---");
		preset6.setPresetInstrument(4, MUTE, "T-TKT-TKT-TKT-TK");
		preset6.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset6.setPresetInstrument(6, MUTE, "--D---D-D---T---");
		preset6.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset6);

		// Final step, after all seven presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds KARACHI: 8-note patterns (2 × 4 = 8) and five presets at 110 BPM.
	 */
	private Rhythm createKarachi() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = KARACHI;
		rhythm.Name = res.getString(R.string.karachi_name);
		rhythm.ResIDSecondNames = R.string.karachi_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-";
		// Eight characters, the same as SizeBeatScale and CountNotes; the first character is "T"
		// rather than "D", as it is in every row 6 string here.
		rhythm.MainNotes = "T---T-D-";
		rhythm.ResIDDescription = R.string.karachi_description;
		rhythm.CountNotes = 8;
		rhythm.mSizeCount = 2;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 4;

		// делаем паттерны для инструментов
		String KarachiiPatterns[][]={
				{"T--kT-D-",//конга
						"T---T-D-",
						"T-tkT-D-",
						"Tk-kT-D-",
						"TktkT-D-",
						"TktkTkD-",
						"TktkTkDk",
						"B--kB-D-",
						"s--ks-d-"},
				{"T---T-D-",//буб
						"T--kT-D-",
						"B---B-D-"},
				{"T---T-D-",
						"T--kT-D-",
						"B---B-D-"},
				{"T---T-D-",
						"T--kT-D-",
						"T-tkT-D-",
						"B---B-D-",
						"B--kB-D-",
						"B-tkB-D-"},
				{"T--KT-K-",//riq
						"T-TKT-K-",
						"TKTKT-K-",
						"T-TKT-TK",
						"t--kt-k-",
						"p--sp-s-"},
				{"X---X---",//cymbals
						"X---X-X-"},
				{"T---T-D-"},//final
				{"1---2---",
						"1-i-2-i-"}
		};
		// Rows hold 9, 3, 3, 6, 6, 2, 1 and 2 patterns.
		setPatternsForRhythm(rhythm, KarachiiPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.karachi_patternsnames)[0];
		preset0.BPM=110;
		preset0.NotesForIcon = "T---T-D-";
		preset0.setPresetInstrument(0, SOUND, "T--kT-D-");
		preset0.setPresetInstrument(1, SOUND, "T---T-D-");
		preset0.setPresetInstrument(2, SOUND, "T---T-D-");
		preset0.setPresetInstrument(3, SOUND, "T---T-D-");
		preset0.setPresetInstrument(4, SOUND, "T--KT-K-");
		preset0.setPresetInstrument(5, MUTE, "X---X---");
		preset0.setPresetInstrument(6, MUTE, "T---T-D-");
		preset0.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.karachi_patternsnames)[1];
		preset1.BPM=110;
		preset1.NotesForIcon = "T---T-D-";
		preset1.setPresetInstrument(0, SOUND, "T---T-D-");
		preset1.setPresetInstrument(1, SOUND, "T---T-D-");
		preset1.setPresetInstrument(2, MUTE, "T---T-D-");
		preset1.setPresetInstrument(3, MUTE, "T---T-D-");
		preset1.setPresetInstrument(4, MUTE, "T--KT-K-");
		preset1.setPresetInstrument(5, MUTE, "X---X---");
		preset1.setPresetInstrument(6, SOUND, "T---T-D-");
		preset1.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.karachi_patternsnames)[2];
		preset2.BPM=110;
		preset2.NotesForIcon = "T---T-D-";
		preset2.setPresetInstrument(0, SOUND, "T-tkT-D-");
		preset2.setPresetInstrument(1, SOUND, "T---T-D-");
		preset2.setPresetInstrument(2, MUTE, "T---T-D-");
		preset2.setPresetInstrument(3, MUTE, "T--kT-D-");
		preset2.setPresetInstrument(4, SOUND, "T--KT-K-");
		preset2.setPresetInstrument(5, MUTE, "X---X---");
		preset2.setPresetInstrument(6, MUTE, "T---T-D-");
		preset2.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.karachi_patternsnames)[3];
		preset3.BPM=110;
		preset3.NotesForIcon = "T---T-D-";
		// Instrument 0 is muted, and the same string sounds on instrument 3, which has it among
		// its own defaults.
		preset3.setPresetInstrument(0, MUTE, "T-tkT-D-");
		preset3.setPresetInstrument(1, SOUND, "T---T-D-");
		preset3.setPresetInstrument(2, SOUND, "T---T-D-");
		preset3.setPresetInstrument(3, SOUND, "T-tkT-D-");
		preset3.setPresetInstrument(4, SOUND, "TKTKT-K-");
		preset3.setPresetInstrument(5, MUTE, "X---X---");
		preset3.setPresetInstrument(6, MUTE, "T---T-D-");
		preset3.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.karachi_patternsnames)[4];
		preset4.BPM = 110;
		preset4.NotesForIcon = "T---T-D-";
		preset4.setPresetInstrument(0, SOUND, "TktkT-D-");
		preset4.setPresetInstrument(1, SOUND, "T---T-D-");
		preset4.setPresetInstrument(2, SOUND, "T---T-D-");
		preset4.setPresetInstrument(3, SOUND, "B-tkB-D-");
		preset4.setPresetInstrument(4, SOUND, "T-TKT-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---");
		preset4.setPresetInstrument(6, MUTE, "T---T-D-");
		preset4.setPresetInstrument(7, MUTE, "1---2---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds WALTZ: 12-note patterns (mSizeCount 3 × mSizeNote 4 = 12) and five presets at 140
	 * BPM.
	 */
	private Rhythm createWaltz() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = WALTZ;
		rhythm.Name = res.getString(R.string.waltz_name);
		rhythm.ResIDSecondNames = R.string.waltz_secondnames;
		// Three characters, one per count, and MainNotes has the same three;
		// CountStepsInBeatForIcon is 1.
		rhythm.SizeBeatScale = "123";
		rhythm.MainNotes = "DTT";
		rhythm.ResIDDescription = R.string.waltz_description;
		rhythm.CountNotes = 12;
		rhythm.mSizeCount = 3;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String WaltzPatterns[][]={
				{"D---T-k-T-k-",//конга
						"D---T---T---",
						"D-k-T-k-T-k-",
						"D---TktkT-k-",
						"D-k-TktkT-k-",
						"D-tkT-k-T-k-",
						"D-tkT-tkT-k-",
						"D---TktkTktk",
						"D-tkTtktTtkt"},
				{"D---B---B---",//буб
						"D---T---T---",
						"D-k-B-k-B-k-"},
				{"D---B---B---",
						"D---T---T---",
						"D-k-B-k-B-k-"},
				{"D---T---T---",
						"D---T-k-T-k-",
						"D-k-T-k-T-k-"},
				{"T---T---T---",//riq
						"T-K-T-K-T-K-",
						"T--KT-K-T-TK",
						"T-TKT-TKT-TK"},
				{"X---X---X---"},//cymbals
				{"D---T---T---"},//final
				{"1---2---3---",
						"1-i-2-i-3-i-"}
		};

		// Rows hold 9, 3, 3, 3, 4, 1, 1 and 2 patterns. Row 5 has a single pattern, so every
		// preset gives instrument 5 that string.
		setPatternsForRhythm(rhythm, WaltzPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.waltz_patternsnames)[0];
		preset0.BPM=140;
		preset0.NotesForIcon = "DTT";
		preset0.setPresetInstrument(0, SOUND, "D---T-k-T-k-");
		preset0.setPresetInstrument(1, SOUND, "D---B---B---");
		preset0.setPresetInstrument(2, SOUND, "D---B---B---");
		preset0.setPresetInstrument(3, SOUND, "D---T---T---");
		preset0.setPresetInstrument(4, MUTE, "T---T---T---");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D---T---T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.waltz_patternsnames)[1];
		preset1.BPM=140;
		preset1.NotesForIcon = "DTT";
		preset1.setPresetInstrument(0, SOUND, "D---T---T---");
		preset1.setPresetInstrument(1, SOUND, "D---T---T---");
		preset1.setPresetInstrument(2, MUTE, "D---T---T---");
		preset1.setPresetInstrument(3, MUTE, "D---T---T---");
		preset1.setPresetInstrument(4, MUTE, "T---T---T---");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D---T---T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.waltz_patternsnames)[2];
		preset2.BPM=140;
		preset2.NotesForIcon = "DTT";
		preset2.setPresetInstrument(0, SOUND, "D-tkT-tkT-k-");
		preset2.setPresetInstrument(1, SOUND, "D---B---B---");
		preset2.setPresetInstrument(2, SOUND, "D---B---B---");
		preset2.setPresetInstrument(3, SOUND, "D---T---T---");
		preset2.setPresetInstrument(4, SOUND, "T-TKT-TKT-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D---T---T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.waltz_patternsnames)[3];
		preset3.BPM=140;
		preset3.NotesForIcon = "DTT";
		// Instrument 0 is muted, while instruments 1 and 3 carry the "k" variants from their own
		// rows.
		preset3.setPresetInstrument(0, MUTE, "D-k-T-k-T-k-");
		preset3.setPresetInstrument(1, SOUND, "D-k-B-k-B-k-");
		preset3.setPresetInstrument(2, SOUND, "D---B---B---");
		preset3.setPresetInstrument(3, SOUND, "D-k-T-k-T-k-");
		preset3.setPresetInstrument(4, SOUND, "T-K-T-K-T-K-");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D---T---T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.waltz_patternsnames)[4];
		preset4.BPM = 140;
		preset4.NotesForIcon = "DTT";
		preset4.setPresetInstrument(0, SOUND, "D---TtktTtkt");
		preset4.setPresetInstrument(1, SOUND, "D---B---B---");
		preset4.setPresetInstrument(2, SOUND, "D---B---B---");
		preset4.setPresetInstrument(3, MUTE, "D-k-T-k-T-k-");
		preset4.setPresetInstrument(4, SOUND, "T--KT-K-T-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D---T---T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

	/**
	 * Builds ZAFFA: 16-note patterns (4 × 4 = 16) and five presets at 110 BPM.
	 */
	private Rhythm createZaffa() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = ZAFFA;
		rhythm.Name = res.getString(R.string.zaffa_name);
		rhythm.ResIDSecondNames = R.string.zaffa_secondnames;
		rhythm.SizeBeatScale = "1-+-2-+-3-+-4-+-";
		// Sixteen characters, matching both SizeBeatScale and CountNotes; CountStepsInBeatForIcon
		// is 1.
		rhythm.MainNotes = "D-TTT-T-D-T-T---";
		rhythm.ResIDDescription = R.string.zaffa_description;
		rhythm.CountNotes = 16;
		rhythm.mSizeCount = 4;
		rhythm.mSizeNote = 4;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String ZaffaPatterns[][]={
				{"D-BBB-B-D-B-B---",//конга
						"D-TTT-T-D-T-T---",
						"D-BBB-B-D-B-Bktk",
						"D-BBB-B-DkBkBktk",
						"d-sss-s-d-s-s---"},
				{"D-BBB-B-D-B-B---",//буб
						"D-TTT-T-D-T-T---",
						"D-BBB-B-D-B-B-kk",
						"D-TTT-T-D-T-T-kk"},
				{"D-BBB-B-D-B-B---",
						"D-TTT-T-D-T-T---",
						"D-BBB-B-D-B-B-kk",
						"D-TTT-T-D-T-T-kk"},
				{"D-BBB-B-D-B-B---",
						"D-TTT-T-D-T-T---",
						"D-BBB-B-D-B-B-k-",
						"D-BBB-B-D-B-B-kk",
						"D-TTT-T-D-T-T-kk"},
				{"T-TKT-K-T-K-T---",//riq
						"T-TKT-K-T-K-T-TK",
						"T-TKT-TKT-TKT-TK"},
				{"X---X---X---X---",//cymbals
						"X-XXX-X-X-X-X---"},
				{"D-TTT-T-D-T-T---"},//final
				{"1---2---3---4---",
						"1-i-2-i-3-i-4-i-"}
		};

		// Rows hold 5, 4, 4, 5, 3, 2, 1 and 2 patterns, each 16 characters long.
		setPatternsForRhythm(rhythm, ZaffaPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.zaffa_patternsnames)[0];
		preset0.BPM=110;
		preset0.NotesForIcon = "D-TTT-T-D-T-T---";
		preset0.setPresetInstrument(0, SOUND, "D-BBB-B-D-B-B---");
		preset0.setPresetInstrument(1, SOUND, "D-BBB-B-D-B-B---");
		preset0.setPresetInstrument(2, SOUND, "D-BBB-B-D-B-B---");
		preset0.setPresetInstrument(3, SOUND, "D-BBB-B-D-B-B---");
		preset0.setPresetInstrument(4, MUTE, "T-TKT-K-T-K-T---");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset0.setPresetInstrument(6, MUTE, "D-TTT-T-D-T-T---");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.zaffa_patternsnames)[1];
		preset1.BPM=110;
		preset1.NotesForIcon = "D-TTT-T-D-T-T---";
		preset1.setPresetInstrument(0, SOUND, "D-TTT-T-D-T-T---");
		preset1.setPresetInstrument(1, SOUND, "D-TTT-T-D-T-T---");
		preset1.setPresetInstrument(2, MUTE, "D-TTT-T-D-T-T---");
		preset1.setPresetInstrument(3, MUTE, "D-TTT-T-D-T-T---");
		preset1.setPresetInstrument(4, MUTE, "T-TKT-K-T-K-T---");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset1.setPresetInstrument(6, SOUND, "D-TTT-T-D-T-T---");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.zaffa_patternsnames)[2];
		preset2.BPM=110;
		preset2.NotesForIcon = "D-TTT-T-D-T-T---";
		preset2.setPresetInstrument(0, SOUND, "D-BBB-B-D-B-Bktk");
		preset2.setPresetInstrument(1, SOUND, "D-BBB-B-D-B-B---");
		preset2.setPresetInstrument(2, SOUND, "D-BBB-B-D-B-B---");
		preset2.setPresetInstrument(3, MUTE, "D-BBB-B-D-B-B---");
		preset2.setPresetInstrument(4, MUTE, "T-TKT-K-T-K-T-TK");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset2.setPresetInstrument(6, MUTE, "D-TTT-T-D-T-T---");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.zaffa_patternsnames)[3];
		preset3.BPM=110;
		preset3.NotesForIcon = "D-TTT-T-D-T-T---";
		// Instrument 0 is muted here, and instruments 1 and 3 sound the variants ending in "kk".
		preset3.setPresetInstrument(0, MUTE, "D-BBB-B-D-B-B---");
		preset3.setPresetInstrument(1, SOUND, "D-TTT-T-D-T-T-kk");
		preset3.setPresetInstrument(2, SOUND, "D-TTT-T-D-T-T---");
		preset3.setPresetInstrument(3, SOUND, "D-TTT-T-D-T-T-kk");
		preset3.setPresetInstrument(4, MUTE, "T-TKT-K-T-K-T-TK");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset3.setPresetInstrument(6, MUTE, "D-TTT-T-D-T-T---");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.zaffa_patternsnames)[4];
		preset4.BPM = 110;
		preset4.NotesForIcon = "D-TTT-T-D-T-T---";
		preset4.setPresetInstrument(0, SOUND, "D-BBB-B-DkBkBktk");
		preset4.setPresetInstrument(1, MUTE, "D-BBB-B-D-B-B-kk");
		preset4.setPresetInstrument(2, MUTE, "D-BBB-B-D-B-B---");
		preset4.setPresetInstrument(3, SOUND, "D-BBB-B-D-B-B-k-");
		preset4.setPresetInstrument(4, SOUND, "T-TKT-K-T-K-T-TK");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---");
		preset4.setPresetInstrument(6, MUTE, "D-TTT-T-D-T-T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---");
		rhythm.presets.add(preset4);

		// Final step, after all five presets are added.
		rhythm.afterCreate();
		return rhythm;
	}


	/**
	 * Builds KARSILAMA: 18-note patterns and seven presets at 130 BPM. It is the one rhythm in
	 * this class whose CountNotes is not mSizeCount × mSizeNote.
	 */
	private Rhythm createKarsilama() {
		Rhythm rhythm=new Rhythm(context, SOUND);
		rhythm.Index = KARSILAMA;
		rhythm.Name = res.getString(R.string.karsilama_name);
		rhythm.ResIDSecondNames = R.string.karsilama_secondnames;
		rhythm.SizeBeatScale = "123456789";
		rhythm.MainNotes = "D-T-D-TTT";
		rhythm.ResIDDescription = R.string.karsilama_description;
		// CountNotes 18 is twice mSizeCount 9, while mSizeCount × mSizeNote would give 9 × 8 = 72.
		// Code that needs a pattern's length should therefore read CountNotes rather than compute
		// it. Every string below has 18 characters.
		rhythm.CountNotes = 18;
		rhythm.mSizeCount = 9;
		rhythm.mSizeNote = 8;
		rhythm.CountStepsInBeatForIcon = 1;

		// делаем паттерны для инструментов
		String KarsilamaPatterns[][]={
				{"D-tkB-tkD-tkB-B-B-",//конга
						"D---T---D---T-T-T-",
						"D-k-B-k-D-k-B-B-B-",
						"D-tkB-tkD-tkBkBkBk",
						"D-tkB-tkD-tkD-B---",
						"D-tkB-tkD-tkD-B-tk"},
				{"D---B---D---B-B-B-",//буб
						"D---T---D---T-T-T-",
						"D-tkB-tkD-tkB-B-B-",
						"D---B---D---D-B---",
						"D-tkB-tkD-tkD-B-tk"},
				{"D---B---D---B-B-B-",
						"D---T---D---T-T-T-",
						"D-tkB-tkD-tkB-B-B-",
						"D---B---D---D-B---",
						"D-tkB-tkD-tkD-B-tk"},
				{"D-tkB-tkD-tkB-B-B-",
						"D---B---D---B-B-B-",
						"D-k-B-k-D-k-B-B-B-",
						"D-tkB-tkD-tkB-B-B-",
						"D---B---D---D-B---",
						"D-tkB-tkD-tkD-B---",
						"D-tkB-tkD-tkD-B-tk"},
				{"T---K---T---K-T-K-",//riq
						"T-TKT-TKT-TKT-T-T-",
						"t--kt--kt--kt-t-t-",
						"T---K---T---T-K---",
						"T-TKT-TKT-TKT-T---"},
				{"X---X---X---X---X-",//cymbals
						"X---X---X---X-X-X-",
						"X---X---X---X-X---"},
				{"D---T---D---T-T-T-",//final
						"D---T---D---D-T---"},
				{"1---2---3---4---5-",
						"1-i-2-i-3-i-4-i-5-",
						"1---2---3---1-2-3-"}
		};

		// Rows hold 6, 5, 5, 7, 5, 3, 2 and 3 patterns. Row 7 is the only row 7 in this class with
		// three entries, and its strings number only five counts within the 18 positions.
		setPatternsForRhythm(rhythm, KarsilamaPatterns);

		Preset preset0=new Preset();
		preset0.Name = res.getStringArray(R.array.karsilama_patternsnames)[0];
		preset0.BPM=130;
		preset0.NotesForIcon = "D-T-D-TTT";
		preset0.setPresetInstrument(0, SOUND, "D-tkT-tkD-tkB-B-B-");
		preset0.setPresetInstrument(1, SOUND, "D---B---D---B-B-B-");
		preset0.setPresetInstrument(2, SOUND, "D---B---D---B-B-B-");
		preset0.setPresetInstrument(3, SOUND, "D---B---D---B-B-B-");
		preset0.setPresetInstrument(4, SOUND, "T---K---T---K-T-K-");
		preset0.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset0.setPresetInstrument(6, MUTE, "D---T---D---T-T-T-");
		preset0.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset0);

		Preset preset1=new Preset();
		preset1.Name = res.getStringArray(R.array.karsilama_patternsnames)[1];
		preset1.BPM=130;
		preset1.NotesForIcon = "D-T-D-TTT";
		preset1.setPresetInstrument(0, SOUND, "D---T---D---T-T-T-");
		preset1.setPresetInstrument(1, SOUND, "D---T---D---T-T-T-");
		preset1.setPresetInstrument(2, MUTE, "D---T---D---T-T-T-");
		preset1.setPresetInstrument(3, MUTE, "D---B---D---B-B-B-");
		preset1.setPresetInstrument(4, MUTE, "T---K---T---K-T-K-");
		preset1.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset1.setPresetInstrument(6, SOUND, "D---T---D---T-T-T-");
		preset1.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset1);

		Preset preset2=new Preset();
		preset2.Name = res.getStringArray(R.array.karsilama_patternsnames)[2];
		preset2.BPM=130;
		preset2.NotesForIcon = "D-T-D-TTT";
		preset2.setPresetInstrument(0, MUTE, "D-k-B-k-D-k-B-B-B-");
		preset2.setPresetInstrument(1, SOUND, "D-tkB-tkD-tkB-B-B-");
		preset2.setPresetInstrument(2, SOUND, "D---B---D---B-B-B-");
		preset2.setPresetInstrument(3, SOUND, "D-k-B-k-D-k-B-B-B-");
		preset2.setPresetInstrument(4, MUTE, "T---K---T---K-T-K-");
		preset2.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset2.setPresetInstrument(6, MUTE, "D---T---D---T-T-T-");
		preset2.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset2);

		Preset preset3=new Preset();
		preset3.Name = res.getStringArray(R.array.karsilama_patternsnames)[3];
		preset3.BPM=130;
		preset3.NotesForIcon = "D-T-D-TTT";
		preset3.setPresetInstrument(0, SOUND, "D-tkB-tkD-tkBkBkBk");
		preset3.setPresetInstrument(1, SOUND, "D---B---D---B-B-B-");
		preset3.setPresetInstrument(2, SOUND, "D---B---D---B-B-B-");
		preset3.setPresetInstrument(3, MUTE, "D-tkB-tkD-tkB-B-B-");
		preset3.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-T-T-");
		preset3.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset3.setPresetInstrument(6, MUTE, "D---T---D---T-T-T-");
		preset3.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset3);

		Preset preset4 = new Preset();
		preset4.Name = res.getStringArray(R.array.karsilama_patternsnames)[4];
		preset4.BPM = 130;
		// From preset4 on, the icon string changes to "D-T-D-DT-", still 9 characters like
		// MainNotes, and instrument 6 uses row 6's second pattern.
		preset4.NotesForIcon = "D-T-D-DT-";
		preset4.setPresetInstrument(0, SOUND, "D-tkB-tkD-tkD-B---");
		preset4.setPresetInstrument(1, SOUND, "D---B---D---D-B---");
		preset4.setPresetInstrument(2, SOUND, "D---B---D---D-B---");
		preset4.setPresetInstrument(3, SOUND, "D---B---D---D-B---");
		preset4.setPresetInstrument(4, SOUND, "T---K---T---T-K---");
		preset4.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset4.setPresetInstrument(6, MUTE, "D---T---D---D-T---");
		preset4.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset4);

		Preset preset5 = new Preset();
		preset5.Name = res.getStringArray(R.array.karsilama_patternsnames)[5];
		preset5.BPM = 130;
		preset5.NotesForIcon = "D-T-D-DT-";
		preset5.setPresetInstrument(0, MUTE, "D-tkB-tkD-tkD-B---");
		preset5.setPresetInstrument(1, SOUND, "D---B---D---D-B---");
		preset5.setPresetInstrument(2, SOUND, "D---B---D---D-B---");
		preset5.setPresetInstrument(3, SOUND, "D-tkB-tkD-tkD-B-tk");
		preset5.setPresetInstrument(4, SOUND, "T-TKT-TKT-TKT-T---");
		preset5.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset5.setPresetInstrument(6, MUTE, "D---T---D---D-T---");
		preset5.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset5);

		Preset preset6 = new Preset();
		// karsilama_patternsnames must have at least 7 entries, indexes 0 to 6.
		preset6.Name = res.getStringArray(R.array.karsilama_patternsnames)[6];
		preset6.BPM = 130;
		preset6.NotesForIcon = "D-T-D-DT-";
		preset6.setPresetInstrument(0, SOUND, "D-tkB-tkD-tkD-B-tk");
		preset6.setPresetInstrument(1, SOUND, "D---B---D---D-B---");
		preset6.setPresetInstrument(2, SOUND, "D-tkB-tkD-tkD-B-tk");
		preset6.setPresetInstrument(3, SOUND, "D-tkB-tkD-tkD-B-tk");
		preset6.setPresetInstrument(4, SOUND, "T---K---T---T-K---");
		preset6.setPresetInstrument(5, MUTE, "X---X---X---X---X-");
		preset6.setPresetInstrument(6, MUTE, "D---T---D---D-T---");
		preset6.setPresetInstrument(7, MUTE, "1---2---3---4---5-");
		rhythm.presets.add(preset6);

		// Final step, after all seven presets are added.
		rhythm.afterCreate();
		return rhythm;
	}

}
