/*
 * Process-wide offline flag; while it is set, MedialPlayer skips listen tracking.
 */
package com.brarano.sindu.constants;

public class Modes {


    public static boolean OFFLIE_MODE = false;

    public static boolean isOfflieMode() {
        return OFFLIE_MODE;
    }

    public static void setOfflieMode(boolean offlieMode) {
        OFFLIE_MODE = offlieMode;
    }
}
