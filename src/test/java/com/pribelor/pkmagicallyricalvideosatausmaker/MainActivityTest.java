/*
 * Opens MainActivity under Robolectric and checks that its "Start" button launches
 * VideoSelectActivity.
 */
package com.pribelor.pkmagicallyricalvideosatausmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startButtonOpensVideoList() {
        // setup() runs create, start and resume, so the click listener is in place before the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button start = main.findViewById(R.id.start);
        assertEquals("Start", start.getText().toString());

        start.performClick();

        // Robolectric records the started Intent instead of launching it, so the test reads the
        // target class from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
