/*
 * Starts activities from one shared instance, putting an id and, for song lists, a type into the
 * intent extras under fixed keys. Artist and playlist song lists open the same activity and differ
 * only in which id key they set, so the receiving activity must tell them apart by which key is
 * present.
 */
package com.brarano.sindu.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brarano.sindu.activities.editPlaylist.EditPlaylistActivity;
import com.brarano.sindu.activities.songlist.SongListActivity;

public class ActivityNavigation {

    private static final ActivityNavigation ourInstance = new ActivityNavigation();

    public static ActivityNavigation getInstance() {
        return ourInstance;
    }

    private ActivityNavigation() {
    }

    /**
     * The fragment must be attached when this runs, because its activity both builds and starts
     * the intent.
     */
    public void gotoSongListWithArtist(Fragment fragment,int artistId,int type) {
        Intent intent = new Intent(fragment.getActivity(), SongListActivity.class);
        intent.putExtra("artistId",artistId);
        intent.putExtra("type",type);
        fragment.getActivity().startActivity(intent);
    }

    public void gotoSongListWithPlaylist(Fragment fragment,int playlistId,int type) {
        Intent intent = new Intent(fragment.getActivity(), SongListActivity.class);
        intent.putExtra("playlistId",playlistId);
        intent.putExtra("type",type);
        fragment.getActivity().startActivity(intent);
    }

    public void gotoPlaylistEdit(Activity activity, int playlistId) {
        Intent intent = new Intent(activity, EditPlaylistActivity.class);
        intent.putExtra("playlistId", playlistId);
        activity.startActivity(intent);
    }

}
