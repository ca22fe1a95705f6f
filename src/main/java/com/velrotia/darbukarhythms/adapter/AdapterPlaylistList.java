/*
 * Binds playlist presets to RecyclerView rows and sends taps on a row back to one
 * ItemClickCallback. Each row shows the rhythm name looked up from the Player singleton, the
 * preset name, and underlined BPM and beat-count values. The row at Player's checked playlist
 * position gets a highlight color. The holder listens on four child views and maps each view id to
 * one callback method along with the holder's adapter position, so a callback has to be set before
 * the first tap.
 */
package com.velrotia.darbukarhythms.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;

import java.util.ArrayList;

public class AdapterPlaylistList  extends RecyclerView.Adapter<AdapterPlaylistList.ItemHolder>  {
    private LayoutInflater inflater;
    private ItemClickCallback itemClickCallback;
    private Resources res;
    Context context;
    ArrayList<Preset> items;
    private Player pl;

    /**
     * Each method matches one clickable view in the row and receives the adapter position of the
     * tapped row.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, int p);

        void onPopupMenuClick(View view, int p);

        void onBPMClick(View view, int p);

        void onCountBeatsClick(View view, int p);
    }


    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * The Player singleton is fetched once here and then read on every bind, both for the checked
     * position and for rhythm names.
     */
    public AdapterPlaylistList(Context context, ArrayList<Preset> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.res = this.context.getResources();
        this.items = items;
        this.pl = Player.getInstance();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_playlist_recview, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        Preset item = items.get(position);

        // Both branches set a color because holders are recycled: if only the matching row were
        // painted, a holder that once showed the checked row would keep its highlight.
        if (pl.mCurrentCheckedPositionInPlaylist == position) {
            holder.container.setBackgroundColor(
                    context.getResources()
                    .getColor(R.color.colorListRhythmItemSelectedBackground));
        } else {
            holder.container.setBackgroundColor(
                    context.getResources()
                    .getColor(R.color.colorTransparent));
        }

        // item.Rhythm goes through Integer.valueOf to pick the rhythm from Player, so this line
        // shows the rhythm's name, while the next line shows the preset's own name.
        holder.textViewRhythmName.setText(pl.getRhythm(Integer.valueOf(item.Rhythm)).Name);

        holder.textViewPatternName.setText(item.Name);

        // The underline runs from 0 to the text length, so it covers the whole number; a BPM of
        // 120 underlines all three digits.
        SpannableString content = new SpannableString(String.valueOf(item.BPM));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.textViewBPM.setText(content);

        content = new SpannableString(String.valueOf(item.CountBeatsForPlaylist));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.textViewCountBeats.setText(content);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This only swaps the list reference, and getItemCount reads the new list from then on.
     * Nothing is redrawn until the caller notifies the adapter.
     */
    public void setItems(ArrayList<Preset> items) {
        this.items = items;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewRhythmName, textViewPatternName, textViewBPM;
        private TextView textViewCountBeats;
        private ImageView imageViewPopupMenu;
        private View container;

        public ItemHolder(View itemView) {
            super(itemView);


            imageViewPopupMenu = itemView.findViewById(R.id.imageViewPopupMenu);
            textViewRhythmName = itemView.findViewById(R.id.playlist_item_name);
            textViewPatternName = itemView.findViewById(R.id.playlist_item_patternname);
            textViewBPM = itemView.findViewById(R.id.playlist_item_bpm);
            textViewCountBeats= itemView.findViewById(R.id.playlist_item_countbeats);
            container = itemView.findViewById(R.id.container);

            // The whole row, the two numbers and the menu icon share this one listener, and
            // onClick tells them apart by view id.
            container.setOnClickListener(this);
            textViewBPM.setOnClickListener(this);
            textViewCountBeats.setOnClickListener(this);
            imageViewPopupMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is passed on unchanged, so while a layout update is pending a
            // callback can receive RecyclerView.NO_POSITION (-1) instead of a row index.
            switch (v.getId()) {

                case R.id.container:
                    itemClickCallback.onItemClick(v, getAdapterPosition());
                    break;

                case R.id.imageViewPopupMenu:
                    itemClickCallback.onPopupMenuClick(v, getAdapterPosition());
                    break;

                case R.id.playlist_item_bpm:
                    itemClickCallback.onBPMClick(v, getAdapterPosition());
                    break;

                case R.id.playlist_item_countbeats:
                    itemClickCallback.onCountBeatsClick(v, getAdapterPosition());
                    break;

            }
        }
    }
}
