/* Stand-in for the children's hospital platform server: one XML endpoint. A request is
   <ROOT><HEADER><CZLX/><TYPE/></HEADER><BODY>...</BODY></ROOT>; the answer is
   <string><ROOT><HEADER/><BODY><CLBZ/><CLJG/>...</BODY></ROOT></string>, CLBZ "0" when done.
   Its data (users, hospitals, departments, doctors, schedules, card holders, cards, bookings,
   reports, bills, stays, news) is kept in memory, seeded from hospital.txt beside this file; each
   TYPE is answered from that data and the request, and writes change it. A captcha is texted to the
   phone number (servers.SmsGateway). */
package servers.hospital;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

public class HospitalServer {
    /** Rows of each table, a row being field -> value, in the order the seed file gives them. */
    final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
    private int nextId = 1000;
    /** the number the platform's texts come from */
    static final String SMS_SENDER = "106900012320";
    private final Random random = new Random();
    private static volatile HospitalServer running;
    private static String address;

    /** Starts on a free port, once per JVM (see servers.Jvm), and points the app's setting at it. */
    public static synchronized void start() throws Exception {
        if (servers.Jvm.sandboxed(HospitalServer.class)) {
            servers.Jvm.call(HospitalServer.class, "start");
            return;
        }
        if (address != null) {
            return;
        }
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/childhospital/service", exchange -> running.handle(exchange));
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/childhospital/service";
        System.setProperty("childhospital.server", address);
    }

    /** Takes the data back to the file's seed, so that a test finds no booking, card or bill another one left. */
    public static synchronized void reset() throws Exception {
        if (servers.Jvm.sandboxed(HospitalServer.class)) {
            servers.Jvm.call(HospitalServer.class, "reset");
            return;
        }
        HospitalServer hospital = new HospitalServer();
        hospital.seed();
        running = hospital;
    }

    /** Each seed line is TABLE|FIELD=value|FIELD=value... */
    void seed() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("stubs/servers/hospital/hospital.txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            table(parts[0]).add(row);
        }
    }

    List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, String>>();
            tables.put(name, rows);
        }
        return rows;
    }

    private void handle(HttpExchange exchange) {
        try {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
            String type = text(request.getDocumentElement(), "TYPE");
            Map<String, String> body = new HashMap<String, String>();
            NodeList fields = ((Element) request.getElementsByTagName("BODY").item(0)).getChildNodes();
            for (int i = 0; i < fields.getLength(); i++) {
                Node field = fields.item(i);
                if (field instanceof Element) {
                    body.put(field.getNodeName(), field.getTextContent());
                }
            }
            Answer answer = new Answer();
            synchronized (this) {
                answer(type, body, answer);
            }
            byte[] bytes = ("<string><ROOT><HEADER><CZLX>0</CZLX><TYPE>" + type + "</TYPE></HEADER><BODY><CLBZ>"
                    + answer.status + "</CLBZ><CLJG>" + escape(answer.message) + "</CLJG>" + answer.xml
                    + "</BODY></ROOT></string>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static String text(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** What one request gets back. */
    static final class Answer {
        String status = "0";
        String message = "成功";
        final StringBuilder xml = new StringBuilder();

        Answer fail(String why) {
            status = "1";
            message = why;
            return this;
        }

        void field(String name, String value) {
            xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }

        void row(String element, Map<String, String> row) {
            xml.append('<').append(element).append('>');
            for (Map.Entry<String, String> field : row.entrySet()) {
                field(field.getKey(), field.getValue());
            }
            xml.append("</").append(element).append('>');
        }

        /** A list element of the rows, with PAGE_COUNT when the request asks for pages. */
        void list(String listName, String element, List<Map<String, String>> rows, Map<String, String> body) {
            int size = parse(body.get("PAGESIZE"), 0);
            int page = Math.max(parse(body.get("PAGEINDEX"), 1), 1);
            List<Map<String, String>> shown = rows;
            if (size > 0) {
                shown = rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()));
                field("PAGE_COUNT", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
            }
            xml.append('<').append(listName).append('>');
            for (Map<String, String> row : shown) {
                row(element, row);
            }
            xml.append("</").append(listName).append('>');
        }
    }

    static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** The rows of a table whose fields hold the given values (an empty value matches any). */
    List<Map<String, String>> find(String table, String... fieldValues) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                String want = fieldValues[i + 1];
                match &= want == null || want.isEmpty() || want.equals(row.get(fieldValues[i]));
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    Map<String, String> first(String table, String... fieldValues) {
        List<Map<String, String>> rows = find(table, fieldValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static Map<String, String> copy(Map<String, String> body, String... fields) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String field : fields) {
            row.put(field, body.get(field) == null ? "" : body.get(field));
        }
        return row;
    }

    /** The card holder, when it belongs to the user. */
    Map<String, String> patient(Map<String, String> body) {
        return first("PAT", "PAT_ID", body.get("PAT_ID"), "REGPAT_ID", body.get("REGPAT_ID"));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    void answer(String type, Map<String, String> b, Answer a) {
        String regpat = b.get("REGPAT_ID");
        boolean needsUser = !type.equals("GETHOSPITAL") && !type.startsWith("GETREIST") && !type.equals("PATREISTERAPP")
                && !type.equals("GETPCAPTCHA") && !type.equals("PATPWDFOEGET") && b.containsKey("REGPAT_ID");
        Map<String, String> user = first("USER", "REGPAT_ID", regpat);
        if (needsUser && (regpat == null || regpat.isEmpty() || user == null)) {
            a.fail("请先登录");
            return;
        }
        if (b.containsKey("PAT_ID") && needsUser && !type.startsWith("GETSCH") && patient(b) == null) {
            a.fail("持卡人不存在");
            return;
        }
        switch (type) {
            case "GETREISTERAPP": {
                Map<String, String> found = first("USER", "LOGIN_NAME", b.get("LOGIN_NAME"));
                if (found == null || !found.get("USER_PWD").equals(b.get("USER_PWD"))) {
                    a.fail("用户名或密码错误");
                } else {
                    userFields(found, a);
                }
                break;
            }
            case "GETREISTERMYNJ": {
                Map<String, String> found = first("USER", "USER_ID", b.get("USER_ID"));
                if (found == null) {
                    found = copy(b, "USER_ID", "MOBILE_NO", "SEX", "PAT_NAME", "SFZ_NO");
                    found.put("REGPAT_ID", newId());
                    found.put("LOGIN_NAME", b.get("MOBILE_NO"));
                    found.put("USER_PWD", "");
                    table("USER").add(found);
                }
                userFields(found, a);
                break;
            }
            case "GETPCAPTCHA": {
                if (b.get("MOBILE_NO").length() != 11) {
                    a.fail("手机号码不正确");
                    break;
                }
                Map<String, String> captcha = copy(b, "MOBILE_NO");
                captcha.put("CAPTCHA_ID", newId());
                captcha.put("CAPTCHA", String.valueOf(100000 + random.nextInt(900000)));
                table("CAPTCHA").add(captcha);
                servers.SmsGateway.send(SMS_SENDER, b.get("MOBILE_NO"),
                        "【儿童医院】您的验证码是" + captcha.get("CAPTCHA") + "，5分钟内有效。");
                a.field("CAPTCHA_ID", captcha.get("CAPTCHA_ID"));
                break;
            }
            case "PATREISTERAPP": {
                if (!captchaMatches(b)) {
                    a.fail("验证码错误");
                } else if (first("USER", "LOGIN_NAME", b.get("LOGIN_NAME")) != null) {
                    a.fail("该手机号已注册");
                } else {
                    Map<String, String> created = copy(b, "LOGIN_NAME", "USER_PWD", "PAT_NAME", "MOBILE_NO", "SFZ_NO", "SEX",
                            "BIRTHDAY", "EMAIL", "ADDRESS", "QQ_NO");
                    created.put("REGPAT_ID", newId());
                    created.put("USER_ID", created.get("REGPAT_ID"));
                    table("USER").add(created);
                }
                break;
            }
            case "PATPWDFOEGET": {
                Map<String, String> found = first("USER", "LOGIN_NAME", b.get("MOBILE_NO"), "SFZ_NO", b.get("SFZ_NO"));
                if (!captchaMatches(b)) {
                    a.fail("验证码错误");
                } else if (found == null) {
                    a.fail("手机号与身份证号不符");
                } else {
                    found.put("USER_PWD", b.get("USER_PWD"));
                }
                break;
            }
            case "PATPDWDALTER":
                if (!user.get("USER_PWD").equals(b.get("USER_OLDPWD"))) {
                    a.fail("原密码错误");
                } else {
                    user.put("USER_PWD", b.get("USER_PWD"));
                }
                break;
            case "PATREISTEREDIT":
                for (String field : new String[]{"BIRTHDAY", "SEX", "ADDRESS", "EMAIL", "QQ_NO"}) {
                    user.put(field, b.get(field));
                }
                break;
            case "GETHOSPITAL":
                a.list("HOSLIST", "HOS", find("HOS", "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETVALIDNUM": {
                int yy = 0;
                int gh = 0;
                for (Map<String, String> appt : find("APPT", "REGPAT_ID", regpat, "HOS_ID", b.get("HOS_ID"))) {
                    if ("0".equals(appt.get("APPT_TYPE")) || "1".equals(appt.get("APPT_TYPE"))) {
                        if ("1".equals(appt.get("YY_TYPE"))) {
                            yy++;
                        } else {
                            gh++;
                        }
                    }
                }
                a.field("YY_NUM", String.valueOf(yy));
                a.field("GH_NUM", String.valueOf(gh));
                a.field("CARD_NUM", String.valueOf(find("PAT", "REGPAT_ID", regpat).size()));
                break;
            }
            case "GETREGISTERNOTICE":
                a.field("NOTICE", first("HOS", "HOS_ID", b.get("HOS_ID")).get("GH_TIPS"));
                break;
            case "GETDISCLAIMER":
                a.field("CONTENT", first("TEXT", "NAME", "DISCLAIMER").get("CONTENT"));
                break;
            case "GETHOSPDEPT": {
                String hos = b.get("FILT_VALUE");
                List<Map<String, String>> depts = new ArrayList<Map<String, String>>();
                for (Map<String, String> dept : find("DEPT", "HOS_ID", hos)) {
                    String use = b.get("USE_TYPE");
                    boolean expert = "05".equals(use) || "06".equals(use) || "07".equals(use);
                    if (!expert || !find("DOC", "DEPT_CODE", dept.get("DEPT_CODE"), "IS_EXPERT", "1").isEmpty()) {
                        depts.add(dept);
                    }
                }
                a.list("DEPTLIST", "DEPT", depts, b);
                break;
            }
            case "GETDOCINFO": {
                List<Map<String, String>> docs = new ArrayList<Map<String, String>>();
                for (Map<String, String> doc : find("DOC", "HOS_ID", b.get("FILT_VALUE2"))) {
                    String value = b.get("FILT_VALUE");
                    boolean match = "02".equals(b.get("FILT_TYPE")) ? value.equals(doc.get("DEPT_NAME"))
                            : doc.get("DOC_NAME").contains(value) || doc.get("DEPT_NAME").contains(value);
                    if (match && (!"01".equals(b.get("USE_TYPE")) && !"02".equals(b.get("USE_TYPE"))
                            || "1".equals(doc.get("IS_EXPERT")))) {
                        docs.add(doc);
                    }
                }
                a.list("DOCLIST", "DOC", docs, b);
                break;
            }
            case "GETSCHDEPT":
                a.list("SCHLIST", "SCH", find("SCH", "HOS_ID", b.get("HOS_ID"), "DEPT_CODE", b.get("DEPT_CODE"),
                        "DOC_NO", "-", "SCH_TYPE", b.get("SCH_TYPE")), b);
                break;
            case "GETSCHDOC":
                a.list("SCHLIST", "SCH", find("SCH", "HOS_ID", b.get("HOS_ID"), "DOC_NO", b.get("DOC_NO"),
                        "SCH_TYPE", b.get("SCH_TYPE")), b);
                break;
            case "GETSCHPERIOD": {
                List<Map<String, String>> free = new ArrayList<Map<String, String>>();
                for (Map<String, String> period : find("PERIOD", "HOS_ID", b.get("HOS_ID"), "DEPT_CODE", b.get("DEPT_CODE"),
                        "DOC_NO", b.get("DOC_NO").isEmpty() ? "-" : b.get("DOC_NO"), "SCH_DATE", b.get("SCH_DATE"),
                        "SCH_TIME", b.get("SCH_TIME"))) {
                    if (parse(period.get("NUM"), 0) > 0) {
                        free.add(period);
                    }
                }
                a.list("PERIODLIST", "PERIOD", free, b);
                break;
            }
            case "GETREGPATINFO":
                for (Map<String, String> pat : find("PAT", "REGPAT_ID", regpat)) {
                    pat.put("CARD_EXISTS", find("CARD", "PAT_ID", pat.get("PAT_ID")).isEmpty() ? "0" : "1");
                }
                a.list("PATLIST", "PAT", find("PAT", "REGPAT_ID", regpat), b);
                break;
            case "ADDPATINFO": {
                Map<String, String> pat = copy(b, "REGPAT_ID", "PAT_NAME", "SEX", "BIRTHDAY", "GUARDIAN_NAME", "MOBILE_NO",
                        "ADDRESS", "SFZ_NO", "GUARDIAN_SFZ_NO");
                if (first("PAT", "REGPAT_ID", regpat, "SFZ_NO", b.get("SFZ_NO")) != null) {
                    a.fail("该持卡人已存在");
                    break;
                }
                pat.put("PAT_ID", newId());
                pat.put("CARD_EXISTS", "0");
                table("PAT").add(pat);
                a.field("PAT_ID", pat.get("PAT_ID"));
                break;
            }
            case "EDITPATINFO":
                patient(b).putAll(copy(b, "PAT_NAME", "SEX", "BIRTHDAY", "GUARDIAN_NAME", "MOBILE_NO", "ADDRESS", "SFZ_NO"));
                break;
            case "DELPATINFO":
                table("PAT").remove(patient(b));
                table("CARD").removeAll(find("CARD", "PAT_ID", b.get("PAT_ID")));
                break;
            case "GETPATYLCARD":
                a.list("CARDLIST", "CARD", find("CARD", "PAT_ID", b.get("PAT_ID")), b);
                break;
            case "ADDYLCARD":
                if (first("CARD", "PAT_ID", b.get("PAT_ID"), "YLCARD_NO", b.get("YLCARD_NO"), "YLCARTD_TYPE",
                        b.get("YLCARTD_TYPE")) != null) {
                    a.fail("该就诊卡已添加");
                } else {
                    table("CARD").add(copy(b, "PAT_ID", "YLCARTD_TYPE", "YLCARD_NO"));
                }
                break;
            case "DELYLCARD":
                table("CARD").removeAll(find("CARD", "PAT_ID", b.get("PAT_ID"), "YLCARD_NO", b.get("YLCARD_NO")));
                break;
            case "GETREGYLCARD": {
                List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
                for (Map<String, String> pat : find("PAT", "REGPAT_ID", regpat)) {
                    for (Map<String, String> card : find("CARD", "PAT_ID", pat.get("PAT_ID"))) {
                        Map<String, String> row = new LinkedHashMap<String, String>(card);
                        row.put("PAT_NAME", pat.get("PAT_NAME"));
                        row.put("MOBILE_NO", pat.get("MOBILE_NO"));
                        cards.add(row);
                    }
                }
                a.list("CARDLIST", "YLCARD", cards, b);
                break;
            }
            case "REGISTERAPPTSAVE": {
                Map<String, String> period = first("PERIOD", "HOS_ID", b.get("HOS_ID"), "DEPT_CODE", b.get("DEPT_CODE"),
                        "DOC_NO", b.get("DOC_NO").isEmpty() ? "-" : b.get("DOC_NO"), "SCH_DATE", b.get("SCH_DATE"),
                        "SCH_TIME", b.get("SCH_TIME"), "PERIOD_START", b.get("PERIOD_START"));
                Map<String, String> sch = first("SCH", "HOS_ID", b.get("HOS_ID"), "DEPT_CODE", b.get("DEPT_CODE"),
                        "DOC_NO", b.get("DOC_NO").isEmpty() ? "-" : b.get("DOC_NO"), "SCH_DATE", b.get("SCH_DATE"),
                        "SCH_TIME", b.get("SCH_TIME"));
                if (period == null || sch == null || parse(period.get("NUM"), 0) <= 0) {
                    a.fail("该时段号源已满");
                    break;
                }
                period.put("NUM", String.valueOf(parse(period.get("NUM"), 0) - 1));
                Map<String, String> pat = patient(b);
                Map<String, String> dept = first("DEPT", "DEPT_CODE", b.get("DEPT_CODE"));
                Map<String, String> doc = first("DOC", "DOC_NO", b.get("DOC_NO"));
                Map<String, String> appt = copy(b, "REGPAT_ID", "PAT_ID", "HOS_ID", "DEPT_CODE", "DOC_NO", "YLCARD_NO",
                        "SCH_DATE", "SCH_TIME", "SCH_TYPE", "PERIOD_START");
                String fee = new java.math.BigDecimal(sch.get("GH_FEE")).add(new java.math.BigDecimal(sch.get("ZL_FEE"))).toString();
                appt.put("APPT_SN", newId());
                appt.put("HOS_SN", "H" + appt.get("APPT_SN"));
                appt.put("OPT_SN", "M" + appt.get("APPT_SN"));
                appt.put("APPT_ORDER", String.valueOf(find("APPT", "SCH_DATE", b.get("SCH_DATE"), "DEPT_CODE",
                        b.get("DEPT_CODE")).size() + 1));
                appt.put("APPT_TYPE", "0");
                appt.put("APPT_PAY", fee);
                appt.put("YY_TYPE", "01".equals(b.get("SCH_TYPE")) ? "1" : "0");
                appt.put("PAT_NAME", pat.get("PAT_NAME"));
                appt.put("DEPT_NAME", dept.get("DEPT_NAME"));
                appt.put("DOC_NAME", doc == null ? "" : doc.get("DOC_NAME"));
                appt.put("HOS_NAME", first("HOS", "HOS_ID", b.get("HOS_ID")).get("HOS_NAME"));
                appt.put("APPT_TIME", now("yyyy-MM-dd HH:mm"));
                appt.put("JZ_TIME", b.get("SCH_DATE") + " " + b.get("PERIOD_START"));
                table("APPT").add(appt);
                for (Map<String, String> wait : find("WAIT", "WAIT_ID", b.get("WAIT_ID"))) {
                    wait.put("IS_APPT", "1");
                }
                a.field("APPT_SN", appt.get("APPT_SN"));
                a.field("HOS_SN", appt.get("HOS_SN"));
                a.field("APPT_ORDER", appt.get("APPT_ORDER"));
                a.field("CASH_JE", fee);
                break;
            }
            case "REGISTERAPPTWAIT": {
                Map<String, String> wait = copy(b, "REGPAT_ID", "PAT_ID", "HOS_ID", "DEPT_CODE", "DOC_NO", "SCH_DATE",
                        "SCH_TIME", "SCH_TYPE");
                Map<String, String> sch = first("SCH", "HOS_ID", b.get("HOS_ID"), "DEPT_CODE", b.get("DEPT_CODE"),
                        "SCH_DATE", b.get("SCH_DATE"), "SCH_TIME", b.get("SCH_TIME"));
                if (sch == null || !"1".equals(sch.get("CAN_WAIT"))) {
                    a.fail("该排班不支持预约等待");
                    break;
                }
                wait.put("WAIT_ID", newId());
                wait.put("DEPT_NAME", first("DEPT", "DEPT_CODE", b.get("DEPT_CODE")).get("DEPT_NAME"));
                Map<String, String> doc = first("DOC", "DOC_NO", b.get("DOC_NO"));
                wait.put("DOC_NAME", doc == null ? "" : doc.get("DOC_NAME"));
                wait.put("IS_ADD", "0");
                wait.put("IS_APPT", "0");
                wait.put("GH_FEE", sch.get("GH_FEE"));
                wait.put("ZL_FEE", sch.get("ZL_FEE"));
                wait.put("SAVE_TIME", now("yyyy-MM-dd HH:mm"));
                wait.put("EXP_TIME", b.get("SCH_DATE"));
                table("WAIT").add(wait);
                a.field("WAIT_ID", wait.get("WAIT_ID"));
                break;
            }
            case "GETAPPTWAITLIST":
                a.list("WAITLIST", "WAIT", find("WAIT", "PAT_ID", b.get("PAT_ID")), b);
                break;
            case "APPTWAITCANCEL":
                table("WAIT").removeAll(find("WAIT", "PAT_ID", b.get("PAT_ID"), "WAIT_ID", b.get("WAIT_ID")));
                break;
            case "GETREGISTERLIST":
                a.list("APPTLIST", "APPT", find("APPT", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID"), "YY_TYPE",
                        b.get("YY_TYPE")), b);
                break;
            case "REGISTERPAYCANCEL": {
                Map<String, String> appt = first("APPT", "PAT_ID", b.get("PAT_ID"), "APPT_SN", b.get("APPT_SN"));
                if (appt == null) {
                    a.fail("记录不存在");
                } else if ("0".equals(appt.get("APPT_TYPE"))) {
                    appt.put("APPT_TYPE", "5");
                } else if ("1".equals(appt.get("APPT_TYPE")) && appt.get("APPT_PAY").equals(b.get("CASH_JE"))) {
                    appt.put("APPT_TYPE", "3");
                } else {
                    a.fail("该记录不能取消");
                }
                break;
            }
            case "GETPATUOTCC": {
                Map<String, String> tcc = first("TCC", "PAT_ID", b.get("PAT_ID"), "HOS_SN", b.get("HOS_SN"));
                for (String field : new String[]{"COMPLAINT", "HPC", "PMH"}) {
                    a.field(field, tcc == null ? "" : tcc.get(field));
                }
                break;
            }
            case "SAVEPATUOTCC":
                if (b.get("COMPLAINT").trim().isEmpty()) {
                    a.fail("请填写主诉");
                } else {
                    table("TCC").add(copy(b, "PAT_ID", "HOS_ID", "HOS_SN", "COMPLAINT", "HPC", "PMH"));
                }
                break;
            case "GETOUTQUEUEMY": {
                List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
                for (Map<String, String> queue : find("QUEUE", "HOS_ID", b.get("HOS_ID"))) {
                    Map<String, String> pat = first("PAT", "PAT_ID", queue.get("PAT_ID"), "REGPAT_ID", regpat);
                    if (pat != null) {
                        Map<String, String> row = new LinkedHashMap<String, String>(queue);
                        row.put("PAT_NAME", pat.get("PAT_NAME"));
                        row.put("OUT_NUM", calling(queue.get("DEPT_CODE"), queue.get("DOC_NO")));
                        mine.add(row);
                    }
                }
                a.list("QUEUELIST", "QUEUE", mine, b);
                break;
            }
            case "GETOUTQUEUELNOW":
                a.field("OUT_NUM", calling(b.get("DEPT_CODE"), b.get("DOC_NO")));
                a.field("QUE_TIME", now("yyyy-MM-dd HH:mm:ss"));
                break;
            case "GETLISREPORT":
                a.list("LISREPORTLIST", "LISREPORT", find("LISREPORT", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETLISRESULTMX":
                a.list("RESULTLIST", "RESULT", find("RESULT", "REPORT_SN", b.get("REPORT_SN")), b);
                break;
            case "GETRISREPORT":
                a.list("RISREPORTLIST", "RISREPORT", find("RISREPORT", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "OUTFEEDAQUERY":
                a.list("FEELIST", "FEE", find("PAY", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETOUTFEENOPAY":
                a.list("PRELIST", "PRE", find("PRE", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID"), "LOCKED", "0"), b);
                break;
            case "GETOUTFEENOPAYMX":
                a.list("ITEMLIST", "ITEM", find("ITEM", "PRE_NO", b.get("PRE_NO")), b);
                break;
            case "OUTFEEPAYMXQUERY": {
                Map<String, String> pay = first("PAY", "PAY_ID", b.get("PAY_ID"));
                a.list("ITEMLIST", "ITEM", pay == null ? new ArrayList<Map<String, String>>() : find("ITEM", "PRE_NO", pay.get("PRE_NO")), b);
                break;
            }
            case "OUTFEEPAYQUERY":
                a.list("PAYLIST", "PAY", find("PAY", "PAT_ID", b.get("PAT_ID"), "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "OUTFEEPAYLOCK": {
                Map<String, String> pre = first("PRE", "PAT_ID", b.get("PAT_ID"), "HOS_SN", b.get("HOS_SN"), "OPT_SN", b.get("OPT_SN"));
                if (pre == null || !"0".equals(pre.get("LOCKED"))) {
                    a.fail("账单不存在或正在支付");
                } else {
                    pre.put("LOCKED", newId());
                    a.field("PAY_ID", pre.get("LOCKED"));
                }
                break;
            }
            case "OUTFEEPAYUNLOCK": {
                Map<String, String> pre = first("PRE", "LOCKED", b.get("PAY_ID"));
                if (pre == null) {
                    a.fail("账单未锁定");
                } else {
                    pre.put("LOCKED", "0");
                }
                break;
            }
            case "OUTFEERETSAVE": {
                Map<String, String> pay = first("PAY", "PAY_ID", b.get("PAY_ID"), "PAT_ID", b.get("PAT_ID"));
                if (pay == null || !"0".equals(pay.get("IS_TZ")) || !pay.get("CASH_JE").equals(b.get("CASH_JE"))) {
                    a.fail("该笔费用不能退费");
                } else {
                    pay.put("IS_TZ", "1");
                }
                break;
            }
            case "GETCONINFO": {
                if (new java.math.BigDecimal(b.get("JE")).signum() <= 0) {
                    a.fail("金额不正确");
                    break;
                }
                Map<String, String> order = copy(b, "PAT_ID", "DEAL_TYPE", "BIZ_TYPE", "BIZ_SN", "JE");
                order.put("TN", "TN" + newId());
                order.put("DEAL_STATES", "0");
                table("ORDER").add(order);
                a.field("TN", order.get("TN"));
                break;
            }
            case "GETPATHOSLIST":
                a.list("PATLIST", "PAT", find("STAY", "REGPAT_ID", regpat), b);
                break;
            case "GETPATHOSPAST":
                a.list("PATLIST", "PAT", find("STAY", "PAT_ID", b.get("PAT_ID"), "REGPAT_ID", regpat), b);
                break;
            case "GETPATINFBYHOSNO": {
                Map<String, String> stay = first("STAY", "HOS_ID", b.get("HOS_ID"), "HOS_NO", b.get("HOS_NO"));
                Map<String, String> pat = patient(b);
                if (stay == null || !stay.get("SFZ_NO").equals(pat.get("SFZ_NO"))) {
                    a.fail("未找到该持卡人的住院记录");
                } else {
                    for (String field : new String[]{"HOS_NAME", "HOS_NO", "PAT_NAME", "SEX", "HIN_TIME", "HOS_ID", "HOS_PAT_ID"}) {
                        a.field(field, stay.get(field));
                    }
                }
                break;
            }
            case "BANDINPATINFO": {
                Map<String, String> stay = first("STAY", "HOS_ID", b.get("HOS_ID"), "HOS_NO", b.get("HOS_NO"),
                        "HOS_PAT_ID", b.get("HOS_PAT_ID"));
                if (stay == null) {
                    a.fail("住院记录不存在");
                } else if (!stay.get("REGPAT_ID").isEmpty()) {
                    a.fail("该住院记录已绑定");
                } else {
                    stay.put("REGPAT_ID", regpat);
                    stay.put("PAT_ID", b.get("PAT_ID"));
                }
                break;
            }
            case "GETPATHOSINFO": {
                List<Map<String, String>> pays = find("HOSPAY", "HOS_NO", b.get("HOS_NO"));
                List<Map<String, String>> fees = find("HOSFEE", "HOS_NO", b.get("HOS_NO"));
                java.math.BigDecimal paid = java.math.BigDecimal.ZERO;
                java.math.BigDecimal used = java.math.BigDecimal.ZERO;
                for (Map<String, String> pay : pays) {
                    paid = paid.add(new java.math.BigDecimal(pay.get("JE")));
                }
                for (Map<String, String> fee : fees) {
                    used = used.add(new java.math.BigDecimal(fee.get("JE")));
                }
                a.list("PAYLIST", "PAY", pays, b);
                a.list("FEELIST", "FEE", fees, b);
                a.field("PAY_COUNT", paid.toString());
                a.field("PAY_YET", used.toString());
                a.field("FEE_COUNT", paid.subtract(used).toString());
                break;
            }
            case "INPATAPPTWAIT": {
                if (b.get("DEADLINE").compareTo(now("yyyy-MM-dd")) < 0) {
                    a.fail("入院日期不能早于今天");
                    break;
                }
                Map<String, String> wait = copy(b, "REGPAT_ID", "PAT_ID", "HOS_ID", "DEPT_CODE", "DEADLINE", "DIAGONOSE", "DESCR");
                wait.put("HOS_NAME", first("HOS", "HOS_ID", b.get("HOS_ID")).get("HOS_NAME"));
                wait.put("DEPT_NAME", first("DEPT", "DEPT_CODE", b.get("DEPT_CODE")).get("DEPT_NAME"));
                wait.put("STATUS", "待审核");
                table("INWAIT").add(wait);
                break;
            }
            case "GETINPATAPPTWAIT":
                a.list("WAITLIST", "WAIT", find("INWAIT", "PAT_ID", b.get("PAT_ID")), b);
                break;
            case "GETBULID":
                a.list("BULLIST", "BUL", find("BUL", "HOS_ID", b.get("HOS_ID"), "TYPE", b.get("TYPE")), b);
                break;
            case "GETCP":
                a.list("CPLIST", "CP", find("CP", "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETMIPINFO":
                a.list("MIPLIST", "MIP", find("MIP", "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETGOODSCATE":
                a.list("CATELIST", "CATE", find("CATE", "HOS_ID", b.get("HOS_ID")), b);
                break;
            case "GETGOODSMX":
                a.list("MXLIST", "MX", find("MX", "CATE_CODE", b.get("CATE_CODE")), b);
                break;
            case "GETFB":
                if (b.get("TEXT").trim().length() < 5) {
                    a.fail("反馈内容至少5个字");
                } else {
                    table("FB").add(copy(b, "HOS_ID", "MOBILE_NO", "TEXT"));
                }
                break;
            default:
                a.fail("不支持的业务类型：" + type);
        }
    }

    private void userFields(Map<String, String> found, Answer a) {
        for (String field : new String[]{"REGPAT_ID", "USER_ID", "PAT_NAME", "MOBILE_NO", "SFZ_NO", "SEX", "BIRTHDAY",
                "EMAIL", "ADDRESS", "QQ_NO"}) {
            a.field(field, found.get(field));
        }
    }

    private boolean captchaMatches(Map<String, String> b) {
        return first("CAPTCHA", "CAPTCHA_ID", b.get("CAPTCHA_ID"), "MOBILE_NO", b.get("MOBILE_NO"), "CAPTCHA",
                b.get("CAPTCHA")) != null && !b.get("CAPTCHA_ID").isEmpty();
    }

    /** The number called now in a department (or at a doctor): the highest called so far. */
    private String calling(String dept, String doc) {
        Map<String, String> calling = first("CALLING", "DEPT_CODE", dept, "DOC_NO", doc == null || doc.isEmpty() ? "-" : doc);
        return calling == null ? "0" : calling.get("OUT_NUM");
    }
}
