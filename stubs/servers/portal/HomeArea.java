/* The portal stand-in's home area: the module menu (2623), the configuration list (308), the city
   page's template and data (2987, 2985: today's weather and the city's AQI as the weather page gives
   them, cards counted from the flights, bikes and booking numbers their modules show), the city
   page's lower panels (2976: the traffic index of the hour, the stock indices, the exhibition, the
   loan rate and the booking numbers left), the "my" page's template and the user's data (2988, 2986;
   2983 for the page's own rows),
   the legacy "my" page's score and level (4114, 2974, with its icon score_level.png),
   unread message counts (2993), the module visit log (157) and, for the search site's hot word feed,
   the name of the most visited module. Data come from menus.json,
   configs.json, home_template.json, homeinfo.json, person_template.json and users.json beside this
   file (with the weather, flights and bikes of CityArea, the numbers of ReservationArea, the fund and
   social insurance accounts (my_fund.json, my_social.json), cars, licences, mobile bill,
   calendar tasks, sesame score, credit line and cloud of MyArea); a template
   is sent only when the app's cached version differs; visits are counted in memory. */
package servers.portal;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeArea implements PortalServer.Area {
    /** the path of the hot search word (a GET of the search site's feed) */
    static final String SEARCH_WORD = "collaborate/js_searchword.json";

    /** visits per module key (request 157) */
    final Map<String, Integer> visits = new ConcurrentHashMap<>();

    /** Forgets the visits counted (a test that opens modules resets what it counted). */
    public static void resetVisits() {
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof HomeArea) {
                ((HomeArea) area).visits.clear();
            }
        }
    }

    @Override
    public void register(PortalServer server) {
        server.handle("menu/queryMenuList.action", request -> new JSONObject(PortalServer.data("menus.json")));
        server.handle("config/queryConfig.action", request -> new JSONObject(PortalServer.data("configs.json")));
        server.handle("template/getHomeTemplate.action", request -> template("home_template.json", request));
        server.handle("template/getPersonTemplate.action", request -> template("person_template.json", request));
        server.handle("data/getPersonInfo.action", request -> person(request.requireUser()));
        server.handle("score/queryUserScore.action", request -> new JSONObject().put("totalScore",
                MyArea.user(request.requireUser()).optString("score", "0")));
        // the level (1 to 5, one a hundred points) and its icon (one placeholder picture stands for each)
        server.handle("score/queryUserRank.action", request -> new JSONObject().put("imageUrl", "score/level/").put("fileName",
                "level" + Math.min(1 + Integer.parseInt(MyArea.user(request.requireUser()).optString("score", "0")) / 100, 5)));
        server.download("score/level/", path -> java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(PortalServer.DATA_DIR + "score_level.png")));
        server.handle("data/getHomeInfo.action", request -> homeInfo());
        server.handle("config/queryHomeData.action", request -> panels());
        server.raw(SEARCH_WORD, (path, type, body) -> hotWord().toString().getBytes(StandardCharsets.UTF_8));
        server.handle("log/addLogByClient.action", request -> {
            visits.merge(request.params.optString("visitPath"), 1, Integer::sum);
            return new JSONObject();
        });
        server.handle("message/getUnreadMsgNumber.action", request -> {
            JSONObject counts = MyArea.user(request.requireUser()).optJSONObject("unread");
            return new JSONObject().put("msgNumber", counts == null ? new JSONObject() : counts);
        });
    }

    /** {"keyword": the name of the most visited module (the first of the menu before any visit)} */
    JSONObject hotWord() throws Exception {
        JSONArray modules = new JSONObject(PortalServer.data("menus.json")).getJSONArray("moduleList");
        JSONObject hot = modules.getJSONObject(0);
        for (int i = 0; i < modules.length(); i++) {
            if (visits.getOrDefault(modules.getJSONObject(i).optString("KEY"), 0)
                    > visits.getOrDefault(hot.optString("KEY"), 0)) {
                hot = modules.getJSONObject(i);
            }
        }
        return new JSONObject().put("keyword", hot.optString("VALUE"));
    }

    /** The city page's data: its news, today's weather with the city's AQI now, and the cards' figures. */
    static JSONObject homeInfo() throws Exception {
        JSONObject home = new JSONObject(PortalServer.data("homeinfo.json"));
        CityArea city = null;
        for (PortalServer.Area area : PortalServer.AREAS) {
            city = area instanceof CityArea ? (CityArea) area : city;
        }
        JSONObject weather = city.weather();
        JSONObject today = weather.getJSONArray("dayList").getJSONObject(0);
        int bikes = 0;
        JSONArray stations = city.bikes(false).getJSONArray("bicycleEntities");
        for (int i = 0; i < stations.length(); i++) {
            bikes += stations.getJSONObject(i).getInt("arailableCount");
        }
        return new JSONObject().put("pictureId", "").put("newsInfo", home.get("newsInfo"))
                .put("weather", new JSONObject().put("code", today.get("code")).put("nightTemper", today.get("nightTemper"))
                        .put("dayTemper", today.get("dayTemper")).put("aqi", weather.get("aqi")))
                .put("cards", new JSONObject()
                        .put("flight", card("航班查询", "今日到港" + city.flights(true).getJSONArray("flights").length()
                                + "班 离港" + city.flights(false).getJSONArray("flights").length() + "班"))
                        .put("bike", card("公共自行车", "可借" + bikes + "辆"))
                        .put("booking", card("预约挂号", "可约" + ReservationArea.numbersLeft() + "个号")));
    }

    static JSONObject card(String title, String value) throws Exception {
        return new JSONObject().put("title", title).put("value", value);
    }

    /** The city page's lower panels: the traffic index of this hour and its level, the numbers left to book,
        the stock indices, the exhibition and the loan rate. */
    static JSONObject panels() throws Exception {
        JSONObject panels = new JSONObject(PortalServer.data("homeinfo.json")).getJSONObject("panels");
        double index = panels.getJSONArray("trafficHourly").getDouble(java.time.LocalTime.now().getHour());
        String[] levels = {"畅通", "基本畅通", "轻度拥堵", "中度拥堵", "严重拥堵"};
        return new JSONObject().put("trafficIndex", "" + index).put("trafficRate", levels[Math.min((int) index / 2, 4)])
                .put("reservationIndex", "" + ReservationArea.numbersLeft()).put("stockIndex", panels.get("stockIndex"))
                .put("showIndex", panels.get("showIndex")).put("creditRate", panels.get("creditRate"));
    }

    /** The template (as the text the app parses) and its module keys, unless the app has this version. */
    static JSONObject template(String file, PortalServer.Request request) throws Exception {
        JSONObject template = new JSONObject(PortalServer.data(file));
        JSONObject answer = new JSONObject().put("version", template.getString("version"));
        if (!template.getString("version").equals(request.params.optString("templateVer"))) {
            answer.put("templateData", template.getJSONObject("template").toString())
                    .put("moduleList", template.optJSONArray("moduleList"));
        }
        return answer;
    }

    /** The "my" page's data of the user: name, score, the template's rows of the user's services and, for the
        page's own rows, the same figures with the credit services and the cloud (the person of 2983). */
    static JSONObject person(String userId) throws Exception {
        JSONObject user = MyArea.user(userId);
        JSONObject fund = MyArea.fund.optJSONObject(userId);
        JSONObject social = MyArea.social.optJSONObject(userId);
        JSONObject fundRow = new JSONObject().put("title", "公积金")
                .put("value", fund == null ? "未绑定" : "余额" + fund.optString("fundMoney") + "元");
        JSONObject socialRow = new JSONObject().put("title", "社保")
                .put("value", social == null ? "未绑定" : social.optString("accountId"));
        JSONObject cars = MyArea.carsRow(userId), licence = MyArea.licenceRow(userId), mobile = MyArea.mobileRow(userId);
        JSONObject credits = MyArea.credits(userId);
        JSONObject disk = credits.optJSONObject("networkDisk");
        return new JSONObject()
                .put("person", new JSONObject().put("pictureId", "").put("userName", user.optString("userName"))
                        .put("totalScore", user.optString("score", "0"))
                        .put("zmxyData", MyArea.sesame(credits)).put("creditData", MyArea.creditLine(credits))
                        .put("fundData", new JSONObject().put("fundBalance", fundRow.get("value")))
                        .put("socialData", socialRow.get("value")).put("dlicenseData", licence.get("value"))
                        .put("peccancyData", cars.get("value")).put("phoneBill", mobile.get("value"))
                        .put("cloud", disk == null ? "" : "##" + disk.getString("usedSize") + "##/" + disk.getString("size")))
                .put("fund", fundRow).put("social", socialRow)
                .put("cars", cars).put("licence", licence)
                .put("calendar", MyArea.calendarRow(userId)).put("mobile", mobile)
                .put("wallet", new JSONObject().put("title", "我的钱包")).put("water", new JSONObject().put("title", "水费"))
                .put("power", new JSONObject().put("title", "电费")).put("gas", new JSONObject().put("title", "燃气费"));
    }
}
