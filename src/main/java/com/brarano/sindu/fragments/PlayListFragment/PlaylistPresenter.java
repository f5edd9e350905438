/*
 * Fills a PlaylistFragment from data already cached in singleton services, chosen by the integer
 * type in the fragment's arguments. init reads the type and title, labels the page, builds the
 * adapter and grid, and schedules the ad banner. Item taps either open a song list through
 * FragmentNavigation or start playback. The adapter's load-more requests fetch a next page, and on
 * success the adapter's list is replaced from the service. type, title and playListAdapter are
 * shared by these steps, and init must run after the fragment's views are bound.
 */
package com.brarano.sindu.fragments.PlayListFragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.brarano.sindu.R;
import com.brarano.sindu.adapters.PlayListAdapter;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.models.CommonData;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.ArtistService;
import com.brarano.sindu.services.CommonDataService;
import com.brarano.sindu.services.PlaylistService;
import com.brarano.sindu.services.PodcastService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.util.FragmentNavigation;

public class PlaylistPresenter {
    private final String TAG = "PlaylistPresenter";


    PlaylistFragment fragment;
    /**
     * Defaults used when the arguments lack a key: type 1 and an empty title.
     */
    int type = 1;
    String title = "";
    GridLayoutManager gridLayoutManager;
    /**
     * Updated on every scroll with the grid's first visible item index.
     */
    int firstVisiblePosition = 0;
    private PlayListAdapter playListAdapter;

    public PlaylistPresenter(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    public static PlaylistPresenter newInstance(PlaylistFragment fragment) {
        return new PlaylistPresenter(fragment);
    }

    public void init() {
        Bundle bundle = fragment.getArguments();
        // With no arguments, nothing is labelled or listed and no ad is loaded.
        if (bundle == null) return;

        if (bundle.containsKey("type")) {
            type = bundle.getInt("type", 1);
        }
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        // Set before setPlayList because getAdapter overwrites these labels with the category name
        // for COMMON_DATA_TYPE.
        fragment.pageTitle.setText(title);
        fragment.title.setText(title);
        setPlayList();
        // The no-argument Handler posts to the calling thread's looper, here the main thread via
        // onCreateView, so the ads are set up 300 ms after the list.
        new Handler().postDelayed(() -> {
            setupAds();
        }, 300);
    }

    public void setPlayList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(fragment.getActivity(), 2);


        // Two columns; the grid manager is kept in a field so scrolling can track the first
        // visible item.
        fragment.playList.setLayoutManager(gridLayoutManager);
        // getAdapter reads title on song pages, so init must set title before this call.
        playListAdapter = getAdapter(type);
        playListAdapter.setCallbacks(new PlayListAdapter.Callbacks() {
            @Override
            public void onItemClick(int pos, int type) {
                switch (type) {
                    case AdapterTypes.PLAYLIST_TYPE:
                        showPlaylistSongs(pos);
                        break;
                    case AdapterTypes.ARTIST_TYPE:
                        showArtistAlbum(pos);
                        break;
                    // Plays the adapter's songs from the tapped position, labelled with the page
                    // title as a custom list.
                    case AdapterTypes.SONG_TYPE:
                        MedialPlayer.getInstance()
                                .playSongList(
                                        playListAdapter.getSongs(),
                                        pos,
                                        title,
                                        PlaylistType.CUSTOM_TYPE);
                        break;
                    // Podcast and category items sit in the adapter's playlist list, so they open
                    // the same way playlists do.
                    case AdapterTypes.PODCAST_TYPE:

                        showPlaylistSongs(pos);
                        break;
                    case AdapterTypes.COMMON_DATA_TYPE:
                        showPlaylistSongs(pos);
                        break;

                }
            }

            @Override
            public void loadMore(int type) {
                switch (type) {
                    case AdapterTypes.PLAYLIST_TYPE:
                        getPlaylistNextPage();
                        break;
                    case AdapterTypes.ARTIST_TYPE:
                        getArtistNextPage();
                        break;
                    case AdapterTypes.SONG_TYPE:
                        // New release pages stop paging here.
                        if (title.equalsIgnoreCase("new release")) {
                            return;
                        }
                        getSongsNextPage();
                        break;
                    case AdapterTypes.PODCAST_TYPE:
                        getPodcastNextPage();
                        break;
                }
            }
        });

        fragment.playList.setAdapter(playListAdapter);

        fragment.playList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

            }
        });
    }

    /**
     * pos indexes the adapter's artist list; the chosen artist's songs open in the song list.
     */
    public void showArtistAlbum(int pos) {
        FragmentNavigation
                .newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager())
                .navigateToSongListFragment(
                        PlaylistType.ARTIST_TYPE, playListAdapter.getArtists().get(pos).getId());

    }

    /**
     * pos indexes the adapter's playlist list, which also holds podcast and category items; the
     * item's id opens the song list as USER_TYPE.
     */
    public void showPlaylistSongs(int pos) {
        FragmentNavigation
                .newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager())
                .navigateToSongListFragment(
                        PlaylistType.USER_TYPE, playListAdapter.getPlaylists().get(pos).getId());
    }

    private void getPlaylistNextPage() {
        PlaylistService.getInstance()
                .getPopularPlaylistNextPage(onSuccess -> {
                    playListAdapter.setPlaylists(PlaylistService.getInstance().getPopularPlaylists().getData());
                    playListAdapter.notifyDataSetChanged();

                }, onError -> {
                    onError.printStackTrace();
                });
    }

    private void getPodcastNextPage() {
        PodcastService.getInstance()
                .getPodcastNextPage(onSuccess -> {
                    playListAdapter.setPlaylists(PodcastService.getInstance().getPodcastList().getData());
                    playListAdapter.notifyDataSetChanged();

                }, onError -> {
                    onError.printStackTrace();
                });
    }

    /**
     * Returns an adapter preloaded from the service cache for the given type; an unmatched type
     * yields an adapter with no data set. For SONG_TYPE, the type-only adapter is replaced by one
     * built with the latest songs.
     */
    public PlayListAdapter getAdapter(int type) {
        PlayListAdapter adapter = new PlayListAdapter(type);
        switch (type) {
            case AdapterTypes.PLAYLIST_TYPE:
                adapter.setPlaylists(PlaylistService.getInstance().getPopularPlaylists().getData());
                break;
            case AdapterTypes.ARTIST_TYPE:
                adapter.setArtists(ArtistService.getInstance().getPopularArtists().getData());
                break;
            case AdapterTypes.SONG_TYPE:

                if (title.equalsIgnoreCase("new release")) {
                    adapter = new PlayListAdapter(type, SongsService.getInstance().getLatestSongs().getData());
                } else {
                    adapter = new PlayListAdapter(type, SongsService.getInstance().getLatestSongs().getData());
                }
                break;
            case AdapterTypes.PODCAST_TYPE:
                adapter.setPlaylists(PodcastService.getInstance().getPodcastList().getData());
                break;
            case AdapterTypes.COMMON_DATA_TYPE:
                // getSelectedCategory must return a category here; its nested data list fills the
                // grid, and its name replaces the titles init set.
                CommonData commonData = CommonDataService.getInstance().getSelectedCategory();
                adapter.setPlaylists(commonData.getData().getData());
                fragment.pageTitle.setText(commonData.getName());
                fragment.title.setText(commonData.getName());

                break;
        }
        return adapter;
    }


    public void getArtistNextPage() {
        ArtistService.getInstance()
                .getPopularArtistNextPage(onSuccess -> {
                    playListAdapter.setArtists(ArtistService.getInstance().getPopularArtists().getData());
                    playListAdapter.notifyDataSetChanged();

                }, onError -> {
                    // String.valueOf turns a null message into the text null before it reaches
                    // Log.e.
                    Log.e(TAG, String.valueOf(onError.getMessage()));
                    onError.printStackTrace();
                });
    }

    private void getSongsNextPage() {

    }


    private void setupAds() {
        // AppUpdateService decides the banner: with ads off it is hidden and no request is made,
        // otherwise it is shown and loaded with a default request.
        if (!AppUpdateService.getInstance().isDisplayAds()) {
            this.fragment.adview.setVisibility(View.GONE);
            return;
        } else {
            this.fragment.adview.setVisibility(View.VISIBLE);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        this.fragment.adview.loadAd(adRequest);
    }
}
