/*
 * Holds string constants that serve as fixed key names, so code that stores a value and code that
 * reads it back must use the same constant to match.
 */
package com.brarano.sindu.util;

public class AppConstant {
    public static final String SONG_NAME = "song_name";
    public static final String SONG_ID = "song_id";
    public static final String SONG_LIST = "song_list";
    public static final String GOOGLE_LOGIN = "google_login";
    public static final String FACEBOOK_LOGIN = "facebook_login";
    public static final String SONG_STREAM = "song_stream";
    public static final String NOTIFICATION_SONG_OPEN = "notification_song_open";
    public static final String LOGIN = "login";
    public static final String ADS = "ad_view";

}
