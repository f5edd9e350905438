/*
 * Plain data holder that groups several home sections: playlists, artists, a chart, latest songs,
 * events, podcasts and a list of CommonData. It has only getters and setters and no logic, so
 * every field stays null until a setter or a deserializer fills it.
 */
package com.brarano.sindu.models;

import java.util.List;

public class HomePage {

    /**
     * Both this field and podcasts are PlayListsPage, so either section can be grown in place
     * through PlayListsPage.getNextPage.
     */
    private PlayListsPage popularPlaylists;
    private ArtistsPage popularArtists;
    private Chart chart;
    private SongPage latestSongs;
    private EventPage events;
    private PlayListsPage podcasts;
    /**
     * Unlike the other sections, this is a bare list with no page wrapper, so it has no next-page
     * URL.
     */
    private List<CommonData> commonData;

    public PlayListsPage getPopularPlaylists() {
        return popularPlaylists;
    }

    public void setPopularPlaylists(PlayListsPage popularPlaylists) {
        this.popularPlaylists = popularPlaylists;
    }

    public ArtistsPage getPopularArtists() {
        return popularArtists;
    }

    public void setPopularArtists(ArtistsPage popularArtists) {
        this.popularArtists = popularArtists;
    }

    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    public SongPage getLatestSongs() {
        return latestSongs;
    }

    public void setLatestSongs(SongPage latestSongs) {
        this.latestSongs = latestSongs;
    }

    public EventPage getEvents() {
        return events;
    }

    public void setEvents(EventPage events) {
        this.events = events;
    }

    public PlayListsPage getPodcasts() {
        return podcasts;
    }

    public void setPodcasts(PlayListsPage podcasts) {
        this.podcasts = podcasts;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object.
     */
    public List<CommonData> getCommonData() {
        return commonData;
    }

    public void setCommonData(List<CommonData> commonData) {
        this.commonData = commonData;
    }
}
