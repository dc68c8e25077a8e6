/*
 * Stand-in for the Tracker of the Google Analytics v3 SDK: it keeps the fields that are set and
 * writes each hit, with them, to the log instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> fields = new TreeMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(fields);
        hit.putAll(params);
        Log.i("Tracker", "hit " + hit);
    }
}
