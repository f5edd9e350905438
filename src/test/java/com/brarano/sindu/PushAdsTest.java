/*
 * Covers the push-notification path for a pushed song, ad placements switched by the backend's
 * display-ads flag, and the lines written to crash-report and analytics logs. Log lines are read
 * back through Robolectric's ShadowLog by tag with logs(). The backend is shared by every test
 * through AppDriver.backend(), so the @After method turns ads off again after each test. search()
 * opens tab 3 and types "Northern" to reach the search screen's native ad slot.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.brarano.sindu.activities.splash.SplashActivity;
import com.brarano.sindu.audioService.AudioService;
import com.brarano.sindu.notification.MyFirebaseMessagingService;
import com.brarano.sindu.services.LocalStorageService;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Push notification song, ads, analytics and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsTest {

    @After
    public void noAds() {
        // Runs after every test so a test that turned ads on does not leave them on for the next
        // one.
        AppDriver.backend().setDisplayAds(false);
    }

    @Test
    public void pushedSongNotificationOpensTheSplashAndPlaysTheSong() throws Exception {
        AppDriver d = AppDriver.startMainScreen();
        AudioService player = AppDriver.player();
        List<Integer> played = new ArrayList<>();
        // The listener records a song's id only when it becomes current while playWhenReady is
        // true, so items that are merely queued are not counted.
        player.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                if (player.getPlayer().getPlayWhenReady()) played.add(player.getNowPlayingSong().getId());
            }
        });
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "New song");
        data.putString("gcm.notification.body", "Northern Window is out");
        // The "song" entry is JSON whose hq audio URL points at the test backend, so song 103 can
        // actually stream once opened.
        data.putString("song", "{\"id\":103,\"name\":\"Northern Window\",\"artists\":[],\"types\":{\"hq\":\""
                + AppDriver.backend().baseUrl() + "/audio/103.wav\"}}");
        // onMessageReceived is called directly on a created service instance with a RemoteMessage
        // built from the bundle.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification posted = null;
        // Picks the posted notification by its title; if none matches, posted stays null and the
        // next line fails.
        for (Notification n : shadowOf((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("New song".equals(n.extras.getString(Notification.EXTRA_TITLE))) posted = n;
        }
        assertEquals("Northern Window is out", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Sending the content intent acts as the user tapping the notification.
        posted.contentIntent.send();
        d.until("the splash opens", () -> d.top() instanceof SplashActivity);
        d.until("the pushed song plays", () -> !played.isEmpty());
        // The first song that starts playing after the tap must be the pushed one, id 103.
        assertEquals(103, played.get(0).intValue());
        assertTrue(logs("AnalyticsLogs").contains("notification_song_open {song_id=103, song_name=Northern Window}"));
        assertTrue(logs("Crashlytics").contains("have notification Data"));
    }

    @Test
    public void adsShowInEachPlacementWhenTheUpdateAnswerSaysSo() {
        AppDriver.backend().setDisplayAds(true);
        AppDriver d = AppDriver.startMainScreen();
        // Ads load asynchronously, so the check polls until exactly three "Ad" texts are on
        // screen.
        d.until("the two native ads of home and the one of my music", () -> Collections.frequency(d.texts(), "Ad") == 3);
        d.tap("Night Drive");
        // The banner container must hold exactly one text, "Ad", not merely contain it.
        d.until("song list banner", () -> texts(d.top().findViewById(R.id.adview)).equals(List.of("Ad")));
        d.back().tap("Popular Playlists");
        d.until("see all banner", () -> texts(d.top().findViewById(R.id.adview)).equals(List.of("Ad")));
        search(d.back());
        // isShown requires the ad view and all of its ancestors to be visible.
        assertTrue(d.top().findViewById(R.id.native_ad_search).isShown());
    }

    @Test
    public void adsStayHiddenWhenTheUpdateAnswerSaysNo() {
        AppDriver d = AppDriver.startMainScreen();
        assertFalse(d.texts().contains("Ad"));
        d.tap("Night Drive");
        assertFalse(d.top().findViewById(R.id.adview).isShown());
        search(d.back());
        // With ads off, the search screen's native ad view is absent altogether, whereas the song
        // list's banner view exists but is hidden.
        assertNull(d.top().findViewById(R.id.native_ad_search));
    }

    @Test
    public void loginAndSongStreamAreLoggedToCrashReportsAndAnalytics() {
        AppDriver d = new AppDriver().start();
        d.tap("Continue with Facebook");
        // Sign-in writes three crash-report lines in order: user identifier, email and name;
        // waiting for exactly three makes the indexes below stable.
        d.until("signed in", () -> logs("Crashlytics").size() == 3);
        List<String> crash = logs("Crashlytics");
        assertTrue(crash.get(0).startsWith("user identifier: ") && crash.get(1).startsWith("user email: "));
        // the name logged is the signed-in user's, shown in my music
        d.waitForText(d.window(), crash.get(2).substring("user name: ".length()));
        // a song of the tapped list that plays 10 s is logged as streamed and reported as a listen
        d.tap("Evening Compass");
        d.until("song_stream logged", () -> logs("AnalyticsLogs").toString().contains("song_stream {song_id="));
        // Group 1 captures the streamed song's id from the analytics text, and that id is looked
        // up in the backend's recent listens.
        Matcher m = Pattern.compile("song_stream \\{song_id=(\\d+), song_name=([^}]+)}").matcher(logs("AnalyticsLogs").toString());
        assertTrue(m.find());
        // The token saved at sign-in is the key under which the backend keeps this user's recent
        // listens.
        String token = LocalStorageService.getInstance().getToken();
        d.until("listen reported", () -> AppDriver.backend().recent(token).contains(Integer.parseInt(m.group(1))));
    }

    private static void search(AppDriver d) {
        d.tab(3);
        ((EditText) d.top().findViewById(R.id.searchView)).setText("Northern");
        d.shows(R.id.searchList, "Northern Window", true);
    }

    /**
     * Collects only the message text of each log item with the given tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }
}
