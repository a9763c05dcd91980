/*
 * Stand-in for every server the program calls (micro-video API, EPG API, ACR app list, weather,
 * IP lookup, images, APK downloads, update checks). A small local HTTP server on port 80 of the
 * address that stubs/hosts gives the host names; it answers by Host and path, computing each reply
 * from the request and the data files in stubs/data. Tests and the start harness start it in
 * process; it also runs alone: java stubserver.StubServer.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** Answers the requests of one host; null means "not found". */
    public interface Site {
        Reply handle(Request request) throws IOException;
    }

    public static class Request {
        public String method;
        public String host;
        public String path;
        /** Query and form (urlencoded body) parameters together. */
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String text) {
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String type, String text) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final File DATA = new File(baseDir(), "stubs/data");
    private static final Map<String, Site> SITES = new LinkedHashMap<String, Site>();
    private static HttpServer server;
    /** Set by a host while an activity comes up to its first frame: replies wait (up to 2 s), as a network is slower than a frame. */
    public static volatile boolean held;

    /** Host name to site; a host with no site is served from stubs/data/files/HOST/PATH. */
    public static synchronized void site(String host, Site site) {
        SITES.put(host, site);
    }

    private static File baseDir() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/hosts").isFile()) {
            dir = dir.getParentFile();
        }
        return dir == null ? new File(".") : dir;
    }

    /** The address the host names resolve to: the first entry of stubs/hosts. */
    public static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file", new File(baseDir(), "stubs/hosts").getPath());
        for (String line : Files.readAllLines(new File(hosts).toPath())) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line.split("\\s+")[0];
            }
        }
        return "127.0.0.1";
    }

    /** Starts the server unless it, or another copy of it, already listens. */
    public static synchronized void start() throws IOException {
        Sites.register();
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address()), 80), 50);
        } catch (java.net.BindException e) {
            return;
        }
        server.createContext("/", StubServer::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        for (int waited = 0; held && waited < 2000; waited += 5) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        request.path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        List<String> type = exchange.getRequestHeaders().get("Content-Type");
        if (type != null && type.get(0).startsWith("application/x-www-form-urlencoded")) {
            parse(request.bodyText(), request.params);
        }
        Reply reply;
        try {
            Site site = SITES.get(request.host);
            reply = site == null ? null : site.handle(request);
            if (reply == null) {
                reply = file(request.host, request.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain", ("no " + request.host + request.path).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** A file below stubs/data/files/HOST, or null. */
    public static Reply file(String host, String path) throws IOException {
        File root = new File(DATA, "files/" + host).getCanonicalFile();
        File f = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath()) || !f.isFile()) {
            return null;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".json") ? "application/json"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + address() + ":80");
        Thread.currentThread().join();
    }
}
