/*
 * Runs music playback in a bound Android service: an ExoPlayer instance plays a queue of Song
 * objects, each streamed through a cache-backed data source. Callers load a queue with
 * setNewPlaylist, setNewArtistPlaylist, playNewReleases or playSongList, which copy the songs into
 * songList and rebuild a parallel concatenated media source through refreshSource, while playNext
 * and addToque insert into both at once. A rebuilt source starts at window 0, so refreshSource
 * records the wanted index in needToSeek and seekTo, and the player listener seeks there once the
 * player reports READY. A notification manager and a media session connector mirror the player and
 * keep the service in the foreground, and a handler polls the position every half second for a
 * progress listener.
 */
package com.brarano.sindu.audioService;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.models.SongPage;
import com.brarano.sindu.services.SongDownloadService;
import com.brarano.sindu.services.SongsService;

import java.util.ArrayList;
import java.util.List;

public class AudioService extends Service {

    private final String MEDIA_SESSION_TAG = "audio_service_media_session";
    private String TAG = "AudioService";
    /**
     * Created in playerInit and set to null by stopPlayer; play, pause, play(int), isPlaying,
     * setView and the progress runnable check for null before using it.
     */
    SimpleExoPlayer player;
    PlayerControlView view;

    /**
     * Songs of the current queue, kept index-aligned with concatenatingMediaSource so a player
     * window index can be looked up here; refreshSource rebuilds the source from this list, and
     * playNext and addToque insert into both at the same position.
     */
    List<Song> songList = new ArrayList<>();
    int currentPlaylistType;
    Bitmap notificationIcon;
    /**
     * needToSeek and seekTo hold a pending jump: refreshSource sets them to the requested start
     * index, and the listener's READY handler calls play(seekTo) and then clears the flag.
     */
    boolean needToSeek = false;
    int seekTo = -1;
    /**
     * While true, the next play(int) call returns without seeking and clears it.
     */
    boolean isFirstTime = false;
    Player.Listener eventListener;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    private PlayerNotificationManager playerNotificationManager;

    private final AudioServiceBinder binder = new AudioServiceBinder();
    CacheDataSource.Factory cacheDataSourceFactory;
    ConcatenatingMediaSource concatenatingMediaSource;
    /**
     * Name reported by getPlaylistName for CUSTOM_TYPE queues; playSongList sets it, and playNext
     * and addToque reset it to the generic title.
     */
    String customTitle = "Playlist";
    Playlist playlist;
    Artist artist;

    /**
     * Returned from onBind so clients in the same process can reach this service instance directly
     * through getInstance.
     */
    public class AudioServiceBinder extends Binder {
        AudioService getInstance() {
            return AudioService.this;
        }
    }


    public AudioService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate calling");
        playerInit();
    }

    /**
     * Builds the whole playback stack once, from onCreate. The order matters:
     * cacheDataSourceFactory must exist before refreshSource builds song sources from it, and the
     * player must exist before the notification manager and the session connector are attached to
     * it.
     */
    public void playerInit() {
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        // Every song source reads through the app cache from DownloadUtil; with
        // FLAG_IGNORE_CACHE_ON_ERROR, after a cache error later reads bypass the cache and go
        // straight to the upstream network source.
        cacheDataSourceFactory = new CacheDataSource.Factory().setCache(DownloadUtil.getCache(this)).setUpstreamDataSourceFactory(dataSourceFactory).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        concatenatingMediaSource = new ConcatenatingMediaSource();
        setDefaultSongList();
        // Set before refreshSource(0), so the READY-triggered seek to window 0 for the default
        // list is swallowed by play(int). An empty default list never becomes READY, so then it
        // stays clear and the first chosen song's seek is kept.
        isFirstTime = !songList.isEmpty();
        refreshSource(0);
        // refreshSource returns before preparing when the default list is empty, so this prepare
        // covers that case; for a non-empty list it prepares the freshly built source again.
        player.prepare(concatenatingMediaSource);
        // Overrides the setPlayWhenReady(true) made by refreshSource, so the service starts paused
        // with the default list loaded.
        player.setPlayWhenReady(false);
        addPlayerlistener();

        final Context context = this;
        // The notification uses the channel and ID from C, and its adapter reads title, text and
        // icon from songList at the player's current window.
        playerNotificationManager = new PlayerNotificationManager.Builder(this, C.PLAYBACK_NOTIFICATION_ID, C.PLAYBACK_CHANNEL_ID).setChannelNameResourceId(
                R.string.player_channel_name).setMediaDescriptionAdapter(
                new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public String getCurrentContentTitle(Player player) {
                        // Falls back to a fixed app name when the current window has no matching
                        // song, for example with an empty queue.
                        Song song = getSong(player.getCurrentWindowIndex());
                        if (song != null)
                            return song.getName();
                        else return "Sindu App";
                    }

                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        Intent intent = new Intent(context, MainActivity.class);
                        // Tapping the notification opens MainActivity; request code 0 with
                        // FLAG_UPDATE_CURRENT reuses one pending intent across notification
                        // updates.
                        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    public String getCurrentContentText(Player player) {
                        Song song = getSong(player.getCurrentWindowIndex());
                        if (song != null)
                            return song.getArtistName();
                        else return " ";
                    }

                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        getSong(player.getCurrentWindowIndex());

                        // The placeholder bitmap is decoded once and cached in notificationIcon,
                        // so the same image is shown for every song.
                        if (notificationIcon == null)
                            notificationIcon = getBitmap(context, R.drawable.placeholder_100);

                        return notificationIcon;
                    }
                }
        )

        .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                Log.d(TAG, "notification on started");
                // Promotes the service to the foreground whenever the player notification is
                // posted, so playback can continue while the app is in the background.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Stops the service when the notification goes away, whether the user dismissed it
                // or the manager cancelled it.
                stopSelf();
            }
        }).build();
        // Turning these actions off removes the fast-forward, rewind and stop buttons.
        playerNotificationManager.setUseFastForwardAction(false);
        playerNotificationManager.setUseRewindAction(false);
        playerNotificationManager.setUseStopAction(false);
        playerNotificationManager.setPlayer(player);

        mediaSession = new MediaSessionCompat(this, MEDIA_SESSION_TAG);
        mediaSession.setActive(true);

        // Passing the session token ties the media-style notification to this media session.
        playerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());

        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        // The queue navigator publishes one description per timeline window, taken from songList
        // at the same index; a window with no song gets MediaMetaData's default description.
        mediaSessionConnector.setQueueNavigator(new TimelineQueueNavigator(mediaSession) {
            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                return MediaMetaData.getMediaDescription(context, getSong(windowIndex));
            }
        });
        mediaSessionConnector.setPlayer(player);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        // Assumes the resource is a bitmap drawable; any other drawable type makes the cast throw
        // ClassCastException.
        return  ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap();
    }

    /**
     * Loads the startup queue: downloaded songs in offline mode, otherwise the latest songs page.
     * A null page or null page data leaves songList as it was, and any exception is only logged,
     * so the service still starts with an empty queue.
     */
    public void setDefaultSongList() {
        try {
            if (Modes.isOfflieMode()) {
                refreshSongList(SongDownloadService.getInstance().getDownloadedSongList());
            } else {
                SongPage songPage = SongsService.getInstance().getLatestSongs();
                if (songPage != null && songPage.getData() != null)
                    refreshSongList(songPage.getData());
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to set Default song list from latest songs");
            e.printStackTrace();
        }

    }

    private void addPlayerlistener() {
        eventListener = new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Log.e(TAG, "onTimelineChanged: ");
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Log.e(TAG, "onTracksChanged: ");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.e(TAG, "onLoadingChanged: ");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e(TAG, "playbackState: " + playbackState + " playWhenReady : " + playWhenReady);
                // Runs the pending seek once the new source is ready. Example: refreshSource(4) on
                // a 10-song list sets seekTo to 4; on READY, play(4) seeks to window 4 and
                // needToSeek is cleared, so later READY events, such as after buffering, do not
                // seek again.
                if (playbackState == Player.STATE_READY && needToSeek && seekTo >= 0) {
                    // A seekTo at or past the list size returns here, before the progress handling
                    // below, and leaves needToSeek set.
                    if (seekTo >= songList.size())
                        return;
                    play(seekTo);
                    needToSeek = false;
                }
                // Progress polling runs only while ready with playWhenReady set; pause, buffering,
                // end or idle stop it. isStopprogress is cleared first because stopProgress set
                // it, and setProgressListener would otherwise return at once.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    isStopprogress = false;
                    setProgressListener();
                } else {
                    stopProgress();
                }

                Log.i(TAG, "playwhenreday" + playWhenReady);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                error.printStackTrace();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.e(TAG, "onPositionDiscontinuity: ");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.e(TAG, "onPlaybackParametersChanged: ");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }
        };

        player.addListener(eventListener);
    }

    /**
     * Loads a user playlist as the queue and starts it at index; exceptions, including a null
     * playlist, are logged rather than thrown.
     */
    public void setNewPlaylist(Playlist playlist, int index) {
        try {
            Log.d(TAG, "Preparing new Playlist ");
            // Same playlist id as the loaded one: the queue is left untouched and only a jump to
            // index is made, when index lies inside the current source; both branches end in the
            // same play(index) call.
            if (this.playlist != null && playlist.getId() == this.playlist.getId()) {
                if (!isPlaying() && concatenatingMediaSource.getSize() > index && getPlayer().getCurrentWindowIndex() == index)
                    play(index);

                else if (concatenatingMediaSource.getSize() > index)
                    play(index);
                return;
            }
            Log.d(TAG, "Playlist name : " + playlist.getName() + " index : " + index + " songCount : " + playlist.getSongs().size());


            // Stored before refreshSource so the change listener it calls receives this playlist's
            // name from getPlaylistName.
            this.playlist = playlist;
            // songList must be replaced before refreshSource, which builds the media source from
            // it.
            refreshSongList(playlist.getSongs());
            currentPlaylistType = PlaylistType.USER_TYPE;
            refreshSource(index);
            setArtist(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setNewPlaylist for an artist's songs, matching on artist id and clearing the stored
     * playlist instead of the artist.
     */
    public void setNewArtistPlaylist(Artist artist, int index) {
        try {
            Log.d(TAG, "Preparing new Artist ");
            if (this.artist != null && artist.getId() == this.artist.getId()) {
                if (!isPlaying() && concatenatingMediaSource.getSize() > index && getPlayer().getCurrentWindowIndex() == index)
                    play(index);

                else if (concatenatingMediaSource.getSize() > index)
                    play(index);
                return;
            }
            Log.d(TAG, "Artist name : " + artist.getName() + " index : " + index + " songCount : " + artist.getSongs().size());


            this.artist = artist;
            refreshSongList(artist.getSongs());
            currentPlaylistType = PlaylistType.ARTIST_TYPE;
            refreshSource(index);
            setPlaylist(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNewReleases(List<Song> songs, int startingSongIndex) {
        try {
            // While the same new releases (type 3) are loaded, unchanged by play-next or
            // add-to-queue, only the index is played within the existing queue.
            if (currentPlaylistType != PlaylistType.LATEST_TYPE || !songList.equals(songs))
                refreshSongList(songs);
            else if (songList != null) {
                play(startingSongIndex);
                return;
            }
            // Set before refreshSource so the listener it calls is given the new-release name.
            currentPlaylistType = PlaylistType.LATEST_TYPE;
            refreshSource(startingSongIndex);
            setPlaylist(null);
            setArtist(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a list under a caller-chosen type; for CUSTOM_TYPE the queue name comes from
     * customTitle, which falls back to "Playlist" when null is passed. A null list is ignored.
     */
    public void playSongList(List<Song> songs, int index, String customTitle, int playlistType) {
        if (songs == null)
            return;
        Log.e(TAG, "calling playSongList  song count : " + songs.size() + " index " + index);

        try {
            boolean isSameList = isSameList(songs, playlistType);
            if (isSameList && getPlayer().getCurrentWindowIndex() == index) {
                play();
                return;
            }
            if (isSameList && getPlayer().getCurrentWindowIndex() != index && index < getSongList().size()) {
                play(index);
                return;
            }

            this.customTitle = "Playlist";
            if (customTitle != null)
                this.customTitle = customTitle;

            refreshSongList(songs);
            currentPlaylistType = playlistType;
            refreshSource(index);
            setPlaylist(null);
            setArtist(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the caller's songs into a new list, so later playNext and addToque insertions change
     * only the service's queue and not the caller's list. A null argument throws
     * NullPointerException from addAll.
     */
    public void refreshSongList(List<Song> songList) {
        this.songList = new ArrayList<>();
        this.songList.addAll(songList);
    }

    /**
     * Rebuilds the concatenated source from songList, notifies the playlist listener, then
     * prepares and starts the player, reaching startingSongIndex through the pending seek.
     * Exceptions are logged, not thrown.
     */
    public void refreshSource(int startingSongIndex) {
        try {
            boolean firstTime = false;
            // Paused first so the old queue stops before the source is swapped.
            player.setPlayWhenReady(false);
            // firstTime is true when the previous source was empty; below it decides whether
            // prepare also resets the player's state.
            if (concatenatingMediaSource.getSize() > 0)
                firstTime = false;
            else
                firstTime = true;

            concatenatingMediaSource = new ConcatenatingMediaSource();

            for (Song song : songList) {
                // Each song becomes one progressive source streamed from its URL through the
                // cache, added in list order so window i is songList item i.
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).
                        createMediaSource(MediaItem.fromUri(Uri.parse(song.getTypes().url())));
                this.concatenatingMediaSource.addMediaSource(mediaSource);
            }

            if (playlistChanegListener != null)
                playlistChanegListener.onPlaylistChanged(songList, getPlaylistName(), startingSongIndex);

            // The seek is recorded before the range check so play(int) can run it once the player
            // reports READY.
            needToSeek = true;
            seekTo = startingSongIndex;
            // An index at or past the new list size, which includes any index for an empty list,
            // returns here: the new source is built and reported, but it is not prepared and
            // playback is not started.
            if (concatenatingMediaSource.getSize() <= startingSongIndex)
                return;
            // Both prepare calls reset the position to the start of the first window; resetState
            // true also clears the player's previous timeline and track selections, and is used
            // when the earlier source was empty.
            if (firstTime) {
                needToSeek = true;
                player.prepare(this.concatenatingMediaSource, true, true);
            } else {
                needToSeek = true;
                player.prepare(this.concatenatingMediaSource, true, false);
            }
            // Playback begins at window 0 until READY triggers the seek to seekTo.
            player.setPlayWhenReady(true);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts a song right after the current one in both the source and songList without
     * rebuilding the queue. The playlist and artist are cleared, so getPlaylistName falls back to
     * the generic name for the current type.
     */
    public void playNext(Song song) {
        try {
            customTitle = "Playlist";
            setPlaylist(null);
            setArtist(null);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).
                    createMediaSource(MediaItem.fromUri(Uri.parse(song.getTypes().url())));

            // The next index follows the player's repeat and shuffle order and is -1 when no item
            // follows, as on the last song with repeat off. Example: 3 songs, current window 2, no
            // next: nextIndex becomes 3 and the song is appended.
            int nextIndex = getPlayer().getNextWindowIndex();
            int currentIndex = getPlayer().getCurrentWindowIndex();
            if (nextIndex < 0)
                nextIndex = currentIndex + 1;
            this.concatenatingMediaSource.addMediaSource(nextIndex, mediaSource);

            // Appends when nextIndex equals the list size, keeping songList aligned with the
            // source.
            if (songList.size() == nextIndex)
                songList.add(song);
            else
                songList.add(nextIndex, song);

            // -1 is passed in place of a start index because the playback position does not
            // change.
            if (playlistChanegListener != null)
                playlistChanegListener.onPlaylistChanged(songList, getPlaylistName(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a song to the end of both the source and songList; playback carries on and reaches
     * the new song in order. Like playNext, it clears the playlist, artist and custom title.
     */
    public void addToque(Song song) {
        try {
            customTitle = "Playlist";
            setPlaylist(null);
            setArtist(null);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).
                    createMediaSource(MediaItem.fromUri(Uri.parse(song.getTypes().url())));

            this.concatenatingMediaSource.addMediaSource(mediaSource);
            songList.add(song);

            if (playlistChanegListener != null)
                playlistChanegListener.onPlaylistChanged(songList, getPlaylistName(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing for an empty list, a negative index or an index at or past
     * the size; the notification adapter and the queue navigator rely on this for windows with no
     * song.
     */
    public Song getSong(int index) {
        if (songList == null || (songList != null && songList.size() <= 0) || songList.size() <= index || index <= -1)
            return null;

        return songList.get(index);
    }

    public String getPlaylistName() {
        // 1: playlist, 2: artist, 3: new release, 4: custom title, 5: flow
        switch (currentPlaylistType) {
            case PlaylistType.USER_TYPE:
                if (playlist != null) {
                    return playlist.getName();
                }
                return "Playlist";
            case PlaylistType.ARTIST_TYPE:

                if (artist != null)
                    return artist.getName();
                else
                    return "Artist";

            case PlaylistType.LATEST_TYPE:
                return "New Release";

            case PlaylistType.CUSTOM_TYPE:
                return customTitle;

            case PlaylistType.FLOW_TYPE:
                return "FLOW";
            default:
                // Unrecognised type values yield a single space.
                return " ";
        }


    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy calling");
        stopPlayer();

        super.onDestroy();
    }

    /**
     * Tears down playback: it pauses, detaches the notification manager, the listener and the
     * session connector, releases the session and the player, and nulls both the player and the
     * notification manager. Any failure midway is only logged. Afterwards playNext, playPrevious
     * and getNowPlayingSong must not be called, because they use player without a null check.
     */
    public void stopPlayer() {
        try {
            player.setPlayWhenReady(false);
            playerNotificationManager.setUseStopAction(true);
            playerNotificationManager.setPlayer(null);
            player.removeListener(eventListener);
            mediaSession.release();
            mediaSessionConnector.setPlayer(null);
            playerNotificationManager = null;
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives position and duration in milliseconds, as reported by the player, every 500 ms
     * while playing; the duration can be the player's unset-time value before it is known.
     */
    public interface OnPlaybackProgressListener{
        void onProgressChanged(double current, double total);
    }

    /**
     * Static, so one listener is shared by every instance of the service.
     */
    private static OnPlaybackProgressListener progressListener;
    public void setProgressListener(OnPlaybackProgressListener listener) {
        AudioService.progressListener = listener;
    }

    /**
     * Created at construction, on the thread that builds the service (normally the main thread),
     * so the progress runnable and its player calls run there.
     */
    Handler handler = new Handler();
    boolean isStopprogress = false;
    /**
     * Schedules one progress tick 500 ms ahead; the runnable calls back here, which forms a loop
     * that ends when stopProgress sets isStopprogress and removes the pending tick.
     */
    public void setProgressListener() {
        if (isStopprogress)
            return;
        handler.postDelayed(runnable, 500);
    }

    public void stopProgress() {
        isStopprogress = true;
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once stopPlayer has released and nulled the player.
            if (player==null)
                return;

            if (progressListener!=null && player !=null)
                progressListener.onProgressChanged(player.getCurrentPosition(), player.getDuration());

            setProgressListener();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void pause() {
        Log.e(TAG, "pause clicked");
        if (player != null)
            player.setPlayWhenReady(false);
    }

    /**
     * Resumes the current window in place, without seeking.
     */
    public void play() {
        if (player != null)
            player.setPlayWhenReady(true);
        else
            Log.e(TAG, "Player null. cannot play");
    }

    /**
     * Seeks to the start of window index and resumes. The first call after playerInit with a
     * non-empty default list is consumed by isFirstTime and does nothing. The seek also needs a
     * seekable current window and an index inside songList; otherwise only a log line is written.
     */
    public void play(int index) {
        if (isFirstTime) {
            isFirstTime = false;
            Log.e(TAG, "isFirstTime become true");
            return;
        }

        try {
            if (player != null) {
                if (player.isCurrentWindowSeekable() && songList.size() > index && index != -1) {
                    player.seekTo(index, 0);
                    play();
                } else {
                    Log.e(TAG, "index not reachable");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips to the next window in the player's repeat and shuffle order, only when that window
     * lies inside songList and the current window is seekable.
     */
    public void playNext() {
        if (player.getNextWindowIndex() >= 0 && player.getNextWindowIndex() < songList.size() && player.isCurrentWindowSeekable() && songList.size() != 0) {
            player.seekTo(player.getNextWindowIndex(), 0);
            play();
        }
    }

    /**
     * Goes to the previous window but never from window 0, so with repeat-all it does not wrap
     * from the first song to the last.
     */
    public void playPrevious() {
        if (player.getPreviousWindowIndex() >= 0 && player.getPreviousWindowIndex() < songList.size() &&
                player.getCurrentWindowIndex() != 0 && songList.size() != 0) {
            player.seekTo(player.getPreviousWindowIndex(), 0);
            play();
        }
    }

    /**
     * Buffering counts as playing: true whenever playWhenReady is set and the state is neither
     * ENDED nor IDLE.
     */
    public boolean isPlaying() {
        return getPlayer() != null && getPlayer().getPlaybackState() != Player.STATE_ENDED && getPlayer().getPlaybackState() != Player.STATE_IDLE && getPlayer().getPlayWhenReady();
    }

    /**
     * Looks up songList at the player's current window; returns null for an empty list or a window
     * past the list end. Needs a live player.
     */
    public Song getNowPlayingSong() {
        if (songList == null)
            return null;

        if (songList.size() == 0)
            return null;

        if (songList.size() <= player.getCurrentWindowIndex())
            return null;

        return songList.get(player.getCurrentWindowIndex());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand calling");
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // start intent if its process is killed.
        return Service.START_REDELIVER_INTENT;
    }

    public PlayerControlView getView() {
        return view;
    }

    /**
     * Connects the given control view to this player when a player exists.
     */
    public void setView(PlayerControlView view) {
        if (player != null)
            view.setPlayer(player);
    }


    public SimpleExoPlayer getPlayer() {
        return player;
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

    public int getCurrentPlaylistType() {
        return currentPlaylistType;
    }

    public void setCurrentPlaylistType(int currentPlaylistType) {
        this.currentPlaylistType = currentPlaylistType;
    }


    public PlayerNotificationManager getPlayerNotificationManager() {
        return playerNotificationManager;
    }

    public OnPlaylistChanegListener getPlaylistChanegListener() {
        return playlistChanegListener;
    }

    /**
     * Told of each queue rebuild and insertion, with the list, its display name and a start index
     * or -1.
     */
    private OnPlaylistChanegListener playlistChanegListener;



    public void setPlaylistChanegListener(OnPlaylistChanegListener playlistChanegListener) {
        this.playlistChanegListener = playlistChanegListener;
    }



    /**
     * Returns the live queue list, not a copy; changing it directly would break its index
     * alignment with the media source.
     */
    public List<Song> getSongList() {
        return songList;
    }

    public interface OnPlaylistChanegListener {
        void onPlaylistChanged(List<Song> source, String playlistName, int songIndex);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops playback when the user removes the app's task, so the music does not go on after
        // the app is swiped away.
        stopPlayer();
        super.onTaskRemoved(rootIntent);
        Log.e(TAG, "onTaskRemoved Called");
    }

    public boolean isSameList(List<Song> songs, int playListType) {
        return false;
    }
}
