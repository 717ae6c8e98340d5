/*
 * Fills a list with one preview row per font file name, each showing the text "ABC" set in a
 * typeface loaded from the "fontstyle" asset folder. The row count is the length of the title
 * array.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StyleAdapter extends BaseAdapter {

    private ArrayList<String> image;
    private String[] title;
    private Context mContext;
    LayoutInflater inflater=null;
    Typeface custom_font;
    public StyleAdapter(Context context, String title[]) {
        mContext = context;
        this.title = title;
        inflater = ( LayoutInflater )mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public int getCount() {
        return title.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given one, but reloads the typeface from assets on every bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if(convertView == null)
            vi = inflater.inflate(R.layout.list_text, null);


        TextView txt = vi.findViewById(R.id.mytxt);

                try {
                    // If loading fails, the exception is swallowed and custom_font keeps the
                    // typeface from an earlier row, or null before any success.
                    custom_font = Typeface.createFromAsset(mContext.getAssets(), "fontstyle/" + title[position]);

                }catch (Exception e){

                }

                txt.setText("ABC");
                txt.setTypeface(custom_font);

        return vi;
    }
}
