/*
 * Starts the app here, where Robolectric is its Android host and VideoServer stands in for the
 * video server: opens MainActivity, taps its button and prints what the video list then shows.
 *   mvn -B -q test -Dtest=AppHost [-Dvideos=FOLDER]
 * FOLDER holds one subfolder of videos per song; by default stubs/server/videos.
 */
package videoserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.pribelor.pkmagicallyricalvideosatausmaker.MainActivity;
import com.pribelor.pkmagicallyricalvideosatausmaker.R;
import com.pribelor.pkmagicallyricalvideosatausmaker.Utils;
import com.pribelor.pkmagicallyricalvideosatausmaker.VideoSelectActivity;
import com.pribelor.pkmagicallyricalvideosatausmaker.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        VideoServer server = new VideoServer(new File(System.getProperty("videos", "stubs/server/videos")));
        Utils.API_URL = server.url();
        VideoSelectActivity list = openVideoList();
        GridView grid = list.findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);
        System.out.println("Video list of " + Utils.cat_id + ":");
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((Videos) grid.getItemAtPosition(i)).getName());
        }
        server.stop();
    }

    /** Opens MainActivity and taps its button, as a user starting the app does. */
    public static VideoSelectActivity openVideoList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button start = main.findViewById(R.id.start);
        System.out.println("MainActivity shows the button " + start.getText());
        start.performClick();
        return Robolectric.buildActivity(VideoSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper, where background tasks post their results, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
