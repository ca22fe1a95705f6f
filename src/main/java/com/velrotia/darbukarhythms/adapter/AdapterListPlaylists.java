/*
 * RecyclerView adapter that shows playlist names and passes row taps to an ItemClickCallback. Each
 * row has two tap targets: the container and a popup-menu icon. They go to onItemClick and
 * onPopupMenuClick, each with the holder's current adapter position. The row text is each
 * Playlist's Name at that position.
 */
package com.velrotia.darbukarhythms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;

import java.util.ArrayList;

public class AdapterListPlaylists extends RecyclerView.Adapter<AdapterListPlaylists.ItemHolder> {
    Context context;
    private LayoutInflater inflater;
    private Player pl;
    private ItemClickCallback itemClickCallback;

    private ArrayList<Playlist> arrayPlaylists;

    public interface ItemClickCallback {
        void onItemClick(View v, int p);
        void onPopupMenuClick(View v, int p);
    }

    /**
     * Must be set before any row is tapped, since onClick calls the callback without a null check.
     */
    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }


    /**
     * Only swaps the list reference; no change notice is sent to the RecyclerView from here.
     */
    public void setArrayPlaylists(ArrayList<Playlist> arrayPlaylists){
        this.arrayPlaylists = arrayPlaylists;
    }

    public AdapterListPlaylists(final Context context, ArrayList<Playlist> arrayPlaylists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        pl = Player.getInstance();

        this.arrayPlaylists = arrayPlaylists;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageViewPopupMenu;
        private TextView textViewItemName;
        private View container;

        public ItemHolder(View itemView) {
            super(itemView);
            imageViewPopupMenu = (ImageView) itemView.findViewById(R.id.imageViewPopupMenu);
            imageViewPopupMenu.setOnClickListener(this);

            textViewItemName = (TextView) itemView.findViewById(R.id.item_name);

            container = itemView.findViewById(R.id.container);
            container.setOnClickListener(this);
        }

        /**
         * One listener serves both views, and the view id decides which callback runs.
         * getAdapterPosition gives the row's position at tap time, not at bind time.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    itemClickCallback.onItemClick(v, getAdapterPosition());
                    break;
                case R.id.imageViewPopupMenu:
                    itemClickCallback.onPopupMenuClick(v, getAdapterPosition());
                    break;
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_listplaylists_recview, parent, false);
        return new ItemHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.textViewItemName.setText(arrayPlaylists.get(position).Name);
    }


    @Override
    public int getItemCount() {
        // A null list from the constructor or setArrayPlaylists would fail here, since size() is
        // called directly.
        return arrayPlaylists.size();
    }
}
