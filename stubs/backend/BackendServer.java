/*
 * BackendServer: a stand-in for the app's two HTTPS services, which cannot be reached here:
 *   - the app backend  https://app-backend.example/api/   (API_String.api_str: RegUsers, UsersCatalogs,
 *     and the plainest video-lesson endpoints Catalogs, Videos, Subscriptions), and
 *   - the teachers service  https://teachers-api.example/api/Teachers/{id}.
 * The app's URLs stay as written: the JVM running the app sets https.proxyHost=127.0.0.1 and
 * https.proxyPort=<port + 1>, so HttpURLConnection opens every https:// connection through a
 * CONNECT tunnel here. The tunnel ends TLS with the certificate for both host names that start.sh
 * makes (target/backend-tls.p12; the app's JVM trusts target/backend-trust.p12) and hands the
 * requests to the JDK HttpServer on <port>. The Host header tells which of the two services is meant.
 * Everything lives in memory and every answer is computed from what was sent. JSON is written on
 * one line (the app reads only the first line of some answers).
 * Run: java stubs/backend/BackendServer.java [port]   (port: first arg, else $BACKEND_PORT, else 8089;
 * binds 127.0.0.1 only). Registering prints the confirmation link the real service would e-mail;
 * a GET of that link (through the proxy) confirms the account.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public class BackendServer {
    static final String APP = "https://app-backend.example", TEACHERS_HOST = "teachers-api.example";

    static final class User { int id; String email, password, code; boolean confirmed; }
    static final class Catalog { int id; String name, description, subId; }
    static final class Video { int id, catalogId, teacherId; String name, description; boolean free; String duration; }
    static final class Sub { String name, description, price, subId; }
    static final class Teacher { String name, html; }

    static final Map<String, User> usersByEmail = new LinkedHashMap<>();
    static final Map<Integer, User> usersById = new HashMap<>();
    static final List<String[]> usersCatalogs = new ArrayList<>();   // {userId, subscriptionId}
    static final Map<Integer, Catalog> catalogs = new LinkedHashMap<>();
    static final List<Video> videos = new ArrayList<>();
    static final List<Sub> subs = new ArrayList<>();
    static final Map<Integer, Teacher> teachers = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int nextUserId = 1;

    public static void main(String[] args) throws Exception {
        String env = System.getenv("BACKEND_PORT");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : env != null && !env.isBlank() ? Integer.parseInt(env.trim()) : 8089;
        System.setOut(new java.io.PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, StandardCharsets.UTF_8));
        seed();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);   // default executor: one thread, requests run in turn
        server.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/backend-tls.p12")) { keys.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket tunnels = new ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client, tls, port)).start();
                } catch (IOException e) { System.out.println("tunnel accept: " + e); }
            }
        }).start();
        System.out.println("BackendServer listening on 127.0.0.1:" + port + " and 127.0.0.1:" + (port + 1)
                + " (https proxy) for app-backend.example and " + TEACHERS_HOST);
    }

    /** One CONNECT tunnel: answers the CONNECT, ends TLS and relays the plain bytes to the HttpServer. */
    static void tunnel(Socket client, SSLContext tls, int port) {
        try (client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();   // read byte by byte, so TLS starts right after it
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) return;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket secure = tls.getSocketFactory().createSocket(client, null, true);
            Thread up = new Thread(() -> relay(secure, plain));
            up.start();
            relay(plain, secure);
            up.join();
        } catch (Exception e) {
            System.out.println("tunnel: " + e);
        }
    }
    static void relay(Socket from, Socket to) {
        try { from.getInputStream().transferTo(to.getOutputStream()); } catch (IOException ignored) { }
        try { to.close(); from.close(); } catch (IOException ignored) { }
    }

    static void seed() {
        teacher(1, "Ahmet Yilmaz", "<en><h3>Ahmet Yilmaz</h3><p>Darbuka player from Istanbul, teaching Turkish and Arabic rhythms for twenty years.</p></en>"
                + "<es><h3>Ahmet Yilmaz</h3><p>Percusionista de darbuka de Estambul, ensena ritmos turcos y arabes desde hace veinte anos.</p></es>"
                + "<ru-RU><h3>\u0410\u0445\u043c\u0435\u0442 \u0419\u044b\u043b\u043c\u0430\u0437</h3><p>\u0414\u0430\u0440\u0431\u0443\u043a\u0430\u0448 \u0438\u0437 \u0421\u0442\u0430\u043c\u0431\u0443\u043b\u0430.</p></ru-RU>");
        teacher(2, "Layla Haddad", "<en><h3>Layla Haddad</h3><p>Cairo-trained percussionist who focuses on technique and clean ornaments.</p></en>"
                + "<es><h3>Layla Haddad</h3><p>Percusionista formada en El Cairo, centrada en la tecnica y los adornos limpios.</p></es>"
                + "<ru-RU><h3>\u041b\u0435\u0439\u043b\u0430 \u0425\u0430\u0434\u0434\u0430\u0434</h3><p>\u041f\u0435\u0440\u043a\u0443\u0441\u0441\u0438\u043e\u043d\u0438\u0441\u0442\u043a\u0430 \u0438\u0437 \u041a\u0430\u0438\u0440\u0430.</p></ru-RU>");
        catalog(1, "Darbuka basics", "<en>First steps: holding the drum, the doum, tek and ka strokes.</en><es>Primeros pasos: sujetar el tambor y los golpes doum, tek y ka.</es>", "sub_catalog1",
                "Basic Darbuka Lessons", "All basic darbuka lessons", "4.99 USD");
        catalog(2, "Middle Eastern rhythms", "<en>Maqsum, saidi, baladi and malfuf, step by step.</en><es>Maqsum, saidi, baladi y malfuf, paso a paso.</es>", "sub_catalog2",
                "Rhythm Lessons", "All Middle Eastern rhythm lessons", "6.99 USD");
        video(1, 1, 1, "Holding the darbuka", "<en>How to sit and hold the drum.</en><es>Como sentarse y sujetar el tambor.</es>", true, "3:25");
        video(2, 1, 2, "Doum and tek", "<en>The two main strokes.</en><es>Los dos golpes principales.</es>", true, "5:10");
        video(3, 1, 1, "The ka stroke", "<en>Left-hand stroke and alternation.</en><es>Golpe de la mano izquierda.</es>", false, "4:42");
        video(4, 2, 2, "Maqsum", "<en>The most common Egyptian rhythm.</en><es>El ritmo egipcio mas comun.</es>", false, "6:05");
        video(5, 2, 1, "Saidi", "<en>Rhythm from Upper Egypt.</en><es>Ritmo del Alto Egipto.</es>", false, "5:48");
        video(6, 2, 2, "Malfuf", "<en>A fast two-beat rhythm.</en><es>Un ritmo rapido de dos tiempos.</es>", false, "2:59");
        video(7, 2, 1, "Baladi", "<en>The rhythm of the country.</en><es>El ritmo del campo.</es>", false, "4:20");
        video(8, 2, 2, "Ayoub", "<en>A driving two-beat trance rhythm.</en><es>Un ritmo de trance de dos tiempos.</es>", false, "3:35");
        video(9, 2, 1, "Masmoudi", "<en>The slow eight-beat rhythm.</en><es>El lento ritmo de ocho tiempos.</es>", false, "6:40");
        video(10, 2, 2, "Rhythm review", "", false, "8:15");
        catalog(3, "Practice sessions", "", "sub_catalog3", "Practice Lessons", "All practice sessions", "2.99 USD");
        video(11, 3, 1, "Warm-up", "<en>Five minutes of doum and tek.</en><es>Cinco minutos de doum y tek.</es>", true, "5:00");
    }
    static void teacher(int id, String name, String html) { Teacher t = new Teacher(); t.name = name; t.html = html; teachers.put(id, t); }
    static void catalog(int id, String name, String descr, String subId, String subName, String subDescr, String price) {
        Catalog c = new Catalog(); c.id = id; c.name = name; c.description = descr; c.subId = subId; catalogs.put(id, c);
        Sub s = new Sub(); s.name = subName; s.description = subDescr; s.price = price; s.subId = subId; subs.add(s);
    }
    static void video(int id, int cat, int teacher, String name, String descr, boolean free, String duration) {
        Video v = new Video(); v.id = id; v.catalogId = cat; v.teacherId = teacher; v.name = name;
        v.description = descr; v.free = free; v.duration = duration; videos.add(v);
    }

    // ---- dispatch ----
    static void handle(HttpExchange ex) throws IOException {
        int status = 500;
        String host = "", path = "";
        try {
            URI uri = ex.getRequestURI();
            host = uri.getHost() != null ? uri.getHost() : Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("");
            host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = uri.getPath().replaceAll("/{2,}", "/");           // the e-mail confirmation check really sends /api//RegUsers/...
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String[] seg = path.substring(1).split("/");
            Map<String, String> q = query(uri.getRawQuery());
            String m = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            status = route(ex, host.equals(TEACHERS_HOST), m, path, seg, q, new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, json(Map.of("Message", "Server error: " + e)));
        } finally {
            System.out.println(ex.getRequestMethod() + " " + host + path + " -> " + status);
            ex.close();
        }
    }

    static int route(HttpExchange ex, boolean teachersHost, String m, String path, String[] seg, Map<String, String> q, String body) throws IOException {
        boolean get = m.equals("GET"), post = m.equals("POST");
        if (teachersHost) {
            if (get && seg.length == 3 && seg[0].equals("api") && seg[1].equalsIgnoreCase("Teachers")) return teacher(ex, seg[2]);
            return notFound(ex);
        }
        String p = path.toLowerCase(Locale.ROOT);
        if (post && p.equals("/api/regusers/login")) return login(ex, body);
        if (post && p.equals("/api/regusers")) return register(ex, body);
        if (get && p.startsWith("/api/regusers/emailconfirmed/") && seg.length == 4) return emailConfirmed(ex, seg[3]);
        if (get && p.startsWith("/api/regusers/confirm/") && seg.length == 4) return confirm(ex, seg[3], q.get("code"));
        if (post && p.equals("/api/regusers/changepassword")) return changePassword(ex, body);
        if (p.equals("/api/userscatalogs")) {
            if (get) return userCatalogs(ex, q.get("UserId"));
            if (post) return addUserCatalog(ex, body);
        }
        if (get && p.equals("/api/catalogs")) return catalogs(ex);
        if (get && p.equals("/api/videos")) return videos(ex, q.get("CatalogId"));
        if (get && p.equals("/api/subscriptions")) return subscriptions(ex);
        return notFound(ex);
    }

    // ---- RegUsers ----
    static String[] credentials(String body) {
        try {
            Map<String, Object> o = parseObject(body);
            String email = str(o.get("email")), pass = str(o.get("Password"));
            if (email == null || email.isBlank() || pass == null || pass.isEmpty()) return null;
            return new String[]{email.trim(), pass};
        } catch (IllegalArgumentException e) { return null; }
    }
    static Map<String, Object> userJson(User u) {
        return obj("Id", u.id, "Email", u.email, "isActive", u.confirmed ? "True" : "False");
    }
    static int login(HttpExchange ex, String body) throws IOException {   // always 200; failure is {"Message":...}
        String[] c = credentials(body);
        if (c == null) return send(ex, 200, json(obj("Message", "email and Password are required")));
        User u = usersByEmail.get(c[0].toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(c[1])) return send(ex, 200, json(obj("Message", "Invalid email or password")));
        return send(ex, 200, json(userJson(u)));
    }
    static int register(HttpExchange ex, String body) throws IOException {
        String[] c = credentials(body);
        if (c == null) return send(ex, 200, json(obj("Message", "email and Password are required")));
        if (!c[0].matches("[^@\\s]+@[^@\\s]+")) return send(ex, 200, json(obj("Message", "Invalid email address")));
        String key = c[0].toLowerCase(Locale.ROOT);
        if (usersByEmail.containsKey(key)) return send(ex, 200, json(obj("Message", "A user with this email already exists")));
        User u = new User();
        u.id = nextUserId++; u.email = c[0]; u.password = c[1];
        byte[] b = new byte[16]; random.nextBytes(b);
        u.code = HexFormat.of().formatHex(b);
        usersByEmail.put(key, u); usersById.put(u.id, u);
        System.out.println("Confirmation link for " + u.email + ": " + APP + "/api/RegUsers/Confirm/" + u.id + "?code=" + u.code);
        return send(ex, 200, json(userJson(u)));
    }
    static int confirm(HttpExchange ex, String id, String code) throws IOException {
        User u = usersById.get(toInt(id));
        if (u == null || code == null || !code.equals(u.code)) return sendText(ex, 400, "text/plain", "Invalid confirmation link");
        u.confirmed = true;
        return sendText(ex, 200, "text/plain", "Email " + u.email + " confirmed");
    }
    static int emailConfirmed(HttpExchange ex, String id) throws IOException {
        User u = usersById.get(toInt(id));
        return sendText(ex, 200, "text/plain", u != null && u.confirmed ? "true" : "false");
    }
    static int changePassword(HttpExchange ex, String body) throws IOException {
        String[] c = credentials(body);
        if (c == null) return send(ex, 400, json(obj("Message", "email and Password are required")));
        User u = usersByEmail.get(c[0].toLowerCase(Locale.ROOT));
        if (u == null) return send(ex, 404, json(obj("Message", "Unknown email")));
        u.password = c[1];   // the real service may wait for an e-mailed confirmation; here it applies at once
        return send(ex, 200, json(obj("Message", "Password changed")));
    }

    // ---- UsersCatalogs ----
    static int userCatalogs(HttpExchange ex, String userId) throws IOException {
        if (userId == null) return send(ex, 400, json(obj("Message", "UserId is required")));
        List<Object> out = new ArrayList<>();
        for (String[] r : usersCatalogs) if (r[0].equals(userId.trim())) out.add(obj("UserId", Integer.parseInt(r[0]), "SubscriptionId", r[1]));
        return send(ex, 200, json(out));
    }
    static int addUserCatalog(HttpExchange ex, String body) throws IOException {
        Map<String, Object> o;
        try { o = parseObject(body); } catch (IllegalArgumentException e) { return send(ex, 400, json(obj("Message", "Malformed JSON: " + e.getMessage()))); }
        User u = usersById.get(toInt(str(o.get("UserId"))));
        String sub = str(o.get("SubscriptionId"));
        if (u == null) return send(ex, 404, json(obj("Message", "Unknown UserId")));
        if (subs.stream().noneMatch(s -> s.subId.equals(sub))) return send(ex, 404, json(obj("Message", "Unknown SubscriptionId")));
        String uid = String.valueOf(u.id);
        if (usersCatalogs.stream().noneMatch(r -> r[0].equals(uid) && r[1].equals(sub))) usersCatalogs.add(new String[]{uid, sub});
        return send(ex, 200, json(obj("UserId", u.id, "SubscriptionId", sub)));
    }

    // ---- Teachers and video lessons ----
    static int teacher(HttpExchange ex, String id) throws IOException {
        Teacher t = teachers.get(toInt(id));
        if (t == null) return notFound(ex);
        String b64 = Base64.getEncoder().encodeToString(t.html.getBytes(StandardCharsets.UTF_8));
        return send(ex, 200, json(obj("Name", t.name, "HtmlString", b64)));
    }
    static int catalogs(HttpExchange ex) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Catalog c : catalogs.values()) out.add(obj("Id", c.id, "Name", c.name, "Description", c.description, "SubscriptionId", c.subId));
        return send(ex, 200, json(out));
    }
    static int videos(HttpExchange ex, String catalogId) throws IOException {
        if (catalogId == null) return send(ex, 400, json(obj("Message", "CatalogId is required")));
        Integer cat = toInt(catalogId);
        List<Object> out = new ArrayList<>();
        for (Video v : videos) {
            if (cat == null || v.catalogId != cat) continue;
            out.add(obj("Id", v.id, "Name", v.name, "Description", v.description, "Teacher_name", teachers.get(v.teacherId).name,
                    "TeacherID", v.teacherId, "Free", v.free, "Image", APP + "/images/" + v.id + ".png",
                    "Qualities", List.of(APP + "/videos/" + v.id + "_360.mp4", APP + "/videos/" + v.id + "_720.mp4"),
                    "Duration", v.duration, "CatalogId", v.catalogId));
        }
        return send(ex, 200, json(out));
    }
    static int subscriptions(HttpExchange ex) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Sub s : subs) out.add(obj("Name", s.name, "Description", s.description, "Price", s.price, "SubscriptionId", s.subId));
        return send(ex, 200, json(out));
    }

    // ---- HTTP helpers ----
    static int notFound(HttpExchange ex) throws IOException { return send(ex, 404, json(obj("Message", "Not found"))); }
    static int send(HttpExchange ex, int status, String json) throws IOException { return sendText(ex, status, "application/json; charset=utf-8", json); }
    static int sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        return status;
    }
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            q.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
    static Integer toInt(String s) { try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; } }
    static String str(Object o) {
        if (o instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        return o == null ? null : o.toString();
    }

    // ---- tiny JSON: writer (one line) and parser for flat objects (strings, numbers, true/false/null) ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> j.add(json(k.toString()) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(x -> j.add(json(x)));
            return j.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\""); case '\\' -> sb.append("\\\\"); case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r"); case '\t' -> sb.append("\\t");
                default -> { if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch); }
            }
        }
        return sb.append('"').toString();
    }
    static Map<String, Object> parseObject(String s) {
        int[] p = {0};
        Map<String, Object> m = new LinkedHashMap<>();
        expect(s, p, '{');
        if (peek(s, p) == '}') { p[0]++; return end(s, p, m); }
        while (true) {
            String k = parseString(s, p);
            expect(s, p, ':');
            char c = peek(s, p);
            Object v;
            if (c == '"') v = parseString(s, p);
            else {
                int st = p[0];
                while (p[0] < s.length() && ",} \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
                String t = s.substring(st, p[0]);
                if (t.equals("true") || t.equals("false")) v = Boolean.valueOf(t);
                else if (t.equals("null")) v = null;
                else try { v = Double.valueOf(t); } catch (NumberFormatException e) { throw new IllegalArgumentException("bad value " + t); }
            }
            m.put(k, v);
            char n = peek(s, p); p[0]++;
            if (n == '}') return end(s, p, m);
            if (n != ',') throw new IllegalArgumentException("expected , or } at " + (p[0] - 1));
        }
    }
    static Map<String, Object> end(String s, int[] p, Map<String, Object> m) {
        if (p[0] < s.length() && !s.substring(p[0]).isBlank()) throw new IllegalArgumentException("trailing data");
        return m;
    }
    static char peek(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        if (p[0] >= s.length()) throw new IllegalArgumentException("unexpected end");
        return s.charAt(p[0]);
    }
    static void expect(String s, int[] p, char c) {
        if (peek(s, p) != c) throw new IllegalArgumentException("expected " + c + " at " + p[0]);
        p[0]++;
    }
    static String parseString(String s, int[] p) {
        expect(s, p, '"');
        StringBuilder sb = new StringBuilder();
        while (p[0] < s.length()) {
            char c = s.charAt(p[0]++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            if (p[0] >= s.length()) break;
            char e = s.charAt(p[0]++);
            switch (e) {
                case 'n' -> sb.append('\n'); case 't' -> sb.append('\t'); case 'r' -> sb.append('\r');
                case 'b' -> sb.append('\b'); case 'f' -> sb.append('\f');
                case 'u' -> { if (p[0] + 4 > s.length()) throw new IllegalArgumentException("bad escape");
                    sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; }
                default -> sb.append(e);   // \" \\ \/
            }
        }
        throw new IllegalArgumentException("unterminated string");
    }
}
