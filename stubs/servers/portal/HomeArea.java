/* The portal stand-in's home area: the module menu (2623), the configuration list (308), the city
   page's template and data (2987, 2985), unread message counts (2993) and the module visit log (157).
   Data come from menus.json, configs.json, home_template.json and homeinfo.json beside this file;
   visits are counted in memory. */
package servers.portal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeArea implements PortalServer.Area {
    /** visits per module key (request 157) */
    final Map<String, Integer> visits = new ConcurrentHashMap<>();

    @Override
    public void register(PortalServer server) {
        server.handle("menu/queryMenuList.action", request -> new JSONObject(PortalServer.data("menus.json")));
        server.handle("config/queryConfig.action", request -> new JSONObject(PortalServer.data("configs.json")));
        server.handle("template/getHomeTemplate.action", request -> new JSONObject(PortalServer.data("home_template.json")));
        server.handle("data/getHomeInfo.action", request -> new JSONObject(PortalServer.data("homeinfo.json")));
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
}
