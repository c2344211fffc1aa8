/*
 * Encodes the recorder's queued PCM audio to AMR, streams it in one multipart request and passes
 * the server's recognition result to the owner's callback. Once audio appears in owner.audioQueue,
 * it opens the connection and writes the multipart header and the AMR file header. It then sends
 * encoder output in batches of at least 256 bytes, plus a smaller final one, until recording has
 * stopped and the encoder yields no more, the run is aborted, or a newer request takes over; every
 * array sent is also kept in sentChunks. Next it writes the tail and reads the reply in frames
 * ending with "</eltanix>", and if reading the reply throws an I/O error it replays sentChunks
 * through a new HttpMultipartUploader. Result and error messages are sent only while the owner's
 * resultSent and errorSent flags allow, and comparing AppConfig.uploadCounter with owner.requestId
 * drops outcomes of superseded requests.
 */
package com.eltanix.platform.audio;

import android.media.AmrInputStream;
import android.os.Environment;

import com.eltanix.audio.AudioChunkQueue;
import com.eltanix.audio.QueueInputStream;
import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.common.RecognitionResult;
import com.eltanix.platform.HttpMultipartUploader;
import com.eltanix.platform.StreamingSpeechRecognizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AmrSendThread extends Thread {
    /**
     * Recognizer whose connection, body writer, audio queue and flags this thread drives.
     */
    private StreamingSpeechRecognizer owner;
    /**
     * Encoder wrapped around the PCM queue. The finally block after streaming closes it.
     */
    public AmrInputStream amrStream;
    String logTag = "amrSend";
    /**
     * Every array passed to writeBody, in send order, including the AMR header and the last
     * partial chunk, so a failed reply can be replayed as one upload. Each array is added before
     * it is written, so one whose write failed is still included.
     */
    ConcurrentLinkedQueue<byte[]> sentChunks;

    public AmrSendThread(StreamingSpeechRecognizer owner) {
        this.owner = owner;
        sentChunks = new ConcurrentLinkedQueue<byte[]>();
    }

    @Override
    public final void run() {
        // Declared outside the loop body so the finally block after streaming can close the debug
        // copy.
        FileOutputStream fileOutputStream = null;
        this.setName("AmrSend");

        // Polls every 10 ms until audio is queued. If errorSent becomes true first, for example
        // through onSpeechEnd(false, ...), the loop ends without uploading. The body below returns
        // on every path, so each thread makes at most one upload.
        while (!owner.errorSent) {
            try {
                sleep(10);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (owner.audioQueue.size() == 0) {
                continue;
            }

            // The connection and the multipart header must be in place before any audio is
            // written. On failure, one error is shown unless a result or error was already sent,
            // resources are closed, and errorSent is set so the run counts as aborted.
            try {
                owner.openConnection();
                owner.writeRequestHeader();
            } catch (Exception ex) {
                Logger.logException(this.getClass(), ex, "can't open connection 1");
                if (!owner.resultSent && !owner.errorSent) {
                    owner.resultSent = true;
                    if (AppConfig.verboseLogging) {
                        owner.callback.onShowError("无法打开服务端连接-00");
                    } else {
                        owner.callback.onShowError("网络失败");
                    }

                }
                try {
                    owner.closeResources();
                } catch (Exception e) {
                    Logger.logException(
                            StreamingSpeechRecognizer.class, e, "can't open connection 1 close connection");
                }
                owner.errorSent = true;
                return;
            }
            int inBuLen = 0;
            Boolean amrProgress = false;
            // QueueInputStream feeds PCM from owner.audioQueue into Android's AmrInputStream,
            // which encodes it as AMR-NB. That codec works on 8000 Hz audio, and this thread is
            // started only in the stateWaiting case, where the recognizer chose 8000 Hz.
            QueueInputStream inputStream = new QueueInputStream(owner.audioQueue);
            amrStream = new AmrInputStream(inputStream);

            // Collects small encoder reads until at least 256 bytes are ready, so each network
            // write carries a larger block.
            AudioChunkQueue queue = new AudioChunkQueue();

            try {
                // keep a debug copy of the amr stream on external storage
                if(AppConfig.verboseLogging) {
                    String sdCardDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    File sampleDir = new File(sdCardDir + "/qianyu/voice/");
                    if (!sampleDir.exists()) {
                        sampleDir.mkdirs();
                    }

                    File recordingFile = File.createTempFile(AppConfig.voiceFolderName + "_streaming", ".amr",
                            sampleDir);

                    fileOutputStream = new FileOutputStream(recordingFile);
                }
            } catch (Exception ex) {
                Logger.logException(StreamingSpeechRecognizer.class, ex, "can't amr debug");
                fileOutputStream = null;
            }
            try {
                // amr audio stream
                int amrDataLen = 0;
                byte[] buffer = new byte[32];
                // AMR file header "#!AMR\n"
                byte[] amrHeader = new byte[] { 0x23, 0x21, 0x41, 0x4D, 0x52,
                        0x0A };

                // The 6-byte header goes first both on the wire and in sentChunks, so a replayed
                // upload starts with the same header.
                sentChunks.add(amrHeader);

                owner.writeBody(amrHeader, 6);
                if (AppConfig.verboseLogging && fileOutputStream != null) {
                    fileOutputStream.write(amrHeader, 0, 6);
                }
                int remain = 0;
                byte[] lastChunk;
                while (true) {
                    // Each read returns at most 32 bytes. Zero or a negative count adds nothing
                    // and, once recording has stopped, ends the loop below.
                    amrDataLen = amrStream.read(buffer, 0, 32);
                    boolean chunkWriteFailed = false;
                    if (amrDataLen > 0) {
                        if (AppConfig.verboseLogging && fileOutputStream != null) {
                            fileOutputStream.write(buffer, 0, amrDataLen);
                        }
                        // The bytes are copied because buffer is overwritten by the next read.
                        byte[] amrChunk = new byte[amrDataLen];
                        for (int c = 0; c < amrDataLen; c++) {
                            amrChunk[c] = buffer[c];
                        }
                        if (amrChunk.length != 0) {
                            queue.add(amrChunk);
                        }

                        // remain counts the bytes held in queue. With 13-byte reads, 19 reads give
                        // 247 bytes and the loop keeps waiting; the 20th read gives 260, so one
                        // 260-byte chunk is assembled from queue and written, and then queue and
                        // remain are reset.
                        remain += amrDataLen;
                        if (remain >= 256) {
                            amrChunk = new byte[remain];
                            inBuLen = 0;
                            Object[] ob = queue.toArray();
                            for (int i = 0; i < ob.length; i++) {
                                byte[] bu = (byte[]) ob[i];
                                System.arraycopy(bu, 0, amrChunk, inBuLen, bu.length);
                                inBuLen += bu.length;
                            }
                            sentChunks.add(amrChunk);
                            // A failed write here does not stop streaming. It only skips the
                            // progress and logging step below, and the chunk stays in sentChunks
                            // for a later replay.
                            try {
                                owner.writeBody(amrChunk, remain);
                            } catch (IOException ioEx1) {
                                chunkWriteFailed = true;
                            }
                            // queue is cleared even after a failed write, so no bytes are sent
                            // twice within the stream.
                            queue.clear();
                            amrChunk = null;
                            remain = 0;
                        }
                    }

                    if (!chunkWriteFailed) {
                        // The first pass after recording stops shows progress. amrProgress keeps
                        // later passes from showing it again.
                        if (!owner.recording && !amrProgress && !owner.errorSent) {
                            Logger.log(StreamingSpeechRecognizer.class,
                                    logTag,
                                    "onShow progress 1 recording="
                                            + owner.recording
                                            + "amrDataLen=" + amrDataLen
                                            + "s.cancel=" + owner.errorSent
                                            + "Common.s.audioUploadId="
                                            + AppConfig.uploadCounter
                                            + "s.audioUploadId="
                                            + owner.requestId);

                            if (owner.callback != null && !owner.resultSent) {
                                owner.callback.onShowProgress();
                            }

                            amrProgress = true;
                        }

                        Logger.log(this.getClass(),
                                logTag,
                                "recording="
                                        + owner.recording
                                        + "amrDataLen=" + amrDataLen
                                        + "s.cancel=" + owner.errorSent
                                        + "Common.s.audioUploadId="
                                        + AppConfig.uploadCounter
                                        + "s.audioUploadId=" + owner.requestId);
                    }
                    // Reading continues while there is no audio error and no abort, the request is
                    // still current, and either recording goes on or the last read produced bytes.
                    // For example, after recording stops, a 32-byte read keeps the loop going, and
                    // the next read that yields nothing ends it.
                    if (!owner.audioError &&
                            (owner.recording || amrDataLen > 0)
                            && !owner.errorSent
                            && AppConfig.uploadCounter == owner.requestId) {
                        continue;
                    }
                    Logger.log(this.getClass(), logTag, "done while");
                    // Whatever is still in queue becomes lastChunk: fewer than 256 bytes, possibly
                    // none. It is recorded in sentChunks here and written after the loop, where a
                    // write failure is ignored.
                    lastChunk = new byte[remain];
                    inBuLen = 0;
                    Object[] ob = queue.toArray();
                    for (int i = 0; i < ob.length; i++) {
                        byte[] bu = (byte[]) ob[i];
                        System.arraycopy(bu, 0, lastChunk, inBuLen, bu.length);
                        inBuLen += bu.length;
                    }
                    sentChunks.add(lastChunk);
                    break;
                }

                try {
                    owner.writeBody(lastChunk, remain);
                } catch (IOException ioEx1) {
                    // ignored; the server response is still read
                }

            } catch (IOException ioEx1) {

                Logger.logException(StreamingSpeechRecognizer.class, ioEx1,
                        "fileNotFounb");

                // Only the current request shows an error and aborts through onSpeechEnd(false,
                // ...), which sets errorSent. For a superseded request this handler does not
                // return, so execution continues after the finally block.
                if (AppConfig.uploadCounter == owner.requestId) {

                    if (owner.callback != null && !owner.resultSent
                            && !owner.errorSent) {
                        owner.resultSent = true;
                        if (AppConfig.verboseLogging) {
                            owner.callback.onShowError("发送语音时出现故障-1");
                        } else {
                            owner.callback.onShowError("网络失败");
                        }

                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, ioEx1,
                                "oldrequest1");
                    }

                    owner.onSpeechEnd(false, owner.state);
                    return;
                }
            } catch (Exception ex1) {
                Logger.logException(this.getClass(), ex1, "connection error");
                if (AppConfig.uploadCounter == owner.requestId) {

                    if (owner.callback != null && !owner.resultSent
                            && !owner.errorSent) {
                        owner.resultSent = true;

                        if (AppConfig.verboseLogging) {
                            owner.callback.onShowError("网络失败-01");
                        } else {
                            owner.callback.onShowError("网络失败");
                        }

                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, ex1,
                                "s.qyInterface==null");
                    }

                    owner.onSpeechEnd(false, owner.state);
                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, ex1,
                            "oldrequest2");
                }

                return;
            } finally {
                try {

                    if(AppConfig.verboseLogging) {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    amrStream.close();
                    inputStream.close();
                } catch (Exception ex) {
                    Logger.logException(StreamingSpeechRecognizer.class, ex,
                            "close amr audio streraming");
                }
            }
            // An audio error seen during encoding ends the request after the streams are closed
            // and before the tail is written. onSpeechEnd(false, ...) then marks the run as
            // aborted.
            if (owner.audioError) {
                if (owner.callback != null && !owner.resultSent
                        && !owner.errorSent) {
                    owner.resultSent = true;

                    if (AppConfig.verboseLogging) {
                        owner.callback.onShowError("音频问题，请稍候");
                    } else {
                        owner.callback.onShowError("音频问题");
                    }
                }
                try {
                    owner.onSpeechEnd(false, owner.state);
                } catch (Exception ex) {
                    Logger.logException(StreamingSpeechRecognizer.class, ex,
                            "audioStateStop=true");
                }
                return;
            }

            // If the loop never reached its progress step, for example because every chunk write
            // failed, progress is shown here for a current request that was not aborted.
            if (!amrProgress) {
                if (AppConfig.uploadCounter == owner.requestId &&
                        !owner.errorSent) {
                    if (owner.callback != null && !owner.resultSent) {
                        owner.callback.onShowProgress();
                    }
                    Logger.log(StreamingSpeechRecognizer.class,
                            logTag, "onShow progress 2");
                }
            }
            // A failed tail write is ignored, and the reply is still read.
            try {
                owner.writeRequestTail();
            } catch (Exception ex) {

            }

            try {
                // The request body is closed and outputStream cleared before the response stream
                // is opened below.
                if (owner.outputStream != null) {
                    try {
                        owner.outputStream.close();
                    } catch (Exception ex) {

                    }
                    owner.outputStream = null;
                }
            } catch (Exception cex) {

                if (owner.callback != null
                        && !owner.resultSent && !owner.errorSent) {
                    owner.resultSent = true;

                    if (AppConfig.verboseLogging) {
                        owner.callback.onShowError("发送语音时出现故障-2");
                    } else {
                        owner.callback.onShowError("网络失败");
                    }
                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, cex,
                            "oldrequest2");
                }

                owner.onSpeechEnd(false, owner.state);
                return;
            }
            // strBuf collects response text. Each complete frame ending in "</eltanix>" is cut
            // from the front and parsed, and any partial remainder stays for the next read. For
            // example, "<x/></eltanix><y" parses the first frame and keeps "<y".
            StringBuffer strBuf = new StringBuffer();
            boolean responseHandled = false;
            try {
                if (owner.connection != null) {
                    owner.responseStream = owner.connection.getInputStream();
                    RecognitionResult sr = null;
                    InputStreamReader inputStreamReader = new InputStreamReader(
                        owner.responseStream, "UTF-8");
                    BufferedReader br = new BufferedReader(inputStreamReader);
                    char[] cTmp = new char[16];
                    int len;
                    String inStr;
                    int i;

                    while (-1 != (len = br.read(cTmp, 0, 16))) {
                        // Reading stops as soon as the run is aborted, even in the middle of a
                        // frame.
                        if (owner.errorSent) {
                            break;
                        }

                        strBuf.append(cTmp, 0, len);
                        inStr = strBuf.toString();

                        i = inStr.indexOf("</eltanix>");

                        if (i != -1) {
                            Logger.log(StreamingSpeechRecognizer.class, "readFromServer=", inStr);
                            // Each frame runs through the end of "</eltanix>" and is removed from
                            // strBuf. Only one frame is cut per read, so a second complete frame
                            // already in the buffer waits for the next read.
                            inStr = strBuf.substring(0, i + "</eltanix>".length());

                            strBuf.delete(0, i + "</eltanix>".length());
                            sr = owner.parseResponse(inStr);

                            // Only a code of 0 counts, and only when no-speech has not been
                            // flagged. The callback gets the result once, for the current request,
                            // with true on the first accepted frame. Any accepted frame sets
                            // responseHandled, even when the callback was skipped.
                            if (sr.getCode() == 0) {
                                if (!AppConfig.noVoice) {

                                    if (owner.callback != null
                                        && AppConfig.uploadCounter == owner.requestId
                                        && !owner.resultSent) {
                                        owner.resultSent = true;
                                        owner.callback.onShowSRResult(sr, !responseHandled);
                                    } else {
                                        Logger.log(StreamingSpeechRecognizer.class, "get data",
                                                "oldrequest3");
                                    }
                                    responseHandled = true;

                                }
                            }

                        }
                    }

                } else {
                    Logger.log(StreamingSpeechRecognizer.class, logTag, "Conn==null");
                    return;
                }
            } catch (FileNotFoundException cex) {
                Logger.logException(StreamingSpeechRecognizer.class, cex, logTag);
                if (AppConfig.uploadCounter == owner.requestId) {


                    if (owner.callback != null) {
                        Logger.logException(StreamingSpeechRecognizer.class, cex,
                                "retry send data 2");

                        Object[] ob = sentChunks.toArray();
                        int totalLen = 0;
                        for (int i = 0; i < ob.length; i++) {
                            totalLen += ((byte[])ob[i]).length;
                        }
                        byte[] mixedChunk = new byte[totalLen];
                        int offset = 0;
                        for (int i = 0; i < ob.length; i++) {
                            byte[] a = (byte[])ob[i];
                            for (int j = 0; j < a.length; j++) {
                                mixedChunk[offset] = a[j];
                                offset++;
                            }
                        }

                        if (owner.errorSent) {
                            return;
                        }
                        // The joined audio fills the data argument that is null for the streaming
                        // recognizer, and owner.keyId and AppConfig.keyId are passed as the last
                        // two arguments.
                        HttpMultipartUploader uploader = new HttpMultipartUploader(
                            owner.callback, "transcribe_audio",
                            mixedChunk, owner.keyId, AppConfig.keyId);

                        Thread send = new Thread(uploader);
                        send.start();
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, cex,
                                "oldrequest4");
                    }

                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, cex,
                            "oldrequest4");
                }
                return;
            } catch (IOException cex) {
                Logger.logException(StreamingSpeechRecognizer.class, cex,
                        "io1");
                if (AppConfig.uploadCounter == owner.requestId) {


                    if (owner.callback != null) {

                        Logger.logException(StreamingSpeechRecognizer.class, cex,
                                "retry send data");

                        Object[] ob = sentChunks.toArray();
                        int totalLen = 0;
                        for (int i = 0; i < ob.length; i++) {
                            totalLen += ((byte[])ob[i]).length;
                        }
                        byte[] mixedChunk = new byte[totalLen];
                        int offset = 0;
                        for (int i = 0; i < ob.length; i++) {
                            byte[] a = (byte[])ob[i];
                            for (int j = 0; j < a.length; j++) {
                                mixedChunk[offset] = a[j];
                                offset++;
                            }
                        }


                        if (owner.errorSent || owner.resultSent) {
                            return;
                        }
                        HttpMultipartUploader uploader = new HttpMultipartUploader(
                            owner.callback, "transcribe_audio",
                            mixedChunk, owner.keyId, AppConfig.keyId);

                        Thread send = new Thread(uploader);
                        send.start();
                    } else {
                        Logger.logException(StreamingSpeechRecognizer.class, cex,
                                "oldrequest5");
                    }

                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, cex,
                            "oldrequest5");
                }
                return;
            } catch (Exception cex) {
                Logger.logException(StreamingSpeechRecognizer.class, cex, "send2");

                if (AppConfig.uploadCounter == owner.requestId
                        && owner.callback != null && !AppConfig.noVoice
                        && !owner.resultSent && !owner.errorSent) {
                    owner.resultSent = true;

                    if (AppConfig.verboseLogging) {
                        owner.callback
                                .onShowError("识别失败-StreamAudio...655");
                    } else {
                        owner.callback
                                .onShowError("识别失败");
                    }

                } else {
                    Logger.logException(StreamingSpeechRecognizer.class, cex,
                            "oldrequest6");
                }
                return;
            } finally {
                // closeResources runs on every exit from response handling, including the returns
                // in the handlers above.
                try {
                    owner.closeResources();
                } catch (Exception exx) {
                    Logger.logException(StreamingSpeechRecognizer.class, exx,
                            "stopConnection final");
                }
            }
            // Reaching this point with no accepted frame means no usable result arrived, so one
            // recognition error is shown for the current request. noVoice is excluded because the
            // no-speech message already covered that case.
            if (!responseHandled && !owner.errorSent
                    && AppConfig.uploadCounter == owner.requestId
                    && !AppConfig.noVoice
                    && !owner.resultSent) {
                owner.resultSent = true;

                if (AppConfig.verboseLogging) {
                    owner.callback
                            .onShowError("识别失败-StreamAudio...679"
                                    + responseHandled);
                } else {
                    owner.callback.onShowError("识别失败");
                }

            } else {
                Logger.log(StreamingSpeechRecognizer.class, "send 0", "updateUI="
                        + responseHandled
                        + "s.cancel=" + owner.errorSent);
            }
            Logger.log(StreamingSpeechRecognizer.class, logTag, "Send finish");
            // Ends the thread after its single upload, so the outer loop serves only as the wait
            // for audio.
            return;
        }
    }
}
