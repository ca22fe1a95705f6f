/*
 * Holds one rhythm's metadata, its instruments and its list of stored patterns (presets), and
 * applies a chosen pattern to the instruments. The constructor builds the instruments from
 * resources and fetches the Player singleton and its database manager. afterCreate then loads the
 * patterns, and it must run before anything reads presets by index. CurrentPattern indexes
 * presets, and the name and icon getters treat -1 as a fallback to the first pattern. Database
 * patterns either replace the list, for constructor rhythms, or are appended after the built-in
 * entries for the others.
 */
package com.velrotia.darbukarhythms.player;

import android.content.Context;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.DBManager;
import com.velrotia.darbukarhythms.other.Data;

import java.io.Serializable;
import java.util.ArrayList;

public class Rhythm implements Serializable {
    public int Index;
    public String Name;
    public String PresetName;
    public int ResIDSecondNames;
    public int ResIDDescription;  //Ссылка на описание
    public String MainNotes;
    public int currentNote;
    public int CountNotes;
    public int BPM;
    public String SizeBeatScale;
    public Boolean inConstructor;
    public String[] defaultNotesForIcon;
    public int mSizeCount;
    public int mSizeNote;
    public int CountBeatsForPlaylist;
    public int CountStepsInBeatForIcon;
    /**
     * Index into presets of the applied pattern; getCurrentPatternName reads -1 as 0.
     */
    private int CurrentPattern;

    public Context context;

    Player player;
    DBManager dbManager;

    private String[] patternsNotes;
    private int[][] patternsNumbers;
    private String[] defaultPatternsNames;

    /**
     * Built-in patterns come first. For rhythms outside the constructor, the patterns loaded from
     * the database follow them, tagged RHYTHM_PATTERN_TYPE_PRESET and kept at the end.
     */
    public ArrayList<Preset> presets = new ArrayList<>();

    Instrument[] instruments;


    public Rhythm(Context context, Boolean inConstructor) {
        this.inConstructor = inConstructor;
        this.context = context;
        // The array has to exist before loadInstruments fills it, and Player.getInstance supplies
        // the dbManager that pattern loading needs.
        instruments = new Instrument[Data.COUNTINSTRUMENTS];
        loadInstruments();
        CurrentPattern = 0;

        player = Player.getInstance();
        dbManager = player.getDBManager();
    }

    public void afterCreate(){
        loadArrayRhythmPatterns();
    }

    private void loadArrayRhythmPatterns(){
        // Constructor rhythms take the database list as it is. Others first strip tagged entries
        // from the end, walking back while the entry is tagged, and then append a fresh copy, so
        // repeated calls never duplicate them. With 5 built-in patterns and 2 stored ones, indexes
        // 6 and 5 are removed and then 2 are re-added.
        if(inConstructor){
            presets = dbManager.getPresetsByRhythmInConstructor(this.Index);
        }else {
            // убираем ранее добавленные паттерны из конструктора (они в конце списка)
            for (int i = presets.size()-1; presets.get(i).Type == Data.RHYTHM_PATTERN_TYPE_PRESET; i --) {
                presets.remove(i);
            }
            ArrayList<Preset> presetsNew = dbManager.getPresetsByRhythmInConstructor(this.Index);
            for (int i = 0; i < presetsNew.size(); i ++) {
                Preset preset = presetsNew.get(i);
                preset.Type = Data.RHYTHM_PATTERN_TYPE_PRESET;
                presets.add(preset);
            }
        }
    }

    public ArrayList<Preset> getArrayRhythmPatterns(){
        // Reloads on every call and returns the same list object this Rhythm keeps, so later
        // reloads change what the caller holds.
        loadArrayRhythmPatterns();
        return presets;
    }

    public String getMainNotesForIcon() {
        // Treats the first preset as the main pattern.
        return presets.get(0).NotesForIcon;
    }

    public String getCurrentNotesForIcon(){
        // Falls back to the first pattern for -1 only when the player flags a pattern deleted for
        // a playlist.
        if(player.mIsDeletedRhythmPatternForPlaylist && CurrentPattern == -1) {
            return presets.get(0).NotesForIcon;
        }else{
            return presets.get(CurrentPattern).NotesForIcon;
        }
    }

    public void LoadDefaultValues(int Index){
        // Unlike setCurrentPatternNumberByDefault, this also clears solo on every instrument and
        // stores the BPM in this Rhythm instead of sending it to the player.
        BPM = presets.get(Index).BPM;
        for (int i = 0; i < instruments.length; i ++) {
            instruments[i].setSolo(false);
            instruments[i].setMute(presets.get(Index).arrayPresetInstruments[i].Mute);
            instruments[i].setCurrentPatternNotes(presets.get(Index).arrayPresetInstruments[i].Notes);
        }
        CurrentPattern = Index;
    }

    @Override
    public String toString() {
        return Name;
    }

    void loadInstruments(){
        // Index i in each array below is the same instrument, so the resource arrays and the Data
        // image arrays have to share one order and cover instruments.length entries.
        String[] instrument_names = context.getResources().getStringArray(R.array.instrument_names);

        int[] mInstrumentsSecondNames = {R.string.darbuka_secondnames, R.string.dohola_secondnames, R.string.bendir_secondnames,
                R.string.riq_secondnames, R.string.cymbals_secondnames, R.string.claps_secondnames, R.string.voice_secondnames, R.string.instructor_secondnames };
        int[] mInstrumentsDescriptions = {R.string.darbuka_description, R.string.dohola_description, R.string.bendir_description,
                R.string.riq_description, R.string.cymbals_description, R.string.claps_description, R.string.voice_description, R.string.instructor_description };

        for(int i=0; i<instruments.length; i++){
            instruments[i] = new Instrument(i, instrument_names[i], mInstrumentsSecondNames[i], mInstrumentsDescriptions[i], Data.INSTRUMENTSICONIMAGES[i], Data.INSTRUMENTSIMAGESFORINSTRUMENTACTIVITY[i], Data.INSTRUMENTSFULLIMAGES[i]);
        }
    }

    public String getName() {
        return Name;
    }

    public int getCountNotes() {
        return CountNotes;
    }

    public int getInstrumentsCount() {
        return instruments.length;
    }

    public Instrument getInstrument(int Index) {
        return instruments[Index];
    }

    public int getCurrentPatternNumber() {
        return CurrentPattern;
    }
    public String getCurrentPatternName() {
        if(CurrentPattern == -1){
            return presets.get(0).Name;
        }
        return  presets.get(CurrentPattern).Name;
    }


    public void setCurrentPatternNumberByDefault(int CurrentPatternNumber) {
        // Applies the pattern's notes and mute flags to each instrument, then pushes its BPM to
        // the player.
        CurrentPattern = CurrentPatternNumber;
        for (int i=0; i<Data.COUNTINSTRUMENTS; i++) {
            instruments[i].setCurrentPatternNotes(presets.get(CurrentPattern).arrayPresetInstruments[i].Notes);
            instruments[i].setMute(presets.get(CurrentPattern).arrayPresetInstruments[i].Mute);
        }

        player.setBpm(presets.get(CurrentPattern).BPM);
    }

    public int setCurrentPatternNumberByNotDefault(int CurrentPatternNumber) {
        // Same as setCurrentPatternNumberByDefault, but returns the BPM to the caller instead of
        // setting it on the player.
        CurrentPattern = CurrentPatternNumber;
        for (int i=0; i<Data.COUNTINSTRUMENTS; i++) {
            instruments[i].setCurrentPatternNotes(presets.get(CurrentPattern).arrayPresetInstruments[i].Notes);
            instruments[i].setMute(presets.get(CurrentPattern).arrayPresetInstruments[i].Mute);
        }
        return  presets.get(CurrentPattern).BPM;
    }

    public void setCurrentPatternNumberWithoutChange(int CurrentPatternNumber) {
        // Moves only the index; the instruments keep their current notes and mute flags.
        CurrentPattern = CurrentPatternNumber;
    }

    public void afterAddPreset() {
        // Reloads the list and selects its last entry.
        loadArrayRhythmPatterns();
        CurrentPattern =  presets.size()-1;
    }

    public void deletePreset(int position) {
        // After the delete and reload, the current index shifts down by one when a pattern before
        // it was removed, or when it was the removed entry and now lies past the end. For example,
        // current 3 with position 1 deleted becomes 2, and current 4 of 5 with position 4 deleted
        // becomes 3. Each shift reapplies that pattern and its BPM.
        dbManager.DeletePreset(presets.get(position).ID);
        loadArrayRhythmPatterns();

        if((CurrentPattern == position) && (CurrentPattern >= presets.size())) {
            setCurrentPatternNumberByDefault(CurrentPattern - 1);
        }else if(CurrentPattern > position){
            setCurrentPatternNumberByDefault(CurrentPattern - 1);
        }
    }

}
