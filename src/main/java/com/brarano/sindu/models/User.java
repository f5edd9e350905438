/*
 * Holds a user's id, name, email, image url and own playlists, and looks up one of those playlists
 * by id.
 */
package com.brarano.sindu.models;

import java.util.ArrayList;
import java.util.List;

public class User {

    private int id;
    private String name;
    private String email;
    private String image;
    private List<Playlist> playlists = new ArrayList<>();

    /**
     * The user's own playlist with this id, or null.
     */
    public Playlist getMyPlaylist(int playlistId) {
        // Goes through getPlaylists, so a null list set by setPlaylists reads as empty; the first
        // playlist with a matching id wins, and no match returns null.
        for (Playlist p : getPlaylists()) {
            if (p.getId() == playlistId) return p;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    /**
     * Never null, since callers add to it.
     */
    public List<Playlist> getPlaylists() {
        if (playlists == null) playlists = new ArrayList<>();
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }
}
