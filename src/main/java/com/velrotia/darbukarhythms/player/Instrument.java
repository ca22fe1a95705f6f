/*
 * Holds one instrument's display resource IDs, its pattern lists, which pattern is current, and
 * its mute and solo flags. Every selection, by notes or by number, goes through
 * setCurrentPatternNotes. That method caches one sound tag per step via LoaderSounds.getSoundIndex
 * and sets the pattern number to the first pattern whose notes match.
 */
package com.velrotia.darbukarhythms.player;

import com.velrotia.darbukarhythms.other.Data;

import java.util.ArrayList;

public class Instrument {
    public int Index;
    public int ResIDSecondNames;
    public int ResIDDescription;
    public int IconImage; //  picture for icon Instrument
    public int ForInstrumentActivityImage;
    public int FullImage;
    /**
     * patterns is the list used for selection. updatePatterns rebuilds it as default_patterns
     * followed by user_patterns, holding the same Pattern objects, so updatePattern also changes
     * the matching entry in the source list.
     */
    ArrayList<Pattern> patterns = new ArrayList<Pattern>();
    ArrayList<Pattern> default_patterns = new ArrayList<Pattern>();
    ArrayList<Pattern> user_patterns = new ArrayList<Pattern>();
    private int currentPatternNumber = 0;
    /**
     * Holds one LoaderSounds tag per character of currentPatternNotes, with TAGPAUSE (-1) for
     * characters that have no sound on this instrument.
     */
    private int[] currentPatternNotesAsIntArray;
    private String currentPatternNotes;
    private String Name;
    private boolean mIsSolo = false;
    /**
     * Stored as Data.MUTE or Data.UNMUTE; IsMute treats any value other than UNMUTE as muted.
     */
    private int mIsMute = Data.UNMUTE;

    public Instrument(int ID, String name, int ResIDSecondNames, int ResIDDescr, int imageicon,  int forInstrumentActivityImage, int full_image){
        this.Index = ID;
        this.Name = name;
        this.ResIDSecondNames = ResIDSecondNames;
        this.ResIDDescription = ResIDDescr;
        this.IconImage = imageicon;
        this.ForInstrumentActivityImage = forInstrumentActivityImage;
        this.FullImage = full_image;
    }

    public void addPattern(String name, String notes){
        Pattern pattern = new Pattern(name, notes);
        patterns.add(pattern);
        // The first pattern added becomes current; later additions leave the selection unchanged.
        if (patterns.size() == 1){
            setCurrentPatternNotes(patterns.get(0).getNotes());
        }
    }

    public String getCurrentPatternNotes(){
        return currentPatternNotes;
    }

    public void setCurrentPatternNumber(int currentPatternNumber){
        // The stored number is re-derived from the notes rather than taken from the argument. So
        // with two patterns holding equal notes, selecting index 1 leaves currentPatternNumber at
        // 0.
        setCurrentPatternNotes(patterns.get(currentPatternNumber).getNotes());
    }

    public void addDefaultPattern(String name, String notes){
        Pattern pattern = new Pattern(name, notes);
        default_patterns.add(pattern);
        // findNotesInArrayPatterns searches patterns, not default_patterns, so the number stays 0
        // unless patterns already holds the same notes.
        if (default_patterns.size() == 1){
            setCurrentPatternNotes(default_patterns.get(0).getNotes());
        }
    }

    public void updatePatterns(){
        int c;
        patterns.clear();
        c = default_patterns.size();
        for (int i=0; i<c; i++){
            patterns.add(default_patterns.get(i));
        }

        c = user_patterns.size();
        for (int i=0; i<c; i++){
            patterns.add(user_patterns.get(i));
        }
    }

    public void setUserPatterns(ArrayList<Pattern> user_patterns){
        // Keeps the given list itself; patterns changes only when updatePatterns is called
        // afterwards.
        this.user_patterns = user_patterns;
    }

    public void updatePattern(int iPattern, String mNotes){
        patterns.get(iPattern).setNotes(mNotes);
    }

    public int getCurrentPatternNumber(){
        return currentPatternNumber;
    }

    public void setCurrentPatternNotes(String notes){
        currentPatternNotes = notes;
        // notes must not be null. For example, when Index is Data.DARBUKA, "D-T-" becomes tags 0,
        // -1, 2, -1.
        char[] note_as_char = currentPatternNotes.toCharArray();
        currentPatternNotesAsIntArray = new int[note_as_char.length];
        for (int i=0; i<note_as_char.length; i++){
            currentPatternNotesAsIntArray[i] = LoaderSounds.getSoundIndex(Index, note_as_char[i]);
        }
        // Falls back to 0 when no pattern matches.
        currentPatternNumber = findNotesInArrayPatterns(currentPatternNotes);
    }

    public int getCurrentPatternNoteIndex(int step){
        // step must be below the length of the current note string.
        return currentPatternNotesAsIntArray[step];
    }

    private int findNotesInArrayPatterns(String notes){
        int ReturnValue = 0;
        for (int i=0; i<patterns.size(); i++){
            if (notes.equals(patterns.get(i).getNotes())){
                ReturnValue = i;
                break;
            }
        }
        return ReturnValue;
    }

    public ArrayList<Pattern> GetPatterns(){
        return patterns;
    }

    public String GetName(){
        return Name;
    }

    public void setMute(boolean mute){
        this.mIsMute = mute ? Data.MUTE : Data.UNMUTE;
    }

    public boolean IsMute(){
        return mIsMute == Data.UNMUTE ? false : true;
    }

    public void setSolo(boolean isSolo){
        this.mIsSolo = isSolo;
        // Turning solo on also unmutes the instrument; turning it off leaves mute as it was.
        if (isSolo == true){
            this.mIsMute = Data.UNMUTE;
        }
    }

    public boolean IsSolo(){
        return this.mIsSolo;
    }
}
