/*
 * Tracks songs in two maps keyed by song id, one for downloads in progress and one for finished
 * downloads, held in a single shared instance. downloadSong queues a song, and updateQue later
 * takes it off the queue, keeps it as downloaded on success and saves that map as JSON through
 * LocalStorageService. getDownloadSongListFromStorage restores the map from the same JSON.
 * syncDownloadedSongs copies stored local paths onto song objects loaded elsewhere, and
 * SongsService calls it on the lists it caches.
 */
package com.brarano.sindu.services;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarano.sindu.models.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongDownloadService {

    private final String TAG = SongDownloadService.class.getSimpleName();
    /**
     * Holds songs whose download has started, keyed by song id; an entry leaves this map only
     * through updateQue.
     */
    Map<Integer, Song> downloadQue = new HashMap<>();
    Map<Integer, Song> downloadedSongs = new HashMap<>();

    private static final SongDownloadService ourInstance = new SongDownloadService();

    public static SongDownloadService getInstance() {
        return ourInstance;
    }

    private SongDownloadService() {
    }

    /**
     * The download is skipped only when the song is marked downloaded and a file exists at its
     * url. A song marked downloaded whose file is gone is downloaded again and requeued, replacing
     * any queue entry with the same id.
     */
    public void downloadSong(Song song) {
        if (song.getTypes().isDownloaded()) {
            if (new File(song.getTypes().url()).exists()) {
                return;
            }
        }
        song.downloadSong();
        getDownloadQue().put(song.getId(), song);
    }

    /**
     * Ids that are not in the queue are ignored and nothing is saved. A queued id is always
     * removed, is kept as downloaded only when isSuccess is true, and the whole downloaded map is
     * then saved again.
     */
    public void updateQue(int id, boolean isSuccess) {
        if (getDownloadQue().containsKey(id)) {
            Song song = getDownloadQue().get(id);
            getDownloadQue().remove(id);
            if (isSuccess) {
                getDownloadedSongs().put(id, song);
            }
            updateDownloadedFileList();
        }
    }

    public void updateDownloadedFileList() {
        // Serialises and saves a copy of the whole downloaded map on a new thread, so the caller
        // never waits on storage and later changes to the map don't race with it.
        Map<Integer, Song> songs = new HashMap<>(getDownloadedSongs());
        new Thread(() -> {
            String data = new Gson().toJson(songs);
            LocalStorageService.getInstance().saveDownloadList(data);
        }).start();
    }

    /**
     * For each given song whose id is a key of the downloaded map, the stored entry's local path
     * is written onto that song, so fresh copies from the server point at the downloaded file.
     */
    public void syncDownloadedSongs(List<Song> allSongs) {
        if (getDownloadedSongs() == null) return;
        for (Song song : allSongs) {
            if (getDownloadedSongs().containsKey(song.getId())) {
                String path = getDownloadedSongs().get(song.getId()).getTypes().getLocalPath();
                song.getTypes().setLocalPath(path);
            }
        }

    }

    /**
     * The TypeToken keeps the map's Integer key type, since Gson writes map keys as JSON strings.
     * A null parse result keeps the current map, and any exception is printed and swallowed.
     */
    public void getDownloadSongListFromStorage() {
        try {
            String songIdWithPath = LocalStorageService.getInstance().getDownloadList();
            Map<Integer, Song> songs =
                    new Gson().fromJson(songIdWithPath, new TypeToken<Map<Integer, Song>>() {
                    }.getType());
            if (songs != null) {
                setDownloadedSongs(songs);
                Log.e(TAG, "Saved Data Recovered");
            } else {
                Log.e(TAG, "Saved Data Not Recovered");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is only whether the song's id is a key of the downloaded map.
     */
    public boolean isDownloaded(Song song) {
        if (!getDownloadedSongs().containsKey(song.getId())) {
            List<Song> songs = new ArrayList<>();
            songs.add(song);
            syncDownloadedSongs(songs);
        }

        return getDownloadedSongs().containsKey(song.getId());
    }

    public boolean isDownloading(Song song) {
        if (getDownloadQue() == null) return false;
        return getDownloadQue().containsKey(song.getId());
    }
    /**
     * Returns a new list of the map's values in HashMap iteration order, so the order is not
     * stable.
     */
    public List<Song> getDownloadedSongList() {
        List<Song> list = new ArrayList<>();
        for (Map.Entry<Integer,Song> item : SongDownloadService.getInstance().getDownloadedSongs().entrySet()){
            list.add(item.getValue());
        }
        return list;
    }

    public boolean isInQue(Song song) {
        return getDownloadQue().containsKey(song.getId());
    }

    public Map<Integer, Song> getDownloadQue() {
        return downloadQue;
    }

    public void setDownloadQue(Map<Integer, Song> downloadQue) {
        this.downloadQue = downloadQue;
    }

    public Map<Integer, Song> getDownloadedSongs() {
        return downloadedSongs;
    }

    public void setDownloadedSongs(Map<Integer, Song> downloadedSongs) {
        this.downloadedSongs = downloadedSongs;
    }
}
