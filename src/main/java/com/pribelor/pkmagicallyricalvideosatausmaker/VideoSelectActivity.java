/*
 * Lets the user pick a category, fetches that category's video list from a web API, shows it in a
 * grid, and downloads a tapped video to a fixed local file before opening the editor with it. On
 * start and on each category tap, Utils.cat_id is set from the category path's file name. Then
 * initDownload shows a blocking dialog and runs OkHttpAsync, which posts cat_id, the token and a
 * password through getVideoList. The parsed result refills the static VideoList, builds a new
 * GalleryAdapter and installs a click listener that starts AsyncHelperDownload. VideoList,
 * Vidpaths, Vid_size and selected are static, so their contents persist across instances of this
 * activity.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSelectActivity extends Activity {

    AssetManager assetFiles;
    GalleryAdapter gadapter;
    GridView listView;
    Context mActivity;
    ImageView backy;
    AdView adView;
    public ProgressDialog myprogress;
    RecyclerView categories;
    private TabAdapter adapter;
    public ProgressDialog progressDialog;

    public static ArrayList<String> Vidpaths = new ArrayList<String>();
    public static ArrayList<String> Vid_size = new ArrayList<>();
    /**
     * Filled by OkHttpAsync from the API's posts array; grid positions index straight into it, so
     * AsyncHelperDownload reads the entry at the tapped position.
     */
    public static ArrayList<Videos> VideoList = new ArrayList<Videos>();
    /**
     * Copy of MainActivity.videos taken when the activity object is built; its entries are the
     * categories in the horizontal strip, and onCreate reads entry 0, so it must hold at least one
     * item whenever a network is available.
     */
    ArrayList<Videos> iListArray = new ArrayList<>(MainActivity.videos);
    /**
     * Index of the last tapped category, written in the tab callback before the new list is
     * fetched.
     */
    public static int selected = 0;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_select);

        loadBanner();


        mActivity = this;
        this.backy = findViewById(R.id.backy);
        this.listView = findViewById(R.id.list);
        categories = findViewById(R.id.categories);
        // Created once and reused by every initDownload call; OkHttpAsync dismisses it at once on
        // error, or two seconds after a successful parse.
        progressDialog = new ProgressDialog(mActivity);
        create_appfolder(VideoSelectActivity.this);
        if (isNetworkAvailable()) {
            // The category id is the last path segment without its extension: a path ending in
            // /love.png gives love. A dot must appear after the last slash, since a missing dot
            // makes lastIndexOf return -1 and substring throw.
            String plPath = iListArray.get(0).getPath();
            Utils.cat_id = plPath.substring(plPath.lastIndexOf("/") + 1, plPath.lastIndexOf("."));
            Log.e("FK",Utils.cat_id);
            initDownload();
        } else {
            Toast.makeText(mActivity, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Each category tap re-fetches the list for that category, while offline taps hide the
        // grid instead. Both adapters are notified right away, before the new list arrives, so
        // they redraw against the updated selected index.
        adapter = new TabAdapter(VideoSelectActivity.this, iListArray, (position, path) -> {
            if (isNetworkAvailable()) {
                listView.setVisibility(View.VISIBLE);
                selected = position;
                Utils.cat_id = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                Log.e("FK",Utils.cat_id);
                initDownload();
                if (gadapter != null) gadapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(View.GONE);
                Toast.makeText(VideoSelectActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        categories.setAdapter(adapter);
        categories.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then MainActivity is started explicitly, so
        // back returns to MainActivity rather than to whatever screen opened this one.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * Makes sure a folder named after the app label exists at the external storage root and
     * returns it. Any exception is swallowed, so the result can be null, or a folder that mkdirs
     * did not create.
     */
    public static File create_appfolder(Context mActivity) {
        File appFolder = null;
        try {
            appFolder = new File(Environment.getExternalStorageDirectory().toString() + "/" + getAppName(mActivity));
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }

        } catch (Exception e) {
        }
        return appFolder;

    }


    /**
     * Falls back to the text Unknown when the package lookup fails, so create_appfolder then uses
     * a folder of that name.
     */
    public static String getAppName(Context mActivity) {
        PackageManager packageManager = mActivity.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mActivity.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    /**
     * True only when an active network exists and reports itself connected; it says nothing about
     * whether the API host answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Must run on the UI thread, since it shows the dialog and starts an AsyncTask. Each call
     * starts a new OkHttpAsync, and the list request reads Utils.cat_id as it stands when the
     * background work runs.
     */
    public void initDownload() {

        progressDialog.setCancelable(false);
        progressDialog.show();
        new OkHttpAsync().execute(MainActivity.Maro_Token);
    }


    /**
     * Blocking POST to Utils.API_URL, so it must be called off the main thread. Returns the
     * response body text, or null on a network error or a status outside 200 to 299; callers treat
     * null as failure.
     */
    public static String getVideoList(String token) {
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("package", Utils.cat_id)
                .add("token", token)
                .add("password", Utils.PASSWORD)
                .build();

        Request request = new Request.Builder()
                .url(Utils.API_URL)
                .post(body)
                .build();

        // try-with-resources closes the response after the body is read, and the IOException
        // thrown for a bad status is caught by the same handler.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking copy of the URL's content into filePath, replacing any existing file. Returns true
     * when the stream was read to its end and false on any exception, logging the message.
     */
    public static Boolean downloadFilePath(String urlPath, String filePath) {

        try {
            // Only spaces are escaped, so a name like my clip.mp4 becomes my%20clip.mp4; other
            // characters are passed through unchanged.
            String encodedUrl = urlPath.replaceAll(" ", "%20");
            URL url = new URL(encodedUrl);
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            try (InputStream input = new BufferedInputStream(url.openStream(),
                    8192);
                 OutputStream output = new FileOutputStream(filePath)) {

                // Copies in 1024-byte chunks until read returns -1 at end of stream, then flushes
                // before the streams close.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
            }
            return true;
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }
        return false;

    }


    /**
     * The ad request is made only when MainActivity.isfromplay is set; otherwise the view stays
     * empty.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        if (MainActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(VideoSelectActivity.this));
        }
    }


    /**
     * Fetches the list for the current Utils.cat_id in the background, then parses it and rebuilds
     * the grid on the UI thread.
     */
    public class OkHttpAsync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // The token is turned into a string by concatenation, so a null token is sent as the
            // text null.
            return getVideoList("" + params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Expects a top-level object with data.posts, where each post holds file_name
                    // and filesize. Any missing key throws JSONException, and the catch below
                    // dismisses the dialog.
                    JSONObject jObject = (new JSONObject(result)).getJSONObject("data");
                    if (jObject != null) {
                        // Cleared only once a data object is found, so a failed request leaves the
                        // earlier list in place.
                        VideoList.clear();
                        JSONArray ja = jObject.getJSONArray("posts");
                        Helper.showLog("" + ja.length());
                        for (int i = 0, k = ja.length(); i < k; i++) {
                            JSONObject _ja = ja.getJSONObject(i);
                            String path = _ja.getString("file_name");
                            String size = _ja.getString("filesize");

                            // The display name is the URL's last segment without its extension, so
                            // a URL ending in /songs/my clip.mp4 gives my clip.
                            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

                            VideoList.add(new Videos(name, path, size));

                        }
                        // On success the dialog stays up for two more seconds while the grid is
                        // filled; the error paths dismiss it at once.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 2000);
                        gadapter = new GalleryAdapter(mActivity, VideoList);
                        listView.setAdapter(gadapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Every tap targets the same test.mp4 in Helper's raw directory,
                                // so each download replaces the one before, and audioPath points
                                // at that same file.
                                Utils.fl = 0;
                                Utils.curP = position;
                                Utils.mpPath = Helper.getRawDPath(mActivity) + File.separator + "test.mp4";
                                Log.e("AAA", "Download Path : " + Utils.mpPath);
                                Utils.audioPath = Utils.mpPath;
                                if (isNetworkAvailable()) {
                                    new AsyncHelperDownload(position).execute();
                                } else {
                                    Toast.makeText(VideoSelectActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        Helper.showLog("TTT", "All done in OkHttpAsync");
                    } else {
                        Helper.showLog("TTT", "Problem in OkHttpAsync : 1");
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Helper.showLog("TTT", "Problem in OkHttpAsync : 2");
                }
            } else {
                progressDialog.dismiss();
                Helper.showLog("TTT", "Problem in OkHttpAsync : 3");
            }

        }
    }

    /**
     * Downloads the tapped entry to Utils.mpPath behind its own progress dialog, and opens
     * EditActivity with that path in the cur_vid extra only when the copy succeeded.
     */
    class AsyncHelperDownload extends AsyncTask<Void, Void, Boolean> {
        int position;
        ProgressDialog dialog;

        public AsyncHelperDownload(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(VideoSelectActivity.this);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // VideoList is read on the worker thread at run time; if a newer category fetch has
            // refilled it meanwhile, position refers to the new contents.
            String mpUrl = VideoList.get(position).getPath();
            Boolean downloaded = downloadFilePath(mpUrl, Utils.mpPath);
            Log.e("AAA", "Download Mp3 Path : " + Utils.mpPath);
            return downloaded;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so both failure and success clear it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!result) {
                Toast.makeText(VideoSelectActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(VideoSelectActivity.this, EditActivity.class);
            // Utils.mpPath is read again here and must still name the file just downloaded.
            intent.putExtra("cur_vid",Utils.mpPath);
            startActivity(intent);
        }
    }

    // downloads a video to a local file; true only if the full content length was received
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute to log the finished file; it stays null
         * when the request fails before the file is opened.
         */
        private File mediaFile;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * inputParams[0] is the URL to fetch and inputParams[1] is the target file path.
         */
        protected Boolean doInBackground(String... inputParams) {
            OkHttpClient client = new OkHttpClient();

            String fileUrl = inputParams[0];

            Call call = client.newCall(new Request.Builder()
                    .url(fileUrl)
                    .get()
                    .build());

            try {
                Response response = call.execute();
                // Only 200 and 201 count as success; any other status returns false without
                // creating the file.
                if (response.code() == 200 || response.code() == 201) {
                    InputStream is = null;
                    try {
                        is = response.body().byteStream();
                        byte data[] = new byte[4096];
                        long total = 0;
                        // contentLength is -1 when the server sends no length, and a running total
                        // never equals -1, so such a download returns false.
                        long fileLength = response.body().contentLength();
                        mediaFile = new File(inputParams[1]);
                        OutputStream output = new FileOutputStream(mediaFile);
                        int count;
                        // Progress values are pairs of bytes so far and expected total, starting
                        // at zero; onProgressUpdate only hands them to the base class.
                        publishProgress(0L, fileLength);

                        while ((count = is.read(data)) != -1) {
                            output.write(data, 0, count);
                            total += count;
                            publishProgress(total, fileLength);
                            // Checked after each chunk, so a cancel stops the copy within one
                            // 4096-byte read.
                            if (isCancelled()) {
                                return false;
                            }
                        }

                        output.flush();
                        output.close();
                        // The byte count must equal the header length exactly: 5,000,000 bytes
                        // read against a length of 5,000,000 gives true, and 4,999,000 gives
                        // false.
                        if (total == fileLength) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (IOException e) {
                        return false;
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        protected void onProgressUpdate(Long... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Logs whenever the file exists, whatever the result was.
            if (mediaFile != null) {
                if (mediaFile.exists()) {
                    Helper.showLog("TTT", "Download Done : " + mediaFile.getName());
                }
            }
        }
    }

    /**
     * Fetches the list for the current Utils.cat_id. For each of the first seven posts, it
     * downloads the video into Helper's raw directory as name.mp4, unless a file with that name is
     * already there.
     */
    private class OkHttpAsyncDown extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            return getVideoList("" + params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jObject = (new JSONObject(result)).getJSONObject("data");
                    if (jObject != null) {
                        JSONArray ja = jObject.getJSONArray("posts");
                        // Reads indices 0 to 6 only. With a shorter array, getJSONObject throws
                        // JSONException at the first absent index, which the catch logs after the
                        // earlier downloads have already started.
                        for (int i = 0, k = 7; i < k; i++) {
                            JSONObject _ja = ja.getJSONObject(i);
                            String path = _ja.getString("file_name");
                            String size = _ja.getString("filesize");
                            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            String filenameNew = Helper.getRawDPath(mActivity) + File.separator + name + ".mp4";
                            File file = new File(filenameNew);
                            // A post is skipped when its target file already exists, whatever that
                            // file's size, and the check goes by name only.
                            if (!file.exists()) {
                                if (isNetworkAvailable()) {
                                    // Each download runs as its own VideoDownloader task, so up to
                                    // seven can be queued from one response.
                                    new VideoDownloader().execute(path, filenameNew);
                                } else {
                                    Helper.showLog("TTT", "No Internet : Online Download");
                                }
                            } else {
                                Helper.showLog("TTT", name + ".mp4" + " : " + "exists");
                            }
                        }
                        Helper.showLog("TTT", "All done in OkHttpAsyncDown");
                    } else {
                        Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 1");
                    }
                } catch (JSONException e) {
                    Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 2");
                }
            } else {
                Helper.showLog("TTT", "Problem in OkHttpAsyncDown : 3");
            }
        }
    }


}
