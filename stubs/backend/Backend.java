// Stand-in for the app's backend server (not the real one): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
// one handler dispatching by path whatever the host, a cookie session, data in memory seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    static final String COOKIE = "SESSIONID";
    private static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** live session id → user id */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    /** user id → its live session id */
    private static final Map<String, String> USER_SESSION = new HashMap<>();
    /** sessions ended by a newer login of the same user */
    private static final Set<String> REPLACED = new HashSet<>();

    /** The loopback address to listen on; the hosts file given to the app maps app.backend.example to it. */
    private static final String IP = System.getProperty("backend.ip", "127.0.0.1");
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    private Backend() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on http://" + IP + ":80"
                + (https != null ? " and https://" + IP + ":443" : " (no HTTPS: no keystore given)"));
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (http != null) return;
        Store.db();
        SessionApi.register();
        CustomerApi.register();
        OrderApi.register();
        MemberApi.register();
        MainApi.register();
        TeamApi.register();
        CalendarApi.register();
        PromoteApi.register();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(IP, 80), 50);
            h.createContext("/", Backend::exchange);
            h.setExecutor(pool);
            HttpsServer s = null;
            SSLContext ssl = sslContext();
            if (ssl != null) {
                s = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.createContext("/", Backend::exchange);
                s.setExecutor(pool);
            }
            h.start();
            if (s != null) s.start();
            http = h;
            https = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Reloads the seed and drops all sessions. */
    public static synchronized void reset() {
        Store.reload();
        SESSIONS.clear();
        USER_SESSION.clear();
        REPLACED.clear();
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("backend.keystore");
        String pass = System.getProperty("backend.storepass");
        if (file == null || file.isEmpty()) {
            file = System.getProperty("javax.net.ssl.trustStore");
            pass = System.getProperty("javax.net.ssl.trustStorePassword");
        }
        if (file == null || file.isEmpty() || !new File(file).isFile()) return null;
        char[] pw = pass == null ? new char[0] : pass.toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(file), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Exact path match, whatever the host/scheme. */
    static synchronized void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("statusMsg", msg);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A 1-based page of rows: page number in param pageKey (default 1), page size in sizeKey (default 20). */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, String pageKey, String sizeKey) {
        int page = Math.max(1, r.getInt(pageKey, 1));
        int size = r.getInt(sizeKey, 20);
        if (size <= 0) return new ArrayList<>(rows);
        int from = (page - 1) * size;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ---- session ----

    /** Starts a session for the user (a newer login ends the user's older session) and sets the cookie. */
    static synchronized String openSession(Req r, Map<String, Object> user) {
        String uid = String.valueOf(user.get("id"));
        String old = USER_SESSION.remove(uid);
        if (old != null) {
            SESSIONS.remove(old);
            REPLACED.add(old);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, uid);
        USER_SESSION.put(uid, sid);
        r.setCookies.put(COOKIE, sid + "; Path=/; HttpOnly");
        return sid;
    }

    /** Ends the request's session. */
    static synchronized void closeSession(Req r) {
        if (r.sessionId == null) return;
        String uid = SESSIONS.remove(r.sessionId);
        if (uid != null && r.sessionId.equals(USER_SESSION.get(uid))) USER_SESSION.remove(uid);
    }

    /** The user's live session id, or null (tests compare it with the cookie the app hands on). */
    public static synchronized String sessionOf(String userId) {
        return USER_SESSION.get(userId);
    }

    // ---- HTTP plumbing ----

    private static void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object result;
        Req req = null;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && ctype != null) {
                String lc = ctype.toLowerCase();
                if (lc.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.ISO_8859_1), params);
                } else if (lc.startsWith("multipart/")) {
                    parseMultipart(body, ctype, params, files);
                }
            }
            synchronized (Backend.class) {
                String sid = cookie(ex.getRequestHeaders());
                Handler h = ROUTES.get(path);
                if (h == null) {
                    code = 404;
                    result = fail("404", "no such path: " + path);
                } else if ("/scrm/login".equals(path)) {
                    req = new Req(path, ex.getRequestMethod(), params, files, null, sid);
                    result = h.handle(req);
                } else {
                    String uid = sid == null ? null : SESSIONS.get(sid);
                    Map<String, Object> user = uid == null ? null : Store.db().find("users", "id", uid);
                    Map<String, Object> shop = user == null ? null : Store.db().find("shops", "id", user.get("shopId"));
                    if (user == null) {
                        result = sid != null && REPLACED.contains(sid)
                                ? fail("10032", "您的账号已在其他设备登录") : Collections.singletonMap("status", "700");
                    } else if (shop != null && SessionApi.expired(shop)) {
                        result = fail("10031", "店铺服务已到期");
                    } else {
                        req = new Req(path, ex.getRequestMethod(), params, files, user, sid);
                        result = h.handle(req);
                    }
                }
            }
            if (result == null) result = ok();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            result = fail("500", String.valueOf(e));
        }
        String text = result instanceof String ? (String) result : OUT.toJson(result);
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (req != null ? " " + req.params : "") + " -> " + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        Headers h = ex.getResponseHeaders();
        boolean html = result instanceof String && text.trim().startsWith("<");
        h.set("Content-Type", html ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        if (req != null) {
            for (Map.Entry<String, String> c : req.setCookies.entrySet()) h.add("Set-Cookie", c.getKey() + "=" + c.getValue());
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static String cookie(Headers headers) {
        List<String> all = headers.get("Cookie");
        if (all == null) return null;
        String found = null;
        for (String line : all) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(COOKIE)) {
                    String v = part.substring(eq + 1).trim();
                    // several SESSIONID cookies: prefer a live one
                    if (found == null || SESSIONS.containsKey(v)) found = v;
                }
            }
        }
        return found;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String ctype, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : ctype.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1)
                    boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = null, filename = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    }
                }
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String v = part.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
