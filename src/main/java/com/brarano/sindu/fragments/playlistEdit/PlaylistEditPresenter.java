/*
 * Keeps a reference to the edit fragment and, when init runs, reads the playlist id from the
 * fragment's arguments.
 */
package com.brarano.sindu.fragments.playlistEdit;

import android.os.Bundle;

public class PlaylistEditPresenter {

  PlaylistEditFragment fragment;
  int playlistId;

  public PlaylistEditPresenter(PlaylistEditFragment fragment) {
    this.fragment = fragment;
  }

  public static PlaylistEditPresenter newInstance(PlaylistEditFragment fragment) {
    return new PlaylistEditPresenter(fragment);
  }

  public void init() {
    handleArgs();
  }

  public void handleArgs() {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      return;
    }
    if (arguments.containsKey("playlistId")) {
      // The key is checked first, so without it playlistId keeps its field default of 0. The -1
      // default applies only when the stored value is not an int.
      playlistId = arguments.getInt("playlistId", -1);
    }

  }

}
