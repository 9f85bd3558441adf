package com.velbeno.channelx.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend (the api host and the id host, which share no path): a small
 * HTTP server on 127.0.0.1 over in-memory data seeded from stubs/backend-data.json. It answers
 * every endpoint of ApiService and IdApiService as {"result":code,"message":text,"data":{...}}
 * (getRootComments unwrapped), knows users by the Cookie the app sends (passToken and the service
 * token suo.api_st), pages with pcursor ending in "no_more", and serves video bytes, covers and
 * avatars. SMS login accepts the code it issued for that phone. Codes: -401 service token
 * invalid, 100110000 login required, 13 nothing to do (the app stays silent), 2 other refusals.
 * Start: {@code java -cp <class path> com.velbeno.channelx.backend.BackendServer [data file] [port]}.
 */
public final class BackendServer {
    static final int OK = 1, TOKEN_INVALID = -401, LOGIN_REQUIRED = 100110000, NOTHING_TO_DO = 13, REFUSED = 2;

    private static final class User {
        long id;
        String phone, userName, avatarUrl, passToken;
        /** Service tokens issued since the last expiry; a newer one does not end the older ones. */
        java.util.Set<String> serviceTokens = new java.util.HashSet<>();
    }

    private static final class Channel {
        long channelId, userId;
        String channelName;
        boolean highlight;
        List<String> photos = new ArrayList<>();
        Set<Long> followers = new HashSet<>();
    }

    private static final class Video {
        String id, caption;
        long authorId;
        int width, height, shareCount;
        Set<Long> likes = new HashSet<>();
        List<String[]> comments = new ArrayList<>();
    }

    private final HttpServer server;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Long> visitorIds = new HashMap<>();
    private final Map<Long, Set<String>> seen = new HashMap<>();
    private final Map<Long, Set<Long>> channelsGiven = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 5000000;

    private BackendServer(File data, int port) throws IOException {
        seed(new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static BackendServer start(File data) throws IOException {
        return new BackendServer(data, 0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(new File(args.length > 0 ? args[0] : "stubs/backend-data.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("backend stand-in at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The code last sent to a phone, as the SMS would show it.
     */
    public synchronized String issuedCode(String countryCode, String phone) {
        return smsCodes.get(countryCode + phone);
    }

    /**
     * Ends every service token, so the next call of a logged-in user answers -401.
     */
    public synchronized void expireServiceTokens() {
        for (User user : users.values()) {
            user.serviceTokens.clear();
        }
    }

    private void seed(JsonObject data) {
        Gson gson = new Gson();
        for (JsonElement element : data.getAsJsonArray("users")) {
            User user = gson.fromJson(element, User.class);
            user.avatarUrl = "/files/avatar/" + user.id + ".png";
            users.put(user.id, user);
        }
        for (JsonElement element : data.getAsJsonArray("channels")) {
            Channel channel = gson.fromJson(element, Channel.class);
            channel.followers = new HashSet<>();
            channels.put(channel.channelId, channel);
        }
        for (JsonElement element : data.getAsJsonArray("follows")) {
            JsonObject follow = element.getAsJsonObject();
            channels.get(follow.get("channelId").getAsLong()).followers.add(follow.get("userId").getAsLong());
        }
        for (JsonElement element : data.getAsJsonArray("videos")) {
            Video video = gson.fromJson(element, Video.class);
            video.comments = new ArrayList<>();
            videos.put(video.id, video);
        }
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            videos.get(comment.get("photoId").getAsString()).comments.add(
                    new String[]{comment.get("userId").getAsString(), comment.get("content").getAsString()});
        }
    }

    private static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> cookie = new HashMap<>();
        byte[] body;

        Request(String path) {
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        long getLong(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
        }
    }

    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            if (request.path.startsWith("/files/")) {
                serveFile(exchange, request.path);
                return;
            }
            JsonElement answer;
            try {
                JsonElement data;
                synchronized (this) {
                    data = answer(request);
                }
                if (request.path.endsWith("/getRootComments")) {
                    answer = data;
                } else {
                    answer = envelope(OK, "", data);
                }
            } catch (Refusal refusal) {
                answer = envelope(refusal.code, refusal.getMessage(), null);
            }
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(Request request) throws Refusal {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        switch (name) {
            case "code":
                return requestSmsCode(request);
            case "mobileCode":
                return loginByMobileCode(request);
            case "passToken":
                return loginByPassToken(request);
            case "getVisitorIdByDeviceId": {
                String did = request.cookie.getOrDefault("did", "");
                if (!visitorIds.containsKey(did)) {
                    visitorIds.put(did, nextId++);
                }
                JsonObject data = new JsonObject();
                data.addProperty("visitorId", visitorIds.get(did));
                return data;
            }
            case "getHighlightChannelList":
                {
                List<Channel> highlight = new ArrayList<>();
                for (Channel channel : channels.values()) {
                    if (channel.highlight) {
                        highlight.add(channel);
                    }
                }
                return channelList(highlight, "no_more", viewer(request));
            }
            case "getChannels": {
                long visitor = request.getLong("visitorId");
                Set<Long> given = channelsGiven.computeIfAbsent(visitor, key -> new HashSet<>());
                List<Channel> page = new ArrayList<>();
                for (Channel channel : channels.values()) {
                    if (page.size() < 2 && !channel.highlight && given.add(channel.channelId)) {
                        page.add(channel);
                    }
                }
                return channelList(page, page.isEmpty() ? "no_more" : "more", viewer(request));
            }
            case "getChannelPhotosByAll":
                return photosByAll(request);
            case "getChannelPhotosByFilter":
                return photosByFilter(request);
            case "addUserSeenPhoto": {
                Set<String> seenBy = seen.computeIfAbsent(request.getLong("visitorId"), key -> new HashSet<>());
                boolean added = false;
                for (String id : ids(request.get("photos"))) {
                    added |= videos.containsKey(id) && seenBy.add(id);
                }
                return done(added);
            }
            case "getRootComments":
                return comments(request);
            case "getUserLikeChannelList":
                return followedChannels(request);
            case "addChannelPhotoShare":
                video(request.get("photoId")).shareCount++;
                return done(true);
            default:
                return userAction(name, request, loggedIn(request));
        }
    }

    private JsonElement userAction(String name, Request request, User user) throws Refusal {
        switch (name) {
            case "getUserInfo": {
                JsonObject data = new JsonObject();
                data.add("userInfo", userJson(user));
                return data;
            }
            case "getChannelByUserId": {
                List<Channel> own = new ArrayList<>();
                for (Channel channel : channels.values()) {
                    if (channel.userId == user.id) {
                        own.add(channel);
                    }
                }
                return pagedChannels(own, request.get("pcursor"), user.id);
            }
            case "updateChannelName":
                ownChannel(request, user).channelName = nonEmpty(request.get("channelName"));
                return done(true);
            case "addChannel": {
                Channel channel = new Channel();
                channel.channelId = nextId++;
                channel.userId = user.id;
                channel.channelName = nonEmpty(request.get("channelName"));
                channels.put(channel.channelId, channel);
                return done(true);
            }
            case "deleteChannel":
                channels.remove(ownChannel(request, user).channelId);
                return done(true);
            case "addPhotoToChannel": {
                Channel channel = ownChannel(request, user);
                boolean added = false;
                for (String id : ids(request.get("photos"))) {
                    if (videos.containsKey(id) && !channel.photos.contains(id)) {
                        added = channel.photos.add(id);
                    }
                }
                return done(added);
            }
            case "deletePhotoFromChannel":
                return done(ownChannel(request, user).photos.removeAll(ids(request.get("photos"))));
            case "addChannelLike":
                return done(channel(request.getLong("channelId")).followers.add(user.id));
            case "cancelChannelLike":
                return done(channel(request.getLong("channelId")).followers.remove(user.id));
            case "addChannelPhotoLike":
                return done(video(request.get("photoId")).likes.add(user.id));
            case "cancelChannelPhotoLike":
                return done(video(request.get("photoId")).likes.remove(user.id));
            case "addChannelPhotoComment":
                video(request.get("photoId")).comments.add(0, new String[]{String.valueOf(user.id), nonEmpty(request.get("commentContent"))});
                return done(true);
            case "updateUserInfo":
                user.userName = nonEmpty(request.get("nickname"));
                if (request.get("avatarUrl") != null && !request.get("avatarUrl").isEmpty()) {
                    user.avatarUrl = request.get("avatarUrl");
                }
                return done(true);
            default:
                throw new Refusal(REFUSED, "no such endpoint: " + request.path);
        }
    }

    private JsonElement requestSmsCode(Request request) throws Refusal {
        String phone = nonEmpty(request.get("phone"));
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(request.get("countryCode") + phone, code);
        System.out.println("SMS code for " + request.get("countryCode") + " " + phone + ": " + code);
        return new JsonObject();
    }

    private JsonElement loginByMobileCode(Request request) throws Refusal {
        String key = request.get("countryCode") + request.get("phone");
        String code = smsCodes.get(key);
        if (code == null || !code.equals(request.get("smsCode"))) {
            throw new Refusal(REFUSED, "验证码错误");
        }
        smsCodes.remove(key);
        User user = null;
        for (User known : users.values()) {
            if (known.phone.equals(request.get("phone"))) {
                user = known;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            user = new User();
            user.id = nextId++;
            user.phone = request.get("phone");
            user.userName = "user" + user.id;
            user.avatarUrl = "/files/avatar/" + user.id + ".png";
            users.put(user.id, user);
        }
        user.passToken = UUID.randomUUID().toString();
        return login(user, isNew);
    }

    private JsonElement loginByPassToken(Request request) throws Refusal {
        String passToken = request.cookie.get("passToken");
        for (User user : users.values()) {
            if (passToken != null && passToken.equals(user.passToken)) {
                return login(user, false);
            }
        }
        throw new Refusal(LOGIN_REQUIRED, "请重新登录");
    }

    private JsonElement login(User user, boolean isNew) {
        String sidSt = UUID.randomUUID().toString();
        user.serviceTokens.add(sidSt);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("passToken", user.passToken);
        data.addProperty("isNewUser", isNew);
        data.addProperty("ssecurity", Long.toHexString(user.id * 31 + 7));
        data.addProperty("sidSt", sidSt);
        return data;
    }

    /**
     * The user of the Cookie's pass token, whose service token must be current.
     */
    private User loggedIn(Request request) throws Refusal {
        String passToken = request.cookie.get("passToken");
        for (User user : users.values()) {
            if (passToken != null && passToken.equals(user.passToken)) {
                if (!user.serviceTokens.contains(request.cookie.get("suo.api_st"))) {
                    throw new Refusal(TOKEN_INVALID, "登录已过期");
                }
                return user;
            }
        }
        throw new Refusal(LOGIN_REQUIRED, "请先登录");
    }

    /**
     * The logged-in user's id, else the Cookie's user id (a guest's visitor id).
     */
    private long viewer(Request request) {
        try {
            return loggedIn(request).id;
        } catch (Refusal refusal) {
            String userId = request.cookie.get("userId");
            return userId == null || userId.isEmpty() ? 0 : Long.parseLong(userId);
        }
    }

    private JsonElement followedChannels(Request request) throws Refusal {
        User user = loggedIn(request);
        boolean filterSeen = Boolean.parseBoolean(request.get("filterSeen"));
        Set<String> seenBy = seen.getOrDefault(request.getLong("visitorId"), new HashSet<>());
        List<Channel> followed = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (channel.followers.contains(user.id) && !(filterSeen && seenBy.containsAll(channel.photos))) {
                followed.add(channel);
            }
        }
        return pagedChannels(followed, request.get("pcursor"), user.id);
    }

    private JsonElement photosByAll(Request request) throws Refusal {
        Channel channel = channel(request.getLong("channelId"));
        int from = offset(request.get("pcursor"));
        int to = Math.min(channel.photos.size(), from + Math.max(1, (int) request.getLong("photoLimit")));
        JsonObject data = new JsonObject();
        data.add("photos", videoList(channel.photos.subList(Math.min(from, to), to), viewer(request)));
        data.addProperty("pcursor", to < channel.photos.size() ? String.valueOf(to) : "no_more");
        return data;
    }

    private JsonElement photosByFilter(Request request) throws Refusal {
        Channel channel = channel(request.getLong("channelId"));
        Set<String> seenBy = seen.getOrDefault(request.getLong("visitorId"), new HashSet<>());
        List<String> unseen = new ArrayList<>();
        for (String id : channel.photos) {
            if (!seenBy.contains(id)) {
                unseen.add(id);
            }
        }
        int limit = Math.max(1, (int) request.getLong("photoLimit"));
        JsonObject data = new JsonObject();
        data.add("photos", videoList(unseen.subList(0, Math.min(limit, unseen.size())), viewer(request)));
        data.addProperty("pcursor", unseen.size() > limit ? "more" : "no_more");
        return data;
    }

    private JsonElement comments(Request request) throws Refusal {
        Video video = video(request.get("photoId"));
        int from = offset(request.get("pcursor"));
        int to = Math.min(video.comments.size(), from + Math.max(1, (int) request.getLong("limit")));
        JsonArray list = new JsonArray();
        for (String[] comment : video.comments.subList(Math.min(from, to), to)) {
            User author = users.get(Long.parseLong(comment[0]));
            JsonObject item = new JsonObject();
            item.addProperty("content", comment[1]);
            item.addProperty("userId", comment[0]);
            item.addProperty("userName", author == null ? "" : author.userName);
            item.addProperty("avatarUrl", author == null ? "" : absolute(author.avatarUrl));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("comments", list);
        data.addProperty("pcursor", to < video.comments.size() ? String.valueOf(to) : "no_more");
        return data;
    }

    private JsonElement pagedChannels(List<Channel> all, String pcursor, long viewer) {
        int from = Math.min(offset(pcursor), all.size());
        int to = Math.min(all.size(), from + 10);
        return channelList(all.subList(from, to), to < all.size() ? String.valueOf(to) : "no_more", viewer);
    }

    private JsonElement channelList(List<Channel> list, String pcursor, long viewer) {
        JsonArray bundles = new JsonArray();
        for (Channel channel : list) {
            User owner = users.get(channel.userId);
            JsonObject info = new JsonObject();
            info.addProperty("channelId", channel.channelId);
            info.addProperty("channelName", channel.channelName);
            info.addProperty("userId", channel.userId);
            info.addProperty("userName", owner == null ? "" : owner.userName);
            info.addProperty("userAvatarUrl", owner == null ? "" : absolute(owner.avatarUrl));
            info.addProperty("channelPhotoCount", channel.photos.size());
            info.addProperty("channelLikeCount", channel.followers.size());
            info.addProperty("currentLikeStatus", channel.followers.contains(viewer));
            JsonObject bundle = new JsonObject();
            bundle.add("channelInfo", info);
            bundle.add("videos", videoList(channel.photos.subList(0, Math.min(4, channel.photos.size())), viewer));
            bundles.add(bundle);
        }
        JsonObject data = new JsonObject();
        data.add("channels", bundles);
        data.addProperty("pcursor", pcursor);
        return data;
    }

    private JsonArray videoList(List<String> ids, long viewer) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            Video video = videos.get(id);
            User author = users.get(video.authorId);
            JsonObject item = new JsonObject();
            item.addProperty("id", video.id);
            item.addProperty("coverUrl", url() + "/files/cover/" + video.id + ".png");
            item.addProperty("mainUrl", url() + "/files/video/" + video.id + ".mp4");
            JsonObject frame = new JsonObject();
            frame.addProperty("url", url() + "/files/cover/" + video.id + ".png");
            JsonArray frames = new JsonArray();
            frames.add(frame);
            item.add("firstFrameUrl", frames);
            item.addProperty("likeCount", video.likes.size());
            item.addProperty("likeCountInKS", video.likes.size());
            item.addProperty("currentLikeStatus", video.likes.contains(viewer));
            item.addProperty("commentCount", video.comments.size());
            item.addProperty("shareCount", video.shareCount);
            item.addProperty("caption", video.caption);
            item.addProperty("width", video.width);
            item.addProperty("height", video.height);
            JsonObject authorJson = new JsonObject();
            authorJson.addProperty("name", author == null ? "" : author.userName);
            authorJson.addProperty("headUrl", author == null ? "" : absolute(author.avatarUrl));
            item.add("author", authorJson);
            list.add(item);
        }
        return list;
    }

    private JsonObject userJson(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("userName", user.userName);
        info.addProperty("avatarUrl", absolute(user.avatarUrl));
        return info;
    }

    private Channel channel(long channelId) throws Refusal {
        Channel channel = channels.get(channelId);
        if (channel == null) {
            throw new Refusal(REFUSED, "频道不存在");
        }
        return channel;
    }

    private Channel ownChannel(Request request, User user) throws Refusal {
        Channel channel = channel(request.getLong("channelId"));
        if (channel.userId != user.id) {
            throw new Refusal(REFUSED, "不是你的频道");
        }
        return channel;
    }

    private Video video(String id) throws Refusal {
        Video video = id == null ? null : videos.get(id);
        if (video == null) {
            throw new Refusal(REFUSED, "视频不存在");
        }
        return video;
    }

    private static JsonElement done(boolean changed) throws Refusal {
        if (!changed) {
            throw new Refusal(NOTHING_TO_DO, "");
        }
        return new JsonObject();
    }

    private static String nonEmpty(String value) throws Refusal {
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(REFUSED, "内容不能为空");
        }
        return value;
    }

    private static int offset(String pcursor) {
        try {
            return pcursor == null ? 0 : Integer.parseInt(pcursor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Photo ids as one id, "a,b" or a JSON array of strings.
     */
    private static List<String> ids(String photos) {
        List<String> ids = new ArrayList<>();
        if (photos != null && photos.trim().startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(photos).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (photos != null) {
            for (String id : photos.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private String absolute(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /**
     * /files/video/<id>.mp4 (bytes made from the id, with Range), /files/cover/<id>.png and
     * /files/avatar/<id>.png (a solid image whose colour comes from the id).
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts.length == 4 ? parts[3].substring(0, Math.max(0, parts[3].lastIndexOf('.'))) : "";
        synchronized (this) {
            boolean known = "video".equals(parts[2]) || "cover".equals(parts[2]) ? videos.containsKey(id)
                    : "avatar".equals(parts[2]) && id.matches("\\d+") && users.containsKey(Long.parseLong(id));
            if (!known) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
        }
        if (!"video".equals(parts[2])) {
            send(exchange, 200, "image/png", png(id.hashCode()));
            return;
        }
        byte[] bytes = new byte[64 * 1024];
        byte[] seed = ("video " + id + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0]);
            int to = ends.length < 2 || ends[1].isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(ends[1]));
            if (from > to) {
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(bytes, from, part, 0, part.length);
            send(exchange, 206, "video/mp4", part);
            return;
        }
        send(exchange, 200, "video/mp4", bytes);
    }

    /**
     * A 16 x 16 PNG of one colour.
     */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            rows.write(0);
            for (int x = 0; x < 16; x++) {
                rows.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(rows.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
