package com.brarano.sindu.services;

import com.google.gson.Gson;
import com.brarano.sindu.constants.ErrorCodes;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.ArtistsPage;
import com.brarano.sindu.network.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton caching popular artists, favourite artists and each artist loaded with its songs.
 */
public class ArtistService {

    private static final ArtistService ourInstance = new ArtistService();
    private ArtistsPage popularArtists = new ArtistsPage();
    private ArtistsPage favouriteArtists;
    private Map<Integer, Artist> artists = new HashMap<>();

    Gson gson = new Gson();

    private ArtistService() {

    }

    public static ArtistService getInstance() {
        return ourInstance;
    }

    // Artist with its songs, cached by id
    public void getArtist(int id, Service.Success<Artist> success, Service.Error error) {

        if (artists.containsKey(id)) {
            success.success(artists.get(id));
            return;
        }

        Map<String, Object> path = new HashMap<>();
        path.put("id", id);

        new Net("http://api.musicservice.example/api/v1.0/artist/{id}", Net.NetMethod.GET, null, null, path, null)
                .perform((data) -> {
                    Artist artist;
                    try {
                        artist = gson.fromJson(data, Artist.class);
                        artists.put(artist.getId(), artist);
                    } catch (Exception e) {
                        e.printStackTrace();
                        error.error(new NetException("Error in Json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                        return;
                    }
                    success.success(artist);
                }, (e) -> {
                    error.error(e);
                });
    }

    public void getArtistNextPage(String url, Service.Success<ArtistsPage> success, Service.Error error) {
        new Net(url, Net.NetMethod.GET, null, null, null, null).perform((data) -> {
            ArtistsPage page;
            try {
                page = gson.fromJson(data, ArtistsPage.class);
            } catch (Exception e) {
                e.printStackTrace();
                error.error(new NetException("Error in Json conversion", "", ErrorCodes.JSON_PROCESSING_ERROR));
                return;
            }
            success.success(page);
        }, (e) -> {
            error.error(e);
        });
    }

    public void getPopularArtistNextPage(Service.Success<ArtistsPage> success, Service.Error error) {

        if (getPopularArtists() == null) return;
        String nextPage = getPopularArtists().getNext_page_url();
        if (nextPage == null) {
            return;
        }
        getArtistNextPage(nextPage, (next) -> {
            if (getPopularArtists().getData() != null && next.getData() != null) {
                getPopularArtists().getData().addAll(next.getData());
            }
            getPopularArtists().setNext_page_url(next.getNext_page_url());
            success.success(next);
        }, (e) -> {
            error.error(e);
        });
    }

    /**
     * Returns the cached page when present. clear() forces a refetch.
     */
    public void getFavouriteArtists(Service.Success<ArtistsPage> success, Service.Error error) {

        if (getFavouriteArtists() != null) {
            success.success(getFavouriteArtists());
            return;
        }

        getArtistNextPage("http://api.musicservice.example/api/v1.0/user/artist/favourite", (page) -> {
            setFavouriteArtists(page);
            success.success(getFavouriteArtists());
        }, (e) -> {
            error.error(e);
        });
    }

    /**
     * The artist is marked at once; a failed request does not undo it.
     */
    public void addToFavouriteArtist(Artist artist, Service.Success<String> success, Service.Error error) {
        updateFavourite(artist, true);
        favourite(artist, Net.NetMethod.POST, success, error);
    }

    public void removeFromFavourite(Artist artist, Service.Success<String> success, Service.Error error) {
        updateFavourite(artist, false);
        favourite(artist, Net.NetMethod.DELETE, success, error);
    }

    private void favourite(Artist artist, Net.NetMethod method, Service.Success<String> success, Service.Error error) {

        Map<String, Object> path = new HashMap<>();
        path.put("id", artist.getId());

        new Net("http://api.musicservice.example/api/v1.0/artist/{id}/fav", method, null, null, path, null)
                .perform((data) -> {
                    success.success(data);
                }, (e) -> {
                    error.error(e);
                });
    }

    /**
     * Marks the artist and its cached copy, and keeps the cached favourites list in step.
     */
    public void updateFavourite(Artist artist, boolean favourite) {

        artist.setFav_count(favourite ? 1 : 0);
        if (artists.get(artist.getId()) != null) {
            artists.get(artist.getId()).setFav_count(favourite ? 1 : 0);
        }

        if (favouriteArtists == null || favouriteArtists.getData() == null) return;

        List<Artist> found = new ArrayList<>();
        for (Artist a : favouriteArtists.getData()) {
            if (a.getId() == artist.getId()) found.add(a);
        }
        if (favourite && found.isEmpty()) {
            favouriteArtists.getData().add(artist);
        } else if (!favourite) {
            favouriteArtists.getData().removeAll(found);
        }
    }

    public ArtistsPage getPopularArtists() {
        return popularArtists;
    }

    public void setPopularArtists(ArtistsPage popularArtists) {
        this.popularArtists = popularArtists;
    }

    public ArtistsPage getFavouriteArtists() {
        return favouriteArtists;
    }

    public void setFavouriteArtists(ArtistsPage favouriteArtists) {
        this.favouriteArtists = favouriteArtists;
    }

    /**
     * Drops the user's data: favourites and the artists holding favourite marks.
     */
    public void clear() {
        favouriteArtists = null;
        artists.clear();
    }
}
