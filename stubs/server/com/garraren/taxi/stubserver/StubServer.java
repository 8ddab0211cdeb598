// Replaces the app's servers for tests and the start example: one server on 127.0.0.1:80 (http) and
// :443 (https) for every host in stubs/hosts, with in-memory state seeded from stubs/data/seed.json.
// Start it with StubServer.start(); handler groups add their routes in register(StubServer).
package com.garraren.taxi.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public interface Handler {
        Response handle(Request r) throws Exception;
    }

    private static final List<Consumer<StubServer>> GROUPS = new ArrayList<>();

    static {
        // handler groups register here, one a line
        GROUPS.add(BookingHandlers::register);
        GROUPS.add(AccountHandlers::register);
        GROUPS.add(MainHandlers::register);
        GROUPS.add(InfoHandlers::register);
        GROUPS.add(HistoryHandlers::register);
        GROUPS.add(PromoHandlers::register);
        GROUPS.add(ProfileHandlers::register);
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The seed (users, companyId, and each handler group's own top-level section); handlers change it. */
    public static JsonObject data;
    /** Session token -> phone; login puts, handlers look up the request header `token`. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private static StubServer server;

    private static final class Route {
        final String host, path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    public static synchronized void start() {
        // a second Robolectric sandbox loads this class again: the server of the first one keeps serving
        if (server != null || System.getProperty("stubserver.started") != null) return;
        try {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/data/seed.json"), StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(in).getAsJsonObject();
            }
            StubServer s = new StubServer();
            for (Consumer<StubServer> group : GROUPS) group.accept(s);
            InetAddress local = InetAddress.getByName("127.0.0.1");
            s.listen(new ServerSocket(80, 50, local));
            String store = Objects.requireNonNull(System.getProperty("javax.net.ssl.trustStore"), "javax.net.ssl.trustStore");
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            s.listen(ssl.getServerSocketFactory().createServerSocket(443, 50, local));
            server = s;
            System.setProperty("stubserver.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Serves path on every host. A path ending in "*" serves every path that starts with the rest. */
    public void on(String path, Handler h) {
        on(null, path, h);
    }

    /** Serves path on that host only; it wins over the same path registered for every host. */
    public void on(String host, String path, Handler h) {
        routes.add(new Route(host, path.toLowerCase(Locale.ROOT), h));
    }

    private Handler find(String host, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Handler best = null;
        int bestRank = -1;
        for (Route rt : routes) {
            boolean prefix = rt.path.endsWith("*");
            if (rt.host != null && !rt.host.equals(host)) continue;
            if (prefix ? !p.startsWith(rt.path.substring(0, rt.path.length() - 1)) : !p.equals(rt.path)) continue;
            // a host's own route first, then an exact path, then the longest prefix
            int rank = (rt.host != null ? 2_000_000 : 0) + (prefix ? 0 : 1_000_000) + rt.path.length();
            if (rank > bestRank) {
                best = rt.handler;
                bestRank = rank;
            }
        }
        return best;
    }

    private void listen(ServerSocket ss) {
        threads.execute(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    threads.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void serve(Socket sock) {
        try (Socket s = sock) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                // request target is everything between the method and the version, spaces and all
                int a = line.indexOf(' '), z = line.lastIndexOf(' ');
                if (a < 0 || z <= a) return;
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
                Request r = new Request(line.substring(0, a), line.substring(a + 1, z), headers, body);
                Response res = dispatch(r);
                boolean close = line.endsWith("HTTP/1.0") || "close".equalsIgnoreCase(headers.get("Connection"));
                String head = "HTTP/1.1 " + res.status + (res.status == 200 ? " OK" : res.status == 404 ? " Not Found" : " Error")
                        + "\r\nContent-Type: " + res.type + "\r\nContent-Length: " + res.body.length
                        + (close ? "\r\nConnection: close" : "") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(res.body);
                out.flush();
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private Response dispatch(Request r) {
        System.err.println(r.method + " " + r.host + " " + r.path);
        Handler h = find(r.host, r.path);
        if (h == null) return Response.status(404);
        try {
            synchronized (StubServer.class) { // one request at a time: handlers share the state, tests read it under this lock
                return h.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Response.status(500);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /** The app's usual answer: {"status": status, "message": message}; handlers add to it. */
    public static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Great-circle distance in metres. */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
