package com.eltanix.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eltanix.common.RecognitionResult;
import com.eltanix.common.VoiceUiCallback;
import com.eltanix.common.WordCandidateList;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingSpeechRecognizerTest {
    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    /** Records the utterance, streams it as AMR and gets the recogniser's words back. */
    @Test
    public void transcribesWhatTheMicrophoneHears() throws Exception {
        Object result = transcribe("203.0.113.10:8081");
        WordCandidateList words = (WordCandidateList) ((RecognitionResult) result).getPayload();
        assertEquals(0, ((RecognitionResult) result).getCode());
        assertEquals("南京今天天气怎么样", words.getItem(0).getText());
        assertEquals(2, words.getCount());
    }

    /** An upload the recogniser finds nothing in is reported once as a failed recognition. */
    @Test
    public void reportsWhenNothingIsRecognised() throws Exception {
        servers.speech.SpeechServer.words(java.util.Collections.<String>emptyList());
        try {
            assertEquals("识别失败", transcribe("203.0.113.10:8081"));
        } finally {
            servers.speech.SpeechServer.start();
        }
    }

    /** A server that can't be reached is reported as a network failure. */
    @Test
    public void reportsWhenTheServerIsDown() throws Exception {
        String server = System.getProperty("eltanix.server");
        System.setProperty("eltanix.server", "127.0.0.1:1");
        try {
            assertEquals("网络失败", transcribe("203.0.113.10:8081"));
        } finally {
            System.setProperty("eltanix.server", server);
        }
    }

    /** When reading the reply fails, everything sent so far is uploaded again and recognised. */
    @Test
    public void uploadsAgainWhenTheReplyCannotBeRead() throws Exception {
        String server = System.getProperty("eltanix.server");
        java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer front = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] reply = new byte[0];
            if (uploads.incrementAndGet() > 1) {
                java.net.HttpURLConnection next = (java.net.HttpURLConnection) new java.net.URL(
                        "http://" + server + exchange.getRequestURI()).openConnection();
                next.setDoOutput(true);
                next.getOutputStream().write(body);
                reply = next.getInputStream().readAllBytes();
            }
            exchange.sendResponseHeaders(reply.length > 0 ? 200 : 500, reply.length > 0 ? reply.length : -1);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        front.start();
        System.setProperty("eltanix.server", "127.0.0.1:" + front.getAddress().getPort());
        try {
            Object result = transcribe("203.0.113.10:8081");
            assertEquals("南京今天天气怎么样", ((WordCandidateList) ((RecognitionResult) result).getPayload()).getItem(0).getText());
            assertEquals(2, uploads.get());
        } finally {
            System.setProperty("eltanix.server", server);
            front.stop(0);
        }
    }

    private static Object transcribe(String host) throws Exception {
        servers.speech.Microphone.play(new java.io.File("stubs/servers/speech/utterance.wav"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DeviceConfig(host, activity).initDeviceInfo();
        Events events = new Events();
        new StreamingSpeechRecognizer(activity, events, 47).startTranscription();
        Object result = events.last(20);
        assertEquals(null, events.last(1));
        return result;
    }

    /** Collects the terminal callback: a RecognitionResult or an error text. */
    static class Events implements VoiceUiCallback {
        final BlockingQueue<Object> done = new LinkedBlockingQueue<Object>();

        Object last(int seconds) throws InterruptedException {
            return done.poll(seconds, TimeUnit.SECONDS);
        }

        public void onSetState(int stateId) {}
        public void onSetCurrentEnergy(int energy) {}
        public void onShowAnimation() {}
        public void onShowSRResult(RecognitionResult result, boolean ifLast) { done.add(result); }
        public void onShowProgress() {}
        public void onShowError(String errMsg) { done.add(errMsg); }
        public void onShowFinishBtn() {}
        public void onShowRecordUI() {}
    }
}
