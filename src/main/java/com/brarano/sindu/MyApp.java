/*
 * Sets up process-wide state when the application starts: the static context behind getAppContext,
 * the networking library, the banner slider's Glide image loader, and a Firebase app built from
 * string resources. The context stays null until onCreate has run, so nothing may read it earlier.
 */
package com.brarano.sindu;

import android.app.Application;
import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.brarano.sindu.fragments.flow.GlideImageLoadingService;

import ss.com.bannerslider.Slider;

/**
 * The application: keeps the process-wide context and sets up the libraries the screens expect.
 */
public class MyApp extends Application {

    /**
     * Read as MyApp.context from Kotlin; Java callers use getAppContext().
     */
    public static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AndroidNetworking.initialize(this);
        Slider.init(new GlideImageLoadingService(this));
        // Builds the Firebase app only when none exists yet, so a default app created earlier is
        // left untouched.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .build());
        }
    }
}
