/*
 * Builds lists of drum presets grouped by difficulty, then hands them out one at a time. The
 * constructor runs loadPresetsForTesting. That method creates one empty list per difficulty level
 * and then calls eighteen add methods in a fixed order. Each add method builds Preset objects
 * field by field: a tempo, an icon string, and eight track strings, each flagged SOUND or MUTE. It
 * appends every preset to pool 0, 1 or 2. getRandomPreset draws from one pool and remembers the
 * last index per pool in currentIndexArray, so it does not return the same entry twice in a row.
 * getNextPreset reads the entry after a given index, so the order of the add calls decides what it
 * returns.
 */
package com.velrotia.darbukarhythms.player;

import android.content.Context;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;

import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps one pool of Preset objects per difficulty, filled once by the constructor. No shown method
 * adds to or removes from a pool after that. Both getters return the objects stored in the pool
 * itself, so a change a caller makes to a returned Preset is seen by later calls that return the
 * same entry.
 */
public class Testing {

    /**
     * Used only to read the string resource that each add method stores in Name. It must be
     * non-null when the constructor runs, because loadPresetsForTesting is called from the
     * constructor and every add method calls context.getResources().
     */
    Context context;

    /**
     * The outer index is the difficulty and each inner list is that difficulty's pool. The
     * constructor argument only sets the initial capacity, so the outer list stays empty until
     * loadPresetsForTesting adds one inner list per level. A get on it before then throws
     * IndexOutOfBoundsException.
     */
    ArrayList<ArrayList<Preset>> presetsForTesting = new ArrayList<>(Data.TESTING_COUNTLEVELS); // Для случайных пресетов в игре
    /**
     * Java fills a new int array with zeros, so before the first draw every difficulty remembers
     * index 0. getRandomPreset overwrites only the slot for the difficulty it is given. No other
     * shown method reads or writes this array.
     */
    int[] currentIndexArray = new int[Data.TESTING_COUNTLEVELS]; // Текущий индекс для каждой из сложностей
    /**
     * One generator shared by every call to getRandomPreset. It uses the no-argument Random
     * constructor, so the sequence of draws is not repeatable from one run to the next.
     */
    final Random random = new Random();

    /**
     * Every track call below passes one of these two constants as the second argument of
     * setPresetInstrument. SOUND passes false and MUTE passes true, so the argument is true
     * exactly for the tracks written with MUTE.
     */
    final static boolean SOUND = false;
    /**
     * Both are static final, so every preset in every pool shares these two values. Changing one
     * of them flips the flag on every track written with it, in all eighteen add methods at once.
     */
    final static boolean MUTE  = true;

    /**
     * All pools are complete by the time the constructor returns, so getRandomPreset can be called
     * straight away. Building them reads the string resource eighteen times, once per add method.
     */
    public Testing(Context context) {
        this.context = context;
        // This call must come after the context assignment above, because every add method
        // dereferences context.
        loadPresetsForTesting();
    }

    /**
     * Creates the inner lists first and then runs the add methods, each of which appends to pools
     * 0, 1 or 2 by a fixed index. If Data.TESTING_COUNTLEVELS is below three, the get(2) calls
     * throw IndexOutOfBoundsException. If it is above three, the extra pools stay empty, because
     * no add method writes to them.
     */
    private void loadPresetsForTesting() {
        // The loop makes a fresh ArrayList for each level, so adding a preset to one pool never
        // changes another pool.
        for (int i = 0; i < Data.TESTING_COUNTLEVELS; ++i) {
            presetsForTesting.add(new ArrayList<Preset>());
        }

        // The call order fixes each preset's index in its pool, and getNextPreset depends on those
        // indexes. Every add method appends exactly two presets to pool 0. Pool 0 therefore holds
        // the two Maksum presets at indexes 0 and 1, the Baladi ones at 2 and 3, and so on, up to
        // Karsilama at 34 and 35. Reordering these calls renumbers all three pools.
        addMaksum();
        addBaladi();
        addSaidi();
        addMalfuf();
        addFalahi();
        addAyoub();
        addMasmoudi();
        // The pools mix presets whose tracks are 8, 12, 16, 18, 32 or 40 characters long. For
        // example, Khaleegy uses 8, Waltz 12, Karsilama 18 and Samai 40, so no single track length
        // holds across a pool.
        addKhaleegy();
        addWahda();
        addWahdakebira();
        addChifteteli();
        addSamai();
        addSombati();
        addDabka();
        addKarachi();
        addWaltz();
        addZaffa();
        // Karsilama is added last, so its presets sit at the end of every pool. In pool 2 they are
        // the final seven entries.
        addKarsilama();
    }

    // Получить случайный пресет по сложности
    public Preset getRandomPreset(int difficulty) {
        // Получаем новый пресет, отличный от предыдущего
        int currentIndex = currentIndexArray[difficulty];
        // Draws indexes until one differs from the index stored for this difficulty, so two calls
        // in a row never return the same pool entry. The stored value starts at 0, so the first
        // call for a difficulty never returns the entry at index 0. For a four-entry pool, the
        // first call is uniform over 1, 2 and 3. difficulty must be a valid pool index, or get
        // throws.
        while(currentIndex == currentIndexArray[difficulty]) {
            // nextInt returns a value from 0 to size minus 1, so every draw is a valid index into
            // this pool. A draw that equals the remembered index simply runs the loop again.
            currentIndex = random.nextInt(presetsForTesting.get(difficulty).size());
        }
        // Stores the accepted index so that the next call for the same difficulty rejects it. Each
        // difficulty has its own slot, so a draw from pool 1 does not change what pool 0 may
        // return next.
        currentIndexArray[difficulty] = currentIndex;
        return presetsForTesting.get(difficulty).get(currentIndexArray[difficulty]);
    }

    /**
     * Returns the preset that follows position index in the pool for this difficulty. index must
     * be at most size-2, or get throws IndexOutOfBoundsException.
     */
    public Preset getNextPreset(int difficulty, int index) {
        // There is no wrap-around, and index is a position in the same list that getRandomPreset
        // draws from. Pool 0 holds two presets per rhythm in call order. So getNextPreset(0, 0)
        // returns Maksum's medium preset, and getNextPreset(0, 1) returns Baladi's easy preset,
        // crossing from one rhythm to the next.
        return presetsForTesting.get(difficulty).get(index+1);
    }

    /**
     * Builds the Maksum presets, all with Rhythm 0 and 16-character tracks. It appends two to pool
     * 0, five to pool 1 and four to pool 2. The other seventeen add methods follow the same steps.
     * They fetch the name, create each Preset, set Rhythm, Name, BPM and NotesForIcon, set tracks
     * 0 to 7, and then append the preset to one pool.
     */
    public void addMaksum() {
        // Every add method reads this same R.string.testing resource, so every preset in every
        // pool carries one shared Name. The string is fetched once here and reused for each preset
        // this method builds.
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset maksum_easy = new Preset();
        // Every preset built by one add method gets the same Rhythm value. The eighteen methods
        // use 0 to 17, in the order in which loadPresetsForTesting calls them.
        maksum_easy.Rhythm = 0;
        maksum_easy.Name = RhythmName;
        // BPM is set per preset, and across all pools the values range from 60 to 160. Several
        // pairs of presets below have identical tracks and differ only in this field.
        maksum_easy.BPM = 130;
        // The icon string is shorter than the track patterns. In every preset the eight track
        // strings of one preset share a single length; here that length is 16.
        maksum_easy.NotesForIcon = "DT-TD-T-";
        // Tracks 0..7 are set in the same order for every preset. Track 7 always holds the count
        // string, and every preset mutes it.
        maksum_easy.setPresetInstrument(0,SOUND,"D-T---T-D---T---");
        // Tracks 0 and 1 get SOUND with the same string, and tracks 2 to 6 are MUTE. In this easy
        // preset, only those first two tracks carry the false flag.
        maksum_easy.setPresetInstrument(1,SOUND,"D-T---T-D---T---");
        maksum_easy.setPresetInstrument(2,MUTE,"D-T---T-D---T---");
        maksum_easy.setPresetInstrument(3,MUTE,"D-B---B-D---B---");
        maksum_easy.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        maksum_easy.setPresetInstrument(5,MUTE,   "X---X---X---X---");
        maksum_easy.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_easy.setPresetInstrument(7,MUTE,               "1---2---3---4---");
        // Joins pool 0; pool membership comes only from this index.
        presetsForTesting.get(0).add(maksum_easy);

        // Keeps the easy preset's tempo and icon but gives tracks 0 to 5 SOUND. Its track 0 adds
        // lowercase letters between the capital ones.
        Preset maksum_medium = new Preset();
        maksum_medium.Rhythm = 0;
        maksum_medium.Name = RhythmName;
        maksum_medium.BPM = 130;
        maksum_medium.NotesForIcon = "DT-TD-T-";
        maksum_medium.setPresetInstrument(0,SOUND,"D-B-tkB-D-tkB-tk");
        maksum_medium.setPresetInstrument(1,SOUND,"D-B---B-D---B---");
        maksum_medium.setPresetInstrument(2,SOUND,"D-B---B-D---B---");
        maksum_medium.setPresetInstrument(3,SOUND,"D-B---B-D---B---");
        maksum_medium.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        maksum_medium.setPresetInstrument(5,SOUND,"X---X---X---X---");
        maksum_medium.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_medium.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(0).add(maksum_medium);

        // Named hard but appended to pool 1, the middle pool. Pool 2 receives only the four r
        // presets at the end of this method.
        Preset maksum_hard = new Preset();
        maksum_hard.Rhythm = 0;
        maksum_hard.Name = RhythmName;
        maksum_hard.BPM = 130;
        maksum_hard.NotesForIcon = "DT-TD-T-";
        maksum_hard.setPresetInstrument(0,SOUND,"D-B-k-B-D-k-B---");
        maksum_hard.setPresetInstrument(1,SOUND,"D-B---B-D---B---");
        maksum_hard.setPresetInstrument(2,SOUND,"D-B---B-D---B---");
        maksum_hard.setPresetInstrument(3,SOUND,"D-B---B-D---B---");
        maksum_hard.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        maksum_hard.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_hard.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_hard.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(maksum_hard);

        // Identical to maksum_hard except for the last four characters of track 0, where B---
        // becomes B-tk.
        Preset maksum_hard1 = new Preset();
        maksum_hard1.Rhythm = 0;
        maksum_hard1.Name = RhythmName;
        maksum_hard1.BPM = 130;
        maksum_hard1.NotesForIcon = "DT-TD-T-";
        maksum_hard1.setPresetInstrument(0,SOUND,"D-B-k-B-D-k-B-tk");
        maksum_hard1.setPresetInstrument(1,SOUND,"D-B---B-D---B---");
        maksum_hard1.setPresetInstrument(2,SOUND,"D-B---B-D---B---");
        maksum_hard1.setPresetInstrument(3,SOUND,"D-B---B-D---B---");
        maksum_hard1.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        maksum_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_hard1.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_hard1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(maksum_hard1);

        Preset maksum_hard2 = new Preset();
        maksum_hard2.Rhythm = 0;
        maksum_hard2.Name = RhythmName;
        maksum_hard2.BPM = 130;
        maksum_hard2.NotesForIcon = "DT-TD-T-";
        // Tracks 0 to 5 get SOUND, as in maksum_medium, but tracks 0, 3 and 4 use different
        // strings. Track 3 starts with two dashes instead of D. The track 0 string appears again
        // in maksum_r3.
        maksum_hard2.setPresetInstrument(0,SOUND,"DkB-tkBkD-tkB-tk");
        maksum_hard2.setPresetInstrument(1,SOUND,"D-B---B-D---B---");
        maksum_hard2.setPresetInstrument(2,SOUND,"D-B---B-D---B---");
        maksum_hard2.setPresetInstrument(3,SOUND,"--B---B---B---B-");
        maksum_hard2.setPresetInstrument(4,SOUND,"T-tktktktktkT-K-");
        maksum_hard2.setPresetInstrument(5,SOUND,"X---X---X---X---");
        maksum_hard2.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_hard2.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(maksum_hard2);

        Preset maksum_cr1 = new Preset();
        maksum_cr1.Rhythm = 0;
        maksum_cr1.Name = RhythmName;
        maksum_cr1.BPM = 130;
        maksum_cr1.NotesForIcon = "DT-TD-T-";
        // Track 0 is MUTE, while track 1 gets SOUND with the same string, which is the one
        // maksum_medium uses on track 0. Tracks 2, 3 and 4 also get SOUND.
        maksum_cr1.setPresetInstrument(0,MUTE,"D-B-tkB-D-tkB-tk");
        maksum_cr1.setPresetInstrument(1,SOUND,"D-B-tkB-D-tkB-tk");
        maksum_cr1.setPresetInstrument(2,SOUND,"D-B---B-D---B---");
        maksum_cr1.setPresetInstrument(3,SOUND,"--B---B---B---B-");
        maksum_cr1.setPresetInstrument(4,SOUND,"t-tkt-tkt-tkt-tk");
        maksum_cr1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_cr1.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_cr1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(maksum_cr1);

        Preset maksum_cr2 = new Preset();
        maksum_cr2.Rhythm = 0;
        maksum_cr2.Name = RhythmName;
        maksum_cr2.BPM = 130;
        maksum_cr2.NotesForIcon = "DT-TD-T-";
        // Only tracks 0 and 3 get SOUND, and both of their strings use lowercase letters only.
        maksum_cr2.setPresetInstrument(0,SOUND,"d-s-k-s-d-k-s-kk");
        maksum_cr2.setPresetInstrument(1,MUTE,"D-B---B-D---B---");
        maksum_cr2.setPresetInstrument(2,MUTE,"D-B---B-D---B---");
        maksum_cr2.setPresetInstrument(3,SOUND,"d-t-tst-d-tst-ts");
        maksum_cr2.setPresetInstrument(4,MUTE,"p-psp-psp-psp-ps");
        maksum_cr2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_cr2.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_cr2.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(maksum_cr2);

        Preset maksum_r1 = new Preset();
        maksum_r1.Rhythm = 0;
        maksum_r1.Name = RhythmName;
        // maksum_r1 and maksum_r2 share the icon and all eight tracks and differ only in BPM, 60
        // against 140. In all four r presets, only tracks 0 and 4 get SOUND.
        maksum_r1.BPM = 60;
        maksum_r1.NotesForIcon = "DT-TD-T-";
        maksum_r1.setPresetInstrument(0,SOUND,"DkBktkBkDktkBktk");
        maksum_r1.setPresetInstrument(1,MUTE,"D-B---B-D---B---");
        maksum_r1.setPresetInstrument(2,MUTE,"D-B---B-D---B---");
        maksum_r1.setPresetInstrument(3,MUTE,"D-B---B-D---B---");
        maksum_r1.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        maksum_r1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_r1.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_r1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(2).add(maksum_r1);

        Preset maksum_r2 = new Preset();
        maksum_r2.Rhythm = 0;
        maksum_r2.Name = RhythmName;
        maksum_r2.BPM = 140;
        maksum_r2.NotesForIcon = "DT-TD-T-";
        maksum_r2.setPresetInstrument(0,SOUND,"DkBktkBkDktkBktk");
        maksum_r2.setPresetInstrument(1,MUTE,"D-B---B-D---B---");
        maksum_r2.setPresetInstrument(2,MUTE,"D-B---B-D---B---");
        maksum_r2.setPresetInstrument(3,MUTE,"D-B---B-D---B---");
        maksum_r2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        maksum_r2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_r2.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_r2.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(2).add(maksum_r2);

        Preset maksum_r3 = new Preset();
        maksum_r3.Rhythm = 0;
        maksum_r3.Name = RhythmName;
        maksum_r3.BPM = 60;
        maksum_r3.NotesForIcon = "DT-TD-T-";
        // Back to 60 BPM, with track 0 taken unchanged from maksum_hard2.
        maksum_r3.setPresetInstrument(0,SOUND,"DkB-tkBkD-tkB-tk");
        maksum_r3.setPresetInstrument(1,MUTE,"D-B---B-D---B---");
        maksum_r3.setPresetInstrument(2,MUTE,"D-B---B-D---B---");
        maksum_r3.setPresetInstrument(3,MUTE,"D-B---B-D---B---");
        maksum_r3.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        maksum_r3.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_r3.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_r3.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(2).add(maksum_r3);

        Preset maksum_r4 = new Preset();
        maksum_r4.Rhythm = 0;
        maksum_r4.Name = RhythmName;
        // The only Maksum preset at 100 BPM. Its track 0 differs from maksum_r1's only at
        // characters 1 and 7, counting from 0, where k becomes a dash.
        maksum_r4.BPM = 100;
        maksum_r4.NotesForIcon = "DT-TD-T-";
        maksum_r4.setPresetInstrument(0,SOUND,"D-BktkB-DktkBktk");
        maksum_r4.setPresetInstrument(1,MUTE,"D-B---B-D---B---");
        maksum_r4.setPresetInstrument(2,MUTE,"D-B---B-D---B---");
        maksum_r4.setPresetInstrument(3,MUTE,"D-B---B-D---B---");
        maksum_r4.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        maksum_r4.setPresetInstrument(5,MUTE,"X---X---X---X---");
        maksum_r4.setPresetInstrument(6,MUTE,"D-T---T-D---T---");
        maksum_r4.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(2).add(maksum_r4);
    }

    /**
     * Builds the Baladi presets with Rhythm 1 and 16-character tracks. It appends two to pool 0,
     * four to pool 1, and only Baladi_r1 to pool 2. Icons and drum tracks have D at characters 0
     * and 2, where Maksum has D then T.
     */
    public void addBaladi(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Baladi_easy = new Preset();
        Baladi_easy.Rhythm = 1;
        Baladi_easy.Name = RhythmName;
        Baladi_easy.BPM = 100;
        Baladi_easy.NotesForIcon = "DD-TD-T-";
        Baladi_easy.setPresetInstrument(0,SOUND,"D-D---T-D---T---");
        Baladi_easy.setPresetInstrument(1,SOUND,"D-D---T-D---T---");
        Baladi_easy.setPresetInstrument(2,MUTE,"D-D---T-D---T---");
        Baladi_easy.setPresetInstrument(3,MUTE,"D-D---B-D---B---");
        Baladi_easy.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Baladi_easy.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_easy.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_easy.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Baladi_easy);

        // Tracks 0 to 4 get SOUND and track 5 stays MUTE, unlike maksum_medium, which also sounds
        // track 5.
        Preset Baladi_medium = new Preset();
        Baladi_medium.Rhythm = 1;
        Baladi_medium.Name = RhythmName;
        Baladi_medium.BPM = 100;
        Baladi_medium.NotesForIcon = "DD-TD-T-";
        Baladi_medium.setPresetInstrument(0,SOUND,"D-D-tkB-D-tkB-tk");
        Baladi_medium.setPresetInstrument(1,SOUND,"D-D---B-D---B---");
        Baladi_medium.setPresetInstrument(2,SOUND,"D-D---B-D---B---");
        Baladi_medium.setPresetInstrument(3,SOUND,"D-D---B-D---B---");
        Baladi_medium.setPresetInstrument(4,SOUND,"T-T-TKT-T-TKT-TK");
        Baladi_medium.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_medium.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_medium.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Baladi_medium);

        // The only Baladi preset that gives track 5 SOUND. Its track 4 repeats T-TK four times,
        // instead of the T-T-TK variant used by the easy and medium presets.
        Preset Baladi_hard = new Preset();
        Baladi_hard.Rhythm = 1;
        Baladi_hard.Name = RhythmName;
        Baladi_hard.BPM = 100;
        Baladi_hard.NotesForIcon = "DD-TD-T-";
        Baladi_hard.setPresetInstrument(0,SOUND,"DkD-kks-D-kks-kk");
        Baladi_hard.setPresetInstrument(1,SOUND,"D-D---B-D---B---");
        Baladi_hard.setPresetInstrument(2,SOUND,"D-D---B-D---B---");
        Baladi_hard.setPresetInstrument(3,SOUND,"--B---B---B---B-");
        Baladi_hard.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        Baladi_hard.setPresetInstrument(5,SOUND,"X---X---X---X---");
        Baladi_hard.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_hard.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Baladi_hard);

        // Tracks 0 and 1 share one string, the one Baladi_medium uses on track 0. Track 3 uses kk
        // where that string has tk.
        Preset Baladi_hard1 = new Preset();
        Baladi_hard1.Rhythm = 1;
        Baladi_hard1.Name = RhythmName;
        Baladi_hard1.BPM = 100;
        Baladi_hard1.NotesForIcon = "DD-TD-T-";
        Baladi_hard1.setPresetInstrument(0,SOUND,"D-D-tkB-D-tkB-tk");
        Baladi_hard1.setPresetInstrument(1,SOUND,"D-D-tkB-D-tkB-tk");
        Baladi_hard1.setPresetInstrument(2,SOUND,"D-D---B-D---B---");
        Baladi_hard1.setPresetInstrument(3,SOUND,"D-D-kkB-D-kkB-kk");
        Baladi_hard1.setPresetInstrument(4,SOUND,"T-T-TKT-T-TKT-TK");
        Baladi_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_hard1.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_hard1.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Baladi_hard1);

        // Tracks 0, 2, 3 and 4 get SOUND, and the strings on tracks 0, 3 and 4 are lowercase only.
        Preset Baladi_cr1 = new Preset();
        Baladi_cr1.Rhythm = 1;
        Baladi_cr1.Name = RhythmName;
        Baladi_cr1.BPM = 100;
        Baladi_cr1.NotesForIcon = "DD-TD-T-";
        Baladi_cr1.setPresetInstrument(0,SOUND,"d-d-kks-d-kks-kk");
        Baladi_cr1.setPresetInstrument(1,MUTE,"D-D---B-D---B---");
        Baladi_cr1.setPresetInstrument(2,SOUND,"D-D---B-D---B---");
        Baladi_cr1.setPresetInstrument(3,SOUND,"d-d-tst-d-tst-ts");
        Baladi_cr1.setPresetInstrument(4,SOUND,"p-p---s-p---s---");
        Baladi_cr1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_cr1.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_cr1.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Baladi_cr1);

        // Uses the same strings and BPM as Baladi_cr1. The only change is that tracks 2 and 3 are
        // MUTE here, leaving tracks 0 and 4 with SOUND.
        Preset Baladi_cr2 = new Preset();
        Baladi_cr2.Rhythm = 1;
        Baladi_cr2.Name = RhythmName;
        Baladi_cr2.BPM = 100;
        Baladi_cr2.NotesForIcon = "DD-TD-T-";
        Baladi_cr2.setPresetInstrument(0,SOUND,"d-d-kks-d-kks-kk");
        Baladi_cr2.setPresetInstrument(1,MUTE,"D-D---B-D---B---");
        Baladi_cr2.setPresetInstrument(2,MUTE,"D-D---B-D---B---");
        Baladi_cr2.setPresetInstrument(3,MUTE,"d-d-tst-d-tst-ts");
        Baladi_cr2.setPresetInstrument(4,SOUND,"p-p---s-p---s---");
        Baladi_cr2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_cr2.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_cr2.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Baladi_cr2);

        Preset Baladi_r1 = new Preset();
        Baladi_r1.Rhythm = 1;
        Baladi_r1.Name = RhythmName;
        // Goes to pool 2 at 140 BPM, the fastest Baladi preset, since all the others run at 100.
        // Only tracks 0 and 4 get SOUND. Tracks 1 and 3 reuse Baladi_hard1's strings under MUTE.
        Baladi_r1.BPM = 140;
        Baladi_r1.NotesForIcon = "DD-TD-T-";
        Baladi_r1.setPresetInstrument(0,SOUND,"D-DktkB-DktkBktk");
        Baladi_r1.setPresetInstrument(1,MUTE,"D-D-tkB-D-tkB-tk");
        Baladi_r1.setPresetInstrument(2,MUTE,"D-D---B-D---B---");
        Baladi_r1.setPresetInstrument(3,MUTE,"D-D-kkB-D-kkB-kk");
        Baladi_r1.setPresetInstrument(4,SOUND,"T-T-TKT-T-TKT-TK");
        Baladi_r1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Baladi_r1.setPresetInstrument(6,MUTE,"D-D---T-D---T---");
        Baladi_r1.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(2).add(Baladi_r1);
    }

    /**
     * Builds the Saidi presets with Rhythm 2 and 16-character tracks, two for each of the three
     * pools. The two presets in pool 2 copy the two in pool 1 track for track, and raise BPM from
     * 120 to 160.
     */
    public void addSaidi(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Saidi_easy = new Preset();
        Saidi_easy.Rhythm = 2;
        Saidi_easy.Name = RhythmName;
        Saidi_easy.BPM = 120;
        Saidi_easy.NotesForIcon = "DT-DD-T-";
        Saidi_easy.setPresetInstrument(0,SOUND,"D-T---D-D---T---");
        Saidi_easy.setPresetInstrument(1,SOUND,"D-T---D-D---T---");
        Saidi_easy.setPresetInstrument(2,MUTE,"D-T---D-D---T---");
        Saidi_easy.setPresetInstrument(3,MUTE,"D-B---D-D---B---");
        Saidi_easy.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        Saidi_easy.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Saidi_easy.setPresetInstrument(6,MUTE,"D-T---D-D---T---");
        Saidi_easy.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Saidi_easy);

        // Tracks 0 to 4 get SOUND, and the drum tracks use B where the easy preset has T.
        Preset Saidi_medium = new Preset();
        Saidi_medium.Rhythm = 2;
        Saidi_medium.Name = RhythmName;
        Saidi_medium.BPM = 120;
        Saidi_medium.NotesForIcon = "DT-DD-T-";
        Saidi_medium.setPresetInstrument(0,SOUND,"D-B-tkD-D-tkB-tk");
        Saidi_medium.setPresetInstrument(1,SOUND,"D-B---D-D---B---");
        Saidi_medium.setPresetInstrument(2,SOUND,"D-B---D-D---B---");
        Saidi_medium.setPresetInstrument(3,SOUND,"D-B---D-D---B---");
        Saidi_medium.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        Saidi_medium.setPresetInstrument(5,MUTE,            "X---X---X---X---");
        Saidi_medium.setPresetInstrument(6,MUTE,"D-T---D-D---T---");
        Saidi_medium.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Saidi_medium);

        // Changes the icon to DD-DD-T-, and the drum tracks put D at character 2. Track 5 has X
        // only at characters 0, 2, 6 and 8 and is all dashes from character 9 on.
        Preset Saidi_dd = new Preset();
        Saidi_dd.Rhythm = 2;
        Saidi_dd.Name = RhythmName;
        Saidi_dd.BPM = 120;
        Saidi_dd.NotesForIcon = "DD-DD-T-";
        Saidi_dd.setPresetInstrument(0, SOUND,"D-D-tkD-D-tkB-tk");
        Saidi_dd.setPresetInstrument(1,SOUND,"D-D---D-D---B---");
        Saidi_dd.setPresetInstrument(2,SOUND,"D-D---D-D---B---");
        Saidi_dd.setPresetInstrument(3,SOUND,"D-D---D-D---B---");
        Saidi_dd.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Saidi_dd.setPresetInstrument(5,MUTE,"X-X---X-X-------");
        Saidi_dd.setPresetInstrument(6,MUTE,"D-D---D-D---T---");
        Saidi_dd.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Saidi_dd);

        Preset Saidi_dtdd = new Preset();
        Saidi_dtdd.Rhythm = 2;
        Saidi_dtdd.Name = RhythmName;
        Saidi_dtdd.BPM = 120;
        // The icon DTDDD-T- has no dash in its first five characters. This matches drum tracks
        // whose D and B characters fall on every even character from 0 to 8.
        Saidi_dtdd.NotesForIcon = "DTDDD-T-";
        Saidi_dtdd.setPresetInstrument(0,SOUND,"D-B-D-D-D-tkB-tk");
        Saidi_dtdd.setPresetInstrument(1,SOUND,"D-B-D-D-D---B---");
        Saidi_dtdd.setPresetInstrument(2,SOUND,"D-B-D-D-D---B---");
        Saidi_dtdd.setPresetInstrument(3,SOUND,"D-B-D-D-D---B---");
        Saidi_dtdd.setPresetInstrument(4,MUTE,"T-T-T-T-T-TKT-TK");
        Saidi_dtdd.setPresetInstrument(5,MUTE,"X---X-X-X-------");
        Saidi_dtdd.setPresetInstrument(6,MUTE,"D-T-D-D-D---T---");
        Saidi_dtdd.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(1).add(Saidi_dtdd);


        Preset Saidi_cr_dtdd = new Preset();
        Saidi_cr_dtdd.Rhythm = 2;
        Saidi_cr_dtdd.Name = RhythmName;
        // Repeats Saidi_dtdd's icon and all eight tracks. Only the BPM (160 against 120) and the
        // pool (2 against 1) differ.
        Saidi_cr_dtdd.BPM = 160;
        Saidi_cr_dtdd.NotesForIcon = "DTDDD-T-";
        Saidi_cr_dtdd.setPresetInstrument(0,SOUND,"D-B-D-D-D-tkB-tk");
        Saidi_cr_dtdd.setPresetInstrument(1,SOUND,"D-B-D-D-D---B---");
        Saidi_cr_dtdd.setPresetInstrument(2,SOUND,"D-B-D-D-D---B---");
        Saidi_cr_dtdd.setPresetInstrument(3,SOUND,"D-B-D-D-D---B---");
        Saidi_cr_dtdd.setPresetInstrument(4,MUTE,"T-T-T-T-T-TKT-TK");
        Saidi_cr_dtdd.setPresetInstrument(5,MUTE,"X---X-X-X-------");
        Saidi_cr_dtdd.setPresetInstrument(6,MUTE,"D-T-D-D-D---T---");
        Saidi_cr_dtdd.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(2).add(Saidi_cr_dtdd);

        Preset Saidi_cr_dd = new Preset();
        Saidi_cr_dd.Rhythm = 2;
        Saidi_cr_dd.Name = RhythmName;
        // Likewise a copy of Saidi_dd, moved to pool 2 and raised to 160 BPM.
        Saidi_cr_dd.BPM = 160;
        Saidi_cr_dd.NotesForIcon = "DD-DD-T-";
        Saidi_cr_dd.setPresetInstrument(0,SOUND,"D-D-tkD-D-tkB-tk");
        Saidi_cr_dd.setPresetInstrument(1,SOUND,"D-D---D-D---B---");
        Saidi_cr_dd.setPresetInstrument(2,SOUND,"D-D---D-D---B---");
        Saidi_cr_dd.setPresetInstrument(3,SOUND,"D-D---D-D---B---");
        Saidi_cr_dd.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Saidi_cr_dd.setPresetInstrument(5,MUTE,"X-X---X-X-------");
        Saidi_cr_dd.setPresetInstrument(6,MUTE,"D-D---D-D---T---");
        Saidi_cr_dd.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(2).add(Saidi_cr_dd);
    }

    /**
     * Builds the Malfuf presets with Rhythm 3 and 8-character tracks, so the count string holds
     * two marks, at characters 0 and 4. It appends two presets to pool 0, three to pool 1 and two
     * to pool 2.
     */
    public void addMalfuf(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Malfuf_easy = new Preset();
        Malfuf_easy.Rhythm = 3;
        Malfuf_easy.Name = RhythmName;
        Malfuf_easy.BPM = 130;
        Malfuf_easy.NotesForIcon = "D--T--T-";
        // In the easy preset, the icon and tracks 0 and 1 are the same eight characters. From
        // Malfuf_medium on, track 0 no longer matches the icon.
        Malfuf_easy.setPresetInstrument(0,SOUND,"D--T--T-");
        Malfuf_easy.setPresetInstrument(1,SOUND,"D--T--T-");
        Malfuf_easy.setPresetInstrument(2,MUTE,"D--T--T-");
        Malfuf_easy.setPresetInstrument(3,MUTE,"D--B--B-");
        Malfuf_easy.setPresetInstrument(4,MUTE,"T-TKT-TK");
        Malfuf_easy.setPresetInstrument(5, MUTE,"X---X---");
        Malfuf_easy.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_easy.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(0).add(Malfuf_easy);

        Preset Malfuf_medium = new Preset();
        Malfuf_medium.Rhythm = 3;
        Malfuf_medium.Name = RhythmName;
        Malfuf_medium.BPM = 130;
        Malfuf_medium.NotesForIcon = "D--T--T-";
        Malfuf_medium.setPresetInstrument(0,SOUND,"DkkBkkBk");
        Malfuf_medium.setPresetInstrument(1,SOUND,"D--B--B-");
        Malfuf_medium.setPresetInstrument(2,SOUND,"D--B--B-");
        Malfuf_medium.setPresetInstrument(3,SOUND,"D--B--B-");
        Malfuf_medium.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Malfuf_medium.setPresetInstrument(5, MUTE,"X---X---");
        Malfuf_medium.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_medium.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(0).add(Malfuf_medium);

        Preset Malfuf_hard0 = new Preset();
        Malfuf_hard0.Rhythm = 3;
        Malfuf_hard0.Name = RhythmName;
        Malfuf_hard0.BPM = 130;
        Malfuf_hard0.NotesForIcon = "D--T--T-";
        Malfuf_hard0.setPresetInstrument(0,SOUND,"D-kB-kBk");
        Malfuf_hard0.setPresetInstrument(1,SOUND,"D--B--B-");
        Malfuf_hard0.setPresetInstrument(2,SOUND,"D--B--B-");
        Malfuf_hard0.setPresetInstrument(3,SOUND,"D--B--B-");
        Malfuf_hard0.setPresetInstrument(4,SOUND,"T---TKTK");
        Malfuf_hard0.setPresetInstrument(5, MUTE,"X---X---");
        Malfuf_hard0.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_hard0.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Malfuf_hard0);

        Preset Malfuf_hard1 = new Preset();
        Malfuf_hard1.Rhythm = 3;
        Malfuf_hard1.Name = RhythmName;
        // Drops to 120 BPM and mutes tracks 0 and 1, both of which hold Malfuf_medium's track 0
        // string. Tracks 2, 3 and 4 get SOUND instead.
        Malfuf_hard1.BPM = 120;
        Malfuf_hard1.NotesForIcon = "D--T--T-";
        Malfuf_hard1.setPresetInstrument(0,MUTE,"DkkBkkBk");
        Malfuf_hard1.setPresetInstrument(1,MUTE,"DkkBkkBk");
        Malfuf_hard1.setPresetInstrument(2,SOUND,"D--B--B-");
        Malfuf_hard1.setPresetInstrument(3,SOUND,"DkkBkkBk");
        Malfuf_hard1.setPresetInstrument(4,SOUND,"T---TKTK");
        Malfuf_hard1.setPresetInstrument(5,MUTE,"X---X---");
        Malfuf_hard1.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_hard1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Malfuf_hard1);

        Preset Malfuf_cr1 = new Preset();
        Malfuf_cr1.Rhythm = 3;
        Malfuf_cr1.Name = RhythmName;
        Malfuf_cr1.BPM = 120;
        Malfuf_cr1.NotesForIcon = "D--T--T-";
        // Tracks 0, 2 and 4 get SOUND. Track 0 starts with D and is lowercase from then on.
        Malfuf_cr1.setPresetInstrument(0,SOUND,"Dsspssps");
        Malfuf_cr1.setPresetInstrument(1,MUTE,"D--B--B-");
        Malfuf_cr1.setPresetInstrument(2,SOUND,"D--B--B-");
        Malfuf_cr1.setPresetInstrument(3,MUTE,"DkkBkkBk");
        Malfuf_cr1.setPresetInstrument(4,SOUND,"p-sp-sp-");
        Malfuf_cr1.setPresetInstrument(5,MUTE,"X---X---");
        Malfuf_cr1.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_cr1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Malfuf_cr1);

        Preset Malfuf_cr2 = new Preset();
        Malfuf_cr2.Rhythm = 3;
        Malfuf_cr2.Name = RhythmName;
        // Named cr but appended to pool 2. At 110 BPM it is the slowest Malfuf preset, and only
        // tracks 3 and 4 get SOUND.
        Malfuf_cr2.BPM = 110;
        Malfuf_cr2.NotesForIcon = "D--T--T-";
        Malfuf_cr2.setPresetInstrument(0,MUTE,"Dsspssps");
        Malfuf_cr2.setPresetInstrument(1,MUTE,"D--B--B-");
        Malfuf_cr2.setPresetInstrument(2, MUTE,"D--B--B-");
        Malfuf_cr2.setPresetInstrument(3,SOUND,"dkkskksk");
        Malfuf_cr2.setPresetInstrument(4,SOUND,"p-sp-sp-");
        Malfuf_cr2.setPresetInstrument(5,MUTE,"X---X---");
        Malfuf_cr2.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_cr2.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(2).add(Malfuf_cr2);

        Preset Malfuf_r1 = new Preset();
        Malfuf_r1.Rhythm = 3;
        Malfuf_r1.Name = RhythmName;
        // At 140 BPM the fastest Malfuf preset, with SOUND on tracks 0 and 4. Track 3 keeps
        // Malfuf_cr2's string under MUTE.
        Malfuf_r1.BPM = 140;
        Malfuf_r1.NotesForIcon = "D--T--T-";
        Malfuf_r1.setPresetInstrument(0,SOUND,"D-kp-kpk");
        Malfuf_r1.setPresetInstrument(1,MUTE,"D--B--B-");
        Malfuf_r1.setPresetInstrument(2,MUTE,"D--B--B-");
        Malfuf_r1.setPresetInstrument(3,MUTE,"dkkskksk");
        Malfuf_r1.setPresetInstrument(4,SOUND,"T---TKTK");
        Malfuf_r1.setPresetInstrument(5,MUTE,"X---X---");
        Malfuf_r1.setPresetInstrument(6,MUTE,"D--T--T-");
        Malfuf_r1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(2).add(Malfuf_r1);
    }

    /**
     * Builds the Falahi presets with Rhythm 4 and 8-character tracks. It appends two to pool 0,
     * three to pool 1 and only Falahi_r1 to pool 2. Every Falahi preset runs at 120 BPM, so they
     * differ only in strings and flags.
     */
    public void addFalahi(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Falahi_easy = new Preset();
        Falahi_easy.Rhythm = 4;
        Falahi_easy.Name = RhythmName;
        Falahi_easy.BPM = 120;
        Falahi_easy.NotesForIcon = "DT-TD-T-";
        Falahi_easy.setPresetInstrument(0,SOUND,"DT-TD-T-");
        Falahi_easy.setPresetInstrument(1,SOUND,"DT-TD-T-");
        Falahi_easy.setPresetInstrument(2,MUTE,"DT-TD-T-");
        Falahi_easy.setPresetInstrument(3,MUTE,"DB-BD-B-");
        Falahi_easy.setPresetInstrument(4,MUTE,"TK-KT-T-");
        // Track 5 places X at characters 0, 1, 3, 4 and 6, the same characters that hold letters
        // in the icon and in track 0. Every later Falahi preset uses X every four characters
        // instead.
        Falahi_easy.setPresetInstrument(5, MUTE,"XX-XX-X-");
        Falahi_easy.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_easy.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(0).add(Falahi_easy);

        Preset Falahi_medium = new Preset();
        Falahi_medium.Rhythm = 4;
        Falahi_medium.Name = RhythmName;
        Falahi_medium.BPM = 120;
        Falahi_medium.NotesForIcon = "DT-TD-T-";
        // Tracks 0, 1, 2, 4 and 5 get SOUND. Track 3 stays MUTE even though it holds the same
        // string as tracks 1 and 2.
        Falahi_medium.setPresetInstrument(0,SOUND,"DBkBDkBk");
        Falahi_medium.setPresetInstrument(1,SOUND,"DB-BD-B-");
        Falahi_medium.setPresetInstrument(2,SOUND,"DB-BD-B-");
        Falahi_medium.setPresetInstrument(3,MUTE,"DB-BD-B-");
        Falahi_medium.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Falahi_medium.setPresetInstrument(5, SOUND,"X---X---");
        Falahi_medium.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_medium.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(0).add(Falahi_medium);

        Preset Falahi_hard0 = new Preset();
        Falahi_hard0.Rhythm = 4;
        Falahi_hard0.Name = RhythmName;
        Falahi_hard0.BPM = 120;
        Falahi_hard0.NotesForIcon = "DT-TD-T-";
        // Track 0 is MUTE. Its string DktkDktk is the one Falahi_r1 later gives SOUND on track 0.
        // Track 3 is the only Falahi track written D-B-D-B-.
        Falahi_hard0.setPresetInstrument(0,MUTE,"DktkDktk");
        Falahi_hard0.setPresetInstrument(1,SOUND,"DB-BD-B-");
        Falahi_hard0.setPresetInstrument(2,SOUND,"DB-BD-B-");
        Falahi_hard0.setPresetInstrument(3,SOUND,"D-B-D-B-");
        Falahi_hard0.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Falahi_hard0.setPresetInstrument(5,MUTE,"X---X---");
        Falahi_hard0.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_hard0.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Falahi_hard0);

        Preset Falahi_hard1 = new Preset();
        Falahi_hard1.Rhythm = 4;
        Falahi_hard1.Name = RhythmName;
        Falahi_hard1.BPM = 120;
        Falahi_hard1.NotesForIcon = "DT-TD-T-";
        // Track 1 gets SOUND with the string that track 0 holds under MUTE, which is also
        // Falahi_medium's track 0. Track 4 changes to T---TKTK.
        Falahi_hard1.setPresetInstrument(0,MUTE,"DBkBDkBk");
        Falahi_hard1.setPresetInstrument(1,SOUND,"DBkBDkBk");
        Falahi_hard1.setPresetInstrument(2,SOUND,"DB-BD-B-");
        Falahi_hard1.setPresetInstrument(3,MUTE,"DB-BD-B-");
        Falahi_hard1.setPresetInstrument(4,SOUND,"T---TKTK");
        Falahi_hard1.setPresetInstrument(5,MUTE,"X---X---");
        Falahi_hard1.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_hard1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Falahi_hard1);

        Preset Falahi_cr1 = new Preset();
        Falahi_cr1.Rhythm = 4;
        Falahi_cr1.Name = RhythmName;
        Falahi_cr1.BPM = 120;
        Falahi_cr1.NotesForIcon = "DT-TD-T-";
        // Only tracks 0 and 4 get SOUND, and both strings are lowercase.
        Falahi_cr1.setPresetInstrument(0,SOUND,"ds-sd-s-");
        Falahi_cr1.setPresetInstrument(1,MUTE,"DB-BD-B-");
        Falahi_cr1.setPresetInstrument(2,MUTE,"DB-BD-B-");
        Falahi_cr1.setPresetInstrument(3,MUTE,"DB-BD-B-");
        Falahi_cr1.setPresetInstrument(4,SOUND,"p-psp-ps");
        Falahi_cr1.setPresetInstrument(5,MUTE,"X---X---");
        Falahi_cr1.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_cr1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(1).add(Falahi_cr1);

        Preset Falahi_r1 = new Preset();
        Falahi_r1.Rhythm = 4;
        Falahi_r1.Name = RhythmName;
        Falahi_r1.BPM = 120;
        Falahi_r1.NotesForIcon = "DT-TD-T-";
        Falahi_r1.setPresetInstrument(0,SOUND,"DktkDktk");
        Falahi_r1.setPresetInstrument(1,MUTE,"DB-BD-B-");
        Falahi_r1.setPresetInstrument(2,MUTE,"DB-BD-B-");
        Falahi_r1.setPresetInstrument(3,MUTE,"DB-BD-B-");
        Falahi_r1.setPresetInstrument(4,MUTE,"T-TKT-TK");
        // Only tracks 0 and 5 get SOUND, so the plain X string on track 5 is paired with track 0
        // alone.
        Falahi_r1.setPresetInstrument(5, SOUND,"X---X---");
        Falahi_r1.setPresetInstrument(6,MUTE,"DT-TD-T-");
        Falahi_r1.setPresetInstrument(7,MUTE,               "1---2---");
        presetsForTesting.get(2).add(Falahi_r1);
    }

    /**
     * Builds the Ayoub presets with Rhythm 5 and 8-character tracks. It appends two to pool 0,
     * four to pool 1 and three to pool 2. BPM varies more here than in most methods, from 60 for
     * Ayoub_r2 to 160 for Ayoub_r3.
     */
    public void addAyoub(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Ayoub_easy = new Preset();
        Ayoub_easy.Rhythm = 5;
        Ayoub_easy.Name = RhythmName;
        Ayoub_easy.BPM = 80;
        Ayoub_easy.NotesForIcon = "D---D-T-";
        Ayoub_easy.setPresetInstrument(0,SOUND,"D---D-T-");
        Ayoub_easy.setPresetInstrument(1,SOUND,"D---D-T-");
        Ayoub_easy.setPresetInstrument(2,MUTE,"D---D-T-");
        Ayoub_easy.setPresetInstrument(3,MUTE,"D---D-B-");
        Ayoub_easy.setPresetInstrument(4,MUTE,"T--KT-K-");
        // Track 5 has X at characters 0, 4 and 6, the same places where the icon D---D-T- has
        // letters. The medium preset goes back to X---X---.
        Ayoub_easy.setPresetInstrument(5,MUTE,"X---X-X-");
        Ayoub_easy.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_easy.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(0).add(Ayoub_easy);

        Preset Ayoub_medium = new Preset();
        Ayoub_medium.Rhythm = 5;
        Ayoub_medium.Name = RhythmName;
        Ayoub_medium.BPM = 80;
        Ayoub_medium.NotesForIcon = "D---D-T-";
        // Tracks 0, 1 and 2 get SOUND. Track 0 adds a k at character 3 and has B where the icon
        // has T.
        Ayoub_medium.setPresetInstrument(0,SOUND,"D--kD-B-");
        Ayoub_medium.setPresetInstrument(1,SOUND,"D---D-B-");
        Ayoub_medium.setPresetInstrument(2,SOUND,"D---D-B-");
        Ayoub_medium.setPresetInstrument(3,MUTE,"D---D-B-");
        Ayoub_medium.setPresetInstrument(4,MUTE,"T--KT-K-");
        Ayoub_medium.setPresetInstrument(5,MUTE,"X---X---");
        Ayoub_medium.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_medium.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(0).add(Ayoub_medium);

        Preset Ayoub_cr1 = new Preset();
        Ayoub_cr1.Rhythm = 5;
        Ayoub_cr1.Name = RhythmName;
        // Runs at 130 BPM in pool 1 and gives tracks 0 to 4 SOUND. Tracks 0 and 3 share the string
        // D-tkD-B-.
        Ayoub_cr1.BPM = 130;
        Ayoub_cr1.NotesForIcon = "D---D-T-";
        Ayoub_cr1.setPresetInstrument(0,SOUND,"D-tkD-B-");
        Ayoub_cr1.setPresetInstrument(1,SOUND,"D---D-B-");
        Ayoub_cr1.setPresetInstrument(2,SOUND,"D---D-B-");
        Ayoub_cr1.setPresetInstrument(3,SOUND,"D-tkD-B-");
        Ayoub_cr1.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Ayoub_cr1.setPresetInstrument(5,MUTE,"X---X---");
        Ayoub_cr1.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_cr1.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Ayoub_cr1);

        // Despite its name, this preset goes to pool 1, at the same 80 BPM as Ayoub_easy. Tracks 1
        // to 3 all carry Ayoub_medium's track 0 string, and tracks 0 to 4 get SOUND.
        Preset Ayoub_easy2 = new Preset();
        Ayoub_easy2.Rhythm = 5;
        Ayoub_easy2.Name = RhythmName;
        Ayoub_easy2.BPM = 80;
        Ayoub_easy2.NotesForIcon = "D---D-T-";
        Ayoub_easy2.setPresetInstrument(0,SOUND,"D-tkD-B-");
        Ayoub_easy2.setPresetInstrument(1,SOUND,"D--kD-B-");
        Ayoub_easy2.setPresetInstrument(2,SOUND,"D--kD-B-");
        Ayoub_easy2.setPresetInstrument(3,SOUND,"D--kD-B-");
        Ayoub_easy2.setPresetInstrument(4,SOUND,"T--KT-K-");
        Ayoub_easy2.setPresetInstrument(5,MUTE,"X---X---");
        Ayoub_easy2.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_easy2.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Ayoub_easy2);

        Preset Ayoub_medium2 = new Preset();
        Ayoub_medium2.Rhythm = 5;
        Ayoub_medium2.Name = RhythmName;
        // Gives tracks 0 to 5 SOUND, and is the only Ayoub preset with SOUND on track 5.
        Ayoub_medium2.BPM = 120;
        Ayoub_medium2.NotesForIcon = "D---D-T-";
        Ayoub_medium2.setPresetInstrument(0,SOUND,"DktkD-B-");
        Ayoub_medium2.setPresetInstrument(1,SOUND,"D--kD-B-");
        Ayoub_medium2.setPresetInstrument(2,SOUND,"D--kD-B-");
        Ayoub_medium2.setPresetInstrument(3,SOUND,"D-B-D-B-");
        Ayoub_medium2.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Ayoub_medium2.setPresetInstrument(5,SOUND,"X---X---");
        Ayoub_medium2.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_medium2.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Ayoub_medium2);

        Preset Ayoub_cr2 = new Preset();
        Ayoub_cr2.Rhythm = 5;
        Ayoub_cr2.Name = RhythmName;
        Ayoub_cr2.BPM = 120;
        Ayoub_cr2.NotesForIcon = "D---D-T-";
        // Only tracks 0 and 4 get SOUND, both lowercase. Track 4 fills characters 0 to 4 with
        // alternating p and s.
        Ayoub_cr2.setPresetInstrument(0,SOUND,"d--pd-s-");
        Ayoub_cr2.setPresetInstrument(1,MUTE,"D---D-B-");
        Ayoub_cr2.setPresetInstrument(2,MUTE,"D---D-B-");
        Ayoub_cr2.setPresetInstrument(3,MUTE,"D---D-B-");
        Ayoub_cr2.setPresetInstrument(4,SOUND,"pspsp-s-");
        Ayoub_cr2.setPresetInstrument(5,MUTE,"X---X---");
        Ayoub_cr2.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_cr2.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Ayoub_cr2);

        Preset Ayoub_r1 = new Preset();
        Ayoub_r1.Rhythm = 5;
        Ayoub_r1.Name = RhythmName;
        // Ayoub_r1 and Ayoub_r2 share the icon and every track and differ only in BPM, 120 against
        // 60. In both, only track 0 gets SOUND.
        Ayoub_r1.BPM = 120;
        Ayoub_r1.NotesForIcon = "D---D-T-";
        Ayoub_r1.setPresetInstrument(0,SOUND,"DktkDkBk");
        Ayoub_r1.setPresetInstrument(1,MUTE,"D---D-B-");
        Ayoub_r1.setPresetInstrument(2,MUTE,"D---D-B-");
        Ayoub_r1.setPresetInstrument(3,MUTE,"D-tkD-B-");
        Ayoub_r1.setPresetInstrument(4,MUTE,"T-TKT-TK");
        Ayoub_r1.setPresetInstrument(5, MUTE,"X---X---");
        Ayoub_r1.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_r1.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(2).add(Ayoub_r1);

        Preset Ayoub_r2 = new Preset();
        Ayoub_r2.Rhythm = 5;
        Ayoub_r2.Name = RhythmName;
        Ayoub_r2.BPM = 60;
        Ayoub_r2.NotesForIcon = "D---D-T-";
        Ayoub_r2.setPresetInstrument(0,SOUND,"DktkDkBk");
        Ayoub_r2.setPresetInstrument(1,MUTE,"D---D-B-");
        Ayoub_r2.setPresetInstrument(2,MUTE,"D---D-B-");
        Ayoub_r2.setPresetInstrument(3,MUTE,"D-tkD-B-");
        Ayoub_r2.setPresetInstrument(4,MUTE,"T-TKT-TK");
        Ayoub_r2.setPresetInstrument(5, MUTE,"X---X---");
        Ayoub_r2.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_r2.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(2).add(Ayoub_r2);

        Preset Ayoub_r3 = new Preset();
        Ayoub_r3.Rhythm = 5;
        Ayoub_r3.Name = RhythmName;
        // Copies Ayoub_easy's tracks, including the X string at characters 0, 4 and 6, and doubles
        // its 80 BPM to 160.
        Ayoub_r3.BPM = 160;
        Ayoub_r3.NotesForIcon = "D---D-T-";
        Ayoub_r3.setPresetInstrument(0,SOUND,"D---D-T-");
        Ayoub_r3.setPresetInstrument(1,SOUND,"D---D-T-");
        Ayoub_r3.setPresetInstrument(2,MUTE,"D---D-T-");
        Ayoub_r3.setPresetInstrument(3,MUTE,"D---D-B-");
        Ayoub_r3.setPresetInstrument(4,MUTE,"T--KT-K-");
        Ayoub_r3.setPresetInstrument(5, MUTE,"X---X-X-");
        Ayoub_r3.setPresetInstrument(6,MUTE,"D---D-T-");
        Ayoub_r3.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(2).add(Ayoub_r3);
    }

    /**
     * Builds the Masmoudi presets with Rhythm 6 and 32-character tracks, so the count string holds
     * eight marks four characters apart. It appends two to pool 0, seven to pool 1 and only
     * Masmoudi_r1 to pool 2.
     */
    public void addMasmoudi(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Masmoudi_easy = new Preset();
        Masmoudi_easy.Rhythm = 6;
        Masmoudi_easy.Name = RhythmName;
        Masmoudi_easy.BPM = 100;
        // The 8-character icon is a quarter of the track length. The first five presets use
        // DD--D---, while the cr and r presets use DDD-D---, and their drum tracks add a D at
        // character 8.
        Masmoudi_easy.NotesForIcon = "DD--D---";
        Masmoudi_easy.setPresetInstrument(0,SOUND,"D---D-----------D---------------");
        Masmoudi_easy.setPresetInstrument(1,SOUND,"D---D-----------D---------------");
        Masmoudi_easy.setPresetInstrument(2,MUTE,"D---D-----------D---------------");
        Masmoudi_easy.setPresetInstrument(3,MUTE,"D---D-----------D---------------");
        Masmoudi_easy.setPresetInstrument(4,MUTE,"T---T---T-K-T---T---T-K-T---T-K-");
        Masmoudi_easy.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_easy.setPresetInstrument(6,MUTE,"D---D-----------D---------------");
        Masmoudi_easy.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Masmoudi_easy);

        Preset Masmoudi_medium = new Preset();
        Masmoudi_medium.Rhythm = 6;
        Masmoudi_medium.Name = RhythmName;
        Masmoudi_medium.BPM = 100;
        Masmoudi_medium.NotesForIcon = "DD--D---";
        // Of the strings, only track 0 changes from the easy preset: its empty stretches are
        // filled with t and k characters. The flags change too, and tracks 0 to 3 get SOUND.
        Masmoudi_medium.setPresetInstrument(0,SOUND,"D---D---tktkt-k-D-tk-kt-tktkt-k-");
        Masmoudi_medium.setPresetInstrument(1,SOUND,"D---D-----------D---------------");
        Masmoudi_medium.setPresetInstrument(2,SOUND,"D---D-----------D---------------");
        Masmoudi_medium.setPresetInstrument(3,SOUND,"D---D-----------D---------------");
        Masmoudi_medium.setPresetInstrument(4,MUTE,"T---T---T-K-T---T---T-K-T---T-K-");
        Masmoudi_medium.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_medium.setPresetInstrument(6,MUTE,"D---D-----------D---------------");
        Masmoudi_medium.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Masmoudi_medium);

        Preset Masmoudi_hard = new Preset();
        Masmoudi_hard.Rhythm = 6;
        Masmoudi_hard.Name = RhythmName;
        Masmoudi_hard.BPM = 100;
        Masmoudi_hard.NotesForIcon = "DD--D---";
        // Tracks 1, 2 and 3 put letters at the same eleven characters: 0, 4, 8, 10, 12, 16, 20,
        // 22, 24, 28 and 30. Tracks 0 to 4 get SOUND.
        Masmoudi_hard.setPresetInstrument(0,SOUND,"D-tkD-tktktkB-k-D---tktkB---tktk");
        Masmoudi_hard.setPresetInstrument(1,SOUND,"D---D---t-t-t---D---t-t-t---t-t-");
        Masmoudi_hard.setPresetInstrument(2,SOUND,"D---D---B-B-B---D---B-B-B---B-B-");
        Masmoudi_hard.setPresetInstrument(3,SOUND,"D---D---k-k-T---D---k-k-T---k-k-");
        Masmoudi_hard.setPresetInstrument(4,SOUND,"T---T---T-K-T---T---T-K-T---T-K-");
        Masmoudi_hard.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_hard.setPresetInstrument(6,MUTE,"D---D-----------D---------------");
        Masmoudi_hard.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_hard);

        Preset Masmoudi_hard1 = new Preset();
        Masmoudi_hard1.Rhythm = 6;
        Masmoudi_hard1.Name = RhythmName;
        Masmoudi_hard1.BPM = 100;
        Masmoudi_hard1.NotesForIcon = "DD--D---";
        // Only tracks 1 and 2 get SOUND. Track 0 holds track 2's string under MUTE.
        Masmoudi_hard1.setPresetInstrument(0,MUTE,"D---D---B-B-B---D---B-B-B---B-B-");
        Masmoudi_hard1.setPresetInstrument(1,SOUND,"D---D---t-t-t---D---t-t-t---t-t-");
        Masmoudi_hard1.setPresetInstrument(2,SOUND,"D---D---B-B-B---D---B-B-B---B-B-");
        Masmoudi_hard1.setPresetInstrument(3,MUTE,"D---D-----------D---------------");
        Masmoudi_hard1.setPresetInstrument(4,MUTE,"T---T---T-K-T---T---T-K-T---T-K-");
        Masmoudi_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_hard1.setPresetInstrument(6,MUTE,"D---D-----------D---------------");
        Masmoudi_hard1.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_hard1);

        Preset Masmoudi_hard2 = new Preset();
        Masmoudi_hard2.Rhythm = 6;
        Masmoudi_hard2.Name = RhythmName;
        Masmoudi_hard2.BPM = 100;
        Masmoudi_hard2.NotesForIcon = "DD--D---";
        // Gives tracks 0 to 4 SOUND like Masmoudi_hard, but with denser strings. Track 4 repeats
        // T-TK eight times across its 32 characters.
        Masmoudi_hard2.setPresetInstrument(0,SOUND,"D-tkD-tkBkBkB-k-D-tkBkBkB-tkBkBk");
        Masmoudi_hard2.setPresetInstrument(1,SOUND,"D---D---B-B-B---D---B-B-B---B-B-");
        Masmoudi_hard2.setPresetInstrument(2,SOUND,"D---D---B-B-B---D---B-B-B---B-B-");
        Masmoudi_hard2.setPresetInstrument(3,SOUND,"D-kkD-kkB-B-B-k-D-kkB-B-B-kkB-B-");
        Masmoudi_hard2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
        Masmoudi_hard2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_hard2.setPresetInstrument(6,MUTE,"D---D-----------D---------------");
        Masmoudi_hard2.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_hard2);

        // CR
        Preset Masmoudi_cr1 = new Preset();
        // The first of four cr presets sharing the DDD-D--- icon. Tracks 0 to 3 get SOUND, and
        // track 4's MUTE string mixes capital T with lowercase tk groups.
        Masmoudi_cr1.Rhythm = 6;
        Masmoudi_cr1.Name = RhythmName;
        Masmoudi_cr1.BPM = 100;
        Masmoudi_cr1.NotesForIcon = "DDD-D---";
        Masmoudi_cr1.setPresetInstrument(0,SOUND,"D---D---D---t-k-D-tk-kt-tktkt-k-");
        Masmoudi_cr1.setPresetInstrument(1,SOUND,"D---D---D-------D---------------");
        Masmoudi_cr1.setPresetInstrument(2,SOUND,"D---D---D-------D---------------");
        Masmoudi_cr1.setPresetInstrument(3,SOUND,"D---D---D-------D---------------");
        Masmoudi_cr1.setPresetInstrument(4,MUTE,"T---T---T---tktkT---tkt---tkt---");
        Masmoudi_cr1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_cr1.setPresetInstrument(6,MUTE,"D---D---D-------D---------------");
        Masmoudi_cr1.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_cr1);

        Preset Masmoudi_cr2 = new Preset();
        Masmoudi_cr2.Rhythm = 6;
        Masmoudi_cr2.Name = RhythmName;
        Masmoudi_cr2.BPM = 100;
        Masmoudi_cr2.NotesForIcon = "DDD-D---";
        // Tracks 1 and 2 have B at characters 12, 22 and 28, which the easy preset leaves empty.
        // Tracks 0 to 4 get SOUND.
        Masmoudi_cr2.setPresetInstrument(0,SOUND,"D-tkD-tkD-tkB-k-D-tk-kB-tktkB-k-");
        Masmoudi_cr2.setPresetInstrument(1,SOUND,"D---D---D---B---D-----B-----B---");
        Masmoudi_cr2.setPresetInstrument(2,SOUND,"D---D---D---B---D-----B-----B---");
        Masmoudi_cr2.setPresetInstrument(3,SOUND,"D---D---D-kkB-k-D---kkB---kkB---");
        Masmoudi_cr2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-K-T-TKTKT-TKTKT-K-");
        Masmoudi_cr2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_cr2.setPresetInstrument(6,MUTE,"D---D---D-------D---------------");
        Masmoudi_cr2.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_cr2);

        Preset Masmoudi_cr3 = new Preset();
        Masmoudi_cr3.Rhythm = 6;
        Masmoudi_cr3.Name = RhythmName;
        Masmoudi_cr3.BPM = 100;
        Masmoudi_cr3.NotesForIcon = "DDD-D---";
        // Its track 0 string is reused unchanged by Masmoudi_r1, the only Masmoudi preset in pool
        // 2.
        Masmoudi_cr3.setPresetInstrument(0,SOUND,"D-tkD-tkD-tkBkBkD-tkBkBkB-tkBkBk");
        Masmoudi_cr3.setPresetInstrument(1,SOUND,"D---D---D---t-t-D---t-t-t---t-t-");
        Masmoudi_cr3.setPresetInstrument(2,SOUND,"D---D---D---B-B-D---B-B-B---B-B-");
        Masmoudi_cr3.setPresetInstrument(3,SOUND,"D---D---D---B-B-D---B-B-B---B-B-");
        Masmoudi_cr3.setPresetInstrument(4,SOUND,"T-TKT-TKT---T-K-T---T-K-T---T-K-");
        Masmoudi_cr3.setPresetInstrument(5, MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_cr3.setPresetInstrument(6,MUTE,"D---D---D-------D---------------");
        Masmoudi_cr3.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_cr3);

        Preset Masmoudi_cr4 = new Preset();
        Masmoudi_cr4.Rhythm = 6;
        Masmoudi_cr4.Name = RhythmName;
        Masmoudi_cr4.BPM = 100;
        Masmoudi_cr4.NotesForIcon = "DDD-D---";
        // Tracks 0, 3 and 4 get SOUND. Track 0 has an s at character 24, and tracks 3 and 4 are
        // written in lowercase.
        Masmoudi_cr4.setPresetInstrument(0,SOUND,"D-tkD-tkD---tktkD---t-k-s---t-k-");
        Masmoudi_cr4.setPresetInstrument(1,MUTE,"D---D---D---t-t-D---t-t-t---t-t-");
        Masmoudi_cr4.setPresetInstrument(2,MUTE,"D---D---D---B-B-D---B-B-B---B-B-");
        Masmoudi_cr4.setPresetInstrument(3,SOUND,"d---d---d---s-s-d---s-s-s---s-s-");
        Masmoudi_cr4.setPresetInstrument(4,SOUND,"p-psp-psp---p-s-p---p-s-p---p-s-");
        Masmoudi_cr4.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_cr4.setPresetInstrument(6,MUTE,"D---D---D-------D---------------");
        Masmoudi_cr4.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Masmoudi_cr4);

        //R
        Preset Masmoudi_r1 = new Preset();
        // Repeats Masmoudi_cr3's tracks 0 to 4 unchanged but mutes tracks 1 to 4 and slows from
        // 100 to 60 BPM, so only track 0 gets SOUND.
        Masmoudi_r1.Rhythm = 6;
        Masmoudi_r1.Name = RhythmName;
        Masmoudi_r1.BPM = 60;
        Masmoudi_r1.NotesForIcon = "DDD-D---";
        Masmoudi_r1.setPresetInstrument(0,SOUND,"D-tkD-tkD-tkBkBkD-tkBkBkB-tkBkBk");
        Masmoudi_r1.setPresetInstrument(1,MUTE,"D---D---D---t-t-D---t-t-t---t-t-");
        Masmoudi_r1.setPresetInstrument(2, MUTE,"D---D---D---B-B-D---B-B-B---B-B-");
        Masmoudi_r1.setPresetInstrument(3,MUTE,"D---D---D---B-B-D---B-B-B---B-B-");
        Masmoudi_r1.setPresetInstrument(4,MUTE,"T-TKT-TKT---T-K-T---T-K-T---T-K-");
        Masmoudi_r1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Masmoudi_r1.setPresetInstrument(6,MUTE,"D---D---D-------D---------------");
        Masmoudi_r1.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(2).add(Masmoudi_r1);
    }

    /**
     * Builds the Khaleegy presets with Rhythm 7 and 8-character tracks. It appends two to pool 0,
     * three to pool 1 and two to pool 2. khaleegy_r1 lands in pool 1, while the two h presets fill
     * pool 2.
     */
    public void addKhaleegy(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset khaleegy_easy = new Preset();
        khaleegy_easy.Rhythm = 7;
        khaleegy_easy.Name = RhythmName;
        khaleegy_easy.BPM = 100;
        khaleegy_easy.NotesForIcon = "D--D--T-";
        khaleegy_easy.setPresetInstrument(0,SOUND,"D--D--T-");
        khaleegy_easy.setPresetInstrument(1,SOUND,"D--D--T-");
        khaleegy_easy.setPresetInstrument(2,MUTE,"D--D--T-");
        khaleegy_easy.setPresetInstrument(3,MUTE,"D--D--B-");
        khaleegy_easy.setPresetInstrument(4,MUTE,"T-KT-KTK");
        khaleegy_easy.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_easy.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_easy.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(0).add(khaleegy_easy);

        Preset khaleegy_medium = new Preset();
        khaleegy_medium.Rhythm = 7;
        khaleegy_medium.Name = RhythmName;
        khaleegy_medium.BPM = 100;
        khaleegy_medium.NotesForIcon = "D--D--T-";
        // Tracks 0, 1 and 2 get SOUND. Track 0 adds k after each D and after the B.
        khaleegy_medium.setPresetInstrument(0,SOUND,"D-kD-kBk");
        khaleegy_medium.setPresetInstrument(1,SOUND,"D--D--B-");
        khaleegy_medium.setPresetInstrument(2,SOUND,"D--D--B-");
        khaleegy_medium.setPresetInstrument(3,MUTE,"D--D--B-");
        khaleegy_medium.setPresetInstrument(4,MUTE,"T-KT-KTK");
        khaleegy_medium.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_medium.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_medium.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(0).add(khaleegy_medium);

        Preset khaleegy_head_cr0 = new Preset();
        khaleegy_head_cr0.Rhythm = 7;
        khaleegy_head_cr0.Name = RhythmName;
        khaleegy_head_cr0.BPM = 100;
        khaleegy_head_cr0.NotesForIcon = "D--D--T-";
        // Track 0 is MUTE, and track 1 gets SOUND with the same string, which is khaleegy_medium's
        // track 0. Track 4 has letters only at characters 0, 3 and 6, fewer than any other
        // Khaleegy track 4.
        khaleegy_head_cr0.setPresetInstrument(0,MUTE,"D-kD-kBk");
        khaleegy_head_cr0.setPresetInstrument(1,SOUND,"D-kD-kBk");
        khaleegy_head_cr0.setPresetInstrument(2,SOUND,"D--D--B-");
        khaleegy_head_cr0.setPresetInstrument(3,SOUND,"D-kD-kB-");
        khaleegy_head_cr0.setPresetInstrument(4,SOUND,"T--K--T-");
        khaleegy_head_cr0.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_head_cr0.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_head_cr0.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(1).add(khaleegy_head_cr0);

        Preset khaleegy_cr0 = new Preset();
        khaleegy_cr0.Rhythm = 7;
        khaleegy_cr0.Name = RhythmName;
        khaleegy_cr0.BPM = 100;
        khaleegy_cr0.NotesForIcon = "D--D--T-";
        // Gives tracks 0 to 4 SOUND. Track 0 differs from khaleegy_medium's only at character 4,
        // which holds k instead of a dash.
        khaleegy_cr0.setPresetInstrument(0,SOUND,"D-kDkkBk");
        khaleegy_cr0.setPresetInstrument(1,SOUND,"D-kD-kB-");
        khaleegy_cr0.setPresetInstrument(2,SOUND,"D--D--B-");
        khaleegy_cr0.setPresetInstrument(3,SOUND,"D-kD-kB-");
        khaleegy_cr0.setPresetInstrument(4,SOUND,"T-TKT-TK");
        khaleegy_cr0.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_cr0.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_cr0.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(1).add(khaleegy_cr0);

        Preset khaleegy_r1 = new Preset();
        khaleegy_r1.Rhythm = 7;
        khaleegy_r1.Name = RhythmName;
        khaleegy_r1.BPM = 100;
        khaleegy_r1.NotesForIcon = "D--D--T-";
        // Only tracks 0 and 4 get SOUND, both lowercase. Although named r, this preset goes to
        // pool 1.
        khaleegy_r1.setPresetInstrument(0,SOUND,"d-kd-kpk");
        khaleegy_r1.setPresetInstrument(1,MUTE,"D-kD-kB-");
        khaleegy_r1.setPresetInstrument(2,MUTE,"D--D--B-");
        khaleegy_r1.setPresetInstrument(3,MUTE,"D-kD-kB-");
        khaleegy_r1.setPresetInstrument(4,SOUND,"p-psp-ps");
        khaleegy_r1.setPresetInstrument(5, MUTE,"X---X---");
        khaleegy_r1.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_r1.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(1).add(khaleegy_r1);

        Preset khaleegy_h1 = new Preset();
        khaleegy_h1.Rhythm = 7;
        khaleegy_h1.Name = RhythmName;
        // Copies khaleegy_easy's icon and tracks and raises BPM from 100 to 140.
        khaleegy_h1.BPM = 140;
        khaleegy_h1.NotesForIcon = "D--D--T-";
        khaleegy_h1.setPresetInstrument(0,SOUND,"D--D--T-");
        khaleegy_h1.setPresetInstrument(1,SOUND,"D--D--T-");
        khaleegy_h1.setPresetInstrument(2,MUTE,"D--D--T-");
        khaleegy_h1.setPresetInstrument(3,MUTE,"D--D--B-");
        khaleegy_h1.setPresetInstrument(4,MUTE,"T-KT-KTK");
        khaleegy_h1.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_h1.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_h1.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(2).add(khaleegy_h1);

        Preset khaleegy_h10 = new Preset();
        khaleegy_h10.Rhythm = 7;
        khaleegy_h10.Name = RhythmName;
        khaleegy_h10.BPM = 120;
        khaleegy_h10.NotesForIcon = "D--D--T-";
        // Runs at 120 BPM with only track 0 getting SOUND. Its string differs from
        // khaleegy_medium's track 0 at characters 4 and 5, where -k becomes k-.
        khaleegy_h10.setPresetInstrument(0,SOUND,"D-kDk-Bk");
        khaleegy_h10.setPresetInstrument(1,MUTE,"D--D--T-");
        khaleegy_h10.setPresetInstrument(2,MUTE,"D--D--T-");
        khaleegy_h10.setPresetInstrument(3,MUTE,"D--D--B-");
        khaleegy_h10.setPresetInstrument(4,MUTE,"T-KT-KTK");
        khaleegy_h10.setPresetInstrument(5,MUTE,"X---X---");
        khaleegy_h10.setPresetInstrument(6,MUTE,"D--D--T-");
        khaleegy_h10.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(2).add(khaleegy_h10);

    }

    /**
     * Builds the Wahda presets with Rhythm 8, 16-character tracks and an 8-character icon. It
     * appends two to pool 0, three to pool 1 and only Wahda_r1 to pool 2. All six presets share
     * the icon D--T--T-.
     */
    public void addWahda(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Wahda_easy = new Preset();
        Wahda_easy.Rhythm = 8;
        Wahda_easy.Name = RhythmName;
        Wahda_easy.BPM = 100;
        Wahda_easy.NotesForIcon = "D--T--T-";
        // The track letters fall at characters 0, 6 and 12, twice the icon's 0, 3 and 6, matching
        // the doubled track length.
        Wahda_easy.setPresetInstrument(0,SOUND,"D-----T-----T---");
        Wahda_easy.setPresetInstrument(1,SOUND,"D-----T-----T---");
        Wahda_easy.setPresetInstrument(2,MUTE,"D-----T-----T---");
        Wahda_easy.setPresetInstrument(3,MUTE,"D-----B-----B---");
        Wahda_easy.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---");
        Wahda_easy.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_easy.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_easy.setPresetInstrument(7,MUTE,           "1---2---3---4---");
        presetsForTesting.get(0).add(Wahda_easy);

        Preset Wahda_medium = new Preset();
        Wahda_medium.Rhythm = 8;
        Wahda_medium.Name = RhythmName;
        Wahda_medium.BPM = 100;
        Wahda_medium.NotesForIcon = "D--T--T-";
        // Tracks 0 to 4 get SOUND. Track 0 fills the gaps between the easy preset's letters with
        // t, k and s characters.
        Wahda_medium.setPresetInstrument(0,SOUND,"D-tkt-s-tkt-s-k-");
        Wahda_medium.setPresetInstrument(1,SOUND,"D-----B-----B---");
        Wahda_medium.setPresetInstrument(2,SOUND,"D-----B-----B---");
        Wahda_medium.setPresetInstrument(3,SOUND,"D-----B-----B---");
        Wahda_medium.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T---");
        Wahda_medium.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_medium.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_medium.setPresetInstrument(7,MUTE,                "1---2---3---4---");
        presetsForTesting.get(0).add(Wahda_medium);

        Preset Wahda_hard0 = new Preset();
        Wahda_hard0.Rhythm = 8;
        Wahda_hard0.Name = RhythmName;
        Wahda_hard0.BPM = 100;
        Wahda_hard0.NotesForIcon = "D--T--T-";
        // Tracks 0, 1, 2 and 4 get SOUND, while track 3 stays MUTE. Track 4 repeats T-TK four
        // times.
        Wahda_hard0.setPresetInstrument(0,SOUND,"D-tk-kB-tk-kB-tk");
        Wahda_hard0.setPresetInstrument(1,SOUND,"D-----B-----B---");
        Wahda_hard0.setPresetInstrument(2,SOUND,"D-----B-----B---");
        Wahda_hard0.setPresetInstrument(3,MUTE,"D---k-B---k-B-k-");
        Wahda_hard0.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        Wahda_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_hard0.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_hard0.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Wahda_hard0);

        Preset Wahda_hard1 = new Preset();
        Wahda_hard1.Rhythm = 8;
        Wahda_hard1.Name = RhythmName;
        Wahda_hard1.BPM = 100;
        Wahda_hard1.NotesForIcon = "D--T--T-";
        // Track 0 is MUTE. Track 3 gets SOUND with the same string Wahda_hard0 kept muted. Track 4
        // ends with T-K- where Wahda_easy ends with T---.
        Wahda_hard1.setPresetInstrument(0,MUTE,"D-tkt-T-tkt-T-k-");
        Wahda_hard1.setPresetInstrument(1,SOUND,"D-----B-----B---");
        Wahda_hard1.setPresetInstrument(2,SOUND,"D-----B-----B---");
        Wahda_hard1.setPresetInstrument(3,SOUND,"D---k-B---k-B-k-");
        Wahda_hard1.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T-K-");
        Wahda_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_hard1.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_hard1.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Wahda_hard1);

        Preset Wahda_hard2 = new Preset();
        Wahda_hard2.Rhythm = 8;
        Wahda_hard2.Name = RhythmName;
        Wahda_hard2.BPM = 100;
        Wahda_hard2.NotesForIcon = "D--T--T-";
        // Only tracks 0 and 4 get SOUND. Track 0 repeats Wahda_medium's string, and track 4 is
        // written with lowercase p and s.
        Wahda_hard2.setPresetInstrument(0,SOUND,"D-tkt-s-tkt-s-k-");
        Wahda_hard2.setPresetInstrument(1,MUTE,"D-----B-----B---");
        Wahda_hard2.setPresetInstrument(2,MUTE,"D-----B-----B---");
        Wahda_hard2.setPresetInstrument(3,MUTE,"D---k-B---k-B-k-");
        Wahda_hard2.setPresetInstrument(4,SOUND,"p-psp-p-psp-p---");
        Wahda_hard2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_hard2.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_hard2.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Wahda_hard2);

        Preset Wahda_r1 = new Preset();
        Wahda_r1.Rhythm = 8;
        Wahda_r1.Name = RhythmName;
        // Goes to pool 2 at 80 BPM, the slowest Wahda preset, with SOUND on tracks 0 and 4.
        Wahda_r1.BPM = 80;
        Wahda_r1.NotesForIcon = "D--T--T-";
        Wahda_r1.setPresetInstrument(0,SOUND,"D---k-s---k-s---");
        Wahda_r1.setPresetInstrument(1,MUTE,"D-----B-----B---");
        Wahda_r1.setPresetInstrument(2,MUTE,"D-----B-----B---");
        Wahda_r1.setPresetInstrument(3,MUTE,"D---k-B---k-B-k-");
        Wahda_r1.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T---");
        Wahda_r1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Wahda_r1.setPresetInstrument(6,MUTE,"D-----T-----T---");
        Wahda_r1.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Wahda_r1);
    }

    /**
     * Builds the Wahdakebira presets with Rhythm 9, 32-character tracks and a 16-character icon.
     * It appends two to pool 0, three to pool 1 and only Wahdakebira_r1 to pool 2.
     */
    public void addWahdakebira() {
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Wahdakebira_easy = new Preset();
        Wahdakebira_easy.Rhythm = 9;
        Wahdakebira_easy.Name = RhythmName;
        Wahdakebira_easy.BPM = 100;
        Wahdakebira_easy.NotesForIcon = "D--T--T-D---T---";
        // The first 16 characters of each easy track equal the matching Wahda_easy track. The icon
        // likewise begins with Wahda's D--T--T-.
        Wahdakebira_easy.setPresetInstrument(0,SOUND,"D-----T-----T---D-------T-------");
        Wahdakebira_easy.setPresetInstrument(1,SOUND,"D-----T-----T---D-------T-------");
        Wahdakebira_easy.setPresetInstrument(2,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_easy.setPresetInstrument(3,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_easy.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---T-TKT-K-T-------");
        Wahdakebira_easy.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_easy.setPresetInstrument(6,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_easy.setPresetInstrument(7,MUTE,           "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Wahdakebira_easy);

        Preset Wahdakebira_medium = new Preset();
        Wahdakebira_medium.Rhythm = 9;
        Wahdakebira_medium.Name = RhythmName;
        Wahdakebira_medium.BPM = 100;
        Wahdakebira_medium.NotesForIcon = "D--T--T-D---T---";
        // Tracks 0 to 4 get SOUND. Track 0 starts with the same 16 characters as Wahda_medium's
        // track 0.
        Wahdakebira_medium.setPresetInstrument(0,SOUND,"D-tkt-s-tkt-s-k-D-tkt-k-s-------");
        Wahdakebira_medium.setPresetInstrument(1,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_medium.setPresetInstrument(2,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_medium.setPresetInstrument(3,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_medium.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T---T-TKT-K-T-------");
        Wahdakebira_medium.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_medium.setPresetInstrument(6, MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_medium.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Wahdakebira_medium);

        Preset Wahdakebira_hard0 = new Preset();
        Wahdakebira_hard0.Rhythm = 9;
        Wahdakebira_hard0.Name = RhythmName;
        Wahdakebira_hard0.BPM = 100;
        Wahdakebira_hard0.NotesForIcon = "D--T--T-D---T---";
        // Tracks 0, 1, 2 and 4 get SOUND. Track 4 repeats T-TK eight times across all 32
        // characters.
        Wahdakebira_hard0.setPresetInstrument(0,SOUND,"D-tk-kB-tk-kB-tkD-tk-ktkB---tktk");
        Wahdakebira_hard0.setPresetInstrument(1,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_hard0.setPresetInstrument(2,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_hard0.setPresetInstrument(3,MUTE,"D---k-B---k-B-k-D---k-k-B---k-k-");
        Wahdakebira_hard0.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
        Wahdakebira_hard0.setPresetInstrument(5, MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_hard0.setPresetInstrument(6,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_hard0.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Wahdakebira_hard0);

        Preset Wahdakebira_hard1 = new Preset();
        Wahdakebira_hard1.Rhythm = 9;
        Wahdakebira_hard1.Name = RhythmName;
        Wahdakebira_hard1.BPM = 100;
        Wahdakebira_hard1.NotesForIcon = "D--T--T-D---T---";
        // Track 0 is MUTE, and track 3 gets SOUND with the string Wahdakebira_hard0 kept muted.
        // Tracks 1 to 4 all get SOUND.
        Wahdakebira_hard1.setPresetInstrument(0,MUTE,"D-tkt-T-tkt-T-k-D-tkt-k-T---t-k-");
        Wahdakebira_hard1.setPresetInstrument(1,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_hard1.setPresetInstrument(2,SOUND,"D-----B-----B---D-------B-------");
        Wahdakebira_hard1.setPresetInstrument(3,SOUND,"D---k-B---k-B-k-D---k-k-B---k-k-");
        Wahdakebira_hard1.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T-K-T-TKT-K-T---TKTK");
        Wahdakebira_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_hard1.setPresetInstrument(6,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_hard1.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Wahdakebira_hard1);

        Preset Wahdakebira_hard2= new Preset();
        Wahdakebira_hard2.Rhythm = 9;
        Wahdakebira_hard2.Name = RhythmName;
        Wahdakebira_hard2.BPM = 100;
        Wahdakebira_hard2.NotesForIcon = "D--T--T-D---T---";
        // Only tracks 0 and 4 get SOUND. Track 0 is Wahdakebira_medium's string, and track 4 is
        // written with lowercase p and s.
        Wahdakebira_hard2.setPresetInstrument(0,SOUND,"D-tkt-s-tkt-s-k-D-tkt-k-s-------");
        Wahdakebira_hard2.setPresetInstrument(1,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_hard2.setPresetInstrument(2,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_hard2.setPresetInstrument(3,MUTE,"D---k-B---k-B-k-D---k-k-B---k-k-");
        Wahdakebira_hard2.setPresetInstrument(4,SOUND,"p-psp-p-psp-p---p-psp-s-p-------");
        Wahdakebira_hard2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_hard2.setPresetInstrument(6,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_hard2.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Wahdakebira_hard2);

        Preset Wahdakebira_r1 = new Preset();
        Wahdakebira_r1.Rhythm = 9;
        Wahdakebira_r1.Name = RhythmName;
        // Goes to pool 2 at 60 BPM, with SOUND on track 0 only.
        Wahdakebira_r1.BPM = 60;
        Wahdakebira_r1.NotesForIcon = "D--T--T-D---T---";
        Wahdakebira_r1.setPresetInstrument(0,SOUND,"D-tktkB-tktkB-tkD-tktktkB---tktk");
        Wahdakebira_r1.setPresetInstrument(1,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_r1.setPresetInstrument(2,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_r1.setPresetInstrument(3,MUTE,"D-----B-----B---D-------B-------");
        Wahdakebira_r1.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---T-TKT-K-T-------");
        Wahdakebira_r1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Wahdakebira_r1.setPresetInstrument(6,MUTE,"D-----T-----T---D-------T-------");
        Wahdakebira_r1.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(2).add(Wahdakebira_r1);
    }

    /**
     * Builds the Chifteteli presets with Rhythm 10, 32-character tracks and a 16-character icon.
     * It appends two to pool 0, three to pool 1 and two to pool 2.
     */
    public void addChifteteli(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Chftl_easy = new Preset();
        Chftl_easy.Rhythm = 10;
        Chftl_easy.Name = RhythmName;
        Chftl_easy.BPM = 100;
        Chftl_easy.NotesForIcon = "D-TT-TT-D-D-T---";
        // The icon letters at 0, 2, 3, 5, 6, 8, 10 and 12 double to track letters at 0, 4, 6, 10,
        // 12, 16, 20 and 24.
        Chftl_easy.setPresetInstrument(0,SOUND,"D---T-T---T-T---D---D---T-------");
        Chftl_easy.setPresetInstrument(1,SOUND,"D---T-T---T-T---D---D---T-------");
        Chftl_easy.setPresetInstrument(2,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_easy.setPresetInstrument(3,MUTE,"D---B-B---B-B---D---D---B-------");
        Chftl_easy.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---T---T---T-------");
        Chftl_easy.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_easy.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_easy.setPresetInstrument(7,MUTE,           "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Chftl_easy);

        Preset Chftl_medium = new Preset();
        Chftl_medium.Rhythm = 10;
        Chftl_medium.Name = RhythmName;
        Chftl_medium.BPM = 100;
        Chftl_medium.NotesForIcon = "D-TT-TT-D-D-T---";
        // Tracks 0 to 4 get SOUND. Track 0 inserts tk pairs before several of the easy preset's
        // letters.
        Chftl_medium.setPresetInstrument(0,SOUND,"D-tkT-T-tkT-T-tkD---D---T-------");
        Chftl_medium.setPresetInstrument(1,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_medium.setPresetInstrument(2,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_medium.setPresetInstrument(3,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_medium.setPresetInstrument(4,SOUND,"T-TKT-T-TKT-T---T---T---T-------");
        Chftl_medium.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_medium.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_medium.setPresetInstrument(7,MUTE,             "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(0).add(Chftl_medium);

        // Tracks 0 to 3 get SOUND, and track 4 is MUTE. Track 3 adds tk pairs at characters 2, 8
        // and 14, which are empty in tracks 1 and 2.
        Preset Chftl_hard0 = new Preset();
        Chftl_hard0.Rhythm = 10;
        Chftl_hard0.Name = RhythmName;
        Chftl_hard0.BPM = 100;
        Chftl_hard0.NotesForIcon = "D-TT-TT-D-D-T---";
        Chftl_hard0.setPresetInstrument(0,SOUND,"D-tkTkT-tkTkT-tkD-tkD-tkT---tktk");
        Chftl_hard0.setPresetInstrument(1,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_hard0.setPresetInstrument(2,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_hard0.setPresetInstrument(3,SOUND,"D-tkB-B-tkB-B-tkD---D---B-------");
        Chftl_hard0.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T-TKT---T---T---T-K-");
        Chftl_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_hard0.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_hard0.setPresetInstrument(7,MUTE,              "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Chftl_hard0);

        Preset Chftl_hard1 = new Preset();
        Chftl_hard1.Rhythm = 10;
        Chftl_hard1.Name = RhythmName;
        Chftl_hard1.BPM = 100;
        Chftl_hard1.NotesForIcon = "D-TT-TT-D-D-T---";
        // All of tracks 0 to 4 get SOUND here. Track 4 repeats T-TK eight times.
        Chftl_hard1.setPresetInstrument(0,SOUND,"D-tkT-T-tkT-T-tkD---D---Tktktktk");
        Chftl_hard1.setPresetInstrument(1,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_hard1.setPresetInstrument(2,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_hard1.setPresetInstrument(3,SOUND,"D-tkB-B-tkB-B-tkD---D---B-------");
        Chftl_hard1.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
        Chftl_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_hard1.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_hard1.setPresetInstrument(7,MUTE,              "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Chftl_hard1);

        Preset Chftl_hard2 = new Preset();
        Chftl_hard2.Rhythm = 10;
        Chftl_hard2.Name = RhythmName;
        Chftl_hard2.BPM = 100;
        Chftl_hard2.NotesForIcon = "D-TT-TT-D-D-T---";
        // Tracks 0, 2 and 4 get SOUND. Track 0 is the easy preset's track 0 rewritten with d for D
        // and s for T.
        Chftl_hard2.setPresetInstrument(0,SOUND,"d---s-s---s-s---d---d---s-------");
        Chftl_hard2.setPresetInstrument(1,MUTE,"D---B-B---B-B---D---D---B-------");
        Chftl_hard2.setPresetInstrument(2,SOUND,"D-tkB-B-tkB-B-tkD---D---B-------");
        Chftl_hard2.setPresetInstrument(3,MUTE,"D-tkB-B-tkB-B-tkD---D---B-------");
        Chftl_hard2.setPresetInstrument(4,SOUND,"p-psp-p-psp-p-psp---p---p-------");
        Chftl_hard2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_hard2.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_hard2.setPresetInstrument(7,MUTE,              "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(1).add(Chftl_hard2);

        Preset Chftl_r1 = new Preset();
        Chftl_r1.Rhythm = 10;
        Chftl_r1.Name = RhythmName;
        // Goes to pool 2 at 60 BPM, with SOUND on tracks 0 and 1.
        Chftl_r1.BPM = 60;
        Chftl_r1.NotesForIcon = "D-TT-TT-D-D-T---";
        Chftl_r1.setPresetInstrument(0,SOUND,"D---T-T---T-T---D---D---T-------");
        Chftl_r1.setPresetInstrument(1,SOUND,"D---B-B---B-B---D---D---B-------");
        Chftl_r1.setPresetInstrument(2, MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_r1.setPresetInstrument(3,MUTE,"D---B-B---B-B---D---D---B-------");
        Chftl_r1.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---T---T---T-------");
        Chftl_r1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---");
        Chftl_r1.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_r1.setPresetInstrument(7,MUTE,         "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(2).add(Chftl_r1);

        Preset Chftl_r2 = new Preset();
        Chftl_r2.Rhythm = 10;
        Chftl_r2.Name = RhythmName;
        Chftl_r2.BPM = 100;
        Chftl_r2.NotesForIcon = "D-TT-TT-D-D-T---";
        Chftl_r2.setPresetInstrument(0,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_r2.setPresetInstrument(1,MUTE,"D---B-B---B-B---D---D---B-------");
        Chftl_r2.setPresetInstrument(2,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_r2.setPresetInstrument(3,MUTE,"D---B-B---B-B---D---D---B-------");
        Chftl_r2.setPresetInstrument(4,MUTE,"T-TKT-T-TKT-T---T---T---T-------");
        // Every track except 5 is MUTE. Track 5 puts X at characters 0, 4, 6, 10, 12, 16, 20 and
        // 24, exactly where track 0 has letters, instead of the usual X every four characters.
        Chftl_r2.setPresetInstrument(5,SOUND,"X---X-X---X-X---X---X---X-------");
        Chftl_r2.setPresetInstrument(6,MUTE,"D---T-T---T-T---D---D---T-------");
        Chftl_r2.setPresetInstrument(7,MUTE,             "1---2---3---4---5---6---7---8---");
        presetsForTesting.get(2).add(Chftl_r2);
    }

    /**
     * Builds the Samai presets with Rhythm 11, 40-character tracks and a 10-character icon. The
     * count string has ten marks, and the last one is 0, so each mark stays one character wide. It
     * appends two presets to pool 0, three to pool 1 and four to pool 2.
     */
    public void addSamai(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Samai_easy = new Preset();
        Samai_easy.Rhythm = 11;
        Samai_easy.Name = RhythmName;
        Samai_easy.BPM = 110;
        Samai_easy.NotesForIcon = "D--T-DDT--";
        // The track letters at 0, 12, 20, 24 and 28 are four times the icon's letter positions 0,
        // 3, 5, 6 and 7.
        Samai_easy.setPresetInstrument(0,SOUND,"D-----------T-------D---D---T-----------");
        Samai_easy.setPresetInstrument(1,SOUND,"D-----------T-------D---D---T-----------");
        Samai_easy.setPresetInstrument(2,MUTE,"D-----------T-------D---D---T-----------");
        Samai_easy.setPresetInstrument(3,MUTE,"D-----------B-------D---D---B-----------");
        Samai_easy.setPresetInstrument(4,MUTE,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_easy.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_easy.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_easy.setPresetInstrument(7,MUTE,           "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(0).add(Samai_easy);

        Preset Samai_medium = new Preset();
        Samai_medium.Rhythm = 11;
        Samai_medium.Name = RhythmName;
        Samai_medium.BPM = 110;
        Samai_medium.NotesForIcon = "D--T-DDT--";
        // Tracks 0 to 4 get SOUND. Track 2 keeps T where tracks 1 and 3 have B.
        Samai_medium.setPresetInstrument(0,SOUND,"D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
        Samai_medium.setPresetInstrument(1,SOUND,"D-----------B-------D---D---B-----------");
        Samai_medium.setPresetInstrument(2,SOUND,"D-----------T-------D---D---T-----------");
        Samai_medium.setPresetInstrument(3,SOUND,"D-----------B-------D---D---B-----------");
        Samai_medium.setPresetInstrument(4,SOUND,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_medium.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_medium.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_medium.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(0).add(Samai_medium);

        Preset Samai_hard0 = new Preset();
        Samai_hard0.Rhythm = 11;
        Samai_hard0.Name = RhythmName;
        Samai_hard0.BPM = 110;
        Samai_hard0.NotesForIcon = "D--T-DDT--";
        // Tracks 0 to 4 get SOUND. Track 0 extends the medium string with D-k- pairs and a closing
        // run of tk.
        Samai_hard0.setPresetInstrument(0,SOUND,"D-tkt-k-t-k-B-tkt-k-D-k-D-k-B---tktktktk");
        Samai_hard0.setPresetInstrument(1,SOUND,"D-----------B-------D---D---B-----------");
        Samai_hard0.setPresetInstrument(2,SOUND,"D-----------T-------D---D---T-----------");
        Samai_hard0.setPresetInstrument(3,SOUND,"D-----------B-------D---D---B-----------");
        Samai_hard0.setPresetInstrument(4,SOUND,"T-TKT-K-T-K-T-TKT-K-T---T---K---T-K-T-K-");
        Samai_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_hard0.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_hard0.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(1).add(Samai_hard0);

        Preset Samai_hard1 = new Preset();
        Samai_hard1.Rhythm = 11;
        Samai_hard1.Name = RhythmName;
        Samai_hard1.BPM = 110;
        Samai_hard1.NotesForIcon = "D--T-DDT--";
        // Track 0 is MUTE with the medium preset's string. Track 3 gets SOUND with a longer string
        // that adds k after each of the two middle D characters.
        Samai_hard1.setPresetInstrument(0,MUTE,"D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
        Samai_hard1.setPresetInstrument(1,SOUND,"D-----------B-------D---D---B-----------");
        Samai_hard1.setPresetInstrument(2,SOUND,"D-----------T-------D---D---T-----------");
        Samai_hard1.setPresetInstrument(3,SOUND,"D-tkt-k-t-k-B-tkt-k-D-k-D-k-B-------t-k-");
        Samai_hard1.setPresetInstrument(4,SOUND,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_hard1.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_hard1.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(1).add(Samai_hard1);

        Preset Samai_hard2 = new Preset();
        Samai_hard2.Rhythm = 11;
        Samai_hard2.Name = RhythmName;
        Samai_hard2.BPM = 110;
        Samai_hard2.NotesForIcon = "D--T-DDT--";
        // Its track 0 string is reused by Samai_r2, Samai_r3 and Samai_r4. Track 4 repeats T-TK
        // ten times across the 40 characters.
        Samai_hard2.setPresetInstrument(0,SOUND,"D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-");
        Samai_hard2.setPresetInstrument(1,SOUND,"D-----------B-------D---D---B-----------");
        Samai_hard2.setPresetInstrument(2,SOUND,"D-----------T-------D---D---T-----------");
        Samai_hard2.setPresetInstrument(3,MUTE,"D-tkt-k-t-k-B-tkt-k-D---D---B-----------");
        Samai_hard2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TKT-TK");
        Samai_hard2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_hard2.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_hard2.setPresetInstrument(7,MUTE,            "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(1).add(Samai_hard2);

        Preset Samai_r1 = new Preset();
        Samai_r1.Rhythm = 11;
        Samai_r1.Name = RhythmName;
        // Copies Samai_easy's tracks and flags and moves them to pool 2 at 60 BPM instead of 110.
        Samai_r1.BPM = 60;
        Samai_r1.NotesForIcon = "D--T-DDT--";
        Samai_r1.setPresetInstrument(0,SOUND,"D-----------T-------D---D---T-----------");
        Samai_r1.setPresetInstrument(1,SOUND,"D-----------T-------D---D---T-----------");
        Samai_r1.setPresetInstrument(2, MUTE,"D-----------T-------D---D---T-----------");
        Samai_r1.setPresetInstrument(3,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r1.setPresetInstrument(4,MUTE,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_r1.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_r1.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_r1.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(2).add(Samai_r1);

        Preset Samai_r2 = new Preset();
        Samai_r2.Rhythm = 11;
        Samai_r2.Name = RhythmName;
        // Samai_r2 and Samai_r3 share every track and differ only in BPM, 60 against 160. In both,
        // only track 0 gets SOUND.
        Samai_r2.BPM = 60;
        Samai_r2.NotesForIcon = "D--T-DDT--";
        Samai_r2.setPresetInstrument(0,SOUND,"D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-");
        Samai_r2.setPresetInstrument(1,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r2.setPresetInstrument(2,MUTE,"D-----------T-------D---D---T-----------");
        Samai_r2.setPresetInstrument(3,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r2.setPresetInstrument(4,MUTE,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_r2.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_r2.setPresetInstrument(6, MUTE,"D-----------T-------D---D---T-----------");
        Samai_r2.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(2).add(Samai_r2);

        Preset Samai_r3 = new Preset();
        Samai_r3.Rhythm = 11;
        Samai_r3.Name = RhythmName;
        Samai_r3.BPM = 160;
        Samai_r3.NotesForIcon = "D--T-DDT--";
        Samai_r3.setPresetInstrument(0,SOUND,"D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-");
        Samai_r3.setPresetInstrument(1,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r3.setPresetInstrument(2, MUTE,"D-----------T-------D---D---T-----------");
        Samai_r3.setPresetInstrument(3,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r3.setPresetInstrument(4,MUTE,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_r3.setPresetInstrument(5,MUTE,"X---X---X---X---X---X---X---X---X---X---");
        Samai_r3.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_r3.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(2).add(Samai_r3);

        Preset Samai_r4 = new Preset();
        Samai_r4.Rhythm = 11;
        Samai_r4.Name = RhythmName;
        // At 110 BPM, only track 5 gets SOUND. Its X characters sit at 0, 12, 20, 24 and 28, where
        // tracks 1 and 6 have letters.
        Samai_r4.BPM = 110;
        Samai_r4.NotesForIcon = "D--T-DDT--";
        Samai_r4.setPresetInstrument(0,MUTE,"D-tktktkt-k-B-tkt-k-D-tkD-tkBktktktkt-k-");
        Samai_r4.setPresetInstrument(1,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r4.setPresetInstrument(2,MUTE,"D-----------T-------D---D---T-----------");
        Samai_r4.setPresetInstrument(3,MUTE,"D-----------B-------D---D---B-----------");
        Samai_r4.setPresetInstrument(4,MUTE,"T-------T-K-T-----TKT-TKT---T-------TKTK");
        Samai_r4.setPresetInstrument(5,SOUND,"X-----------X-------X---X---X-----------");
        Samai_r4.setPresetInstrument(6,MUTE,"D-----------T-------D---D---T-----------");
        Samai_r4.setPresetInstrument(7,MUTE,          "1---2---3---4---5---6---7---8---9---0---");
        presetsForTesting.get(2).add(Samai_r4);
    }

    /**
     * Builds the Sombati presets with Rhythm 12 and 16-character tracks and icon. It appends two
     * to pool 0 and three to pool 1 and adds none to pool 2, so getRandomPreset(2) never returns a
     * Sombati preset.
     */
    public void addSombati(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Sombati_easy = new Preset();
        Sombati_easy.Rhythm = 12;
        Sombati_easy.Name = RhythmName;
        Sombati_easy.BPM = 120;
        Sombati_easy.NotesForIcon = "D--T--T-D---T---";
        Sombati_easy.setPresetInstrument(0,SOUND,"D--T--T-D---T---");
        Sombati_easy.setPresetInstrument(1,SOUND,"D--T--T-D---T---");
        Sombati_easy.setPresetInstrument(2,MUTE,"D--T--T-D---T---");
        Sombati_easy.setPresetInstrument(3,MUTE,"D--B--B-D---B---");
        Sombati_easy.setPresetInstrument(4,MUTE,"T-KT-KT-T-TKT---");
        Sombati_easy.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Sombati_easy.setPresetInstrument(6,MUTE,"D--T--T-D---T---");
        Sombati_easy.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(0).add(Sombati_easy);

        Preset Sombati_medium = new Preset();
        Sombati_medium.Rhythm = 12;
        Sombati_medium.Name = RhythmName;
        Sombati_medium.BPM = 120;
        Sombati_medium.NotesForIcon = "D--T--T-D---T---";
        // Tracks 0 to 4 get SOUND. Track 0 adds k after each D and B.
        Sombati_medium.setPresetInstrument(0,SOUND,"D-kB-kB-D-kkB-kk");
        Sombati_medium.setPresetInstrument(1,SOUND,"D--B--B-D---B---");
        Sombati_medium.setPresetInstrument(2,SOUND,"D--B--B-D---B---");
        Sombati_medium.setPresetInstrument(3,SOUND,"D--B--B-D---B---");
        Sombati_medium.setPresetInstrument(4,SOUND,"T-KT-KT-T-TKT---");
        Sombati_medium.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Sombati_medium.setPresetInstrument(6,MUTE,"D--T--T-D---T---");
        Sombati_medium.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(0).add(Sombati_medium);

        Preset Sombati_hard0 = new Preset();
        Sombati_hard0.Rhythm = 12;
        Sombati_hard0.Name = RhythmName;
        Sombati_hard0.BPM = 120;
        Sombati_hard0.NotesForIcon = "D--T--T-D---T---";
        // Track 0 is MUTE, and track 1 gets SOUND with that same string, which is Sombati_medium's
        // track 0. Only tracks 1, 2 and 4 get SOUND.
        Sombati_hard0.setPresetInstrument(0,MUTE,"D-kB-kB-D-kkB-kk");
        Sombati_hard0.setPresetInstrument(1,SOUND,"D-kB-kB-D-kkB-kk");
        Sombati_hard0.setPresetInstrument(2,SOUND,"D--B--B-D---B---");
        Sombati_hard0.setPresetInstrument(3,MUTE,"D--B--B-D---B---");
        Sombati_hard0.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        Sombati_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Sombati_hard0.setPresetInstrument(6,MUTE,"D--T--T-D---T---");
        Sombati_hard0.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Sombati_hard0);

        Preset Sombati_hard1 = new Preset();
        Sombati_hard1.Rhythm = 12;
        Sombati_hard1.Name = RhythmName;
        Sombati_hard1.BPM = 120;
        Sombati_hard1.NotesForIcon = "D--T--T-D---T---";
        // Tracks 0 to 4 get SOUND, and tracks 0, 3 and 4 carry longer strings than in
        // Sombati_medium.
        Sombati_hard1.setPresetInstrument(0,SOUND,"D-kB-kBkD-kkBktk");
        Sombati_hard1.setPresetInstrument(1,SOUND,"D--B--B-D---B---");
        Sombati_hard1.setPresetInstrument(2,SOUND,"D--B--B-D---B---");
        Sombati_hard1.setPresetInstrument(3,SOUND,"D-kB-kB-D-kkB---");
        Sombati_hard1.setPresetInstrument(4,SOUND,"T-KT-KT-T-TKT-TK");
        Sombati_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Sombati_hard1.setPresetInstrument(6,MUTE,"D--T--T-D---T---");
        Sombati_hard1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Sombati_hard1);

        Preset Sombati_cr1 = new Preset();
        Sombati_cr1.Rhythm = 12;
        Sombati_cr1.Name = RhythmName;
        Sombati_cr1.BPM = 120;
        Sombati_cr1.NotesForIcon = "D--T--T-D---T---";
        // Only tracks 0 and 4 get SOUND, both lowercase, with p where the medium strings have B.
        Sombati_cr1.setPresetInstrument(0,SOUND,"d-kp-kp-d-kkp---");
        Sombati_cr1.setPresetInstrument(1,MUTE,"D--B--B-D---B---");
        Sombati_cr1.setPresetInstrument(2,MUTE,"D--B--B-D---B---");
        Sombati_cr1.setPresetInstrument(3,MUTE,"D-kB-kB-D-kkB---");
        Sombati_cr1.setPresetInstrument(4,SOUND,"p-sp-sp-p-ssp---");
        Sombati_cr1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Sombati_cr1.setPresetInstrument(6,MUTE,"D--T--T-D---T---");
        Sombati_cr1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Sombati_cr1);
    }

    /**
     * Builds the Dabka presets with Rhythm 13 and 16-character tracks. It appends two to pool 0
     * and five each to pools 1 and 2. Most drum tracks begin with two dashes, so their first
     * letter falls at character 2, while the count string's 1 is at character 0.
     */
    public void addDabka(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Dabka_easy0 = new Preset();
        Dabka_easy0.Rhythm = 13;
        Dabka_easy0.Name = RhythmName;
        Dabka_easy0.BPM = 120;
        // The icon letters at 1, 3, 4 and 6 double to track letters at 2, 6, 8 and 12.
        Dabka_easy0.NotesForIcon = "-D-TD-T-";
        Dabka_easy0.setPresetInstrument(0,SOUND,"--D---T-D---T---");
        Dabka_easy0.setPresetInstrument(1,SOUND,"--D---T-D---T---");
        Dabka_easy0.setPresetInstrument(2,MUTE,"--D---T-D---T---");
        Dabka_easy0.setPresetInstrument(3,MUTE,"--D---T-D---T---");
        Dabka_easy0.setPresetInstrument(4,MUTE,"--T-TKT-T-TKT---");
        Dabka_easy0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_easy0.setPresetInstrument(6,MUTE,"--D---T-D---T---");
        Dabka_easy0.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Dabka_easy0);

        Preset Dabka_medium1 = new Preset();
        Dabka_medium1.Rhythm = 13;
        Dabka_medium1.Name = RhythmName;
        Dabka_medium1.BPM = 120;
        Dabka_medium1.NotesForIcon = "-D-TD-T-";
        // Track 0 fills characters 0 and 1 with tk before the first D. Only tracks 0, 1 and 2 get
        // SOUND.
        Dabka_medium1.setPresetInstrument(0,SOUND,"tkD-tkB-D-tkB-tk");
        Dabka_medium1.setPresetInstrument(1,SOUND,"--D---B-D---B---");
        Dabka_medium1.setPresetInstrument(2,SOUND,"--D---B-D---B---");
        Dabka_medium1.setPresetInstrument(3,MUTE,"--D---T-D---B---");
        Dabka_medium1.setPresetInstrument(4,MUTE,"--T-TKT-T-TKT---");
        Dabka_medium1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_medium1.setPresetInstrument(6,MUTE,"--D---T-D---T---");
        Dabka_medium1.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Dabka_medium1);

        Preset Dabka_medium2= new Preset();
        Dabka_medium2.Rhythm = 13;
        Dabka_medium2.Name = RhythmName;
        // Despite the name, this preset goes to pool 1. Tracks 0 to 4 get SOUND.
        Dabka_medium2.BPM = 120;
        Dabka_medium2.NotesForIcon = "-D-TD-T-";
        Dabka_medium2.setPresetInstrument(0,SOUND,"t-D-tkB-D-tkB-tk");
        Dabka_medium2.setPresetInstrument(1,SOUND,"--D---B-D---B---");
        Dabka_medium2.setPresetInstrument(2,SOUND,"--D---B-D---B---");
        Dabka_medium2.setPresetInstrument(3,SOUND,"--D---T-D---B---");
        Dabka_medium2.setPresetInstrument(4,SOUND,"T-T-TKT-T-TKT-TK");
        Dabka_medium2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_medium2.setPresetInstrument(6,MUTE,"--D---T-D---T---");
        Dabka_medium2.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Dabka_medium2);

        Preset Dabka_medium3 = new Preset();
        Dabka_medium3.Rhythm = 13;
        Dabka_medium3.Name = RhythmName;
        // Also goes to pool 1, with SOUND on tracks 0, 1 and 2 only.
        Dabka_medium3.BPM = 120;
        Dabka_medium3.NotesForIcon = "-D-TD-T-";
        Dabka_medium3.setPresetInstrument(0, SOUND,"--D-tkB-D-tkB-k-");
        Dabka_medium3.setPresetInstrument(1,SOUND,"--D---B-D---B---");
        Dabka_medium3.setPresetInstrument(2,SOUND,"--D---B-D---B---");
        Dabka_medium3.setPresetInstrument(3,MUTE,"--D---T-D---B---");
        Dabka_medium3.setPresetInstrument(4,MUTE,"--T-TKT-T-TKT---");
        Dabka_medium3.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_medium3.setPresetInstrument(6,MUTE,"--D---T-D---T---");
        Dabka_medium3.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Dabka_medium3);

        Preset Dabka_hard0 = new Preset();
        Dabka_hard0.Rhythm = 13;
        Dabka_hard0.Name = RhythmName;
        Dabka_hard0.BPM = 120;
        // Changes the icon to -D-DD-T-, and the drum tracks put D at character 6, where the
        // earlier Dabka presets have T or B.
        Dabka_hard0.NotesForIcon = "-D-DD-T-";
        Dabka_hard0.setPresetInstrument(0,SOUND,"tkD-tkD-D-tkB-tk");
        Dabka_hard0.setPresetInstrument(1,SOUND,"--D---D-D---B---");
        Dabka_hard0.setPresetInstrument(2,SOUND,"--D---D-D---B---");
        Dabka_hard0.setPresetInstrument(3,MUTE,"--D---D-D---T---");
        Dabka_hard0.setPresetInstrument(4,MUTE,"--T-TKT-T-TKT---");
        Dabka_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_hard0.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_hard0.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Dabka_hard0);

        Preset Dabka_hard1 = new Preset();
        Dabka_hard1.Rhythm = 13;
        Dabka_hard1.Name = RhythmName;
        Dabka_hard1.BPM = 120;
        Dabka_hard1.NotesForIcon = "-D-DD-T-";
        Dabka_hard1.setPresetInstrument(0,SOUND,"t-D-tkD-D-tkB-tk");
        Dabka_hard1.setPresetInstrument(1,SOUND,"--D---D-D---B---");
        Dabka_hard1.setPresetInstrument(2,SOUND,"--D---D-D---B---");
        Dabka_hard1.setPresetInstrument(3,SOUND,"--D---D-D---B---");
        Dabka_hard1.setPresetInstrument(4,SOUND,"T-T-TKT-T-TKT-TK");
        Dabka_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_hard1.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_hard1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Dabka_hard1);

        Preset Dabka_hard3 = new Preset();
        Dabka_hard3.Rhythm = 13;
        Dabka_hard3.Name = RhythmName;
        Dabka_hard3.BPM = 120;
        Dabka_hard3.NotesForIcon = "-D-DD-T-";
        // Track 0 is MUTE, while tracks 1 and 2 get SOUND with the same string. Track 3 also gets
        // SOUND.
        Dabka_hard3.setPresetInstrument(0,MUTE,"t-D-tkD-D-tkB-tk");
        Dabka_hard3.setPresetInstrument(1,SOUND,"t-D-tkD-D-tkB-tk");
        Dabka_hard3.setPresetInstrument(2,SOUND,"t-D-tkD-D-tkB-tk");
        Dabka_hard3.setPresetInstrument(3,SOUND,"--D---D-D---B---");
        Dabka_hard3.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        Dabka_hard3.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_hard3.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_hard3.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Dabka_hard3);

        Preset Dabka_r1 = new Preset();
        Dabka_r1.Rhythm = 13;
        Dabka_r1.Name = RhythmName;
        // Dabka_r1 and Dabka_r2 share every track and differ only in BPM, 160 against 60. In both,
        // only track 0 gets SOUND.
        Dabka_r1.BPM = 160;
        Dabka_r1.NotesForIcon = "-D-DD-T-";
        Dabka_r1.setPresetInstrument(0,SOUND,"t-D-tkD-D-tkB-tk");
        Dabka_r1.setPresetInstrument(1,MUTE,"--D---D-D---B---");
        Dabka_r1.setPresetInstrument(2,MUTE,"--D---D-D---B---");
        Dabka_r1.setPresetInstrument(3,MUTE,"--D---D-D---B---");
        Dabka_r1.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Dabka_r1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_r1.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_r1.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Dabka_r1);

        Preset Dabka_r2 = new Preset();
        Dabka_r2.Rhythm = 13;
        Dabka_r2.Name = RhythmName;
        Dabka_r2.BPM = 60;
        Dabka_r2.NotesForIcon = "-D-DD-T-";
        Dabka_r2.setPresetInstrument(0,SOUND,"t-D-tkD-D-tkB-tk");
        Dabka_r2.setPresetInstrument(1,MUTE,"--D---D-D---B---");
        Dabka_r2.setPresetInstrument(2,MUTE,"--D---D-D---B---");
        Dabka_r2.setPresetInstrument(3,MUTE,"--D---D-D---B---");
        Dabka_r2.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Dabka_r2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_r2.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_r2.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Dabka_r2);

        Preset Dabka_r5 = new Preset();
        Dabka_r5.Rhythm = 13;
        Dabka_r5.Name = RhythmName;
        // Runs at 160 BPM with SOUND on tracks 1 and 4. Track 4 here repeats T-TK four times,
        // instead of the T-T-TK variant used in Dabka_r1.
        Dabka_r5.BPM = 160;
        Dabka_r5.NotesForIcon = "-D-DD-T-";
        Dabka_r5.setPresetInstrument(0,MUTE,"t-D-tkD-D-tkB-tk");
        Dabka_r5.setPresetInstrument(1,SOUND,"--D---D-D---B---");
        Dabka_r5.setPresetInstrument(2,MUTE,"--D---D-D---B---");
        Dabka_r5.setPresetInstrument(3,MUTE,"--D---D-D---B---");
        Dabka_r5.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-TK");
        Dabka_r5.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_r5.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_r5.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Dabka_r5);

        Preset Dabka_r3 = new Preset();
        Dabka_r3.Rhythm = 13;
        Dabka_r3.Name = RhythmName;
        // Runs at 140 BPM with SOUND on track 3 only.
        Dabka_r3.BPM = 140;
        Dabka_r3.NotesForIcon = "-D-DD-T-";
        Dabka_r3.setPresetInstrument(0,MUTE,"t-D-tkD-D-tkB-tk");
        Dabka_r3.setPresetInstrument(1,MUTE,"--D---D-D---B---");
        Dabka_r3.setPresetInstrument(2,MUTE,"--D---D-D---B---");
        Dabka_r3.setPresetInstrument(3,SOUND,"--D---D-D---B---");
        Dabka_r3.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        Dabka_r3.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Dabka_r3.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_r3.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Dabka_r3);

        Preset Dabka_r4 = new Preset();
        Dabka_r4.Rhythm = 13;
        Dabka_r4.Name = RhythmName;
        Dabka_r4.BPM = 120;
        Dabka_r4.NotesForIcon = "-D-DD-T-";
        Dabka_r4.setPresetInstrument(0,MUTE,"t-D-tkD-D-tkB-tk");
        Dabka_r4.setPresetInstrument(1,MUTE,"--D---D-D---B---");
        Dabka_r4.setPresetInstrument(2,MUTE,"--D---D-D---B---");
        Dabka_r4.setPresetInstrument(3,MUTE,"--D---D-D---B---");
        Dabka_r4.setPresetInstrument(4,MUTE,"T-T-TKT-T-TKT-TK");
        // Only track 5 gets SOUND. Its X characters at 2, 6, 8 and 12 match the letters of track
        // 6.
        Dabka_r4.setPresetInstrument(5,SOUND,"--X---X-X---X---");
        Dabka_r4.setPresetInstrument(6,MUTE,"--D---D-D---T---");
        Dabka_r4.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(2).add(Dabka_r4);
    }

    /**
     * Builds the Karachi presets with Rhythm 14 and 8-character tracks. It appends two to pool 0,
     * three to pool 1 and three to pool 2. The icon and most drum tracks begin with T, and D first
     * appears at character 6.
     */
    public void addKarachi(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Karachi_easy = new Preset();
        Karachi_easy.Rhythm = 14;
        Karachi_easy.Name = RhythmName;
        Karachi_easy.BPM = 110;
        Karachi_easy.NotesForIcon = "T---T-D-";
        Karachi_easy.setPresetInstrument(0,SOUND,"T---T-D-");
        Karachi_easy.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_easy.setPresetInstrument(2,MUTE,"T---T-D-");
        Karachi_easy.setPresetInstrument(3,MUTE,"T---T-D-");
        Karachi_easy.setPresetInstrument(4,MUTE,"T--KT-K-");
        Karachi_easy.setPresetInstrument(5,MUTE,"X---X---");
        Karachi_easy.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_easy.setPresetInstrument(7,MUTE,            "1---2---");
        presetsForTesting.get(0).add(Karachi_easy);

        Preset Karachi_medium = new Preset();
        Karachi_medium.Rhythm = 14;
        Karachi_medium.Name = RhythmName;
        Karachi_medium.BPM = 110;
        Karachi_medium.NotesForIcon = "T---T-D-";
        // Tracks 0 to 4 get SOUND. Track 0 adds a single k at character 3.
        Karachi_medium.setPresetInstrument(0,SOUND,"T--kT-D-");
        Karachi_medium.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_medium.setPresetInstrument(2,SOUND,"T---T-D-");
        Karachi_medium.setPresetInstrument(3,SOUND,"T---T-D-");
        Karachi_medium.setPresetInstrument(4,SOUND,"T--KT-K-");
        Karachi_medium.setPresetInstrument(5,MUTE,"X---X---");
        Karachi_medium.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_medium.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(0).add(Karachi_medium);

        Preset Karachi_hard0 = new Preset();
        Karachi_hard0.Rhythm = 14;
        Karachi_hard0.Name = RhythmName;
        Karachi_hard0.BPM = 110;
        Karachi_hard0.NotesForIcon = "T---T-D-";
        // Tracks 0, 1 and 4 get SOUND. Track 3 holds Karachi_medium's track 0 string under MUTE.
        Karachi_hard0.setPresetInstrument(0,SOUND,"T-tkT-D-");
        Karachi_hard0.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_hard0.setPresetInstrument(2,MUTE,"T---T-D-");
        Karachi_hard0.setPresetInstrument(3,MUTE,"T--kT-D-");
        Karachi_hard0.setPresetInstrument(4,SOUND,"T--KT-K-");
        Karachi_hard0.setPresetInstrument(5,MUTE,"X---X---");
        Karachi_hard0.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_hard0.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Karachi_hard0);

        Preset Karachi_hard1 = new Preset();
        Karachi_hard1.Rhythm = 14;
        Karachi_hard1.Name = RhythmName;
        Karachi_hard1.BPM = 110;
        Karachi_hard1.NotesForIcon = "T---T-D-";
        // Track 0 is MUTE, and tracks 1 to 4 get SOUND. Track 4 starts with two TK pairs.
        Karachi_hard1.setPresetInstrument(0,MUTE,"T-tkT-D-");
        Karachi_hard1.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_hard1.setPresetInstrument(2,SOUND,"T---T-D-");
        Karachi_hard1.setPresetInstrument(3,SOUND,"T-tkT-D-");
        Karachi_hard1.setPresetInstrument(4,SOUND,"TKTKT-K-");
        Karachi_hard1.setPresetInstrument(5,MUTE,"X---X---");
        Karachi_hard1.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_hard1.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(1).add(Karachi_hard1);

        Preset Karachi_cr1 = new Preset();
        Karachi_cr1.Rhythm = 14;
        Karachi_cr1.Name = RhythmName;
        Karachi_cr1.BPM = 110;
        Karachi_cr1.NotesForIcon = "T---T-D-";
        // Tracks 0 to 4 get SOUND. Track 3 has B where the other tracks have T.
        Karachi_cr1.setPresetInstrument(0,SOUND,"TktkT-D-");
        Karachi_cr1.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_cr1.setPresetInstrument(2,SOUND,"T---T-D-");
        Karachi_cr1.setPresetInstrument(3,SOUND,"B-tkB-D-");
        Karachi_cr1.setPresetInstrument(4,SOUND,"T-TKT-TK");
        Karachi_cr1.setPresetInstrument(5, MUTE,"X---X---");
        Karachi_cr1.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_cr1.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(1).add(Karachi_cr1);

        Preset Karachi_h1 = new Preset();
        Karachi_h1.Rhythm = 14;
        Karachi_h1.Name = RhythmName;
        // Karachi_h1 and Karachi_h2 share every track and differ only in BPM, 140 against 60. Both
        // give SOUND to tracks 0, 1 and 2.
        Karachi_h1.BPM = 140;
        Karachi_h1.NotesForIcon = "T---T-D-";
        Karachi_h1.setPresetInstrument(0,SOUND,"TktkTkDk");
        Karachi_h1.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_h1.setPresetInstrument(2,SOUND,"T---T-D-");
        Karachi_h1.setPresetInstrument(3,MUTE,"B-tkB-D-");
        Karachi_h1.setPresetInstrument(4,MUTE,"T-TKT-TK");
        Karachi_h1.setPresetInstrument(5, MUTE,"X---X---");
        Karachi_h1.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_h1.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(2).add(Karachi_h1);

        Preset Karachi_h2 = new Preset();
        Karachi_h2.Rhythm = 14;
        Karachi_h2.Name = RhythmName;
        Karachi_h2.BPM = 60;
        Karachi_h2.NotesForIcon = "T---T-D-";
        Karachi_h2.setPresetInstrument(0,SOUND,"TktkTkDk");
        Karachi_h2.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_h2.setPresetInstrument(2, SOUND,"T---T-D-");
        Karachi_h2.setPresetInstrument(3,MUTE,"B-tkB-D-");
        Karachi_h2.setPresetInstrument(4,MUTE,"T-TKT-TK");
        Karachi_h2.setPresetInstrument(5, MUTE,"X---X---");
        Karachi_h2.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_h2.setPresetInstrument(7,MUTE,             "1---2---");
        presetsForTesting.get(2).add(Karachi_h2);

        Preset Karachi_h3 = new Preset();
        Karachi_h3.Rhythm = 14;
        Karachi_h3.Name = RhythmName;
        // Copies Karachi_easy's icon and tracks and raises BPM from 110 to 160.
        Karachi_h3.BPM = 160;
        Karachi_h3.NotesForIcon = "T---T-D-";
        Karachi_h3.setPresetInstrument(0,SOUND,"T---T-D-");
        Karachi_h3.setPresetInstrument(1,SOUND,"T---T-D-");
        Karachi_h3.setPresetInstrument(2,MUTE,"T---T-D-");
        Karachi_h3.setPresetInstrument(3,MUTE,"T---T-D-");
        Karachi_h3.setPresetInstrument(4,MUTE,"T--KT-K-");
        Karachi_h3.setPresetInstrument(5, MUTE,"X---X---");
        Karachi_h3.setPresetInstrument(6,MUTE,"T---T-D-");
        Karachi_h3.setPresetInstrument(7,MUTE,              "1---2---");
        presetsForTesting.get(2).add(Karachi_h3);
    }

    /**
     * Builds the Waltz presets with Rhythm 15, 12-character tracks, a three-character icon and a
     * count string of three marks. It appends two presets to pool 0, three to pool 1 and four to
     * pool 2.
     */
    public void addWaltz(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Waltz_easy = new Preset();
        Waltz_easy.Rhythm = 15;
        Waltz_easy.Name = RhythmName;
        Waltz_easy.BPM = 140;
        Waltz_easy.NotesForIcon = "DTT";
        // Each icon character maps to four track characters, so D, T, T at 0, 1 and 2 become
        // letters at 0, 4 and 8.
        Waltz_easy.setPresetInstrument(0,SOUND,"D---T---T---");
        Waltz_easy.setPresetInstrument(1,SOUND,"D---T---T---");
        Waltz_easy.setPresetInstrument(2,MUTE,"D---T---T---");
        Waltz_easy.setPresetInstrument(3,MUTE,"D---T---T---");
        Waltz_easy.setPresetInstrument(4,MUTE,"T---T---T---");
        Waltz_easy.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_easy.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_easy.setPresetInstrument(7,MUTE,            "1---2---3---");
        presetsForTesting.get(0).add(Waltz_easy);

        Preset Waltz_medium1 = new Preset();
        Waltz_medium1.Rhythm = 15;
        Waltz_medium1.Name = RhythmName;
        Waltz_medium1.BPM = 140;
        Waltz_medium1.NotesForIcon = "DTT";
        // Tracks 0 to 3 get SOUND, while track 4 stays MUTE. Track 0 adds k at characters 6 and
        // 10.
        Waltz_medium1.setPresetInstrument(0,SOUND,"D---T-k-T-k-");
        Waltz_medium1.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_medium1.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_medium1.setPresetInstrument(3,SOUND,"D---B---B---");
        Waltz_medium1.setPresetInstrument(4,MUTE,"T---T---T---");
        Waltz_medium1.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_medium1.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_medium1.setPresetInstrument(7,MUTE,              "1---2---3---");
        presetsForTesting.get(0).add(Waltz_medium1);

        Preset Waltz_medium2 = new Preset();
        Waltz_medium2.Rhythm = 15;
        Waltz_medium2.Name = RhythmName;
        // Named medium but appended to pool 1, with SOUND on tracks 0 to 4.
        Waltz_medium2.BPM = 140;
        Waltz_medium2.NotesForIcon = "DTT";
        Waltz_medium2.setPresetInstrument(0,SOUND,"D-tkT-tkT-k-");
        Waltz_medium2.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_medium2.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_medium2.setPresetInstrument(3,SOUND,"D---T---T---");
        Waltz_medium2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TK");
        Waltz_medium2.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_medium2.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_medium2.setPresetInstrument(7,MUTE,             "1---2---3---");
        presetsForTesting.get(1).add(Waltz_medium2);

        Preset Waltz_hard0 = new Preset();
        Waltz_hard0.Rhythm = 15;
        Waltz_hard0.Name = RhythmName;
        Waltz_hard0.BPM = 140;
        Waltz_hard0.NotesForIcon = "DTT";
        // Track 0 is MUTE, and tracks 1 to 4 get SOUND. Tracks 1 and 3 have k at characters 2, 6
        // and 10.
        Waltz_hard0.setPresetInstrument(0,MUTE,"D-k-T-k-T-k-");
        Waltz_hard0.setPresetInstrument(1,SOUND,"D-k-B-k-B-k-");
        Waltz_hard0.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_hard0.setPresetInstrument(3,SOUND,"D-k-T-k-T-k-");
        Waltz_hard0.setPresetInstrument(4,SOUND,"T-K-T-K-T-K-");
        Waltz_hard0.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_hard0.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_hard0.setPresetInstrument(7,MUTE,             "1---2---3---");
        presetsForTesting.get(1).add(Waltz_hard0);

        Preset Waltz_hard1 = new Preset();
        Waltz_hard1.Rhythm = 15;
        Waltz_hard1.Name = RhythmName;
        Waltz_hard1.BPM = 140;
        Waltz_hard1.NotesForIcon = "DTT";
        // Tracks 0, 1, 2 and 4 get SOUND. The same track 0 string returns in Waltz_r1 at 60 BPM.
        Waltz_hard1.setPresetInstrument(0,SOUND,"D---TtktTtkt");
        Waltz_hard1.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_hard1.setPresetInstrument(2, SOUND,"D---B---B---");
        Waltz_hard1.setPresetInstrument(3,MUTE,"D-k-T-k-T-k-");
        Waltz_hard1.setPresetInstrument(4,SOUND,"T--KT-K-T-TK");
        Waltz_hard1.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_hard1.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_hard1.setPresetInstrument(7,MUTE,             "1---2---3---");
        presetsForTesting.get(1).add(Waltz_hard1);

        Preset Waltz_r1 = new Preset();
        Waltz_r1.Rhythm = 15;
        Waltz_r1.Name = RhythmName;
        // Waltz_r1, Waltz_r2 and Waltz_r3 all run at 60 BPM, with SOUND on tracks 0, 1 and 2 and
        // the same strings on tracks 1 to 7. Only track 0 differs between them.
        Waltz_r1.BPM = 60;
        Waltz_r1.NotesForIcon = "DTT";
        Waltz_r1.setPresetInstrument(0,SOUND,"D---TtktTtkt");
        Waltz_r1.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_r1.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_r1.setPresetInstrument(3,MUTE,"D-k-T-k-T-k-");
        Waltz_r1.setPresetInstrument(4,MUTE,"T--KT-K-T-TK");
        Waltz_r1.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_r1.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_r1.setPresetInstrument(7,MUTE,              "1---2---3---");
        presetsForTesting.get(2).add(Waltz_r1);

        Preset Waltz_r2 = new Preset();
        Waltz_r2.Rhythm = 15;
        Waltz_r2.Name = RhythmName;
        Waltz_r2.BPM = 60;
        Waltz_r2.NotesForIcon = "DTT";
        Waltz_r2.setPresetInstrument(0,SOUND,"D-tkTtktTtkt");
        Waltz_r2.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_r2.setPresetInstrument(2, SOUND,"D---B---B---");
        Waltz_r2.setPresetInstrument(3,MUTE,"D-k-T-k-T-k-");
        Waltz_r2.setPresetInstrument(4,MUTE,"T--KT-K-T-TK");
        Waltz_r2.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_r2.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_r2.setPresetInstrument(7,MUTE,              "1---2---3---");
        presetsForTesting.get(2).add(Waltz_r2);

        Preset Waltz_r3 = new Preset();
        Waltz_r3.Rhythm = 15;
        Waltz_r3.Name = RhythmName;
        Waltz_r3.BPM = 60;
        Waltz_r3.NotesForIcon = "DTT";
        Waltz_r3.setPresetInstrument(0,SOUND,"D-k-TtktT-k-");
        Waltz_r3.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_r3.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_r3.setPresetInstrument(3,MUTE,"D-k-T-k-T-k-");
        Waltz_r3.setPresetInstrument(4,MUTE,"T--KT-K-T-TK");
        Waltz_r3.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_r3.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_r3.setPresetInstrument(7,MUTE,             "1---2---3---");
        presetsForTesting.get(2).add(Waltz_r3);

        Preset Waltz_r4 = new Preset();
        Waltz_r4.Rhythm = 15;
        Waltz_r4.Name = RhythmName;
        Waltz_r4.BPM = 60;
        Waltz_r4.NotesForIcon = "DTT";
        // Track 0 holds Waltz_r3's string under MUTE, and tracks 1, 2 and 3 get SOUND instead.
        Waltz_r4.setPresetInstrument(0, MUTE,"D-k-TtktT-k-");
        Waltz_r4.setPresetInstrument(1,SOUND,"D---B---B---");
        Waltz_r4.setPresetInstrument(2,SOUND,"D---B---B---");
        Waltz_r4.setPresetInstrument(3,SOUND,"D---T---T---");
        Waltz_r4.setPresetInstrument(4,MUTE,"T--KT-K-T-TK");
        Waltz_r4.setPresetInstrument(5,MUTE,"X---X---X---");
        Waltz_r4.setPresetInstrument(6,MUTE,"D---T---T---");
        Waltz_r4.setPresetInstrument(7,MUTE,             "1---2---3---");
        presetsForTesting.get(2).add(Waltz_r4);
    }

    /**
     * Builds the Zaffa presets with Rhythm 16 and 16-character tracks. The icon is as long as the
     * tracks and equals the easy preset's track 0. It appends two presets to pool 0, three to pool
     * 1 and only Zaffa_basic to pool 2.
     */
    public void addZaffa(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Zaffa_easy0 = new Preset();
        Zaffa_easy0.Rhythm = 16;
        Zaffa_easy0.Name = RhythmName;
        Zaffa_easy0.BPM = 110;
        Zaffa_easy0.NotesForIcon = "D-TTT-T-D-T-T---";
        Zaffa_easy0.setPresetInstrument(0,SOUND,"D-TTT-T-D-T-T---");
        Zaffa_easy0.setPresetInstrument(1,SOUND,"D-TTT-T-D-T-T---");
        Zaffa_easy0.setPresetInstrument(2,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_easy0.setPresetInstrument(3,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_easy0.setPresetInstrument(4,MUTE,"T-TKT-K-T-K-T---");
        Zaffa_easy0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Zaffa_easy0.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_easy0.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(0).add(Zaffa_easy0);

        Preset Zaffa_medium1 = new Preset();
        Zaffa_medium1.Rhythm = 16;
        Zaffa_medium1.Name = RhythmName;
        Zaffa_medium1.BPM = 110;
        Zaffa_medium1.NotesForIcon = "D-TTT-T-D-T-T---";
        // Tracks 0 to 3 get SOUND, with B in place of every T in the easy strings.
        Zaffa_medium1.setPresetInstrument(0,SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium1.setPresetInstrument(1,SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium1.setPresetInstrument(2,SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium1.setPresetInstrument(3,SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium1.setPresetInstrument(4,MUTE,"T-TKT-K-T-K-T---");
        Zaffa_medium1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Zaffa_medium1.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_medium1.setPresetInstrument(7,MUTE,            "1---2---3---4---");
        presetsForTesting.get(0).add(Zaffa_medium1);

        Preset Zaffa_medium2 = new Preset();
        Zaffa_medium2.Rhythm = 16;
        Zaffa_medium2.Name = RhythmName;
        Zaffa_medium2.BPM = 110;
        Zaffa_medium2.NotesForIcon = "D-TTT-T-D-T-T---";
        // Goes to pool 1. Track 0 ends with ktk after its last B, and tracks 0, 1 and 2 get SOUND.
        Zaffa_medium2.setPresetInstrument(0, SOUND,"D-BBB-B-D-B-Bktk");
        Zaffa_medium2.setPresetInstrument(1, SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium2.setPresetInstrument(2, SOUND,"D-BBB-B-D-B-B---");
        Zaffa_medium2.setPresetInstrument(3,MUTE,"D-BBB-B-D-B-B---");
        Zaffa_medium2.setPresetInstrument(4,MUTE,"T-TKT-K-T-K-T-TK");
        Zaffa_medium2.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Zaffa_medium2.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_medium2.setPresetInstrument(7,MUTE,              "1---2---3---4---");
        presetsForTesting.get(1).add(Zaffa_medium2);

        Preset Zaffa_hard0 = new Preset();
        Zaffa_hard0.Rhythm = 16;
        Zaffa_hard0.Name = RhythmName;
        Zaffa_hard0.BPM = 110;
        Zaffa_hard0.NotesForIcon = "D-TTT-T-D-T-T---";
        // Track 0 is MUTE. Tracks 1 and 3 end with kk and get SOUND together with track 2.
        Zaffa_hard0.setPresetInstrument(0,MUTE,"D-BBB-B-D-B-B---");
        Zaffa_hard0.setPresetInstrument(1,SOUND,"D-TTT-T-D-T-T-kk");
        Zaffa_hard0.setPresetInstrument(2,SOUND,"D-TTT-T-D-T-T---");
        Zaffa_hard0.setPresetInstrument(3,SOUND,"D-TTT-T-D-T-T-kk");
        Zaffa_hard0.setPresetInstrument(4,MUTE,"T-TKT-K-T-K-T-TK");
        Zaffa_hard0.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Zaffa_hard0.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_hard0.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Zaffa_hard0);

        Preset Zaffa_hard1 = new Preset();
        Zaffa_hard1.Rhythm = 16;
        Zaffa_hard1.Name = RhythmName;
        Zaffa_hard1.BPM = 110;
        Zaffa_hard1.NotesForIcon = "D-TTT-T-D-T-T---";
        // Tracks 0, 3 and 4 get SOUND. Track 0 fills characters 9 to 15 with k and t between its
        // last letters.
        Zaffa_hard1.setPresetInstrument(0,SOUND,"D-BBB-B-DkBkBktk");
        Zaffa_hard1.setPresetInstrument(1,MUTE,"D-BBB-B-D-B-B-kk");
        Zaffa_hard1.setPresetInstrument(2, MUTE,"D-BBB-B-D-B-B---");
        Zaffa_hard1.setPresetInstrument(3,SOUND,"D-BBB-B-D-B-B-k-");
        Zaffa_hard1.setPresetInstrument(4,SOUND,"T-TKT-K-T-K-T-TK");
        Zaffa_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---");
        Zaffa_hard1.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_hard1.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(1).add(Zaffa_hard1);

        Preset Zaffa_basic = new Preset();
        Zaffa_basic.Rhythm = 16;
        Zaffa_basic.Name = RhythmName;
        Zaffa_basic.BPM = 110;
        Zaffa_basic.NotesForIcon = "D-TTT-T-D-T-T---";
        Zaffa_basic.setPresetInstrument(0,MUTE,"D-BBB-B-DkBkBktk");
        Zaffa_basic.setPresetInstrument(1,MUTE,"D-BBB-B-D-B-B-kk");
        Zaffa_basic.setPresetInstrument(2,MUTE,"D-BBB-B-D-B-B---");
        Zaffa_basic.setPresetInstrument(3,MUTE,"D-BBB-B-D-B-B-k-");
        Zaffa_basic.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-TK");
        // Named basic but appended to pool 2. Only track 5 gets SOUND, with X at 0, 2, 3, 4, 6, 8,
        // 10 and 12, the letter positions of track 6.
        Zaffa_basic.setPresetInstrument(5,SOUND,"X-XXX-X-X-X-X---");
        Zaffa_basic.setPresetInstrument(6,MUTE,"D-TTT-T-D-T-T---");
        Zaffa_basic.setPresetInstrument(7,MUTE,             "1---2---3---4---");
        presetsForTesting.get(2).add(Zaffa_basic);
    }

    /**
     * Builds the Karsilama presets with Rhythm 17, 18-character tracks and a nine-character icon.
     * The count string has five marks, the last followed by a single dash. It appends two presets
     * to pool 0, five to pool 1 and seven to pool 2.
     */
    public void addKarsilama(){
        String RhythmName = context.getResources().getString(R.string.testing);

        Preset Karsilama_easy0 = new Preset();
        Karsilama_easy0.Rhythm = 17;
        Karsilama_easy0.Name = RhythmName;
        Karsilama_easy0.BPM = 130;
        Karsilama_easy0.NotesForIcon = "D-T-D-TTT";
        // The icon letters at 0, 2, 4, 6, 7 and 8 double to track letters at 0, 4, 8, 12, 14 and
        // 16.
        Karsilama_easy0.setPresetInstrument(0,SOUND,"D---T---D---T-T-T-");
        Karsilama_easy0.setPresetInstrument(1,SOUND,"D---T---D---T-T-T-");
        Karsilama_easy0.setPresetInstrument(2, MUTE,"D---T---D---T-T-T-");
        Karsilama_easy0.setPresetInstrument(3,MUTE,"D---B---D---B-B-B-");
        Karsilama_easy0.setPresetInstrument(4, MUTE,"T---K---T---K-T-K-");
        Karsilama_easy0.setPresetInstrument(5, MUTE,"X---X---X---X---X-");
        Karsilama_easy0.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_easy0.setPresetInstrument(7,MUTE,            "1---2---3---4---5-");
        presetsForTesting.get(0).add(Karsilama_easy0);

        Preset Karsilama_medium1 = new Preset();
        Karsilama_medium1.Rhythm = 17;
        Karsilama_medium1.Name = RhythmName;
        Karsilama_medium1.BPM = 130;
        Karsilama_medium1.NotesForIcon = "D-T-D-TTT";
        // Tracks 0 to 4 get SOUND. Track 0 adds tk pairs after its first three letters.
        Karsilama_medium1.setPresetInstrument(0,SOUND,"D-tkT-tkD-tkT-T-T-");
        Karsilama_medium1.setPresetInstrument(1, SOUND,"D---B---D---B-B-B-");
        Karsilama_medium1.setPresetInstrument(2,SOUND,"D---B---D---B-B-B-");
        Karsilama_medium1.setPresetInstrument(3,SOUND,"D---B---D---B-B-B-");
        Karsilama_medium1.setPresetInstrument(4,SOUND,"T---K---T---K-T-K-");
        Karsilama_medium1.setPresetInstrument(5, MUTE,"X---X---X---X---X-");
        Karsilama_medium1.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_medium1.setPresetInstrument(7,MUTE,         "1---2---3---4---5-");
        presetsForTesting.get(0).add(Karsilama_medium1);

        Preset Karsilama_hard0 = new Preset();
        Karsilama_hard0.Rhythm = 17;
        Karsilama_hard0.Name = RhythmName;
        Karsilama_hard0.BPM = 130;
        Karsilama_hard0.NotesForIcon = "D-T-D-TTT";
        // Track 0 is MUTE, and tracks 1, 2 and 3 get SOUND. Track 1 adds tk pairs after its first
        // three letters.
        Karsilama_hard0.setPresetInstrument(0,MUTE,"D-k-B-k-D-k-B-B-B-");
        Karsilama_hard0.setPresetInstrument(1,SOUND,"D-tkB-tkD-tkB-B-B-");
        Karsilama_hard0.setPresetInstrument(2,SOUND,"D---B---D---B-B-B-");
        Karsilama_hard0.setPresetInstrument(3,SOUND,"D-k-B-k-D-k-B-B-B-");
        Karsilama_hard0.setPresetInstrument(4,MUTE,"T---K---T---K-T-K-");
        Karsilama_hard0.setPresetInstrument(5, MUTE,"X---X---X---X---X-");
        Karsilama_hard0.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_hard0.setPresetInstrument(7,MUTE,           "1---2---3---4---5-");
        presetsForTesting.get(1).add(Karsilama_hard0);

        Preset Karsilama_hard1 = new Preset();
        Karsilama_hard1.Rhythm = 17;
        Karsilama_hard1.Name = RhythmName;
        Karsilama_hard1.BPM = 130;
        Karsilama_hard1.NotesForIcon = "D-T-D-TTT";
        // Tracks 0, 1, 2 and 4 get SOUND, while track 3 holds a tk string under MUTE.
        Karsilama_hard1.setPresetInstrument(0,SOUND,"D-tkB-tkD-tkBkBkBk");
        Karsilama_hard1.setPresetInstrument(1, SOUND,"D---B---D---B-B-B-");
        Karsilama_hard1.setPresetInstrument(2,SOUND,"D---B---D---B-B-B-");
        Karsilama_hard1.setPresetInstrument(3,MUTE,"D-tkB-tkD-tkB-B-B-");
        Karsilama_hard1.setPresetInstrument(4, SOUND,"T-TKT-TKT-TKT-T-T-");
        Karsilama_hard1.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_hard1.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_hard1.setPresetInstrument(7,MUTE,          "1---2---3---4---5-");
        presetsForTesting.get(1).add(Karsilama_hard1);

        // CR
        Preset Karsilama_cr1 = new Preset();
        // The cr presets, and all r presets except Karsilama_r3 and Karsilama_r5, use the icon
        // D-T-D-DT-. Their drum tracks put D at character 12 and B at 14 and end in dashes.
        Karsilama_cr1.Rhythm = 17;
        Karsilama_cr1.Name = RhythmName;
        Karsilama_cr1.BPM = 130;
        Karsilama_cr1.NotesForIcon = "D-T-D-DT-";
        Karsilama_cr1.setPresetInstrument(0,SOUND,"D-tkB-tkD-tkD-B---");
        Karsilama_cr1.setPresetInstrument(1,SOUND,"D---B---D---D-B---");
        Karsilama_cr1.setPresetInstrument(2,SOUND,"D---B---D---D-B---");
        Karsilama_cr1.setPresetInstrument(3,SOUND,"D---B---D---D-B---");
        Karsilama_cr1.setPresetInstrument(4,SOUND,"T---K---T---T-K---");
        Karsilama_cr1.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_cr1.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_cr1.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(1).add(Karsilama_cr1);

        Preset Karsilama_cr2 = new Preset();
        Karsilama_cr2.Rhythm = 17;
        Karsilama_cr2.Name = RhythmName;
        Karsilama_cr2.BPM = 130;
        Karsilama_cr2.NotesForIcon = "D-T-D-DT-";
        // Track 0 is MUTE, and tracks 1 to 4 get SOUND. Track 3's string ends in tk.
        Karsilama_cr2.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkD-B---");
        Karsilama_cr2.setPresetInstrument(1,SOUND,"D---B---D---D-B---");
        Karsilama_cr2.setPresetInstrument(2,SOUND,"D---B---D---D-B---");
        Karsilama_cr2.setPresetInstrument(3,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_cr2.setPresetInstrument(4,SOUND,"T-TKT-TKT-TKT-T---");
        Karsilama_cr2.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_cr2.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_cr2.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(1).add(Karsilama_cr2);

        Preset Karsilama_cr3 = new Preset();
        Karsilama_cr3.Rhythm = 17;
        Karsilama_cr3.Name = RhythmName;
        Karsilama_cr3.BPM = 130;
        Karsilama_cr3.NotesForIcon = "D-T-D-DT-";
        // Tracks 0 to 4 get SOUND, and tracks 0, 2 and 3 share one string.
        Karsilama_cr3.setPresetInstrument(0,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_cr3.setPresetInstrument(1,SOUND,"D---B---D---D-B---");
        Karsilama_cr3.setPresetInstrument(2,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_cr3.setPresetInstrument(3,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_cr3.setPresetInstrument(4,SOUND,"T---K---T---T-K---");
        Karsilama_cr3.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_cr3.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_cr3.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(1).add(Karsilama_cr3);

        Preset Karsilama_r1 = new Preset();
        Karsilama_r1.Rhythm = 17;
        Karsilama_r1.Name = RhythmName;
        // Every preset from here to the end goes to pool 2. This one runs at 60 BPM with SOUND on
        // track 1 only.
        Karsilama_r1.BPM = 60;
        Karsilama_r1.NotesForIcon = "D-T-D-DT-";
        Karsilama_r1.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r1.setPresetInstrument(1,SOUND,"D---B---D---D-B---");
        Karsilama_r1.setPresetInstrument(2,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r1.setPresetInstrument(3,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r1.setPresetInstrument(4,MUTE,"T---K---T---T-K---");
        Karsilama_r1.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_r1.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_r1.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r1);

        Preset Karsilama_r2 = new Preset();
        Karsilama_r2.Rhythm = 17;
        Karsilama_r2.Name = RhythmName;
        // Runs at 60 BPM with SOUND on track 0 only.
        Karsilama_r2.BPM = 60;
        Karsilama_r2.NotesForIcon = "D-T-D-DT-";
        Karsilama_r2.setPresetInstrument(0,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r2.setPresetInstrument(1,MUTE,"D---B---D---D-B---");
        Karsilama_r2.setPresetInstrument(2,MUTE,"D---B---D---D-B---");
        Karsilama_r2.setPresetInstrument(3,MUTE,"D---B---D---D-B---");
        Karsilama_r2.setPresetInstrument(4,MUTE,"T---K---T---T-K---");
        Karsilama_r2.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_r2.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_r2.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r2);

        Preset Karsilama_r7 = new Preset();
        Karsilama_r7.Rhythm = 17;
        Karsilama_r7.Name = RhythmName;
        // Added right after Karsilama_r2, so it follows r2 in pool 2, and getNextPreset steps from
        // r2 to r7. Only track 2 gets SOUND.
        Karsilama_r7.BPM = 60;
        Karsilama_r7.NotesForIcon = "D-T-D-DT-";
        Karsilama_r7.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r7.setPresetInstrument(1,MUTE,"D---B---D---D-B---");
        Karsilama_r7.setPresetInstrument(2,SOUND,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r7.setPresetInstrument(3,MUTE,"D---B---D---D-B---");
        Karsilama_r7.setPresetInstrument(4,MUTE,"T---K---T---T-K---");
        Karsilama_r7.setPresetInstrument(5,MUTE,"X---X---X---X---X-");
        Karsilama_r7.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_r7.setPresetInstrument(7,MUTE,              "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r7);

        Preset Karsilama_r3 = new Preset();
        Karsilama_r3.Rhythm = 17;
        Karsilama_r3.Name = RhythmName;
        // Returns to the D-T-D-TTT icon at 130 BPM. Only track 5 gets SOUND, with X at 0, 4, 8,
        // 12, 14 and 16, the letter positions of track 6.
        Karsilama_r3.BPM = 130;
        Karsilama_r3.NotesForIcon = "D-T-D-TTT";
        Karsilama_r3.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkBkBkBk");
        Karsilama_r3.setPresetInstrument(1,MUTE,"D---B---D---B-B-B-");
        Karsilama_r3.setPresetInstrument(2,MUTE,"D---B---D---B-B-B-");
        Karsilama_r3.setPresetInstrument(3,MUTE,"D-tkB-tkD-tkB-B-B-");
        Karsilama_r3.setPresetInstrument(4,MUTE,"T-TKT-TKT-TKT-T-T-");
        Karsilama_r3.setPresetInstrument(5,SOUND,"X---X---X---X-X-X-");
        Karsilama_r3.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_r3.setPresetInstrument(7,MUTE,         "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r3);

        Preset Karsilama_r4 = new Preset();
        Karsilama_r4.Rhythm = 17;
        Karsilama_r4.Name = RhythmName;
        // Only track 5 gets SOUND, with X at 0, 4, 8, 12 and 14, matching the letters of track 6
        // in the D-T-D-DT- layout.
        Karsilama_r4.BPM = 130;
        Karsilama_r4.NotesForIcon = "D-T-D-DT-";
        Karsilama_r4.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r4.setPresetInstrument(1,MUTE,"D---B---D---D-B---");
        Karsilama_r4.setPresetInstrument(2,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r4.setPresetInstrument(3,MUTE,"D---B---D---D-B---");
        Karsilama_r4.setPresetInstrument(4,MUTE,"T---K---T---T-K---");
        Karsilama_r4.setPresetInstrument(5,SOUND,"X---X---X---X-X---");
        Karsilama_r4.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_r4.setPresetInstrument(7,MUTE,            "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r4);

        Preset Karsilama_r5 = new Preset();
        Karsilama_r5.Rhythm = 17;
        Karsilama_r5.Name = RhythmName;
        // Uses the same icon and tracks 0 to 3 as Karsilama_r3. Track 4 gets SOUND with a sparser
        // string, and track 5 is MUTE.
        Karsilama_r5.BPM = 130;
        Karsilama_r5.NotesForIcon = "D-T-D-TTT";
        Karsilama_r5.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkBkBkBk");
        Karsilama_r5.setPresetInstrument(1,MUTE,"D---B---D---B-B-B-");
        Karsilama_r5.setPresetInstrument(2,MUTE,"D---B---D---B-B-B-");
        Karsilama_r5.setPresetInstrument(3,MUTE,"D-tkB-tkD-tkB-B-B-");
        Karsilama_r5.setPresetInstrument(4,SOUND,"T---K---T---K-T-K-");
        Karsilama_r5.setPresetInstrument(5,MUTE,"X---X---X---X-X-X-");
        Karsilama_r5.setPresetInstrument(6,MUTE,"D---T---D---T-T-T-");
        Karsilama_r5.setPresetInstrument(7,MUTE,         "1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r5);

        Preset Karsilama_r6 = new Preset();
        Karsilama_r6.Rhythm = 17;
        Karsilama_r6.Name = RhythmName;
        // Identical to Karsilama_r4 except that the flags of tracks 4 and 5 are swapped, so track
        // 4 gets SOUND and track 5 is MUTE.
        Karsilama_r6.BPM = 130;
        Karsilama_r6.NotesForIcon = "D-T-D-DT-";
        Karsilama_r6.setPresetInstrument(0,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r6.setPresetInstrument(1,MUTE,"D---B---D---D-B---");
        Karsilama_r6.setPresetInstrument(2,MUTE,"D-tkB-tkD-tkD-B-tk");
        Karsilama_r6.setPresetInstrument(3,MUTE,"D---B---D---D-B---");
        Karsilama_r6.setPresetInstrument(4,SOUND,"T---K---T---T-K---");
        Karsilama_r6.setPresetInstrument(5,MUTE,"X---X---X---X-X---");
        Karsilama_r6.setPresetInstrument(6,MUTE,"D---T---D---D-T---");
        Karsilama_r6.setPresetInstrument(7,MUTE,"1---2---3---4---5-");
        presetsForTesting.get(2).add(Karsilama_r6);
    }
}
