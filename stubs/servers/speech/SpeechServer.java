/* Stand-in for the QianYu speech-recognition server (POST /QianYuSrv/uploader), a recogniser that no
   package here provides. It reads the client's multipart upload (the form-data header line with
   opcode, type and reqid, then the AMR stream), checks it, counts the speech frames and answers in the
   client's reply frame (<state>, <resultid>, <list> of <word>s, ended by </eltanix>) with the words it
   is configured with: seeded from words.txt beside it, or set by words(). An upload without speech is
   answered "no result", a malformed one "bad request". Start also feeds the microphone (Microphone) and
   serves the text-to-speech endpoint (SpeechSynth). */
package servers.speech;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SpeechServer {
    static final File DIR = new File("stubs/servers/speech");
    static final String BOUNDARY = "------------V2ymHFg03ehbqgZCaKO6jy";
    static final String STATE_OK = "0";
    static final String STATE_NO_RESULT = "1";
    static final String STATE_BAD_REQUEST = "4";
    /** Frame sizes after the header byte of AMR-NB modes 0..8 (8 is a comfort-noise frame); 15 = no data. */
    static final int[] FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5};
    static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static final List<String[]> words = Collections.synchronizedList(new ArrayList<String[]>());
    private static HttpServer server;

    /** Starts on a free port (once per JVM, see servers.Jvm), points the client's setting at it, seeds the
        words from words.txt and feeds the microphone (the device's, in the sandbox that calls). */
    public static synchronized void start() throws IOException {
        if (servers.Jvm.sandboxed(SpeechServer.class)) {
            servers.Jvm.call(SpeechServer.class, "start");
            Microphone.play(new File(DIR, "utterance.wav"));
            return;
        }
        words(Files.readAllLines(new File(DIR, "words.txt").toPath(), StandardCharsets.UTF_8));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/QianYuSrv/uploader", SpeechServer::handle);
            server.createContext("/QianYuSrv/tts", SpeechSynth::handle);
            server.start();
            System.setProperty("eltanix.server", "127.0.0.1:" + server.getAddress().getPort());
            System.setProperty("tts.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /** Sets the candidates answered from now on: lines "text<TAB>weight", '#' lines skipped. */
    public static void words(List<String> lines) {
        if (servers.Jvm.sandboxed(SpeechServer.class)) {
            servers.Jvm.call(SpeechServer.class, "words", lines);
            return;
        }
        synchronized (words) {
            words.clear();
            for (String line : lines) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    words.add(line.split("\t"));
                }
            }
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply = answer(body);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static String answer(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headerEnd = text.indexOf("\r\n\r\n");
        int tail = text.lastIndexOf("\r\n" + BOUNDARY + "--");
        if (!text.startsWith(BOUNDARY + "\r\n") || headerEnd < 0 || tail < headerEnd) {
            return frame(STATE_BAD_REQUEST, "<result>bad multipart body</result>");
        }
        Map<String, String> fields = new HashMap<String, String>();
        Matcher m = FIELD.matcher(text.substring(0, headerEnd));
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        if (!"transcribe_audio".equals(fields.get("opcode"))) {
            return frame(STATE_BAD_REQUEST, "<result>unknown opcode</result>");
        }
        if (!"9".equals(fields.get("type"))) {
            return frame(STATE_BAD_REQUEST, "<result>unsupported audio type</result>");
        }
        int speechFrames = countSpeechFrames(body, headerEnd + 4, tail);
        if (speechFrames < 0) {
            return frame(STATE_BAD_REQUEST, "<result>bad AMR stream</result>");
        }
        List<String[]> candidates = new ArrayList<String[]>(words);
        if (speechFrames == 0 || candidates.isEmpty()) {
            return frame(STATE_NO_RESULT, "<result>没有识别结果</result>");
        }
        StringBuilder list = new StringBuilder("<resultid>" + fields.get("reqid") + "</resultid><list><int>"
                + candidates.size() + "</int>");
        for (String[] word : candidates) {
            list.append("<word><value>").append(word[0]).append("</value><weight>")
                    .append(word.length > 1 ? word[1] : "0").append("</weight></word>");
        }
        return frame(STATE_OK, list.append("</list>").toString());
    }

    /** Speech frames in the AMR stream body[from, to), or -1 when the stream is malformed. */
    static int countSpeechFrames(byte[] body, int from, int to) {
        byte[] magic = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        if (to - from < magic.length) {
            return -1;
        }
        for (int i = 0; i < magic.length; i++) {
            if (body[from + i] != magic[i]) {
                return -1;
            }
        }
        int speech = 0;
        for (int p = from + magic.length; p < to; ) {
            int mode = (body[p] >> 3) & 0x0F;
            int size = mode < FRAME_SIZES.length ? FRAME_SIZES[mode] : mode == 15 ? 0 : -1;
            if (size < 0 || p + 1 + size > to) {
                return -1;
            }
            if (mode < 8) {
                speech++;
            }
            p += 1 + size;
        }
        return speech;
    }

    static String frame(String state, String content) {
        return "<eltanix><state>" + state + "</state>" + content + "</eltanix>";
    }

}
