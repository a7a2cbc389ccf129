/*
 * Stand-in for the VOD server that the app's cr_host names, which cannot be had here: a small HTTP
 * server (the JDK's com.sun.net.httpserver) that computes each answer from the catalogue file
 * beside it (catalogue.txt), in the JSON shapes that app.parse reads, and serves the update's APK
 * file from the same folder. Run: java stubs/VodServer.java [port] [catalogue]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class VodServer {

    record Kind(int id, String pid, String name) {}

    record Movie(int id, int root, int genre, String year, String area, String language, int episodes, int minutes,
                 String director, String actor, String title) {}

    final Path folder;
    final List<Kind> kinds = new ArrayList<>();
    final List<Movie> movies = new ArrayList<>();
    final List<String[]> updates = new ArrayList<>();

    VodServer(Path catalogue) throws IOException {
        folder = catalogue.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(catalogue)) {
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "K" -> kinds.add(new Kind(Integer.parseInt(f[1]), f[2], f[3]));
                case "U" -> updates.add(f);
                case "M" -> movies.add(new Movie(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        f[4], f[5], f[6], Integer.parseInt(f[7]), Integer.parseInt(f[8]), f[9], f[10], f[11]));
                default -> { }
            }
        }
    }

    public static HttpServer start(int port, Path catalogue) throws IOException {
        VodServer vod = new VodServer(catalogue);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", vod::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/catalogue.txt"));
        System.out.println("VOD server stand-in on http://127.0.0.1:" + port + "/");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        switch (path) {
            case "/api/category" -> body = json("{\"data\":{\"category\":" + array(kinds, k -> "{\"id\":" + k.id()
                    + (k.pid().isEmpty() ? "" : ",\"pid\":" + k.pid()) + ",\"name\":" + str(k.name()) + "}") + "}}");
            case "/api/list" -> body = json(list(q));
            case "/api/detail" -> body = json(detail(q, host));
            case "/api/filter" -> body = json(filter(q));
            case "/api/update" -> body = json("{\"data\":[{\"name\":\"apps\",\"item\":" + array(updates, u -> "{\"packagename\":"
                    + str(u[1]) + ",\"version\":" + str(u[2]) + ",\"url\":" + str(host + u[3]) + "}") + "}]}");
            default -> {
                Path file = folder.resolve(path.substring(1)).normalize();
                body = path.endsWith(".apk") && file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The movies of kid (its root or genre; a negative kid: all), narrowed by cat, area, lang, year and the words wd. */
    List<Movie> select(Map<String, String> q) {
        int kid = Integer.parseInt(q.getOrDefault("kid", "-1"));
        int cat = Integer.parseInt(q.getOrDefault("cat", "-1"));
        String[] words = q.getOrDefault("wd", "").toLowerCase(Locale.ROOT).split("\\s+");
        return movies.stream()
                .filter(m -> kid < 0 || m.root() == kid || m.genre() == kid)
                .filter(m -> cat < 0 || m.genre() == cat)
                .filter(m -> q.getOrDefault("area", m.area()).equals(m.area()))
                .filter(m -> q.getOrDefault("lang", m.language()).equals(m.language()))
                .filter(m -> q.getOrDefault("year", m.year()).equals(m.year()))
                .filter(m -> { String t = m.title().toLowerCase(Locale.ROOT);
                    for (String w : words) { if (!t.contains(w)) return false; }
                    return true; })
                .collect(Collectors.toList());
    }

    /** Page `page` (from 1) of `size` movies, with the count of all that match. */
    String list(Map<String, String> q) {
        List<Movie> found = select(q);
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        int from = Math.min(Math.max(Integer.parseInt(q.getOrDefault("page", "1")) - 1, 0) * size, found.size());
        return "{\"data\":{\"totalCount\":" + found.size() + ",\"list\":" + array(found.subList(from, Math.min(from + size,
                found.size())), m -> "{\"id\":" + m.id() + ",\"title\":" + str(m.title()) + ",\"img\":\"img/" + m.id() + ".jpg\"}") + "}}";
    }

    /** One play address as "url", several as "vurl", none for a movie without episodes. */
    String detail(Map<String, String> q, String host) {
        Movie m = movies.stream().filter(x -> String.valueOf(x.id()).equals(q.get("id"))).findFirst().orElse(null);
        if (m == null) {
            return "{\"data\":{}}";
        }
        String genre = kinds.stream().filter(k -> k.id() == m.genre()).map(k -> k.name().split("/")[0]).findFirst().orElse("");
        List<Integer> episodes = IntStream.rangeClosed(1, m.episodes()).boxed().collect(Collectors.toList());
        String urls = m.episodes() == 1 ? ",\"url\":" + str(host + "video/" + m.id() + "/1.mp4")
                : m.episodes() > 1 ? ",\"vurl\":" + array(episodes, i -> "{\"url\":" + str(host + "video/" + m.id() + "/" + i + ".mp4") + "}") : "";
        return "{\"data\":{\"detail\":{\"title\":" + str(m.title()) + ",\"year\":" + str(m.year()) + ",\"area\":" + str(m.area())
                + ",\"language\":" + str(m.language()) + ",\"director\":" + str(m.director()) + ",\"actor\":" + str(m.actor())
                + ",\"content\":" + str(m.title() + ": " + genre + " from " + m.area() + ", " + m.year() + ".")
                + ",\"img\":\"img/" + m.id() + ".jpg\",\"long\":" + m.minutes() + urls + "}}}";
    }

    /** The genres, areas and languages that the kind's movies have. */
    String filter(Map<String, String> q) {
        List<Movie> found = select(Map.of("kid", q.getOrDefault("kid", "-1")));
        List<Kind> genres = kinds.stream().filter(k -> found.stream().anyMatch(m -> m.genre() == k.id())).collect(Collectors.toList());
        Function<TreeSet<String>, String> names = set -> array(new ArrayList<>(set), n -> "{\"name\":" + str(n) + "}");
        return "{\"data\":{\"category\":" + array(genres, k -> "{\"id\":" + k.id() + ",\"name\":" + str(k.name()) + "}")
                + ",\"area\":" + names.apply(found.stream().map(Movie::area).collect(Collectors.toCollection(TreeSet::new)))
                + ",\"language\":" + names.apply(found.stream().map(Movie::language).collect(Collectors.toCollection(TreeSet::new))) + "}}";
    }

    static <T> String array(List<T> items, Function<T, String> item) {
        return items.stream().map(item).collect(Collectors.joining(",", "[", "]"));
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
