/*
 * Drives the app with AppDriver under Robolectric to create a playlist from a song's popup, add a
 * song to an existing playlist, edit a playlist's name, tags and visibility, and replace its
 * image. Each test reaches the user's own playlist through openOwnPlaylist, which opens tab 1,
 * then Playlists, and requires the name to appear below the "Created by you" header before tapping
 * it. mine() reads the name of playlist 41 from the signed-in user in UserService, so it only
 * works once sign-in has loaded that user. Results are checked on screen and in the JSON the test
 * backend stores for playlist 41.
 */
package com.brarano.sindu;

import static com.brarano.sindu.AppDriver.texts;
import static com.brarano.sindu.MyMusicTest.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.services.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Create a playlist, add a song to a playlist, edit a playlist, change its image. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {

    @Test
    public void playlistCreatedFromASongsPopupHoldsThatSong() {
        AppDriver d = new AppDriver().start();
        // Starting without a saved token lands on the login screen, so this sign-in is what loads
        // the user and the home lists.
        d.tap("Continue with Facebook");
        d.tap("Night Drive");
        popup(d, "Amber Signal", R.id.addToPlaylist);
        d.tap("Create new playlist");
        // The latest dialog is the name prompt; the text set in its input field becomes the new
        // playlist's name when the positive button is tapped.
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        create.getInputEditText().setText("Late Walks");
        d.tap(create.getActionButton(DialogAction.POSITIVE)).back();
        openOwnPlaylist(d, "Late Walks");
        d.shows(R.id.playList, "Amber Signal", true);
    }

    @Test
    public void songAddedToAnExistingPlaylistShowsInIt() {
        AppDriver d = AppDriver.startMainScreen();
        d.tap("Night Drive");
        popup(d, "Amber Signal", R.id.addToPlaylist);
        // Tapping an existing playlist's name in the chooser adds the song to it; back() then
        // leaves the current screen before openOwnPlaylist switches tabs.
        d.tap(mine()).back();
        openOwnPlaylist(d, mine());
        d.shows(R.id.playList, "Amber Signal", true);
    }

    @Test
    public void editedNameTagsAndVisibilityAreSavedAndShownOnReopen() {
        AppDriver d = AppDriver.startMainScreen();
        openOwnPlaylist(d, mine());
        d.tap("Edit");
        Switch visible = d.top().findViewById(R.id.publicSwitch);
        assertTrue(visible.isChecked());
        // Playlist 41 starts public, so unchecking the switch is what later shows up on the
        // backend as "public":0.
        visible.setChecked(false);
        EditText name = d.top().findViewById(R.id.name);
        // A name made only of a space must be refused with the "Playlist name not valid" message
        // before a real name is tried.
        name.setText(" ");
        d.tap("Save");
        assertTrue(d.texts().contains("Playlist name not valid"));
        name.setText("Evening Mix");
        ((EditText) d.top().findViewById(R.id.tagInput)).setText("late");
        // Pressing add turns the typed text into a tag chip after the existing "mine" tag, which
        // is the order checked after reopening.
        d.top().findViewById(R.id.addBtn).performClick();
        d.tap("Save");
        // Saving is asynchronous, so until polls the screen for the success message before the
        // backend is read.
        d.until("saved", () -> d.texts().contains("Playlist information updated successfully"));
        assertTrue(AppDriver.backend().playlist(41).contains("\"public\":0"));
        d.back().back().back(); // the editor, the playlist, then the playlists list
        openOwnPlaylist(d, "Evening Mix");
        d.tap("Edit");
        assertEquals("Evening Mix", ((EditText) d.top().findViewById(R.id.name)).getText().toString());
        assertFalse(((Switch) d.top().findViewById(R.id.publicSwitch)).isChecked());
        // Each chip's text is the tag, two spaces and a multiplication sign, in the order the tags
        // were added.
        assertEquals(List.of("mine  \u00d7", "late  \u00d7"), texts(d.top().findViewById(R.id.tagView)));
    }

    @Test
    public void newImageIsCroppedUploadedAndServedAsThePlaylistImage() throws Exception {
        AppDriver d = AppDriver.startMainScreen();
        openOwnPlaylist(d, mine());
        d.tap("Edit");
        // Tapping the upload icon opens the cropper activity, which asks the system for a picture;
        // that request is recorded in d.external.
        Activity cropper = d.tap(d.top().findViewById(R.id.uplaodIcon)).top();
        // the user picks a picture in the gallery the cropper asked for
        File picture = new File(d.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 80×60 PNG is written so the cropper has a decodable image to crop.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The newest outgoing intent must be the cropper's gallery request; the action check makes
        // sure no other intent was picked up.
        Intent pick = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning RESULT_OK with the file's URI to the cropper lets it crop the picture and
        // upload it, which ends in the success message.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        d.until("uploaded", () -> d.texts().contains("Playlist information updated successfully"));
        // the playlist shows the new image under "Created by you", and the backend serves the cropped file there
        String image = new JSONObject(AppDriver.backend().playlist(41)).getString("image");
        d.back().back().back();
        openOwnPlaylist(d, mine());
        d.until("new image shown", () -> AppDriver.backend().requests().contains("GET " + image.substring(image.indexOf("/img/"))));
        // The cropper's output is the cache file whose name starts with "cropped_"; comparing it
        // byte for byte with what the backend serves shows the cropped file, not the picked one,
        // was uploaded.
        File cropped = d.app.getCacheDir().listFiles((dir, n) -> n.startsWith("cropped_"))[0];
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    private static String mine() {
        return UserService.getInstance().getEntryPoint().getUser().getMyPlaylist(41).getName();
    }

    private static void openOwnPlaylist(AppDriver d, String name) {
        d.tab(1).tap("Playlists");
        d.shows(R.id.playList, name, true);
        List<String> list = texts(d.top().findViewById(R.id.playList));
        // indexOf finds the first occurrence, so the name must not appear above the header at all;
        // a missing name gives -1 and fails as well, with the whole list as the message.
        assertTrue(list.toString(), list.indexOf(name) > list.indexOf("Created by you"));
        d.tap(name);
    }
}
