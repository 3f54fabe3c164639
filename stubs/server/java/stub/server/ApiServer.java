// Stand-in for the app's API server: the endpoints of NetworkService and RetrofitUtil's own URLs on
// 127.0.0.1 (JDK HttpServer + Gson), answers in the Respond{code,msg,data} envelope, computed from
// the request and the in-memory Store seeded from /seed.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {
    /** Business error code for refused requests (wrong password, bad SMS code …). */
    static final int FAIL = 2001;
    /** Code the app reads as "session expired" (RetrofitUtil.CustomSubscriber). */
    static final int RELOGIN = 4000;
    /** Code LoginActivity.checkUser reads as "no account bound to this third-party id". */
    static final int UNBOUND = 1000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store = new Store();
    final Handlers handlers = new Handlers(this);
    /** The path and query of the last request to each endpoint, as an access log keeps them. */
    private final Map<String, String> lastUris = new java.util.concurrent.ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            System.out.println("API server listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The path and query of the last request to endpoint key (such as "my/change_password"), or null. */
    public String lastUri(String key) {
        return lastUris.get(key);
    }

    /** The last SMS code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("lovebird.server.port", args.length > 0 ? Integer.parseInt(args[0]) : 0);
        start(port);
        Thread.currentThread().join();
    }

    /** An answer with a code other than success. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One parsed request: query, form and multipart fields, uploaded files, cookie token. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String cookieToken;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/files/")) {
                serveFile(ex, path.substring(path.lastIndexOf("/files/") + 7));
                return;
            }
            if (path.contains("/web/")) {
                byte[] html = ("<html><body><h3>" + path.substring(path.lastIndexOf('/') + 1)
                        + "</h3><p>lovebird</p></body></html>").getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            Req r = parse(ex);
            String key = key(path, r.p.get("cmd"));
            lastUris.put(key, ex.getRequestURI().toString());
            JsonObject out = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = handlers.handle(key, r, ex);
                }
                out.addProperty("code", 0);
                out.addProperty("msg", "success");
                out.add("data", resolve(GSON.toJsonTree(data)));
            } catch (ApiError e) {
                out.addProperty("code", e.code);
                out.addProperty("msg", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject out = new JsonObject();
            out.addProperty("code", 500);
            out.addProperty("msg", "server error: " + e);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** "home/index.php?cmd=ad" gives "home.ad"; other scripts give their last two path segments. */
    static String key(String path, String cmd) {
        String[] seg = path.replaceAll("/+$", "").split("/");
        String last = seg[seg.length - 1];
        String dir = seg.length > 1 ? seg[seg.length - 2] : "";
        if (last.equals("index.php")) {
            return dir + "." + cmd;
        }
        return dir + "/" + last;
    }

    /** Relative "/files/…" and "/web/…" strings become absolute URLs on this server. */
    JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/web/")) return new JsonPrimitive(baseUrl() + s.substring(1));
        }
        return e;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (store) {
            b = store.files.get(name);
        }
        String type = "application/octet-stream";
        if (b == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
            b = png(name.hashCode());
        } else if (b == null) {
            b = ("lovebird stand-in media " + name).getBytes(StandardCharsets.UTF_8);
        }
        if (name.endsWith(".png")) type = "image/png";
        if (name.endsWith(".jpg")) type = "image/jpeg";
        send(ex, 200, type, b);
    }

    /** A tiny generated PNG in a colour taken from the seed value. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 12; y++) img.setRGB(x, y, (seed & 0xffffff) ^ (x * y * 0x010101));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) if (c.startsWith("lb_token=")) r.cookieToken = c.substring(9);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
            p.put(k, v);
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
