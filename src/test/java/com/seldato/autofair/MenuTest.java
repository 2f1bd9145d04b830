/*
 * Tests the side menu that CustomActivity sets up and the screens its rows open. The rows run
 * banner, Settings, About, Terms, Share, at positions 0 to 4. pick drives the menu as a user
 * would. open also checks which activity was started and builds it from the intent. The settings
 * case checks that bad input saves nothing and that a good save reaches MainActivity's image and
 * check.
 */
package com.seldato.autofair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldato.autofair.custom.CustomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Opens the side menu and picks a row, as a user does; returns the screen that it starts. */
    private static Intent pick(CustomActivity activity, int row) {
        // The button toggles the list, so the menu must be closed before each pick. A row other
        // than the banner closes it again, which lets the next pick open it.
        activity.findViewById(R.id.menu_button).performClick();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // CustomActivity reads only the position, through the adapter, so the row view can be null
        // here.
        menu.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails if the row started a different screen, then builds that screen from the very intent
     * that was started.
     */
    private static <T extends Activity> T open(CustomActivity activity, int row, Class<T> screen) {
        Intent intent = pick(activity, row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Searching the window's decor view works for any activity without knowing its content view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void menuListsTheBannerAndOpensAboutAndTerms() {
        MainActivity main = StartApp.launch();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        assertEquals(main.getString(R.string.about_blurb), text(open(main, 2, About.class), R.id.about_blurb));
        // Picking a row hid the list again.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(main.getString(R.string.terms_blurb), text(open(main, 3, Terms.class), R.id.terms_blurb));

        // The banner returns before the list is hidden, so the menu stays open after this pick.
        assertNull("the banner opens nothing", pick(main, 0));
        // Five rows: the banner and the four labels.
        assertEquals(5, menu.getAdapter().getCount());
        assertEquals("Terms", text(menu.getAdapter().getView(3, null, menu), R.id.menu_text));
    }

    @Test
    public void settingsShowLoadCheckAndSaveTheRates() throws Exception {
        MainActivity main = StartApp.launch();
        Settings settings = open(main, 1, Settings.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.bangalore)).isChecked());
        // Bengaluru is checked by default, and its rates are shown as 25, 1.9 and 13.
        assertEquals("25 1.9 13", text(settings, R.id.min_fare) + " " + text(settings, R.id.min_dist) + " " + text(settings, R.id.fare_km));
        settings.findViewById(R.id.chennai).performClick();
        // Choosing Chennai reloads the fields with its rates.
        assertEquals("25 1.8 12", text(settings, R.id.min_fare) + " " + text(settings, R.id.min_dist) + " " + text(settings, R.id.fare_km));

        EditText baseDistance = (EditText) settings.findViewById(R.id.min_dist);
        baseDistance.setText("");
        settings.findViewById(R.id.save).performClick();
        // An empty base distance gets an error on its field and takes the focus. The screen stays
        // open, and the stored city is still Bengaluru, so nothing was saved.
        assertEquals(settings.getString(R.string.valid_baseDist), baseDistance.getError().toString());
        assertTrue(baseDistance.hasFocus());
        assertFalse(settings.isFinishing());
        assertEquals("Bengaluru", PreferenceData.getPreference(settings, null).getString("location"));

        baseDistance.setText("2");
        settings.findViewById(R.id.save).performClick();
        // A valid value saves, shows a toast and closes Settings.
        assertTrue(settings.isFinishing());
        assertEquals(settings.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        JSONObject saved = PreferenceData.getPreference(settings, null);
        assertEquals("Chennai 2", saved.getString("location") + " " + saved.getString("base_distance"));
        ImageView image = (ImageView) main.findViewById(R.id.location_image);
        // The still-open MainActivity now shows Chennai's image.
        assertEquals(R.drawable.chennai, shadowOf(image.getDrawable()).getCreatedFromResId());
        // check now sends the newly saved city as LOCATION.
        assertEquals("Chennai", StartApp.check(main, "T. Nagar, Chennai", "Marina Beach, Chennai").getStringExtra("LOCATION"));
    }

    @Test
    public void shareSendsToWhatsAppOrByEmail() {
        MainActivity main = StartApp.launch();
        // Share opens a dialog rather than a screen, so pick finds no started activity.
        assertNull(pick(main, 4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("WhatsApp", text(rows.getAdapter().getView(0, null, rows), R.id.lblShareType));
        assertEquals("Email", text(rows.getAdapter().getView(2, null, rows), R.id.lblShareType));

        shadowOf(dialog).clickOnItem(0);
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        // The WhatsApp row builds an intent aimed at that package. It carries the share text and
        // the app image as an android.resource Uri.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(main.getString(R.string.share_whatsapp_text), whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("android.resource://com.seldato.autofair/" + R.drawable.auto_fair, image.toString());

        // With this on, Robolectric makes startActivity fail for an intent no installed activity
        // handles. WhatsApp is then missing, and the app answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(dialog).clickOnItem(0);
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
        // Turned off again so that the email chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(dialog).clickOnItem(2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The email row wraps a mailto intent, with the subject in its URI, inside a chooser.
        assertTrue(email.getDataString().startsWith("mailto:?subject=" + main.getString(R.string.share_app_email_subject)));
    }
}
