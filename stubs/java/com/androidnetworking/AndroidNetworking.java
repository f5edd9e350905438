// Stand-in for Fast Android Networking's AndroidNetworking (com.androidnetworking), which no
// registry here serves: only the entry points the app calls. Requests run over HttpURLConnection
// (see ANRequest).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    // Nothing to set up: each request opens its own HttpURLConnection.
    public static void initialize(Context context) {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
