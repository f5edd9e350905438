/*
 * Reports whether an active network is connected or connecting, caching the answer in ONLINE_MODE,
 * which stays false until isConnected is first called.
 */
package com.brarano.sindu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateCheck {
    public static boolean ONLINE_MODE = false;

    static public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean state = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        ONLINE_MODE = state;
        return state;
    }

}
