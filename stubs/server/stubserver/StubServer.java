// Stand-in for the app's servers (stubs/server): serves the newest API (index.php/app_v2/), the
// oldest (index.php/app/) and the media files they name, over http on 80 and https on 443.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    /** Made by stubs/setup.sh; the test JVM trusts it through the truststore beside it. */
    static final String KEYSTORE = "stubs/server/tls/keystore.p12";
    static final String PASSWORD = "changeit";

    private static StubServer running;

    final State state;
    private final AppV2 appV2;
    private final AppOld appOld;

    StubServer(State state) {
        this.state = state;
        this.appV2 = new AppV2(state);
        this.appOld = new AppOld(state);
    }

    /**
     * Starts the server once for this JVM, on port 80 and, when the keystore is there, on 443. A
     * port that another process already serves (such as a stand-in started by hand) is left to it.
     */
    public static synchronized void start() throws Exception {
        if (running != null) return;
        running = new StubServer(State.load());
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            http.createContext("/", running);
            http.setExecutor(Executors.newFixedThreadPool(4, daemon()));
            http.start();
        } catch (BindException e) {
            System.err.println("stub server: port 80 is in use, leaving it to the server there");
        }
        File keystore = keystore();
        if (keystore == null) {
            System.err.println("stub server: no " + KEYSTORE + " (run stubs/setup.sh), https is off");
            return;
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl(keystore)));
            https.createContext("/", running);
            https.setExecutor(Executors.newFixedThreadPool(4, daemon()));
            https.start();
        } catch (BindException e) {
            System.err.println("stub server: port 443 is in use, leaving it to the server there");
        }
    }

    /** Runs the stand-in by itself, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server: up on http :80" + (keystore() != null ? " and https :443" : ""));
        Thread.currentThread().join();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
    }

    /** The keystore, looked for from the working directory and its parents. */
    private static File keystore() {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, KEYSTORE);
            if (f.isFile()) return f;
        }
        return null;
    }

    private static SSLContext ssl(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = (ex instanceof HttpsExchange ? "https://" : "http://") + (host == null ? "127.0.0.1" : host);
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (state) {
                    file = Media.file(state, path.substring("/files/".length()));
                }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, Media.type(path), file);
                return;
            }
            Map<String, String> form = form(ex);
            JsonObject reply = null;
            synchronized (state) {
                if (path.startsWith("/index.php/app_v2/")) {
                    reply = appV2.handle(path.substring("/index.php/app_v2/".length()), form, base);
                } else if (path.startsWith("/index.php/app/")) {
                    reply = appOld.handle(path.substring("/index.php/app/".length()), form, base);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(reply);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The url-encoded form fields of the body and the query, a later value winning. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String text : new String[]{query, body.toString(StandardCharsets.UTF_8)}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // ---- JSON and form helpers for the handlers ----

    /** A JSON object from name, value pairs; values are Strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], json(pairs[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) v) a.add(json(item));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    /** Fails naming the first of these fields that the form lacks. */
    static void need(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.get(name) == null) throw new State.Fail("必要參數未傳: " + name);
        }
    }

    static String yes(boolean b) {
        return b ? "YES" : "NO";
    }

    /** A file's URL under /files/, or null for none. */
    static String url(String base, String name) {
        return name == null ? null : base + "/files/" + name;
    }
}
