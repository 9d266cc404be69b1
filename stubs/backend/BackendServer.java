/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine that answers the app's requests from the JSON files beside it, and looks a news item's
 * details up by the posted id.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    private static final Path DATA = Paths.get("stubs", "backend");

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD /path" of each request served so far. */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        int status = 200;
        String reply;
        try {
            switch (path) {
                case "/prediction":
                case "/schedule":
                case "/disclaimer":
                    reply = read(path.substring(1));
                    break;
                case "/news":
                    reply = newsList();
                    break;
                case "/news_details":
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    reply = newsDetail(new JSONObject(body).optString("news_id"));
                    break;
                default:
                    status = 404;
                    reply = "{\"status\":\"Not Found\"}";
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{\"status\":\"Bad Request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name + ".json")), StandardCharsets.UTF_8);
    }

    /** The news items, with their heading and id only. */
    private static String newsList() throws IOException, JSONException {
        JSONArray items = new JSONObject(read("news")).getJSONArray("news");
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            list.put(new JSONObject().put("news_id", item.getString("news_id")).put("heading", item.getString("heading")));
        }
        return new JSONObject().put("status", "Success").put("news", list).toString();
    }

    private static String newsDetail(String newsId) throws IOException, JSONException {
        JSONArray items = new JSONObject(read("news")).getJSONArray("news");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getString("news_id").equals(newsId)) {
                JSONObject detail = new JSONObject().put("heading", item.getString("heading")).put("content", item.getString("content"));
                return new JSONObject().put("status", "Success").put("news_detail", detail).toString();
            }
        }
        return new JSONObject().put("status", "Failure").put("message", "No news with id " + newsId).toString();
    }
}
