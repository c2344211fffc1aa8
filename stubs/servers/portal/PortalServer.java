/* Stand-in for the portal's front server (znmh_FEP): speaks its protocol on this machine. A request is
   a POST of {"header":"<json>","body":"<AES cipher of the json parameters>"} to <base>/<path>.action
   (HttpRequestManager.getUrl); the answer is {"header":{"retStatus":..,"retMessage":..},"body":{..}},
   retStatus 0 for success and 99 for a missing or unknown token. Each area of the portal registers
   its handlers by path in a class of its own (see AREAS), with its data in plain files beside it. */
package servers.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PortalServer {
    /** The areas whose handlers this server serves: each registers its paths. */
    static final Area[] AREAS = Areas.ALL;

    static final String CONTEXT = "/znmh_FEP/";
    static final String DATA_DIR = "stubs/servers/portal/";

    /** One area of the portal: registers a handler for each of its paths. */
    public interface Area {
        void register(PortalServer server);
    }

    /** Answers one request; throws Failure for an answer with another retStatus. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** Serves the bytes of a file (a download) at a path (with the query, if any), or null when there is none. */
    public interface Download {
        byte[] read(String path) throws Exception;
    }

    /** Answers a request (its path with the query, if any) with plain bytes (an upload's answer), or null when there is none. */
    public interface Raw {
        byte[] answer(String path, String contentType, byte[] body) throws Exception;
    }

    /** An answer with a retStatus other than 0. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One decoded request. */
    public static class Request {
        public final String path;
        public final JSONObject header;
        /** the decrypted parameters: a JSON object, or {"text": ...} when they are not JSON */
        public final JSONObject params;
        /** the user the header's accessToken belongs to, or null */
        public final String userId;

        Request(String path, JSONObject header, JSONObject params, String userId) {
            this.path = path;
            this.header = header;
            this.params = params;
            this.userId = userId;
        }

        /** The signed-in user (or guest) of the request; without one the answer is retStatus 99. */
        public String requireUser() throws Failure {
            if (userId == null) {
                throw new Failure(99, "登录已失效，请重新登录");
            }
            return userId;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Raw> raws = new HashMap<>();
    /** the address this server answers at (ends in /znmh_FEP/) */
    String base;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** the app's AES key */
    String key;
    private HttpServer http;

    public PortalServer() {
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves the downloads of the paths that begin with the prefix. */
    public void download(String prefix, Download download) {
        raws.put(prefix, (path, type, body) -> download.read(path));
    }

    /** Answers the requests whose paths begin with the prefix with plain bytes. */
    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    /** Opens a session for the user and returns its token. */
    public String openSession(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    /** Reads a data file beside this server. */
    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get(DATA_DIR + name)), StandardCharsets.UTF_8);
    }

    /** Starts on a free port; returns the base address (ending in /znmh_FEP/). */
    public String start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(CONTEXT, this::exchange);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
        return base;
    }

    private void exchange(HttpExchange ex) {
        JSONObject answer = new JSONObject();
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length()).replaceAll("^/+", "");
            byte[] sent = readAll(ex.getRequestBody());
            for (Map.Entry<String, Raw> plain : raws.entrySet()) {
                if (path.startsWith(plain.getKey())) {
                    String query = ex.getRequestURI().getRawQuery();
                    byte[] bytes = plain.getValue().answer(query == null ? path : path + "?" + query,
                            ex.getRequestHeaders().getFirst("Content-Type"), sent);
                    reply(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
                    return;
                }
            }
            String raw = new String(sent, StandardCharsets.UTF_8);
            JSONObject envelope = new JSONObject(raw.isEmpty() ? "{}" : raw);
            JSONObject header = new JSONObject(envelope.optString("header", "{}"));
            String plain = decrypt(envelope.optString("body"));
            JSONObject params = plain.startsWith("{") ? new JSONObject(plain) : new JSONObject().put("text", plain);
            String token = header.optString("accessToken");
            Request request = new Request(path, header, params, token.isEmpty() ? null : sessions.get(token));
            Handler handler = handlers.get(path);
            if (handler == null) {
                reply(ex, 404, ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject body;
            try {
                body = handler.handle(request);
                answer.put("header", new JSONObject().put("retStatus", 0).put("retMessage", ""));
            } catch (Failure f) {
                body = new JSONObject();
                answer.put("header", new JSONObject().put("retStatus", f.status).put("retMessage", f.getMessage()));
            }
            answer.put("body", body);
            reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** AES-128 CBC, key = the app's key (16 bytes, else its MD5), IV = key; Base64 text. */
    String decrypt(String cipherText) throws Exception {
        if (cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        if (k.length != 16) {
            k = MessageDigest.getInstance("MD5").digest(k);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }
}
