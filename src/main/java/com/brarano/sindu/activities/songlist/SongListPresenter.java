/*
 * Drives a song-list screen that shows either a user playlist or an artist's songs, chosen by the
 * "type" intent extra. init builds the dialogs, reads the ids and type from the launching intent,
 * then fetches the playlist or artist asynchronously. The success callback fills the header
 * images, title, track count, list, like icon and play button. Item taps hand the loaded
 * collection and the tapped position to the audio service, and item menus offer sharing and adding
 * the song to a new playlist. The playlist and artist fields are set only when a fetch returns, so
 * the popup, like and playback methods depend on that fetch having finished.
 */
package com.brarano.sindu.activities.songlist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongsService;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SongListPresenter {


    /**
     * Tag used for every Log call in this presenter.
     */
    private final  String TAG ="SongListPresenter";
    SongListActivity activity;
    LinearLayoutManager layoutManager;
    SongListAdapter adapter;
    SnackBars snackBars;
    PopupMenuDialog popupMenuDialog;
    AddToPlaylistDialog addToPlaylistDialog;
    CreatePlaylistDialog createPlaylistDialog;
    ProgressDialog progressDialog;
    /**
     * Both ids come from intent extras and stay 0 when the matching extra is absent.
     */
    int artistId;
    int playlistId;
    // 1 = playlist, 2 = artist
    int type;
    /**
     * Set only by the getArtist callback, so it is null until then and stays null on a
     * user-playlist screen; playlist likewise.
     */
    Artist artist;
    Playlist playlist;


    /**
     * Only stores the activity; the dialogs are created in init, so init must run before anything
     * that shows a dialog.
     */
    public SongListPresenter(SongListActivity activity){
        this.activity =   activity;
    }

    public static SongListPresenter newInstance(SongListActivity activity) {
        return new SongListPresenter(activity);
    }

    /**
     * Order matters: the dialogs must exist before getSongList calls showProgress, and
     * handleIntentData must run first because it sets the type and ids that getSongList branches
     * on.
     */
    public void init(){
        snackBars  = new SnackBars();
        popupMenuDialog   = new PopupMenuDialog(snackBars);
        addToPlaylistDialog= new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();
        progressDialog  =  new ProgressDialog();
        handleIntentData();
        getSongList();
    }


    /**
     * With a null intent this returns before setupPlayBtn, and type stays 0, so getSongList then
     * fetches nothing.
     */
    public void handleIntentData(){
        Intent intent = activity.getIntent();
        if(intent==null) return;
        if(intent.getExtras().containsKey("playlistId")){
            playlistId = intent.getExtras().getInt("playlistId");
        }
        if(intent.getExtras().containsKey("artistId")){
            artistId =  intent.getExtras().getInt("artistId");
        }
        if(intent.getExtras().containsKey("type")){
            type =  intent.getExtras().getInt("type");
        }
        // Runs after type is read so the play button receives the parsed type.
        setupPlayBtn();
    }

    public void setupPlayBtn(){
        activity.fab.setType(type);
        activity.fab.setAudioService(MedialPlayer.getInstance().getAudioService());
    }

    /**
     * Refreshes the play button only when the audio service holds this same collection; otherwise
     * the button keeps its current state.
     */
    public void setPlayBtnState(){
        if(isCurrentPlaylist()){
            activity.fab.updateUi(MedialPlayer.getInstance().isPlaying());
        }
    }

    /**
     * Any type other than the two constants starts no fetch and shows no progress.
     */
    public void getSongList(){
              switch (type){
                  case PlaylistType.USER_TYPE: getPlaylist(); break;
                  case PlaylistType.ARTIST_TYPE: getArtist();     break;
              }
    }

    /**
     * The progress dialog is shown before the request and dismissed in both the success and the
     * error callback.
     */
    public void getPlaylist(){
           showProgress();
           PlaylistService.getInstance().getPlaylist(playlistId,playlist ->{
               this.playlist =   playlist;
               // For example, a playlist with 12 songs gives the subtitle "12 Tracks".
               String  subtitle  =  this.playlist.getSongs().size() + " Tracks";
               loadData( this.playlist.getImage(), this.playlist.getName(), subtitle);
               setupRecyclerView( this.playlist.getSongs());
               // Called after the field is assigned so the no-argument setFavourite sees a
               // non-null playlist.
               setFavourite();
               activity.fab.setPlaylist(this.playlist);
               // Runs after the play button has received the playlist.
               setPlayBtnState();
               progressDialog.dismiss();
           },e-> {
               e.printStackTrace();
               progressDialog.dismiss();
               snackBars.getErrorSnackbar(activity.playList,"Something went wrong").show();
           });

    }

    public void showProgress(){
        progressDialog.getDialog(activity,"Loading",null).show();
    }


    /**
     * Mirrors getPlaylist, but for the artist id and the artist field.
     */
    public void getArtist(){
        showProgress();
        ArtistService.getInstance().getArtist(artistId,artist ->{
            this.artist =   artist;
            String  subtitle  =  this.artist.getSongs().size() + " Tracks";
            loadData( this.artist.getImage(), this.artist.getName(), subtitle);
            setupRecyclerView( this.artist.getSongs());
            setFavourite();
            activity.fab.setArtist(this.artist);
            setPlayBtnState();
            progressDialog.dismiss();
        },e-> { e.printStackTrace();
            progressDialog.dismiss();
            snackBars.getErrorSnackbar(activity.playList,"Something went wrong").show();
        });
    }



    /**
     * The same photo is loaded twice: once blurred into the poster backdrop and once into the
     * round image.
     */
    public void loadData(String photo,String title,String subTitle){
        loadBluredImage( photo);
        loadRoundImage( photo);
        activity.collpsingToolbar.setTitle( title);
        activity.subTitle.setText(subTitle);
    }

    /**
     * A new layout manager and adapter are built on each load. Callback positions index into this
     * songs list, the same list that showPopup and setCurrentPlaylist read by position.
     */
    public void setupRecyclerView(List<Song> songs){
        layoutManager   =  new LinearLayoutManager(activity);
        activity.playList.setLayoutManager(layoutManager);
        adapter  = new SongListAdapter(songs, new SongListAdapter.Callbacks() {
            @Override
            public void OnItemClick(SongListAdapter.ViewHolder holder, int position) {
                setCurrentPlaylist(position);
            }

            @Override
            public void onPopupMenuClick(SongListAdapter.ViewHolder holder, int position) {
                showPopup(position);
            }

            @Override
            public void loadMore(SongListAdapter.ViewHolder holder, int position) {

            }
        });
        activity.playList.setAdapter(adapter);
    }


    /**
     * Looks up the song at the tapped position in the loaded collection. song stays null when type
     * matches neither constant, and then no menu opens.
     */
    public void showPopup(int position){
        Song song  = null;
        switch (type){
            case PlaylistType.USER_TYPE : song =   playlist.getSongs().get(position);
            break;
            case PlaylistType.ARTIST_TYPE : song  =  artist.getSongs().get(position);
        }
        if(song ==null) return;
        popupMenuDialog.getDialog(activity,activity.playList, new PopupMenuDialog.Callbacks() {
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
                showAddToPlaylistDialog(song);
            }

            @Override
            public void onClickShare(Song song) {
                if(song ==null) return ;
                // Builds a plain-text share with the song name as subject and its share link as
                // body, sent through a chooser titled "Share Song".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, song.getName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, song.getShare_link());
                activity.startActivity(Intent.createChooser(sendIntent, "Share Song"));
                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickRemoveFavourite(Song song) {

            }
        },song);
        popupMenuDialog.show();
    }

    /**
     * Shows a toast on success; a failure is only printed.
     */
    public void addToFavourite(Song song){
        SongsService.getInstance().addToFavouriteSong(song,response ->{
            Toast.makeText(activity,"Add to favourite success",Toast.LENGTH_LONG).show();
        },e -> e.printStackTrace());
    }

    /**
     * Only the "create new playlist" path acts: it opens the create dialog for the chosen song.
     */
    public void showAddToPlaylistDialog(Song song){
        addToPlaylistDialog.getDialog(activity, new AddToPlaylistDialog.Callbacks() {
            @Override
            public void onCreateNewPlaylist(Song song) {
                // The create dialog is opened before the add dialog is dismissed.
                showCreatePlaylistDialog(song);
                addToPlaylistDialog.dismiss();
            }
            @Override
            public void onPlaylistSelected(Playlist playlist, Song song) {
            }
        },song,activity.playList);
        addToPlaylistDialog.show();
    }

    public void showCreatePlaylistDialog(Song song){
        // The positive button passes the entered name and the song on to createPlaylist.
        createPlaylistDialog.getDialog(activity, song, new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which,String name, Song song) {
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


    /**
     * false dismisses the progress dialog; true rebuilds it with no title or message and shows it.
     */
    public void  showProgressDialog(boolean enabled){
        if(!enabled) progressDialog.dismiss();
        else{
            progressDialog.getDialog(activity,null,null);
            progressDialog.show();
        }
    }

    /**
     * Chains two requests: once the playlist is created, its new id is used to add the song. The
     * "created" snackbar appears at once, and a second snackbar follows when the add finishes.
     */
    public void createPlaylist(String playListName, Song song){
        PlaylistService.getInstance().createPlayList(playListName, playlist -> {
            addSong(playlist.getId(),song);
            snackBars.getSuccessSnackbar(activity.playList,playListName+" Playlist Created.").show();
        }, e->{
            e.printStackTrace();
            snackBars.getErrorSnackbar(activity.playList," Something went wrong").show();
        });
    }


    /**
     * The service takes a list, so the single song is wrapped in a one-element list.
     */
    public void  addSong(int playlistId, Song song){
        List<Song> songs  = new ArrayList<>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlistId, songs, playlist -> {
            snackBars.getSuccessSnackbar(activity.playList," Song added to playlist successfully").show();
        }, e -> {
            e.printStackTrace();
            snackBars.getErrorSnackbar(activity.playList," Something went wrong").show();
        });
    }

    public void addToPlaylist(Song song, Playlist playlist){
        // Returns with no request when either argument is null; a failed request is only printed.
        if(song == null || playlist ==null) return;
        List<Song> songs  = new ArrayList<>();
        songs.add(song);
        PlaylistService.getInstance().addSongsToPlaylist(playlist.getId(), songs, playlist1 -> {
            snackBars.getSuccessSnackbar(activity.playList,"Successfully added to Playlist").show();
        }, e->{
            e.printStackTrace();
        });
    }


    /**
     * Hands the whole loaded collection and the start index to the audio service; an unknown type
     * does nothing.
     */
    public void setCurrentPlaylist(int position){
        switch (type){
            case PlaylistType.USER_TYPE : MedialPlayer.getInstance().getAudioService().setNewPlaylist(playlist,position);
                break;
            case PlaylistType.ARTIST_TYPE : MedialPlayer.getInstance().getAudioService().setNewArtistPlaylist(artist,position);
                break;
        }
    }

    /**
     * True only when the service's playlist type equals this screen's type and the ids match. For
     * example, this screen shows artist 7 and the service holds artist 7 with the artist type,
     * giving true; a service playing playlist 7 fails the type check, giving false. The local
     * variables shadow the fields.
     */
    public boolean isCurrentPlaylist(){
        int servicePlayType =  MedialPlayer.getInstance().getAudioService().getCurrentPlaylistType();
        switch (type){
            case PlaylistType.USER_TYPE :
                Playlist playlist  =  MedialPlayer.getInstance().getAudioService().getPlaylist();
                if(playlist ==null) return false;
                return type ==  servicePlayType && playlistId == playlist.getId();
            case PlaylistType.ARTIST_TYPE :
                Artist  artist =   MedialPlayer.getInstance().getAudioService().getArtist();
                if(artist ==null) return false;
                return type ==  servicePlayType && artistId ==  artist.getId();
            default: return false;
        }
    }

    /**
     * Fills the poster with a cross-faded image blurred at radius 60, using the poster placeholder
     * while it loads.
     */
    public void loadBluredImage(String photo){
        GlideApp.with(activity)
                .load(photo)
                .placeholder(R.drawable.placeholder_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(60))
                .into(activity.poster);
    }

    public void loadRoundImage(String photo){
        // The round image starts fully transparent so it can fade in once loaded; if the load
        // fails it stays at zero alpha.
        activity.circleImage.setAlpha(0f);
        GlideApp.with(activity)
                .load(photo)
                .placeholder(R.drawable.placeholder_poster)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Fades the round image to full opacity after a 200 ms delay; returning
                        // false lets Glide still set the drawable.
                        activity.circleImage.animate().setStartDelay(200).alpha(1.0f);
                        return false;
                    }
                })
                .into(activity.circleImage);
    }

    /**
     * Sends the like tap to the playlist or artist handler by type.
     */
    public void likeBtnClick(){
        switch (type){
            case PlaylistType.USER_TYPE : playlistLike();
            break;
            case PlaylistType.ARTIST_TYPE : artistLike();
            break;
        }
    }

    /**
     * Reads the loaded playlist, so it needs the fetch to have finished. The icon flips right
     * after the request is sent, without waiting for the response.
     */
    public void playlistLike(){
        if(playlist.isFavourite()){
            PlaylistService.getInstance().removeFromFavouritePlaylist(playlist,response->{
                Log.d(TAG,"Plailist dislike success");
            },e->{
                Log.e(TAG,"Playlist dislike success");
                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            });
            setFavourite(false);
        }else{
            PlaylistService.getInstance().addToFavouritePlaylist(playlist,response->{
                Log.e(TAG,"Playlist like success");
            },e-> Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show());
            setFavourite(true);
        }
    }


    /**
     * Same flow as playlistLike, but for the artist: the icon flips before the result arrives, and
     * failures are only logged.
     */
    public void artistLike(){
        if(artist.isFavourite()){
            ArtistService.getInstance().removeFromFavourite(artist,response->{
                Log.d(TAG,"artist dislike success ....");
            },e->{
                Log.e(TAG,"artist dislike error ....");
                e.printStackTrace();
            });
            setFavourite(false);
        }else{
            ArtistService.getInstance().addToFavouriteArtist(artist,response->{
                Log.d(TAG,"artist like success ....");
            },e->{
                Log.e(TAG,"artist like error ....");
                e.printStackTrace();
            });
            setFavourite(true);
        }
    }


    /**
     * Shows the loaded model's favourite flag; it does nothing while the model is null or for an
     * unknown type.
     */
    public void setFavourite(){
        switch (type){
            case PlaylistType.USER_TYPE :
                if(playlist!=null){
                    setFavourite(playlist.isFavourite());
                }
            break;
            case PlaylistType.ARTIST_TYPE :
                if(artist!=null){
                    setFavourite(artist.isFavourite());
                }
            break;
        }
    }

    public void setFavourite(boolean isFavourite){
        // Returns silently if the options menu or its like item does not exist yet.
        if(activity.menu==null) return;
        MenuItem likeBtn   = activity.menu.findItem(R.id.like);
        if(likeBtn ==null) return;
        // A filled rose heart marks a favourite; an outlined white heart marks the rest.
        if(isFavourite){
            likeBtn.setIcon(R.drawable.heart_fill_rose);
        }else{
            likeBtn.setIcon(R.drawable.heart_outlined_white);
        }
    }

}
