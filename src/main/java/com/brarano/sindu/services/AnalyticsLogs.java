package com.brarano.sindu.services;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Logs analytics events with their params.
 */
public class AnalyticsLogs {

    private static final String TAG = "AnalyticsLogs";
    private static final AnalyticsLogs ourInstance = new AnalyticsLogs();

    private AnalyticsLogs() {

    }

    public static AnalyticsLogs getInstance() {
        return ourInstance;
    }

    public void showLog(Context context, Map<String, String> params, String eventName) {
        Log.i(TAG, eventName + " " + params);
    }
}
