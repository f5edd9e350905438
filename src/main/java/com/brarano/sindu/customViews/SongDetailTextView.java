/*
 * Shows either the name or the artist name of the song the audio service is playing, chosen by the
 * songDetailType attribute. setAudioService registers the view on the service's player. On a track
 * change, or whenever the player reaches the ready state, the view reads the now-playing song from
 * the service and redraws. initialUiUpdate fills in the text for a song that was already playing,
 * since the listener only hears later events. The registration is dropped on detach and restored
 * on attach.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.interfaces.AudioServicListener;
import com.brarano.sindu.models.Song;

public class SongDetailTextView extends AppCompatTextView implements AudioServicListener, Player.Listener {
    AudioService service;
    SimpleExoPlayer player;
    Song song;
    /**
     * Expected to be "song" or "artist". Any other value from the attribute makes updateUI leave
     * the text unchanged.
     */
    String type = "song";

    public SongDetailTextView(Context context) {
        super(context);
        init();
    }

    public SongDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read only in the constructors that take them, so the context-only
        // constructor keeps type at "song".
        setupCustomAttrs(context, attrs, 0);
        init();
    }

    public SongDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCustomAttrs(context, attrs, defStyleAttr);
        init();
    }

    private void setupCustomAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SongDetailTextView, defStyleAttr, 0);
        String value = typedArray.getString(R.styleable.SongDetailTextView_songDetailType);
        // keep the default type when the attribute is not set
        if (value != null) {
            this.type = value;
        }
        typedArray.recycle();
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
        // Without a song the current text is kept.
        if(song == null){
            return;
        }
        // Matches exact strings. For example, "artist" shows getArtistName(), while "Artist" falls
        // to the default case and changes nothing.
        switch (type){
            case "song":setText(song.getName());break;
            case "artist":setText(song.getArtistName());break;
            default:
                break;
        }
    }

    public void initialUiUpdate(){
        if(service == null){
            return;
        }
        // If nothing is playing, both song and the text keep their previous values.
        if(service.getNowPlayingSong() != null){
            song = service.getNowPlayingSong();
            updateUI();
        }
    }

    @Override
    public void removeAudioServiceListener() {
        if(player != null){
            player.removeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        if(service == null){
            return;
        }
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
        // Runs for ready states whether playing or paused, so resuming also refreshes the text.
        // Buffering, idle and ended states do nothing.
        if ((Player.STATE_READY == playbackState)) {
            if (service == null) {
                return;
            }
            song = service.getNowPlayingSong();
            updateUI();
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

    public Song getSong() {
        return song;
    }

    /**
     * Stores the song without redrawing; updateUI must be called to show it.
     */
    public void setSong(Song song) {
        this.song = song;
    }

    public void init(){

    }
}
