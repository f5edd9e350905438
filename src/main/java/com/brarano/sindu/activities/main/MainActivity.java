/*
 * Runs the app's main screen: a fragment container under a sliding-up player panel whose header
 * shows a compact player when collapsed and the playlist name and a song carousel when expanded.
 * onCreate binds views, creates the presenter and wires clicks. onResume either starts and binds
 * the audio service through MedialPlayer, as on first launch, or repeats the wiring directly when
 * a service already exists. Once connected, each custom control receives the same AudioService.
 * Playlist and track callbacks keep the carousel on the playing song, and favourite toggles go
 * through SongsService.
 */
package com.brarano.sindu.activities.main;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.brarano.sindu.MyApp;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.BaseActivity;
import com.brarano.sindu.adapters.SongSliderAdapter;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.customViews.CustomDiscreteScrollView;
import com.brarano.sindu.customViews.CustomDownloadBtn;
import com.brarano.sindu.customViews.CustomPlayPauseView;
import com.brarano.sindu.customViews.CustomSkipButton;
import com.brarano.sindu.customViews.CustomSongImageView;
import com.brarano.sindu.customViews.SongDetailTextView;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.notification.FCMService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.util.FragmentNavigation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;

/**
 * Acts as its own playlist listener, player callback and click listener, so AudioService,
 * MedialPlayer and the bound views call the overrides below.
 */
public class MainActivity extends BaseActivity implements AudioService.OnPlaylistChanegListener, MedialPlayer.Callbacks,
        View.OnClickListener
{
    private static final String TAG = "MainActivity";
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.slidingLayout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.slidingHandle)
    ImageView slidingHandle;
    @BindView(R.id.dragView)
    LinearLayout dragView;
    @BindView(R.id.slidingContainer)
    LinearLayout slidingContainer;
    @BindView(R.id.songSliderContainer)
    LinearLayout songSliderContainer;
    @BindView(R.id.songSlider)
    DiscreteScrollView songSlider;
    @BindView(R.id.topPlayBtn)
    CustomPlayPauseView topPlayBtn;
    @BindView(R.id.topForwardBtn)
    CustomSkipButton topForwardBtn;
    @BindView(R.id.topDetails)
    LinearLayout topDetails;
    @BindView(R.id.topSongName)
    SongDetailTextView topSongName;
    @BindView(R.id.topArtistName)
    SongDetailTextView topArtistName;
    @BindView(R.id.controlView)
    PlayerControlView controlView;
    @BindView(R.id.playPauseBtn)
    CustomPlayPauseView playPauseBtn;
    @BindView(R.id.skipBack)
    CustomSkipButton skipBack;
    @BindView(R.id.skipNext)
    CustomSkipButton skipNext;
    @BindView(R.id.backgroundPoster)
    CustomSongImageView backgroundPoster;
    @BindView(R.id.songName)
    SongDetailTextView songName;
    @BindView(R.id.artist)
    SongDetailTextView artist;
    @BindView(R.id.downloadBtn)
    CustomDownloadBtn downloadBtn;
    @BindView(R.id.playlistName)
    TextView playlistName;
    @BindView(R.id.popupBtn)
    ImageView popupBtn;
    @BindView(R.id.queList)
    TextView queList;
    @BindView(R.id.adview)
    AdView adview;
    MainPresenter presenter;

    /**
     * Created only in setupSongSlider; onPlaylistChanged and favouriteBtnClick dereference it, so
     * they need setupSongSlider to have run first.
     */
    SongSliderAdapter songSliderAdapter;
    /**
     * Held so the next setupSlidingPanel call can unregister this listener before adding a new
     * one.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener;

    /**
     * Set to true whenever initPlayer runs.
     */
    Boolean initPlayerCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        presenter = MainPresenter.newInstance(this);
        presenter.init();
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        Log.d(TAG, "onCreate called");
        // Runs after binding because it reads slidingLayout's state and casts songSlider.
        setupSlidingPanel();

        slidingContainer.setOnClickListener(this);
        playPauseBtn.setOnClickListener(this);
        popupBtn.setOnClickListener(this);
        queList.setOnClickListener(this);
 
        // In offline mode the popup button is removed from layout entirely (GONE, not INVISIBLE).
        if(Modes.isOfflieMode())
        {
            popupBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.slidingContainer:
                animation();
                break;
            case R.id.playPauseBtn:
                playPauseBtn.toggle();
                break;
            case R.id.popupBtn:
                presenter.showPopup();
                break;
            case R.id.queList:
                // The panel is collapsed before the presenter shows the queue list.
                slidingLayout.setPanelState (COLLAPSED);
                presenter.showQueList();
                break;
        }
    }

    /**
     * Starts the service, registers a connection callback, then binds. The wiring sits in the
     * callback because it reads getAudioService(), which onResume treats as null until a service
     * exists.
     */
    public void initPlayer()
    {
        initPlayerCalled = true;
        MedialPlayer.getInstance().startService();
        MedialPlayer.getInstance().communicate(new MedialPlayer.ServiceConnectionCallback()
        {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder)
            {
                Log.d(TAG, "onServiceConnected called");
                // Order inside the callback: listeners first, then the start fragment, then
                // controls that read the service, then the notification and a delayed text
                // refresh.
                setAudioListener();
                navigateToFrgment();
                setupPlayerControls();
                FCMService.getInstance().playSongInNotification();
                refreshSongDetails();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName)
            {

            }
        });

        // Binds with the application context; onDestroy unbinds with the same context.
        MedialPlayer.getInstance().doBindService(MyApp.getAppContext());
    }

    /**
     * Online mode opens the top navigation; offline mode opens the favourite-style list with song
     * items under the title "Downloaded Songs".
     */
    public void navigateToFrgment()
    {
        if(!Modes.isOfflieMode())
        {
            FragmentNavigation.newInstance(R.id.container, getSupportFragmentManager()).navigateToTopNav();
        } else
        {
            FragmentNavigation.newInstance(R.id.container, getSupportFragmentManager()).navigateToFavouriteFragment(AdapterTypes.SONG_TYPE, "Downloaded Songs", true);
        }
    }

    /**
     * Hands one AudioService to every custom control so each reads and drives the same playback;
     * controlView instead gets the underlying player.
     */
    public void setupPlayerControls()
    {
        controlView.setPlayer(MedialPlayer.getInstance().getAudioService().getPlayer());
        skipNext.setAudioService(MedialPlayer.getInstance().getAudioService());
        skipBack.setAudioService(MedialPlayer.getInstance().getAudioService());
        playPauseBtn.setAudioService(MedialPlayer.getInstance().getAudioService());
        playPauseBtn.updateView();

        topForwardBtn.setAudioService(MedialPlayer.getInstance().getAudioService());
        topPlayBtn.setAudioService(MedialPlayer.getInstance().getAudioService());

        topPlayBtn.updateView();
        backgroundPoster.setAudioService(MedialPlayer.getInstance().getAudioService());
        songName.setAudioService(MedialPlayer.getInstance().getAudioService());
        artist.setAudioService(MedialPlayer.getInstance().getAudioService());
        // Posting waits until songSliderContainer has been laid out, so setupSongSlider reads its
        // real height rather than 0; index 0 then scrolls the carousel to the first song.
        songSliderContainer.post(() -> {
            setupSongSlider();
            onPlaylistChanged(MedialPlayer.getInstance().getAudioService().getSongList(), "Playlist", 0);
        });

        downloadBtn.setAudioService(MedialPlayer.getInstance().getAudioService());
        topArtistName.setAudioService(MedialPlayer.getInstance().getAudioService());
        topSongName.setAudioService(MedialPlayer.getInstance().getAudioService());
    }

    /**
     * Registers a progress listener on the service and has MedialPlayer set its event listener;
     * runs on every connection and every resume with an existing service.
     */
    public void setAudioListener()
    {
        MedialPlayer.getInstance().getAudioService().setProgressListener(new AudioService.OnPlaybackProgressListener()
        {
            @Override
            public void onProgressChanged(double progresss, double maxDuration)
            {

            }

        });

        MedialPlayer.getInstance().setEventListener();

    }

    /**
     * Matches the carousel's visibility to the panel's current state before attaching the state
     * listener, so a resume with the panel already expanded still shows it.
     */
    public void setupSlidingPanel()
    {
        if(slidingLayout.getPanelState() == EXPANDED)
        {
            ((CustomDiscreteScrollView) songSlider).setVisible(true);
            ((CustomDiscreteScrollView) songSlider).updateUi();
        } else
        {
            ((CustomDiscreteScrollView) songSlider).setVisible(false);
        }

        // The listener added by an earlier call is removed first, so only one is ever registered.
        slidingLayout.removePanelSlideListener(panelSlideListener);
        slidingLayout.addPanelSlideListener(panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener()
        {
            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
            {
                Log.i(TAG, "slideOffset " + newState.name() + " previousState " + previousState);
                // Keyed on the state being left, so the header switches as soon as a drag starts,
                // and on the state reached, so a drag that snaps back restores the header.
                if(previousState == COLLAPSED || newState == EXPANDED)
                {
                    expandAnimations();
                    Log.e(TAG, "Expanding");
                } else if(previousState == EXPANDED || newState == COLLAPSED)
                {
                    Log.e(TAG, "Collapsing");
                    collapseAnimations();
                }

            }
        });
    }

    /**
     * Switches the header to expanded form: compact controls hidden, playlist name centred, equal
     * left and right margins, carousel shown and refreshed.
     */
    public void expandAnimations()
    {
        slidingHandle.setImageResource(R.drawable.down);
        slidingHandle.animate().setDuration(300);

        topPlayBtn.setVisibility(View.GONE);
        topForwardBtn.setVisibility(View.GONE);
        topArtistName.setVisibility(View.GONE);
        topSongName.setVisibility(View.GONE);
        playlistName.setVisibility(View.VISIBLE);
        playlistName.setGravity(Gravity.CENTER);


        playlistName.setText(MedialPlayer.getInstance().getPlaylistName());
        // The same top_detail_left size is used on both sides here, but only on the left in
        // collapseAnimations.
        int margin = getResources().getDimensionPixelSize(R.dimen.top_detail_left);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topDetails.getLayoutParams();
        layoutParams.setMargins(margin, 0, margin, 0);

        ((CustomDiscreteScrollView) songSlider).setVisible(true);
        ((CustomDiscreteScrollView) songSlider).updateUi();

    }

    /**
     * Reverses expandAnimations: compact controls back, playlist name gone, left margin only,
     * carousel hidden.
     */
    public void collapseAnimations()
    {
        slidingHandle.setImageResource(R.drawable.up);
        slidingHandle.animate().setDuration(300);

        topPlayBtn.setVisibility(View.VISIBLE);
        topForwardBtn.setVisibility(View.VISIBLE);
        topArtistName.setVisibility(View.VISIBLE);
        topSongName.setVisibility(View.VISIBLE);
        topSongName.setGravity(Gravity.LEFT);
        playlistName.setVisibility(View.GONE);

        int margin = getResources().getDimensionPixelSize(R.dimen.top_detail_left);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topDetails.getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);

        ((CustomDiscreteScrollView) songSlider).setVisible(false);

    }

    /**
     * Registers this activity for playlist changes and builds the carousel. Each item is sized
     * from the screen width and the container height, so on a 1080-pixel-wide screen the adapter
     * gets 1080 and the measured height.
     */
    public void setupSongSlider()
    {
        MedialPlayer.getInstance().getAudioService().setPlaylistChanegListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = songSliderContainer.getHeight();


        songSliderAdapter = new SongSliderAdapter(width, height);
        songSlider.setAdapter(songSliderAdapter);
        // Items move in 150 ms, and items away from the centre shrink to 80% of full size.
        songSlider.setItemTransitionTimeMillis(150);
        songSlider.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build());
        ((CustomDiscreteScrollView) songSlider).setAudioService(MedialPlayer.getInstance().getAudioService());

    }

    /**
     * Replaces the carousel's data and scrolls to the playing song. songs must not be null, since
     * size() is called on it.
     */
    @Override
    public void onPlaylistChanged(List<Song> songs, String name, int currentPlayIndex)
    {
        songSliderAdapter.setList(songs);
        songSliderAdapter.notifyDataSetChanged();
        // Scrolls only for an index within [0, size): with 5 songs, index 4 scrolls, while -1 or 5
        // leave the position as it is.
        if(currentPlayIndex > -1 && songs.size() > currentPlayIndex)
        {
            // The scroll is queued 100 ms after the data-change notification, on a Handler for the
            // current thread.
            new Handler().postDelayed(() -> songSlider.scrollToPosition(currentPlayIndex), 100);

        }
    }

    /**
     * Moves the carousel to the player's current window index whenever tracks change.
     */
    @Override
    public void onTracksChanged(Tracks tracks)
    {
        int index = MedialPlayer.getInstance().getAudioService().getPlayer().getCurrentWindowIndex();
        songSlider.scrollToPosition(index);
    }

    /**
     * Flips the sliding handle with the flip_y animator over 300 ms on each tap of the panel
     * container.
     */
    public void animation()
    {
        ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flip_y);
        objectAnimator.setTarget(slidingHandle);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * On API 21 and above, the translucent-status flag is cleared and system-bar drawing enabled,
     * which setStatusBarColor needs to take effect; older versions keep their colour.
     */
    public void chnageStatusBarColor()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorGray7));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshSongDetails();
        // Reattaches the player to controlView only when it has none and a service exists.
        if(controlView.getPlayer() == null && MedialPlayer.getInstance().getAudioService() != null)
        {
            controlView.setPlayer(MedialPlayer.getInstance().getAudioService().getPlayer());
        }
        Log.d(TAG, "onResume called");
        // With no service, initPlayer does the wiring in its connection callback; otherwise the
        // same wiring is repeated here directly.
        if(MedialPlayer.getInstance().getAudioService() == null)
        {
            Log.d(TAG, "onResume called ->initPlayer()");
            initPlayer();
        } else
        {
            Log.d(TAG, "audio service started");
            setAudioListener();
            // Only a container still empty gets the start screen; otherwise the user's screen stays.
            if(getSupportFragmentManager().findFragmentById(R.id.container) == null)
            {
                navigateToFrgment();
            }
            setupPlayerControls();
            refreshSongDetails();
            setupSlidingPanel();
            FCMService.getInstance().playSongInNotification();

        }
    }

    /**
     * Refreshes the song texts and download button 350 ms later on a Handler; it can run both from
     * onResume and from the connection callback.
     */
    public void refreshSongDetails()
    {
        try
        {
            new Handler().postDelayed(() -> {
                topArtistName.initialUiUpdate();
                topSongName.initialUiUpdate();
                songName.initialUiUpdate();
                artist.initialUiUpdate();
                downloadBtn.updateNowPlayingSongData();
            }, 350);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Collapsing on pause means the activity always comes back with the panel collapsed.
        slidingLayout.setPanelState(COLLAPSED);
    }

    @Override
    protected void onDestroy()
    {
        Log.e(TAG, "onDestroy calling");
        // Unbinds before stopping the service, and removes the download button's listener between
        // the two calls.
        MedialPlayer.getInstance().doUnbindService(MyApp.getAppContext());
        downloadBtn.removeDownloadListener();
        MedialPlayer.getInstance().stopService();
        super.onDestroy();
    }

    /**
     * Back first collapses an expanded panel, then does nothing while the settings fragment is
     * visible or in offline mode, and only otherwise falls through to the default behaviour.
     */
    @Override
    public void onBackPressed()
    {

        if(slidingLayout.getPanelState() == EXPANDED)
        {
            slidingLayout.setPanelState(COLLAPSED);
            return;
        }

        Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag("settings_screen");
        if(settingsFragment != null && settingsFragment.isVisible())
        {
            return;
        }

        if(Modes.isOfflieMode())
        {
            return;
        }
        super.onBackPressed();
    }

    // region ApiCalls
    public void favouriteBtnClick()
    {
        // A null song takes the else branch, where makeFavourite returns at once. The adapter is
        // notified right away, before the request's result arrives.
        Song song = MedialPlayer.getInstance().getAudioService().getNowPlayingSong();
        if(song != null && song.isFavourite())
        {
            removeFavoutite(song);
        } else
        {
            makeFavourite(song);
        }
        songSliderAdapter.notifyDataSetChanged();
    }

    private void makeFavourite(Song song)
    {
        if(song == null)
        {
            return;
        }

        // Both callbacks only log; this method never changes the Song's favourite flag.
        SongsService.getInstance().addToFavouriteSong(song,
                success -> {
                    Log.e(TAG, "success favourite");

                }, error -> {
                    Log.e(TAG, "error favourite");
                    error.printStackTrace();
                });
    }

    private void removeFavoutite(Song song)
    {
        if(song == null)
        {
            return;
        }
        // Both callbacks only log; this method never changes the Song's favourite flag.
        SongsService.getInstance().removeFavouriteSong(song,
                object -> {
                    Log.e(TAG, "success removeFavoutite");
                }, error -> {
                    Log.e(TAG, "error removeFavoutite");
                    error.printStackTrace();
                });
    }
    // endregion
}
