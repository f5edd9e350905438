/*
 * A FrameLayout that shows itself only while the player is playing the song it holds, and goes
 * GONE otherwise. setAudioService takes the player from the service and registers this view as a
 * listener. Attaching to a window registers the view again and detaching removes it. Player
 * callbacks for track changes and play state go to one of two updateView overloads. The plain one
 * compares only song ids, while the queue one, chosen when isQue is true, also requires the
 * player's current window index to equal adapterPosition. Call setSong before updates arrive,
 * since both overloads read song.getId() when something is playing.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.models.Song;

public class VisualizerView extends FrameLayout implements com.google.android.exoplayer2.Player.Listener {

    private final String TAG = "VisualizerView";

    /**
     * Queue position this row stands for; -1 until setAdapterPosition is called.
     */
    int adapterPosition = -1;
    /**
     * Chooses which updateView overload onPlayerStateChanged calls; while false, adapterPosition
     * is ignored.
     */
    boolean isQue = false;
    /**
     * service and player stay null until setAudioService runs; until then both updateView
     * overloads return without touching visibility.
     */
    AudioService service;
    Player player;

    Song song;

    public VisualizerView(@NonNull Context context) {
        super(context);
        init();
    }

    public VisualizerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VisualizerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Every constructor calls this, so the layout is inflated into this view and its fields are
     * bound whichever constructor the framework or code uses.
     */
    public void init() {
        inflate(getContext(), R.layout.visulizer_view, this);
        ButterKnife.bind(this, this);

    }

    public void setAudioService(AudioService service) {
        // A null service is ignored, leaving any earlier service and player in place.
        if (service == null)
            return;

        this.service = service;
        player = service.getPlayer();
        player.addListener(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // player is null until setAudioService runs, so a view attached before that registers
        // nothing here.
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


    @Override
    public void onTracksChanged(Tracks tracks) {
        // Track changes always use the id-only check, even when isQue is true.
        updateView();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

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

    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.e(TAG, "onPlayerStateChanged ");

        // Ready with playWhenReady true refreshes visibility, and any state with playWhenReady
        // false hides the view. Buffering, idle or ended with playWhenReady true leave visibility
        // unchanged.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            if (isQue)
                updateView(adapterPosition);
            else
                updateView();
        } else if (!playWhenReady) {
            changeVisibility(false);
        }
    }


    /**
     * Hides when the service reports nothing playing; otherwise it is visible only if the
     * now-playing song id equals this view's song id. For example, now playing id 7 and this song
     * id 7 gives VISIBLE, while id 8 gives GONE.
     */
    public void updateView() {
        Log.e(TAG, "updateView ");

        if (service == null)
            return;

        if (player == null)
            return;


        if (!service.isPlaying()) {
            changeVisibility(false);
            return;
        }

        changeVisibility(service.getNowPlayingSong().getId() == song.getId());

    }

    /**
     * Adds a position check so that a song queued twice marks only the row at the playing index.
     * For example, id 7 sits at positions 2 and 5 and window index 5 is playing, so only the row
     * with adapterPosition 5 is visible. The player is read through the service here, not from the
     * player field.
     */
    public void updateView(int adapterPosition) {
        Log.e(TAG, "updateView ");


        if (service == null)
            return;


        if (!service.isPlaying()) {
            changeVisibility(false);
            return;
        }

        int currentAudioIndex = service.getPlayer().getCurrentWindowIndex();
        changeVisibility(service.getNowPlayingSong().getId() == song.getId() && currentAudioIndex == adapterPosition);

    }

    /**
     * GONE rather than INVISIBLE, so a hidden visualizer takes no layout space.
     */
    public void changeVisibility(boolean toShow) {
        Log.e(TAG, "changeVisibility ");

        if (toShow)
            setVisibility(VISIBLE);
        else
            setVisibility(GONE);

    }


    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }
}
