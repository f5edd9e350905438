/*
 * Swaps fragments into one container view of a given FragmentManager and pushes each swap onto the
 * back stack. Every navigate method posts its work to the main looper, so it can be called from
 * any thread, and the transaction starts on a later main-thread message rather than before the
 * method returns. Inside the posted task each method builds the target fragment with its
 * arguments, applies the slide animations through setTransitions, replaces whatever is in the
 * container under a tag from Screens, and commits. Because each replace is recorded on the back
 * stack, pressing back restores the previous fragment with the pop animations.
 */
package com.brarano.sindu.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brarano.sindu.R;
import com.brarano.sindu.constants.Screens;
import com.brarano.sindu.fragments.PlayListFragment.PlaylistFragment;
import com.brarano.sindu.fragments.about.AboutFragment;
import com.brarano.sindu.fragments.event.EventFragment;
import com.brarano.sindu.fragments.favourite.FavouritePlaylistFragment;
import com.brarano.sindu.fragments.login.LoginFragment;
import com.brarano.sindu.fragments.playlistEdit.PlaylistEditFragment;
import com.brarano.sindu.fragments.que.QueFragment;
import com.brarano.sindu.fragments.searchSection.SearchSectionFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.brarano.sindu.fragments.topNav.TopNavFragment;

public class FragmentNavigation {

    private final String TAG = "FragmentNavigation";

    /**
     * Shared by every navigate call; transactions are begun on this manager when the posted task
     * runs, not when the method is called.
     */
    FragmentManager fragmentManager;
    /**
     * View id that fragments are placed into; MAIN_CONTAINER is one value callers can pass.
     */
    int container;

    public static final int MAIN_CONTAINER = R.id.container;

    public FragmentNavigation(FragmentManager fragmentManager, int container) {
        this.fragmentManager = fragmentManager;
        this.container = container;
    }

    /**
     * Takes the container first, unlike the constructor, and forwards both in constructor order.
     */
    public static FragmentNavigation newInstance(int container, FragmentManager fragmentManager) {
        return new FragmentNavigation(fragmentManager, container);
    }

    /**
     * Arguments are enter, exit, pop enter and pop exit: going forward slides the new screen in
     * from the right and the old one out to the left, and popping the back stack reverses the
     * direction.
     */
    public void setTransitions(FragmentTransaction transaction) {
        transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void navigateToLogin() {
        // Each call creates its own Handler on the main looper, so this method returns before the
        // screen changes.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.replace(container, loginFragment, Screens.LOGIN_SCREEN).addToBackStack(null).commit();
        });
    }

    public void navigateToTopNav() {


        // Logs the state-saved flag at call time; the posted commit runs later, and commit throws
        // IllegalStateException if the state has been saved by then.
        Log.d(TAG, "navigateToTopNav " + fragmentManager.isStateSaved());

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            TopNavFragment fragment = TopNavFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // Set last before replace, so these fade animations are the ones applied to this
            // transaction.
            transaction.setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    R.anim.slide_down_fade_out,
                    android.R.anim.fade_out);

            transaction.replace(container, fragment, Screens.SETTINGS_SCREEN).addToBackStack(null).commit();
        });
    }

    public void navigateToPlaylist(int playlistId, View v, String url) {

        Log.d(TAG, "navigateToPlaylist" + fragmentManager.isStateSaved());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            PlaylistFragment playlistFragment = PlaylistFragment.newInstance(playlistId, url);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            // Shared element transitions need API 21; below that, the screen change uses only the
            // slide animations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The view gets the same name that is passed to addSharedElement, so the entering
                // layout must use this name for the transition to pair the two views.
                v.setTransitionName(StringRes.get(R.string.title_transition_name));
                transaction.addSharedElement(v, StringRes.get(R.string.title_transition_name));
            }
            transaction.replace(container, playlistFragment, Screens.PLAYLIST_SCREEN).addToBackStack(null).commit();
        });

    }

    public void navigetToSearchSection(int id, boolean isPlaylist) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            SearchSectionFragment fragment = SearchSectionFragment.newInstance(id, isPlaylist);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction
                    .replace(container, fragment, Screens.SEARCH_SECTION_SCREEN)
                    .addToBackStack(null)
                    .commit();
        });
    }

    public void navigateToFavouriteFragment(int id, String name, boolean isPlaylist) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FavouritePlaylistFragment fragment =
                    FavouritePlaylistFragment.newInstance(id, name, isPlaylist);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction
                    .replace(container, fragment, Screens.FAVOURITE_PLAYLIST_SCREEN)
                    .addToBackStack(null)
                    .commit();
        });
    }

    public void navigateToEventFragment(int id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            EventFragment fragment = EventFragment.newInstance(id);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.replace(container, fragment, Screens.EVENT_SCREEN).addToBackStack(null).commit();
        });
    }

    public void navigateToAboutFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            AboutFragment fragment = AboutFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.replace(container, fragment, Screens.ABOUT_SCREEN).addToBackStack(null).commit();

        });
    }

    public void navigateToQueFragment() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            QueFragment fragment = QueFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.replace(container, fragment, Screens.QUE_SCREEN).addToBackStack(null).commit();
        });
    }

    public void navigateToEditPlaylist(int playlistId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            PlaylistEditFragment fragment = PlaylistEditFragment.newInstance(playlistId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            transaction.replace(container, fragment, Screens.PLAYLIST_EDIT_SCREEN).addToBackStack(null).commit();
        });
    }

    /**
     * type and id are captured by the posted lambda, so the values passed here are the ones the
     * fragment receives when the task runs.
     */
    public void navigateToSongListFragment(int type, int id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // newInstance takes type before id, as this method does.
            SongListFragament fragament = SongListFragament.newInstance(type, id);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransitions(transaction);
            // The tag lets this fragment be looked up later by name through the same manager.
            transaction.replace(container, fragament, Screens.SONGLIST_SCREEN).addToBackStack(null).commit();
        });
    }
}
