/*
 * Runs the main search and then loads and pages through its per-category results for artists,
 * playlists, songs and podcasts. search stores a SearchResults whose sections carry a
 * first_page_url; each section method fetches that page through the matching service and stores
 * it, and each next-page method follows the stored next_page_url and appends through the add
 * methods. So search must have succeeded before any section call, and a section must be loaded
 * before its next-page call.
 */
package com.brarano.sindu.services;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.ArtistsPage;
import com.brarano.sindu.models.PlayListsPage;
import com.brarano.sindu.models.SearchResults;
import com.brarano.sindu.models.SongPage;
import com.brarano.sindu.network.Net;

import java.util.HashMap;
import java.util.Map;

public class SearchService {

    private static final SearchService ourInstance = new SearchService();
    private ArtistsPage topArtists;
    private PlayListsPage topPlaylists;
    private SongPage topSongs;
    private PlayListsPage podcasts;
    private SearchResults mainSearchResult;


    Gson gson = new Gson();

    public static SearchService getInstance() {
        return ourInstance;
    }

    private SearchService() {

    }

    public void search(String key, Service.Success<SearchResults> success, Service.Error error){

        Map<String,Object> query = new HashMap<>();
        query.put("key",key);
        query.put("count",5);

        new Net("http://api.musicservice.example/api/v1.0/search",Net.NetMethod.GET,null,query,null,null)
                .perform((data)->{
                    try{
                        // Stored before success runs, so section methods called from inside the
                        // callback already see the new result.
                        mainSearchResult = gson.fromJson(data,SearchResults.class);
                        success.success(mainSearchResult);
                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                } ,(e) -> {
                    error.error(e);
                });


    }
    // Load the artist section from the first page url of the main search
    public void getTopArtistSearchSection(Service.Success<ArtistsPage> success, Service.Error error){

        // getMainSearchResult and its artist section must be non-null here; a missing first URL
        // returns with neither callback called.
        String next = getMainSearchResult().getTopArtists().getFirst_page_url();

        if(next == null) return;

        ArtistService.getInstance().getArtistNextPage(next,(data)->{
           // Replaces any earlier artist page instead of appending, so loading the section again
           // starts the list over.
           topArtists = data;
           success.success(getTopArtists());
        },(e)->{
            error.error(e);
        });
    }

    // Continue pagination
    public void getTopArtistNextPage(Service.Success<ArtistsPage> success, Service.Error error){

        // Needs a loaded artist page; a null next URL means the last page was reached and ends
        // with no callback.
        String next = getTopArtists().getNext_page_url();

        if(next == null) return;

        ArtistService.getInstance().getArtistNextPage(next,(data)->{
            // success receives the whole accumulated page, not only the new items; the other
            // next-page methods follow the same pattern.
            addArtists(data);
            success.success(getTopArtists());
        },(e)->{
            error.error(e);
        });

    }

    public void getPlaylistSearchSection(Service.Success<PlayListsPage> success, Service.Error error){
        String next = getMainSearchResult().getTopPlaylists().getFirst_page_url();

        if(next == null) return;

        PlaylistService.getInstance().getPlaylistNextPage(next,(data)->{
            // Replaces the stored playlist page; the section's paging restarts from here.
            topPlaylists = data;
            success.success(getTopPlaylists());
        },(e)->{
            error.error(e);
        });

    }

    public void getPlaylistNextPage(Service.Success<PlayListsPage> success, Service.Error error){

        String next = getTopPlaylists().getNext_page_url();

        if(next == null) return;

        PlaylistService.getInstance().getPlaylistNextPage(next,(data)->{
            addPlaylists(data);
            success.success(getTopPlaylists());
        },(e)->{
            error.error(e);
        });

    }

    public void getSongSearchSection(Service.Success<SongPage> success, Service.Error error){

        String next = getMainSearchResult().getTopTracks().getFirst_page_url();

        if(next == null) return;

        SongsService.getInstance().getSongsNextPage(next,(data)->{
            topSongs = data;
            success.success(getTopSongs());
        },(e)->{
            error.error(e);
        });

    }

    public void getSongsNextpage(Service.Success<SongPage> success, Service.Error error){
        String next = getTopSongs().getNext_page_url();
        if(next == null) return;

        SongsService.getInstance().getSongsNextPage(next,(data)->{
            addSongs(data);
            success.success(getTopSongs());
        },(e)->{
            error.error(e);
        });

    }

    public void getPodcastSearchSection(Service.Success<PlayListsPage> success, Service.Error error){
        String next = getMainSearchResult().getPodcasts().getFirst_page_url();
        if(next == null) return;

        // Podcast sections are PlayListsPage objects too, so the plain page fetch of
        // PlaylistService serves them.
        PlaylistService.getInstance().getPlaylistNextPage(next, (data) ->{
            podcasts = data;
            success.success(getPodcasts());
        },(e)->{
            error.error(e);
        });

    }

    public void getPodcastNextPage(Service.Success<PlayListsPage> success, Service.Error error){

        String next = getPodcasts().getNext_page_url();
        if(next == null) return;

        PlaylistService.getInstance().getPlaylistNextPage(next,(data)->{
            addPodcasts(data);
            success.success(getPodcasts());
        },(e)->{
            error.error(e);
        });
    }

    /**
     * The first page becomes the stored one; each later page replaces next_page_url and appends
     * its items. Example: 10 stored artists plus a page of 10 leaves 20, with the second page's
     * next URL. The stored data list must be non-null for the append.
     */
    public void addArtists(ArtistsPage artists){
        if(topArtists == null){
            topArtists = artists;
            return;
        }

        topArtists.setNext_page_url(artists.getNext_page_url());
        topArtists.getData().addAll(artists.getData());
    }

    /**
     * Same accumulation rule as addArtists, applied to the playlist section.
     */
    public void addPlaylists(PlayListsPage playlists){

        if(topPlaylists == null){
            topPlaylists = playlists;
            return;
        }
        topPlaylists.setNext_page_url(playlists.getNext_page_url());
        topPlaylists.getData().addAll(playlists.getData());
    }

    /**
     * Same accumulation rule, applied to the song section.
     */
    public void addSongs(SongPage songs){
        if(topSongs == null){
            topSongs = songs;
            return;
        }
        topSongs.setNext_page_url(songs.getNext_page_url());
        topSongs.getData().addAll(songs.getData());
    }

    /**
     * Same accumulation rule, applied to the podcast section.
     */
    public void addPodcasts(PlayListsPage playlists){

        if(podcasts == null){
            podcasts = playlists;
            return;
        }

        podcasts.setNext_page_url(playlists.getNext_page_url());
        podcasts.getData().addAll(playlists.getData());
    }

    public SearchResults getMainSearchResult() {
        return mainSearchResult;
    }

    public void setMainSearchResult(SearchResults mainSearchResult) {
        this.mainSearchResult = mainSearchResult;
    }

    public ArtistsPage getTopArtists() {
        return topArtists;
    }

    public void setTopArtists(ArtistsPage topArtists) {
        this.topArtists = topArtists;
    }

    public PlayListsPage getTopPlaylists() {
        return topPlaylists;
    }

    public void setTopPlaylists(PlayListsPage topPlaylists) {
        this.topPlaylists = topPlaylists;
    }

    public SongPage getTopSongs() {
        return topSongs;
    }

    public void setTopSongs(SongPage topSongs) {
        this.topSongs = topSongs;
    }

    public PlayListsPage getPodcasts() {
        return podcasts;
    }

    public void setPodcasts(PlayListsPage podcasts) {
        this.podcasts = podcasts;
    }
}
