/*
 * Robolectric tests of the video list. Each runs against a fresh local VideoServer that serves the
 * song folders under VIDEOS, with its list address put into Utils.API_URL. The list is opened as a
 * user would, through MainActivity. List requests and downloads finish off the main thread, so
 * tests poll with waitFor, which runs the main looper until results are posted. They check the
 * videos shown per song, the thumbnail that marks the chosen song, failures of the list, a
 * download or the network, the way back to MainActivity, and when a banner is requested.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoserver.AppHost.openVideoList;
import static videoserver.AppHost.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {
    /**
     * One subfolder per song, named as in Utils.video_NAME, holding that song's video files.
     */
    static final File VIDEOS = new File("stubs/server/videos");
    VideoServer server;

    @Before
    public void startServer() throws Exception {
        server = new VideoServer(VIDEOS);
        Utils.API_URL = server.url();
        // selected is static and survives between tests, so it is put back to 0 each time.
        VideoSelectActivity.selected = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds each row fresh from the adapter rather than reading laid-out children, so every name
     * is read, on screen or not.
     */
    static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return names;
    }

    /**
     * The names the grid should show for a song: its file names, sorted and each cut at its last
     * dot, so "b.mp4" and "a.mp4" give a, then b.
     */
    static List<String> served(String song) {
        String[] files = new File(VIDEOS, song).list();
        Arrays.sort(files);
        List<String> names = new ArrayList<>();
        for (String f : files) {
            names.add(f.substring(0, f.lastIndexOf('.')));
        }
        return names;
    }

    static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void listOpensOnFirstSongWithItsServedVideos() throws Exception {
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);

        // The list opens on the first song of video_NAME, with exactly the videos the server has
        // for it.
        assertEquals(Utils.video_NAME[0], Utils.cat_id);
        assertEquals(served(Utils.video_NAME[0]), shown(grid));
        assertEquals(Utils.video_NAME.length, list.<RecyclerView>findViewById(R.id.categories).getAdapter().getItemCount());
        // The progress dialog is still up once the list shows, and it closes within two seconds of
        // main-looper time.
        assertTrue(list.progressDialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(list.progressDialog.isShowing());
    }

    static int thumbColour(String path) throws Exception {
        // The colour at pixel (2, 2) is used to tell one thumbnail image from another.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path)).getPixel(2, 2);
    }

    static int shownColour(RecyclerView songs, int position) throws Exception {
        ImageView iv = songs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv);
        // The image may arrive after the row is bound, so the looper runs until the row has one.
        waitFor(() -> iv.getDrawable() != null);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(2, 2);
    }

    @Test
    public void tappingASongMarksItAndShowsItsVideos() throws Exception {
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        RecyclerView songs = list.findViewById(R.id.categories);
        waitFor(() -> grid.getAdapter() != null && songs.getChildCount() > 1);
        // Song 6 may be off screen, where it has no view holder, so the list is scrolled to it
        // first.
        songs.scrollToPosition(6);
        waitFor(() -> songs.findViewHolderForAdapterPosition(6) != null);

        songs.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv).performClick();
        waitFor(() -> shown(grid).equals(served("pal_ek_pal")));

        assertEquals("pal_ek_pal", Utils.cat_id);
        assertEquals(served("pal_ek_pal"), shown(grid));
        // The tapped song shows its pressed thumbnail from thumbs/press, while the first song is
        // back to its plain thumbnail.
        assertEquals(thumbColour("thumbs/press/pal_ek_pal.png"), shownColour(songs, 6));
        songs.scrollToPosition(0);
        waitFor(() -> songs.findViewHolderForAdapterPosition(0) != null);
        assertEquals(thumbColour("thumbs/" + Utils.video_NAME[0] + ".png"), shownColour(songs, 0));
    }

    @Test
    public void aFailedListClosesItsDialogAndSongsCanStillBeTapped() throws Exception {
        // Only the list address is broken, pointing at a path the server has no handler for, so
        // list requests fail while the server still runs.
        Utils.API_URL = server.url().replace("/list", "/missing");
        VideoSelectActivity list = openVideoList();
        waitFor(() -> !list.progressDialog.isShowing());
        assertFalse(list.progressDialog.isShowing());

        RecyclerView songs = list.findViewById(R.id.categories);
        waitFor(() -> songs.getChildCount() > 1);
        // After a failed list, tapping another song must also end with the dialog closed.
        songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        waitFor(() -> !list.progressDialog.isShowing());
        assertFalse(list.progressDialog.isShowing());
    }

    @Test
    public void tappingAVideoDownloadsItAndPlaysItInTheEditor() throws Exception {
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() > 1);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent edit = shadowOf(list).getNextStartedActivity();
        // The download is saved as test.mp4 in the raw folder, whatever the served file is called,
        // and that path goes to the editor as "cur_vid".
        File video = new File(Helper.getRawDPath(list), "test.mp4");
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), edit.getStringExtra("cur_vid"));
        File second = new File(new File(VIDEOS, Utils.video_NAME[0]), served(Utils.video_NAME[0]).get(1) + ".mp4");
        // The saved bytes equal the first song's second served file, which is the one clicked.
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(video.toPath()));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ShadowVideoView player = shadowOf(editor.<VideoView>findViewById(R.id.video));
        assertEquals(video.getPath(), player.getVideoPath());
        // The editor has set that path on its VideoView and started it.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void aFailedDownloadDoesNotOpenTheEditor() throws Exception {
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getChildCount() > 1);
        // Stopping the server after the grid is filled makes only the download fail.
        server.stop();

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheListAndTheSongsSaySo() throws Exception {
        networkOff();
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        // With no network, a toast says so at once and the grid never gets an adapter.
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());

        RecyclerView songs = list.findViewById(R.id.categories);
        waitFor(() -> songs.getChildCount() > 1);
        songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        // A song tap then hides the grid and shows a second, differently worded toast.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Please check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowAndSystemBackReturnToMain() {
        VideoSelectActivity list = openVideoList();
        // The back arrow and system back both start MainActivity and finish the list.
        list.findViewById(R.id.backy).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        list = openVideoList();
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void bannerLoadsOnlyWhenThePlayStoreInstalledTheApp() {
        AdView adView = openVideoList().findViewById(R.id.adView);
        // Robolectric's default installer isn't the Play Store, so no banner is asked for;
        // isLoading turns true only once loadAd is called.
        assertFalse(adView.isLoading());

        // Once the installer is set to the Play Store, a newly opened list asks for a banner.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        adView = openVideoList().findViewById(R.id.adView);
        assertTrue(adView.isLoading());
    }
}
