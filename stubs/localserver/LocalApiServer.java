/*
 * Stand-in for the app's three servers (not the real services): one small local HTTP server on the
 * JDK's com.sun.net.httpserver, written from the app's calls (api/ApiService.kt) and the JSON shapes
 * its beans read.
 *  - weather host (api.weather.example): ntyyap/agmbrv/weather/getWeather.json (form province/city/
 *    area -> SCApiResult<Weather> for that city, WeatherMaker), feedback/add.json (keeps what it
 *    gets), configInfo/list.json (the update record of a configKey, data/update.json),
 *    protocol/config/getConfig.json (data/agreements.json);
 *  - ringtone host (api.kuyinyun.com): p/q_col_sub, p/q_colres, p/search, p/q_skw and the audio
 *    files audio/<id>.wav (RingCatalogue, data/ring-catalogue.json);
 *  - translation host (aip.baidubce.com): oauth/2.0/token issues a token; file/2.0/mt/pictrans/v1
 *    (multipart) wants that token and answers with the picture it got, base64, as pasteImg.
 * start() runs it on a free port of 127.0.0.1 and sets the system property tricolor.server, which
 * getHost (api/SCApiConstants.kt) uses for all three base URLs; main() runs it standalone.
 * The data files are classpath resources (stubs/localserver/data, a resource folder of the pom).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalApiServer {
    /** The system property that points the app's base URLs at a server. */
    public static final String PROPERTY = "tricolor.server";
    /** Set to the base URL of the server this JVM runs (so that start() stays idempotent across class loaders). */
    private static final String RUNNING = "tricolor.server.local";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static WeatherMaker weatherMaker;
    private static RingCatalogue ringCatalogue;
    private static JsonObject updates, agreements;
    private static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private LocalApiServer() {
    }

    /** Starts the server on a free port (once per JVM); returns its base URL, also set as tricolor.server. */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        String running = System.getProperty(RUNNING);
        if (running == null) {
            try {
                weatherMaker = new WeatherMaker(data("weather.json"));
                ringCatalogue = new RingCatalogue(data("ring-catalogue.json"));
                updates = data("update.json");
                agreements = data("agreements.json");
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                s.createContext("/", LocalApiServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "local-api-server");
                    t.setDaemon(true);
                    return t;
                }));
                // the dispatcher thread takes its daemon state from the thread that starts it: a
                // running server does not keep the JVM alive (main() waits on its own)
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                running = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
                System.setProperty(RUNNING, running);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        System.setProperty(PROPERTY, running);
        return running;
    }

    /** The feedback bodies (JSON) received so far, oldest first. */
    public static List<String> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** Runs the server standalone: {@code LocalApiServer [port]} (default: a free port). */
    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local API server at " + url + " (run the app with -D" + PROPERTY + "=" + url + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/audio/") && path.endsWith(".wav")) {
                byte[] audio = ringCatalogue.audio(path.substring(7, path.length() - 4));
                if (audio == null) send(ex, 404, "text/plain", "no such ring".getBytes(StandardCharsets.UTF_8));
                else sendFile(ex, audio);
                return;
            }
            String post = "POST".equals(method) ? path : null;
            String get = "GET".equals(method) ? path : null;
            if ("/ntyyap/agmbrv/weather/getWeather.json".equals(post)) {
                json(ex, weather(form(new String(body, StandardCharsets.UTF_8))));
            } else if ("/ntyyap/agmbrv/feedback/add.json".equals(post)) {
                json(ex, feedback(new String(body, StandardCharsets.UTF_8)));
            } else if ("/ntyyap/agmbrv/configInfo/list.json".equals(post)) {
                json(ex, update(new String(body, StandardCharsets.UTF_8), base(ex)));
            } else if ("/ntyyap/agmbrv/protocol/config/getConfig.json".equals(post)) {
                json(ex, result(200, "success", agreements.get("list")));
            } else if ("/p/q_col_sub".equals(get)) {
                json(ex, ringCatalogue.columnSub(query.getOrDefault("id", ""), num(query, "px", 0), num(query, "ps", 20)));
            } else if ("/p/q_colres".equals(get)) {
                json(ex, ringCatalogue.columnRings(query.getOrDefault("id", ""), num(query, "px", 0), num(query, "ps", 20), base(ex)));
            } else if ("/p/search".equals(get)) {
                json(ex, ringCatalogue.search(query.get("w"), num(query, "px", 0), num(query, "ps", 20), base(ex)));
            } else if ("/p/q_skw".equals(get)) {
                json(ex, ringCatalogue.hotKeywords());
            } else if ("/oauth/2.0/token".equals(path) && ("POST".equals(method) || "GET".equals(method))) {
                token(ex, query);
            } else if ("/file/2.0/mt/pictrans/v1".equals(post)) {
                json(ex, translate(query.get("access_token"), ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                send(ex, 404, "application/json;charset=UTF-8",
                        GSON.toJson(obj("code", 404, "message", "not found: " + method + " " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8",
                    GSON.toJson(obj("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- weather host

    private static Map<String, Object> weather(Map<String, String> form) {
        String province = form.getOrDefault("province", "").trim();
        String city = form.getOrDefault("city", "").trim();
        String area = form.getOrDefault("area", "").trim();
        if (city.isEmpty() && area.isEmpty()) return result(400, "缺少城市参数，无法查询天气", null);
        return result(200, "success", weatherMaker.weather(province, city, area, ZonedDateTime.now()));
    }

    private static Map<String, Object> feedback(String body) {
        JsonObject bean = parse(body);
        String content = bean != null && bean.has("content") && !bean.get("content").isJsonNull() ? bean.get("content").getAsString().trim() : "";
        if (content.isEmpty()) return result(400, "反馈内容不能为空", null);
        FEEDBACK.add(body);
        return result(200, "success", "提交成功，感谢您的反馈");
    }

    private static Map<String, Object> update(String body, String base) {
        JsonObject request = parse(body);
        String key = request != null && request.has("configKey") && !request.get("configKey").isJsonNull() ? request.get("configKey").getAsString() : "";
        if (key.isEmpty()) return result(400, "缺少configKey", null);
        if (key.startsWith("_") || !updates.has(key)) return result(200, "success", null);
        JsonObject record = updates.getAsJsonObject(key);
        String value = GSON.toJson(record.get("value")).replace("{base}", base);
        return result(200, "success", obj("configKey", key, "configValue", value, "status", record.get("status").getAsInt()));
    }

    static Map<String, Object> result(int code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    // ---------------------------------------------------------------- translation host

    private static void token(HttpExchange ex, Map<String, String> query) throws IOException {
        // Any non-empty client_id passes and client_secret is never read, whereas Baidu's token
        // service checks the API key and the secret key as a pair.
        if (!"client_credentials".equals(query.get("grant_type")) || query.getOrDefault("client_id", "").isEmpty()) {
            send(ex, 401, "application/json;charset=UTF-8", GSON.toJson(obj("error", "invalid_client",
                    "error_description", "unknown client id")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The token is random and stays in TOKENS for the life of the JVM, so it never lapses here
        // despite the 30-day expires_in of 2592000 seconds, unlike Baidu's tokens, which expire
        // after that period.
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        json(ex, obj("access_token", token, "expires_in", 2592000, "scope", "brain_all_scope", "refresh_token", "25." + token.substring(3)));
    }

    private static Map<String, Object> translate(String token, String contentType, byte[] body) {
        // Only tokens issued by this JVM's token route pass, and a restart empties TOKENS, so a
        // token the app kept from an earlier run gets code 110 here, where a Baidu token stays
        // valid across runs until it expires.
        if (token == null || !TOKENS.contains(token)) return result(110, "Access token invalid or no longer valid", null);
        Map<String, byte[]> parts = multipart(contentType, body);
        byte[] image = parts.get("image");
        if (image == null || image.length == 0) return result(69005, "image is empty", null);
        String from = parts.containsKey("from") ? new String(parts.get("from"), StandardCharsets.UTF_8) : "auto";
        String to = parts.containsKey("to") ? new String(parts.get("to"), StandardCharsets.UTF_8) : "en";
        // The picture comes back unchanged as pasteImg, with content, sumSrc and sumDst left
        // empty, whereas Baidu's picture translation fills them with the text it finds and its
        // translation and pastes that translation into the image.
        return result(0, "success", obj("from", from, "to", to, "content", new ArrayList<>(), "sumSrc", "", "sumDst", "",
                "pasteImg", Base64.getEncoder().encodeToString(image)));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2; // past "--boundary\r\n"
            int next = indexOf(body, delimiter, headersFrom);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    int from = headersEnd + 4, to = Math.max(from, next - 2); // the part ends with \r\n
                    byte[] value = new byte[to - from];
                    System.arraycopy(body, from, value, 0, value.length);
                    parts.put(name, value);
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object of key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static JsonObject data(String name) throws IOException {
        try (InputStream in = LocalApiServer.class.getResourceAsStream("/localserver/data/" + name)) {
            if (in == null) throw new IOException("data file not on the classpath: localserver/data/" + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject parse(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int num(Map<String, String> query, String name, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(query.getOrDefault(name, String.valueOf(fallback)).trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** This server's base URL as the client reached it. */
    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    private static void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A file, whole or the byte range asked for ("Range: bytes=N-" or "bytes=N-M"). */
    private static void sendFile(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", -1);
            try {
                int from = Integer.parseInt(se[0].trim());
                int to = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(file.length - 1, Integer.parseInt(se[1].trim())) : file.length - 1;
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                    send(ex, 416, "text/plain", new byte[0]);
                    return;
                }
                byte[] part = new byte[to - from + 1];
                System.arraycopy(file, from, part, 0, part.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                send(ex, 206, "audio/wav", part);
                return;
            } catch (NumberFormatException ignored) {
                // an unreadable range gets the whole file
            }
        }
        send(ex, 200, "audio/wav", file);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
