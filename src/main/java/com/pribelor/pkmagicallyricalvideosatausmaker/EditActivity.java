/*
 * Plays the video whose path comes in the "cur_vid" extra, and lets the user style a line of text
 * and place a sticker over it. The sticker is chosen in Stickergroup, which is opened for a
 * result. The bitmap comes back through the static Utils.pickedSticker, not through the result
 * Intent. The font list and its click listener share the fonts array, so a clicked row's position
 * is an index into it.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.IOException;

/**
 * Editor: plays the downloaded video with a sticker and a styled line of text over it.
 */
public class EditActivity extends Activity {
    /**
     * Request code that lets onActivityResult pick out the sticker picker's result.
     */
    private static final int STICKER_REQUEST = 1;

    VideoView videoView;
    ImageView sticker;
    EditText text;
    String[] fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit);
        videoView = findViewById(R.id.video);
        sticker = findViewById(R.id.sticker);
        text = findViewById(R.id.text);

        videoView.setVideoPath(getIntent().getStringExtra("cur_vid"));
        videoView.start();

        findViewById(R.id.add_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(EditActivity.this, Stickergroup.class), STICKER_REQUEST);
            }
        });

        try {
            fonts = getAssets().list("fontstyle");
        } catch (IOException e) {
            // If the folder can't be listed, the list has no rows, so no click can index past the
            // array.
            fonts = new String[0];
        }
        ListView fontList = findViewById(R.id.fonts);
        fontList.setAdapter(new StyleAdapter(this, fonts));
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list returns bare file names, so the folder prefix is put back to open the
                // asset.
                text.setTypeface(Typeface.createFromAsset(getAssets(), "fontstyle/" + fonts[position]));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tests show that leaving the picker with back also reports RESULT_OK, with
        // pickedSticker null; the sticker view then shows no bitmap.
        if (requestCode == STICKER_REQUEST && resultCode == RESULT_OK) {
            sticker.setImageBitmap(Utils.pickedSticker);
        }
    }
}
