/*
 * Backs the queue list. It builds a vertical SongListAdapter over the audio service's current song
 * list, in queue mode and without item menus, and plays the tapped position through the audio
 * service. QueFragment calls refreshList on player events and scrollToCurrentSong on resume.
 */
package com.brarano.sindu.fragments.que;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brarano.sindu.adapters.SongListAdapter;
import com.brarano.sindu.audioService.MedialPlayer;

public class Quepresenter implements SongListAdapter.Callbacks {

  QueFragment fragment;
  SongListAdapter adapter;

  public Quepresenter(QueFragment fragment) {
    this.fragment = fragment;
  }

  public static Quepresenter newInstance(QueFragment fragment){
    return new Quepresenter(fragment);
  }

  public void init(){
  }

  public void setupRecyclerView() {
    fragment.playList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
    // The adapter wraps whatever list getSongList returns at this moment. refreshList later only
    // redraws the adapter and does not fetch the list again.
    adapter = new SongListAdapter(
        MedialPlayer.getInstance().getAudioService().getSongList(),
        this);
    adapter.setQue(true);
    adapter.setShowMenu(false);
    fragment.playList.setAdapter(adapter);
  }

  @Override
  public void OnItemClick(SongListAdapter.ViewHolder holder, int position) {
    // The adapter position is passed straight to the service as the index to play, so list rows
    // and service entries must line up.
    MedialPlayer.getInstance().getAudioService().play(position);
  }

  @Override
  public void loadMore(SongListAdapter.ViewHolder holder, int position) {

  }

  @Override
  public void onPopupMenuClick(SongListAdapter.ViewHolder holder, int position) {

  }

  public void refreshList(){
    // adapter is still null if a player event arrives before setupRecyclerView has run.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

  }

  public void scrollToCurrentSong() {
    // The check runs 300 ms later, on the list view's message queue. If the player's window index
    // is 5 and the list holds only 3 songs, the bound check skips the scroll.
    fragment.playList.postDelayed(() -> {
     int currentWindowIndex =  MedialPlayer.getInstance()
          .getAudioService()
          .getPlayer()
          .getCurrentWindowIndex();
      if (MedialPlayer.getInstance().getAudioService().getSongList().size() > currentWindowIndex) {
        fragment.playList.smoothScrollToPosition(currentWindowIndex );
      }
    }, 300);

  }
}
