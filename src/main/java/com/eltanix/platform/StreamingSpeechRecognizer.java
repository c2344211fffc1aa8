/*
 * Records speech and streams it to the server as one multipart request through the inherited
 * uploader. The constructor picks a sample rate from network availability and sizes the capture
 * buffer. startTranscription resets the shared flags, creates audioQueue and starts a
 * VoiceRecorder; in chunked mode it also starts a sender thread chosen by networkType. Capture and
 * sender threads share audioQueue and the public flags recording, speechHeard, errorSent and
 * resultSent, while writeRequestHeader and writeRequestTail bracket the body those threads write.
 * onSpeechEnd either aborts the run or closes the queue and reports progress or that no speech was
 * heard.
 */
package com.eltanix.platform;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltanix.audio.AudioChunkQueue;
import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.common.VoiceUiCallback;
import com.eltanix.platform.audio.AmrSendThread;
import com.eltanix.platform.audio.SpeexSendThread;
import com.eltanix.platform.audio.VoiceRecorder;

import java.io.IOException;

public class StreamingSpeechRecognizer extends HttpMultipartUploader {
    public VoiceRecorder captureThread = null;
    public boolean recording = false;
    public boolean speechHeard = false;

    public boolean audioError = false;
    public Thread sendThread = null;
    public AudioChunkQueue audioQueue;
    public int state;
    public int bufferSize;

    private Context context;

    private int networkType;

    public StreamingSpeechRecognizer(Context context, VoiceUiCallback callback, int keyId) {
        super(callback, "transcribe_audio", null, keyId, 7);
        this.context = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkType is stateIdle when there is no usable network and stateWaiting otherwise. It
        // later decides both the offline error and which sender thread starts.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            networkType = AppConfig.stateIdle;
        } else {
            networkType = AppConfig.stateWaiting;
        }

        if (networkType != AppConfig.stateListening
                && networkType == AppConfig.stateWaiting) {
            // sampleRate is shared through AppConfig, so capture and encoding read the same rate.
            // The stateWaiting case, 8000 Hz, is also the case that starts the AMR sender.
            AppConfig.sampleRate = 8000;
        } else {
            AppConfig.sampleRate = 16000;
        }

        bufferSize = AudioRecord.getMinBufferSize(AppConfig.sampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Logger.appendLog("StreamingAudio", "StreamingAudio", "minbuffer="
            + bufferSize);
        // getMinBufferSize can return a negative error code, and the floor at maxBufferBytes
        // replaces that as well. frameSize then publishes the final size.
        if (bufferSize < AppConfig.maxBufferBytes) {
            bufferSize = AppConfig.maxBufferBytes;
        }
        AppConfig.frameSize = bufferSize;
    }

    public final void startTranscription() {
        errorSent = false;
        recording = false;
        AppConfig.noVoice = false;
        state = AppConfig.stateStopped;

        // resultSent is not cleared here, so once a result or error has been delivered this
        // instance does not start again.
        if (resultSent) {
            return;
        }

        if (networkType == AppConfig.stateIdle
                && errorSent == false) {
            // resultSent is set before the error is shown, which keeps any later path from sending
            // a second message.
            resultSent = true;
            if (AppConfig.verboseLogging) {
                callback.onShowError("网络不可用,请检查网络是否打开-2");
            } else {
                callback.onShowError("网络失败");
            }
            return;
        }
        // A fresh queue must exist before the threads start, because the recorder and the sender
        // both use it.
        audioQueue = new AudioChunkQueue();
        recording = true;
        speechHeard = false;

        captureThread = new VoiceRecorder(this);
        captureThread.start();

        if (AppConfig.chunkedUpload) {
            if (networkType == AppConfig.stateListening) {
                AppConfig.audioType = "19";
                sendThread = new SpeexSendThread(this);
                sendThread.start();
            } else if (networkType == AppConfig.stateWaiting) {
                AppConfig.audioType = "9";
                AmrSendThread amrSendThread = new AmrSendThread(this);
                amrSendThread.start();
            }
        } else {
            AppConfig.audioType = "6";
        }

        state = AppConfig.stateStarting;
        if (callback != null && !resultSent) {
            callback.onSetState(AppConfig.stateStarting);
        }
        recording = true;
        errorSent = false;
    }

    public final void writeRequestHeader() throws IOException {
        String header = buildMultipartHeader();

        byte[] headerBytes = header.getBytes();
        writeBody(headerBytes, headerBytes.length);
    }

    /**
     * The trailing "--" closes the multipart body, so the boundary text must match the one in the
     * header written first.
     */
    public final void writeRequestTail() throws IOException {
        // closing multipart boundary
        byte[] ends = "\r\n------------V2ymHFg03ehbqgZCaKO6jy--\r\n".getBytes();

        writeBody(ends, ends.length);
    }

    /**
     * With canceled false, errorSent is set and the method returns at once, which ends the AMR
     * sender's wait loop. With canceled true, errorSent is cleared and the audio is closed out.
     * For example, onSpeechEnd(true, s) after speech finishes the queue and shows progress;
     * without speech it sets noVoice and reports that nothing was heard.
     */
    public final void onSpeechEnd(boolean canceled, int state) {
        this.state = state;
        recording = false;
        errorSent = !canceled;
        if (errorSent) {
            return;
        }

        // send progress status to ui
        recording = false;

        if (speechHeard) {
            audioQueue.finish();
            AppConfig.noVoice = false;
            if (callback != null && !resultSent && !errorSent) {
                callback.onShowProgress();
            }

        } else {
            AppConfig.noVoice = true;
            if (callback != null && !resultSent && !errorSent) {
                resultSent = true;
                callback.onShowError("没听到语音");
            }

        }
    }
}
