// Stands in for the app's backend and file hosts: the API host api.jobapp.example (RequestApi.HOST), the version check
// on update.example, the image/video/file hosts (cdn.jobapp.example, images.example), the Qiniu upload host
// upload.example and the short-video storage vod.example. Test-only; the app reaches it through the JVM proxy setting
// (useAsProxy). Replies are computed from the request and the state loaded from seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String UPDATE_HOST = "http://update.example/";
    private static final String VOD_HOST = "http://vod.example/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();

    // State (guarded by this).
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();         // by userId
    private final Map<String, String> userIdByMobile = new HashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, String> lastTokenByUserId = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();              // by mobile
    private final Map<String, JsonObject> relations = new LinkedHashMap<>();     // by relationId
    private final List<JsonObject> marks = new ArrayList<>();                    // collections (type "1") and blacklist ("2")
    private final List<JsonObject> reports = new ArrayList<>();                  // accepted tip-offs and feedback
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, JsonObject> interviews = new LinkedHashMap<>();    // by id
    private final Map<String, JsonObject> lastCalls = new HashMap<>();           // by userId: the last roleLeaveChannel.do
    private final Map<String, JsonObject> jobVideos = new HashMap<>();           // by jobId
    private final Map<String, String> uploadTokens = new HashMap<>();            // upload token -> key
    private final Map<String, byte[]> uploads = new HashMap<>();                 // key -> bytes
    private final Set<String> videoUrls = new HashSet<>();
    private final JsonObject seed;
    private int latestVersion;
    private int nextUserId = 1;
    private int nextMarkId = 1;
    private int nextInterviewId = 1;

    private StandInServer(int port) throws IOException {
        Path file = dataFile();
        dataDir = file.getParent();
        seed = new JsonParser().parse(new String(Files.readAllBytes(file), UTF_8)).getAsJsonObject();
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** The decoded "data" (or "body") JSON of every request to that endpoint, e.g. "/deviceDestory.do" (last path part). */
    public synchronized List<Map<String, String>> calls(String path) {
        List<Map<String, String>> list = calls.get(path.substring(path.lastIndexOf('/') + 1));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The user's stored fields plus "token" (the latest one issued), or null when no such user. */
    public synchronized Map<String, String> userByMobile(String mobile) {
        JsonObject user = users.get(userIdByMobile.get(mobile));
        if (user == null) {
            return null;
        }
        Map<String, String> out = flat(user);
        out.put("token", lastTokenByUserId.get(user.get("userId").getAsString()));
        return out;
    }

    /** The last code sendVerifyCode.do made for that number, or null. */
    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    /** Logs in as login.do does (making the user if new) and returns the fresh token. */
    public synchronized String login(String mobile) {
        return loginUser(mobile);
    }

    /** The user's collections (type "1") or blacklist ("2"), oldest first: collectionId, relationId, createTime. */
    public synchronized List<Map<String, String>> relations(String mobile, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject m : marks) {
            if (m.get("userId").getAsString().equals(userIdByMobile.get(mobile)) && m.get("type").getAsString().equals(type)) {
                out.add(flat(m));
            }
        }
        return out;
    }

    /** The user's last call as roleLeaveChannel.do recorded it, with the rating alterInterviewMark.do kept on it, or null. */
    public synchronized Map<String, String> lastCall(String mobile) {
        JsonObject call = lastCalls.get(userIdByMobile.get(mobile));
        return call == null ? null : flat(call);
    }

    public synchronized void setLatestVersion(int version) {
        latestVersion = version;
    }

    // ---------------------------------------------------------------- loading

    private static Path dataFile() {
        String prop = System.getProperty("standin.data");
        if (prop != null) {
            return Paths.get(prop).toAbsolutePath();
        }
        Path path = Paths.get("stubs/server/standin/server/seed.json").toAbsolutePath();
        if (!Files.exists(path)) {
            try { // from target/test-classes back to the project folder
                Path classes = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                path = classes.getParent().getParent().resolve("stubs/server/standin/server/seed.json");
            } catch (Exception ignored) {
                // keep the working-directory path; reading it reports the problem
            }
        }
        return path;
    }

    private void load() {
        latestVersion = seed.get("latestVersion").getAsInt();
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userId").getAsString(), u);
            userIdByMobile.put(u.get("mobile").getAsString(), u.get("userId").getAsString());
            nextUserId = Math.max(nextUserId, u.get("userId").getAsInt() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("relations")) {
            JsonObject r = e.getAsJsonObject();
            relations.put(r.get("relationId").getAsString(), r);
            for (JsonElement v : r.getAsJsonArray("videos")) {
                videoUrls.add(v.getAsJsonObject().get("playUrl").getAsString());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("createTime", today.plusDays(a.get("days").getAsLong()).format(DAY));
        }
        String loaded = LocalDateTime.now().withNano(0).format(SECOND);
        for (JsonElement e : seed.getAsJsonArray("interviews")) {
            JsonObject i = e.getAsJsonObject();
            i.addProperty("interviewDate", today.plusDays(i.get("dayOffset").getAsLong()).format(DAY));
            i.addProperty("updateTime", loaded);
            i.addProperty("statusName", statusName(i.get("status").getAsString()));
            interviews.put(i.get("id").getAsString(), i);
            nextInterviewId = Math.max(nextInterviewId, i.get("id").getAsInt() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("startTime", today.plusDays(l.get("dayOffset").getAsLong()).format(DAY) + " " + l.get("time").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("jobVideos")) {
            JsonObject v = e.getAsJsonObject();
            jobVideos.put(v.get("jobId").getAsString(), v);
            videoUrls.add(v.get("playUrl").getAsString());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String header = ex.getRequestHeaders().getFirst("Host");
                host = header == null ? "" : header.replaceAll(":\\d+$", "");
            }
            String path = (uri.getPath() == null ? "/" : uri.getPath()).replaceAll("/{2,}", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.equals("upload.example")) {
                upload(ex, body);
            } else if (host.equals("vod.example") && path.startsWith("/upload/")) {
                videoUpload(ex, path.substring("/upload/".length()), body);
            } else if (path.endsWith(".do")) {
                api(ex, path.substring(path.lastIndexOf('/') + 1), body);
            } else {
                file(ex, host, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, byte[] body) throws IOException {
        Map<String, Object> form = form(ex, body);
        Object raw = form.containsKey("data") ? form.get("data") : form.get("body");
        JsonObject in = new JsonObject();
        if (raw instanceof String) {
            try {
                JsonElement parsed = new JsonParser().parse((String) raw);
                if (parsed.isJsonObject()) {
                    in = parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: answered as a request without fields
            }
        }
        JsonObject out;
        synchronized (this) {
            calls.computeIfAbsent(name, k -> new ArrayList<>()).add(flat(in));
            out = answer(name, in);
        }
        if (out == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        }
    }

    /** Qiniu form upload: parts token, key, file; the token must be one getUploadImgToken.do issued for that key. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> form = form(ex, body);
        String key = String.valueOf(form.get("key"));
        JsonObject out = new JsonObject();
        int status;
        synchronized (this) {
            if (!(form.get("file") instanceof byte[])) {
                status = 400;
                out.addProperty("error", "no file");
            } else if (!key.equals(uploadTokens.get(String.valueOf(form.get("token"))))) {
                status = 401;
                out.addProperty("error", "bad token");
            } else {
                byte[] bytes = (byte[]) form.get("file");
                uploads.put(key, bytes);
                status = 200;
                out.addProperty("key", key);
                // The hash is the hex SHA-1 of the stored bytes, unlike Qiniu, whose form upload
                // answers with its own etag, a URL-safe Base64 string, so code that compares
                // hashes sees a different form here.
                out.addProperty("hash", sha1(bytes));
            }
        }
        send(ex, status, "application/json", GSON.toJson(out).getBytes(UTF_8));
    }

    /** Short-video upload: the file as the body, to the address getCreateUploadVideo.do gave, with its auth as Authorization.
     *  Once stored, the job's video has a cover and a play URL. */
    private void videoUpload(HttpExchange ex, String videoId, byte[] body) throws IOException {
        int status = 404;
        synchronized (this) {
            for (JsonObject v : jobVideos.values()) {
                if (str(v, "videoId").equals(videoId)) {
                    status = !str(v, "uploadAuth").equals(ex.getRequestHeaders().getFirst("Authorization")) ? 401 : body.length == 0 ? 400 : 200;
                    if (status == 200) {
                        uploads.put("vod/" + videoId + ".mp4", body);
                        v.addProperty("imgUrl", "http://cdn.jobapp.example/img/video-b.png");
                        v.addProperty("playUrl", VOD_HOST + videoId + ".mp4");
                    }
                }
            }
        }
        send(ex, status, "application/json", GSON.toJson(obj("videoId", videoId, "status", status)).getBytes(UTF_8));
    }

    private void file(HttpExchange ex, String host, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (path.matches("/img/[\\w.-]+\\.png")) {
                File f = dataDir.resolve(path.substring(1)).toFile();
                if (f.isFile()) {
                    bytes = Files.readAllBytes(f.toPath());
                    type = "image/png";
                }
            } else if (host.equals("images.example") && uploads.containsKey(path.substring(1))) {
                bytes = uploads.get(path.substring(1));
                type = "image/jpeg";
            } else if (host.equals("vod.example") && uploads.containsKey("vod" + path)) {
                bytes = uploads.get("vod" + path);
                type = "video/mp4";
            } else if (videoUrls.contains("http://" + host + path)) {
                bytes = ("stand-in video " + path).getBytes(UTF_8);
                type = "video/mp4";
            } else if (host.equals("update.example") && path.equals("/" + apkName())) {
                bytes = ("stand-in package " + latestVersion).getBytes(UTF_8);
                type = "application/vnd.android.package-archive";
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Fields of a urlencoded or multipart/form-data body: text parts as String, file parts as byte[]. */
    private static Map<String, Object> form(HttpExchange ex, byte[] body) {
        Map<String, Object> out = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
                int sep = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(sep < 0 ? "" : part.substring(0, sep));
                if (!n.find()) {
                    continue;
                }
                String content = part.substring(sep + 4);
                byte[] bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length()).getBytes(ISO_8859_1);
                out.put(n.group(1), part.substring(0, sep).contains("filename=") ? bytes : new String(bytes, UTF_8));
            }
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject answer(String name, JsonObject in) {
        JsonObject user = users.get(userIdByToken.get(str(in, "token")));
        switch (name) {
            case "sendVerifyCode.do": {
                String mobile = str(in, "mobile");
                if (!mobile.matches("1[3456789]\\d{9}")) {
                    return fail("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(mobile, code);
                return ok(obj("verifyCode", code));
            }
            case "login.do": {
                String mobile = str(in, "moblieNo");
                return mobile.matches("1\\d{10}") ? ok(obj("token", loginUser(mobile))) : fail("手机号格式不正确");
            }
            case "queryUserDetail.do":
                return user == null ? fail("请先登录") : ok(detail(user));
            case "updateUserName.do":
                return update(user, "name", str(in, "userName"), !str(in, "userName").trim().isEmpty(), "昵称不能为空");
            case "updateUserDesc.do":
                return update(user, "shortDesc", str(in, "shortDesc"), !str(in, "shortDesc").trim().isEmpty(), "简介不能为空");
            case "updateUserSex.do":
                return update(user, "sex", str(in, "sex"), str(in, "sex").matches("[01]"), "性别不正确");
            case "updateUserBirthDay.do":
                return update(user, "birthDay", str(in, "birthday"), isDay(str(in, "birthday")), "日期格式不正确");
            case "updateUserImage.do":
                return update(user, "headImage", str(in, "headImage"), !str(in, "headImage").isEmpty(), "头像地址为空");
            case "updateComLicenceUrl.do": // BossAuthPhotoActivity: the licence image URL for the token's user
                return update(user, "licenceUrl", str(in, "licenceUrl"), !str(in, "licenceUrl").isEmpty(), "执照地址为空");
            case "updateUserRegion.do":
                return updateRegion(user, str(in, "provinceId"), str(in, "cityId"), str(in, "countyId"));
            case "queryRegionList.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("regions")) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("parentId").getAsString().equals(str(in, "areaId")) && r.get("areaType").getAsString().equals(str(in, "areaType"))) {
                        list.add(obj("id", r.get("id").getAsString(), "name", r.get("name").getAsString()));
                    }
                }
                return ok(obj("areaList", list));
            }
            case "queryIndexList.do":
                return page("videoList", indexRows(false), in, 10, true);
            case "queryIndexOfTop.do":
                return ok(obj("videoList", array(indexRows(true))));
            case "queryUserVideoList.do":
                return userVideos(in);
            case "addCollection.do":
                return addMark(user, str(in, "relationId"), "1");
            case "addBlacklist.do":
                return addMark(user, str(in, "relationId"), "2");
            case "moveCollection.do":
                return removeMark(user, str(in, "collectionId"), "1");
            case "moveBlackList.do":
                return removeMark(user, str(in, "collectionId"), "2");
            case "queryMessageList.do":
                return messageList(user, in);
            case "tipOff.do":
            case "feedBack.do": {
                if (str(in, "content").trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                JsonObject report = obj("kind", name, "userId", user == null ? "" : id(user), "relationId", str(in, "relationId"),
                        "content", str(in, "content"), "createTime", LocalDateTime.now().format(MINUTE));
                reports.add(report);
                return ok(new JsonObject());
            }
            case "queryActivityList.do": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    rows.add(pick(e.getAsJsonObject(), "id", "activityName", "activityImage", "createTime"));
                }
                return page("activityList", rows, in, 15, true);
            }
            case "queryDepositPlanList.do":
                return ok(obj("planList", seed.getAsJsonArray("plans")));
            case "queryUserBalanceTime.do":
                return user == null ? fail("请先登录") : ok(obj("walletBalance", user.get("walletBalance").getAsString(),
                        "presentTime", user.get("presentTime").getAsString(), "purchaseTime", user.get("purchaseTime").getAsString()));
            case "getDynamicKey.do":
                return user == null ? fail("请先登录") : ok(obj("appId", seed.get("agoraAppId").getAsString(), "signalToken", token(),
                        "channelKey", token(), "account", id(user)));
            case "getAgoraChannelKey.do":
                if (user == null || str(in, "channelName").isEmpty()) {
                    return fail(user == null ? "请先登录" : "缺少频道名");
                }
                return ok(obj("appId", seed.get("agoraAppId").getAsString(), "channelKey", token(), "channelName", str(in, "channelName"),
                        "account", id(user)));
            case "roleJoinChannel.do":
            case "roleLeaveChannel.do":
                return channel(user, name, in);
            case "getUploadImgToken.do": {
                if (str(in, "key").isEmpty()) {
                    return fail("缺少key");
                }
                String token = token();
                uploadTokens.put(token, str(in, "key"));
                return ok(obj("token", token));
            }
            case "getServerVersion.do": {
                boolean upgrade = num(in, "version", 0) < latestVersion;
                return ok(obj("isUpgrade", upgrade ? "1" : "0", "packeageUrl", upgrade ? UPDATE_HOST + apkName() : "", "version", latestVersion));
            }
            case "getCurrentPackage.do":
                return ok(obj("version", latestVersion, "packagePath", UPDATE_HOST + apkName(), "contents", seed.get("latestContents").getAsString()));
            case "queryInterViewList.do":
                return user == null ? fail("请先登录") : ok(obj("retList", waitList(user)));
            case "queryCheckingList.do":
            case "queryEndedList.do":
                return user == null ? fail("请先登录") : ok(obj("retList", interviewRows(user, name.equals("queryEndedList.do"), str(in, "exeBtn"))));
            case "saveBossInterview.do":
                return saveInterview(user, in);
            case "updInterViewStatus.do":
                return updateInterviewStatus(user, interviews.get(str(in, "id")), str(in, "status"));
            case "updInterViewDate.do":
                return updateInterviewDate(user, interviews.get(str(in, "id")), in);
            case "alterInterviewMark.do": {
                // Without an interviewId (a call from the detail page) the rating is kept on the user's last call.
                JsonObject iv = in.has("interviewId") || user == null ? interviews.get(str(in, "interviewId")) : lastCalls.get(id(user));
                if (user == null || iv == null || !str(in, "interviewMark").matches("[123]")) {
                    return fail(user == null ? "请先登录" : "面试不存在或评价不正确");
                }
                iv.addProperty("interviewMark", str(in, "interviewMark"));
                iv.addProperty("totalAgoraTime", str(in, "totalAgoraTime"));
                if (in.has("interviewId")) {
                    setStatus(iv, "24");
                }
                return ok(new JsonObject());
            }
            case "queryJobPublishList.do":
                return user == null ? fail("请先登录") : ok(obj("retList", seed.getAsJsonArray("jobs")));
            case "queryInterviewListByStatus.do": {
                if (user == null) {
                    return fail("请先登录");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("matches")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("statusType").getAsString().equals(str(in, "statusType")) && m.get("userType").getAsString().equals(str(in, "userType"))
                            && (!in.has("jobId") || m.get("jobId").getAsString().equals(str(in, "jobId")))) {
                        rows.add(m);
                    }
                }
                return page("recondList", rows, in, 10, false); // the caller reads an empty list as the end
            }
            case "queryLiveLists.do": {
                JsonObject out = ok(null);
                out.add("body", seed.getAsJsonArray("lives"));
                return out;
            }
            case "getCreateUploadVideo.do": {
                if (str(in, "uId").isEmpty()) {
                    return fail("缺少岗位id");
                }
                String videoId = "vod-" + str(in, "uId") + "-" + token().substring(0, 8);
                String auth = token();
                // Not uploaded yet: no cover until then, so queryVideoInfo reports no finished video.
                jobVideos.put(str(in, "uId"), obj("jobId", str(in, "uId"), "videoId", videoId, "imgUrl", "", "playUrl", "", "uploadAuth", auth));
                return ok(obj("videoId", videoId, "uploadAddress", VOD_HOST + "upload/" + videoId, "uploadAuth", auth, "requestId", token()));
            }
            case "queryVideoInfo.do": {
                JsonObject v = jobVideos.get(str(in, "id"));
                return ok(obj("videoId", v == null ? "" : v.get("videoId").getAsString(), "imgUrl", v == null ? "" : v.get("imgUrl").getAsString()));
            }
            case "getPlayVideoAuth.do":
                for (JsonObject v : jobVideos.values()) {
                    if (v.get("videoId").getAsString().equals(str(in, "videoId")) && !v.get("imgUrl").getAsString().isEmpty()) {
                        return ok(obj("playAuth", token(), "videoMet", obj("coverURL", v.get("imgUrl").getAsString(),
                                "videoId", v.get("videoId").getAsString(), "playUrl", v.get("playUrl").getAsString())));
                    }
                }
                return fail("视频转码中");
            case "deviceRegister.do":
                if (str(in, "regId").isEmpty()) {
                    return fail("缺少regId");
                }
                devices.add(pick(in, "token", "regId", "dt", "device", "pt", "deviceModel"));
                return ok(new JsonObject());
            case "deviceDestory.do": {
                // The caller sends a fresh random dt, so the token's devices are the ones removed.
                String token = str(in, "token");
                if (token.isEmpty()) {
                    return fail("请先登录");
                }
                int before = devices.size();
                devices.removeIf(d -> str(d, "token").equals(token));
                return ok(obj("removed", before - devices.size()));
            }
            default:
                return null;
        }
    }

    private String loginUser(String mobile) {
        String userId = userIdByMobile.get(mobile);
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            JsonObject u = obj("userId", userId, "mobile", mobile, "name", "用户" + mobile.substring(mobile.length() - 4), "sex", "",
                    "headImage", null, "shortDesc", null, "birthDay", "", "provinceId", "", "cityId", "", "countyId", "", "status", "1");
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("newUserBalance").entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            users.put(userId, u);
            userIdByMobile.put(mobile, userId);
        }
        String token = token();
        userIdByToken.put(token, userId);
        lastTokenByUserId.put(userId, token);
        return token;
    }

    private JsonObject detail(JsonObject u) {
        String sex = str(u, "sex");
        JsonObject body = pick(u, "userId", "name", "headImage", "shortDesc", "birthDay", "status");
        body.addProperty("sex", sex.equals("1") ? "男" : sex.equals("0") ? "女" : "");
        body.addProperty("provinceName", regionName(str(u, "provinceId")));
        body.addProperty("cityName", regionName(str(u, "cityId")));
        body.addProperty("countyName", regionName(str(u, "countyId")));
        return body;
    }

    private JsonObject update(JsonObject user, String field, String value, boolean valid, String refusal) {
        if (user == null) {
            return fail("请先登录");
        }
        if (!valid) {
            return fail(refusal);
        }
        user.addProperty(field, value);
        return ok(new JsonObject());
    }

    private JsonObject updateRegion(JsonObject user, String province, String city, String county) {
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject p = region(province);
        JsonObject c = region(city);
        JsonObject k = region(county);
        boolean valid = p != null && str(p, "parentId").equals("1")
                && (city.equals("0") ? county.equals("0") : c != null && str(c, "parentId").equals(province))
                && (county.equals("0") || k != null && str(k, "parentId").equals(city));
        if (!valid) {
            return fail("地区不正确");
        }
        user.addProperty("provinceId", province);
        user.addProperty("cityId", city);
        user.addProperty("countyId", county);
        return ok(new JsonObject());
    }

    private JsonObject region(String id) {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String regionName(String id) {
        JsonObject r = region(id);
        return r == null ? "" : str(r, "name");
    }

    /** Home rows: one per relation (its first video), or only the banner ("top") ones. */
    private List<JsonObject> indexRows(boolean topOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : relations.values()) {
            if (!topOnly || r.get("top").getAsBoolean()) {
                JsonObject row = pick(firstVideo(r), "imageUrl", "title", "videoTime");
                copy(r, row, "tagName", "userName", "userStatusName", "relationId");
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject userVideos(JsonObject in) {
        JsonObject r = relations.get(str(in, "relationId"));
        if (r == null) {
            return fail("该用户不存在");
        }
        // The app sends no token here; when one is sent, its user's collection counts, else any user's.
        String userId = userIdByToken.get(str(in, "token"));
        boolean collected = false;
        for (JsonObject m : marks) {
            collected |= str(m, "type").equals("1") && str(m, "relationId").equals(str(r, "relationId"))
                    && (userId == null || str(m, "userId").equals(userId));
        }
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : r.getAsJsonArray("videos")) {
            JsonObject v = pick(e.getAsJsonObject(), "playUrl", "videoContent", "title", "videoTime", "imageUrl", "videoId");
            copy(r, v, "tagName", "userName", "userStatusName", "relationId", "voiceMoney", "videoMoney", "channelName", "buId");
            v.addProperty("isMain", index++ == 0 ? 1 : 0);
            list.add(v);
        }
        return ok(obj("isCollection", collected ? 1 : 0, "videoList", list));
    }

    private JsonObject addMark(JsonObject user, String relationId, String type) {
        if (user == null) {
            return fail("请先登录");
        }
        if (!relations.containsKey(relationId)) {
            return fail("该用户不存在");
        }
        for (JsonObject m : marks) {
            if (str(m, "userId").equals(id(user)) && str(m, "type").equals(type) && str(m, "relationId").equals(relationId)) {
                return fail(type.equals("1") ? "已经收藏过了" : "已在黑名单中");
            }
        }
        String collectionId = String.valueOf(nextMarkId++);
        marks.add(obj("collectionId", collectionId, "userId", id(user), "relationId", relationId, "type", type,
                "createTime", LocalDateTime.now().format(MINUTE)));
        return ok(obj("collectionId", collectionId));
    }

    private JsonObject removeMark(JsonObject user, String collectionId, String type) {
        if (user == null) {
            return fail("请先登录");
        }
        boolean removed = marks.removeIf(m -> str(m, "collectionId").equals(collectionId) && str(m, "userId").equals(id(user))
                && str(m, "type").equals(type));
        return removed ? ok(new JsonObject()) : fail("记录不存在");
    }

    private JsonObject messageList(JsonObject user, JsonObject in) {
        if (user == null) {
            return fail("请先登录");
        }
        String type = str(in, "type");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = marks.size() - 1; i >= 0; i--) { // newest first
            JsonObject m = marks.get(i);
            if (str(m, "userId").equals(id(user)) && str(m, "type").equals(type)) {
                JsonObject r = relations.get(str(m, "relationId"));
                JsonObject row = pick(m, "collectionId", "relationId", "createTime");
                copy(r, row, "userName", "tagName");
                copy(firstVideo(r), row, "imageUrl", "videoTime");
                rows.add(row);
            }
        }
        return type.matches("[12]") ? page("relList", rows, in, 15, true) : fail("类型不正确");
    }

    /** Talk time in seconds = the user's minutes (present + purchased); leaving deducts the call's minutes, rounded up.
     *  Both calls are kept in the call log (calls()). */
    private JsonObject channel(JsonObject user, String name, JsonObject in) {
        if (user == null) {
            return fail("请先登录");
        }
        if (str(in, "channelName").isEmpty()) {
            return fail("缺少频道名");
        }
        int present = user.get("presentTime").getAsInt();
        int purchase = user.get("purchaseTime").getAsInt();
        if (name.equals("roleLeaveChannel.do")) {
            int used = (Math.max(0, num(in, "totalDuration", 0)) + 59) / 60;
            int fromPresent = Math.min(present, used);
            present -= fromPresent;
            purchase = Math.max(0, purchase - (used - fromPresent));
            user.addProperty("presentTime", present);
            user.addProperty("purchaseTime", purchase);
            lastCalls.put(id(user), obj("channelName", str(in, "channelName"), "totalDuration", str(in, "totalDuration"),
                    "leaveTime", LocalDateTime.now().withNano(0).format(SECOND)));
        }
        return ok(obj("talkTime", (present + purchase) * 60, "channelName", str(in, "channelName")));
    }

    /** A boss's invitation from AddInvitePreview, pending ("20") on the talent's side ("1"): a published job's jobId, shortName,
     *  mobile, interviewDate "MM-dd" (this year, or next year when already past), startTime/endTime "HH:00". */
    private JsonObject saveInterview(JsonObject user, JsonObject in) {
        JsonObject job = null;
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            if (str(e.getAsJsonObject(), "jobId").equals(str(in, "jobId"))) {
                job = e.getAsJsonObject();
            }
        }
        Matcher m = Pattern.compile("(\\d{2})-(\\d{2})").matcher(str(in, "interviewDate"));
        LocalDate day = m.matches() ? upcoming(m.group(1), m.group(2)) : null;
        if (user == null) {
            return fail("请先登录");
        }
        if (job == null) {
            return fail("请选择职位");
        }
        if (str(in, "shortName").trim().isEmpty()) {
            return fail("请填写姓名");
        }
        if (!str(in, "mobile").matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (day == null || !str(in, "startTime").matches("([01]\\d|2[0-3]):00") || !str(in, "endTime").matches("([01]\\d|2[0-4]):00")) {
            return fail("请选择时间");
        }
        String id = String.valueOf(nextInterviewId++);
        JsonObject iv = obj("id", id, "userId", id(user), "jobId", str(job, "jobId"), "JobName", str(job, "jobName"), "pushJobName",
                str(job, "jobName"), "shortName", str(in, "shortName").trim(), "salaryTagName", "", "userLogo", "", "imageUrl", "",
                "mobile", str(in, "mobile"), "sourceId", id(user), "interviewUserId", userIdByMobile.getOrDefault(str(in, "mobile"), ""),
                "direction", "1", "interviewDate", day.format(DAY), "startTime", str(in, "startTime"), "endTime", str(in, "endTime"),
                "channelName", "iv_" + id, "userChannelKey", "", "interviewMark", "0");
        setStatus(iv, "20");
        interviews.put(id, iv);
        return ok(obj("id", id));
    }

    /** The day of that month and day this year, or next year when already past; null when there is no such day. */
    private static LocalDate upcoming(String month, String dayOfMonth) {
        try {
            LocalDate day = LocalDate.of(LocalDate.now().getYear(), Integer.parseInt(month), Integer.parseInt(dayOfMonth));
            return day.isBefore(LocalDate.now()) ? day.plusYears(1) : day;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Seed interviews are everyone's; a saved one is its boss's. */
    private static boolean visible(JsonObject iv, JsonObject user) {
        return !iv.has("userId") || str(iv, "userId").equals(id(user));
    }

    /** Accepted ("22") interviews still ahead, grouped by day, then by time slot. */
    private JsonArray waitList(JsonObject user) {
        Map<String, Map<String, JsonArray>> byDay = new java.util.TreeMap<>();
        for (JsonObject iv : interviews.values()) {
            if (str(iv, "status").equals("22") && !isPast(iv) && visible(iv, user)) {
                JsonObject row = interviewRow(iv);
                byDay.computeIfAbsent(str(iv, "interviewDate"), k -> new java.util.TreeMap<>())
                        .computeIfAbsent(str(iv, "startTime") + "-" + str(iv, "endTime"), k -> new JsonArray()).add(row);
            }
        }
        JsonArray retList = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> day : byDay.entrySet()) {
            JsonArray slots = new JsonArray();
            for (Map.Entry<String, JsonArray> slot : day.getValue().entrySet()) {
                slots.add(obj("interviewTime", slot.getKey(), "retTimeList", slot.getValue()));
            }
            retList.add(obj("interviewDate", day.getKey(), "retDateList", slots));
        }
        return retList;
    }

    /** Pending ("20") interviews of that direction (exeBtn "1" sent by me, "2" sent to me), or the ended ones. */
    private JsonArray interviewRows(JsonObject user, boolean ended, String exeBtn) {
        JsonArray rows = new JsonArray();
        for (JsonObject iv : interviews.values()) {
            String status = str(iv, "status");
            if (!visible(iv, user)) {
                continue;
            }
            boolean match = ended ? status.matches("2[134]") || status.equals("22") && isPast(iv)
                    : status.equals("20") && str(iv, "direction").equals(exeBtn);
            if (match) {
                JsonObject row = interviewRow(iv);
                if (status.equals("22")) {
                    row.addProperty("statusName", "已过期");
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject interviewRow(JsonObject iv) {
        JsonObject row = pick(iv, "id", "jobId", "JobName", "pushJobName", "shortName", "salaryTagName", "userLogo", "imageUrl", "mobile",
                "sourceId", "interviewUserId", "status", "statusName", "interviewDate", "startTime", "endTime", "channelName",
                "userChannelKey", "updateTime", "interviewMark");
        row.addProperty("systemTime", LocalDateTime.now().withNano(0).format(SECOND));
        return row;
    }

    private static boolean isPast(JsonObject iv) {
        return LocalDateTime.parse(str(iv, "interviewDate") + " " + str(iv, "startTime"), MINUTE).isBefore(LocalDateTime.now());
    }

    /** "21" refuse and "22" accept a pending ("20") invitation; "23" gives up an accepted one. */
    private JsonObject updateInterviewStatus(JsonObject user, JsonObject iv, String status) {
        if (user == null || iv == null) {
            return fail(user == null ? "请先登录" : "面试不存在");
        }
        String from = str(iv, "status");
        if (!(status.matches("2[12]") && from.equals("20") || status.equals("23") && from.equals("22"))) {
            return fail("当前状态不能修改");
        }
        setStatus(iv, status);
        return ok(new JsonObject());
    }

    /** interViewDate "MM月dd日" (this year, or next year when already past), startTime/endTime "HH:00" ("24:00" ends the day). */
    private JsonObject updateInterviewDate(JsonObject user, JsonObject iv, JsonObject in) {
        if (user == null || iv == null) {
            return fail(user == null ? "请先登录" : "面试不存在");
        }
        Matcher m = Pattern.compile("(\\d{1,2})月(\\d{1,2})日").matcher(str(in, "interViewDate"));
        if (!m.matches() || !str(in, "startTime").matches("([01]\\d|2[0-3]):\\d\\d") || !str(in, "endTime").matches("([01]\\d|2[0-4]):\\d\\d")) {
            return fail("时间格式不正确");
        }
        LocalDate day = upcoming(m.group(1), m.group(2));
        if (day == null) {
            return fail("时间格式不正确");
        }
        iv.addProperty("interviewDate", day.format(DAY));
        iv.addProperty("startTime", str(in, "startTime"));
        iv.addProperty("endTime", str(in, "endTime"));
        iv.addProperty("updateTime", LocalDateTime.now().withNano(0).format(SECOND));
        return ok(new JsonObject());
    }

    private static void setStatus(JsonObject iv, String status) {
        iv.addProperty("status", status);
        iv.addProperty("statusName", statusName(status));
        iv.addProperty("updateTime", LocalDateTime.now().withNano(0).format(SECOND));
    }

    private static String statusName(String status) {
        switch (status) {
            case "20": return "待处理";
            case "21": return "已拒绝";
            case "22": return "待面试";
            case "23": return "已放弃";
            default: return "已完成";
        }
    }

    // ---------------------------------------------------------------- helpers

    /** One page of rows; page and size from the request. An empty page after the first is "没有更多数据了" when failPastEnd. */
    private static JsonObject page(String key, List<JsonObject> rows, JsonObject in, int defaultSize, boolean failPastEnd) {
        int page = num(in, "page", 1);
        int size = num(in, "size", defaultSize);
        if (page < 1 || size < 1) {
            return fail("分页参数不正确");
        }
        int from = (int) Math.min((long) (page - 1) * size, rows.size());
        if (from >= rows.size() && page > 1 && failPastEnd) {
            return fail("没有更多数据了");
        }
        return ok(obj(key, array(rows.subList(from, Math.min(from + size, rows.size())))));
    }

    private String apkName() {
        return "jingyingbang-" + latestVersion + ".apk";
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isDay(String s) {
        try {
            return LocalDate.parse(s, DAY) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String id(JsonObject user) {
        return str(user, "userId");
    }

    private static JsonObject firstVideo(JsonObject relation) {
        return relation.getAsJsonArray("videos").get(0).getAsJsonObject();
    }

    /** The value as text ("" when missing or null); numbers keep their written form. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? (int) Double.parseDouble(str(o, key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.put(e.getKey(), e.getValue().isJsonNull() ? null : str(o, e.getKey()));
        }
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        copy(from, out, keys);
        return out;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.add(k, from.has(k) ? from.get(k) : JsonNull.INSTANCE);
        }
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** An object from key/value pairs: String, Number, Boolean, JsonElement or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject ok(JsonObject body) {
        JsonObject o = obj("code", "0", "msg", "成功");
        if (body != null) {
            o.add("body", body);
        }
        return o;
    }

    private static JsonObject fail(String msg) {
        return obj("code", "1", "msg", msg);
    }
}
