/*
 * A page of songs plus the inherited paging urls, a shape Flow reuses; the list starts empty
 * rather than null until setData replaces it.
 */
package com.brarano.sindu.models;

import java.util.ArrayList;
import java.util.List;

public class SongPage extends Page {

    private List<Song> data = new ArrayList<>();

    public List<Song> getData() {
        return data;
    }

    public void setData(List<Song> data) {
        this.data = data;
    }
}
