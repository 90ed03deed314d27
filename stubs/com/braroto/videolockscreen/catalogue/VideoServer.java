// Stand-in for the video service behind VideoApi and YouTubeInfo (the app's catalogue API and the
// video site's details and streams), which can't be had here: an HTTP server on loopback that
// answers from the catalogue.json, stream files and images of a data folder it is given.
// Started by the tests, or by hand as the README shows.
package com.braroto.videolockscreen.catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL layout (every answer is computed from the data folder and the request):
 * <pre>
 * GET  /api/videos[?q=term]          {"videos":[{id,title,channel,thumbnail,cover}]}: all, or those whose title, channel or tags hold every word of term
 * GET  /api/defaults?preferred=value the catalogue's "defaults" for that value (empty for an unknown one)
 * GET  /api/recommended              the catalogue's "recommended"
 * POST /api/unavailable  (form id=)  reports a video: it leaves every list for the life of the server
 * GET  /info?video_id=id             form-encoded details: status, title, author, thumbnail_url, cover_url, stream_map
 *                                    (comma-separated form-encoded url, type, size, bitrate, play); a "signed" video
 *                                    also has js (a script) and an s per stream; unknown id: 404, status=fail
 * GET  /stream/file?id=&amp;expire=[&amp;signature=]  the stream's bytes, with Range (206); 403 when expired or
 *                                    the signature is wrong
 * GET  /image/file                   a thumbnail or cover
 * GET  /recommend?android_id=&amp;video= a page with the install link that carries these as referrer
 * </pre>
 */
public class VideoServer {

    /** Seconds that a stream URL stays valid. */
    static final long STREAM_LIFETIME = 6 * 60 * 60;
    /** Undoes the scrambling of a signed stream's s; sent as js with the video's details. */
    static final String SIGNATURE_SCRIPT = "function(s){return s.split('').reverse().join('')}";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final File data;
    private final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Listens on the host and port of url and reads data/catalogue.json at each request.
     */
    public VideoServer(String url, File data) throws IOException {
        URL address = new URL(url);
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(data, "catalogue.json").toPath()), StandardCharsets.UTF_8));
            if (path.equals("/api/videos")) {
                List<JSONObject> found = new ArrayList<>();
                JSONArray videos = catalogue.getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    if (matches(videos.getJSONObject(i), query.get("q"))) {
                        found.add(videos.getJSONObject(i));
                    }
                }
                sendList(exchange, base, found);
            } else if (path.equals("/api/defaults")) {
                sendList(exchange, base, byIds(catalogue, catalogue.getJSONObject("defaults").optJSONArray(String.valueOf(query.get("preferred")))));
            } else if (path.equals("/api/recommended")) {
                sendList(exchange, base, byIds(catalogue, catalogue.getJSONArray("recommended")));
            } else if (path.equals("/api/unavailable") && "POST".equals(exchange.getRequestMethod())) {
                String id = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("id");
                boolean known = find(catalogue, id) != null;
                if (known) {
                    reported.add(id);
                }
                send(exchange, known ? 200 : 404, "application/json", new JSONObject().put("reported", known).toString());
            } else if (path.equals("/info")) {
                sendInfo(exchange, base, find(catalogue, query.get("video_id")));
            } else if (path.startsWith("/stream/")) {
                sendStream(exchange, catalogue, path.substring("/stream/".length()), query);
            } else if (path.startsWith("/image/") && isImage(catalogue, path.substring("/image/".length()))) {
                sendFile(exchange, new File(data, path.substring("/image/".length())), "image/jpeg", 200, 0, -1);
            } else if (path.equals("/recommend")) {
                JSONObject video = find(catalogue, query.get("video"));
                String link = "market://details?id=com.braroto.videolockscreen&referrer="
                        + encode(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "text/html", "<!DOCTYPE html><html><body><h1>"
                        + (video == null ? "Video Lock Screen" : video.getString("title"))
                        + "</h1><a href=\"" + link + "\">Install</a></body></html>");
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", "bad catalogue or request: " + e);
        }
    }

    private boolean matches(JSONObject video, String term) throws JSONException {
        if (reported.contains(video.getString("id"))) {
            return false;
        }
        if (term == null) {
            return true;
        }
        String text = (video.getString("title") + " " + video.getString("channel") + " " + video.optString("tags")).toLowerCase(Locale.ROOT);
        for (String word : term.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private List<JSONObject> byIds(JSONObject catalogue, JSONArray ids) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject video = find(catalogue, ids.getString(i));
            if (video != null && !reported.contains(video.getString("id"))) {
                found.add(video);
            }
        }
        return found;
    }

    private static JSONObject find(JSONObject catalogue, String id) throws JSONException {
        JSONArray videos = catalogue.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("id").equals(id)) {
                return videos.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean isImage(JSONObject catalogue, String file) throws JSONException {
        JSONArray videos = catalogue.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (file.equals(video.getString("thumbnail")) || file.equals(video.getString("cover"))) {
                return true;
            }
        }
        return false;
    }

    private void sendList(HttpExchange exchange, String base, List<JSONObject> videos) throws IOException, JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject video : videos) {
            list.put(new JSONObject()
                    .put("id", video.getString("id"))
                    .put("title", video.getString("title"))
                    .put("channel", video.getString("channel"))
                    .put("thumbnail", base + "/image/" + video.getString("thumbnail"))
                    .put("cover", base + "/image/" + video.getString("cover")));
        }
        send(exchange, 200, "application/json", new JSONObject().put("videos", list).toString());
    }

    private void sendInfo(HttpExchange exchange, String base, JSONObject video) throws IOException, JSONException {
        if (video == null) {
            send(exchange, 404, "application/x-www-form-urlencoded", "status=fail&reason=" + encode("This video does not exist."));
            return;
        }
        String id = video.getString("id");
        long expire = System.currentTimeMillis() / 1000 + STREAM_LIFETIME;
        StringBuilder streams = new StringBuilder();
        JSONArray list = video.getJSONArray("streams");
        for (int i = 0; i < list.length(); i++) {
            JSONObject stream = list.getJSONObject(i);
            String file = stream.getString("file");
            streams.append(i > 0 ? "," : "")
                    .append("url=").append(encode(base + "/stream/" + file + "?id=" + encode(id) + "&expire=" + expire))
                    .append("&type=video%2Fmp4&size=").append(stream.getInt("width")).append('x').append(stream.getInt("height"))
                    .append("&bitrate=").append(stream.getInt("bitrate"))
                    .append("&play=").append(stream.getInt("play"));
            if (video.optBoolean("signed")) {
                streams.append("&s=").append(new StringBuilder(signature(id, file, expire)).reverse());
            }
        }
        String body = "status=ok&video_id=" + encode(id)
                + "&title=" + encode(video.getString("title"))
                + "&author=" + encode(video.getString("channel"))
                + "&thumbnail_url=" + encode(base + "/image/" + video.getString("thumbnail"))
                + "&cover_url=" + encode(base + "/image/" + video.getString("cover"))
                + "&stream_map=" + encode(streams.toString())
                + (video.optBoolean("signed") ? "&js=" + encode(SIGNATURE_SCRIPT) : "");
        send(exchange, 200, "application/x-www-form-urlencoded", body);
    }

    private void sendStream(HttpExchange exchange, JSONObject catalogue, String file, Map<String, String> query) throws IOException, JSONException {
        JSONObject video = find(catalogue, query.get("id"));
        boolean listed = false;
        for (int i = 0; video != null && i < video.getJSONArray("streams").length(); i++) {
            listed |= file.equals(video.getJSONArray("streams").getJSONObject(i).getString("file"));
        }
        if (!listed) {
            send(exchange, 404, "text/plain", "no such stream");
            return;
        }
        String expire = query.get("expire");
        if (expire == null || !expire.matches("\\d{1,18}") || Long.parseLong(expire) < System.currentTimeMillis() / 1000
                || (video.optBoolean("signed") && !signature(video.getString("id"), file, Long.parseLong(expire)).equals(query.get("signature")))) {
            send(exchange, 403, "text/plain", "expired or unsigned stream URL");
            return;
        }
        File stream = new File(data, file);
        long length = stream.length();
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            sendFile(exchange, stream, "video/mp4", 200, 0, length - 1);
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        sendFile(exchange, stream, "video/mp4", 206, from, to);
    }

    /** A signed stream's signature: a digest of the video, the file and the expire value. */
    private static String signature(String id, String file, long expire) {
        return String.format("%08x", (id + "/" + file + "/" + expire).hashCode());
    }

    /** Sends bytes from..to of the file (to -1: the whole file). */
    private static void sendFile(HttpExchange exchange, File file, String type, int code, long from, long to) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long last = to < 0 ? in.length() - 1 : to;
            byte[] bytes = new byte[(int) (last - from + 1)];
            in.seek(from);
            in.readFully(bytes);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, code, type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: VideoServer <service url> <data folder>");
            System.exit(2);
        }
        new VideoServer(args[0], new File(args[1]));
        System.out.println("Video service stand-in at " + args[0] + ", catalogue in " + args[1]);
    }
}
