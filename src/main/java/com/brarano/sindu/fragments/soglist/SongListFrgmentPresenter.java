/*
 * Drives a song list screen that shows either a user playlist or an artist's songs, chosen by the
 * "type" and "id" fragment arguments. init builds the dialog and snackbar helpers, shows or hides
 * the banner ad, reads the arguments into type plus playlistId or artistId, and then fetches the
 * matching model through PlaylistService or ArtistService. The success callback stores that model
 * in playlist or artist, fills the header and the list, and syncs the like and edit menu items.
 * Song taps, popup actions, likes and edit navigation all read that stored model, so they have
 * nothing to act on until the fetch has succeeded.
 */
package com.brarano.sindu.fragments.soglist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.brarano.sindu.R;
import com.brarano.sindu.adapters.SongListAdapter;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.AddToPlaylistDialog;
import com.brarano.sindu.dialogs.CreatePlaylistDialog;
import com.brarano.sindu.dialogs.PopupMenuDialog;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.AdService;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.services.UserService;
import com.brarano.sindu.util.ActivityNavigation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SongListFrgmentPresenter {

    private final String TAG = "SongListFPresenter";

    /**
     * adapter and layoutManager are replaced by new instances on every setupRecyclerView call.
     */
    AdService adService;
    SongListAdapter adapter;
    LinearLayoutManager layoutManager;

    SongListFragament fragment;
    SnackBars snackBars;
    PopupMenuDialog popupMenuDialog;
    AddToPlaylistDialog addToPlaylistDialog;
    CreatePlaylistDialog createPlaylistDialog;
    ProgressDialog progressDialog;

    /**
     * Only the id that matches type is written by handleIntentData; the other stays at its default
     * of 0.
     */
    int artistId ;
    int playlistId;
    // 1 = playlist, 2 = artist
    int type;

    /**
     * Both stay null until a fetch succeeds, and only the one that matches type is ever assigned,
     * so every reader checks type or null first.
     */
    Playlist playlist;
    Artist artist;


    /**
     * Only keeps the fragment; the helpers and all data are created later, in init.
     */
    public SongListFrgmentPresenter(SongListFragament fragment) {
        this.fragment = fragment;
    }

    public static SongListFrgmentPresenter newInstance(SongListFragament fragment) {
        return new SongListFrgmentPresenter(fragment);
    }

    /**
     * The helpers must exist before getSongList, because the fetch opens progressDialog at once
     * and its callbacks use snackBars. handleIntentData must run before getSongList, because type
     * decides which fetch runs.
     */
    public void init() {
        snackBars = new SnackBars();
        popupMenuDialog = new PopupMenuDialog(snackBars);
        addToPlaylistDialog = new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();
        progressDialog = new ProgressDialog();

        setupAds();
        handleIntentData();
        getSongList();
    }


    private void initPlayerControls()
    {
        MedialPlayer player =  MedialPlayer.getInstance();
        if(player.isPlayerInitialized())
        {
        }
    }

    /**
     * When ads are off the view is set to GONE so it takes no layout space; otherwise a default
     * AdRequest is built and loaded into it.
     */
    private void setupAds()
    {
        if(!AppUpdateService.getInstance().isDisplayAds())
        {
            fragment.adview.setVisibility(View.GONE);
            return;
        }
        fragment.adview.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        fragment.adview.loadAd(adRequest);
    }


    /**
     * Bundle.getInt returns 0 for a missing key, so missing arguments leave type and the id at 0.
     * A type that matches neither constant leaves both ids unset and makes every later type branch
     * do nothing.
     */
    public void handleIntentData() {
        Bundle bundle = fragment.getArguments();

        type = bundle.getInt("type");

        int id = bundle.getInt("id");

        if(type == PlaylistType.USER_TYPE)
        {
            this.playlistId = id;
        }
        else if(type == PlaylistType.ARTIST_TYPE)
        {
            this.artistId = id;
        }

        setupPlayBtn();
    }

    public void setPlayBtnState()
    {
        isCurrentPlaylist();
    }

    /**
     * Picks the fetch by type; any other value starts no request and leaves the list empty.
     */
    public void getSongList() {

        if(type == PlaylistType.USER_TYPE)
        {
            getPlaylist();
        }
        else if(type == PlaylistType.ARTIST_TYPE)
        {
            getArtist();
        }

    }

    /**
     * The progress dialog is opened before the request and is dismissed in both callbacks, so it
     * never stays open after a reply. The subtitle counts the songs: a playlist of 12 songs shows
     * "12 Tracks". Only this playlist path calls setMyPlaylistOptions, which swaps the like item
     * for the edit item on playlists the user owns.
     */
    public void getPlaylist()
    {
        showProgress();

        PlaylistService.getInstance().getPlaylist(playlistId,
                playlist -> {
                    this.playlist =  playlist;
                    String subtitle = this.playlist.getSongs().size() +" Tracks";
                    loadData(this.playlist.getImage(), this.playlist.getName(), subtitle);
                    setupRecyclerView(this.playlist.getSongs());

                    setFavourite();
                    setPlayBtnState();
                    setFavourite();
                    setMyPlaylistOptions();
                    progressDialog.dismiss();
                }, e ->{
                    e.printStackTrace();
                    progressDialog.dismiss();
                    snackBars.getErrorSnackbar(fragment.playList,"Something went wrong").show();
                });
    }

    /**
     * Builds the progress dialog with the title "Loading" and shows it; the dismiss calls in the
     * fetch callbacks close it.
     */
    public void showProgress()
    {
        progressDialog.getDialog(fragment.getActivity(),"Loading",null).show();
    }

    /**
     * Follows the same steps as getPlaylist for an artist, without the owner menu options.
     */
    public void getArtist()
    {
        showProgress();
        ArtistService.getInstance().getArtist(artistId,
                artist -> {
                    this.artist =  artist;
                    String subtitle = this.artist.getSongs().size() +" Tracks";
                    loadData(this.artist.getImage(), this.artist.getName(), subtitle);
                    setupRecyclerView(this.artist.getSongs());
                    setFavourite();
                    setPlayBtnState();
                    progressDialog.dismiss();

                }, e ->{
                    e.printStackTrace();
                    progressDialog.dismiss();
                    snackBars.getErrorSnackbar(fragment.playList,"Something went wrong").show();
                });
    }

    /**
     * The same image URL feeds both the blurred backdrop and the round foreground picture.
     */
    public void loadData(String image, String title, String subTitle)
    {
        loadBluredImage(image);
        loadRoundImage(image);

        fragment.collpsingToolbar.setTitle(title);
        fragment.subTitle.setText(subTitle);
    }


    /**
     * The adapter gets the stored model's own song list, so a position reported by a callback
     * indexes the same list that showPopup and the audio service later read. A tap starts playback
     * from that position; the menu button opens the song popup.
     */
    public void setupRecyclerView(List<Song>songList) {
        layoutManager = new LinearLayoutManager(fragment.getActivity());
        fragment.playList.setLayoutManager(layoutManager);
        adapter = new SongListAdapter(songList, new SongListAdapter.Callbacks() {

            @Override
            public void loadMore(SongListAdapter.ViewHolder viewholder, int position) {
            }

            @Override
            public void OnItemClick(SongListAdapter.ViewHolder viewholder, int position) {
                setCurrentPlaylist(position);
            }

            @Override
            public void onPopupMenuClick(SongListAdapter.ViewHolder viewholder, int position) {
                showPopup(position);
            }
        });

        fragment.playList.setAdapter(adapter);
    }


    /**
     * Looks the song up again from the stored model by the adapter position; song stays null when
     * type matches neither constant, and the method then returns without opening a popup.
     */
    public void showPopup(int position)
    {
        Song song = null;
        if(type == PlaylistType.USER_TYPE)
        {
            song = playlist.getSongs().get(position);
        }
        else if(type == PlaylistType.ARTIST_TYPE)
        {
            song = artist.getSongs().get(position);
        }

        if(song == null)
        {
            return;
        }

        // The popup is built around the looked-up song, and each callback receives a song; only
        // the add-to-playlist and share callbacks do more than dismiss the popup.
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
            public void onClickRemoveFavourite(Song song) {

            }

            @Override
            public void onClickAddToFavourite(Song song) {
                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickAddToPlaylist(Song song) {
                popupMenuDialog.dismiss();
                showAddToPlaylistDialog(song);
            }

            @Override
            public void onClickShare(Song song) {
                if(song==null)
                {
                    return;
                }

                // An ACTION_SEND intent with type text/plain, the song name as subject and its
                // share link as body, wrapped in a chooser so the user picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, song.getName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, song.getShare_link());
                fragment.startActivity(Intent.createChooser(sendIntent, "Share Song"));
                popupMenuDialog.dismiss();
            }
        }, song);
        popupMenuDialog.show();
    }

    /**
     * A success shows a long toast; a failure is only printed to the log.
     */
    public void addToFavourite(Song song)
    {
        SongsService.getInstance().addToFavouriteSong(song,result -> {
            Toast.makeText(fragment.getActivity(),"Add to favourite success", Toast.LENGTH_LONG).show();
        }, e -> {
            e.printStackTrace();
        } );
    }

    /**
     * The dialog is anchored to the list view. Choosing "create new" opens the create dialog first
     * and then closes this one, carrying the same song across.
     */
    public void showAddToPlaylistDialog(Song song) {
        addToPlaylistDialog.getDialog(fragment.getActivity(), new AddToPlaylistDialog.Callbacks(){
            @Override
            public void onPlaylistSelected(Playlist playlist, Song song) { }

            @Override
            public void onCreateNewPlaylist(Song song) {
                showCreatePlaylistDialog(song);
                addToPlaylistDialog.dismiss();
            }
        },song, fragment.playList);
        addToPlaylistDialog.show();
    }

    /**
     * The positive button passes the entered name and the song to createPlaylist and closes the
     * dialog; the negative button only closes it.
     */
    public void showCreatePlaylistDialog(Song song)
    {
        createPlaylistDialog.getDialog(fragment.getActivity(),song, new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which, String playlistName, Song song) {
                createPlaylist(playlistName,song);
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
     * false only dismisses; true rebuilds the dialog with no title and shows it.
     */
    public void showProgressDialog(boolean isShow)
    {
        if(!isShow)
        {
            progressDialog.dismiss();
            return;
        }
        progressDialog.getDialog(fragment.getActivity(), null,null);
        progressDialog.show();
    }

    /**
     * Runs two requests in a chain: creating the playlist, then adding the song to it under the
     * new playlist's id. The "Playlist Created." snackbar appears as soon as the add request has
     * been started, so a second snackbar with the add result may replace it.
     */
    public void createPlaylist(String name, Song song)
    {
        PlaylistService.getInstance().createPlayList(name,
                playlist -> {
                    addSong(playlist.getId(), song);
                    snackBars.getSuccessSnackbar(fragment.playList, name + " Playlist Created.").show();
                }, e -> {
                    e.printStackTrace();
                    snackBars.getErrorSnackbar(fragment.playList," Something went wrong").show();
                });
    }

    /**
     * The service takes a list, so the single song is wrapped in a one-element list.
     */
    public void addSong(int playlistId, Song song)
    {
        List<Song> list = new ArrayList<>();
        list.add(song);

        PlaylistService.getInstance().addSongsToPlaylist(playlistId, list,
                playlist -> {

                    snackBars.getSuccessSnackbar(fragment.playList," Song added to playlist successfully").show();
                }, e -> {
                    e.printStackTrace();
                    snackBars.getErrorSnackbar(fragment.playList," Something went wrong").show();
                });
    }

    /**
     * Returns without a request when either argument is null; a failed request is only printed,
     * with no message to the user.
     */
    public void addToPlaylist(Song song, Playlist playlist)
    {
        if(song == null || playlist == null )
        {
            return;
        }
        List<Song> list = new ArrayList<>();
        list.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlist.getId(),list,
                playlist1 -> {
                    snackBars.getSuccessSnackbar(fragment.playList,"Successfully added to Playlist").show();
                },
                e-> e.printStackTrace());
    }

    /**
     * Hands the whole stored model and the tapped position to the audio service, which builds its
     * queue from it; a type outside both constants plays nothing.
     */
    public void setCurrentPlaylist(int position)
    {
        if (type == PlaylistType.USER_TYPE) {
            MedialPlayer.getInstance().getAudioService().setNewPlaylist(playlist,position);
        }
        else if(type == PlaylistType.ARTIST_TYPE) {
            MedialPlayer.getInstance().getAudioService().setNewArtistPlaylist(artist,position);
        }
    }

    /**
     * True only when the player's current playlist type equals this screen's type and the ids
     * match. For example, a screen with playlistId 5 against a player holding playlist 5 with the
     * user type gives true, while player playlist 7 gives false. If the player holds no model of
     * the matching kind, the result is false.
     */
    public boolean isCurrentPlaylist()
    {
        int currentPlaylistType = MedialPlayer.getInstance().getAudioService().getCurrentPlaylistType();

        if (type == PlaylistType.USER_TYPE) {
            Playlist playlist = MedialPlayer.getInstance().getAudioService().getPlaylist();

            if(playlist == null)
            {
                return false;
            }
            else if(this.type == currentPlaylistType && playlistId == playlist.getId())
            {
               return true;
            }

        }
        else if(type == PlaylistType.ARTIST_TYPE) {
            Artist artist = MedialPlayer.getInstance().getAudioService().getArtist();
            if(artist == null)
            {
                return false;
            }
            else if(this.type == currentPlaylistType && artistId == artist.getId())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the placeholder while loading, then cross-fades to the image blurred with radius 60 in
     * the header poster.
     */
    public void loadBluredImage(String image)
    {
        GlideApp.with(fragment)
                .load( image)
                .placeholder(R.drawable.placeholder_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(60))
                .into(fragment.poster);
    }

    /**
     * Alpha is set to 0 before loading so the round image can fade in once the drawable arrives.
     */
    public void loadRoundImage(String image)
    {
        fragment.circleImage.setAlpha(0.0f);
        GlideApp.with(fragment)
                .load( image)
                .placeholder(R.drawable.placeholder_poster)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The fade to full alpha starts 200 ms after the resource is ready;
                        // returning false lets Glide still put the drawable into the view.
                        fragment.circleImage.animate().setStartDelay(200).alpha(1.0f);
                        return false;
                    }
                })
                .into(fragment.circleImage);
    }

    public void setupPlayBtn()
    {
    }

    /**
     * Routes the like button to the playlist or artist handler by type; other types are ignored.
     */
    public void likeBtnClick()
    {
        if(type == PlaylistType.USER_TYPE)
        {
            playlistLike();
        }
        else if(type == PlaylistType.ARTIST_TYPE)
        {
            artistLike();
        }

    }

    /**
     * Does nothing until the playlist has loaded.
     */
    public void playlistLike()
    {
        if (playlist == null) {
            return;
        }
        // The icon is switched right away, without waiting for the service reply; the failure
        // callback only shows a toast.
        if(playlist.isFavourite())
        {
            PlaylistService.getInstance().removeFromFavouritePlaylist(playlist,
                    removed -> {
                        Log.d(TAG,"Plailist dislike success");
                    }, e -> {
                        Log.e(TAG,"Playlist dislike success");
                        Toast.makeText(fragment.getActivity(),"Some thing went wrong", Toast.LENGTH_SHORT).show();
                    });

            setFavourite(false);
        }
        else
        {
            PlaylistService.getInstance().addToFavouritePlaylist(playlist,
                    added -> {
                        Log.e(TAG,"Playlist like success");
                    }, e -> {
                        Toast.makeText(fragment.getActivity(),"Some thing went wrong", Toast.LENGTH_SHORT).show();
                    });

            setFavourite(true);
        }
    }

    /**
     * Uses the same pattern as playlistLike for artists: returns if nothing is loaded yet, flips
     * the icon at once, and only logs failures.
     */
    public void artistLike() {
        if (artist == null) {
            return;
        }
        if(artist.isFavourite())
        {
            ArtistService.getInstance().removeFromFavourite(artist,result -> {
                Log.d(TAG,"artist dislike success ....");
            },e -> {
                Log.e(TAG,"artist dislike error ....");
                e.printStackTrace();
            });

            setFavourite(false);
        }
        else
        {
            ArtistService.getInstance().addToFavouriteArtist(artist,result -> {
                Log.d(TAG,"artist like success ....");
            },e -> {
                Log.e(TAG,"artist like error ....");
                e.printStackTrace();
            });

            setFavourite(true);
        }
    }
    /**
     * Reads the favourite flag from the loaded model; before the model has loaded, nothing
     * changes.
     */
    public void setFavourite()
    {
        if(type == PlaylistType.USER_TYPE)
        {
            if(playlist!=null)
            {
                setFavourite(playlist.isFavourite());
            }
        }
        else if(type == PlaylistType.ARTIST_TYPE)
        {

            if(artist!=null)
            {
                setFavourite(artist.isFavourite());
            }
        }
    }

    /**
     * Returns when the fragment's menu or its like item does not exist yet, so a call made before
     * the options menu is created leaves the icon unchanged until it is called again.
     */
    public void setFavourite(boolean isfav)
    {
        if(fragment.menu==null)
        {
            return;
        }

        MenuItem item = fragment.menu.findItem(R.id.like);
        if(item== null)
        {
            return;
        }

        if(isfav)
        {
            item.setIcon(R.drawable.heart_fill_rose);
        }
        else
        {
            item.setIcon(R.drawable.heart_outlined_white);
        }

    }

    /**
     * For a playlist whose owner matches the logged-in user's id, the edit item is shown and the
     * like item hidden. A null menu or missing item skips that change.
     */
    public void setMyPlaylistOptions()
    {
        if( playlist!=null)
        {
            if(playlist.isBelongsToMe(UserService.getInstance().getEntryPoint().getUser().getId())) {
                if(fragment.menu==null)
                {
                    return;
                }
                MenuItem item = fragment.menu.findItem(R.id.edit);
                if(item!= null)
                {
                    item.setVisible(true);
                }

                MenuItem item2 = fragment.menu.findItem(R.id.like);
                if(item2!= null)
                {
                    item2.setVisible(false);
                }

            }
        }
    }

    /**
     * Opens the edit screen with the playlist id, and only when the loaded playlist belongs to the
     * logged-in user.
     */
    public void gotoPlaylistEdit()
    {
        if(playlist==null)
        {
            return;
        }
        if(playlist.isBelongsToMe(UserService.getInstance().getEntryPoint().getUser().getId()))
        {
            ActivityNavigation.getInstance().gotoPlaylistEdit(fragment.getActivity(),playlist.getId());
        }

    }


}
