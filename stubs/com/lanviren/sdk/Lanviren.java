package com.lanviren.sdk;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Lanviren analytics SDK: logs each event it is handed under the tag "Lanviren".
 */
public class Lanviren {
    public static void event(String name, JSONObject parameters) {
        Log.i("Lanviren", "event " + name + " " + parameters);
    }
}
