/* Stand-in for the cloud file server (the melridex API under /api.php/1/): users, their files and
   folders, block uploads that resume, ranged downloads, thumbnails, search, public links, shared
   folders, SMS backups and the contact book with its history, all kept in memory and seeded from
   cloud.txt beside this file. Calls name the user by the token pair (headers oauth_token and
   oauth_secret, or the same query parameters) that oauth/token handed out. */
package servers.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CloudServer {
    private static final String DIR = "stubs/servers/cloud/";
    private static final String API = "/api.php/1/";
    private static final int MAX_SHARES = 5;

    static class User {
        String id, password, nick, phone, email;
        long quota;
        int devices;
        final Map<String, Node> files = new TreeMap<>();          // lower-case path -> node
        final Map<String, Upload> uploads = new HashMap<>();
        final List<Map<String, Object>> smsBackups = new ArrayList<>();
        final Map<Integer, Map<String, Object>> contacts = new LinkedHashMap<>(); // rid -> contact
        final List<Map<String, Object>> contactHistory = new ArrayList<>();      // each: rev, time, device, summary, snapshot
        int contactRev;
        final List<String> feedback = new ArrayList<>();
        long sent;                                                   // bytes of files downloaded
    }

    static class Node {
        String path, device;
        boolean dir;
        byte[] data = new byte[0];
        long modified;
        int rev = 1;
    }

    static class Upload {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    static class Share {
        String owner, path, time;
        final List<String> members = new ArrayList<>();
    }

    static class Token {
        User user;
        String device;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();       // token + secret -> user and device
    private final List<Share> shares = new ArrayList<>();
    private final Map<String, String[]> links = new HashMap<>();       // id -> user, folder, names, password
    private final List<String[]> mails = new ArrayList<>();
    private String[] client;
    private String base;

    private static CloudServer running;

    /** Starts the server once (later calls hand back its address). */
    public static synchronized String start() throws IOException {
        if (running != null) {
            return running.base;
        }
        CloudServer server = new CloudServer();
        server.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", server::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        server.base = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("melridex.server", server.base);
        running = server;
        return server.base;
    }

    /** Puts the running server back to its starting data (each test starts from cloud.txt). */
    public static void reset() throws IOException {
        CloudServer server = running;
        synchronized (server) {
            server.users.clear();
            server.tokens.clear();
            server.shares.clear();
            server.links.clear();
            server.mails.clear();
            server.client = null;
            server.load();
        }
    }

    /** What the user's file at this path holds, or null when there is none (folders hold nothing). */
    public static byte[] file(String user, String path) {
        synchronized (running) {
            Node n = running.users.get(user).files.get(norm(path).toLowerCase());
            return n == null ? null : n.data;
        }
    }

    /** Whether the user has a file or folder at this path. */
    public static boolean exists(String user, String path) {
        return file(user, path) != null;
    }

    /** The bodies of the messages in the user's newest SMS backup (none when there is no backup). */
    public static List<String> smsBodies(String user) {
        synchronized (running) {
            List<String> bodies = new ArrayList<>();
            Map<String, Object> b = smsBackup(running.users.get(user), null);
            if (b != null) {
                for (Object m : (List<?>) b.get("contents")) {
                    bodies.add(String.valueOf(((Map<?, ?>) m).get("body")));
                }
            }
            return bodies;
        }
    }

    /** The paths of the user's files and folders with this name. */
    public static List<String> find(String user, String name) {
        synchronized (running) {
            List<String> paths = new ArrayList<>();
            for (Node n : running.users.get(user).files.values()) {
                if (n.path.endsWith("/" + name)) {
                    paths.add(n.path);
                }
            }
            return paths;
        }
    }

    /** Whom the owner shares the folder with (none when it is not shared). */
    public static List<String> sharedWith(String owner, String path) {
        synchronized (running) {
            for (Share s : running.shares) {
                if (s.owner.equals(owner) && s.path.equalsIgnoreCase(norm(path))) {
                    return new ArrayList<>(s.members);
                }
            }
            return new ArrayList<>();
        }
    }

    /** The user's password, and the feedback the user sent (oldest first). */
    public static String password(String user) {
        synchronized (running) {
            return running.users.get(user).password;
        }
    }

    public static List<String> feedback(String user) {
        synchronized (running) {
            return new ArrayList<>(running.users.get(user).feedback);
        }
    }

    /** How many bytes of files the user has downloaded since the start (ranges count what they hold). */
    public static long sent(String user) {
        synchronized (running) {
            return running.users.get(user).sent;
        }
    }

    /** The mails the server sent (each: the sender, the address, the text), for the tests. */
    public static List<String[]> mails() {
        return running.mails;
    }

    // ---- data ------------------------------------------------------------------------

    private void load() throws IOException {
        for (String line : Files.readAllLines(Paths.get(DIR + "cloud.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            switch (f[0]) {
                case "user": {
                    User u = new User();
                    u.id = f[1];
                    u.password = f[2];
                    u.nick = f[3];
                    u.phone = f[4];
                    u.email = f[5];
                    u.quota = Long.parseLong(f[6]);
                    u.devices = Integer.parseInt(f[7]);
                    users.put(u.id, u);
                    put(u, "/", true, null, null);
                    break;
                }
                case "dir":
                    mkdirs(users.get(f[1]), f[2]);
                    break;
                case "file": {
                    byte[] data = f[3].startsWith("@") ? Files.readAllBytes(Paths.get(DIR + f[3].substring(1)))
                            : f[3].getBytes(StandardCharsets.UTF_8);
                    User u = users.get(f[1]);
                    mkdirs(u, parent(f[2]));
                    put(u, f[2], false, data, null);
                    break;
                }
                case "share": {
                    Share s = new Share();
                    s.owner = f[1];
                    s.path = f[2];
                    s.time = now();
                    s.members.add(f[3]);
                    shares.add(s);
                    break;
                }
                case "contact": {
                    User u = users.get(f[1]);
                    Map<String, Object> c = new HashMap<>();
                    int rid = u.contacts.size() + 1;
                    c.put("rid", rid);
                    c.put("cid", 0);
                    c.put("vcard", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + f[3] + ";;;;\r\nFN:" + f[3]
                            + "\r\nTEL;TYPE=CELL:" + f[4] + "\r\nEND:VCARD\r\n");
                    u.contacts.put(rid, c);
                    u.contactRev = 1;
                    u.contactHistory.clear();
                    remember(u, f[2], u.contacts.size());
                    break;
                }
                case "sms": {
                    User u = users.get(f[1]);
                    JSONObject m = new JSONObject();
                    m.put("address", f[3]);
                    m.put("body", f[4]);
                    m.put("date", Long.parseLong(f[5]));
                    m.put("type", Integer.parseInt(f[6]));
                    JSONArray list = new JSONArray();
                    list.add(m);
                    addSmsBackup(u, f[2], list);
                    break;
                }
                case "client":
                    client = f;
                    break;
                default:
                    throw new IOException("unknown line in cloud.txt: " + line);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String norm(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        String p = ("/" + path).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static String parent(String path) {
        String p = norm(path);
        int i = p.lastIndexOf('/');
        return i <= 0 ? "/" : p.substring(0, i);
    }

    private static String name(String path) {
        String p = norm(path);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private Node put(User u, String path, boolean dir, byte[] data, String device) {
        Node n = new Node();
        n.path = norm(path);
        n.dir = dir;
        n.data = data == null ? new byte[0] : data;
        n.modified = System.currentTimeMillis();
        n.device = device;
        Node old = u.files.get(n.path.toLowerCase());
        if (old != null) {
            n.rev = old.rev + 1;
        }
        u.files.put(n.path.toLowerCase(), n);
        return n;
    }

    private void mkdirs(User u, String path) {
        String p = norm(path);
        if (!p.equals("/")) {
            mkdirs(u, parent(p));
        }
        if (!u.files.containsKey(p.toLowerCase())) {
            put(u, p, true, null, null);
        }
    }

    private static List<Node> children(User u, String folder, boolean deep) {
        String prefix = norm(folder).equals("/") ? "/" : norm(folder).toLowerCase() + "/";
        List<Node> list = new ArrayList<>();
        for (Map.Entry<String, Node> e : u.files.entrySet()) {
            String key = e.getKey();
            if (!key.equals("/") && key.startsWith(prefix) && (deep || key.indexOf('/', prefix.length()) < 0)) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    private static long used(User u) {
        long used = 0;
        for (Node n : u.files.values()) {
            used += n.data.length;
        }
        return used;
    }

    // ---- file kinds ------------------------------------------------------------------

    private static final String[][] KINDS = {
            {"bt_jpg", "jpg jpeg png gif bmp", "image/jpeg"},
            {"bt_avi", "mp4 3gp avi mkv mov rmvb wmv", "video/mp4"},
            {"bt_mp3", "mp3 wav amr ogg aac", "audio/mpeg"},
            {"bt_rar", "zip rar 7z tar gz", "application/zip"},
            {"bt_apk", "apk", "application/vnd.android.package-archive"},
            {"bt_html", "htm html", "text/html"},
            {"bt_txt", "txt log xml", "text/plain"},
            {"bt_doc", "doc docx", "application/msword"},
            {"bt_ppt", "ppt pptx", "application/vnd.ms-powerpoint"},
            {"bt_xls", "xls xlsx", "application/vnd.ms-excel"},
            {"bt_pdf", "pdf", "application/pdf"}};

    private static String[] kind(String path) {
        String n = name(path).toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        for (String[] k : KINDS) {
            if ((" " + k[1] + " ").contains(" " + ext + " ")) {
                return k;
            }
        }
        return new String[] {"bt_file", "", "application/octet-stream"};
    }

    /** The file categories of the category filter: 1 images, 2 documents, 3 videos, 4 music, 5 apps, 6 archives. */
    private static boolean inCategory(Node n, int type) {
        String icon = kind(n.path)[0];
        switch (type) {
            case 0: return true;
            case 1: return icon.equals("bt_jpg");
            case 2: return "bt_doc bt_txt bt_pdf bt_ppt bt_xls bt_html".contains(icon);
            case 3: return icon.equals("bt_avi");
            case 4: return icon.equals("bt_mp3");
            case 5: return icon.equals("bt_apk");
            case 6: return icon.equals("bt_rar");
            default: return false;
        }
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " B" : bytes < 1048576 ? (bytes / 1024) + " KB" : (bytes / 1048576) + " MB";
    }

    @SuppressWarnings("unchecked")
    private JSONObject entry(Node n) {
        JSONObject e = new JSONObject();
        e.put("path", n.path);
        e.put("is_dir", n.dir);
        e.put("bytes", (long) n.data.length);
        e.put("size", size(n.data.length));
        e.put("modified", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(n.modified)));
        e.put("rev", String.valueOf(n.rev));
        e.put("root", "melridex");
        e.put("is_deleted", false);
        if (n.dir) {
            e.put("icon", "bt_folder");
            e.put("thumb_exists", false);
        } else {
            String[] k = kind(n.path);
            e.put("icon", k[0]);
            e.put("mime_type", k[2]);
            e.put("hash", sha1(n.data));
            e.put("thumb_exists", k[0].equals("bt_jpg"));
        }
        return e;
    }

    @SuppressWarnings("unchecked")
    private JSONObject list(List<Node> nodes, Map<String, String> q, boolean dirsFirst) {
        int order = intOf(q.get("order"), 0);
        int mode = intOf(q.get("mode"), 0);
        Comparator<Node> cmp = order == 1 ? Comparator.comparingLong(n -> n.modified)
                : Comparator.comparing(n -> name(n.path).toLowerCase());
        if (mode == 1) {
            cmp = cmp.reversed();
        }
        if (dirsFirst) {
            cmp = Comparator.<Node, Boolean>comparing(n -> !n.dir).thenComparing(cmp);
        }
        nodes.sort(cmp);
        int offset = intOf(q.get("offset"), 0);
        int limit = intOf(q.get("limit"), intOf(q.get("file_limit"), 10000));
        JSONArray contents = new JSONArray();
        for (int i = offset; i < nodes.size() && contents.size() < limit; i++) {
            contents.add(entry(nodes.get(i)));
        }
        JSONObject o = new JSONObject();
        o.put("contents", contents);
        return o;
    }

    private static int intOf(String s, int d) {
        try {
            return s == null ? d : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return d;
        }
    }

    // ---- transport -------------------------------------------------------------------

    static class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Map<String, String> parse(String query, Map<String, List<String>> lists) {
        Map<String, String> q = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return q;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            q.put(k, v);
            if (lists != null) {
                lists.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return q;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> lists = new HashMap<>();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), lists);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parse(new String(body, StandardCharsets.UTF_8), lists));
            }
            if (path.startsWith("/s/")) {
                link(ex, path.substring(3), q);
                return;
            }
            if (client != null && path.equals(client[3])) {
                // the newest client's package, a file beside this one
                send(ex, 200, Files.readAllBytes(Paths.get(DIR + name(path))), "application/vnd.android.package-archive");
                return;
            }
            if (!path.startsWith(API)) {
                throw new Fail(404, "no such page");
            }
            String command = path.substring(API.length());
            Object answer = dispatch(ex, command, q, lists, body);
            if (answer instanceof byte[]) {
                return;
            }
            send(ex, 200, JSONValue.toJSONString(answer).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Fail f) {
            JSONObject o = new JSONObject();
            o.put("error", f.getMessage());
            send(ex, f.status, o.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private Token auth(HttpExchange ex, Map<String, String> q) throws Fail {
        String key = ex.getRequestHeaders().getFirst("oauth_token");
        String secret = ex.getRequestHeaders().getFirst("oauth_secret");
        if (key == null) {
            key = q.get("oauth_token");
            secret = q.get("oauth_secret");
        }
        Token t = tokens.get(key + ":" + secret);
        if (t == null) {
            throw new Fail(401, "unknown token");
        }
        return t;
    }

    private static Node need(User u, String path) throws Fail {
        Node n = u.files.get(norm(path).toLowerCase());
        if (n == null) {
            throw new Fail(404, "no such file or folder: " + path);
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private synchronized Object dispatch(HttpExchange ex, String command, Map<String, String> q,
            Map<String, List<String>> lists, byte[] body) throws Fail, IOException {
        switch (command) {
            case "ping":
                return obj("status", "ok", "enableReg", 1, "enableContacts", 1, "enableFullSearch", 1, "enableSms", 1,
                        "defaultsize", 1073741824L, "dataMode", obj("isBreakpoint", 1, "hash", "sha1", "hashWhole", 0));
            case "oauth/token":
                return token(q);
            case "account/register":
                return register(q);
            case "upgrade":
                return client != null && client[1].equals(q.get("os"))
                        ? obj("version", client[2], "url", base + client[3], "description", client[4]) : obj();
            default:
                break;
        }
        Token t = auth(ex, q);
        User u = t.user;
        switch (command) {
            case "account/info":
                return obj("uid", u.id, "user_name", u.id, "display_name", u.nick, "phone", u.phone, "email", u.email,
                        "quota_info", obj("quota", u.quota, "normal", used(u)));
            case "account/password":
                if (!u.password.equals(q.get("old_password"))) {
                    return obj("code", 1L);
                }
                String pw = q.get("new_password");
                if (pw == null || pw.length() < 5 || pw.length() > 20) {
                    return obj("code", 2L);
                }
                u.password = pw;
                return obj("code", 0L, "success", true);
            case "feedback":
                u.feedback.add(q.get("description"));
                return obj("code", 0L, "success", true);
            case "metadata": {
                Node n = need(u, q.get("path"));
                JSONObject e = entry(n);
                if (n.dir && !"false".equals(q.get("list"))) {
                    e.put("contents", list(children(u, n.path, false), q, true).get("contents"));
                }
                return e;
            }
            case "fileops/create_folder": {
                String path = norm(q.get("path"));
                if (u.files.containsKey(path.toLowerCase())) {
                    throw new Fail(403, "already there: " + path);
                }
                need(u, parent(path));
                return entry(put(u, path, true, null, t.device));
            }
            case "fileops/delete": {
                Node n = need(u, q.get("path"));
                if (n.path.equals("/")) {
                    throw new Fail(403, "the root stays");
                }
                for (Node c : children(u, n.path, true)) {
                    u.files.remove(c.path.toLowerCase());
                }
                u.files.remove(n.path.toLowerCase());
                return entry(n);
            }
            case "fileops/move":
                return move(u, q.get("from_path"), q.get("to_path"));
            case "files":
                return download(ex, u, q);
            case "thumbnails":
                return thumbnail(ex, u, q);
            case "chunked_upload": {
                String id = q.get("upload_id");
                if ("GET".equals(ex.getRequestMethod())) {
                    Upload up = u.uploads.get(id);
                    if (up == null) {
                        throw new Fail(404, "no such upload");
                    }
                    return obj("upload_id", id, "offset", (long) up.bytes.size());
                }
                if (id == null) {
                    id = UUID.randomUUID().toString();
                }
                Upload up = u.uploads.computeIfAbsent(id, x -> new Upload());
                if (intOf(q.get("offset"), -1) != up.bytes.size()) {
                    throw new Fail(400, "offset should be " + up.bytes.size());
                }
                if (used(u) + up.bytes.size() + body.length > u.quota) {
                    throw new Fail(507, "over quota");
                }
                up.bytes.write(body);
                return obj("upload_id", id, "offset", (long) up.bytes.size());
            }
            case "commit_chunked_upload": {
                Upload up = u.uploads.get(q.get("upload_id"));
                if (up == null) {
                    throw new Fail(404, "no such upload");
                }
                byte[] data = up.bytes.toByteArray();
                if (q.get("hash") != null && !q.get("hash").equalsIgnoreCase(sha1(data))) {
                    u.uploads.remove(q.get("upload_id"));
                    throw new Fail(400, "the file changed on its way");
                }
                String path = norm(q.get("path"));
                Node old = u.files.get(path.toLowerCase());
                if (old != null && old.dir) {
                    throw new Fail(403, "a folder is there: " + path);
                }
                if (used(u) - (old == null ? 0 : old.data.length) + data.length > u.quota) {
                    throw new Fail(507, "over quota");
                }
                u.uploads.remove(q.get("upload_id"));
                mkdirs(u, parent(path));
                return entry(put(u, path, false, data, t.device));
            }
            case "search": {
                String query = String.valueOf(q.get("query")).toLowerCase();
                List<Node> found = new ArrayList<>();
                for (Node n : children(u, q.get("path"), true)) {
                    if (name(n.path).toLowerCase().contains(query)) {
                        found.add(n);
                    }
                }
                return list(found, q, true);
            }
            case "fullsearch": {
                String query = String.valueOf(q.get("query"));
                int length = intOf(q.get("length"), 150);
                JSONArray contents = new JSONArray();
                for (Node n : children(u, q.get("path"), true)) {
                    String text = n.dir || !kind(n.path)[0].equals("bt_txt") ? "" : new String(n.data, StandardCharsets.UTF_8);
                    int at = text.indexOf(query);
                    if (at >= 0 || name(n.path).contains(query)) {
                        JSONObject e = entry(n);
                        int from = Math.max(0, at);
                        e.put("summary", text.substring(from, Math.min(text.length(), from + length)));
                        contents.add(e);
                    }
                }
                return obj("contents", contents);
            }
            case "filter": {
                int type = intOf(q.get("type"), 0);
                List<Node> found = new ArrayList<>();
                for (Node n : children(u, "/", true)) {
                    if (!n.dir && inCategory(n, type)) {
                        found.add(n);
                    }
                }
                return list(found, q, false);
            }
            case "media": {
                int type = "video".equals(q.get("kind")) ? 3 : 1;
                List<Node> found = new ArrayList<>();
                for (Node n : children(u, q.get("path"), true)) {
                    if (!n.dir && inCategory(n, type)) {
                        found.add(n);
                    }
                }
                return list(found, q, false);
            }
            case "count":
                return count(t, q);
            case "shares": {
                String id = Long.toHexString(System.nanoTime());
                String password = String.format("%04d", (int) (Math.random() * 10000));
                List<String> names = lists.getOrDefault("names", new ArrayList<>());
                for (String n : names) {
                    need(u, norm(q.get("path")) + "/" + n);
                }
                links.put(id, new String[] {u.id, norm(q.get("path")), String.join("\n", names), password});
                return obj("url", base + "/s/" + id, "password", password);
            }
            case "sendmail": {
                List<String> emails = lists.getOrDefault("emails", new ArrayList<>());
                if (emails.isEmpty()) {
                    throw new Fail(400, "no address");
                }
                // the client sends the mail's text URL-encoded (once more, inside the form)
                String content = URLDecoder.decode(String.valueOf(q.get("content")), "UTF-8");
                for (String e : emails) {
                    mails.add(new String[] {u.id, e, content});
                }
                return obj("success", true);
            }
            case "share/list":
                return shareList(u);
            case "share/users": {
                Share s = share(u.id, q.get("path"));
                JSONArray contents = new JSONArray();
                for (String m : s.members) {
                    contents.add(obj("uid", m));
                }
                return obj("contents", contents);
            }
            case "share/create":
                return shareCreate(u, q.get("path"), lists.getOrDefault("usernames", new ArrayList<>()));
            case "share/cancel": {
                Share s = share(u.id, q.get("path"));
                s.members.removeAll(lists.getOrDefault("usernames", new ArrayList<>()));
                if (s.members.isEmpty()) {
                    shares.remove(s);
                }
                return obj("code", 0L, "success", true);
            }
            case "share/disband":
                return shareDisband(u, q.get("path"));
            case "sms/upload": {
                Object list = JSONValue.parse(String.valueOf(q.get("contents")));
                if (!(list instanceof JSONArray)) {
                    throw new Fail(400, "contents is no list");
                }
                Map<String, Object> backup = addSmsBackup(u, q.get("devicename"), (JSONArray) list);
                return obj("success", true, "count", backup.get("count"), "signature", backup.get("signature"));
            }
            case "sms/download": {
                Map<String, Object> b = smsBackup(u, q.get("signature"));
                return obj("contents", b == null ? new JSONArray() : b.get("contents"));
            }
            case "sms/history": {
                JSONArray contents = new JSONArray();
                for (Map<String, Object> b : u.smsBackups) {
                    contents.add(obj("count", b.get("count"), "updatetime", b.get("updatetime"),
                            "devicename", b.get("devicename"), "signature", b.get("signature")));
                }
                return obj("contents", contents);
            }
            case "sms/history/delete": {
                Map<String, Object> b = smsBackup(u, q.get("signature"));
                if (b == null || q.get("signature") == null) {
                    throw new Fail(404, "no such backup");
                }
                u.smsBackups.remove(b);
                return obj("success", true);
            }
            case "sms/info": {
                Map<String, Object> b = smsBackup(u, null);
                return b == null ? obj("success", false) : obj("success", true, "updatetime", b.get("updatetime"));
            }
            case "contacts2/download":
                return contactsDownload(u, intOf(q.get("op"), 0), intOf(q.get("is_restore"), 0));
            case "contacts2/upload":
                return contactsUpload(t, q.get("data"));
            case "contacts2/history":
                return contactsHistory(u);
            case "contacts2/count":
                return obj("count", (long) activeContacts(u));
            default:
                throw new Fail(404, "no such command: " + command);
        }
    }

    // ---- account ---------------------------------------------------------------------

    private JSONObject token(Map<String, String> q) throws Fail {
        User u = users.get(q.get("username"));
        if (u == null && "custom".equals(q.get("grant_type")) && q.get("session_token") != null
                && !q.get("session_token").isEmpty() && q.get("username") != null) {
            // a portal user the cloud has not seen yet gets an account on the first sign-in
            u = account(q.get("username"), "", 1073741824L);
        }
        if (u == null) {
            throw new Fail(401, "no such user");
        }
        if ("password".equals(q.get("grant_type"))) {
            if (!u.password.equals(q.get("password"))) {
                throw new Fail(401, "wrong password");
            }
        } else if (!"custom".equals(q.get("grant_type")) || q.get("session_token") == null
                || q.get("session_token").isEmpty()) {
            throw new Fail(401, "the portal's session is missing");
        }
        String device = q.get("device_info") == null ? "unknown" : q.get("device_info");
        List<String> known = new ArrayList<>();
        for (Token t : tokens.values()) {
            if (t.user == u && !known.contains(t.device)) {
                known.add(t.device);
            }
        }
        if (!known.contains(device) && known.size() >= u.devices) {
            throw new Fail(410, "too many devices");
        }
        Token t = new Token();
        t.user = u;
        t.device = device;
        String key = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        tokens.put(key + ":" + secret, t);
        return obj("oauth_token", key, "oauth_token_secret", secret, "uid", u.id);
    }

    private JSONObject register(Map<String, String> q) {
        String name = q.get("username");
        String pw = q.get("password");
        if (name == null || name.length() < 2 || name.length() > 128) {
            return obj("code", 4L);
        }
        if (!name.matches("[\\w@.\\-\\u4e00-\\u9fa5]+")) {
            return obj("code", 5L);
        }
        if (name.endsWith(".")) {
            return obj("code", 6L);
        }
        if (users.containsKey(name)) {
            return obj("code", 2L);
        }
        if (pw == null || pw.length() < 5 || pw.length() > 20) {
            return obj("code", 3L);
        }
        account(name, pw, 104857600L);
        return obj("code", 0L, "success", true);
    }

    private User account(String name, String password, long quota) {
        User u = new User();
        u.id = name;
        u.password = password;
        u.nick = name;
        u.phone = "";
        u.email = "";
        u.quota = quota;
        u.devices = 3;
        put(u, "/", true, null, null);
        users.put(name, u);
        return u;
    }

    // ---- files -----------------------------------------------------------------------

    private JSONObject move(User u, String from, String to) throws Fail {
        Node n = need(u, from);
        String target = norm(to);
        if (n.path.equals("/") || target.toLowerCase().startsWith(n.path.toLowerCase() + "/")) {
            throw new Fail(403, "a folder cannot go into itself");
        }
        if (u.files.containsKey(target.toLowerCase()) && !target.equalsIgnoreCase(n.path)) {
            throw new Fail(403, "already there: " + target);
        }
        need(u, parent(target));
        for (Share s : shares) {
            if (!s.owner.equals(u.id) && s.members.contains(u.id)
                    && (target + "/").toLowerCase().startsWith(s.path.toLowerCase() + "/")) {
                throw new Fail(409, "the folder belongs to " + s.owner);
            }
        }
        List<Node> moved = children(u, n.path, true);
        moved.add(0, n);
        String old = n.path;
        for (Node c : moved) {
            u.files.remove(c.path.toLowerCase());
            c.path = target + c.path.substring(old.length());
            u.files.put(c.path.toLowerCase(), c);
        }
        return entry(n);
    }

    private byte[] download(HttpExchange ex, User u, Map<String, String> q) throws Fail, IOException {
        Node n = need(u, q.get("path"));
        if (n.dir) {
            throw new Fail(403, "a folder has no bytes");
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(n.data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
        }
        byte[] part = java.util.Arrays.copyOfRange(n.data, from, n.data.length);
        u.sent += part.length;
        ex.getResponseHeaders().set("Content-Type", kind(n.path)[2]);
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (n.data.length - 1) + "/" + n.data.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, part.length == 0 ? -1 : part.length);
        if (part.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(part);
            out.close();
        }
        return part;
    }

    private byte[] thumbnail(HttpExchange ex, User u, Map<String, String> q) throws Fail, IOException {
        Node n = need(u, q.get("path"));
        BufferedImage image = n.dir ? null : ImageIO.read(new ByteArrayInputStream(n.data));
        if (image == null) {
            throw new Fail(415, "no picture");
        }
        int edge = "m".equals(q.get("size")) ? 128 : "xl".equals(q.get("size")) ? 640 : 64;
        double scale = Math.min(1.0, edge / (double) Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "PNG".equalsIgnoreCase(q.get("format")) ? "png" : "jpg", out);
        send(ex, 200, out.toByteArray(), "PNG".equalsIgnoreCase(q.get("format")) ? "image/png" : "image/jpeg");
        return out.toByteArray();
    }

    private JSONObject count(Token t, Map<String, String> q) {
        User u = t.user;
        boolean all = !"false".equals(q.get("all"));
        long images = 0, videos = 0, files = 0;
        for (Node n : u.files.values()) {
            if (n.dir || (!all && !t.device.equals(n.device))) {
                continue;
            }
            files++;
            images += inCategory(n, 1) ? 1 : 0;
            videos += inCategory(n, 3) ? 1 : 0;
        }
        long shared = 0;
        for (Share s : shares) {
            shared += s.owner.equals(u.id) || s.members.contains(u.id) ? 1 : 0;
        }
        Map<String, Object> sms = smsBackup(u, null);
        JSONObject all6 = obj("images", images, "videoes", videos, "files", files, "shares", shared,
                "smses", sms == null ? 0L : sms.get("count"), "contacts", (long) activeContacts(u));
        String keys = q.get("keys");
        if (keys == null || keys.isEmpty()) {
            return all6;
        }
        JSONObject some = new JSONObject();
        for (String k : keys.split(",")) {
            if (all6.containsKey(k)) {
                some.put(k, all6.get(k));
            }
        }
        return some;
    }

    // ---- shared folders --------------------------------------------------------------

    private Share share(String owner, String path) throws Fail {
        for (Share s : shares) {
            if (s.owner.equals(owner) && s.path.equalsIgnoreCase(norm(path))) {
                return s;
            }
        }
        throw new Fail(404, "not shared: " + path);
    }

    private JSONObject shareList(User u) {
        JSONArray contents = new JSONArray();
        for (Share s : shares) {
            if (s.owner.equals(u.id)) {
                contents.add(obj("type", 2L, "path", s.path, "time", s.time, "count", (long) s.members.size(), "uid", u.id));
            } else if (s.members.contains(u.id)) {
                contents.add(obj("type", 3L, "path", s.path, "time", s.time, "count", (long) s.members.size(), "uid", s.owner));
            }
        }
        return obj("contents", contents);
    }

    private JSONObject shareCreate(User u, String path, List<String> names) throws Fail {
        Node n = need(u, path);
        if (!n.dir || n.path.equals("/")) {
            throw new Fail(403, "only a folder below the root can be shared");
        }
        Share s = null;
        int mine = 0;
        for (Share x : shares) {
            if (x.owner.equals(u.id)) {
                mine++;
                if (x.path.equalsIgnoreCase(n.path)) {
                    s = x;
                }
            }
        }
        if (s == null && mine >= MAX_SHARES) {
            throw new Fail(508, "at most " + MAX_SHARES + " shared folders");
        }
        JSONArray data = new JSONArray();
        for (String name : names) {
            boolean known = users.containsKey(name) && !name.equals(u.id);
            if (known) {
                if (s == null) {
                    s = new Share();
                    s.owner = u.id;
                    s.path = n.path;
                    s.time = now();
                    shares.add(s);
                }
                if (!s.members.contains(name)) {
                    s.members.add(name);
                }
            }
            data.add(obj("success", known, "uid", name));
        }
        return obj("code", 0L, "data", data);
    }

    private JSONObject shareDisband(User u, String path) throws Fail {
        for (Share s : new ArrayList<>(shares)) {
            if (!s.path.equalsIgnoreCase(norm(path))) {
                continue;
            }
            if (s.owner.equals(u.id)) {
                shares.remove(s);
                return obj("code", 0L, "success", true);
            }
            if (s.members.remove(u.id)) {
                if (s.members.isEmpty()) {
                    shares.remove(s);
                }
                return obj("code", 0L, "success", true);
            }
        }
        throw new Fail(404, "not shared: " + path);
    }

    // ---- public links ----------------------------------------------------------------

    /**
     * A public link opened: with its extraction code ("password") it gives the file named "name"
     * (or the only file), or the names it shares one a line; without the code, 403.
     */
    private synchronized void link(HttpExchange ex, String id, Map<String, String> q) throws IOException, Fail {
        String[] link = links.get(id);
        if (link == null) {
            throw new Fail(404, "no such link");
        }
        if (!link[3].equals(q.get("password"))) {
            throw new Fail(403, "wrong extraction code");
        }
        String[] names = link[2].split("\n");
        String name = q.get("name") != null ? q.get("name") : names.length == 1 ? names[0] : null;
        if (name == null || !java.util.Arrays.asList(names).contains(name)) {
            send(ex, 200, link[2].getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        Node n = need(users.get(link[0]), ("/".equals(link[1]) ? "" : link[1]) + "/" + name);
        send(ex, 200, n.data, "application/octet-stream");
    }

    // ---- SMS -------------------------------------------------------------------------

    private Map<String, Object> addSmsBackup(User u, String device, JSONArray list) {
        Map<String, Object> b = new HashMap<>();
        b.put("contents", list);
        b.put("count", (long) list.size());
        b.put("devicename", device);
        b.put("updatetime", now());
        b.put("signature", sha1((list.toJSONString() + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
        u.smsBackups.add(b);
        return b;
    }

    private static Map<String, Object> smsBackup(User u, String signature) {
        if (u.smsBackups.isEmpty()) {
            return null;
        }
        if (signature == null) {
            return u.smsBackups.get(u.smsBackups.size() - 1);
        }
        for (Map<String, Object> b : u.smsBackups) {
            if (signature.equals(b.get("signature"))) {
                return b;
            }
        }
        return null;
    }

    // ---- contacts --------------------------------------------------------------------

    private static int activeContacts(User u) {
        int n = 0;
        for (Map<String, Object> c : u.contacts.values()) {
            n += Integer.valueOf(1).equals(c.get("action")) ? 0 : 1;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static JSONArray contactList(Map<Integer, Map<String, Object>> contacts) {
        JSONArray contents = new JSONArray();
        for (Map<String, Object> c : contacts.values()) {
            JSONObject o = new JSONObject();
            o.putAll(c);
            o.putIfAbsent("action", 0);
            o.putIfAbsent("ignore", 0);
            o.put("vhash", sha1(String.valueOf(c.get("vcard")).getBytes(StandardCharsets.UTF_8)));
            contents.add(o);
        }
        return contents;
    }

    /** The book now, or (restore) as it was at revision op, or the latest one when op is 0. */
    @SuppressWarnings("unchecked")
    private JSONObject contactsDownload(User u, int op, int restore) throws Fail {
        if (restore == 1 && op > 0) {
            for (Map<String, Object> h : u.contactHistory) {
                if (Integer.valueOf(op).equals(h.get("rev"))) {
                    return obj("rev", (long) u.contactRev, "contents", contactList((Map<Integer, Map<String, Object>>) h.get("snapshot")));
                }
            }
            throw new Fail(404, "no such version");
        }
        return obj("rev", (long) u.contactRev, "contents", contactList(u.contacts));
    }

    /**
     * The client's changes (Base64 JSON: rev, updated, is_revert, contents with cid, rid, vcard,
     * action): a revert, or an upload on no revision (rev 0, a phone's whole book), replaces the
     * book; otherwise each item updates its contact (rid), adds a new one (rid 0) or deletes
     * (action 1), and an upload on a revision older than the book's is refused. Each upload is a
     * new revision in the history.
     */
    @SuppressWarnings("unchecked")
    private JSONObject contactsUpload(Token t, String data) throws Fail {
        User u = t.user;
        Object doc;
        try {
            doc = JSONValue.parse(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "not Base64");
        }
        if (!(doc instanceof JSONObject)) {
            throw new Fail(400, "not a contact document");
        }
        JSONObject body = (JSONObject) doc;
        int rev = body.get("rev") instanceof Number ? ((Number) body.get("rev")).intValue() : 0;
        boolean replace = rev == 0 || Long.valueOf(1).equals(body.get("is_revert"));
        if (rev < u.contactRev && !replace) {
            return obj("state", false, "count", (long) u.contactRev);
        }
        if (replace) {
            u.contacts.clear();
        }
        int added = 0;
        int next = 1;
        for (Integer rid : u.contacts.keySet()) {
            next = Math.max(next, rid + 1);
        }
        for (Object item : (List<Object>) body.getOrDefault("contents", new JSONArray())) {
            Map<String, Object> c = (Map<String, Object>) item;
            int rid = c.get("rid") instanceof Number ? ((Number) c.get("rid")).intValue() : 0;
            int action = c.get("action") instanceof Number ? ((Number) c.get("action")).intValue() : 0;
            Map<String, Object> contact = u.contacts.get(rid);
            if (action == 1) {
                u.contacts.remove(rid);
                continue;
            }
            if (contact == null) {
                rid = next++;
                contact = new HashMap<>();
                added++;
                u.contacts.put(rid, contact);
            }
            contact.put("rid", rid);
            contact.put("cid", c.get("cid") instanceof Number ? ((Number) c.get("cid")).intValue() : 0);
            contact.put("vcard", c.get("vcard"));
            contact.put("client_ver", c.get("client_ver"));
        }
        u.contactRev++;
        remember(u, t.device, added);
        return obj("state", true, "count", (long) u.contactRev);
    }

    /** Keeps the book as it is now as the revision contactRev in the history. */
    private static void remember(User u, String device, int added) {
        Map<Integer, Map<String, Object>> snapshot = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<String, Object>> e : u.contacts.entrySet()) {
            snapshot.put(e.getKey(), new HashMap<>(e.getValue()));
        }
        Map<String, Object> h = new HashMap<>();
        h.put("rev", u.contactRev);
        h.put("time", now());
        h.put("device", device);
        h.put("summary", obj("rev", (long) u.contactRev, "add_count", (long) added, "count", (long) u.contacts.size()).toJSONString());
        h.put("snapshot", snapshot);
        u.contactHistory.add(h);
    }

    /** The history by day, newest first: each day with the uploads of that day. */
    private JSONObject contactsHistory(User u) {
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (int i = u.contactHistory.size() - 1; i >= 0; i--) {
            Map<String, Object> h = u.contactHistory.get(i);
            String time = (String) h.get("time");
            days.computeIfAbsent(time.substring(0, 10), d -> new JSONArray())
                    .add(obj("time", time.substring(11), "device_name", h.get("device"), "summary", h.get("summary")));
        }
        JSONArray contents = new JSONArray();
        for (Map.Entry<String, JSONArray> d : days.entrySet()) {
            contents.add(obj("date", d.getKey(), "contents", d.getValue()));
        }
        return obj("contents", contents);
    }
}
