/*
 * Stores the user token and the download queue as strings in the app's private SharedPreferences
 * file named by PACKAGE, using MyApp.getAppContext(). Each getter returns null until a value has
 * been saved.
 */
package com.brarano.sindu.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarano.sindu.MyApp;

public class LocalStorageService {

    private static String PACKAGE = "com.brarano.sindu";
    private static final String TAG = "LocalStorageService";

    private static LocalStorageService instance;

    public static LocalStorageService getInstance() {
        if(instance == null) {
            // Created on first call and reused afterwards.
            instance = new LocalStorageService();
        }
        return instance;
    }

    // Save the user token.
    public void saveToken(String token) {
        SharedPreferences.Editor editor = MyApp.getAppContext().getSharedPreferences(
                PACKAGE, Context.MODE_PRIVATE).edit();
        editor.putString("TOKEN", token);
        // commit writes to disk before returning, so the token is saved when saveToken ends, but
        // the calling thread waits for the write.
        editor.commit();
    }

    public String getToken() {
        return MyApp.getAppContext().getSharedPreferences(
                PACKAGE, Context.MODE_PRIVATE).getString("TOKEN", null);
    }


    // Save the download queue
    public void saveDownloadList(String downloadList) {
        SharedPreferences.Editor editor = MyApp.getAppContext().getSharedPreferences(
            PACKAGE, Context.MODE_PRIVATE).edit();
        // Values already saved use this exact key, so changing its spelling would make
        // getDownloadList miss them.
        editor.putString("DOWNLOAD_QUE", downloadList);
        editor.commit();
    }

    public String getDownloadList() {
        return MyApp.getAppContext().getSharedPreferences(
            PACKAGE, Context.MODE_PRIVATE).getString("DOWNLOAD_QUE", null);
    }


}
