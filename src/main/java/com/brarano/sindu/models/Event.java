/*
 * Read-only holder for one event: an int id and five strings (title, description, date, time,
 * image url), exposed through getters only.
 */
package com.brarano.sindu.models;

/**
 * event is the title; date and time are shown as sent.
 */
public class Event {

    private int id;
    private String event;
    private String description;
    private String event_date;
    private String event_time;
    private String image_url;

    public int getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public String getDescription() {
        return description;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getImage_url() {
        return image_url;
    }
}
