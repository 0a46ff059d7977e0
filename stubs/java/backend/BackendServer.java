/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server that answers the
 * requests the app makes from its own data file (stubs/backend/data.json), doing the real work on
 * a copy of that data kept in memory, so a change made by one call is seen by the next. Requests
 * are read as the app sends them: the native-security stand-in encrypts nothing.
 *
 * Start: new BackendServer().start(0) (0 = a free port; returns the port), or
 * `java backend.BackendServer [port]`. Point the app at it with -Dyf.url.base=http://127.0.0.1:PORT.
 * Endpoints: /api.php/qijiappapi.index/NAME calls the (not private) method `Object NAME(Call)`;
 * any other path is served by a handler given to route(path, endpoint). A handler returns
 * ok(data) / fail(msg) for the API's {code, msg, data} reply, a Reply, or any object (sent as JSON).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    public static final String API = "/api.php/qijiappapi.index/";

    /** Answers one request. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A reply given as it is. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** One request: its path, headers, and query and form fields together. */
    public class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        public final Map<String, String> params = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            readFields(exchange.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
        }

        private void readFields(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String field : text.split("&")) {
                int eq = field.indexOf('=');
                String key = eq < 0 ? field : field.substring(0, eq);
                String value = eq < 0 ? "" : field.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The user whose token the app-user-token header carries, or null. */
        public JsonObject user() {
            String token = headers.getFirst("app-user-token");
            return token == null || token.isEmpty() ? null : find("users", "auth_token", token);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer server;

    /** Serves the data file named by -Dyf.backend.data, else stubs/backend/data.json. */
    public BackendServer() throws IOException {
        this(Paths.get(System.getProperty("yf.backend.data", "stubs/backend/data.json")));
    }

    public BackendServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        route("/g", this::liveCategoryPage);
        route("/txt/live.txt", call -> new Reply(200, "text/plain; charset=utf-8", String.join("\n", strings("live_tv"))));
        route("/webvip/v3/app/getHuyaInfoList", this::getHuyaInfoList);
        route("/webvip/v2/app/getVideoUrlList", this::getVideoUrlList);
    }

    /** Serves path (e.g. "/webvip/v3/app/getVideoList") with the endpoint. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data, as changed by the calls so far. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on http://127.0.0.1:" + port);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Endpoint endpoint = routes.get(call.path);
            if (endpoint == null && call.path.startsWith(API)) {
                endpoint = apiMethod(call.path.substring(API.length()));
            }
            Object result = endpoint == null ? null : endpoint.handle(call);
            if (endpoint == null) {
                reply = new Reply(404, "text/plain", "no such endpoint: " + call.path);
            } else if (result instanceof Reply) {
                reply = (Reply) result;
            } else {
                reply = new Reply(200, "application/json; charset=utf-8", gson.toJson(result));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Endpoint apiMethod(String name) {
        try {
            Method method = getClass().getDeclaredMethod(name, Call.class);
            if (method.getReturnType() != Object.class || Modifier.isPrivate(method.getModifiers())) {
                return null;
            }
            return call -> {
                try {
                    return method.invoke(this, call);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            };
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    // ---- helpers for the endpoints ----

    public static JsonObject ok(Object data) {
        return reply(1, "ok", data);
    }

    public static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    private static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the list whose key has the value (compared as text), or null. */
    public JsonObject find(String list, String key, Object value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user as the app sees it: no password, is_vip from the VIP end time. */
    public JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.addProperty("is_vip", user.get("user_end_time").getAsLong() > now());
        return view;
    }

    /** A video as the lists show it: with its type, without its play sources. */
    public JsonObject vodView(JsonObject video) {
        JsonObject view = video.deepCopy();
        view.remove("vod_play_list");
        JsonObject type = find("types", "type_id", video.get("type_id").getAsString());
        if (type != null) {
            JsonObject typeView = new JsonObject();
            typeView.add("type_id", type.get("type_id"));
            typeView.add("type_name", type.get("type_name"));
            view.add("type", typeView);
        }
        return view;
    }

    /**
     * A copy of the element where each key "NAME@vods": [ids] becomes "NAME": [those videos].
     */
    public JsonElement expandVods(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(expandVods(item)));
            return copy;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (entry.getKey().endsWith("@vods")) {
                JsonArray vods = new JsonArray();
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    JsonObject video = find("videos", "vod_id", id.getAsString());
                    if (video != null) {
                        vods.add(vodView(video));
                    }
                }
                copy.add(entry.getKey().substring(0, entry.getKey().length() - 5), vods);
            } else {
                copy.add(entry.getKey(), expandVods(entry.getValue()));
            }
        }
        return copy;
    }

    // ---- /api.php/qijiappapi.index/ endpoints ----

    /** The app's home config; user_info when the token is known. */
    Object initV4(Call call) {
        JsonObject config = expandVods(data.get("app_config")).getAsJsonObject();
        config.add("type_list", expandVods(data.get("types")));
        config.addProperty("box_config", gson.toJson(data.get("box_config")));
        JsonObject user = call.user();
        config.add("user_info", user == null ? null : userView(user));
        return ok(config);
    }

    /** The box config, as the text that NativeSecurity.initBoxConfig reads. */
    Object getboxconfignew(Call call) {
        return ok(gson.toJson(data.get("box_config")));
    }

    Object appLogin(Call call) {
        JsonObject user = find("users", "user_name", call.param("user_name"));
        if (user == null || !user.get("password").getAsString().equals(call.param("password"))) {
            return fail("账号或密码错误");
        }
        user.addProperty("auth_token", UUID.randomUUID().toString());
        JsonObject info = new JsonObject();
        info.add("user", userView(user));
        return ok(info);
    }

    /** No token: not logged in; an unknown token: the login has expired. */
    private JsonObject loggedIn(Call call) {
        String token = call.headers.getFirst("app-user-token");
        return token == null ? null : call.user();
    }

    private static String noUser(Call call) {
        return call.headers.getFirst("app-user-token") == null ? "未登录" : "请先登录";
    }

    Object mineInfo(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonObject info = new JsonObject();
        info.add("user", userView(user));
        return ok(info);
    }

    /**
     * The check-in after a reward ad (data is {"uuid": ...}): the points and the times a day that
     * the app config's system_ad_config names.
     */
    Object watchRewardAd(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonObject ads = data.getAsJsonObject("app_config").getAsJsonObject("system_ad_config");
        String uuid = JsonParser.parseString(call.param("data")).getAsJsonObject().get("uuid").getAsString();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int times = user.has("reward_ad_day") && today.equals(user.get("reward_ad_day").getAsString())
                ? user.get("reward_ad_times").getAsInt() : 0;
        if (uuid.isEmpty() || times >= ads.get("ad_watch_reward_times").getAsInt()) {
            return fail("今日签到次数已用完");
        }
        user.addProperty("reward_ad_day", today);
        user.addProperty("reward_ad_times", times + 1);
        user.addProperty("user_points", user.get("user_points").getAsInt() + ads.get("ad_watch_reward_points").getAsInt());
        return ok(null);
    }

    /** Stores one log report. */
    Object report_log(Call call) {
        JsonObject log = gson.toJsonTree(call.params).getAsJsonObject();
        log.addProperty("time", now());
        list("logs").add(log);
        return ok(null);
    }

    // ---- live pages: the category page, the webvip API ({code: 200, message, data}) ----

    private static JsonObject webvip(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "ok");
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    private java.util.List<String> strings(String name) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        list(name).forEach(line -> lines.add(line.getAsString()));
        return lines;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The live categories as the page lists them: li > a[data-gid] > img, p. */
    Object liveCategoryPage(Call call) {
        StringBuilder page = new StringBuilder("<html><body><ul id=\"js-game-list\">");
        for (JsonElement element : list("huya_games")) {
            JsonObject game = element.getAsJsonObject();
            page.append("<li><a data-gid=\"").append(html(game.get("gid").getAsString()))
                    .append("\"><img src=\"").append(html(game.get("img").getAsString()))
                    .append("\"><p>").append(html(game.get("name").getAsString())).append("</p></a></li>");
        }
        return new Reply(200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
    }

    /** The rooms of one category (gameId), 20 a page (page from 1), each showing its video. */
    Object getHuyaInfoList(Call call) {
        JsonArray rooms = new JsonArray();
        for (JsonElement element : list("huya_rooms")) {
            JsonObject room = element.getAsJsonObject();
            JsonObject video = find("videos", "vod_id", room.get("vod_id").getAsString());
            if (room.get("gid").getAsString().equals(call.param("gameId")) && video != null) {
                JsonObject info = new JsonObject();
                info.add("id", room.get("id"));
                info.add("vDetailId", video.get("vod_id"));
                info.add("vTypeId", video.get("type_id"));
                info.add("vName", video.get("vod_name"));
                info.add("vPic", video.get("vod_pic"));
                info.add("isLive", room.get("isLive"));
                info.add("createTime", room.get("createTime"));
                rooms.add(info);
            }
        }
        int from = (Math.max(call.intParam("page", 1), 1) - 1) * 20;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + 20, rooms.size()); i++) {
            page.add(rooms.get(i));
        }
        return webvip(page);
    }

    /** The play addresses of a video (vDetailId): the episodes of its first source. */
    Object getVideoUrlList(Call call) {
        JsonObject video = find("videos", "vod_id", call.param("vDetailId"));
        JsonArray urls = new JsonArray();
        if (video != null && video.getAsJsonArray("vod_play_list").size() > 0) {
            urls = video.getAsJsonArray("vod_play_list").get(0).getAsJsonObject().getAsJsonArray("urls");
        }
        return webvip(urls);
    }
}
