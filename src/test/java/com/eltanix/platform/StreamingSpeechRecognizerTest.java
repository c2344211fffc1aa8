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
        servers.speech.SpeechServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DeviceConfig("203.0.113.10:8081", activity).initDeviceInfo();
        Events events = new Events();
        new StreamingSpeechRecognizer(activity, events, 47).startTranscription();

        Object result = events.last(20);
        WordCandidateList words = (WordCandidateList) ((RecognitionResult) result).getPayload();
        assertEquals(0, ((RecognitionResult) result).getCode());
        assertEquals("南京今天天气怎么样", words.getItem(0).getText());
        assertEquals(2, words.getCount());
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
