/*
 * Builds and edits one in-progress user rhythm held in newRhythm, and passes rhythms, patterns and
 * menu order to and from DBManager. createNewRhythm fills newRhythm with a blank rhythm, one blank
 * pattern per instrument and a single blank preset. onRhythmInfoChange then rebuilds the beat
 * scale, main line, note count, patterns and that first preset from mSizeCount and mSizeNote. Both
 * methods send their note rows through setPatternsForRhythm, which writes one row per instrument
 * index. createNewRhythm must run before any method that reads newRhythm, because the field starts
 * out null and onRhythmInfoChange also needs presets.get(0) to exist.
 */
package com.velrotia.darbukarhythms.player;

import android.content.Context;
import android.content.res.Resources;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.DBManager;
import com.velrotia.darbukarhythms.other.Data;

import java.util.ArrayList;

public class Constructor {

    private Context context;
    private Resources res;
    DBManager dbManager;
    /**
     * The rhythm being edited; it is null until createNewRhythm runs, and each later call replaces
     * it with a fresh object.
     */
    public Rhythm newRhythm;

    public Constructor(Context context, DBManager dbManager){
        this.context = context;
        res = context.getResources();
        this.dbManager = dbManager;
    }

    public void createNewRhythm(){
        // These defaults equal what onRhythmInfoChange produces for mSizeCount 4 and mSizeNote 4:
        // 4 beats times 4 steps gives CountNotes 16, and 2 main steps per beat gives 8 dashes. The
        // one difference is that SizeBeatScale here counts from 1.
        newRhythm = new Rhythm(context, true);
        newRhythm.Name = "";
        newRhythm.SizeBeatScale = "1-2-3-4-";
        newRhythm.MainNotes = "--------";
        newRhythm.CountNotes = 16;
        newRhythm.mSizeCount = 4;
        newRhythm.mSizeNote = 4;
        newRhythm.BPM = Data.DEFAULT_BPM;
        newRhythm.CountStepsInBeatForIcon = 2;
        newRhythm.currentNote = Data.FIRSTNOTE;
        newRhythm.PresetName = res.getStringArray(R.array.maksum_patternsnames)[0];

        // Eight rows, one for each instrument index passed to getInstrument, each holding a single
        // 16-dash pattern. getSoundIndex maps every dash to TAGPAUSE.
        String [][] allnotes = new String[][]{
                {"----------------"},
                {"----------------"},
                {"----------------"},
                {"----------------"},
                {"----------------"},
                {"----------------"},
                {"----------------"},
                {"----------------"}
            };
        setPatternsForRhythm(newRhythm, allnotes);
        // The first preset records the same blank 16-step notes for every instrument;
        // onRhythmInfoChange later rewrites it in place as presets.get(0).
        Preset firstPreset = new Preset();
        firstPreset.Type = Data.RHYTHM_PATTERN_TYPE_DEFAULT;
        // The rhythm's PresetName and this preset's Name both take entry 0 of the same string
        // array, so the two start out equal.
        firstPreset.Name = res.getStringArray(R.array.maksum_patternsnames)[0];
        firstPreset.BPM = Data.DEFAULT_BPM;
        firstPreset.NotesForIcon = "--------";
        firstPreset.setPresetInstrument(Data.DARBUKA, false, "----------------");
        firstPreset.setPresetInstrument(Data.DOHOLA, false, "----------------");
        firstPreset.setPresetInstrument(Data.BENDIR, false, "----------------");
        firstPreset.setPresetInstrument(Data.RIQ, false, "----------------");
        firstPreset.setPresetInstrument(Data.CYMBALS, false, "----------------");
        firstPreset.setPresetInstrument(Data.CLAPS, false, "----------------");
        firstPreset.setPresetInstrument(Data.VOICE, true, "----------------");
        firstPreset.setPresetInstrument(Data.INSTRUCTOR, true, "----------------");
        newRhythm.presets.add(firstPreset);
    }

    /**
     * Row i of allnotes goes to instrument i for every i below Data.COUNTINSTRUMENTS, so allnotes
     * must have at least that many rows; both callers pass eight.
     */
    private void setPatternsForRhythm(Rhythm rhythm, String[][] allnotes){
        for (int i=0; i < Data.COUNTINSTRUMENTS; i++){
            setPatternsForInstrument(rhythm, i, allnotes[i]);
        }
    }

    /**
     * Appends one user pattern per string in allnotes, naming each pattern with its own notes,
     * then makes the first string current. allnotes therefore needs at least one element.
     */
    private void setPatternsForInstrument(Rhythm rhythm, int iInstrument, String[] allnotes){
        Instrument instrument = rhythm.getInstrument(iInstrument);
        for (int i=0; i < allnotes.length; i++){
            // An instrument holding exactly one pattern loses it before the new pattern is added.
            // With the single-row arrays both callers pass, an instrument left with one pattern
            // ends up with only the new one; an instrument holding zero or several patterns keeps
            // them and gains another.
            if (instrument.patterns.size() == 1){
                instrument.patterns.clear();
            }
            Pattern pattern = new Pattern(allnotes[i], allnotes[i]);
            pattern.user_pattern = true;
            instrument.patterns.add(pattern);
        }
        // setCurrentPatternNotes also rebuilds the per-step sound indices and finds the pattern
        // number by matching notes.
        instrument.setCurrentPatternNotes(allnotes[0]);
    }

    /**
     * Example: mSizeCount 3 with mSizeNote 8 gives CountMainNotes 1 and CountNotesPerBeat 2. That
     * yields SizeBeatScale "0-1-2-", MainNotes "---", CountNotes 6 and a 6-dash pattern for every
     * instrument.
     */
    public void onRhythmInfoChange(){
        newRhythm.SizeBeatScale = "";
        newRhythm.MainNotes = "";
        int CountMainNotes = 0;
        int CountNotesPerBeat = 0;
        //  others values
        if (newRhythm.mSizeNote == 4) {
            // Only mSizeNote 4, 8 or 16 sets these counts. Any other value leaves both at 0, which
            // gives an empty MainNotes, CountNotes 0 and empty patterns for every instrument.
            CountMainNotes = 2;
            CountNotesPerBeat= 4;
        }//end if
        else if (newRhythm.mSizeNote == 8){
            CountMainNotes = 1;
            CountNotesPerBeat = 2;
        }//end if
        else if (newRhythm.mSizeNote == 16){
            CountMainNotes = 1;
            CountNotesPerBeat = 1;
        }

        //  formate ScaleBeat and MainNotes
        // The scale counts from 0, while createNewRhythm's default scale starts at 1.
        for (int i = 0; i < newRhythm.mSizeCount; i++){
            // Each beat appends its index and a dash; for example, mSizeCount 4 yields "0-1-2-3-".
            newRhythm.SizeBeatScale = newRhythm.SizeBeatScale.concat(Integer.toString(i)).concat("-");
        }//end for

        // Appends CountMainNotes dashes per beat; for example, mSizeCount 4 with mSizeNote 4 gives
        // 8 dashes.
        for (int i = 0; i < CountMainNotes * newRhythm.mSizeCount; i++){
            newRhythm.MainNotes = newRhythm.MainNotes.concat("-");
        }
        // Pattern length is beats times steps per beat; for example, 4 times 4 gives 16 when
        // mSizeNote is 4.
        newRhythm.CountNotes = newRhythm.mSizeCount * CountNotesPerBeat;
        // The icon counts main-line steps per beat, for example 2 when mSizeNote is 4.
        newRhythm.CountStepsInBeatForIcon = CountMainNotes;
        //  Change notes amount for all instruments according new rhythm info
        String[] darbukaNotes = new String[]{""};
        // Each instrument's notes sit in a one-element array because setPatternsForRhythm takes
        // one row of pattern strings per instrument. Element 0 is rebuilt by the loop below.
        String[] doholaNotes = new String[]{""};
        String[] bendirNotes = new String[]{""};
        String[] riqNotes = new String[]{""};
        String[] cymbalsNotes = new String[]{""};
        String[] clapsNotes = new String[]{""};
        String[] voiceNotes = new String[]{""};
        String[] instructorNotes = new String[]{""};

        // All eight strings end up identical, each CountNotes dashes long.
        for (int i = 0; i < newRhythm.CountNotes; i++){
            darbukaNotes[0] = darbukaNotes[0].concat("-");
            doholaNotes[0] = doholaNotes[0].concat("-");
            bendirNotes[0] = bendirNotes[0].concat("-");
            riqNotes[0] = riqNotes[0].concat("-");
            cymbalsNotes[0] = cymbalsNotes[0].concat("-");
            clapsNotes[0] = clapsNotes[0].concat("-");
            voiceNotes[0] = voiceNotes[0].concat("-");
            instructorNotes[0] = instructorNotes[0].concat("-");
        }

        String[][] mAllNotes = {darbukaNotes,
                                doholaNotes,
                                bendirNotes,
                                riqNotes,
                                cymbalsNotes,
                                clapsNotes,
                                voiceNotes,
                                instructorNotes};

        // Resets every instrument's patterns and current pattern to the new blank length before
        // the preset is updated.
        setPatternsForRhythm(newRhythm, mAllNotes);

        // Only the first preset is rewritten; any other presets in the list keep their old note
        // strings.
        Preset mClearPreset = newRhythm.presets.get(0);
        mClearPreset.setPresetInstrument(Data.DARBUKA, false, darbukaNotes[0]);
        mClearPreset.setPresetInstrument(Data.DOHOLA, false, doholaNotes[0]);
        mClearPreset.setPresetInstrument(Data.BENDIR, false, bendirNotes[0]);
        mClearPreset.setPresetInstrument(Data.RIQ, false, riqNotes[0]);
        mClearPreset.setPresetInstrument(Data.CYMBALS, false, cymbalsNotes[0]);
        mClearPreset.setPresetInstrument(Data.CLAPS, false, clapsNotes[0]);
        mClearPreset.setPresetInstrument(Data.VOICE, true, voiceNotes[0]);
        mClearPreset.setPresetInstrument(Data.INSTRUCTOR, true, instructorNotes[0]);
        // The icon notes copy the new main line, so their length also follows mSizeCount and
        // mSizeNote.
        mClearPreset.NotesForIcon = newRhythm.MainNotes;
    }

    /**
     * Returns false when any preset's entry for InstrumentNumber has notes exactly equal to
     * NotesPattern, and true otherwise, including when the rhythm has no presets. InstrumentNumber
     * must be a valid index into every preset's arrayPresetInstruments.
     */
    public Boolean canDeletePattern(Rhythm mRhythm, int InstrumentNumber, String NotesPattern){
        Boolean result = true;
        Preset mPreset;
        int c = mRhythm.presets.size();
        for(int i=0; i<c; i++){
            mPreset = mRhythm.presets.get(i);
            if (mPreset.arrayPresetInstruments[InstrumentNumber].Notes.equals(NotesPattern)){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true only when each instrument's current pattern and MainNotes consist solely of
     * dashes, and empty strings count as empty. Only the current pattern of each instrument is
     * checked, not the rest of its pattern list.
     */
    public Boolean isNotesEmpty(){
        Boolean result = true;
        Instrument mInstrument;
        String StringEmptyNotes ="";
        String mNotes = "";
        //  check for instruments
        for (int i=0; i<Data.COUNTINSTRUMENTS; i++){
            mInstrument = newRhythm.getInstrument(i);
            mNotes = mInstrument.getCurrentPatternNotes();
            // Checks one character at a time and returns false at the first character that is not
            // a dash.
            for(int k =0; k<mNotes.length(); k++){
                StringEmptyNotes = mNotes.substring(k,k+1);
                if (!StringEmptyNotes.equals("-")){
                    return false;
                }
            }
        }
        //  check for main line
        for(int i =0; i<newRhythm.MainNotes.length(); i++){
            StringEmptyNotes = newRhythm.MainNotes.substring(i,i+1);
            if (!StringEmptyNotes.equals("-")){
                return false;
            }
        }
        // Reached only when no non-dash character was found, so result is still true here.
        return result;
    }

    /**
     * createRhythm and saveRhythm both hand the whole newRhythm to DBManager, while deleteRhythm
     * passes only newRhythm.Index. The remaining methods forward their arguments unchanged.
     */
    public void createRhythm(){
        dbManager.createUserRhythm(newRhythm);
    }


    public Rhythm getUserRhythm(int IDRhythm){
        return dbManager.getUserRhythm(IDRhythm);
    }

    public Rhythm[] UserRhythms(Rhythm[] rhythms){
        return dbManager.getUserRhythms(rhythms);
    }

    public void saveRhythm(){
        dbManager.saveUserRhythm(newRhythm);
    }

    public void deleteRhythm(){
        dbManager.deleteRhythm(newRhythm.Index);
    }

    public void createPattern(int RhythmID, int InstrumentNumber, String Notes){
        dbManager.createPattern(RhythmID, InstrumentNumber, Notes);
    }

    public Boolean isUniquePattern(int RhythmID, int InstrumentNumber, String mNotes){
        return dbManager.isUniquePattern(RhythmID, InstrumentNumber, mNotes);
    }

    public ArrayList<Pattern> getUserPatterns(int IDRhythm, int InstrumentInRhythm){
        return dbManager.getUserPatterns(IDRhythm, InstrumentInRhythm);
    }

    public void deletePattern(int IDPattern){
        dbManager.deletePattern(IDPattern);
    }

    public int[] getOrderRhythms(){
        return dbManager.getOrderRhythmsInMenu();
    }

    public Boolean userRhythmExist(int IDRhythm){
        return dbManager.userRhythmExist(IDRhythm);
    }
}
