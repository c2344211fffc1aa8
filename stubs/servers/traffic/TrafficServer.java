/* Stand-in for the smart-traffic server (plain HTTP GET, JSON envelope {status, code, data, msg}):
   stops, lines, buses, public-bike stations and favourites seeded from the files beside this one; near stops and
   lines, name search, lines at a stop with the live buses, a line's stops with its buses, favourites,
   common lines and searches, bus ratings and their trend, trip plans over the lines (riding a public
   bike on a long walk), drive and bike routes, suggested places, riders' corrections of stops and
   lines, walking/riding steps, the map pages, and the map provider's keyword place search. */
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
import java.util.Arrays;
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
    private static final int BIKE_LEG = 800;    // metres: a longer walk is ridden on a public bike
    private static final int BIKE_NEAR = 300;   // metres: a bike station this near serves a point
    private static final int MOVE_MAX = 500;    // metres: a rider may move a stop this far

    static class Line { String id, name, first, last; int direct; List<Stop> stops = new ArrayList<>(); }
    static class Bus { String equId, champion; Line line; int at; String latestEva = ""; Map<Integer, Integer> trend = new HashMap<>(); }

    private final Map<String, Stop> stops = new LinkedHashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final Map<String, Bus> buses = new LinkedHashMap<>();
    private final List<String[]> places = new ArrayList<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();           // user -> lineId|statId
    private final Map<String, List<Map<String, Object>>> history = new HashMap<>(); // user -> searches
    private final Map<String, Integer> scores = new HashMap<>();                    // lineId|equId|user -> score
    private final List<Stop> bikes = new ArrayList<>();
    private final Map<String, Set<String>> commonLines = new HashMap<>();           // serialNo -> lineIds
    private final Map<String, List<Map<String, Object>>> commonSearches = new HashMap<>(); // serialNo -> searches
    private final Map<String, Stop> chosen = new HashMap<>();                       // line stop id -> stop it is at
    private int added;

    private static volatile TrafficServer running;
    private static String address;

    /** Starts on a free port, once per JVM (see servers.Jvm), and points the app's settings at it. */
    public static synchronized String start() throws IOException {
        if (servers.Jvm.sandboxed(TrafficServer.class)) {
            return (String) servers.Jvm.call(TrafficServer.class, "start");
        }
        if (address == null) {
            reset();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> running.handle(ex));
            http.start();
            address = "127.0.0.1:" + http.getAddress().getPort();
            System.setProperty("traffic.server", address);
            System.setProperty("amap.search.url", "http://" + address + "/place");
        }
        return address;
    }

    /** Takes the data back to the files' seed, so that a test finds no stop, favourite or search another one left. */
    public static synchronized void reset() throws IOException {
        if (servers.Jvm.sandboxed(TrafficServer.class)) {
            servers.Jvm.call(TrafficServer.class, "reset");
            return;
        }
        TrafficServer seeded = new TrafficServer();
        seeded.load();
        running = seeded;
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
            l.id = r[0]; l.name = r[1]; l.direct = Integer.parseInt(r[2]); l.first = r[4]; l.last = r[5];
            for (String id : r[3].split(",")) l.stops.add(stops.get(id));
            lines.add(l);
        }
        for (String[] r : rows("buses.txt")) {
            Bus b = new Bus();
            b.equId = r[0]; b.line = line(r[1], Integer.parseInt(r[2])); b.at = Integer.parseInt(r[3]); b.champion = r[4];
            buses.put(b.equId, b);
        }
        places.addAll(rows("places.txt"));
        for (String[] r : rows("favourites.txt")) fav(r[0]).add(r[1] + "|" + r[2]);
        for (String[] r : rows("bikes.txt")) {
            Stop s = new Stop();
            s.id = r[0]; s.name = r[1]; s.lat = Double.parseDouble(r[2]); s.lon = Double.parseDouble(r[3]);
            bikes.add(s);
        }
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
                Object data = answer(path, q); // an answer in words is the envelope's msg, which the app shows
                body = data instanceof String ? envelope("1", null, (String) data) : envelope("1", data, "");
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
            case "/st/busPos/nearLine": return nearLines(q);
            case "/st/busPos/lineName": return lineNames(text(q.get("name")), q);
            case "/st/busPos/commonLine": return busLines(commonLines(q.get("serialNo")), q);
            case "/st/busPos/emptyLine": commonLines(q.get("serialNo")).clear(); return "清空成功";
            case "/st/busPos/busRealTimePos": return lineDetail(q);
            case "/st/busPos/stationDict": return stationDict(q);
            case "/st/busPos/checkline": return checkLine(q);
            case "/st/goPos/riding": return riding(q);
            case "/st/goPos/drive": return route(q, false);
            case "/st/goPos/bike": return route(q, true);
            case "/st/goPos/commonSearch": return commonSearches(q.get("serialNo"));
            case "/st/goPos/emptyCommSearch": commonSearches(q.get("serialNo")).clear(); return "清空成功";
            default:
                if (path.startsWith("/st/goPos/suggestPlace/")) return suggest(text(path.substring("/st/goPos/suggestPlace/".length())));
                throw new Refusal(404, "没有这个接口");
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

    // ---- the older line screens: near and common lines, a line's stops with its buses, corrections ----

    private static double num(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A line with its two directions as seen from a point: ends, the nearest stop and how far it is. */
    private Map<String, Object> busLine(String id, double lat, double lon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lineNo", id);
        for (int direct : new int[] {0, 99}) {
            Line l = line(id, direct);
            if (l == null) continue;
            m.put("lineName", l.name);
            Stop near = nearest(l.stops, lat, lon);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("direct", direct);
            d.put("from", l.stops.get(0).name);
            d.put("to", l.stops.get(l.stops.size() - 1).name);
            d.put("nearStName", near.name);
            d.put("nearStDis", Math.round(distance(lat, lon, near.lat, near.lon)));
            m.put(direct == 0 ? "up" : "down", d);
        }
        return m;
    }

    private List<Map<String, Object>> busLines(Iterable<String> ids, Map<String, String> q) {
        double lat = num(q.get("curPosLat")), lon = num(q.get("curPosLon"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) out.add(busLine(id, lat, lon));
        return out;
    }

    /** Lines with a stop near the point, nearest first. */
    private List<Map<String, Object>> nearLines(Map<String, String> q) {
        double lat = num(q.get("curPosLat")), lon = num(q.get("curPosLon"));
        Map<String, Double> near = new HashMap<>();
        for (Line l : lines) for (Stop s : l.stops) {
            double d = distance(lat, lon, s.lat, s.lon);
            if (d <= NEAR) near.merge(l.id, d, Math::min);
        }
        List<String> ids = new ArrayList<>(near.keySet());
        ids.sort(Comparator.comparingDouble(near::get));
        return busLines(ids, q);
    }

    private List<Map<String, Object>> lineNames(String name, Map<String, String> q) {
        Set<String> ids = new LinkedHashSet<>();
        for (Line l : lines) if (!name.isEmpty() && l.name.contains(name)) ids.add(l.id);
        return busLines(ids, q);
    }

    private Set<String> commonLines(String serialNo) {
        return commonLines.computeIfAbsent(serialNo == null ? "" : serialNo, k -> new LinkedHashSet<>());
    }

    private List<Map<String, Object>> commonSearches(String serialNo) {
        return commonSearches.computeIfAbsent(serialNo == null ? "" : serialNo, k -> new ArrayList<>());
    }

    /** Metres along the line from one of its stops to a later one. */
    private static int road(Line l, int from, int to) {
        int m = 0;
        for (int i = from; i < to; i++) m += metres(l.stops.get(i), l.stops.get(i + 1));
        return m;
    }

    /** One direction of a line: its stops (with the stop riders chose for each), the stop suggested to the rider and its buses. */
    private List<Map<String, Object>> lineDetail(Map<String, String> q) {
        Line l = line(q.get("lineNo"), Integer.parseInt(q.get("dir")));
        if (l == null) throw new Refusal(200, "没有这条线路");
        commonLines(q.get("serialNo")).add(l.id);
        Stop sugg = stops.get(q.get("suggestion"));
        if (!l.stops.contains(sugg)) sugg = nearest(l.stops, num(q.get("curPosLat")), num(q.get("curPosLon")));
        List<Map<String, Object>> stats = new ArrayList<>();
        for (Stop s : l.stops) {
            Map<String, Object> m = oldStation(s);
            m.put("sortNo", stats.size() + 1);
            Stop c = chosen.get(s.id);
            m.put("focusflag", c == null ? 2 : 1);
            m.put("remark", c == null ? "" : c.name + "，" + c.id);
            stats.add(m);
        }
        int at = l.stops.indexOf(sugg);
        List<Map<String, Object>> pos = new ArrayList<>();
        for (Bus b : buses.values()) {
            if (b.line != l || passed(b, at)) continue; // a bus past the rider's stop comes no more
            int dis = road(l, b.at, at);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("begStId", l.stops.get(b.at).id);
            m.put("endStId", l.stops.get(b.at).id);
            m.put("eqpid", b.equId);
            m.put("dis", dis);
            m.put("time", String.valueOf((dis + 299) / 300));
            m.put("intervalTime", (dis + 299) / 300 * 60);
            pos.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("dir", l.direct);
        d.put("sTime", l.first);
        d.put("eTime", l.last);
        d.put("stats", stats);
        d.put("suggSt", oldStation(sugg));
        d.put("busCurPos", pos);
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(d);
        return out;
    }

    /** The stop dictionary: the stops that share a line stop's name, which one it is at, moving and renaming them. */
    private Object stationDict(Map<String, String> q) {
        Stop at = stops.get(q.get("statId"));
        if (at == null) throw new Refusal(200, "没有这个站点");
        String action = q.get("action");
        if (action.equals("query")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Stop s : stops.values()) {
                if (!s.name.equals(at.name)) continue;
                Set<String> names = new LinkedHashSet<>();
                for (Line l : linesAt(s)) names.add(l.name + "开往" + l.stops.get(l.stops.size() - 1).name);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("statId", s.id);
                m.put("statName", s.name);
                m.put("slat", String.valueOf(s.lat));
                m.put("slon", String.valueOf(s.lon));
                m.put("glat", String.valueOf(s.lat));
                m.put("glon", String.valueOf(s.lon));
                m.put("statSeq", String.valueOf(out.size() + 1));
                m.put("statNameSeq", s.name + (out.size() + 1));
                m.put("flag", s == chosen.get(at.id) ? 1 : 0);
                m.put("remark", String.join("，", names));
                out.add(m);
            }
            return out;
        }
        Stop c = stops.get(q.get("statNo"));
        if (c == null || !c.name.equals(at.name)) throw new Refusal(200, "没有这个候选站点");
        switch (action) {
            case "select":
                chosen.put(at.id, c);
                return "已选择对应站点";
            case "submit":
                double lat = num(q.get("curPosLat")), lon = num(q.get("curPosLon"));
                if (distance(lat, lon, c.lat, c.lon) > MOVE_MAX) throw new Refusal(200, "您离该站点太远，不能提交位置");
                c.lat = lat;
                c.lon = lon;
                return "站点位置已提交";
            case "modify":
                String name = text(q.get("statName"));
                if (name.isEmpty()) throw new Refusal(200, "请填写站点名称");
                c.name = name;
                return "站点名称已修改";
            default:
                throw new Refusal(200, "不支持的操作");
        }
    }

    /** Riders' changes to a line: delete a stop, rename it, or add one where the rider stands after or before it. */
    private String checkLine(Map<String, String> q) {
        Line l = line(q.get("lineNo"), Integer.parseInt(q.get("direct")));
        if (l == null) throw new Refusal(200, "没有这条线路");
        int i = l.stops.indexOf(stops.get(q.get("statNo")));
        if (i < 0) throw new Refusal(200, "线路上没有这个站点");
        String action = q.get("action");
        if (action.equals("delete")) {
            if (l.stops.size() <= 2) throw new Refusal(200, "线路至少要有两个站点");
            l.stops.remove(i);
            for (Bus b : buses.values()) if (b.line == l && (b.at > i || b.at == l.stops.size())) b.at--;
            return "站点已删除";
        }
        String name = text(q.get("statName"));
        if (name.isEmpty()) throw new Refusal(200, "请填写站点名称");
        if (action.equals("modify")) {
            l.stops.get(i).name = name;
            return "站点已修改";
        }
        if (!action.equals("addnext") && !action.equals("addlast")) throw new Refusal(200, "不支持的操作");
        Stop n = point(name, q.get("curPosLat"), q.get("curPosLon"));
        n.id = "N" + (++added);
        stops.put(n.id, n);
        int to = action.equals("addnext") ? i + 1 : i;
        for (Bus b : buses.values()) if (b.line == l && b.at >= to) b.at++;
        l.stops.add(to, n);
        return "站点已添加";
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

    /** Buses of the line before the stop come in (action 1, stops between); those at or past it (action -1) are drawn from the stop on. */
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
            // a bus standing at the stop has not passed it: the line detail's words
            predicts.add(predict(b, "-1", b.at - Math.max(s, 0), 0, passed(b, s) ? "已驶过您所在的站" : "距您约0米"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busPredicts", predicts);
        m.put("evaMaxDis", EVA_MAX_DIS);
        return m;
    }

    /** One rule for both screens: a bus has passed the rider's stop once it is at a later one; a bus standing at the stop has not. */
    private static boolean passed(Bus b, int stop) {
        return b.at > stop;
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

    private static Stop nearest(Iterable<Stop> among, double lat, double lon) {
        Stop best = null;
        for (Stop s : among) if (best == null || distance(lat, lon, s.lat, s.lon) < distance(lat, lon, best.lat, best.lon)) best = s;
        return best;
    }

    private static int metres(Stop a, Stop b) {
        return (int) distance(a.lat, a.lon, b.lat, b.lon);
    }

    private static Stop point(String name, String lat, String lon) {
        Stop p = new Stop();
        p.id = ""; p.name = name; p.lat = Double.parseDouble(lat); p.lon = Double.parseDouble(lon);
        return p;
    }

    /** One step of a plan: type 5 walk, 2 ride a public bike, 3 bus. */
    static class Leg {
        int type, dis, stopNum; Stop from, to; Line line;
        Leg(int type, Stop from, Stop to, int dis, Line line, int stopNum) {
            this.type = type; this.from = from; this.to = to; this.dis = dis; this.line = line; this.stopNum = stopNum;
        }
        int time() { return type == 5 ? dis / 80 : type == 2 ? dis / 250 : stopNum * 3; }
    }

    static class Plan { String name; List<Leg> legs = new ArrayList<>(); }

    private int ride(Line l, Stop from, Stop to) {
        int i = l.stops.indexOf(from), j = l.stops.indexOf(to);
        return i >= 0 && j > i ? j - i : -1;
    }

    /** A walk between a point and a stop; a long one is ridden between the public-bike stations near both ends. */
    private void approach(Plan p, Stop from, Stop to) {
        int dis = metres(from, to);
        Stop a = nearest(bikes, from.lat, from.lon), b = nearest(bikes, to.lat, to.lon);
        if (dis > BIKE_LEG && a != null && a != b && metres(from, a) <= BIKE_NEAR && metres(b, to) <= BIKE_NEAR) {
            p.legs.add(new Leg(5, from, a, metres(from, a), null, 0));
            p.legs.add(new Leg(2, a, b, metres(a, b), null, 0));
            p.legs.add(new Leg(5, b, to, metres(b, to), null, 0));
        } else {
            p.legs.add(new Leg(5, from, to, dis, null, 0));
        }
    }

    private Plan plan(Stop start, Stop end, String name, Leg... rides) {
        Plan p = new Plan();
        p.name = name;
        approach(p, start, rides[0].from);
        p.legs.addAll(Arrays.asList(rides));
        approach(p, rides[rides.length - 1].to, end);
        return p;
    }

    /** Plans from the stop nearest the start to the stop nearest the end: one line, or two with a change at a stop name. */
    private List<Plan> plans(Stop start, Stop end) {
        Stop a = nearest(stops.values(), start.lat, start.lon), b = nearest(stops.values(), end.lat, end.lon);
        List<Plan> plans = new ArrayList<>();
        for (Stop a2 : stops.values()) {
            if (!a2.name.equals(a.name)) continue;
            for (Stop b2 : stops.values()) {
                if (!b2.name.equals(b.name) || a2.name.equals(b2.name)) continue;
                for (Line l : lines) {
                    int n = ride(l, a2, b2);
                    if (n > 0) plans.add(plan(start, end, l.name, new Leg(3, a2, b2, n * 600, l, n)));
                    for (Line m : lines) {
                        if (m.id.equals(l.id)) continue;
                        for (Stop x : l.stops) for (Stop y : m.stops) {
                            int n1 = ride(l, a2, x), n2 = ride(m, y, b2);
                            if (n1 > 0 && n2 > 0 && x.name.equals(y.name) && !x.name.equals(a2.name)) {
                                plans.add(plan(start, end, l.name + "→" + m.name, new Leg(3, a2, x, n1 * 600, l, n1), new Leg(3, y, b2, n2 * 600, m, n2)));
                            }
                        }
                    }
                }
            }
        }
        return plans;
    }

    private static Map<String, Object> station(Stop s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stId", s.id);
        m.put("stName", s.name);
        m.put("slat", s.lat);
        m.put("slon", s.lon);
        return m;
    }

    private static Map<String, Object> lineOf(Leg g) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("lineId", g.line.id);
        d.put("lineNo", g.line.id);
        d.put("lineName", g.line.name);
        d.put("direct", g.line.direct);
        d.put("startStId", g.from.id);
        d.put("startStName", g.from.name);
        d.put("endStId", g.to.id);
        d.put("endStName", g.to.name);
        return d;
    }

    /** Totals of a plan: distance, walk, bike, time, stops, bus rides. */
    private static int[] totals(Plan p) {
        int[] t = new int[6];
        for (Leg g : p.legs) {
            t[0] += g.dis;
            if (g.type == 5) t[1] += g.dis;
            if (g.type == 2) t[2] += g.dis;
            t[3] += g.time();
            t[4] += g.stopNum;
            if (g.type == 3) t[5]++;
        }
        return t;
    }

    private List<Map<String, Object>> transit(Map<String, String> q) {
        String user = q.get("userId");
        Stop start = point(text(q.get("startPlace")), q.get("startLat"), q.get("startLon"));
        Stop end = point(text(q.get("endPlace")), q.get("endLat"), q.get("endLon"));
        List<Plan> plans = plans(start, end);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < plans.size(); i++) {
            Plan plan = plans.get(i);
            List<Map<String, Object>> steps = new ArrayList<>();
            for (Leg g : plan.legs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stepNo", String.valueOf(steps.size() + 1));
                m.put("type", g.type);
                m.put("start", station(g.from));
                m.put("dest", station(g.to));
                m.put("dis", g.dis);
                m.put("stopNum", g.stopNum);
                m.put("time", g.time());
                if (g.line != null) m.put("line", lineOf(g));
                steps.add(m);
            }
            int[] t = totals(plan);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("schemaNo", i + 1);
            p.put("schema", plan.name);
            p.put("category", 1);
            p.put("transfer", t[5] - 1);
            p.put("totalStop", t[4]);
            p.put("totalDis", t[0]);
            p.put("totalFoot", t[1]);
            p.put("totalBikeDis", t[2]);
            p.put("isIncludeBike", t[2] > 0 ? 1 : 0);
            p.put("totalTime", t[3]);
            p.put("steps", steps);
            out.add(p);
        }
        if (loggedIn(user)) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("userId", user);
            h.put("startPlace", start.name);
            h.put("startFlag", Integer.parseInt(q.get("startFlag")));
            h.put("startLat", start.lat);
            h.put("startLon", start.lon);
            h.put("endPlace", end.name);
            h.put("endFlag", Integer.parseInt(q.get("endFlag")));
            h.put("endLat", end.lat);
            h.put("endLon", end.lon);
            history(user).removeIf(x -> start.name.equals(x.get("startPlace")) && end.name.equals(x.get("endPlace")));
            history(user).add(0, h);
        }
        return out;
    }

    /** The older bus plans (riding): the same plans as policies of described steps; the search is kept for the device. */
    private List<Map<String, Object>> riding(Map<String, String> q) {
        Stop start = point(text(q.get("startplace")), q.get("startlat"), q.get("startlon"));
        Stop end = point(text(q.get("stopplace")), q.get("stoplat"), q.get("stoplon"));
        List<Map<String, Object>> searches = commonSearches(q.get("serialNo"));
        searches.removeIf(x -> start.name.equals(x.get("startPlace")) && end.name.equals(x.get("stopPlace")));
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("startPlace", start.name);
        search.put("stopPlace", end.name);
        searches.add(0, search);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Plan plan : plans(start, end)) {
            List<Map<String, Object>> steps = new ArrayList<>();
            for (Leg g : plan.legs) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stepNo", steps.size() + 1);
                m.put("type", g.type);
                m.put("dist", g.dis);
                m.put("time", g.time());
                m.put("stopNum", g.stopNum);
                m.put("startStName", g.from.name);
                m.put("endStName", g.to.name);
                m.put("startStat", oldStation(g.from));
                m.put("destStat", oldStation(g.to));
                m.put("desc", g.type == 3 ? "乘坐" + g.line.name + "，途径" + g.stopNum + "站，在" + g.to.name + "下车"
                        : (g.type == 2 ? "骑行" : "步行") + g.dis + "米到" + g.to.name);
                if (g.line != null) m.put("line", lineOf(g));
                steps.add(m);
            }
            int[] t = totals(plan);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("schema", plan.name);
            p.put("category", 1);
            p.put("changes", t[5] - 1);
            p.put("totalStop", t[4]);
            p.put("totalDist", t[0]);
            p.put("totalFoot", t[1]);
            p.put("totalBikeDist", t[2]);
            p.put("isIncludeBike", t[2] > 0 ? 1 : 0);
            p.put("totalTime", t[3]);
            p.put("steps", steps);
            out.add(p);
        }
        return out;
    }

    private static Map<String, Object> oldStation(Stop s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stId", s.id);
        m.put("stName", s.name);
        m.put("stLat", s.lat);
        m.put("stLon", s.lon);
        return m;
    }

    /** A drive (straight on) or a ride on public bikes between the bike stations nearest the two ends. */
    private List<Map<String, Object>> route(Map<String, String> q, boolean bike) {
        Stop from = point(text(q.get("startplace")), q.get("startlat"), q.get("startlon"));
        Stop to = point(text(q.get("stopplace")), q.get("stoplat"), q.get("stoplon"));
        List<String> descs = new ArrayList<>();
        int dis = metres(from, to), time = dis / 500;
        if (bike) {
            Stop a = nearest(bikes, from.lat, from.lon), b = nearest(bikes, to.lat, to.lon);
            if (a != null && a != b && metres(from, a) <= NEAR && metres(b, to) <= NEAR) {
                descs.add("步行" + metres(from, a) + "米到" + a.name + "租车");
                descs.add("向" + heading(a, b) + "骑行" + metres(a, b) + "米到" + b.name + "还车");
                descs.add("步行" + metres(b, to) + "米到达" + to.name);
                dis = metres(from, a) + metres(a, b) + metres(b, to);
                time = (metres(from, a) + metres(b, to)) / 80 + metres(a, b) / 250;
            }
        } else if (dis > 0) {
            descs.add("从" + from.name + "出发，向" + heading(from, to) + "行驶" + dis + "米");
            descs.add("到达" + to.name);
        }
        List<Map<String, Object>> policies = new ArrayList<>();
        if (!descs.isEmpty()) {
            List<Map<String, Object>> steps = new ArrayList<>();
            for (String d : descs) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("stepNo", steps.size() + 1);
                s.put("desc", d);
                steps.add(s);
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("schema", (bike ? "骑行" : "驾车") + dis + "米，约" + time + "分钟");
            p.put("category", 1);
            p.put("totalDist", dis);
            p.put("totalTime", time);
            p.put("steps", steps);
            policies.add(p);
        }
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("startPlace", from.name);
        plan.put("stopPlace", to.name);
        plan.put("policy", policies);
        plan.put("returnCode", policies.isEmpty() ? 0 : 1);
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(plan);
        return out;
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

    /** Places and stop names that hold the text, for picking a start or an end. */
    private List<Map<String, Object>> suggest(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] p : places) {
            if (!name.isEmpty() && p[0].contains(name)) out.add(suggestion(p[0], 1, Double.parseDouble(p[1]), Double.parseDouble(p[2])));
        }
        for (Map<String, Object> s : statMatch(name)) {
            out.add(suggestion((String) s.get("statName"), 2, (Double) s.get("slat"), (Double) s.get("slon")));
        }
        return out;
    }

    private static Map<String, Object> suggestion(String name, int flag, double lat, double lon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("flag", flag);
        m.put("lat", lat);
        m.put("lon", lon);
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
