/*
 * Runs one streaming speech-recognition upload on a background thread, driven by the shared
 * StreamingSpeechRecognizer session. run waits for audio in the session's queue, opens the
 * connection and writes the request header. It then pulls Speex-encoded bytes through
 * QueueInputStream and SpeexInputStream and writes them to the request body in batches, until
 * recording ends, the upload is canceled or a newer upload replaces it. Next it writes the request
 * tail, reads the response, and parses each tagged block, handing the first successful result to
 * the callback. Every batch is also kept in pendingData, so a failed response read can resend all
 * the audio through HttpMultipartUploader.
 */
package com.eltanix.platform.audio;

import android.os.Environment;
import android.os.Process;

import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.common.RecognitionResult;
import com.eltanix.audio.AudioChunkQueue;
import com.eltanix.audio.QueueInputStream;
import com.eltanix.platform.HttpMultipartUploader;
import com.eltanix.platform.StreamingSpeechRecognizer;
import com.eltanix.platform.speex.encoder.SpeexInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Background thread that encodes queued audio as Speex, streams it to the server
 * and reads the recognition result.
 * 后台识别线程
 */
public final class SpeexSendThread extends Thread {

    /**
     * Applied to the thread at the start of run and passed as the tag to most log calls.
     */
    String threadName = "SpeexSend";
    /**
     * Shared session whose flags (recording, errorSent, resultSent, audioError, requestId) are
     * read on every pass of the loops below; run also sets resultSent and errorSent itself.
     */
    StreamingSpeechRecognizer session;
    /**
     * Each byte array written to the request body is also appended here, in send order, so the
     * retry paths can rebuild the complete encoded audio.
     */
    ConcurrentLinkedQueue<byte[]> pendingData;

    /**
     * Only stores the session and creates the empty retry queue; no connection is opened until run
     * executes on the started thread.
     */
    public SpeexSendThread(StreamingSpeechRecognizer streamingSpeechRecognitionRequest) {
        session = streamingSpeechRecognitionRequest;
        pendingData = new ConcurrentLinkedQueue<byte[]>();
    }

    @Override
    public final void run() {
        this.setName(threadName);
        // On Android a negative priority value such as -18 ranks above the default of 0.
        Process.setThreadPriority(-18);
        // This loop only polls until audio is queued. Once it is, every path through the body ends
        // in a return, so each run performs at most one upload. If errorSent is already set before
        // any audio arrives, the thread exits without connecting.
        while (!session.errorSent) {
// Sleep, release cpu for other threads
            try {
                sleep(10);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The connection is opened only after the first audio is queued, so an empty queue
            // just waits another 10 ms.
            if (session.audioQueue.size() == 0) {
                continue;
            }
            try {
                // The header has to be written before any body bytes. A failure here ends the
                // thread before any audio stream is created.
                session.openConnection();
                session.writeRequestHeader();
            } catch (Exception e1) {
                Logger.logException(StreamingSpeechRecognizer.class, e1, "can't open connection " + "speex 1");
                // resultSent limits the callback to one error or result per session. It is set
                // before the callback is invoked.
                if ((session.callback != null) && !session.resultSent && !session.errorSent) {
                    session.resultSent = true;
                    if (AppConfig.verboseLogging) {
                        session.callback.onShowError("网络失败open s.conn");
                    } else {
                        session.callback.onShowError("网络失败");
                    }
                }
                // A failure while closing is captured and logged, so errorSent is still set and
                // the thread still returns.
                Exception ex = null;
                try {
                    session.closeResources();
                } catch (Exception e) {
                    ex = e;
                }
                if (ex != null) {
                    Logger.logException(StreamingSpeechRecognizer.class, ex, "can't open connection " + "1 close s.conn");
                }
                session.errorSent = true;
                return;
            }
            // QueueInputStream reads raw audio from the session queue. SpeexInputStream wraps it,
            // so each read below yields encoded bytes.
            QueueInputStream inputStream = new QueueInputStream(
                    session.audioQueue);
            SpeexInputStream speexInputStream = new SpeexInputStream(inputStream);
            // Holds encoded frames not yet sent. lenInBuf tracks their total length and is reset
            // together with this queue.
            AudioChunkQueue dataSendChunks = new AudioChunkQueue();
            // Records whether onShowProgress was triggered inside the loop. This makes it fire
            // once when recording stops, and the fallback after the loop fires only if this stayed
            // false.
            boolean p = false;
            FileOutputStream save = null;
            File saveFile;
            // In verbose mode each batch is also written to a temp .spx file under vcgData on
            // external storage. When that folder holds more than 50 files, all of them are deleted
            // first. If the file can't be created, save stays null and those writes are skipped.
            if (AppConfig.verboseLogging) {
                String fPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/vcgData";
                File pv = new File(fPath);
                if (pv.exists()) {
                    File[] fList = pv.listFiles();
                    if (fList.length > 50) {
                        for (File file : fList) {
                            file.delete();
                        }
                    }
                }
                pv.mkdirs();
                long ctm = System.currentTimeMillis();
                try {
                    saveFile = File.createTempFile("spx_vad" + ctm, ".spx", pv);
                    save = new FileOutputStream(saveFile);
                } catch (IOException e) {
                    Logger.logException(StreamingSpeechRecognizer.class, e, "debug speex file error");
                    save = null;
                }
            }
            try {
                // Each read returns at most 32 encoded bytes into a reused buffer, so the bytes
                // are copied into a fresh array of exactly amrDataLen before being queued.
                byte[] dataRead = new byte[32];
                int amrDataLen = 0;
                int lenInBuf = 0;
                while (true) {
                    amrDataLen = speexInputStream.read(dataRead, 0, 32);
                    if (amrDataLen > 0) {
                        byte[] dataSend = new byte[amrDataLen];
                        for (int i = 0; i < dataSend.length; i++) {
                            dataSend[i] = dataRead[i];
                        }
// Buffer the frame and upload once at least 256 bytes are collected
                        if (dataSend.length != 0) dataSendChunks.add(dataSend);
                        lenInBuf += amrDataLen;
                        // With 32-byte reads, eight reads reach 256 and go out as one 256-byte
                        // write. With 20-byte reads, the thirteenth read brings the total to 260,
                        // and all 260 bytes go out together.
                        if (lenInBuf >= 256) {
                            byte[] dataSendJoint = new byte[lenInBuf];
                            int curIndex = 0;
                            int dLen;
                            // Every chunk's length was added to lenInBuf, so the joined chunks
                            // exactly fill dataSendJoint in arrival order.
                            Object[] cObjs = dataSendChunks.snapshot();
                            for (int i = 0; i < cObjs.length; i++) {
                                byte[] dTmpC = ((byte[]) cObjs[i]);
                                dLen = dTmpC.length;
                                System.arraycopy(dTmpC, 0, dataSendJoint, curIndex, dLen);
                                curIndex += dLen;
                            }
                            // The batch is recorded for retry before it is written. The chunk
                            // queue and counter are cleared only after the write returns.
                            pendingData.add(dataSendJoint);
                            session.writeBody(dataSendJoint, dataSendJoint.length);
                            if (AppConfig.verboseLogging && save != null) {
                                save.write(dataSendJoint, 0, dataSendJoint.length);
                            }
                            dataSendChunks.clear();
                            lenInBuf = 0;
                        }
                    }
                    // The first pass that sees recording off shows progress once, while the
                    // remaining encoded audio is still being drained.
                    if (!session.recording && !p && !session.errorSent) {
                        Logger.log(StreamingSpeechRecognizer.class, threadName,
                                "show progress 1 s.recording=" + session.recording + "amrDataLen=" + amrDataLen + "s.cancel=" + session.errorSent +
                                        "Common.audioUploadId=" + AppConfig.uploadCounter + "s.audioUploadId=" + session.requestId);
                        if ((session.callback != null) && !session.resultSent && !session.errorSent) {
                            session.callback.onShowProgress();
                        }
                        p = true;
                    }

                    Logger.log(StreamingSpeechRecognizer.class, threadName,
                            "s.recording=" + session.recording + "amrDataLen=" + amrDataLen + "s.cancel=" + session.errorSent +
                                    "Common.audioUploadId=" + AppConfig.uploadCounter + "s.audioUploadId=" + session.requestId);
                    // Stop on audio error, end of recorded data, cancel or a newer upload
                    if (session.audioError || (!session.recording && amrDataLen <= 0)
                            || session.errorSent || (AppConfig.uploadCounter != session.requestId)) {
                        Logger.log(StreamingSpeechRecognizer.class, threadName,
                                "done while");
                        // The final flush sends whatever is buffered, always fewer than 256 bytes.
                        // For example, 100 leftover bytes go out as one 100-byte write. With
                        // nothing buffered, a zero-length array is still added and written.
                        byte[] dataSendJoint = new byte[lenInBuf];
                        int curIndex = 0, dLen;
                        Object[] cObjs = dataSendChunks.snapshot();
                        for (int i = 0; i < cObjs.length; i++) {
                            byte[] dTmpC = ((byte[]) cObjs[i]);
                            dLen = dTmpC.length;
                            System.arraycopy(dTmpC, 0, dataSendJoint, curIndex, dLen);
                            curIndex += dLen;
                        }
                        pendingData.add(dataSendJoint);
                        session.writeBody(dataSendJoint, dataSendJoint.length);
                        if (AppConfig.verboseLogging && save != null) {
                            save.write(dataSendJoint, 0, dataSendJoint.length);
                        }
                        // Leaving the loop runs the finally below, which closes the streams before
                        // the tail is written.
                        break;
                    }
                }
            } catch (FileNotFoundException e1) {
                Logger.logException(StreamingSpeechRecognizer.class, e1, "fileNotFounb");
                if (AppConfig.uploadCounter == session.requestId) {
                    if (session.callback != null && !session.resultSent && !session.errorSent) {
                        session.resultSent = true;
                        if (AppConfig.verboseLogging) {
                            session.callback.onShowError("网络失败-1");
                        } else {
                            session.callback.onShowError("网络失败");
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e1, "oldrequest1");
                    }
                    // Speech is ended for a current upload even when the callback was not
                    // notified, for example because a result or error was already sent.
                    session.onSpeechEnd(false, session.state);
                }
                return;
            } catch (Exception e1) {
                Logger.logException(StreamingSpeechRecognizer.class, e1, "connection error");
                if (AppConfig.uploadCounter == session.requestId) {
                    if ((session.callback != null) && !session.resultSent && !session.errorSent) {
                        session.resultSent = true;
                        if (AppConfig.verboseLogging) {
                            session.callback.onShowError("网络失败-0");
                        } else {
                            session.callback.onShowError("网络失败");
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e1, "s.qyInterface==null");
                    }

                    session.onSpeechEnd(false, session.state);
                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, e1, "oldrequest2");
                }
                return;
            } finally {
                try {
                    if (AppConfig.verboseLogging && save != null) {
                        save.close();
                    }
                    speexInputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    Logger.logException(StreamingSpeechRecognizer.class, e, "close amr audio streraming");
                }
            }

            // An audio error ends the session with an error, without writing the request tail or
            // reading any response.
            if (session.audioError) {
                if ((session.callback != null) && !session.resultSent && !session.errorSent) {
                    session.resultSent = true;
                    if (AppConfig.verboseLogging) {
                        session.callback.onShowError("音频问题，请稍候");
                    } else {
                        session.callback.onShowError("音频问题");
                    }
                }

                // A failure in onSpeechEnd is captured and logged, so run still reaches its
                // return.
                Exception m = null;
                try {
                    session.onSpeechEnd(false, session.state);
                } catch (Exception e) {
                    m = e;
                }
                if (m != null) {
                    Logger.logException(StreamingSpeechRecognizer.class, m, "audioStateStop=true");
                }

            } else {
                // Shows progress here if the loop never did, but only for a current, uncanceled
                // upload.
                if (!p && (AppConfig.uploadCounter == session.requestId)&& !session.errorSent) {
                    if ((session.callback != null)&&!session.resultSent) {
                        session.callback.onShowProgress();
                    }
                    Logger.log(StreamingSpeechRecognizer.class, threadName, "show progress 2");
                }
                Logger.log(StreamingSpeechRecognizer.class, threadName, "Send finish");

                try {
                    // The tail completes the request body and has to be written before the
                    // response is read. A failure here reports an error and ends speech, and no
                    // retry is attempted.
                    session.writeRequestTail();
                    if (session.outputStream != null) {
                        session.outputStream.close();
                        session.outputStream = null;
                    }
                } catch (Exception e) {
                    if ((session.callback != null)&& !session.resultSent && !session.errorSent) {
                        session.resultSent = true;
                        if (AppConfig.verboseLogging) {
                            session.callback.onShowError("网络失败-1");
                        } else {
                            session.callback.onShowError("网络失败");
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "oldrequest2");
                    }

                    session.onSpeechEnd(false, session.state);
                    return;
                }

                // Becomes true once any code-0 result is parsed, even if that result was not
                // delivered. It sets the second argument of onShowSRResult and decides whether the
                // final error is shown.
                boolean updateUI = false;
                StringBuffer readFromServer = new StringBuffer();
                String sTemp;
                try {
                    if (session.connection != null) {
                        session.responseStream = session.connection
                                .getInputStream();
                        InputStreamReader responseReader = new InputStreamReader(
                                session.responseStream, "UTF-8");
                        BufferedReader br = new BufferedReader(responseReader);

                        // The response is read 16 chars at a time and accumulated. Each block
                        // ending in "</eltanix>" is cut off, including the tag, and parsed. Any
                        // text after the tag stays in the buffer for the next read. For example,
                        // "...</eltanix><pa" parses the first part and keeps "<pa".
                        char[] buffer = new char[16];
                        int read;
                        while ((read = br.read(buffer, 0, 16)) != -1) {
                            // Checked after every read, so a cancel stops parsing partway through
                            // the response.
                            if (session.errorSent)
                                break;
                            readFromServer.append(buffer, 0, read);
                            sTemp = readFromServer.toString();
                            int index = sTemp
                                    .indexOf("</eltanix>");
                            if (index != -1) {
                                Logger.log(StreamingSpeechRecognizer.class,
                                        "readFromServer=", sTemp);
                                String validString = readFromServer.substring(
                                        0,
                                        index
                                                + ("</eltanix>")
                                                .length());
                                readFromServer
                                        .delete(
                                                0,
                                                index
                                                        + ("</eltanix>")
                                                        .length());
                                RecognitionResult result = session.parseResponse(validString);
                                // Only a result with code 0 is delivered, and only while noVoice
                                // is off. Setting resultSent lets only the first such result reach
                                // the callback.
                                if (result.getCode() == 0 && !AppConfig.noVoice) {
                                    if ((session.callback != null)
                                            && (AppConfig.uploadCounter == session.requestId) && !session.resultSent) {
                                        session.resultSent = true;
                                        // !updateUI is true for the first code-0 result parsed and
                                        // false for any later one.
                                        session.callback.onShowSRResult(result, !updateUI);
                                    } else {
                                        Logger.log(
                                                StreamingSpeechRecognizer.class,
                                                "get data", "oldrequest3");
                                    }
                                    updateUI = true;
                                }
                            }
                        }
                    } else {
                        // Without a connection the thread returns without notifying the callback;
                        // the finally below still closes session resources.
                        Logger.log(StreamingSpeechRecognizer.class, threadName, "s.conn==null");
                        return;
                    }
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is a subclass of IOException, so it is handled first.
                    // Its retry requires only that the upload is uncanceled, while the IOException
                    // retry also requires that no result was sent yet.
                    Logger.logException(StreamingSpeechRecognizer.class, e, threadName);
                    if (AppConfig.uploadCounter == session.requestId && session.callback != null) {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "retry send data 2");
                        int totalLen = 0;
                        // Joins every pendingData array in order into one. For example, batches of
                        // 256, 256 and 100 bytes give a 612-byte array, which is the whole encoded
                        // utterance.
                        Object[] subArcs = pendingData.toArray();
                        for (int i = 0; i < subArcs.length; i++)
                            totalLen += ((byte[]) subArcs[i]).length;
                        int index = 0;
                        byte[] sendByte = new byte[totalLen];
                        for (int i = 0; i < subArcs.length; i++) {
                            byte[] dt = ((byte[]) subArcs[i]);
                            for (int j = 0; j < dt.length; j++) {
                                sendByte[index++] = dt[j];
                            }

                        }
                        if (!session.errorSent) {
                            // The retry runs on its own thread with the session callback, so this
                            // thread returns immediately. The bytes passed in are a fresh copy,
                            // unaffected by the closeResources call in the finally.
                            HttpMultipartUploader hu = new HttpMultipartUploader(session.callback,
                                    "transcribe_audio", sendByte,
                                    session.keyId, AppConfig.keyId);
                            new Thread(hu).start();
                            return;
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "oldrequest4");
                    }
                    return;
                } catch (IOException e) {
                    Logger.logException(StreamingSpeechRecognizer.class, e, "io1");
                    if (AppConfig.uploadCounter == session.requestId && session.callback != null) {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "retry send data");
                        int totalLen = 0;
                        // Rebuilds the full audio from pendingData in the same way as the
                        // FileNotFoundException retry.
                        Object[] subArcs = pendingData.toArray();
                        for (int i = 0; i < subArcs.length; i++)
                            totalLen += ((byte[]) subArcs[i]).length;
                        int index = 0;
                        byte[] sendByte = new byte[totalLen];
                        for (int i = 0; i < subArcs.length; i++) {
                            byte[] dt = ((byte[]) subArcs[i]);
                            for (int j = 0; j < dt.length; j++) {
                                sendByte[index++] = dt[j];
                            }

                        }
                        if (!session.errorSent && !session.resultSent) {
                            HttpMultipartUploader hu = new HttpMultipartUploader(session.callback,
                                    "transcribe_audio", sendByte,
                                    session.keyId, AppConfig.keyId);
                            new Thread(hu).start();
                            return;
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "oldrequest5");
                    }
                    return;
                } catch (Exception e) {
                    Logger.logException(StreamingSpeechRecognizer.class, e, threadName + "2");
                    if (AppConfig.uploadCounter == session.requestId && (session.callback != null) && !AppConfig.noVoice && !session.resultSent && !session.errorSent) {
                        session.resultSent = true;
                        if (AppConfig.verboseLogging) {
                            session.callback.onShowError("识别失败-StreamAudio...1160");
                        } else {
                            session.callback.onShowError("识别失败");
                        }
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "oldrequest6");
                    }
                    return;
                } finally {
                    try {
                        session.closeResources();
                    } catch (Exception e) {
                        Logger.logException(StreamingSpeechRecognizer.class, e, "stopConnection final");
                    }
                }
                // Reached when the response ended without any code-0 result. An error is shown
                // unless the upload was canceled or superseded, noVoice is on, or something was
                // already reported.
                if (!updateUI && !session.errorSent&&(AppConfig.uploadCounter == session.requestId)&&!AppConfig.noVoice
                        && !session.resultSent && session.callback != null) {
                    session.resultSent = true;

                    if (AppConfig.verboseLogging) {
                        session.callback.onShowError("识别失败-StreamAudio...1183");
                    } else {
                        session.callback.onShowError("识别失败");
                    }
                } else {
                    Logger.log(StreamingSpeechRecognizer.class, threadName + "0",
                            "updateUI=" + updateUI + "s.cancel=" + session.errorSent);
                }
                Logger.log(StreamingSpeechRecognizer.class, threadName, "Send finish");
            }
            // Both branches finish here, so the outer polling loop never starts a second upload.
            return;
        }

    }
}
