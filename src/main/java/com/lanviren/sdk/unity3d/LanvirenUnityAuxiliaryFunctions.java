package com.lanviren.sdk.unity3d;

import android.util.Log;

import com.lanviren.sdk.Lanviren;

import org.json.JSONObject;

/**
 * Static bridge that lets Unity send an event with JSON parameters to Lanviren.
 */
public class LanvirenUnityAuxiliaryFunctions {

	protected static boolean SHOW_ERRORS = false;

	public static void eventJSON(String inputAPI, String inputJSON) {
		try {
			JSONObject eventInfo = new JSONObject(inputJSON);
			Lanviren.event(inputAPI, eventInfo);
		} catch (Exception e) {
			// Errors are logged only when SHOW_ERRORS is set; otherwise invalid JSON or a failing
			// event call is dropped silently.
			if (SHOW_ERRORS)
				Log.d("Unity", e.getMessage());
		}

	}

}
