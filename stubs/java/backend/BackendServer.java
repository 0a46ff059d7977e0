/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server that answers the
 * requests the app makes from its own data file (stubs/backend/data.json), doing the real work on
 * a copy of that data kept in memory, so a change made by one call is seen by the next. Requests
 * are read as the app sends them: the native-security stand-in encrypts nothing.
 *
 * Start: new BackendServer().start(0) (0 = a free port; returns the port), or
 * `java backend.BackendServer [port]`. Point the app at it with -Dyf.url.base=http://127.0.0.1:PORT.
 * Endpoints: /api.php/qijiappapi.index/NAME calls the (not private) method `Object NAME(Call)`;
 * any other path is served by a handler given to route(path, endpoint). /files/NAME serves the file
 * NAME of stubs/backend/files (the videos and APKs the app downloads) or an uploaded avatar, from a
 * Range's offset on, 8 KB a step.
 * A handler returns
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
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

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
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its path, headers, query and form fields together, and the files of a multipart form. */
    public class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            readFields(exchange.getRequestURI().getRawQuery());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                readParts(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1),
                        type.substring(type.indexOf("boundary=") + 9));
            }
        }

        /** The parts of a multipart form (read as ISO-8859-1, one char a byte): a part with a filename is a file. */
        private void readParts(String body, String boundary) {
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (end < 0 || name < 0 || name > end) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, end).contains("filename=")) {
                    files.put(key, value);
                } else {
                    params.put(key, new String(value, StandardCharsets.UTF_8));
                }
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
    private final Path files;
    /** The avatars uploaded, by the name /files/ serves them under. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** The steps /files/ may still send: unlimited unless held back (to watch a download midway). */
    public final Semaphore fileSteps = new Semaphore(Integer.MAX_VALUE);
    private HttpServer server;

    /** Serves the data file named by -Dyf.backend.data, else stubs/backend/data.json. */
    public BackendServer() throws IOException {
        this(Paths.get(System.getProperty("yf.backend.data", "stubs/backend/data.json")));
    }

    public BackendServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        route("/g", this::liveCategoryPage);
        route("/txt/live.txt", call -> new Reply(200, "text/plain; charset=utf-8",
                String.join("\n", strings("live_tv")).replace(MEDIA, served(call, MEDIA))));
        route("/webvip/v3/app/getHuyaInfoList", this::getHuyaInfoList);
        route("/webvip/v2/app/getVideoUrlList", this::getVideoUrlList);
        files = dataFile.resolveSibling("files");
        // the image code, which the app asks for at base + "//api.php/qijiappapi.verify/create":
        // the request's path starts with "//", which the server reads as a host ("api.php")
        route("/qijiappapi.verify/create", this::captchaImage);
    }

    /** Serves path (e.g. "/webvip/v3/app/getVideoList") with the endpoint. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext("/files/", this::serveFile);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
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

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = files.resolve(name).normalize();
        byte[] bytes = uploads.get(name);
        if (bytes == null && (!file.startsWith(files) || !Files.isRegularFile(file))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        bytes = bytes != null ? bytes : Files.readAllBytes(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        from = Math.min(from, bytes.length);
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length == from ? -1 : bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < bytes.length; i += 8192) {
                fileSteps.acquire();
                out.write(bytes, i, Math.min(8192, bytes.length - i));
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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
        if (blank(call.param("user_name")) || blank(call.param("password"))) {
            return fail("账号和密码不能为空");
        }
        if (pageSetting("app_login_verify") && !captchaPassed(call.param("key"), call.param("code"))) {
            return fail("验证码不正确");
        }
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

    /** A new avatar (the form's file "file"), served under /files/; the user's user_avatar points at it. */
    Object appAvatarUpload(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        byte[] picture = call.files.get("file");
        if (picture == null) {
            return fail("请选择图片");
        }
        String name = "avatar-" + UUID.randomUUID() + ".jpg";
        uploads.put(name, picture);
        user.addProperty("user_avatar", "http://" + call.headers.getFirst("Host") + "/files/" + name);
        return ok(null);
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
        addPoints(user, ads.get("ad_watch_reward_points").getAsInt(), "观看激励广告签到");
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

    /**
     * The rooms of one category (gameId), 20 a page (page from 1), each showing its video: id and
     * vDetailId are the video's (the app asks for a room's play addresses by its id).
     */
    Object getHuyaInfoList(Call call) {
        JsonArray rooms = new JsonArray();
        for (JsonElement element : list("huya_rooms")) {
            JsonObject room = element.getAsJsonObject();
            JsonObject video = find("videos", "vod_id", room.get("vod_id").getAsString());
            if (room.get("gid").getAsString().equals(call.param("gameId")) && video != null) {
                JsonObject info = new JsonObject();
                info.add("id", video.get("vod_id"));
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

    // --- account: registration, passwords, nickname, VIP for points, points and invite logs,
    // the daily VIP check-in, notices, feedback, the image code and the puzzle slider ---

    private final java.util.Random random = new java.util.Random();
    /** Image codes by key; puzzle sliders by id: {target_x, tries}. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, int[]> sliders = new HashMap<>();
    /** The ids of the sliders solved. */
    public final java.util.Set<String> slidersPassed = new java.util.HashSet<>();

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private boolean pageSetting(String name) {
        JsonElement value = data.getAsJsonObject("app_config").getAsJsonObject("app_page_setting").get(name);
        return value != null && value.getAsBoolean();
    }

    private String config(String name) {
        return data.getAsJsonObject("app_config").getAsJsonObject("config").get(name).getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Adds points (less than 0 takes them) and logs why. */
    private void addPoints(JsonObject user, int points, String remarks) {
        user.addProperty("user_points", user.get("user_points").getAsInt() + points);
        JsonObject log = new JsonObject();
        log.add("user_id", user.get("user_id"));
        log.addProperty("points", points);
        log.addProperty("remarks", remarks);
        log.addProperty("create_time", now());
        list("points_logs").add(log);
    }

    private JsonObject userInfoOf(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("user", userView(user));
        info.add("vip_group_list", data.get("vip_groups"));
        return info;
    }

    /** The image code of the key (one use), as a PNG of 4 digits; the same key shows the same code. */
    private Object captchaImage(Call call) throws IOException {
        String code = captchas.computeIfAbsent(String.valueOf(call.param("key")), key -> String.format("%04d", random.nextInt(10000)));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 100, 40);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        graphics.drawString(code, 18, 29);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** Whether the code is the one the image of the key showed; the key is used up either way. */
    public boolean captchaPassed(String key, String code) {
        String shown = key == null ? null : captchas.remove(key);
        return shown != null && shown.equals(code);
    }

    Object register(Call call) {
        String name = call.param("user_name");
        String password = call.param("password");
        String inviteCode = call.param("invite_code");
        if (!"1".equals(config("system_register_user_status"))) {
            return fail("暂未开放注册");
        }
        if (blank(name) || blank(password)) {
            return fail("账号和密码不能为空");
        }
        if (name.length() < 6 || password.length() < 6) {
            return fail("账号和密码不能少于6位");
        }
        if (pageSetting("app_register_verify") && !captchaPassed(call.param("key"), call.param("code"))) {
            return fail("验证码不正确");
        }
        if (find("users", "user_name", name) != null) {
            return fail("账号已存在");
        }
        JsonObject inviter = blank(inviteCode) ? null : find("users", "invite_code", inviteCode);
        if (!blank(inviteCode) && inviter == null) {
            return fail("邀请码不存在");
        }
        int id = 0;
        for (JsonElement element : list("users")) {
            id = Math.max(id, element.getAsJsonObject().get("user_id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id + 1);
        user.addProperty("user_name", name);
        user.addProperty("password", password);
        user.addProperty("user_nick_name", "");
        user.addProperty("user_avatar", "");
        user.addProperty("user_points", 0);
        user.addProperty("invite_count", 0);
        user.addProperty("invite_code", Integer.toString(100000 + id * 7919 + random.nextInt(7919), 36).toUpperCase());
        user.addProperty("auth_token", "");
        user.addProperty("user_end_time", 0);
        user.addProperty("invited_by", inviter == null ? 0 : inviter.get("user_id").getAsInt());
        user.addProperty("reg_time", now());
        list("users").add(user);
        if (inviter != null) {
            inviter.addProperty("invite_count", inviter.get("invite_count").getAsInt() + 1);
        }
        return ok(null);
    }

    /** A new password for an account, shown to be the user's by the old password (type 0) or its invite code (1). */
    Object forget(Call call) {
        JsonObject user = find("users", "user_name", call.param("user_name"));
        String code = call.param("code");
        String password = call.param("new_password");
        if (blank(call.param("user_name")) || blank(code) || blank(password)) {
            return fail("请填写完整");
        }
        if (user == null) {
            return fail("账号不存在");
        }
        boolean old = "0".equals(call.param("type"));
        if (!code.equals(user.get(old ? "password" : "invite_code").getAsString())) {
            return fail(old ? "原密码错误" : "邀请码错误");
        }
        if (password.length() < 6) {
            return fail("密码不能少于6位");
        }
        user.addProperty("password", password);
        user.addProperty("auth_token", "");
        return ok(null);
    }

    Object userInfo(Call call) {
        return mineInfo(call);
    }

    /** The old password and a new one; the login ends. */
    Object modifyPassword(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        if (!user.get("password").getAsString().equals(call.param("password"))) {
            return fail("原密码错误");
        }
        if (blank(call.param("new_password")) || call.param("new_password").length() < 6) {
            return fail("新密码不能少于6位");
        }
        user.addProperty("password", call.param("new_password"));
        user.addProperty("auth_token", "");
        return ok(null);
    }

    Object modifyUserNickName(Call call) {
        JsonObject user = loggedIn(call);
        String name = call.param("user_nick_name");
        if (user == null) {
            return fail(noUser(call));
        }
        if (blank(name) || name.trim().length() > 20) {
            return fail("昵称为1到20个字");
        }
        user.addProperty("user_nick_name", name.trim());
        return ok(userInfoOf(user));
    }

    Object userVipCenter(Call call) {
        JsonObject user = loggedIn(call);
        return user == null ? fail(noUser(call)) : ok(userInfoOf(user));
    }

    /** VIP for points: the group of the index adds its days to the VIP time left. */
    Object userBuyVip(Call call) {
        JsonObject user = loggedIn(call);
        JsonObject group = find("vip_groups", "index", call.param("index"));
        if (user == null) {
            return fail(noUser(call));
        }
        if (group == null) {
            return fail("会员类型不存在");
        }
        if (user.get("user_points").getAsInt() < group.get("points").getAsInt()) {
            return fail("积分不足");
        }
        addPoints(user, -group.get("points").getAsInt(), "购买" + group.get("name").getAsString() + "会员");
        long from = Math.max(now(), user.get("user_end_time").getAsLong());
        user.addProperty("user_end_time", from + group.get("days").getAsLong() * 86400);
        return ok(userInfoOf(user));
    }

    /** Points for a card key, once. */
    Object userCardSale(Call call) {
        JsonObject user = loggedIn(call);
        JsonObject card = find("cards", "card", call.param("card"));
        if (user == null) {
            return fail(noUser(call));
        }
        if (blank(call.param("card"))) {
            return fail("请输入卡密");
        }
        if (card == null) {
            return fail("卡密不存在");
        }
        if (card.get("used_by").getAsInt() != 0) {
            return fail("卡密已被使用");
        }
        card.add("used_by", user.get("user_id"));
        addPoints(user, card.get("points").getAsInt(), "卡密兑换");
        return ok(userInfoOf(user));
    }

    /** The user's points log, newest first. */
    Object userPointsLogs(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonArray logs = new JsonArray();
        for (JsonElement log : list("points_logs")) {
            if (log.getAsJsonObject().get("user_id").equals(user.get("user_id"))) {
                logs.add(log);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) {
            newestFirst.add(logs.get(i));
        }
        return ok(newestFirst);
    }

    /** The users that registered with the user's invite code. */
    Object inviteLogs(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonArray logs = new JsonArray();
        for (JsonElement element : list("users")) {
            JsonObject invited = element.getAsJsonObject();
            if (invited.has("invited_by") && invited.get("invited_by").equals(user.get("user_id"))) {
                JsonObject log = new JsonObject();
                log.add("user_name", invited.get("user_name"));
                log.add("user_nick_name", invited.get("user_nick_name"));
                log.add("create_time", invited.get("reg_time"));
                logs.add(log);
            }
        }
        return ok(logs);
    }

    /** VIP time for a reward ad, once a day: the config's reward_ad_vip_duration hours or days. */
    Object rewardAdVip(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        if (!"1".equals(config("reward_ad_vip_enabled"))) {
            return fail("该功能未开启");
        }
        if (user.has("reward_vip_day") && today().equals(user.get("reward_vip_day").getAsString())) {
            return fail("今日已领取，明天再来吧");
        }
        long seconds = Long.parseLong(config("reward_ad_vip_duration")) * ("hour".equals(config("reward_ad_vip_unit")) ? 3600 : 86400);
        user.addProperty("user_end_time", Math.max(now(), user.get("user_end_time").getAsLong()) + seconds);
        user.addProperty("reward_vip_day", today());
        JsonObject reply = new JsonObject();
        reply.add("user_end_time", user.get("user_end_time"));
        return ok(reply);
    }

    /** The unread replies to the user's feedback (type 1) and resource requests (type 2). */
    Object userNoticeType(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        int[] counts = new int[3];
        for (JsonElement element : list("user_notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.get("user_id").equals(user.get("user_id")) && !notice.get("read").getAsBoolean()) {
                counts[notice.get("type").getAsInt()]++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("suggest_count", counts[1]);
        reply.addProperty("find_count", counts[2]);
        return ok(reply);
    }

    /** The app's announcements, the top ones first. */
    Object noticeList(Call call) {
        JsonArray notices = new JsonArray();
        for (int top = 1; top >= 0; top--) {
            for (JsonElement notice : list("notices")) {
                if (notice.getAsJsonObject().get("is_top").getAsInt() == top) {
                    notices.add(notice);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("notice_list", notices);
        return ok(reply);
    }

    /** The replies of one type to the user, which are read from then on. */
    Object userNoticeList(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonArray notices = new JsonArray();
        for (JsonElement element : list("user_notices")) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.get("user_id").equals(user.get("user_id")) && notice.get("type").getAsString().equals(call.param("type"))) {
                notices.add(notice.deepCopy());
                notice.addProperty("read", true);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("notice_list", notices);
        return ok(reply);
    }

    /** Feedback (suggest, type 1) and resource requests (find, type 2), kept for a reply. */
    Object suggest(Call call) {
        return feedback(call, 1);
    }

    Object find(Call call) {
        return feedback(call, 2);
    }

    private Object feedback(Call call, int type) {
        if (blank(call.param("content"))) {
            return fail("请输入内容");
        }
        JsonObject user = call.user();
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", user == null ? 0 : user.get("user_id").getAsInt());
        feedback.addProperty("type", type);
        feedback.addProperty("title", String.valueOf(call.param("title")));
        feedback.addProperty("content", call.param("content"));
        feedback.addProperty("create_time", now());
        list("feedback").add(feedback);
        return ok(null);
    }

    /** A puzzle: where the piece belongs on a 280 x 160 background, in its units. */
    Object getSlider(Call call) {
        String id = UUID.randomUUID().toString();
        int targetX = 60 + random.nextInt(141);
        sliders.put(id, new int[]{targetX, 0});
        JsonObject slider = new JsonObject();
        slider.addProperty("slider_id", id);
        slider.addProperty("target_x", targetX);
        slider.addProperty("target_y", 20 + random.nextInt(81));
        slider.addProperty("bg_width", 280);
        slider.addProperty("bg_height", 160);
        slider.addProperty("block_size", 50);
        return ok(slider);
    }

    /** Solved when pos_x is within 6 of the piece's place; five misses use the puzzle up. */
    Object verifySlider(Call call) {
        int[] slider = sliders.get(String.valueOf(call.param("slider_id")));
        if (slider == null) {
            return fail("验证已失效，请刷新");
        }
        if (Math.abs(call.intParam("pos_x", -1000) - slider[0]) > 6) {
            if (++slider[1] >= 5) {
                sliders.remove(call.param("slider_id"));
            }
            return fail("验证失败，请重试");
        }
        sliders.remove(call.param("slider_id"));
        slidersPassed.add(call.param("slider_id"));
        return ok(new JsonObject());
    }

    // --- browse: search, topics, ranks, schedule, collections ---

    /** Of the list, the page (from 1) of the given size. */
    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(all.size(), page * size); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /**
     * Search: the videos (type_id 0: of every type) whose name, actor or class holds the keywords,
     * 20 a page. The box config's search header must come along, else "参数错误"; while the config's
     * system_search_verify_status is on, a passed puzzle slider comes first (code 1001, need_slider);
     * while the page setting app_search_verify is on, the image code (key, code) as the login's.
     */
    Object searchList(Call call) {
        JsonObject header = data.getAsJsonObject("box_config").getAsJsonObject("api_header");
        if (!header.get("value").getAsString().equals(call.headers.getFirst(header.get("key").getAsString()))) {
            return fail("参数错误");
        }
        JsonElement verify = data.getAsJsonObject("app_config").getAsJsonObject("config").get("system_search_verify_status");
        if (verify != null && verify.getAsBoolean() && slidersPassed.isEmpty()) {
            JsonObject reply = reply(1001, "请完成滑块验证", null);
            reply.addProperty("need_slider", true);
            return reply;
        }
        if (pageSetting("app_search_verify") && !captchaPassed(call.param("key"), call.param("code"))) {
            return fail("验证码不正确");
        }
        String keywords = call.param("keywords") == null ? "" : call.param("keywords").trim();
        int typeId = call.intParam("type_id", 0);
        JsonArray found = new JsonArray();
        for (JsonElement element : list("videos")) {
            JsonObject video = element.getAsJsonObject();
            String text = video.get("vod_name").getAsString() + " " + video.get("vod_actor").getAsString()
                    + " " + video.get("vod_class").getAsString();
            if (!keywords.isEmpty() && text.contains(keywords) && (typeId == 0 || video.get("type_id").getAsInt() == typeId)) {
                found.add(vodView(video));
            }
        }
        JsonObject result = new JsonObject();
        result.add("search_list", page(found, call.intParam("page", 1), 20));
        return ok(result);
    }

    /** The user's collection, the latest first, 20 a page: each {vod_id, vod}. */
    Object collectList(Call call) {
        JsonObject user = loggedIn(call);
        if (user == null) {
            return fail(noUser(call));
        }
        JsonArray mine = new JsonArray();
        for (JsonElement element : list("collects")) {
            JsonObject collect = element.getAsJsonObject();
            JsonObject video = find("videos", "vod_id", collect.get("vod_id").getAsString());
            if (collect.get("user_id").equals(user.get("user_id")) && video != null) {
                JsonObject item = new JsonObject();
                item.add("vod_id", collect.get("vod_id"));
                item.add("vod", vodView(video));
                mine.add(item);
            }
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            latestFirst.add(mine.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("collect_list", page(latestFirst, call.intParam("page", 1), 20));
        return ok(result);
    }

    /** The topics, 10 a page, each with the names of its videos. */
    Object topicList(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement element : list("topics")) {
            JsonObject topic = element.getAsJsonObject().deepCopy();
            StringBuilder names = new StringBuilder();
            for (JsonElement id : topic.remove("vod_ids").getAsJsonArray()) {
                JsonObject video = find("videos", "vod_id", id.getAsString());
                if (video != null) {
                    names.append(names.length() == 0 ? "" : " / ").append(video.get("vod_name").getAsString());
                }
            }
            topic.addProperty("topic_vod_names", names.toString());
            all.add(topic);
        }
        JsonObject result = new JsonObject();
        result.add("topic_info", page(all, call.intParam("page", 1), 10));
        return ok(result);
    }

    /** The videos of the topic topic_id. */
    Object topicVodList(Call call) {
        JsonObject topic = find("topics", "topic_id", call.param("topic_id"));
        if (topic == null) {
            return fail("专题不存在");
        }
        JsonArray vods = new JsonArray();
        for (JsonElement id : topic.getAsJsonArray("vod_ids")) {
            JsonObject video = find("videos", "vod_id", id.getAsString());
            if (video != null) {
                vods.add(vodView(video));
            }
        }
        return ok(vods);
    }

    /**
     * The ranks: without "type" every rank of the data's ranks; with it the one rank of that type
     * when the page setting app_page_rank_list_type is "0" (1 day, 2 week, 3 month), else the
     * videos of the category type_id by score, named by the category.
     */
    Object rankList(Call call) {
        JsonArray ranks = expandVods(list("ranks")).getAsJsonArray();
        if (call.param("type") == null) {
            return ok(ranks);
        }
        JsonArray one = new JsonArray();
        JsonElement listType = data.getAsJsonObject("app_config").getAsJsonObject("app_page_setting").get("app_page_rank_list_type");
        if ("0".equals(listType.getAsString())) {
            for (JsonElement rank : ranks) {
                if (rank.getAsJsonObject().get("type").getAsString().equals(call.param("type"))) {
                    one.add(rank);
                }
            }
            return one.size() == 0 ? fail("排行不存在") : ok(one);
        }
        JsonObject type = find("types", "type_id", call.param("type"));
        if (type == null) {
            return fail("排行不存在");
        }
        java.util.List<JsonObject> videos = new java.util.ArrayList<>();
        for (JsonElement element : list("videos")) {
            if (element.getAsJsonObject().get("type_id").getAsString().equals(call.param("type"))) {
                videos.add(element.getAsJsonObject());
            }
        }
        videos.sort((a, b) -> Double.compare(b.get("vod_score").getAsDouble(), a.get("vod_score").getAsDouble()));
        JsonArray vods = new JsonArray();
        videos.forEach(video -> vods.add(vodView(video)));
        JsonObject rank = new JsonObject();
        rank.add("type", type.get("type_id"));
        rank.add("name", type.get("type_name"));
        rank.add("vod_list", vods);
        one.add(rank);
        return ok(one);
    }

    // --- home (old UI): the videos of one type, paged and filtered by tag ---

    /**
     * The videos of type_id (newest id first) whose vod_class names the tag "class" (all when
     * empty), page "page" (from 1) of "limit" a page, with the page count and the type's tags.
     */
    Object typeVodList(Call call) {
        String typeId = String.valueOf(call.param("type_id"));
        String tag = call.param("class") == null ? "" : call.param("class");
        java.util.List<JsonObject> vods = new java.util.ArrayList<>();
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (JsonElement element : list("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!video.get("type_id").getAsString().equals(typeId)) {
                continue;
            }
            java.util.List<String> classes = new java.util.ArrayList<>();
            if (video.has("vod_class") && !video.get("vod_class").isJsonNull()) {
                for (String name : video.get("vod_class").getAsString().split(",")) {
                    if (!name.trim().isEmpty()) {
                        classes.add(name.trim());
                    }
                }
            }
            tags.addAll(classes);
            if (tag.isEmpty() || classes.contains(tag)) {
                vods.add(video);
            }
        }
        vods.sort((a, b) -> Long.compare(b.get("vod_id").getAsLong(), a.get("vod_id").getAsLong()));
        int limit = Math.max(call.intParam("limit", 20), 1);
        int page = Math.max(call.intParam("page", 1), 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(page * limit, vods.size()); i++) {
            items.add(vodView(vods.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", items);
        reply.addProperty("page", page);
        reply.addProperty("pagecount", (vods.size() + limit - 1) / limit);
        reply.addProperty("total", vods.size());
        reply.add("class_list", gson.toJsonTree(tags));
        return ok(reply);
    }
}
