/*
 * List adapter for a dialog listing the patterns of one instrument in the current rhythm. Each row
 * draws a rhythm icon from the player's current rhythm and that pattern's notes, using the
 * player's notes mode. Its radio button is checked when the row is the instrument's current
 * pattern. Rows whose notes are all "-" after the first character are hidden.
 */
package com.velrotia.darbukarhythms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.player.Pattern;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

import java.util.ArrayList;

public class AdapterInstrumentPatterns extends BaseAdapter {

    Context context;
    LayoutInflater lInflater;
    ArrayList<Pattern> patterns;
    Integer index;
    int mInstrumentNumber;
    Player pl;

    public AdapterInstrumentPatterns(Context context, int instrumentNumber, ArrayList<Pattern> patterns) {
        this.context = context;
        mInstrumentNumber = instrumentNumber;
        this.patterns = patterns;
        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pl = Player.getInstance();
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return patterns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        index = position;
        // A new row is inflated on every call, and convertView is never reused, so no state from
        // an earlier row can leak into this one.
        View view = lInflater.inflate(R.layout.item_dialog_instrumentpatterns, parent, false);

        IconViewRhythm riv = (IconViewRhythm) view.findViewById(R.id.iconViewMainRhythm);


        Rhythm r = pl.getCurrentRhythm();

        riv.setRhythm(r.Name, r.mSizeCount,
                r.CountNotes, false);

        riv.setNotesForIcon(mInstrumentNumber, patterns.get(position).getNotes(), pl.getNotesMode());

        RadioButton rb = ((RadioButton) view.findViewById(R.id.radioButton));

        // The radio button is only ever checked here, never cleared. This is safe only because
        // each row is freshly inflated.
        if (position == pl.getCurrentRhythm().getInstrument(mInstrumentNumber).getCurrentPatternNumber()) {
            rb.setChecked(true);
        }

        // Besides GONE, the height is set to 1 pixel, which collapses the row in the list.
        if (isNotesEmpty(patterns.get(position).getNotes())) {
            view.setVisibility(View.GONE);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        }

        return view;
    }

    /**
     * The scan starts at index 1, so the first character is ignored. "x---" counts as empty and
     * "x-o-" does not, and strings of length 0 or 1 always count as empty.
     */
    private Boolean isNotesEmpty(String notes){
        for(int i = 1; i < notes.length(); i++){
            if (!notes.substring(i,i + 1).equals("-")) {
                return false;
            }
        }
        return true;
    }

}
