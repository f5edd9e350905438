package com.brarano.sindu.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * fav_count is 1 when the user favourited the playlist; favourite is its number of likes.
 */
public class Playlist {

    private int id;
    private String name;
    private String image;
    private User user;
    private int fav_count;
    private int favourite;
    private List<String> keywords;
    // The key is a Java keyword; 1 = public.
    @SerializedName("public")
    private int visibility;
    private List<Song> songs;

    /**
     * Owner check by the user's id; false when the playlist has no user.
     */
    public boolean isBelongsToMe(int userId) {
        return user != null && user.getId() == userId;
    }

    public void addSong(Song song) {
        if (songs == null) songs = new ArrayList<>();
        songs.add(song);
    }

    /**
     * Removes every entry with the song's id.
     */
    public void removeSong(Song song) {
        if (songs == null) return;
        List<Song> found = new ArrayList<>();
        for (Song s : songs) {
            if (s.getId() == song.getId()) found.add(s);
        }
        songs.removeAll(found);
    }

    /**
     * Copies the editable fields (name, image, keywords) from an updated copy of this playlist.
     */
    public void updateData(Playlist playlist) {
        if (playlist == null) return;
        name = playlist.getName();
        image = playlist.getImage();
        keywords = playlist.getKeywords();
        visibility = playlist.visibility;
    }

    public boolean isPublic() {
        return visibility == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public boolean isFavourite() {
        return fav_count > 0;
    }

    public int getFavouriteInt() {
        return favourite;
    }

    /**
     * The like count as text, ready for a TextView.
     */
    public String getFavourite() {
        return String.valueOf(favourite);
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }
}
