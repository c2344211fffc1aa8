/* Stand-in for the smart-traffic server (plain HTTP GET, JSON envelope {status, code, data, msg}):
   stops, lines and buses seeded from the files beside this one; near stops, name search, lines at a
   stop with the live buses, favourites, bus ratings and their trend, trip plans over the lines,
   walking/riding steps, the map pages, and the map provider's keyword place search. */
package servers.traffic;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrafficServer {
    private static final String DIR = "stubs/servers/traffic/";
    private static final int NEAR = 1000;       // metres: near stops
    private static final int EVA_MAX_DIS = 300; // metres: a rider is on the bus within this
    private static final Gson GSON = new Gson();

    static class Stop { String id, name; double lat, lon; }
    static class Line { String id, name; int direct; List<Stop> stops = new ArrayList<>(); }
    static class Bus { String equId, champion; Line line; int at; String latestEva = ""; Map<Integer, Integer> trend = new HashMap<>(); }

    private final Map<String, Stop> stops = new LinkedHashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final Map<String, Bus> buses = new LinkedHashMap<>();
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();           // user -> lineId|statId
    private final Map<String, List<Map<String, Object>>> history = new HashMap<>(); // user -> searches
    private final Map<String, Integer> scores = new HashMap<>();                    // lineId|equId|user -> score

    public static String start() throws IOException {
        TrafficServer server = new TrafficServer();
        server.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", server::handle);
        http.start();
        String address = "127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("traffic.server", address);
        System.setProperty("amap.search.url", "http://" + address + "/place");
        return address;
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DIR + file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private void load() throws IOException {
        for (String[] r : rows("stations.txt")) {
            Stop s = new Stop();
            s.id = r[0]; s.name = r[1]; s.lat = Double.parseDouble(r[2]); s.lon = Double.parseDouble(r[3]);
            stops.put(s.id, s);
        }
        for (String[] r : rows("lines.txt")) {
            Line l = new Line();
            l.id = r[0]; l.name = r[1]; l.direct = Integer.parseInt(r[2]);
            for (String id : r[3].split(",")) l.stops.add(stops.get(id));
            lines.add(l);
        }
        for (String[] r : rows("buses.txt")) {
            Bus b = new Bus();
            b.equId = r[0]; b.line = line(r[1], Integer.parseInt(r[2])); b.at = Integer.parseInt(r[3]); b.champion = r[4];
            buses.put(b.equId, b);
        }
        places.addAll(rows("places.txt"));
    }

    private Line line(String id, int direct) {
        for (Line l : lines) if (l.id.equals(id) && l.direct == direct) return l;
        return null;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.toRadians(lat1 - lat2), b = Math.toRadians(lon1 - lon2);
        double s = Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2);
        return 2 * Math.asin(Math.sqrt(s)) * 6378137.0;
    }

    private static String heading(Stop from, Stop to) {
        double dLat = to.lat - from.lat, dLon = to.lon - from.lon;
        return Math.abs(dLon) >= Math.abs(dLat) ? (dLon > 0 ? "东" : "西") : (dLat > 0 ? "北" : "南");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json";
        String body;
        try {
            if (path.endsWith(".jsp")) {
                type = "text/html";
                body = page(path, q);
            } else if (path.equals("/place")) {
                body = GSON.toJson(places(q.get("keywords")));
            } else {
                body = envelope("1", answer(path, q), "");
            }
        } catch (Refusal r) {
            status = r.status;
            body = envelope("0", null, r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = envelope("0", null, "参数错误");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static class Refusal extends RuntimeException {
        final int status;
        Refusal(int status, String msg) { super(msg); this.status = status; }
    }

    private static String envelope(String code, Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", code);
        m.put("code", code);
        if (data != null) m.put("data", data);
        m.put("msg", msg);
        return GSON.toJson(m);
    }

    private static String text(String b64) {
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8).trim();
    }

    private static boolean loggedIn(String userId) {
        return userId != null && !userId.isEmpty() && !userId.equals("0000");
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private Object answer(String path, Map<String, String> q) {
        String user = q.get("userId");
        switch (path) {
            case "/st/busPos/nearStats": return near(Double.parseDouble(q.get("curLat")), Double.parseDouble(q.get("curLon")));
            case "/st/busPos/nameMatch": return nameMatch(text(q.get("name")), q);
            case "/st/busPos/statLines": return statLines(q.get("statId"), q.get("lineId"));
            case "/st/busPos/lineStatRealTime": return lineStatRealTime(q.get("lineId"), Integer.parseInt(q.get("direct")), q.get("statId"));
            case "/st/busPos/checkFav":
                return fav(user).contains(q.get("lineId") + "|" + q.get("statId")) ? result("1", "已收藏") : result("0", "未收藏");
            case "/st/busPos/favoriteStat":
                if (q.get("statId") == null) return history(user);
                if (!loggedIn(user)) return result("0", "请先登录");
                return fav(user).add(q.get("lineId") + "|" + q.get("statId")) ? result("1", "收藏成功") : result("0", "已收藏该线路");
            case "/st/busPos/removeFavStat":
                return fav(user).remove(q.get("lineId") + "|" + q.get("statId")) ? result("1", "取消成功") : result("0", "未收藏该线路");
            case "/st/busPos/myFavoriteStat": return favourites(user, q);
            case "/st/busPos/backStat": return backStat(q.get("lineId"), Integer.parseInt(q.get("direct")), q.get("statId"));
            case "/st/busPos/lineDetail": return lineInfo(line(q.get("lineId"), Integer.parseInt(q.get("direct"))));
            case "/st/busPos/equEvaDetail": return evaInfo(bus(q.get("equId")), user);
            case "/st/busPos/equEvaTrend": return trend(bus(q.get("equId")));
            case "/st/busPos/evaluate": return evaluate(q);
            case "/st/busPos/equScore": return ranking(q.get("lineId"), q.get("equId"));
            case "/st/goPos/statMatch": return statMatch(text(q.get("name")));
            case "/st/goPos/transit": return transit(q);
            case "/st/goPos/commonPlace": return history(user);
            case "/st/goPos/emptyCommonPlace": history.remove(user); return result("1", "清除成功");
            case "/st/goPos/foot": return foot(q);
            default: throw new Refusal(404, "没有这个接口");
        }
    }

    // ---- stops and lines ----

    private List<Line> linesAt(Stop s) {
        List<Line> at = new ArrayList<>();
        for (Line l : lines) if (l.stops.contains(s)) at.add(l);
        return at;
    }

    private Map<String, Object> station(Stop s, double lat, double lon) {
        Map<String, Object> m = new LinkedHashMap<>();
        List<Line> at = linesAt(s);
        Set<String> names = new LinkedHashSet<>();
        for (Line l : at) names.add(l.name);
        m.put("statId", s.id);
        m.put("statName", s.name);
        m.put("lineId", at.isEmpty() ? "" : at.get(0).id);
        m.put("lines", String.join(",", names));
        m.put("distance", Math.round(distance(lat, lon, s.lat, s.lon)) + "米");
        Line first = at.isEmpty() ? null : at.get(0);
        int i = first == null ? -1 : first.stops.indexOf(s);
        String direct = "";
        if (first != null && first.stops.size() > 1) {
            direct = i + 1 < first.stops.size() ? heading(s, first.stops.get(i + 1)) : heading(first.stops.get(i - 1), s);
        }
        m.put("direct", direct);
        return m;
    }

    private List<Map<String, Object>> near(double lat, double lon) {
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) if (distance(lat, lon, s.lat, s.lon) <= NEAR) found.add(s);
        found.sort(Comparator.comparingDouble(s -> distance(lat, lon, s.lat, s.lon)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Stop s : found) out.add(station(s, lat, lon));
        return out;
    }

    private Map<String, Object> nameMatch(String name, Map<String, String> q) {
        double lat = Double.parseDouble(q.get("curLat")), lon = Double.parseDouble(q.get("curLon"));
        Map<String, Object> m = new LinkedHashMap<>();
        List<Map<String, Object>> stats = new ArrayList<>();
        String lineId = "";
        for (Line l : lines) {
            if (l.direct == 0 && (l.name.equals(name) || l.name.equals(name + "路"))) {
                lineId = l.id;
                for (Stop s : l.stops) stats.add(station(s, lat, lon));
            }
        }
        if (lineId.isEmpty()) {
            for (Stop s : stops.values()) if (s.name.contains(name)) stats.add(station(s, lat, lon));
        }
        m.put("lineId", lineId);
        m.put("stats", stats);
        return m;
    }

    private Map<String, Object> lineInfo(Line l) {
        if (l == null) throw new Refusal(404, "没有这条线路");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lineId", l.id);
        m.put("lineName", l.name);
        m.put("direct", String.valueOf(l.direct));
        m.put("upDown", String.valueOf(l.direct));
        List<Map<String, Object>> st = new ArrayList<>();
        for (Stop s : l.stops) {
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("statId", s.id);
            x.put("statName", s.name);
            x.put("glat", String.valueOf(s.lat));
            x.put("glon", String.valueOf(s.lon));
            st.add(x);
        }
        m.put("stations", st);
        return m;
    }

    /** The lines at a stop, the asked-for line first. */
    private List<Map<String, Object>> statLines(String statId, String lineId) {
        Stop s = stops.get(statId);
        if (s == null) throw new Refusal(404, "没有这个站点");
        List<Line> at = linesAt(s);
        at.sort(Comparator.comparing(l -> !l.id.equals(lineId)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Line l : at) out.add(lineInfo(l));
        return out;
    }

    private Map<String, Object> backStat(String lineId, int direct, String statId) {
        Stop s = stops.get(statId);
        Line other = line(lineId, direct == 0 ? 99 : 0);
        if (s != null && other != null) {
            for (Stop o : other.stops) {
                if (o.name.equals(s.name)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("statId", o.id);
                    return m;
                }
            }
        }
        throw new Refusal(404, "反方向没有该站点");
    }

    // ---- buses ----

    private Bus bus(String equId) {
        Bus b = buses.get(equId);
        if (b == null) throw new Refusal(404, "没有这辆车");
        return b;
    }

    private Map<String, Object> evaInfo(Bus b, String user) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("champion", b.champion);
        e.put("latestEva", b.latestEva);
        Integer score = user == null ? null : scores.get(b.line.id + "|" + b.equId + "|" + user);
        e.put("score", score == null ? "0" : String.valueOf(score));
        Map<String, Object> loc = new LinkedHashMap<>();
        Stop at = b.line.stops.get(b.at);
        loc.put("lat", at.lat);
        loc.put("lon", at.lon);
        loc.put("startStatId", at.id);
        loc.put("startStatName", at.name);
        Stop next = b.line.stops.get(Math.min(b.at + 1, b.line.stops.size() - 1));
        loc.put("endStatId", next.id);
        loc.put("endStatName", next.name);
        e.put("locate", loc);
        List<Map<String, Object>> indexs = new ArrayList<>();
        if (!b.latestEva.isEmpty()) {
            Map<String, Object> idx = new LinkedHashMap<>();
            idx.put("indexId", b.latestEva);
            idx.put("indexVal", 1);
            indexs.add(idx);
        }
        e.put("indexs", indexs);
        e.put("code", 1);
        return e;
    }

    /** Buses of the line before the stop come in (action 1, stops between), those past it go away (action -1). */
    private Map<String, Object> lineStatRealTime(String lineId, int direct, String statId) {
        Line l = line(lineId, direct);
        if (l == null) throw new Refusal(404, "没有这条线路");
        int s = l.stops.indexOf(stops.get(statId));
        List<Bus> coming = new ArrayList<>(), gone = new ArrayList<>();
        for (Bus b : buses.values()) if (b.line == l) (s >= 0 && b.at < s ? coming : gone).add(b);
        coming.sort(Comparator.comparingInt(b -> s - b.at));
        List<Map<String, Object>> predicts = new ArrayList<>();
        int sort = 1;
        for (Bus b : coming) {
            int between = s - b.at - 1;
            predicts.add(predict(b, "1", between, sort++, between == 0 ? "即将到达您所在的站" : "距您还有" + between + "站"));
        }
        for (Bus b : gone) {
            predicts.add(predict(b, "-1", b.at - Math.max(s, 0), 0, "已驶过您所在的站"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busPredicts", predicts);
        m.put("evaMaxDis", EVA_MAX_DIS);
        return m;
    }

    private Map<String, Object> predict(Bus b, String action, int statSize, int sortNo, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lineId", b.line.id);
        m.put("lineName", b.line.name);
        m.put("direct", String.valueOf(b.line.direct));
        m.put("equId", b.equId);
        m.put("action", action);
        m.put("statSize", String.valueOf(statSize));
        m.put("sortNo", sortNo);
        m.put("desc", desc);
        m.put("evaluate", evaInfo(b, null));
        return m;
    }

    /** A rating (index 1 seat, 2 no seat, 3 crowded) from a logged-in rider on the bus. */
    private Map<String, Object> evaluate(Map<String, String> q) {
        Bus b = bus(q.get("equId"));
        String user = q.get("userId");
        if (!loggedIn(user)) return evaResult(0, "请先登录", "0");
        Stop at = b.line.stops.get(b.at);
        if (distance(Double.parseDouble(q.get("curLat")), Double.parseDouble(q.get("curLon")), at.lat, at.lon) > EVA_MAX_DIS) {
            return evaResult(0, "您不在这辆车上", "0");
        }
        b.latestEva = q.get("indexIds").split(",")[0];
        b.trend.merge(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 1, Integer::sum);
        int score = scores.merge(b.line.id + "|" + b.equId + "|" + user, 1, Integer::sum);
        return evaResult(1, "评价成功", String.valueOf(score));
    }

    private static Map<String, Object> evaResult(int code, String msg, String score) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("score", score);
        return m;
    }

    private List<Map<String, Object>> trend(Bus b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : b.trend.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("evaHour", e.getKey());
            m.put("evaValue", e.getValue());
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> ranking(String lineId, String equId) {
        List<Map.Entry<String, Integer>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : scores.entrySet()) if (e.getKey().startsWith(lineId + "|" + equId + "|")) rows.add(e);
        rows.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            String user = e.getKey().substring(e.getKey().lastIndexOf('|') + 1);
            m.put("sortNum", String.valueOf(out.size() + 1));
            m.put("userName", user);
            m.put("serialNo", user);
            m.put("score", String.valueOf(e.getValue()));
            out.add(m);
        }
        return out;
    }

    // ---- favourites and history ----

    private Set<String> fav(String user) {
        return favourites.computeIfAbsent(user == null ? "" : user, k -> new LinkedHashSet<>());
    }

    private List<Map<String, Object>> favourites(String user, Map<String, String> q) {
        double lat = q.get("curLat").isEmpty() ? 0 : Double.parseDouble(q.get("curLat"));
        double lon = q.get("curLon").isEmpty() ? 0 : Double.parseDouble(q.get("curLon"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String key : fav(user)) {
            String[] k = key.split("\\|");
            Map<String, Object> m = station(stops.get(k[1]), lat, lon);
            m.put("lineId", k[0]);
            out.add(m);
        }
        return out;
    }

    private List<Map<String, Object>> history(String user) {
        return history.computeIfAbsent(user == null ? "" : user, k -> new ArrayList<>());
    }

    // ---- trip planning ----

    private List<Map<String, Object>> statMatch(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Stop s : stops.values()) {
            if (s.name.contains(name) && seen.add(s.name)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("statName", s.name);
                m.put("flag", 2);
                m.put("slat", s.lat);
                m.put("slon", s.lon);
                out.add(m);
            }
        }
        return out;
    }

    private Stop nearest(double lat, double lon) {
        Stop best = null;
        for (Stop s : stops.values()) if (best == null || distance(lat, lon, s.lat, s.lon) < distance(lat, lon, best.lat, best.lon)) best = s;
        return best;
    }

    private static Map<String, Object> station(Stop s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stId", s.id);
        m.put("stName", s.name);
        m.put("slat", s.lat);
        m.put("slon", s.lon);
        return m;
    }

    private static Map<String, Object> step(int type, Stop from, Stop to, int dis, Line l, int stopNum) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("start", station(from));
        m.put("dest", station(to));
        m.put("dis", dis);
        m.put("stopNum", stopNum);
        m.put("time", type == 5 ? dis / 80 : type == 2 ? dis / 250 : stopNum * 3);
        if (l != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lineId", l.id);
            d.put("lineName", l.name);
            d.put("direct", l.direct);
            d.put("startStId", from.id);
            d.put("startStName", from.name);
            d.put("endStId", to.id);
            d.put("endStName", to.name);
            m.put("line", d);
        }
        return m;
    }

    private int ride(Line l, Stop from, Stop to) {
        int i = l.stops.indexOf(from), j = l.stops.indexOf(to);
        return i >= 0 && j > i ? j - i : -1;
    }

    /** Plans from the stop nearest the start to the stop nearest the end: one line, or two with a change at a stop name. */
    private List<Map<String, Object>> transit(Map<String, String> q) {
        String user = q.get("userId");
        String from = text(q.get("startPlace")), to = text(q.get("endPlace"));
        double sLat = Double.parseDouble(q.get("startLat")), sLon = Double.parseDouble(q.get("startLon"));
        double eLat = Double.parseDouble(q.get("endLat")), eLon = Double.parseDouble(q.get("endLon"));
        Stop a = nearest(sLat, sLon), b = nearest(eLat, eLon);
        List<List<Map<String, Object>>> plans = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Stop a2 : stops.values()) {
            if (!a2.name.equals(a.name)) continue;
            for (Stop b2 : stops.values()) {
                if (!b2.name.equals(b.name) || a2.name.equals(b2.name)) continue;
                for (Line l : lines) {
                    int n = ride(l, a2, b2);
                    if (n > 0) {
                        plans.add(plan(a2, b2, sLat, sLon, eLat, eLon, step(3, a2, b2, n * 600, l, n)));
                        names.add(l.name);
                    }
                    for (Line m : lines) {
                        if (m.id.equals(l.id)) continue;
                        for (Stop x : l.stops) for (Stop y : m.stops) {
                            int n1 = ride(l, a2, x), n2 = ride(m, y, b2);
                            if (n1 > 0 && n2 > 0 && x.name.equals(y.name) && !x.name.equals(a2.name)) {
                                plans.add(plan(a2, b2, sLat, sLon, eLat, eLon, step(3, a2, x, n1 * 600, l, n1), step(3, y, b2, n2 * 600, m, n2)));
                                names.add(l.name + "→" + m.name);
                            }
                        }
                    }
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < plans.size(); i++) {
            List<Map<String, Object>> steps = plans.get(i);
            int dis = 0, foot = 0, time = 0;
            for (Map<String, Object> s : steps) {
                dis += (Integer) s.get("dis");
                time += (Integer) s.get("time");
                if ((Integer) s.get("type") == 5) foot += (Integer) s.get("dis");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("schemaNo", i + 1);
            p.put("schema", names.get(i));
            p.put("category", 1);
            p.put("transfer", steps.size() - 3);
            p.put("totalDis", dis);
            p.put("totalFoot", foot);
            p.put("totalTime", time);
            p.put("steps", steps);
            out.add(p);
        }
        if (loggedIn(user)) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("userId", user);
            h.put("startPlace", from);
            h.put("startFlag", Integer.parseInt(q.get("startFlag")));
            h.put("startLat", sLat);
            h.put("startLon", sLon);
            h.put("endPlace", to);
            h.put("endFlag", Integer.parseInt(q.get("endFlag")));
            h.put("endLat", eLat);
            h.put("endLon", eLon);
            history(user).removeIf(x -> from.equals(x.get("startPlace")) && to.equals(x.get("endPlace")));
            history(user).add(0, h);
        }
        return out;
    }

    private List<Map<String, Object>> plan(Stop a, Stop b, double sLat, double sLon, double eLat, double eLon, Map<String, Object>... rides) {
        List<Map<String, Object>> steps = new ArrayList<>();
        Stop start = new Stop(), end = new Stop();
        start.id = ""; start.name = "起点"; start.lat = sLat; start.lon = sLon;
        end.id = ""; end.name = "终点"; end.lat = eLat; end.lon = eLon;
        steps.add(step(5, start, a, (int) distance(sLat, sLon, a.lat, a.lon), null, 0));
        for (int i = 0; i < rides.length; i++) {
            steps.add(rides[i]);
        }
        steps.add(step(5, b, end, (int) distance(b.lat, b.lon, eLat, eLon), null, 0));
        for (int i = 0; i < steps.size(); i++) steps.get(i).put("stepNo", String.valueOf(i + 1));
        return steps;
    }

    /** Walking/riding steps between two points: one straight leg. */
    private Map<String, Object> foot(Map<String, String> q) {
        double sLat = Double.parseDouble(q.get("startLat")), sLon = Double.parseDouble(q.get("startLon"));
        double eLat = Double.parseDouble(q.get("endLat")), eLon = Double.parseDouble(q.get("endLon"));
        Stop a = new Stop(), b = new Stop();
        a.lat = sLat; a.lon = sLon; b.lat = eLat; b.lon = eLon;
        List<Map<String, Object>> steps = new ArrayList<>();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("desc", "向" + heading(a, b) + "骑行" + Math.round(distance(sLat, sLon, eLat, eLon)) + "米，到达" + text(q.get("endPlace")));
        steps.add(s);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("steps", steps);
        return m;
    }

    // ---- map pages and place search ----

    private String page(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'></head><body>");
        if (path.equals("/st/gd_bus_detail.jsp")) {
            Line l = line(q.get("lineId"), Integer.parseInt(q.get("direct")));
            if (l == null) throw new Refusal(404, "没有这条线路");
            html.append("<h3>").append(l.name).append("</h3><ol>");
            for (int i = 0; i < l.stops.size(); i++) {
                html.append("<li>").append(l.stops.get(i).name);
                for (Bus b : buses.values()) if (b.line == l && b.at == i) html.append(" [车 ").append(b.equId).append("]");
                html.append("</li>");
            }
            html.append("</ol>");
        } else {
            html.append("<h3>地图：").append(q.getOrDefault("MapType", "")).append("</h3><p>起点 ")
                .append(q.getOrDefault("startlat", "")).append(",").append(q.getOrDefault("startlon", ""))
                .append(" 终点 ").append(q.getOrDefault("stoplat", "")).append(",").append(q.getOrDefault("stoplon", "")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private List<Map<String, Object>> places(String keywords) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] p : places) {
            if (keywords != null && !keywords.isEmpty() && p[0].contains(keywords)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", p[0]);
                m.put("lat", Double.parseDouble(p[1]));
                m.put("lon", Double.parseDouble(p[2]));
                out.add(m);
            }
        }
        return out;
    }
}
