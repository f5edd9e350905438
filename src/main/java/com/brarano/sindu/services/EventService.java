package com.brarano.sindu.services;

import com.brarano.sindu.models.Event;
import com.brarano.sindu.models.EventPage;

/**
 * Holds the events page from the home data.
 */
public class EventService {

    private static final EventService ourInstance = new EventService();
    private EventPage eventPage;

    private EventService() {

    }

    public static EventService getInstance() {
        return ourInstance;
    }

    /**
     * Looks the event up in the held page; null when it is not there.
     */
    public Event getEvent(int id) {
        if (eventPage == null || eventPage.getData() == null) return null;
        for (Event event : eventPage.getData()) {
            if (event.getId() == id) return event;
        }
        return null;
    }

    public EventPage getEventPage() {
        return eventPage;
    }

    public void setEventPage(EventPage eventPage) {
        this.eventPage = eventPage;
    }
}
