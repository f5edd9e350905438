/*
 * A play/pause toggle that controls the audio service and mirrors its playing state.
 * setAudioService must run first: it stores the service, registers the view with the player and as
 * its own click listener, and reads the starting state. A click pauses or plays through the
 * service on the view's handler. Clicks, track changes and every player state change all end in
 * updateView, which posts to the main looper, reads isPlaying from the service again and animates
 * the icon. Window detach and attach remove and re-add the player listener.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.ohoussein.playpause.PlayPauseView;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.audioService.MedialPlayer;

public class CustomPlayPauseView extends PlayPauseView implements View.OnClickListener, Player.Listener {

    /**
     * A cached copy of the service's playing state. updateView overwrites it from the service
     * every time, so the service is what decides the icon.
     */
    boolean playing = false;

    AudioService service;
    SimpleExoPlayer player;
    private String TAG = "CustomPlayPause";
    /**
     * Set only through setFlow; updateView checks it together with the media player's own flow
     * flag.
     */
    private boolean flow = false;

    /**
     * Bound to the looper of the thread that creates the view, so the click work in onClick is
     * queued there.
     */
    Handler handler = new Handler();

    public CustomPlayPauseView(Context context) {
        super(context);
    }

    public CustomPlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioService(AudioService audioService) {
        this.service = audioService;
        this.player = service.getPlayer();

        // Without a player, nothing is registered and no click listener is set, so the view does
        // nothing until it gets a service that has a player.
        if (player == null) {
            return;
        }
        player.addListener(this);
        setClickListener(this);
        playing = audioService.isPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null) {
            player.addListener(this);
        }
    }

    /**
     * The player stops calling a detached view; onAttachedToWindow registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }


    @Override
    public void onTracksChanged(Tracks tracks) {
        Log.e(TAG, "onTracksChanged");
        updateView();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateView();
    }

    public void onSeekProcessed() {

    }

    @Override
    public void onClick(View view) {
        Log.e(TAG, "onClick calling");
        // Posting runs the toggle after the click has been handled. If service is null at that
        // point, the click does nothing.
        handler.post(() -> {
            if (service == null) {
                Log.e(TAG, "onClick service null");
                return;
            }
            // The toggle follows the service's current state, not the cached field, so it stays
            // correct even if playback was changed somewhere else.
            if (service.isPlaying()) {
                Log.e(TAG, "Pause player");
                service.pause();
                playing = false;
            } else {
                // Play current song
                Log.d(TAG, "Play song");
                service.play();
                playing = true;
            }
            updateView();
        });
    }

    public void updateView() {

        // Both paths post the update to the main looper, so the view is changed on the main thread
        // whichever thread calls updateView.
        if (flow && MedialPlayer.getInstance().isFlow()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if(service != null) {
                    playing = service.isPlaying();
                    // change receives the opposite of playing, so a playing service gives false;
                    // the second argument animates the switch.
                    change(!playing, true);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if(service != null) {
                    playing = service.isPlaying();
                    change(!playing, true);
                }
            });

        }
    }

    public boolean isFlow() {
        return flow;
    }

    public void setFlow(boolean flow) {
        this.flow = flow;
    }
}
