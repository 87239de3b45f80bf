/*
 * Replacement for the Varnmala content server, which can't be had: serves the letters, themes,
 * theme images and objects kept in stubs/content on localhost, at the port of the app's baseURI
 * string, and answers the UtilityIntentService calls (the SMS gateway and key server refuse).
 */
package in.vallera.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    private static final Pattern ROW = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|([-\\w.]+))");
    private static final Path DIR = Paths.get("stubs/content");
    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer server;
    private final List<String> purchasePlans = new CopyOnWriteArrayList<>();

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port of baseURI in src/main/res/values/strings.xml. */
    public static ContentServer start() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"baseURI\">([^<]+)<").matcher(strings);
        m.find();
        return new ContentServer(URI.create(m.group(1).trim()).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON bodies posted to /purchase_plan, oldest first. */
    public List<String> getPurchasePlans() {
        return purchasePlans;
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start();
        System.out.println("Content server on port " + s.server.getAddress().getPort() + ", serving " + DIR.toAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        List<Map<String, String>> themes = rows("themes.json"), letters = rows("letters.json");
        switch (p[0]) {
            case "alphabets":
            case "themes":
            case "objects":
                send(ex, JSON, Files.readAllBytes(DIR.resolve(p[0].equals("alphabets") ? "letters.json" : p[0] + ".json")));
                return;
            case "themesImageInfo":
                Map<String, String> theme = find(themes, "id", p.length > 1 ? p[1] : "");
                if (theme != null && p.length == 2) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < letters.size(); i++) {
                        sb.append(i == 0 ? "[" : ",").append("{\"id\":").append(themes.indexOf(theme) * letters.size() + i + 1)
                                .append(",\"theme_id\":").append(p[1]).append(",\"text_to_speech_id\":").append(letters.get(i).get("id")).append('}');
                    }
                    send(ex, JSON, sb.append(']').toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (theme != null && p.length == 3 && find(letters, "id", p[2]) != null) {
                    send(ex, "image/png", Files.readAllBytes(DIR.resolve("images").resolve(theme.get("image"))));
                    return;
                }
                break;
            case "ObjectsImage":
                Map<String, String> object = find(rows("objects.json"), "objects_image_sound_id", p.length == 2 ? p[1] : "");
                if (object != null) {
                    send(ex, "image/png", Files.readAllBytes(DIR.resolve("images").resolve(object.get("image"))));
                    return;
                }
                break;
            case "current_time":
                send(ex, JSON, ("{\"current_time\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            case "purchase_plan":
                purchasePlans.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, JSON, "{\"result\":true}".getBytes(StandardCharsets.UTF_8));
                return;
            case "sms":
            case "public_key":
                send(ex, JSON, "{\"result\":false,\"message\":\"can't be had here\"}".getBytes(StandardCharsets.UTF_8));
                return;
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The flat objects of a JSON array file, each as field name to value text. */
    private static List<Map<String, String>> rows(String file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        Matcher row = ROW.matcher(new String(Files.readAllBytes(DIR.resolve(file)), StandardCharsets.UTF_8));
        while (row.find()) {
            Map<String, String> fields = new HashMap<>();
            Matcher f = FIELD.matcher(row.group());
            while (f.find()) {
                fields.put(f.group(1), f.group(2) != null ? f.group(2) : f.group(3));
            }
            rows.add(fields);
        }
        return rows;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) {
            if (value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }
}
