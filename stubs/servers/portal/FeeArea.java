/* The portal stand-in's household fee area: water (509, 2944, 513), gas (156, 2943, 151) and
   electricity (2927, 2928, 2920, 2936, 2921, 2922, 2937, 2934, 2924, 2940) accounts, binding and
   unbinding (65, 67), the fee companies (2938), location uploads (2708) and module help pictures (154). The utilities' accounts and bills come from
   fee_accounts.json, each user's family and bound accounts from fee_bindings.json (changed in
   memory by binding and unbinding), companies from fee_companies.json, service points, messages and
   help pictures from fee_offices.json. It registers the wallet area (WalletArea) too. */
package servers.portal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeArea implements PortalServer.Area {
    JSONObject companies;
    JSONObject accounts;
    JSONObject bindings;
    JSONObject offices;
    /** uploaded locations (2708) */
    final List<JSONObject> locations = new ArrayList<>();
    private int nextId = 100;
    final WalletArea wallet = new WalletArea(this);

    @Override
    public void register(PortalServer server) {
        seed();
        wallet.register(server);
        server.handle("config/queryDictionaryConfig.action", r -> new JSONObject().put("configEntityList",
                companies.optJSONArray(r.params.optString("type"))));
        server.handle("home/addBandBiz.action", r -> bind(r.requireUser(), r.params));
        server.handle("home/deleteBandBiz.action", r -> {
            JSONArray list = family(r.requireUser()).getJSONArray("bindings");
            list.remove(indexOf(list, "id", r.params.optString("id"), "帐号未绑定"));
            return new JSONObject();
        });
        server.handle("water/water.action", r -> waterList(r.requireUser()));
        server.handle("water/waterInfo.action", r -> new JSONObject().put("waterInfo",
                waterInfo(bound(r.requireUser(), "water", r.params.optString("waterAccount")), false)));
        server.handle("water/waterDetail.action", r -> {
            JSONObject account = utility("water", bound(r.requireUser(), "water",
                    r.params.optString("waterAccount")).getString("account"));
            return new JSONObject().put("waterDetails", page(account.getJSONArray("bills"), "readDate",
                    r.params.optString("lastDate"), r.params.optInt("rowNumber", 10)));
        });
        server.handle("gas/gasList.action", r -> gasList(r.requireUser()));
        server.handle("gas/gasFeeList.action", r -> {
            String user = r.requireUser();
            JSONArray fees = new JSONArray();
            for (JSONObject b : of(user, "gas")) {
                fees.put(new JSONObject().put("familyId", familyId(user)).put("type", 3)
                        .put("account", b.getString("account")).put("arrearage", money(owed(unpaid(b)))));
            }
            return new JSONObject().put("familyId", familyId(user)).put("gasFeeList", fees);
        });
        server.handle("gas/gasDetail.action", r -> gasDetail(r.requireUser(), r.params));
        server.handle("power/getDefaultPower.action", r -> {
            List<JSONObject> list = of(r.requireUser(), "power");
            JSONObject main = new JSONObject().put("totalCount", list.size());
            if (!list.isEmpty()) {
                JSONObject bill = utility("power", list.get(0).getString("account")).getJSONArray("bills").getJSONObject(0);
                main.put("zhh", list.get(0).getString("account")).put("dfny", bill.getString("dfny"))
                        .put("df", bill.getString("df")).put("powerFee", money(owed(unpaid(list.get(0)))));
            }
            return main;
        });
        server.handle("power/listBindingPowerCard.action", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : of(r.requireUser(), "power")) {
                double owed = owed(unpaid(b));
                list.put(new JSONObject().put("zhh", b.getString("account")).put("status", b.getString("status"))
                        .put("busiid", b.optString("busiid")).put("busitime", b.optString("busitime"))
                        .put("arrearage", owed > 0 ? "欠费##" + money(owed) + "##元" : ""));
            }
            return new JSONObject().put("powerBingList", list);
        });
        server.handle("power/bindingPowerCard.action", r -> bindPower(r.requireUser(), r.params));
        server.handle("power/querytPowerStatus.action", r -> {
            JSONObject b = pending(r.requireUser(), r.params);
            return new JSONObject().put("status", b.getString("status")).put("returnMsg", b.optString("returnMsg"));
        });
        server.handle("power/unBundlingPowerCard.action", r -> {
            JSONArray list = family(r.requireUser()).getJSONArray("bindings");
            list.remove(indexOf(list, "account", r.params.optString("zhh"), "户号未绑定"));
            return new JSONObject();
        });
        server.handle("power/showPowerDetail.action", r -> powerDetail(r.requireUser(), r.params));
        server.handle("power/querytPowerDetailStatus.action", r -> {
            pending(r.requireUser(), r.params);
            return powerDetail(r.userId, r.params);
        });
        server.handle("power/getReceiveMessageCount.action", r -> new JSONObject().put("messageCount",
                String.valueOf(messages(r.requireUser()).length())));
        server.handle("power/receiveMessageList.action", r -> new JSONObject().put("powerMessageList",
                page(messages(r.requireUser()), "sendTime", r.params.optString("sendtime"), r.params.optInt("pageSize", 20))));
        server.handle("power/queryPlaceList.action", r -> new JSONObject().put("powerFeePlaceList",
                offices.getJSONArray("powerFeePlaceList")));
        server.handle("infoUpload/createInfoUpload.action", r -> {
            locations.add(new JSONObject(r.params.toString()).put("userid", r.requireUser()));
            return new JSONObject();
        });
        server.handle("commons/queryPicList.action", r -> {
            JSONArray pics = new JSONArray();
            JSONArray names = offices.getJSONObject("helpPictures").optJSONArray(r.params.optString("moduleid"));
            for (int i = 0; names != null && i < names.length(); i++) {
                pics.put(new JSONObject().put("PICURL", names.getString(i)));
            }
            return new JSONObject().put("picList", pics);
        });
    }

    /** Seeds the area and its wallet again from their files (tests change both). */
    public static void reset() {
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof FeeArea) {
                ((FeeArea) area).seed();
            }
        }
    }

    synchronized void seed() {
        try {
            companies = new JSONObject(PortalServer.data("fee_companies.json"));
            accounts = new JSONObject(PortalServer.data("fee_accounts.json"));
            bindings = new JSONObject(PortalServer.data("fee_bindings.json"));
            offices = new JSONObject(PortalServer.data("fee_offices.json"));
            wallet.data = new JSONObject(PortalServer.data("wallet.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        locations.clear();
        wallet.orders.clear();
    }

    // ---- bindings

    synchronized JSONObject family(String user) throws Exception {
        if (!bindings.has(user)) {
            bindings.put(user, new JSONObject().put("familyId", "f" + user).put("bindings", new JSONArray()));
        }
        return bindings.getJSONObject(user);
    }

    String familyId(String user) throws Exception {
        return family(user).getString("familyId");
    }

    /** The user's bindings of one type (water, gas, power), in binding order. */
    List<JSONObject> of(String user, String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = family(user).getJSONArray("bindings");
        for (int i = 0; i < all.length(); i++) {
            if (type.equals(all.getJSONObject(i).getString("type"))) {
                list.add(all.getJSONObject(i));
            }
        }
        return list;
    }

    JSONObject bound(String user, String type, String account) throws Exception {
        for (JSONObject b : of(user, type)) {
            if (b.getString("account").equals(account)) {
                return b;
            }
        }
        throw new PortalServer.Failure(1, "帐号未绑定");
    }

    static int indexOf(JSONArray list, String key, String value, String missing) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return i;
            }
        }
        throw new PortalServer.Failure(1, missing);
    }

    /** The utility's record of an account, or null. */
    JSONObject utility(String type, String account) throws Exception {
        JSONArray list = accounts.getJSONArray(type);
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            if (account.equals(a.optString(type.equals("power") ? "zhh" : "account"))) {
                return a;
            }
        }
        return null;
    }

    JSONObject company(String type, String orgCode) throws Exception {
        JSONArray list = companies.getJSONArray(type);
        return list.getJSONObject(indexOf(list, "confKey", orgCode, "缴费单位不存在"));
    }

    /** 65: bandingType 1 water, 3 gas. The account must exist at the chosen company, the owner's
        name must match where the company checks names, a gas password must match, and an account
        is bound once per family. */
    synchronized JSONObject bind(String user, JSONObject p) throws Exception {
        String type = "1".equals(p.optString("bandingType")) ? "water" : "gas";
        String sort = type.equals("water") ? "SF" : "RQ";
        String account = p.optString("bandingAccount").trim();
        JSONObject company = company(sort, p.optString("orgCode"));
        JSONObject record = utility(type, account);
        if (record == null || !record.getString("orgCode").equals(company.getString("confKey"))) {
            throw new PortalServer.Failure(1, "该单位下不存在此帐号");
        }
        String name = type.equals("water") ? p.optString("bandingAccountName") : p.optString("bandingPassword");
        if (company.optBoolean("checkName") && !record.getString("owner").equals(name.trim())) {
            throw new PortalServer.Failure(1, "户名与帐号不符");
        }
        if (type.equals("gas") && !company.optBoolean("checkName") && !record.getString("password").equals(name)) {
            throw new PortalServer.Failure(1, "用户号或密码错误");
        }
        JSONArray list = family(user).getJSONArray("bindings");
        for (JSONObject b : of(user, type)) {
            if (b.getString("account").equals(account)) {
                if (type.equals("gas")) {
                    // binding a gas account again renews its password
                    b.put("password", name);
                    return new JSONObject().put("id", b.getString("id")).put("bandingAccount", account).put("bandingPassword", name);
                }
                throw new PortalServer.Failure(1, "该帐号已绑定");
            }
        }
        JSONObject b = new JSONObject().put("id", "b" + (++nextId)).put("type", type).put("account", account)
                .put("orgCode", company.getString("confKey")).put(type.equals("water") ? "name" : "password", name);
        list.put(b);
        return new JSONObject().put("id", b.getString("id")).put("bandingAccount", account).put("bandingPassword", name);
    }

    // ---- bills

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** What is owed: fee and penalty of every bill not yet paid. */
    static double owed(List<JSONObject> bills) {
        double sum = 0;
        for (JSONObject bill : bills) {
            sum += Double.parseDouble(bill.optString("fee", "0")) + Double.parseDouble(bill.optString("penalty", "0"));
        }
        return sum;
    }

    /** The unpaid bills of a bound account (water, gas or power), as fee/penalty pairs. */
    List<JSONObject> unpaid(JSONObject b) throws Exception {
        String type = b.getString("type");
        boolean power = type.equals("power");
        List<JSONObject> unpaid = new ArrayList<>();
        JSONArray bills = utility(type, b.getString("account")).getJSONArray("bills");
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            if (bill.getString(power ? "jfrq" : "payDate").isEmpty()) {
                unpaid.add(new JSONObject().put("penalty", bill.optString("penalty", "0"))
                        .put("fee", bill.getString(power ? "df" : type.equals("water") ? "waterFee" : "gasMoney")));
            }
        }
        return unpaid;
    }

    /** Up to count items whose key sorts before the cursor (all when the cursor is empty), newest first. */
    static JSONArray page(JSONArray items, String key, String cursor, int count) throws Exception {
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && page.length() < count; i++) {
            if (cursor.isEmpty() || items.getJSONObject(i).getString(key).compareTo(cursor) < 0) {
                page.put(items.getJSONObject(i));
            }
        }
        return page;
    }

    /** WaterInfo of a bound account; the list marks what is owed as "欠费##x##元", the detail as a number. */
    JSONObject waterInfo(JSONObject b, boolean listed) throws Exception {
        JSONObject record = utility("water", b.getString("account"));
        JSONObject company = company("SF", b.getString("orgCode"));
        JSONObject bill = record.getJSONArray("bills").getJSONObject(0);
        double owed = owed(unpaid(b));
        JSONObject fee = new JSONObject(bill.toString())
                .put("arrearage", listed ? (owed > 0 ? "欠费##" + money(owed) + "##元" : "") : money(owed));
        return new JSONObject().put("bindingID", b.getString("id")).put("account", b.getString("account"))
                .put("waterAddr", record.getString("address")).put("orgCode", company.getString("confKey"))
                .put("orgName", company.getString("confName")).put("agentCode", company.getString("confCode"))
                .put("yzfCode", company.getString("yzfCode")).put("yzfName", company.getString("yzfName"))
                .put("yzfCallback", company.getString("yzfCallback")).put("waterFee", fee);
    }

    JSONObject waterList(String user) throws Exception {
        JSONArray details = new JSONArray();
        for (JSONObject b : of(user, "water")) {
            details.put(waterInfo(b, true));
        }
        return new JSONObject().put("familyId", familyId(user)).put("details", details);
    }

    /** GasItem list; delFlag "2" marks an account whose password was changed at the gas company. */
    JSONObject gasList(String user) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject b : of(user, "gas")) {
            JSONObject record = utility("gas", b.getString("account"));
            JSONObject company = company("RQ", b.getString("orgCode"));
            double owed = owed(unpaid(b));
            boolean changed = !company.optBoolean("checkName") && !record.getString("password").equals(b.optString("password"));
            list.put(new JSONObject().put("id", b.getString("id")).put("familyId", familyId(user))
                    .put("orgCode", company.getString("confKey")).put("orgName", company.getString("confName"))
                    .put("agentCode", company.getString("confCode")).put("bandingAccount", b.getString("account"))
                    .put("bandingPassword", b.optString("password")).put("delFlag", changed ? "2" : "0")
                    .put("arrearage", owed > 0 ? "欠费##" + money(owed) + "##元" : ""));
        }
        return new JSONObject().put("gasList", list);
    }

    /** 151: bills of a bound gas account before payDate (gasTotal: the fee and the penalty); 10002 when its
        password no longer holds. */
    JSONObject gasDetail(String user, JSONObject p) throws Exception {
        JSONObject b = bound(user, "gas", p.optString("userName"));
        JSONObject record = utility("gas", b.getString("account"));
        JSONObject company = company("RQ", b.getString("orgCode"));
        if (!company.optBoolean("checkName") && !record.getString("password").equals(p.optString("password"))) {
            throw new PortalServer.Failure(10002, "燃气帐号密码已修改，请重新绑定");
        }
        JSONArray bills = page(record.getJSONArray("bills"), "readingTime", p.optString("payDate"), p.optInt("count", 5));
        JSONArray details = new JSONArray();
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            details.put(new JSONObject(bill.toString()).put("gasAccount", b.getString("account"))
                    .put("gasTotal", money(bill.getDouble("gasMoney") + bill.getDouble("penalty")))
                    .put("orgCode", company.getString("confKey")).put("agentCode", company.getString("confCode"))
                    .put("gasStatus", bill.getString("payDate").isEmpty() ? "未缴" : "已缴"));
        }
        return new JSONObject().put("arrearage", money(owed(unpaid(b)))).put("yzfCode", company.getString("yzfCode"))
                .put("yzfName", company.getString("yzfName")).put("yzfCallback", company.getString("yzfCallback"))
                .put("gasDetails", details);
    }

    // ---- electricity

    /** 2920: a known account not yet bound starts a pending binding (status "0") that the status
        queries settle. */
    synchronized JSONObject bindPower(String user, JSONObject p) throws Exception {
        String zhh = p.optString("zhh").trim();
        if (utility("power", zhh) == null) {
            throw new PortalServer.Failure(1, "户号不存在");
        }
        for (JSONObject b : of(user, "power")) {
            if (b.getString("account").equals(zhh) && "1".equals(b.getString("status"))) {
                throw new PortalServer.Failure(1, "该户号已绑定");
            }
        }
        JSONObject b = new JSONObject().put("id", "b" + (++nextId)).put("type", "power").put("account", zhh)
                .put("status", "0").put("busiid", "B" + nextId).put("busitime", String.valueOf(System.currentTimeMillis()))
                .put("username", p.optString("username"));
        family(user).getJSONArray("bindings").put(b);
        return new JSONObject().put("zhh", zhh).put("busitime", b.getString("busitime")).put("busiid", b.getString("busiid"));
    }

    /** Settles a pending power binding: it holds ("1") when the user's name is the account owner's,
        else it fails ("2") and is dropped. */
    synchronized JSONObject pending(String user, JSONObject p) throws Exception {
        JSONArray list = family(user).getJSONArray("bindings");
        JSONObject b = list.getJSONObject(indexOf(list, "busiid", p.optString("busiid"), "绑定业务不存在"));
        if ("0".equals(b.getString("status"))) {
            if (utility("power", b.getString("account")).getString("owner").equals(b.optString("username"))) {
                b.put("status", "1");
            } else {
                b.put("status", "2").put("returnMsg", "户名与户号登记信息不符");
                list.remove(indexOf(list, "busiid", b.getString("busiid"), ""));
            }
        }
        return b;
    }

    /** 2922/2937: num bills before dfny; a binding still pending answers its status and business id. */
    JSONObject powerDetail(String user, JSONObject p) throws Exception {
        JSONObject b = bound(user, "power", p.optString("zhh"));
        JSONObject company = companies.getJSONArray("DF").getJSONObject(0);
        JSONObject detail = new JSONObject().put("zhh", b.getString("account")).put("status", b.getString("status"))
                .put("busiid", b.optString("busiid")).put("busitime", b.optString("busitime"))
                .put("yzfCode", company.getString("yzfCode")).put("yzfName", company.getString("yzfName"))
                .put("yzfCallback", company.getString("yzfCallback"));
        if (!"1".equals(b.getString("status"))) {
            return detail.put("powerDetailList", new JSONArray());
        }
        JSONObject record = utility("power", b.getString("account"));
        JSONArray bills = page(record.getJSONArray("bills"), "dfny", p.optString("dfny"), p.optInt("num", 20));
        JSONArray items = new JSONArray();
        double owed = owed(unpaid(b));
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            boolean paid = !bill.getString("jfrq").isEmpty();
            items.put(new JSONObject(bill.toString()).put("dz", record.getString("address"))
                    .put("jfzt", paid ? "03" : "01").put("powerFee", money(owed)));
        }
        return detail.put("powerDetailList", items);
    }

    JSONArray messages(String user) throws Exception {
        JSONArray list = offices.getJSONObject("messages").optJSONArray(user);
        return list == null ? new JSONArray() : list;
    }
}
