/*
 * Fills the favourites screen's RecyclerView with sections and handles taps on them. init reads
 * the fragment arguments, creates one SectionedRecyclerViewAdapter, then picks a loader by type:
 * downloaded songs are read at once, while favourite playlists, artists and songs are requested
 * from their services, and the success callback reads the stored result back from the same service
 * to build SearchSections. Song rows open a popup menu whose add-to-playlist option can chain into
 * a create-playlist dialog, a create request and then an add-song request.
 */
package com.brarano.sindu.fragments.favourite;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.AddToPlaylistDialog;
import com.brarano.sindu.dialogs.CreatePlaylistDialog;
import com.brarano.sindu.dialogs.PopupMenuDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.fragments.search.SearchSections;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongDownloadService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.services.UserService;
import com.brarano.sindu.util.ActivityNavigation;
import com.brarano.sindu.util.FragmentNavigation;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives both load-more and item-click events from every SearchSections it builds, since each
 * section is given this object as its listeners.
 */
public class FavouritePlaylistPresenter implements SearchSections.LoadMoreCallback, SearchSections.ItemClickListener {

    FavouritePlaylistFragment fragment;
    /**
     * Created once in init and reused: each loader adds sections to it and then sets it on the
     * list.
     */
    SectionedRecyclerViewAdapter adapter;

    PopupMenuDialog popupMenuDialog;
    AddToPlaylistDialog addToPlaylistDialog;
    CreatePlaylistDialog createPlaylistDialog;
    SnackBars snackBars;

    /**
     * Set from the arguments; these stay 0, "" and false when the fragment has no arguments.
     */
    int type;
    String title="";
    boolean downloaded=false;


    public FavouritePlaylistPresenter(FavouritePlaylistFragment fragment) {
        this.fragment = fragment;
    }
    public static FavouritePlaylistPresenter newInstance(FavouritePlaylistFragment fragment){
        return new FavouritePlaylistPresenter(fragment);
    }

    public void init() {
        // Arguments are read first so loadData sees the requested type and the downloaded flag.
        handleArgs();
        snackBars= new SnackBars();
        // The adapter must exist before loadData, because the loaders and their callbacks add
        // sections to it.
        adapter = new SectionedRecyclerViewAdapter();
        fragment.playList.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        loadData(type);

        popupMenuDialog = new PopupMenuDialog(snackBars);
        addToPlaylistDialog = new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();

    }

    private void handleArgs(){
        // Without arguments the title view keeps its layout text and the defaults above stay in
        // place.
        if(fragment.getArguments()==null) return;
        Bundle bundle = fragment.getArguments();
        type= bundle.getInt("type",-1);
        title = bundle.getString("title","");
        downloaded =bundle.getBoolean("downloaded",false);
        fragment.title.setText(title);
    }

    // 1 = playlists, 2 = artists, 3 = songs
    private void loadData(int type){
        // A type matching no case adds no section, so the list stays empty and never gets an
        // adapter.
        switch (type){
            case AdapterTypes.PLAYLIST_TYPE:
                setFavouritePlaylistData();
                break;
            case AdapterTypes.ARTIST_TYPE:
                setFavouriteArtistData();
                break;
            case AdapterTypes.SONG_TYPE:
                if(downloaded) {
                    setDownloadedSongs();
                }else{
                    setFavouriteSongsData();
                }
                break;

        }
    }

    public void setDownloadedSongs(){
        // Read directly from the download service, so the section is built at once rather than in
        // a callback.
        List<Song> downloadedSongs=SongDownloadService.getInstance().getDownloadedSongList();
        SearchSections songSection=new SearchSections(type,title,adapter,false);
        songSection.setShowMenu(false);
        songSection.setLoadMoreCallback(this);
        songSection.setClickListener(this);
        songSection.setSongs(downloadedSongs);
        adapter.addSection(songSection);
        fragment.playList.setAdapter(adapter);

    }

    /**
     * ARTIST
     */

    public void setFavouriteArtistData(){
        // The page argument is ignored; setArtistSection reads the favourites the service now
        // holds. Failures are only printed, so the list stays empty.
        ArtistService.getInstance().getFavouriteArtists(page -> {
            setArtistSection();
        },error -> {
            error.printStackTrace();
        });
    }

    private void setArtistSection(){
        // No data means no section and no adapter set, leaving the list blank.
        if(ArtistService.getInstance().getFavouriteArtists().getData()==null) return;
        SearchSections artistSection=new SearchSections(type,title,adapter,false);
        artistSection.setLoadMoreCallback(this);
        artistSection.setClickListener(this);
        artistSection.setArtists(ArtistService.getInstance().getFavouriteArtists().getData());
        adapter.addSection(artistSection);
        fragment.playList.setAdapter(adapter);
    }


    /**
     * PLAYLISTS
     */
    public  void setFavouritePlaylistData(){
        // Errors are only printed; on success the favourite playlists stored in the service are
        // used, not the response itself.
        PlaylistService.getInstance().getFavouritePlaylists(response -> {
            setPlaylistSection();
        },error -> {
            error.printStackTrace();
        });
    }

    private void setPlaylistSection(){
        // Returns before adding either section when the service holds no favourite playlists.
        if(PlaylistService.getInstance().getFavouritePlaylists()==null) return;
        // Two sections are added in order: first the user's own playlists from the UserService
        // entry point under a fixed heading, then the favourites under the title from the
        // arguments.
        SearchSections playlistSection=new SearchSections(type,"Created by you",adapter,false);
        playlistSection.setClickListener(this);
        playlistSection.setLoadMoreCallback(this);
        playlistSection.setPlaylists(UserService.getInstance().getEntryPoint().getUser().getPlaylists());
        adapter.addSection(playlistSection);

        SearchSections myPlaylistSection=new SearchSections(type,title,adapter,false);
        myPlaylistSection.setClickListener(this);
        myPlaylistSection.setLoadMoreCallback(this);
        myPlaylistSection.setPlaylists(PlaylistService.getInstance().getFavouritePlaylists());
        adapter.addSection(myPlaylistSection);
        fragment.playList.setAdapter(adapter);
    }


    /**
     * SONGS
     */
    public  void setFavouriteSongsData(){
        // On success setSongSection reads the favourites stored in SongsService; errors are
        // printed and add nothing.
        SongsService.getInstance().getFavouriteSongs(response -> {
            setSongSection();
        },error -> {
            error.printStackTrace();
        });
    }


    private void setSongSection(){
        SearchSections songSection=new SearchSections(type,title,adapter,false);
        songSection.setClickListener(this);
        songSection.setLoadMoreCallback(this);
        songSection.setSongs(SongsService.getInstance().getFavouriteSongs().getData());
        adapter.addSection(songSection);
        fragment.playList.setAdapter(adapter);
    }


    /**
     * CALLBACKS
     */
    @Override
    public void loadMorePlaylist(int type, int position, SearchSections searchSections) {

    }

    @Override
    public void loadMoreArtists(int type, int position, SearchSections searchSections) {

    }

    @Override
    public void loadMoreSongs(int type, int position, SearchSections searchSections) {

    }

    @Override
    public void OnClickArtist(int position, List<Artist> artists, SearchSections searchSections) {
        int artistId= artists.get(position).getId();
        ActivityNavigation.getInstance().gotoSongListWithArtist(fragment, artistId, PlaylistType.ARTIST_TYPE);
    }

    @Override
    public void OnClickPlaylist(int position, List<Playlist> playlists, SearchSections searchSections) {
        Playlist playlist =playlists.get(position);
        // Navigation targets the R.id.container view through the activity's support fragment
        // manager, with USER_TYPE and the tapped playlist's id.
        FragmentNavigation.newInstance(R.id.container,fragment.getActivity().getSupportFragmentManager()).navigateToSongListFragment(PlaylistType.USER_TYPE,playlist.getId());
    }

    @Override
    public void OnClickSong(int position, List<Song> songs, SearchSections searchSections) {
        // The section title labels where playback came from, falling back to "Songs" when the
        // section has none.
        String from=searchSections.getSectonTitle()==null?"Songs":searchSections.getSectonTitle();
        // The whole list is handed over with the tapped index, e.g. tapping position 2 of five
        // songs starts at the third song with all five in the same list.
        MedialPlayer.getInstance().getAudioService().playSongList(songs,position,from,PlaylistType.CUSTOM_TYPE);
    }

    @Override
    public void onPopupMenuClick(SearchSections searchSections, int position) {
        // This assumes the click came from a song section; other sections give no song list.
        Song song=searchSections.getSongList().get(position);
        showPopup(song);
    }

    public void showPopup(Song song){
        // Builds the popup anchored to the list with one callback per menu option; every option
        // dismisses the popup first.
        popupMenuDialog.getDialog(fragment.getActivity(), fragment.playList, new PopupMenuDialog.Callbacks() {
            @Override
            public void onClickAddToQue(Song song) {
                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickPlayNext(Song song) {
                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickAddToFavourite(Song song) {
                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickAddToPlaylist(Song song) {
                popupMenuDialog.dismiss();
                // The popup is dismissed before the playlist picker opens, so only one dialog
                // shows at a time.
                showAddToPlaylistDialog(song);
            }

            @Override
            public void onClickShare(Song song) {
                popupMenuDialog.dismiss();

            }

            @Override
            public void onClickRemoveFavourite(Song song) {
                popupMenuDialog.dismiss();
                // Redraws the list so all sections rebind from their current data.
                adapter.notifyDataSetChanged();
            }
        },song);
        popupMenuDialog.show();
    }

    public void showAddToPlaylistDialog(Song song){
        // The song is passed to the dialog and handed back in its callbacks, which is how the
        // create path knows which song to add.
        addToPlaylistDialog.getDialog(fragment.getActivity(), new AddToPlaylistDialog.Callbacks() {
            @Override
            public void onCreateNewPlaylist(Song song) {
                showCreatePlaylistDialog(song);
                addToPlaylistDialog.dismiss();
            }

            @Override
            public void onPlaylistSelected(Playlist playlist, Song song) {

            }
        },song,fragment.playList);
        addToPlaylistDialog.show();
    }
    public void showCreatePlaylistDialog(Song song){
        createPlaylistDialog.getDialog(fragment.getActivity(), song, new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which,String name,Song song) {
                createPlaylist(name,song);
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        createPlaylistDialog.show();
    }


    public void createPlaylist(String name,Song song){
        PlaylistService.getInstance().createPlayList(name, response -> {
            // The new playlist's id comes from the create response, so the song can only be added
            // after creation succeeds. The success snackbar shows as soon as the add request
            // starts, e.g. name "Road" gives "Road Playlist Created.".
            addSong(response.getId(),song);
            snackBars.getSuccessSnackbar(fragment.playList,name+" Playlist Created.").show();
        },error -> {
            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.playList," Something went wrong").show();
        });
    }
    public void addSong(int playlistId,Song song){
        // addSongsToPlaylist takes a list, so the single song is wrapped in a one-element list.
        List<Song> songList=new ArrayList<>();
        songList.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlistId, songList, response -> {
            snackBars.getSuccessSnackbar(fragment.playList," Song added to playlist successfully").show();
        }, error -> {
            error.printStackTrace();
            snackBars.getErrorSnackbar(fragment.playList," Something went wrong").show();
        });
    }

    public void refreshData(){
        // Before init the adapter is null and there is nothing to redraw; no data is fetched again
        // here, existing sections are only rebound.
        if(adapter!=null) adapter.notifyDataSetChanged();
    }


}
