/*
 * Stub server: a small stand-in for the servers the app talks to, for runs and tests on this machine.
 * It serves the same paths as the real addresses (ServerConfig.base swaps only scheme and host):
 *   /api/settings.php              semester date range (dateRange.start/end)
 *   /api/faculties.php             faculties
 *   /api/groups.php?faculty=ID     groups of a faculty;  ?ids=a,b  the groups with these ids
 *   /api/schedule.php?id=&from=&to= days {date, lessons} of a group, professor or room (GET);
 *                                  POST adds a one-off lesson {id?, date, number, start, end, title, type, professor, audience, groups}
 *   /api/news.php                  news {items} (GET); POST adds an item {title, body, type?, pinned?}
 *   /api/config.php                remote config: latestVersion, updateUrl, theme windows (GET); POST replaces it
 *   /api/visit.php                 visit ping (POST stores it); GET lists the stored visits
 *   /v1/forecast                   Open-Meteo daily weather_code for latitude/longitude (GET);
 *                                  POST ?latitude=&longitude=&code= sets today's code there
 *   /{z}/{x}/{y}.png               map tiles: a plain PNG of one colour per tile
 * Its data is in stubs/data.json (a weekly timetable repeated over the semester around today); the
 * state (added lessons, news, config, weather codes, visits) is kept in memory.
 * JDK com.sun.net.httpserver plus org.json. Run alone: java -cp <test class path> stub.StubServer [port].
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    private static final int TZ_SECONDS = 7 * 3600;

    private final HttpServer server;
    private final JSONObject data;
    private final List<JSONObject> extraLessons = new ArrayList<>();
    private final List<JSONObject> news = new ArrayList<>();
    private final List<JSONObject> visits = new ArrayList<>();
    private final Map<String, Integer> weatherToday = new HashMap<>();
    private JSONObject config;

    private StubServer(int port, JSONObject data) throws Exception {
        this.data = data;
        JSONArray items = data.getJSONArray("news");
        for (int i = 0; i < items.length(); i++) news.add(items.getJSONObject(i));
        config = data.getJSONObject("config");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port, new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)));
            SupportStub.register(stub.server);
            stub.server.start();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** stubs/data.json beside this program, from the project directory or the system property untime.stub.data. */
    private static File dataFile() {
        String path = System.getProperty("untime.stub.data");
        if (path != null) return new File(path);
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File file = new File(dir, "stubs/data.json");
            if (file.isFile()) return file;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/data.json not found");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's HttpServer, for other stubs that add their own paths. */
    public HttpServer httpServer() {
        return server;
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + stub.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (Exception e) {
            String message = String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"");
            send(ex, 400, "application/json; charset=utf-8", ("{\"error\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex) throws Exception {
        {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            String body = post ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : "";
            synchronized (this) {
                switch (path) {
                    case "/api/settings.php": json(ex, 200, settings()); return;
                    case "/api/faculties.php": json(ex, 200, new JSONObject().put("faculties", data.getJSONArray("faculties"))); return;
                    case "/api/groups.php": json(ex, 200, new JSONObject().put("groups", groups(q))); return;
                    case "/api/schedule.php":
                        if (post) {
                            JSONObject lesson = new JSONObject(body);
                            if (!lesson.has("id")) lesson.put("id", "x" + (extraLessons.size() + 1));
                            extraLessons.add(lesson);
                            json(ex, 200, new JSONObject().put("id", lesson.getString("id")));
                        } else {
                            json(ex, 200, new JSONObject().put("days", days(q.get("id"), q.get("from"), q.get("to"), q.getOrDefault("lang", "en"))));
                        }
                        return;
                    case "/api/news.php":
                        if (post) {
                            JSONObject item = new JSONObject(body);
                            item.put("id", "n" + (news.size() + 1));
                            item.put("created_at", System.currentTimeMillis() / 1000);
                            news.add(item);
                            json(ex, 200, new JSONObject().put("id", item.getString("id")));
                        } else {
                            json(ex, 200, new JSONObject().put("items", new JSONArray(news)));
                        }
                        return;
                    case "/api/config.php":
                        if (post) config = new JSONObject(body);
                        json(ex, 200, config);
                        return;
                    case "/api/visit.php":
                        if (post) {
                            JSONObject visit = new JSONObject(body).put("at", System.currentTimeMillis());
                            visits.add(visit);
                        }
                        json(ex, 200, new JSONObject().put("visits", new JSONArray(visits)));
                        return;
                    case "/v1/forecast": json(ex, 200, forecast(q, post)); return;
                    default:
                        if (path.matches("/\\d+/\\d+/\\d+\\.png")) {
                            send(ex, 200, "image/png", tile(path));
                        } else {
                            json(ex, 404, new JSONObject().put("error", "not found"));
                        }
                }
            }
        }
    }

    /** The semester: Monday weeksBefore weeks back to Sunday weeksAfter weeks ahead of today. */
    private LocalDate[] semester() throws Exception {
        JSONObject s = data.getJSONObject("semester");
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return new LocalDate[] { monday.minusWeeks(s.getInt("weeksBefore")), monday.plusWeeks(s.getInt("weeksAfter")).plusDays(6) };
    }

    private JSONObject settings() throws Exception {
        LocalDate[] range = semester();
        return new JSONObject().put("dateRange", new JSONObject().put("start", range[0].toString()).put("end", range[1].toString()));
    }

    private JSONArray groups(Map<String, String> q) throws Exception {
        JSONArray all = data.getJSONArray("groups");
        JSONArray out = new JSONArray();
        List<String> ids = q.containsKey("ids") ? List.of(q.get("ids").split(",")) : null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (ids != null ? ids.contains(g.getString("id")) : g.getString("faculty").equals(q.get("faculty"))) out.put(g);
        }
        return out;
    }

    /** Every date from..to inside the semester, with the lessons of entity id (group, professor or room). */
    private JSONArray days(String id, String from, String to, String lang) throws Exception {
        if (id == null || from == null || to == null) throw new IllegalArgumentException("id, from and to are required");
        LocalDate[] range = semester();
        LocalDate start = LocalDate.parse(from).isBefore(range[0]) ? range[0] : LocalDate.parse(from);
        LocalDate end = LocalDate.parse(to).isAfter(range[1]) ? range[1] : LocalDate.parse(to);
        JSONArray timetable = data.getJSONArray("timetable");
        JSONArray days = new JSONArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            JSONArray lessons = new JSONArray();
            for (int i = 0; i < timetable.length(); i++) {
                JSONObject l = timetable.getJSONObject(i);
                if (l.getInt("weekday") == d.getDayOfWeek().getValue() && involves(l, id)) lessons.put(lesson(l, l.getString("id") + ":" + d, lang));
            }
            for (JSONObject l : extraLessons) {
                if (l.getString("date").equals(d.toString()) && involves(l, id)) lessons.put(lesson(l, l.getString("id"), lang));
            }
            days.put(new JSONObject().put("date", d.toString()).put("lessons", lessons));
        }
        return days;
    }

    private static boolean involves(JSONObject l, String id) throws Exception {
        if (id.equals(l.optString("professor")) || id.equals(l.optString("audience"))) return true;
        JSONArray groups = l.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) if (id.equals(groups.getString(i))) return true;
        return false;
    }

    /** One lesson in the form TemporaDatabase.replaceLessons reads. */
    private JSONObject lesson(JSONObject l, String id, String lang) throws Exception {
        String type = l.getString("type");
        JSONObject labels = data.getJSONObject("lessonTypes").optJSONObject(type);
        JSONObject out = new JSONObject()
                .put("id", id)
                .put("title", l.getString("title"))
                .put("lessonTypeCode", type)
                .put("lessonType", labels == null ? type : labels.optString(lang, labels.optString("en", type)))
                .put("lessonNumber", l.getInt("number"))
                .put("starts", seconds(l.getString("start")))
                .put("ends", seconds(l.getString("end")));
        JSONObject prof = find("professors", l.optString("professor"));
        if (prof != null) out.put("professor", prof);
        JSONObject aud = find("audiences", l.optString("audience"));
        if (aud != null) {
            JSONObject audience = new JSONObject(aud.toString());
            JSONObject building = find("buildings", aud.optString("building"));
            audience.remove("building");
            if (building != null) audience.put("building", building);
            out.put("audience", audience);
        }
        JSONArray groups = new JSONArray();
        JSONArray ids = l.getJSONArray("groups");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject g = find("groups", ids.getString(i));
            if (g != null) groups.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")));
        }
        return out.put("groups", groups);
    }

    /** Local HH:MM as the app stores it: seconds of day, 7 hours behind (the app adds 25200 back). */
    private static int seconds(String hhmm) {
        String[] p = hhmm.split(":");
        return ((Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 - TZ_SECONDS) % 86400 + 86400) % 86400;
    }

    private JSONObject find(String table, String id) throws Exception {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i);
        return null;
    }

    /** The nearest known place's code for today (by weekday, unless one was set). */
    private JSONObject forecast(Map<String, String> q, boolean set) throws Exception {
        double lat = Double.parseDouble(q.get("latitude"));
        double lon = Double.parseDouble(q.get("longitude"));
        JSONArray places = data.getJSONArray("weather");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            double d = Math.hypot(p.getDouble("latitude") - lat, p.getDouble("longitude") - lon);
            if (d < best) { best = d; nearest = p; }
        }
        String key = nearest.getDouble("latitude") + "," + nearest.getDouble("longitude");
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(7));
        if (set) weatherToday.put(key + "@" + today, Integer.parseInt(q.get("code")));
        Integer code = weatherToday.get(key + "@" + today);
        if (code == null) code = nearest.getJSONArray("codes").getInt(today.getDayOfWeek().getValue() - 1);
        return new JSONObject()
                .put("latitude", nearest.getDouble("latitude")).put("longitude", nearest.getDouble("longitude"))
                .put("daily", new JSONObject().put("time", new JSONArray().put(today.toString())).put("weather_code", new JSONArray().put(code)));
    }

    /** A 256x256 PNG of one colour taken from the tile's z/x/y. */
    private static byte[] tile(String path) throws IOException {
        String[] p = path.substring(1, path.length() - 4).split("/");
        int seed = Integer.parseInt(p[0]) * 31 * 31 + Integer.parseInt(p[1]) * 31 + Integer.parseInt(p[2]);
        byte r = (byte) (150 + seed * 37 % 100), g = (byte) (170 + seed * 53 % 80), b = (byte) (140 + seed * 71 % 110);
        int size = 256;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + size * 3];
            for (int x = 0; x < size; x++) { row[1 + x * 3] = r; row[2 + x * 3] = g; row[3 + x * 3] = b; }
            for (int y = 0; y < size; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
        byte[] header = { 0, 0, 1, 0, 0, 0, 1, 0, 8, 2, 0, 0, 0 };
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        int n = body.length;
        out.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
