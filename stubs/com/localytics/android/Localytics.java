/*
 * Each method here only writes one log line under the tag Localytics; unlike the real SDK, no
 * session is kept, nothing is recorded and upload sends nothing.
 */
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Localytics analytics SDK: logs each call and its arguments under the tag
 * "Localytics".
 */
public class Localytics {
    private static void log(String line) {
        Log.i("Localytics", line);
    }

    public static void integrate(Context context) {
        log("integrate " + context.getPackageName());
    }

    public static void openSession() {
        log("openSession");
    }

    public static void closeSession() {
        log("closeSession");
    }

    public static void upload() {
        log("upload");
    }

    public static void setCustomDimension(int dimension, String value) {
        log("setCustomDimension " + dimension + " " + value);
    }

    public static void setLoggingEnabled(boolean enabled) {
        log("setLoggingEnabled " + enabled);
    }

    public static void setCustomerId(String customerId) {
        log("setCustomerId " + customerId);
    }

    public static void setProfileAttribute(String key, String value) {
        log("setProfileAttribute " + key + " " + value);
    }

    public static void setIdentifier(String key, String value) {
        log("setIdentifier " + key + " " + value);
    }

    public static void tagEvent(String event) {
        log("tagEvent " + event);
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        log("tagEvent " + event + " " + attributes);
    }

    public static void tagEvent(String event, Map<String, String> attributes, long customerValueIncrease) {
        log("tagEvent " + event + " " + attributes + " " + customerValueIncrease);
    }

    public static void tagScreen(String screen) {
        log("tagScreen " + screen);
    }
}
