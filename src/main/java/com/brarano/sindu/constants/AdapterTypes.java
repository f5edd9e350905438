/*
 * Integer codes that tag adapter item kinds: playlist, artist, song, podcast and common data.
 */
package com.brarano.sindu.constants;

public class AdapterTypes {

    public static final int PLAYLIST_TYPE = 1;

    public static final int ARTIST_TYPE = 2;

    public static final int SONG_TYPE = 3;

    public static final int PODCAST_TYPE = 4;

    public static final int COMMON_DATA_TYPE = 5;

}
