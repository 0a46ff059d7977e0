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

    // --- player: detail, parse, media files, comments, danmu, collects ---

    {
        route("/media", this::media);
    }

    private static final String MEDIA = "https://media.example/";

    /** A media file that the data names (f = its path under https://media.example/). */
    Object media(Call call) {
        String path = call.param("f");
        return path == null ? new Reply(404, "text/plain", "no file") : new Reply(200, "video/mp4", "media " + path);
    }

    /** The address of a media file on this server, as the request reached it. */
    private static String served(Call call, String url) {
        return url.startsWith(MEDIA) ? "http://" + call.headers.getFirst("Host") + "/media?f=" + url.substring(MEDIA.length()) : url;
    }

    /**
     * A video's detail: the video, its play sources (media addresses on this server), its comments
     * (comment_pid 0: the comments, newest first or with the most replies first for sort "hot";
     * else the replies to that comment) and whether the user collected it.
     */
    Object vodDetail(Call call) {
        JsonObject video = find("videos", "vod_id", call.param("vod_id"));
        if (video == null) {
            return fail("视频不存在");
        }
        JsonArray sources = video.getAsJsonArray("vod_play_list").deepCopy();
        for (JsonElement source : sources) {
            for (JsonElement url : source.getAsJsonObject().getAsJsonArray("urls")) {
                url.getAsJsonObject().addProperty("url", served(call, url.getAsJsonObject().get("url").getAsString()));
            }
        }
        int pid = call.intParam("comment_pid", 0);
        java.util.List<JsonObject> comments = new java.util.ArrayList<>();
        int count = 0;
        for (JsonElement element : list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("vod_id").getAsString().equals(video.get("vod_id").getAsString())) {
                count++;
                if (comment.get("comment_pid").getAsInt() == pid) {
                    comments.add(commentView(comment));
                }
            }
        }
        java.util.Comparator<JsonObject> newest = java.util.Comparator.comparing(c -> c.get("comment_id").getAsInt());
        comments.sort("hot".equals(call.param("sort"))
                ? java.util.Comparator.<JsonObject>comparingInt(c -> c.get("comment_reply").getAsInt()).thenComparing(newest).reversed()
                : newest.reversed());
        JsonObject detail = new JsonObject();
        detail.add("vod", vodView(video));
        detail.add("vod_play_list", sources);
        detail.addProperty("comment_count", count);
        detail.add("comment_list", gson.toJsonTree(comments));
        JsonObject user = call.user();
        detail.addProperty("is_collect", user != null && collected(user, video.get("vod_id").getAsString()) != null);
        return ok(detail);
    }

    /** A comment as the app shows it: its author, its reply count and its first reply. */
    private JsonObject commentView(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        JsonObject author = find("users", "user_id", comment.get("user_id").getAsString());
        view.addProperty("user_name", author.get("user_nick_name").getAsString());
        view.addProperty("comment_name", author.get("user_nick_name").getAsString());
        view.add("user_avatar", author.get("user_avatar"));
        view.addProperty("user_is_vip", author.get("user_end_time").getAsLong() > now());
        int replies = 0;
        for (JsonElement element : list("comments")) {
            JsonObject reply = element.getAsJsonObject();
            if (reply.get("comment_pid").getAsString().equals(comment.get("comment_id").getAsString()) && replies++ == 0) {
                JsonObject replier = find("users", "user_id", reply.get("user_id").getAsString());
                view.add("child_user_name", replier.get("user_nick_name"));
                view.add("child_comment_content", reply.get("comment_content"));
            }
        }
        view.addProperty("comment_reply", replies);
        return view;
    }

    /**
     * The parse API: the media file of an episode's page address (url, sent through
     * NativeSecurity.encrypt, which hands it on as it is). The parser's own reply is the text
     * json: {"code": 200, "url": ...}, or code 404 for a page it doesn't know.
     */
    Object vodParse(Call call) {
        JsonObject parsed = new JsonObject();
        JsonElement media = data.getAsJsonObject("vod_parse").get(String.valueOf(call.param("url")));
        parsed.addProperty("code", media == null ? 404 : 200);
        parsed.addProperty("url", media == null ? "" : served(call, media.getAsString()));
        JsonObject reply = new JsonObject();
        reply.addProperty("json", parsed.toString());
        return ok(reply);
    }

    /** A comment (comment_pid 0) or a reply, by the signed-in user. */
    Object sendComment(Call call) {
        JsonObject user = loggedIn(call);
        String content = call.param("comment_content");
        if (user == null) {
            return fail(noUser(call));
        }
        if (find("videos", "vod_id", call.param("vod_id")) == null) {
            return fail("视频不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", list("comments").size() + 1);
        comment.addProperty("vod_id", call.intParam("vod_id", 0));
        comment.addProperty("comment_pid", call.intParam("comment_pid", 0));
        comment.add("user_id", user.get("user_id"));
        comment.addProperty("comment_content", content.trim());
        comment.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("tip_off", 0);
        list("comments").add(comment);
        return ok(commentView(comment));
    }

    /** Counts one report of a comment. */
    Object commentTipOff(Call call) {
        JsonObject comment = find("comments", "comment_id", call.param("comment_id"));
        if (comment == null) {
            return fail("评论不存在");
        }
        comment.addProperty("tip_off", comment.get("tip_off").getAsInt() + 1);
        return ok(null);
    }

    /** The danmus of one episode (vod_id, url_position), by time. */
    Object danmuList(Call call) {
        JsonArray danmus = new JsonArray();
        list("danmus").forEach(element -> {
            JsonObject danmu = element.getAsJsonObject();
            if (danmu.get("vod_id").getAsString().equals(call.param("vod_id"))
                    && danmu.get("url_position").getAsInt() == call.intParam("url_position", 0)) {
                danmus.add(danmu);
            }
        });
        JsonObject reply = new JsonObject();
        reply.add("danmu_list", danmus);
        return ok(reply);
    }

    /** A danmu of the signed-in user at time (ms) of an episode. */
    Object sendDanmu(Call call) {
        JsonObject user = loggedIn(call);
        String text = call.param("text");
        if (user == null) {
            return fail(noUser(call));
        }
        if (text == null || text.trim().isEmpty()) {
            return fail("弹幕内容不能为空");
        }
        JsonObject danmu = new JsonObject();
        danmu.addProperty("danmu_id", list("danmus").size() + 1);
        danmu.addProperty("vod_id", call.intParam("vod_id", 0));
        danmu.addProperty("url_position", call.intParam("url_position", 0));
        danmu.add("user_id", user.get("user_id"));
        danmu.addProperty("text", text.trim());
        danmu.addProperty("color", call.params.getOrDefault("color", "#FFFFFF"));
        danmu.addProperty("time", call.intParam("time", 0));
        list("danmus").add(danmu);
        return ok(danmu);
    }

    private JsonObject collected(JsonObject user, String vodId) {
        for (JsonElement element : list("collects")) {
            JsonObject collect = element.getAsJsonObject();
            if (collect.get("user_id").equals(user.get("user_id")) && collect.get("vod_id").getAsString().equals(vodId)) {
                return collect;
            }
        }
        return null;
    }

    /** Collects the video, or un-collects it when it is collected already. */
    Object collect(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        if (find("videos", "vod_id", call.param("vod_id")) == null) {
            return fail("视频不存在");
        }
        JsonObject collect = collected(user, call.param("vod_id"));
        if (collect != null) {
            list("collects").remove(collect);
        } else {
            collect = new JsonObject();
            collect.add("user_id", user.get("user_id"));
            collect.addProperty("vod_id", call.intParam("vod_id", 0));
            collect.addProperty("create_time", now());
            list("collects").add(collect);
        }
        return ok(null);
    }

    Object deleteCollect(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonObject collect = collected(user, String.valueOf(call.param("vod_id")));
        if (collect == null) {
            return fail("未收藏");
        }
        list("collects").remove(collect);
        return ok(null);
    }
}
