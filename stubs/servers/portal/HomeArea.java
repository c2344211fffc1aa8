/* The portal stand-in's home area: the module menu (2623), the configuration list (308), the city
   page's template and data (2987, 2985), the "my" page's template and the user's data (2988, 2986),
   unread message counts (2993), the module visit log (157) and, for the search site's hot word feed,
   the name of the most visited module. Data come from menus.json,
   configs.json, home_template.json, homeinfo.json, person_template.json and users.json beside this
   file (with the fund and social insurance accounts of my_fund.json and my_social.json, the cars,
   licences and calendar tasks of MyArea); a template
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

    @Override
    public void register(PortalServer server) {
        server.handle("menu/queryMenuList.action", request -> new JSONObject(PortalServer.data("menus.json")));
        server.handle("config/queryConfig.action", request -> new JSONObject(PortalServer.data("configs.json")));
        server.handle("template/getHomeTemplate.action", request -> template("home_template.json", request));
        server.handle("template/getPersonTemplate.action", request -> template("person_template.json", request));
        server.handle("data/getPersonInfo.action", request -> person(request.requireUser()));
        server.handle("data/getHomeInfo.action", request -> new JSONObject(PortalServer.data("homeinfo.json")));
        server.raw(SEARCH_WORD, (path, type, body) -> hotWord().toString().getBytes(StandardCharsets.UTF_8));
        server.handle("log/addLogByClient.action", request -> {
            visits.merge(request.params.optString("visitPath"), 1, Integer::sum);
            return new JSONObject();
        });
        server.handle("message/getUnreadMsgNumber.action", request -> {
            String userId = request.requireUser();
            JSONArray users = new JSONArray(PortalServer.data("users.json"));
            JSONObject counts = new JSONObject();
            for (int i = 0; i < users.length(); i++) {
                if (userId.equals(users.getJSONObject(i).optString("userId"))) {
                    counts = users.getJSONObject(i).optJSONObject("unread");
                }
            }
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

    /** The "my" page's data of the user: name, score and the accounts of the user's services. */
    static JSONObject person(String userId) throws Exception {
        JSONArray users = new JSONArray(PortalServer.data("users.json"));
        JSONObject user = new JSONObject();
        for (int i = 0; i < users.length(); i++) {
            if (userId.equals(users.getJSONObject(i).optString("userId"))) {
                user = users.getJSONObject(i);
            }
        }
        JSONObject fund = new JSONObject(PortalServer.data("my_fund.json")).optJSONObject(userId);
        JSONObject social = new JSONObject(PortalServer.data("my_social.json")).optJSONObject(userId);
        return new JSONObject()
                .put("person", new JSONObject().put("pictureId", "").put("userName", user.optString("userName"))
                        .put("totalScore", user.optString("score", "0")))
                .put("fund", new JSONObject().put("title", "公积金")
                        .put("value", fund == null ? "未绑定" : "余额" + fund.optString("fundMoney") + "元"))
                .put("social", new JSONObject().put("title", "社保")
                        .put("value", social == null ? "未绑定" : social.optString("accountId")))
                .put("cars", MyArea.carsRow(userId)).put("licence", MyArea.licenceRow(userId))
                .put("calendar", MyArea.calendarRow(userId))
                .put("wallet", new JSONObject().put("title", "我的钱包")).put("water", new JSONObject().put("title", "水费"))
                .put("power", new JSONObject().put("title", "电费")).put("gas", new JSONObject().put("title", "燃气费"));
    }
}
