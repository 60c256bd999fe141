package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the three servers the app calls, all on https://127.0.0.1:443 (stubs/hosts maps their names here,
 * stubs/tls holds the certificate for them), answering from the files under dataRoot:
 * - content server docs-server.example: the files under docs-server.example/ by path (a doubled slash counts as one);
 * - video platform: api-as.mycliplister.com issues tokens for the client credentials in cliplister/credentials.txt;
 *   api-rs.mycliplister.com lists assets (cliplister/assets/[uniqueId].json, request keys in
 *   cliplister/requestkeys.properties) for a valid token, and serves their media files (cliplister/media/);
 * - policy API policies.example: privacy policy and imprint per language tag under policies.example/.
 * A missing file answers 404.
 */
public final class StubServers {

    /** Data folder, read on every request; a test may point it at a modified copy (or, seen from every class loader,
     *  set the System property stubs.data, which wins when set). */
    public static volatile Path dataRoot = Path.of(System.getProperty("stubs.data", "stubs/data"));

    private static final long TOKEN_SECONDS = 3600;
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private StubServers() {
    }

    /** Starts the stand-ins once per JVM; a second class loader's copy finds the port taken and leaves it. */
    public static synchronized void ensureStarted() {
        if (server != null || System.getProperty("stubs.running") != null) return;
        try {
            server = start();
        } catch (BindException e) {
            // already served by another class loader's copy of this class
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers could not start", e);
        }
        System.setProperty("stubs.running", "true");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in servers on https://127.0.0.1:443, data " + root().toAbsolutePath());
        Thread.currentThread().join();
    }

    private static HttpsServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stubs.keystore", "stubs/tls/server.p12")))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServers::handle);
        // started from a daemon thread, whose daemon state the dispatcher thread inherits: it never holds the JVM open
        Thread starter = new Thread(s::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return s;
    }

    private static Path root() {
        String p = System.getProperty("stubs.data");
        return p != null ? Path.of(p) : dataRoot;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Path root = root();
            switch (host) {
                case "docs-server.example":
                case "policies.example":
                    serveFile(ex, root.resolve(host), path);
                    break;
                case "api-as.mycliplister.com":
                    token(ex, root.resolve("cliplister"), path);
                    break;
                case "api-rs.mycliplister.com":
                    if (path.startsWith("/media/")) serveFile(ex, root.resolve("cliplister"), path);
                    else assetList(ex, root.resolve("cliplister"), path);
                    break;
                default:
                    send(ex, 404, "text/plain", "unknown host");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, Path base, String path) throws IOException {
        Path file = base.resolve(path.substring(1)).normalize();
        // policy answers have no extension in the URL; their files carry .json
        if (!Files.isRegularFile(file)) file = Path.of(file + ".json");
        if (!file.startsWith(base.normalize()) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    /** OAuth2 client-credentials grant: a Basic header with a known id:secret pair gets a fresh bearer token. */
    private static void token(HttpExchange ex, Path base, String path) throws IOException {
        // The grant_type is read from the URL query only, whereas RFC 6749 sends
        // client-credentials parameters form-encoded in the request body, so a client that sends
        // it only in the body gets 400 here.
        if (!path.equals("/oauth2/token") || !"POST".equals(ex.getRequestMethod())
                || !"client_credentials".equals(query(ex).get("grant_type"))) {
            send(ex, 400, "application/json", "{\"error\":\"invalid_request\"}");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        List<String> known = Files.readAllLines(base.resolve("credentials.txt"));
        String pair = null;
        try {
            if (auth != null && auth.startsWith("Basic "))
                pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        if (pair == null || !known.contains(pair)) {
            send(ex, 401, "application/json", "{\"error\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        send(ex, 200, "application/json", "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                + TOKEN_SECONDS + "}");
    }

    /** Asset list by requestkey or unique_id; answers a JSON array (empty when nothing matches). */
    private static void assetList(HttpExchange ex, Path base, String path) throws IOException {
        if (!path.equals("/v2.2/apis/asset/list")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Long expiry = auth.startsWith("Bearer ") ? TOKENS.get(auth.substring(7).trim()) : null;
        if (expiry == null || expiry < System.currentTimeMillis()) {
            send(ex, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        Map<String, String> q = query(ex);
        String uniqueId = q.get("unique_id");
        if (q.containsKey("requestkey")) {
            Properties keys = new Properties();
            try (InputStream in = Files.newInputStream(base.resolve("requestkeys.properties"))) {
                keys.load(in);
            }
            uniqueId = keys.getProperty(q.get("requestkey"));
        }
        Path asset = uniqueId != null && uniqueId.matches("[A-Za-z0-9-]+")
                ? base.resolve("assets").resolve(uniqueId + ".json") : null;
        send(ex, 200, "application/json; charset=utf-8",
                asset != null && Files.isRegularFile(asset) ? "[" + Files.readString(asset).trim() + "]" : "[]");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getQuery();
        if (raw != null)
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                // Keys and values are kept as they stand and are not percent-decoded, as URL query
                // parameters usually are, so an encoded requestkey or unique_id finds no match; a
                // repeated key keeps its last value.
                if (eq > 0) q.put(part.substring(0, eq), part.substring(eq + 1));
            }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
