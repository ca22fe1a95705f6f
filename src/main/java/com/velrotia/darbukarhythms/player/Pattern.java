/*
 * Stores a pattern's name and note string; callers set id_pattern and user_pattern directly after
 * construction.
 */
package com.velrotia.darbukarhythms.player;

public class Pattern {

    public int id_pattern;
    private String Name;
    private String notes;
    public boolean user_pattern;

    public Pattern(String name, String notes){
        this.Name = name;
        this.notes = notes;
        // Every new pattern starts as a non-user pattern.
        this.user_pattern = false;
    }

    public String getName(){
        return this.Name;
    }

    public String getNotes(){
        return notes;
    }

    public void setNotes(String newnotes){
        this.notes = newnotes;
    }


}
