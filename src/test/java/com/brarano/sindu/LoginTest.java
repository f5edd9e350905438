/*
 * Tests login, the terms and privacy pages, and logout through AppDriver under Robolectric against
 * the backend. loginScreen() removes any saved token before starting, so the app opens on
 * LoginActivity. Each flow checks both the screen it reaches and the token kept in
 * LocalStorageService and Net.TOKEN. Some tests then start a second AppDriver to check that the
 * result still holds on the next launch. The failed-login test temporarily changes the
 * sindu.baseUrl system property and always restores it to the backend's URL before it returns.
 */
package com.brarano.sindu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.activities.login.LoginActivity;
import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.network.Net;
import com.brarano.sindu.services.LocalStorageService;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login, terms and privacy pages, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Clears the stored token first; without that, a token left by another test would send the
     * start to MainActivity.
     */
    private static AppDriver loginScreen() {
        LocalStorageService.getInstance().saveToken(null);
        AppDriver driver = new AppDriver().start();
        return driver.until("login screen", () -> driver.top(LoginActivity.class) != null);
    }

    @Test
    public void facebookLoginSavesTheTokenAndOpensMain() {
        AppDriver driver = loginScreen();
        driver.top().findViewById(R.id.facebookLogin).performClick();
        driver.until("main screen", () -> driver.top(MainActivity.class) != null);
        // The screen text is the failure message, so a failing run shows what was on screen
        // instead.
        assertTrue(driver.screen(), driver.texts().contains("Popular Playlists"));
        String token = LocalStorageService.getInstance().getToken();
        assertNotNull(token);
        // The saved token and the one the network layer sends must be the same value.
        assertEquals(token, Net.TOKEN);
        // Exactly one activity is left, which means the login screen was finished and not kept
        // under main.
        assertEquals(1, driver.stack.size());

        // A new driver acts as the next launch: with the token stored it must open main directly
        // and leave the token unchanged.
        AppDriver next = new AppDriver().start();
        next.until("main screen", () -> next.top(MainActivity.class) != null);
        assertEquals(token, LocalStorageService.getInstance().getToken());
    }

    @Test
    public void failedLoginSaysSoAndStaysOnLogin() throws Exception {
        AppDriver driver = loginScreen();
        int closed;
        // Binding port 0 gets a free port, and the try block closes it again, so connections to
        // that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Points the app at the closed port so the login request fails; the finally block restores
        // the backend URL for the later tests.
        System.setProperty("sindu.baseUrl", "http://127.0.0.1:" + closed);
        try {
            driver.top().findViewById(R.id.facebookLogin).performClick();
            driver.until("error message", () -> driver.texts().stream().anyMatch(t -> t.startsWith("Login failed")));
        } finally {
            System.setProperty("sindu.baseUrl", AppDriver.backend().baseUrl());
        }
        assertNotNull(driver.top(LoginActivity.class));
        // A failed login must leave no token stored.
        assertNull(LocalStorageService.getInstance().getToken());
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() throws Exception {
        AppDriver driver = loginScreen();
        // Each title and path pair lines up by index with ids below: index 0 is terms, index 1 is
        // privacy.
        String[][] links = {{"Terms and Conditions", "/terms-and-conditions.html"}, {"Privacy Policy", "/privacy-policy.html"}};
        int[] ids = {R.id.terms, R.id.privacy};
        WebView[] webs = new WebView[2];
        for (int i = 0; i < 2; i++) {
            driver.tap(driver.top().findViewById(ids[i]));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(links[i][0], dialog.getTitleView().getText().toString());
            WebView web = webs[i] = dialog.getCustomView().findViewById(R.id.webview);
            // The shadow records the URL the WebView was asked to load; it must be the backend
            // base URL followed by the page path.
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(AppDriver.backend().baseUrl() + links[i][1], url);
            // Fetches the page itself to check that the backend serves a page containing the
            // dialog title.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(links[i][0]));
            }
            // Dismissing before the next tap means both dialogs are closed when the finish
            // callbacks run below.
            dialog.dismiss();
        }
        // pages that finish loading after the next dialog opened each show in their own dialog
        for (WebView web : webs) {
            // Robolectric's WebView does not load pages by itself, so the finish callback is fired
            // here by hand with the recorded URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            driver.settle();
            // Each WebView must be visible once its own page finishes, even though its dialog is
            // no longer the latest one.
            assertEquals(View.VISIBLE, web.getVisibility());
        }
        assertNotNull(driver.top(LoginActivity.class));
    }

    @Test
    public void logoutFromMyMusicShowsLoginNowAndOnTheNextStart() {
        // Starts on the main screen and switches to tab 1, where the Logout entry is.
        AppDriver driver = AppDriver.startMainScreen().tab(1);
        assertTrue(driver.texts().contains("Logout"));
        driver.top().findViewById(R.id.logout).performClick();
        driver.until("login screen", () -> driver.top(LoginActivity.class) != null);
        // Logout must leave only LoginActivity on the stack, with no main screen underneath it.
        assertEquals(1, driver.stack.size());
        assertNull(LocalStorageService.getInstance().getToken());
        // The in-memory token is cleared as well as the stored one, so later requests carry no
        // token.
        assertNull(Net.TOKEN);

        // A fresh start with no stored token must open the login screen again.
        AppDriver next = new AppDriver().start();
        next.until("login screen", () -> next.top(LoginActivity.class) != null);
    }
}
