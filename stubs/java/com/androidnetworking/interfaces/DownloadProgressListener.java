// Stand-in for Fast Android Networking's DownloadProgressListener (com.androidnetworking.interfaces).
// Called on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
