package com.brarano.sindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.models.Song;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My music: J18 recently played, J19/J20 favourite songs, J23/J24 favourite lists, J31 share. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    private static final String TOKEN = AppDriver.backend().seededToken();

    @Test
    public void myMusicShowsProfileNameAndRecentlyPlayed() {
        AppDriver d = seeded();
        tab(d, 1);
        assertTrue(d.texts().contains("Mira Holm"));
        List<String> recent = texts(d.top().findViewById(R.id.recentPlayList));
        assertTrue(recent.toString(), recent.containsAll(List.of("Paper Lanterns", "Tin Roof Rain", "Lantern Street")));
    }

    @Test
    public void songFavouritedFromItsPopupShowsInFavouriteTracksAndLeavesIt() {
        AppDriver d = seeded();
        click(d, "Night Drive");
        popup(d, "Amber Signal", R.id.addToFavourite);
        d.until("saved", () -> AppDriver.backend().favourites(TOKEN, "songs").contains(114));
        d.top().onBackPressed();
        tab(d.settle(), 1);
        click(d, "Favourite Tracks");
        shows(d, R.id.playList, "Amber Signal", true);
        popup(d, "Amber Signal", R.id.removeFavourite);
        shows(d, R.id.playList, "Amber Signal", false);
        d.until("removed", () -> !AppDriver.backend().favourites(TOKEN, "songs").contains(114));
    }

    @Test
    public void shuffleMyMusicPlaysTheFavouriteTracks() {
        AppDriver d = seeded();
        tab(d, 1);
        click(d, "Shuffle My Music");
        AudioService player = MedialPlayer.getInstance().getAudioService();
        List<Integer> queue = new ArrayList<>();
        for (Song s : player.getSongList()) queue.add(s.getId());
        assertEquals(AppDriver.backend().favourites(TOKEN, "songs"), queue);
        assertEquals(queue.get(0).intValue(), player.getNowPlayingSong().getId());
        assertTrue(player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void favouritePlaylistsShowOwnAndFavouritedPlaylists() {
        AppDriver d = seeded();
        tab(d, 1);
        click(d, "Playlists");
        shows(d, R.id.playList, "Rainy Day Sounds", true);
        List<String> list = texts(d.top().findViewById(R.id.playList));
        assertEquals("Favourite Playlists", ((TextView) d.top().findViewById(R.id.title)).getText().toString());
        assertTrue(list.toString(), list.indexOf("Created by you") < list.indexOf("My Mix"));
        assertTrue(list.toString(), list.indexOf("My Mix") < list.indexOf("Favourite Playlists"));
        assertTrue(list.toString(), list.indexOf("Favourite Playlists") < list.indexOf("Rainy Day Sounds"));
    }

    @Test
    public void favouriteArtistsShowTheFavouritedArtists() {
        AppDriver d = seeded();
        tab(d, 1);
        click(d, "Artists");
        shows(d, R.id.playList, "Copper Fields", true);
        List<String> list = texts(d.top().findViewById(R.id.playList));
        assertTrue(list.toString(), list.contains("Favourite Artists"));
        assertFalse(list.toString(), list.contains("Glass Harbor"));
    }

    @Test
    public void shareOpensTheChooserWithTheSongsShareLink() {
        AppDriver d = seeded();
        click(d, "Night Drive");
        popup(d, "Amber Signal", R.id.share);
        Intent chooser = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Amber Signal", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppDriver.backend().baseUrl() + "/share/song/114", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static AppDriver seeded() {
        AppDriver d = new AppDriver().withToken(AppDriver.backend().seededToken()).start();
        return d.until("main screen", () -> d.top().findViewById(R.id.tabLayout) != null);
    }

    static void tab(AppDriver d, int position) {
        ((TabLayout) d.top().findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
        d.settle();
    }

    /** Waits until the list with the id shows (or no longer shows) the text. */
    static void shows(AppDriver d, int list, String text, boolean shown) {
        d.until(text + " shown: " + shown, () -> texts(d.top().findViewById(list)).contains(text) == shown);
    }

    /** Taps the text as a user would (once it shows): the nearest view around it that reacts to a click. */
    static void click(AppDriver d, String text) {
        View v = find(d, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        d.settle();
    }

    /** Opens the popup of the song row named name and taps the option. */
    static void popup(AppDriver d, String name, int option) {
        View row = find(d, name);
        while (row.findViewById(R.id.menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.menu).performClick();
        d.settle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        d.settle();
    }

    /** The view showing the text in the dialog on top, else in the top activity, once it shows. */
    static View find(AppDriver d, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window w = dialog != null && dialog.isShowing() ? dialog.getWindow() : d.top().getWindow();
        d.until("to see " + text, () -> find(w.getDecorView(), text) != null);
        return find(w.getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
