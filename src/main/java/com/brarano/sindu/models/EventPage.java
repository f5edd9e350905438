/*
 * A page of events plus the inherited paging urls; the list starts empty rather than null.
 */
package com.brarano.sindu.models;

import java.util.ArrayList;
import java.util.List;

public class EventPage extends Page {

    private List<Event> data = new ArrayList<>();

    public List<Event> getData() {
        return data;
    }

    public void setData(List<Event> data) {
        this.data = data;
    }
}
