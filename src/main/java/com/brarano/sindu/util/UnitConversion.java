/*
 * Converts between dp and pixels using the system density; pxToDp truncates, so 5 px at density 2
 * gives 2.0.
 */
package com.brarano.sindu.util;

import android.content.res.Resources;

public class UnitConversion {

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

}
