// Stand-in for the app's server, which can't be had here: it answers the app's requests from
// data.txt beside it, computing each reply from the request, and draws each flyer page as a
// plain solid-colour JPEG. Start it from the repository's root:
//   java stubs/server/StubServer.java [port] [data file]
// The port defaults to 8642, the one that src/main/res/values/strings.xml names.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {

    private final Map<String, List<String[]>> data = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();

    StubServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0)
                continue;
            data.computeIfAbsent(line.substring(0, eq), k -> new ArrayList<>())
                    .add(line.substring(eq + 1).split("\\|"));
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        StubServer stub = new StubServer(Path.of(args.length > 1 ? args[1] : "stubs/server/data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer listening on " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        byte[] body;
        String type = "text/plain; charset=utf-8";
        try {
            if (path.startsWith("/offers/") || path.startsWith("/thumbs/")) {
                body = page(path);
                type = "image/jpeg";
            } else {
                String text = reply(path, query);
                body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text reply to a request, or null for a path this server does not know. */
    private String reply(String path, Map<String, String> q) {
        int lang = Math.max(0, Math.min(2, Integer.parseInt(q.getOrDefault("en", "0"))));
        StringBuilder out = new StringBuilder("x");
        switch (path) {
            case "/andr/config/config_taj.php":
                return data.get("config").get(0)[0];
            case "/andr/countries2.php":
                for (String[] c : rows("country", r -> true))
                    out.append(',').append(c[0]).append(',').append(c[1 + lang]).append(',').append(c[4]);
                return out.toString();
            case "/andr/countries.php":
                for (String[] c : rows("country", r -> true))
                    out.append(',').append(c[0]).append(',').append(c[1 + lang]);
                return out.toString();
            case "/andr/areas.php":
                for (String[] a : rows("area", r -> r[1].equals(q.get("c"))))
                    out.append('#').append(a[0]).append('#').append(a[2]);
                return out.toString();
            case "/andr/sellers.php":
                for (String[] s : rows("seller", r -> r[0].equals(q.get("cid"))))
                    out.append('#').append(s[1]).append('#').append(s[2]).append('#').append(s[3]);
                return out.toString();
            case "/andr/flyers.php":
                for (String[] f : rows("flyer", r -> r[1].equals(q.get("c")))) {
                    out.append('#').append(f[0]).append('#').append(f[2 + lang]);
                    int n = 0;
                    for (String[] o : rows("offer", r -> r[1].equals(f[0])))
                        out.append('#').append(o[0]).append('#').append(f[0]).append('/').append(++n)
                                .append(".jpg#").append(o[2]).append('#').append(o[3 + lang]);
                }
                return out.toString();
            case "/andr/offviews.php":
                return view("offer " + q.get("d"));
            case "/andr/selected_flyer.php":
                return view("flyer " + q.get("fd"));
            default:
                return null;
        }
    }

    private List<String[]> rows(String kind, Predicate<String[]> keep) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : data.getOrDefault(kind, List.of()))
            if (keep.test(row))
                found.add(row);
        return found;
    }

    /** Counts one more view of the offer or flyer and answers the new count. */
    private synchronized String view(String key) {
        return "" + views.merge(key, 1, Integer::sum);
    }

    /** Page n of flyer F as /offers/F/n.jpg, or its thumbnail as /thumbs/F/n.jpg; null if none. */
    private byte[] page(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[3].endsWith(".jpg"))
            return null;
        String flyer = parts[2];
        int n = Integer.parseInt(parts[3].substring(0, parts[3].length() - 4));
        if (n < 1 || n > rows("offer", r -> r[1].equals(flyer)).size())
            return null;
        boolean thumb = parts[1].equals("thumbs");
        BufferedImage image = new BufferedImage(thumb ? 120 : 480, thumb ? 160 : 640, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((flyer.hashCode() % 7) / 7f + n * 0.13f, 0.45f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
