/*
 * Stand-in for the EasyTracker of the Google Analytics v3 SDK, which no registry serves: one
 * tracker for the whole app. Its hits go to the log and never leave the device.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
