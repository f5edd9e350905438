/*
 * Holds one page of playlists and can extend itself in place. getNextPage fetches the inherited
 * next-page URL and parses the reply with Gson into a temporary PlayListsPage. It then copies that
 * page's next URL and appends its playlists to this object's list. Callers keep one instance and
 * call getNextPage repeatedly, and each success hands back that same, grown instance.
 */
package com.brarano.sindu.models;

import android.util.Log;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.network.Net;
import com.brarano.sindu.services.Service;

import java.util.ArrayList;
import java.util.List;

public class PlayListsPage extends Page {

    /**
     * Starts as an empty list, but setData can still make it null, which getNextPage guards
     * against.
     */
    private List<Playlist> data = new ArrayList<>();

    public List<Playlist> getData() {
        return data;
    }

    public void setData(List<Playlist> data) {
        this.data = data;
    }

    // Loads the next page and appends its playlists to this page's data
    public void getNextPage(Service.Success<PlayListsPage> successCallback, Service.Error errorCallback) {
        // With no next URL, the call returns without invoking either callback, so a caller waiting
        // on one gets nothing.
        if (getNext_page_url() == null) {
            Log.e("PlayListsPage", "No playlist page");
            return;
        }
        new Net(getNext_page_url(), null, null, null, null, null).perform(s -> {
            try {
                PlayListsPage page = new Gson().fromJson(s, PlayListsPage.class);
                // The next URL is replaced on every load, so a final page whose next URL is null
                // stops further loads at the check above.
                setNext_page_url(page.getNext_page_url());
                if (getData() == null) {
                    setData(new ArrayList<>());
                }
                if (page.getData() != null)
                    getData().addAll(page.getData());
            } catch (Exception e) {
                e.printStackTrace();
                errorCallback.error(new NetException("Error in Json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                return;
            }
            // Reached only after a clean parse; a parse failure reports JSON_PROCESSING_ERROR and
            // returns first, so only one callback fires.
            successCallback.success(this);
        }, e -> {
            // Network errors are passed on unchanged.
            errorCallback.error(e);
        });

    }
}
