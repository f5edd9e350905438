/*
 * Builds the media session description for a queue item from a song's title and artist name, with
 * a placeholder image, and substitutes a generic song when none is given.
 */
package com.brarano.sindu.audioService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.brarano.sindu.R;
import com.brarano.sindu.models.Artist;
import com.brarano.sindu.models.Song;
import com.brarano.sindu.models.Types;

import java.util.ArrayList;
import java.util.List;

public class MediaMetaData {

    /**
     * The album art and display icon extras carry the same placeholder bitmap, decoded again on
     * each call, and each description gets the same fixed media id.
     */
    public static MediaDescriptionCompat getMediaDescription(Context context, Song song) {
        Bundle extras = new Bundle();
        Bitmap icon = getBitmap(context, R.drawable.placeholder);
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, icon);
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon);
        // A null song, which getSong returns for windows outside the queue, is replaced by one
        // with empty strings and a single artist named "Artist".
        if (song == null)
            song = getDefaultSong();
        return new MediaDescriptionCompat.Builder()
                .setMediaId("111")
                .setTitle(song.getName())
                .setDescription(" by " + song.getArtistName())
                .setExtras(extras)
                .build();
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return ((BitmapDrawable) context.getResources().getDrawable(resId)).getBitmap();
    }

    private static Song getDefaultSong() {
        List<Artist> artists = new ArrayList<>();
        artists.add(new Artist("Artist"));
        return new Song(0, "", "", artists, new Types(), "");
    }
}
