/*
 * Integer codes for playlist origins; MedialPlayer.isFlow compares against FLOW_TYPE. The values
 * are not in declaration order.
 */
package com.brarano.sindu.constants;

public class PlaylistType {

    public static final int USER_TYPE  = 1;

    public static final int ARTIST_TYPE = 2;

    public static final int LATEST_TYPE = 3;

    public static final int CUSTOM_TYPE = 4;

    public static final int COMMON_DATA_TYPE = 6;

    public static final int FLOW_TYPE = 5;


}
