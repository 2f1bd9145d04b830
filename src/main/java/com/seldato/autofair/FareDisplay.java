/*
 * Estimates and shows the fare for a trip whose source, destination text and city arrive as intent
 * extras. onCreate shows zeroed readouts and a progress dialog, starts a distance request through
 * RestClient tagged "get_distance", and wires up the directions button. The reply comes back
 * through onResult, which stores the distance in kilometres in dist and calls calculate. calculate
 * applies the city's rates from PreferenceData and animates both readouts. While the activity
 * exists it is registered on the default EventBus, so a city saved in Settings swaps the picture
 * through onEvent.
 */
package com.seldato.autofair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.seldato.autofair.custom.AnimateFare;
import com.seldato.autofair.custom.CustomActivity;
import com.seldato.autofair.custom.ImageChangeEvent;
import com.seldato.autofair.custom.RestClientListener;
import com.seldato.autofair.util.RestClient;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareDisplay extends CustomActivity implements RestClientListener {
    /**
     * Trip distance in kilometres. onResult sets it before each call to calculate.
     */
    public float dist = 0;
    /**
     * Fare computed by calculate from dist and the three rate fields below.
     */
    public float fare = 0;
    /**
     * The three rates are parsed in calculate. If parsing fails they keep their previous values,
     * which start at zero.
     */
    float farePerKm;
    float baseDistance;
    float baseFare;
    /**
     * Shown while the distance request is pending and dismissed when the get_distance reply
     * arrives.
     */
    ProgressDialog progress;

    MixpanelAPI mixpanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; between the two, onEvent receives
        // ImageChangeEvent posts.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fare_display);

        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        mixpanel = MixpanelAPI.getInstance(this, projectToken);
        mixpanel.track("Fare display");

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "RemachineScript.ttf");
        TextView label = (TextView)findViewById(R.id.lbl_auto_meter);
        label.setTypeface(myTypeface);

        setupMenu();
        // All three extras must be present, because calling toString on a missing one throws. The
        // DISTANCE extra carries the destination text entered in MainActivity.
        Bundle b = getIntent().getExtras();
        String source = b.get("SOURCE").toString();
        String destination = b.get("DISTANCE").toString();
        String location = b.get("LOCATION").toString();
        Log.i("SOURCE LENGTH", String.valueOf(source.length()));

        Typeface heading = Typeface.createFromAsset(getAssets(), "digital_display.ttf");
        TextView fare = (TextView)findViewById(R.id.fare);
        fare.setTypeface(heading);
        // These placeholders stay until calculate animates the real values in.
        fare.setText("000.00");

        TextView distance = (TextView)findViewById(R.id.distance);
        distance.setTypeface(heading);
        distance.setText("000.0");

        // This activity is the listener, so the reply arrives in onResult with the code
        // "get_distance".
        RestClient distanceFromGoogleApis = new RestClient("get_distance", this);
        distanceFromGoogleApis.getDistance(b.get("SOURCE").toString(), b.get("DISTANCE").toString());

        progress = ProgressDialog.show(FareDisplay.this, "In Progress",
                "Loading please wait...",true);

        getDirection(source, destination);

        ImageView img = (ImageView) findViewById(R.id.location_image);

        // Picks the city picture. A location outside the four exact, case-sensitive names leaves
        // the layout's default image.
        switch (location){
            case "Bengaluru":
                img.setImageDrawable(getResources().getDrawable(R.drawable.vidhana_soudha));
                break;
            case "Chennai":
                img.setImageDrawable(getResources().getDrawable(R.drawable.chennai));
                break;
            case "Mumbai":
                img.setImageDrawable(getResources().getDrawable(R.drawable.mumbai));
                break;
            case "Delhi":
                img.setImageDrawable(getResources().getDrawable(R.drawable.delhi));
                break;
        }
    }

    /**
     * Sets up the directions button. Both strings go into the maps URL encoded, with no other
     * formatting.
     */
    public void getDirection(String source, final String destination) {
        ImageButton getDirections = (ImageButton) findViewById(R.id.get_directions);

        // Copied into a final local so that the click listener can capture it.
        final String finalSource = source;
        getDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mixpanel.track("Get directions");
                // Hands both places to whatever app handles a view intent for the maps URL, so the
                // route is shown outside this app.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://maps.google.com/maps?saddr=%s&daddr=%s",Uri.encode(finalSource),Uri.encode(destination))));
                startActivity(intent);
            }
        });
    }

    public void calculate(){
        // Passing null makes PreferenceData use the saved city and return that city's saved rates,
        // with bundled defaults for any rate it lacks.
        JSONObject object = PreferenceData.getPreference(getApplicationContext(), null);
        try {
            farePerKm = Float.parseFloat(object.getString("fare_per_km"));
            baseDistance = Float.parseFloat(object.getString("base_distance"));
            baseFare = Float.parseFloat(object.getString("base_fare"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "digital_display.ttf");

        // Example: a base fare of 20, a base distance of 1.5, 10 per km and a 4 km trip give 20 +
        // (4 - 1.5) * 10 = 45. Any trip of 1.5 km or less costs only the base fare.
        if (dist > baseDistance) {
            fare = baseFare + ((dist - baseDistance) * farePerKm);
        } else {
            fare = baseFare;
        }

        TextView fareView = (TextView)findViewById(R.id.fare);
        fareView.setTypeface(myTypeface);
        // Both readouts are animated towards their final value rather than set directly.
        AnimateFare.animate(fare, fareView);

        TextView distanceView = (TextView)findViewById(R.id.distance);
        distanceView.setTypeface(myTypeface);
        AnimateFare.animate(dist, distanceView);
    }

    /**
     * EventBus calls this when Settings saves a city. Matching ignores case, unlike the switch in
     * onCreate, and an unknown city leaves the image unchanged.
     */
    public void onEvent(ImageChangeEvent event) {
        ImageView img = (ImageView) findViewById(R.id.location_image);
        if (event.getLocation().equalsIgnoreCase("Bengaluru")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.vidhana_soudha));
        } else if (event.getLocation().equalsIgnoreCase("Chennai")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.chennai));
        } else if (event.getLocation().equalsIgnoreCase("Mumbai")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.mumbai));
        } else if (event.getLocation().equalsIgnoreCase("Delhi")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.delhi));
        }
    }

    @Override
    public void onResult(String code, JSONArray result) {

    }

    @Override
    public void onResult(String code, JSONObject result) throws JSONException {
        // Other request codes are ignored. The dialog is dismissed before parsing, so a JSON error
        // thrown below does not leave it showing.
        if (code.equals("get_distance")) {
            progress.dismiss();
            JSONArray arr = result.getJSONArray("rows");
            // Each element of each row triggers its own calculate call, so with several elements
            // the readouts end on the last one.
            for (int i = 0; i < arr.length(); i++) {
                JSONArray elements = new JSONArray(arr.getJSONObject(i).getString("elements"));
                for (int j = 0; j < elements.length(); j++) {
                    // The distance text ends in a two-character unit that is cut off before
                    // parsing, once thousands separators are dropped. For example, "12.3 km"
                    // becomes "12.3 ", and Float.parseFloat ignores the trailing space, giving
                    // 12.3; "850 m" becomes "850", which is turned into 0.85 km.
                    String distanceString = new JSONObject(elements.getJSONObject(j).getString("distance")).getString("text").replace(",", "");
                    float unitsPerKm = distanceString.endsWith(" m") ? 1000 : 1;
                    Log.i("DISTANCE", distanceString.substring(0, distanceString.length() - 2));
                    dist = Float.parseFloat(distanceString.substring(0, distanceString.length() - 2)) / unitsPerKm;
                    calculate();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
