/* Stand-in for the photo community's upload servlet of the city's 12345 service
   (UploadServlet?ServerType=Image|TextInfo): a picture is taken when it is an image (PNG or JPEG) and
   gets a name; a description is taken for a picture it named. Answers {"index": 1, "imageName": ..}
   and {"index": 3}, or index 0 with "msg". The app reads the address from the system property
   gynj.upload. */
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
    static final List<JSONObject> works = new CopyOnWriteArrayList<>();

    public static void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/12345/UploadServlet", GynjUpload::exchange);
        http.start();
        System.setProperty("gynj.upload", "http://127.0.0.1:" + http.getAddress().getPort() + "/12345/UploadServlet?");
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
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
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
