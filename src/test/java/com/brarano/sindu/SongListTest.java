/*
 * Covers song lists opened from the home screen's popular playlists, charts, dynamic categories
 * and artists, and from My Music shortcuts, as well as the heart button and the floating play
 * button. Lists show either in SongListFragament inside the main screen or in SongListActivity;
 * title() reads the collapsing toolbar's title from either root view. TOKEN is read from the
 * shared test backend when the class loads and is used to query the backend's favourites for the
 * signed-in user. The h1200dp qualifier gives a tall screen, so whole lists are laid out.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.player;
import static com.brarano.sindu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.brarano.sindu.activities.songlist.SongListActivity;
import com.brarano.sindu.customViews.FloatingPlayActionButton;
import com.brarano.sindu.fragments.favourite.FavouritePlaylistFragment;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.fragments.myMusic.MyMusicFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playlist / chart / category songs, artist songs, SongListActivity, hearts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SongListTest {

    /**
     * Read once when the class loads, so the shared backend must already be reachable through
     * AppDriver.backend() at that point.
     */
    static final String TOKEN = AppDriver.backend().seededToken();

    @Test
    public void popularPlaylistChartAndCategoryItemOpenTheirSongs() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.playList), "Night Drive");
        View list = d.fragmentView(SongListFragament.class);
        assertEquals("Night Drive", title(list));
        // The list's texts are the track count, then each song's name followed by its artist:
        // "Lantern Street" by "Lumen Drift", "Cloud Ledger" by "Amber Circuit", and so on for 4
        // tracks.
        assertEquals(Arrays.asList("4 Tracks", "Lantern Street", "Lumen Drift", "Cloud Ledger", "Amber Circuit",
                "Amber Signal", "Amber Circuit", "Second Harbor", "Copper Fields"), texts(list));
        d.back();
        d.tap(d.fragmentView(HomeFragment.class), "Top 10 This Week");
        assertEquals("Top 10 This Week", title(d.fragmentView(SongListFragament.class)));
        assertTrue(texts(d.fragmentView(SongListFragament.class)).contains("10 Tracks"));
        d.back();
        d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.dynamicSections), "Slow Sunday");
        assertEquals("Slow Sunday", title(d.fragmentView(SongListFragament.class)));
        // Index 0 is the track count, so index 1 is the first song's name.
        assertEquals("Salt and Cedar", texts(d.fragmentView(SongListFragament.class)).get(1));
    }

    @Test
    public void popularArtistOpensItsSongs() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.artistList), "Glass Harbor");
        View list = d.fragmentView(SongListFragament.class);
        assertEquals("Glass Harbor", title(list));
        // Glass Harbor appears as the artist on several rows because the list holds that artist's
        // songs.
        assertEquals(Arrays.asList("4 Tracks", "Slow River", "Glass Harbor", "Lantern Street", "Lumen Drift",
                "Morning Static", "Glass Harbor", "Low Tide Letters", "Glass Harbor"), texts(list));
    }

    @Test
    public void favouriteArtistOpensSongListActivityWhoseButtonFollowsThePlayer() {
        AppDriver d = AppDriver.startMainScreen();
        myMusic(d, R.id.artist);
        d.tap(d.fragmentView(FavouritePlaylistFragment.class), "Copper Fields");
        SongListActivity a = d.top(SongListActivity.class);
        assertEquals("Copper Fields", title(a.getWindow().getDecorView()));
        assertTrue(texts(a.findViewById(R.id.playList)).contains("Northern Window"));
        FloatingPlayActionButton fab = a.findViewById(R.id.fab);
        // performClick starts playback of the artist's songs; until waits because the button only
        // shows playing once the player reports it.
        fab.performClick();
        d.until("playing", fab::isPlaying);
        assertEquals("Copper Fields", player().getArtist().getName());
        d.tap(fab);
        // A second tap pauses at once, so playWhenReady can be checked without waiting.
        assertFalse(player().getPlayer().getPlayWhenReady());
        fab.performClick();
        d.until("playing again", fab::isPlaying);
        assertTrue(player().getPlayer().getPlayWhenReady());

        // the closed screen's button no longer follows the player
        d.back();
        d.top().findViewById(R.id.topPlayBtn).performClick();
        d.until("paused", () -> !player().getPlayer().getPlayWhenReady());
        // The closed activity's button still says playing after the pause, because it stopped
        // receiving player updates when the screen closed.
        assertTrue(fab.isPlaying());
    }

    @Test
    public void heartTogglesAPlaylistAndOwnPlaylistShowsEdit() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.playList), "Night Drive");
        heart(d, d.fragmentView(SongListFragament.class), R.drawable.heart_fill_rose);
        // After the heart, the backend's playlist favourites for the seeded token must include 13,
        // and after the second toggle they must not.
        assertTrue(AppDriver.backend().favourites(TOKEN, "playlists").contains(13));
        d.back();
        myMusic(d, R.id.playlist);
        d.tap(d.fragmentView(FavouritePlaylistFragment.class), "Night Drive");
        heart(d, d.fragmentView(SongListFragament.class), R.drawable.heart_outlined_white);
        assertFalse(AppDriver.backend().favourites(TOKEN, "playlists").contains(13));
        d.back();
        d.tap(d.fragmentView(FavouritePlaylistFragment.class), "My Mix");
        Menu menu = ((Toolbar) d.fragmentView(SongListFragament.class).findViewById(R.id.toolbar)).getMenu();
        // On the user's own playlist the toolbar offers edit and hides the heart.
        assertTrue(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.like).isVisible());
    }

    @Test
    public void heartTogglesAnArtistInTheFragmentAndTheActivity() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.artistList), "Glass Harbor");
        heart(d, d.fragmentView(SongListFragament.class), R.drawable.heart_fill_rose);
        assertTrue(AppDriver.backend().favourites(TOKEN, "artists").contains(2));
        d.back();
        myMusic(d, R.id.artist);
        d.tap(d.fragmentView(FavouritePlaylistFragment.class), "Glass Harbor");
        // The same toggle works from SongListActivity, so the activity's decor view serves as the
        // root.
        heart(d, d.top(SongListActivity.class).getWindow().getDecorView(), R.drawable.heart_outlined_white);
        assertFalse(AppDriver.backend().favourites(TOKEN, "artists").contains(2));
    }

    @Test
    public void heartOfAPlaylistThatFailedToLoadDoesNothing() throws Exception {
        AppDriver d = AppDriver.startMainScreen();
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so requests to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("sindu.baseUrl", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            d.tap(d.fragmentView(HomeFragment.class).findViewById(R.id.playList), "Morning Light");
        } finally {
            // Restored in finally so later steps and tests use the real backend even if the tap
            // throws.
            System.setProperty("sindu.baseUrl", AppDriver.backend().baseUrl());
        }
        d.tap(d.fragmentView(SongListFragament.class).findViewById(R.id.like));
        // The heart on a playlist whose load failed must not add it to the backend's favourites.
        assertFalse(AppDriver.backend().favourites(TOKEN, "playlists").contains(11));
    }

    /** Taps the heart and checks the icon it turns into. */
    static void heart(AppDriver d, View root, int icon) {
        d.tap(root.findViewById(R.id.like));
        Menu menu = ((Toolbar) root.findViewById(R.id.toolbar)).getMenu();
        // Robolectric's drawable shadow records which resource the icon was created from, and that
        // is compared with the expected icon.
        assertEquals(icon, shadowOf(menu.findItem(R.id.like).getIcon()).getCreatedFromResId());
    }

    static void myMusic(AppDriver d, int shortcut) {
        // Opens tab 1 and taps the given shortcut inside the My Music fragment.
        d.tab(1).tap(d.fragmentView(MyMusicFragment.class).findViewById(shortcut));
    }

    static String title(View root) {
        return ((CollapsingToolbarLayout) root.findViewById(R.id.collpsingToolbar)).getTitle().toString();
    }
}
