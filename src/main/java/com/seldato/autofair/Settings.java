/*
 * Lets the user pick one of four cities and edit its base fare, base distance and fare per km.
 * onCreate fills the fields from PreferenceData for the saved city and checks that city's radio
 * button. Changing the radio selection reloads the fields with the newly chosen city's rates. The
 * save button requires all three fields to be non-empty. It then stores the values as that city's
 * rates, makes it the current city, posts an ImageChangeEvent so registered screens swap their
 * picture, and closes.
 */
package com.seldato.autofair;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldato.autofair.custom.CustomActivity;
import com.seldato.autofair.custom.ImageChangeEvent;
import com.seldato.autofair.util.Util;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends CustomActivity {
    RadioGroup radioGrp;
    EditText minFare;
    EditText minDist;
    EditText fareKm;
    RadioButton radioBtn;
    /**
     * The saved city, read in onCreate. It is used only to choose which radio button starts
     * checked.
     */
    String prefLoc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "RemachineScript.ttf");
        TextView label = (TextView)findViewById(R.id.settings_heading);

        RadioButton radBlr   = (RadioButton) findViewById(R.id.bangalore);
        RadioButton radChn   = (RadioButton) findViewById(R.id.chennai);
        RadioButton radMum   = (RadioButton) findViewById(R.id.mumbai);
        RadioButton radDel   = (RadioButton) findViewById(R.id.delhi);

        minFare = (EditText)findViewById(R.id.min_fare);
        minDist = (EditText)findViewById(R.id.min_dist);
        fareKm  = (EditText)findViewById(R.id.fare_km);

        JSONObject preference = PreferenceData.getPreference(getApplicationContext(), null);
        try {
            prefLoc = preference.getString("location");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        setText(preference);

        // This runs before the radio listener is attached, so checking the saved city's button
        // does not trigger a second load of the fields.
        switch(prefLoc) {
            case "Bengaluru":
                radBlr.setChecked(true);
                break;
            case "Chennai":
                radChn.setChecked(true);
                break;
            case "Mumbai":
                radMum.setChecked(true);
                break;
            case "Delhi":
                radDel.setChecked(true);
                break;
        }

        radioGrp = (RadioGroup) findViewById(R.id.radioGroup);
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioBtn = (RadioButton)findViewById(checkedId);
                // The button's label is used as the city name, so labels must match the rate
                // resource keys once lower-cased.
                JSONObject pref = PreferenceData.getPreference(getApplicationContext(), radioBtn.getText().toString());
                if(pref != null) {
                    setText(pref);
                }
            }
        });

        ImageView saveBtn = (ImageView) findViewById(R.id.save);

        final Activity settings = this;
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println(radioGrp.getCheckedRadioButtonId());
                int selected = radioGrp.getCheckedRadioButtonId();

                // The city saved is the checked button's label, whichever city the fields were
                // last loaded for.
                radioBtn = (RadioButton) findViewById(selected);
                String location    = radioBtn.getText().toString();
                String baseFare         = String.valueOf(minFare.getText());
                String baseDistance     = String.valueOf(minDist.getText());
                String farePerKm     = String.valueOf(fareKm.getText());

                // Only emptiness is checked. The first empty field, in this order, gets the error
                // and the focus, and nothing is saved.
                if (baseFare.length() == 0) {
                    minFare.setError(getResources().getString(R.string.valid_baseFare));
                    minFare.requestFocus();
                } else if (baseDistance.length() == 0) {
                    minDist.setError(getResources().getString(R.string.valid_baseDist));
                    minDist.requestFocus();
                } else if (farePerKm.length() == 0) {
                    fareKm.setError(getResources().getString(R.string.valid_farePerKm));
                    fareKm.requestFocus();
                } else {
                    PreferenceData.setPreference(getApplicationContext(), location, baseFare, baseDistance, farePerKm);
                    // Posted after saving, so MainActivity and FareDisplay, when registered,
                    // update their picture, and MainActivity also updates its location.
                    EventBus.getDefault().post(new ImageChangeEvent(location));
                    Toast.makeText(getApplicationContext(), R.string.settings_saved, Toast.LENGTH_LONG).show();
                    settings.finish();
                }
            }
        });

        // This runs before the heading's typeface is set, so the heading keeps the script font
        // whatever this call applies.
        Util.setViewTypeface((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content), this);
        label.setTypeface(myTypeface);
    }

    /**
     * Copies the three rate strings into the edit fields. A missing key stops the copy at that
     * field and leaves the later fields unchanged.
     */
    public void setText(JSONObject preference) {
        try {
            minFare.setText(preference.getString("base_fare"));
            minDist.setText(preference.getString("base_distance"));
            fareKm.setText(preference.getString("fare_per_km"));
        } catch(JSONException ex) {
            ex.printStackTrace();
        }
    }
}
