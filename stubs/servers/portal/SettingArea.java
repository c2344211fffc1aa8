/* The portal stand-in's settings area: feedback (292 send, 2048 list), password and mobile changes
   (291; 2712 SMS code, 2709), login history (2908) and its count (2941), recommending a friend (2622 roles, 2619, 2625
   history), the message centre (2624 list, 2909 read), push (2935 binds a push channel to the user;
   push/receive hands each channel its user's pushes once), scanned QR codes (2989), share texts and
   records (2907, 2913), pictures uploaded (commons/upload.action, kept for download), the new
   version's package (download/) and the plug-ins' packages (512 lists those of plugins.txt, served
   under download/plugins/). Seeded from setting_data.json beside this file; users are AccountArea's. */
package servers.portal;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingArea implements PortalServer.Area {
    private JSONObject data;
    /** pending mobile change per user: {phone, code} */
    final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** push channel (registration id) -> user */
    final Map<String, String> channels = new ConcurrentHashMap<>();
    /** pushes delivered: channel/number of the user's push */
    final java.util.Set<String> delivered = ConcurrentHashMap.newKeySet();
    /** pictures uploaded (commons/upload.action), by name */
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** shares reported per share key */
    final Map<String, Integer> shares = new ConcurrentHashMap<>();

    @Override
    public void register(PortalServer server) {
        server.handle("user/createFeedback.action", request -> {
            String text = request.params.optString("contend").trim();
            if (text.isEmpty()) {
                throw new PortalServer.Failure(1, "请填写反馈意见");
            }
            section("feedback").put(new JSONObject().put("userId", request.requireUser()).put("userSuggest", text)
                    .put("contact", request.params.optString("extrainfo")).put("createTime", now()).put("replyContent", ""));
            return new JSONObject();
        });
        server.handle("user/queryFeedback.action", request -> new JSONObject().put("userSuggestList",
                page("feedback", request.requireUser(), "createTime", request.params.optString("createTime"),
                        request.params.optInt("currRecNum", 10))));
        server.handle("user/modifyUserPwd.action", request -> changePassword(user(request), request.params));
        server.handle("log/queryLoginHistory.action", request -> new JSONObject().put("historys",
                page("loginHistory", request.requireUser(), "loginTime", request.params.optString("loginTime"),
                        request.params.optInt("currNum", 20))));
        server.handle("log/queryLoginHistoryCount.action", request -> new JSONObject().put("num",
                own("loginHistory", request.requireUser()).size()));
        server.handle("user/sendSmsUpdateMobile.action", request -> {
            JSONObject user = user(request);
            String phone = newMobile(user, request.params.optString("phone"));
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes.put(user.getString("userId"), new String[] {phone, code});
            RegisterArea.sms(phone, "【我的南京】验证码：" + code + "，用于修改手机号，10分钟内有效。");
            return new JSONObject();
        });
        server.handle("user/modifyUserMobile.action", request -> {
            JSONObject user = user(request);
            String phone = newMobile(user, request.params.optString("phone"));
            String[] sent = codes.get(user.getString("userId"));
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(request.params.optString("smsidcode"))) {
                throw new PortalServer.Failure(1, "验证码不正确");
            }
            codes.remove(user.getString("userId"));
            if (user.optString("loginName").equals(user.optString("mobile"))) {
                user.put("loginName", phone);
            }
            user.put("mobile", phone);
            return new JSONObject();
        });
        server.handle("user/queryRoleList.action", request -> {
            JSONArray roles = new JSONArray();
            JSONArray keys = data().getJSONObject("roles").optJSONArray(request.requireUser());
            for (int i = 0; keys != null && i < keys.length(); i++) {
                roles.put(new JSONObject().put("key", keys.getString(i)));
            }
            return new JSONObject().put("roleList", roles);
        });
        server.handle("user/registerUserForActivation.action", request -> recommend(server, request));
        server.handle("user/queryUserTuijian.action", request -> {
            String userId = request.requireUser();
            return new JSONObject().put("codeCount", String.valueOf(own("recommendations", userId).size()))
                    .put("userTuijianList", page("recommendations", userId, "createtime",
                            request.params.optString("createTime"), request.params.optInt("currRecNum", 10)));
        });
        server.handle("user/queryUserMsg.action", request -> {
            JSONArray list = new JSONArray();
            JSONArray rows = page("messages", request.requireUser(), "insertTime", request.params.optString("insertTime"),
                    request.params.optInt("currRecNum", 10));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject msg = rows.getJSONObject(i);
                list.put(new JSONObject().put("id", msg.getString("id")).put("insertTime", msg.getString("insertTime"))
                        .put("readFlag", msg.optString("readFlag", "0"))
                        .put("msgCon", new JSONObject().put("title", msg.optString("title")).put("content", msg.optString("content")).toString()));
            }
            return new JSONObject().put("userMessageList", list);
        });
        server.handle("user/modifyUserMsg.action", request -> {
            String id = request.params.optString("id");
            for (JSONObject msg : own("messages", request.requireUser())) {
                if (id.equals(msg.getString("id"))) {
                    msg.put("readFlag", "1");
                    return new JSONObject().put("id", id);
                }
            }
            throw new PortalServer.Failure(1, "消息不存在");
        });
        server.handle("push/bindUser.action", request -> {
            String channel = request.params.optString("channelId");
            if (channel.isEmpty()) {
                throw new PortalServer.Failure(1, "缺少推送通道");
            }
            channels.put(channel, request.requireUser());
            return new JSONObject();
        });
        server.handle("push/receive.action", request -> {
            // the push service's delivery: the pushes not yet delivered to the channel's user
            String channel = request.header.optString("registrationId");
            String userId = channels.get(channel);
            JSONArray out = new JSONArray();
            List<JSONObject> pushes = userId == null ? new ArrayList<JSONObject>() : own("pushes", userId);
            for (int i = 0; i < pushes.size(); i++) {
                if (delivered.add(channel + "/" + i)) {
                    out.put(new JSONObject().put("title", pushes.get(i).optString("title"))
                            .put("message", pushes.get(i).getJSONObject("message").toString()));
                }
            }
            return new JSONObject().put("messages", out);
        });
        server.handle("dimension/scanQR.action", request -> {
            String code = request.params.optString("qrContent");
            JSONObject resp = new JSONObject().put("respCode", "1").put("respMsg", "无法识别的二维码");
            JSONArray known = data().getJSONArray("qrcodes");
            for (int i = 0; i < known.length(); i++) {
                if (code.startsWith(known.getJSONObject(i).getString("prefix"))) {
                    resp = new JSONObject().put("respCode", "0").put("respMsg", "").put("url", known.getJSONObject(i).getString("url")
                            + java.net.URLEncoder.encode(code.substring(known.getJSONObject(i).getString("prefix").length()), "UTF-8"));
                }
            }
            return new JSONObject().put("resp", resp);
        });
        server.handle("config/queryShareConfig.action", request -> {
            JSONObject share = data().getJSONObject("shares").optJSONObject(request.params.optString("sharekey"));
            if (share == null) {
                throw new PortalServer.Failure(1, "该栏目暂不支持分享");
            }
            return new JSONObject(share.toString());
        });
        server.handle("config/addShareRecord.action", request -> {
            shares.merge(request.params.optString("shareKey"), 1, Integer::sum);
            return new JSONObject();
        });
        server.handle("version/getPlugVersion.action", request -> {
            // versionPlug names one plug-in; empty asks for all
            String asked = request.params.optString("versionPlug");
            JSONArray list = new JSONArray();
            for (String name : plugins()) {
                if (asked.isEmpty() || asked.equals(name)) {
                    list.put(new JSONObject().put("versionPlug", name).put("versionUrl", server.base + "download/plugins/" + name + ".apk"));
                }
            }
            return new JSONObject().put("plugList", list);
        });
        server.raw("commons/upload.action", (path, type, body) -> upload(server, type, body));
        server.download("download/", path -> path.startsWith("download/pic/")
                ? pictures.get(path.substring("download/pic/".length())) : apk(path));
    }

    /** Seeds the area again from its file, and the accounts from theirs (tests change both). */
    public static void reset() throws Exception {
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof SettingArea) {
                ((SettingArea) area).data = null;
                ((SettingArea) area).pictures.clear();
            }
        }
        accounts().reset();
    }

    synchronized JSONObject data() throws Exception {
        if (data == null) {
            data = new JSONObject(PortalServer.data("setting_data.json"));
        }
        return data;
    }

    JSONArray section(String name) throws Exception {
        return data().getJSONArray(name);
    }

    /** The rows of a section that belong to the user. */
    List<JSONObject> own(String name, String userId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = section(name);
        for (int i = 0; i < all.length(); i++) {
            if (userId.equals(all.getJSONObject(i).optString("userId"))) {
                rows.add(all.getJSONObject(i));
            }
        }
        return rows;
    }

    /** One page of the user's rows, newest first, older than the cursor (all when it is empty). */
    JSONArray page(String name, String userId, String timeKey, String before, int size) throws Exception {
        List<JSONObject> rows = own(name, userId);
        rows.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            if (out.length() < size && (before.isEmpty() || row.optString(timeKey).compareTo(before) < 0)) {
                out.put(row);
            }
        }
        return out;
    }

    /** The signed-in user's account (AccountArea's data). */
    static JSONObject user(PortalServer.Request request) throws Exception {
        String userId = request.requireUser();
        JSONArray users = accounts().users();
        for (int i = 0; i < users.length(); i++) {
            if (userId.equals(users.getJSONObject(i).optString("userId"))) {
                return users.getJSONObject(i);
            }
        }
        throw new PortalServer.Failure(1, "请先登录");
    }

    static AccountArea accounts() {
        for (PortalServer.Area area : PortalServer.AREAS) {
            if (area instanceof AccountArea) {
                return (AccountArea) area;
            }
        }
        throw new IllegalStateException("no account area");
    }

    /** 291: the old password must match, the new one be given twice alike and have 6 characters or more. */
    static JSONObject changePassword(JSONObject user, JSONObject params) throws Exception {
        String oldPwd = params.optString("oldPwd");
        String newPwd = params.optString("newPwd");
        if (!md5(oldPwd).equalsIgnoreCase(user.optString("password"))) {
            throw new PortalServer.Failure(1, "当前密码不正确");
        }
        if (!newPwd.equals(params.optString("repeatNewPwd"))) {
            throw new PortalServer.Failure(1, "两次输入的新密码不一致");
        }
        if (newPwd.length() < 6) {
            throw new PortalServer.Failure(1, "新密码不能少于6位");
        }
        if (newPwd.equals(oldPwd)) {
            throw new PortalServer.Failure(1, "新密码不能与当前密码相同");
        }
        user.put("password", md5(newPwd));
        return new JSONObject();
    }

    /** A mobile number the user may change to: well formed and nobody's yet. */
    static String newMobile(JSONObject user, String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            throw new PortalServer.Failure(1, "手机号码格式不正确");
        }
        JSONObject owner = accounts().find(phone);
        if (owner != null) {
            throw new PortalServer.Failure(1, owner == user ? "新手机号与当前手机号相同" : "该手机号已被注册");
        }
        return phone;
    }

    /** 2619: a friend who has no account yet and was not recommended before. */
    JSONObject recommend(PortalServer server, PortalServer.Request request) throws Exception {
        String userId = request.requireUser();
        String phone = request.params.optString("phone");
        String idNumber = server.decrypt(request.params.optString("idNumber"));
        if (accounts().find(phone) != null || accounts().find(idNumber) != null) {
            throw new PortalServer.Failure(1, "该好友已注册");
        }
        JSONArray all = section("recommendations");
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.getJSONObject(i).optString("phone"))) {
                throw new PortalServer.Failure(1, "该好友已被推荐");
            }
        }
        all.put(new JSONObject().put("userId", userId).put("phone", phone).put("idNumber", idNumber).put("createtime", now()));
        return new JSONObject();
    }

    /** An uploaded picture (a head picture, an ID photo, a screenshot to share), kept for download. */
    byte[] upload(PortalServer server, String type, byte[] body) throws Exception {
        byte[] image = part(type, body, "image");
        JSONObject answer = new JSONObject();
        if (image == null || image.length == 0) {
            answer.put("header", new JSONObject().put("retStatus", 1).put("retMessage", "没有收到图片"));
        } else {
            String name = "pic" + (pictures.size() + 1) + ".jpg";
            pictures.put(name, image);
            answer.put("header", new JSONObject().put("retStatus", 0).put("retMessage", ""))
                    .put("body", new JSONObject().put("picId", name).put("underLinePicId", name)
                            .put("sharePicUrl", server.base + "download/pic/" + name));
        }
        return answer.toString().getBytes("UTF-8");
    }

    /** The named part of a multipart/form-data body, or null. */
    static byte[] part(String type, byte[] body, String name) throws Exception {
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, "ISO-8859-1");
        int at = text.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : text.indexOf("\r\n\r\n", at) + 4;
        int end = start < 4 ? -1 : text.indexOf(boundary, start);
        return end < 0 ? null : java.util.Arrays.copyOfRange(body, start, end);
    }

    /** The plug-ins whose packages this server has (names as the app asks for them). */
    static List<String> plugins() throws Exception {
        return java.util.Arrays.asList(PortalServer.data("plugins.txt").trim().split("\\s+"));
    }

    /** The package of the version the version check (544) offers, or of a plug-in of plugins.txt: a zip naming it. */
    byte[] apk(String path) throws Exception {
        JSONObject version = new JSONObject(PortalServer.data("version.json"));
        String plugin = path.replaceFirst("^download/plugins/(.+)\\.apk$", "$1");
        String names = "Implementation-Title: " + plugin;
        if (path.equals(version.optString("downloadpath"))) {
            names = "Implementation-Version: " + version.optString("versionName") + "\r\nVersion-Code: " + version.optString("curVersion");
        } else if (!plugins().contains(plugin)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\r\n" + names + "\r\n").getBytes("UTF-8"));
        zip.close();
        return bytes.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
