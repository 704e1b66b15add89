/*
 * Supplies grid cells for a list of VideoItem entries, each showing the item's name and an image
 * that Glide loads from the item's path, center-cropped into a square half the screen width wide.
 * The screen width is read once in the constructor. Cells are recycled: a new view is inflated
 * only when none is given, and its ViewHolder, kept as the view tag, saves the view lookups on
 * reuse.
 */
package com.evrifen.videoringtone.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.VideoItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoGridAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VideoItem> arr;
    /**
     * Screen width in pixels, read only at construction and not refreshed if the display width
     * later changes.
     */
    private int width;


    public VideoGridAdapter(Context context, ArrayList<VideoItem> arr) {
        this.context = context;
        this.arr = arr;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than items if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the XML root's layout params resolve
            // against the grid without adding the view to it.
            view = inflater.inflate(R.layout.item_gridview_video, parent,
                    false);
            ViewHolder holder = new ViewHolder();
            holder.img_video = view.findViewById(R.id.img_video);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // On a 1080-pixel-wide screen each image is 540 by 540.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width / 2, width / 2);
        holder.img_video.setLayoutParams(params);

        holder.tv_name.setText(arr.get(position).getName());
        // Glide loads asynchronously, and loading into a recycled image view replaces that view's
        // earlier request.
        Glide.with(context).load(arr.get(position).getPath()).centerCrop().into(holder.img_video);
        return view;
    }

    private class ViewHolder {
        ImageView img_video;
        TextView tv_name;

    }


}
