/*
 * Robolectric tests that start the main screen through AppDriver and check the four-tab shell, the
 * sliding player panel, the home sections, the "see all" grids, and the event, flow and about
 * screens. Each test starts its own driver. The helpers share one pattern: shown reads whichever
 * fragment fills the top activity's container; opensSongList and grid tap a view, check which
 * fragment took the container and what it received or shows, then go back and require the tabs
 * again. That return keeps several checks in one test starting from the same screen.
 */
package com.brarano.sindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarano.sindu.audioService.MedialPlayer;
import com.brarano.sindu.fragments.PlayListFragment.PlaylistFragment;
import com.brarano.sindu.fragments.about.AboutFragment;
import com.brarano.sindu.fragments.event.EventFragment;
import com.brarano.sindu.fragments.flow.FlowFragment;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.fragments.myMusic.MyMusicFragment;
import com.brarano.sindu.fragments.search.SearchFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.brarano.sindu.fragments.topNav.TopNavFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Main shell, home, "see all" grids, events, flow, about. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The cast assumes the top activity is a FragmentActivity; the answer is the fragment now in
     * R.id.container.
     */
    private static Fragment shown(AppDriver d) {
        return ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View item(RecyclerView list, int pos, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be a row the list has already bound.
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** Taps v, checks the song list screen opened with type and id, and goes back to the tabs. */
    private static void opensSongList(AppDriver d, View v, int type, int id) {
        d.tap(v);
        Fragment f = shown(d);
        // Passing d.screen() as the message makes a failed check print what was on screen.
        assertTrue(d.screen(), f instanceof SongListFragament);
        // Bundle.getInt answers 0 for a missing key, so a missing argument only passes when 0 is
        // expected.
        assertEquals(type, f.getArguments().getInt("type"));
        assertEquals(id, f.getArguments().getInt("id"));
        // Going back must land on the tabs, because the caller's next tap is looked up on the home
        // views.
        d.back();
        assertTrue(shown(d) instanceof TopNavFragment);
    }

    /** Lets the panel slide (a drawn frame would call computeScroll) until it reaches state. */
    private static void slide(AppDriver d, SlidingUpPanelLayout panel, PanelState state) {
        // No frame is drawn here, so computeScroll is called by hand each round to move the slide
        // on; the state is read after that step.
        d.until("panel " + state, () -> {
            panel.computeScroll();
            return panel.getPanelState() == state;
        });
    }

    @Test
    public void mainShellShowsFourTabsACollapsedPanelAndKeepsBackOnTheTabs() {
        AppDriver d = AppDriver.startMainScreen();
        SlidingUpPanelLayout panel = d.top().findViewById(R.id.slidingLayout);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        ViewPager pager = d.top().findViewById(R.id.viewPager);
        // Indexed by tab position: 0 home, 1 my music, 2 flow, 3 search.
        Class<?>[] pages = {HomeFragment.class, MyMusicFragment.class, FlowFragment.class, SearchFragment.class};
        // The tab layout's first child holds one view per tab, so its child count is the number of
        // tabs.
        assertEquals(4, ((ViewGroup) ((ViewGroup) d.top().findViewById(R.id.tabLayout)).getChildAt(0)).getChildCount());
        // Walking from the last tab down means tab 0, the starting page, is also reached by a real
        // switch.
        for (int i = 3; i >= 0; i--) {
            d.tab(i);
            assertEquals(i, pager.getCurrentItem());
            Fragment current = null;
            // The pager keeps neighbouring pages alive, so only the resumed child is the page
            // being shown.
            for (Fragment f : shown(d).getChildFragmentManager().getFragments()) if (f.isResumed()) current = f;
            assertTrue(d.screen(), pages[i].isInstance(current));
        }
        panel.setPanelState(PanelState.EXPANDED);
        slide(d, panel, PanelState.EXPANDED);
        // Back while the panel is expanded must only collapse it, which the next wait checks.
        d.back();
        slide(d, panel, PanelState.COLLAPSED);
        // drags the mini player up a little and back down: it snaps back to the mini player's header
        float x = panel.getWidth() / 2f, y = panel.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and how many pixels above y it happens: up 40, 80, back to 60,
        // released at 50.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 50}};
        // Events share one down time and are spaced 100 ms apart, as a slow finger would send
        // them.
        for (int i = 0; i < moves.length; i++) panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, moves[i][0], x, y - moves[i][1], 0));
        slide(d, panel, PanelState.COLLAPSED);
        // The playlist name is only shown while the panel is open, so GONE confirms the collapsed
        // look.
        assertEquals(View.GONE, d.top().findViewById(R.id.playlistName).getVisibility());
        // With the panel already collapsed, back must neither finish the activity nor leave the
        // tabs.
        d.back();
        assertFalse(d.top().isFinishing());
        assertTrue(shown(d) instanceof TopNavFragment);
    }

    @Test
    public void homeShowsEverySectionAndEachTapGoesWhereTheCodeSends() {
        AppDriver d = AppDriver.startMainScreen();
        List<String> texts = d.texts();
        for (String s : new String[] {"Night Drive", "Glass Harbor", "Top 10 This Week", "The ten most played songs this week",
                "Evening Compass", "Chill", "Morning Light", "Workout", "Run Faster"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        View home = d.fragmentView(HomeFragment.class);
        RecyclerView events = home.findViewById(R.id.eventList);
        // The seeded backend has three events, and the list must be visible on home.
        assertEquals(3, events.getAdapter().getItemCount());
        assertTrue(events.isShown());

        // The first playlist tile opens the song list with type 1 and id 13; the second artist
        // tile uses type 2, and the charts card also uses type 1.
        opensSongList(d, item(home.findViewById(R.id.playList), 0, R.id.item), 1, 13);
        opensSongList(d, item(home.findViewById(R.id.artistList), 1, R.id.item), 2, 6);
        opensSongList(d, home.findViewById(R.id.charts), 1, 20);
        ViewGroup sections = home.findViewById(R.id.dynamicSections);
        // Child 1 of the dynamic sections holds the section whose first tile opens playlist 16.
        RecyclerView workout = sections.getChildAt(1).findViewById(R.id.listView);
        opensSongList(d, item(workout, 0, R.id.item), 1, 16);

        // A new release tile starts playback instead of opening a screen.
        item(home.findViewById(R.id.newReleaseList), 1, R.id.item).performClick();
        d.until("new release playing", () -> MedialPlayer.getInstance().isPlaying());
        assertEquals("New Release", MedialPlayer.getInstance().getPlaylistName());
        // The release at position 1 is the queue's second song.
        assertEquals("Low Tide Letters", AppDriver.player().getSongList().get(1).getName());
        // Pauses the playback this test started.
        AppDriver.player().pause();
    }

    /** Opens a "see all" grid from v; scrolls it to its end until it holds count items. */
    private static void grid(AppDriver d, View v, String title, int count, String nextPage) {
        // Taps v, checks a PlaylistFragment with the given title, then pages the grid to its end.
        d.tap(v);
        assertTrue(d.screen(), shown(d) instanceof PlaylistFragment);
        assertTrue(d.texts().contains(title));
        RecyclerView grid = shown(d).getView().findViewById(R.id.playList);
        // Each round scrolls to the current last item so the grid asks for more, until the adapter
        // holds exactly count items.
        d.until(title + " next page", () -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return grid.getAdapter().getItemCount() == count;
        });
        // When nextPage is null, contains(null) is false, so the check only passes if no further
        // page was asked for.
        assertEquals(nextPage != null, AppDriver.backend().requests().contains(nextPage));
        d.back();
        assertTrue(shown(d) instanceof TopNavFragment);
    }

    @Test
    public void seeAllGridsOpenWithTheirTitleAndPopularOnesLoadTheNextPage() {
        AppDriver d = AppDriver.startMainScreen();
        View home = d.fragmentView(HomeFragment.class);
        // Eight playlists appear only after page 2 has been fetched.
        grid(d, home.findViewById(R.id.popularPlaylist), "Popular Playlists", 8, "GET /api/v1.0/playlists/popular?page=2");
        grid(d, home.findViewById(R.id.popularArtist), "Popular Artists", 6, "GET /api/v1.0/artists/popular?page=2");
        grid(d, home.findViewById(R.id.newRelease), "New Release", 4, null);
        ViewGroup sections = home.findViewById(R.id.dynamicSections);
        // Section 0 is "Chill"; its title row opens the grid.
        grid(d, sections.getChildAt(0).findViewById(R.id.titleContainer), "Chill", 4, null);
    }

    @Test
    public void eventPosterOpensTheEvent() {
        AppDriver d = AppDriver.startMainScreen();
        // Taps the poster of the first event on home.
        d.tap(item(d.fragmentView(HomeFragment.class).findViewById(R.id.eventList), 0, R.id.poster));
        assertTrue(d.screen(), shown(d) instanceof EventFragment);
        List<String> texts = d.texts();
        for (String s : new String[] {"Harbor Lights Live", "2020-06-12", "19:30",
                "Glass Harbor and Lumen Drift play an evening set by the water."}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        d.back();
        assertTrue(shown(d) instanceof TopNavFragment);
    }

    @Test
    public void flowShowsItsSliderAndItsButtonPlaysAndPausesTheRecommendedSongs() {
        // Tab 2 is the flow page.
        AppDriver d = AppDriver.startMainScreen().tab(2);
        View flow = d.fragmentView(FlowFragment.class);
        // Waits until the slider's image request has reached the backend.
        d.until("slider image", () -> AppDriver.backend().requests().contains("GET /images/1.jpg"));
        View play = flow.findViewById(R.id.playBtn);
        d.tap(play);
        d.until("flow playing", () -> MedialPlayer.getInstance().isPlaying());
        assertTrue(MedialPlayer.getInstance().isFlow());
        assertEquals("Northern Window", AppDriver.player().getSongList().get(0).getName());
        // The button's isPlay flag is false while music plays, so true means it offers to play.
        assertFalse((Boolean) ReflectionHelpers.getField(play, "isPlay"));
        // The second tap pauses at once, so no wait is needed before the checks.
        d.tap(play);
        assertFalse(MedialPlayer.getInstance().isPlaying());
        assertTrue((Boolean) ReflectionHelpers.getField(play, "isPlay"));
    }

    @Test
    public void aboutShowsTheVersion() {
        // Tab 1 is my music, where the about entry lives.
        AppDriver d = AppDriver.startMainScreen().tab(1);
        d.tap(d.fragmentView(MyMusicFragment.class).findViewById(R.id.about));
        assertTrue(d.screen(), shown(d) instanceof AboutFragment);
        assertTrue(d.texts().contains("Version 2.0.10"));
        // Drives the last controller through pause, stop, restart and resume, as when the app goes
        // to the background and returns.
        d.stack.get(d.stack.size() - 1).pause().stop().restart().resume(); // to the background and back
        // Lets the work queued by those lifecycle steps run before checking that the about screen
        // is still shown.
        d.settle();
        assertTrue(d.screen(), shown(d) instanceof AboutFragment);
        d.back();
        assertTrue(shown(d) instanceof TopNavFragment);
    }
}
