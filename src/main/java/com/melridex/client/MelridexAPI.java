package com.melridex.client;

import com.melridex.client.exception.MelridexException;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexParseException;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.exception.MelridexUnlinkedException;
import com.melridex.client.model.Count;
import com.melridex.client.model.LContact;
import com.melridex.client.model.LContactCount;
import com.melridex.client.model.LContactHistory;
import com.melridex.client.session.AccessTokenPair;
import com.melridex.client.session.Session;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The client of the cloud file server. Every call goes to the session's server under
 * /api.php/1/, names the user by the session's token pair (headers oauth_token and oauth_secret)
 * and reads a JSON answer; a status other than 200 is thrown as a MelridexServerException.
 */
public class MelridexAPI<S extends Session> {

    public static final String VERSION = "/api.php/1/";
    public static final String USER_AGENT = "MelridexAndroidClient";

    public enum ThumbSize {
        ICON_32x32("xs"), ICON_64x64("s"), ICON_128x128("m"), ICON_256x256("l"), ICON_640x480("xl");

        public final String size;

        ThumbSize(String size) {
            this.size = size;
        }
    }

    public enum ThumbFormat {
        JPEG, PNG
    }

    protected final S session;

    public MelridexAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    /** A file or folder on the server; a listed folder carries its children in contents. */
    public static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        public long bytes;
        public String hash;
        public String icon;
        public boolean isDir;
        public String modified;
        public String path;
        public String root;
        public String size;
        public String mimeType;
        public String rev;
        public boolean thumbExists;
        public boolean isDeleted;
        public String summary;
        public boolean success;
        public List<Entry> contents;

        public Entry() {
        }

        @SuppressWarnings("unchecked")
        public Entry(Map<String, Object> map) {
            bytes = getLong(map, "bytes");
            hash = (String) map.get("hash");
            icon = (String) map.get("icon");
            isDir = Boolean.TRUE.equals(map.get("is_dir"));
            modified = (String) map.get("modified");
            path = (String) map.get("path");
            root = (String) map.get("root");
            size = (String) map.get("size");
            mimeType = (String) map.get("mime_type");
            rev = (String) map.get("rev");
            thumbExists = Boolean.TRUE.equals(map.get("thumb_exists"));
            isDeleted = Boolean.TRUE.equals(map.get("is_deleted"));
            summary = (String) map.get("summary");
            success = Boolean.TRUE.equals(map.get("success"));
            Object list = map.get("contents");
            if (list instanceof List) {
                contents = new ArrayList<Entry>();
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        contents.add(new Entry((Map<String, Object>) o));
                    }
                }
            }
        }

        /** The last part of the path. */
        public String fileName() {
            if (path == null) {
                return null;
            }
            int i = path.lastIndexOf('/');
            return i < 0 ? path : path.substring(i + 1);
        }
    }

    /** A public link to one or more files, with the password that opens it. */
    public static class MelridexLink implements Serializable {
        private static final long serialVersionUID = 1L;
        public String url;
        public String password;

        public MelridexLink(Map<String, Object> map) {
            url = (String) map.get("url");
            password = (String) map.get("password");
        }
    }

    /**
     * A shared folder (type 2: shared by the user, 3: shared with the user) or, in a member list,
     * one member (uid); a list of them comes in contents.
     */
    public static class Shares implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String path;
        public String time;
        public long count;
        public String uid;
        public List<Shares> contents;

        public Shares() {
        }

        @SuppressWarnings("unchecked")
        public Shares(Map<String, Object> map) {
            type = (int) getLong(map, "type");
            path = (String) map.get("path");
            time = (String) map.get("time");
            count = getLong(map, "count");
            uid = (String) map.get("uid");
            Object list = map.get("contents");
            if (list instanceof List) {
                contents = new ArrayList<Shares>();
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        contents.add(new Shares((Map<String, Object>) o));
                    }
                }
            }
        }
    }

    /** The outcome of a command: a code (0 is success) and, per item, whether it succeeded. */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        public long code;
        public boolean success;
        public String msg;
        public List<Result> data = new ArrayList<Result>();

        @SuppressWarnings("unchecked")
        public Result(Map<String, Object> map) {
            code = getLong(map, "code");
            success = Boolean.TRUE.equals(map.get("success"));
            msg = (String) map.get("msg");
            Object list = map.get("data");
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        data.add(new Result((Map<String, Object>) o));
                    }
                }
            }
        }
    }

    /** The newest client the server offers: its version, where to fetch it and what is new. */
    public static class UpGrade implements Serializable {
        private static final long serialVersionUID = 1L;
        public String version;
        public String url;
        public String description;
        public boolean force;

        public UpGrade(Map<String, Object> map) {
            version = (String) map.get("version");
            url = (String) map.get("url");
            description = (String) map.get("description");
            force = Boolean.TRUE.equals(map.get("force"));
        }
    }

    static long getLong(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    // ---- account -------------------------------------------------------------------------

    /** Asks for an access token with the given flat name and value pairs. */
    public Map<String, Object> token(String[] pairs) throws MelridexException {
        return asMap(request("POST", "oauth/token", pairs, null, false));
    }

    /** The user's account: names, contact data and space used (quota_info.normal) of quota. */
    public Map<String, Object> accountInfo() throws MelridexException {
        return asMap(request("GET", "account/info", new String[0], null, true));
    }

    public Result register(String username, String password) throws MelridexException {
        return new Result(asMap(request("POST", "account/register",
                new String[] {"username", username, "password", password}, null, false)));
    }

    public Result modifyPassword(String oldPassword, String newPassword) throws MelridexException {
        return new Result(asMap(request("POST", "account/password",
                new String[] {"old_password", oldPassword, "new_password", newPassword}, null, true)));
    }

    public Result feedback(String description) throws MelridexException {
        return new Result(asMap(request("POST", "feedback",
                new String[] {"description", description}, null, true)));
    }

    public UpGrade checkUpGrade(String os, String version) throws MelridexException {
        Map<String, Object> map = asMap(request("GET", "upgrade",
                new String[] {"os", os, "version", version}, null, false));
        return map.get("version") == null ? null : new UpGrade(map);
    }

    /** DES (ECB, PKCS5) of the text with the key, in Base64. */
    public String toDESPassWord(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return Base64.encode(cipher.doFinal(text.getBytes("UTF-8")));
    }

    // ---- files ---------------------------------------------------------------------------

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws MelridexException {
        return new Entry(asMap(request("GET", "metadata", new String[] {"path", path,
                "file_limit", String.valueOf(fileLimit), "hash", hash, "list", String.valueOf(list),
                "rev", rev}, null, true)));
    }

    public Entry createFolder(String path) throws MelridexException {
        return new Entry(asMap(request("POST", "fileops/create_folder",
                new String[] {"path", path}, null, true)));
    }

    public void delete(String path) throws MelridexException {
        request("POST", "fileops/delete", new String[] {"path", path}, null, true);
    }

    /** Moves (or renames) a file or folder; the answer is the entry at its new place. */
    public Entry move(String fromPath, String toPath) throws MelridexException {
        return new Entry(asMap(request("POST", "fileops/move",
                new String[] {"from_path", fromPath, "to_path", toPath}, null, true)));
    }

    public long getFileLength(String path, String rev) throws MelridexException {
        return metadata(path, 0, null, false, rev).bytes;
    }

    /**
     * Downloads bytes start..size-1 of the file into dst, appending from start (dst is cut to
     * start first, so a partly fetched file resumes). The listener hears the bytes fetched in
     * this call of the size - start asked for, and may pause or stop the transfer.
     */
    public Entry getFile(String path, String rev, long start, long size, File dst,
            ProgressListener listener) throws MelridexException, InterruptedException {
        HttpURLConnection conn = open("GET", "files", new String[] {"path", path, "rev", rev}, true);
        try {
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            check(conn);
            if (start > 0 && conn.getResponseCode() != 206) {
                start = 0;
            }
            RandomAccessFile out = new RandomAccessFile(dst, "rw");
            try {
                out.setLength(start);
                out.seek(start);
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[8192];
                long began = System.currentTimeMillis();
                long last = 0;
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (listener != null && now - last >= listener.progressInterval()) {
                        last = now;
                        report(listener, speed(done, began), done, size - start);
                    }
                }
            } finally {
                out.close();
            }
            Entry entry = new Entry();
            entry.path = path;
            entry.rev = rev;
            entry.bytes = dst.length();
            entry.success = true;
            return entry;
        } catch (IOException e) {
            throw new MelridexIOException(e);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sends one block of an upload to the server's upload session uploadId (opened when the server
     * does not know it yet), to be placed at offset; answers how many bytes the session holds.
     */
    public long uploadChunk(String uploadId, byte[] block, long offset) throws MelridexException {
        return getLong(asMap(request("POST", "chunked_upload", new String[] {"upload_id", uploadId,
                "offset", String.valueOf(offset)}, block, true)), "offset");
    }

    /** Bytes per second since the transfer began. */
    public static long speed(long bytes, long began) {
        long ms = Math.max(1, System.currentTimeMillis() - began);
        return bytes * 1000 / ms;
    }

    /**
     * Tells the listener how far the transfer is; it may answer WAIT (the transfer sleeps until
     * it answers otherwise) or STOP (the transfer ends with InterruptedException).
     */
    public static void report(ProgressListener listener, long speed, long done, long total)
            throws InterruptedException {
        listener.onProgress(speed, done, total);
        while (listener.getStatus() == ProgressListener.ProType.WAIT) {
            Thread.sleep(500);
            listener.onProgress(0, done, total);
        }
        if (listener.getStatus() == ProgressListener.ProType.STOP) {
            throw new InterruptedException("transfer stopped");
        }
    }

    /** How many bytes the server holds of an upload session; 0 when it has none of it. */
    public long uploadOffset(String uploadId) throws MelridexException {
        try {
            return getLong(asMap(request("GET", "chunked_upload",
                    new String[] {"upload_id", uploadId}, null, true)), "offset");
        } catch (MelridexServerException e) {
            if (e.error == 404) {
                return 0;
            }
            throw e;
        }
    }

    /** Turns a finished upload session into the file at path; the hash lets the server check it. */
    public Entry commitChunkedUpload(String uploadId, String path, String hash, boolean overwrite)
            throws MelridexException {
        return new Entry(asMap(request("POST", "commit_chunked_upload", new String[] {
                "upload_id", uploadId, "path", path, "hash", hash,
                "overwrite", String.valueOf(overwrite)}, null, true)));
    }

    /** The address of the file's thumbnail, with the token in it, for image loaders. */
    public String thumbLink(String path, String rev, ThumbSize size, ThumbFormat format)
            throws MelridexUnlinkedException {
        AccessTokenPair pair = session.getAccessTokenPair();
        if (pair == null) {
            throw new MelridexUnlinkedException("not linked");
        }
        return url("thumbnails", new String[] {"path", path, "rev", rev, "size", size.size,
                "format", format.name(), "oauth_token", pair.key, "oauth_secret", pair.secret});
    }

    public void getThumbnail(String path, OutputStream os, ThumbSize size, ThumbFormat format,
            ProgressListener listener) throws MelridexException {
        HttpURLConnection conn = open("GET", "thumbnails",
                new String[] {"path", path, "size", size.size, "format", format.name()}, true);
        try {
            check(conn);
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            long began = System.currentTimeMillis();
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(speed(done, began), done, conn.getContentLength());
                }
            }
        } catch (IOException e) {
            throw new MelridexIOException(e);
        } finally {
            conn.disconnect();
        }
    }

    /** Files whose names hold the query, under path. */
    public List<Entry> search(String path, String query, int fileLimit, int order, int mode)
            throws MelridexException {
        return entries(request("GET", "search", new String[] {"path", path, "query", query,
                "file_limit", String.valueOf(fileLimit), "order", String.valueOf(order),
                "mode", String.valueOf(mode)}, null, true));
    }

    /** Files whose text holds the query, under path, each with a summary of up to length chars. */
    public List<Entry> fullSearch(String path, String query, int fileLimit, int length,
            boolean includeDeleted) throws MelridexException {
        return entries(request("GET", "fullsearch", new String[] {"path", path, "query", query,
                "file_limit", String.valueOf(fileLimit), "length", String.valueOf(length),
                "include_deleted", String.valueOf(includeDeleted)}, null, true));
    }

    /** The user's files of one category (type), sorted by order and mode. */
    public List<Entry> filter(int type, int offset, int limit, int order, int mode,
            boolean includeDeleted) throws MelridexException {
        return entries(request("GET", "filter", new String[] {"type", String.valueOf(type),
                "offset", String.valueOf(offset), "limit", String.valueOf(limit),
                "order", String.valueOf(order), "mode", String.valueOf(mode),
                "include_deleted", String.valueOf(includeDeleted)}, null, true));
    }

    /** The backed-up photos (kind "image") or videos (kind "video") under path. */
    public List<Entry> media(String kind, String path, int offset, int limit, int order, int mode,
            boolean includeDeleted) throws MelridexException {
        return entries(request("GET", "media", new String[] {"kind", kind, "path", path,
                "offset", String.valueOf(offset), "limit", String.valueOf(limit),
                "order", String.valueOf(order), "mode", String.valueOf(mode),
                "include_deleted", String.valueOf(includeDeleted)}, null, true));
    }

    public Count count(boolean isAll, String[] keys) throws MelridexException {
        StringBuilder list = new StringBuilder();
        for (int i = 0; keys != null && i < keys.length; i++) {
            list.append(i == 0 ? "" : ",").append(keys[i]);
        }
        return new Count(asMap(request("GET", "count", new String[] {"all", String.valueOf(isAll),
                "keys", list.toString()}, null, true)));
    }

    /** A public link to the named items of the folder path. */
    public MelridexLink link(String path, String[] names) throws MelridexException {
        return new MelridexLink(asMap(request("POST", "shares",
                withList(new String[] {"path", path}, "names", names), null, true)));
    }

    /** Mails the (URL-encoded HTML) content to the addresses. */
    public Entry sendEmail(String[] emails, String content) throws MelridexException {
        return new Entry(asMap(request("POST", "sendmail",
                withList(new String[] {"content", content}, "emails", emails), null, true)));
    }

    // ---- shared folders ------------------------------------------------------------------

    public Shares shareList() throws MelridexException {
        return new Shares(asMap(request("GET", "share/list", new String[0], null, true)));
    }

    public Shares shareUsers(String path) throws MelridexException {
        return new Shares(asMap(request("GET", "share/users", new String[] {"path", path}, null, true)));
    }

    public Result shareCreate(String path, String[] usernames) throws MelridexException {
        return new Result(asMap(request("POST", "share/create", withList(new String[] {"path", path},
                "usernames", usernames), null, true)));
    }

    public Result shareCancel(String path, String[] usernames) throws MelridexException {
        return new Result(asMap(request("POST", "share/cancel", withList(new String[] {"path", path},
                "usernames", usernames), null, true)));
    }

    /** The owner ends the share for everyone; a member leaves it. */
    public Result shareDisband(String path) throws MelridexException {
        return new Result(asMap(request("POST", "share/disband", new String[] {"path", path}, null, true)));
    }

    // ---- SMS -----------------------------------------------------------------------------

    /** Stores the messages (a JSON array of {address, body, date, type}) as one backup. */
    public Map<String, Object> smsUpload(String deviceName, String messages) throws MelridexException {
        return asMap(request("POST", "sms/upload",
                new String[] {"devicename", deviceName, "contents", messages}, null, true));
    }

    /** The messages of one backup (the newest when signature is null). */
    public List<Object> smsDownload(String signature) throws MelridexException {
        Object answer = asMap(request("GET", "sms/download",
                new String[] {"signature", signature}, null, true)).get("contents");
        return answer instanceof List ? (List<Object>) answer : new ArrayList<Object>();
    }

    public Map<String, Object> smsHistory() throws MelridexException {
        return asMap(request("GET", "sms/history", new String[0], null, true));
    }

    public Map<String, Object> smsHistoryDelete(String signature) throws MelridexException {
        return asMap(request("POST", "sms/history/delete",
                new String[] {"signature", signature}, null, true));
    }

    public Map<String, Object> smsHistoryInfo() throws MelridexException {
        return asMap(request("GET", "sms/info", new String[0], null, true));
    }

    // ---- contacts ------------------------------------------------------------------------

    public LContact contacts2Download(int operation, int isRestore) throws MelridexException {
        return new LContact(asMap(request("GET", "contacts2/download", new String[] {
                "op", String.valueOf(operation), "is_restore", String.valueOf(isRestore)}, null, true)));
    }

    /** The body is the Base64 upload document, already URL-encoded. */
    public LContactCount contacts2Upload(String body) throws MelridexException {
        return new LContactCount(asMap(request("POST", "contacts2/upload",
                new String[] {"data", body}, null, true, true)));
    }

    public LContactHistory contacts2History() throws MelridexException {
        return new LContactHistory(asMap(request("GET", "contacts2/history", new String[0], null, true)));
    }

    /** The number of contacts on the server and how many changed since the time (ms). */
    public Map<String, Object> contactsCount(long since) throws MelridexException {
        return asMap(request("GET", "contacts2/count",
                new String[] {"since", String.valueOf(since)}, null, true));
    }

    public long getRemotecontactNum() throws MelridexException {
        return getLong(contactsCount(0), "count");
    }

    // ---- transport -----------------------------------------------------------------------

    private static String[] withList(String[] head, String name, String[] values) {
        String[] all = new String[head.length + values.length * 2];
        System.arraycopy(head, 0, all, 0, head.length);
        for (int i = 0; i < values.length; i++) {
            all[head.length + i * 2] = name;
            all[head.length + i * 2 + 1] = values[i];
        }
        return all;
    }

    private String url(String command, String[] params) {
        StringBuilder sb = new StringBuilder(session.getAPISERVER()).append(VERSION).append(command);
        String query = encode(params, false);
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        return sb.toString();
    }

    private static String encode(String[] params, boolean raw) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(params[i]).append('=')
                        .append(raw ? params[i + 1] : URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private HttpURLConnection open(String method, String command, String[] params, boolean auth)
            throws MelridexException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url(command, params)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(session.getTimeOut());
            conn.setReadTimeout(session.getTimeOut());
            conn.setRequestProperty("User-Agent", USER_AGENT);
            if (auth) {
                AccessTokenPair pair = session.getAccessTokenPair();
                if (pair == null) {
                    throw new MelridexServerException(401, "not linked");
                }
                conn.setRequestProperty("oauth_token", pair.key);
                conn.setRequestProperty("oauth_secret", pair.secret);
            }
            return conn;
        } catch (IOException e) {
            throw new MelridexIOException(e);
        }
    }

    private static void check(HttpURLConnection conn) throws IOException, MelridexServerException {
        int status = conn.getResponseCode();
        if (status != 200 && status != 206) {
            InputStream err = conn.getErrorStream();
            String reason = err == null ? null : new String(readAll(err), "UTF-8");
            throw new MelridexServerException(status, reason);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private Object request(String method, String command, String[] params, byte[] body,
            boolean auth) throws MelridexException {
        return request(method, command, params, body, auth, false);
    }

    /**
     * One call: GET parameters go in the query, POST parameters in the form body (as they are
     * when raw), unless a byte body is given. Answers the parsed JSON.
     */
    private Object request(String method, String command, String[] params, byte[] body,
            boolean auth, boolean raw) throws MelridexException {
        boolean form = "POST".equals(method) && body == null;
        HttpURLConnection conn = open(method, command, form ? new String[0] : params, auth);
        try {
            if ("POST".equals(method)) {
                byte[] data = form ? encode(params, raw).getBytes("UTF-8") : body;
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", form
                        ? "application/x-www-form-urlencoded" : "application/octet-stream");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            check(conn);
            return parse(new String(readAll(conn.getInputStream()), "UTF-8"));
        } catch (IOException e) {
            throw new MelridexIOException(e);
        } finally {
            conn.disconnect();
        }
    }

    /** Parses a JSON text into maps (JSONObject) and lists (JSONArray). */
    public static Object parse(String json) throws MelridexParseException {
        try {
            return new JSONParser().parse(json);
        } catch (ParseException e) {
            throw new MelridexParseException(json);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object json) throws MelridexParseException {
        if (!(json instanceof Map)) {
            throw new MelridexParseException("not a JSON object");
        }
        return (Map<String, Object>) json;
    }

    @SuppressWarnings("unchecked")
    private static List<Entry> entries(Object json) throws MelridexParseException {
        Object list = json instanceof Map ? ((Map<String, Object>) json).get("contents") : json;
        if (!(list instanceof List)) {
            throw new MelridexParseException("not a list of entries");
        }
        List<Entry> entries = new ArrayList<Entry>();
        for (Object o : (List<Object>) list) {
            if (o instanceof Map) {
                entries.add(new Entry((Map<String, Object>) o));
            }
        }
        return entries;
    }
}
