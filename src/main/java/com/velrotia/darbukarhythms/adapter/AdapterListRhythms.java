/*
 * RecyclerView adapter for the rhythm list or grid. Each position maps through an array of rhythm
 * indices to a Rhythm from the Player singleton. The row shows the rhythm's name, size, icon,
 * purchase state and a marker for constructor-made rhythms. While binding, it also keeps
 * pl.iconViewRhythmInListRhythms pointing at the icon of the highlighted current rhythm. The
 * highlight is skipped when playback comes from a playlist.
 */
package com.velrotia.darbukarhythms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Rhythm;

public class AdapterListRhythms extends RecyclerView.Adapter<AdapterListRhythms.ItemHolder> {

    private ItemClickCallback itemClickCallback;
    private LayoutInflater inflater;
    private Player pl;
    private int[] mArrayRhytms;
    Context context;

    public AdapterListRhythms(final Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        pl = Player.getInstance();

        // Starts from the player's menu array; setListData can replace it later.
        mArrayRhytms = pl.getMenuRhythmsArray();
    }

    public interface ItemClickCallback {
        void onItemClick(View v, int p);
    }

    /**
     * Cloning means later edits to the caller's array do not change what the adapter shows.
     */
    public void setListData(int[] arrayListRhytms) {
        this.mArrayRhytms = arrayListRhytms.clone();
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewItemName;
        private TextView textViewRhythmCount, textViewRhythmNote;
        private ImageView imageViewMonetization;
        private IconViewRhythm riv;
        private View container;
        private ImageView imageInConstructor;

        public ItemHolder(View itemView) {
            super(itemView);
            textViewItemName = (TextView) itemView.findViewById(R.id.mainactivity_gridview_item_name);
            textViewRhythmCount = (TextView) itemView.findViewById(R.id.mainactivity_gridview_item_rhythmsizecount);
            textViewRhythmNote = (TextView) itemView.findViewById(R.id.mainactivity_gridview_item_rhythmsizenote);
            imageViewMonetization = (ImageView) itemView.findViewById(R.id.imageViewMonetization);
            riv = (IconViewRhythm) itemView.findViewById(R.id.iconViewMainRhythm);


            container = itemView.findViewById(R.id.mainactivity_gridview_mainlinearlayout);
            container.setOnClickListener(this);

            imageInConstructor = (ImageView) itemView.findViewById(R.id.imageInConstructor);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mainactivity_gridview_mainlinearlayout:
                    itemClickCallback.onItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The column count preference picks one of three layouts and defaults to 2 when unset.
        switch (pl.sharedPreferences.getInt("pref_countcols_int", 2)) {
            case 1:
                v = inflater.inflate(R.layout.item_listrhythms_recyclerview_1col, parent, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_listrhythms_recyclerview_2col, parent, false);
                break;
            case 3:
                v = inflater.inflate(R.layout.item_listrhythms_recyclerview_3col, parent, false);
                break;
        }

        return new ItemHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Rhythm r;
        // If the index lookup throws, the row falls back to the current rhythm instead of failing.
        try {
            r = pl.getRhythm(mArrayRhytms[position]);
        } catch (Exception e){
            r = pl.getCurrentRhythm();
        }
        holder.textViewItemName.setText(r.Name);
        holder.textViewRhythmCount.setText(String.valueOf(r.mSizeCount));
        holder.textViewRhythmNote.setText(String.valueOf(r.mSizeNote));

        // Unavailable rhythms get the not-purchased background and a visible monetization icon.
        if (pl.isAvailableRhythm(mArrayRhytms[position])) {
            holder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageViewMonetization.setVisibility(View.INVISIBLE);
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorListRhythmItemBackgroundNotPurchased));
            holder.imageViewMonetization.setVisibility(View.VISIBLE);
        }

        holder.riv.setIsPlaying(false);
        // The current rhythm's row is highlighted and given to the player as the icon to animate.
        // Because holders are recycled, a holder bound to this rhythm earlier is cleared below
        // when it is rebound to another one.
        if (mArrayRhytms[position] == pl.getCurrentRhythm().Index && ! pl.IsFromPlaylist) {
            Log.d("!!!!!","Рисуем ритм " + r.Name + " position = " + position + " pl.getCurrentRhythm().Index = " + pl.getCurrentRhythm().Index + " mArrayRhytms[position] = " + mArrayRhytms[position]);
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorListRhythmItemSelectedBackground));
            pl.iconViewRhythmInListRhythms = holder.riv;
            holder.riv.setIsPlaying(true);
        } else if (pl.iconViewRhythmInListRhythms == holder.riv) {
            // This holder now shows another rhythm, so the player no longer animates its icon.
            pl.iconViewRhythmInListRhythms = null;
        }


        if (r.inConstructor) {
            holder.imageInConstructor.setImageResource(R.drawable.user);
            holder.imageInConstructor.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 clears the image, so a recycled holder does not keep the marker.
            holder.imageInConstructor.setImageResource(0);
            holder.imageInConstructor.setVisibility(View.GONE);
        }


        holder.riv.setRhythm(r.Name, r.mSizeCount,
                r.CountNotes, true);

        holder.riv.setNotesForIcon(-1, r.getMainNotesForIcon(), pl.getNotesMode());


        // The check uses r.Index, which after the fallback above is the current rhythm's index,
        // not mArrayRhytms[position]. Unavailable rows are drawn at 30% opacity.
        if (pl.isAvailableRhythm(r.Index)) {
            holder.container.setAlpha(1f);
        } else {
            holder.container.setAlpha(0.3f);
        }


    }


    @Override
    public int getItemCount() {
        return mArrayRhytms.length;
    }
}
