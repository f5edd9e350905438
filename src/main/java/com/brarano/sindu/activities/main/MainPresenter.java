/*
 * Runs the main screen's song actions for a MainActivity. init builds one shared SnackBars and the
 * dialogs that report through it, then starts two SongsService fetches. showPopup opens a menu for
 * the song the shared player is playing. Choosing add-to-playlist opens a picker, which either
 * adds the song to a chosen playlist or opens a create dialog; that dialog creates the playlist
 * and then adds the song using the new id. Each service call reports through success or error
 * snackbars anchored on activity.container. init must run before showPopup or any dialog method,
 * because the dialog fields stay null until it does.
 */
package com.brarano.sindu.activities.main;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.dialogs.AddToPlaylistDialog;
import com.brarano.sindu.dialogs.CreatePlaylistDialog;
import com.brarano.sindu.dialogs.PopupMenuDialog;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.util.FragmentNavigation;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter {
    /**
     * Host screen: it is the context for toasts, intents and fragment transactions, and its
     * container view anchors every snackbar and the popup menu.
     */
    MainActivity activity;

    // snack bars
    SnackBars snackBars;
    PopupMenuDialog popupMenuDialog;
    AddToPlaylistDialog addToPlaylistDialog;
    CreatePlaylistDialog createPlaylistDialog;
    ProgressDialog progressDialog;

    public MainPresenter(MainActivity activity) {
        this.activity = activity;
    }

    public static MainPresenter newInstance(MainActivity activity) {
        return new MainPresenter(activity);
    }

    /**
     * snackBars is built first because the PopupMenuDialog and AddToPlaylistDialog constructors
     * take it, so the dialogs and the presenter share one SnackBars.
     */
    public void init() {
        snackBars = new SnackBars();
        popupMenuDialog = new PopupMenuDialog(snackBars);
        addToPlaylistDialog = new AddToPlaylistDialog(snackBars);
        createPlaylistDialog = new CreatePlaylistDialog();
        progressDialog = new ProgressDialog();
        fetchFlow();
        fetchfavouriteMusic();
    }

    /**
     * Both callbacks are empty, so neither the result nor an error changes anything in this
     * presenter; the call is made only to start the service's fetch.
     */
    private void fetchFlow() {
        SongsService.getInstance().fetchFlow(value -> {
        }, throwable -> {
        });
    }

    /**
     * As with fetchFlow, success and failure are both ignored here.
     */
    private void fetchfavouriteMusic() {
        SongsService.getInstance().getFavouriteSongs(value -> {
        }, throwable -> {
        });
    }


    public void showPopup() {


        // The menu is built for the player's current song, so with nothing playing the method
        // returns without showing a popup.
        Song song = MedialPlayer.getInstance().getAudioService().getNowPlayingSong();
        if (song == null)
            return;

        // hide play next option
        popupMenuDialog.setShowPlayNext(false);

        popupMenuDialog.getDialog(activity, activity.container, new PopupMenuDialog.Callbacks() {
            @Override
            public void onClickAddToFavourite(Song song) {

            }

            @Override
            public void onClickRemoveFavourite(Song song) {

            }

            // The popup is dismissed before the picker opens, so only one dialog is on screen at a
            // time.
            @Override
            public void onClickAddToPlaylist(Song song) {
                popupMenuDialog.dismiss();
                showAddToPlaylistDialog(song);
            }

            @Override
            public void onClickShare(Song song) {
                // Builds a plain-text share: the song name becomes the subject and its share link
                // becomes the body, offered through a system chooser titled "Share Song".
                if (song == null)
                    return;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, song.getName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, song.getShare_link());
                activity.startActivity(Intent.createChooser(sharingIntent, "Share Song"));

                popupMenuDialog.dismiss();
            }

            @Override
            public void onClickAddToQue(Song song) {

            }

            @Override
            public void onClickPlayNext(Song song) {

            }
        }, song);

        popupMenuDialog.show();
    }


    /**
     * On success it shows both a long toast and a success snackbar. On failure it prints the stack
     * trace and shows a generic error snackbar.
     */
    public void addToFavourite(Song song) {
        SongsService.getInstance().addToFavouriteSong(song, value -> {
            Toast.makeText(activity, "Add to favourite success", Toast.LENGTH_LONG).show();
            snackBars.getSuccessSnackbar(activity.container, " Add to favourite success")
                    .show();
        }, throwable -> {
            throwable.printStackTrace();
            snackBars.getErrorSnackbar(activity.container, "Something went wrong")
                    .show();
        });
    }

    public void showAddToPlaylistDialog(Song song) {

        // Each choice runs its action before dismissing the picker. A new playlist goes through
        // showCreatePlaylistDialog with the same song.
        addToPlaylistDialog.getDialog(activity, new AddToPlaylistDialog.Callbacks() {
            @Override
            public void onPlaylistSelected(Playlist playlist, Song song) {
                addToPlaylist(song, playlist);
                addToPlaylistDialog.dismiss();
            }

            @Override
            public void onCreateNewPlaylist(Song song) {
                showCreatePlaylistDialog(song);
                addToPlaylistDialog.dismiss();
            }
        }, song, activity.container);

        addToPlaylistDialog.show();
    }

    public void showCreatePlaylistDialog(Song song) {
        // Positive creates the playlist with the typed name, then closes the dialog; negative only
        // closes it.
        createPlaylistDialog.getDialog(activity, song, new CreatePlaylistDialog.Callbacks() {
            @Override
            public void onPositive(MaterialDialog dialog, DialogAction which, String playlistName, Song song) {
                createPlaylist(playlistName, song);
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
     * The success callback passes the created playlist's id to addSong, so the song lands in the
     * new playlist. A full success therefore shows two success snackbars, one for creation and one
     * from addSong. If creation fails, the song is never added.
     */
    public void createPlaylist(String name, Song song) {
        PlaylistService.getInstance().createPlayList(name, value -> {
            addSong(value.getId(), song);
            snackBars.getSuccessSnackbar(activity.container, name + " Playlist Created.")
                    .show();

        }, throwable -> {
            throwable.printStackTrace();
            snackBars.getErrorSnackbar(activity.container, " Something went wrong")
                    .show();

        });
    }

    /**
     * The song is wrapped in a one-element list because addSongsToPlaylist takes a list. The
     * playlist is named by id because a freshly created playlist is known only by the id the
     * service returned.
     */
    public void addSong(int id, Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);

        PlaylistService.getInstance().addSongsToPlaylist(id, songs, value -> {
                    snackBars.getSuccessSnackbar(activity.container, " Song added to playlist successfully")
                            .show();
                }, throwable -> {
                    throwable.printStackTrace();
                    snackBars.getErrorSnackbar(activity.container, " Something went wrong")
                            .show();
                }
        );
    }

    /**
     * Either argument being null returns silently, with no snackbar. Otherwise it adds the song
     * the same way addSong does, but takes the id from the Playlist and shows its own success
     * message.
     */
    public void addToPlaylist(Song song, Playlist playlist) {
        if (song == null || playlist == null)
            return;

        List<Song> songs = new ArrayList<>();
        songs.add(song);

        PlaylistService.getInstance().addSongsToPlaylist(playlist.getId(), songs, value -> {
                    snackBars.getSuccessSnackbar(activity.container, "Successfully added to Playlist")
                            .show();
                }, throwable -> {
                    throwable.printStackTrace();
                    snackBars.getErrorSnackbar(activity.container, " Something went wrong")
                            .show();
                }
        );
    }

    public void showQueList() {

        // If the queue fragment (tag "que_screen") is already visible, the method returns, so
        // repeated calls don't stack another copy.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("que_screen");
        if (fragment != null && fragment.isVisible()) {
            return;
        }

        // Navigation is posted with a 400 ms delay on the calling thread's looper, so the queue
        // fragment replaces the container only after that pause.
        new Handler().postDelayed(() -> FragmentNavigation.newInstance(R.id.container, activity.getSupportFragmentManager()).navigateToQueFragment(), 400);

    }
}
