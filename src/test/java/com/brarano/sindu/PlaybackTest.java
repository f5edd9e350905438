/*
 * Robolectric tests that play real songs through the app's player: tapping a list, the panel
 * controls and slider, seeking, the notification, the queue screen, add to queue and play next,
 * and the report sent after ten seconds of listening. ClockAudioTrack lets audio advance only with
 * the clock, so songs last as long as on a device. await is the test's loop: it draws the top
 * activity and moves the main looper on 50 ms at a time until a condition holds, and idle uses it
 * to let time pass. tapSong and release start playback and wait until the player is ready on the
 * right index. After each test, stop destroys the activities and empties the audio cache so the
 * next test starts fresh.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.find;
import static com.brarano.sindu.AppDriver.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.audioService.DownloadUtil;
import com.brarano.sindu.fragments.home.HomeFragment;
import com.brarano.sindu.fragments.que.QueFragment;
import com.brarano.sindu.fragments.soglist.SongListFragament;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.SongsService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

/** Play a list, player controls, queue, add to queue / play next, listen report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.ClockAudioTrack.class)
public class PlaybackTest {

    /**
     * Robolectric's AudioTrack counts every written frame as played at once, so a song would end
     * as soon as it is loaded; here the play head moves with the clock, as on a device.
     */
    @Implements(AudioTrack.class)
    public static class ClockAudioTrack extends ShadowAudioTrack {
        /**
         * The real AudioTrack this shadow stands behind, used to read its play state and sample
         * rate.
         */
        @RealObject
        AudioTrack track;
        /**
         * playedMs sums clock time spent playing since the last flush; last is the clock at the
         * previous reading.
         */
        long playedMs, last;

        @Implementation
        protected int getPlaybackHeadPosition() {
            // Time is only added while the track plays, so paused spans never move the head.
            long now = SystemClock.uptimeMillis();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) playedMs += now - last;
            last = now;
            // The head is the lower of frames written and frames the clock allows: at 44100 Hz
            // after 500 ms played that is 22050, even if 100000 were written.
            return (int) Math.min(super.getPlaybackHeadPosition(), playedMs * track.getSampleRate() / 1000);
        }

        @Implementation
        protected void play() {
            super.play();
            // Restarting the reference time at play keeps the stopped span before it from
            // counting.
            last = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void flush() {
            super.flush();
            // Played time starts over from zero, so the head cannot run ahead of frames written
            // after the flush.
            playedMs = 0;
        }
    }

    private AppDriver driver;

    @After
    public void stop() {
        stop(driver);
    }

    @Test
    public void tappingASongPlaysItsListFromThatSong() {
        driver = AppDriver.startMainScreen();
        tapSong(driver, "Night Drive", "Amber Signal");
        // The whole playlist is queued even though its third song was tapped.
        assertEquals("[107, 112, 114, 109]", ids(player().getSongList()).toString());
        TextView song = driver.top().findViewById(R.id.topSongName), artist = driver.top().findViewById(R.id.topArtistName);
        // The mini player shows the tapped song and its artist.
        await(driver, "mini player", () -> "Amber Signal".equals(song.getText().toString()));
        assertEquals("Amber Circuit", artist.getText().toString());

        // another kind of list: my music's recently played
        driver.back();
        // Going back rebuilds the tab screen, so the test waits for it before switching tabs.
        await(driver, "tabs", () -> driver.top().findViewById(R.id.tabLayout) != null);
        driver.tab(1);
        await(driver, "recently played", () -> ((RecyclerView) driver.top().findViewById(R.id.recentPlayList)).getChildCount() > 1);
        // The second tile of recently played; its title is kept to check the mini player later.
        View tile = ((RecyclerView) driver.top().findViewById(R.id.recentPlayList)).getChildAt(1).findViewById(R.id.item);
        String name = ((TextView) tile.findViewById(R.id.title)).getText().toString();
        tile.performClick();
        // Playback must start at index 1, the tapped tile.
        await(driver, name + " playing", () -> player().getPlayer().getCurrentMediaItemIndex() == 1
                && player().getPlayer().getPlaybackState() == Player.STATE_READY);
        List<Song> recent = new ArrayList<>();
        SongsService.getInstance().getRecentlyPlayed(page -> recent.addAll(page.getData()), e -> { });
        // The queue must be exactly the recently played list, in the same order.
        assertEquals(ids(recent), ids(player().getSongList()));
        await(driver, "mini player", () -> name.equals(song.getText().toString()));
    }

    @Test
    public void playerControlsMoveThroughTheList() {
        driver = AppDriver.startMainScreen();
        // "Cloud Ledger" is index 1 of [107, 112, 114, 109].
        tapSong(driver, "Night Drive", "Cloud Ledger");
        Activity main = driver.top();
        // Tapping the drag view opens the panel, which then shows the playlist name and the cover
        // slider.
        main.findViewById(R.id.dragView).performClick();
        SlidingUpPanelLayout panel = main.findViewById(R.id.slidingLayout);
        await(driver, "expanded", () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        assertEquals("Night Drive", ((TextView) main.findViewById(R.id.playlistName)).getText().toString());
        DiscreteScrollView slider = main.findViewById(R.id.songSlider);
        await(driver, "slider on the song", () -> slider.getCurrentItem() == 1);

        // skipNext moves the player to index 2, and the slider must follow.
        main.findViewById(R.id.skipNext).performClick();
        await(driver, "next song", () -> player().getPlayer().getCurrentMediaItemIndex() == 2);
        await(driver, "slider follows", () -> slider.getCurrentItem() == 2);
        idle(driver, 1000);
        main.findViewById(R.id.skipBack).performClick();
        await(driver, "previous song", () -> player().getPlayer().getCurrentMediaItemIndex() == 1 && slider.getCurrentItem() == 1);
        idle(driver, 1000);

        main.findViewById(R.id.playPauseBtn).performClick();
        await(driver, "paused", () -> !player().getPlayer().getPlayWhenReady());
        main.findViewById(R.id.playPauseBtn).performClick();
        await(driver, "playing", () -> player().getPlayer().getPlayWhenReady());

        // Scrolling one slider width is a user slide to the next cover, which must move the player
        // to index 2.
        slider.smoothScrollBy(slider.getWidth(), 0); // the user slides to the next cover
        await(driver, "slid to the next song", () -> player().getPlayer().getCurrentMediaItemIndex() == 2);

        View bar = main.findViewById(R.id.exo_progress);
        await(driver, "duration", () -> player().getPlayer().getDuration() > 0);
        long t = SystemClock.uptimeMillis();
        // A down and up three quarters along the bar seek there; a position past 12 s shows the
        // seek took effect.
        float y = bar.getHeight() / 2f, x = bar.getWidth() * 3 / 4f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        await(driver, "seeked", () -> player().getPlayer().getCurrentPosition() > 12000);

        // The first notification must name the song at index 2, "Amber Signal" by "Amber Circuit".
        Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Amber Signal", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Amber Circuit", n.extras.getString(Notification.EXTRA_TEXT));

        // A second tap closes the panel: the playlist name hides and the mini player's song name
        // shows.
        main.findViewById(R.id.dragView).performClick();
        await(driver, "collapsed", () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertEquals(View.GONE, main.findViewById(R.id.playlistName).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.topSongName).getVisibility());
    }

    @Test
    public void queueListsTheSongsMarksThePlayingOneAndJumps() {
        driver = AppDriver.startMainScreen();
        tapSong(driver, "Night Drive", "Cloud Ledger");
        // Opens the queue screen from the player.
        driver.top().findViewById(R.id.queList).performClick();
        await(driver, "queue", () -> find(driver.fragmentView(QueFragment.class), "Second Harbor") != null);
        RecyclerView rows = driver.fragmentView(QueFragment.class).findViewById(R.id.playList);
        assertEquals(4, rows.getAdapter().getItemCount());
        // marked answers the names of rows whose visualizer is visible; only the playing row may
        // have one.
        await(driver, "playing row marked", () -> marked(rows).equals("[Cloud Ledger]"));
        driver.clickable(driver.fragmentView(QueFragment.class), "Second Harbor").performClick();
        // "Second Harbor" is index 3, the last of the four queued songs.
        await(driver, "jumped", () -> player().getPlayer().getCurrentMediaItemIndex() == 3);
        await(driver, "mark moved", () -> marked(rows).equals("[Second Harbor]"));

        // the closed queue's rows no longer follow the player
        driver.back();
        driver.top().findViewById(R.id.topPlayBtn).performClick();
        await(driver, "paused", () -> !player().getPlayer().getPlayWhenReady());
        assertEquals("[Second Harbor]", marked(rows));
    }

    @Test
    public void popupAddsToQueueAndPlaysNext() {
        driver = AppDriver.startMainScreen();
        // "Lantern Street" is index 0, so "play next" inserts right after it.
        tapSong(driver, "Night Drive", "Lantern Street");
        View list = driver.fragmentView(SongListFragament.class);
        popup(list, "Amber Signal").findViewById(R.id.addToQue).performClick();
        popup(list, "Second Harbor").findViewById(R.id.playNext).performClick();
        // From [107, 112, 114, 109], add to queue appends 114, giving [107, 112, 114, 109, 114];
        // play next then puts 109 at index 1.
        assertEquals("[107, 109, 112, 114, 109, 114]", ids(player().getSongList()).toString());
        // The app's list changes at once, but the player's own item list has to catch up to six.
        await(driver, "player queue", () -> player().getPlayer().getMediaItemCount() == 6);
        driver.top().findViewById(R.id.skipNext).performClick();
        // The next song is the one inserted by play next.
        await(driver, "the song played next", () -> player().getPlayer().getCurrentMediaItemIndex() == 1);
        assertEquals("Second Harbor", ((TextView) driver.top().findViewById(R.id.topSongName)).getText().toString());
    }

    @Test
    public void aNewReleaseTappedAfterPlayNextPlaysThatRelease() {
        driver = AppDriver.startMainScreen();
        // The new releases as the service lists them, to compare with what ends up playing.
        List<Song> latest = SongsService.getInstance().getLatestSongs().getData();
        release(driver, 0);
        driver.clickable(driver.top().getWindow().getDecorView(), "Night Drive").performClick();
        driver.until("playlist songs", () -> find(driver.fragmentView(SongListFragament.class), "Second Harbor") != null);
        // Puts "Second Harbor" next in the new-release queue before going back.
        popup(driver.fragmentView(SongListFragament.class), "Second Harbor").findViewById(R.id.playNext).performClick();
        driver.back();
        release(driver, 2);
        // Tapping release 2 must play that release and not the song queued by play next.
        assertEquals(latest.get(2).getId(), player().getNowPlayingSong().getId());
    }

    @Test
    public void aSongPlayedTenSecondsIsReportedAndHeadsRecentlyPlayed() {
        driver = AppDriver.startMainScreen();
        // Listen counts before the test, for "Cloud Ledger" (112) and "Amber Signal" (114).
        int skipped = AppDriver.backend().listens(112), played = AppDriver.backend().listens(114);
        tapSong(driver, "Night Drive", "Cloud Ledger");
        // Song 112 plays about 6 s and is then skipped, short of the ten seconds needed for a
        // report.
        idle(driver, 6000);
        driver.top().findViewById(R.id.skipNext).performClick();
        await(driver, "next song", () -> player().getPlayer().getCurrentMediaItemIndex() == 2);
        idle(driver, 6000);
        // After 6 s of song 114, no report is due yet; 5 s more bring it to about 11 s.
        assertEquals(played, AppDriver.backend().listens(114));
        idle(driver, 5000);
        // Only 114 gains one listen, and it heads the backend's recently played list.
        assertEquals(skipped, AppDriver.backend().listens(112));
        assertEquals(played + 1, AppDriver.backend().listens(114));
        assertEquals(114, (int) AppDriver.backend().recent(AppDriver.backend().seededToken()).get(0));
        List<Song> recent = new ArrayList<>();
        SongsService.getInstance().getRecentlyPlayed(page -> recent.addAll(page.getData()), e -> { });
        // The app's own recently played request must also answer 114 first.
        assertEquals(114, recent.get(0).getId());
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the playlist from home and taps the song's row; waits until the player is on it. */
    static void tapSong(AppDriver driver, String playlist, String song) {
        // Opens the playlist by its clickable text anywhere in the window.
        driver.clickable(driver.top().getWindow().getDecorView(), playlist).performClick();
        driver.until("playlist songs", () -> find(driver.fragmentView(SongListFragament.class), song) != null);
        View list = driver.fragmentView(SongListFragament.class);
        // The adapter position of the song's row is the index the player must reach.
        int index = ((RecyclerView) list.findViewById(R.id.playList)).getChildAdapterPosition(row(find(list, song)));
        driver.clickable(list, song).performClick();
        // Waits for the index, a play request and a ready state together, so playback has really
        // started.
        await(driver, song + " playing", () -> player().getPlayer().getCurrentMediaItemIndex() == index
                && player().getPlayer().getPlayWhenReady() && player().getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    /** Taps the home screen's new release at the position; waits until the player is on that index. */
    private static void release(AppDriver driver, int i) {
        RecyclerView list = driver.fragmentView(HomeFragment.class).findViewById(R.id.newReleaseList);
        // Needs the release's view holder to be laid out already.
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item).performClick();
        await(driver, "release " + i + " playing", () -> player().getPlayer().getCurrentMediaItemIndex() == i
                && player().getPlayer().getPlayWhenReady() && player().getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    static void stop(AppDriver driver) {
        // MainActivity.onDestroy unbinds and stops the service, so the next start binds a new one.
        for (int i = driver.stack.size() - 1; i >= 0; i--) driver.stack.get(i).pause().stop().destroy();
        driver.stack.clear();
        // A fresh install: no song audio cached by an earlier test.
        Cache cache = DownloadUtil.getCache(driver.app);
        // Every cached resource is removed, so each test fetches its songs again.
        for (String key : cache.getKeys()) cache.removeResource(key);
    }

    /** Opens the row's song popup and answers its view. */
    private View popup(View list, String song) {
        row(find(list, song)).findViewById(R.id.menu).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The popup's options live in the dialog's custom view.
        return dialog.getCustomView();
    }

    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Names of the queue rows whose visualizer shows. */
    private static String marked(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            // Only rows attached to the list are checked, so a row scrolled out of view is never
            // counted.
            if (r.findViewById(R.id.visualizer).getVisibility() == View.VISIBLE)
                names.add(((TextView) r.findViewById(R.id.mainTitle)).getText().toString());
        }
        // Answered as the list's toString, such as "[Cloud Ledger]", for direct string comparison.
        return names.toString();
    }

    static List<Integer> ids(List<Song> songs) {
        List<Integer> ids = new ArrayList<>();
        for (Song s : songs) ids.add(s.getId());
        return ids;
    }

    /**
     * Lets the app and the player run, 50 ms of clock a round, until the condition holds. Unlike
     * AppDriver.until it never runs on after the condition holds, as a song plays on meanwhile.
     * The top activity is drawn each round, as a screen would, so animations run.
     */
    static void await(AppDriver driver, String what, BooleanSupplier condition) {
        // At most 600 rounds of 50 ms, so 30 s of looper time, before giving up.
        for (int i = 0; i < 600; i++) {
            // The condition is checked before time moves on, so once it holds no extra playback
            // time passes.
            if (condition.getAsBoolean()) return;
            View decor = driver.top().getWindow().getDecorView();
            // Drawing needs a laid-out window; before that width is 0 and the draw is skipped.
            if (decor.getWidth() > 0)
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            // Moves Robolectric's main looper clock on 50 ms, running every task that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real short sleep gives threads outside the main looper wall time to do their
                // work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message includes a dump of the screen to show where the wait stalled.
        throw new AssertionError("timed out waiting for: " + what + "\n" + driver.screen());
    }

    static void idle(AppDriver driver, long ms) {
        // The end is on the same clock await advances, so 6000 ms takes about 120 rounds.
        long end = SystemClock.uptimeMillis() + ms;
        await(driver, "time", () -> SystemClock.uptimeMillis() >= end);
    }
}
