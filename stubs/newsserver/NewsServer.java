/*
 * Stand-in for the app's news server (ApiClient posts to
 * http://www.news-service.example/app/app_service.php), which can't be had here. It answers the
 * same protocol from a data file (stubs/news.json): a POST body is the JSON of a Request (method,
 * id, currentPage) and the answer the JSON of a NewsResponse; a GET of an image path that the data
 * names serves the PNG of that name from the data file's folder. The app reaches it through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port).
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NewsServer {

    static final int PAGE_SIZE = 5;

    private final File folder;
    private final String text;
    private final JsonObject data;
    private final HttpServer server;

    /** Starts serving dataFile on a free port of 127.0.0.1. */
    public NewsServer(File dataFile) throws IOException {
        folder = dataFile.getAbsoluteFile().getParentFile();
        text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        if ("GET".equals(exchange.getRequestMethod())) {
            String path = exchange.getRequestURI().getPath();
            File image = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!text.contains(path) || !image.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(image.toPath());
            exchange.getResponseHeaders().set("content-type", "image/png");
        } else {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("content-type", "text/plain; charset=UTF-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(JsonObject request) {
        String method = request.get("method").getAsString();
        String id = request.has("id") ? request.get("id").getAsString() : "";
        JsonObject response = new JsonObject();
        response.addProperty("method", method);
        switch (method) {
            case "SECTIONS_ZONE": {
                // Zone 0 first: the app numbers its menu rows by list position.
                List<JsonElement> sections = list(data.getAsJsonArray("sections"));
                sections.sort(Comparator.comparing(s -> s.getAsJsonObject().get("zone").getAsInt() != 0));
                response.add("sections", array(sections));
                for (String key : new String[] {"alert", "alertPackageName"}) {
                    if (data.has(key) && !data.get(key).getAsString().isEmpty()) {
                        response.add(key, data.get(key));
                    }
                }
                break;
            }
            case "NEWS":
            case "CUSTOM_NEWS": {
                List<JsonElement> found = new ArrayList<JsonElement>();
                for (JsonElement element : data.getAsJsonArray("news")) {
                    JsonObject item = element.getAsJsonObject();
                    if (method.equals("NEWS") ? id.isEmpty() || id.equals(field(item, "section"))
                            : (field(item, "title") + " " + field(item, "body")).toLowerCase()
                                    .contains(id.toLowerCase())) {
                        found.add(item);
                    }
                }
                // Newest first; an undated item (a section) leads.
                found.sort(Comparator.comparing((JsonElement n) -> n.getAsJsonObject().has("date")
                        ? field(n.getAsJsonObject(), "date") : "9999").reversed());
                int page = request.has("currentPage") ? request.get("currentPage").getAsInt() : 0;
                int from = Math.min(page * PAGE_SIZE, found.size());
                response.add("news", array(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
                response.addProperty("currentPage", page);
                response.addProperty("recordCount", found.size());
                break;
            }
            case "VIEW_NEWS": {
                List<JsonElement> found = new ArrayList<JsonElement>();
                for (JsonElement element : data.getAsJsonArray("news")) {
                    if (id.equals(field(element.getAsJsonObject(), "id"))) {
                        found.add(element);
                    }
                }
                response.add("news", array(found));
                break;
            }
            default:
                break;
        }
        return response;
    }

    private static String field(JsonObject item, String name) {
        return item.has(name) ? item.get(name).getAsString() : "";
    }

    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> list = new ArrayList<JsonElement>();
        array.forEach(list::add);
        return list;
    }

    private static JsonArray array(List<JsonElement> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }
}
