/*
 * Keeps one shared, in-memory view of playlists and talks to the playlist endpoints of the API.
 * Each request method builds path and body maps, sends them through Net (or AndroidNetworking for
 * the image upload), parses the JSON reply with Gson and reports through the Success or Error
 * callback, turning parse failures into a NetException with JSON_PROCESSING_ERROR. Results are
 * kept in a by-id playlist cache, a paged popular list and a favourites list, and favourite flags
 * are kept in step across these by matching playlist ids; updateCurrentPlaylist also reaches the
 * podcast list of PodcastService. Some writes change local state in the same call that sends the
 * request, not inside the reply callback.
 */
package com.brarano.sindu.services;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.Chart;
import com.brarano.sindu.models.PlayListsPage;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.network.Net;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlaylistService {
    private final String TAG = "PlaylistService";
    /**
     * Created when the class loads, so every caller of getInstance shares the same caches below.
     */
    private static final PlaylistService ourInstance = new PlaylistService();
    /**
     * Starts as an empty page rather than null, so getPopularPlaylists is non-null until
     * setPopularPlaylists replaces it; its data list and next_page_url change as further pages are
     * appended.
     */
    private PlayListsPage popularPlaylists = new PlayListsPage();
    /**
     * Cache of single playlists keyed by id; getPlaylist answers from it without a request, and
     * song and favourite changes are mirrored into it.
     */
    private Map<Integer,Playlist> playLists = new HashMap<>();
    /**
     * Null until the favourites request succeeds or a favourite is added locally; clear sets it
     * back to null.
     */
    private List<Playlist> favouritePlaylists;
    private Chart chart;
    /**
     * Set to true when the favourites request is sent; together with a non-null list it lets
     * getFavouritePlaylists answer from memory. Only clear resets it.
     */
    private boolean isFetchedFavourite = false;


    /**
     * One Gson instance reused by every parse in this class, and by no other state.
     */
    Gson gson = new Gson();
    // Singleton instance
    private PlaylistService(){

    }

    public static PlaylistService getInstance() {
        return ourInstance;
    }

    /**
     * Answers from the by-id cache when the id is present, with no freshness check, otherwise
     * fetches playlist/{id}, caches the result and hands it to success. Example: a call for id 7
     * after an earlier call for 7 has succeeded is served from playLists with no request.
     */
    public void getPlaylist(int id, Service.Success<Playlist> success, Service.Error error){

        if(playLists.containsKey(id)){
            success.success(playLists.get(id));
            return;
        }

        Map<String,Object> path = new HashMap<>();
        path.put("id",id);

        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}",Net.NetMethod.GET,null,null,path,null)
                .perform((data)->{
                    try{
                        Playlist playlist = gson.fromJson(data, Playlist.class);
                        // Keyed by the id in the parsed reply, not by the id that was requested.
                        playLists.put(playlist.getId(),playlist);
                        success.success(playlist);
                    }catch (Exception e){
                        // Any exception while parsing, caching or inside the success callback
                        // itself lands here and is reported as a JSON processing error.
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                },(e)->{
                    error.error(e);
                });

    }

    /**
     * Fetches any paged playlist URL exactly as given, with no caching; used here for popular
     * pages and by SearchService for its playlist and podcast sections.
     */
    public void getPlaylistNextPage(String url,Service.Success<PlayListsPage> success, Service.Error error){
        new Net(url,Net.NetMethod.GET,null,null,null,null).perform((data)->{
            try{
                success.success(gson.fromJson(data,PlayListsPage.class));
            }catch (Exception e){
                e.printStackTrace();
                error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
            }
        },(e)->{
            error.error(e);
        });
    }

    /**
     * Returns without calling either callback when there is no next_page_url, that is after the
     * last page. On success the new items are appended to the popular list and its next URL is
     * replaced, so repeated calls walk the pages in order; success receives only the new page.
     */
    public void getPopularPlaylistNextPage(Service.Success<PlayListsPage> success, Service.Error error){

        String nextPage = getPopularPlaylists().getNext_page_url();
        if(nextPage == null){
            return;
        }
        getPlaylistNextPage(nextPage,(next)->{
            // Appending before moving the URL forward means the following call asks for the page
            // after this one.
            updatePlaylists(next.getData());
            getPopularPlaylists().setNext_page_url(next.getNext_page_url());
            success.success(next);
        },(e)->{
            error.error(e);
        });
    }

    // Get favourite playlists of the user
    public void getFavouritePlaylists(Service.Success<List<Playlist>> success, Service.Error error){

        // Served from memory only when the list exists and a fetch was started; a null list always
        // leads to a new request.
        if(getFavouritePlaylists() != null && isFetchedFavourite){
            success.success(getFavouritePlaylists());
            return;
        }

        // Set before the reply arrives and stays true even when the request ends in the error
        // callback.
        isFetchedFavourite = true;

        new Net("http://api.musicservice.example/api/v1.0/user/playlist/favourite",Net.NetMethod.GET,null,null,null,null)
                .perform((data -> {
                    try{
                        // TypeToken supplies the generic List<Playlist> type that Gson needs for a
                        // JSON array; the parsed list replaces any earlier one.
                        setFavouritePlaylists(gson.fromJson(data,new TypeToken<List<Playlist>>(){}.getType()));
                        success.success(getFavouritePlaylists());
                    }catch (Exception  e){
                        e.printStackTrace();
                        error.error(new NetException("Error in sjon conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                }),(err -> {
                    error.error(err);
                }));
    }

    /**
     * Appends the given playlists to the popular page's data without filtering duplicates; does
     * nothing when the page or its data list is null.
     */
    public void updatePlaylists(List<Playlist> playlists){
        if(getPopularPlaylists() == null) return;
        if(getPopularPlaylists().getData() == null) return;

        getPopularPlaylists().getData().addAll(playlists);
    }

    public void updateFavouritePlaylists(List<Playlist> playlists){
        // Calls made before favourites exist are dropped rather than creating the list.
        if(getFavouritePlaylists() == null) return;
        getFavouritePlaylists().addAll(playlists);
    }

    /**
     * Mark if a song is favourite in all local playlists
     * @param song song that is being marked
     * @param favourite if it favourite
     */
    public void markFavouriteSong(Song song, boolean favourite){
        if(playLists == null ) return;

        // Loop through all playlists
        for(Map.Entry<Integer,Playlist> m :playLists.entrySet()){

            // Cached playlists without a song list are skipped; the marking of the song inside
            // each list is done by SongsService.
            if(m.getValue().getSongs() == null){
                continue;
            }
            SongsService.getInstance().markFavourite(song,m.getValue().getSongs(),favourite);
        }

    }

    /**
     * Creates a playlist named name; on success the parsed playlist is also appended to the
     * current user's playlist list through UserService, and any exception there is reported as a
     * JSON error just like a parse failure.
     */
    public void createPlayList(String name, Service.Success<Playlist> success, Service.Error error){

        Map<String,Object> body = new HashMap<>();
        body.put("name",name);

        new Net("http://api.musicservice.example/api/v1.0/playlist", Net.NetMethod.POST,null,body,null,null)
                .perform((data)->{
                    try{
                        Playlist playlist = gson.fromJson(data,Playlist.class);
                        UserService.getInstance().getEntryPoint().getUser().getPlaylists().add(playlist);
                        success.success(playlist);

                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                },(e) ->{
                    error.error(e);
                });

    }

    /**
     * Add songs to a playlist and update the locally cached copy
     */
    public void addSongsToPlaylist(int playlistId, List<Song> songs, Service.Success<Playlist> success, Service.Error error){

        // The request carries only song ids; the full Song objects are kept for the local update
        // below.
        List<Integer> songIds = new ArrayList<>();
        for(Song s : songs){
            songIds.add(s.getId());
        }

        Map<String,Object> body = new HashMap<>();
        body.put("songs",songIds);

        Map<String,Object> path = new HashMap<>();
        path.put("id",playlistId);

        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}/songs", Net.NetMethod.POST,body,null,path,null)
                .perform((data)->{

                    try{
                        Playlist res = gson.fromJson(data,Playlist.class);
                        success.success(res);
                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }

                },(e) ->{
                    error.error(e);
                });

        // Applied without waiting for the reply, so the cached copy, if there is one, is updated
        // whatever the outcome of the request.
        updatePlaylistSongs(playlistId,songs,true);
    }

    /**
     * Sends a DELETE with the single song id in the body; success receives the playlist parsed
     * from the reply.
     */
    public void removeSongFromPlaylist(int playlistId, Song song, Service.Success<Playlist> success, Service.Error error){

        Map<String,Object> body = new HashMap<>();
        body.put("song",song.getId());

        Map<String,Object> path = new HashMap<>();
        path.put("id",playlistId);

        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}/songs", Net.NetMethod.DELETE,body,null,path,null)
                .perform((data)->{

                    try{
                        Playlist res = gson.fromJson(data,Playlist.class);
                        success.success(res);
                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }

                },(e) ->{
                    error.error(e);
                });

        // Wrapped in a one-element list so updatePlaylistSongs can be reused with add set to
        // false.
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        updatePlaylistSongs(playlistId,songs,false);
    }

    /**
     * Adds or removes each song in the cached playlist with that id through Playlist.addSong or
     * removeSong; a null song list or an id not in playLists leaves everything unchanged.
     */
    public void updatePlaylistSongs(int playlistId,List<Song> songs ,boolean add){

        if(songs == null){
            return;
        }

        if(playLists.containsKey(playlistId) == false){
            return;
        }

        for(Song s : songs){
            if(add){
                playLists.get(playlistId).addSong(s);
            }else{
                playLists.get(playlistId).removeSong(s);
            }

        }
    }

    public void addToFavouritePlaylist(Playlist playlist, Service.Success<Playlist> success, Service.Error error){

        // Already a favourite by id: return at once with neither callback called. A null
        // favourites list gives an empty match list, so it passes this check.
        if(findPlaylist(getFavouritePlaylists(),playlist).size() != 0){
            return;
        }

        // Created here so a local add works even before favourites were ever fetched.
        if(getFavouritePlaylists() == null ){
            setFavouritePlaylists(new ArrayList<>());
        }
        getFavouritePlaylists().add(playlist);


        Map<String,Object> path = new HashMap<>();
        path.put("id",playlist.getId());

        // fav_count serves as a 0/1 favourite flag throughout this class.
        playlist.setFav_count(1);

        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}/fav", Net.NetMethod.POST,null,null,path,null)
                .perform((data)->{
                    try{
                        Playlist res = gson.fromJson(data,Playlist.class);
                        success.success(res);
                        // Caches the object that was passed in, not the parsed reply, and only
                        // after success has run.
                        playLists.put(playlist.getId(), playlist);
                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                },(err) ->{
                    error.error(err);
                });
        // Flags every local copy right away, in the same call that sends the request.
        updateFavourite(playlist,true);
    }

    public void removeFromFavouritePlaylist(Playlist playlist, Service.Success<Playlist> success, Service.Error error){

        Map<String,Object> path = new HashMap<>();
        path.put("id",playlist.getId());

        // Unlike adding, there is no early return, so the DELETE is always sent;
        // updateFavourite(false) then clears the flag and drops matching ids from favourites
        // without waiting for the reply.
        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}/fav", Net.NetMethod.DELETE,null,null,path,null)
                .perform((data)->{
                    try{
                        Playlist res = gson.fromJson(data,Playlist.class);
                        success.success(res);
                        playLists.put(playlist.getId(), playlist);
                    }catch (Exception e){
                        e.printStackTrace();
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                },(err) ->{
                    error.error(err);
                });
        updateFavourite(playlist,false);
    }

    /**
     * Mark favourite in various places where this checked for playlist
     */
    public void updateFavourite(Playlist p,boolean favourite){

        // The given object is flagged first, whether or not it is one of the stored copies.
        p.setFav_count(favourite ? 1 : 0);

        // Matching is by id, so separate objects for the same playlist are all updated. Example:
        // if favourites holds two objects with id 5, both are flagged and, when unfavouriting,
        // both are removed.
        List<Playlist> favs = findPlaylist(getFavouritePlaylists(),p);
        markFavourite(favourite,favs,p);

        if(favourite == false && getFavouritePlaylists() != null ){
            getFavouritePlaylists().removeAll(favs);
        }

        if(getPopularPlaylists() != null){
            if(getPopularPlaylists().getData() != null){
                markFavourite(favourite,findPlaylist(getPopularPlaylists().getData(),p),p);
            }
        }

       if(playLists != null){
           // The by-id cache holds at most one object per id, so it is set directly instead of
           // through findPlaylist.
           if(playLists.get(p.getId()) != null ){
               playLists.get(p.getId()).setFav_count(favourite ? 1 : 0);
           }
       }
    }

    /**
     * Sets fav_count to 1 or 0 on every element whose id equals the id of p; all other elements
     * are left untouched.
     */
    public void markFavourite(boolean favourite,List<Playlist> playlists,Playlist p){

        for(Playlist playlist : playlists){
            if(playlist.getId() == p.getId()){
                playlist.setFav_count(favourite ? 1 : 0);
            }
        }
    }

    /**
     * Returns a new list of every element whose id equals the id of p, possibly several; a null
     * input gives an empty list, never null, so callers can loop without a check.
     */
    public List<Playlist> findPlaylist(List<Playlist> playlists , Playlist p ){

        List<Playlist> res = new ArrayList<>();
        if(playlists == null) return res;

        for(Playlist playlist : playlists){

            if(playlist.getId() == p.getId()){
                res.add(playlist);
            }
        }
        return res;
    }

    public void updatePlaylist(Playlist playlist,String name,List<String> tags, boolean isPrivate, Service.Success<Playlist> success, Service.Error error){

        Map<String,Object> path = new HashMap<>();
        path.put("id",playlist.getId());

        Map<String,Object> body = new HashMap<>();
        body.put("tags",tags);
        body.put("name",name);
        // The public flag is the inverse of isPrivate: isPrivate true sends public 0, false sends
        // public 1.
        body.put("public",isPrivate ? 0 : 1);

new Net("http://api.musicservice.example/api/v1.0/playlist/{id}", Net.NetMethod.POST,body,null,path,null)
                .perform((data)->{
                Log.d(TAG,"Playlist Updated");
                try{
                    Playlist updated = gson.fromJson(data,Playlist.class);
                    // Gson returns null rather than throwing for an empty or null JSON body, so
                    // that case is caught here and reported as a JSON error.
                    if(updated == null ){
                        Log.e(TAG,"Updated plalist respose is null");
                        error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                        return;
                    }
                    // Only the by-id cache receives the new data; the popular and favourites lists
                    // are not touched here.
                    playLists.put(updated.getId(),updated);
                }catch (Exception e){
                    Log.d(TAG,"Plalist Respose not valid");
                    e.printStackTrace();
                    error.error(new NetException("Error in json conversion","", ErrorCodes.JSON_PROCESSING_ERROR));
                    return;
                }
                // success receives the object passed in, not the parsed reply, and runs only after
                // parsing and caching succeeded.
                success.success(playlist);
            
            },(e) ->{
                Log.d(TAG,"Playlist Update Error");
                e.printStackTrace();
                error.error(e); 
            });
    }


    /**
     * Update playlist across app
     */
    public void updateCurrentPlaylist(Playlist playlist){
        // Update in popular playlist
        if(popularPlaylists != null){
            // Every copy with the same id in the popular list, the favourites and the
            // PodcastService list takes the fields of playlist through updateData; the by-id cache
            // is not touched.
            if(popularPlaylists.getData() != null){
                for(Playlist p : findPlaylist(popularPlaylists.getData(),playlist)){
                    p.updateData(playlist);
                }
            }
        }

        if(favouritePlaylists != null){
            for(Playlist p: findPlaylist(favouritePlaylists,playlist)){
                p.updateData(playlist);
            }
        }

        if( PodcastService.getInstance().getPodcastList()!= null){

            // If the podcast page has a null data list, findPlaylist returns an empty list and
            // nothing is updated.
            for(Playlist p : findPlaylist(PodcastService.getInstance().getPodcastList().getData(),playlist)){
                p.updateData(playlist);
            }

        }
    }
    // Upload image
    public void uploadPlaylistImage(Playlist playlist, File file, Service.Success<Playlist> success, Service.Error error){

        Map<String,Object> path = new HashMap<>();
        path.put("id",playlist.getId());

        // Uses AndroidNetworking directly so the file can go as a multipart part named image, with
        // the stored token as the Authorization header and the id filled into the path.
        AndroidNetworking.upload("https://api.musicservice.example/api/v1.0/playlist/{id}/image")
                .addHeaders("Authorization", LocalStorageService.getInstance().getToken())
                .addMultipartFile("image",file)
                .addPathParameter(path)
                .build().setUploadProgressListener((bytesUploaded,totalBytes) -> {
                    // Whole-number percentage: 512 of 2048 bytes logs 25.
                    Log.d(TAG,"Playlist image upload " + (bytesUploaded*100/totalBytes));
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"Success Playlist image uplaod");

                try{
                    Playlist update = gson.fromJson(response.toString(),Playlist.class);
                    success.success(update);
                }catch (Exception e){
                    e.printStackTrace();
                    error.error(new NetException("Something went wrong","",ErrorCodes.JSON_PROCESSING_ERROR));
                }
            }

            @Override
            public void onError(ANError e) {
                Log.e(TAG,"Error in Playlist image uplaod ");
                // The server's error body and code are turned into a NetException by
                // NetException.init.
                error.error(NetException.init(e.getErrorBody(),e.getErrorCode()));
            }
        });

    }

    // Update settings
    public void updatePlaylistInfo(Playlist playlist,String name,List<String> tags, int isPrivate,Service.Success<Playlist> success, Service.Error error){


        Map<String,Object> path = new HashMap<>();
        path.put("id",playlist.getId());

        Map<String,Object> body = new HashMap<>();
        body.put("tags",tags);
        body.put("name",name);
        // isPrivate is sent unchanged as the public value, unlike updatePlaylist, which derives it
        // from a boolean.
        body.put("public",isPrivate);

        new Net("http://api.musicservice.example/api/v1.0/playlist/{id}", Net.NetMethod.POST,body,null,path,null)
                .perform((data)->{
                    try{
                        Playlist update = gson.fromJson(data,Playlist.class);
                        // The reply is copied into every list copy first, then into the caller's
                        // object, so all views carry the new name and tags before success runs.
                        updateCurrentPlaylist(update);
                        playlist.updateData(update);
                        success.success(update);
                    }catch (Exception e){
                        Log.e(TAG,"Playlist update success but gson error");
                        e.printStackTrace();
                        error.error(new NetException("Somethign went wrong","",ErrorCodes.JSON_PROCESSING_ERROR));
                    }
                },(e) ->{
                    Log.e(TAG,"Error in Playlist image uplaod ");
                    e.printStackTrace();
                    error.error(e);
                });
    }

    public PlayListsPage getPopularPlaylists() {
        return popularPlaylists;
    }

    public void setPopularPlaylists(PlayListsPage popularPlaylists) {
        this.popularPlaylists = popularPlaylists;
    }


    /**
     * Resets only the favourites state, so the next getFavouritePlaylists call fetches again; the
     * popular list, chart and by-id cache are kept.
     */
    public void clear() {
        favouritePlaylists = null;
        isFetchedFavourite = false;
    }

    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    public List<Playlist> getFavouritePlaylists() {
        return favouritePlaylists;
    }

    public void setFavouritePlaylists(List<Playlist> favouritePlaylists) {
        this.favouritePlaylists = favouritePlaylists;
    }
}
