package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: a small HTTP server answering the app's API (form POSTs, the
 * {"status","message"} envelope), the sign-in hosts and the card-bin query it calls, on 127.0.0.1:80
 * and :443.
 * The app reaches it through stubs/hosts (-Djdk.net.hosts.file); https uses the keystore the build
 * makes in target/ (also the test JVM's trust store).
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    static Store store;
    static File dataDir;
    private static HttpServer http;
    private static HttpsServer https;

    /**
     * Key of the JVM-wide record of the running server (a Runnable that resets it): tests under
     * Robolectric may load this class once per sandbox class loader, the ports exist once.
     */
    private static final String RUNNING = "stubserver.running";

    /** Key of the JVM-wide record of the running server's catalogue changer (see {@link #setStock}). */
    private static final String CHANGE = "stubserver.change";

    /** For tests: what happens on the shop's side meanwhile - every option of the product has n left. */
    public static void setStock(String pid, int n) {
        changeRunning("stock", pid, String.valueOf(n));
    }

    /** For tests: the sale of the product (its whole brand sale) has ended. */
    public static void endSale(String pid) {
        changeRunning("end", pid);
    }

    @SuppressWarnings("unchecked")
    private static void changeRunning(String... change) {
        ((java.util.function.Consumer<String[]>) System.getProperties().get(CHANGE)).accept(change);
    }

    private static synchronized void change(String[] change) {
        Store.Product p = store.products.get(change[1]);
        if ("stock".equals(change[0])) {
            for (int i = 0; i < p.stock.size(); i++) {
                p.stock.set(i, Integer.parseInt(change[2]));
            }
        } else {
            store.act(p).end = System.currentTimeMillis();
        }
    }

    /** Starts the server once per JVM; later calls reuse the running one. */
    public static synchronized void start() {
        if (http != null || System.getProperties().get(RUNNING) != null) {
            return;
        }
        if (store == null) {
            reset();
        }
        resolveHosts();
        try {
            ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpHandler handler = new Handler();
            http = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.address", "127.0.0.1"), Integer.getInteger("stubserver.httpPort", 80)), 50);
            http.createContext("/", handler);
            http.setExecutor(pool);
            http.start();
            System.getProperties().put(RUNNING, new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
            System.getProperties().put(CHANGE, new java.util.function.Consumer<String[]>() {
                @Override
                public void accept(String[] change) {
                    change(change);
                }
            });
            File ks = new File(System.getProperty("javax.net.ssl.trustStore", "target/stubserver.p12"));
            if (!ks.isFile()) {
                System.err.println("stubserver: no keystore at " + ks + ", https is off");
                return;
            }
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubserver").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(System.getProperty("stubserver.address", "127.0.0.1"), Integer.getInteger("stubserver.httpsPort", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver could not start", e);
        }
    }

    /**
     * Looks up the hosts of the hosts file once, here, and keeps them: the app's requests go out on
     * Volley threads that RequestQueue.start() interrupts, and a hosts-file lookup read by an
     * interrupted thread fails and is remembered as an unknown host.
     */
    private static void resolveHosts() {
        java.security.Security.setProperty("networkaddress.cache.ttl", "-1");
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) {
            return;
        }
        try {
            for (String line : Files.readAllLines(new File(hosts).toPath(), StandardCharsets.UTF_8)) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) {
                    java.net.InetAddress.getByName(names[i]);
                }
            }
        } catch (IOException e) {
            System.err.println("stubserver: hosts not resolved: " + e);
        }
    }

    /** Drops all state and loads the seed data again. */
    public static synchronized void reset() {
        Object running = System.getProperties().get(RUNNING);
        if (http == null && running instanceof Runnable) {
            ((Runnable) running).run(); // the server was started through another class loader
            return;
        }
        try {
            store = new Store(findData());
        } catch (IOException e) {
            throw new IllegalStateException("stubserver seed data", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubserver: listening on " + http.getAddress() + (https != null ? " and " + https.getAddress() : "") + ", data " + dataDir);
        Thread.currentThread().join();
    }

    private static File findData() {
        if (dataDir != null) {
            return dataDir;
        }
        File dir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
        if (!dir.isDirectory()) {
            try {
                // target/test-classes -> project root
                File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                dir = new File(classes.getParentFile().getParentFile(), "stubs/server/data");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        dataDir = dir;
        return dir;
    }

    /** An answer cut short: its envelope goes out as it is. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject body;

        Fail(JsonObject body) {
            super(body.toString());
            this.body = body;
        }
    }

    static JsonObject envelope(String status, Object message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("message", message instanceof JsonElement ? (JsonElement) message : GSON.toJsonTree(message));
        return o;
    }

    static JsonObject ok(Object result) {
        JsonObject m = new JsonObject();
        m.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return envelope("1001", m);
    }

    static JsonObject empty() {
        return envelope("1002", "");
    }

    static JsonObject fail(String status, String text) {
        return envelope(status, text);
    }

    static JsonObject failResult(String status, Object result) {
        JsonObject o = ok(result);
        o.addProperty("status", status);
        return o;
    }

    /** Builds a JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** One app request: its form parameters and identity headers. */
    static class Req {
        final Map<String, String> params;
        final String uid, token;

        Req(Map<String, String> params, String uid, String token) {
            this.params = params;
            this.uid = uid;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user; a call that needs one answers 1014 without it. */
        Store.User user() {
            Store.User u = optUser();
            if (u == null) {
                throw new Fail(fail("1014", "登录已失效，请重新登录"));
            }
            return u;
        }

        Store.User optUser() {
            return store.userByToken(uid, token);
        }
    }

    /**
     * Decodes a value of the two encrypted endpoints (EncryptUtil.xorEncrypt of the URL-encoded
     * value): base64, XOR with md5hex(key), pairs (random hex digit, char ^ digit), URL-decode.
     * Returns null for a value that is not in that form, i.e. a plain one.
     */
    static String xorDecode(String value) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(CLIENT_KEY.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : md5) {
                key.append(String.format("%02x", b));
            }
            String raw = new String(Base64.getDecoder().decode(value.replaceAll("\\s", "")), StandardCharsets.UTF_8);
            if (raw.isEmpty() || raw.length() % 2 != 0) {
                return null;
            }
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < raw.length(); i += 2) {
                char r = (char) (raw.charAt(i) ^ key.charAt(i % key.length()));
                char c = (char) (raw.charAt(i + 1) ^ key.charAt((i + 1) % key.length()));
                if (Character.digit(r, 16) < 0 || Character.isUpperCase(r)) {
                    return null;
                }
                out.append((char) (c ^ r));
            }
            return URLDecoder.decode(out.toString(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, String> parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return into;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v); // the app pastes GET values in unencoded
            }
        }
        return into;
    }

    /** Endpoints whose callers URL-decode the whole message before parsing it. */
    static final List<String> DECODED = Arrays.asList("getallorderlist", "getwaitpaymentlist", "getwaitcargolist", "getafterlist",
            "pengdingdetail", "changepaymode", "checkwaitpaymentstate", "logisticsremind", "syncnotifypayresult", "appregister", "appttlogin");

    /** Percent-encodes '%' and '+' in every string, so that the callers' URL-decoding gives them back. */
    static JsonElement escape(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(escape(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, escape(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("%", "%25").replace("+", "%2B"));
        }
        return e;
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"\r\n(?:Content-Type: text[^\r]*\r\n)?(?:[^\r]+\r\n)*\r\n([^\r]*)\r\n--");

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", fail("9999", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }

        private void serve(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().toLowerCase();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/img/")) {
                File f = new File(new File(dataDir, "img"), new File(path.substring(5)).getName());
                if (f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                Matcher m = PART.matcher(text);
                while (m.find()) {
                    params.put(m.group(1), m.group(2));
                }
            } else if (type.startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(text, JsonObject.class).entrySet()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseForm(text, params);
            }
            if (path.endsWith("/apporderapi/postorder") || path.endsWith("/apporderapi/changepaymode")) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String plain = xorDecode(e.getValue());
                    if (plain != null) {
                        e.setValue(plain);
                    }
                }
            }
            String location = SignIn.redirect(path, params);
            if (location != null) {
                ex.getResponseHeaders().set("Location", location);
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            JsonElement reply;
            synchronized (StubServer.class) {
                reply = SignIn.handle(path, params, store);
                if (reply == null) {
                    reply = CardBin.handle(path, params, store);
                }
                if (reply == null) {
                    Req r = new Req(params, ex.getRequestHeaders().getFirst("userid"), ex.getRequestHeaders().getFirst("token"));
                    try {
                        reply = CatalogApi.handle(path, r);
                        if (reply == null) {
                            reply = ShopApi.handle(path, r);
                        }
                        if (reply == null) {
                            reply = UserApi.handle(path, r);
                        }
                    } catch (Fail f) {
                        reply = f.body;
                    }
                }
            }
            if (reply == null) {
                if ("GET".equals(ex.getRequestMethod())) {
                    // pages of the web hosts the app opens in a WebView
                    String page = "<html><body><p>" + ex.getRequestURI() + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "application/json; charset=utf-8", fail("1404", "no such path").toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (DECODED.contains(path.substring(path.lastIndexOf('/') + 1))) {
                reply = escape(reply);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }

        private void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            }
        }
    }
}
