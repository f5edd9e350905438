package com.brarano.sindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brarano.sindu.activities.songlist.SongListActivity;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.customViews.FloatingPlayActionButton;
import com.brarano.sindu.fragments.favourite.FavouritePlaylistFragment;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.fragments.myMusic.MyMusicFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10 playlist / chart / category songs, J11 artist songs, J12 SongListActivity, J21 and J22 hearts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SongListTest {

    static final String TOKEN = AppDriver.backend().seededToken();

    @Test
    public void popularPlaylistChartAndCategoryItemOpenTheirSongs() {
        AppDriver d = startMain();
        tap(d, view(d, HomeFragment.class).findViewById(R.id.playList), "Night Drive");
        View list = view(d, SongListFragament.class);
        assertEquals("Night Drive", title(list));
        assertEquals(Arrays.asList("4 Tracks", "Lantern Street", "Lumen Drift", "Cloud Ledger", "Amber Circuit",
                "Amber Signal", "Amber Circuit", "Second Harbor", "Copper Fields"), texts(list));
        back(d);
        tap(d, view(d, HomeFragment.class), "Top 10 This Week");
        assertEquals("Top 10 This Week", title(view(d, SongListFragament.class)));
        assertTrue(texts(view(d, SongListFragament.class)).contains("10 Tracks"));
        back(d);
        tap(d, view(d, HomeFragment.class).findViewById(R.id.dynamicSections), "Slow Sunday");
        assertEquals("Slow Sunday", title(view(d, SongListFragament.class)));
        assertEquals("Salt and Cedar", texts(view(d, SongListFragament.class)).get(1));
    }

    @Test
    public void popularArtistOpensItsSongs() {
        AppDriver d = startMain();
        tap(d, view(d, HomeFragment.class).findViewById(R.id.artistList), "Glass Harbor");
        View list = view(d, SongListFragament.class);
        assertEquals("Glass Harbor", title(list));
        assertEquals(Arrays.asList("4 Tracks", "Slow River", "Glass Harbor", "Lantern Street", "Lumen Drift",
                "Morning Static", "Glass Harbor", "Low Tide Letters", "Glass Harbor"), texts(list));
    }

    @Test
    public void favouriteArtistOpensSongListActivityWhoseButtonFollowsThePlayer() {
        AppDriver d = startMain();
        myMusic(d, R.id.artist);
        tap(d, view(d, FavouritePlaylistFragment.class), "Copper Fields");
        SongListActivity a = d.top(SongListActivity.class);
        assertEquals("Copper Fields", title(a.getWindow().getDecorView()));
        assertTrue(texts(a.findViewById(R.id.playList)).contains("Northern Window"));
        FloatingPlayActionButton fab = a.findViewById(R.id.fab);
        fab.performClick();
        d.until("playing", fab::isPlaying);
        assertEquals("Copper Fields", player().getArtist().getName());
        fab.performClick();
        d.settle();
        assertFalse(player().getPlayer().getPlayWhenReady());
        fab.performClick();
        d.until("playing again", fab::isPlaying);
        assertTrue(player().getPlayer().getPlayWhenReady());
    }

    @Test
    public void heartTogglesAPlaylistAndOwnPlaylistShowsEdit() {
        AppDriver d = startMain();
        tap(d, view(d, HomeFragment.class).findViewById(R.id.playList), "Night Drive");
        heart(d, view(d, SongListFragament.class), R.drawable.heart_fill_rose);
        assertTrue(AppDriver.backend().favourites(TOKEN, "playlists").contains(13));
        back(d);
        myMusic(d, R.id.playlist);
        tap(d, view(d, FavouritePlaylistFragment.class), "Night Drive");
        heart(d, view(d, SongListFragament.class), R.drawable.heart_outlined_white);
        assertFalse(AppDriver.backend().favourites(TOKEN, "playlists").contains(13));
        back(d);
        tap(d, view(d, FavouritePlaylistFragment.class), "My Mix");
        Menu menu = ((Toolbar) view(d, SongListFragament.class).findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.like).isVisible());
    }

    @Test
    public void heartTogglesAnArtistInTheFragmentAndTheActivity() {
        AppDriver d = startMain();
        tap(d, view(d, HomeFragment.class).findViewById(R.id.artistList), "Glass Harbor");
        heart(d, view(d, SongListFragament.class), R.drawable.heart_fill_rose);
        assertTrue(AppDriver.backend().favourites(TOKEN, "artists").contains(2));
        back(d);
        myMusic(d, R.id.artist);
        tap(d, view(d, FavouritePlaylistFragment.class), "Glass Harbor");
        heart(d, d.top(SongListActivity.class).getWindow().getDecorView(), R.drawable.heart_outlined_white);
        assertFalse(AppDriver.backend().favourites(TOKEN, "artists").contains(2));
    }

    /** Taps the heart and checks the icon it turns into. */
    static void heart(AppDriver d, View root, int icon) {
        root.findViewById(R.id.like).performClick();
        d.settle();
        Menu menu = ((Toolbar) root.findViewById(R.id.toolbar)).getMenu();
        assertEquals(icon, shadowOf(menu.findItem(R.id.like).getIcon()).getCreatedFromResId());
    }

    /** The service the app plays on (the one bound first in this JVM; driver.audioService is the latest). */
    static AudioService player() {
        return MedialPlayer.getInstance().getAudioService();
    }

    static AppDriver startMain() {
        AppDriver d = new AppDriver().withToken(TOKEN).start();
        return d.until("main screen", () -> d.top().findViewById(R.id.tabLayout) != null);
    }

    static void tab(AppDriver d, int position) {
        ((TabLayout) d.top().findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
        d.settle();
    }

    static void myMusic(AppDriver d, int shortcut) {
        tab(d, 1);
        view(d, MyMusicFragment.class).findViewById(shortcut).performClick();
        d.settle();
    }

    static void back(AppDriver d) {
        d.top().onBackPressed();
        d.settle();
    }

    /** The view of the first fragment of the class in the top activity, nested ones included. */
    static View view(AppDriver d, Class<? extends Fragment> cls) {
        ArrayDeque<Fragment> queue = new ArrayDeque<>(((FragmentActivity) d.top()).getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            Fragment f = queue.poll();
            if (cls.isInstance(f) && f.isAdded()) return f.getView();
            queue.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + cls.getSimpleName() + "\n" + d.screen());
    }

    static String title(View root) {
        return ((CollapsingToolbarLayout) root.findViewById(R.id.collpsingToolbar)).getTitle().toString();
    }

    /** Taps the view showing the text under root (the nearest one that takes clicks), as a finger would. */
    static void tap(AppDriver d, View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        d.settle();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
