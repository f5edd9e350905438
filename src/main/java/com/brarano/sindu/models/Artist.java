/*
 * Holds an artist's id, name, image url, song count, favourite count and song list, and can travel
 * in a Parcel. Only the five scalar fields are written and read, in the same order in
 * writeToParcel and the Parcel constructor, so an unparcelled artist has null songs.
 */
package com.brarano.sindu.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Artist implements Parcelable {

    /**
     * Parcels carry id, name, image and the counts; the songs are left out.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    private int id;
    private String name;
    private String image;
    private int songs_count;
    private int fav_count;
    private List<Song> songs;

    public Artist() {
    }

    /**
     * Sets only the name; id and both counts stay 0.
     */
    public Artist(String name) {
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, string, string, int, int); changing
     * one side without the other shifts every later field.
     */
    protected Artist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        songs_count = in.readInt();
        fav_count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(songs_count);
        dest.writeInt(fav_count);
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

    public int getSongs_count() {
        return songs_count;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    /**
     * Any positive fav_count counts as favourited; 0 or below does not.
     */
    public boolean isFavourite() {
        return fav_count > 0;
    }
}
