/* The portal stand-in's personal services ("my" pages): housing fund (1500-1504, 2916, 2962, 2963),
   social insurance (2903-2905), cars, violations and driving licences (295, 133, 132, 119, 2942, 2902,
   294, 134, 2915), the mobile bill (2917), the calendar (12-17, 20, 21, 1000008), the legacy "my" page's
   cloud data (2914) and credit services (sesame credit 2966, the credit line 2967, finance products 2969);
   through plain requests the photo of the user with a car (2901, commons/uploadPicXianXia.action,
   multipart) and the violation photos (GET loadpic.jsp?path=...; one placeholder picture, my_peccancy.png,
   stands for every photo a violation has). Each user's records, bound cars and licences, calendar tasks
   and credit entries are seeded from my_fund.json, my_social.json, my_traffic.json, my_calendar.json and
   my_credit.json beside this file (calendar days are given relative to today) and kept in memory;
   reset() seeds them again. */
package servers.portal;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyArea implements PortalServer.Area {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final AtomicInteger IDS = new AtomicInteger(1000);

    static JSONObject fund, social, traffic, calendar, credit;
    /** per user: the calendar tasks (taskId, taskContent, createTime, remindFlag, remindTime) */
    static JSONObject tasks;
    /** the fine payments asked for (2902) */
    static final List<JSONObject> orders = new ArrayList<>();
    /** the photos of users with their cars uploaded for adding a car (2901), by picture id */
    static final Map<String, byte[]> carPictures = new ConcurrentHashMap<>();

    /** Seeds every user's records again from the data files. */
    public static synchronized void reset() throws Exception {
        fund = new JSONObject(PortalServer.data("my_fund.json"));
        social = new JSONObject(PortalServer.data("my_social.json"));
        traffic = new JSONObject(PortalServer.data("my_traffic.json"));
        calendar = new JSONObject(PortalServer.data("my_calendar.json"));
        credit = new JSONObject(PortalServer.data("my_credit.json"));
        tasks = new JSONObject();
        JSONObject seeded = calendar.getJSONObject("tasks");
        for (String user : seeded.keySet()) {
            JSONArray list = new JSONArray();
            for (JSONObject o : objects(seeded.getJSONArray(user))) {
                JSONObject t = o;
                list.put(task(String.valueOf(IDS.incrementAndGet()), t.getString("content"),
                        DAY.format(day(t.getInt("day"))) + " " + t.getString("time"), t.getString("remindFlag"),
                        t.getString("remindTime")));
            }
            tasks.put(user, list);
        }
        orders.clear();
        carPictures.clear();
    }

    @Override
    public void register(PortalServer server) {
        try {
            reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // housing fund
        server.handle("fund/fundList.action", r -> fundList(r));
        server.handle("fund/queryFundBanlance.action", r -> new JSONObject().put("fundBalance",
                userFund(r) == null ? "" : userFund(r).getString("fundMoney")));
        server.handle("fund/findFundDetail.action", r -> fundDetail(r));
        server.handle("fund/queryFundLoan.action", r -> loan(r));
        server.handle("fund/queryFundLoanList.action", r -> loan(r));
        server.handle("fund/loanableFundCalculator.action", r -> calculator("loanable"));
        server.handle("fund/providentFundCalculator.action", r -> calculator("repay"));
        // social insurance
        server.handle("me/socialSecurity/querySocialNewPay.action", r -> {
            JSONObject s = social.optJSONObject(r.requireUser());
            return s == null ? new JSONObject().put("isBind", "2")
                    : new JSONObject().put("isBind", s.getString("bind")).put("accountId", s.getString("accountId"));
        });
        server.handle("me/socialSecurity/querySocialRycbxz.action", r -> socialPerson(r));
        server.handle("me/socialSecurity/querySocialShow.action", r -> socialShow(r));
        // cars, violations, licences
        server.handle("dLicense/queryDriverCarList.action", r -> new JSONObject().put("driverCarEntityList", cars(r.requireUser())));
        server.raw("commons/uploadPicXianXia.action", (path, type, body) -> carPicture(type, body));
        server.handle("dLicense/queryDriverCarByUserId.action", r -> addCar(r));
        server.handle("user/unbindUserRealname.action", r -> unbindCar(r));
        server.handle("dLicense/queryPeccancyList.action", r -> peccancies(r));
        server.handle("dLicense/queryDLicensePic.action", r -> peccancyPicture(r));
        server.download("loadpic.jsp", path -> peccancyPhoto(URLDecoder.decode(path.substring(path.indexOf("path=") + 5), "UTF-8")));
        server.handle("dLicense/insertTrafficFee.action", r -> payFines(r));
        server.handle("dLicense/queryDLicenseList.action", r -> new JSONObject().put("dLicenseEntities", licences(r.requireUser())));
        server.handle("dLicense/queryDLicenseById.action", r -> bindLicence(r));
        server.handle("me/meNew.action", r -> meNew(r.requireUser()));
        server.handle("me/lianTong.action", r -> new JSONObject().put("unicom",
                traffic.getJSONObject("mobile").optJSONObject(r.requireUser())));
        // the legacy "my" page's cloud data and credit services
        server.handle("me/yuxiang.action", r -> {
            JSONObject disk = userCredit(r).optJSONObject("networkDisk");
            return new JSONObject().put("networkDisk", disk == null ? new JSONObject().put("status", "1") : disk.put("status", "0"));
        });
        server.handle("alipay/queryAlipayzmxy.action", r -> sesame(userCredit(r)));
        server.handle("chinaums/queryMyCredit.action", r -> creditLine(userCredit(r)));
        server.handle("chinaums/queryJptInfo.action", r -> finance(r));
        // calendar
        server.handle("calendar/queryMyCalendarByMonth.action", r -> calendarMonth(r));
        server.handle("calendar/queryMyCalendarByDay.action", r -> new JSONObject().put("myCalendarList",
                tasksOn(r.requireUser(), r.params.getString("currDate").substring(0, 10))));
        server.handle("calendar/queryCommCalTaskByDay.action", r -> new JSONObject().put("commCalendarList",
                eventsOn(r.params.getString("currDate").substring(0, 10))));
        server.handle("calendar/queryCommonTaskDetail.action", r -> event(r.params.getString("taskId")));
        server.handle("calendar/queryHistiryTodayByDay.action", r -> historyToday(r.params.getString("hisdate")));
        server.handle("calendar/addCalendarTask.action", r -> saveTask(r, null));
        server.handle("calendar/queryTaskDetail.action", r -> findTask(r.requireUser(), r.params.getString("taskId")));
        server.handle("calendar/updateCalendarTask.action", r -> saveTask(r, r.params.getString("taskId")));
        server.handle("calendar/deleteCalendarTask.action", r -> deleteTask(r));
    }

    // ---- user

    /** the user's record as AccountArea holds it now (users who joined and changes included), or an empty one */
    static JSONObject user(String userId) throws Exception {
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof AccountArea) {
                for (JSONObject o : objects(((AccountArea) area).users())) {
                    if (userId.equals(o.getString("userId"))) {
                        return o;
                    }
                }
            }
        }
        return new JSONObject();
    }

    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    /** the objects of a json array */
    static List<JSONObject> objects(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /** rows [index-1, index-1+count) of the list (index counts from 1) */
    static JSONArray page(JSONArray all, int index, int count) throws Exception {
        JSONArray page = new JSONArray();
        for (int i = Math.max(index - 1, 0); i < all.length() && page.length() < count; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    // ---- housing fund

    static JSONObject userFund(PortalServer.Request r) throws Exception {
        return fund.optJSONObject(r.requireUser());
    }

    /** The fund, subsidy and loan accounts of the id number asked for, which must be the user's own. */
    static JSONObject fundList(PortalServer.Request r) throws Exception {
        JSONObject user = user(r.requireUser());
        JSONObject f = userFund(r);
        if (f == null || !user.optString("idNumber").equalsIgnoreCase(r.params.optString("idNumber"))) {
            throw new PortalServer.Failure(1, "未查询到您的公积金账户");
        }
        JSONObject info = new JSONObject().put("username", user.optString("userName")).put("idnumber", user.optString("idNumber"))
                .put("password", f.getString("password"));
        for (String key : new String[] { "fundAccount", "fundMoney", "loanAccount", "loanMoney", "subsidyAccount",
                "subsidyMoney", "isFundLoad" }) {
            info.put(key, f.getString(key));
        }
        return new JSONObject().put("infoList", new JSONArray().put(info));
    }

    /** The fund account must be asked for with its password. */
    static JSONObject checkedFund(PortalServer.Request r) throws Exception {
        JSONObject f = userFund(r);
        if (f == null) {
            throw new PortalServer.Failure(1, "未查询到您的公积金账户");
        }
        if (!f.getString("password").equals(r.params.optString("password"))) {
            throw new PortalServer.Failure(1, "公积金查询密码错误");
        }
        return f;
    }

    /** fundType 0: the fund account's records; 1: the housing subsidy's; a page of rowNumber rows from index. */
    static JSONObject fundDetail(PortalServer.Request r) throws Exception {
        JSONObject f = checkedFund(r);
        boolean subsidy = "1".equals(r.params.optString("fundType"));
        return new JSONObject().put("fundId", f.getString(subsidy ? "subsidyAccount" : "fundAccount"))
                .put("currentBalance", f.getString(subsidy ? "subsidyMoney" : "fundMoney"))
                .put("fundList", page(f.getJSONArray(subsidy ? "subsidy" : "fund"), r.params.optInt("index", 1),
                        r.params.optInt("rowNumber", 10)));
    }

    static JSONObject loan(PortalServer.Request r) throws Exception {
        JSONObject f = checkedFund(r);
        if (!f.getString("loanAccount").equals(r.params.optString("loanid"))) {
            throw new PortalServer.Failure(1, "未查询到该贷款账户");
        }
        JSONObject loan = new JSONObject(f.getJSONObject("loan").toString());
        loan.put("loanDetailList", page(loan.getJSONArray("loanDetailList"), r.params.optInt("index", 1),
                r.params.optInt("rowNumber", 10)));
        return loan;
    }

    static JSONObject calculator(String kind) throws Exception {
        return new JSONObject().put("url", fund.getJSONObject("calculators").getString(kind));
    }

    // ---- social insurance

    static JSONObject userSocial(PortalServer.Request r) throws Exception {
        JSONObject s = social.optJSONObject(r.requireUser());
        if (s == null || !s.getString("accountId").equals(r.params.optString("accountId"))) {
            throw new PortalServer.Failure(1, "未查询到该社保账户");
        }
        return s;
    }

    /** The insured person and the kinds of insurance with this period's payment. */
    static JSONObject socialPerson(PortalServer.Request r) throws Exception {
        JSONObject s = userSocial(r);
        JSONObject user = user(r.requireUser());
        return new JSONObject().put("username", user.optString("userName")).put("identifier", user.optString("idNumber"))
                .put("accountId", s.getString("accountId")).put("reqTime", TIME.format(new Date()))
                .put("monthJnList", s.getJSONArray("monthly"));
    }

    /** One kind's records (socialPay 0: payments, 1: reimbursements or pensions drawn), a page of pageSize from page index. */
    static JSONObject socialShow(PortalServer.Request r) throws Exception {
        JSONObject s = userSocial(r);
        JSONObject user = user(r.requireUser());
        JSONArray all = s.getJSONObject("records").optJSONArray(r.params.optString("socialType"));
        String pay = r.params.optString("socialPay");
        JSONArray chosen = new JSONArray();
        for (JSONObject o : objects(all == null ? new JSONArray() : all)) {
            JSONObject rec = new JSONObject(o.toString());
            if (pay.isEmpty() || pay.equals(rec.optString("socialPay", "0"))) {
                chosen.put(rec.put("accountId", s.getString("accountId")).put("username", user.optString("userName"))
                        .put("identifier", user.optString("idNumber")).put("socialType", r.params.optString("socialType")));
            }
        }
        int size = r.params.optInt("pageSize", 30);
        return new JSONObject().put("socialLsit", page(chosen, (r.params.optInt("index", 1) - 1) * size + 1, size));
    }

    // ---- cars and violations

    static JSONObject vehicle(String plate) throws Exception {
        for (JSONObject o : objects(traffic.getJSONArray("vehicles"))) {
            if (plate.equals(o.getString("plate"))) {
                return o;
            }
        }
        return null;
    }

    static JSONArray boundCars(String userId) throws Exception {
        JSONObject cars = traffic.getJSONObject("cars");
        if (!cars.has(userId)) {
            cars.put(userId, new JSONArray());
        }
        return cars.getJSONArray(userId);
    }

    /** The user's cars as the car list shows them (checkState 2: waiting for review). */
    static JSONArray cars(String userId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject o : objects(boundCars(userId))) {
            JSONObject car = o;
            JSONObject v = vehicle(car.getString("plate"));
            list.put(new JSONObject().put("id", car.getString("plate")).put("driverCarId", car.getString("plate"))
                    .put("driverCarType", v.getString("hpzl")).put("fdjh", v.getString("fdjh"))
                    .put("bandingAccount", car.getString("plate")).put("checkState", car.getString("checkState"))
                    .put("inspectionTime", v.getString("inspectionTime")).put("iscuur", car.getString("iscuur")));
        }
        return list;
    }

    /**
     * Binds a car: the plate must be registered, the owner's id number (or company number) must be the
     * registered owner's, a photo of the user with the car must have been uploaded, and the car must not
     * be bound yet. The user's own car is bound at once; another owner's waits for review.
     */
    static JSONObject addCar(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        String plate = r.params.optString("driverCarId");
        JSONObject v = vehicle(plate);
        if (v == null) {
            throw new PortalServer.Failure(1, "未查询到该车辆");
        }
        if (!v.getString("owner").equalsIgnoreCase(r.params.optString("ownernum"))) {
            throw new PortalServer.Failure(1, "车主身份证号或企业编号与车辆登记信息不符");
        }
        if (!carPictures.containsKey(r.params.optString("dLicensePicId"))) {
            throw new PortalServer.Failure(1, "请上传您与车辆的合影");
        }
        for (JSONObject o : objects(boundCars(userId))) {
            if (plate.equals(o.getString("plate"))) {
                throw new PortalServer.Failure(1, "该车辆已添加");
            }
        }
        boolean own = v.getString("owner").equalsIgnoreCase(user(userId).optString("idNumber"));
        boundCars(userId).put(new JSONObject().put("plate", plate).put("checkState", own ? "1" : "2").put("iscuur", "1"));
        return new JSONObject();
    }

    static JSONObject unbindCar(PortalServer.Request r) throws Exception {
        JSONArray cars = boundCars(r.requireUser());
        for (int i = 0; i < cars.length(); i++) {
            if (cars.getJSONObject(i).getString("plate").equals(r.params.optString("bindingId"))) {
                cars.remove(i);
                return new JSONObject();
            }
        }
        throw new PortalServer.Failure(1, "未找到该车辆");
    }

    /** The car's violations, handled or not, older than peccancyDate, newest first, currNum at most. */
    static JSONObject peccancies(PortalServer.Request r) throws Exception {
        String plate = r.params.optString("carnum");
        boolean bound = false;
        for (JSONObject o : objects(boundCars(r.requireUser()))) {
            bound |= plate.equals(o.getString("plate")) && "1".equals(o.getString("checkState"));
        }
        if (!bound) {
            throw new PortalServer.Failure(1, "未绑定该车辆");
        }
        boolean handled = "1".equals(r.params.optString("isHandled"));
        String before = r.params.optString("peccancyDate", "2199-12-31 00:00:00");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : objects(traffic.getJSONArray("peccancies"))) {
            JSONObject p = o;
            if (plate.equals(p.getString("carnum")) && p.getBoolean("handled") == handled
                    && p.getString("peccancyDate").compareTo(before) < 0) {
                found.add(p);
            }
        }
        found.sort((a, b) -> b.optString("peccancyDate").compareTo(a.optString("peccancyDate")));
        JSONArray list = new JSONArray();
        for (JSONObject p : found.subList(0, Math.min(found.size(), r.params.optInt("currNum", 20)))) {
            boolean paying = paying(p.getString("caremaid"));
            list.put(new JSONObject().put("dLicenseId", "").put("carnum", plate).put("caremaid", p.getString("caremaid"))
                    .put("peccancyDate", p.getString("peccancyDate")).put("locate", p.getString("locate"))
                    .put("action", p.getString("action")).put("fine", p.getString("fine")).put("brokeScore", p.getString("brokeScore"))
                    .put("doc", p.getString("doc")).put("picnum", p.getString("picnum"))
                    .put("feeFlag", handled ? "1" : paying ? "2" : "0")
                    .put("feeFlagMsg", handled ? "已处理" : paying ? "缴费处理中" : "未处理")
                    .put("feeTime", p.optString("feeTime")).put("checkeAble", !handled && !paying).put("checked", false));
        }
        return new JSONObject().put("lastUpdateTime", TIME.format(new Date())).put("peccancyEntityList", list);
    }

    static boolean paying(String caremaid) throws Exception {
        for (JSONObject order : orders) {
            for (JSONObject o : objects(order.getJSONArray("info"))) {
                if (caremaid.equals(o.getString("XH"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Where photo PhotoNum of violation PhotoID is, if it has that many photos. */
    static JSONObject peccancyPicture(PortalServer.Request r) throws Exception {
        for (JSONObject o : objects(traffic.getJSONArray("peccancies"))) {
            JSONObject p = o;
            int num = r.params.optInt("PhotoNum");
            if (p.getString("caremaid").equals(r.params.optString("PhotoID")) && num >= 1 && num <= p.getInt("picnum")) {
                return new JSONObject().put("Result", "true").put("imageURL",
                        "loadpic.jsp?path=/znmh_wzzp/wzzp/img_source/" + p.getString("doc") + "/" + p.getString("caremaid") + "_" + num + ".jpg");
            }
        }
        return new JSONObject().put("Result", "false");
    }

    /** A photo of the user with a car (the multipart's file), kept until the car is added: {"underLinePicId": its id}. */
    static byte[] carPicture(String type, byte[] body) throws Exception {
        byte[] image = SettingArea.part(type, body, "file");
        JSONObject answer = new JSONObject().put("header", new JSONObject().put("retStatus", 0).put("retMessage", ""));
        if (image == null || image.length == 0) {
            answer.put("header", new JSONObject().put("retStatus", 1).put("retMessage", "没有收到图片"));
        } else {
            String id = "CP" + IDS.incrementAndGet();
            carPictures.put(id, image);
            answer.put("body", new JSONObject().put("underLinePicId", id));
        }
        return answer.toString().getBytes("UTF-8");
    }

    /** A violation photo at /znmh_wzzp/wzzp/img_icon/ (the list's thumbnail) or img_source/, then doc/caremaid_n.jpg, if the violation has n photos. */
    static byte[] peccancyPhoto(String path) throws Exception {
        for (JSONObject p : objects(traffic.getJSONArray("peccancies"))) {
            for (int num = 1; num <= p.getInt("picnum"); num++) {
                String file = p.getString("doc") + "/" + p.getString("caremaid") + "_" + num + ".jpg";
                if (path.equals("/znmh_wzzp/wzzp/img_icon/" + file) || path.equals("/znmh_wzzp/wzzp/img_source/" + file)) {
                    return Files.readAllBytes(Paths.get(PortalServer.DATA_DIR + "my_peccancy.png"));
                }
            }
        }
        return null;
    }

    /**
     * An order to pay fines (the parameters come as the text of a map: {trafficFee={json}}): each
     * violation must be an unhandled one not being paid already, and AllFine their sum. The order is
     * kept; its payment (on the traffic payment page) stays unpaid here.
     */
    static JSONObject payFines(PortalServer.Request r) throws Exception {
        r.requireUser();
        JSONObject order = r.params.optJSONObject("trafficFee");
        if (order == null) {
            String text = r.params.optString("text");
            order = new JSONObject(text.substring(text.indexOf('=') + 1, text.lastIndexOf('}')));
        }
        int sum = 0;
        for (JSONObject o : objects(order.getJSONArray("info"))) {
            String xh = o.getString("XH");
            JSONObject found = null;
            for (JSONObject p : objects(traffic.getJSONArray("peccancies"))) {
                if (xh.equals(p.getString("caremaid")) && !p.getBoolean("handled")) {
                    found = p;
                }
            }
            if (found == null || paying(xh)) {
                throw new PortalServer.Failure(1, "违章" + xh + "不能代缴");
            }
            sum += Integer.parseInt(found.getString("fine"));
        }
        if (order.getJSONArray("info").length() == 0 || sum != Integer.parseInt(order.getString("AllFine"))) {
            throw new PortalServer.Failure(1, "罚款金额不符");
        }
        String orderId = "JF" + IDS.incrementAndGet();
        orders.add(order.put("orderId", orderId));
        return new JSONObject().put("trafficFee", "orderId=" + orderId + "&amount=" + sum + "&mobile=" + order.optString("Mobile"));
    }

    static JSONArray licences(String userId) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray bound = traffic.getJSONObject("boundLicences").optJSONArray(userId);
        for (JSONObject o : objects(traffic.getJSONArray("licences"))) {
            JSONObject l = o;
            if (bound != null && contains(bound, l.getString("dLicenseId"))) {
                list.put(new JSONObject().put("userName", l.getString("userName")).put("bandingAccount", l.getString("dLicenseId"))
                        .put("factualTime", l.getString("factualTime")).put("integration", l.getString("integration"))
                        .put("integrationWords", l.getString("integrationWords")));
            }
        }
        return list;
    }

    /** Binds a driving licence: it must exist with that file number and be the user's own, once. */
    static JSONObject bindLicence(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        String id = r.params.optString("dLicenseId");
        for (JSONObject o : objects(traffic.getJSONArray("licences"))) {
            JSONObject l = o;
            if (!l.getString("dLicenseId").equalsIgnoreCase(id) || !l.getString("fileNumber").equals(r.params.optString("fileNumber"))) {
                continue;
            }
            if (!l.getString("owner").equalsIgnoreCase(user(userId).optString("idNumber"))) {
                throw new PortalServer.Failure(1, "只能绑定本人的驾驶证");
            }
            JSONObject bound = traffic.getJSONObject("boundLicences");
            if (!bound.has(userId)) {
                bound.put(userId, new JSONArray());
            }
            if (contains(bound.getJSONArray(userId), l.getString("dLicenseId"))) {
                throw new PortalServer.Failure(1, "该驾驶证已绑定");
            }
            bound.getJSONArray(userId).put(l.getString("dLicenseId"));
            return new JSONObject().put("userName", l.getString("userName")).put("bandingAccount", l.getString("dLicenseId"))
                    .put("factualTime", l.getString("factualTime")).put("integration", l.getString("integration"));
        }
        throw new PortalServer.Failure(1, "驾驶证号或档案编号有误");
    }

    /** The "my" page's row of the user's cars: the violations to handle, or that no car is bound. */
    static JSONObject carsRow(String userId) throws Exception {
        JSONObject count = meNew(userId).getJSONObject("count");
        return new JSONObject().put("title", "车辆违章")
                .put("value", count.getString("count").isEmpty() ? "未绑定" : count.getString("peccancyWords"));
    }

    /** The "my" page's row of the user's driving licence: its points this period, or that none is bound. */
    static JSONObject licenceRow(String userId) throws Exception {
        JSONArray licences = licences(userId);
        return new JSONObject().put("title", "驾驶证")
                .put("value", licences.length() == 0 ? "未绑定" : licences.getJSONObject(0).getString("integrationWords"));
    }

    /** The "my" page's row of the user's calendar: today's tasks. */
    static JSONObject calendarRow(String userId) throws Exception {
        return new JSONObject().put("title", "日程安排").put("value", "今日" + tasksOn(userId, DAY.format(new Date())).length() + "项");
    }

    /** The "my" page's row of the user's mobile bill: the balance, or that no number is bound. */
    static JSONObject mobileRow(String userId) throws Exception {
        JSONObject bill = traffic.getJSONObject("mobile").optJSONObject(userId);
        return new JSONObject().put("title", "话费").put("value", bill == null ? "未绑定" : "余额" + bill.getString("balance") + "元");
    }

    /** The "my" summary: the user, the score, violations to handle (empty without a car; the car and licence entries route by them), the licence. */
    static JSONObject meNew(String userId) throws Exception {
        JSONArray cars = boundCars(userId);
        int open = 0;
        for (JSONObject c : objects(cars)) {
            for (JSONObject o : objects(traffic.getJSONArray("peccancies"))) {
                JSONObject p = o;
                open += p.getString("carnum").equals(c.getString("plate")) && !p.getBoolean("handled") ? 1 : 0;
            }
        }
        JSONArray licences = licences(userId);
        JSONObject user = user(userId);
        return new JSONObject().put("meInfo", RegisterArea.personalInfo(user)).put("totalScore", user.optString("score", "0"))
                .put("count", new JSONObject().put("count", cars.length() == 0 ? "" : String.valueOf(open))
                        .put("peccancyWords", cars.length() == 0 ? "" : open + "条违章未处理"))
                .put("dlicense", licences.length() == 0 ? new JSONObject().put("integration", "") : licences.getJSONObject(0));
    }

    // ---- cloud data and credit services

    /** The user's entries of the cloud data and credit services (none for a user who has none); the id number and
        name asked for must be the user's own. */
    static JSONObject userCredit(PortalServer.Request r) throws Exception {
        JSONObject user = user(r.requireUser());
        if (!user.optString("idNumber").equalsIgnoreCase(r.params.optString("idNumber", user.optString("idNumber")))
                || !user.optString("userName").equals(r.params.optString("name", user.optString("userName")))) {
            throw new PortalServer.Failure(1, "身份信息与登录用户不一致");
        }
        return credits(r.requireUser());
    }

    /** The user's entries of the cloud data and credit services, none for a user who has none. */
    static JSONObject credits(String userId) {
        JSONObject entries = credit.optJSONObject(userId);
        return entries == null ? new JSONObject() : entries;
    }

    /** statusCode 1: the sesame score of a user who authorised it; 0: the page to authorise it. */
    static JSONObject sesame(JSONObject entries) throws Exception {
        return entries.has("sesame")
                ? new JSONObject().put("statusCode", "1").put("statusMessage", entries.getString("sesame"))
                : new JSONObject().put("statusCode", "0").put("statusMessage", credit.getString("sesameAuthorize"));
    }

    /** The user's credit line, empty for none. */
    static JSONObject creditLine(JSONObject entries) throws Exception {
        return new JSONObject().put("credit", entries.has("credit") ? "可贷额度##" + entries.getString("credit") + "##元" : "");
    }

    /** customerStatus 1: the user's products, their profits and maturity; 0: none held, the products' best rate. */
    static JSONObject finance(PortalServer.Request r) throws Exception {
        JSONObject held = userCredit(r).optJSONObject("finance");
        JSONObject answer = new JSONObject().put("maxRate", "最高年化收益率##" + credit.getString("maxRate") + "##");
        if (held == null) {
            return answer.put("customerStatus", "0");
        }
        return answer.put("customerStatus", "1").put("todayProfit", held.getString("todayProfit"))
                .put("totalProfit", "累计收益##" + held.getString("totalProfit") + "##元")
                .put("billsMaturityDate", "到期日##" + DAY.format(day(held.getInt("maturityDays"))) + "##");
    }

    // ---- calendar

    static JSONObject task(String taskId, String content, String createTime, String remindFlag, String remindTime) throws Exception {
        return new JSONObject().put("taskId", taskId).put("taskName", content).put("taskContent", content)
                .put("createTime", createTime).put("remindFlag", remindFlag).put("remindTime", remindTime);
    }

    static JSONArray userTasks(String userId) throws Exception {
        if (!tasks.has(userId)) {
            tasks.put(userId, new JSONArray());
        }
        return tasks.getJSONArray(userId);
    }

    static JSONArray tasksOn(String userId, String day) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject o : objects(userTasks(userId))) {
            if (o.getString("createTime").startsWith(day)) {
                list.put(o);
            }
        }
        return list;
    }

    /** the public events running on the day (yyyy-MM-dd), with their dates made from today's */
    static JSONArray eventsOn(String day) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject o : objects(calendar.getJSONArray("events"))) {
            JSONObject e = eventOf(o);
            if (e.getString("startTime").substring(0, 10).compareTo(day) <= 0 && e.getString("endTime").substring(0, 10).compareTo(day) >= 0) {
                list.put(e.put("createTime", day + " " + o.getString("time")));
            }
        }
        return list;
    }

    static JSONObject eventOf(JSONObject seed) throws Exception {
        String time = " " + seed.getString("time");
        return new JSONObject().put("taskId", seed.getString("taskId")).put("taskName", seed.getString("taskName"))
                .put("taskContent", seed.getString("taskContent")).put("address", seed.getString("address"))
                .put("telphone", seed.getString("telphone")).put("remindFlag", "1")
                .put("startTime", DAY.format(day(seed.getInt("from"))) + time).put("endTime", DAY.format(day(seed.getInt("to"))) + time)
                .put("createTime", DAY.format(day(seed.getInt("from"))) + time);
    }

    static JSONObject event(String taskId) throws Exception {
        for (JSONObject o : objects(calendar.getJSONArray("events"))) {
            if (taskId.equals(o.getString("taskId"))) {
                return eventOf(o);
            }
        }
        throw new PortalServer.Failure(1, "未找到该活动");
    }

    /** The days of the month (currDate yyyy-MM-...) that have the user's tasks or public events. */
    static JSONObject calendarMonth(PortalServer.Request r) throws Exception {
        String userId = r.requireUser();
        Calendar c = Calendar.getInstance();
        c.setTime(DAY.parse(r.params.getString("currDate").substring(0, 7) + "-01"));
        int month = c.get(Calendar.MONTH);
        JSONArray list = new JSONArray();
        for (; c.get(Calendar.MONTH) == month; c.add(Calendar.DAY_OF_MONTH, 1)) {
            String day = DAY.format(c.getTime());
            boolean mine = tasksOn(userId, day).length() > 0;
            boolean common = eventsOn(day).length() > 0;
            if (mine || common) {
                list.put(new JSONObject().put("createTime", day + " 00:00:00").put("havMyTask", mine ? "1" : "0")
                        .put("havComTask", common ? "1" : "0"));
            }
        }
        return new JSONObject().put("myCalendarList", list);
    }

    /** hisdate MM-dd: what happened on that day in earlier years */
    static JSONObject historyToday(String monthDay) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject o : objects(calendar.getJSONArray("history"))) {
            JSONObject h = o;
            if (DAY.format(day(h.getInt("day"))).endsWith(monthDay)) {
                list.put(new JSONObject().put("content", h.getString("content")));
            }
        }
        return new JSONObject().put("historyTodayList", list);
    }

    static JSONObject findTask(String userId, String taskId) throws Exception {
        for (JSONObject o : objects(userTasks(userId))) {
            if (o.getString("taskId").equals(taskId)) {
                return o;
            }
        }
        throw new PortalServer.Failure(1, "未找到该日程");
    }

    /** Adds (taskId null) or changes a task: it needs content and a createTime yyyy-MM-dd HH:mm:ss. */
    static JSONObject saveTask(PortalServer.Request r, String taskId) throws Exception {
        String userId = r.requireUser();
        String content = r.params.optString("taskContent").trim();
        String createTime = r.params.optString("createTime");
        if (content.isEmpty()) {
            throw new PortalServer.Failure(1, "日程内容不能为空");
        }
        try {
            if (!TIME.format(TIME.parse(createTime)).equals(createTime)) {
                throw new IllegalArgumentException(createTime);
            }
        } catch (Exception e) {
            throw new PortalServer.Failure(1, "日程时间有误");
        }
        JSONObject task = taskId == null ? task(String.valueOf(IDS.incrementAndGet()), "", "", "", "") : findTask(userId, taskId);
        task.put("taskName", content).put("taskContent", content).put("createTime", createTime)
                .put("remindFlag", r.params.optString("remindFlag", "1")).put("remindTime", r.params.optString("remindTime"));
        if (taskId == null) {
            userTasks(userId).put(task);
        }
        return new JSONObject(task.toString()).put("resultFlag", 1);
    }

    static JSONObject deleteTask(PortalServer.Request r) throws Exception {
        JSONArray list = userTasks(r.requireUser());
        JSONObject task = findTask(r.requireUser(), r.params.getString("taskId"));
        for (int i = 0; i < list.length(); i++) {
            if (list.get(i) == task) {
                list.remove(i);
            }
        }
        return new JSONObject().put("resultFlag", 1);
    }
}
