/*
 * Stand-in for the campus data server, which can't be reached from here. It serves the JSON files of
 * stubs/server/data on 127.0.0.1 (R.string.base_url and R.string.image_base_url point at it): the path
 * of a request (a POST with an "authtoken" form field, or a GET for a track file) names the file.
 * A token "$(a,b)" in a file is served as a + b * n, never below zero, where n counts the earlier
 * requests for that file: so vehicles move and parking counts change from one request to the next.
 * A token "$(today)" is served as today's date, "yyyy-MM-dd": so live vehicles are updated today.
 * The body of every POST is kept in received (the feedback form's, among them).
 *
 * Run: java stubs/server/stubserver/StubServer.java [port]      (tests call start(port) themselves)
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int PORT = 8089;
    private static final Pattern STEP = Pattern.compile("\\$\\(([-0-9.]+),([-0-9.]+)\\)");
    private static final String TODAY = "$(today)";

    /**
     * Every POST body received, with its path: "/feedback.php authtoken=...&...". Kept in the system
     * properties, so that each class loader of the JVM (Robolectric has one a sandbox) sees the same list.
     */
    @SuppressWarnings("unchecked")
    public static final List<String> received = (List<String>) System.getProperties()
            .computeIfAbsent("stubserver.received", k -> new CopyOnWriteArrayList<String>());
    private static final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stub server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server; a later call, or one while the port is taken, returns at once. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        Path data = dataDir();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException running) {
            // already serving: started by another class loader of this JVM (a Robolectric sandbox) or by hand
            return;
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(path + " " + URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            }
            Path file = data.resolve(path.substring(1)).normalize();
            byte[] answer;
            int status = 200;
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                int n = counts.computeIfAbsent(path, k -> new AtomicInteger()).getAndIncrement();
                byte[] raw = Files.readAllBytes(file);
                answer = path.endsWith(".png") ? raw : step(new String(raw, StandardCharsets.UTF_8), n).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                answer = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html" : path.endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    static String step(String text, int n) {
        text = text.replace(TODAY, LocalDate.now().toString());
        Matcher m = STEP.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            double value = Math.max(0, Double.parseDouble(m.group(1)) + Double.parseDouble(m.group(2)) * n);
            String shown = value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.ROOT, "%.6f", value);
            m.appendReplacement(out, shown);
        }
        m.appendTail(out);
        return out.toString();
    }

    /** stubs/server/data, found from the working directory (the project's root or a module's). */
    private static Path dataDir() {
        for (String candidate : new String[] {"stubs/server/data", "../stubs/server/data"}) {
            Path p = Paths.get(candidate).toAbsolutePath().normalize();
            if (Files.isDirectory(p)) return p;
        }
        throw new IllegalStateException("stubs/server/data not found from " + Paths.get("").toAbsolutePath());
    }
}
