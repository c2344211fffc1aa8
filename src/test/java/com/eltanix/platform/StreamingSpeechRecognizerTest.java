package com.eltanix.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
