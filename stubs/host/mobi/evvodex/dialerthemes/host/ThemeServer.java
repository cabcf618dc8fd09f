// Stand-in for the theme server at http://apps.example/themes/: answers allthemes.php (POST,
// form field packagename) with the themes of a folder, each theme's link with its Background
// images and folder_thumbnail, and serves those files. Every answer is made from the folder's
// contents and the request's Host. Run: ThemeServer <themes folder> [port, 80 by default].
package mobi.evvodex.dialerthemes.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ThemeServer {

    private final File root;
    private final HttpServer server;

    public ThemeServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/themes/allthemes.php", this::list);
        server.createContext("/themes/theme.php", this::theme);
        server.createContext("/themes/files/", this::file);
    }

    public static void main(String[] args) throws IOException {
        ThemeServer server = new ThemeServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
        server.start();
        System.out.println("Theme server on port " + server.server.getAddress().getPort() + " serving " + server.root);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!exchange.getRequestMethod().equals("POST") || !form.contains("packagename=")) {
            send(exchange, 400, "text/plain", "POST packagename".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/themes/";
        JSONArray data = new JSONArray();
        for (File theme : sorted(root.listFiles(File::isDirectory))) {
            String name = theme.getName();
            JSONObject item = new JSONObject();
            try {
                item.put("app_name", name);
                item.put("app_desc", sorted(new File(theme, "Background").listFiles()).length + " images");
                item.put("app_link", base + "theme.php?name=" + URLEncoder.encode(name, "UTF-8"));
                item.put("app_icon", base + "files/" + path(name) + "/Thumbnail/folder_thumbnail.png");
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            data.put(item);
        }
        sendJson(exchange, data);
    }

    private void theme(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = query == null || !query.startsWith("name=") ? "" : URLDecoder.decode(query.substring(5), "UTF-8");
        File theme = new File(root, name);
        if (name.isEmpty() || !inside(theme) || !theme.isDirectory()) {
            send(exchange, 404, "text/plain", "no such theme".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/themes/files/" + path(name) + "/";
        JSONObject item = new JSONObject();
        try {
            item.put("app_name", name);
            File[] backgrounds = sorted(new File(theme, "Background").listFiles());
            for (int i = 0; i < backgrounds.length; i++) {
                item.put("image_bg" + (i + 1), files + "Background/" + path(backgrounds[i].getName()));
            }
            item.put("folder_thumbnail", files + "Thumbnail/folder_thumbnail.png");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        sendJson(exchange, new JSONArray().put(item));
    }

    private void file(HttpExchange exchange) throws IOException {
        String relative = exchange.getRequestURI().getPath().substring("/themes/files/".length());
        File file = new File(root, relative);
        if (!inside(file) || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private boolean inside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(root.getPath() + File.separator);
    }

    private static File[] sorted(File[] files) {
        File[] result = files == null ? new File[0] : files;
        Arrays.sort(result);
        return result;
    }

    private static String path(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    private static void sendJson(HttpExchange exchange, JSONArray data) throws IOException {
        String body = "{\"data\":" + data + "}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
