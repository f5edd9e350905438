package com.brarano.sindu.services;

import com.brarano.sindu.util.StringRes;

/**
 * Ad helper. Ad unit ids come from the string resources.
 */
public class AdService {

    public static AdService newInstance() {
        return new AdService();
    }

    public static String getAdUnitId(int res) {
        return StringRes.get(res);
    }
}
