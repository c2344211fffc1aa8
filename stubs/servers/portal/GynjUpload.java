/* Stand-in for the photo community's upload servlet of the city's 12345 service
   (UploadServlet?ServerType=Image|TextInfo): a picture is taken when it is an image (PNG or JPEG) and
   gets a name; a description is taken for a picture it named. Answers {"index": 1, "imageName": ..}
   and {"index": 3}, or index 0 with "msg". The app reads the address from the system property
   gynj.upload. The share's picture information (GynjAppInterface?id=<picture name>, the system
   property gynj.share) answers a described picture's description and its address here (pic/<name>),
   which serves the picture; {} for a picture it does not know. */
package servers.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GynjUpload {
    /** pictures by name */
    static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** descriptions taken */
    public static final List<JSONObject> works = new CopyOnWriteArrayList<>();
    /** this server's address of the 12345 service */
    static String base;

    public static void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/12345/UploadServlet", GynjUpload::exchange);
        http.createContext("/12345/GynjAppInterface", GynjUpload::info);
        http.createContext("/12345/pic/", ex -> reply(ex, pictures.getOrDefault(ex.getRequestURI().getPath().substring(11), new byte[0])));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/12345/";
        System.setProperty("gynj.upload", base + "UploadServlet?");
        System.setProperty("gynj.share", base + "GynjAppInterface?id=");
    }

    /** The described picture of the id: its description and address, for the share. */
    static void info(HttpExchange ex) throws java.io.IOException {
        JSONObject answer = new JSONObject();
        String id = String.valueOf(ex.getRequestURI().getQuery()).replaceFirst("^id=([^&]*).*", "$1");
        try {
            for (JSONObject work : works) {
                if (work.optString("imageName").equals(id)) {
                    answer.put("discription", work.optString("description")).put("weburl", base + "pic/" + id)
                            .put("imgurl", base + "pic/" + id);
                }
            }
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
        reply(ex, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, byte[] bytes) {
        try {
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void exchange(HttpExchange ex) {
        JSONObject answer = new JSONObject();
        try {
            String query = ex.getRequestURI().getQuery();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0;) {
                read.write(buf, 0, n);
            }
            byte[] body = read.toByteArray();
            if (query != null && query.contains("ServerType=Image")) {
                byte[] picture = filePart(body);
                if (picture.length > 3 && (picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G'
                        || (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8)) {
                    String name = query.replaceAll(".*userId=", "") + "_" + (pictures.size() + 1) + ".jpg";
                    pictures.put(name, picture);
                    answer.put("index", 1).put("imageName", name);
                } else {
                    answer.put("index", 0).put("msg", "请上传jpg或png格式的图片");
                }
            } else {
                String form = new String(body, StandardCharsets.UTF_8);
                JSONObject info = new JSONObject(URLDecoder.decode(form.replaceFirst("^information=", ""), "UTF-8"));
                if (pictures.containsKey(info.optString("imageName"))) {
                    works.add(info);
                    answer.put("index", 3);
                } else {
                    answer.put("index", 0).put("msg", "图片不存在");
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            reply(ex, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        }
    }

    /** the bytes of the one file part of a multipart body */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        return start < 4 || end < start ? new byte[0] : text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
