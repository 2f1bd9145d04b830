/*
 * Result callback with a code string and either a JSON object or a JSON array.
 */
package com.seldato.autofair.custom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface RestClientListener {
	public void onResult(String code, JSONObject response) throws JSONException;
	public void onResult(String code, JSONArray response);
	
}
