package com.brarano.sindu.models;

/**
 * The home chart card. Its id is a playlist id.
 */
public class Chart {

    private int id;
    private String name;
    private String description;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
