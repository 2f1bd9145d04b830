package com.seldato.autofair;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.autofair.util.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.MapsStandIn;

/**
 * The app's start here, where Robolectric is its host: starts the maps stand-in, launches
 * MainActivity as the launcher does, types -Dsource and -Ddestination into their fields, presses
 * check, and prints what the screens show. Run: mvn -q test -Dtest=StartApp -Dsource=.. -Ddestination=..
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the maps stand-in on a free port and points the app's maps setting at it. */
    public static void startMapsStandIn() throws IOException {
        System.setProperty(RestClient.MAPS_API_PROPERTY, new MapsStandIn(0).url());
    }

    /** Runs the main looper, as the app's background threads work, until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for FareDisplay's answer, then lets its readings run to their end. */
    public static void settle() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Launches MainActivity as the launcher does, its window in front. */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().windowFocusChanged(true).get();
    }

    /** Types the two places, presses check, and returns the screen that it opens, or null. */
    public static Intent check(MainActivity main, String source, String destination) {
        ((TextView) main.findViewById(R.id.source)).setText(source);
        TextView destinationField = (TextView) main.findViewById(R.id.destination);
        destinationField.setText(destination);
        // The host's part: the field that was typed in last has the focus.
        shadowOf(main).setCurrentFocus(destinationField);
        main.findViewById(R.id.lbl_check).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        startMapsStandIn();
        MainActivity main = launch();
        Intent next = check(main, System.getProperty("source", ""), System.getProperty("destination", ""));
        if (next == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        FareDisplay fareDisplay = Robolectric.buildActivity(FareDisplay.class, next).setup().get();
        settle();
        ImageView image = (ImageView) fareDisplay.findViewById(R.id.location_image);
        System.out.println("City:        " + next.getStringExtra("LOCATION") + " (image "
                + main.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()) + ")");
        System.out.println("Source:      " + ((TextView) main.findViewById(R.id.source)).getText());
        System.out.println("Destination: " + ((TextView) main.findViewById(R.id.destination)).getText());
        System.out.println("Distance:    " + ((TextView) fareDisplay.findViewById(R.id.distance)).getText() + " km");
        System.out.println("Fare:        Rs " + ((TextView) fareDisplay.findViewById(R.id.fare)).getText());
    }
}
