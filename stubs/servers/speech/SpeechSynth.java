/* Stand-in for the QianYu text-to-speech endpoint (GET /QianYuSrv/tts?text='...', VoicePlayer2's
   ttsUrlTemplate). A speech synthesiser is a device-like piece and is not rebuilt: this one answers
   with a WAV file (8 kHz, 16-bit mono) holding a plain synthetic tone per character of the text (its
   pitch from the character, a short pause after each; punctuation and spaces are pauses), so that
   voice playback has audio to fetch and play. A request without text is answered 400. */
package servers.speech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;

public class SpeechSynth {
    static final int RATE = 8000;
    static final int TONE = RATE / 8;
    static final int PAUSE = RATE / 20;

    static void handle(HttpExchange exchange) throws IOException {
        String text = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("text=")) {
                text = URLDecoder.decode(pair.substring(5), "UTF-8").replaceAll("^'|'$", "");
            }
        }
        byte[] out = text == null || text.isEmpty() ? "no text".getBytes(StandardCharsets.UTF_8) : wav(text);
        exchange.getResponseHeaders().set("Content-Type", text == null || text.isEmpty() ? "text/plain" : "audio/wav");
        exchange.sendResponseHeaders(text == null || text.isEmpty() ? 400 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The text as tones: one per letter or ideograph, silence for the rest. */
    static byte[] wav(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            double hz = Character.isLetterOrDigit(c) ? 220 + c % 440 : 0;
            for (int n = 0; n < TONE + PAUSE; n++) {
                int v = hz == 0 || n >= TONE ? 0 : (int) (8000 * Math.sin(2 * Math.PI * hz * n / RATE));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write('R'); wav.write('I'); wav.write('F'); wav.write('F');
        le(wav, 36 + data.length, 4);
        for (char c : "WAVEfmt ".toCharArray()) {
            wav.write(c);
        }
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, RATE, 4);
        le(wav, RATE * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        for (char c : "data".toCharArray()) {
            wav.write(c);
        }
        le(wav, data.length, 4);
        wav.write(data, 0, data.length);
        return wav.toByteArray();
    }

    static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
