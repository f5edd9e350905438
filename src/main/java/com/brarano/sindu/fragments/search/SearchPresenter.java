/*
 * Drives the search screen for SearchFragment. It runs queries through SearchService and rebuilds
 * a sectioned list from the stored result: songs, an optional ad, artists, playlists and podcasts.
 * It also handles taps on those rows. Song rows open a popup menu whose share and add-to-playlist
 * actions lead through dialogs to PlaylistService calls, and each call reports its outcome as a
 * snackbar over the fragment's listContainer. init must run before search or any dialog, because
 * it creates the adapter, the dialogs and the shared SnackBars those calls use.
 */
package com.brarano.sindu.fragments.search;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.AddToPlaylistDialog;
import com.brarano.sindu.dialogs.CreatePlaylistDialog;
import com.brarano.sindu.dialogs.PopupMenuDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.SearchResults;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SearchService;
import com.brarano.sindu.util.FragmentNavigation;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements SearchSections.ItemClickListener {


    /**
     * Source of the views, context and activity used for the lists, navigation and snackbars.
     */
    SearchFragment fragment;
    private final String TAG = "SearchPresenter";

    SectionedRecyclerViewAdapter sectionAdapter;
    PopupMenuDialog popupMenuDialog;
    AddToPlaylistDialog addToPlaylistDialog;
    /**
     * One SnackBars instance, shared with the popup and add-to-playlist dialogs created in init.
     */
    SnackBars snackBars;


    CreatePlaylistDialog createPlaylistDialog;

    public SearchPresenter(SearchFragment fragment) {
        this.fragment = fragment;

    }

    public static SearchPresenter newInstance(SearchFragment fragment) {
        return new SearchPresenter(fragment);

    }


    /**
     * The helpers are created first because search("") can call back into setupLists, which fills
     * sectionAdapter. The empty query then runs before the user types anything.
     */
    public void init() {

        snackBars = new SnackBars();
        popupMenuDialog = new PopupMenuDialog(snackBars);
        addToPlaylistDialog = new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();
        sectionAdapter = new SectionedRecyclerViewAdapter();

        search("");

        setupAds();
    }


    /**
     * The result argument is not used: on success, setupLists reads the service's stored main
     * result instead. That work is posted to the main looper because it changes views; the error
     * path shows a snackbar directly from the callback.
     */
    public void search(String query) {
        SearchService.getInstance().search(query, (result) -> {
            Log.e(TAG, "success search");
            new Handler(Looper.getMainLooper()).post(() -> {
                setupLists();
            });
        }, (error) -> {
            Log.e(TAG, "Error search");

            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.listContainer, " Something went wrong").show();
        });
    }



    /**
     * Rebuilds the list from scratch on every call. All sections are dropped, then each non-empty
     * group is added in a fixed order. For example, with 3 songs, 0 artists, 2 playlists, 0
     * podcasts and ads on, the list holds Top songs, the ad row and Top Playlist.
     */
    public void setupLists() {
        SearchSections searchSections;
        // The fragment's runnable faded this section to alpha 0 before searching, so here it is
        // made visible and faded back in.
        fragment.searchSection.setVisibility(View.VISIBLE);
        fragment.searchSection.animate().alpha(1);
        sectionAdapter.removeAllSections();

        SearchResults searchResults =  SearchService.getInstance().getMainSearchResult();

        if(searchResults.getTopTracks().getData()!=null && searchResults.getTopTracks().getData().size()>0){
            searchSections = new SearchSections(AdapterTypes.SONG_TYPE, "Top songs", sectionAdapter);
            searchSections.setSongs(searchResults.getTopTracks().getData());
            // The callback receives a section type and opens the search section screen for it;
            // setCallbacks returns the section, which is kept.
            searchSections = searchSections.setCallbacks((type) -> {
                goToSearchSectionFragment(type, false);

            });
            searchSections.setClickListener(this);
            sectionAdapter.addSection("topSongs",searchSections);
        }



        // The ad row goes after Top songs, or first when there are no songs.
        if(AppUpdateService.getInstance().isDisplayAds()) {
            AdSections adSections = new AdSections(sectionAdapter);
            sectionAdapter.addSection("adSection", adSections);
        }

        if(searchResults.getTopArtists().getData()!=null && searchResults.getTopArtists().getData().size()>0){
            searchSections = new SearchSections(AdapterTypes.ARTIST_TYPE, "Top Artists", sectionAdapter);
            searchSections.setArtists(searchResults.getTopArtists().getData());
            searchSections = searchSections.setCallbacks((type) -> {
                goToSearchSectionFragment(type, false);

            });
            searchSections.setClickListener(this);
            sectionAdapter.addSection("topArtists",searchSections);
        }


        if (searchResults.getTopPlaylists().getData().size() > 0) {
            searchSections = new SearchSections(AdapterTypes.PLAYLIST_TYPE, "Top Playlist", sectionAdapter);
            searchSections.setPlaylists(searchResults.getTopPlaylists().getData());
            searchSections = searchSections.setCallbacks((type) -> {
                goToSearchSectionFragment(type, false);

            });
            searchSections.setClickListener(this);
            sectionAdapter.addSection("topPlaylist",searchSections);
        }

        // Podcasts reuse the playlist row type; the true flag tells navigation that they are
        // podcasts.
        if(searchResults.getPodcasts().getData().size() > 0){
            searchSections = new SearchSections(AdapterTypes.PLAYLIST_TYPE, "Podcasts", sectionAdapter);
            searchSections.setPlaylists(searchResults.getPodcasts().getData());
            searchSections = searchSections.setCallbacks((type) -> {
                goToSearchSectionFragment(type, true);

            });
            searchSections.setClickListener(this);
            sectionAdapter.addSection("podcasts",searchSections);
        }




        // The layout manager and the adapter are set again on every rebuild, always with the same
        // sectionAdapter.
        fragment.searchList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        fragment.searchList.setAdapter(sectionAdapter);
    }


    /**
     * Swaps the screen inside R.id.container using the host activity's support fragment manager,
     * so the fragment must be attached to an activity.
     */
    private void goToSearchSectionFragment(int type, boolean isPodcast) {
        FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager()).navigetToSearchSection(type,isPodcast);
    }

    private void setupAds() {

    }


    /**
     * Prefetches artist, playlist and song images from the stored result into Glide's cache with
     * downloadOnly, without showing them; podcast images are not fetched.
     */
    public void getImages() {

        SearchResults searchResults =  SearchService.getInstance().getMainSearchResult();
        for (Artist artist : searchResults.getTopArtists().getData()) {
            GlideApp.with(fragment).downloadOnly().load(artist.getImage()).submit();
        }

        for (Playlist playlist : searchResults.getTopPlaylists().getData()) {
            GlideApp.with(fragment).downloadOnly().load(playlist.getImage()).submit();
        }

        for (Song song : searchResults.getTopTracks().getData()) {
            GlideApp.with(fragment).downloadOnly().load(song.getImage()).submit();
        }
    }




    @Override
    public void OnClickSong(int position,List<Song> songList,SearchSections sections) {


    }

    @Override
    public void OnClickArtist(int position,List<Artist> artistList,SearchSections sections) {
        // Opens the song list for the artist at position, keyed by its id and typed as an artist
        // list.
        FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager()).navigateToSongListFragment(PlaylistType.ARTIST_TYPE, artistList.get(position).getId());

    }

    @Override
    public void OnClickPlaylist(int position,List<Playlist> playlistList,SearchSections sections) {
        // Playlists open the same song list screen, typed as a user playlist.
        FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager()).navigateToSongListFragment(PlaylistType.USER_TYPE, playlistList.get(position).getId());

    }

    @Override
    public void onPopupMenuClick(SearchSections sections, int position) {
        // A missing section or song list stops here; position must lie within the list.
        if(sections==null || sections.getSongList()==null) return;

        showPopup(sections.getSongList().get(position));
    }



    /**
     * Builds the popup menu for one song over listContainer, then shows it.
     */
    public void showPopup(Song song) {
        if (song == null ) return;

        popupMenuDialog.getDialog(fragment.getActivity(), fragment.listContainer, new PopupMenuDialog.Callbacks() {
            @Override
            public void onClickAddToFavourite(Song song) {

            }

            @Override
            public void onClickRemoveFavourite(Song song) {

            }

            @Override
            public void onClickPlayNext(Song song) {

            }

            @Override
            public void onClickAddToQue(Song song) {

            }

            @Override
            public void onClickAddToPlaylist(Song data) {
                // The popup closes before the next dialog opens, so only one of them is on screen.
                popupMenuDialog.dismiss();
                showAddToPlaylistDialog(data);
            }

            @Override
            public void onClickShare(Song data) {

                if (data == null ) return;

                // Sends a plain-text share with the song name as the subject and its share link as
                // the body, through a chooser titled Share Song.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, data.getName());
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data.getShare_link());
                fragment.getActivity().startActivity(Intent.createChooser(sharingIntent, "Share Song"));
                popupMenuDialog.dismiss();
            }
        }, song);

        popupMenuDialog.show();
    }

    /**
     * Lets the user pick a playlist or start a new one; choosing a new one opens the create dialog
     * and then closes this one.
     */
    public void showAddToPlaylistDialog(Song data) {
        addToPlaylistDialog.getDialog(fragment.getActivity(), new AddToPlaylistDialog.Callbacks() {
            @Override
            public void onCreateNewPlaylist(Song data) {
                showCreatePlaylistDialog(data);
                addToPlaylistDialog.dismiss();

            }

            @Override
            public void onPlaylistSelected(Playlist playlist, Song data) {


            }
        }, data, fragment.listContainer);

        addToPlaylistDialog.show();
    }

    /**
     * On confirm, the typed name and the song go to createPlaylist before the dialog closes;
     * cancel only closes it.
     */
    public void showCreatePlaylistDialog(Song song) {
        createPlaylistDialog.getDialog(fragment.getActivity(),song,new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which, String input, Song song) {
                createPlaylist(input,song);
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        createPlaylistDialog.show();
    }

    /**
     * Runs two service steps in sequence: once the playlist exists, its new id is used to add the
     * song. A full success therefore shows two snackbars, one for the playlist and one from
     * addSong.
     */
    public void createPlaylist(String name, Song song) {
        PlaylistService.getInstance().createPlayList(name,(playlist)->{

            addSong(playlist.getId(),song);

            snackBars.getSuccessSnackbar(fragment.listContainer, name+" Playlist Created.").show();

        },(error)->{
            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.listContainer, " Something went wrong").show();
        });
    }

    /**
     * Wraps the single song in a list, the form that addSongsToPlaylist takes.
     */
    public void addSong(int id,Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist( id,songs,(playlist)->{
            snackBars.getSuccessSnackbar(fragment.listContainer, " Song added to playlist successfully").show();
        },(error)->{
            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.listContainer, " Something went wrong").show();
        });
    }

    /**
     * Uses the same single-song list form as addSong, but takes a playlist object; a null argument
     * returns before any service call.
     */
    public void addToPlaylist(Song song, Playlist playlist) {

        if (song == null || playlist == null) return;

        List<Song> songs = new ArrayList<>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlist.getId(), songs, (result) -> {
            snackBars.getSuccessSnackbar(fragment.listContainer, "Successfully added to Playlist").show();

        }, (error) -> {

            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.listContainer, " Something went wrong").show();
        });

    }
}
