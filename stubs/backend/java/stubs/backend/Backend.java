// Stand-in for the app's backend: a local HTTP server (JDK httpserver + Gson) that serves every request the app
// makes, seeded from /backend/catalogue.json and keeping users, tokens, favourites, playlists
// and recently played songs in memory while it runs. Song audio (a WAV tone) and images (a PNG) are computed here.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class Backend {

    private static final String API = "/api/v1.0";
    /** Page size of every paged list unless the request asks for another with "count". */
    private static final int PAGE = 4;
    /** Length of the song tone: longer than the 10 s after which the app reports a listen. */
    private static final int SECONDS = 20;
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    // Catalogue records, as read from catalogue.json (and changed in memory afterwards)
    static class User {
        int id;
        String name, email, token, provider, provider_token;
        List<Integer> recent = new ArrayList<>(), fav_songs = new ArrayList<>(),
                fav_playlists = new ArrayList<>(), fav_artists = new ArrayList<>();
    }

    static class Artist {
        int id;
        String name;
    }

    static class Song {
        int id, streamed_count;
        String name, duration, released_date;
        boolean episode;
        List<Integer> artists = new ArrayList<>();
    }

    static class Playlist {
        int id, owner, likes;
        String name, image;
        boolean podcast;
        @SerializedName("public") int pub = 1;
        List<Integer> songs = new ArrayList<>();
        List<String> keywords = new ArrayList<>();
    }

    static class Chart {
        int playlist;
        String description;
    }

    static class Category {
        int id;
        String name;
        List<Integer> playlists = new ArrayList<>();
    }

    static class Event {
        int id;
        String event, event_date, event_time, description;
    }

    static class Catalogue {
        List<User> users;
        List<Artist> artists;
        List<Song> songs;
        List<Playlist> playlists;
        Chart chart;
        List<Integer> popular_playlists, popular_artists, recommended;
        List<Category> categories;
        List<Event> events;
    }

    static class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Parameters of one request: JSON body first, then form fields and the query string. */
    static class Req {
        final Map<String, List<String>> form = new HashMap<>();
        final byte[] raw;
        final String type;
        JsonObject body;

        Req(String query, byte[] raw, String type) {
            this.raw = raw;
            this.type = type == null ? "" : type;
            add(query);
            String s = new String(raw, StandardCharsets.UTF_8).trim();
            if (this.type.startsWith("multipart/")) return;
            if (s.startsWith("{")) body = JsonParser.parseString(s).getAsJsonObject();
            else add(s);
        }

        private void add(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)).replaceAll("\\[\\d*]$", "");
                form.computeIfAbsent(k, z -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        /** All values of a parameter, or null when it was not sent. */
        List<String> all(String k) {
            if (body != null && body.has(k) && !body.get(k).isJsonNull()) {
                List<String> out = new ArrayList<>();
                JsonElement e = body.get(k);
                if (e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) out.add(v.getAsString());
                else out.add(e.getAsString());
                return out;
            }
            return form.get(k);
        }

        String str(String k) {
            List<String> l = all(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        int num(String k, int d) {
            String s = str(k);
            if ("true".equals(s)) return 1;
            if ("false".equals(s)) return 0;
            try {
                return s == null ? d : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Catalogue cat;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Artist> artists = new LinkedHashMap<>();
    private final Map<Integer, Song> songs = new LinkedHashMap<>();
    private final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Integer> listens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private final String base;
    private String seeded;
    private int nextUser, nextPlaylist = 1000;
    private boolean critical, displayAds;
    private String message = "";

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/catalogue.json")) {
            if (in == null) throw new IOException("/backend/catalogue.json is not on the class path");
            cat = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
        }
        for (User u : cat.users) {
            users.put(u.id, u);
            nextUser = Math.max(nextUser, u.id + 1);
            if (u.token != null) {
                tokens.put(u.token, u);
                if (seeded == null) seeded = u.token;
            }
        }
        for (Artist a : cat.artists) artists.put(a.id, a);
        for (Song s : cat.songs) songs.put(s.id, s);
        for (Playlist p : cat.playlists) playlists.put(p.id, p);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on the port (0 = a free one) with the catalogue loaded. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public String seededToken() {
        return seeded;
    }

    /** What the update check answers from now on. */
    public synchronized void setUpdate(boolean critical, String message) {
        this.critical = critical;
        this.message = message;
    }

    public synchronized void setDisplayAds(boolean on) {
        displayAds = on;
    }

    /** "METHOD /path?query" of every request served so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Listens reported for a song. */
    public synchronized int listens(int songId) {
        return listens.getOrDefault(songId, 0);
    }

    /** Song ids the token's user played, latest first. */
    public synchronized List<Integer> recent(String token) {
        return new ArrayList<>(tokens.get(token).recent);
    }

    /** Favourite ids of the token's user; kind is "songs", "playlists" or "artists". */
    public synchronized List<Integer> favourites(String token, String kind) {
        return new ArrayList<>(favs(tokens.get(token), kind));
    }

    /** The playlist's JSON as its owner gets it, or null. */
    public synchronized String playlist(int id) {
        Playlist p = playlists.get(id);
        return p == null ? null : gson.toJson(playlist(p, users.get(p.owner)));
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
        System.out.println("seeded token: " + b.seededToken());
    }

    // ---------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange x) throws IOException {
        URI uri = x.getRequestURI();
        String m = x.getRequestMethod(), p = uri.getPath(), q = uri.getRawQuery();
        requests.add(m + " " + uri.getRawPath() + (q == null ? "" : "?" + q));
        Res res;
        try {
            byte[] raw = read(x.getRequestBody());
            res = p.startsWith(API + "/") ? api(x, m, p.substring(API.length()), q, raw) : file(p);
        } catch (Exception e) {
            res = error(500, String.valueOf(e));
        }
        x.getResponseHeaders().set("Content-Type", res.type);
        x.sendResponseHeaders(res.code, res.body.length == 0 || m.equals("HEAD") ? -1 : res.body.length);
        try (OutputStream o = x.getResponseBody()) {
            if (!m.equals("HEAD")) o.write(res.body);
        }
    }

    private synchronized Res api(HttpExchange x, String m, String p, String q, byte[] raw) {
        Req r = new Req(q, raw, x.getRequestHeaders().getFirst("Content-Type"));
        String token = x.getRequestHeaders().getFirst("Authorization");
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        User u = token == null ? null : tokens.get(token.trim());
        // The update check runs before sign-in, so it needs no token; so does /login itself
        if (u == null && !p.equals("/login") && !p.equals("/app/update")) return error(401, "missing or unknown token");
        Matcher n = NUMBER.matcher(p);
        int id = n.find() ? Integer.parseInt(n.group()) : 0;
        Song s = songs.get(id);
        Playlist pl = playlists.get(id);
        Artist a = artists.get(id);
        switch (m + " " + p.replaceAll("/\\d+", "/#")) {
            case "GET /data":
                return json(home(u));
            case "POST /login":
                return login(r);
            case "GET /user/init":
                return json(entry(u, token));
            case "GET /app/update": {
                JsonObject up = new JsonObject(), o = new JsonObject();
                up.addProperty("critical", critical);
                up.addProperty("message", message);
                o.add("update", up);
                o.addProperty("display_ads", displayAds);
                return json(o);
            }
            case "GET /recent":
                return json(page(songList(u, u.recent.stream().map(songs::get)), "/recent", "", 1, 0));
            case "GET /user/song/favourite":
                return json(page(songList(u, u.fav_songs.stream().map(songs::get)), "/user/song/favourite", "", 1, 0));
            case "GET /recommended":
                return json(page(songList(u, cat.recommended.stream().map(songs::get)), "/recommended", "", 1, 0));
            case "GET /songs/latest":
                return json(page(latest(u), "/songs/latest", "", r.num("page", 1), r.num("count", PAGE)));
            case "POST /song/#/fav":
            case "DELETE /song/#/fav": {
                if (s == null) return error(404, "no song " + id);
                mark(u.fav_songs, id, m.equals("POST"));
                JsonObject o = new JsonObject();
                o.addProperty("status", "ok");
                o.addProperty("fav_count", u.fav_songs.contains(id) ? 1 : 0);
                return json(o);
            }
            case "POST /song/#/listen": {
                if (s == null) return error(404, "no song " + id);
                mark(u.recent, id, false);
                u.recent.add(0, id);
                listens.merge(id, 1, Integer::sum);
                JsonObject o = new JsonObject();
                o.addProperty("status", "ok");
                return json(o);
            }
            case "GET /artist/#":
                return a == null ? error(404, "no artist " + id) : json(artist(a, u, true));
            case "POST /artist/#/fav":
            case "DELETE /artist/#/fav":
                if (a == null) return error(404, "no artist " + id);
                mark(u.fav_artists, id, m.equals("POST"));
                return json(artist(a, u, true));
            case "GET /user/artist/favourite":
                return json(page(artistList(u, u.fav_artists.stream().map(artists::get)), "/user/artist/favourite", "", 1, 0));
            case "GET /artists/popular":
                return json(page(artistList(u, cat.popular_artists.stream().map(artists::get)), "/artists/popular", "",
                        r.num("page", 1), r.num("count", PAGE)));
            case "GET /playlists/popular":
                return json(page(playlistList(u, cat.popular_playlists.stream().map(playlists::get)), "/playlists/popular",
                        "", r.num("page", 1), r.num("count", PAGE)));
            case "GET /podcasts":
                return json(page(podcasts(u, ""), "/podcasts", "", r.num("page", 1), r.num("count", PAGE)));
            case "GET /category/#": {
                Category c = category(id);
                if (c == null) return error(404, "no category " + id);
                return json(page(playlistList(u, c.playlists.stream().map(playlists::get)), "/category/" + id, "",
                        r.num("page", 1), r.num("count", PAGE)));
            }
            case "GET /user/playlist/favourite":
                return json(json(new JsonArray(), playlistList(u, u.fav_playlists.stream().map(playlists::get))));
            case "POST /playlist": {
                String name = r.str("name");
                if (name == null || name.trim().isEmpty()) return error(400, "name is required");
                Playlist np = new Playlist();
                np.id = nextPlaylist++;
                np.name = name.trim();
                np.owner = u.id;
                playlists.put(np.id, np);
                return json(playlist(np, u));
            }
            case "GET /playlist/#":
                return pl == null || !visible(pl, u) ? error(404, "no playlist " + id) : json(playlist(pl, u));
            case "POST /playlist/#/fav":
            case "DELETE /playlist/#/fav":
                if (pl == null || !visible(pl, u)) return error(404, "no playlist " + id);
                mark(u.fav_playlists, id, m.equals("POST"));
                return json(playlist(pl, u));
            case "POST /playlist/#":
            case "POST /playlist/#/songs":
            case "DELETE /playlist/#/songs":
            case "POST /playlist/#/image":
                if (pl == null) return error(404, "no playlist " + id);
                if (pl.owner != u.id) return error(403, "not your playlist");
                return change(m, p, pl, r) ? json(playlist(pl, u)) : error(400, "bad request");
            case "GET /search": {
                String key = r.str("key") == null ? "" : r.str("key");
                int count = r.num("count", PAGE);
                JsonObject o = new JsonObject();
                o.add("topTracks", preview(search(u, "songs", key), "/search/songs", key, count));
                o.add("topArtists", preview(search(u, "artists", key), "/search/artists", key, count));
                o.add("topPlaylists", preview(search(u, "playlists", key), "/search/playlists", key, count));
                o.add("podcasts", preview(search(u, "podcasts", key), "/search/podcasts", key, count));
                return json(o);
            }
            case "GET /search/songs":
            case "GET /search/artists":
            case "GET /search/playlists":
            case "GET /search/podcasts": {
                String key = r.str("key") == null ? "" : r.str("key");
                return json(page(search(u, p.substring(8), key), p, "key=" + enc(key) + "&", r.num("page", 1),
                        r.num("count", PAGE)));
            }
            default:
                return error(404, "no such request: " + m + " " + p);
        }
    }

    private Res login(Req r) {
        String provider = r.str("provider"), pt = r.str("token");
        if (pt == null || pt.isEmpty()) return error(400, "provider token is required");
        User u = null;
        for (User x : users.values())
            if (pt.equals(x.provider_token) && String.valueOf(provider).equals(x.provider)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.name = "Listener " + u.id;
            u.email = "listener" + u.id + "@example.com";
            u.provider = provider;
            u.provider_token = pt;
            users.put(u.id, u);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return json(entry(u, token));
    }

    /** Update, add/remove songs, or upload the image of an own playlist; false on a bad request. */
    private boolean change(String m, String p, Playlist pl, Req r) {
        if (p.endsWith("/image")) {
            String bound = r.type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String s = new String(r.raw, StandardCharsets.ISO_8859_1);
            int h = s.indexOf("name=\"image\"");
            int start = h < 0 ? -1 : s.indexOf("\r\n\r\n", h);
            int end = start < 0 ? -1 : s.indexOf("\r\n--" + bound, start + 4);
            if (end < 0) return false;
            Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(s.substring(h, start));
            pl.image = "/img/upload/" + (uploads.size() + 1);
            uploads.put(pl.image, Arrays.copyOfRange(r.raw, start + 4, end));
            uploadTypes.put(pl.image, t.find() ? t.group(1) : "image/png");
        } else if (p.endsWith("/songs")) {
            List<String> ids = r.all(m.equals("POST") ? "songs" : "song");
            if (ids == null) ids = r.all(m.equals("POST") ? "song" : "songs");
            if (ids == null) return false;
            for (String v : ids) {
                int id = (int) Double.parseDouble(v);
                if (songs.containsKey(id)) mark(pl.songs, id, m.equals("POST"));
            }
        } else {
            String name = r.str("name");
            if (name != null && !name.trim().isEmpty()) pl.name = name.trim();
            List<String> tags = r.all("tags");
            if (tags != null) pl.keywords = new ArrayList<>(tags);
            pl.pub = r.num("public", pl.pub);
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------------------
    // JSON in the shapes the app's models read

    private JsonObject home(User u) {
        JsonObject h = new JsonObject();
        h.add("popularPlaylists", page(playlistList(u, cat.popular_playlists.stream().map(playlists::get)),
                "/playlists/popular", "", 1, PAGE));
        h.add("popularArtists", page(artistList(u, cat.popular_artists.stream().map(artists::get)), "/artists/popular",
                "", 1, PAGE));
        JsonObject chart = playlist(playlists.get(cat.chart.playlist), u);
        chart.addProperty("description", cat.chart.description);
        h.add("chart", chart);
        h.add("latestSongs", page(latest(u), "/songs/latest", "", 1, PAGE));
        JsonObject events = new JsonObject();
        JsonArray data = new JsonArray();
        for (Event e : cat.events) {
            JsonObject o = gson.toJsonTree(e).getAsJsonObject();
            o.addProperty("image_url", base + "/img/event/" + e.id + ".png");
            data.add(o);
        }
        events.add("data", data);
        h.add("events", events);
        h.add("podcasts", page(podcasts(u, ""), "/podcasts", "", 1, PAGE));
        JsonArray common = new JsonArray();
        for (Category c : cat.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.add("data", page(playlistList(u, c.playlists.stream().map(playlists::get)), "/category/" + c.id, "", 1, PAGE));
            common.add(o);
        }
        h.add("commonData", common);
        return h;
    }

    private JsonObject entry(User u, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("name", u.name);
        user.addProperty("email", u.email);
        user.addProperty("image", base + "/img/user/" + u.id + ".png");
        user.add("playlists", json(new JsonArray(), playlistList(u, playlists.values().stream().filter(p -> p.owner == u.id))));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("user", user);
        return o;
    }

    private JsonObject song(Song s, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("image", base + "/img/song/" + s.id + ".png");
        o.addProperty("cover", base + "/img/song/" + s.id + "_cover.png");
        o.add("artists", json(new JsonArray(), s.artists.stream().map(a -> artist(artists.get(a), u, false))));
        JsonObject types = new JsonObject();
        types.addProperty("hq", base + "/audio/" + s.id + ".wav");
        types.addProperty("lq", base + "/audio/" + s.id + "_lq.wav");
        o.add("types", types);
        o.addProperty("share_link", base + "/share/song/" + s.id);
        o.addProperty("fav_count", u != null && u.fav_songs.contains(s.id) ? 1 : 0);
        o.addProperty("duration", s.duration);
        o.addProperty("streamed_count", s.streamed_count + listens.getOrDefault(s.id, 0));
        o.addProperty("status", "active");
        o.addProperty("released_date", s.released_date);
        return o;
    }

    private JsonObject artist(Artist a, User u, boolean withSongs) {
        List<Song> own = songs.values().stream().filter(s -> !s.episode && s.artists.contains(a.id)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("image", base + "/img/artist/" + a.id + ".png");
        o.addProperty("songs_count", own.size());
        o.addProperty("fav_count", u != null && u.fav_artists.contains(a.id) ? 1 : 0);
        if (withSongs) o.add("songs", json(new JsonArray(), songList(u, own.stream())));
        return o;
    }

    private JsonObject playlist(Playlist p, User u) {
        User owner = users.get(p.owner);
        JsonObject o = new JsonObject(), user = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("image", base + (p.image != null ? p.image : "/img/playlist/" + p.id + ".png"));
        user.addProperty("id", owner.id);
        user.addProperty("name", owner.name);
        o.add("user", user);
        o.addProperty("user_id", owner.id);
        o.addProperty("fav_count", u != null && u.fav_playlists.contains(p.id) ? 1 : 0);
        o.addProperty("favourite", p.likes + users.values().stream().filter(x -> x.fav_playlists.contains(p.id)).count());
        o.add("keywords", gson.toJsonTree(p.keywords));
        o.addProperty("public", p.pub);
        o.addProperty("podcast", p.podcast);
        o.add("songs", json(new JsonArray(), songList(u, p.songs.stream().map(songs::get))));
        return o;
    }

    /** One page of a list: data plus paginator fields; size <= 0 gives the whole list as one page. */
    private JsonObject page(List<JsonObject> all, String path, String query, int n, int size) {
        int per = size <= 0 ? Math.max(all.size(), 1) : size;
        int last = all.isEmpty() ? 1 : (all.size() - 1) / per + 1;
        n = Math.max(1, n);
        JsonObject o = new JsonObject();
        o.add("data", json(new JsonArray(), all.stream().skip((long) (n - 1) * per).limit(per)));
        o.addProperty("current_page", n);
        o.addProperty("last_page", last);
        o.addProperty("per_page", per);
        o.addProperty("total", all.size());
        o.addProperty("first_page_url", url(path, query, size, 1));
        o.addProperty("next_page_url", n < last ? url(path, query, size, n + 1) : null);
        return o;
    }

    /** A search section: the first count hits; first_page_url leads to the full list in pages. */
    private JsonObject preview(List<JsonObject> hits, String path, String key, int count) {
        String q = "key=" + enc(key) + "&";
        JsonObject o = page(hits, path, q, 1, count);
        o.addProperty("first_page_url", url(path, q, PAGE, 1));
        return o;
    }

    private String url(String path, String query, int size, int n) {
        return base + API + path + "?" + query + (size > 0 && size != PAGE ? "count=" + size + "&" : "") + "page=" + n;
    }

    private List<JsonObject> search(User u, String section, String key) {
        String k = key.toLowerCase();
        Predicate<String> hit = name -> name.toLowerCase().contains(k);
        switch (section) {
            case "songs":
                return songList(u, songs.values().stream().filter(s -> !s.episode && hit.test(s.name)));
            case "artists":
                return artistList(u, artists.values().stream().filter(a -> hit.test(a.name)));
            case "playlists":
                return playlistList(u, playlists.values().stream().filter(p -> !p.podcast && hit.test(p.name)));
            default:
                return podcasts(u, k);
        }
    }

    private List<JsonObject> latest(User u) {
        return songList(u, songs.values().stream().filter(s -> !s.episode)
                .sorted(Comparator.comparing((Song s) -> s.released_date).reversed()));
    }

    private List<JsonObject> podcasts(User u, String key) {
        return playlistList(u, playlists.values().stream().filter(p -> p.podcast && p.name.toLowerCase().contains(key)));
    }

    private List<JsonObject> songList(User u, Stream<Song> s) {
        return s.filter(x -> x != null).map(x -> song(x, u)).collect(Collectors.toList());
    }

    private List<JsonObject> artistList(User u, Stream<Artist> s) {
        return s.filter(x -> x != null).map(x -> artist(x, u, false)).collect(Collectors.toList());
    }

    private List<JsonObject> playlistList(User u, Stream<Playlist> s) {
        return s.filter(x -> x != null && visible(x, u)).map(x -> playlist(x, u)).collect(Collectors.toList());
    }

    private boolean visible(Playlist p, User u) {
        return p.pub == 1 || (u != null && p.owner == u.id);
    }

    private Category category(int id) {
        for (Category c : cat.categories) if (c.id == id) return c;
        return null;
    }

    private List<Integer> favs(User u, String kind) {
        return kind.equals("songs") ? u.fav_songs : kind.equals("playlists") ? u.fav_playlists : u.fav_artists;
    }

    private static void mark(List<Integer> list, int id, boolean on) {
        list.remove(Integer.valueOf(id));
        if (on) list.add(id);
    }

    private static JsonArray json(JsonArray a, Collection<? extends JsonElement> items) {
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static JsonArray json(JsonArray a, Stream<? extends JsonElement> items) {
        items.forEach(a::add);
        return a;
    }

    // ---------------------------------------------------------------------------------------------------------
    // Files: song audio, images, static pages, share links

    private synchronized Res file(String p) throws IOException {
        Matcher audio = Pattern.compile("/audio/(\\d+)(_lq)?\\.wav").matcher(p);
        if (audio.matches()) {
            int id = Integer.parseInt(audio.group(1));
            return songs.containsKey(id) ? new Res(200, "audio/wav", wav(id, audio.group(2) == null ? 16000 : 8000))
                    : error(404, "no song " + id);
        }
        if (uploads.containsKey(p)) return new Res(200, uploadTypes.get(p), uploads.get(p));
        if (p.startsWith("/img/") || p.startsWith("/images/")) return new Res(200, "image/png", png(p));
        if (p.equals("/terms-and-conditions.html")) return html("Terms and Conditions",
                "These terms apply to the use of the app and its music service.");
        if (p.equals("/privacy-policy.html")) return html("Privacy Policy",
                "This policy explains which data the app and its music service keep.");
        Matcher share = Pattern.compile("/share/song/(\\d+)").matcher(p);
        if (share.matches() && songs.containsKey(Integer.parseInt(share.group(1))))
            return html(songs.get(Integer.parseInt(share.group(1))).name, "Listen to this song in the app.");
        return error(404, "not found: " + p);
    }

    /** A mono 16-bit sine tone whose pitch depends on the song id. */
    private static byte[] wav(int id, int rate) {
        int n = rate * SECONDS;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        double f = 220 + (id % 24) * 20;
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * f * i / rate) * 8000));
        return b.array();
    }

    /** A 64x64 PNG of one colour that depends on the path. */
    private static byte[] png(String p) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((p.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private static Res html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Res json(JsonElement e) {
        return new Res(200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Res error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Res(code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
        return out.toByteArray();
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
