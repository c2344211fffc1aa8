/* Stand-in for the flood-control ("水务") and live-road-status ("实时路况") servers, the typhoon page
   and the reservoir-capacity server that com.dalravia talks to. One JDK HttpServer answers all
   their paths. Its data (rain and water-level stations, water-logging points, materials, hazardous
   sections and defence areas, key projects, cameras, road-status snapshots, rescue teams, weather,
   typhoon track, users' camera views) is read from the .tsv files beside this file; every answer
   is computed from that data and the request, and watching a camera counts a view for the user. */
package servers.dalravia;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FloodRoadServer {
    private static final String DIR = "stubs/servers/dalravia/";
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> dayReport = new LinkedHashMap<>();
    private static volatile FloodRoadServer running;
    private static String address;

    /** Starts on a free port, once per JVM (see servers.Jvm), and points the app's four server settings at it. */
    public static synchronized void start() throws IOException {
        if (servers.Jvm.sandboxed(FloodRoadServer.class)) {
            servers.Jvm.call(FloodRoadServer.class, "start");
            return;
        }
        if (address != null) {
            return;
        }
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> running.handle(exchange));
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String key : Arrays.asList("dalravia.water", "dalravia.road", "dalravia.monitor", "dalravia.storage")) {
            System.setProperty(key, address);
        }
    }

    /** Takes the data back to the files' seed, so that a test finds no view or usage report another one left. */
    public static synchronized void reset() throws IOException {
        if (servers.Jvm.sandboxed(FloodRoadServer.class)) {
            servers.Jvm.call(FloodRoadServer.class, "reset");
            return;
        }
        FloodRoadServer stand = new FloodRoadServer();
        for (String table : Arrays.asList("rain", "water", "storage", "flood", "material", "section", "keyproject",
                "cameras", "views", "roadstatus", "teams", "weather", "typhoon")) {
            stand.tables.put(table, read(DIR + table + ".tsv"));
        }
        running = stand;
    }

    /** How many usage reports of the function the app has sent. */
    public static int dayReports(String function) {
        if (servers.Jvm.sandboxed(FloodRoadServer.class)) {
            return (Integer) servers.Jvm.call(FloodRoadServer.class, "dayReports", function);
        }
        FloodRoadServer stand = running;
        synchronized (stand) { // the lock its requests are answered under
            return stand.dayReport.getOrDefault(function, 0);
        }
    }

    private static List<Map<String, String>> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < fields.length ? fields[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private List<Map<String, String>> rows(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (column == null || value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object answer;
        try {
            answer = path.contains("/DataInterface/") || path.startsWith("/hls/") ? roadAnswer(name, query)
                    : path.startsWith("/NJSWAPI/Api/") ? waterAnswer(name)
                    : path.endsWith("/getKuRongByStcd") ? storage(query.get("stcd"))
                    : page(path, query);
        } catch (RuntimeException e) {
            answer = null;
        }
        if (answer == null) {
            send(exchange, 404, "text/html", "<html><body>没有该页面</body></html>");
        } else if (answer instanceof String) {
            send(exchange, 200, path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/html", (String) answer);
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(answer));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- flood data (JSON lists {status, data})

    private Object waterAnswer(String name) {
        switch (name) {
            case "GetAllYuQinZhanInfo": return list(stations("rain", "out"));
            case "GetAllCityYuQinZhanInfo": return list(stations("rain", "city"));
            case "GetAllYuQinZhanInfo_New": return list(stations("rain", null));
            case "GetAllShuiWeiZhanInfo": return list(stations("water", "out"));
            case "GetAllCityShuiWeiZhanInfo": return list(stations("water", "city"));
            case "GetAllShuiWeiZhanInfo_New": return list(stations("water", null));
            case "GetAllWaterPoint": return list(points(rows("flood", null, null)));
            case "GetAllWuZi": return list(points(rows("material", null, null)));
            case "GetAllXGXD": return list(points(rows("section", "kind", "danger")));
            case "GetAllFXZeRen": return list(points(rows("section", "kind", "area")));
            default: return null;
        }
    }

    private static Map<String, Object> list(List<?> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("data", data);
        return answer;
    }

    /** Rows with lat and lng as numbers, as the app's beans read them. */
    private static List<Map<String, Object>> points(List<Map<String, String>> rows) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, Object> point = new LinkedHashMap<>(row);
            point.put("lat", Double.parseDouble(row.get("lat")));
            point.put("lng", Double.parseDouble(row.get("lng")));
            points.add(point);
        }
        return points;
    }

    /** Rain stations with drp, the sum of their hourly series; water stations with z, the last level. */
    private List<Map<String, Object>> stations(String table, String area) {
        List<Map<String, Object>> stations = points(rows(table, area == null ? null : "area", area));
        for (Map<String, Object> station : stations) {
            double[] series = series(station);
            double sum = 0;
            for (double value : series) {
                sum += value;
            }
            if (table.equals("rain")) {
                station.put("drp", String.format("%.1f", sum));
            } else {
                station.put("z", String.format("%.2f", series[series.length - 1]));
            }
        }
        return stations;
    }

    private static double[] series(Map<String, ?> station) {
        return Arrays.stream(((String) station.get("series")).split(",")).mapToDouble(Double::parseDouble).toArray();
    }

    private Map<String, Object> storage(String stcd) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, String>> found = rows("storage", "stcd", stcd);
        answer.put("status", found.isEmpty() ? 0 : 1);
        answer.put("stcd", stcd);
        if (!found.isEmpty()) {
            answer.put("w", found.get(0).get("w"));
        }
        return answer;
    }

    /** Home tiles: rain (stations, >=100 mm, 50-100 mm, 25-50 mm), water (stations, over warning,
        over guarantee level), water-logging (points, deeper than 15 cm, with water). */
    private Map<String, Object> home() {
        int[] rain = new int[4];
        String rainTime = "";
        for (Map<String, Object> station : stations("rain", null)) {
            double drp = Double.parseDouble((String) station.get("drp"));
            rain[0]++;
            rain[drp >= 100 ? 1 : drp >= 50 ? 2 : drp >= 25 ? 3 : 0] += drp >= 25 ? 1 : 0;
            rainTime = (String) station.get("tm");
        }
        int[] water = new int[3];
        String waterTime = "";
        for (Map<String, Object> station : stations("water", null)) {
            double z = Double.parseDouble((String) station.get("z"));
            water[0]++;
            water[1] += z > Double.parseDouble((String) station.get("wrz")) ? 1 : 0;
            water[2] += z > Double.parseDouble((String) station.get("grz")) ? 1 : 0;
            waterTime = (String) station.get("tm");
        }
        int[] flood = new int[3];
        String floodTime = "";
        for (Map<String, String> point : rows("flood", null, null)) {
            int depth = Integer.parseInt(point.get("depth"));
            flood[0]++;
            flood[1] += depth > 15 ? 1 : 0;
            flood[2] += depth > 0 ? 1 : 0;
            floodTime = point.get("gettime");
        }
        return list(Arrays.asList(tile(rain[0], rain[1], rain[2], "" + rain[3], rainTime),
                tile(water[0], water[1], water[2], waterTime, waterTime),
                tile(flood[0], flood[1], flood[2], floodTime, floodTime)));
    }

    private static Map<String, String> tile(int key1, int key2, int key3, String key4, String time) {
        Map<String, String> tile = new LinkedHashMap<>();
        tile.put("key1", "" + key1);
        tile.put("key2", "" + key2);
        tile.put("key3", "" + key3);
        tile.put("key4", key4);
        tile.put("gettime", time);
        return tile;
    }

    // ---- road status and cameras (DataInterface, on both servers)

    private Object roadAnswer(String name, Map<String, String> query) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "0");
        switch (name) {
            case "GetNewLastUpdateTime": {
                List<Map<String, String>> all = rows("roadstatus", null, null);
                answer.put("time", all.get(all.size() - 1).get("time"));
                return answer;
            }
            case "updataroadinfo": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> row : rows("roadstatus", "time", query.get("time"))) {
                    Map<String, Object> item = new LinkedHashMap<>(row);
                    item.put("status", Integer.parseInt(row.get("status")));
                    list.add(item);
                }
                return list.isEmpty() ? error("没有该时刻的路况") : put(answer, "list", list);
            }
            case "GetZGDCameraAddress":
                answer.put("errorMsg", "");
                return put(answer, "list", rows("cameras", "kind", "road"));
            case "GetZDGC_CameraAddress": {
                List<Map<String, Object>> data = points(rows("keyproject", null, null));
                return list(data);
            }
            case "YC_collectCameraName":
                return list(common(query.get("userId")));
            case "YC_mobileHlsAddress":
            case "YC_mobileAddressAjax_New":
                return address(query.get("cameraId"), null);
            case "YC_NewMobileHlsAddress":
            case "YC_mobileAddressAjax_New_Old":
                return address(query.get("cameraId"), query.get("userId"));
            case "Log_DayReportAdd": {
                String function = query.get("functionName");
                dayReport.merge(function, 1, Integer::sum);
                return put(answer, "count", dayReport.get(function));
            }
            case "RoadDetail":
                return roadDetail(query);
            default:
                return name.endsWith(".m3u8") ? stream(name.substring(0, name.length() - 5)) : null;
        }
    }

    private static Map<String, Object> put(Map<String, Object> answer, String key, Object value) {
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "1");
        answer.put("errorMsg", message);
        return answer;
    }

    /** The user's watched cameras, most watched first; hlsStatus "1" when the camera is online. */
    private List<Map<String, String>> common(String userId) {
        List<Map<String, String>> views = rows("views", "userId", userId == null ? "" : userId);
        views.sort((a, b) -> Integer.parseInt(b.get("views")) - Integer.parseInt(a.get("views")));
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> view : views) {
            Map<String, String> camera = rows("cameras", "cameraId", view.get("cameraId")).get(0);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("camera_id", camera.get("cameraId"));
            item.put("camera_name", camera.get("cameraName"));
            item.put("hlsStatus", camera.get("online"));
            item.put("lat", camera.get("lat"));
            item.put("lng", camera.get("lng"));
            list.add(item);
        }
        return list;
    }

    /** An online camera's stream address; with a user, the view is counted for that user. */
    private Map<String, Object> address(String cameraId, String userId) {
        List<Map<String, String>> found = rows("cameras", "cameraId", cameraId == null ? "" : cameraId);
        if (found.isEmpty()) {
            return error("没有该摄像头");
        }
        if (!"1".equals(found.get(0).get("online"))) {
            return error("摄像头不在线");
        }
        if (userId != null) {
            List<Map<String, String>> view = rows("views", "userId", userId);
            view.removeIf(row -> !row.get("cameraId").equals(cameraId));
            if (view.isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("cameraId", cameraId);
                row.put("views", "0");
                tables.get("views").add(row);
                view.add(row);
            }
            view.get(0).put("views", "" + (Integer.parseInt(view.get(0).get("views")) + 1));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorCode", "0");
        answer.put("address", System.getProperty("dalravia.road") + "/hls/" + cameraId + ".m3u8");
        return answer;
    }

    private String stream(String cameraId) {
        List<Map<String, String>> found = rows("cameras", "cameraId", cameraId);
        return found.isEmpty() || !"1".equals(found.get(0).get("online")) ? null
                : "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + cameraId + "-0.ts\n";
    }

    private String roadDetail(Map<String, String> query) {
        String road = query.get("roadname"), sub = query.get("subname"), direction = query.get("direction");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows("roadstatus", "time", query.get("recordtime"))) {
            if (row.get("priname").equals(road) && row.get("subname").equals(sub) && row.get("direct").equals(direction)) {
                found.add(row);
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        String[] words = { "", "畅通", "缓行", "拥堵" };
        return "<html><head><title>" + road + "</title></head><body><h3>" + road + "（" + sub + "）" + direction
                + "</h3><p>" + words[Integer.parseInt(found.get(0).get("status"))] + "，更新于" + query.get("recordtime")
                + "</p><a href=\"" + System.getProperty("dalravia.road") + "/SSLKTest/examplecorp/pano?roadname="
                + encode(road) + "\">360°全景</a></body></html>";
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pages

    private String page(String path, Map<String, String> query) {
        if (path.endsWith("/fangxun/getshuiwudata")) {
            return new Gson().toJson(home());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "weather": return table("天气预报", rows("weather", null, null), "date", "weather", "temp", "rain");
            case "rain": return table("雨情", stations("rain", null), "stnm", "drp", "tm");
            case "water": return table("水情", stations("water", null), "stnm", "z", "wrz", "tm");
            case "jysd": return table("积水点", rows("flood", null, null), "name", "address", "depth", "gettime");
            case "wuzi": return table("防汛物资", rows("material", null, null), "name", "address", "detail", "phone");
            case "duiwu": return table("抢险队伍", rows("teams", null, null), "name", "leader", "phone", "members", "base");
            case "typhoon": return table("台风路径", rows("typhoon", null, null), "name", "time", "lat", "lng", "wind", "pressure");
            case "pano":
                return "<html><head><title>" + query.get("roadname") + "全景</title></head><body><h3>"
                        + query.get("roadname") + " 360°全景</h3></body></html>";
            case "report": return report();
            case "raincolumnchart":
            case "waterlinechart": {
                List<Map<String, String>> found = rows(name.startsWith("rain") ? "rain" : "water", "stcd", query.get("stcd"));
                if (found.isEmpty()) {
                    return null;
                }
                Map<String, String> station = found.get(0);
                return "<html><head><title>" + station.get("stnm") + "</title></head><body><p>"
                        + station.get("series") + (name.startsWith("water") ? "（警戒" + query.get("warning") + "米）" : "")
                        + "</p></body></html>";
            }
            default:
                return null;
        }
    }

    /** 汛情快报: the rain, water and water-logging figures of the home tiles, with the stations and points behind them. */
    private String report() {
        List<Map<String, Object>> rain = stations("rain", null);
        rain.sort((a, b) -> Double.compare(drp(b), drp(a)));
        int[] heavy = new int[3];
        for (Map<String, Object> station : rain) {
            double drp = drp(station);
            heavy[drp >= 100 ? 0 : drp >= 50 ? 1 : 2] += drp >= 25 ? 1 : 0;
        }
        StringBuilder html = new StringBuilder("<html><head><title>汛情快报</title></head><body><h3>汛情快报</h3><p>雨情：截至"
                + rain.get(0).get("tm") + "，" + rain.size() + "个雨量站中，雨量最大的是" + rain.get(0).get("stnm") + rain.get(0).get("drp")
                + "毫米；100毫米以上" + heavy[0] + "站，50～100毫米" + heavy[1] + "站，25～50毫米" + heavy[2] + "站。</p><p>水情：");
        List<Map<String, Object>> water = stations("water", null);
        List<String> overWarning = new ArrayList<>();
        int overGuarantee = 0;
        for (Map<String, Object> station : water) {
            double z = Double.parseDouble((String) station.get("z"));
            if (z > Double.parseDouble((String) station.get("wrz"))) {
                overWarning.add("" + station.get("stnm") + station.get("z") + "米（警戒" + station.get("wrz") + "米）");
            }
            overGuarantee += z > Double.parseDouble((String) station.get("grz")) ? 1 : 0;
        }
        html.append(water.size()).append("个水位站中，").append(overWarning.size()).append("站超警戒水位")
                .append(overWarning.isEmpty() ? "" : "：" + String.join("，", overWarning)).append("；")
                .append(overGuarantee).append("站超保证水位。</p><p>积水：");
        List<String> logged = new ArrayList<>();
        for (Map<String, String> point : rows("flood", null, null)) {
            if (Integer.parseInt(point.get("depth")) > 0) {
                logged.add(point.get("name") + point.get("depth") + "厘米");
            }
        }
        html.append(tables.get("flood").size()).append("个积水点中，").append(logged.size()).append("处积水")
                .append(logged.isEmpty() ? "" : "：" + String.join("，", logged)).append("。</p></body></html>");
        return html.toString();
    }

    private static double drp(Map<String, Object> station) {
        return Double.parseDouble((String) station.get("drp"));
    }

    private static String table(String title, List<? extends Map<String, ?>> rows, String... columns) {
        StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><table>");
        for (Map<String, ?> row : rows) {
            html.append("<tr>");
            for (String column : columns) {
                html.append("<td>").append(row.get(column)).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
