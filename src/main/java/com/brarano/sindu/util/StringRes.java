/*
 * Looks up a string resource by id through the application context.
 */
package com.brarano.sindu.util;

import com.brarano.sindu.MyApp;

public class StringRes {

    public static String get(int res) {
        return MyApp.getAppContext().getResources().getString(res);
    }
}
