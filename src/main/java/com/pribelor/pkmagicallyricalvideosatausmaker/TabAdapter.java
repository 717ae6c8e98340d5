/*
 * Binds a list of Videos into a RecyclerView of thumbnail images and passes taps to the caller
 * through OnclickItem. The row whose index equals VideoSelectActivity.selected loads its image
 * from a "press" subfolder next to the normal file. Both the load and the click callback use that
 * adjusted path. Each row's size is scaled from a 1080x1920 reference screen.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.MyViewHolder> {
    private ArrayList<Videos> imageModelArrayList;
    private LayoutInflater inflater;
    String cat_id;
    OnclickItem listener;
    Context context;

    /**
     * The listener is kept as given and is called for every thumbnail tap.
     */
    public TabAdapter(Context ctx, ArrayList<Videos> imageModelArrayList, OnclickItem listener){
        inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.context = ctx;
        this.imageModelArrayList = imageModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String path = imageModelArrayList.get(position).getPath();

        // Compares against a static index in VideoSelectActivity, so the highlight only changes
        // when rows are bound again.
        if(VideoSelectActivity.selected == position) {
            // Inserts "press/" before the file name. For example, "a/b/c.png" becomes
            // "a/b/press/c.png". The path needs at least one "/" here, or substring(0, -1) throws.
            path = path.substring(0, path.lastIndexOf("/")) + "/press/" + path.substring(path.lastIndexOf("/") + 1, path.length());
            Log.e("mPath", path);
        }

        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                System.out.println("AAA : onLoadFailed image thumb");
                // Returning true tells Glide the failure was handled, so no error drawable is
                // applied to the view.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Because this returns true, Glide does not set the image itself, and the drawable
                // is applied here by hand.
                holder.imageView.setImageDrawable(resource);
                holder.imageView.invalidate();
                System.out.println("AAA : onResourceReady image thumb");
                return true;
            }
        }).into(holder.imageView);

        // An effectively final copy is needed for the anonymous listener because path may be
        // reassigned above. The tap reports the pressed path when this row is selected.
        String finalPath = path;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Onclick(position, finalPath);
            }
        });


        // For example, a 720x1280 screen gives 720*310/1080 = 206 by 1280*161/1920 = 107 px, with
        // a left margin of 720*30/1080 = 20 px.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 310 / 1080, context.getResources().getDisplayMetrics().heightPixels * 161 / 1920);
        ll.leftMargin = context.getResources().getDisplayMetrics().widthPixels * 30 / 1080;
        ll.gravity = Gravity.CENTER_VERTICAL;

        holder.imageView.setLayoutParams(ll);
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    /**
     * Only imageView is looked up here.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }

    }
    /**
     * Receives the adapter position and the path that was actually loaded for that row.
     */
    public interface OnclickItem{
        void Onclick(int position,String thumbnail);
    }
}
