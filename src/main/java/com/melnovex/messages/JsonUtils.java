/*
 * Wraps org.json getters so a missing key or wrong type does not throw. Each method logs the
 * exception message through Logger.warn, then returns the given fallback or null.
 */
package com.melnovex.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static int optInt(JSONObject json, String key, int fallback) {
		try {
			// getInt also accepts a numeric string; any other value goes to the fallback.
			return json.getInt(key);
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
			return fallback;
		}
	}

	public static String optString(JSONObject json, String key, String fallback) {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
			return fallback;
		}
	}

	public static JSONObject getJsonObject(JSONArray json, int index) {
		try {
			return json.getJSONObject(index);
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
			// Callers must check for null; this covers both an out-of-range index and a non-object
			// element.
			return null;
		}
	}
	
	public static JSONObject getJsonObject(JSONObject json, String name) {
		try {
			return json.getJSONObject(name);
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
			return null;
		}
	}
	
	public static JSONArray getJsonArray(JSONObject json, String name) {
		try {
			return json.getJSONArray(name);
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
			return null;
		}
	}

}
