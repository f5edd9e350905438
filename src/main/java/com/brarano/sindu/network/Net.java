/*
 * Runs one HTTP request on a shared daemon thread pool and posts the outcome to the main thread.
 * request fills "{key}" placeholders, rewrites the host, appends encoded query params, sets
 * headers and the token, writes a JSON body for non-GET methods, and reads the reply. A 2xx reply
 * returns the body text; other codes become a NetException built from the error body, and other
 * failures a NetException with code -1. TOKEN is static and shared by all requests.
 */
package com.brarano.sindu.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.brarano.sindu.exceptions.NetException;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.Service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

/**
 * One HTTP request. The body goes out as JSON, query params are appended to the url, and path
 * params fill the "{key}" parts of it. Callbacks run on the main thread.
 */
public class Net {

    public enum NetMethod { GET, POST, DELETE }

    /**
     * Sent as the Authorization header. When null, the stored token is used.
     */
    public static String TOKEN;

    /**
     * The pool creates threads as needed and reuses idle ones; daemon threads do not keep the JVM
     * alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Net");
        t.setDaemon(true);
        return t;
    });

    private String url;
    private NetMethod method;
    private Map<String, Object> bodyParams;
    private Map<String, Object> queryParams;
    private Map<String, Object> pathParams;
    private Map<String, String> headers;

    public Net(String url, NetMethod method, Map<String, Object> bodyParams, Map<String, Object> queryParams,
               Map<String, Object> pathParams, Map<String, String> headers) {
        this.url = url;
        this.method = method == null ? NetMethod.GET : method;
        this.bodyParams = bodyParams;
        this.queryParams = queryParams;
        this.pathParams = pathParams;
        this.headers = headers;
    }

    /**
     * With the system property "sindu.baseUrl" set, the url's scheme://host[:port] is replaced by
     * it; otherwise the url is returned unchanged.
     */
    public static String rewrite(String url) {
        String base = System.getProperty("sindu.baseUrl");
        if (url == null || base == null || base.isEmpty()) return url;
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*",
                Matcher.quoteReplacement(base.replaceAll("/+$", "")));
    }

    public void perform(Service.Success<String> success, Service.Error error) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // Runs on a pool thread; both outcomes are posted to the main looper, so neither
                // callback runs on the pool thread.
                String body = request();
                main.post(() -> success.success(body));
            } catch (NetException e) {
                main.post(() -> error.error(e));
            } catch (Exception e) {
                // No HTTP status for a failed connection.
                NetException netException = new NetException(String.valueOf(e.getMessage()), "", -1);
                netException.initCause(e);
                main.post(() -> error.error(netException));
            }
        });
    }

    private String request() throws IOException, NetException {
        String target = url;
        if (pathParams != null) {
            for (Map.Entry<String, Object> p : pathParams.entrySet()) {
                // Replaces every occurrence of "{key}" with the value's text; a null value becomes
                // "null", and placeholders with no entry stay as they are.
                target = target.replace("{" + p.getKey() + "}", String.valueOf(p.getValue()));
            }
        }
        target = rewrite(target);
        if (queryParams != null && !queryParams.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> q : queryParams.entrySet()) {
                // Keys and values are form-encoded as UTF-8 (a space becomes "+") and joined with
                // "&"; a null value is sent as "null".
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(q.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(q.getValue()), "UTF-8"));
            }
            // Uses "&" when the url already has a query, so a page param of 2 on ".../songs?x=1"
            // gives ".../songs?x=1&page=2".
            target += (target.contains("?") ? "&" : "?") + query;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            // TOKEN wins over the stored token, and with neither no Authorization header is sent.
            // Caller headers are set afterwards, so they can replace Authorization or Accept.
            String token = TOKEN != null ? TOKEN : LocalStorageService.getInstance().getToken();
            if (token != null) connection.setRequestProperty("Authorization", token);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (method != NetMethod.GET) {
                // Every non-GET request writes a body with its exact length declared up front:
                // zero bytes when bodyParams is null, otherwise its JSON.
                byte[] out = bodyParams == null ? new byte[0] : new Gson().toJson(bodyParams).getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(out.length);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(out);
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and up are read from the error stream, lower ones from the input
            // stream; read gives "" when that stream is null.
            String body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (code < 200 || code >= 300) throw NetException.init(body, code);
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /** The whole stream as UTF-8 text, "" for no stream; closes it. */
    public static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks to end of stream and decodes once at the end, so a UTF-8
            // character split across chunks stays intact.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
