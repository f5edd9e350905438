// Stand-in for Fast Android Networking's ANRequest (com.androidnetworking.common) with its
// DownloadBuilder and MultiPartBuilder: only the members the app calls. Each request runs on a
// background thread over HttpURLConnection, its URL passed through Net.rewrite; progress,
// completion, response and error callbacks are posted to the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.brarano.sindu.network.Net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Each request here runs on a daemon pool thread over a plain HttpURLConnection and cannot be
 * cancelled. The library is built on OkHttp and can cancel requests by tag, while here the tag
 * only labels the failure log line.
 */
public class ANRequest {

    private static final String TAG = "AndroidNetworking";
    private static final byte[] CRLF = {'\r', '\n'};
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final Map<String, String> headers;
    private final Object tag;
    private final String dirPath;
    private final String fileName;
    private final Map<String, File> files;
    private DownloadProgressListener downloadProgressListener;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(String url, Map<String, String> headers, Object tag, String dirPath, String fileName,
                      Map<String, File> files) {
        this.url = url;
        this.headers = headers;
        this.tag = tag;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.files = files;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    /** GETs the URL into dirPath/fileName; a partly written file is deleted on failure. */
    public void startDownload(DownloadListener listener) {
        EXECUTOR.execute(() -> {
            File file = new File(dirPath, fileName);
            try {
                HttpURLConnection connection = open("GET");
                checkStatus(connection);
                long total = connection.getContentLengthLong();
                new File(dirPath).mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    BiConsumer<Long, Long> progress = downloadProgressListener == null ? null
                            : downloadProgressListener::onProgress;
                    copy(in, out, 0, total, progress);
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
                connection.disconnect();
                mainHandler.post(listener::onDownloadComplete);
            } catch (Exception e) {
                ANError error = toError(e);
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    /** POSTs the multipart files (if any) and answers with the response body parsed as JSON. */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        EXECUTOR.execute(() -> {
            try {
                // Always sends a POST with a multipart body, even when no files were added. The
                // library instead uses the method that the request's builder set.
                HttpURLConnection connection = open("POST");
                writeMultipart(connection);
                checkStatus(connection);
                String body = Net.read(connection.getInputStream());
                JSONObject response;
                try {
                    response = new JSONObject(body);
                } catch (JSONException e) {
                    throw new ANError("parseError", connection.getResponseCode(), body, e);
                }
                mainHandler.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                ANError error = toError(e);
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private HttpURLConnection open(String method) throws IOException {
        // Every URL is first passed through the app's own Net.rewrite, a step the library itself
        // does not take.
        HttpURLConnection connection = (HttpURLConnection) new URL(Net.rewrite(url)).openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = UUID.randomUUID().toString();
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        List<byte[]> heads = new ArrayList<>();
        long total = tail.length;
        for (Map.Entry<String, File> part : files.entrySet()) {
            String name = part.getValue().getName();
            String type = URLConnection.guessContentTypeFromName(name);
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + name + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            heads.add(head);
            total += head.length + part.getValue().length() + CRLF.length;
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        BiConsumer<Long, Long> progress = uploadProgressListener == null ? null : uploadProgressListener::onProgress;
        long sent = 0;
        int i = 0;
        try (OutputStream out = connection.getOutputStream()) {
            for (File file : files.values()) {
                byte[] head = heads.get(i++);
                out.write(head);
                try (InputStream in = new FileInputStream(file)) {
                    sent = copy(in, out, sent + head.length, total, progress);
                }
                out.write(CRLF);
                sent += CRLF.length;
            }
            out.write(tail);
        }
        if (progress != null) {
            long done = total;
            mainHandler.post(() -> progress.accept(done, done));
        }
    }

    /** Copies in to out, telling progress (on the main thread) after each chunk; returns the new count. */
    private long copy(InputStream in, OutputStream out, long done, long total, BiConsumer<Long, Long> progress)
            throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            done += n;
            if (progress != null) {
                long sofar = done;
                mainHandler.post(() -> progress.accept(sofar, total));
            }
        }
        return done;
    }

    private static void checkStatus(HttpURLConnection connection) throws IOException, ANError {
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            InputStream error = connection.getErrorStream();
            throw new ANError("responseFromServerError", code, error == null ? null : Net.read(error), null);
        }
    }

    private ANError toError(Exception e) {
        Log.e(TAG, "Request " + tag + " to " + url + " failed", e);
        return e instanceof ANError ? (ANError) e : new ANError("connectionError", 0, null, e);
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, headers, tag, dirPath, fileName, new LinkedHashMap<>());
        }
    }

    public static class MultiPartBuilder {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        /** Fills each "{key}" in the URL with its value. */
        public MultiPartBuilder addPathParameter(Map<String, ?> params) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                url = url.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, headers, null, null, null, files);
        }
    }
}
