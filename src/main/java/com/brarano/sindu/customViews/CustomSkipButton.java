/*
 * An image button that skips forward or back in the audio service, with the direction taken from
 * the skipDirection XML attribute. Only the constructors that take attributes read it; the
 * context-only constructor leaves type null. setAudioService stores the service and, if a player
 * exists, registers the view as a player listener and as its click listener. A click then posts
 * playNext or playPrevious to a handler. removePlayer unregisters the listener and drops the
 * player, after which skips do nothing and attaching to the window no longer registers the
 * listener again.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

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

public class CustomSkipButton extends AppCompatImageView implements Player.Listener, View.OnClickListener {

    private String TAG;

    AudioService service;

    SimpleExoPlayer player;

    /**
     * Clicks act only when this is "forward" or "backward". It is read once from XML and not
     * changed anywhere in this class.
     */
    String type;

    public CustomSkipButton(Context context) {
        super(context);
    }

    public CustomSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCustomAttrs(context, attrs);
    }

    public CustomSkipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCustomAttrs(context, attrs);
    }

    private void setupCustomAttrs(Context context, AttributeSet attrs) {

        // A missing attribute leaves type null.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomSkipButton,0, 0);
        type = a.getString(R.styleable.CustomSkipButton_skipDirection);
        // The TypedArray is recycled once the value has been read, so it can be reused.
        a.recycle();
    }


    public void setAudioService(AudioService audioService) {
        this.service = audioService;

        this.player = service.getPlayer();

        // A null player leaves the service stored but sets no click listener, so the button
        // ignores taps.
        if (player == null) {
            return;
        }
        player.addListener(this);
        setClickListener(this);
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
        Log.e(TAG, "onTracksChanged");
    }
    public void onSeekProcessed() {
    }
    public void skipToNext() {
        // Skipping is gated on the player field even though the call goes to the service, so after
        // removePlayer a skip does nothing.
        if (player == null) {
            return;
        }
        // Posted to a new handler on the calling thread's looper, so the service call runs after
        // the current click handling returns.
        new Handler().post(() -> {
            service.playNext();
        });
    }
    public void skipToBack() {
        if (player == null) {
            return;
        }
        new Handler().post(() -> {
            service.playPrevious();
        });
    }

    /**
     * Unlike detaching, this also clears player, so a later attach cannot add the listener back;
     * only another setAudioService call restores it.
     */
    public void removePlayer() {
        if (player == null) {
            return;
        }
        player.removeListener(this);
        player = null;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    public void onClick(View view) {
        // A missing attribute or any other value is ignored, so the click does nothing.
        if (type == null) {
            return;
        }
        switch (type) {
            // A switch on a String compares with equals, so the direction values are
            // case-sensitive.
            case "forward":
                skipToNext();
                break;
            case "backward":
                skipToBack();
                break;
        }
    }
}
