/*
 * Builds a dialog listing the current user's playlists, minus parentPlaylist if set, and adds one
 * song to whichever playlist row is tapped. getDialog dismisses any earlier dialog, stores the
 * song and anchor view, builds the dialog and binds its custom view. show has to follow getDialog,
 * because it does nothing while dialog is null. A row tap sends the add request and dismisses at
 * once, and the result is reported later as a snackbar on the stored view. Tapping image, name or
 * create passes the song to Callbacks.onCreateNewPlaylist.
 */
package com.brarano.sindu.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;
import com.brarano.sindu.adapters.MyPlaylistListAdapter;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.UserService;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistDialog implements View.OnClickListener {

    @BindView(R.id.create)
    LinearLayout create;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;

    MaterialDialog dialog;

    final int CUSTOM_LAYOUT = R.layout.add_to_playlist;
    Callbacks callbacks;
    MyPlaylistListAdapter adapter;

    Song song;
    View view;

    SnackBars snackBars;

    /**
     * Read only while getDialog builds the list, so it must be set before getDialog to filter
     * anything.
     */
    Playlist parentPlaylist;

    public AddToPlaylistDialog(SnackBars snackBars) {
        this.snackBars = snackBars;

    }

    public void getDialog(Context context, Callbacks callbacks, Song song, View view) {
        // Closes a previous dialog still on screen before the field is replaced, so it is not left
        // showing without a reference.
        dismiss();
        this.callbacks = callbacks;
        this.song = song;
        this.view = view;

        dialog = new MaterialDialog.Builder(context)
                .customView(CUSTOM_LAYOUT, false)
                .build();

        // If getCustomView returns null, nothing is bound, no listeners are set and the list is
        // never filled.
        customViewEvents(dialog.getCustomView());
    }

    private void customViewEvents(View dialogView) {

        if (dialogView == null)
            return;

        ButterKnife.bind(this, dialogView);
        image.setOnClickListener(this);
        name.setOnClickListener(this);
        create.setOnClickListener(this);
        setupRecyclerView();

    }


    public void setupRecyclerView() {

        // The lambda reads the song and view fields when a row is tapped, so it uses whatever
        // getDialog stored most recently.
        adapter = new MyPlaylistListAdapter(getValidPlaylists(), playlist -> addToPlaylist(song, playlist, view));

        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);

    }

    /**
     * Filters by id, collecting matches first so the list is not changed while it is being
     * iterated. The user's own list is copied before removeAll, so it is never altered, and with
     * no match it is returned as is. For example, playlists with ids 1, 2 and 3 and a parent with
     * id 2 yield a new list holding 1 and 3.
     */
    private List<Playlist> getValidPlaylists() {


        List<Playlist> playlistList = UserService.getInstance().getEntryPoint().getUser().getPlaylists();

        if (parentPlaylist == null)
            return playlistList;

        List<Playlist> toRemove = new ArrayList<>();
        for (Playlist playlist :
                playlistList) {
            if (parentPlaylist.getId() == playlist.getId())
                toRemove.add(playlist);
        }
        if (toRemove.size() > 0) {
            playlistList = new ArrayList<>(playlistList);
            playlistList.removeAll(toRemove);
        }

        return playlistList;
    }


    /**
     * A single handler serves image, name and create, so all three start a new playlist for the
     * pending song; with no callbacks set, clicks do nothing.
     */
    @Override
    public void onClick(View v) {

        if (callbacks != null)
            callbacks.onCreateNewPlaylist(song);

    }


    public void dismiss() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }


    public void addToPlaylist(Song song, Playlist playlist, View view) {

        // A null song or playlist returns before any request is sent, and the dialog then stays
        // open.
        if (song == null)
            return;

        if (playlist == null)
            return;

        List<Song> songs = new ArrayList<>();
        songs.add(song);

        PlaylistService.getInstance().addSongsToPlaylist(playlist.getId(), songs, response -> {

            // clear may have nulled snackBars before the response arrives; the result is then
            // dropped without a message.
            if (snackBars == null)
                return;

            snackBars.getSuccessSnackbar(view, "Successfully added to Playlist").show();
        }, error -> {

            error.printStackTrace();

            if (snackBars == null)
                return;

            snackBars.getErrorSnackbar(view, " Something went wrong").show();
        });

        // Dismissed right after the request is sent, not when it completes.
        dismiss();
    }


    /**
     * Drops the anchor view and snackbar references; requests still pending then finish without
     * showing a snackbar.
     */
    public void clear() {
        view = null;
        snackBars = null;
    }

    public interface Callbacks {

        void onCreateNewPlaylist(Song song);

        void onPlaylistSelected(Playlist playlist, Song song);
    }

    public Playlist getParentPlaylist() {
        return parentPlaylist;
    }

    public void setParentPlaylist(Playlist parentPlaylist) {
        this.parentPlaylist = parentPlaylist;
    }
}
