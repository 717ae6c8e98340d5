package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Launcher. Holds the song list that the video list starts from, the API token, and whether the
 * Play Store installed the app, which decides if banners load.
 */
public class MainActivity extends Activity {

    /** One entry per song of Utils.video_NAME, its path the song's thumbnail asset. */
    public static ArrayList<Videos> videos = new ArrayList<>();
    public static String Maro_Token = Utils.KEY;
    public static boolean isfromplay;

    static {
        for (String name : Utils.video_NAME) {
            videos.add(new Videos(name, "file:///android_asset/thumbs/" + name + ".png", "0"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isfromplay = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, VideoSelectActivity.class));
            }
        });
    }
}
