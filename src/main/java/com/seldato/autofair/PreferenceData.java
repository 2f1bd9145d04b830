/*
 * Keeps a current city and per-city fare rates in the default shared preferences, and merges them
 * with bundled per-city defaults. setPreference saves a city as current together with its three
 * rates. getPreference returns a JSONObject of rate strings for a given city, or for the saved
 * city when passed null.
 */
package com.seldato.autofair;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceData {
    private static final String PREF_LOCATION =  "location";
    /**
     * These are key suffixes, not values. Each rate is stored under the city name followed by its
     * suffix, so every city keeps its own three rates.
     */
    private static final String PREF_BASE_FARE = "25.0";
    private static final String PREF_BASE_DISTANCE = "1.9";
    private static final String PREF_FARE_PER_KM = "13.0";

    private static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setPreference(Context ctx, String location, String baseFare, String baseDistance, String farePerKm) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_LOCATION, location);
        editor.putString(location + PREF_BASE_FARE, baseFare);
        editor.putString(location + PREF_BASE_DISTANCE, baseDistance);
        editor.putString(location + PREF_FARE_PER_KM, farePerKm);
        editor.apply();
    }

    public static JSONObject getPreference(Context ctx, String location) {
        JSONObject obj = new JSONObject();
        try {
            if(location == null) {
                location = getSharedPreferences(ctx).getString(PREF_LOCATION, "Bengaluru");
                obj.put("location", location);
            }
            // Defaults come from a JSON string resource keyed by lower-case city name. A saved
            // value for a field overrides its default, one field at a time.
            JSONObject json = new JSONObject(ctx.getResources().getString(R.string.rates));
            json = json.getJSONObject(location.toLowerCase());
            obj.put("base_fare", getSharedPreferences(ctx).getString(location + PREF_BASE_FARE, json.getString("base_fare")));
            obj.put("base_distance", getSharedPreferences(ctx).getString(location + PREF_BASE_DISTANCE, json.getString("base_distance")));
            obj.put("fare_per_km", getSharedPreferences(ctx).getString(location + PREF_FARE_PER_KM, json.getString("fare_per_km")));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return obj;
    }
}
