/*
 * Screen for the flow playlist, with a play/pause button, a non-interactive image slider and a
 * back button. View setup binds the widgets, creates a FlowPresenter that fills the slider, and
 * registers the fragment as a listener on the shared player; onDestroyView removes that listener
 * again. A tap on the button either pauses the player or asks the presenter to fetch and start the
 * flow. Player callbacks then redraw the button, but only while the flow is the active list.
 */
package com.brarano.sindu.fragments.flow;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.brarano.sindu.customViews.CustomPlayPauseView;
import com.brarano.sindu.fragments.topNav.TopNavFragment;
import com.brarano.sindu.interfaces.ViewPagerListener;

import ss.com.bannerslider.Slider;

public class FlowFragment extends Fragment implements View.OnClickListener, ViewPagerListener, Player.Listener {


    private final String TAG = "FlowFragment";

    @BindView(R.id.playBtn)
    CustomPlayPauseView playBtn;
    @BindView(R.id.slider)
    Slider slider;
    FlowPresenter presenter;
    @BindView(R.id.backBtn)
    ImageView backBtn;

    /**
     * The arguments bundle is empty; it only gives the fragment an arguments object.
     */
    public static FlowFragment newInstance() {
        Bundle bundle = new Bundle();
        FlowFragment fragment = new FlowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: widgets must be bound before the presenter's init touches the slider, and
        // init must run before any tap so that getFlow finds its progress dialog.
        View view = inflater.inflate(R.layout.flow_fragment, container, false);
        ButterKnife.bind(this, view);
        this.presenter = new FlowPresenter(this);
        playBtn.setOnClickListener(this);
        presenter.init();
        backBtn.setOnClickListener(this);

        // Registers directly on the player held by the audio service singleton, and stays
        // registered until onDestroyView.
        MedialPlayer.getInstance().getAudioService().getPlayer().addListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn:
                // A tap while the flow list is playing pauses it. In every other case, including a
                // paused flow or another list playing, it fetches the flow again and playback
                // restarts from its first song.
                if (MedialPlayer.getInstance().isFlow() && MedialPlayer.getInstance().isPlaying()) {
                    MedialPlayer.getInstance().getAudioService().pause();
                } else {
                    presenter.getFlow();
                }
                break;
            case R.id.backBtn:
                goBack();
        }
    }


    /**
     * Works only inside a TopNavFragment, whose pager is scrolled to page 0; under any other
     * parent the call does nothing.
     */
    public void goBack() {
        if (getParentFragment() != null && getParentFragment() instanceof TopNavFragment) {
            ((TopNavFragment) getParentFragment()).presenter.viewpagerScrollTo(0);
        }
    }


    @Override
    public void getName() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

        Log.e("FlowFragment", "onTracksChanged ...");
        // Track changes while another list is active are ignored, so the button reflects only the
        // flow.
        if (MedialPlayer.getInstance().isFlow()) {
            updatePlayState(MedialPlayer.getInstance().isPlaying(), true);

        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        Log.e("FlowFragment", "playbackState: " + playbackState + " playWhenReady : " + playWhenReady);


        if (MedialPlayer.getInstance().isFlow()) {

            // Only the READY state redraws the button; other playback states leave it as it was.
            switch (playbackState) {
                case Player.STATE_READY:

                    updatePlayState(MedialPlayer.getInstance().isPlaying(), true);
                    break;
            }

        }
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

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public void onSeekProcessed() {

    }

    /**
     * Passes the negated playing flag, so a playing player gives change(false, true). The post
     * defers the change to the calling thread's looper until the current callback returns. With
     * animate false nothing happens; both callers here pass true.
     */
    public void updatePlayState(boolean playState, boolean animate) {
        if (animate)
            new Handler().post(() -> {


                playBtn.change(!playState, true);
            });
    }

    @Override
    public void onDestroyView() {
        // The listener added with the view goes with it.
        MedialPlayer.getInstance().removePlayerListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
