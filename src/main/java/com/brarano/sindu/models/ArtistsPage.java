/*
 * A page of artists plus the inherited paging urls; the list starts empty rather than null until
 * setData replaces it.
 */
package com.brarano.sindu.models;

import java.util.ArrayList;
import java.util.List;

public class ArtistsPage extends Page {

    private List<Artist> data = new ArrayList<>();

    public List<Artist> getData() {
        return data;
    }

    public void setData(List<Artist> data) {
        this.data = data;
    }
}
