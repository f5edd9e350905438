/*
 * Fixed lowercase snake_case names, one for each app screen. Each value equals its constant's name
 * in lower case, except SONGLIST_SCREEN, whose value song_list_screen has an extra underscore.
 * Code that compares screen names must use these values, not the constant names.
 */
package com.brarano.sindu.constants;

public class Screens {

    public static final String SPLASH_SCREEN = "splash_screen";
    public static final String  SEARCH_SECTION_SCREEN = "search_section_screen";
    public static final String TOP_NAV_SCREEN = "top_nav_screen";
    public static final String EVENT_SCREEN = "event_screen";
    public static final String PLAYLIST_SCREEN = "playlist_screen";
    public static final String PLAYLIST_EDIT_SCREEN = "playlist_edit_screen";
    public static final String LOGIN_SCREEN = "login_screen";
    public static final String MAP_SCREEN = "map_screen";
    public static final String ABOUT_SCREEN = "about_screen";
    public static final String FAVOURITE_PLAYLIST_SCREEN = "favourite_playlist_screen";
    public static final String QUE_SCREEN = "que_screen";
    public static final String SETTINGS_SCREEN = "settings_screen";
    public static final String SONGLIST_SCREEN= "song_list_screen";


}
