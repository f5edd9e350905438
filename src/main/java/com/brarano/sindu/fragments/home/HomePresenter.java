/*
 * Builds the home screen's sections on a HomeFragment from data already cached in singleton
 * services, wiring adapters, click callbacks and ad views onto the fragment's views. init runs
 * each section setup once, and most sections return early and stay empty when their service holds
 * no data at that moment. Playlist, artist and chart clicks all go through
 * navigateToSongListFragment, which swaps a song list fragment into R.id.container of the host
 * activity. New-release clicks start playback directly instead. The presenter keeps the fragment
 * and the adapters it creates, and the click callbacks look items up by position in those
 * adapters.
 */
package com.brarano.sindu.fragments.home;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.songlist.SongListActivity;
import com.brarano.sindu.adapters.EventAdapter;
import com.brarano.sindu.adapters.PlayListAdapter;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.constants.C;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.EventPage;
import com.brarano.sindu.models.HomePage;
import com.brarano.sindu.services.AdService;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.EventService;
import com.brarano.sindu.services.HomePageService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.util.FragmentNavigation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class HomePresenter implements PlayListAdapter.Callbacks {

    /**
     * Each adapter is assigned only when its section is set up, so it stays null if that setup
     * returned early or never ran.
     */
    PlayListAdapter playListAdapter;
    PlayListAdapter artistListAdapter;
    PlayListAdapter newReleaseAdapter;
    PlayListAdapter podcastAdapter;
    EventAdapter eventAdapter;
    /**
     * Owning fragment whose bound views every setup method writes to; it must have its views and
     * activity in place before init runs.
     */
    HomeFragment fragment;

    private static final String TAG = "HomePresenter";

    public static HomePresenter newInstance(HomeFragment fragment) {
        return new HomePresenter(fragment);
    }

    public HomePresenter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each setup reads the service caches once, at call time, so a section whose data arrives
     * later keeps the state set here unless its setup runs again.
     */
    public void init() {
        setupPlaylist();
        setArtistList();
        setCharts();
        setNewReleaseList();
        setupEventList();
        setupPodcast();
        setupDynamicPlaylists();
        setupAds();
    }

    /**
     * The fragment manager is handed over before the null check, so dynamicSections has it even
     * when no home page is cached.
     */
    public void setupDynamicPlaylists() {
        fragment.dynamicSections.setFragmentManager(fragment.getActivity().getSupportFragmentManager());

        // A fetch is started only when a home page is already cached; with none cached, the
        // dynamic sections are never initialised here.
        if (HomePageService.getInstance().getHomePage() == null) {
            return;
        }
        HomePageService.getInstance().getHomeData(page -> {
            // The callback ignores its page argument and reads the service's cached page, so it
            // checks that cache again before using it.
            if (HomePageService.getInstance().getHomePage() == null) {
                return;
            }
            // The view update is posted to the UI thread, because Android views may only be
            // changed there.
            fragment.getActivity().runOnUiThread(() -> {
                fragment.dynamicSections.init(HomePageService.getInstance().getHomePage().getCommonData());
            });
        }, e -> {
            // A failed fetch is only logged, and the dynamic sections keep whatever they showed
            // before.
            Log.d(TAG, "Fetch home error");
            e.printStackTrace();
        });
    }

    public void setupPlaylist() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // The layout manager is built first but only attached when popular playlists exist; with
        // none, the list keeps no adapter.
        if (PlaylistService.getInstance().getPopularPlaylists() == null) {
            return;
        }

        fragment.playList.setLayoutManager(layoutManager);
        playListAdapter = new PlayListAdapter(AdapterTypes.PLAYLIST_TYPE);
        playListAdapter.setPlaylists(PlaylistService.getInstance().getPopularPlaylists().getData());


        PlayListAdapter.Callbacks callbacks = new PlayListAdapter.Callbacks() {
            @Override
            public void loadMore(int type) {
            }

            @Override
            public void onItemClick(int i, int type) {
                Log.e(TAG, " setupPlaylist onItemClick");
                // Position i indexes the adapter's own playlist list, and the playlist opens as
                // USER_TYPE with that playlist's id.
                navigateToSongListFragment(PlaylistType.USER_TYPE, playListAdapter.getPlaylists().get(i).getId());
            }
        };
        playListAdapter.setCallbacks(callbacks);
        fragment.playList.setAdapter(playListAdapter);
    }

    public void setupPodcast() {

    }

    public void setArtistList() {
        LinearLayoutManager artistLayoutManager
                = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);

        fragment.artistList.setLayoutManager(artistLayoutManager);
        artistListAdapter = new PlayListAdapter(AdapterTypes.ARTIST_TYPE);
        artistListAdapter.setArtists(ArtistService.getInstance().getPopularArtists().getData());
        artistListAdapter.setCallbacks(new PlayListAdapter.Callbacks() {
            @Override
            public void loadMore(int type) {
            }

            @Override
            public void onItemClick(int i, int type) {
                // Opens the song list as ARTIST_TYPE, using the id of the artist at position i in
                // the adapter's artist list.
                navigateToSongListFragment(PlaylistType.ARTIST_TYPE, artistListAdapter.getArtists().get(i).getId());
            }
        });
        fragment.artistList.setAdapter(artistListAdapter);
    }

    public void getPlaylist() {
    }

    /**
     * Fills the chart card from the cached home page, using its chart's image, description and
     * name. It returns before touching any view when no page is cached.
     */
    public void setCharts() {
        HomePage page = HomePageService.getInstance().getHomePage();
        if (page == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
        // The placeholder shows until the load finishes.
        GlideApp.with(fragment.getActivity())
                .load(page.getChart().getImage())
                .placeholder(R.drawable.placeholder)
                .transforms(new CenterCrop(), new RoundedCorners(C.IMAGE_CORNER_RADIUS))
                .into(fragment.popularPoster);
        fragment.chartDescription.setText(page.getChart().getDescription());
        fragment.chartTitle.setText(page.getChart().getName());
    }

    /**
     * This reads the cached home page at click time and opens the chart as type 1, the same as a
     * playlist. With no cached home page there is no chart, and nothing opens.
     */
    public void chartClick() {
        if (HomePageService.getInstance().getHomePage() == null) {
            return;
        }
        navigateToSongListFragment(PlaylistType.USER_TYPE, HomePageService.getInstance().getHomePage().getChart().getId());
    }

    public void setNewReleaseList() {

        LinearLayoutManager newReleaseLayoutManager
                = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);

        fragment.newReleaseList.setLayoutManager(newReleaseLayoutManager);

        PlayListAdapter.Callbacks callbacks = new PlayListAdapter.Callbacks() {
            @Override
            public void loadMore(int type) {
            }
            @Override
            public void onItemClick(int i, int type) {
                // Plays the whole latest-songs list starting at the clicked index, reading that
                // list from SongsService at click time rather than from the adapter.
                MedialPlayer.getInstance().getAudioService().playNewReleases(SongsService.getInstance().getLatestSongs().getData(), i);
            }
        };

        // The callbacks are built either way, but the adapter is only created and attached when
        // latest songs are cached.
        if (SongsService.getInstance().getLatestSongs() != null) {
            newReleaseAdapter = new PlayListAdapter(AdapterTypes.SONG_TYPE, SongsService.getInstance().getLatestSongs().getData());
            newReleaseAdapter.setCallbacks(callbacks);
            fragment.newReleaseList.setAdapter(newReleaseAdapter);
        }
    }

    public void setupEventList() {
        EventPage page = EventService.getInstance().getEventPage();
        // Hides the section when no event page is cached or its list is empty. A page whose data
        // list is null passes this check; for example, a page with 0 events is hidden.
        if (page == null || (page.getData() != null && page.getData().size() == 0)) {
            fragment.eventSecction.setVisibility(View.GONE);
            return;
        }
        eventAdapter = new EventAdapter(EventService.getInstance().getEventPage().getData(), fragment);
        fragment.eventList.setAdapter(eventAdapter);
        // Items take 150 ms to move, and the transformer scales items away from the centre down to
        // 80% size.
        fragment.eventList.setItemTransitionTimeMillis(150);
        fragment.eventList.setItemTransformer(
                new ScaleTransformer.Builder()
                        .setMinScale(0.8f)
                        .build()
        );
    }

    @Override
    public void loadMore(int type) {

    }

    /**
     * Opens SongListActivity with no extras, so the activity gets no playlist id or type from this
     * path.
     */
    @Override
    public void onItemClick(int i, int type) {
        Intent intent = new Intent(fragment.getActivity(), SongListActivity.class);
        fragment.getActivity().startActivity(intent);
    }

    /**
     * The view is handed to the navigation along with the type and title. The target container is
     * R.id.container in the host activity.
     */
    public void navigaterToPlayLists(int type, View view, String title) {
        FragmentNavigation nav;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            nav = FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager());
        } else {
            nav = FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager());
        }
        nav.navigateToPlaylist(type, view,title);
    }

    /**
     * The extras go under the keys "playlistId" and "type", which SongListActivity has to read
     * with those exact names.
     */
    public void gotoSongListActivity(int type, int playlistId) {
        Intent intent = new Intent(fragment.getActivity(), SongListActivity.class);
        intent.putExtra("playlistId", playlistId);
        intent.putExtra("type", type);
        fragment.getActivity().startActivity(intent);
    }

    public void navigateToSongListFragment(int type, int id) {
        FragmentNavigation nav;
        // A new FragmentNavigation is created for each call, targeting R.id.container through the
        // activity's support fragment manager.
        nav = FragmentNavigation.newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager());
        nav.navigateToSongListFragment(type,id);
    }

    private void setupAds(){
        // With ads turned off, all four ad views are hidden, including nativeAd and nativeAd2,
        // which are otherwise left untouched here.
        if (!AppUpdateService.getInstance().isDisplayAds()) {
            fragment.nativeAd.setVisibility(View.GONE);
            fragment.nativeAd2.setVisibility(View.GONE);
            fragment.customNativeAdView.setVisibility(View.GONE);
            fragment.customNativeAdView2.setVisibility(View.GONE);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the ad setup runs on that thread
        // about 500 ms later. The fragment fields are read only when the task runs.
        new Handler().postDelayed(() -> {
            fragment.customNativeAdView.initialize(AdService.getAdUnitId(R.string.admob_adUnit_id_native_2));
            // The rotate setting is applied before initialize, so it is in place when the second
            // ad view starts loading.
            fragment.customNativeAdView2.setRotateOnlyForImpression(true);
            fragment.customNativeAdView2.initialize(AdService.getAdUnitId(R.string.admob_adUnit_id_native_3));
        }, 500);
    }
}
