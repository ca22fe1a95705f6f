/*
 * Fills a list with the patterns of one rhythm and draws each row's name. The row at the current
 * rhythm's pattern number is highlighted, and only rows of the preset type show a delete button.
 * Deleting goes through a confirmation dialog; on OK the Player removes the preset, and the
 * adapter reloads the list from the Player's current rhythm and redraws. Row positions are used as
 * indexes both into this list and into the Player, so the two are expected to describe the same
 * patterns.
 */
package com.velrotia.darbukarhythms.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;

import java.util.ArrayList;

public class AdapterRhythmPatterns extends BaseAdapter {
    Context context;
    LayoutInflater lInflater;
    ArrayList<Preset> arrayRhythmPatterns;
    Player pl;

    public AdapterRhythmPatterns(Context context, ArrayList<Preset> arrayRhythmPatterns) {
        this.context = context;
        this.arrayRhythmPatterns = arrayRhythmPatterns;

        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pl = Player.getInstance();
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return arrayRhythmPatterns.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return arrayRhythmPatterns.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a deletion every row that follows takes a new id.
        return position;
    }

    // пункт списка
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's own background and visibility.
        View view = lInflater.inflate(R.layout.item_dialog_rhythmpatterns, parent, false);

        View btnDelete = view.findViewById(R.id.btnDeletePreset);
        if (arrayRhythmPatterns.get(position).Type == Data.RHYTHM_PATTERN_TYPE_PRESET){
            btnDelete.setVisibility(View.VISIBLE);
            // The position is stored in the tag and read back as an Integer when the button is
            // clicked.
            btnDelete.setTag(position);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDialogDeletePreset((Integer)v.getTag());
                }
            });
        }else{
            btnDelete.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.item_name)).
                setText(arrayRhythmPatterns.get(position).Name);


        // Only the matching row needs a color here, because every other row is freshly inflated
        // with the layout background.
        if (pl.getCurrentRhythm().getCurrentPatternNumber() == position) {
            view.findViewById(R.id.container).setBackgroundColor(
                    context.getResources().getColor(R.color.colorListRhythmItemSelectedBackground));
        }

        return view;
    }

    private void ShowDialogDeletePreset(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context, R.style.MyAlertDialogStyle);

        builder.setTitle(R.string.dialog_remove_preset_title);
        StringBuilder sb = new StringBuilder();
        // The message is the localized prompt, then a space, the pattern name and a question mark.
        sb.append(context.getString(R.string.dialog_remove_preset_message))
                .append(" ").append(arrayRhythmPatterns.get(position).Name)
                .append("?");
        builder.setMessage(sb.toString());

        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is fetched again from the Player rather than edited in place,
                        // so the rows match the Player's state after the deletion.
                        pl.deletePreset(position);

                        arrayRhythmPatterns =
                                pl.getCurrentRhythm().getArrayRhythmPatterns();
                        notifyDataSetChanged();

                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        // Back or a tap outside closes the dialog the same way Cancel does, and the preset is left
        // untouched.
        builder.setCancelable(true);

        final Dialog dialog = builder.create();
        // The animation is set on the window attributes before show, so it also applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
