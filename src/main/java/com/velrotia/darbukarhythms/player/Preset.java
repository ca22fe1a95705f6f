/*
 * Stored pattern of a rhythm: its tempo, its beat count for playlists, its icon notes, and one
 * mute flag and note string for each instrument.
 */
package com.velrotia.darbukarhythms.player;

import com.velrotia.darbukarhythms.other.Data;

public class Preset {
    public int ID;
    public int IDPlaylist;
    public int Rhythm;
    public String Name;
    public int Position;
    public int BPM;
    public int CountBeatsForPlaylist;
    public String NotesForIcon;
    public int mPatternNumber;
    /**
     * 0 - паттерны ритма из основной таблицы.
     * 1 - паттерны, сохраненные пользователем.
     * 2 - паттерны, сохраненные в плейлист.
     */
    public int Type = Data.RHYTHM_PATTERN_TYPE_DEFAULT;

    public PresetInstrument[] arrayPresetInstruments;

    /**
     * Fills all Data.COUNTINSTRUMENTS slots, so callers can set instrument fields straight away
     * without null checks.
     */
    public Preset(){
        arrayPresetInstruments = new PresetInstrument[Data.COUNTINSTRUMENTS];
        for (int i = 0; i < arrayPresetInstruments.length; i ++) {
            arrayPresetInstruments[i] = new PresetInstrument();
        }
    }

    /**
     * instrument indexes arrayPresetInstruments and must be below Data.COUNTINSTRUMENTS.
     */
    public void setPresetInstrument(int instrument, boolean Mute, String Notes){
        arrayPresetInstruments[instrument].Mute = Mute;
        arrayPresetInstruments[instrument].Notes = Notes;
    }

    public class PresetInstrument{
        public boolean Mute;
        public String Notes;
    }
}
