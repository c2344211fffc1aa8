/* The portal stand-in's account area: password login (37), guest logins (2990, and 514 at the fallback
   address), the user's "my apps" (2991, which has no parameters, at the fallback address: what 2992
   saved in CityArea) and the version check (544). Users come from users.json beside this file. */
package servers.portal;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountArea implements PortalServer.Area {
    /** user id of every guest session */
    static final String GUEST = "0000";

    JSONArray users;

    @Override
    public void register(PortalServer server) {
        server.handle("user/userLogin.action", request -> login(server, request.params));
        server.handle("user/guestUserLogin.action", request -> guest(server));
        server.handle("login/login.action", request -> {
            if (request.params.length() == 0) {
                return new JSONObject().put("menuKey", CityArea.myApps.getOrDefault(request.requireUser(), ""));
            }
            if (!"guest".equals(request.params.optString("password"))) {
                throw new PortalServer.Failure(1, "不支持的请求");
            }
            return guest(server);
        });
        server.handle("version/getCurVersionByType.action", request -> {
            JSONObject version = new JSONObject(PortalServer.data("version.json"));
            // the new version's package is a download of this server (SettingArea)
            return version.put("downloadpath", server.base + version.optString("downloadpath"));
        });
    }

    JSONArray users() throws Exception {
        if (users == null) {
            users = new JSONArray(PortalServer.data("users.json"));
        }
        return users;
    }

    /** Gives the users of users.json their seeded state again; the users other areas joined stay. */
    synchronized void reset() throws Exception {
        JSONArray seeded = new JSONArray(PortalServer.data("users.json"));
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < seeded.length(); i++) {
            ids.add(seeded.getJSONObject(i).getString("userId"));
        }
        for (int i = 0; users != null && i < users.length(); i++) {
            if (!ids.contains(users.getJSONObject(i).getString("userId"))) {
                seeded.put(users.getJSONObject(i));
            }
        }
        users = seeded;
    }

    /** The user whose login name (in any case: the login screen upper-cases it), mobile or id number is given, or null. */
    JSONObject find(String name) throws Exception {
        for (int i = 0; i < users().length(); i++) {
            JSONObject user = users().getJSONObject(i);
            if (name.equalsIgnoreCase(user.optString("loginName")) || name.equals(user.optString("mobile"))
                    || name.equalsIgnoreCase(user.optString("idNumber"))) {
                return user;
            }
        }
        return null;
    }

    /** resultFlag 1: signed in; 2: no such user or a wrong password; 3: the account is not activated. */
    JSONObject login(PortalServer server, JSONObject params) throws Exception {
        JSONObject user = find(params.optString("loginName"));
        if (user == null || !user.optString("password").equalsIgnoreCase(params.optString("password"))) {
            return new JSONObject().put("resultFlag", 2);
        }
        if (!user.optBoolean("active", true)) {
            return new JSONObject().put("resultFlag", 3);
        }
        String userId = user.getString("userId");
        String token = server.openSession(userId);
        return new JSONObject()
                .put("resultFlag", 1)
                .put("userId", userId)
                .put("token", token)
                // the session the portal's modules (the cloud) sign in with
                .put("sessionToken", token)
                .put("sessionRandom", java.util.UUID.randomUUID().toString())
                .put("loginName", user.optString("loginName"))
                .put("userName", user.optString("userName"))
                .put("mobile", user.optString("mobile"))
                .put("idNumber", user.optString("idNumber"))
                .put("realNameState", user.optString("realNameState", "1"))
                .put("isRoleAuth", user.optString("isRoleAuth"))
                .put("hasLianTong", user.optString("hasLianTong", "0"))
                .put("squred", user.optString("squred"))
                .put("squredFlag", user.optString("squredFlag", user.optString("squred").isEmpty() ? "1" : "0"));
    }

    JSONObject guest(PortalServer server) throws Exception {
        return new JSONObject().put("userId", GUEST).put("token", server.openSession(GUEST)).put("realNameState", "2");
    }
}
