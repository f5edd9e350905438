/*
 * Robolectric tests of the my music tab against the seeded backend: profile name and recently
 * played, favouriting and unfavouriting a song from its popup, shuffling the favourite tracks, the
 * favourite playlist and artist lists, and the share intent. TOKEN names the seeded user, so
 * backend favourites can be read directly and compared with what the app shows. popup is
 * package-visible and static so other tests can open a song row's menu the same way.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.models.Song;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My music: recently played, favourite songs, favourite lists, share. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    /**
     * Read once when the class loads; backend favourites are looked up by this token.
     */
    private static final String TOKEN = AppDriver.backend().seededToken();

    @Test
    public void myMusicShowsProfileNameAndRecentlyPlayed() {
        AppDriver d = AppDriver.startMainScreen().tab(1);
        assertTrue(d.texts().contains("Mira Holm"));
        // texts collects the texts found under the recently played list.
        List<String> recent = texts(d.top().findViewById(R.id.recentPlayList));
        assertTrue(recent.toString(), recent.containsAll(List.of("Paper Lanterns", "Tin Roof Rain", "Lantern Street")));
    }

    @Test
    public void songFavouritedFromItsPopupShowsInFavouriteTracksAndLeavesIt() {
        AppDriver d = AppDriver.startMainScreen();
        // Opens the "Night Drive" playlist from home.
        d.tap("Night Drive");
        popup(d, "Amber Signal", R.id.addToFavourite);
        // Song 114 is "Amber Signal", as its share link below shows; the wait ends once the
        // backend has stored it.
        d.until("saved", () -> AppDriver.backend().favourites(TOKEN, "songs").contains(114));
        // Back to home, then to the my music tab.
        d.back().tab(1);
        d.tap("Favourite Tracks");
        d.shows(R.id.playList, "Amber Signal", true);
        popup(d, "Amber Signal", R.id.removeFavourite);
        d.shows(R.id.playList, "Amber Signal", false);
        d.until("removed", () -> !AppDriver.backend().favourites(TOKEN, "songs").contains(114));
    }

    @Test
    public void shuffleMyMusicPlaysTheFavouriteTracks() {
        AppDriver d = AppDriver.startMainScreen().tab(1);
        d.tap("Shuffle My Music");
        AudioService player = AppDriver.player();
        List<Integer> queue = new ArrayList<>();
        for (Song s : player.getSongList()) queue.add(s.getId());
        // The queue must hold the favourite song ids in exactly the order the backend lists them.
        assertEquals(AppDriver.backend().favourites(TOKEN, "songs"), queue);
        // Playback starts from the first of them, and getPlayWhenReady confirms play was
        // requested.
        assertEquals(queue.get(0).intValue(), player.getNowPlayingSong().getId());
        assertTrue(player.getPlayer().getPlayWhenReady());
    }

    @Test
    public void favouritePlaylistsShowOwnAndFavouritedPlaylists() {
        AppDriver d = AppDriver.startMainScreen().tab(1);
        d.tap("Playlists");
        d.shows(R.id.playList, "Rainy Day Sounds", true);
        List<String> list = texts(d.top().findViewById(R.id.playList));
        // The screen's title reads "Favourite Playlists" even though the list also holds the
        // user's own playlists.
        assertEquals("Favourite Playlists", ((TextView) d.top().findViewById(R.id.title)).getText().toString());
        // Expected order: the "Created by you" heading, the own playlist "My Mix", the "Favourite
        // Playlists" heading, then the favourited "Rainy Day Sounds".
        assertTrue(list.toString(), list.indexOf("Created by you") < list.indexOf("My Mix"));
        assertTrue(list.toString(), list.indexOf("My Mix") < list.indexOf("Favourite Playlists"));
        assertTrue(list.toString(), list.indexOf("Favourite Playlists") < list.indexOf("Rainy Day Sounds"));
    }

    @Test
    public void favouriteArtistsShowTheFavouritedArtists() {
        AppDriver d = AppDriver.startMainScreen().tab(1);
        d.tap("Artists");
        d.shows(R.id.playList, "Copper Fields", true);
        List<String> list = texts(d.top().findViewById(R.id.playList));
        assertTrue(list.toString(), list.contains("Favourite Artists"));
        // "Glass Harbor" appears on home but is not a favourite, so it must be absent here.
        assertFalse(list.toString(), list.contains("Glass Harbor"));
    }

    @Test
    public void shareOpensTheChooserWithTheSongsShareLink() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap("Night Drive");
        popup(d, "Amber Signal", R.id.share);
        // d.external records intents sent outside the app; the last one is the share chooser.
        Intent chooser = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Amber Signal", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link is the backend base URL, then /share/song/ and the song id.
        assertEquals(AppDriver.backend().baseUrl() + "/share/song/114", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the popup of the song row named name and taps the option. */
    static void popup(AppDriver d, String name, int option) {
        // waitForText answers the view holding the text; the loop climbs to the first ancestor
        // that holds the row's menu button.
        View row = d.waitForText(d.window(), name);
        while (row.findViewById(R.id.menu) == null) row = (View) row.getParent();
        // The option is looked up in the dialog the menu tap opened last.
        d.tap(row.findViewById(R.id.menu)).tap(ShadowDialog.getLatestDialog().findViewById(option));
    }
}
