/* Stand-in for the BestPay front server ("MEPF_INF2", form POSTs named by the field "method", JSON
   replies), on this machine. clientupdate.v2 answers the newest gateway plug-in of the TYPE asked
   from plugins.tsv beside this file, with the URL of its package, served under /download/;
   collectGatewayPlugIn records which user launched which plug-in. Other methods, unknown types and
   missing fields get an error code. */
package servers.galtaria;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BestPayServer {
    /** plug-in type -> column name -> value, from plugins.tsv */
    final Map<String, Map<String, String>> plugins = new HashMap<>();
    /** collectGatewayPlugIn reports: PRODUCTNO, GATEWAYPLUGIN_TYPE, FLAG */
    public final List<String[]> reports = new CopyOnWriteArrayList<>();
    private String address;
    /** the server startAll() started */
    public static BestPayServer running;

    /** Starts on a free port, once per JVM (see servers.Jvm), and points the app's settings at it. */
    public static synchronized void start() throws IOException {
        if (servers.Jvm.sandboxed(BestPayServer.class)) {
            servers.Jvm.call(BestPayServer.class, "start");
            return;
        }
        if (running != null) {
            return;
        }
        BestPayServer stub = new BestPayServer();
        List<String> lines = Files.readAllLines(Paths.get("stubs/servers/galtaria/plugins.tsv"), StandardCharsets.UTF_8);
        String[] head = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i], cells[i]);
            }
            stub.plugins.put(row.get("TYPE"), row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/MEPF_INF2/httppost", stub::handle);
        server.createContext("/download/", stub::download);
        server.start();
        running = stub;
        System.setProperty("bestpay.payserver.url", stub.address + "/MEPF_INF2/httppost");
        System.setProperty("bestpay.wallet.url", stub.address + "/MEPF_INF2/httppost");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = answer(form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A package file of plugins.tsv: a plain placeholder naming the plug-ins it holds, padded to 1 KB
        (UpdateClientThread counts whole kilobytes and opens a download only once one has come). */
    private void download(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().replaceFirst("^/download/(.+)\\.apk$", "$1");
        StringBuilder names = new StringBuilder();
        for (Map<String, String> plugin : plugins.values()) {
            if (file.equals(plugin.get("FILE"))) {
                names.append(plugin.get("NAME")).append(' ').append(plugin.get("VERSION")).append('\n');
            }
        }
        if (names.length() == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = String.format("%-1024s", names).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject();
        String method = String.valueOf(form.get("method"));
        if ("clientupdate.v2".equals(method)) {
            Map<String, String> plugin = plugins.get(form.get("TYPE"));
            if (plugin == null) {
                return error(reply, "010002", "未知的插件类型");
            }
            reply.put("ERRORCODE", "000000");
            for (String key : new String[] {"VERSION", "VERDESC", "FORCEUPGRADE", "ISOPTIONAL"}) {
                reply.put(key, plugin.get(key));
            }
            reply.put("URL", address + "/download/" + plugin.get("FILE") + ".apk");
            return reply;
        }
        if ("collectGatewayPlugIn".equals(method)) {
            String productNo = form.get("PRODUCTNO");
            if (productNo == null || productNo.isEmpty()) {
                return error(reply, "010003", "缺少手机号");
            }
            reports.add(new String[] {productNo, form.get("GATEWAYPLUGIN_TYPE"), form.get("FLAG")});
            return reply.put("ERRORCODE", "000000");
        }
        return error(reply, "010001", "未知的接口：" + method);
    }

    private static JSONObject error(JSONObject reply, String code, String message) throws JSONException {
        return reply.put("ERRORCODE", code).put("ERRORMSG", message);
    }
}
