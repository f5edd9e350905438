/*
 * Process-wide bridge between screens and the bound AudioService: it starts, binds and stops the
 * service, forwards playback calls to it, and counts a song as listened to. Callers run
 * communicate first to build the ServiceConnection, then doBindService. On the first connection
 * the service's player is created if absent, and this object registers as its listener. Each track
 * change records the now-playing song and restarts a 10 second timer; when the timer fires and the
 * same song is still playing, the listen is saved locally, logged to analytics and posted to the
 * server. One Callbacks listener then receives each track change.
 */
package com.brarano.sindu.audioService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.brarano.sindu.MyApp;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.network.Net;
import com.brarano.sindu.services.AnalyticsLogs;
import com.brarano.sindu.services.SongsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedialPlayer implements Player.Listener {

    private final String TAG = "MedialPlayer";

    /**
     * Lazily created singleton; the constructor is private, so getInstance is the only way in.
     */
    private static MedialPlayer INSTANCE = null;

    private AudioService audioService;

    ServiceConnection connection;

    /**
     * Song seen at the last track change; the delayed listen check compares the now-playing song
     * against it.
     */
    private Song recentlyPlayed = null;

    Callbacks callbacks;

    private Boolean audioServiceStarted = false;

    /**
     * True from doBindService until doUnbindService, so unbinding happens only for a bind made
     * here.
     */
    boolean mIsBound;

    public static MedialPlayer getInstance() {
        if (INSTANCE == null)
            INSTANCE = new MedialPlayer();
        return (INSTANCE);
    }

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates this
     * singleton; nowPlayingSong replaces it at each track change.
     */
    Handler handler = new Handler();

    /**
     * Listen check posted by nowPlayingSong. It returns without counting when playback is paused
     * or ended, when nothing is playing, or when the track now playing differs from
     * recentlyPlayed. Any exception is logged rather than thrown.
     */
    Runnable runnable = () -> {

        try {

            if (!isPlaying()) {
                return;
            }


            Song nowPlaying = getAudioService().getNowPlayingSong();
            if (nowPlaying == null) {
                return;
            }

            if (recentlyPlayed.getId() != nowPlaying.getId()) {
                Log.e(TAG, "Song has changed ... not count as listen");
                return;
            }


            // Counting a listen does three things in order: record it locally, push the analytics
            // event, then post to the server with the song id in params.
            SongsService.getInstance().updateRecentlyPlayed(nowPlaying);

            Map params = new HashMap<>();
            params.put("id", nowPlaying.getId());

            Log.d(TAG, "song Name : " + nowPlaying.getName() + " id : " + nowPlaying.getId());


            pushSongStremAnalyticsData();


            Net net = new Net("http://servicev2.musicapp.example/api/v1.0/song/{id}/listen", Net.NetMethod.POST,
                    null, null, params, null);
            // The network result is only logged; a failed post is not retried here.
            net.perform(response -> {
                Log.d(TAG, "Now listening success \n " + response);
            }, e -> {
                Log.e(TAG, "Now listening Error");
                e.printStackTrace();
            });

        } catch (Exception e) {
            Log.e(TAG, "Now listening Error in runnable");
            e.printStackTrace();
        }

    };


    private MedialPlayer() {

    }


    public void startService() {
        Intent serviceIntent = new Intent(MyApp.getAppContext(), AudioService.class);
        MyApp.getAppContext().startService(serviceIntent);
    }

    /**
     * Must run before doBindService, which passes the connection built here. stopService clears
     * the connection, so call this again before binding anew.
     */
    public void communicate(ServiceConnectionCallback connectionCallback) {

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // Setup runs only when no service is held, which covers the first connection and
                // any that follows onServiceDisconnected clearing it. The caller's callback runs
                // on every connection.
                if (audioService == null) {
                    audioService = ((AudioService.AudioServiceBinder) service).getInstance();

                    // If player is not initilzed
                    if (audioService.getPlayer() == null) {
                        audioService.playerInit();
                    }
                    setEventListener();
                }
                connectionCallback.onServiceConnected(name, service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                audioService = null;
                connectionCallback.onServiceDisconnected(name);
            }
        };
    }


    /**
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    public void doBindService(Context context) {
        context.bindService(new Intent(context,
                AudioService.class), connection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void doUnbindService(Context context) {
        try {
            if (mIsBound) {
                // Detach our existing connection.
                context.unbindService(connection);
                mIsBound = false;
                Log.d(TAG, "UNBIND SERVICE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stopService() {


        try {

            if (audioService == null) {
                return;
            }

            // Shutdown order: pause and clear playWhenReady, unbind, then drop the foreground
            // state on API 26 and later or call stopSelf on older versions, and finally stop the
            // service through the context.
            audioService.pause();
            audioService.player.setPlayWhenReady(false);
            doUnbindService(MyApp.getAppContext());
            if (Util.SDK_INT >= 26) {
                audioService.stopForeground(true);
            } else {
                audioService.stopSelf();
            }
            MyApp.getAppContext().stopService(new Intent(MyApp.getAppContext(), AudioService.class));
            // Cleared last, so a later start needs communicate and a new bind.
            connection = null;
            audioService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AudioService getAudioService() {
        return audioService;
    }

    public void playSongList(List<Song> songs, int startFrom, String customTitle, int playlistType) {
        if (audioService == null) {
            return;
        }

        audioService.playSongList(songs, startFrom, customTitle, playlistType);
    }


    /**
     * Removing before adding keeps this object registered only once, even when this is called on
     * every connection.
     */
    public void setEventListener() {

        if (this.audioService == null) {
            return;
        }

        if (audioService.getPlayer() != null) {
            audioService.getPlayer().removeListener(this);
        }

        audioService.getPlayer().addListener(this);
    }

    /**
     * Takes a closing screen's listener off the player. The service and its player may already be
     * gone, as when the main screen stops the service before its fragments are destroyed.
     */
    public void removePlayerListener(Player.Listener listener) {
        if (audioService != null && audioService.getPlayer() != null) {
            audioService.getPlayer().removeListener(listener);
        }
    }

    /**
     * Returns an empty string when no service is bound.
     */
    public String getPlaylistName() {

        if (getAudioService() == null) {
            return "";
        }

        return getAudioService().getPlaylistName();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    /**
     * Listen tracking runs before the screen callback, so recentlyPlayed is already current when
     * the callback runs.
     */
    @Override
    public void onTracksChanged(Tracks tracks) {
        nowPlayingSong();
        if (callbacks != null) callbacks.onTracksChanged(tracks);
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

    /**
     * Counts as playing only when a player exists, its state is neither ENDED nor IDLE, and
     * playWhenReady is true. For example, BUFFERING with playWhenReady true returns true, while
     * READY and paused returns false.
     */
    public boolean isPlaying() {

        if (getAudioService() == null) {
            return false;
        }

        return getAudioService().getPlayer() != null && getAudioService().getPlayer().getPlaybackState() != ExoPlayer.STATE_ENDED && getAudioService().getPlayer().getPlaybackState() != ExoPlayer.STATE_IDLE && getAudioService().getPlayer().getPlayWhenReady();
    }


    public void playSongList(Playlist playlist, int index) {

        if (audioService == null) {
            return;
        }

        audioService.setNewPlaylist(playlist, index);
    }

    /**
     * False when unbound; otherwise true only when the service's current playlist type is
     * FLOW_TYPE (5).
     */
    public boolean isFlow() {
        if (getAudioService() == null) {
            return false;
        }

        return getAudioService().getCurrentPlaylistType() == PlaylistType.FLOW_TYPE;

    }


    /**
     * Skipped entirely in offline mode, so no listen is counted then. The pending check is
     * cancelled before a new one is posted, so only the latest track can be counted: switching
     * songs at 8 seconds restarts the 10 second wait.
     */
    private void nowPlayingSong() {

        if (Modes.isOfflieMode()) {
            return;
        }

        try {

            recentlyPlayed = getAudioService().getNowPlayingSong();
            if (recentlyPlayed == null) {
                Log.e(TAG, "Now listening null");
                return;
            }

            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();
            // Now enable handler again
            handler.postDelayed(runnable, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a song_stream event with song_id and song_name, reading the song again from the
     * service; failures are only logged.
     */
    private void pushSongStremAnalyticsData() {
        try {
            Map<String, String> stream = new HashMap<>();
            Song song = getAudioService().getNowPlayingSong();
            stream.put("song_id", String.valueOf(song.getId()));
            stream.put("song_name", song.getName());

            Log.e(TAG, "pushSongStremAnalyticsData song: " + song.getName());
            AnalyticsLogs.getInstance().showLog(MyApp.getAppContext(), stream, "song_stream");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error on analytics data");
        }
    }

    public interface Callbacks {
        void onTracksChanged(Tracks tracks);
    }

    /**
     * Reads the player field directly instead of calling getPlayer; false when unbound or when the
     * player is not built yet.
     */
    public Boolean isPlayerInitialized() {

        if (audioService == null) {
            return false;
        }

        if (audioService.player == null) {
            return false;
        }

        return true;
    }

    public interface ServiceConnectionCallback {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one, and removeCallbacks
     * clears it.
     */
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void removeCallbacks() {
        this.callbacks = null;
    }


}
