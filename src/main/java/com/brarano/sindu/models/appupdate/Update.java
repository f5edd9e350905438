package com.brarano.sindu.models.appupdate;

/**
 * A critical update blocks the app until the user updates.
 */
public class Update {

    private boolean critical;
    private String message;

    public boolean isCritical() {
        return critical;
    }

    public String getMessage() {
        return message;
    }
}
