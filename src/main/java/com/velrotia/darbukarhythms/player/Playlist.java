/*
 * Plain data holder for a playlist: its id, name and repeat flag.
 */
package com.velrotia.darbukarhythms.player;

public class Playlist {
    public int ID;
    public String Name;
    public boolean Repeat;
}
