/*
 * Shows the user's music screen: a profile area, a recently played list, and rows for downloaded,
 * favourite, playlist and artist collections, plus about, logout and shuffle. onCreateView binds
 * the views, creates a MyMusicPresenter and gives each row and its title label the same click
 * listener, so either one triggers the same action. The fragment also listens to the shared player
 * and refreshes the recently played list when playback becomes ready while the fragment is
 * visible, and again on every resume. Logout pauses playback, clears the stored token and cached
 * service data, then replaces the activity with the login screen.
 */
package com.brarano.sindu.fragments.myMusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.login.LoginActivity;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.customViews.CustomNativeAdView;
import com.brarano.sindu.customViews.CustomTitleView;
import com.brarano.sindu.interfaces.ViewPagerListener;
import com.brarano.sindu.network.Net;
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongsService;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyMusicFragment extends Fragment implements View.OnClickListener, ViewPagerListener, Player.Listener{


    /**
     * Created in onCreateView, so it is null until the view exists. updateUI and the player
     * callback check for that before using it.
     */
    MyMusicPresenter presenter;
    View view;

    @BindView(R.id.customNativeAdView)
    CustomNativeAdView customNativeAdView;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.profileImage)
    CircleImageView profileImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.recentPlayList)
    RecyclerView recentPlayList;
    @BindView(R.id.shuffle)
    LinearLayout shuffle;
    @BindView(R.id.downloaded)
    LinearLayout downloaded;
    @BindView(R.id.downloadedTitle)
    TextView downloadedTitle;
    @BindView(R.id.favourite)
    LinearLayout favourite;
    @BindView(R.id.favouriteTitle)
    TextView favouriteTitle;
    @BindView(R.id.playlist)
    LinearLayout playlist;
    @BindView(R.id.playlistTitle)
    TextView playlistTitle;
    @BindView(R.id.artist)
    LinearLayout artist;
    @BindView(R.id.artistTitle)
    TextView artistTitle;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.aboutTitle)
    TextView aboutTitle;
    @BindView(R.id.logout)
    LinearLayout logout;
    @BindView(R.id.logoutTitle)
    TextView logoutTitle;
    @BindView(R.id.shuffleMyMusicIcon)
    ImageView shuffleMyMusicIcon;
    @BindView(R.id.shuffleMyMusic)
    TextView shuffleMyMusic;
    @BindView(R.id.recenlyPlayedTitle)
    CustomTitleView recenlyPlayedTitle;
    @BindView(R.id.native_ad_profile)
    TemplateView native_ad;


    /**
     * The arguments bundle is empty, so the fragment takes no input through arguments.
     */
    public static MyMusicFragment newInstance() {
        Bundle args = new Bundle();
        MyMusicFragment fragment = new MyMusicFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_music_fragment,container, false);
        // Binding happens before the presenter is created, so init receives a fragment whose view
        // fields are already set.
        ButterKnife.bind(this,view);
        presenter = MyMusicPresenter.newInstance(this);
        presenter.init();
        downloaded.setOnClickListener(this);
        downloadedTitle.setOnClickListener(this);
        playlist.setOnClickListener(this);
        playlistTitle.setOnClickListener(this);
        favourite.setOnClickListener(this);
        favouriteTitle.setOnClickListener(this);
        artist.setOnClickListener(this);
        artistTitle.setOnClickListener(this);
        about.setOnClickListener(this);
        aboutTitle.setOnClickListener(this);
        logout.setOnClickListener(this);
        logoutTitle.setOnClickListener(this);
        shuffleMyMusic.setOnClickListener(this);
        shuffleMyMusicIcon.setOnClickListener(this);
        // The recently played title hides its arrow on this screen.
        recenlyPlayedTitle.setArrowVisibility(View.GONE);
        // Registers on the shared player instance; onDestroyView removes it again through
        // MedialPlayer.
        MedialPlayer.getInstance().getAudioService().getPlayer().addListener(this);

        return view;
    }


    @Override
    public void onDestroyView() {
        // The listener added with the view goes with it.
        MedialPlayer.getInstance().removePlayerListener(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every row and its title label map to the same action. The boolean passed to
     * gotoFavouriteFragment is true only for downloaded songs, and false for favourites, playlists
     * and artists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.downloaded:
                presenter.gotoFavouriteFragment(AdapterTypes.SONG_TYPE,"Downloaded Songs",true);
                break;
            case R.id.downloadedTitle:
                presenter.gotoFavouriteFragment(AdapterTypes.SONG_TYPE,"Downloaded Songs",true);
                break;
            case R.id.favourite:
                presenter.gotoFavouriteFragment(AdapterTypes.SONG_TYPE,"Favourite Tracks",false);
                break;
            case R.id.favouriteTitle:
                presenter.gotoFavouriteFragment(AdapterTypes.SONG_TYPE,"Favourite Tracks",false);
                break;
            case R.id.playlist:
                presenter.gotoFavouriteFragment(AdapterTypes.PLAYLIST_TYPE, "Favourite Playlists",false);
                break;
            case R.id.playlistTitle:
                presenter.gotoFavouriteFragment(AdapterTypes.PLAYLIST_TYPE, "Favourite Playlists",false);
                break;
            case R.id.artist:
                presenter.gotoFavouriteFragment(AdapterTypes.ARTIST_TYPE,"Favourite Artists",false);
                break;
            case R.id.artistTitle:
                presenter.gotoFavouriteFragment(AdapterTypes.ARTIST_TYPE,"Favourite Artists",false);
                break;
            case R.id.about:
                presenter.gotoAboutFragment();
                break;
            case R.id.aboutTitle:
                presenter.gotoAboutFragment();
                break;
            case R.id.logout:
                this.logout();
                break;
            case R.id.logoutTitle:
                this.logout();
                break;
            case R.id.logo:
                this.logout();
                break;
            case R.id.shuffleMyMusic:
                this.presenter.clickShuffelMyMusic();
                break;
            case R.id.shuffleMyMusicIcon:
                this.presenter.clickShuffelMyMusic();
                break;
        }
    }


    /**
     * Playback is paused first, then the token is cleared both in local storage and in Net.TOKEN,
     * so neither copy outlives logout. The artist, playlist and song caches are emptied next.
     */
    public void logout(){
        MedialPlayer.getInstance().getAudioService().pause();
        LocalStorageService.getInstance().saveToken(null);

        Net.TOKEN= null;
        ArtistService.getInstance().clear();
        PlaylistService.getInstance().clear();
        SongsService.getInstance().clear();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
        // finish removes this activity from the back stack, so pressing Back on the login screen
        // does not return here.
        getActivity().finish();
    }

    /**
     * Called through ViewPagerListener, possibly before onCreateView has created the presenter,
     * hence the null check.
     */
    @Override
    public void updateUI() {
        if (presenter != null){
            presenter.getRecentlyPlayed();
        }
    }

    @Override
    public void getName() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads recently played on every resume, so the list reflects songs played while the
        // fragment was in the background.
        updateUI();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MyMusicFragment() {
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
        // Refreshes only when the player reaches STATE_READY and the fragment is visible. For
        // example, a track that becomes ready while another tab is shown triggers no reload until
        // onResume.
        if (playbackState ==Player.STATE_READY && isVisible()){
            if (presenter != null){
                presenter.getRecentlyPlayed();
            }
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
}
