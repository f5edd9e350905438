/*
 * Loads the home page data once from the API and parses it with Gson into a HomePage. It then
 * hands each section to the playlist, artist, songs, download, event and podcast services before
 * returning the page. The parsed page is cached in this singleton, so later calls return it
 * without a request. It is fetched again only after setHomePage(null) or after a failed parse or
 * distribution step clears it.
 */
package com.brarano.sindu.services;

import android.util.Log;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.HomePage;
import com.brarano.sindu.network.Net;

public class HomePageService {

    private static final HomePageService ourInstance = new HomePageService();

    private final String TAG = "HomePageService";

    Gson gson;


    private HomePage homePage;

    public static HomePageService getInstance() {
        return ourInstance;
    }

    private HomePageService() {
        gson = new Gson();
    }

    public void getHomeData(Service.Success<HomePage> success, Service.Error error) {

        // No need to create a new request if we already have the data.
        if(homePage != null) {
            // Cached path: success runs right away, and the other services are not given the
            // sections again.
            success.success(homePage);
            return;
        }

        // GET with no extra arguments; the first lambda gets the response body and the second gets
        // the request error.
        new Net("https://api.example/api/v1.0/data", Net.NetMethod.GET, null, null, null, null)
                .perform(
                (json) -> {
                    try {
                        // Convert the json content to model object
                        homePage = gson.fromJson(json, HomePage.class);

                        // Initialize all child services
                        PlaylistService.getInstance().setPopularPlaylists(homePage.getPopularPlaylists());
                        // homePage is already assigned at this point. If a later step throws, this
                        // call fails and the page is dropped, so the next call requests it again.
                        PlaylistService.getInstance().setChart(homePage.getChart());
                        ArtistService.getInstance().setPopularArtists(homePage.getPopularArtists());
                        SongsService.getInstance().setLatestSongs(homePage.getLatestSongs());
                        // Needs a non-null latest-songs section; a null one throws and ends up in
                        // the catch below.
                        SongDownloadService.getInstance().syncDownloadedSongs(homePage.getLatestSongs().getData());
                        EventService.getInstance().setEventPage(homePage.getEvents());
                        PodcastService.getInstance().setPodcastList(homePage.getPodcasts());

                        // Runs inside the try, so an exception thrown by the caller's success
                        // handler is also reported as a JSON error and clears the cache.
                        success.success(homePage);

                    } catch (Exception e) {
                        Log.e(TAG, "Error in json Conversion");
                        e.printStackTrace();
                        homePage = null;
                        error.error(new NetException("Error in Json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }

                }, (e) ->  {
                    Log.e(TAG, "Error getHomeData") ;
                    e.printStackTrace();
                    // Network errors are passed on unchanged and never reach the JSON error path.
                    error.error(e);
                });

    }


    public HomePage getHomePage() {
        return homePage;
    }

    /**
     * Setting null forces the next getHomeData to request the page; setting a page makes
     * getHomeData return it without updating the other services.
     */
    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
    }



}
