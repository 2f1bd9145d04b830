package com.seldato.autofair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FareDisplayTest {

    @BeforeClass
    public static void startMaps() throws Exception {
        // Started once for the whole class, so every request from these tests reaches the same
        // server.
        StartApp.startMapsStandIn();
    }

    /**
     * The two places must be non-empty and different, or check starts nothing and there is no
     * intent to build from.
     */
    private static FareDisplay open(String source, String destination) {
        Intent intent = StartApp.check(StartApp.launch(), source, destination);
        return Robolectric.buildActivity(FareDisplay.class, intent).setup().get();
    }

    private static void assertReadings(FareDisplay fareDisplay, String distance, String fare) throws Exception {
        StartApp.settle();
        // idleUntil gives up after 500 rounds of about 20 ms, so this tells a closed dialog from a
        // wait that ran out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(distance, ((TextView) fareDisplay.findViewById(R.id.distance)).getText().toString());
        assertEquals(fare, ((TextView) fareDisplay.findViewById(R.id.fare)).getText().toString());
    }

    /**
     * Trace: 25 + (7.6 − 1.9) × 13 = 25 + 74.1 = 99.1.
     */
    @Test
    public void fareComesFromTheDistanceAndTheCitysRates() throws Exception {
        // 7.6 km: 25 up to 1.9 km, then 13 a km.
        assertReadings(open("Indiranagar, Bengaluru", "Majestic, Bengaluru"), "7.6", "99.1");
        // Under a kilometre the distance comes in metres, and long ones carry thousands separators.
        assertReadings(open("MG Road, Bengaluru", "Brigade Road, Bengaluru"), "0.45", "25");
        // Bengaluru's rates apply even between Mumbai and Delhi: 25 + (1152.4 − 1.9) × 13 =
        // 14981.5.
        assertReadings(open("Bandra, Mumbai", "India Gate, New Delhi"), "1152.4", "14981.5");
        // Saved rates win; 3.8 km is within the saved base distance of 5 km.
        PreferenceData.setPreference(RuntimeEnvironment.getApplication(), "Bengaluru", "30", "5", "15");
        assertReadings(open("MG Road, Bengaluru", "Majestic, Bengaluru"), "3.8", "30");
    }

    @Test
    public void anUnknownPlaceLeavesThePlaceholders() throws Exception {
        assertReadings(open("Atlantis", "Majestic, Bengaluru"), "000.0", "000.00");
    }

    @Test
    public void directionsOpenTheRouteInMaps() {
        FareDisplay fareDisplay = open("Bandra, Mumbai", "Andheri, Mumbai");
        fareDisplay.findViewById(R.id.get_directions).performClick();
        Intent maps = shadowOf(fareDisplay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Both places are URI-encoded, so a comma becomes %2C and a space becomes %20.
        assertEquals("http://maps.google.com/maps?saddr=Bandra%2C%20Mumbai&daddr=Andheri%2C%20Mumbai", maps.getDataString());
    }
}
