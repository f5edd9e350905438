/*
 * Plain holder for search results in four paged sections: tracks as a SongPage, artists as an
 * ArtistsPage, and top playlists and podcasts both as PlayListsPage. It has only getters and
 * setters, and each field stays null until set.
 */
package com.brarano.sindu.models;

public class SearchResults
 {

    private SongPage topTracks;
    private ArtistsPage topArtists;
    private PlayListsPage topPlaylists;
    private PlayListsPage podcasts;

    public SongPage getTopTracks() {
        return topTracks;
    }

    public void setTopTracks(SongPage topTracks) {
        this.topTracks = topTracks;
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

    public PlayListsPage getPodcasts() {
        return podcasts;
    }

    public void setPodcasts(PlayListsPage podcasts) {
        this.podcasts = podcasts;
    }
}
