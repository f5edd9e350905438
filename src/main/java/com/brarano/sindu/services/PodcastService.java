/*
 * Holds the shared, paged podcast list and loads further pages of it from the URLs the server
 * supplies. getPodcastNextPage follows the stored next_page_url through nextPage, appends the new
 * items and moves the stored URL forward.
 */
package com.brarano.sindu.services;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.PlayListsPage;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.network.Net;

import java.util.List;

public class PodcastService {

    private static final PodcastService ourInstance = new PodcastService();
    /**
     * Null until setPodcastList is called; PlaylistService also reads it when copying playlist
     * edits across the app.
     */
    private PlayListsPage podcastList;

    Gson gson = new Gson();

    private PodcastService(){

    }

    public static PodcastService getInstance(){
        return ourInstance;
    }

    public void nextPage(String url, Service.Success<PlayListsPage> success, Service.Error error){

        new Net(url,Net.NetMethod.GET,null,null,null,null).perform((data)->{
            try{
                PlayListsPage pl = gson.fromJson(data,PlayListsPage.class);
                success.success(pl);
            }catch (Exception e){
                e.printStackTrace();
                error.error(new NetException("Error in json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
            }
        },(e) ->{
            error.error(e);
        });
    }

    // Get the next page
    public void getPodcastNextPage(Service.Success<PlayListsPage> success, Service.Error error){

        // With no list or no next URL it returns with neither callback called.
        if(podcastList == null) {return;}
        if(podcastList.getNext_page_url() == null) return;

        // success receives only the new page, after its items were appended and the next URL
        // replaced.
        nextPage(podcastList.getNext_page_url(),(data) ->{
            updatePlaylists(data.getData());
            getPodcastList().setNext_page_url(data.getNext_page_url());
            success.success(data);
        },(e) ->{
            error.error(e);
        });
    }

    public void updatePlaylists(List<Playlist> playlists) {

        if(getPodcastList() == null) return;
        if(getPodcastList().getData() == null) return;

        // Appends in order without filtering duplicates; nothing happens when the list or its data
        // list is null.
        getPodcastList().getData().addAll(playlists);
    }

    public PlayListsPage getPodcastList() {
        return podcastList;
    }

    public void setPodcastList(PlayListsPage podcastList) {
        this.podcastList = podcastList;
    }
}
