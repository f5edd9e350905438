/*
 * Holds the edit screen's logic: it loads the playlist to edit, fills the activity's views and
 * sends changes through PlaylistService. init must run after the activity's views are bound. It
 * creates the progress dialog and the dialog and snackbar helpers, then reads the intent extras.
 * Edits reach the server by two separate paths: updateImage sends the cropped cover, and
 * updatePlayList sends the name, tags and privacy. Each path shows the shared progress dialog and
 * dismisses it in both its success and error callbacks before showing a snackbar.
 */
package com.brarano.sindu.activities.editPlaylist;

import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cunoraz.tagview.Tag;
import com.brarano.sindu.R;
import com.brarano.sindu.dialogs.Dialogs;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditPlaylistPresenter {
    private final String TAG = "EditPlaylistPre";
    EditPlaylistActivity activity;
    ProgressDialog progressDialog;
    Playlist playlist;
    Dialogs dialogs;
    SnackBars snackBars;
    int playlistId;

    public EditPlaylistPresenter(EditPlaylistActivity activity) {
        this.activity = activity;
    }

    public static EditPlaylistPresenter newInstance(EditPlaylistActivity activity) {
        return new EditPlaylistPresenter(activity);
    }

    public void init() {
        progressDialog = new ProgressDialog();
        dialogs = new Dialogs(activity);
        snackBars = new SnackBars();
        handleExtras();
    }

    public void handleExtras() {
        Bundle extras = activity.getIntent().getExtras();
        // Without extras, playlist stays null and the form is left empty.
        if (extras == null)
            return;
        // If playlistId is missing, -1 is used and looked up like any other id.
        playlistId = extras.getInt("playlistId", -1);
        // The playlist is taken from the user held by UserService's entry point, so only playlists
        // that getMyPlaylist returns can be edited.
        playlist = UserService.getInstance().getEntryPoint().getUser().getMyPlaylist(playlistId);
        // finish only asks for the screen to close, so setData still runs next; it returns at once
        // when playlist is null.
        if (playlist == null)
            activity.finish();
        setData();
    }


    public void setData() {
        if (playlist == null)
            return;
        activity.name.setText(playlist.getName());
        activity.tagView.addTags(preparetags());
        activity.publicSwitch.setChecked(playlist.isPublic());
        GlideApp.with(activity).load(playlist.getImage()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(activity.image);
    }

    /**
     * Returns an empty list when there is no playlist or no keywords, so addTags in setData always
     * receives a non-null list.
     */
    public List<Tag> preparetags() {
        List<Tag> tags = new ArrayList<>();
        if (playlist == null)
            return tags;
        if (playlist.getKeywords() == null)
            return tags;
        for (String t : playlist.getKeywords())
            tags.add(getTag(t));
        return tags;
    }

    public Tag getTag(String tag) {
        Tag tag1 = new Tag(tag);
        tag1.layoutColor = activity.getResources().getColor(R.color.colorAccent);
        tag1.isDeletable = true;
        tag1.deleteIndicatorColor = activity.getResources().getColor(R.color.colorWhite);
        return tag1;
    }

    /**
     * The reverse of getTag: keeps only each tag's text, in the view's order, for
     * updatePlaylistInfo.
     */
    public List<String> getTags(List<Tag> tag) {
        List<String> result = new ArrayList<>();
        for (Tag t : tag) {
            result.add(t.text);
        }
        return result;
    }

    public void updateImage(File imageFile) {
        // A missing file is only logged; no dialog or message is shown to the user.
        if (!imageFile.exists()) {
            Log.e(TAG, "File not found " + imageFile.getAbsolutePath());
            return;
        }
        progressDialog.getDialog(activity, "Uploading", "Please wait. Image is uploading").show();
        // On success, the returned playlist replaces PlaylistService's current playlist and its
        // data is copied into the local one, so both show the new image.
        PlaylistService.getInstance().uploadPlaylistImage(playlist, imageFile, playlist1 -> {
            progressDialog.dismiss();
            PlaylistService.getInstance().updateCurrentPlaylist(playlist1);
            playlist.updateData(playlist1);
            snackBars.getSuccessSnackbar(activity.parent, "Playlist information updated successfully").show();
        }, err -> {
            progressDialog.dismiss();
            Log.e(TAG, "Error in upload Image");
            snackBars.getErrorSnackbar(activity.parent, "Somethign went wrong in Image upload").show();
        });
    }


    public void updatePlayList() {
        String name = activity.name.getText().toString().trim();
        // 1 = public, 0 = private
        int privacy = activity.publicSwitch.isChecked() ? 1 : 0;
        // The name is checked after trimming, so a blank or all-space name is refused before any
        // dialog appears or request is sent.
        if (name.length() == 0) {
            snackBars.getErrorSnackbar(activity.parent, "Playlist name not valid").show();
            return;
        }
        // Tags are read from the view, so tags added or deleted since loading are included.
        List<String> tags = getTags(activity.tagView.getTags());
        progressDialog.getDialog(activity, "Loading", "Please wait.").show();
        // playlist identifies which playlist to change, while name, tags and privacy carry the new
        // values.
        PlaylistService.getInstance().updatePlaylistInfo(playlist, name, tags, privacy, playlist1 -> {
            progressDialog.dismiss();
            snackBars.getSuccessSnackbar(activity.parent, "Playlist information updated successfully").show();
        }, err -> {
            Log.e(TAG, "Error in upload Image");
            err.printStackTrace();
            progressDialog.dismiss();
            snackBars.getErrorSnackbar(activity.parent, "Something went wrong").show();
        });
    }


}
