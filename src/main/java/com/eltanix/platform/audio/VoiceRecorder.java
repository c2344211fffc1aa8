package com.eltanix.platform.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.eltanix.audio.SegmentResult;
import com.eltanix.audio.SpeechSegmenter;
import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.hawkvad.VadJniNew;
import com.eltanix.platform.StreamingSpeechRecognizer;
import com.eltanix.platform.audio2.SampleConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public final class VoiceRecorder extends Thread {

    /**
     * Public so other code can reach it; every exit path in run releases it and sets it to null.
     */
    public AudioRecord recorder;
    /**
     * Shared session state: audio queue, callback and the recording, resultSent, errorSent,
     * speechHeard and audioError flags, which the timer tasks also change.
     */
    StreamingSpeechRecognizer session;
    /**
     * Created only when the native VAD first reports speech; it caps capture at
     * AppConfig.connectTimeoutMs from that moment.
     */
    private Timer finishTimer;
    /**
     * Armed just before the read loop and cancelled on the first detected speech, so it fires only
     * when no speech arrived in time.
     */
    private Timer timeoutTimer;

    /**
     * Only stores the session; nothing is opened until the thread runs.
     */
    public VoiceRecorder(StreamingSpeechRecognizer s) {
        session = s;
    }

    @Override
    public final void run() {

        setName("record");

        FileOutputStream vadFileOutputStream = null;
        FileOutputStream hawkFileOutputStream = null;
        File hawkFile = null;
        File vadFile = null;

        try {
            // The buffer size passed is session.bufferSize * 2, in bytes, since AudioRecord takes
            // its buffer size in bytes and each 16-bit sample takes two.
            recorder = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    AppConfig.sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    session.bufferSize * 2
            );
            // Polls the state up to five times with 100 ms sleeps; if it is still not initialized
            // after the fifth sleep (about 500 ms), bOK turns false and capture is abandoned.
            boolean bOK = true;
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                long timeout = 0;
                while (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    Thread.sleep(100);
                    timeout++;
                    if (timeout >= 5 && recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        bOK = false;
                        break;
                    }
                }
            }
            // The queue is finished first so that whatever reads it stops waiting for audio that
            // will never come.
            if (!bOK) {
                synchronized (session.audioQueue) {
                    session.audioQueue.setFinish();
                }
                // resultSent limits each session to one terminal callback; it is set before
                // onShowError is called.
                if (session.callback != null && !session.resultSent && !session.errorSent) {
                    session.resultSent = true;
                    if (AppConfig.verboseLogging) {
                        session.callback.onShowError("音频问题，请稍候-1");
                    } else {
                        session.callback.onShowError("音频问题");
                    }
                }
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                // errorSent is set only after the guarded callback above, so the guard still sees
                // it as false at that point.
                session.errorSent = true;
                return;
            }
            // Recording starts only after initialization succeeded; a failure here falls into the
            // catch below just like a failure in the constructor.
            recorder.startRecording();
            if (session.callback != null && !session.resultSent && !session.errorSent) {
                session.callback.onShowRecordUI();
            }
        } catch (Exception e) {
            if (recorder != null) {
                try {
                    recorder.release();
                    recorder = null;
                } catch (Exception e2) {
                    Logger.logException(StreamingSpeechRecognizer.class, e2, "can't stop recorder");
                }
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            // Same cleanup as the init-failure path: finish the queue, report once, then mark
            // errorSent.
            synchronized (session.audioQueue) {
                session.audioQueue.setFinish();
            }
            if (session.callback != null && !session.resultSent && !session.errorSent) {
                session.resultSent = true;
                session.callback.onShowError(e.toString() + "can't create AudioRecord");
            }
            session.errorSent = true;
            return;
        }


        // Files are opened in verbose mode or in non-chunked mode. In non-chunked mode the VAD
        // file is the only place speech audio is kept, and it is replayed into the queue after the
        // loop; if storage is not mounted, vadFile stays null and nothing is replayed.
        if (AppConfig.verboseLogging || !AppConfig.chunkedUpload) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File fileDir = new File(rootPath + "/qianyu/voice/");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }


                // The millisecond timestamp names the files. Chunked mode gets a raw-capture file
                // plus a vad_ file, non-chunked mode gets one non_ file; the unary plus before
                // name does not change the value.
                long name = System.currentTimeMillis();
                if (AppConfig.chunkedUpload) {
                    hawkFile = new File(fileDir, name + ".pcm");
                    vadFile = new File(fileDir, "vad_" + +name + ".pcm");
                } else {
                    vadFile = new File(fileDir, "non_" + +name + ".pcm");
                }
                // If either stream cannot be opened, both references are nulled and capture
                // continues without dumps, but vadFile itself stays set, so the later non-chunked
                // replay tries to open it and lands in its catch.
                try {
                    if (AppConfig.chunkedUpload && hawkFile != null) {
                        hawkFileOutputStream = new FileOutputStream(hawkFile);
                    }
                    vadFileOutputStream = new FileOutputStream(vadFile);
                } catch (FileNotFoundException e) {
                    hawkFileOutputStream = null;
                    vadFileOutputStream = null;
                    e.printStackTrace();
                }
            }
        }


        // vadNew creates a native handle that is freed only by vadFree in the outer finally. The
        // value returned by vadStart is used both as the number of samples per read and as the
        // rate passed to vadProcessData.
        VadJniNew vadProcess = new VadJniNew();
        Long longHandle = vadProcess.vadNew();
        int sampleRate = vadProcess.vadStart(longHandle);

        SpeechSegmenter processor = new SpeechSegmenter();

        // With normalizeVolume, integer arithmetic gives tailBytes = 3200*7/20 = 1120 and
        // maxSendBytes = 3200*7/2 = 11200. Otherwise tailBytes is 1600 and maxSendBytes is 0,
        // which leaves postVadHold empty; that buffer is touched only on the normalizeVolume path.
        int tailBytes = 1600;
        int maxSendBytes = 0;
        if (AppConfig.normalizeVolume) {
            tailBytes = 3200 * 7 / 20;
            maxSendBytes = 3200 * 7 / 2;
        }

        // The pre-speech buffer holds 4800 + 1120 = 5920 bytes with normalizeVolume and 6400
        // without; index 0 is always the oldest kept byte, so audio from just before speech onset
        // is not lost.
        int voiceRingSize = 4800 + tailBytes;
        byte[] voiceRing = new byte[voiceRingSize];
        // Audio sent right after VAD start (tail) and audio collected after VAD end (hold)
        byte[] postVadTail = new byte[tailBytes];
        byte[] postVadHold = new byte[maxSendBytes]; // Hold length captured after VAD end
        int voiceRingUsed = 0; // Bytes in ring buffer before first VAD trigger (≤ voiceRingSize)
        // Bytes currently in postVadHold; it never exceeds maxSendBytes.
        int holdUsed = 0;

        // Two bytes per 16-bit sample, so each read asks for one vadStart-sized block of samples.
        int nativeSampleBytes = sampleRate * 2;
        byte[] readBuffer = new byte[nativeSampleBytes];

        // Native-VAD state: hawkStart false means buffering pre-speech audio, hawkStart true with
        // hawkEnd false means forwarding speech, and both true means collecting the hold period
        // after an end report.
        boolean hawkStart = false;
        boolean hawkEnd = false;
        // Elevated audio priority keeps the blocking reads from falling behind the microphone.
        AppConfig.pendingRequestId = -1;
        android.os.Process
.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Give up if no speech is heard in time
        timeoutTimer = new Timer();
        // Scheduled once; if not cancelled first, it clears session.recording after
        // AppConfig.readTimeoutMs.
        SilenceTimeoutTask trunNoVoice = new SilenceTimeoutTask();
        timeoutTimer.schedule(trunNoVoice, AppConfig.readTimeoutMs);


        // audioError is cleared per run and set whenever the recorder is found not recording
        // during the loop.
        session.audioError = false;
        try {
            // The loop runs until this flag is cleared here, by a timer task or elsewhere, or
            // until errorSent is set.
            session.recording = true;

            while (true) {
                if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                    int tmpLen = 0;
                    // A read returning zero or a negative code adds nothing; the chunk is skipped
                    // and only the exit check below runs.
                    tmpLen = recorder.read(readBuffer, 0, nativeSampleBytes);

                    if (AppConfig.verboseLogging) {
                        System.out.println("tmpLen_______"+tmpLen);
                    }
                    //加载数据
                    if (tmpLen > 0) {

                        // A fresh copy is needed because readBuffer is reused on the next read,
                        // while data may be queued or kept beyond this iteration.
                        byte[] data = new byte[tmpLen];
                        System.arraycopy(readBuffer, 0, data, 0, tmpLen);
                        int[] pcmData = SampleConverter.toIntArray(data);
                        if (AppConfig.verboseLogging) {
                            System.out.println("recording_______"+session.recording + "_____mHasReturn____"+session.resultSent+"_________cancel______"+session.errorSent);
                        }
                        // Energy is the average absolute sample value of this chunk, reported only
                        // while the session is live and has no outcome yet.
                        if (session.recording && !session.resultSent && !session.errorSent) {
                            if (AppConfig.verboseLogging) {
                                System.out.println("energy____"+SampleConverter.averageAbs(pcmData));
                            }
                            session.callback.onSetCurrentEnergy(SampleConverter.averageAbs(pcmData));
                        }

                        // The raw stream exists only in chunked mode, so a full raw capture is
                        // written only in verbose chunked runs.
                        if (AppConfig.verboseLogging) {
                            if (hawkFileOutputStream != null) {
                                hawkFileOutputStream.write(data, 0, data.length);
                            }
                        }

                        // Each chunk is first stored or forwarded according to the current state,
                        // and only then passed to vadProcessData, so the chunk that triggers onset
                        // is already in voiceRing when the onset is handled.
                        if (AppConfig.normalizeVolume) {
                            if (!hawkStart) {
                                // While the buffer has room the chunk is appended; otherwise only
                                // the newest voiceRingSize bytes survive. Example: 5000 used +
                                // 2000 read = 7000 bytes, so the last 5920 are kept and the oldest
                                // 1080 are dropped.
                                if (voiceRingUsed + tmpLen < voiceRingSize) {
                                    System.arraycopy(data, 0, voiceRing, voiceRingUsed, tmpLen);
                                    voiceRingUsed += tmpLen;
                                } else {
                                    // A single chunk larger than the whole buffer replaces it with
                                    // that chunk's last voiceRingSize bytes.
                                    if (tmpLen > voiceRingSize) {
                                        System.arraycopy(data, tmpLen - voiceRingSize, voiceRing, 0, voiceRingSize);
                                        voiceRingUsed = voiceRingSize;
                                    } else {
                                        byte[] tmpData = new byte[voiceRingUsed + tmpLen];
                                        System.arraycopy(voiceRing, 0, tmpData, 0, voiceRingUsed);
                                        System.arraycopy(data, 0, tmpData, voiceRingUsed, tmpLen);
                                        System.arraycopy(tmpData, tmpData.length - voiceRingSize, voiceRing, 0, voiceRingSize);
                                        voiceRingUsed = voiceRingSize;
                                    }
                                }
                            } else if (hawkStart && !hawkEnd) {
                                // Speech started: forward each chunk until VAD reports the end
                                if (AppConfig.chunkedUpload) {
                                    if (AppConfig.verboseLogging) {
                                        if (vadFileOutputStream != null) {
                                            vadFileOutputStream.write(data, 0, data.length);
                                        }
                                    }
                                    session.audioQueue.push(data);
                                } else {
                                    if (vadFileOutputStream != null) {
                                        vadFileOutputStream.write(data, 0, data.length);
                                    }
                                }
                            } else if (hawkStart && hawkEnd) {
                                // Speech ended: collect the hold period before finishing
                                if (holdUsed + tmpLen < maxSendBytes) { // Accumulate hold data until it reaches maxSendBytes
                                    System.arraycopy(data, 0, postVadHold, holdUsed, tmpLen);
                                    holdUsed += tmpLen;
                                } else {
                                    if (tmpLen > maxSendBytes) { // Keep only the last maxSendBytes
                                        System.arraycopy(data, tmpLen - maxSendBytes, postVadHold, 0, maxSendBytes);
                                        holdUsed = maxSendBytes;
                                    } else {
                                        // Same shift as the pre-speech buffer: join the old and
                                        // new bytes, then keep the newest maxSendBytes.
                                        byte[] tmpData = new byte[holdUsed + tmpLen];
                                        System.arraycopy(postVadHold, 0, tmpData, 0, holdUsed);
                                        System.arraycopy(data, 0, tmpData, holdUsed, tmpLen);
                                        System.arraycopy(tmpData, tmpData.length - maxSendBytes, postVadHold, 0, maxSendBytes);
                                        holdUsed = maxSendBytes;
                                    }
                                }

                                // The hold is full here and holdUsed equals maxSendBytes, because
                                // it only grows while below that limit and is otherwise set to
                                // exactly that value.
                                if (holdUsed >= maxSendBytes) {
                                    session.recording = false;
                                    if (session.callback != null && !session.resultSent && !session.errorSent) {
                                        session.callback.onShowProgress();
                                    }

                                    // With maxSendBytes at 11200, holdUsed is above 3200, so only
                                    // the first 3200 bytes of the hold are sent.
                                    if (holdUsed > 3200) {
                                        byte[] tmpData = new byte[3200];
                                        System.arraycopy(postVadHold, 0, tmpData, 0, 3200);
                                        if (AppConfig.chunkedUpload) {
                                            if (AppConfig.verboseLogging) {
                                                if (vadFileOutputStream != null) {
                                                    vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                                }
                                            }
                                            session.audioQueue.push(tmpData);
                                        } else {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                            }
                                        }
                                    } else {
                                        if (AppConfig.chunkedUpload) {
                                            if (AppConfig.verboseLogging) {
                                                if (vadFileOutputStream != null) {
                                                    vadFileOutputStream.write(postVadHold, 0, postVadHold.length);
                                                }
                                            }
                                            session.audioQueue.push(postVadHold);
                                        } else {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(postVadHold, 0, postVadHold.length);
                                            }
                                        }
                                    }

                                    // Leaves the loop before this chunk reaches the VAD; the outer
                                    // finally then finishes the queue.
                                    break;
                                }
                            } else {
                                session.recording = false;
                                if (AppConfig.verboseLogging) {
                                    if (session.callback != null && !session.errorSent) {
                                        session.callback.onShowError("hawkReturnStart:" + hawkStart + "：End：" + hawkEnd);
                                    }
                                }
                                break;
                            }
                            // vadProcessData takes 16-bit samples, so the bytes are converted
                            // before each call.
                            short[] data2 = SampleConverter.toShortArray(data);
                            int ret = vadProcess.vadProcessData(longHandle, data2, sampleRate);
                            // A result of 4 switches to hold collection. A 7 while hawkEnd is set
                            // flushes whatever the hold collected and returns to forwarding; a 7
                            // before that is handled as speech onset. Other results change
                            // nothing.
                            if (ret == 4) {
                                hawkEnd = true;
                            } else if (ret == 7) {
                                if (hawkEnd) {
                                    // Flushes exactly holdUsed bytes, so that audio is sent in
                                    // order before forwarding resumes.
                                    byte[] tmpData = new byte[holdUsed];
                                    System.arraycopy(postVadHold, 0, tmpData, 0, holdUsed);
                                    if (AppConfig.chunkedUpload) {
                                        if (AppConfig.verboseLogging) {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                            }
                                        }
                                        session.audioQueue.push(tmpData);
                                    } else {
                                        if (vadFileOutputStream != null) {
                                            vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                        }
                                    }
                                    // Reinitialize hold period data, wait for hawkEnd == true to finish
                                    holdUsed = 0;
                                    hawkEnd = false;

                                } else {
                                    // Onset: the newest tailBytes of the buffer become
                                    // postVadTail, everything before them is sent first and the
                                    // tail last, keeping the order. Example with a full 5920-byte
                                    // buffer and a 1120-byte tail: bytes 0 to 4799 go out, then
                                    // 4800 to 5919.
                                    hawkStart = true;
                                    //tail
                                    System.arraycopy(voiceRing, voiceRingUsed - tailBytes, postVadTail, 0, tailBytes);
                                    // Send the buffered audio before the tail
                                    if (voiceRingUsed < voiceRingSize) {
                                        byte[] tmpData = new byte[voiceRingUsed - tailBytes];
                                        System.arraycopy(voiceRing, 0, tmpData, 0, voiceRingUsed - tailBytes);

                                        if (AppConfig.chunkedUpload) {
                                            if (AppConfig.verboseLogging) {
                                                if (vadFileOutputStream != null) {
                                                    vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                                }
                                            }
                                            session.audioQueue.push(tmpData);
                                        } else {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                            }
                                        }
                                    } else {
                                        byte[] tmpData = new byte[voiceRingSize - tailBytes];
                                        System.arraycopy(voiceRing, 0, tmpData, 0, voiceRingSize - tailBytes);
                                        if (AppConfig.chunkedUpload) {
                                            if (AppConfig.verboseLogging) {
                                                if (vadFileOutputStream != null) {
                                                    vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                                }
                                            }
                                            session.audioQueue.push(tmpData);
                                        } else {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(tmpData, 0, tmpData.length);
                                            }
                                        }
                                    }
                                    if (AppConfig.chunkedUpload) {
                                        if (AppConfig.verboseLogging) {
                                            if (vadFileOutputStream != null) {
                                                vadFileOutputStream.write(postVadTail, 0, postVadTail.length);
                                            }
                                        }
                                        session.audioQueue.push(postVadTail);
                                    } else {
                                        if (vadFileOutputStream != null) {
                                            vadFileOutputStream.write(postVadTail, 0, postVadTail.length);
                                        }
                                    }
                                    // Speech was heard, so the silence timeout must not fire; in
                                    // its place ResetTask caps the rest of the capture at
                                    // connectTimeoutMs.
                                    if (timeoutTimer != null) {
                                        timeoutTimer.cancel();
                                        timeoutTimer = null;
                                    }

                                    finishTimer = new Timer();
                                    ResetTask caller = new ResetTask();
                                    finishTimer.schedule(caller, AppConfig.connectTimeoutMs);
                                    // speechHeard tells the session that speech was detected.
                                    session.speechHeard = true;

                                    if (session.callback != null && !session.resultSent && !session.errorSent) {
                                        session.callback.onShowFinishBtn();
                                        session.callback.onShowAnimation();
                                    }
                                }
                            }

                        } else {
                            // SpeechSegmenter path: RESULT_END stops capture, RESULT_NONE buffers
                            // the chunk as pre-speech audio, and any other status forwards the
                            // chunk as speech.
                            SegmentResult result = processor.processSamples(SampleConverter.toIntArray(data), session.callback);
                            if (result.getStatus() == SegmentResult.RESULT_END) {
                                session.recording = false;
                                if (session.callback != null && !session.resultSent && !session.errorSent) {
                                    session.callback.onShowProgress();
                                }
                                break;
                            } else if (result.getStatus() != SegmentResult.RESULT_NONE) {
                                // Detected speech

                                if (voiceRingUsed != 0 || !session.speechHeard) {
                                    if (timeoutTimer != null) {
                                        timeoutTimer.cancel();
                                        timeoutTimer = null;
                                    }

                                    session.speechHeard = true;

                                    if (session.callback != null && !session.resultSent && !session.errorSent) {
                                        session.callback.onShowFinishBtn();
                                        session.callback.onShowAnimation();
                                    }
                                }

                                if (AppConfig.chunkedUpload) {
                                    if (AppConfig.verboseLogging) {
                                        if (vadFileOutputStream != null) {
                                            vadFileOutputStream.write(data, 0, data.length);
                                        }
                                    }
                                    session.audioQueue.push(data);
                                } else {
                                    if (vadFileOutputStream != null) {
                                        vadFileOutputStream.write(data, 0, data.length);
                                    }
                                }

                            } else {
                                // Same keep-the-newest rule as the native-VAD buffer, except that
                                // a chunk that exactly fills the remaining space is appended
                                // directly.
                                if (voiceRingUsed + tmpLen <= voiceRingSize) {
                                    System.arraycopy(data, 0, voiceRing, voiceRingUsed, tmpLen);
                                    voiceRingUsed += tmpLen;
                                } else {
                                    if (tmpLen > voiceRingSize) {
                                        System.arraycopy(data, tmpLen - voiceRingSize, voiceRing, 0, voiceRingSize);
                                        voiceRingUsed = voiceRingSize;
                                    } else {
                                        byte[] tmpData = new byte[voiceRingUsed + tmpLen];
                                        System.arraycopy(voiceRing, 0, tmpData, 0, voiceRingUsed);
                                        System.arraycopy(data, 0, tmpData, voiceRingUsed, tmpLen);
                                        System.arraycopy(tmpData, tmpData.length - voiceRingSize, voiceRing, 0, voiceRingSize);
                                        voiceRingUsed = voiceRingSize;
                                    }
                                }
                            }
                        }


                    }
                } else {
                    // Read whenever the recorder exists but is not in the recording state,
                    // including when it was released or never started.
                    session.audioError = true;
                }
                // session.recording is cleared by the timers, by a full hold or segment end, or
                // from other threads; errorSent also ends the loop.
                if (!session.recording || session.errorSent) {
                    break;
                }
            }


            // Non-chunked replay: the send thread is started, then the staged file is pushed into
            // the queue in 1024-byte pieces, each copied because buffer is reused. read returns -1
            // at end of file, which ends the loop.
            if (!AppConfig.chunkedUpload && vadFile != null) {
                AmrSendThread mAmrSendThread = new AmrSendThread(session);
                mAmrSendThread.start();
                FileInputStream is = null;
                try {
                    is = new FileInputStream(vadFile);
                    byte[] buffer = new byte[1024];
                    int readSize = 0;

                    while (readSize >= 0) {
                        readSize = is.read(buffer, 0, buffer.length);

                        if (readSize > 0) {
                            byte[] tmpData = new byte[readSize];
                            System.arraycopy(buffer, 0, tmpData, 0, readSize);
                            session.audioQueue.push(tmpData);
                        }
                    }

                } catch (Exception e) {
                    if (session.callback != null && !session.errorSent && !session.resultSent) {
                        if (AppConfig.verboseLogging) {
                            session.callback.onShowError("read file error when nonStreaming...");
                        } else {
                            session.callback.onShowError("音频问题");
                        }
                    }
                } finally {
                    // The queue is finished even if reading failed, and the staged file is removed
                    // unless verbose mode keeps it; an IOException from close propagates to the
                    // outer catch.
                    session.audioQueue.setFinish();
                    if (is != null) {
                        is.close();
                    }
                    if (!AppConfig.verboseLogging) {
                        vadFile.delete();
                    }
                }
            }

        } catch (Exception ex) {
            // Catches failures from the loop or the replay, such as a dump write that throws; the
            // error is reported only if no outcome was sent yet.
            Logger.logException(StreamingSpeechRecognizer.class, ex, "record  error  exception");
            if (session.callback != null && !session.resultSent && !session.errorSent) {
                session.resultSent = true;
                session.callback.onShowError("record error : " + ex.toString());
            }
            ex.printStackTrace();

        } finally {
            // Both timers are cancelled so neither can change session state after this capture
            // ends.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (finishTimer != null) {
                finishTimer.cancel();
                finishTimer = null;
            }

            if (recorder != null) {
                try {
                    // stop is called only while recording; release is always attempted, and any
                    // exception is logged rather than propagated so the rest of the cleanup still
                    // runs.
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        recorder.stop();
                    }
                    recorder.release();
                    recorder = null;
                } catch (Exception ex2) {
                    Logger.logException(StreamingSpeechRecognizer.class, ex2, "can't stop 2");
                }
            }
            // Frees the native handle from vadNew; this runs on every path that reached the read
            // loop.
            vadProcess.vadFree(longHandle);
            try {
                if (hawkFileOutputStream != null) {
                    hawkFileOutputStream.close();
                }
            } catch (Exception closeEx) {
                Logger.logException(StreamingSpeechRecognizer.class, closeEx, "can't close hawk file");
            }
            try {
                if (vadFileOutputStream != null) {
                    vadFileOutputStream.close();
                }
            } catch (Exception closeEx) {
                Logger.logException(StreamingSpeechRecognizer.class, closeEx, "can't close vad file");
            }
            // Finishing again here covers every exit path; it runs under the queue's lock like the
            // other setFinish calls made by run.
            synchronized (session.audioQueue) {
                session.audioQueue.setFinish();
                Logger.log(StreamingSpeechRecognizer.class, "set s.recording=false 2", "s.audioData.setFinish();");
                session.recording = false;

            }

            // Only asks the VM to collect; it does not guarantee that the chunk buffers are
            // reclaimed at once.
            System.gc();

        }
        Logger.log(StreamingSpeechRecognizer.class, "record", "finish record");
    }

    /**
     * Fired by finishTimer after connectTimeoutMs. It only clears session.recording; the read loop
     * notices at its next exit check, and run's finally finishes the queue.
     */
    private final class ResetTask extends TimerTask {

        public void run() {
            session.recording = false;
        }

    }

    /**
     * Fired by timeoutTimer when no speech cancelled it in time. It stops the loop, then either
     * finishes the queue and shows progress if speech was already heard, or sets AppConfig.noVoice
     * and reports a no-speech error once, marking resultSent.
     */
    private final class SilenceTimeoutTask extends TimerTask {

        public void run() {
            session.recording = false;
            if (session.speechHeard) {
                session.audioQueue.setFinish();
                AppConfig.noVoice = false;
                if (session.callback != null && !session.resultSent && !session.errorSent) {
                    session.callback.onShowProgress();
                }

            } else {
                AppConfig.noVoice = true;
                if (session.callback != null && !session.resultSent && !session.errorSent) {
                    session.resultSent = true;
                    session.callback.onShowError("没听到语音");
                }
            }
        }
    }
}
