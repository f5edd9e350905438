/*
 * Drives a SearchSectionFragment. init reads the section type and podcast flag from the arguments,
 * sets the titles, and asks the SearchService singleton for the first page, which each setup
 * method turns into a new SearchResultAdapter. The presenter is also the adapter's callback
 * target: taps open SongListActivity or start playback, loadMore fetches the next page into the
 * current adapter, and the song popup menu leads on to the add-to-playlist, create-playlist and
 * share flows. The dialogs and snackbars are created in init and reused, so init must run before
 * any callback.
 */
package com.brarano.sindu.fragments.searchSection;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.activities.songlist.SongListActivity;
import com.brarano.sindu.adapters.SearchResultAdapter;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.AddToPlaylistDialog;
import com.brarano.sindu.dialogs.CreatePlaylistDialog;
import com.brarano.sindu.dialogs.PopupMenuDialog;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SearchService;

import java.util.ArrayList;
import java.util.List;

public class SearchSectionPresenter implements SearchResultAdapter.Callbacks {

    SearchSectionFragment fragment;
    SearchResultAdapter adapter;
    /**
     * Stays -1 when no arguments are present; -1 matches no case, so init then loads nothing and
     * onItemClick ignores taps.
     */
    int  type = -1;
    boolean podcast = false;
    AddToPlaylistDialog addToPlaylistDialog;
    SnackBars snackBars;
    PopupMenuDialog popupMenuDialog;
    CreatePlaylistDialog createPlaylistDialog;
    ProgressDialog progressDialog;
    public SearchSectionPresenter(SearchSectionFragment fragment) {
        this.fragment = fragment;
    }

    public static SearchSectionPresenter newInstance(SearchSectionFragment fragment) { return new SearchSectionPresenter(fragment); }

    /**
     * Dialogs are created first because they are shared fields. handleArgs must run before the
     * switch that reads type. The layout manager is set before any adapter, which arrives later
     * from a service callback.
     */
    public void init() {

        snackBars = new SnackBars();
        popupMenuDialog = new PopupMenuDialog(snackBars);
        addToPlaylistDialog = new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();

        handleArgs();
        fragment.list.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        // 1 = playlists/podcasts, 2 = artists, 3 = songs
        switch (type){
            case AdapterTypes.PLAYLIST_TYPE:
                setPlaylistType();
            break;
            case AdapterTypes.ARTIST_TYPE:
                fragment.pageTitle.setText("Artists");
                fragment.title.setText("Artists");
                getArtistPage();
            break;
            case AdapterTypes.SONG_TYPE:
                fragment.pageTitle.setText("Songs");
                fragment.title.setText("Songs");
                getSongs();
            break;
        }

    }

    /**
     * With no bundle the defaults of -1 and false are kept.
     */
    public void handleArgs(){
        Bundle args = fragment.getArguments();
        if(args == null){ return; }
        type = args.getInt("type", -1);
        podcast = args.getBoolean("podcast", false);
    }


    public void setPlaylistType(){
        // Podcasts and playlists share PLAYLIST_TYPE, so this flag alone picks the source and the
        // titles.
        if(podcast){
            fragment.pageTitle.setText("Podcasts");
            fragment.title.setText("Podcasts");
            getPodcastPage();
        } else {
            fragment.pageTitle.setText("Playlists");
            fragment.title.setText("Playlists");
            getPlaylistPage();
        }
    }

    public void getArtistPage(){
        // The page handed to the callback is not used; setupArtistList reads the stored top
        // artists back from SearchService instead. Errors are only printed, so a failed load
        // leaves the list empty.
        SearchService.getInstance().getTopArtistSearchSection(page -> {
            setupArtistList();
        }, e -> {
            e.printStackTrace();
        });
    }


    /**
     * Each setup method replaces the adapter field. The next-page and popup handlers always act on
     * the latest adapter.
     */
    public void setupArtistList(){
        adapter = new SearchResultAdapter(AdapterTypes.ARTIST_TYPE);
        adapter.setArtists(SearchService.getInstance().getTopArtists().getData());
        adapter.setCallbacks(this);
        fragment.list.setAdapter(adapter);
    }

    public void getPlaylistPage(){
        // The page argument is ignored here too; the list comes from the service's stored top
        // playlists.
        SearchService.getInstance().getPlaylistSearchSection(page -> {
            setupPlaylists(SearchService.getInstance().getTopPlaylists().getData());
        }, e -> {
            e.printStackTrace();
        });
    }

    public void getPodcastPage(){
        SearchService.getInstance().getPodcastSearchSection(page -> {
            setupPlaylists(SearchService.getInstance().getPodcasts().getData());
        }, e -> {
            e.printStackTrace();
        });
    }

    /**
     * Serves both playlists and podcasts; the adapter type is PLAYLIST_TYPE either way.
     */
    public void setupPlaylists(List<Playlist> playlists){
        adapter = new SearchResultAdapter(AdapterTypes.PLAYLIST_TYPE).setPlaylists(playlists);
        adapter.setCallbacks(this);
        fragment.list.setAdapter(adapter);
    }

    public void getSongs(){
        SearchService.getInstance().getSongSearchSection(page -> {
            setupSongs();
        }, e -> {
            e.printStackTrace();
        });
    }

    public void setupSongs(){
        adapter = new SearchResultAdapter(AdapterTypes.SONG_TYPE).setSongs(SearchService.getInstance().getTopSongs().getData());
        adapter.setCallbacks(this);
        fragment.list.setAdapter(adapter);
    }



    /**
     * Switches on the field type, not on the adapter, and uses position to index the list matching
     * that type. Playlist and podcast rows alike open SongListActivity with USER_TYPE.
     */
    @Override public void onItemClick(SearchResultAdapter.ViewHolder holder, int  position, SearchResultAdapter adapter) {
        switch (type){
            case AdapterTypes.PLAYLIST_TYPE:
                Intent playlistItent = new Intent(fragment.getActivity(), SongListActivity.class);
                playlistItent.putExtra("playlistId", adapter.getPlaylists().get(position).getId());
                playlistItent.putExtra("type", PlaylistType.USER_TYPE);
                fragment.getActivity().startActivity(playlistItent);
            break;
            case AdapterTypes.ARTIST_TYPE:
                Intent artistIntent = new Intent(fragment.getActivity(), SongListActivity.class);
                artistIntent.putExtra("artistId", adapter.getArtists().get(position).getId());
                artistIntent.putExtra("type", PlaylistType.ARTIST_TYPE);
                fragment.getActivity().startActivity(artistIntent);
            break;
            case AdapterTypes.SONG_TYPE:
                // The whole song list is passed with the tapped index. Tapping row 2 hands over
                // every loaded song with index 2.
                MedialPlayer.getInstance().playSongList(adapter.getSongs(), position, "Playlist", PlaylistType.CUSTOM_TYPE);
            break;
        }
    }

    /**
     * The parameter type, supplied by the adapter, shadows the field. The podcast field still
     * decides between the two PLAYLIST_TYPE sources.
     */
    @Override
    public void loadMore(int  type) {
        switch (type){
            case AdapterTypes.PLAYLIST_TYPE:
                if(podcast){
                    getPodcastNextPage();
                } else {
                    getPlaylistNextPage();
                }
            break;
            case AdapterTypes.ARTIST_TYPE:
                getArtistsNextPage();
            break;
            case AdapterTypes.SONG_TYPE:
                getSongNextPage();
            break;
        }
    }

    @Override
    public void onPopupMenuClick(SearchResultAdapter.ViewHolder holder, int  position) {
        // Only song rows have a song for the menu.
        if(type != AdapterTypes.SONG_TYPE) return;
        showPopup(adapter.getSongs().get(position));
    }

    public void getSongNextPage(){
        SearchService.getInstance().getSongsNextpage(page -> {
            // The new page's data goes to the adapter, then notifyDataSetChanged redraws every
            // row. Whether rows are appended or replaced is up to setSongs.
            adapter.setSongs(page.getData());
            adapter.notifyDataSetChanged();
        }, e -> {
            e.printStackTrace();
        });
    }
    public void getPlaylistNextPage(){
        SearchService.getInstance().getPlaylistNextPage(page -> {
            adapter.setPlaylists(page.getData());
            adapter.notifyDataSetChanged();
        }, e -> {
            e.printStackTrace();
        });
    }

    public void getArtistsNextPage(){
        SearchService.getInstance().getTopArtistNextPage(page -> {
            adapter.setArtists(page.getData());
            adapter.notifyDataSetChanged();
        }, e -> {
            e.printStackTrace();
        });
    }

    public void getPodcastNextPage(){
        SearchService.getInstance().getPodcastNextPage(page -> {
            adapter.setPlaylists(page.getData());
            adapter.notifyDataSetChanged();
        }, e -> {
            e.printStackTrace();
        });
    }

    /**
     * The menu acts on the song of the tapped row. A null song opens no menu.
     */
    public void showPopup(Song song){
        if(song == null) return;

        // A new callback object is built for each tap, while the menu dialog itself is the single
        // instance created in init.
        PopupMenuDialog.Callbacks callbacks = new PopupMenuDialog.Callbacks() {

            @Override public void onClickPlayNext(Song model) {

            }

            @Override public void onClickAddToQue(Song model) {

            }

            @Override public void onClickAddToPlaylist(Song model) {
                // The menu is dismissed before the next dialog opens, so only one of them is on
                // screen.
                popupMenuDialog.dismiss();
                showAddToPlaylistDialog(model);

            }

            @Override public void onClickAddToFavourite(Song model) {

            }

            @Override public void onClickShare(Song model) {
                // Sends the song name as the subject and its share link as the body, through a
                // system chooser titled "Share Song".
                if(model == null) return;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, model.getName());
                share.putExtra(Intent.EXTRA_TEXT, model.getShare_link());
                fragment.getActivity().startActivity(Intent.createChooser(share, "Share Song"));
                popupMenuDialog.dismiss();
            }

            @Override public void onClickRemoveFavourite(Song model) {

            }
        };

        // getDialog must be called before show, so the reused dialog is bound to this song and
        // these callbacks.
        popupMenuDialog.getDialog(fragment.getActivity(), fragment.list, callbacks, song);
        popupMenuDialog.show();
    }

    public void showAddToPlaylistDialog(Song song){
        AddToPlaylistDialog.Callbacks callbacks = new AddToPlaylistDialog.Callbacks() {
            @Override public void onPlaylistSelected(Playlist model, Song song) {
            }
            // The song is carried on so the playlist created next receives it; the chooser closes
            // after the create dialog is built.
            @Override public void onCreateNewPlaylist(Song song) {
                showCreatePlaylistDialog(song);
                addToPlaylistDialog.dismiss();
            }
        };
        addToPlaylistDialog.getDialog(fragment.getActivity(), callbacks, song, fragment.list);
        addToPlaylistDialog.show();
    }

    public void showCreatePlaylistDialog(Song song){
        CreatePlaylistDialog.Callbacks callbacks = new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which, String playlistName, Song song) {
                // On confirm, the name typed by the user and the carried song go to
                // createPlaylist, then the dialog closes.
                createPlaylist(playlistName, song);
                dialog.dismiss();
            }
            @Override
            public void onNegative(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        };

        createPlaylistDialog.getDialog(fragment.getActivity(), song, callbacks);
        createPlaylistDialog.show();
    }

    /**
     * Two requests run in a chain. Only a successful creation starts addSong with the new
     * playlist's id. The creation snackbar is shown right after addSong is called, and addSong
     * shows its own message when its request finishes. If creation fails, no song is added.
     */
    public void createPlaylist(String  playlistName, Song song){
        PlaylistService.getInstance().createPlayList(playlistName, playlist -> {
            addSong(playlist.getId(), song);
            snackBars.getSuccessSnackbar(fragment.list, playlistName + " Playlist Created.").show();
        }, e -> {
            e.printStackTrace();
            snackBars.getErrorSnackbar(fragment.list, " Something went wrong").show();
        });
    }

    public void addSong(int  playlistId, Song song){
        // The service accepts a list, so the single song is wrapped in a one-element list.
        List<Song> songs = new ArrayList<Song>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlistId, songs, playlist -> {
            snackBars.getSuccessSnackbar(fragment.list, " Song added to playlist successfully").show();
        }, e -> {
            e.printStackTrace();
            snackBars.getErrorSnackbar(fragment.list, " Something went wrong").show();
        });
    }

    public void addToPlaylist(Song song, Playlist model){
        // A null song or playlist returns without any request and without a snackbar.
        if(song == null || model == null) return;

        List<Song> songs = new ArrayList<Song>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(model.getId(), songs, playlist -> {
            snackBars.getSuccessSnackbar(fragment.list, "Successfully added to Playlist").show();
        }, e -> {
            e.printStackTrace();
            snackBars.getErrorSnackbar(fragment.list, " Something went wrong").show();
        });
    }
}
