/* The portal stand-in's wallet area (the "tuxedo" paths of the BestPay wallet front): the user's
   BestPay account (2947), opening and binding it (2948, 2961), resetting its pay password (2953),
   the pay promotions (2956, 2958), trades of today and of this month (2960, 2952), and bill orders
   (2949, 2950). Accounts, promotions, pay methods and trades come from wallet.json; a trade's date is
   "daysAgo" days before today. Payments go through the BestPay stand-in, which never pays, so an
   order stays unpaid. FeeArea seeds it. */
package servers.portal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletArea implements PortalServer.Area {
    final FeeArea fees;
    JSONObject data;
    /** bill orders by order id (2949) */
    final Map<String, JSONObject> orders = new HashMap<>();
    private int nextOrder = 1;

    WalletArea(FeeArea fees) {
        this.fees = fees;
    }

    @Override
    public void register(PortalServer server) {
        server.handle("tuxedo/queryEpayUserIsPayment.action", r -> {
            r.requireUser();
            return new JSONObject(data.getJSONObject("activities").getJSONObject(r.params.optString("activityKey")).toString());
        });
        server.handle("tuxedo/queryEpayUserActivityList.action", r -> {
            r.requireUser();
            return new JSONObject().put("recordsList", data.getJSONObject("activities").optJSONArray(r.params.optString("activityKey")));
        });
        server.handle("tuxedo/queryEpayBindRealName.action", r -> {
            JSONObject a = account(phone(r));
            String isOpen = a == null || !a.optBoolean("open") ? "1" : a.optBoolean("bound") ? "0" : "2";
            return new JSONObject().put("epayUser", new JSONObject().put("isOpen", isOpen)
                    .put("owner", a == null ? r.params.optString("idnumber") : a.getString("idNumber"))
                    .put("balance", a == null ? "0.00" : a.getString("balance")));
        });
        server.handle("tuxedo/addBandEpay.action", r -> {
            String phone = phone(r);
            JSONObject a = account(phone);
            if (a == null) {
                a = new JSONObject().put("phone", phone).put("idNumber", r.params.optString("idnumber")).put("balance", "0.00")
                        .put("loginPassword", String.format("%06d", (int) (Math.random() * 1000000)));
                data.getJSONArray("accounts").put(a);
            }
            a.put("open", true).put("bound", true);
            return new JSONObject();
        });
        server.handle("tuxedo/epayPasswordReset.action", r -> {
            JSONObject a = openAccount(phone(r));
            if (!a.getString("loginPassword").equals(r.params.optString("password"))) {
                throw new PortalServer.Failure(1, "翼支付登录密码错误");
            }
            return new JSONObject();
        });
        server.handle("tuxedo/addBandEpayFormyNj.action", r -> {
            JSONObject a = openAccount(phone(r));
            a.put("payPassword", r.params.optString("password")).put("bound", true);
            return new JSONObject();
        });
        server.handle("tuxedo/queryEpayTodayRecords.action", r -> new JSONObject().put("recordsList", trades(phone(r), "yyyy-MM-dd", 0, 1000)));
        server.handle("tuxedo/queryEpayHistoricalRecords.action", r -> {
            int size = r.params.optInt("maxRecord", 30);
            return new JSONObject().put("recordsList", trades(phone(r), "yyyy-MM", (r.params.optInt("startRecord", 1) - 1) * size, size));
        });
        server.handle("tuxedo/queryFeeResult.action", r -> order(r));
        server.handle("tuxedo/createFeeResult.action", r -> {
            r.requireUser();
            JSONObject order = orders.get(r.params.optString("orderId"));
            if (order == null) {
                throw new PortalServer.Failure(1, "订单不存在");
            }
            if (!order.optBoolean("paid")) {
                throw new PortalServer.Failure(1, "订单未支付");
            }
            return new JSONObject().put("imgUrl", "");
        });
    }

    /** The signed-in user's mobile; the wallet only serves the account of that number. */
    String phone(PortalServer.Request r) throws Exception {
        JSONObject u = MyArea.user(r.requireUser());
        if (u.length() == 0) {
            throw new PortalServer.Failure(1, "用户不存在");
        }
        String phone = r.params.has("agentAccNbr") ? r.params.optString("agentAccNbr") : r.params.optString("bandingAccount");
        if (!u.getString("mobile").equals(phone)
                || (r.params.has("idnumber") && !u.getString("idNumber").equalsIgnoreCase(r.params.optString("idnumber")))) {
            throw new PortalServer.Failure(1, "翼支付帐号与实名信息不符");
        }
        return phone;
    }

    JSONObject account(String phone) throws Exception {
        JSONArray list = data.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            if (phone.equals(list.getJSONObject(i).getString("phone"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject openAccount(String phone) throws Exception {
        JSONObject a = account(phone);
        if (a == null || !a.optBoolean("open")) {
            throw new PortalServer.Failure(1, "尚未开通翼支付帐户");
        }
        return a;
    }

    /** The trades whose date, in the given pattern, is today's: skip, then up to count of them. */
    JSONArray trades(String phone, String pattern, int skip, int count) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray all = data.getJSONArray("trades");
        String now = new SimpleDateFormat(pattern).format(new Date());
        for (int i = 0; i < all.length() && list.length() < count; i++) {
            JSONObject t = all.getJSONObject(i);
            Date when = new Date(System.currentTimeMillis() - t.getLong("daysAgo") * 86400000L);
            if (phone.equals(t.getString("phone")) && now.equals(new SimpleDateFormat(pattern).format(when)) && skip-- <= 0) {
                list.put(new JSONObject(t.toString()).put("acceptTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when)));
            }
        }
        return list;
    }

    /** 2949: an order for what a bound account owes (transCode SF water, DF electricity, RQ gas). */
    synchronized JSONObject order(PortalServer.Request r) throws Exception {
        String user = r.requireUser();
        String code = r.params.optString("transCode");
        String type = "SF".equals(code) ? "water" : "DF".equals(code) ? "power" : "gas";
        JSONObject b = fees.bound(user, type, r.params.optString("account"));
        double owed = FeeArea.owed(fees.unpaid(b));
        if (owed <= 0) {
            throw new PortalServer.Failure(1, "该帐号暂无欠费");
        }
        JSONObject a = account(phone(r));
        boolean bound = a != null && a.optBoolean("open") && a.optBoolean("bound");
        JSONArray methods = new JSONArray();
        JSONArray all = data.getJSONArray("payMethods");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = new JSONObject(all.getJSONObject(i).toString());
            if ("ZF0001".equals(m.getString("confKey"))) {
                m.put("keywork1", bound ? a.getString("balance") : "0.00").put("keywork2", a == null ? "" : a.getString("phone"));
            }
            methods.put(m);
        }
        String orderId = code + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextOrder++);
        orders.put(orderId, new JSONObject().put("orderId", orderId).put("account", b.getString("account"))
                .put("transCode", code).put("feeMoney", FeeArea.money(owed)).put("paid", false));
        return new JSONObject().put("orderId", orderId).put("feeMoney", FeeArea.money(owed))
                .put("hasAccount", bound ? "1" : "0").put("epayZFList", methods);
    }
}
