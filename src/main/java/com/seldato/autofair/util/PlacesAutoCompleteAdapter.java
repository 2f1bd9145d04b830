/*
 * Supplies place suggestions to an AutoCompleteTextView: when the view filters, the filter fetches
 * predictions for the typed text through RestClient, and publishResults swaps the adapter's rows
 * for their descriptions. The fetching half runs on the filter's worker thread; publishResults
 * runs after it, on the thread the filter publishes to.
 */
package com.seldato.autofair.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Place names for an AutoCompleteTextView. Its filter asks the maps API's place autocomplete for
 * the typed text, on the filter's own thread.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {

	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint yields an empty list without any request.
			List<String> places = constraint == null ? new ArrayList<String>() : autocomplete(constraint.toString());
			FilterResults results = new FilterResults();
			results.values = places;
			results.count = places.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Clearing first keeps no earlier suggestions, so an empty result, whether no match or
			// a failed request, empties the list.
			clear();
			addAll((List<String>) results.values);
		}
	};

	public PlacesAutoCompleteAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Blocks on the network, so it must only run off the main thread; in this class the filter's
	 * performFiltering is its only caller.
	 */
	private List<String> autocomplete(String input) {
		List<String> places = new ArrayList<String>();
		try {
			JSONArray predictions = new JSONObject(RestClient.get(RestClient.mapsApi()
					+ "/place/autocomplete/json?input=" + Uri.encode(input))).getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++) {
				places.add(predictions.getJSONObject(i).getString("description"));
			}
		} catch (IOException | JSONException e) {
			// After a failure it still returns the rows gathered so far, which is none or those
			// parsed before the bad entry.
			Log.e("PlacesAutoComplete", "Suggestions failed for " + input, e);
		}
		return places;
	}
}
