/*
 * Loads the event whose id the fragment was created with and pushes it to the fragment; init must
 * run after the fragment's views are bound, because it ends in updateUi.
 */
package com.brarano.sindu.fragments.event;

import com.brarano.sindu.models.Event;
import com.brarano.sindu.services.EventService;

public class EventPresenter {
    EventFragment fragment;
    int eventId;
    Event event;

    public EventPresenter(EventFragment fragment){
        this.fragment=fragment;
    }

    public static EventPresenter newInstance(EventFragment fragment){
        return new EventPresenter(fragment);
    }

    public void init(){
        handleArgs();
        event=EventService.getInstance().getEvent(eventId);
        fragment.updateUi(event);
    }

    public void handleArgs(){
        // A missing key yields -1, which is then passed to getEvent.
        eventId=fragment.getArguments().getInt("eventId",-1);
    }
}
