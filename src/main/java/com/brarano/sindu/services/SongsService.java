/*
 * Fetches song pages from the API through Net and keeps the results in memory: recently played,
 * favourites, the recommended flow and the latest songs. Cached pages are handed straight back.
 * Most fetched or stored lists go through SongDownloadService.syncDownloadedSongs so songs already
 * on the device get their local paths. Favourite changes are applied to every cache and to
 * PlaylistService before the server request is sent.
 */
package com.brarano.sindu.services;

import android.util.Log;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.Flow;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.models.SongPage;
import com.brarano.sindu.network.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongsService {

    private final String TAG = SongsService.class.getSimpleName();
    private static final SongsService ourInstance = new SongsService();

    public static SongsService getInstance() {
        return ourInstance;
    }

    private SongsService() {
    }
    Gson gson = new Gson();

    private SongPage recentlyPlayed;
    /**
     * Set when the first recently-played request is sent and reset only by clear(), so repeated
     * calls do not send a second request.
     */
    boolean isRecentlyPlayedCalled = false;
    private SongPage favouriteSongs;
    private Flow flow;
    private SongPage latestSongs;


    /**
     * A cached page is passed to the listener at once. While a request has been sent but no page
     * is cached yet, the call returns without invoking either listener. An exception from parsing,
     * from syncing or from the caller's own success listener reaches errorListener as
     * JSON_PROCESSING_ERROR.
     */
    public void getRecentlyPlayed(Service.Success<SongPage> success, Service.Error errorListener) {
        if(recentlyPlayed != null && isRecentlyPlayedCalled) {
            success.success(recentlyPlayed);
            return;
        }

        if(isRecentlyPlayedCalled) return;

        isRecentlyPlayedCalled = true;
        new Net("https://api.musicapp.example/api/v1.0/recent", Net.NetMethod.GET, null, null, null, null)
                .perform(s -> {
                    try {
                        recentlyPlayed = gson.fromJson(s, SongPage.class);
                        SongDownloadService.getInstance().syncDownloadedSongs(recentlyPlayed.getData());
                        success.success(recentlyPlayed);
                    }catch (Exception e){
                        e.printStackTrace();
                        errorListener.error(new NetException("Error in Json converion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                }, e -> {
                    e.printStackTrace();
                    errorListener.error(e);
                });
    }

    /**
     * Prepends the song, creating an empty page first when nothing is cached; for a list [A, B],
     * playing C gives [C, A, B]. Duplicates stay, and because isRecentlyPlayedCalled is left
     * unchanged, a later getRecentlyPlayed can still fetch a page and replace this list.
     */
    public void updateRecentlyPlayed(Song lastSong) {
        if (recentlyPlayed == null) {
            recentlyPlayed = new SongPage();
            recentlyPlayed.setData(new ArrayList<>());
        }
        recentlyPlayed.getData().add(0,lastSong);
    }

    /**
     * Parse failures are reported as JSON_PROCESSING_ERROR.
     */
    public void getSongsNextPage(String next_page_url, Service.Success<SongPage> success,
                                 Service.Error errorListener) {
        // The success listener runs inside the try, so an exception it throws is also reported as
        // a JSON error. The page is passed on without syncing download paths.
        new Net(next_page_url, Net.NetMethod.GET, null, null, null, null)
                .perform(s -> {
                    try {
                        success.success(gson.fromJson(s, SongPage.class));
                    }catch (Exception e){
                        e.printStackTrace();
                        errorListener.error(new NetException("Error in json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                }, e -> {
                    errorListener.error(e);
                });
    }

    public void getFavouriteSongs(Service.Success<SongPage> success, Service.Error errorListener) {
        if( getFavouriteSongs() != null) {
            Log.d(TAG, "Have favourite music");
            success.success(getFavouriteSongs());
            return;
        }
        Log.d(TAG, "Request favourite music from server");
        getSongsNextPage("https://api.musicapp.example/api/v1.0/user/song/favourite", page -> {
            Log.d(TAG, "Request favourite music from server success");
            setFavouriteSongs(page);
            SongDownloadService.getInstance().syncDownloadedSongs(page.getData());
            success.success(getFavouriteSongs());
        },e -> {
            Log.d(TAG, "Request favourite music from server Error");
            e.printStackTrace();
            errorListener.error(e);
        });
    }

    /**
     * Needs the favourites to be cached already. When the cached page has no next url, the call
     * returns without invoking either listener. After appending, the cache takes the new page's
     * next url, so each call moves one page on; on page 2 of 3 it loads page 3 and then stores
     * null, which ends paging.
     */
    public void getFavouriteSongNextPage(Service.Success<SongPage> success, Service.Error errorListener){
        String url = getFavouriteSongs().getNext_page_url();
        if(url == null )return;
        getSongsNextPage(url,page -> {
            updateFavouriteSongs(page);
            getFavouriteSongs().setNext_page_url(page.getNext_page_url());
            success.success(getFavouriteSongs());
        },e -> {
            errorListener.error(e);
        });

    }

    /**
     * When nothing is cached, the page itself becomes the cache along with its next url. Otherwise
     * only its songs are appended, and the caller updates the next url.
     */
    public void updateFavouriteSongs(SongPage songPage) {

        if(songPage != null && songPage.getData() != null){
            SongDownloadService.getInstance().syncDownloadedSongs(songPage.getData());
        }
        if(favouriteSongs == null){
            favouriteSongs = songPage;
        } else if(songPage.getData() != null){
            favouriteSongs.getData().addAll(songPage.getData());
        }
    }

    /**
     * Replaces the first song with the same id in place, or appends the song when none matches.
     * For ids [1, 2, 3], a song with id 2 goes to index 1 and a song with id 4 is added at the
     * end.
     */
    public void updateList(List<Song> songList, Song currentSong) {
        if (currentSong == null) return;
        if (songList == null) return;
        boolean found = false;
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId() == currentSong.getId()) {
                songList.set(i, currentSong);
                found = true;
                break;
            }
        }
        if (!found) {
            songList.add(currentSong);
        }
    }

    /**
     * Returns the list's own element rather than the argument, so a later remove(Object) finds
     * that exact instance.
     */
    public Song findSong(List<Song> songList, Song currentSong) {

        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId() == currentSong.getId()) {
                return songList.get(i);

            }
        }

        return null;
    }

    /**
     * The local favourite state changes before the request is sent, and the error path leaves it
     * changed.
     */
    public void addToFavouriteSong(Song song,Service.Success<String> success, Service.Error errorListener) {
        makeFavourite(song, true);
        // fills the {id} placeholder of the url
        Map<String, Object> params = new HashMap<>();
        params.put("id", song.getId());



        new Net("https://api.musicapp.example/api/v1.0/song/{id}/fav", Net.NetMethod.POST, null, null, params, null)
                .perform(s -> {
                    success.success(s);
                }, e -> {
                    errorListener.error(e);
                });
    }

    public void removeFavouriteSong(Song song,Service.Success<String> success, Service.Error errorListener) {


       makeFavourite(song, false);
        Map<String, Object> params = new HashMap<>();
        params.put("id", song.getId());
        new Net("https://api.musicapp.example/api/v1.0/song/{id}/fav", Net.NetMethod.DELETE, null, null, params, null)
                .perform(s -> {
                    Log.i(TAG,"Sonf favourite success");
                    success.success(s);
                }, e -> {
                    Log.e(TAG,"Sonf favourite failed");
                    errorListener.error(e);
                });
    }


    /**
     * Sets the given song's fav_count to 1 or 0 and removes its match from, or appends it to, the
     * favourite list. It then marks matching copies in the latest, recent and flow lists, skipping
     * any that is not cached, and finally lets PlaylistService do the same.
     */
    public void makeFavourite(Song song, boolean status) {
        song.setFav_count(status ? 1 : 0);
        if (favouriteSongs != null && favouriteSongs.getData() != null) {
            if (!status) {
                Song songToRemove = findSong(favouriteSongs.getData(), song);
                if (songToRemove != null) {
                    favouriteSongs.getData().remove(songToRemove);
                }
            }else{
                favouriteSongs.getData().add(song);
            }
        }

        if (latestSongs != null && latestSongs.getData() != null) {
            markFavourite(song, latestSongs.getData(), status);
        }
        if (recentlyPlayed != null && recentlyPlayed.getData() != null) {
            markFavourite(song, recentlyPlayed.getData(), status);
        }
        if (flow != null) {
            markFavourite(song, flow.getData(), status);
        }
        PlaylistService.getInstance().markFavouriteSong(song, status);
    }

    /**
     * Updates every item with the same id, not just the first, because a list may hold several
     * copies of the song. Un-marking calls removeFav_count rather than setting a count.
     */
    public void markFavourite(Song song, List<Song> data, boolean status) {
        if(data == null) return;
        for (Song item : data){
            if(item.getId() == song.getId()){
                if(status){
                    item.setFav_count(1);
                }
                else {
                    item.removeFav_count();
                }
            }
        }

    }

    /**
     * Once a flow is loaded it is returned without a request. Parsing here is not wrapped in a try
     * block.
     */
    public void fetchFlow(Service.Success<Flow> success, Service.Error errorListener){

        if(flow != null){
            success.success(flow);
            return;
        }

        new Net("https://api.musicapp.example/api/v1.0/recommended", Net.NetMethod.GET, null, null, null, null)
                .perform(s -> {
                    Log.i(TAG,"Sonf favourite success");
                    flow = gson.fromJson(s, Flow.class);
                    SongDownloadService.getInstance().syncDownloadedSongs(flow.getData());
                    success.success(flow);
                }, e -> {
                    Log.e(TAG,"Sonf favourite failed");
                    errorListener.error(e);
                });
    }

    /**
     * Matches by id against the cached favourite page, so getFavouriteSongs must have loaded it
     * first.
     */
    public boolean isFavouriteSong(Song song) {
        for(Song item : getFavouriteSongs().getData()){
            if(item.getId() == song.getId()){
                return true;
            }
        }
        return false;
    }

    /**
     * latestSongs is kept. Resetting isRecentlyPlayedCalled lets the next getRecentlyPlayed send a
     * new request.
     */
    public void clear() {

        recentlyPlayed = null;
        isRecentlyPlayedCalled = false;
        favouriteSongs = null;
        flow = null;

    }

    public Flow getFlow() {
        return flow;
    }

    public void setFlow(Flow flow) {
        this.flow = flow;
    }

    public SongPage getLatestSongs() {
        return latestSongs;
    }

    /**
     * Syncs download paths at once, so newSongs must not be null.
     */
    public void setLatestSongs(SongPage newSongs) {
        this.latestSongs = newSongs;
        SongDownloadService.getInstance().syncDownloadedSongs(latestSongs.getData());
    }

    public SongPage getFavouriteSongs() {
        return favouriteSongs;
    }

    public void setFavouriteSongs(SongPage favouriteSongs) {
        this.favouriteSongs = favouriteSongs;
    }
}
