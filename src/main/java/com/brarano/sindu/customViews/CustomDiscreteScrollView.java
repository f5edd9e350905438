/*
 * Carousel kept in step with the audio service's player in both directions. When the player's
 * tracks change, it scrolls to the player's current window index; when the user finishes a scroll,
 * it asks the service to play the item now centered. The scrolling flag, set by onScrollStart and
 * onScroll and cleared by onScrollEnd, blocks both directions during a gesture. Each direction
 * waits 500 ms, then returns if the player and the carousel already agree. The owner-set visible
 * flag stops both directions when false.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.interfaces.AudioServicListener;
import com.brarano.sindu.models.Song;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class CustomDiscreteScrollView extends DiscreteScrollView implements
        AudioServicListener,
        Player.Listener,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    private final String TAG = "CustomDiscreteView";

    AudioService service;
    SimpleExoPlayer player;

    boolean scrolling = false;

    public CustomDiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public CustomDiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Registers this view for its own item and scroll events; each constructor calls it.
     */
    public void init() {
        addOnItemChangedListener(this);
        addScrollStateChangeListener(this);
    }


    @Override
    public void setAudioService(AudioService service) {

        this.service = service;
        // Removed from the previous player before the new one is read; removing before adding
        // keeps a single registration on this player.
        removeAudioServiceListener();
        this.player = service.getPlayer();

        if (player != null) {
            player.addListener(this);
        }

    }

    @Override
    public AudioService getAudioService() {
        return this.service;
    }

    @Override
    public void removeAudioServiceListener() {
        if (player != null) {
            player.removeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on a player set earlier, pairing with the removal in onDetachedFromWindow.
        if (player != null) {
            player.addListener(this);
        }
    }

    /**
     * The player stops calling a detached view; onAttachedToWindow registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeAudioServiceListener();
        super.onDetachedFromWindow();
    }


    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {


        Log.e(TAG, "onTracksChanged");

        // Without a service there is nothing to follow; otherwise scroll toward the player's
        // current window.
        if (service == null) {
            Log.e(TAG, "Audio service null");
            return;
        }
        startScrollToNext(player.getCurrentWindowIndex());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.e(TAG, "playWhenReady : " + playWhenReady + " playbackState : " + playbackState);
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
     * Returns early during a gesture, when position is past the adapter's last item, or when the
     * carousel is already centered there; with 4 items, position 4 is rejected. The delayed task
     * reads the player's index again, so a track that changed during the 500 ms wins.
     */
    public void startScrollToNext(int position) {

        if (scrolling) {
            return;
        }

        Song song = service.getNowPlayingSong();

        if (getAdapter().getItemCount() <= position) {
            Log.e(TAG, "onTracksChanged index out of bound " + position);
            return;
        }

        if (getCurrentItem() == position) {
            // Scrolling position is playing position no need to start scroll
            Log.e(TAG, "onTracksChanged index out of bound " + position);
            return;
        }

        new Handler().postDelayed(() -> {
            int index = player.getCurrentWindowIndex();
            if (getCurrentItem() == index) {
                return;
            }

            // Visibility is checked when the task runs, so hiding the view during the delay
            // cancels the scroll.
            if (!isVisible()) {
                // Ignore if scrooll is invisible
                return;
            }

            smoothScrollToPosition(index);

        }, 500);

        Log.i(TAG, "Scrooling to position : " + position + " name : " + song.getName());
    }

    /**
     * position is only logged. The main-looper task plays whatever item is centered 500 ms later,
     * and skips if the player already plays it or a new scroll has begun. For example, after a
     * fling from 2 to 5 while the player still plays 2, service.play(5) runs.
     */
    private void playSelectedPosition(int position) {

        if (service != null) {
            Log.e(TAG, "onCurrentItemChanged " + position);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {

                if (service.getPlayer().getCurrentWindowIndex() == getCurrentItem()) {
                    return;
                }

                if (scrolling) {
                    return;
                }

                service.play(getCurrentItem());
            }, 500);
        }

    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
    }

    @Override
    public void updateUI() {
    }

    /**
     * Unlike the empty interface method updateUI, this re-syncs the carousel to the player's
     * current window.
     */
    public void updateUi() {
        startScrollToNext(service.getPlayer().getCurrentWindowIndex());
    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        Log.d(TAG, "onScrollStart ");
        scrolling = true;
    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        Log.d(TAG, "onScrollEnd ");
        scrolling = false;

        // A hidden carousel does not change the track when a scroll settles.
        if (!isVisible()) {
            return;
        }

        playSelectedPosition(getCurrentItem());

    }

    @Override
    public void onScroll(float scrollPosition, int currentIndex, int newIndex, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
        Log.d(TAG, "onScroll ");
        scrolling = true;
    }


    /**
     * Not tied to the View's own visibility; the owner must set it.
     */
    boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
