/*
 * Builds long-duration snackbars on a given view through Snacky, styled as success, error or
 * plain. Each method returns the snackbar without showing it, so callers must call show.
 */
package com.brarano.sindu.dialogs;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class SnackBars {

    public Snackbar getSuccessSnackbar(View view, String message){
        return Snacky.builder()
                .setView(view)
                .setText(message)
                .setDuration(Snackbar.LENGTH_LONG)
                .success();
    }

    public Snackbar getErrorSnackbar(View view, String message){
        return Snacky.builder()
                .setView(view)
                .setText(message)
                .setDuration(Snackbar.LENGTH_LONG)
                .error();
    }

    /**
     * build applies no success or error styling.
     */
    public Snackbar getMessageSnackbar(View view, String message){
        return Snacky.builder()
                .setView(view)
                .setText(message)
                .setDuration(Snackbar.LENGTH_LONG)
                .build();
    }
}
