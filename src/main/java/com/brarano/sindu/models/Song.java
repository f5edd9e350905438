/*
 * Represents one song with its metadata, artist list and Types, and can move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. Only id, cover, image, name, artists and the two Types strings travel, so
 * counts, status, dates, offlineFile, share_link and the download listener are lost. downloadSong
 * fetches the file asynchronously with AndroidNetworking. On completion it stores the local path
 * in Types, reports the outcome to SongDownloadService's queue and notifies the optional listener.
 */
package com.brarano.sindu.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.brarano.sindu.constants.FilePaths;
import com.brarano.sindu.customViews.CustomDownloadBtn;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.SongDownloadService;

import java.io.File;
import java.util.List;

public class Song implements Parcelable {

    private String duration;
    private int streamed_count;
    private String status;
    private String released_date;
    private int fav_count;
    private String offlineFile;
    private String share_link;

    /**
     * Android uses this to rebuild Songs and arrays of Songs from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    private int id;
    private String cover;
    private String image;
    private List<Artist> artists;
    private Types types;
    private String name;
    /**
     * Optional listener for download results; it may be null, which both call methods check, and
     * it is not parceled.
     */
    private CustomDownloadBtn.SongDownloadListener downloadListener;

    /**
     * Reads in the exact order writeToParcel writes: id, cover, image, name, artists, then hq and
     * lq.
     */
    protected Song(Parcel in) {
        id = in.readInt();
        cover = in.readString();
        image = in.readString();
        name = in.readString();
        // A null array written on the other side comes back as null, so artists can be null after
        // unparceling.
        artists = in.readArrayList(Artist.class.getClassLoader());
        // A fresh Types is built from only the two strings, so other Types state, such as a local
        // path, is not restored.
        types = new Types();
        types.setHq(in.readString());
        types.setLq(in.readString());

    }

    public Song(int id, String cover, String image, List<Artist> artists, Types types, String name) {
        this.id = id;
        this.cover = cover;
        this.image = image;
        this.artists = artists;
        this.types = types;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    /**
     * Returns the first artist's name, or null when the list is null or empty; for artists [A, B]
     * it gives A's name.
     */
    public String getArtistName() {
        if (artists != null && artists.size() > 0)
            return artists.get(0).getName();
        return null;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public Types getTypes() {
        return types;
    }

    public void setTypes(Types types) {
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getCover());
        dest.writeString(getImage());
        dest.writeString(getName());
        // Artists go out as an Object array, or null when the list is null, and the constructor
        // reads them back with readArrayList.
        dest.writeArray(getArtists() == null ? null : getArtists().toArray());
        dest.writeString(types.getHq());
        dest.writeString(types.getLq());
    }

    public int getStreamed_count() {
        return streamed_count;
    }

    public void setStreamed_count(int streamed_count) {
        this.streamed_count = streamed_count;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReleased_date() {
        return released_date;
    }

    public void setReleased_date(String released_date) {
        this.released_date = released_date;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    /**
     * Adds one, while removeFav_count resets to zero instead of subtracting; for example 3 becomes
     * 0, not 2.
     */
    public void addFav_count() {
        this.fav_count++;
    }

    public void removeFav_count() {
        this.fav_count = 0;
    }

    /**
     * True for any count above zero, such as 1 or 5; false for 0 or below.
     */
    public boolean isFavourite() {
        return fav_count > 0;
    }


    public String getOfflineFile() {
        return offlineFile;
    }

    public void setOfflineFile(String offlineFile) {
        this.offlineFile = offlineFile;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    /**
     * Returns at once either way: it does nothing if Types already reports a download, and
     * otherwise only starts the transfer, with results arriving in the callbacks below.
     */
    public void downloadSong() {
        if (getTypes().isDownloaded()) return;
        String dirPath = FilePaths.SONG_SAVE_PATH;
        // Spaces and both kinds of slash become underscores so the name cannot form
        // subdirectories; "My Song/Live" becomes "My_Song_Live.mp3".
        String fileName = getName().replaceAll(" ", "_").replaceAll("[/\\\\]", "_") + ".mp3";
        // The stored token is sent as the Authorization header value exactly as stored.
        String token = LocalStorageService.getInstance().getToken();
        // The request is tagged with the song id, so AndroidNetworking can look it up by that id.
        AndroidNetworking.download(getTypes().url(), dirPath, fileName)
                .setTag(getId())
                .addHeaders("Authorization", token)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d("Song", "Success song download");
                        // The path is stored before the queue update and the listener call, so the
                        // listener receives a Song whose Types already holds it.
                        getTypes().setLocalPath(dirPath + File.separator + fileName);
                        // Marks this id as succeeded (true) in the shared download queue; the
                        // error path below passes false.
                        SongDownloadService.getInstance().updateQue(getId(), true);
                        callDownloadFinish();
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.e("Song", "Error song download");
                        SongDownloadService.getInstance().updateQue(getId(), false);
                        callDownloadErrlor(error);

                    }

                });

    }

    /**
     * Does nothing when no listener is set, so downloads can run with nobody listening.
     */
    public void callDownloadFinish() {
        if (downloadListener != null)
            downloadListener.onFinished(this);
    }

    /**
     * Hands the listener the networking error and this Song, so one listener can serve several
     * songs.
     */
    public void callDownloadErrlor(ANError error) {

        if (downloadListener != null)
            downloadListener.onError(error, this);

    }

    public CustomDownloadBtn.SongDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(CustomDownloadBtn.SongDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
