/*
 * Exercises the search tab through helpers that type a term and then wait until the test backend
 * has received the matching search request. That way, assertions never run against results from an
 * earlier query. The h1200dp qualifier gives a 1200dp tall screen, so longer lists are laid out at
 * once. Tests cover the section layout of results, playing a found song, the paged "View all"
 * list, opening artists and podcasts, and creating playlists from song popups. createPlaylist,
 * search, type and viewAll are package-visible so other tests can reuse them.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.find;
import static com.brarano.sindu.AppDriver.player;
import static com.brarano.sindu.AppDriver.texts;
import static com.brarano.sindu.SongListTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.activities.songlist.SongListActivity;
import com.brarano.sindu.fragments.search.SearchFragment;
import com.brarano.sindu.fragments.searchSection.SearchSectionFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.brarano.sindu.models.Playlist;
import com.brarano.sindu.services.UserService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Search, "view all" with paging, podcasts, and playlists created from search popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTest {

    @Test
    public void typedWordShowsItsSectionsAndClearingHidesThem() {
        AppDriver d = search("ri");
        View s = d.fragmentView(SearchFragment.class);
        // The fragment's texts run in screen order: the query, then each section header followed
        // by its "View all" and its items, such as a song and its artist, or a playlist and " By
        // Sindu Editors".
        assertEquals(Arrays.asList("ri", "Top songs", "View all", "Slow River", "Glass Harbor", "Top Artists", "View all",
                "Lumen Drift", "3 Tracks", "Top Playlist", "View all", "Night Drive", " By Sindu Editors", "Road Trip",
                " By Sindu Editors", "Podcasts", "View all", "Studio Stories", " By Sindu Editors"), texts(s));
        d.tap(s, "Slow River");
        // Song 102 is Slow River, the same id createPlaylist expects on the backend.
        d.until("Slow River plays", () -> player().getNowPlayingSong().getId() == 102 && player().getPlayer().isPlaying());
        d.tap(s.findViewById(R.id.clearBtn));
        // Clearing the query fades the results section out completely; a delta of 0 demands an
        // alpha of exactly 0.
        assertEquals(0f, s.findViewById(R.id.searchSection).getAlpha(), 0f);
        // Typing the same term again must send a fresh request, which type waits for by counting
        // requests.
        type(d, "ri");
        d.tap(d.fragmentView(SearchFragment.class), "Lumen Drift");
        assertEquals("Lumen Drift", title(d.fragmentView(SongListFragament.class)));
    }

    @Test
    public void viewAllListsTheWholeSectionPageByPage() {
        AppDriver d = search("a");
        viewAll(d, "Top songs");
        RecyclerView list = d.fragmentView(SearchSectionFragment.class).findViewById(R.id.list);
        assertEquals("Songs", texts(d.fragmentView(SearchSectionFragment.class)).get(0));
        // The row at adapter position 1 is used; its menu opens a popup whose song name must match
        // the row's first text.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        d.tap(row.findViewById(R.id.menu));
        assertEquals(texts(row).get(0), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.songName)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Each pass scrolls to the last loaded row, which asks for the next page, and settle lets
        // it arrive; the loop ends when a pass adds no rows. If the count goes from 4 to 8 to 10,
        // the pass after 10 sees 10 again and stops.
        for (int n = 0; n != list.getAdapter().getItemCount(); d.settle()) {
            n = list.getAdapter().getItemCount();
            list.scrollToPosition(n - 1);
        }
        assertEquals(10, list.getAdapter().getItemCount());
        // Ten songs spread over pages means the third page must have been requested for the key
        // "a".
        assertTrue(AppDriver.backend().requests().contains("GET /api/v1.0/search/songs?key=a&page=3"));
        d.back();
        viewAll(d, "Top Artists");
        d.tap(d.fragmentView(SearchSectionFragment.class), "Glass Harbor");
        // An artist opened from "View all" shows in SongListActivity, not in the main screen's
        // song list fragment.
        assertEquals("Glass Harbor", title(d.top(SongListActivity.class).getWindow().getDecorView()));
        d.back();
        // The first back closes the artist's activity, the second leaves "View all" for the search
        // screen.
        d.back();
        type(d, "ri");
        viewAll(d, "Top Artists");
        // For "ri" the artists list holds a single artist, after the "Artists" text that appears
        // twice.
        assertEquals(Arrays.asList("Artists", "Artists", "Lumen Drift", "3 Tracks"), texts(d.fragmentView(SearchSectionFragment.class)));
    }

    @Test
    public void podcastsOpenLikePlaylists() {
        AppDriver d = search("studio");
        d.tap(d.fragmentView(SearchFragment.class), "Studio Stories");
        assertEquals("Studio Stories", title(d.fragmentView(SongListFragament.class)));
        // A podcast lists its episode count, then each episode's name followed by its artist, just
        // like a playlist's tracks.
        assertEquals(Arrays.asList("2 Tracks", "Studio Stories: First Takes", "Copper Fields", "Studio Stories: Late Sessions",
                "Copper Fields"), texts(d.fragmentView(SongListFragament.class)));
        d.back();
        viewAll(d, "Podcasts");
        assertEquals("Podcasts", texts(d.fragmentView(SearchSectionFragment.class)).get(0));
        d.tap(d.fragmentView(SearchSectionFragment.class), "Studio Stories");
        SongListActivity a = d.top(SongListActivity.class);
        assertEquals("Studio Stories", title(a.getWindow().getDecorView()));
        assertTrue(texts(a.findViewById(R.id.playList)).contains("Studio Stories: Late Sessions"));
    }

    @Test
    public void songPopupsOfSearchAndViewAllCreateAPlaylistWithTheSong() {
        AppDriver d = search("river");
        // findViewById returns the first menu button in the results list, so this opens the popup
        // of the first song row.
        d.tap(d.fragmentView(SearchFragment.class).findViewById(R.id.searchList).findViewById(R.id.menu));
        createPlaylist(d, "Found Songs");
        // Slow River is tapped so it plays before "View all" is opened; the first row's popup
        // there must also be Slow River's, since createPlaylist checks for that song.
        d.tap(d.fragmentView(SearchFragment.class), "Slow River");
        viewAll(d, "Top songs");
        d.tap(d.fragmentView(SearchSectionFragment.class).findViewById(R.id.menu));
        createPlaylist(d, "Playing Now");
    }

    /** From the song popup: add to playlist, create, name it; the backend's new playlist holds the song. */
    static void createPlaylist(AppDriver d, String name) {
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.addToPlaylist));
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.create));
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText(name);
        d.tap(create.getActionButton(DialogAction.POSITIVE));
        // Looks the playlist up by name in the signed-in user's playlists; the first match is
        // checked, and it must hold song 102, Slow River, so callers have to open that song's
        // popup.
        for (Playlist p : UserService.getInstance().getEntryPoint().getUser().getPlaylists()) {
            if (p.getName().equals(name)) {
                assertTrue(AppDriver.backend().playlist(p.getId()).contains("\"id\":102,\"name\":\"Slow River\""));
                return;
            }
        }
        // Reached only when no playlist of the user has the given name.
        throw new AssertionError("no playlist " + name);
    }

    static AppDriver search(String text) {
        AppDriver d = AppDriver.startMainScreen().tab(3);
        type(d, text);
        return d;
    }

    static void type(AppDriver d, String text) {
        // Counting earlier identical requests first means a repeated term waits for a new request:
        // typing "ri" a second time waits for the count to go from 1 to 2.
        long before = searches(text);
        ((EditText) d.fragmentView(SearchFragment.class).findViewById(R.id.searchView)).setText(text);
        d.until("search for " + text, () -> searches(text) > before);
    }

    static long searches(String text) {
        // Counts exact request lines; the term is inserted as it is, with the count fixed at 5.
        return AppDriver.backend().requests().stream().filter(("GET /api/v1.0/search?count=5&key=" + text)::equals).count();
    }

    static void viewAll(AppDriver d, String section) {
        // The section header and its "View all" button share a parent, so the button is looked up
        // inside the header's parent.
        d.tap(((View) find(d.fragmentView(SearchFragment.class), section).getParent()).findViewById(R.id.viewAll));
    }
}
