package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Helper {

    public static void showLog(String msg) {
        showLog("TTT", msg);
    }

    public static void showLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The folder that downloaded videos go to, inside the app folder. Made when missing.
     */
    public static String getRawDPath(Context context) {
        File folder = new File(VideoSelectActivity.create_appfolder(context), "raw");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
