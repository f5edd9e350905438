/*
 * A floating button that shows pause or play depending on whether the audio service is playing the
 * playlist or artist this button stands for. Callers set type and the playlist or artist, then
 * call setAudioService, which registers the button with the service's player. When the player
 * becomes ready while playing, the button compares the service's list with its own by type and id.
 * When the player becomes ready but paused, it shows play. The isPlaying field records the icon
 * chosen last.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;

public class FloatingPlayActionButton extends FloatingActionButton implements View.OnClickListener, Player.Listener {
    private final String TAG = "FloatingPlay";
    AudioService service;
    SimpleExoPlayer player;
    /**
     * Compared with the service's current playlist type. USER_TYPE selects the playlist check in
     * setPlayState and ARTIST_TYPE selects the artist check.
     */
    int type;
    Playlist playlist;
    Artist artist;
    /**
     * Mirrors the icon last set by updateUi. setPlaying changes only this flag, not the icon.
     */
    boolean isPlaying = false;

    public FloatingPlayActionButton(Context context) {
        super(context);
    }

    public FloatingPlayActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingPlayActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When the player is ready and playing, the icon changes only if
        // the service plays the same kind of list; otherwise it stays as it is.
        if(playWhenReady && (playbackState == Player.STATE_READY)){
            // service is non-null here, because setAudioService registers the button only when it
            // is given a non-null service.
            int playlistType = service.getCurrentPlaylistType();
            Log.e(TAG, "onPlayerStateChanged");
            if (playlistType == getType()){
                setPlayState();
            }else{
                Log.e(TAG, "onPlayerStateChanged does not match with current playing type");
            }
        }else if(!playWhenReady && (playbackState == Player.STATE_READY)){
            // playWhenReady is false in this branch, so the play icon is shown whichever list was
            // paused.
            updateUi(playWhenReady);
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

    public void setAudioService(AudioService audioService){
        // The old player stops calling this button before the service is replaced or cleared.
        if(player != null){
            player.removeListener(this);
            player = null;
        }
        this.service = audioService;
        // Passing null only clears the fields and registers nothing.
        if(audioService == null){
            return;
        }
        player = service.getPlayer();
        // Kept so that the attach and detach callbacks add and remove the listener on this same
        // player.
        player.addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // player is non-null only after setAudioService received a service, so a button without a
        // service registers nothing.
        if(player != null){
            player.addListener(this);
        }
    }

    /**
     * The player stops calling a detached button; onAttachedToWindow registers it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if(player != null){
            // The player field is kept, so a later attach registers the button again.
            player.removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the drawable and the flag together so that isPlaying() matches what is shown.
     */
    public void updateUi(boolean isPlaying){
        if(isPlaying){
            setImageResource(R.drawable.pause_white);
            this.isPlaying = true;
        }else{
            setImageResource(R.drawable.play_white);
            this.isPlaying = false;
        }
    }

    public void setPlayState(){
        // Any type other than USER_TYPE or ARTIST_TYPE leaves the icon unchanged.
        switch (getType()){
            case PlaylistType.USER_TYPE:
                // If either the service or this button has no playlist, the icon stays as it is.
                if(service.getPlaylist() == null || getPlaylist() == null){
                    return;
                }
                //playing only if the service plays this playlist
                updateUi(service.getPlaylist().getId() == getPlaylist().getId());
                break;
            case PlaylistType.ARTIST_TYPE:
                if(service.getArtist() == null || getArtist() == null){
                    return;
                }
                // Follows the same rule as playlists: a matching artist id shows pause and a
                // different artist shows play.
                updateUi(service.getArtist().getId() == getArtist().getId());
                break;
            default:
                break;
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
