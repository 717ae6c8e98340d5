/*
 * Feeds a grid one cell per Videos entry, inflating list_text and putting the entry's name in its
 * mytxt TextView. The count and the rows read the caller's list directly.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The video grid: one cell per video, showing its name.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Videos> videos;

    public GalleryAdapter(Context c, ArrayList<Videos> videos) {
        mContext = c;
        this.videos = videos;
    }

    public int getCount() {
        return videos.size();
    }

    public Object getItem(int position) {
        return videos.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so it changes if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Reuses a recycled cell when the grid hands one in; attachToRoot is false because the
        // grid adds the view itself.
        if (convertView == null)
            vi = LayoutInflater.from(mContext).inflate(R.layout.list_text, parent, false);
        ((TextView) vi.findViewById(R.id.mytxt)).setText(videos.get(position).getName());
        return vi;
    }
}
