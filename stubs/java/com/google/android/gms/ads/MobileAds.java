// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): ads here are plain
// placeholders that reach no network, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "Placeholder ads; nothing to initialise");
    }
}
