/*
 * Checks where the splash screen sends the user: a valid saved token leads to the main screen with
 * home data, and a missing or unknown token leads to login. A critical update flag keeps the user
 * on the splash behind a dialog whose positive button opens the store listing. Offline starts show
 * downloaded songs, or a no-internet message when nothing is downloaded. The update flag lives on
 * the shared backend and is reset after every test; offline tests seed the download list through
 * LocalStorageService before starting.
 */
package com.brarano.sindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.activities.login.LoginActivity;
import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.activities.splash.SplashActivity;
import com.brarano.sindu.services.LocalStorageService;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Splash routing, critical update, offline start. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @After
    public void noUpdate() {
        // Clears the update flag so later tests are not blocked by the critical update dialog.
        AppDriver.backend().setUpdate(false, "");
    }

    @Test
    public void savedTokenRoutesToMainWithHomeData() {
        AppDriver driver = new AppDriver().withToken(AppDriver.backend().seededToken()).start();
        assertNotNull(driver.screen(), driver.top(MainActivity.class));
        // The home fragment must be open inside TopNavFragment, as the fragments() path shows.
        assertTrue(driver.fragments().contains("TopNavFragment/HomeFragment"));
        assertTrue(driver.texts().contains("Popular Playlists"));
        assertTrue(driver.texts().contains("Night Drive"));
    }

    @Test
    public void noTokenOrRejectedTokenRoutesToLogin() {
        assertNotNull(new AppDriver().start().top(LoginActivity.class));
        // A token the backend does not know must be rejected and routed to login, like having no
        // token at all.
        AppDriver driver = new AppDriver().withToken("unknown-token").start();
        assertNotNull(driver.screen(), driver.top(LoginActivity.class));
    }

    @Test
    public void criticalUpdateBlocksAndOpensTheStore() {
        AppDriver.backend().setUpdate(true, "Version 3 is required");
        AppDriver driver = new AppDriver().withToken(AppDriver.backend().seededToken()).start();
        assertNotNull(driver.top(SplashActivity.class));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Critical Update Available", dialog.getTitleView().getText().toString());
        assertTrue(driver.texts().contains("Version 3 is required"));
        // The positive button starts a view intent for the store listing; the splash stays on top,
        // so the app does not go past it.
        driver.tap(dialog.getActionButton(DialogAction.POSITIVE));
        Intent store = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brarano.sindu", store.getDataString());
        assertNotNull(driver.top(SplashActivity.class));
    }

    @Test
    public void offlineWithDownloadsOpensDownloadedSongs() throws Exception {
        // A real temp file is created so the downloaded song's localPath points at an existing
        // file.
        String file = File.createTempFile("song", ".wav").getPath();
        LocalStorageService.getInstance().saveDownloadList(
                "{\"3\":{\"id\":3,\"name\":\"Slow River\",\"artists\":[],\"types\":{\"localPath\":\"" + file + "\"}}}");
        AppDriver driver = new AppDriver().offline().start();
        assertNotNull(driver.screen(), driver.top(MainActivity.class));
        assertTrue(driver.screen(), driver.fragments().contains("FavouritePlaylistFragment"));
        assertTrue(driver.texts().contains("Downloaded Songs"));
    }

    @Test
    public void offlineWithoutDownloadsSaysNoInternet() {
        // An empty JSON object means nothing is downloaded, so offline there is nothing to open.
        LocalStorageService.getInstance().saveDownloadList("{}");
        AppDriver driver = new AppDriver().offline().start();
        assertNotNull(driver.top(SplashActivity.class));
        assertTrue(driver.texts().contains("No Internet Connection"));
        // leaving the app and coming back checks again and shows the message once
        Dialog first = ShadowDialog.getLatestDialog();
        // Pausing, stopping, restarting and resuming the first activity acts as leaving the app
        // and coming back, which triggers the check again; until waits for the new dialog, and the
        // old one must be closed so only one message shows.
        driver.stack.get(0).pause().stop().restart().resume();
        driver.until("the check again", () -> ShadowDialog.getLatestDialog() != first);
        assertFalse(first.isShowing());
    }
}
