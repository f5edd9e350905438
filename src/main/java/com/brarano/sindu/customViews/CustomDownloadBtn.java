/*
 * A download button that tracks the song now playing in the audio service and shows one of three
 * states: downloaded, queued (a spinner) or ready to download. setAudioService must be called
 * first: in offline mode it hides the view, and otherwise it registers the view as a player
 * listener and as its own click handler. A track change, or the player reaching the ready state,
 * reloads the song, moves the download listener from the old song to the new one and redraws the
 * button. A click queues a download through the shared SongDownloadService and opens a progress
 * dialog, which the song's download callbacks close once the dialog's own progress has also
 * finished.
 */
package com.brarano.sindu.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.dialogs.DownloadProgressDialog;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.AdService;
import com.brarano.sindu.services.SongDownloadService;

public class CustomDownloadBtn extends FrameLayout implements Player.Listener, View.OnClickListener {

    private final String TAG = "CustomDownloadBtn";
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    AudioService service;
    SimpleExoPlayer player;
    Song song;
    AdService adService;
    /**
     * One dialog per button, reused on every click. The download callbacks mark it complete but
     * hide it only if isProgressFinished is also true.
     */
    DownloadProgressDialog progressDialog = new DownloadProgressDialog();

    public CustomDownloadBtn(Context context) {
        super(context);
        init();
    }

    public CustomDownloadBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDownloadBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomDownloadBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Every constructor ends here, so imageView and progressBar are bound before any other method
     * uses them.
     */
    private void init() {
        inflate(getContext(), R.layout.custom_download_btn, this);
        ButterKnife.bind(this, this);
        adService = AdService.newInstance();
    }

    public void setAudioService(AudioService audioService) {
        // In offline mode the service is not stored and no click listener is set, so service stays
        // null and updateNowPlayingSongData returns at once.
        if (Modes.isOfflieMode()) {
            setVisibility(GONE);
            return;
        }
        this.service = audioService;
        player = service.getPlayer();
        // Registers for track and state callbacks. onDetachedFromWindow removes this listener and
        // onAttachedToWindow adds it back.
        player.addListener(this);
        this.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // player is null until setAudioService runs, so attaching before that registers nothing.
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

    /*-------- Player Listener --------*/

    public void updateNowPlayingSongData() {
        if (service == null) {
            return;
        }
        // Remove Old Download Listener.
        removeDownloadListener();
        song = service.getNowPlayingSong();
        // With no song playing, song becomes null, no listener is set and updateUi returns without
        // changing the icon.
        if (song != null) {
            setDownloadListener();
        }
        updateUi();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        updateNowPlayingSongData();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ready state reloads the song; buffering, idle and ended leave the button as it
        // is.
        if (Player.STATE_READY == playbackState) {
            updateNowPlayingSongData();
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

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    /*-------- UI updater --------*/

    public void updateUi() {
        if (song == null) {
            return;
        }
        // Either the song's own flag or the download service can mark the song as downloaded. This
        // check comes before the queue check, so a downloaded song never shows the spinner.
        if (song.getTypes().isDownloaded() || SongDownloadService.getInstance().isDownloaded(song)) {
            progressBar.setVisibility(INVISIBLE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.downloaded_white);
        } else if (SongDownloadService.getInstance().isInQue(song)) {
            progressBar.setVisibility(VISIBLE);
            imageView.setVisibility(INVISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.download_white);
        }
    }

    /*-------- Download Methods --------*/

    public void startDownload() {
        if (song == null) {
            return;
        }
        // A downloaded song is only logged. The queue is not checked here, so onClick checks
        // isInQue before calling this.
        if (song.getTypes().isDownloaded() || SongDownloadService.getInstance().isDownloaded(song)) {
            Log.e(TAG, "This Song is already Downloaded");
        } else {
            SongDownloadService.getInstance().downloadSong(song);
            // Attaching the listener lets the finish or error callback redraw the icon and update
            // the dialog.
            setDownloadListener();
        }

    }

    private void setDownloadListener() {
        // Both callbacks do the same work: redraw from the current download state, mark the
        // dialog's download part complete, and close the dialog only if its progress has also
        // finished.
        song.setDownloadListener(new SongDownloadListener() {
            @Override
            public void onFinished(Song song) {
                updateUi();
                progressDialog.setDownloadComplete(true);

                if(progressDialog.isProgressFinished()) {
                    progressDialog.hideDialog();
                }
            }

            @Override
            public void onError(ANError error, Song song) {
                updateUi();
                progressDialog.setDownloadComplete(true);

                if(progressDialog.isProgressFinished()) {
                    progressDialog.hideDialog();
                }
            }
        });
    }

    public void removeDownloadListener() {
        if (song == null) {
            return;
        }
        // Detaches this button's callbacks from the song; the song field itself is kept.
        song.setDownloadListener(null);
    }

    /**
     * Callbacks that a Song fires when its download ends; onError also receives the network
     * library's error.
     */
    public interface SongDownloadListener {
        void onFinished(Song song);
        void onError(ANError error, Song song);
    }

    /*-------- Click listener --------*/

    @Override
    public void onClick(View view) {
        if (song == null) {
            return;
        }

        // A song that is downloaded or already queued is only redrawn, so repeated clicks never
        // queue it again or open another dialog.
        if (song.getTypes().isDownloaded() || SongDownloadService.getInstance().isDownloaded(song) || SongDownloadService.getInstance().isInQue(song)) {
            // Already downloaded or in queue
            updateUi();
        } else {
            startDownload();
            updateUi();
            // The dialog is opened inside a try block, so any failure there is printed and the
            // download that has already been queued goes on.
            try{
                progressDialog.getDialog(getContext()).show();
                progressDialog.startProgress();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public Song getSong() {
        return song;
    }

    /**
     * Sets the song without moving the download listener. updateNowPlayingSongData replaces both
     * on the next track change or ready state.
     */
    public void setSong(Song song) {
        this.song = song;
    }
}
