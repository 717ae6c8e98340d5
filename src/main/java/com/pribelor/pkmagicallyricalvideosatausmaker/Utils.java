/*
 * Holds process-wide static values that classes read and write directly instead of passing them
 * through Intents. Stickergroup's adapter stores the chosen sticker in pickedSticker before
 * finishing.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {
    public static String cat_id;
    public static int x;
    public static int toss;
    public static int ktemp;
    /**
     * Overwritten by each sticker tap in Stickergroup and left in place after that activity
     * finishes.
     */
    public static Bitmap pickedSticker;
    public static Bitmap[] mBitArray;
    public static int curP;
    public static String savedpath;
    public static int myCurrentPos;
    public static int fl;
    public static String mpPath;
    public static int posa;
    public static String fpaths;
    public static Bitmap fbitmap;
    public static String sMusic;
    public static String maropath;
    public static String audioPath;
    public static Bitmap croppy,mynewbit,ImDone,FINALBITMAP;
    public static int v;
    public static Uri seturi;
    public static String outget;
    public static String[] shapes_array;

    /**
     * Static values like these can be read by any class in the process.
     */
    public static String KEY = "YOUR_KEY";
    public static String PASSWORD = "YOUR_PASSWORD";
    /** Where VideoSelectActivity asks for each song's video list. */
    public static String API_URL = "https://api.example/getvideostatusfortest.php";

    public static int VIDEONUMBER;
    /**
     * Ten fixed name strings.
     */
    public static String video_NAME[] = {"aaj_se_meri", "aisa_kyu_hota_hai", "aye_mere_khuda", "la_la_la","maheroo_maheroo","mere_khayaloo_ki_rani",
            "pal_ek_pal","pal_ek_pal_me_hi","sachi_si_hai",
            "tum_kyu_chale"};
}
