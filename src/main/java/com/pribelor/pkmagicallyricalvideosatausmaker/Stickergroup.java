/*
 * Shows a full-screen grid of sticker images loaded from asset folders and ends the activity once
 * one is chosen. Each of the four category buttons lists one asset folder, decodes every file into
 * mBitArray, and installs a new GalleryAdapter and item listener; onCreate loads the first folder,
 * "category1", the same way. A choice ends the activity with RESULT_OK and leaves it in static
 * state. A grid item click records the index in pos or pos2, while tapping the image itself stores
 * the bitmap in Utils.pickedSticker.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Stickergroup extends Activity {
    /**
     * File names from the latest asset listing, in the order AssetManager.list returned them;
     * index i here matches index i in mBitArray.
     */
    String[] imageNames;
    Bitmap[] mBitArray;
    GridView gridView;
    /**
     * Static, so a value set just before finish() outlives this instance. Picks from "category1"
     * and "funny" write pos, and picks from "category2" and "words" write pos2, so each holds an
     * index into whichever folder set it.
     */
    public static int pos,  pos2;
    public static Bitmap bmp;

    Context context;
    ImageButton backbtn;
    ImageView classicBtn, kidsBtn, funnyBtn, wordsBtn;
    ArrayList prgmName;
    int twidth;
    public static int x;
    private static final int CAMERA_PIC_REQUEST = 1;
    int width;
    protected static final int PICK_CONTACT_REQUEST = 2;
    AssetManager assetManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_create);

        backbtn = findViewById(R.id.backb);
        classicBtn = findViewById(R.id.classic);
        kidsBtn = findViewById(R.id.Kids);
        funnyBtn = findViewById(R.id.cat3);

        wordsBtn = findViewById(R.id.cat4);


        // Sizes are scaled from a 1080x1920 reference, multiplying before dividing to keep integer
        // precision. For example, a 720x1280 screen gives 720*136/1080 = 90 px wide and
        // 1280*133/1920 = 88 px high.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 136 / 1080, getResources().getDisplayMetrics().heightPixels * 133 / 1920);
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The four buttons share this one params object, so a later change to it would resize all
        // of them together.
        classicBtn.setLayoutParams(ll);
        kidsBtn.setLayoutParams(ll);
        funnyBtn.setLayoutParams(ll);
        wordsBtn.setLayoutParams(ll);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the onBackPressed override below, so the on-screen back button and
                // the system back key return the same result.
                onBackPressed();
            }
        });
        classicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped category shows its pressed image and the other three are reset,
                // so exactly one button looks selected.
                classicBtn.setImageResource(R.drawable.classic_presed);
                kidsBtn.setImageResource(R.drawable.kids_unpresed);
                funnyBtn.setImageResource(R.drawable.funny_unpresed);
                wordsBtn.setImageResource(R.drawable.words_unpress);
                try {
                    // If list throws, imageNames keeps the previous listing and the loop below
                    // uses those names under the new folder.
                    imageNames = getResources().getAssets().list("category1");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // One slot per listed name. An exception while decoding is swallowed and ends
                    // the loop, so later slots stay null and the adapter still gets the array.
                    mBitArray = new Bitmap[imageNames.length];
                    for (int i = 0; i < imageNames.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("category1/" + imageNames[i]);
                    }
                } catch (Exception e) {
                }
                // A fresh adapter and item listener replace those of the previous category.
                // gridView is assigned further down in onCreate, but clicks can only arrive after
                // onCreate has returned, so it is set by then.
                gridView.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // An index into the current folder's listing, not an id across all
                        // categories.
                        pos =position;
                        // No data Intent is attached; the caller gets only the result code and the
                        // static index.
                        Stickergroup.this.setResult(RESULT_OK);
                        Stickergroup.this.finish();
                    }
                });

            }
        });

        kidsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classicBtn.setImageResource(R.drawable.classic_unpresed);
                kidsBtn.setImageResource(R.drawable.kids_presed);
                funnyBtn.setImageResource(R.drawable.funny_unpresed);
                wordsBtn.setImageResource(R.drawable.words_unpress);
                try {
                    imageNames = getResources().getAssets().list("category2");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[imageNames.length];
                    for (int i = 0; i < imageNames.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("category2/" + imageNames[i]);
                    }
                } catch (Exception e) {
                }
                gridView.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This category writes pos2 rather than pos.
                        pos2 =position;
                        Stickergroup.this.setResult(RESULT_OK);
                        Stickergroup.this.finish();
                    }
                });
            }
        });
        funnyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classicBtn.setImageResource(R.drawable.classic_unpresed);
                kidsBtn.setImageResource(R.drawable.kids_unpresed);
                funnyBtn.setImageResource(R.drawable.funny_presed);
                wordsBtn.setImageResource(R.drawable.words_unpress);
                try {
                    // The folder is named differently from the button's resource id "cat3", but
                    // this handler still reports its index through pos.
                    imageNames = getResources().getAssets().list("funny");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[imageNames.length];
                    for (int i = 0; i < imageNames.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("funny/" + imageNames[i]);
                    }
                } catch (Exception e) {
                }

                gridView.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        pos =position;
                        Stickergroup.this.setResult(RESULT_OK);
                        Stickergroup.this.finish();
                    }
                });
            }
        });

        wordsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classicBtn.setImageResource(R.drawable.classic_unpresed);
                kidsBtn.setImageResource(R.drawable.kids_unpresed);
                funnyBtn.setImageResource(R.drawable.funny_unpresed);
                wordsBtn.setImageResource(R.drawable.words_press);
                try {
                    imageNames = getResources().getAssets().list("words");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mBitArray = new Bitmap[imageNames.length];
                    for (int i = 0; i < imageNames.length; i++) {
                        mBitArray[i] = getBitmapFromAsset("words/" + imageNames[i]);
                    }
                } catch (Exception e) {
                }

                gridView.setAdapter(new GalleryAdapter(Stickergroup.this, mBitArray));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Like "category2", this folder reports its index through pos2.
                        pos2 =position;
                        Stickergroup.this.setResult(RESULT_OK);
                        Stickergroup.this.finish();
                    }
                });
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;

        // Half the screen width, for example 540 px on a 1080 px wide display.
        twidth = width / 2;

        // Must be found before the setAdapter call below, which would otherwise act on null.
        gridView = findViewById(R.id.gridView1);
        assetManager = getAssets();
        try {
            // The initial grid shows the same folder the classic button loads.
            imageNames = getResources().getAssets().list("category1");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mBitArray = new Bitmap[imageNames.length];
            for (int i = 0; i < imageNames.length; i++) {
                mBitArray[i] = getBitmapFromAsset("category1/" + imageNames[i]);
            }
        } catch (Exception e) {
        }
        gridView.setAdapter(new GalleryAdapter(this, mBitArray));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos =position;
                Stickergroup.this.setResult(RESULT_OK);
                Stickergroup.this.finish();
            }
        });

    }

    /**
     * An inner, non-static class, so it can read the activity's resources, load through Glide on
     * the activity and finish the activity from a tap.
     */
    public class GalleryAdapter extends BaseAdapter {
        private Context mContext;
        private Bitmap[] mImageArray;

        public GalleryAdapter(Context c, Bitmap[] imageArray) {
            mContext = c;
            mImageArray = imageArray;
        }

        public int getCount() {
            return mImageArray.length;
        }

        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than the bitmap.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call without reusing convertView, and sizes it again each
         * time.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = mInflater.inflate(R.layout.grid_iitem, parent, false);
            // For Image
            ImageView iv_image =  vi.findViewById(R.id.img1);
            RelativeLayout box = vi.findViewById(R.id.box);
            // Square on a 9:16 screen. For example, 720x1280 gives 720*300/1080 = 200 by
            // 1280*300/1920 = 200 px. The 7 px top margin is raw pixels and is not scaled.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 300 / 1080, getResources().getDisplayMetrics().heightPixels * 300 / 1920);
            ll.topMargin = 7;
            ll.gravity = Gravity.CENTER;
            box.setLayoutParams(ll);
            // Glide loads the bitmap already decoded in memory instead of reading the asset file
            // again.
            Glide.with(Stickergroup.this).load(mImageArray[position]).into(iv_image);

            // Taps on the image are handled here, not by the grid's item listener. The chosen
            // bitmap goes out through Utils.pickedSticker, and pos/pos2 are not updated.
            iv_image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Utils.pickedSticker = mImageArray[position];
                    // The Intent goes back only as result data. It names EditActivity, but nothing
                    // here starts it.
                    Intent i =new Intent(mContext, EditActivity.class);
                    Stickergroup.this.setResult(RESULT_OK, i);
                    Stickergroup.this.finish();
                }
            });
            return vi;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, with an empty Intent, so the result code alone does not
        // tell a pick from a back press.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Opens a path relative to the assets root, decodes it and closes the stream. BitmapFactory
     * returns null for data it cannot decode, and an IOException from open goes to the caller's
     * catch.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException
    {

        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }
}
