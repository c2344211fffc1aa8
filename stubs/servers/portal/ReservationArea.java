/* The portal stand-in's hospital appointment booking (reservation/*.action). Hospitals, department
   types, departments and doctors come from reservation_hospitals.json; the numbers each schedule gives
   out (a date as days from today, morning or afternoon, and for hospitals with isSeg "1" time sections)
   from reservation_numbers.json; the 12320 booking accounts, the signed-in users' members (patients)
   and the seed bookings from reservation_accounts.json, reservation_members.json and
   reservation_bookings.json. A booking takes a number of its schedule (or section); cancelling gives it
   back, and the first member waiting for that doctor (auto booking) gets it. Members and their bookings
   belong to the signed-in user. reset() seeds the data again. */
package servers.portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationArea implements PortalServer.Area {
    static final String SPLIT = "S-@-P-@-L-@-I-@-T";

    JSONObject tables;
    final List<JSONObject> numbers = new ArrayList<>();
    final List<JSONObject> accounts = new ArrayList<>();
    final List<JSONObject> members = new ArrayList<>();
    final List<JSONObject> bookings = new ArrayList<>();
    /** auto bookings: members waiting for a number of a doctor */
    final List<JSONObject> waiting = new ArrayList<>();
    /** 12320 accounts linked (2802) to the id number of a user they were not opened for */
    final Map<String, JSONObject> linked = new HashMap<>();
    PortalServer server;
    private static ReservationArea current;

    /** Seeds the data again from the files (the tests start each from the seed). */
    public static synchronized void reset() throws Exception {
        current.seed();
    }

    synchronized void seed() throws Exception {
        tables = new JSONObject(PortalServer.data("reservation_hospitals.json"));
        for (List<JSONObject> list : Arrays.asList(numbers, accounts, members, bookings, waiting)) {
            list.clear();
        }
        linked.clear();
        addAll(numbers, "reservation_numbers.json");
        addAll(accounts, "reservation_accounts.json");
        addAll(members, "reservation_members.json");
        addAll(bookings, "reservation_bookings.json");
    }

    @Override
    public void register(PortalServer server) {
        this.server = server;
        current = this;
        try {
            seed();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        on(server, "queryNewTabVersion", r -> tableVersions());
        on(server, "queryUpdateDate", r -> tableData(r.params.toString()));
        on(server, "queryDocTuijian", r -> new JSONObject().put("docTuijianList", doctors(d -> d.optBoolean("recommended"))));
        on(server, "queryDepartDoctor", this::departDoctors);
        on(server, "callReservationForDoctor", this::doctorNumbers);
        on(server, "queryYuYueCountById", r -> new JSONObject().put("yuYueCount",
                String.valueOf(count(b -> r.params.optString("docId").equals(schedule(b).optString("docId"))))));
        on(server, "queryHosByName", this::search);
        on(server, "queryReservationBind", this::bindOfUser);
        on(server, "createReservationBind", this::link);
        on(server, "queryAllReservationBind", r -> new JSONObject().put("reservationList", membersOf(r.requireUser())));
        on(server, "callReservationForAdd", this::addMember);
        on(server, "modifyReservationBind", this::modifyBind);
        on(server, "callReservationForModify", this::modifyMember);
        on(server, "createReservationCheck", this::checkAccount);
        on(server, "callReservationForYuYue", this::book);
        on(server, "callReservationForYuYueRecord", this::records);
        on(server, "callReservationForcancle", this::cancel);
        on(server, "createAutoYuyue", this::auto);
        on(server, "queryAutoList", this::autoList);
        on(server, "yuueDoctorNext", this::next);
    }

    static void on(PortalServer server, String name, PortalServer.Handler handler) {
        server.handle("reservation/" + name + ".action", handler);
    }

    static void addAll(List<JSONObject> list, String file) throws Exception {
        JSONArray array = new JSONArray(PortalServer.data(file));
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    interface Test {
        boolean test(JSONObject o) throws Exception;
    }

    static List<JSONObject> filter(JSONArray array, Test test) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (test.test(array.getJSONObject(i))) {
                found.add(array.getJSONObject(i));
            }
        }
        return found;
    }

    static List<JSONObject> filter(List<JSONObject> list, Test test) throws Exception {
        return filter(new JSONArray(list), test);
    }

    static JSONObject first(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    static PortalServer.Failure fail(String message) {
        return new PortalServer.Failure(1, message);
    }

    // ---- tables (2821, 2804) ----

    JSONObject tableVersions() throws Exception {
        JSONArray list = new JSONArray();
        for (String table : new String[] { "hospital", "depart", "departType" }) {
            list.put(new JSONObject().put("tableName", table).put("tableVersion", tables.getInt("version")));
        }
        return new JSONObject().put("tableList", list);
    }

    /** The rows of each table asked for ("tableList" of {"table": name}; the app sends the map's text). */
    JSONObject tableData(String asked) throws Exception {
        JSONObject answer = new JSONObject();
        if (asked.contains("\"hospital\"")) {
            answer.put("hospital", rows(tables.getJSONArray("hospitals"), "id", "hosCode", "hosName", "hosType",
                    "hosTraffic", "hosFlag", "forcePay", "fetchTime", "imgUrl", "supplyTime", "stopTime", "resCycle",
                    "cancelTime", "longitude", "latitude", "hosSeque", "isSeg"));
        }
        if (asked.contains("\"depart\"")) {
            JSONArray departs = new JSONArray();
            for (int i = 0; i < tables.getJSONArray("departs").length(); i++) {
                departs.put(depart(tables.getJSONArray("departs").getJSONObject(i)));
            }
            answer.put("depart", rows(departs, "hosCode", "hosName", "hosFlag", "depId", "depName", "isZj", "isZk",
                    "depType", "depTypeName", "depSeque"));
        }
        if (asked.contains("\"departType\"")) {
            answer.put("departType", rows(tables.getJSONArray("departTypes"), "id", "createTime", "upateTime",
                    "createUser", "updateUser", "delFlag", "depType", "depTypeName"));
        }
        return answer;
    }

    /** One row per item, values joined by ###, rows preceded by the separator (the first part is skipped). */
    static String rows(JSONArray items, String... columns) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            sb.append(SPLIT);
            for (int c = 0; c < columns.length; c++) {
                sb.append(c == 0 ? "" : "###").append(items.getJSONObject(i).optString(columns[c]));
            }
        }
        return sb.toString();
    }

    JSONObject hospital(String hosCode) throws Exception {
        return first(filter(tables.getJSONArray("hospitals"), h -> h.getString("hosCode").equals(hosCode)));
    }

    /** A department with its hospital's name and flag and its type's name. */
    JSONObject depart(JSONObject d) throws Exception {
        JSONObject h = hospital(d.getString("hosCode"));
        JSONObject type = first(filter(tables.getJSONArray("departTypes"), t -> t.getString("depType").equals(d.getString("depType"))));
        return new JSONObject(d.toString()).put("hosName", h.getString("hosName")).put("hosFlag", h.getString("hosFlag"))
                .put("depTypeName", type.getString("depTypeName"));
    }

    JSONObject departById(String depId) throws Exception {
        JSONObject d = first(filter(tables.getJSONArray("departs"), o -> o.getString("depId").equals(depId)));
        return d == null ? null : depart(d);
    }

    // ---- numbers ----

    static String date(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    JSONObject schedule(JSONObject booking) throws Exception {
        return first(filter(numbers, s -> s.getString("schCode").equals(booking.getString("schCode"))));
    }

    /** Bookings that hold a number: waiting for the visit (2) or done (0). */
    static boolean holds(JSONObject b) {
        return "2".equals(b.optString("state")) || "0".equals(b.optString("state"));
    }

    int count(Test test) throws Exception {
        return filter(bookings, b -> holds(b) && test.test(b)).size();
    }

    /** Numbers left of a schedule, or of one of its sections. */
    int left(JSONObject s, String secCode) throws Exception {
        JSONArray sections = s.optJSONArray("sections");
        if (sections == null) {
            return s.getInt("total") - count(b -> b.getString("schCode").equals(s.getString("schCode")));
        }
        int left = 0;
        for (JSONObject sec : filter(sections, o -> secCode == null || o.getString("secCode").equals(secCode))) {
            left += sec.getInt("total") - count(b -> b.getString("schCode").equals(s.getString("schCode"))
                    && b.optString("secCode").equals(sec.getString("secCode")));
        }
        return left;
    }

    /** The numbers left to book from today on (the city page's figure of the booking). */
    static int numbersLeft() throws Exception {
        int left = 0;
        for (JSONObject s : current.numbers) {
            left += "0".equals(current.state(s)) ? current.left(s, null) : 0;
        }
        return left;
    }

    /** 0 numbers left, 1 past, 2 stopped, 3 full. */
    String state(JSONObject s) throws Exception {
        return s.optBoolean("stopped") ? "2" : s.getInt("day") < 0 ? "1" : left(s, null) > 0 ? "0" : "3";
    }

    JSONObject hao(JSONObject s) throws Exception {
        JSONObject h = hospital(s.getString("hosCode"));
        String workDate = date(s.getInt("day"));
        JSONArray details = new JSONArray();
        JSONArray sections = s.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject sec = sections.getJSONObject(i);
            details.put(new JSONObject().put("schCode", s.getString("schCode")).put("schState", state(s))
                    .put("workDate", workDate).put("workTime", s.getString("workTime"))
                    .put("secCode", sec.getString("secCode")).put("secState", left(s, sec.getString("secCode")) > 0 ? "1" : "0")
                    .put("startTime", sec.getString("startTime")).put("endTime", sec.getString("endTime"))
                    .put("takeTime", sec.getString("takeTime")));
        }
        return new JSONObject().put("hosCode", s.getString("hosCode")).put("hosFlag", h.getString("hosFlag"))
                .put("depId", s.getString("depId")).put("docId", s.getString("docId")).put("schCode", s.getString("schCode"))
                .put("schState", state(s)).put("workDate", workDate).put("workTime", s.getString("workTime"))
                .put("charge", s.getString("charge")).put("isSeg", h.getString("isSeg")).put("reservtionDetailEntity", details);
    }

    /** The coming schedules of a doctor, or of a department's general clinic (docId ""). */
    JSONArray haos(String depId, String docId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject s : filter(numbers, o -> o.getString("depId").equals(depId) && o.getString("docId").equals(docId)
                && o.getInt("day") >= 0)) {
            list.put(hao(s));
        }
        return list;
    }

    /** 0 numbers to book, 1 all taken, 2 none given out. */
    String doctorState(JSONArray haos) throws Exception {
        String state = "2";
        for (int i = 0; i < haos.length(); i++) {
            if ("0".equals(haos.getJSONObject(i).getString("schState"))) {
                return "0";
            }
            state = "1";
        }
        return state;
    }

    JSONObject doctor(JSONObject d) throws Exception {
        JSONObject h = hospital(d.getString("hosCode"));
        JSONArray haos = haos(d.getString("depId"), d.getString("docId"));
        return new JSONObject(d.toString()).put("hosName", h.getString("hosName")).put("hosFlag", h.getString("hosFlag"))
                .put("depName", departById(d.getString("depId")).getString("depName")).put("docState", doctorState(haos))
                .put("doctorHaoList", haos)
                .put("yuYueCount", count(b -> d.getString("docId").equals(schedule(b).optString("docId"))));
    }

    JSONArray doctors(Test test) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject d : filter(tables.getJSONArray("doctors"), test)) {
            list.put(doctor(d));
        }
        return list;
    }

    JSONObject departDoctors(PortalServer.Request r) throws Exception {
        String depId = r.params.optString("depId");
        JSONObject d = departById(depId);
        if (d == null) {
            throw fail("科室不存在");
        }
        return new JSONObject().put("isSeg", hospital(d.getString("hosCode")).getString("isSeg"))
                .put("doctorList", doctors(o -> o.getString("depId").equals(depId))).put("departZkList", haos(depId, ""));
    }

    JSONObject doctorNumbers(PortalServer.Request r) throws Exception {
        JSONArray haos = haos(r.params.optString("depId"), r.params.optString("docId"));
        return new JSONObject().put("doctorState", doctorState(haos))
                .put("isSeg", hospital(r.params.optString("hosCode")).getString("isSeg"))
                .put("reservationDoctorHaoList", haos);
    }

    /** type 0 hospitals, 1 departments, 2 doctors whose name holds the keyword; pages of pageSize. */
    JSONObject search(PortalServer.Request r) throws Exception {
        String keyword = r.params.optString("keyword");
        String type = r.params.optString("type");
        JSONArray found = new JSONArray();
        if ("0".equals(type)) {
            found = new JSONArray(filter(tables.getJSONArray("hospitals"), h -> h.getString("hosName").contains(keyword)));
        } else if ("1".equals(type)) {
            for (JSONObject d : filter(tables.getJSONArray("departs"), o -> o.getString("depName").contains(keyword))) {
                found.put(depart(d));
            }
        } else {
            found = doctors(o -> o.getString("docName").contains(keyword));
        }
        return new JSONObject().put("searchList", page(found, r.params));
    }

    static JSONArray page(JSONArray all, JSONObject params) throws Exception {
        int size = Integer.parseInt(params.optString("pageSize", "30"));
        int from = (Integer.parseInt(params.optString("index", "1")) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.length() && i < from + size; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    // ---- accounts and members ----

    JSONObject account(String yuyueAccount) throws Exception {
        return first(filter(accounts, a -> a.getString("yuyueAccount").equalsIgnoreCase(yuyueAccount)));
    }

    JSONObject member(String userId, String yuyueAccount) throws Exception {
        return first(filter(members, m -> m.getString("userId").equals(userId)
                && m.getString("yuyueAccount").equalsIgnoreCase(yuyueAccount)));
    }

    JSONArray membersOf(String userId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : filter(members, o -> o.getString("userId").equals(userId))) {
            JSONObject a = account(m.getString("yuyueAccount"));
            list.put(new JSONObject().put("name", a.getString("name")).put("idnumber", a.getString("idnumber"))
                    .put("phone", a.getString("phone")).put("yuyueAccount", a.getString("yuyueAccount"))
                    .put("password", m.getString("password")).put("iscurr", m.getString("iscurr"))
                    .put("djzNum", String.valueOf(filter(bookings, b -> "2".equals(b.optString("state"))
                            && b.getString("yuyueAccount").equals(a.getString("yuyueAccount"))).size())));
        }
        return list;
    }

    /** 2801: 4 with the account when the signed-in user's id number has a 12320 account, else 1. */
    JSONObject bindOfUser(PortalServer.Request r) throws Exception {
        r.requireUser();
        JSONObject a = linked.get(r.params.optString("idnumber").toUpperCase());
        if (a == null) {
            a = first(filter(accounts, o -> o.getString("idnumber").equalsIgnoreCase(r.params.optString("idnumber"))));
        }
        if (a == null) {
            return new JSONObject().put("returnFlag", "1");
        }
        return new JSONObject(a.toString()).put("returnFlag", "4").put("nick", a.getString("name"));
    }

    /** 2802: links the 12320 account whose user name and password are given to the user's id number (status 1: wrong password). */
    JSONObject link(PortalServer.Request r) throws Exception {
        r.requireUser();
        JSONObject a = account(r.params.optString("yuyueAccount"));
        if (a == null || !a.getString("password").equals(r.params.optString("password"))) {
            throw fail("12320用户名或密码错误");
        }
        linked.put(r.params.optString("idnumber").toUpperCase(), a);
        return new JSONObject(a.toString()).put("nick", a.getString("name"));
    }

    /**
     * 2803. isRegistered "0": a new member by name, id number (encrypted with the app's key) and phone;
     * returnFlag 1 when a 12320 account already has that id number (the app then links it). isRegistered
     * "1": links the 12320 account whose user name and password are given.
     */
    JSONObject addMember(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        JSONObject p = r.params;
        JSONObject a;
        if ("1".equals(p.optString("isRegistered"))) {
            a = account(p.optString("yuyueAccount"));
            if (a == null || !a.getString("password").equals(p.optString("password"))) {
                throw fail("12320用户名或密码错误");
            }
            if (!a.getString("idnumber").equalsIgnoreCase(p.optString("idnumber"))) {
                throw fail("该12320账号不属于此就诊者");
            }
        } else {
            String idnumber = server.decrypt(p.optString("idnumber"));
            a = first(filter(accounts, o -> o.getString("idnumber").equalsIgnoreCase(idnumber)));
            if (a != null && member(userId, a.getString("yuyueAccount")) == null) {
                return new JSONObject().put("returnFlag", "1");
            }
            if (a == null) {
                a = new JSONObject().put("yuyueAccount", "yy" + idnumber.substring(idnumber.length() - 6))
                        .put("password", idnumber.substring(idnumber.length() - 7, idnumber.length() - 1))
                        .put("name", p.optString("name")).put("idnumber", idnumber).put("phone", p.optString("phone"));
                accounts.add(a);
            }
        }
        if (member(userId, a.getString("yuyueAccount")) != null) {
            throw fail("该就诊者已添加");
        }
        members.add(new JSONObject().put("userId", userId).put("yuyueAccount", a.getString("yuyueAccount"))
                .put("password", a.getString("password")).put("iscurr", membersOf(userId).length() == 0 ? "0" : "1"));
        return new JSONObject().put("returnFlag", "0");
    }

    /** 2816: optType 0 makes the member the default one, 1 removes it. */
    JSONObject modifyBind(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        JSONObject m = member(userId, r.params.optString("yuyueAccount"));
        if (m == null) {
            throw fail("就诊者不存在");
        }
        if ("1".equals(r.params.optString("optType"))) {
            if (membersOf(userId).length() == 1) {
                throw fail("不能将就诊者全部删除");
            }
            members.remove(m);
            if ("0".equals(m.getString("iscurr"))) {
                filter(members, o -> o.getString("userId").equals(userId)).get(0).put("iscurr", "0");
            }
        } else {
            for (JSONObject o : filter(members, o -> o.getString("userId").equals(userId))) {
                o.put("iscurr", o == m ? "0" : "1");
            }
        }
        return new JSONObject().put("returnFlag", "0");
    }

    /**
     * The signed-in user's member of the account when its password is the account's; null when the
     * password is wrong (returnFlag 2: the app asks to link the account again).
     */
    JSONObject checked(PortalServer.Request r, String accountKey) throws Exception {
        JSONObject m = member(r.requireUser(), r.params.optString(accountKey));
        if (m == null) {
            throw fail("就诊者不存在");
        }
        JSONObject a = account(m.getString("yuyueAccount"));
        return a.getString("password").equals(r.params.optString("password")) ? a : null;
    }

    JSONObject modifyMember(PortalServer.Request r) throws Exception {
        JSONObject a = checked(r, "yuyueAccount");
        if (a == null) {
            return new JSONObject().put("returnFlag", "2");
        }
        if (!r.params.optString("phone").matches("1\\d{10}")) {
            throw fail("手机号码格式不正确");
        }
        a.put("phone", r.params.optString("phone"));
        return new JSONObject().put("returnFlag", "0");
    }

    /** 2823: the account's password checked again; the member keeps it. */
    JSONObject checkAccount(PortalServer.Request r) throws Exception {
        JSONObject a = checked(r, "yuyueAccount");
        if (a == null) {
            throw fail("12320密码错误");
        }
        member(r.requireUser(), a.getString("yuyueAccount")).put("password", a.getString("password"));
        return new JSONObject().put("yuyueAccount", a.getString("yuyueAccount")).put("password", a.getString("password"));
    }

    // ---- bookings ----

    static JSONObject tooBad(String why) throws Exception {
        return new JSONObject().put("returnFlag", "1").put("reserveCode", why);
    }

    /** The card the hospital asks for: "1" number and password, "2" number; else none. */
    static void checkCard(JSONObject hospital, String cardNo, String cardPassword) throws Exception {
        String flag = hospital.getString("hosFlag");
        if (("1".equals(flag) || "2".equals(flag)) && cardNo.isEmpty()) {
            throw fail("请输入就诊卡号");
        }
        if ("1".equals(flag) && cardPassword.isEmpty()) {
            throw fail("请输入就诊卡密码");
        }
    }

    /** 2812: returnFlag 0 booked, 2 the account's password is wrong, 1 not booked (reserveCode says why). */
    JSONObject book(PortalServer.Request r) throws Exception {
        JSONObject a = checked(r, "checkId");
        if (a == null) {
            return new JSONObject().put("returnFlag", "2");
        }
        JSONObject p = r.params;
        JSONObject s = first(filter(numbers, o -> o.getString("schCode").equals(p.optString("schCode"))));
        if (s == null || !"0".equals(state(s)) && !"3".equals(state(s))) {
            return tooBad("：该号源已停止预约");
        }
        JSONObject h = hospital(s.getString("hosCode"));
        checkCard(h, p.optString("cardNo"), p.optString("cardPassword"));
        String secCode = s.has("sections") ? p.optString("secCode") : "";
        if (count(b -> b.getString("yuyueAccount").equals(a.getString("yuyueAccount"))
                && b.getString("schCode").equals(s.getString("schCode"))) > 0) {
            return tooBad("：您已预约过该号源");
        }
        if (left(s, s.has("sections") ? secCode : null) <= 0) {
            return tooBad("：该号源已约满");
        }
        JSONObject b = take(a.getString("yuyueAccount"), s, secCode, p.optString("cardNo"));
        return new JSONObject().put("returnFlag", "0").put("reserveCode", b.getString("reserveCode"))
                .put("verifyCode", b.getString("verifyCode")).put("fetchTime", b.getString("fetchTime"))
                .put("yuYueCount", String.valueOf(bookings.size()));
    }

    JSONObject take(String yuyueAccount, JSONObject s, String secCode, String cardNo) throws Exception {
        int n = bookings.size() + 1;
        JSONObject b = new JSONObject().put("reserveCode", String.format("R%04d", n)).put("yuyueAccount", yuyueAccount)
                .put("schCode", s.getString("schCode")).put("secCode", secCode).put("cardNo", cardNo).put("state", "2")
                .put("verifyCode", String.format("%06d", (n * 7919 + 104729) % 1000000));
        bookings.add(b);
        fetchTime(b);
        return b;
    }

    /** Numbers are fetched at the section's take time, else at the hospital's fetch time. */
    void fetchTime(JSONObject b) throws Exception {
        JSONObject s = schedule(b);
        String time = hospital(s.getString("hosCode")).getString("fetchTime");
        for (JSONObject sec : filter(s.optJSONArray("sections") == null ? new JSONArray() : s.getJSONArray("sections"),
                o -> o.getString("secCode").equals(b.optString("secCode")))) {
            time = sec.getString("takeTime") + ":00";
        }
        b.put("fetchTime", time);
    }

    /** A booking as the app shows it; cancel "0" while it waits for a visit on a later day. */
    JSONObject yuyue(JSONObject b) throws Exception {
        JSONObject s = schedule(b);
        JSONObject h = hospital(s.getString("hosCode"));
        JSONObject d = first(filter(tables.getJSONArray("doctors"), o -> o.getString("docId").equals(s.getString("docId"))));
        if (!b.has("fetchTime")) {
            fetchTime(b);
        }
        return new JSONObject().put("hosCode", h.getString("hosCode")).put("hosName", h.getString("hosName"))
                .put("hosFlag", h.getString("hosFlag")).put("depId", s.getString("depId"))
                .put("depName", departById(s.getString("depId")).getString("depName")).put("docId", s.getString("docId"))
                .put("docName", d == null ? "" : d.getString("docName")).put("reservedDate", date(s.getInt("day")))
                .put("reservedTime", s.getString("workTime")).put("charge", s.getString("charge"))
                .put("reserveCode", b.getString("reserveCode")).put("verifyCode", b.getString("verifyCode"))
                .put("fetchTime", b.getString("fetchTime")).put("state", b.getString("state"))
                .put("cancel", "2".equals(b.getString("state")) && s.getInt("day") > 0 ? "0" : "1");
    }

    /** 2813: the member's bookings, newest first; state "2" only those waiting for the visit. */
    JSONObject records(PortalServer.Request r) throws Exception {
        JSONObject a = checked(r, "checkId");
        if (a == null) {
            return new JSONObject().put("returnFlag", "2");
        }
        String state = r.params.optString("state");
        JSONArray list = new JSONArray();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JSONObject b = bookings.get(i);
            if (b.getString("yuyueAccount").equals(a.getString("yuyueAccount"))
                    && (state.isEmpty() || state.equals(b.getString("state")))) {
                list.put(yuyue(b));
            }
        }
        return new JSONObject().put("returnFlag", "0").put("reservationYuYueList", page(list, r.params));
    }

    /** 2814: cancels a booking until the day before the visit; its number goes to the first member waiting. */
    JSONObject cancel(PortalServer.Request r) throws Exception {
        JSONObject a = checked(r, "checkId");
        if (a == null) {
            return new JSONObject().put("returnFlag", "2");
        }
        JSONObject b = first(filter(bookings, o -> o.getString("reserveCode").equals(r.params.optString("reservcode"))
                && o.getString("yuyueAccount").equals(a.getString("yuyueAccount"))));
        if (b == null) {
            throw fail("预约记录不存在");
        }
        if (!"0".equals(yuyue(b).getString("cancel"))) {
            throw fail("已过退号时间，不能取消预约");
        }
        JSONObject s = schedule(b);
        String flag = hospital(s.getString("hosCode")).getString("hosFlag");
        if (!flag.isEmpty() && !b.optString("cardNo").equals(r.params.optString("cardNo"))) {
            throw fail("就诊卡号与预约时不一致");
        }
        b.put("state", "4");
        JSONObject w = first(filter(waiting, o -> o.getString("docId").equals(s.getString("docId"))
                && !s.getString("docId").isEmpty()));
        if (w != null) {
            waiting.remove(w);
            take(w.getString("yuyueAccount"), s, b.optString("secCode"), w.optString("card"));
        }
        return new JSONObject().put("returnFlag", "0");
    }

    /** 2819: optType 0 waits for a number of a doctor who has none left; 1 stops waiting. */
    JSONObject auto(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        JSONObject p = r.params;
        if (member(userId, p.optString("yuyueAccount")) == null) {
            throw fail("就诊者不存在");
        }
        JSONObject w = first(filter(waiting, o -> o.getString("yuyueAccount").equals(p.optString("yuyueAccount"))
                && o.getString("docId").equals(p.optString("docId"))));
        if ("1".equals(p.optString("optType"))) {
            if (w == null) {
                throw fail("没有该自动预约");
            }
            waiting.remove(w);
            return new JSONObject().put("returnFlag", "0");
        }
        JSONObject d = first(filter(tables.getJSONArray("doctors"), o -> o.getString("docId").equals(p.optString("docId"))));
        if (d == null) {
            throw fail("专家不存在");
        }
        if (w != null) {
            throw fail("已设置该专家的自动预约");
        }
        if ("0".equals(doctor(d).getString("docState"))) {
            throw fail("该专家有号，请直接预约");
        }
        checkCard(hospital(d.getString("hosCode")), p.optString("card"), p.optString("cardPass"));
        waiting.add(new JSONObject().put("yuyueAccount", p.optString("yuyueAccount")).put("docId", d.getString("docId"))
                .put("card", p.optString("card")));
        return new JSONObject().put("returnFlag", "0");
    }

    JSONObject autoList(PortalServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject w : filter(waiting, o -> o.getString("yuyueAccount").equals(r.params.optString("yuyueAccount")))) {
            JSONObject d = doctor(first(filter(tables.getJSONArray("doctors"), o -> o.getString("docId").equals(w.getString("docId")))));
            list.put(new JSONObject().put("hosCode", d.getString("hosCode")).put("hosName", d.getString("hosName"))
                    .put("depId", d.getString("depId")).put("depName", d.getString("depName"))
                    .put("docId", d.getString("docId")).put("docName", d.getString("docName")));
        }
        r.requireUser();
        return new JSONObject().put("doctorAutoList", list);
    }

    /** 2820 (book again): the doctor of the names given, else the department's general clinic. */
    JSONObject next(PortalServer.Request r) throws Exception {
        JSONObject p = r.params;
        JSONArray doctors = doctors(d -> d.getString("docName").equals(p.optString("docName"))
                && hospital(d.getString("hosCode")).getString("hosName").equals(p.optString("hosName")));
        JSONArray departs = new JSONArray();
        for (JSONObject d : filter(tables.getJSONArray("departs"), o -> o.getString("depName").equals(p.optString("depName"))
                && hospital(o.getString("hosCode")).getString("hosName").equals(p.optString("hosName")))) {
            departs.put(new JSONObject().put("hosCode", d.getString("hosCode")).put("depId", d.getString("depId")));
        }
        return new JSONObject().put("doctorList", doctors).put("departZkList", departs);
    }
}
