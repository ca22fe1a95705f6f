/*
 * Stores and reads the app's rhythm data in an on-device SQLite database: presets holding
 * per-instrument mute flags and note strings, playlists with their ordered presets, the order of
 * rhythms in the menu, and user-made rhythms with their patterns. DBManager wraps the inner
 * DBConnect helper, which creates the five tables on first open, seeds a demo playlist and
 * migrates version 1 databases. Each public method opens the database, does its work, mostly
 * inside a transaction, closes the helper and returns plain objects filled from cursor rows.
 * Several methods chain others here, such as creating a user rhythm, which also writes its menu
 * entry, patterns and first preset, and each call in the chain opens and closes the database
 * again.
 */
package com.velrotia.darbukarhythms.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Instrument;
import com.velrotia.darbukarhythms.player.Pattern;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Rhythm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DBManager {
    private Context context;
    private DBConnect dbConnect;
    /**
     * Shared handle that every method overwrites with a fresh getWritableDatabase or
     * getReadableDatabase result. It stays usable only until that method, or any helper it calls,
     * closes dbConnect, which is why callers fetch it again after a helper returns.
     */
    private SQLiteDatabase db;

    /**
     * The helper is built here but the database file is only opened, and on first use created,
     * when a method asks for a database handle.
     */
    public DBManager(Context context){
        this.context = context;
        dbConnect = new DBConnect(this.context);
    }
    //PRESETS
    public long insertPreset(Preset preset){
        // Writes a new preset row from every field a preset carries except patternnumber, and
        // returns the new row id, or -1 when SQLiteDatabase.insert fails.
        long idPreset;
        db = dbConnect.getWritableDatabase();

        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Insert in preset: ---");
        cv.put("name", preset.Name);
        cv.put("idplaylist", preset.IDPlaylist);
        cv.put("type", preset.Type);
        cv.put("position", preset.Position);
        cv.put("countbeat", preset.CountBeatsForPlaylist);
        cv.put("rhythm", preset.Rhythm);
        cv.put("bpm", preset.BPM);
        cv.put("notesforicon", preset.NotesForIcon);

        // Instrument settings are stored as numbered column pairs,
        // muteinstrument0/notesinstrument0 up to the count in Data.COUNTINSTRUMENTS; the mute flag
        // goes through booleanAsInt so reads can map it back with intAsBoolean.
        for(int i = 0; i < Data.COUNTINSTRUMENTS; i++){
            cv.put("muteinstrument" + String.valueOf(i), booleanAsInt(preset.arrayPresetInstruments[i].Mute));
            cv.put("notesinstrument" + String.valueOf(i), preset.arrayPresetInstruments[i].Notes);
        }

        // The insert runs in its own transaction; without setTransactionSuccessful before
        // endTransaction the row would be rolled back.
        db.beginTransaction();
        try {
            // вставляем запись и получаем ее ID
            idPreset = db.insert("preset", null, cv);
            Log.d(LOG_TAG, "row inserted, ID = " + idPreset);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
        return idPreset;
    }

    /**
     * Removes one preset by row id whatever its type; positions of other presets in the same
     * playlist are left as they are, unlike deletePresetFromPlaylist.
     */
    public void DeletePreset(long idPreset){
        db = dbConnect.getWritableDatabase();

        db.beginTransaction();
        try {
            final String LOG_TAG = "!!!";
            Log.d(LOG_TAG, "--- Delete from id: " + idPreset);
            // удаляем по id
            int cnt = db.delete("preset","id = " + idPreset,null);
            Log.d(LOG_TAG, "deleted rows count = " + cnt);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        dbConnect.close();
    }

    /**
     * Removes every preset row whose rhythm column matches, including presets placed in playlists,
     * since the filter does not look at type. Used only by deleteRhythm.
     */
    private void DeletePresetsByRhythm(long idRhythm){
        db = dbConnect.getWritableDatabase();

        db.beginTransaction();
        try {
            final String LOG_TAG = "!!!";
            Log.d(LOG_TAG, "--- Delete from id: " + idRhythm);
            int cnt = db.delete("preset", "rhythm = " + idRhythm,null);
            Log.d(LOG_TAG, "deleted rows count = " + cnt);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        dbConnect.close();
    }

    /**
     * Deletes the preset, then closes the gap it leaves in its playlist so positions stay
     * contiguous.
     */
    public void deletePresetFromPlaylist(long idPreset, long idPlaylist, int positionPreset){
        db = dbConnect.getWritableDatabase();

        db.beginTransaction();
        try {
            final String LOG_TAG = "!!!";
            Log.d(LOG_TAG, "--- Delete from id: " + idPreset);
            // удаляем по id
            int cnt = db.delete("preset", "id = " + idPreset,null);
            Log.d(LOG_TAG, "deleted rows count = " + cnt);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Shifts every later entry of the playlist down by one. Example: positions 0,1,2,3,4 and
        // the preset at 2 removed, so rows at 3 and 4 become 2 and 3. The filter matches on
        // playlist id and position only, not on type.
        db.execSQL("update preset set position = position - 1 where idplaylist = " + idPlaylist +
                " and position > " + positionPreset);
        dbConnect.close();
    }

    /**
     * Overwrites name, bpm, beat count and all instrument columns of the row with preset.ID; type,
     * position, playlist and rhythm are left unchanged.
     */
    public void updatePreset(Preset preset){
        db = dbConnect.getWritableDatabase();
        long id = preset.ID;
        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Update in preset: ---");
        cv.put("name", preset.Name);
        cv.put("bpm", preset.BPM);
        cv.put("countbeat", preset.CountBeatsForPlaylist);
        // A pattern number of -1 leaves the stored patternnumber untouched instead of writing -1
        // over it.
        if(preset.mPatternNumber != -1)
            cv.put("patternnumber", preset.mPatternNumber);

        for(int i = 0; i < Data.COUNTINSTRUMENTS; i++){
            cv.put("muteinstrument" + String.valueOf(i), booleanAsInt(preset.arrayPresetInstruments[i].Mute));
            cv.put("notesinstrument" + String.valueOf(i), preset.arrayPresetInstruments[i].Notes);
        }

        db.beginTransaction();
        try {
            db.update("preset", cv, "id = " + id, null);
            Log.d(LOG_TAG, "row inserted, ID = " + id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }
    /**
     * Changes only the two values a playlist entry can edit, its beat count and tempo, leaving
     * notes and mutes as stored.
     */
    public void updatePresetInPlaylist(int idPreset, int countBeatsForPlaylist, int bpm){
        db = dbConnect.getWritableDatabase();
        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Update in preset: ---");
        cv.put("countbeat", countBeatsForPlaylist);
        cv.put("bpm", bpm);

        db.beginTransaction();
        try {
            db.update("preset", cv, "id = " + idPreset, null);
            Log.d(LOG_TAG, "row inserted, ID = " + idPreset);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }
    /**
     * Returns the presets of one rhythm that have type 0, ordered by row id; an empty list when
     * none match. The Type, position and playlist fields of the returned presets are not filled.
     */
    public ArrayList<Preset> getPresetsByRhythm(int rhythm){
        ArrayList<Preset> tempArrayPreset = new ArrayList<>();
        db = dbConnect.getWritableDatabase();
        // The where clause is built by string concatenation of the integer argument, so only
        // numeric ids reach it.
        Cursor c = db.query("preset", null, "rhythm = " + rhythm + " and type = 0", null, null, null, "id");

        if (c.moveToFirst()) {

            int identifierIndex = c.getColumnIndex("id");
            int nameIndex = c.getColumnIndex("name");
            int rhythmIndex = c.getColumnIndex("rhythm");
            int bpmIndex = c.getColumnIndex("bpm");
            int notesForIconIndex = c.getColumnIndex("notesforicon");

            do {
                Preset tempPreset = new Preset();
                tempPreset.ID = c.getInt(identifierIndex);
                tempPreset.Name = c.getString(nameIndex);
                tempPreset.Rhythm = c.getInt(rhythmIndex);
                tempPreset.BPM = c.getInt(bpmIndex);
                tempPreset.NotesForIcon = c.getString(notesForIconIndex);
                // Column indexes for the numbered instrument columns are looked up per row, unlike
                // the fixed columns whose indexes are read once before the loop.
                for(int j = 0; j < Data.COUNTINSTRUMENTS; j++){
                    tempPreset.arrayPresetInstruments[j].Mute = intAsBoolean(c.getInt(c.getColumnIndex("muteinstrument" + String.valueOf(j))));
                    tempPreset.arrayPresetInstruments[j].Notes = c.getString(c.getColumnIndex("notesinstrument" + String.valueOf(j)));
                }
                tempArrayPreset.add(tempPreset);
            } while (c.moveToNext());
        } else
            Log.d("!!!","0 rows");
        c.close();
        dbConnect.close();
        return tempArrayPreset;
    }
    /**
     * Same as getPresetsByRhythm but keeps every type except 2, so it returns all presets of the
     * rhythm that are not playlist entries, and also fills Type. Rhythm loaders take the first
     * element as the rhythm's default preset.
     */
    public ArrayList<Preset> getPresetsByRhythmInConstructor(int rhythm){
        ArrayList<Preset> tempArrayPreset = new ArrayList<>();
        db = dbConnect.getWritableDatabase();
        Cursor c = db.query("preset", null, "rhythm = " + rhythm + " and type != 2", null, null, null, "id");

        if (c.moveToFirst()) {

            int identifierIndex = c.getColumnIndex("id");
            int nameIndex = c.getColumnIndex("name");
            int rhythmIndex = c.getColumnIndex("rhythm");
            int bpmIndex = c.getColumnIndex("bpm");
            int notesForIconIndex = c.getColumnIndex("notesforicon");
            int typeIndex = c.getColumnIndex("type");

            do {
                Preset tempPreset = new Preset();
                tempPreset.ID = c.getInt(identifierIndex);
                tempPreset.Name = c.getString(nameIndex);
                tempPreset.Rhythm = c.getInt(rhythmIndex);
                tempPreset.BPM = c.getInt(bpmIndex);
                tempPreset.NotesForIcon = c.getString(notesForIconIndex);
                tempPreset.Type = c.getInt(typeIndex);
                for(int j = 0; j < Data.COUNTINSTRUMENTS; j++){
                    tempPreset.arrayPresetInstruments[j].Mute = intAsBoolean(c.getInt(c.getColumnIndex("muteinstrument" + String.valueOf(j))));
                    tempPreset.arrayPresetInstruments[j].Notes = c.getString(c.getColumnIndex("notesinstrument" + String.valueOf(j)));
                }
                tempArrayPreset.add(tempPreset);
            } while (c.moveToNext());
        } else
            Log.d("!!!","0 rows");
        c.close();
        dbConnect.close();
        return tempArrayPreset;
    }

    //PLAYLISTS
    public long insertPlaylist(String name){
        // Creates an empty playlist with repeat off and returns its new id, or -1 when the insert
        // fails.
        long idPlaylist;
        db = dbConnect.getWritableDatabase();

        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Insert in playlist: ---");
        cv.put("name", name);
        // SQLite has no boolean type, so the false value is stored as an integer 0 in the repeat
        // column and read back by comparing with 0.
        cv.put("repeat", false);

        db.beginTransaction();
        try {
            // вставляем запись и получаем ее ID
            idPlaylist = db.insert("playlist", null, cv);
            Log.d(LOG_TAG, "row inserted, ID = " + idPlaylist);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
        return idPlaylist;
    }
    /**
     * Deletes only the playlist row; preset rows pointing to it through idplaylist are not removed
     * here.
     */
    public void deletePlaylist(long idPlaylist){
        db = dbConnect.getWritableDatabase();

        db.beginTransaction();
        try {
            final String LOG_TAG = "!!!";
            Log.d(LOG_TAG, "--- Delete from id: " + idPlaylist);
            // удаляем по id
            int cnt = db.delete("playlist","id = " + idPlaylist,null);
            Log.d(LOG_TAG, "deleted rows count = " + cnt);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        dbConnect.close();
    }
    /**
     * Writes back the playlist's name and repeat flag for the row with playlist.ID.
     */
    public void updatePlaylist(Playlist playlist){
        db = dbConnect.getWritableDatabase();
        long id = playlist.ID;

        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Update in preset: ---");
        cv.put("name", playlist.Name);
        cv.put("repeat", playlist.Repeat);

        db.beginTransaction();
        try {
            db.update("playlist", cv, "id = " + id, null);
            Log.d(LOG_TAG, "row inserted, ID = " + id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }
    /**
     * Lists all playlists sorted by name; an empty list when the table has no rows.
     */
    public ArrayList<Playlist> getArrayPlaylists(){
        ArrayList<Playlist> tempArrayPlaylists = new ArrayList<>();
        db = dbConnect.getWritableDatabase();

        String orderBy = "name";
        Cursor c = db.query("playlist", null, null, null, null, null, orderBy);
        if (c.moveToFirst()) {

            int identifierIndex = c.getColumnIndex("id");
            int nameIndex = c.getColumnIndex("name");
            int repeatIndex = c.getColumnIndex("repeat");

            do {
                Playlist tempPlaylist = new Playlist();
                tempPlaylist.ID = c.getInt(identifierIndex);
                tempPlaylist.Name = c.getString(nameIndex);
                // Any positive stored value counts as repeat on, so both the boolean written by
                // insertPlaylist and updatePlaylist and a plain 1 read back as true.
                tempPlaylist.Repeat = (c.getInt(repeatIndex) > 0);
                tempArrayPlaylists.add(tempPlaylist);
            } while (c.moveToNext());
        }
        c.close();
        dbConnect.close();
        return tempArrayPlaylists;
    }
    /**
     * Looks up one playlist by id. When no row matches, the freshly built Playlist is returned
     * with its default field values rather than null.
     */
    public Playlist getPlaylist(long idPlaylist){
        Playlist tempPlaylist = new Playlist();
        db = dbConnect.getWritableDatabase();

        Cursor c = db.query("playlist",null,"id = " + idPlaylist,null,null,null,null);
        if (c.moveToFirst()) {

            int identifierIndex = c.getColumnIndex("id");
            int nameIndex = c.getColumnIndex("name");
            int repeatIndex = c.getColumnIndex("repeat");

            tempPlaylist.ID = c.getInt(identifierIndex);
            tempPlaylist.Name = c.getString(nameIndex);
            tempPlaylist.Repeat = (c.getInt(repeatIndex) > 0);
        }
        c.close();
        dbConnect.close();
        return tempPlaylist;
    }

    //PRESETS IN PLAYLIST
    public void addPresetToPlayist(Preset preset){
        // Adds a copy of the preset to the end of playlist preset.IDPlaylist as a new row marked
        // with the playlist type; the preset's own ID is not written, so the new row gets its own
        // id.
        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Insert in preset: ---");
        cv.put("idplaylist", preset.IDPlaylist);
        cv.put("rhythm", preset.Rhythm);
        cv.put("name", preset.Name);
        cv.put("patternnumber", preset.mPatternNumber);
        cv.put("bpm", preset.BPM);
        cv.put("notesforicon", preset.NotesForIcon);
        cv.put("countbeat", preset.CountBeatsForPlaylist);
        Log.d(LOG_TAG, "Ставим пресету позицию = " + String.valueOf(getMaxOrderByPlaylist(preset.IDPlaylist) + 1));
        // The new position is one above the current highest. With an empty playlist
        // getMaxOrderByPlaylist yields -1, so the first entry gets position 0; with entries at
        // 0..3 the next gets 4.
        cv.put("position", getMaxOrderByPlaylist(preset.IDPlaylist) + 1);
        cv.put("type", Data.RHYTHM_PATTERN_TYPE_PLAYLIST);

        for(int i = 0; i < Data.COUNTINSTRUMENTS; i++){
            cv.put("muteinstrument" + String.valueOf(i), booleanAsInt(preset.arrayPresetInstruments[i].Mute));
            cv.put("notesinstrument" + String.valueOf(i), preset.arrayPresetInstruments[i].Notes);
        }
        // The handle is fetched only after the values are built, because getMaxOrderByPlaylist
        // above opens and closes the database itself and would leave an earlier handle closed.
        db = dbConnect.getWritableDatabase();
        db.beginTransaction();
        try {
            long idPreset = db.insert("preset", null, cv);
            Log.d(LOG_TAG, "row inserted, ID = " + idPreset);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }
    /**
     * Swaps the playlist entries at two positions. Only rows of type 2 in the given playlist are
     * touched, and all three steps share one transaction so a failure leaves both positions as
     * they were.
     */
    public void changePositionPresetsFromPlaylist(int idPlaylist, int position1, int position2){
        db = dbConnect.getWritableDatabase();

        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "idPlaylist = " + String.valueOf(idPlaylist) +
                " position1 = " + String.valueOf(position1) +
                " position2 = " + String.valueOf(position2));
        // The three value sets park the first row at -1, move the second row into the first
        // position, then move the parked row into the second. Example: swapping 1 and 3, the row
        // at 1 goes to -1, the row at 3 goes to 1, the row at -1 goes to 3; without parking, both
        // rows would share a position after the first update and the second update would move
        // both.
        ContentValues cv = new ContentValues();
        cv.put("position", -1);
        ContentValues cv1 = new ContentValues();
        cv1.put("position", position1);
        ContentValues cv2 = new ContentValues();
        cv2.put("position", position2);
        db.beginTransaction();
        try {

            db.update("preset", cv, "idplaylist = " + idPlaylist + " and position = " + position1 + " and type = 2", null);

            db.update("preset", cv1, "idplaylist = " + idPlaylist + " and position = " + position2 + " and type = 2", null);

            db.update("preset", cv2, "idplaylist = " + idPlaylist + " and position = -1 and type = 2", null);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }

    /**
     * Returns the highest position among playlist entries of the given playlist, or -1 when it has
     * none.
     */
    private int getMaxOrderByPlaylist(long idPlaylist){
        int result = -1;
        db = dbConnect.getWritableDatabase();
        String query = "select max(position) as position from preset where idplaylist = " + idPlaylist + " and type = 2";
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()){
            int indexPosition = c.getColumnIndex("position");
            // max() over no rows still returns one row holding NULL, so the NULL check is what
            // turns an empty playlist into the -1 default instead of 0.
            if(!c.isNull(indexPosition)){
                result = c.getInt(indexPosition);
            }
            Log.d("position","result = " + result);
        }
        c.close();
        dbConnect.close();
        return result;
    }
    /**
     * Returns the playlist's entries in playback order by position, with beat count, pattern
     * number and position filled in; an empty list when none exist.
     */
    public ArrayList<Preset> getArrayPresetsByPlaylist(long idPlaylist){
        ArrayList<Preset> result = new ArrayList<>();
        db = dbConnect.getWritableDatabase();

        String orderBy = "position";
        Cursor c = db.query("preset", null, "idplaylist = " + idPlaylist + " and type = 2", null, null, null, orderBy);

        if (c.moveToFirst()) {

            int identifierIndex = c.getColumnIndex("id");
            int nameIndex = c.getColumnIndex("name");
            int bpmIndex = c.getColumnIndex("bpm");
            int notesForIconIndex = c.getColumnIndex("notesforicon");
            int countBeatsIndex = c.getColumnIndex("countbeat");
            int rhythmIndex = c.getColumnIndex("rhythm");
            int numberPatternIndex = c.getColumnIndex("patternnumber");
            int positionIndex = c.getColumnIndex("position");

            do {
                Preset tempPreset = new Preset();
                tempPreset.Name = c.getString(nameIndex);
                tempPreset.ID = c.getInt(identifierIndex);
                tempPreset.BPM = c.getInt(bpmIndex);
                tempPreset.NotesForIcon = c.getString(notesForIconIndex);
                tempPreset.CountBeatsForPlaylist = c.getInt(countBeatsIndex);
                tempPreset.Rhythm = c.getInt(rhythmIndex);
                tempPreset.mPatternNumber = c.getInt(numberPatternIndex);
                tempPreset.Position = c.getInt(positionIndex);
                for(int i = 0; i < Data.COUNTINSTRUMENTS; i++){
                    tempPreset.arrayPresetInstruments[i].Mute = intAsBoolean(c.getInt(c.getColumnIndex("muteinstrument" + String.valueOf(i))));
                    tempPreset.arrayPresetInstruments[i].Notes = c.getString(c.getColumnIndex("notesinstrument" + String.valueOf(i)));
                }
                result.add(tempPreset);
            } while (c.moveToNext());
        } else
            Log.d("!!!","0 rows");
        c.close();
        dbConnect.close();
        return result;
    }

    //ORDER RHYTHMS IN MENU
    public boolean isExistOrderRhythmsInMenu(){
        // True when the menu order table holds at least one row, so callers can tell whether it
        // still needs to be filled with insertOrderRhythmsInMenu.
        db = dbConnect.getWritableDatabase();
        Cursor c = db.rawQuery("select position from orderrhythmsinmenu", null);
        boolean result = c.moveToFirst();
        c.close();
        dbConnect.close();
        return result;
    }
    /**
     * Adds one menu entry mapping a menu position to a rhythm index; nothing prevents two rows
     * sharing a position.
     */
    public void insertOrderRhythmsInMenu(int position, int indexRhythm){
        db = dbConnect.getWritableDatabase();
        ContentValues cv = new ContentValues();
        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG, "--- Insert in orderrhythmsinmenu: ---");
        cv.put("position", position);
        cv.put("rhythmindex", indexRhythm);
        db.beginTransaction();
        try {
            long idOrderRhythmsInMenu = db.insert("orderrhythmsinmenu", null, cv);
            Log.d(LOG_TAG, "row inserted, ID = " + idOrderRhythmsInMenu);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }
    /**
     * Swaps the rhythms at two menu positions using the same park-at-minus-one sequence as
     * changePositionPresetsFromPlaylist, so position -1 must not be in use by a real entry.
     */
    public void changeMenuRhythmsArrayPosition(int position1, int position2){
        db = dbConnect.getWritableDatabase();

        final String LOG_TAG = "!!!";
        Log.d(LOG_TAG,
                "position1 = " + String.valueOf(position1) +
                " position2 = " + String.valueOf(position2));
        // Example: swapping 0 and 2, the row at 0 becomes -1, the row at 2 becomes 0, then the
        // parked row becomes 2.
        ContentValues cv = new ContentValues();
        cv.put("position", -1);
        ContentValues cv1 = new ContentValues();
        cv1.put("position", position1);
        ContentValues cv2 = new ContentValues();
        cv2.put("position", position2);
        db.beginTransaction();
        try {

            db.update("orderrhythmsinmenu", cv, "position = " + position1, null);

            db.update("orderrhythmsinmenu", cv1, "position = " + position2, null);

            db.update("orderrhythmsinmenu", cv2, "position = -1", null);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }

    /**
     * Returns the rhythm indexes in menu order: element k is the rhythmindex of the k-th row
     * sorted by position, so gaps or negative positions collapse into consecutive slots. An empty
     * table gives a zero-length array.
     */
    public int[] getOrderRhythmsInMenu(){
        LinkedHashMap<Integer, Integer> tempLinkedHashMapOrderRhythmsInMenu = new LinkedHashMap<>();
        db = dbConnect.getWritableDatabase();
        Cursor c = db.query("orderrhythmsinmenu", null, null, null, null, null, "position");
        int mapPosition = 0;
        if (c.moveToFirst()) {
            int rhythmIndexIndex = c.getColumnIndex("rhythmindex");

            do {
                // Keys run 0, 1, 2 in cursor order, so the map is filled densely and every key
                // read back in the loop below exists.
                tempLinkedHashMapOrderRhythmsInMenu.put(mapPosition, c.getInt(rhythmIndexIndex));
                mapPosition++;
            } while (c.moveToNext());
        }
        else
            Log.d("!!!","0 rows");
        c.close();
        dbConnect.close();

            int[] tempArrayOrderRhythmsInMenu = new int[tempLinkedHashMapOrderRhythmsInMenu.size()];
            for (int i = 0; i < tempLinkedHashMapOrderRhythmsInMenu.size(); i++) {
                tempArrayOrderRhythmsInMenu[i] = tempLinkedHashMapOrderRhythmsInMenu.get(i);
            }

        return tempArrayOrderRhythmsInMenu;
    }

    //USER RHYTHMS
    public void createUserRhythm(Rhythm rhythm){
        db = dbConnect.getWritableDatabase();

        // When the rhythm table is empty the first user rhythm gets id 18, since the id is derived
        // from this floor plus one.
        final int LAST_RESERVED_ID = 17;
        int index;
        // max(id) on an empty table returns a single NULL row, which getInt reads as 0; the zero
        // check below maps that to the floor. Example: ids 18 and 19 stored gives index 19, so the
        // new rhythm gets 20.
        Cursor c = db.rawQuery("select max(id) as id from rhythm", null);
        if (c.moveToFirst()) {
            int idRhythmIndex = c.getColumnIndex("id");
            if(idRhythmIndex < 0){
                index = LAST_RESERVED_ID;
            }else{
                index = c.getInt(idRhythmIndex);
            }
            c.close();
        }else{
            index = LAST_RESERVED_ID;
        }
        if (index == 0){
            index = LAST_RESERVED_ID;
        }
        // The rhythm's id is set on the passed object before the insert, so the caller sees it
        // even if the insert then fails.
        index = index + 1;

        rhythm.Index = index;

        ContentValues values = new ContentValues();
        values.put("id", index);
        values.put("name", rhythm.Name);
        values.put("sizecount", rhythm.mSizeCount);
        values.put("sizenote", rhythm.mSizeNote);
        values.put("mainnotes", rhythm.MainNotes);

        // A failed insert returns -1, which is turned into an exception so the catch skips
        // setTransactionSuccessful and the transaction rolls back; id keeps the -1 and the
        // follow-up writes below are skipped.
        db.beginTransaction();
        long id = 0;
        try {
            id = db.insert("rhythm", null, values);
            if (id < 0) {
                throw new SQLException("Failed to insert row into ");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("errorSave", "error save");
        }
        db.endTransaction();
        if (id >= 0) {
            // A user rhythm goes after the last menu position, so each has its own position.
            Cursor cursorPosition = db.rawQuery("select max(position) from orderrhythmsinmenu", null);
            cursorPosition.moveToFirst();
            // On an empty menu table max() yields NULL, read as 0, so the rhythm lands at position
            // 1; otherwise it goes one past the current highest.
            final int ID_MENU_USER_RHYTHMS = cursorPosition.getInt(0) + 1;
            cursorPosition.close();
            insertOrderRhythmsInMenu(ID_MENU_USER_RHYTHMS, index);

            // Only the first pattern of each instrument is stored as a pattern row for the new
            // rhythm.
            for(int i = 0; i < Data.COUNTINSTRUMENTS; i++){
                createPattern(index, i, rhythm.getInstrument(i).GetPatterns().get(0).getNotes());
            }

            // The rhythm's first preset becomes its stored default preset, tied to the new id and
            // using the rhythm's main notes as its icon notes; the rhythm must carry at least one
            // preset.
            Preset preset = rhythm.presets.get(0);
            preset.Rhythm = index;
            preset.NotesForIcon = rhythm.MainNotes;
            insertPreset(preset);
        }
        dbConnect.close();
    }

    /**
     * Updates the name, meter and main notes of the stored rhythm with rhythm.Index; patterns and
     * presets are saved by their own methods.
     */
    public void saveUserRhythm(Rhythm rhythm){
        db = dbConnect.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", rhythm.Name);
        values.put("sizecount", rhythm.mSizeCount);
        values.put("sizenote", rhythm.mSizeNote);
        values.put("mainnotes", rhythm.MainNotes);

        db.beginTransaction();
        try {
            db.update("rhythm", values, "id = " + Integer.toString(rhythm.Index), null);
        } finally {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        dbConnect.close();
    }

    /**
     * Rebuilds a user rhythm from its row, its pattern rows and its non-playlist presets. When no
     * row has this id, the Rhythm comes back with only Index set.
     */
    public Rhythm getUserRhythm(int index){
        Rhythm resultRhythm = new Rhythm(this.context, true);
        resultRhythm.Index = index;

        db = dbConnect.getReadableDatabase();

        Cursor c = db.query("rhythm", null, "id = " + Integer.toString(index), null, null, null, null);

        if (c.moveToNext()) {
            resultRhythm.Name = c.getString(c.getColumnIndex("name"));
            resultRhythm.mSizeCount = c.getInt(c.getColumnIndex("sizecount"));
            resultRhythm.mSizeNote = c.getInt(c.getColumnIndex("sizenote"));
            resultRhythm.SizeBeatScale = "";
            int scale;
            // Converts the note value of the meter into a step count per beat: quarter notes get 4
            // steps, eighths 2, sixteenths 1, and any other value 0, which makes CountNotes 0.
            if(resultRhythm.mSizeNote == 4) scale = 4;
            else if(resultRhythm.mSizeNote == 8) scale = 2;
            else if(resultRhythm.mSizeNote == 16) scale = 1;
            else scale = 0;

            // Builds one label per beat, each followed by a dash. Example: sizecount 3 gives
            // "1-2-3-".
            for (int i = 1; i <= resultRhythm.mSizeCount; i++) {
                resultRhythm.SizeBeatScale = resultRhythm.SizeBeatScale.concat(Integer.toString(i)).concat("-");
            }
            // Example: a 7/8 meter has sizecount 7 and sizenote 8, so scale is 2 and CountNotes is
            // 14.
            resultRhythm.CountNotes = resultRhythm.mSizeCount * scale;
            resultRhythm.MainNotes = c.getString(c.getColumnIndex("mainnotes"));

            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                Instrument instrument = resultRhythm.getInstrument(i);
                // Each instrument gets its stored user patterns for this rhythm, then
                // updatePatterns is called so the instrument can take them into account.
                instrument.setUserPatterns(getUserPatterns(resultRhythm.Index, i));
                instrument.updatePatterns();
            }

            resultRhythm.presets = getPresetsByRhythmInConstructor(resultRhythm.Index);
            // The rhythm's tempo is taken from its first non-playlist preset, ordered by id, which
            // is the one createUserRhythm stores; a rhythm with no such preset makes get(0) throw.
            resultRhythm.BPM = resultRhythm.presets.get(0).BPM;
        }

        c.close();
        dbConnect.close();
        return resultRhythm;
    }

    /**
     * Reports whether a rhythm row with this id is stored.
     */
    public Boolean userRhythmExist(int index){
        Rhythm resultRhythm = new Rhythm(this.context, true);
        resultRhythm.Index = index;

        db = dbConnect.getReadableDatabase();

        Cursor c = db.query("rhythm", null, "id = " + Integer.toString(index), null, null, null, null);
        if(c.moveToNext()) {
            c.close();
            dbConnect.close();
            return true;
        }

        c.close();
        dbConnect.close();
        return false;
    }

    /**
     * Returns a new array holding the given fixed rhythms followed by every stored user rhythm in
     * id order. Example: 18 fixed rhythms and 2 rows give 20 elements, with the user rhythms at 18
     * and 19.
     */
    public Rhythm[] getUserRhythms(Rhythm[] fixedRhythms) {
        db = dbConnect.getReadableDatabase();
        Cursor cursor = db.query("rhythm", null, null, null, null, null, "id");

        // The cursor's row count sizes the array up front, so every slot is filled by the loop.
        Rhythm[] rhythms = new Rhythm[fixedRhythms.length + cursor.getCount()];

        for(int i = 0; i<fixedRhythms.length; i++){
            rhythms[i] = fixedRhythms[i];
        }

        // Starts one below the first free slot because the loop increments before writing.
        int index = fixedRhythms.length - 1;
        while (cursor.moveToNext()) {
            index++;
            Rhythm rhythm = new Rhythm(context, true);
            rhythm.Name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            rhythm.Index = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            rhythm.mSizeCount = cursor.getInt(cursor.getColumnIndexOrThrow("sizecount"));
            rhythm.mSizeNote = cursor.getInt(cursor.getColumnIndexOrThrow("sizenote"));
            rhythm.MainNotes = cursor.getString(cursor.getColumnIndexOrThrow("mainnotes"));
            rhythm.SizeBeatScale = "";
            int scale;
            if(rhythm.mSizeNote == 4) scale = 4;
            else if(rhythm.mSizeNote == 8) scale = 2;
            else if(rhythm.mSizeNote == 16) scale = 1;
            else scale = 0;

            rhythm.CountNotes = rhythm.mSizeCount * scale;
            for (int i = 1; i <= rhythm.mSizeCount; i++) {
                rhythm.SizeBeatScale = rhythm.SizeBeatScale.concat(Integer.toString(i)).concat("-");
            }
            rhythm.presets = getPresetsByRhythmInConstructor(rhythm.Index);
            // As in getUserRhythm, each stored rhythm needs at least one non-playlist preset,
            // whose tempo becomes the rhythm's tempo.
            rhythm.BPM = rhythm.presets.get(0).BPM;

            for (int i = 0; i < Data.COUNTINSTRUMENTS; i++) {
                Instrument instrument = rhythm.getInstrument(i);
                instrument.setUserPatterns(getUserPatterns(rhythm.Index, i));
                instrument.updatePatterns();
            }
            rhythms[index] = rhythm;
        }

        cursor.close();
        dbConnect.close();
        return rhythms;
    }

    /**
     * Removes a rhythm and everything tied to it: its row, its menu entry, all its presets
     * including playlist entries, and its patterns. Each removal runs in its own transaction, so a
     * failure part way leaves the earlier ones done.
     */
    public void deleteRhythm(int idRhythm){
        db = dbConnect.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("rhythm", "id = " + idRhythm,null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
        deleteOrderRhythmsInMenu(idRhythm);
        DeletePresetsByRhythm(idRhythm);
        deletePatternsByRhythm(idRhythm);
    }

    /**
     * Deletes every pattern row of the rhythm across all instruments.
     */
    private void deletePatternsByRhythm(int idRhythm){
        db = dbConnect.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("pattern", "rhythmid = " + idRhythm,null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }

    /**
     * Deletes the menu entries pointing at the rhythm; positions of the remaining entries are not
     * shifted.
     */
    private void deleteOrderRhythmsInMenu(int idRhythm){
        db = dbConnect.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("orderrhythmsinmenu", "rhythmindex = " + idRhythm,null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }

    //PATTERNS
    public void createPattern(int rhythmid, int instrumentid, String notes){
        // Stores one user pattern for a rhythm and instrument. A failed insert is logged and
        // rolled back but not reported to the caller.
        db = dbConnect.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rhythmid", rhythmid);
        values.put("instrumentid", instrumentid);
        values.put("notesinstrument", notes);

        db.beginTransaction();
        try {
            long id = db.insert("pattern", null, values);
            if (id < 0) {
                throw new SQLException("Failed to insert row into ");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("errorSave", "error save");
        }
        db.endTransaction();
        dbConnect.close();
    }

    /**
     * Deletes a single pattern row by the id that getUserPatterns stores in id_pattern.
     */
    public void deletePattern(int idPattern){
        db = dbConnect.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("pattern", "id = " + idPattern,null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbConnect.close();
    }

    /**
     * Returns the stored patterns of one rhythm and instrument in table order, each named by its
     * row id, carrying that id and flagged as a user pattern; an empty list when none exist.
     */
    public ArrayList<Pattern> getUserPatterns(int rhyhmid, int instrumentid) {
        ArrayList<Pattern> array = new ArrayList<>();
        db = dbConnect.getReadableDatabase();
        Cursor cursor = db.query("pattern", null, "rhythmid = " + Integer.toString(rhyhmid) + " and instrumentid = " + Integer.toString(instrumentid), null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String notes = cursor.getString(cursor.getColumnIndexOrThrow("notesinstrument"));

                Pattern pattern = new Pattern(Integer.toString(id), notes);
                pattern.id_pattern = id;
                pattern.user_pattern = true;
                array.add(pattern);
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbConnect.close();
        return array;
    }

    /**
     * Returns false as soon as a stored pattern of the same rhythm and instrument has exactly the
     * same notes string, true otherwise, including when there are none. Example: stored notes
     * "D-T-" and "D-D-", asking about "D-T-" gives false.
     */
    public Boolean isUniquePattern(int rhyhmid, int instrumentid, String notes) {
        db = dbConnect.getReadableDatabase();

        Cursor cursor = db.query("pattern", null, "rhythmid = " + Integer.toString(rhyhmid) + " and instrumentid = " + Integer.toString(instrumentid), null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                String str = cursor.getString(cursor.getColumnIndexOrThrow("notesinstrument"));
                if(str.equals(notes)) {
                    cursor.close();
                    dbConnect.close();
                    return false;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbConnect.close();
        return true;
    }

    /**
     * Opens the database file and defines its schema; SQLiteOpenHelper calls onCreate for a new
     * file and onUpgrade when the stored version is lower than the one passed here.
     */
    class DBConnect extends SQLiteOpenHelper {
        Context context;
        //           контекст     имя БД  версия БД
        public DBConnect(Context context) {
            // Database version 2; changing it triggers onUpgrade, which only handles a move from 1
            // to 2.
            super(context, "myDB", null, 2);
            this.context = context;
        }

        // создаем таблицу
        @Override
        public void onCreate(SQLiteDatabase db) {
            final String LOG_TAG = "!!!";
            Log.d(LOG_TAG, "--- onCreate database ---");

            // Menu order table: each row ties a menu position to a rhythm index.
            db.execSQL("create table orderrhythmsinmenu " +
                    "(" +
                    "id integer primary key autoincrement," +
                    "position integer," +
                    "rhythmindex integer" +
                    ");");

            db.execSQL("create table playlist " +
                    "(" +
                    "id integer primary key autoincrement," +
                    "name text," +
                    "repeat boolean" +
                    ");");

            // One table holds both rhythm presets and playlist entries, told apart by type; the
            // eight numbered mute/notes column pairs must match Data.COUNTINSTRUMENTS and the
            // order used by createDemoPlaylist.
            db.execSQL("create table preset " +
                    "(" +
                    "id integer primary key autoincrement," +
                    "idplaylist integer," +
                    "type integer," +
                    "position integer," +
                    "name text," +
                    "rhythm integer," +
                    "bpm integer," +
                    "notesforicon text," +
                    "countbeat integer," +
                    "patternnumber integer," +
                    "muteinstrument0 integer," +
                    "notesinstrument0 text," +
                    "muteinstrument1 integer," +
                    "notesinstrument1 text," +
                    "muteinstrument2 integer," +
                    "notesinstrument2 text," +
                    "muteinstrument3 integer," +
                    "notesinstrument3 text," +
                    "muteinstrument4 integer," +
                    "notesinstrument4 text," +
                    "muteinstrument5 integer," +
                    "notesinstrument5 text," +
                    "muteinstrument6 integer," +
                    "notesinstrument6 text," +
                    "muteinstrument7 integer," +
                    "notesinstrument7 text" +
                    ");");

            // The rhythm id has no autoincrement because createUserRhythm chooses it itself.
            db.execSQL("create table rhythm " +
                    "(" +
                    "id integer primary key," +
                    "name text," +
                    "mainnotes text," +
                    "sizecount integer," +
                    "sizenote integer" +
                    ");");

            db.execSQL("create table pattern " +
                    "(" +
                    "id integer primary key autoincrement," +
                    "rhythmid integer," +
                    "instrumentid integer," +
                    "notesinstrument text" +
                    ");");

            // The demo playlist is written with the same db handle that onCreate received, because
            // opening a new one through the helper while it is still creating the database is not
            // allowed.
            createDemoPlaylist(db);

            Log.d(LOG_TAG, "--- After onCreate database ---");
        }
        // апргейт БД
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 databases lack the rhythm and pattern tables, so both are created, with
            // the same definitions as onCreate, before existing presets are converted. Any other
            // version pair does nothing.
            if(oldVersion == 1 && newVersion == 2){
                db.execSQL("create table rhythm " +
                        "(" +
                        "id integer primary key," +
                        "name text," +
                        "mainnotes text," +
                        "sizecount integer," +
                        "sizenote integer" +
                        ");");
                db.execSQL("create table pattern " +
                        "(" +
                        "id integer primary key autoincrement," +
                        "rhythmid integer," +
                        "instrumentid integer," +
                        "notesinstrument text" +
                        ");");

                // Presets stored with type 1 are turned into playlist entries, the type the
                // playlist queries select.
                upgradePlaylists(db);
            }
        }

        /**
         * Seeds playlist 0 with nine fixed presets, each with a rhythm index, tempo, beat count,
         * icon notes and a mute flag and note string per instrument, and names taken from string
         * resources.
         */
        private void createDemoPlaylist(SQLiteDatabase db){
            final String DEMO_PLAYLIST = context.getResources().getString(R.string.demo_playlist);
            ArrayList<Preset> tempPlaylistArray = new ArrayList<>();
            int i = 0;
            // The playlist gets id 0 explicitly, which the preset rows below reference in their
            // idplaylist column.
            db.execSQL("insert into playlist VALUES(" + i + ", '" + DEMO_PLAYLIST + "', 0);");
            Preset tempPreset = new Preset();
            tempPreset.Rhythm = 3;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_malfuf_variation1);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 130;
            tempPreset.NotesForIcon = "D--T--T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "DkkBkkBk");
            tempPreset.setPresetInstrument(Data.DOHOLA, true, "DkkBkkBk");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D--B--B-");
            tempPreset.setPresetInstrument(Data.RIQ, true, "DkkBkkBk");
            tempPreset.setPresetInstrument(Data.CYMBALS, true, "T---TKTK");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D--T--T-");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 3;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_malfuf_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 130;
            tempPreset.NotesForIcon = "D--T--T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "DkkBkkBk");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D--B--B-");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D--B--B-");
            tempPreset.setPresetInstrument(Data.RIQ, false, "D--B--B-");
            tempPreset.setPresetInstrument(Data.CYMBALS, false, "T-TKT-TK");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D--T--T-");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 0;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_maksum_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 130;
            tempPreset.NotesForIcon = "DT-TD-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D-B-tkB-D-tkB-tk");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D-B---B-D---B---");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D-B---B-D---B---");
            tempPreset.setPresetInstrument(Data.RIQ, false, "D-B---B-D---B---");
            tempPreset.setPresetInstrument(Data.CYMBALS, false, "T-TKT-TKT-TKT-TK");
            tempPreset.setPresetInstrument(Data.CLAPS, false, "X---X---X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D-T---T-D---T---");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---3---4---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 0;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_maksum_variation3);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 130;
            tempPreset.NotesForIcon = "DT-TD-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "d-s-k-s-d-k-s-kk");
            tempPreset.setPresetInstrument(Data.DOHOLA, true, "D-B---B-D---B---");
            tempPreset.setPresetInstrument(Data.BENDIR, true, "D-B---B-D---B---");
            tempPreset.setPresetInstrument(Data.RIQ, false, "d-t-tst-d-tst-ts");
            tempPreset.setPresetInstrument(Data.CYMBALS, false, "p-psp-psp-psp-ps");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D-T---T-D---T---");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---3---4---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 1;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_baladi_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 100;
            tempPreset.NotesForIcon = "DD-TD-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D-D-tkB-D-tkB-tk");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.RIQ, false, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.CYMBALS, false, "T-T-TKT-T-TKT-TK");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D-D---T-D---T---");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---3---4---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 1;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_baladi_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 100;
            tempPreset.NotesForIcon = "DD-TD-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D-D-tkB-D-tkB-tk");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.RIQ, true, "D-D---B-D---B---");
            tempPreset.setPresetInstrument(Data.CYMBALS, true, "T-T-TKT-T-TKT-TK");
            tempPreset.setPresetInstrument(Data.CLAPS, false, "X---X---X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, false, "D-D---T-D---T---");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---3---4---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 5;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_ayoub_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 80;
            tempPreset.NotesForIcon = "D---D-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D--kD-B-");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.RIQ, true, "D---D-B-");
            tempPreset.setPresetInstrument(Data.CYMBALS, true, "T--KT-K-");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D---D-T-");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 5;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_ayoub_classic);
            tempPreset.CountBeatsForPlaylist = 4;
            tempPreset.BPM = 110;
            tempPreset.NotesForIcon = "D---D-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D--kD-B-");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.RIQ, true, "D---D-B-");
            tempPreset.setPresetInstrument(Data.CYMBALS, true, "T--KT-K-");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D---D-T-");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---");
            tempPlaylistArray.add(tempPreset);

            tempPreset = new Preset();
            tempPreset.Rhythm = 5;
            tempPreset.Name = context.getResources().getString(R.string.demo_playlist_ayoub_fast);
            tempPreset.CountBeatsForPlaylist = 8;
            tempPreset.BPM = 130;
            tempPreset.NotesForIcon = "D---D-T-";
            tempPreset.setPresetInstrument(Data.DARBUKA, false, "D-tkD-B-");
            tempPreset.setPresetInstrument(Data.DOHOLA, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.BENDIR, false, "D---D-B-");
            tempPreset.setPresetInstrument(Data.RIQ, false, "D-tkD-B-");
            tempPreset.setPresetInstrument(Data.CYMBALS, false, "T-TKT-TK");
            tempPreset.setPresetInstrument(Data.CLAPS, true, "X---X---");
            tempPreset.setPresetInstrument(Data.VOICE, true, "D---D-T-");
            tempPreset.setPresetInstrument(Data.INSTRUCTOR, true, "1---2---");
            tempPlaylistArray.add(tempPreset);

            // Each preset i gets row id i, playlist 0, type 2 and position i, so the nine entries
            // sit at positions 0 to 8 in the order they were added.
            for (i = 0; i < tempPlaylistArray.size(); i++) {
                // Values are written positionally, so they must follow the column order of the
                // preset table exactly: id, idplaylist, type, position, name, rhythm, bpm,
                // notesforicon, countbeat, patternnumber, then the mute and notes pairs from
                // DARBUKA through INSTRUCTOR filling muteinstrument0 to notesinstrument7.
                db.execSQL("insert into preset VALUES(" + i + ",0,2," + i + ",'" + tempPlaylistArray.get(i).Name + "'," +
                        tempPlaylistArray.get(i).Rhythm + "," +
                        tempPlaylistArray.get(i).BPM + ",'" +
                        tempPlaylistArray.get(i).NotesForIcon + "'," +
                        tempPlaylistArray.get(i).CountBeatsForPlaylist + "," +
                        tempPlaylistArray.get(i).mPatternNumber + "," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.DARBUKA].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.DARBUKA].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.DOHOLA].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.DOHOLA].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.BENDIR].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.BENDIR].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.RIQ].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.RIQ].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.CYMBALS].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.CYMBALS].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.CLAPS].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.CLAPS].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.VOICE].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.VOICE].Notes + "'," +
                        booleanAsInt(tempPlaylistArray.get(i).arrayPresetInstruments[Data.INSTRUCTOR].Mute) + ",'" + tempPlaylistArray.get(i).arrayPresetInstruments[Data.INSTRUCTOR].Notes + "');");
            }
        }

        /**
         * Called only from onUpgrade with the handle it was given, changing the type of every
         * preset of type 1 to the playlist type one row at a time.
         */
        private void upgradePlaylists(SQLiteDatabase db){
            Cursor c = db.query("preset", null, " type = 1", null, null, null, null);
            if (c.moveToFirst()) {
                do {
                    int id = c.getInt(c.getColumnIndex("id"));
                    ContentValues values = new ContentValues();
                    values.put("type", Data.RHYTHM_PATTERN_TYPE_PLAYLIST);
                    // Each row update has its own transaction; a failure is logged and that row is
                    // rolled back while the loop goes on with the next row.
                    try{
                        db.beginTransaction();
                        db.update("preset", values, "id = " + id, null);
                        db.setTransactionSuccessful();
                    }catch (Exception e){
                        Log.e("error","error playlist");
                    }
                    db.endTransaction();

                } while (c.moveToNext());
            }
            c.close();
        }

        /**
         * Copy of the outer booleanAsInt for the inner helper's demo insert: true becomes
         * Data.TRUE, false becomes Data.FALSE.
         */
        int booleanAsInt(boolean value){
            if(value){
                return Data.TRUE;
            }
            return Data.FALSE;
        }
    }
    /**
     * Converts a mute flag to the integer stored in the muteinstrument columns.
     */
    private int booleanAsInt(boolean value){
        if(value){
            return Data.TRUE;
        }
        return Data.FALSE;
    }
    /**
     * Only a value equal to Data.TRUE reads as true; any other stored integer, including a NULL
     * column read as 0, reads as false.
     */
    private boolean intAsBoolean(int value){
        return value == Data.TRUE;
    }
}
