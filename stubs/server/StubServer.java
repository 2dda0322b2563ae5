// Stand-in for the servers the app and its ad module call (product API, log server, CDN, ad server): one HTTP server on this machine that answers from stubs/server-data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every host name below reaches 127.0.0.1 through stubs/hosts, which the JVM gets as -Djdk.net.hosts.file
 * (pom.xml, surefire argLine); URLs without a port mean port 80, so the server listens on 127.0.0.1:80.
 * <ul>
 * <li>{@value #API_HOST}: product API (ApiInterface paths), HttpResult envelope {status, msg, info}, status 0 = success;
 *     /ip/city answers the caller's address from ip-city.json;
 * <li>{@value #LOG_HOST}: log server, POST / appends each JSON report as one line to log.jsonl;
 * <li>the CDN hosts the code names (one tree, server-data/cdn; game pages, zips and game_config.csv are made per request);
 * <li>{@value #AD_HOST}: ad server (ConsoleMessageAction.domainUrl): strategies, the ad engine (ad/ads.json) and the own ads'
 * material (ad/material); console, monitor and material calls go to ad-log.jsonl.
 * </ul>
 * Routes are keyed by host + path; a key ending in "/" also serves every path below it.
 * The log files live in target/stub-server and are emptied when the server starts.
 */
public class StubServer {

    public interface Route {
        void handle(HttpExchange exchange, String path) throws IOException;
    }

    public static final String API_HOST = "api.appmaker.example";
    public static final String LOG_HOST = "log.appmaker.example";
    public static final String AD_HOST = "ad-server.example";
    static final String[] CDN_HOSTS = {"cdn.program.appmaker.example", "cdn.appmaker.example", "cdn.example",
            "cdn.studio.example", "cdn.sample-host.example", "cdn.images.example", "cdn.games.example", "cdn.media.example"};

    static final Pattern GAME_FILE = Pattern.compile("/games/(\\d+)/(\\d+)/(\\d+)/([^/]+)");
    static final Pattern CHANNEL_FILE = Pattern.compile("/platform/channel/([^/]+)/([^/]+)");
    /** ModuleAddressBean's constructor order, the columns of game_config.csv. */
    static final String[] GAME_COLUMNS = {"id", "appKey", "bannerIcon", "dtCreate", "dtUpdate", "gameDesc", "maxPlaying",
            "minPlaying", "name", "pkg", "roundIcon", "simpleDesc", "squareIcon", "categoryId", "gameVersionId", "subCategoryId",
            "categoryName", "subCategoryName", "downloadZip", "landScape", "microVideo", "videoImg"};

    final Map<String, Route> routes = new HashMap<>();
    final File data;
    final File logDir;
    final JsonArray games;
    final JsonArray channels;
    final JsonArray plates;
    final JsonObject discover;
    final JsonArray strategies;
    final JsonObject ads;
    final JsonObject ipCities;
    HttpServer http;

    public StubServer(File data, File logDir) throws IOException {
        this.data = data;
        this.logDir = logDir;
        games = read("games.json").getAsJsonArray();
        channels = read("channels.json").getAsJsonArray();
        plates = read("plates.json").getAsJsonArray();
        discover = read("discover.json").getAsJsonObject();
        strategies = read("ad/strategies.json").getAsJsonArray();
        ads = read("ad/ads.json").getAsJsonObject();
        ipCities = read("ip-city.json").getAsJsonObject();

        routes.put(API_HOST + "/product/v2/list/", this::plateList);
        routes.put(API_HOST + "/product/v2/discoverList/", this::discoverList);
        routes.put(API_HOST + "/product/v2/gameMatch", this::gameMatch);
        routes.put(API_HOST + "/product/v1/game/", this::gameByVersion);
        routes.put(API_HOST + "/ip/city", this::ipCity);
        routes.put(LOG_HOST + "/", this::report);
        routes.put(AD_HOST + "/getad/request/adOriginHandle", this::strategy);
        routes.put(AD_HOST + "/getad/request/adHandle", this::adEngine);
        routes.put(AD_HOST + "/material/", this::adMaterial);
        routes.put(AD_HOST + "/stat/ikanstat/exposure", (ex, path) -> adLog(ex, "console", path));
        routes.put(AD_HOST + "/monitor/", (ex, path) -> adLog(ex, "monitor", path));
        for (String host : CDN_HOSTS) {
            routes.put(host + "/", this::cdn);
        }
    }

    /** Starts the server on port 80, run from the repository root. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(new File("stubs/server-data"), new File("target/stub-server"));
        server.listen(80);
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on 127.0.0.1:80 (Ctrl-C stops it)");
    }

    public void listen(int port) throws IOException {
        logDir.mkdirs();
        Files.deleteIfExists(new File(logDir, "log.jsonl").toPath());
        Files.deleteIfExists(new File(logDir, "ad-log.jsonl").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String key = host + path;
            String best = routes.containsKey(key) ? key : null;
            for (String prefix : routes.keySet()) {
                if (!key.equals(best) && prefix.endsWith("/") && key.startsWith(prefix)
                        && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best == null) {
                send(ex, 404, "text/plain", ("no route for " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                routes.get(best).handle(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- IP location (Configs.IP_Location_Url) ----

    /** The caller's place from ip-city.json, keyed by its address: province, city, latitude, longitude. */
    void ipCity(HttpExchange ex, String path) throws IOException {
        JsonElement place = ipCities.get(ex.getRemoteAddress().getAddress().getHostAddress());
        if (place == null) {
            send(ex, 404, "text/plain", "unknown address".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json", place.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- product API ----

    void plateList(HttpExchange ex, String path) throws IOException {
        int indexStyle = Integer.parseInt(segments(path, "/product/v2/list/")[0]);
        String page = indexStyle == 1 ? "recommend" : indexStyle == 2 ? "ranking" : null;
        JsonObject channel = channel(query(ex).get("subChannel"));
        if (page == null) {
            result(ex, 1, "unknown indexStyle " + indexStyle, null);
            return;
        }
        result(ex, 0, "success", plates(page, channel, game -> true));
    }

    void discoverList(HttpExchange ex, String path) throws IOException {
        String[] p = segments(path, "/product/v2/discoverList/");
        JsonObject channel = channel(p[0]);
        int pageNumber = Integer.parseInt(p[1]);
        int pageSize = Integer.parseInt(p[2]);
        int seed = Integer.parseInt(p[3]);
        if (pageNumber < 0 || pageSize <= 0) {
            result(ex, 1, "bad page", null);
            return;
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : discover.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject game = game(v.get("gameId").getAsInt());
            if (game != null && inChannel(channel, game)) {
                JsonObject info = new JsonObject();
                info.add("name", v.get("name"));
                info.add("gameId", v.get("gameId"));
                info.add("game", game);
                info.add("imagePath", v.get("imagePath"));
                info.add("videoPath", v.get("videoPath"));
                JsonObject video = new JsonObject();
                video.add("videoId", v.get("videoId"));
                video.addProperty("styleType", 0);
                video.add("video", info);
                videos.add(video);
            }
        }
        // seed -1 keeps the data's order; any other seed gives the same shuffle on every page
        if (seed != -1) {
            Collections.shuffle(videos, new Random(seed));
        }
        int from = Math.min(pageNumber * pageSize, videos.size());
        int to = Math.min(from + pageSize, videos.size());
        JsonArray slice = new JsonArray();
        videos.subList(from, to).forEach(slice::add);
        JsonObject plateVideo = new JsonObject();
        plateVideo.add("id", discover.get("id"));
        plateVideo.add("name", discover.get("name"));
        plateVideo.addProperty("lastPage", to >= videos.size());
        plateVideo.add("videos", slice);
        JsonArray info = new JsonArray();
        info.add(plateVideo);
        result(ex, 0, "success", info);
    }

    /** The match plates without the game the player is in. */
    void gameMatch(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex);
        int gameId = Integer.parseInt(q.get("gameId"));
        JsonObject channel = channel(q.get("subChannel"));
        result(ex, 0, "success", plates("match", channel, game -> game.get("id").getAsInt() != gameId));
    }

    /** An id and version pair that no game has answers success with no game (GameTest shows "wrong id or version" for it). */
    void gameByVersion(HttpExchange ex, String path) throws IOException {
        String[] p = segments(path, "/product/v1/game/");
        JsonObject game = game(Integer.parseInt(p[0]));
        boolean match = game != null && game.get("gameVersionId").getAsInt() == Integer.parseInt(p[1]);
        result(ex, 0, match ? "success" : "no game " + p[0] + " with version " + p[1], match ? game : null);
    }

    /** The plates of one page ("recommend", "ranking", "match") for a channel, games joined from games.json and filtered. */
    JsonArray plates(String page, JsonObject channel, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : plates) {
            JsonObject plate = e.getAsJsonObject();
            if (!page.equals(plate.get("page").getAsString())) {
                continue;
            }
            JsonObject labels = plate.has("labels") ? plate.getAsJsonObject("labels") : new JsonObject();
            JsonArray highLight = plate.has("highLight") ? plate.getAsJsonArray("highLight") : new JsonArray();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : plate.getAsJsonArray("games")) {
                JsonObject game = game(id.getAsInt());
                if (game != null && inChannel(channel, game) && keep.test(game)) {
                    JsonObject item = new JsonObject();
                    item.add("gameId", id);
                    item.addProperty("label", labels.has(id.getAsString()) ? labels.get(id.getAsString()).getAsInt() : 0);
                    item.addProperty("highLight", highLight.contains(id) ? 1 : 0);
                    item.add("game", game);
                    list.add(item);
                }
            }
            if (list.isEmpty()) {
                continue;
            }
            if (plate.has("sortBy")) {
                // highest first: numbers by value (maxPlaying), text by its order (dtCreate)
                String field = plate.get("sortBy").getAsString();
                Comparator<JsonObject> order = list.get(0).getAsJsonObject("game").getAsJsonPrimitive(field).isNumber()
                        ? Comparator.comparingDouble(item -> item.getAsJsonObject("game").get(field).getAsDouble())
                        : Comparator.comparing(item -> item.getAsJsonObject("game").get(field).getAsString());
                list.sort(order.reversed());
            }
            JsonArray gameList = new JsonArray();
            list.forEach(gameList::add);
            JsonObject copy = new JsonObject();
            copy.add("id", plate.get("id"));
            copy.add("name", plate.get("name"));
            copy.add("plateStyle", plate.get("plateStyle"));
            copy.add("indexNum", plate.get("indexNum"));
            copy.add("games", gameList);
            out.add(copy);
        }
        return out;
    }

    /**
     * A sub channel such as "211_14_66_7" belongs to the channel tagged with its first three parts ("211_14_66"). A tag
     * that channels.json does not list is served the first (default) channel's games and files.
     */
    JsonObject channel(String subChannel) {
        String[] parts = String.valueOf(subChannel).split("_");
        String tag = parts.length < 3 ? subChannel : parts[0] + "_" + parts[1] + "_" + parts[2];
        for (JsonElement e : channels) {
            if (e.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                return e.getAsJsonObject();
            }
        }
        return channels.get(0).getAsJsonObject();
    }

    JsonObject game(int id) {
        for (JsonElement e : games) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean inChannel(JsonObject channel, JsonObject game) {
        return channel.getAsJsonArray("games").contains(game.get("id"));
    }

    void result(HttpExchange ex, int status, String msg, JsonElement info) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("msg", msg);
        result.add("info", info);
        send(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- log server ----

    void report(HttpExchange ex, String path) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(path)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonElement report;
        try {
            report = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        append("log.jsonl", report.toString());
        result(ex, 0, "success", null);
    }

    synchronized void append(String file, String line) throws IOException {
        Files.write(new File(logDir, file).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ---- ad server ----

    /**
     * Request parameters come encrypted as one block, except sposid, which HttpRequest appends in clear (to the query for
     * GET, to the body otherwise). With a sposid the answer holds that position's strategy, without one every strategy.
     */
    void strategy(HttpExchange ex, String path) throws IOException {
        String params = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sposid = null;
        for (String pair : params.split("&")) {
            if (pair.startsWith("sposid=")) {
                sposid = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : strategies) {
            if (sposid == null || e.getAsJsonObject().get("sposid").getAsString().equals(sposid)) {
                list.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        boolean unknown = sposid != null && list.size() == 0;
        answer.addProperty("code", unknown ? 50010 : 0);
        answer.addProperty("message", unknown ? "invalid sposid " + sposid : "success");
        answer.add("data", list);
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    void adLog(HttpExchange ex, String kind, String path) throws IOException {
        JsonObject line = new JsonObject();
        line.addProperty("kind", kind);
        line.addProperty("path", path);
        line.addProperty("query", ex.getRequestURI().getRawQuery());
        append("ad-log.jsonl", line.toString());
        send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The ad engine (SAAllianceEngineAction): the ads of the position named by sposid, the one parameter the client sends in
     * clear (the rest is encrypted for the real server). Each ad gets the monitor URLs of ad/ads.json for its position and an
     * empty sdkinfo list when it names none. No sposid, or an empty one, answers SSP code 50005, an unknown one 50010.
     */
    void adEngine(HttpExchange ex, String path) throws IOException {
        String sposid = query(ex).get("sposid");
        JsonArray list = new JsonArray();
        int code = sposid == null || sposid.isEmpty() ? 50005 : 50010;
        for (JsonElement e : ads.getAsJsonArray("positions")) {
            JsonObject position = e.getAsJsonObject();
            if (!position.get("sposid").getAsString().equals(sposid)) {
                continue;
            }
            code = 0;
            for (JsonElement a : position.getAsJsonArray("ads")) {
                JsonObject ad = a.getAsJsonObject().deepCopy();
                if (!ad.has("sdkinfo")) {
                    ad.add("sdkinfo", new JsonArray());
                }
                if (!ad.has("monitor")) {
                    ad.add("monitor", monitor(sposid));
                }
                list.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", code == 0 ? "success" : "bad sposid " + sposid);
        answer.add("data", list);
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {pa: [{url}], ca: [{url}], advml: {ledp: [{url}]}} from the templates in ad/ads.json, filled with the position. */
    JsonObject monitor(String sposid) {
        JsonObject templates = ads.getAsJsonObject("monitor");
        JsonObject monitor = new JsonObject();
        for (String kind : new String[]{"pa", "ca", "ledp"}) {
            JsonArray urls = new JsonArray();
            for (JsonElement t : templates.getAsJsonArray(kind)) {
                JsonObject url = new JsonObject();
                url.addProperty("url", t.getAsString().replace("{sposid}", sposid));
                urls.add(url);
            }
            if (kind.equals("ledp")) {
                JsonObject advml = new JsonObject();
                advml.add("ledp", urls);
                monitor.add("advml", advml);
            } else {
                monitor.add(kind, urls);
            }
        }
        return monitor;
    }

    /** The own ads' images, videos, landing page and apk from ad/material; each fetch is logged (kind "material"). */
    void adMaterial(HttpExchange ex, String path) throws IOException {
        File root = new File(data, "ad/material");
        File file = new File(root, path.substring("/material/".length()));
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject line = new JsonObject();
        line.addProperty("kind", "material");
        line.addProperty("path", path);
        append("ad-log.jsonl", line.toString());
        send(ex, 200, contentType(path), Files.readAllBytes(file.toPath()));
    }

    // ---- CDN ----

    void cdn(HttpExchange ex, String path) throws IOException {
        Matcher m = GAME_FILE.matcher(path);
        if (m.matches()) {
            gameFile(ex, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4));
            return;
        }
        m = CHANNEL_FILE.matcher(path);
        String tag = m.matches() ? channel(m.group(1)).get("tag").getAsString() : null;
        if (tag != null && m.group(2).equals("game_config.csv")) {
            gameConfig(ex, tag);
            return;
        }
        File root = new File(data, "cdn");
        File file = new File(root, tag == null ? path : "platform/channel/" + tag + "/" + m.group(2));
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(path), Files.readAllBytes(file.toPath()));
    }

    /** games/&lt;id%100&gt;/&lt;id&gt;/&lt;version&gt;/index.html for every game, &lt;pkg&gt;.zip for games with downloadZip 1. */
    void gameFile(HttpExchange ex, int bucket, int id, int version, String name) throws IOException {
        JsonObject game = game(id);
        if (game == null || bucket != id % 100 || game.get("gameVersionId").getAsInt() != version) {
            send(ex, 404, "text/plain", ("no game " + id + " version " + version).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = new String(Files.readAllBytes(new File(data, "game/index.html").toPath()), StandardCharsets.UTF_8)
                .replace("${name}", game.get("name").getAsString())
                .replace("${id}", String.valueOf(id))
                .replace("${version}", String.valueOf(version));
        if (name.equals("index.html")) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (name.equals(game.get("pkg").getAsString() + ".zip") && game.get("downloadZip").getAsInt() == 1) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(page.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The channel's games from games.json, one CSV row each (no header), in the channel's order. */
    void gameConfig(HttpExchange ex, String tag) throws IOException {
        JsonObject channel = channel(tag);
        StringBuilder csv = new StringBuilder();
        for (JsonElement id : channel.getAsJsonArray("games")) {
            JsonObject game = game(id.getAsInt());
            for (int i = 0; i < GAME_COLUMNS.length; i++) {
                csv.append(i == 0 ? "" : ",").append(game.get(GAME_COLUMNS[i]).getAsString());
            }
            csv.append('\n');
        }
        send(ex, 200, "text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "csv": return "text/csv; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "png": return "image/png";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    // ---- helpers ----

    JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    static String[] segments(String path, String prefix) {
        return path.substring(prefix.length()).split("/");
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
