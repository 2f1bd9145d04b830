/*
 * Runs the start screen, where the user enters a source and a destination with place
 * autocompletion and asks for a fare. onCreate reads the saved city from PreferenceData, sends it
 * to Mixpanel and shows that city's picture. onEvent keeps location and the picture in step when
 * Settings posts an ImageChangeEvent. check has the signature Android uses for layout click
 * handlers. It validates the two fields and starts FareDisplay with the entered texts and the
 * current city.
 */
package com.seldato.autofair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.seldato.autofair.custom.CustomActivity;
import com.seldato.autofair.custom.ImageChangeEvent;
import com.seldato.autofair.util.DelayAutoCompleteTextView;
import com.seldato.autofair.util.PlacesAutoCompleteAdapter;
import com.seldato.autofair.util.Util;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CustomActivity {

    private DelayAutoCompleteTextView  sourcePlaceSearch;
    private DelayAutoCompleteTextView destinationPlaceSearch;
    /**
     * The same object as this activity, used as the Context for the intent and the toasts in
     * check.
     */
    Activity context = this;
    /**
     * Current city name. It is read from preferences in onCreate, replaced by onEvent, and passed
     * to FareDisplay as the LOCATION extra.
     */
    String location;

    MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent only receives posts while this
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

        String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
        mixpanel = MixpanelAPI.getInstance(this, projectToken);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "RemachineScript.ttf");
        TextView label = (TextView) findViewById(R.id.lbl_auto_meter);
        Typeface checkfont = Typeface.createFromAsset(getAssets(), "OpenSans_Bold.ttf");
        TextView checkText = (TextView) findViewById(R.id.lbl_check);

        sourcePlaceSearch = (DelayAutoCompleteTextView) findViewById(R.id.source);
        // Each field gets its own adapter instance, built with the same item layout.
        sourcePlaceSearch.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.place_list_item));
        sourcePlaceSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Moves the cursor to the start of the chosen place text.
                sourcePlaceSearch.setSelection(0);
            }
        });
        sourcePlaceSearch.setOnEditorActionListener(onEditorActionListener);

        destinationPlaceSearch = (DelayAutoCompleteTextView) findViewById(R.id.destination);
        destinationPlaceSearch.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.place_list_item));
        destinationPlaceSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                destinationPlaceSearch.setSelection(0);
            }
        });
        destinationPlaceSearch.setOnEditorActionListener(onEditorActionListener);

        setupMenu();

        // This runs before the two explicit typefaces below, so the heading and the check label
        // keep their own fonts whatever this call applies.
        Util.setViewTypeface((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), this);
        label.setTypeface(myTypeface);
        checkText.setTypeface(checkfont);

        ImageView img = (ImageView) findViewById(R.id.location_image);

        // With a null location, the returned object also carries the saved city under "location",
        // which defaults to Bengaluru when none was saved.
        JSONObject preference = PreferenceData.getPreference(getApplicationContext(), null);

        try {
            location = preference.getString("location");

            // Each onCreate sends one analytics event tagged with the city.
            mixpanel(location);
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
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds a properties object holding the city and tracks it under a fixed event name. If the
     * JSON put fails, the error is logged and nothing is tracked.
     */
    public void mixpanel(String location) {
        try {
            JSONObject props = new JSONObject();
            props.put("Location", location);
            mixpanel.track("MainActivity - onCreate called", props);
        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }

    /**
     * Unlike the switch in onCreate, the picture match here ignores case, but location takes the
     * event's text exactly as it was posted.
     */
    public void onEvent(ImageChangeEvent event) {
        ImageView img = (ImageView) findViewById(R.id.location_image);
        location = event.getLocation();
        if (event.getLocation().equalsIgnoreCase("Bengaluru")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.vidhana_soudha));
        } else if(event.getLocation().equalsIgnoreCase("Chennai")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.chennai));
        } else if(event.getLocation().equalsIgnoreCase("Mumbai")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.mumbai));
        } else if(event.getLocation().equalsIgnoreCase("Delhi")) {
            img.setImageDrawable(getResources().getDrawable(R.drawable.delhi));
        }
    }

    /**
     * Returning true marks the Done action as handled, so its default handling is skipped; any
     * other action gets the default handling.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return true;
            }

            return false;
        }
    };

    public void check(View view){
        TextView sourceField = (TextView) findViewById(R.id.source);
        TextView destinationField = (TextView) findViewById(R.id.destination);
        String sourceValue = sourceField.getText().toString();
        String destinationValue = destinationField.getText().toString();
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the focused view's window before any toast or transition.
        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        // The intent is built before validation but is only started when both fields are non-empty
        // and differ ignoring case. For example, "MG Road" and "mg road" are refused as the same
        // place.
        Intent intent = new Intent(context, FareDisplay.class);
        intent.putExtra("SOURCE", sourceValue);
        intent.putExtra("DISTANCE", destinationValue);
        intent.putExtra("LOCATION", location);
        Log.i("LOCATION", location);
        // Checks run in this order: both fields filled, then distinct. When both fields are empty,
        // only the source message is shown.
        if(sourceValue.length()>0 && destinationValue.length()>0){
            if(!sourceValue.equalsIgnoreCase(destinationValue)) {
                startActivity(intent);
            }
            else {
                Toast.makeText(context, "Source and destination cannot be same!!", Toast.LENGTH_LONG ).show();
            }
        }
        else if(sourceValue.length()<1) {
            Toast.makeText(context, "Source cannot be empty", Toast.LENGTH_LONG ).show();
        }
        else if(destinationValue.length()<1){
            Toast.makeText(context, "Destination cannot be empty", Toast.LENGTH_LONG ).show();
        }

        // This runs on every call, whether or not FareDisplay was started.
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
