package com.seldato.autofair.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.seldato.autofair.custom.RestClientListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the maps web APIs off the main thread and hands the parsed answer to the listener on the
 * main thread, under the code it was made with.
 */
public class RestClient {
	/** The system property that points the app at another maps API, such as a stand-in. */
	public static final String MAPS_API_PROPERTY = "autofair.maps.api";

	private String code;
	private RestClientListener listener;

	public RestClient(String code, RestClientListener listener) {
		this.code = code;
		this.listener = listener;
	}

	/** Base URL of the maps web APIs: Google's unless the system property names another. */
	static String mapsApi() {
		return System.getProperty(MAPS_API_PROPERTY, "https://maps.googleapis.com/maps/api");
	}

	/** Reads the body of a GET request. */
	static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			connection.disconnect();
		}
	}

	/** Asks the distance matrix for the road distance between the two places. */
	public void getDistance(String origin, String destination) {
		final String url = mapsApi() + "/distancematrix/json?origins=" + Uri.encode(origin)
				+ "&destinations=" + Uri.encode(destination);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = get(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (body.trim().startsWith("[")) {
									listener.onResult(code, new JSONArray(body));
								} else {
									listener.onResult(code, new JSONObject(body));
								}
							} catch (JSONException e) {
								Log.e("RestClient", "Unusable answer for " + code, e);
							}
						}
					});
				} catch (IOException e) {
					Log.e("RestClient", "Request failed: " + url, e);
				}
			}
		}).start();
	}
}
