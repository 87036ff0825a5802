// Stand-in for the web CRM's server: sign-in, the mobile pages, the app's API under /m/api/, files and the app download page.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its data in memory, seeded from stubs/server/seed.json. /m/api/ and /files/ answer 401
 * without a session cookie that /account/login issued.
 */
public final class CrmServer {
    private final HttpServer http;
    private final JSONObject seed;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<JSONObject> devices = new CopyOnWriteArrayList<>();
    private final List<JSONObject> changes = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile int versionCode;
    private volatile String versionName;
    private volatile boolean lockRequired;
    private volatile boolean secure;

    private CrmServer(HttpServer http, JSONObject seed) throws JSONException {
        this.http = http;
        this.seed = seed;
        this.versionCode = seed.getJSONObject("version").getInt("code");
        this.versionName = seed.getJSONObject("version").getString("name");
        this.lockRequired = seed.optBoolean("lockRequired");
        this.secure = seed.optBoolean("secure");
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static CrmServer start(int port) throws IOException {
        // The seed is read from the class path when the build copies it there, else from the project folder.
        byte[] bytes;
        try (InputStream in = CrmServer.class.getResourceAsStream("seed.json")) {
            bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs", "server", "seed.json"));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CrmServer server;
        try {
            server = new CrmServer(http, new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registered devices: deviceKey, pushToken, model, appVersion, user, lock. */
    public List<JSONObject> devices() {
        return devices;
    }

    /** Every offline change the app has sent, in order. */
    public List<JSONObject> changes() {
        return changes;
    }

    public void setLatestVersion(int code, String name) {
        versionCode = code;
        versionName = name;
    }

    public void setLockRequired(boolean required) {
        lockRequired = required;
    }

    public void setSecure(boolean on) {
        secure = on;
    }

    /** A new session for the user; the returned value goes in the cookie "session". */
    private String issueSession(String user) {
        String id = new BigInteger(128, random).toString(16);
        sessions.put(id, user);
        return id;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/account/login")) {
                login(ex);
            } else if (path.startsWith("/m/api/") || path.startsWith("/files/")) {
                String user = sessions.get(sessionOf(ex));
                if (user == null) {
                    send(ex, 401, "application/json", "{\"error\":\"not signed in\"}");
                } else if (path.startsWith("/files/")) {
                    file(ex, path.substring("/files/".length()));
                } else {
                    api(ex, path.substring("/m/api/".length()), user);
                }
            } else if (path.equals("/m") || path.startsWith("/m/")) {
                send(ex, 200, "text/html; charset=utf-8", page(seed.getString("workspace"), "<p>Your day at a glance.</p>"));
            } else if (path.equals("/app") || path.startsWith("/app/")) {
                send(ex, 200, "text/html; charset=utf-8", page("Sample CRM for Android", "<p>Latest version " + versionName + "</p>"));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            send(ex, 400, "application/json", JSONObject.quote(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex) throws IOException, JSONException {
        String form = "<form method=\"post\" action=\"/account/login\"><input name=\"user\"> "
                + "<input name=\"password\" type=\"password\"> <button>Sign in</button></form>";
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 200, "text/html; charset=utf-8", page("Sign in", form));
            return;
        }
        String body = body(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean json = type != null && type.contains("json");
        Map<String, String> fields = new HashMap<>();
        if (json) {
            JSONObject o = new JSONObject(body);
            fields.put("user", o.optString("user"));
            fields.put("password", o.optString("password"));
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject user = seed.getJSONObject("user");
        if (!user.getString("name").equals(fields.get("user")) || !user.getString("password").equals(fields.get("password"))) {
            if (json) {
                send(ex, 401, "application/json", "{\"error\":\"wrong user or password\"}");
            } else {
                send(ex, 401, "text/html; charset=utf-8", page("Sign in", "<p>Wrong user or password.</p>" + form));
            }
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", "session=" + issueSession(user.getString("name")) + "; Path=/");
        if (json) {
            send(ex, 200, "application/json", new JSONObject().put("ok", true).put("user", user.getString("name")).toString());
        } else {
            ex.getResponseHeaders().add("Location", "/m");
            send(ex, 302, "text/plain", "");
        }
    }

    private void api(HttpExchange ex, String name, String user) throws IOException, JSONException {
        JSONObject answer = new JSONObject();
        switch (name) {
            case "session":
                // The session is kept and its cookie set again.
                ex.getResponseHeaders().add("Set-Cookie", "session=" + sessionOf(ex) + "; Path=/");
                answer.put("ok", true).put("user", user).put("secure", secure);
                break;
            case "device": {
                JSONObject in = new JSONObject(body(ex));
                JSONObject old = device(in.getString("deviceKey"));
                JSONObject device = new JSONObject()
                        .put("deviceKey", in.getString("deviceKey"))
                        .put("pushToken", in.opt("pushToken"))
                        .put("model", in.optString("model"))
                        .put("appVersion", in.optString("appVersion"))
                        .put("user", user)
                        .put("lock", old != null && old.optBoolean("lock"));
                if (old != null) {
                    devices.set(devices.indexOf(old), device);
                } else {
                    devices.add(device);
                }
                answer.put("lockRequired", lockRequired).put("secure", secure);
                break;
            }
            case "lock": {
                JSONObject in = new JSONObject(body(ex));
                JSONObject device = device(in.getString("deviceKey"));
                if (device == null) {
                    send(ex, 404, "application/json", "{\"error\":\"unknown device\"}");
                    return;
                }
                device.put("lock", in.getBoolean("lock"));
                answer.put("lockRequired", lockRequired);
                break;
            }
            case "sync": {
                JSONArray list = new JSONObject(body(ex)).getJSONArray("changes");
                for (int i = 0; i < list.length(); i++) {
                    changes.add(list.getJSONObject(i));
                }
                answer.put("stored", list.length());
                break;
            }
            case "snapshot":
                answer.put("workspace", seed.getString("workspace"))
                        .put("leads", seed.getJSONArray("leads"))
                        .put("tasks", seed.getJSONArray("tasks"));
                break;
            case "version":
                answer.put("code", versionCode).put("name", versionName);
                break;
            default:
                send(ex, 404, "application/json", "{\"error\":\"not found\"}");
                return;
        }
        send(ex, 200, "application/json", answer.toString());
    }

    private void file(HttpExchange ex, String name) throws IOException, JSONException {
        JSONObject files = seed.getJSONObject("files");
        if (!files.has(name)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
        send(ex, 200, type != null ? type : "application/octet-stream", files.getString(name));
    }

    private JSONObject device(String key) {
        for (JSONObject device : devices) {
            if (device.optString("deviceKey").equals(key)) {
                return device;
            }
        }
        return null;
    }

    private static String sessionOf(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String c = part.trim();
                if (c.startsWith("session=")) {
                    return c.substring("session=".length());
                }
            }
        }
        return "";
    }

    private static String page(String title, String content) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + content + "</body></html>";
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
