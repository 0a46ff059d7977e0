// Stand-in for the ad server that the com.zenriria ad layer calls (https://api.report.example): a
// small plain-Java server (JDK HttpServer + Gson); runs and tests point the address at it through
// cc.yf.net.ServerSettings ("yf.url.https://api.report.example").
// - GET /api/getCache/listAdvert?appStr=X answers {"code":200,"msg":"ok","data":...} with app X's
//   ad configuration from the data file (stubs/backend/ads.json, keyed by appStr), or code 404 and
//   no data for an unknown app.
// - POST /api/callback/save (event reports) and /api/adver/callback/txCallBackSupplement (reward
//   verification supplements) keep each JSON object they receive, in arrival order: reports() and
//   supplements() read them back.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdServer {
    public static final Path DATA = Paths.get("stubs", "backend", "ads.json");

    private final HttpServer server;
    private final JsonObject apps;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> supplements = Collections.synchronizedList(new ArrayList<>());

    /** Serves the data file on 127.0.0.1:port (0 picks a free port). */
    public AdServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            apps = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getCache/listAdvert", this::listAdvert);
        server.createContext("/api/callback/save", exchange -> keep(exchange, reports));
        server.createContext("/api/adver/callback/txCallBackSupplement", exchange -> keep(exchange, supplements));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Map<String, String>> reports() {
        return reports;
    }

    public List<Map<String, String>> supplements() {
        return supplements;
    }

    public void stop() {
        server.stop(0);
    }

    private void listAdvert(HttpExchange exchange) throws IOException {
        String appStr = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("appStr=")) {
                appStr = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        JsonElement data = appStr == null ? null : apps.get(appStr);
        JsonObject body = new JsonObject();
        body.addProperty("code", data == null ? 404 : 200);
        body.addProperty("msg", data == null ? "没有该应用的广告配置" : "ok");
        body.add("data", data);
        send(exchange, body);
    }

    private void keep(HttpExchange exchange, List<Map<String, String>> into) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            Map<String, String> report = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {
            }.getType());
            into.add(report);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "ok");
        send(exchange, body);
    }

    private static void send(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
