package com.seldato.autofair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.seldato.autofair.util.DelayAutoCompleteTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startMaps() throws Exception {
        StartApp.startMapsStandIn();
    }

    /**
     * The resource id the shown drawable was made from, to compare with R.drawable values.
     */
    private static int imageOf(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.location_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsTheStoredCitysImage() {
        // With nothing saved, the launch shows Bengaluru's image.
        assertEquals(R.drawable.vidhana_soudha, imageOf(StartApp.launch()));
        PreferenceData.setPreference(RuntimeEnvironment.getApplication(), "Chennai", "25", "1.8", "12");
        // The new city takes effect on a fresh launch, so the image is read from the saved
        // preference when the screen starts.
        assertEquals(R.drawable.chennai, imageOf(StartApp.launch()));
    }

    @Test
    public void typingListsTheMatchingPlacesOnceItPauses() throws Exception {
        // Shown windows, so that the list of suggestions opens by itself as on a device.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // The property is cleared even if the test fails, so later tests keep Robolectric's
        // default windows.
        try {
            typeAndChoose();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    private void typeAndChoose() throws Exception {
        final DelayAutoCompleteTextView source = (DelayAutoCompleteTextView) StartApp.launch().findViewById(R.id.source);
        final ListAdapter suggestions = source.getAdapter();
        source.requestFocus();
        source.setText("NAGAR");
        // 700 ms of the 750 ms delay on the looper's clock, plus 300 ms of real time for any stray
        // worker thread, must still leave the list empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing is asked before the pause", 0, suggestions.getCount());

        // The last 50 ms reach the 750 ms delay and the queued filtering runs. Its request goes
        // out on the filter's thread, so the loop polls until the results are published.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        StartApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getCount() == 2;
            }
        });
        assertEquals("Indiranagar, Bengaluru", suggestions.getItem(0));
        assertEquals("T. Nagar, Chennai", suggestions.getItem(1));
        assertTrue(source.isPopupShowing());
        source.setListSelection(1);
        // Completion puts the chosen row's text into the field, and the test expects the cursor at
        // its start.
        source.performCompletion();
        assertEquals("T. Nagar, Chennai", source.getText().toString());
        assertEquals(0, source.getSelectionStart());

        source.setText("Timbuktu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        StartApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getCount() == 0;
            }
        });
        assertEquals(0, suggestions.getCount());
    }

    @Test
    public void checkRefusesEmptyOrSamePlacesElseOpensFareDisplay() {
        // Check is pressed three times on the same screen, and only the last, valid pair starts an
        // activity.
        MainActivity main = StartApp.launch();
        assertNull(StartApp.check(main, "", "India Gate, New Delhi"));
        assertEquals("Source cannot be empty", ShadowToast.getTextOfLatestToast());
        assertNull(StartApp.check(main, "India Gate, New Delhi", ""));
        assertEquals("Destination cannot be empty", ShadowToast.getTextOfLatestToast());
        // The places differ only in case, yet they count as the same.
        assertNull(StartApp.check(main, "India Gate, New Delhi", "india gate, new delhi"));
        assertEquals("Source and destination cannot be same!!", ShadowToast.getTextOfLatestToast());

        Intent fare = StartApp.check(main, "India Gate, New Delhi", "Chandni Chowk, Delhi");
        assertEquals(FareDisplay.class.getName(), fare.getComponent().getClassName());
        assertEquals("India Gate, New Delhi", fare.getStringExtra("SOURCE"));
        // The destination travels under the extra named DISTANCE.
        assertEquals("Chandni Chowk, Delhi", fare.getStringExtra("DISTANCE"));
        // LOCATION is the stored city, Bengaluru by default, not the city the places lie in.
        assertEquals("Bengaluru", fare.getStringExtra("LOCATION"));
    }
}
