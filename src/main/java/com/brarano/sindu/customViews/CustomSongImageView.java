/*
 * Shows a blurred cover image of the song the audio service is currently playing. setAudioService
 * registers the view as a listener on the service's player. On each track change the view reads
 * the now-playing song from the service and calls updateUI. updateUI cancels any pending load and
 * posts a new Glide load that runs two seconds later. The view drops its player registration when
 * detached and restores it when attached, using the player kept from setAudioService.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.MyApp;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.interfaces.AudioServicListener;
import com.brarano.sindu.models.Song;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CustomSongImageView extends AppCompatImageView implements AudioServicListener, Player.Listener {
    private final String TAG = "CustomSongImage";
    /**
     * onTracksChanged reads the now-playing song from this without a null check. That holds
     * because the view only joins a player through setAudioService, which sets this field first.
     */
    AudioService service;
    SimpleExoPlayer player;
    Song song;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that built the
     * view, so the delayed load runs there.
     */
    Handler handler = new Handler();
    /**
     * The load that is still waiting to run. It is kept so the next updateUI can cancel it before
     * posting another.
     */
    Runnable runnable;

    public CustomSongImageView(Context context) {
        super(context);
    }

    public CustomSongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSongImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAudioService(AudioService service) {
        this.service = service;
        // Removed from the previous player before the new one is read, so setting the same
        // service twice also leaves only one registration on its player.
        removeAudioServiceListener();
        // If the player is null, the view stays unregistered, and onAttachedToWindow then adds
        // nothing either.
        player = service.getPlayer();
        if(player != null){
            player.addListener(this);
        }
    }

    @Override
    public AudioService getAudioService() {
        return service;
    }

    @Override
    public void updateUI() {
        // Nothing is drawn until onTracksChanged has supplied a song.
        if(song == null){
            return;
        }

        /*
        check if there is a handler and clear the handler state
         */
        if(handler != null){
            // Cancels a load still waiting from an earlier track. If the track changes twice
            // within two seconds, only the second change leads to a load.
            handler.removeCallbacks(runnable);
        }

        new Thread(() ->{
            GlideApp.with(MyApp.getAppContext())
                    .downloadOnly()
                    .load(song.getImage());
        }).start();

        // The lambda reads the song field when it runs, not when it is posted, so it loads
        // whichever song is current after the delay.
        runnable =()
                -> {
            try{
                // Applies a blur of radius 65 and shows the blurred placeholder until the image
                // arrives. Any exception thrown while building the request is printed and
                // otherwise ignored.
                GlideApp.with(getContext())
                        .load(song.getImage())
                        .placeholder(R.drawable.placeholder_blured)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .transform(new BlurTransformation(65))
                        .into(this);
            }catch(Exception e){
                e.printStackTrace();
            }
        };
        // The 2000 ms delay starts now. A later updateUI within that window removes this runnable
        // before it fires.
        handler.postDelayed(
                runnable,
                2000
        );
    }

    @Override
    public void removeAudioServiceListener() {
        // Only the listener is removed; the player field keeps its value, so onAttachedToWindow
        // can register with the same player again.
        if(player != null){
            player.removeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player field is set only by setAudioService, so a view that was never given a
        // service registers nothing here.
        if(player != null){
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
    public void onTracksChanged(Tracks tracks) {
        song = service.getNowPlayingSong();
        updateUI();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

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
}
