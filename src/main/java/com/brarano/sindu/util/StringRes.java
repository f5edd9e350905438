package com.brarano.sindu.util;

import android.content.res.Resources;

import com.brarano.sindu.MyApp;

public class StringRes {

    /**
     * Uses the application context, so no activity is needed. An unknown id throws
     * Resources.NotFoundException.
     */
    public static String get(int res) {
        Resources resource = MyApp.getAppContext().getResources();
        String title = resource.getString(res);
        return title;
    }
}
