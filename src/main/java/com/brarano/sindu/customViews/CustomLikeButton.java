/*
 * An image button that shows a filled or an outline heart, depending on the favourite flag of the
 * song now playing. setAudioService stores the service and, if a player exists, registers the view
 * as a player listener. After that, each track change reads the current song from the service and
 * swaps the drawable. Window attach and detach add and remove the listener, and makeFavourite and
 * removeFavourite can also be called directly to set the icon.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;

public class CustomLikeButton extends AppCompatImageView implements Player.Listener {


    AudioService service;
    SimpleExoPlayer player;
    public CustomLikeButton(Context context) {
        super(context);
    }

    public CustomLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {


    }

    public void setAudioService(AudioService audioService) {
        this.service = audioService;
        this.player = service.getPlayer();

        // A null player leaves the service stored but registers nothing, so the icon then changes
        // only through direct calls to makeFavourite or removeFavourite.
        if (player == null) {
            return;
        }
        player.addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // player stays null until setAudioService finds one, so attaching before that adds
        // nothing.
        if (player != null) {
            player.addListener(this);
        }
    }

    /**
     * The player stops calling a detached button; onAttachedToWindow registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.removeListener(this);
        }
        super.onDetachedFromWindow();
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
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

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
        // Runs on each track change, so the heart follows the song the service reports as now
        // playing; this view holds no song of its own.
        if (service.getNowPlayingSong().isFavourite()) {
            makeFavourite();
        } else {
            removeFavourite();
        }
    }

    public void onSeekProcessed() {

    }

    public void makeFavourite() {
        setImageResource(R.drawable.heart_outline_fill_rose);
    }

    public void removeFavourite() {
        setImageResource(R.drawable.heart_outline_white);
    }
}
