package com.brarano.sindu.models.appupdate;

/**
 * Answer of the update check: the update info and whether ads are shown.
 */
public class AppUpdate {

    private Update update;
    private boolean display_ads;

    public Update getUpdate() {
        return update;
    }

    public boolean isDisplay_ads() {
        return display_ads;
    }
}
