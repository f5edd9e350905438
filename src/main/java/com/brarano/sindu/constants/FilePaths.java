/*
 * Song storage directory: a named folder at the external storage root, resolved once at class
 * load.
 */
package com.brarano.sindu.constants;

import android.os.Environment;

import java.io.File;

public class FilePaths {

    // Main path
    public static final String SONG_SAVE_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.brarano.sindu.data";


}
