/* The portal stand-in's account services beside the login: password recovery (40, 503, 507, 41),
   registration by real-name checks, invite codes, carriers, UnionPay, Alipay, the handheld-ID photo and
   the citizen card (500, 502, 501, 2617, 2621, 2620, 2711, 2710, 2964, 2707, 504, 505, 506), the
   personal centre (2929 to 2933, 2918) and the gesture password (4129). Users are AccountArea's (users.json);
   real-name records, invite codes, cards and scan records come from accounts.json beside this file. Codes are
   sent by SMS (servers.SmsGateway) from the code gateway's number to the phone. */
package servers.portal;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterArea implements PortalServer.Area {
    /** the gateway number the codes come from (R.string.smsphonenumber) */
    public static final String SMS_SENDER = "10690000";

    /** Texts the body to the phone from the code gateway. */
    static void sms(String phone, String body) {
        servers.SmsGateway.send(SMS_SENDER, phone, body);
    }

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** the phone a real-name check (500) sent its code to, by the id number checked */
    private final Map<String, String> checkedPhones = new ConcurrentHashMap<>();
    /** the flow number the UnionPay page was opened with (2710), by phone */
    private final Map<String, String> bankFlows = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private PortalServer server;
    private AccountArea accounts;
    private JSONObject data;

    @Override
    public void register(PortalServer server) {
        this.server = server;
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof AccountArea) {
                accounts = (AccountArea) area;
            }
        }
        server.handle("user/queryRegUserForModify.action", this::queryForModify);
        server.handle("user/sendSmsNew.action", r -> sendCode(r.params.optString("phone")));
        server.handle("user/checkSmsAndRealname.action", this::checkSmsAndRealname);
        server.handle("user/modifyUserPassword.action", this::modifyPassword);
        server.handle("user/checkRealname.action", this::checkRealname);
        server.handle("user/checkRandom.action", r -> {
            checkCode(caller(r), r.params.optString("smsIdCode"));
            return new JSONObject();
        });
        server.handle("user/registerUserNew.action", this::registerUser);
        server.handle("user/underLineSms.action", r -> {
            notRegistered(r.params.optString("phone"));
            return sendCode(r.params.optString("phone"));
        });
        server.handle("user/validateActive.action", r -> invite(r, false));
        server.handle("user/activeUser.action", r -> invite(r, true));
        server.handle("user/mobileAuthentication.action", this::carrier);
        server.handle("user/queryBankRecord.action", this::bankRecord);
        server.handle("user/alipayAuthentication.action", this::alipay);
        server.handle("config/queryFundConfig.action", r -> new JSONObject().put("fundOpen", "0"));
        server.handle("user/userLoginForsmk.action", this::cardLogin);
        server.handle("user/checkQuickAccount.action", r -> {
            quickAccount(caller(r), r.params.optString("password"));
            return new JSONObject();
        });
        server.handle("user/checkSmsAndLogin.action", this::bindCard);
        server.handle("me/queryPersonalInfo.action", r -> personalInfo(user(r)));
        server.handle("me/queryUserRealInfo.action", this::realInfo);
        server.handle("me/updateUserRealInfo.action", r -> {
            JSONObject user = user(r);
            for (String key : new String[] {"dimenFlag", "company", "position"}) {
                if (r.params.has(key) && !(r.params.optString(key).isEmpty() && "dimenFlag".equals(key))) {
                    user.put(key, r.params.optString(key));
                }
            }
            return new JSONObject();
        });
        server.handle("dimension/createQR.action", r -> new JSONObject().put("resp", new JSONObject()
                .put("resultCode", "0")
                .put("qrCode", "znmh://qr?qid=" + user(r).getString("userId") + System.currentTimeMillis() + "&met=60&id="
                        + ("0".equals(user(r).optString("dimenFlag", "1")) ? user(r).optString("idNumber") : ""))));
        server.handle("dimension/queryQrUse.action", this::scans);
        server.handle("user/updateSquaredSwitch.action", r -> {
            user(r).put("squredFlag", r.params.optString("switchFlag"));
            return new JSONObject();
        });
        server.handle("user/squaredUpdate.action", r -> {
            user(r).put("squred", r.params.optString("squared"));
            return new JSONObject().put("resultFlag", 1);
        });
    }

    private JSONObject data() throws Exception {
        if (data == null) {
            data = new JSONObject(PortalServer.data("accounts.json"));
        }
        return data;
    }

    /** The user id the app puts (encrypted) in the header: the phone or mail of a flow before login. */
    private String caller(PortalServer.Request r) throws Exception {
        return server.decrypt(r.header.optString("userId"));
    }

    /** The signed-in user's record; a guest's session is valid (no 99, which makes the app sign in again) but has none. */
    private JSONObject user(PortalServer.Request r) throws Exception {
        JSONObject user = MyArea.user(r.requireUser());
        if (user.length() == 0) {
            throw new PortalServer.Failure(1, "请先登录");
        }
        return user;
    }

    JSONObject sendCode(String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            throw new PortalServer.Failure(1, "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        verified.remove(phone);
        sms(phone, "【我的南京】验证码：" + code + "，10分钟内有效，请勿告诉他人。");
        return new JSONObject();
    }

    private void checkCode(String phone, String code) throws Exception {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new PortalServer.Failure(1, "验证码不正确");
        }
        verified.add(phone);
    }

    /** 40: resultFlag 1 (the code goes to the phone), 0 no such user, 2 the id number is not the user's. */
    private JSONObject queryForModify(PortalServer.Request r) throws Exception {
        String phone = caller(r);
        JSONObject user = accounts.find(phone);
        if (user == null) {
            return new JSONObject().put("resultFlag", 0);
        }
        if (!user.optString("idNumber").equalsIgnoreCase(r.params.optString("idNumber"))) {
            return new JSONObject().put("resultFlag", 2);
        }
        sendCode(user.optString("mobile"));
        return new JSONObject().put("resultFlag", 1).put("userId", user.optString("userId"))
                .put("realNameState", user.optString("realNameState", "1"));
    }

    /** 507: retflag 1 right code, 0 wrong code, 2 the id number given is not the user's. */
    private JSONObject checkSmsAndRealname(PortalServer.Request r) throws Exception {
        String phone = caller(r);
        JSONObject user = accounts.find(phone);
        String code = r.params.optString("smsIdCode");
        if (user == null || !code.equals(codes.get(user.optString("mobile")))) {
            return new JSONObject().put("retflag", 0);
        }
        String idNumber = r.params.optString("idNumber");
        if (!idNumber.isEmpty() && !idNumber.equalsIgnoreCase(user.optString("idNumber"))) {
            return new JSONObject().put("retflag", 2);
        }
        verified.add(phone);
        return new JSONObject().put("retflag", 1);
    }

    /** 41: only after the code was checked (507 or 502); resultFlag 1 when the password is set. */
    private JSONObject modifyPassword(PortalServer.Request r) throws Exception {
        String phone = caller(r);
        JSONObject user = accounts.find(phone);
        String password = r.params.optString("password");
        if (user == null || !verified.remove(phone) || password.length() < 6) {
            return new JSONObject().put("resultFlag", 0);
        }
        user.put("password", SettingArea.md5(password));
        return new JSONObject().put("resultFlag", 1);
    }

    /** The real-name record whose fields equal the given ones (param name -> record field). */
    private JSONObject person(JSONObject params, String... pairs) throws Exception {
        JSONArray people = data().getJSONArray("people");
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = people.getJSONObject(i);
            boolean same = true;
            for (int k = 0; k < pairs.length; k += 2) {
                String given = params.optString(pairs[k]);
                same &= !given.isEmpty() && given.equalsIgnoreCase(person.optString(pairs[k + 1]));
            }
            if (same) {
                return person;
            }
        }
        return null;
    }

    private void notRegistered(String phone) throws Exception {
        if (accounts.find(phone) != null) {
            throw new PortalServer.Failure(1, "该手机号码已注册");
        }
    }

    /** 500: checks the identity the chosen way (bindType), then sends the code to smsphone. */
    private JSONObject checkRealname(PortalServer.Request r) throws Exception {
        JSONObject p = r.params;
        JSONObject person;
        switch (p.optString("bindType")) {
            case "0": person = person(p, "username", "userName", "sbzh", "sbzh", "bindpassword", "bindpassword"); break;
            case "1": person = person(p, "sfzh", "idNumber", "bindpassword", "gjjPassword"); break;
            case "2": person = person(p, "swzh", "swzh", "bindpassword", "bindpassword"); break;
            case "4": person = person(p, "smsphone", "mobile", "sfzh", "idNumber", "bindpassword", "bindpassword"); break;
            case "6": person = person(p, "hkbzh", "hkbzh", "sfzh", "idNumber"); break;
            case "7": person = person(p, "sfzh", "idNumber", "fdjh", "fdjh"); break;
            case "8": person = person(p, "smkh", "smkh", "bindpassword", "bindpassword"); break;
            case "9": person = person(p, "citizenCard", "smkh", "userName", "userName", "idNumber", "idNumber"); break;
            default: person = null;
        }
        if (person == null) {
            throw new PortalServer.Failure(1, "实名信息核对不一致，请检查后重新输入");
        }
        String phone = p.optString("smsphone");
        notRegistered(phone);
        sendCode(phone);
        checkedPhones.put(person.optString("idNumber"), phone);
        return new JSONObject().put("userName", person.optString("userName")).put("idNumber", person.optString("idNumber"))
                .put("citizenCard", person.optString("smkh")).put("bindingAccount", person.optString("sbzh"))
                .put("bindingPassword", p.optString("bindpassword"));
    }

    /** 501: a new user for the checked phone (the code of 502, the smsIdCode sent along, or the UnionPay page's flow number);
        the fast registration (bindType 11, whose screen has no phone step) registers the mail and nickname and signs in. */
    private JSONObject registerUser(PortalServer.Request r) throws Exception {
        String phone = caller(r);
        JSONObject p = r.params;
        if ("11".equals(p.optString("bindType"))) {
            if (accounts.find(phone) != null) {
                throw new PortalServer.Failure(1, "该邮箱已注册");
            }
            addUser(phone, "", p.put("userName", p.optString("registerId")), "1");
            return accounts.login(server, new JSONObject().put("loginName", phone).put("password", SettingArea.md5(p.optString("password"))));
        }
        if (p.has("smsIdCode")) {
            checkCode(phone, p.optString("smsIdCode"));
        } else if (!p.optString("partnerFlowNo").isEmpty() && p.optString("partnerFlowNo").equals(bankFlows.remove(phone))) {
            verified.add(phone);
        }
        if (!verified.contains(phone)) {
            throw new PortalServer.Failure(1, "请先验证手机号码");
        }
        notRegistered(phone);
        if (p.optString("password").length() < 6) {
            throw new PortalServer.Failure(1, "密码格式不正确");
        }
        verified.remove(phone);
        addUser(phone, phone, p, p.optString("realNameState", "0"));
        return new JSONObject();
    }

    private String addUser(String loginName, String phone, JSONObject p, String realNameState) throws Exception {
        JSONArray users = accounts.users();
        String userId = "u" + (2001 + users.length());
        users.put(new JSONObject().put("userId", userId).put("loginName", loginName).put("mobile", phone)
                .put("idNumber", p.optString("idNumber")).put("userName", p.optString("userName"))
                .put("password", SettingArea.md5(p.optString("password"))).put("realNameState", realNameState)
                .put("citizenCard", p.optString("citizenCard")).put("squred", ""));
        return userId;
    }

    /** 2621 / 2620: resultFlag 1, 2 wrong invite code, 3 no such user, 4 already verified; 2620 activates (a real-name user). */
    private JSONObject invite(PortalServer.Request r, boolean activate) throws Exception {
        JSONObject p = r.params;
        JSONObject user = accounts.find(p.optString("phone"));
        if (user == null || !user.optString("idNumber").equalsIgnoreCase(p.optString("idNumber"))) {
            return new JSONObject().put("resultFlag", 3);
        }
        if (user.optBoolean("active", true)) {
            return new JSONObject().put("resultFlag", 4);
        }
        if (!inviteOf(p)) {
            return new JSONObject().put("resultFlag", 2);
        }
        if (activate) {
            user.put("active", true).put("realNameState", "0");
        } else {
            sendCode(p.optString("phone"));
        }
        return new JSONObject().put("resultFlag", 1).put("userName", user.optString("userName"));
    }

    private boolean inviteOf(JSONObject p) throws Exception {
        JSONArray invites = data().getJSONArray("invites");
        for (int i = 0; i < invites.length(); i++) {
            JSONObject invite = invites.getJSONObject(i);
            if (invite.optString("activeCode").equalsIgnoreCase(p.optString("activeCode"))
                    && invite.optString("phone").equals(p.optString("phone"))) {
                return true;
            }
        }
        return false;
    }

    /** 2711: the carrier (bindType 14 Unicom, 15 Telecom, 17 Mobile) knows the phone's owner. */
    private JSONObject carrier(PortalServer.Request r) throws Exception {
        JSONObject person = person(r.params, "userName", "userName", "idNumber", "idNumber", "phone", "mobile");
        if (person == null || !person.optString("carrier").equals(r.params.optString("bindType"))) {
            throw new PortalServer.Failure(1, "运营商实名信息不一致");
        }
        notRegistered(r.params.optString("phone"));
        sendCode(r.params.optString("phone"));
        return new JSONObject().put("userName", person.optString("userName")).put("idNumber", person.optString("idNumber"))
                .put("citizenCard", person.optString("smkh"));
    }

    /** 2710: retCode 1 the phone is registered; else the flow number the UnionPay page confirms the card holder under. */
    private JSONObject bankRecord(PortalServer.Request r) throws Exception {
        if (accounts.find(r.params.optString("phone")) != null) {
            return new JSONObject().put("retCode", "1");
        }
        String flow = "UP" + System.currentTimeMillis();
        bankFlows.put(r.params.optString("phone"), flow);
        return new JSONObject().put("retCode", "0").put("partnerFlowNo", flow).put("retParam", flow);
    }

    /** 2964: the app's Alipay identity and a key to sign the authorisation with. */
    private JSONObject alipay(PortalServer.Request r) throws Exception {
        JSONObject person = person(r.params, "userName", "userName", "idNumber", "idNumber");
        if (person == null) {
            throw new PortalServer.Failure(1, "实名信息核对不一致，请检查后重新输入");
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return new JSONObject().put("userName", person.optString("userName")).put("idNumber", person.optString("idNumber"))
                .put("appID", "2016000000000001").put("pID", "2088000000000001")
                .put("privateKey", Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
    }

    private JSONObject card(String smkh) throws Exception {
        JSONArray cards = data().getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).optString("smkh").equals(smkh)) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }

    /** 504: login with the citizen card; status 2 for a card no account is bound to, 1 for a wrong password. */
    private JSONObject cardLogin(PortalServer.Request r) throws Exception {
        JSONObject card = card(r.params.optString("smkh"));
        if (card == null) {
            throw new PortalServer.Failure(2, "该市民卡尚未注册");
        }
        if (!card.optString("password").equals(r.params.optString("password"))) {
            throw new PortalServer.Failure(1, "市民卡密码不正确");
        }
        JSONArray users = accounts.users();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("userId").equals(card.optString("userId"))) {
                return accounts.login(server, new JSONObject().put("loginName", user.optString("loginName"))
                        .put("password", user.optString("password")));
            }
        }
        throw new PortalServer.Failure(2, "该市民卡尚未注册");
    }

    private JSONObject quickAccount(String mail, String password) throws Exception {
        JSONArray quick = data().getJSONArray("quick");
        for (int i = 0; i < quick.length(); i++) {
            JSONObject account = quick.getJSONObject(i);
            if (account.optString("mail").equalsIgnoreCase(mail) && account.optString("password").equals(password)) {
                return account;
            }
        }
        throw new PortalServer.Failure(1, "帐号或密码不正确");
    }

    /** 506: the quick account (mail in the header, its password) becomes a real-name account, signed in by the name,
        with the citizen card checked at 500, after the code sent then to the phone. */
    private JSONObject bindCard(PortalServer.Request r) throws Exception {
        JSONObject p = r.params;
        quickAccount(caller(r), p.optString("password"));
        String phone = checkedPhones.getOrDefault(p.optString("idNumber"), "");
        checkCode(phone, p.optString("smsIdCode"));
        if (card(p.optString("citizenCard")) != null) {
            throw new PortalServer.Failure(1, "该市民卡已绑定");
        }
        String userId = addUser(p.optString("userName"), phone, p, "1");
        data().getJSONArray("cards").put(new JSONObject().put("smkh", p.optString("citizenCard"))
                .put("userId", userId).put("password", p.optString("password")));
        return new JSONObject();
    }

    /** the user's personal information (the "my" summary 2915 carries it too) */
    static JSONObject personalInfo(JSONObject user) throws Exception {
        return new JSONObject().put("userName", user.optString("userName"))
                .put("userType", "0".equals(user.optString("realNameState")) ? "实名用户" : "普通用户")
                .put("userScore", user.optString("score", "0")).put("pictureId", "")
                .put("dimenFlag", user.optString("dimenFlag", "1")).put("idNumber", user.optString("idNumber"))
                .put("citizenCard", user.optString("citizenCard"));
    }

    private JSONObject realInfo(PortalServer.Request r) throws Exception {
        JSONObject user = user(r);
        JSONObject person = person(user, "idNumber", "idNumber");
        JSONObject real = new JSONObject().put("userName", user.optString("userName")).put("idNumber", user.optString("idNumber"))
                .put("mobile", user.optString("mobile")).put("company", user.optString("company"))
                .put("position", user.optString("position"));
        if (person != null) {
            real.put("citizenNumber", person.optString("smkh")).put("socialNumber", person.optString("sbzh"))
                    .put("gjjCompany", person.optString("company"));
        }
        return real;
    }

    /** 2933: one page (index from 1, size) of the user's scan records. */
    private JSONObject scans(PortalServer.Request r) throws Exception {
        JSONArray all = data().getJSONObject("scans").optJSONArray(user(r).getString("userId"));
        JSONArray page = new JSONArray();
        int from = Math.max(r.params.optInt("index", 1), 1) - 1;
        int size = r.params.optInt("size", 30);
        for (int i = from; all != null && i < all.length() && i < from + size; i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put("resp", page);
    }
}
