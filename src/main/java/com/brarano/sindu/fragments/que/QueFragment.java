/*
 * Shows the playback queue. On view creation it binds its views, creates Quepresenter, registers
 * itself as a listener on the audio service's player and has the presenter fill the list. When
 * tracks change, or the player becomes ready while set to play, the list is redrawn. onResume
 * scrolls to the song now playing. The listener is added directly on the player but removed in
 * onDestroy through MedialPlayer.removePlayerListener.
 */
package com.brarano.sindu.fragments.que;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.MedialPlayer;

public class QueFragment extends Fragment implements View.OnClickListener, Player.Listener {

  @BindView(R.id.backBtn)
  ImageView backBtn;
  @BindView(R.id.playList)
  RecyclerView playList;
  /**
   * Created in onCreateView. The player callbacks and onResume call into it, so they depend on the
   * view having been created first.
   */
  Quepresenter presenter;

  public QueFragment() {
    // Required empty public constructor
  }


  public static QueFragment newInstance() {
    Bundle args = new Bundle();

    QueFragment fragment = new QueFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.que_fragment, container, false);
    ButterKnife.bind(this, view);
    presenter = new Quepresenter(this);
    backBtn.setOnClickListener(this);
    // Player events reach this fragment from here until onDestroy removes the listener.
    MedialPlayer.getInstance().getAudioService().getPlayer().addListener(this);
    presenter.setupRecyclerView();
    return view;

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.backBtn:
        getActivity().onBackPressed();
        break;
    }
  }

  @Override
  public void onTracksChanged(Tracks tracks) {
    presenter.refreshList();
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Only the ready-and-playing case refreshes the list; pausing or buffering leaves it as it is.
    if (playWhenReady && playbackState == Player.STATE_READY) {
      presenter.refreshList();
    }
  }

  /**
   * The remaining player callbacks are left empty; the queue only reacts to the two events above.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
  }


  @Override
  public void onRepeatModeChanged(int repeatMode) {
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
  }

  @Override
  public void onPlayerError(PlaybackException error) {
  }

  public void onSeekProcessed() {
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so returning to the screen brings the current song back into view.
    presenter.scrollToCurrentSong();
  }

  @Override
  public void onDestroy() {
    MedialPlayer.getInstance().removePlayerListener(this);
    super.onDestroy();
  }
}
