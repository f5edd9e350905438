package com.brarano.sindu.models;

/**
 * A named category of playlists on the home screen.
 */
public class CommonData {

    private String name;
    private PlayListsPage data;

    public String getName() {
        return name;
    }

    public PlayListsPage getData() {
        return data;
    }
}
