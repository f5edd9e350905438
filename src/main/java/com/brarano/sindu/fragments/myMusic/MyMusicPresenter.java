/*
 * Drives the my-music screen. init creates the snackbar and progress dialog helpers, fills the
 * profile image and name from the current user, requests the recently played songs and shows or
 * hides the native ad. Recently played songs go into a horizontal PlayListAdapter, whose item
 * clicks return here through onItemClick and start playback from the tapped position. The shuffle
 * action fetches the favourite songs behind a progress dialog and either plays them from the first
 * track or shows an error snackbar. init must run before showLoading or clickShuffelMyMusic,
 * because both use the helpers it creates.
 */
package com.brarano.sindu.fragments.myMusic;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.brarano.sindu.R;
import com.brarano.sindu.adapters.PlayListAdapter;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.constants.AdapterTypes;
import com.brarano.sindu.constants.PlaylistType;
import com.brarano.sindu.dialogs.ProgressDialog;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.glide.GlideApp;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.services.UserService;
import com.brarano.sindu.util.FragmentNavigation;

import java.util.List;

public class MyMusicPresenter implements PlayListAdapter.Callbacks{

  /**
   * The screen whose views this presenter fills: profileImage, name, recentPlayList, parent and
   * the two ad views.
   */
  MyMusicFragment fragment;
  SnackBars snackBars;
  ProgressDialog progressDialog;
  /**
   * Assigned only in setRecentlyPlayed; onItemClick reads the tapped song and the whole list from
   * it.
   */
  private PlayListAdapter playListAdapter;
  private final String TAG = "MyMusicPresenter";

  public MyMusicPresenter(MyMusicFragment fragment) {
    this.fragment = fragment;
  }

  public static MyMusicPresenter newInstance(MyMusicFragment fragment) {
    return new MyMusicPresenter(fragment);
  }

  /**
   * The dialog helpers are created first because showLoading and the shuffle callbacks rely on
   * them. The recently played list fills in later, from the service callback.
   */
  public void init() {
    snackBars = new SnackBars();
    progressDialog = new ProgressDialog();
    setProfile();
    getRecentlyPlayed();
    setupAds();
  }



  /**
   * Reads the user through the UserService entry point twice, so a user must already be stored
   * there before this runs.
   */
  public void setProfile() {
    String imageUrl = UserService
        .getInstance()
        .getEntryPoint()
        .getUser()
        .getImage();
    Log.i(TAG, "user image url : " + imageUrl);
    GlideApp.with(fragment.getActivity())
        .load(imageUrl)
        .placeholder(R.drawable.placeholder_poster)
        .transform(new CircleCrop())
        .into(fragment.profileImage);

    fragment.name.setText(UserService.getInstance().getEntryPoint().getUser().getName());
  }

  /**
   * On error the trace is only printed and the list keeps no adapter.
   */
  public void getRecentlyPlayed() {
    SongsService.getInstance().getRecentlyPlayed(
        response -> setRecentlyPlayed(response.getData()),
        error -> error.printStackTrace()
    );
  }

  public void setRecentlyPlayed(List<Song> songs) {
    // A null payload leaves the recently played list empty and playListAdapter unchanged.
    if (songs == null) {
      return;
    }

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
    fragment.recentPlayList.setLayoutManager(layoutManager);
    // Each call builds a new adapter and replaces the previous one, so onItemClick always reads
    // the latest list.
    playListAdapter = new PlayListAdapter(AdapterTypes.SONG_TYPE, songs);
    playListAdapter.setCallbacks(this);
    fragment.recentPlayList.setAdapter(playListAdapter);
  }

  public void gotoFavouriteFragment(int type, String title, boolean downloaded) {
      FragmentNavigation
              .newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager())
              .navigateToFavouriteFragment(type, title, downloaded);
  }

  public void gotoAboutFragment() {
    FragmentNavigation
        .newInstance(R.id.container, fragment.getActivity().getSupportFragmentManager())
        .navigateToAboutFragment();
  }

  /**
   * The dialog is shown before the request, and both callbacks dismiss it before doing anything
   * else.
   */
  public void clickShuffelMyMusic(){
      showLoading("Loading Your favourite Music.Please wait");
      Log.d(TAG,"Started Shuffle music play");
      SongsService.getInstance().getFavouriteSongs(
              response -> {
                  Log.d(TAG,"getFavouriteSongs success");
                  progressDialog.dismiss();
                  // A null list and an empty list both end here, with an error snackbar on the
                  // parent view and no playback.
                  if (response.getData() == null || (response.getData() != null &&
                          response.getData().size() == 0)) {
                      snackBars.getErrorSnackbar(fragment.parent,"Unable to find your Favourite music").show();
                      return;
                  }
                  Log.d(TAG,"getFavouriteSongs ready to play");
                  // Playback starts at index 0, under the title "Favourite Tracks", as a custom
                  // playlist.
                  MedialPlayer.getInstance().playSongList(response.getData(),0 ,"Favourite Tracks",PlaylistType.CUSTOM_TYPE);

              },
              error -> {
                  Log.d(TAG,"getFavouriteSongs Error");
                  progressDialog.dismiss();
                  error.printStackTrace();
                  snackBars.getErrorSnackbar(fragment.parent, "Something went wrong")
                          .show();
              }
      );

  }
    public void showLoading(String loadingText) {
        progressDialog.getDialog(
                fragment.getActivity(),
                "Loading",
                loadingText)
                .show();
    }

    @Override
    public void onItemClick(int position, int type) {
        // Any exception from the song lookup or the player calls is logged here and is not passed
        // on to the adapter.
        try {
            Song song = playListAdapter.getSongs().get(position);
            Log.e(TAG, "name : " + song.getName() + " position : " + position + song.getArtistName());
            // The current audio is paused before the whole recent list is handed over with the
            // tapped position. For example, a tap at position 2 plays the third song and keeps the
            // others queued.
            MedialPlayer.getInstance().getAudioService().pause();
            MedialPlayer.getInstance().getAudioService().playSongList(playListAdapter.getSongs(), position, "Recently Played", PlaylistType.CUSTOM_TYPE);

        } catch (Exception e) {
            Log.e(TAG,"Error in Recently played");
            e.printStackTrace();
        }
    }

    /**
     * The recently played list is fetched in one request, so there is nothing to page here.
     */
    @Override
    public void loadMore(int type) {

    }


    /**
     * When ads are off, both ad views are removed from layout. Otherwise the custom view is
     * initialised after 500 ms on the calling thread's looper and rotates only for impressions.
     */
    private void setupAds(){
        if(!AppUpdateService.getInstance().isDisplayAds()){
            fragment.native_ad.setVisibility(View.GONE);
            fragment.customNativeAdView.setVisibility(View.GONE);
            return;
        }
        new Handler().postDelayed(() -> {
            fragment.customNativeAdView.setRotateOnlyForImpression(true);
            fragment.customNativeAdView.initialize("YOUR_AD_UNIT_ID");
        }, 500);
    }

}
