/*
 * Checks song downloading by driving the app under Robolectric through AppDriver, with the
 * ClockAudioTrack shadow from PlaybackTest. Each test first calls download(), which plays a song
 * from "Night Drive", taps the player's download button, waits until SongDownloadService lists the
 * song, and returns the file path the test expects. The first test compares the saved file with
 * what the backend serves and checks the icon, the saved download list and the progress dialog.
 * The second test finds the song under My Music, restarts the app offline, plays the song from its
 * file and checks that no listen reaches the backend. The driver field always holds the current
 * driver, so stop() ends whichever one a test last started.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.find;
import static com.brarano.sindu.AppDriver.player;
import static com.brarano.sindu.PlaybackTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.constants.FilePaths;
import com.brarano.sindu.dialogs.DownloadProgressDialog;
import com.brarano.sindu.fragments.favourite.FavouritePlaylistFragment;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.SongDownloadService;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Download a song, downloaded songs, offline start once a song is downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.ClockAudioTrack.class)
public class DownloadTest {

    /**
     * Set by download() and replaced by the offline driver in the second test; stop() uses
     * whatever is here at the end.
     */
    private AppDriver driver;

    @After
    public void stop() {
        // Delegates to PlaybackTest.stop, so this class shares its teardown with the playback
        // tests.
        PlaybackTest.stop(driver);
    }

    @Test
    public void downloadingThePlayingSongSavesWhatTheBackendServed() throws Exception {
        // The expected file is the song name with spaces turned into underscores, e.g. "Amber
        // Signal" gives Amber_Signal.mp3 under SONG_SAVE_PATH.
        File file = download("Amber Signal");
        // Reads the downloaded entry stored under key 114, which this test takes to be Amber
        // Signal.
        Song song = SongDownloadService.getInstance().getDownloadedSongs().get(114);
        // The hq URL still points at the backend, so reading it gives the bytes that were served;
        // they must equal the saved file byte for byte.
        try (InputStream in = new URL(song.getTypes().getHq()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // Once the song is downloaded, url() on its types must give the local file path instead of
        // a stream URL.
        assertEquals(file.getPath(), song.getTypes().url());
        ImageView icon = driver.top().findViewById(R.id.downloadBtn).findViewById(R.id.imageView);
        // Drawables are compared by constant state, because two loads of the same resource are
        // different objects that share one constant state.
        assertEquals(driver.app.getDrawable(R.drawable.downloaded_white).getConstantState(), icon.getDrawable().getConstantState());
        // The download list is saved to local storage later than the download itself finishes, so
        // the test polls for it instead of asserting at once.
        await(driver, "download list saved", () -> LocalStorageService.getInstance().getDownloadList().contains(file.getPath()));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes only after the download ends, so this also waits for that
        // step.
        await(driver, "progress done", () -> !progress.isShowing());
        // the closed dialog lets its ads go, so the next one starts with fresh ones
        DownloadProgressDialog dialog = ReflectionHelpers.getField(driver.top().findViewById(R.id.downloadBtn), "progressDialog");
        assertTrue(dialog.getAdsArray().isEmpty());
    }

    @Test
    public void downloadedSongIsListedAndPlaysFromItsFileOffline() {
        File file = download("Second Harbor");
        // Back leaves the player screen so the main tabs come into view again.
        driver.back();
        await(driver, "tabs", () -> driver.top().findViewById(R.id.tabLayout) != null);
        // Tab 1 is the one that holds the Downloaded entry.
        driver.tab(1);
        await(driver, "my music", () -> driver.top().findViewById(R.id.downloaded) != null);
        driver.top().findViewById(R.id.downloaded).performClick();
        await(driver, "downloaded songs", () -> find(driver.fragmentView(FavouritePlaylistFragment.class), "Second Harbor") != null);
        assertNotNull(find(driver.fragmentView(FavouritePlaylistFragment.class), "Downloaded Songs"));

        // the app starts again, with no network (once the online listen timer has run)
        PlaybackTest.idle(driver, 10000);
        PlaybackTest.stop(driver);
        // Empties the in-memory downloaded map, so the offline start has to build its list from
        // what was stored on disk rather than from what the previous run left behind.
        SongDownloadService.getInstance().setDownloadedSongs(new HashMap<>());
        // Assigning the field here means the @After method stops this offline driver and not the
        // one stopped above.
        driver = new AppDriver().offline().start();
        driver.until("offline main", () -> driver.top(MainActivity.class) != null
                && find(driver.fragmentView(FavouritePlaylistFragment.class), "Second Harbor") != null);
        assertTrue(driver.texts().contains("Downloaded Songs"));
        // Takes the listen count for song 109 before playing, so it can be compared after the
        // offline playback.
        int listens = AppDriver.backend().listens(109);
        driver.clickable(driver.fragmentView(FavouritePlaylistFragment.class), "Second Harbor").performClick();
        // Passes only when playback is ready and playing, and the current media URI is exactly the
        // downloaded file's path.
        await(driver, "playing the file", () -> player().getPlayer().getPlayWhenReady()
                && player().getPlayer().getPlaybackState() == Player.STATE_READY
                && file.getPath().equals(player().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()));
        // Plays past the point at which the app reports a listen, so an online-style report would
        // have raised the count by now.
        PlaybackTest.idle(driver, 11000);
        assertEquals("offline plays are not reported", listens, AppDriver.backend().listens(109));
    }

    /** Plays the song from Night Drive, opens the player and taps its download button. */
    private File download(String song) {
        driver = AppDriver.startMainScreen();
        PlaybackTest.tapSong(driver, "Night Drive", song);
        Activity main = driver.top();
        main.findViewById(R.id.dragView).performClick();
        main.findViewById(R.id.downloadBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File file = new File(FilePaths.SONG_SAVE_PATH, song.replace(' ', '_') + ".mp3");
        await(driver, "downloaded", () -> SongDownloadService.getInstance().getDownloadedSongList().stream()
                .anyMatch(s -> s.getName().equals(song)));
        return file;
    }
}
