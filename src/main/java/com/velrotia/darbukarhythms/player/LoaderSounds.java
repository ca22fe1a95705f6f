/*
 * Loads every instrument and instructor sound from raw resources into memory as 16-bit
 * little-endian sample arrays, and maps a note character on an instrument to the index of its
 * sound. The constructor reads each resource in a fixed order, skipping a 44-byte header and
 * converting the rest with arrayByteToShort. As a result, entry n of getAllSoundsArray is the
 * sound whose TAG constant equals n. getSoundIndex is static and returns those TAG values, so
 * pattern notes can be turned into indices without an instance; TAGPAUSE (-1) marks steps with no
 * sound. The instructor block at the end comes from one of three resource sets, chosen by the
 * constructor argument.
 */
package com.velrotia.darbukarhythms.player;

import android.content.Context;
import android.util.Log;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoaderSounds {


    /**
     * Passed as the log tag to Log.wtf when a resource cannot be read.
     */
    private static final String TAG = "Error! ";
    /**
     * Darbuka sounds take indices 0 to 8. Each TAG value is the position of its resource in the
     * lists the constructor builds, so inserting or reordering a resource means renumbering every
     * constant after it.
     */
    public static final int     TAGDARBUKADUM = 0;
    public static final int     TAGDARBUKABEK = 1;
    public static final int     TAGDARBUKATEK = 2;
    public static final int     TAGDARBUKAKABIG = 3;
    public static final int     TAGDARBUKATE = 4;
    public static final int     TAGDARBUKAKA = 5;
    public static final int     TAGDARBUKAD = 6;
    public static final int     TAGDARBUKASLAP = 7;
    public static final int     TAGDARBUKAP = 8;
    /**
     * Dohola takes indices 9 to 14, matching the six characters getSoundIndex accepts for
     * Data.DOHOLA.
     */
    public static final int     TAGDOHOLADUM = 9;
    public static final int     TAGDOHOLABEK = 10;
    public static final int     TAGDOHOLATEK = 11;
    public static final int     TAGDOHOLAKABIG = 12;
    public static final int     TAGDOHOLATE = 13;
    public static final int     TAGDOHOLAKA = 14;
    /**
     * Bendir takes indices 15 to 20, reached by the same six characters as dohola.
     */
    public static final int     TAGBENDIRDUM = 15;
    public static final int     TAGBENDIRBEK = 16;
    public static final int     TAGBENDIRTEK = 17;
    public static final int     TAGBENDIRKABIG = 18;
    public static final int     TAGBENDIRTE = 19;
    public static final int     TAGBENDIRKA = 20;

    /**
     * Riq takes indices 21 to 27 and is reached by seven characters: D, B, T, t, k, d and s.
     */
    public static final int     TAGRIQDUM = 21;
    public static final int     TAGRIQBEK = 22;
    public static final int     TAGRIQTEK = 23;
    public static final int     TAGRIQTE = 24;
    public static final int     TAGRIQKA = 25;
    public static final int     TAGRIQD = 26;
    public static final int     TAGRIQS = 27;
    /**
     * Cymbals take indices 28 to 33.
     */
    public static final int     TAGCYMBALSTEK = 28;
    public static final int     TAGCYMBALSKA = 29;
    public static final int     TAGCYMBALSTEKCLOSE = 30;
    public static final int     TAGCYMBALSKACLOSE = 31;
    public static final int     TAGCYMBALSTEKSILENCE = 32;
    public static final int     TAGCYMBALSKASILENCE = 33;
    /**
     * Claps is the single index 34, reached only by 'X'.
     */
    public static final int     TAGCLAPS = 34;
    /**
     * Voice takes 35 and 36, the last two of the 37 entries in the first resource list. The
     * instructor block follows at 37 to 47.
     */
    public static final int     TAGVOICEDUM = 35;
    public static final int     TAGVOICETEK = 36;
    public static final int     TAGINSTRUCTOR_1 = 37;
    public static final int     TAGINSTRUCTOR_2 = 38;
    public static final int     TAGINSTRUCTOR_3 = 39;
    public static final int     TAGINSTRUCTOR_4 = 40;
    public static final int     TAGINSTRUCTOR_5 = 41;
    public static final int     TAGINSTRUCTOR_6 = 42;
    public static final int     TAGINSTRUCTOR_7 = 43;
    public static final int     TAGINSTRUCTOR_8 = 44;
    public static final int     TAGINSTRUCTOR_9 = 45;
    public static final int     TAGINSTRUCTOR_10 = 46;
    public static final int     TAGINSTRUCTOR_I = 47;

    /**
     * Returned for any instrument or note without a sound. Using -1 as an index into the sound
     * array would throw, so this value has to be handled before lookup.
     */
    public static final int     TAGPAUSE = -1;

    Context context;
    /**
     * Filled once in the constructor with 48 entries, one sample array per TAG value from 0 to 47.
     */
    private short[][] AllSoundsArray;


    /**
     * instructorLang picks the instructor voice set and must be 0, 1 or 2; any other value throws
     * an index exception before the try block can catch it.
     */
    public LoaderSounds(Context c, int instructorLang) {
        this.context = c;
        byte[] byte_array;
        int summary_lenght;
        // The order must match TAG values 0 to 36 exactly, because each position here becomes that
        // sound's index.
        int[] sounds_darbuka_dohola = new int[]{R.raw.darbuka_dum,
                                                R.raw.darbuka_bek,
                                                R.raw.darbuka_tek,
                                                R.raw.darbuka_kabig,
                                                R.raw.darbuka_te,
                                                R.raw.darbuka_ka,
                                                R.raw.darbuka_d,
                                                R.raw.darbuka_slap,
                                                R.raw.darbuka_p,
                                                R.raw.dohola_dum,
                                                R.raw.dohola_bek,
                                                R.raw.dohola_tek,
                                                R.raw.dohola_kabig,
                                                R.raw.dohola_te,
                                                R.raw.dohola_ka,
                                                R.raw.bendir_dum,
                                                R.raw.bendir_bek,
                                                R.raw.bendir_tek,
                                                R.raw.bendir_kabig,
                                                R.raw.bendir_te,
                                                R.raw.bendir_ka,
                                                R.raw.riq_dum,
                                                R.raw.riq_bek,
                                                R.raw.riq_tek,
                                                R.raw.riq_te,
                                                R.raw.riq_ka,
                                                R.raw.riq_d,
                                                R.raw.riq_s,
                                                R.raw.cymbals_tek,
                                                R.raw.cymbals_ka,
                                                R.raw.cymbals_tekclose,
                                                R.raw.cymbals_kaclose,
                                                R.raw.cymbals_teksilence,
                                                R.raw.cymbals_kasilence,
                                                R.raw.claps,
                                                R.raw.voice_dum,
                                                R.raw.voice_tek
                                                    };
        // Three instructor sets of 11 resources each, indexed by instructorLang. Each set follows
        // the order TAGINSTRUCTOR_1 to TAGINSTRUCTOR_I, and all three end with the same
        // instructor_i resource.
        int[][] sounds_instructor = new int[3][];
        sounds_instructor[0] = new int[]{R.raw.instructor_1,
                                        R.raw.instructor_2,
                                        R.raw.instructor_3,
                                        R.raw.instructor_4,
                                        R.raw.instructor_5,
                                        R.raw.instructor_6,
                                        R.raw.instructor_7,
                                        R.raw.instructor_8,
                                        R.raw.instructor_9,
                                        R.raw.instructor_10,
                                        R.raw.instructor_i};
        sounds_instructor[1] = new int[]{R.raw.instructor_1_es,
                                        R.raw.instructor_2_es,
                                        R.raw.instructor_3_es,
                                        R.raw.instructor_4_es,
                                        R.raw.instructor_5_es,
                                        R.raw.instructor_6_es,
                                        R.raw.instructor_7_es,
                                        R.raw.instructor_8_es,
                                        R.raw.instructor_9_es,
                                        R.raw.instructor_10_es,
                                        R.raw.instructor_i};
        sounds_instructor[2] = new int[]{R.raw.instructor_1_ru,
                                        R.raw.instructor_2_ru,
                                        R.raw.instructor_3_ru,
                                        R.raw.instructor_4_ru,
                                        R.raw.instructor_5_ru,
                                        R.raw.instructor_6_ru,
                                        R.raw.instructor_7_ru,
                                        R.raw.instructor_8_ru,
                                        R.raw.instructor_9_ru,
                                        R.raw.instructor_10_ru,
                                        R.raw.instructor_i};

        try {
            // 37 plus 11 gives 48 slots.
            AllSoundsArray = new short[sounds_darbuka_dohola.length + sounds_instructor[instructorLang].length][];
            short[] audio_array;
            // The write position is shared by both loops, so instructor sounds continue at 37
            // after the first loop ends at 36.
            int index_InputStream = 0;
            for (int i = 0; i< sounds_darbuka_dohola.length; i++) {
                InputStream inputStream = context.getResources().openRawResource( sounds_darbuka_dohola[i] );
                // skip the WAV header
                inputStream.skip(44);
                // available() only sizes the buffer's starting capacity; the loop below reads to
                // the end of the stream whatever that value is.
                summary_lenght = inputStream.available();
                try
                {
                    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(summary_lenght);
                    int read;
                    // Reads one byte per call until read returns -1 at end of stream.
                    while ((read = inputStream.read()) != -1) {
                        bytesOut.write(read);
                    }
                    byte_array = bytesOut.toByteArray();
                    // Each pair of bytes becomes one little-endian 16-bit sample.
                    audio_array = arrayByteToShort(byte_array);

                    AllSoundsArray[index_InputStream] = audio_array;
                } finally {
                    // Closing in finally releases the resource stream even when reading or
                    // conversion throws.
                    inputStream.close();
                }
                index_InputStream++;
            }

            for (int i = 0; i< sounds_instructor[instructorLang].length; i++) {
                InputStream inputStream = context.getResources().openRawResource( sounds_instructor[instructorLang][i] );
                // Same header skip and conversion as the first loop, applied to the chosen
                // instructor set.
                inputStream.skip(44);
                summary_lenght = inputStream.available();
                try
                {
                    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(summary_lenght);
                    int read;
                    while ((read = inputStream.read()) != -1) {
                        bytesOut.write(read);
                    }
                    byte_array = bytesOut.toByteArray();
                    audio_array = arrayByteToShort(byte_array);
                    AllSoundsArray[index_InputStream] = audio_array;
                } finally {
                    inputStream.close();
                }
                index_InputStream++;
            }
        } catch (IOException e) {
            Log.wtf(TAG, "Failed to read", e);
        }
    }

    /**
     * Returns the internal array itself, so changes made through it affect this loader's samples.
     */
    public short[][] getAllSoundsArray(){
        return AllSoundsArray;
    }

    /**
     * Reads the bytes as little-endian 16-bit values, and integer division drops an odd trailing
     * byte. For example, bytes 0x10, 0x00, 0xFF, 0x7F give the samples 16 and 32767.
     */
    short [] arrayByteToShort(byte []audio){
        short[] shorts = new short[audio.length/2];
        ByteBuffer.wrap(audio) .order( ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * Maps an instrument index and a note character to a TAG value. Case matters, so 'D' and 'd'
     * are different sounds on darbuka and riq. For example, (Data.RIQ, 'k') returns 25 and
     * (Data.INSTRUCTOR, '0') returns 46.
     */
    public static int getSoundIndex(int instrumentIndex, char note){
        // Stays TAGPAUSE for an unknown instrument index or for a character the chosen instrument
        // does not list, such as '-'.
        int tag = TAGPAUSE;
        switch (instrumentIndex){
            // Darbuka accepts nine characters, D, B, T, K, t, k, d, s and p, covering every
            // darbuka tag from 0 to 8.
            case Data.DARBUKA:
                switch (note){
                    case 'D':
                        tag = TAGDARBUKADUM;
                        break;
                    case 'B':
                        tag = TAGDARBUKABEK;
                        break;
                    case 'T':
                        tag = TAGDARBUKATEK;
                        break;
                    case 'K':
                        tag = TAGDARBUKAKABIG;
                        break;
                    case 't':
                        tag = TAGDARBUKATE;
                        break;
                    case 'k':
                        tag = TAGDARBUKAKA;
                        break;
                    case 'd':
                        tag = TAGDARBUKAD;
                        break;
                    case 's':
                        tag = TAGDARBUKASLAP;
                        break;
                    case 'p':
                        tag = TAGDARBUKAP;
                        break;
                }
                break;
            // Dohola accepts D, B, T, K, t and k, giving tags 9 to 14 in that order.
            case Data.DOHOLA:
                switch (note){
                    case 'D':
                        tag = TAGDOHOLADUM;
                        break;
                    case 'B':
                        tag = TAGDOHOLABEK;
                        break;
                    case 'T':
                        tag = TAGDOHOLATEK;
                        break;
                    case 'K':
                        tag = TAGDOHOLAKABIG;
                        break;
                    case 't':
                        tag = TAGDOHOLATE;
                        break;
                    case 'k':
                        tag = TAGDOHOLAKA;
                        break;
                }
                break;
            // Bendir uses the same six characters as dohola, giving tags 15 to 20.
            case Data.BENDIR:
                switch (note){
                    case 'D':
                        tag = TAGBENDIRDUM;
                        break;
                    case 'B':
                        tag = TAGBENDIRBEK;
                        break;
                    case 'T':
                        tag = TAGBENDIRTEK;
                        break;
                    case 'K':
                        tag = TAGBENDIRKABIG;
                        break;
                    case 't':
                        tag = TAGBENDIRTE;
                        break;
                    case 'k':
                        tag = TAGBENDIRKA;
                        break;
                }
                break;
            // Riq has no case for 'K', so that character yields TAGPAUSE on this instrument.
            case Data.RIQ:
                switch (note){
                    case 'D':
                        tag = TAGRIQDUM;
                        break;
                    case 'B':
                        tag = TAGRIQBEK;
                        break;
                    case 'T':
                        tag = TAGRIQTEK;
                        break;
                    case 't':
                        tag = TAGRIQTE;
                        break;
                    case 'k':
                        tag = TAGRIQKA;
                        break;
                    case 'd':
                        tag = TAGRIQD;
                        break;
                    case 's':
                        tag = TAGRIQS;
                        break;
                }
                break;
            // Uppercase T and K give tags 28 and 29, and lowercase t and k give tags 30 and 31.
            case Data.CYMBALS:
                switch (note){
                    case 'T':
                        tag = TAGCYMBALSTEK;
                        break;
                    case 'K':
                        tag = TAGCYMBALSKA;
                        break;
                    case 't':
                        tag = TAGCYMBALSTEKCLOSE;
                        break;
                    case 'k':
                        tag = TAGCYMBALSKACLOSE;
                        break;
                    // 's' returns TAGCYMBALSKASILENCE (33) and 'p' returns TAGCYMBALSTEKSILENCE
                    // (32).
                    case 's':
                        tag = TAGCYMBALSKASILENCE;
                        break;
                    case 'p':
                        tag = TAGCYMBALSTEKSILENCE;
                        break;
                }
                break;
            // Claps respond only to 'X'.
            case Data.CLAPS:
                switch (note){
                    case 'X':
                        tag = TAGCLAPS;
                        break;
                }
                break;
            // Voice responds only to 'D' and 'T'.
            case Data.VOICE:
                switch (note){
                    case 'D':
                        tag = TAGVOICEDUM;
                        break;
                    case 'T':
                        tag = TAGVOICETEK;
                        break;
                }
                break;
            case Data.INSTRUCTOR:
                //  sound for instructor
                switch (note){
                    // Digits '1' to '9' map in order to tags 37 to 45.
                    case '1':
                        tag = TAGINSTRUCTOR_1;
                        break;
                    case '2':
                        tag = TAGINSTRUCTOR_2;
                        break;
                    case '3':
                        tag = TAGINSTRUCTOR_3;
                        break;
                    case '4':
                        tag = TAGINSTRUCTOR_4;
                        break;
                    case '5':
                        tag = TAGINSTRUCTOR_5;
                        break;
                    case '6':
                        tag = TAGINSTRUCTOR_6;
                        break;
                    case '7':
                        tag = TAGINSTRUCTOR_7;
                        break;
                    case '8':
                        tag = TAGINSTRUCTOR_8;
                        break;
                    case '9':
                        tag = TAGINSTRUCTOR_9;
                        break;
                    // '0' comes after '9' here and selects TAGINSTRUCTOR_10 (46).
                    case '0':
                        tag = TAGINSTRUCTOR_10;
                        break;
                    // 'i' selects 47, the resource shared by all three instructor sets.
                    case 'i':
                        tag = TAGINSTRUCTOR_I;
                        break;
                }
                break;
        }
        // The returned tag is either TAGPAUSE or a valid index into getAllSoundsArray.
        return tag;
    }
}
