/*
 * Stands in for: the app's backend server, the HTTP API that
 * com.galmerel.chow.http.service.NetService describes (users, tasks, location sync, circle posts,
 * wallet), together with the two outside services it leans on: the OSS object store that
 * util/OssUtil uploads images to (PUT/GET /<bucket>/<key>) and Ping++'s webhook that tells the
 * server a charge was paid (POST /pay/pingpp/webhook).
 * Why: the real server cannot be had. This one keeps all of its state in memory (no database),
 * uses only the JDK's HTTP server and Gson, and listens on 127.0.0.1 only. The app is pointed at it
 * by the system properties chow.server (API) and chow.oss (uploads).
 *
 * Conventions (see ../shared/notes/backend-contract.md): every API reply is the ChowResult envelope
 * {date, code, message, innerMessage, result} with HTTP 200; code 0 is success, 300002 a balance too
 * low, anything else comes with a short message. JSON names are the app beans' field names, enums
 * travel by name. Money is held in fen; distances are metres (haversine).
 * There is no SMS: each verify code is printed on stdout and can be read with lastVerifyCode(phone).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChowServer {

    static final int OK = 0;
    static final int FAIL = 100000;
    static final int NEED_LOGIN = 100001;
    static final int BALANCE_LOW = 300002;

    static final int DEFAULT_MILES = 5000;                  // a new user's reach, metres
    static final long VERIFY_CODE_TTL = 5 * 60 * 1000L;
    static final long SUBSCRIBE_AFTER = 30 * 60 * 1000L;    // start later than this → a reservation
    static final long TEMP_MILES_TTL = 24 * 60 * 60 * 1000L;
    static final long FEN_PER_KM = 5000;                    // permanent distance: 50 yuan per km
    static final long TEMP_FEN_PER_KM = 50;                 // temporary distance: 0.5 yuan per km

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    // ---- state ----
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();           // login token → phone
    private final Map<String, Code> verifyCodes = new HashMap<>();       // phone → code
    private final Map<String, String> resetKeys = new HashMap<>();       // phone → key from verifyCode
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<String, Charge> charges = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    // STS tokens outlive a server restart (the app's OSS client keeps its token until it expires)
    private static final Set<String> ossTokens = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, StoredObject> objects = new HashMap<>();   // "/bucket/key" → bytes
    private final List<JsonObject> skillCatalogue = new ArrayList<>();
    private int nextTaskId = 1, nextPostId = 1, nextSerial = 1;

    public ChowServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chow-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        buildSkillCatalogue();
        registerRoutes();
    }

    public ChowServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The verify code last sent to this phone and still valid, or null. */
    public synchronized String lastVerifyCode(String phone) {
        Code c = verifyCodes.get(phone);
        return c == null || c.expires < System.currentTimeMillis() ? null : c.code;
    }

    /** The reports stored so far (what /task/report received, with reporter and time), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ChowServer server = new ChowServer(port).start();
        System.out.println("Chow backend listening on " + server.url());
        System.out.println("Point the app at it with -Dchow.server=" + server.url() + " -Dchow.oss=" + server.url());
    }

    // =====================================================================================
    // model

    static final class User {
        String phone, password, payPassword, username, imgUrl;
        boolean sex;
        int miles = DEFAULT_MILES, tempMiles;
        long tempMilesUntil;
        JsonArray skills = new JsonArray();
        long balance;                          // fen
        double lat, lng;
        boolean located;
        final List<Double> ratings = new ArrayList<>();
        final List<JsonObject> ledger = new ArrayList<>();
        final LinkedHashSet<Integer> collects = new LinkedHashSet<>();
        final Set<Integer> hiddenJoins = new HashSet<>();
        final Set<Integer> joined = new HashSet<>();   // posts liked, commented on or awarded

        int effectiveMiles(long now) {
            return miles + (tempMilesUntil > now ? tempMiles : 0);
        }

        double star() {
            if (ratings.isEmpty()) return 5.0;
            double sum = 0;
            for (double r : ratings) sum += r;
            return Math.round(sum / ratings.size() * 10) / 10.0;
        }
    }

    static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final class Task {
        int id, count;
        String publisher, accepter, title, desc, taskType, address, status, acceptType;
        JsonArray needSkills;
        List<String> images = new ArrayList<>();
        long startTime, duration, publishTime;
        boolean donated, paid;                 // paid: the donation is held by the server
        long donation;                         // fen
        double lat, lng, acceptLat, acceptLng;
        boolean hiddenByPublisher, hiddenByAccepter;
        final List<JsonObject> history = new ArrayList<>();
        final Set<String> gradedBy = new HashSet<>();

        boolean expired(long now) {
            return now > startTime + duration;
        }
    }

    static final class Post {
        int id, sourceId, miles;
        String publisher, content, location;
        List<String> images;
        double lat, lng;
        long time;
        boolean isCopy, deleted;
        final List<String[]> likes = new ArrayList<>();     // {phone, nick}
        final List<JsonObject> comments = new ArrayList<>();
    }

    static final class Charge {
        String id, phone, channel;
        long amount;
        boolean paid, credited;
    }

    static final class StoredObject {
        final byte[] data;
        final String contentType, etag;

        StoredObject(byte[] data, String contentType, String etag) {
            this.data = data;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Route {
        Object handle(Req r) throws Fail;
    }

    /** One API request: its form or query fields, its JSON body, and the logged-in user. */
    static final class Req {
        final Map<String, String> params;
        final JsonElement json;
        User user;

        Req(Map<String, String> params, JsonElement json) {
            this.params = params;
            this.json = json;
        }

        String str(String name) {
            return params.get(name);
        }

        String required(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail(FAIL, "缺少参数 " + name);
            return v;
        }

        int integer(String name) throws Fail {
            try {
                return Integer.parseInt(required(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数错误 " + name);
            }
        }

        double dbl(String name) throws Fail {
            try {
                return Double.parseDouble(required(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数错误 " + name);
            }
        }

        JsonObject obj() throws Fail {
            if (json == null || !json.isJsonObject()) throw new Fail(FAIL, "请求格式错误");
            return json.getAsJsonObject();
        }

        List<Integer> ids() throws Fail {
            if (json == null || !json.isJsonArray()) throw new Fail(FAIL, "请求格式错误");
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) ids.add(e.getAsInt());
            return ids;
        }
    }

    // =====================================================================================
    // HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Route route = routes.get(method + " " + path);
            if (route != null) {
                api(ex, method + " " + path, route, body);
            } else if (path.equals("/pay/pingpp/webhook") && method.equals("POST")) {
                webhook(ex, body);
            } else if (method.equals("PUT")) {
                putObject(ex, path, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                getObject(ex, path, method.equals("HEAD"));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String key, Route route, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        JsonElement json = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.toLowerCase().contains("json")) {
            try {
                json = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                json = null;
            }
        } else {
            parseForm(text, params);
        }
        Req req = new Req(params, json);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("date", DATE.format(Instant.now()));
        try {
            Object result;
            synchronized (this) {
                if (!open.contains(key)) {
                    req.user = loggedIn(ex.getRequestHeaders().getFirst("phoneNumber"), ex.getRequestHeaders().getFirst("token"));
                }
                result = route.handle(req);
            }
            envelope.addProperty("code", OK);
            envelope.addProperty("message", "成功");
            envelope.addProperty("innerMessage", "");
            envelope.add("result", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("message", f.getMessage());
            envelope.addProperty("innerMessage", key + ": " + f.getMessage());
            if (key.equals("POST /sync/syncLocation")) {
                // MainActivity reads result.count and circleCount before it looks at the code
                JsonObject empty = new JsonObject();
                empty.addProperty("count", 0);
                empty.addProperty("circleCount", 0);
                envelope.add("result", empty);
            }
        } catch (RuntimeException e) {       // a malformed field, e.g. a string where a number belongs
            envelope.addProperty("code", FAIL);
            envelope.addProperty("message", "请求参数错误");
            envelope.addProperty("innerMessage", key + ": " + e);
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private User loggedIn(String phone, String token) throws Fail {
        String owner = token == null ? null : tokens.get(token);
        if (owner == null || (phone != null && !phone.isEmpty() && !phone.equals(owner)) || !users.containsKey(owner)) {
            throw new Fail(NEED_LOGIN, "请重新登录");
        }
        return users.get(owner);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void openRoute(String method, String path, Route route) {
        route(method, path, route);
        open.add(method + " " + path);
    }

    // =====================================================================================
    // endpoints

    private void registerRoutes() {
        // ---- user / account
        openRoute("POST", "/user/login", this::login);
        openRoute("POST", "/user/register", this::register);
        openRoute("POST", "/user/getVerifyCode", this::getVerifyCode);
        openRoute("POST", "/user/verifyCode", this::verifyCode);
        openRoute("POST", "/user/resetPassword", this::resetPassword);
        openRoute("POST", "/user/changePassword", this::changePassword);
        route("GET", "/user/getUserInfo", r -> userInfo(r.user));
        route("POST", "/user/updateUserInfo", this::updateUserInfo);
        route("POST", "/user/setPayPassword", r -> setPayPassword(r, r.str("payPassword")));
        route("POST", "/user/resetPayPassword", r -> setPayPassword(r, r.str("newPayPassword")));
        route("GET", "/user/getSkillTags", r -> skillCatalogue);
        route("POST", "/user/getAccountDetail", r -> page(reversed(r.user.ledger), r.json));
        route("POST", "/user/getMyPublish", this::getMyPublish);
        route("POST", "/user/getMyAccept", this::getMyAccept);
        route("POST", "/user/deleteMyPublish", r -> hideTasks(r, true));
        route("POST", "/user/deleteMyAccept", r -> hideTasks(r, false));
        route("POST", "/user/getMyAttendRecord", this::getMyAttendRecord);
        route("POST", "/user/getMyCollect", this::getMyCollect);
        route("POST", "/user/deleteMyCollect", this::deleteMyCollect);
        // ---- tasks
        route("GET", "/task/getTemporaryToken", this::getTemporaryToken);
        route("POST", "/task/publishTask", this::publishTask);
        route("GET", "/task/getTaskList", this::getTaskList);
        route("GET", "/task/getTaskInfoById", r -> detail(task(r.integer("taskId")), r.user));
        route("POST", "/task/acceptTask", this::acceptTask);
        route("POST", "/task/cancelTask", this::cancelTask);
        route("POST", "/task/completeTask", this::completeTask);
        route("POST", "/task/unCompleteTask", this::unCompleteTask);
        route("POST", "/task/confirmComplete", this::confirmComplete);
        route("POST", "/task/taskComment", this::taskComment);
        route("POST", "/task/report", this::report);
        // ---- location sync
        route("POST", "/sync/syncLocation", this::syncLocation);
        // ---- circle
        route("POST", "/circle/getCircleList", this::getCircleList);
        route("POST", "/circle/publicRecord", this::publicRecord);
        route("POST", "/circle/praise", this::praise);
        route("POST", "/circle/comment", this::comment);
        route("POST", "/circle/collect", this::collect);
        route("POST", "/circle/deleteMyPublish", this::deletePost);
        route("POST", "/circle/deleteMyJoin", this::deleteMyJoin);
        route("GET", "/circle/getSubscribeAmountRank", r -> subscribeAmountRank());
        route("POST", "/circle/getRankNearby", this::rankNearby);
        // ---- wallet
        route("GET", "/pay/getMyWallet", r -> BigDecimal.valueOf(r.user.balance, 2));
        route("POST", "/pay/payTask", this::payTask);
        route("POST", "/pay/awardCircle", this::awardCircle);
        route("POST", "/pay/buyDistance", r -> buyDistance(r, false));
        route("POST", "/pay/buyTemporaryDistance", r -> buyDistance(r, true));
        route("POST", "/pay/withdrawByAli", this::withdrawByAli);
        route("POST", "/pay/applyCharge", this::applyCharge);
        route("POST", "/pay/confirmChargeResult", this::confirmChargeResult);
    }

    // ---- user / account -----------------------------------------------------------------

    private Object login(Req r) throws Fail {
        User u = users.get(r.required("phoneNumber"));
        if (u == null || !u.password.equals(r.str("password"))) throw new Fail(FAIL, "手机号或密码错误");
        JsonObject result = new JsonObject();
        result.addProperty("token", newToken(u));
        return result;
    }

    private Object register(Req r) throws Fail {
        String phone = r.required("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw new Fail(FAIL, "手机号格式错误");
        if (users.containsKey(phone)) throw new Fail(FAIL, "该手机号已注册");
        String password = r.required("password");
        useVerifyCode(phone, r.required("verifyCode"));
        User u = new User();
        u.phone = phone;
        u.password = password;
        moveTo(u, r.params.containsKey("latitude") ? r.dbl("latitude") : 0, r.params.containsKey("longitude") ? r.dbl("longitude") : 0);
        users.put(phone, u);
        return newToken(u);
    }

    private Object getVerifyCode(Req r) throws Fail {
        String phone = r.required("phoneNumber");
        String code = String.format("%04d", random.nextInt(10000));
        verifyCodes.put(phone, new Code(code, System.currentTimeMillis() + VERIFY_CODE_TTL));
        System.out.println("[chow-backend] verify code for " + phone + ": " + code);
        return true;
    }

    private Object verifyCode(Req r) throws Fail {
        String phone = r.required("phoneNumber");
        if (!users.containsKey(phone)) throw new Fail(FAIL, "该手机号未注册");
        useVerifyCode(phone, r.required("verifyCode"));
        String key = randomHex(16);
        resetKeys.put(phone, key);
        return key;
    }

    private Object resetPassword(Req r) throws Fail {
        String phone = r.required("phoneNumber");
        User u = users.get(phone);
        String key = resetKeys.get(phone);
        if (u == null || key == null || !key.equals(r.str("key"))) throw new Fail(FAIL, "验证已失效，请重新获取验证码");
        resetKeys.remove(phone);
        u.password = r.required("newPassword");
        revokeTokens(phone);
        return true;
    }

    private Object changePassword(Req r) throws Fail {
        User u = users.get(r.required("phoneNumber"));
        if (u == null || !u.password.equals(r.str("oldPassword"))) throw new Fail(FAIL, "原密码错误");
        u.password = r.required("newPassword");
        revokeTokens(u.phone);
        return true;
    }

    private Object updateUserInfo(Req r) throws Fail {
        JsonObject o = r.obj();
        User u = r.user;
        if (o.has("username")) u.username = optString(o, "username");
        if (o.has("imgUrl")) u.imgUrl = optString(o, "imgUrl");
        if (o.has("sex")) u.sex = o.get("sex").getAsBoolean();
        if (o.has("skills") && o.get("skills").isJsonArray()) {
            JsonArray skills = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("skills")) {
                JsonObject tag = e.getAsJsonObject();
                skills.add(tag(tag.get("id").getAsInt(), optString(tag, "tag")));
            }
            u.skills = skills;
        }
        return userInfo(u);
    }

    private Object setPayPassword(Req r, String payPassword) throws Fail {
        if (payPassword == null || payPassword.isEmpty()) throw new Fail(FAIL, "请输入支付密码");
        useVerifyCode(r.user.phone, r.required("key"));
        r.user.payPassword = payPassword;
        return true;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("phoneNumber", u.phone);
        o.addProperty("username", u.username);
        o.addProperty("imgUrl", u.imgUrl);
        o.addProperty("sex", u.sex);
        o.addProperty("miles", u.effectiveMiles(System.currentTimeMillis()));
        o.addProperty("star", u.star());
        o.add("skills", u.skills.deepCopy());
        o.addProperty("setPayPassword", u.payPassword != null);
        return o;
    }

    private String newToken(User u) {
        String token = randomHex(16);
        tokens.put(token, u.phone);
        return token;
    }

    private void revokeTokens(String phone) {
        tokens.values().removeIf(phone::equals);
    }

    private void useVerifyCode(String phone, String code) throws Fail {
        Code c = verifyCodes.get(phone);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) throw new Fail(FAIL, "验证码错误或已过期");
        verifyCodes.remove(phone);
    }

    // ---- tasks --------------------------------------------------------------------------

    private Object getTemporaryToken(Req r) {
        String securityToken = randomHex(24);
        ossTokens.add(securityToken);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("AccessKeyId", "STS." + randomHex(8));
        o.addProperty("AccessKeySecret", randomHex(16));
        o.addProperty("SecurityToken", securityToken);
        o.addProperty("Expiration", ISO.format(Instant.now().plusSeconds(3600)));
        return gson.toJson(o);
    }

    private Object publishTask(Req r) throws Fail {
        JsonObject o = r.obj();
        Task t = new Task();
        t.title = optString(o, "title");
        if (t.title == null || t.title.trim().isEmpty()) throw new Fail(FAIL, "请填写任务标题");
        t.id = nextTaskId++;
        t.publisher = r.user.phone;
        t.desc = o.has("detailDesc") ? optString(o, "detailDesc") : optString(o, "desc");
        String type = optString(o, "taskType");
        t.taskType = "PROFESSIONAL".equals(type) ? "PROFESSIONAL" : "Common";
        t.needSkills = o.has("needSkills") && o.get("needSkills").isJsonArray() ? o.getAsJsonArray("needSkills") : new JsonArray();
        t.publishTime = System.currentTimeMillis();
        t.startTime = o.has("startTime") ? o.get("startTime").getAsLong() : t.publishTime;
        t.duration = o.has("duration") ? o.get("duration").getAsLong() : 0;
        t.count = o.has("count") ? Math.max(1, o.get("count").getAsInt()) : 1;
        t.donated = bool(o, "isDonated") || bool(o, "donated");
        t.donation = o.has("donation") ? Math.round(o.get("donation").getAsDouble() * 100) : 0;
        if (t.donation < 0) throw new Fail(FAIL, "酬金不能为负");
        t.address = optString(o, "detailAddress");
        t.lat = o.has("latitude") ? o.get("latitude").getAsDouble() : 0;
        t.lng = o.has("longitude") ? o.get("longitude").getAsDouble() : 0;
        JsonElement images = o.has("imageUrls") ? o.get("imageUrls") : o.get("images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : images.getAsJsonArray()) t.images.add(e.getAsString());
        }
        tasks.put(t.id, t);
        setStatus(t, "PUBLISHING", r.user);
        if (!t.donated || t.donation == 0) setStatus(t, "PAYING", r.user);
        return detail(t, r.user);
    }

    private Object getTaskList(Req r) throws Fail {
        double lat = r.dbl("latitude"), lng = r.dbl("longtitude");
        moveTo(r.user, lat, lng);
        List<JsonObject> list = new ArrayList<>();
        for (Task t : openTasksNear(r.user, lat, lng)) list.add(lite(t, lat, lng));
        return list;
    }

    private Object acceptTask(Req r) throws Fail {
        JsonObject o = r.obj();
        Task t = task(o.get("taskId").getAsInt());
        if (t.publisher.equals(r.user.phone)) throw new Fail(FAIL, "不能接收自己发布的任务");
        if (!"PAYING".equals(t.status)) throw new Fail(FAIL, "任务已被接收或已结束");
        JsonObject p = o.has("positionParameter") && o.get("positionParameter").isJsonObject() ? o.getAsJsonObject("positionParameter") : null;
        if (p != null) {
            t.acceptLat = p.get("latitude").getAsDouble();
            t.acceptLng = p.get("longitude").getAsDouble();
            moveTo(r.user, t.acceptLat, t.acceptLng);
        } else {
            t.acceptLat = r.user.lat;
            t.acceptLng = r.user.lng;
        }
        t.accepter = r.user.phone;
        t.acceptType = t.startTime - t.publishTime > SUBSCRIBE_AFTER ? "SUBSCRIBE" : "IMMEDIATE";
        setStatus(t, "ACCEPTING", r.user);
        return true;
    }

    private Object cancelTask(Req r) throws Fail {
        Task t = ownTask(r);
        if (!isOneOf(t.status, "PUBLISHING", "PAYING_FAILURE", "PAYING")) throw new Fail(FAIL, "当前状态不能取消任务");
        setStatus(t, "CANCELED", r.user);
        refund(t, "CANCEL_TASK");
        return true;
    }

    private Object completeTask(Req r) throws Fail {
        Task t = acceptedTask(r);
        if (!"ACCEPTING".equals(t.status)) throw new Fail(FAIL, "当前状态不能完成任务");
        setStatus(t, "DONE", r.user);
        return true;
    }

    private Object unCompleteTask(Req r) throws Fail {
        Task t = acceptedTask(r);
        if (!"ACCEPTING".equals(t.status)) throw new Fail(FAIL, "当前状态不能放弃任务");
        setStatus(t, "UNCOMPLETED", r.user);
        r.user.ratings.add(0.0);
        refund(t, "CANNOT_COMPLETE_TASK");
        return true;
    }

    private Object confirmComplete(Req r) throws Fail {
        Task t = ownTask(r);
        if (!"DONE".equals(t.status)) throw new Fail(FAIL, "任务尚未完成");
        setStatus(t, "CONFIRMED", r.user);
        if (t.paid) {
            t.paid = false;
            credit(users.get(t.accepter), t.donation, "COMPLETE_TASK", "BALANCE");
        }
        return true;
    }

    private Object payTask(Req r) throws Fail {
        Task t = ownTask(r);
        if (!isOneOf(t.status, "PUBLISHING", "PAYING_FAILURE")) throw new Fail(FAIL, "当前状态无需支付");
        checkPayPassword(r.user, r.str("payPassword"));
        debit(r.user, t.donation, "TASK_PUBLISH");
        t.paid = true;
        setStatus(t, "PAYING", r.user);
        return true;
    }

    private Object taskComment(Req r) throws Fail {
        JsonObject o = r.obj();
        Task t = task(o.get("taskId").getAsInt());
        String type = optString(o, "type");
        boolean byPublisher = "PUBLISHER_COMMENT".equals(type);
        if (!byPublisher && !"ACCEPTER_COMMENT".equals(type)) throw new Fail(FAIL, "评价类型错误");
        if (!r.user.phone.equals(byPublisher ? t.publisher : t.accepter)) throw new Fail(FAIL, "无权评价该任务");
        if (!isOneOf(t.status, "DONE", "CONFIRMED", "UNCOMPLETED")) throw new Fail(FAIL, "任务尚未完成");
        if (!t.gradedBy.add(type)) return true;   // already graded: the first grade stands
        int speed = clampStar(o, "speedStar"), service = clampStar(o, "serviceStar");
        User rated = users.get(byPublisher ? t.accepter : t.publisher);
        rated.ratings.add((speed + service) / 2.0);
        return true;
    }

    private Object report(Req r) throws Fail {
        JsonObject o = r.obj();
        String type = optString(o, "type");
        if (!"TASK".equals(type) && !"CIRCLE".equals(type)) throw new Fail(FAIL, "举报类型错误");
        int source = o.has("sourceId") ? o.get("sourceId").getAsInt() : 0;
        if ("TASK".equals(type) ? !tasks.containsKey(source) : !posts.containsKey(source)) throw new Fail(FAIL, "举报对象不存在");
        JsonObject stored = o.deepCopy();
        stored.addProperty("reporter", r.user.phone);
        stored.addProperty("time", System.currentTimeMillis());
        reports.add(stored);
        System.out.println("[chow-backend] report: " + stored);
        return true;
    }

    private Object getMyPublish(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (Task t : newestFirst()) {
            if (t.publisher.equals(r.user.phone) && !t.hiddenByPublisher) all.add(userTask(t, false));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add("userPublishInfos", gson.toJsonTree(page(all, r.json)));
        return o;
    }

    private Object getMyAccept(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (Task t : newestFirst()) {
            if (r.user.phone.equals(t.accepter) && !t.hiddenByAccepter) all.add(userTask(t, true));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add("userAcceptInfos", gson.toJsonTree(page(all, r.json)));
        return o;
    }

    private Object hideTasks(Req r, boolean publisherSide) throws Fail {
        List<Task> hide = new ArrayList<>();
        for (int id : r.ids()) {
            Task t = task(id);
            if (!r.user.phone.equals(publisherSide ? t.publisher : t.accepter)) throw new Fail(FAIL, "无权删除该任务");
            if (isOneOf(t.status, "PAYING", "ACCEPTING", "DONE")) throw new Fail(FAIL, "进行中的任务不能删除");
            hide.add(t);
        }
        for (Task t : hide) {
            if (publisherSide) t.hiddenByPublisher = true;
            else t.hiddenByAccepter = true;
        }
        return true;
    }

    private Task task(int id) throws Fail {
        Task t = tasks.get(id);
        if (t == null) throw new Fail(FAIL, "任务不存在");
        expire(t);
        return t;
    }

    private Task ownTask(Req r) throws Fail {
        Task t = task(r.integer("taskId"));
        if (!t.publisher.equals(r.user.phone)) throw new Fail(FAIL, "只有发布者可以操作");
        return t;
    }

    private Task acceptedTask(Req r) throws Fail {
        Task t = task(r.integer("taskId"));
        if (!r.user.phone.equals(t.accepter)) throw new Fail(FAIL, "只有接收者可以操作");
        return t;
    }

    /** Timeouts are applied when a task is read, by the same test as the detail screens. */
    private void expire(Task t) {
        long now = System.currentTimeMillis();
        if (!t.expired(now)) return;
        if (isOneOf(t.status, "PUBLISHING", "PAYING_FAILURE")) {
            setStatus(t, "PAYING_TIMEOUT", null);
        } else if ("PAYING".equals(t.status)) {
            setStatus(t, "ACCEPT_TIMEOUT", null);
            refund(t, "CANCEL_TASK");
        }
    }

    private void setStatus(Task t, String status, User by) {
        t.status = status;
        JsonObject h = new JsonObject();
        h.addProperty("status", status);
        h.addProperty("operaterName", by == null ? "系统" : displayName(by));
        h.addProperty("phoneNumber", by == null ? "" : by.phone);
        h.addProperty("operateTime", System.currentTimeMillis());
        t.history.add(h);
    }

    private void refund(Task t, String businessType) {
        if (!t.paid) return;
        t.paid = false;
        credit(users.get(t.publisher), t.donation, businessType, "BALANCE");
    }

    private List<Task> newestFirst() {
        List<Task> list = new ArrayList<>(tasks.values());
        Collections.reverse(list);
        for (Task t : list) expire(t);
        return list;
    }

    /** Open tasks of others whose publisher's reach covers this position, nearest first. */
    private List<Task> openTasksNear(User viewer, double lat, double lng) {
        long now = System.currentTimeMillis();
        List<Task> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            expire(t);
            if (!"PAYING".equals(t.status) || t.publisher.equals(viewer.phone)) continue;
            if (distance(lat, lng, t.lat, t.lng) <= users.get(t.publisher).effectiveMiles(now)) list.add(t);
        }
        list.sort(Comparator.comparingDouble(t -> distance(lat, lng, t.lat, t.lng)));
        return list;
    }

    private JsonObject lite(Task t, double fromLat, double fromLng) {
        User p = users.get(t.publisher);
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("title", t.title);
        o.addProperty("taskType", t.taskType);
        o.addProperty("desc", t.desc);
        o.addProperty("publisher", displayName(p));
        o.addProperty("publisherImg", p.imgUrl);
        o.addProperty("publisherNumber", p.phone);
        o.addProperty("star", p.star());
        o.addProperty("distance", (int) Math.round(distance(fromLat, fromLng, t.lat, t.lng)));
        o.addProperty("count", t.count);
        o.addProperty("award", 0);
        o.addProperty("donation", BigDecimal.valueOf(t.donation, 2));
        o.addProperty("isDonated", t.donated);
        o.addProperty("publishTime", t.publishTime);
        o.addProperty("detailAddress", t.address);
        if ("PROFESSIONAL".equals(t.taskType)) o.add("tags", t.needSkills.deepCopy());
        o.addProperty("countDown", Math.max(0, t.startTime + t.duration - System.currentTimeMillis()));
        return o;
    }

    private JsonObject detail(Task t, User viewer) {
        JsonObject o = lite(t, viewer.lat, viewer.lng);
        o.addProperty("status", t.status);
        o.addProperty("duration", t.duration);
        o.addProperty("startTime", t.startTime);
        o.addProperty("latitude", t.lat);
        o.addProperty("longitude", t.lng);
        o.add("images", gson.toJsonTree(t.images));
        JsonArray history = new JsonArray();
        for (JsonObject h : t.history) history.add(h.deepCopy());
        o.add("historyRecords", history);
        return o;
    }

    private JsonObject userTask(Task t, boolean acceptSide) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.id);
        o.addProperty("title", t.title);
        o.addProperty("desc", t.desc);
        o.addProperty("startTime", t.startTime);
        o.addProperty("duration", t.duration);
        o.addProperty("publishTime", t.publishTime);
        o.addProperty("count", t.count);
        o.addProperty("detailAddress", t.address);
        o.addProperty("taskType", t.taskType);
        o.addProperty("taskStatus", t.status);
        if ("PROFESSIONAL".equals(t.taskType)) o.add("tags", t.needSkills.deepCopy());
        o.addProperty("isDonated", t.donated);
        o.addProperty("donation", BigDecimal.valueOf(t.donation, 2));
        if (acceptSide) {
            User p = users.get(t.publisher);
            o.addProperty("acceptType", t.acceptType);
            o.addProperty("publisherImg", p.imgUrl);
            o.addProperty("publisher", displayName(p));
            o.addProperty("publisherNick", displayName(p));
        }
        return o;
    }

    // ---- location sync -------------------------------------------------------------------

    private Object syncLocation(Req r) throws Fail {
        JsonObject o = r.obj();
        double lat = o.has("latitude") ? o.get("latitude").getAsDouble() : 0;
        double lng = o.has("longitude") ? o.get("longitude").getAsDouble() : 0;
        moveTo(r.user, lat, lng);
        JsonObject result = new JsonObject();
        result.addProperty("count", openTasksNear(r.user, lat, lng).size());
        result.addProperty("circleCount", visiblePosts(lat, lng).size());
        for (Task t : newestFirst()) {
            if (!"ACCEPTING".equals(t.status) || !(r.user.phone.equals(t.publisher) || r.user.phone.equals(t.accepter))) continue;
            User p = users.get(t.publisher), a = users.get(t.accepter);
            JsonObject info = new JsonObject();
            info.addProperty("taskId", t.id);
            info.addProperty("publisherNumber", p.phone);
            info.add("publisherPosition", p.located ? position(p.lat, p.lng) : position(t.lat, t.lng));
            info.addProperty("accepterNumber", a.phone);
            info.add("accepterPosition", a.located ? position(a.lat, a.lng) : position(t.acceptLat, t.acceptLng));
            result.add("taskInfo", info);
            break;
        }
        return result;
    }

    // ---- circle --------------------------------------------------------------------------

    private Object getCircleList(Req r) throws Fail {
        JsonObject o = r.obj();
        JsonObject p = o.has("positionParameter") && o.get("positionParameter").isJsonObject() ? o.getAsJsonObject("positionParameter") : new JsonObject();
        double lat = p.has("latitude") ? p.get("latitude").getAsDouble() : 0;
        double lng = p.has("longitude") ? p.get("longitude").getAsDouble() : 0;
        moveTo(r.user, lat, lng);
        return postList(visiblePosts(lat, lng), o.get("pageParameter"));
    }

    private Object publicRecord(Req r) throws Fail {
        JsonObject o = r.obj();
        Post p = new Post();
        p.content = optString(o, "content");
        p.images = new ArrayList<>();
        if (o.has("images") && o.get("images").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("images")) p.images.add(e.getAsString());
        }
        if ((p.content == null || p.content.trim().isEmpty()) && p.images.isEmpty()) throw new Fail(FAIL, "请输入内容");
        p.isCopy = bool(o, "isCopy");
        if (p.isCopy) {
            p.sourceId = o.has("sourceId") ? o.get("sourceId").getAsInt() : 0;
            Post source = posts.get(p.sourceId);
            if (source == null || source.deleted) throw new Fail(FAIL, "原动态已删除");
            join(r.user, source);
        }
        p.id = nextPostId++;
        p.publisher = r.user.phone;
        p.location = o.has("location") ? optString(o, "location") : "";
        JsonObject pos = o.has("positionParameter") && o.get("positionParameter").isJsonObject() ? o.getAsJsonObject("positionParameter") : null;
        p.lat = pos != null && pos.has("latitude") ? pos.get("latitude").getAsDouble() : r.user.lat;
        p.lng = pos != null && pos.has("longitude") ? pos.get("longitude").getAsDouble() : r.user.lng;
        p.miles = o.has("miles") ? o.get("miles").getAsInt() : -1;
        p.time = System.currentTimeMillis();
        posts.put(p.id, p);
        return true;
    }

    private Object praise(Req r) throws Fail {
        Post p = post(r.integer("circleId"));
        for (String[] like : p.likes) {
            if (like[0].equals(r.user.phone)) throw new Fail(FAIL, "已经赞过了");
        }
        String nick = r.str("nickName");
        p.likes.add(new String[]{r.user.phone, nick == null || nick.isEmpty() ? displayName(r.user) : nick});
        join(r.user, p);
        return true;
    }

    private Object comment(Req r) throws Fail {
        JsonObject o = r.obj();
        Post p = post(o.get("circleId").getAsInt());
        JsonObject c = o.has("comment") && o.get("comment").isJsonObject() ? o.getAsJsonObject("comment") : null;
        String content = c == null ? null : optString(c, "content");
        if (content == null || content.trim().isEmpty()) throw new Fail(FAIL, "请输入评论内容");
        JsonObject stored = new JsonObject();
        stored.addProperty("fromId", r.user.phone);
        String fromNick = optString(c, "fromNick");
        stored.addProperty("fromNick", fromNick == null || fromNick.isEmpty() ? displayName(r.user) : fromNick);
        stored.addProperty("toId", optString(c, "toId"));
        stored.addProperty("toNick", optString(c, "toNick"));
        stored.addProperty("content", content);
        stored.addProperty("time", System.currentTimeMillis());
        p.comments.add(stored);
        join(r.user, p);
        return true;
    }

    private Object collect(Req r) throws Fail {
        Post p = post(r.integer("circleId"));
        r.user.collects.remove(p.id);
        r.user.collects.add(p.id);
        return true;
    }

    private Object deletePost(Req r) throws Fail {
        Post p = post(r.integer("circleId"));
        if (!p.publisher.equals(r.user.phone)) throw new Fail(FAIL, "只能删除自己发布的动态");
        p.deleted = true;
        return true;
    }

    private Object deleteMyJoin(Req r) throws Fail {
        Post p = post(r.integer("circleId"));
        r.user.hiddenJoins.add(p.id);
        return true;
    }

    private Object getMyAttendRecord(Req r) {
        List<Post> list = new ArrayList<>();
        for (Post p : postsNewestFirst()) {
            boolean mine = p.publisher.equals(r.user.phone) || r.user.joined.contains(p.id);
            if (mine && !r.user.hiddenJoins.contains(p.id)) list.add(p);
        }
        return postList(list, r.json);
    }

    private Object getMyCollect(Req r) {
        List<Post> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(r.user.collects);
        Collections.reverse(ids);
        for (int id : ids) {
            Post p = posts.get(id);
            if (p != null && !p.deleted) list.add(p);
        }
        return postList(list, r.json);
    }

    private Object deleteMyCollect(Req r) throws Fail {
        r.user.collects.removeAll(r.ids());
        return true;
    }

    private Object awardCircle(Req r) throws Fail {
        Post p = post(r.integer("circleId"));
        if (p.publisher.equals(r.user.phone)) throw new Fail(FAIL, "不能打赏自己的动态");
        long fen = Math.round(r.dbl("amount") * 100);
        if (fen <= 0) throw new Fail(FAIL, "打赏金额错误");
        checkPayPassword(r.user, r.str("payPassword"));
        debit(r.user, fen, "CIRCLE_SUBSCRIBE");
        credit(users.get(p.publisher), fen, "CIRCLE_SUBSCRIBE", "BALANCE");
        join(r.user, p);
        return true;
    }

    /** Users ranked by the rewards their posts received (amount in fen, as the list shows it /100 元). */
    private Object subscribeAmountRank() {
        List<JsonObject> rank = new ArrayList<>();
        for (User u : users.values()) {
            long received = 0;
            for (JsonObject e : u.ledger) {
                if ("CIRCLE_SUBSCRIBE".equals(e.get("businessType").getAsString()) && "IN".equals(e.get("transferType").getAsString())) {
                    received += e.get("amount").getAsLong();
                }
            }
            if (received == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userName", displayName(u));
            o.addProperty("amount", (double) received);
            o.addProperty("phoneNumber", u.phone);
            o.addProperty("imgUrl", u.imgUrl);
            rank.add(o);
        }
        rank.sort((a, b) -> Double.compare(b.get("amount").getAsDouble(), a.get("amount").getAsDouble()));
        for (int i = 0; i < rank.size(); i++) rank.get(i).addProperty("rank", i + 1);
        return rank;
    }

    /** Users whose last position lies within the caller's reach, ranked by their own reach (metres). */
    private Object rankNearby(Req r) throws Fail {
        JsonObject o = r.obj();
        double lat = o.has("latitude") ? o.get("latitude").getAsDouble() : 0;
        double lng = o.has("longitude") ? o.get("longitude").getAsDouble() : 0;
        moveTo(r.user, lat, lng);
        long now = System.currentTimeMillis();
        int reach = r.user.effectiveMiles(now);
        List<User> near = new ArrayList<>();
        for (User u : users.values()) {
            if (u.located && distance(lat, lng, u.lat, u.lng) <= reach) near.add(u);
        }
        near.sort((a, b) -> Integer.compare(b.effectiveMiles(now), a.effectiveMiles(now)));
        List<JsonObject> rank = new ArrayList<>();
        for (User u : near) {
            JsonObject e = new JsonObject();
            e.addProperty("userName", displayName(u));
            e.addProperty("rank", rank.size() + 1);
            e.addProperty("distince", u.effectiveMiles(now));
            e.addProperty("imgUrl", u.imgUrl);
            e.addProperty("phoneNumber", u.phone);
            rank.add(e);
        }
        return rank;
    }

    private Post post(int id) throws Fail {
        Post p = posts.get(id);
        if (p == null || p.deleted) throw new Fail(FAIL, "动态不存在或已删除");
        return p;
    }

    private void join(User u, Post p) {
        u.joined.add(p.id);
        u.hiddenJoins.remove(p.id);
    }

    private List<Post> postsNewestFirst() {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!p.deleted) list.add(p);
        }
        Collections.reverse(list);
        return list;
    }

    private List<Post> visiblePosts(double lat, double lng) {
        List<Post> list = new ArrayList<>();
        for (Post p : postsNewestFirst()) {
            if (p.miles < 0 || distance(lat, lng, p.lat, p.lng) <= p.miles) list.add(p);
        }
        return list;
    }

    private JsonObject postList(List<Post> all, JsonElement pageParameter) {
        List<JsonObject> infos = new ArrayList<>();
        for (Post p : page(all, pageParameter)) infos.add(circleInfo(p));
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("circleInfos", gson.toJsonTree(infos));
        return o;
    }

    private JsonObject circleInfo(Post p) {
        User u = users.get(p.publisher);
        JsonObject o = new JsonObject();
        o.addProperty("circleId", p.id);
        o.addProperty("sourceId", p.sourceId);
        o.add("positionParameter", position(p.lat, p.lng));
        o.addProperty("location", p.location);
        o.addProperty("publisher", p.publisher);
        o.addProperty("publisherImg", u.imgUrl);
        o.addProperty("publisherNick", displayName(u));
        o.addProperty("publishTime", p.time);
        o.addProperty("content", p.content);
        o.add("images", gson.toJsonTree(p.images));
        o.addProperty("likeCount", p.likes.size());
        o.addProperty("isCopy", p.isCopy);
        JsonArray comments = new JsonArray();
        for (JsonObject c : p.comments) comments.add(c.deepCopy());
        o.add("comments", comments);
        JsonArray like = new JsonArray(), likeImg = new JsonArray();
        for (String[] l : p.likes) {
            User liker = users.get(l[0]);
            like.add(l[1]);
            likeImg.add(liker.imgUrl == null ? "" : liker.imgUrl);
        }
        o.add("like", like);
        o.add("likeImg", likeImg);
        return o;
    }

    // ---- wallet --------------------------------------------------------------------------

    private Object buyDistance(Req r, boolean temporary) throws Fail {
        int miles = r.integer("miles");
        if (miles <= 0) throw new Fail(FAIL, "请填写购买距离");
        checkPayPassword(r.user, r.str("payPassword"));
        long fen = Math.round(miles * (double) (temporary ? TEMP_FEN_PER_KM : FEN_PER_KM) / 1000);
        debit(r.user, fen, temporary ? "BUY_TEMPORARY_MILES" : "BUY_MILES");
        long now = System.currentTimeMillis();
        if (temporary) {
            r.user.tempMiles = (r.user.tempMilesUntil > now ? r.user.tempMiles : 0) + miles;
            r.user.tempMilesUntil = now + TEMP_MILES_TTL;
        } else {
            r.user.miles += miles;
        }
        return true;
    }

    private Object withdrawByAli(Req r) throws Fail {
        JsonObject o = r.obj();
        long fen = o.has("withdrawMoney") ? o.get("withdrawMoney").getAsLong() : 0;
        if (fen <= 0) throw new Fail(FAIL, "请输入提现金额");
        String account = optString(o, "aliPayPhoneNumber");
        if (account == null || account.isEmpty()) throw new Fail(FAIL, "请输入支付宝账号");
        checkPayPassword(r.user, optString(o, "password"));
        debit(r.user, fen, "WITHDRAW", "ALIPAY", "PROCESSING");
        return true;
    }

    private Object applyCharge(Req r) throws Fail {
        JsonObject o = r.obj();
        long amount = o.has("amount") ? o.get("amount").getAsLong() : 0;
        if (amount <= 0) throw new Fail(FAIL, "请输入充值金额");
        String channel = optString(o, "channel");
        if (!"WX".equals(channel) && !"ALIPAY".equals(channel)) throw new Fail(FAIL, "请选择支付方式");
        Charge c = new Charge();
        c.id = "ch_" + randomHex(12);
        c.phone = r.user.phone;
        c.amount = amount;
        c.channel = channel;
        charges.put(c.id, c);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", c.id);
        charge.addProperty("object", "charge");
        charge.addProperty("created", System.currentTimeMillis() / 1000);
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel.equals("WX") ? "wx" : "alipay");
        charge.addProperty("amount", amount);
        charge.addProperty("currency", "cny");
        charge.addProperty("client_ip", optString(o, "ip"));
        charge.addProperty("subject", "余额充值");
        charge.addProperty("body", "余额充值");
        return gson.toJson(charge);
    }

    /** Credits a charge that Ping++ reported paid, once; any other charge gets a null result. */
    private Object confirmChargeResult(Req r) throws Fail {
        Charge c = charges.get(r.str("chargeId"));
        if (c == null || !c.phone.equals(r.user.phone) || !c.paid) throw new Fail(FAIL, "充值未完成");
        if (!c.credited) {
            c.credited = true;
            credit(r.user, c.amount, "CHARGE", c.channel);
        }
        return true;
    }

    /** Ping++'s notice that a charge was paid (form chargeId). */
    private void webhook(HttpExchange ex, byte[] body) throws IOException {
        // Reads a form field chargeId and checks no signature; Ping++ itself posts a signed JSON
        // event whose charge id sits inside the event's data object, so this stub accepts any form
        // post that names a known charge.
        Map<String, String> form = new HashMap<>();
        parseForm(new String(body, StandardCharsets.UTF_8), form);
        boolean known;
        synchronized (this) {
            Charge c = charges.get(form.get("chargeId"));
            known = c != null;
            if (known) c.paid = true;
        }
        send(ex, known ? 200 : 404, "text/plain", (known ? "success" : "unknown charge").getBytes(StandardCharsets.UTF_8));
    }

    private void checkPayPassword(User u, String payPassword) throws Fail {
        if (u.payPassword == null) throw new Fail(FAIL, "请先设置支付密码");
        if (!u.payPassword.equals(payPassword)) throw new Fail(FAIL, "支付密码错误");
    }

    private void debit(User u, long fen, String businessType) throws Fail {
        debit(u, fen, businessType, "BALANCE", "SUCCESS");
    }

    private void debit(User u, long fen, String businessType, String payType, String status) throws Fail {
        if (u.balance < fen) throw new Fail(BALANCE_LOW, "余额不足，请充值");
        u.balance -= fen;
        ledger(u, businessType, payType, "OUT", status, fen);
    }

    private void credit(User u, long fen, String businessType, String payType) {
        u.balance += fen;
        ledger(u, businessType, payType, "IN", "SUCCESS", fen);
    }

    private void ledger(User u, String businessType, String payType, String io, String status, long fen) {
        long now = System.currentTimeMillis();
        JsonObject e = new JsonObject();
        e.addProperty("time", now);
        e.addProperty("businessType", businessType);
        e.addProperty("payType", payType);
        e.addProperty("transferType", io);
        e.addProperty("transferStatus", status);
        e.addProperty("transferNumber", STAMP.format(Instant.ofEpochMilli(now)) + String.format("%06d", nextSerial++));
        e.addProperty("amount", fen);
        u.ledger.add(e);
    }

    // ---- OSS object store ------------------------------------------------------------------

    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        String securityToken = ex.getRequestHeaders().getFirst("x-oss-security-token");
        boolean allowed;
        synchronized (this) {
            allowed = securityToken != null && ossTokens.contains(securityToken);
        }
        // Only the x-oss-security-token header is checked against the tokens this stub issued;
        // Alibaba Cloud OSS also verifies the request's Authorization signature made with the
        // AccessKeySecret, which this stub never looks at.
        if (!allowed || path.split("/").length < 3) {
            send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String etag = "\"" + md5Hex(body) + "\"";
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (this) {
            objects.put(path, new StoredObject(body, type == null ? "application/octet-stream" : type, etag));
        }
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("x-oss-request-id", randomHex(12));
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        ex.sendResponseHeaders(200, -1);
    }

    private void getObject(HttpExchange ex, String path, boolean headOnly) throws IOException {
        StoredObject o;
        synchronized (this) {
            o = objects.get(path);
        }
        if (o == null) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", o.contentType);
        ex.getResponseHeaders().set("ETag", o.etag);
        if (headOnly) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(o.data.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, o.data.length == 0 ? -1 : o.data.length);
        if (o.data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(o.data);
            }
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all bits preset and inverted). */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xC96C5795D7870F42L : 0);
        }
        return ~crc;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private void buildSkillCatalogue() {
        String[][] catalogue = {
                {"生活服务", "跑腿代购", "家政保洁", "搬家搬运", "宠物照看"},
                {"维修安装", "水电维修", "家电维修", "电脑维修", "开锁换锁"},
                {"教育培训", "家教辅导", "乐器教学", "外语陪练", "健身指导"},
                {"技术设计", "摄影摄像", "平面设计", "软件开发", "文案写作"},
        };
        int tagId = 1;
        for (int c = 0; c < catalogue.length; c++) {
            JsonObject category = new JsonObject();
            category.addProperty("categoryId", c + 1);
            category.addProperty("categoryName", catalogue[c][0]);
            JsonArray tags = new JsonArray();
            for (int i = 1; i < catalogue[c].length; i++) tags.add(tag(tagId++, catalogue[c][i]));
            category.add("tags", tags);
            skillCatalogue.add(category);
        }
    }

    private static JsonObject tag(int id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("tag", name);
        return t;
    }

    private static JsonObject position(double lat, double lng) {
        JsonObject p = new JsonObject();
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lng);
        return p;
    }

    private static void moveTo(User u, double lat, double lng) {
        u.lat = lat;
        u.lng = lng;
        u.located = true;
    }

    private static String displayName(User u) {
        if (u.username != null && !u.username.isEmpty()) return u.username;
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** One page of a list by a PageParameter {offset, limit}; a missing or non-positive limit means all. */
    private static <T> List<T> page(List<T> all, JsonElement pageParameter) {
        int offset = 0, limit = Integer.MAX_VALUE;
        if (pageParameter != null && pageParameter.isJsonObject()) {
            JsonObject p = pageParameter.getAsJsonObject();
            if (p.has("offset")) offset = Math.max(0, p.get("offset").getAsInt());
            if (p.has("limit") && p.get("limit").getAsInt() > 0) limit = p.get("limit").getAsInt();
        }
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, (int) Math.min(all.size(), (long) offset + limit)));
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static boolean isOneOf(String value, String... options) {
        for (String o : options) {
            if (o.equals(value)) return true;
        }
        return false;
    }

    private static String optString(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() && ((JsonPrimitive) e).isBoolean() && e.getAsBoolean();
    }

    private static int clampStar(JsonObject o, String name) {
        int v = o.has(name) ? o.get(name).getAsInt() : 5;
        return Math.max(0, Math.min(5, v));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02X", x));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
