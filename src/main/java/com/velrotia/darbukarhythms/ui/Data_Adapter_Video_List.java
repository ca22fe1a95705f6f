/*
 * Binds a list of videos to card rows, optionally preceded by a non-clickable category description
 * row. When overlay is false and cat_descr is non-empty, position 0 is drawn as the description
 * row, and the list is expected to hold a placeholder entry there. Without a description, a
 * leading null placeholder is removed in the constructor. Video rows load their thumbnail through
 * Glide, size it from the display width, and darken it with a lock icon when the video is neither
 * free nor in a bought category. Holder fields such as id, title, qualities and clickable are
 * filled during binding for code that reads the holder later; a tap on the teacher name goes to
 * MainActivity.onTextClick.
 */
package com.velrotia.darbukarhythms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class Data_Adapter_Video_List extends RecyclerView.Adapter< Data_Adapter_Video_List.ViewHolder >{


    private ArrayList<Video> videos;
    private DisplayMetrics dm;
    private Context context;
    /**
     * Notified each time a new row view is inflated.
     */
    OnPreparedListener listener;
    private boolean bought;
    private String cat_descr;
    private boolean overlay;
    /**
     * Holds only the most recently inflated row view, which is what getView returns.
     */
    View view;

    /**
     * Takes effect on the next bind, because the thumbnail width is read from dm there.
     */
    public void setDm(DisplayMetrics dm) {
        this.dm = dm;
    }

    public void setOnPreparedListener(OnPreparedListener listenerView){
        listener = listenerView;
    }

    public View getView() {
        return view;
    }
    Data_Adapter_Video_List(Context context, ArrayList<Video> videos, DisplayMetrics dm, boolean bought, boolean overlay, String cat_descr){
        this.context = context;
        this.videos = videos;
        this.dm = dm; // Display Metrics of device
        this.bought = bought; // Bought category, when it true - all videos are available for view, but when it false only free videos
        this.cat_descr = cat_descr;
        this.overlay = overlay;
        // Without a description row the null placeholder at index 0 is dropped here, before any
        // row is bound, so the item count stays right.
        if (!overlay && (cat_descr == null || cat_descr.equals("")) && !videos.isEmpty() && videos.get(0) == null)
            videos.remove(0);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        if(listener != null)listener.onPrepare();
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // A video row is drawn for overlay mode, for any position other than 0, or when there is
        // no description. Only position 0 with a non-empty description and no overlay gives the
        // description row.
        if (overlay || position != 0 || cat_descr == null || cat_descr.equals("")) {
            
            holder.clickable = true;
    
            holder.cat_descr.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.picView.setVisibility(View.VISIBLE);
            holder.isPurch.setVisibility(View.VISIBLE);
            if (!videos.get(position).getTeacher_name().equals(""))
                holder.teacher.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            
            holder.id = videos.get(position).getId();
            holder.teacherID = videos.get(position).getTeacherID();
            holder.free = videos.get(position).isFree();
    
    
            // The description is shown only when non-empty; otherwise a recycled row's is hidden.
            if (!"".equals(videos.get(position).getDescription())) {
                holder.vid_descr.setVisibility(View.VISIBLE);
                holder.vid_description = videos.get(position).getDescription();
                holder.vid_descr.setText(Parser.parsingManager(videos.get(position).getDescription(), context));
            } else {
                holder.vid_descr.setVisibility(View.GONE);
                holder.vid_description = "";
            }
            
            holder.title = videos.get(position).getName();
            holder.nameView.setText(videos.get(position).getName());
    
    
    
            // Glide optimization
            RequestOptions options = new RequestOptions();
            options.fitCenter()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            // Request for the placeholder drawable, used by error() when the thumbnail fails to
            // load.
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(context)
                    .load(R.drawable.placeholder);
            
            Glide.with(context)
                    .load(videos.get(position).getImage())
                    .error(thumbnailRequest)
                    .apply(options.placeholder(R.drawable.placeholder))
                    .into((holder.picView));
            // Width is the screen width minus 40 pixels, and height follows a 1.77 ratio,
            // truncated. On a 1080-pixel-wide screen the width is 1040 and the height is 1040 /
            // 1.77 = 587.57, giving 587.
            int width = dm.widthPixels - 40;
            int height = Double.valueOf(width / 1.77).intValue();
            holder.picView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    
            // Locked videos have the thumbnail multiplied by grey (100,100,100) to darken it and
            // show the lock indicator. Free or bought ones clear the filter and hide the
            // indicator, which also resets recycled rows.
            if (!holder.free && !bought) {
                holder.picView.setColorFilter(Color.rgb(100, 100, 100),
                        PorterDuff.Mode.MULTIPLY);
                holder.isPurch.setVisibility(View.VISIBLE);
            } else {
                holder.picView.setColorFilter(null);
                holder.isPurch.setVisibility(View.GONE);
            }
            
            holder.qualities = videos.get(position).getQualities();
            holder.teacher.setText(videos.get(position).getTeacher_name());
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(videos.get(position).getDuration());
        }
        else {
            // In the description row every video view is hidden and clickable is cleared, so click
            // handling can tell this row apart.
            holder.cat_descr.setVisibility(View.VISIBLE);
            holder.cat_descr.setText(cat_descr);
            
            holder.clickable = false;
            holder.nameView.setVisibility(View.GONE);
            holder.picView.setVisibility(View.GONE);
            holder.isPurch.setVisibility(View.GONE);
            holder.teacher.setVisibility(View.GONE);
            holder.vid_descr.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
    
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Views are looked up once per inflated row; the other fields are per-binding data copied from
     * the Video at the bound position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        final TextView nameView, teacher, duration, vid_descr, cat_descr;
        final ImageView picView, isPurch;
        int id, teacherID;
        String title, vid_description;
        boolean free, clickable;
        final RelativeLayout container;
        String[] qualities;
        
        ViewHolder(View view){
            super(view);
            
            nameView = view.findViewById(R.id.name);
            picView = view.findViewById(R.id.image);
            isPurch = view.findViewById(R.id.imageVidViewMonetization);
            teacher = view.findViewById(R.id.teacher);
            // teacherID and the label text are read at tap time, so the listener follows whatever
            // video is bound to the holder.
            teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)context).onTextClick(teacherID, teacher.getText(), context);
                }
            });
            container = view.findViewById(R.id.image_container);
            duration = view.findViewById(R.id.duration);
            vid_descr = view.findViewById(R.id.vid_descr);
            cat_descr = view.findViewById(R.id.cat_description);
            
        }
    }


    /**
     * Callback fired from onCreateViewHolder whenever a row view is created.
     */
    public interface OnPreparedListener { void onPrepare();}
}
