/*
 * Stands in for the app's own HTTP server, which is not available here. It serves the
 * /stethoscopy/api endpoints the app calls. All state (users, SMS codes, portraits, test records,
 * question files, sessions) is kept in memory and lost on stop. The SMS gateway is a stand-in too:
 * codes are printed to stdout ("SMS to <phone>: <code>") and readable through lastCode(phone).
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StethoscopyServer {
    private static final String API = "/stethoscopy/api/", JSON = "application/json; charset=UTF-8", TEXT = "text/plain; charset=UTF-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<Map<String, Object>> SPECIALITIES = items("临床医学", "护理学", "中医学", "医学影像学");
    private static final List<Map<String, Object>> OCCUPATIONS = items("学生", "医生", "护士", "教师");

    private static final class User {
        int id; boolean registered; Integer occupation, speciality;
        String username = "", realName = "", loginword = "", unit = "", sex = "", userPhone = "", grade = "", portraitPath = "";
    }
    private static final class Code { String code; long issuedAt; boolean verified; }
    private record Blob(String contentType, byte[] data) {}
    private record QFile(String id, String type, String name, String content) {}
    private record Part(String contentType, byte[] data) {}
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int id;
        Fail(int id, String msg) { super(msg); this.id = id; }
    }

    private final Object lock = new Object();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Blob> portraits = new HashMap<>();
    private final List<QFile> questionFiles = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>(), sessions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextPortraitId = 1, nextFileId = 1;
    private long codeTtlMillis = 5 * 60 * 1000L;
    private final HttpServer http;
    private final ExecutorService pool;

    private StethoscopyServer(int port) throws IOException {
        // Binds only to the loopback address, so unlike the app's real server, which devices reach
        // over the network, this one is reachable only from the same machine.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        addQuestionFile("人工组题", "rengong_2026.json", SEED_QUESTIONS);
    }

    public static StethoscopyServer start(int port) {
        try {
            StethoscopyServer s = new StethoscopyServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        StethoscopyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7084);
        System.out.println("StethoscopyServer running at http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // test access

    /** Last SMS code made for the phone, or null. */
    public String lastCode(String phone) { synchronized (lock) { Code c = codes.get(phone); return c == null ? null : c.code; } }

    /** Lets tests shorten the 5-minute code lifetime (e.g. to check the expired-code answer). */
    public void setCodeTtlMillis(long millis) { synchronized (lock) { codeTtlMillis = millis; } }

    public List<Map<String, Object>> records() { synchronized (lock) { return copy(records); } }

    public List<Map<String, Object>> sessions() { synchronized (lock) { return copy(sessions); } }

    /** Publishes a question file; the newest file of a type is what getTestQuestionAttachmentfile names. */
    public void addQuestionFile(String type, String fileName, String content) {
        synchronized (lock) { questionFiles.add(new QFile("f" + nextFileId++, type, fileName, content)); }
    }

    // HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals(API + "user/downLoadPortrait") || path.equals(API + "test/downLoad")) {
                Blob b = download(path, queryParam(ex, "_id"));
                if (b == null) notFound(ex); else send(ex, 200, b.contentType(), b.data());
                return;
            }
            if (!path.startsWith(API) || !method.equals("POST")) { notFound(ex); return; }
            byte[] raw = ex.getRequestBody().readAllBytes();
            Object body;
            int id = 1000;
            String msg = "成功";
            try {
                String route = path.substring(API.length());
                if (route.equals("user/addUserPortrait")) {
                    body = addPortrait(parseMultipart(raw, ex.getRequestHeaders().getFirst("Content-Type")));
                } else {
                    JsonObject req = parseJson(raw);
                    synchronized (lock) { body = dispatch(route, req); }
                }
            } catch (Fail f) {
                if (f.id == 404) { notFound(ex); return; }
                id = f.id; msg = f.getMessage(); body = null;
            }
            String json = GSON.toJson(map("result", map("id", id, "msg", msg), "body", body));
            send(ex, 200, JSON, json.getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, TEXT, "not found".getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static String queryParam(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&"))
            if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), UTF_8);
        return null;
    }

    private static JsonObject parseJson(byte[] raw) throws Fail {
        String text = new String(raw, UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) { }
        throw new Fail(1001, "请求格式错误");
    }

    // endpoints

    private Blob download(String path, String id) {
        synchronized (lock) {
            if (id == null) return null;
            if (path.endsWith("downLoadPortrait")) return portraits.get(id);
            for (QFile f : questionFiles)
                if (f.id().equals(id)) return new Blob(JSON, f.content().getBytes(UTF_8));
            return null;
        }
    }

    private Object dispatch(String route, JsonObject q) throws Fail {
        switch (route) {
            case "user/sendSms": {
                String phone = required(q, "userPhone");
                Code c = new Code();
                c.code = String.format("%06d", random.nextInt(1_000_000));
                c.issuedAt = System.currentTimeMillis();
                codes.put(phone, c);
                System.out.println("SMS to " + phone + ": " + c.code);
                return null;
            }
            case "user/verifyCode": {
                String phone = str(q, "userPhone");
                Code c = codes.get(phone);
                if (c == null || !c.code.equals(str(q, "verifyCode"))) throw new Fail(1002, "验证码错误");
                if (System.currentTimeMillis() - c.issuedAt > codeTtlMillis) throw new Fail(7324, "验证码已过期");
                c.verified = true;
                User u = registeredBy(phone);
                if (u == null) u = users.values().stream().filter(x -> !x.registered && x.userPhone.equals(phone)).findFirst().orElse(null);
                if (u == null) { u = new User(); u.id = nextUserId++; u.userPhone = phone; users.put(u.id, u); }
                return Map.of("id", u.id);
            }
            case "user/registerSave": {
                String username = required(q, "username"), phone = required(q, "userPhone"), password = required(q, "loginword");
                if (registeredBy(username) != null || registeredBy(phone) != null) throw new Fail(7002, "账号已存在");
                Code c = codes.get(phone);
                if (c == null || !c.verified || !c.code.equals(str(q, "verifyCode"))) throw new Fail(1003, "验证码未验证");
                User u = users.get(integer(q, "id"));
                if (u == null || u.registered || !u.userPhone.equals(phone)) throw new Fail(1005, "用户不存在");
                Integer occ = integer(q, "occupation"), spec = integer(q, "speciality");
                if (itemName(OCCUPATIONS, occ) == null || itemName(SPECIALITIES, spec) == null) throw new Fail(1006, "职业或专业不存在");
                u.username = username; u.loginword = password; u.occupation = occ; u.speciality = spec;
                u.realName = str(q, "realName"); u.unit = str(q, "unit"); u.sex = str(q, "sex"); u.grade = str(q, "grade");
                u.registered = true;
                codes.remove(phone);
                return detail(u);
            }
            case "user/loginForTerminal": {
                User u = registeredBy(str(q, "name"));
                if (u == null) throw new Fail(1005, "用户不存在");
                if (!u.loginword.equals(str(q, "loginword"))) throw new Fail(1004, "密码错误");
                return map("userId", u.id, "username", u.userPhone, "realName", u.realName);
            }
            case "user/specialityDropBox": return Map.of("rows", SPECIALITIES);
            case "user/occupationDropBox": return Map.of("rows", OCCUPATIONS);
            case "user/resetPwd": {
                User u = user(q);
                u.loginword = required(q, "loginword");
                return null;
            }
            case "user/detail": return detail(user(q));
            case "user/updateRealName": { User u = user(q); u.realName = str(q, "realName"); return detail(u); }
            case "user/updateUnit": { User u = user(q); u.unit = str(q, "unit"); return detail(u); }
            case "user/updateGrade": { User u = user(q); u.grade = str(q, "grade"); return detail(u); }
            case "user/updateOccupation": {
                User u = user(q);
                Integer occ = integer(q, "occupation");
                if (itemName(OCCUPATIONS, occ) == null) throw new Fail(1006, "职业不存在");
                u.occupation = occ;
                return detail(u);
            }
            case "user/updateSpeciality": {
                User u = user(q);
                Integer spec = integer(q, "speciality");
                if (itemName(SPECIALITIES, spec) == null) throw new Fail(1006, "专业不存在");
                u.speciality = spec;
                return detail(u);
            }
            case "test/getTestQuestionAttachmentfile": {
                String type = str(q, "type");
                for (int i = questionFiles.size() - 1; i >= 0; i--) {
                    QFile f = questionFiles.get(i);
                    if (f.type().equals(type))
                        return map("testQuestionAttachmentfile", map("filePath", f.id(), "fileName", f.name()));
                }
                throw new Fail(1007, "没有试题附件");
            }
            case "test/saveTestRecord": {
                User u = registeredBy(str(q, "username"));
                Integer userId = integer(q, "userId");
                if (u == null || !u.loginword.equals(str(q, "loginword")) || userId == null || u.id != userId)
                    throw new Fail(1008, "用户验证失败");
                Map<String, Object> r = map("id", records.size() + 1, "userId", u.id);
                for (String k : List.of("type", "score", "startTime", "endTime", "answerTimeLength")) r.put(k, plain(q.get(k)));
                records.add(r);
                return null;
            }
            case "user/loginOutForAndroid": {
                sessions.add(map("uid", integer(q, "uid"), "startDate", str(q, "startDate"), "endDate", str(q, "endDate")));
                return null;
            }
            default: throw new Fail(404, "not found");
        }
    }

    private Object addPortrait(Map<String, Part> parts) throws Fail {
        Part idPart = parts.get("id"), file = parts.get("portraitfile");
        Integer id = null;
        try { if (idPart != null) id = (int) Double.parseDouble(new String(idPart.data(), UTF_8).trim()); }
        catch (NumberFormatException ignored) { }
        synchronized (lock) {
            User u = users.get(id);
            if (u == null || !u.registered) throw new Fail(1005, "用户不存在");
            if (file == null || file.data().length == 0) throw new Fail(1001, "头像文件为空");
            String type = file.contentType() != null && file.contentType().startsWith("image/") ? file.contentType() : sniffImage(file.data());
            String key = "p" + nextPortraitId++;
            portraits.put(key, new Blob(type, file.data()));
            u.portraitPath = key;
            return null;
        }
    }

    // helpers

    private User registeredBy(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values())
            if (u.registered && (name.equals(u.username) || name.equals(u.userPhone))) return u;
        return null;
    }

    private User user(JsonObject q) throws Fail {
        User u = users.get(integer(q, "id"));
        if (u == null || !u.registered) throw new Fail(1005, "用户不存在");
        return u;
    }

    private static Map<String, Object> detail(User u) {
        return map("id", u.id, "username", u.username, "realName", u.realName, "userPhone", u.userPhone,
                "occupationItemName", itemName(OCCUPATIONS, u.occupation), "specialityItemName", itemName(SPECIALITIES, u.speciality),
                "unit", u.unit, "grade", u.grade, "portraitPath", u.portraitPath);
    }

    /** Ordered map from key/value pairs; values may be null. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Map<String, Object>> items(String... names) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < names.length; i++) rows.add(Map.of("itemId", i + 1, "itemName", names[i]));
        return List.copyOf(rows);
    }

    private static String itemName(List<Map<String, Object>> list, Integer itemId) {
        for (Map<String, Object> m : list) if (m.get("itemId").equals(itemId)) return (String) m.get("itemName");
        return null;
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String required(JsonObject q, String key) throws Fail {
        String s = str(q, key);
        if (s.isEmpty()) throw new Fail(1001, "参数不能为空: " + key);
        return s;
    }

    /** Reads 3, 3.0 or "3" as 3; anything else as null. */
    private static Integer integer(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        try { return (int) e.getAsDouble(); } catch (NumberFormatException ex) { return null; }
    }

    /** A request value as a plain Java value (whole numbers as Integer) for the stored records. */
    private static Object plain(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return e == null || e.isJsonNull() ? null : e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) { double d = p.getAsDouble(); return d == (int) d ? (Object) (int) d : d; }
        return p.getAsString();
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private static String sniffImage(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return "image/jpeg";
    }

    /** Parses multipart/form-data. ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the round trip. */
    private static Map<String, Part> parseMultipart(byte[] body, String contentType) throws Fail {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) throw new Fail(1001, "需要multipart/form-data");
        String s = "\r\n" + new String(body, ISO_8859_1), delim = "\r\n--" + m.group(1);
        Map<String, Part> parts = new HashMap<>();
        for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length()); ) {
            int headEnd = s.indexOf("\r\n\r\n", pos + delim.length());
            int next = headEnd < 0 ? -1 : s.indexOf(delim, headEnd + 4);
            if (next < 0) throw new Fail(1001, "multipart格式错误");
            String head = new String(s.substring(pos + delim.length(), headEnd).getBytes(ISO_8859_1), UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
            if (name.find())
                parts.put(name.group(1), new Part(type.find() ? type.group(1).trim() : null, s.substring(headEnd + 4, next).getBytes(ISO_8859_1)));
            pos = next;
        }
        return parts;
    }

    /** One manual question; answers is "A".."D", audio is a bundled sound name or "". */
    private static Map<String, Object> q(String title, String a, String b, String c, String d, String answer, String audio) {
        return map("queTitle", title, "optionA", a, "optionB", b, "optionC", c, "optionD", d, "answers", answer, "queAudioName", audio);
    }

    private static final String SEED_QUESTIONS = GSON.toJson(Map.of("queBank", List.of(
            Map.of("queGroup", List.of(
                    q("听诊时第一心音最响的部位通常是？", "心尖部", "胸骨右缘第二肋间", "胸骨左缘第二肋间", "剑突下", "A", ""),
                    q("请听这段心音，最可能的诊断是？", "正常心音", "收缩期杂音", "舒张期奔马律", "心包摩擦音", "B", "ejb_yc_gb_1_b"))),
            Map.of("queGroup", List.of(
                    q("主动脉瓣听诊区位于？", "心尖部", "胸骨左缘第四肋间", "胸骨右缘第二肋间", "胸骨左缘第二肋间", "C", ""),
                    q("二尖瓣狭窄的典型杂音是？", "收缩期吹风样杂音", "连续性机器样杂音", "舒张早期叹气样杂音", "心尖部舒张期隆隆样杂音", "D", ""))))));
}
