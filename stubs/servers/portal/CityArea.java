/* The portal stand-in's city services: weather and air quality (35, 310, 309), flights (4098), medicine
   prices (153, 152), blood donation (1000004, 1000005, 2945), medical check reports (2946, and the
   report file 508), public bikes (8000, 2973), ID and same-name queries (8885, 77771), transit card
   owners (1000003), the photo community's reports (2705, 2706), the city grid order (2939) and the
   "my apps" of the all-services page (2992). Data come from the city_* files beside this file;
   answers are computed from them, the request and the clock (today's forecast dates, the hours and
   days gone, flight states); searches count towards the hot medicine list. */
package servers.portal;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityArea implements PortalServer.Area {
    /** page size of the medicine search */
    static final int PAGE = 5;

    JSONObject weather, blood;
    JSONArray reports;
    List<String[]> flights, medicines, bikes, people;
    /** searches per medicine (the hot list) */
    final Map<String, Integer> hot = new ConcurrentHashMap<>();
    /** photo uploads and shares reported by the app (2705, 2706) */
    final List<JSONObject> gynjReports = new CopyOnWriteArrayList<>();
    /** per user: setting key -> value (2939), and the keys of "my apps" (2992) */
    final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    static final Map<String, String> myApps = new ConcurrentHashMap<>();

    @Override
    public void register(PortalServer server) {
        try {
            weather = new JSONObject(PortalServer.data("city_weather.json"));
            blood = new JSONObject(PortalServer.data("city_blood.json"));
            reports = new JSONArray(PortalServer.data("city_docreports.json"));
            flights = rows("city_flights.tsv");
            medicines = rows("city_medicines.tsv");
            bikes = rows("city_bikes.tsv");
            people = rows("city_people.tsv");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String[] m : medicines) {
            hot.put(m[0], Integer.parseInt(m[7]));
        }
        server.handle("city/weather/queryWeaAndAqi.action", r -> weather());
        server.handle("city/weather/getAqiFor24.action", r -> aqiFor24(r.params.optString("point")));
        server.handle("city/weather/getAqiForYear.action", r -> aqiForYear(r.params.optString("point"),
                Integer.parseInt(r.params.optString("year", "" + LocalDate.now().getYear()))));
        server.handle("city/flight/queryLeftArrive.action", r -> flights("1".equals(r.params.optString("infotype"))));
        server.handle("city/mediprice/queryMediHot.action", r -> hotMedicines(
                Integer.parseInt(r.params.optString("sn", "1")), Integer.parseInt(r.params.optString("count", "15"))));
        server.handle("city/mediprice/queryMedi.action", r -> searchMedicines(r.params));
        server.handle("bloodRec/queryBloodBankTotalEntity.action", r -> bloodBanks());
        server.handle("bloodRec/queryBloodBcpEntity.action", r -> new JSONObject().put("bloodBcpEntityList", blood.getJSONArray("points")));
        server.handle("bloodRec/queryBloodRecNew.action", r -> {
            r.requireUser();
            return bloodRecords(r.params);
        });
        server.handle("medicare/queryMedicareByNameNew.action", r -> reports(r.params));
        server.handle("commons/download", r -> download(r.params.optString("filePath")));
        server.handle("bicycle/queryPublicStations.action", r -> bikes(true));
        server.handle("bicycle/queryBicyleCount.action", r -> bikes(false));
        server.handle("identity/queryIdentity.action", r -> new JSONObject().put("status",
                person(r.params.optString("name"), r.params.optString("idCardNumber")) != null ? "0" : "1"));
        server.handle("identity/queryName.action", r -> new JSONObject().put("returnCount", "" + sameName(r.params.optString("name"))));
        server.handle("user/queryUserCiticardEntity.action", r -> card(r.params.optString("citycardNumber")));
        server.handle("gynj/createGyPic.action", r -> report(r, "pic"));
        server.handle("gynj/createGyShare.action", r -> report(r, "share"));
        server.handle("setting/setUserSettings.action", r -> {
            settings.computeIfAbsent(r.requireUser(), u -> new JSONObject()).put(r.params.optString("key"), r.params.optString("value"));
            return new JSONObject();
        });
        server.handle("message/uploadUserApp.action", r -> {
            myApps.put(r.requireUser(), r.params.optString("menuKey"));
            return new JSONObject();
        });
    }

    static List<String[]> rows(String file) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : PortalServer.data(file).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    // ---- weather

    /** The level (name, advice) of an AQI value. */
    JSONObject level(int aqi) throws Exception {
        JSONArray levels = weather.getJSONArray("levels");
        for (int i = 0; i < levels.length(); i++) {
            if (aqi <= levels.getJSONObject(i).getInt("max")) {
                return levels.getJSONObject(i);
            }
        }
        return levels.getJSONObject(levels.length() - 1);
    }

    /** The monitors named (all of them for an empty or unknown point). */
    List<JSONObject> monitors(String point) throws Exception {
        List<JSONObject> all = new ArrayList<>(), named = new ArrayList<>();
        JSONArray monitors = weather.getJSONArray("monitors");
        for (int i = 0; i < monitors.length(); i++) {
            all.add(monitors.getJSONObject(i));
            if (monitors.getJSONObject(i).getString("monitorName").equals(point)) {
                named.add(monitors.getJSONObject(i));
            }
        }
        return named.isEmpty() ? all : named;
    }

    static int mean(List<JSONObject> monitors, String series, int index) throws Exception {
        int sum = 0;
        for (JSONObject m : monitors) {
            sum += m.getJSONArray(series).getInt(index);
        }
        return sum / monitors.size();
    }

    JSONObject weather() throws Exception {
        JSONArray days = new JSONArray();
        JSONArray forecast = weather.getJSONArray("forecast");
        for (int i = 0; i < forecast.length(); i++) {
            days.put(new JSONObject(forecast.getJSONObject(i).toString()).put("wdate", LocalDate.now().plusDays(i).toString()));
        }
        int hour = LocalTime.now().getHour();
        JSONArray points = new JSONArray();
        for (JSONObject m : monitors("")) {
            int now = m.getJSONArray("hourly").getInt(hour), before = m.getJSONArray("hourly").getInt((hour + 23) % 24);
            points.put(new JSONObject().put("monitorName", m.getString("monitorName")).put("aqi", "" + now)
                    .put("aqiStr", level(now).getString("name")).put("trend", now > before ? "上升" : now < before ? "下降" : "持平"));
        }
        int aqi = mean(monitors(""), "hourly", hour);
        return new JSONObject().put("dayList", days).put("aqi", "" + aqi).put("aqiStr", level(aqi).getString("name"))
                .put("aqiStr2", level(aqi).getString("advice")).put("aqiMonitors", points);
    }

    /** Today's hourly AQI up to the current hour. */
    JSONObject aqiFor24(String point) throws Exception {
        JSONArray list = new JSONArray();
        for (int h = 0; h <= LocalTime.now().getHour(); h++) {
            list.put(new JSONObject().put("aqi", "" + mean(monitors(point), "hourly", h)));
        }
        return new JSONObject().put("aqiFor24list", list);
    }

    /** The daily AQI of the year up to today: the month's mean with a day-to-day swing of +-10. */
    JSONObject aqiForYear(String point, int year) throws Exception {
        JSONArray list = new JSONArray();
        LocalDate end = year < LocalDate.now().getYear() ? LocalDate.of(year, 12, 31) : LocalDate.now();
        for (LocalDate d = LocalDate.of(year, 1, 1); !d.isAfter(end); d = d.plusDays(1)) {
            int aqi = mean(monitors(point), "monthly", d.getMonthValue() - 1) + (d.getDayOfMonth() * 37 + d.getMonthValue() * 11) % 21 - 10;
            list.put(new JSONObject().put("aqi", "" + aqi).put("curdate", d.toString()));
        }
        return new JSONObject().put("aqiForYearlist", list);
    }

    // ---- flights

    /** Today's arrivals at (or departures from) Nanjing, with their state at this time. */
    JSONObject flights(boolean arrivals) throws Exception {
        JSONArray list = new JSONArray();
        LocalTime now = LocalTime.now();
        for (String[] f : flights) {
            if (!(arrivals ? f[3] : f[2]).equals("南京")) {
                continue;
            }
            LocalTime planned = LocalTime.parse(f[4]);
            int delay = Integer.parseInt(f[5]);
            LocalTime changed = delay > 0 ? planned.plusMinutes(delay) : planned;
            String state, actual = "";
            if (delay < 0) {
                state = "取消";
            } else if (!now.isBefore(changed)) {
                state = arrivals ? "到达" : "起飞";
                actual = changed.toString();
            } else {
                state = delay > 0 ? "延误" : "计划";
            }
            String change = delay > 0 ? changed.toString() : "";
            JSONObject o = new JSONObject().put("hangbanhao", f[0]).put("hangkonggongsi", f[1]).put("shifazhan", f[2])
                    .put("mudizhan", f[3]).put("zhuangtai", state);
            if (arrivals) {
                o.put("jihuajiangluo", f[4]).put("biangenjiangluo", change).put("shijijiangluo", actual);
            } else {
                o.put("jihuaqifei", f[4]).put("biangengqifei", change).put("shijiqifei", actual);
            }
            list.put(o);
        }
        return new JSONObject().put("flights", list);
    }

    // ---- medicines

    JSONObject hotMedicines(int start, int count) throws Exception {
        List<String> names = new ArrayList<>(hot.keySet());
        names.sort((a, b) -> hot.get(b) - hot.get(a));
        JSONArray list = new JSONArray();
        for (int i = start - 1; i >= 0 && i < names.size() && i < start - 1 + count; i++) {
            list.put(new JSONObject().put("MEDI_NAME", names.get(i)));
        }
        return new JSONObject().put("medis", list);
    }

    /** Medicines whose name or common name holds the words; flag 1 asks for the page named by url. */
    JSONObject searchMedicines(JSONObject p) throws Exception {
        String words = p.optString("mediName").trim();
        if (words.length() < 2) {
            throw new PortalServer.Failure(1, "请输入两个以上字符");
        }
        List<String[]> found = new ArrayList<>();
        for (String[] m : medicines) {
            if (m[0].contains(words) || m[1].contains(words)) {
                found.add(m);
            }
        }
        int page = "1".equals(p.optString("flag")) ? Integer.parseInt(p.optString("url").replace("page=", "")) : 1;
        if (page == 1) {
            for (String[] m : found) {
                hot.merge(m[0], 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < found.size() && i < page * PAGE; i++) {
            String[] m = found.get(i);
            list.put(new JSONObject().put("mediName", m[0]).put("commonName", m[1]).put("markType", m[2]).put("payType", m[3])
                    .put("payPropo", m[4]).put("isMediShow", m[5]).put("remark", m[6]));
        }
        boolean more = found.size() > page * PAGE;
        return new JSONObject().put("mediEntities", list).put("isHasNext", more ? "1" : "0").put("prePage", more ? "page=" + (page + 1) : "");
    }

    // ---- blood donation

    /** The stock of each blood type with its state, and the banks short of a type that is not normal. */
    JSONObject bloodBanks() throws Exception {
        JSONObject stock = blood.getJSONObject("stock"), status = new JSONObject().put("bloodMessage", blood.getString("message"))
                .put("bloodNote", blood.getString("note"));
        List<String> wanting = new ArrayList<>();
        for (String type : new String[] {"A", "B", "AB", "O"}) {
            int units = stock.getInt(type);
            String state = units < blood.getInt("shortBelow") ? "紧缺" : units < blood.getInt("lowBelow") ? "偏低" : "正常";
            status.put("blood" + type, units + "U").put(type + "Status", state);
            if (!state.equals("正常")) {
                wanting.add(type);
            }
        }
        JSONArray banks = new JSONArray();
        JSONArray all = blood.getJSONArray("banks");
        for (int i = 0; i < all.length(); i++) {
            for (String type : all.getJSONObject(i).getString("types").split(",")) {
                if (wanting.contains(type)) {
                    banks.put(all.getJSONObject(i));
                    break;
                }
            }
        }
        return new JSONObject().put("bloodStatusEntity", status).put("bloodBankEntityList", banks);
    }

    /** The donations of the person named with that id number; status 0 when there are none. */
    JSONObject bloodRecords(JSONObject p) throws Exception {
        JSONArray records = blood.getJSONArray("records");
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getString("identityId").equalsIgnoreCase(p.optString("idnumber")) && r.getString("name").equals(p.optString("name"))) {
                return new JSONObject(r.toString()).put("status", "1");
            }
        }
        return new JSONObject().put("status", "0");
    }

    // ---- medical check reports

    JSONObject reports(JSONObject p) throws Exception {
        for (int i = 0; i < reports.length(); i++) {
            JSONObject person = reports.getJSONObject(i);
            if (person.getString("name").equals(p.optString("name")) && person.getString("medinum").equalsIgnoreCase(p.optString("medinum"))) {
                int size = Integer.parseInt(p.optString("pageSize", "30")), index = Integer.parseInt(p.optString("index", "1"));
                JSONArray list = new JSONArray(), all = person.getJSONArray("reports");
                for (int k = (index - 1) * size; k < all.length() && k < index * size; k++) {
                    list.put(new JSONObject().put("name", person.getString("name")).put("medinum", person.getString("medinum"))
                            .put("path", all.getJSONObject(k).getString("path")));
                }
                return new JSONObject().put("medicareList", list);
            }
        }
        throw new PortalServer.Failure(1, "未查询到医检报告，请核对姓名和医检单号");
    }

    JSONObject download(String path) throws Exception {
        for (int i = 0; i < reports.length(); i++) {
            JSONArray all = reports.getJSONObject(i).getJSONArray("reports");
            for (int k = 0; k < all.length(); k++) {
                if (all.getJSONObject(k).getString("path").equals(path)) {
                    return new JSONObject().put("filePath", path).put("content", all.getJSONObject(k).getString("content"));
                }
            }
        }
        throw new PortalServer.Failure(1, "文件不存在");
    }

    // ---- public bikes

    /** Every station (with its place when asked), bikes to rent and free docks. */
    JSONObject bikes(boolean withPlaces) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] b : bikes) {
            int docks = Integer.parseInt(b[5]), free = Integer.parseInt(b[6]);
            JSONObject o = new JSONObject().put("stationName", b[0]).put("arailableCount", "" + free).put("vacanciesCount", "" + (docks - free));
            if (withPlaces) {
                o.put("areaName", b[1]).put("areaid", b[2]).put("latitude", b[3]).put("longitude", b[4]);
            }
            list.put(o);
        }
        return new JSONObject().put("bicycleEntities", list);
    }

    // ---- people, cards

    String[] person(String name, String id) {
        for (String[] p : people) {
            if (p[0].equals(name) && p[1].equalsIgnoreCase(id)) {
                return p;
            }
        }
        return null;
    }

    /** People of that name. */
    int sameName(String name) {
        int count = 0;
        for (String[] p : people) {
            count += p[0].equals(name) ? 1 : 0;
        }
        return count;
    }

    JSONObject card(String number) throws Exception {
        for (String[] p : people) {
            if (!number.isEmpty() && p[2].equals(number)) {
                return new JSONObject().put("userName", p[0]);
            }
        }
        return new JSONObject().put("userName", "");
    }

    JSONObject report(PortalServer.Request r, String kind) throws Exception {
        gynjReports.add(new JSONObject(r.params.toString()).put("kind", kind).put("time", LocalDateTime.now().toString()));
        return new JSONObject();
    }
}
