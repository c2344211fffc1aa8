/*
 * Sends one block of audio as a multipart POST and, for transcription requests, turns the reply
 * into a RecognitionResult for the UI callback. The constructor copies the audio and stamps
 * transcriptions with the next value of AppConfig.uploadCounter. run opens the connection, builds
 * the whole body in memory, writes it, reads and parses the reply and reports the outcome, closing
 * everything in finally. A report reaches the callback only while this request's id still equals
 * the counter and nothing was reported yet.
 */
package com.eltanix.platform;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.common.RecognitionResult;
import com.eltanix.common.SdkInfo;
import com.eltanix.common.StatusCode;
import com.eltanix.common.VoiceUiCallback;
import com.eltanix.common.WordCandidate;
import com.eltanix.common.WordCandidateList;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP协议中的POST请求封装类，这里面包含了识别判断的错误回调接口
 */
public class HttpMultipartUploader extends HttpRequestBase implements Runnable {

    String lineBreak;//表单中回车符，多段
    String boundaryPrefix;//表单外边增加“--”，同表单开始和结束标志符相同
    public int keyId;
    private int appId;
    byte[] audioData;//语音数据
    public DataOutputStream outputStream;//POST流
    public boolean resultSent;//该标注，会在识别结果返回后置为true，以表示返回结果时已经执行过
    public boolean errorSent;//该标注，会在识别错误后置为true，以表示执行过错误操作
    public HttpURLConnection connection;//链接
    public URL url;
    public InputStream responseStream;//返回流
    public int requestId;
    public VoiceUiCallback callback;//回调
    private String opcode;//请求的操作类型

    /**
     * The super constructor runs first and sets AppConfig.isCmwap from the current network, which
     * openConnection reads later.
     */
    public HttpMultipartUploader(VoiceUiCallback voiceuicallback, String requestType, byte[] data, int id1, int id2) {
        boundaryPrefix = "--";//该部分是Boundary的构成
        lineBreak = "\r\n";
        resultSent = false;
        errorSent = false;
        connection = null;
        url = null;
        responseStream = null;
        callback = voiceuicallback;
        opcode = requestType;
        keyId = id1;
        appId = id2;
        int i = 0;
        if (data != null) {
         //音频数组
            audioData = new byte[data.length];
            for (; i < data.length; i++) {
                audioData[i] = data[i];
            }

        }
        if (requestType == "transcribe_audio") {
            // Example: two transcriptions started back to back get ids 1 and 2; if the first one
            // answers last, its id no longer equals 2 and run only logs it.
            AppConfig.uploadCounter++;
            requestId = AppConfig.uploadCounter;
        }
    }

    /**
     * 根据识别结果返回的字符串，这里进行相应的处理
     */
    public final RecognitionResult parseResponse(String response) throws Exception {

        if (response == null || response == "") {
            lastResult = new RecognitionResult(StatusCode.NO_RESULT, "No content", null);
        }
        // The reply is parsed by splitting on literal tag strings, so tags must appear exactly as
        // written; every outcome is also stored in lastResult.
        String parts[] = response.split("<state>");//"<state>"为返回参数中的字符串格式
        if (parts.length < 2) {
            lastResult = new RecognitionResult(StatusCode.NO_RESULT, "识别失败", "no state in SR result");
            return lastResult;
        }
        // The state is the text between the first <state> and the next </state>. Any state other
        // than StatusCode.SUCCESS is a failure whose <result> text becomes both the message and
        // the payload.
        String state = parts[1].split("</state>")[0];
        if (!state.equals(StatusCode.SUCCESS)) {
            parts = response.split("<result>");
            if (parts.length < 2) {
                lastResult = new RecognitionResult(state, "识别失败", "no result in SR result");
                return lastResult;
            }
            parts = parts[1].split("</result>");
            String resultText = "";
            if (parts != null) {
                resultText = parts[0];
            }
            lastResult = new RecognitionResult(state, resultText, resultText);
            return lastResult;
        }
        // On success the reply must contain <resultid>, <list> and an <int> inside the list, or
        // the indexing throws and run reports the exception.
        String resultId = response.split("<resultid>")[1].split("</resultid>")[0];
        parts = response.split("<list>");
        String intParts[] = parts[1].split("<int>")[1].split("</int>");
        WordCandidateList candidates = new WordCandidateList();
        parts = parts[1].split("</list>")[0].split("<word>");
        // Index 0 is the text before the first <word>, so words start at 1. Example: a word with
        // <value>hi</value><weight>90</weight> gives one candidate with value hi and weight 90.
        for (int i = 1; i < parts.length; i++) {
            String valueParts[] = parts[i].split("<value>")[1].split("</value>");
            String weightParts[] = parts[i].split("<weight>")[1].split("</weight>");
            // A non-numeric weight throws NumberFormatException, which propagates out of this
            // method.
            int weight = (new Integer(weightParts[0])).intValue();
            candidates.add(new WordCandidate(resultId, intParts[0], valueParts[0], weight));
        }
        lastResult = new RecognitionResult(StatusCode.SUCCESS, null, candidates);
        return lastResult;

    }


    public final String buildMultipartHeader() {

        // The opening line is boundaryPrefix plus the boundary token set in the Content-Type
        // header. run closes the body with the same token plus a trailing --, so all three must
        // change together.
        StringBuffer sb = new StringBuffer(boundaryPrefix + "----------V2ymHFg03ehbqgZCaKO6jy" + lineBreak);
        sb.append("Content-Disposition: form-data;");
        sb.append((new StringBuilder("os=\"")).append(AppConfig.osName).append("\";").toString());
        sb.append((new StringBuilder("ver=\"")).append(SdkInfo.version).append("\";").toString());
        sb.append((new StringBuilder("aId=\"")).append(appId).append("\";").toString());
        sb.append((new StringBuilder("uId=\"")).append(AppConfig.userId).append("\";").toString());
        sb.append((new StringBuilder("kId=\"")).append(keyId).append("\";").toString());
        sb.append((new StringBuilder("opcode=\"")).append(opcode).append("\";").toString());
        sb.append((new StringBuilder("engineid=\"")).append(AppConfig.engineId).append("\";").toString());
        if (audioData != null) {
            sb.append((new StringBuilder("file_size=\"")).append(audioData.length).append("\";").toString());
        }
        sb.append((new StringBuilder("type=\"")).append(AppConfig.audioType).append("\";").toString());
        // Only transcription requests carry their own id; other opcodes send 0.
        if (opcode == "transcribe_audio") {
            sb.append((new StringBuilder("reqid=\"")).append(requestId).append("\";").toString());
        } else {
            sb.append((new StringBuilder("reqid=\"")).append("0").append("\";").toString());
        }
        // The file part's headers end with a blank line, so the audio bytes that run writes next
        // start the part body directly.
        sb.append("Content-Disposition: form-data; name=\"").append("fileField").append("\"; filename=\"").append("fileName.xxx").append("\"\r\nContent-Type: ").append(AppConfig.audioType).append("\r\n\r\n");
        return sb.toString();
    }


    @Override
    public void run() {
        try {
            Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", "type=" + opcode + "url=" + AppConfig.uploadUrl);
            openConnection();
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            String header = buildMultipartHeader();
            bytearrayoutputstream.write(header.getBytes());
            bytearrayoutputstream.write(audioData);

            Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", "1 fileByte=" + audioData.length);
            bytearrayoutputstream.write("\r\n------------V2ymHFg03ehbqgZCaKO6jy--\r\n".getBytes());
            byte body[] = bytearrayoutputstream.toByteArray();
            bytearrayoutputstream.close();


            writeBody(body, body.length);
            if (outputStream != null) {
                // Closing the request stream finishes the body before getInputStream waits for the
                // reply. Nulling the field keeps closeResources from closing it again.
                outputStream.close();
            }
            outputStream = null;
            responseStream = connection.getInputStream();
            String response = readResponse(responseStream);
            // Replies to other opcodes are read in full but are not parsed or reported.
            if (opcode == "transcribe_audio") {
            	RecognitionResult sr = parseResponse(response);

                // A code of 0 is a recognition result. Any other code is shown as an error unless
                // AppConfig.noVoice is set, in which case it is only logged.
                if (sr.getCode() == 0) {
                    if (callback != null) {
                        // resultSent makes this object report at most once, and the id check drops
                        // replies to requests that a newer upload has superseded.
                        if (requestId == AppConfig.uploadCounter && !resultSent) {
                            resultSent = true;
                            callback.onShowSRResult(sr, true);
                        } else {
                            Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", (new StringBuilder("Common.audioUpload=")).append(AppConfig.uploadCounter).append("audioUploadId=").append(requestId).toString());
                        }
                    } else {
                        Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", "qyInterface==null");
                    }
                } else if (AppConfig.noVoice) {//未检测到语音
                    Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", "noVoice");

                } else if (callback != null) {
                    if (requestId == AppConfig.uploadCounter && !resultSent && !errorSent) {
                        resultSent = true;
                        if (AppConfig.verboseLogging)
                            callback.onShowError("识别失败httpMu...302");
                        else
                            callback.onShowError("识别失败");
                    } else {
                        Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", (new StringBuilder("Common.audioUpload=")).append(AppConfig.uploadCounter).append("audioUploadId=").append(requestId).toString());
                    }
                } else {
                    Logger.log(com.eltanix.platform.HttpMultipartUploader.class, "run", "qyInterface==null");
                }
            }
        }
        catch (FileNotFoundException ex) {
            // HttpURLConnection throws FileNotFoundException from getInputStream for error
            // statuses such as 404. This path reports a NETWORK_ERROR result through
            // onShowSRResult rather than through onShowError.
            Logger.logException(com.eltanix.platform.HttpMultipartUploader.class, ex, "run");

            if (callback != null && opcode == "transcribe_audio") {
                if (requestId == AppConfig.uploadCounter && !resultSent) {
                    RecognitionResult sr;
                    if (AppConfig.verboseLogging)
                        sr = new RecognitionResult(StatusCode.NETWORK_ERROR, "网络失败 fe", ex);
                    else
                        sr = new RecognitionResult(StatusCode.NETWORK_ERROR, "网络失败", ex);
                    resultSent = true;
                    callback.onShowSRResult(sr, true);
                } else {
                    Logger.log(com.eltanix.platform.HttpMultipartUploader.class, (new StringBuilder("run type=")).append(opcode).toString(), "oldRequest3");
                }
            }
        }
        catch (Exception ex) {
            // Any other failure, including a parse error, lands here; for a transcription it shows
            // a network error message while this request is still current.
            Logger.logException(com.eltanix.platform.HttpMultipartUploader.class, ex, (new StringBuilder("run 123 type=")).append(opcode).toString());
            if (callback != null) {
                if (opcode == "transcribe_audio") {
                    if (requestId == AppConfig.uploadCounter && !resultSent && !errorSent) {
                        resultSent = true;
                        if (AppConfig.verboseLogging)
                            callback.onShowError("网络失败 hr 1");
                        else
                            callback.onShowError("网络失败");
                    } else {
                        Logger.log(com.eltanix.platform.HttpMultipartUploader.class, (new StringBuilder("run type=")).append(opcode).toString(), (new StringBuilder("Common.audioUpload=")).append(AppConfig.uploadCounter).append("audioUploadId=").append(requestId).toString());
                    }
                    // These returns still run the finally block, so the connection is closed on
                    // every path.
                    return;
                }
            } else {
                Logger.log(com.eltanix.platform.HttpMultipartUploader.class, (new StringBuilder("run qyinterface==null type=")).append(opcode).toString(), (new StringBuilder("Common.audioUpload=")).append(AppConfig.uploadCounter).append("audioUploadId=").append(requestId).toString());
                return;
            }
        } finally {
            try {
                // A failure while closing is logged and not rethrown.
                closeResources();
            } catch (Exception ex) {
                Logger.logException(com.eltanix.platform.HttpMultipartUploader.class, ex, "run final");
            }
            Logger.log(com.eltanix.platform.HttpMultipartUploader.class, (new StringBuilder("run type=")).append(opcode).toString(), "http multipart send finished ");
        }
    }


    public final void openConnection() throws IOException {
        String uploadAddress = AppConfig.uploadUrl;
        if (AppConfig.isCmwap) {
            //cmwap下通过网关代理访问
            uploadAddress = "http://10.0.0.172/QianYuSrv/uploader?";
        }
        // On cmwap the request goes to a fixed gateway address and the real host travels in
        // X-Online-Host; otherwise uploadUrl must already have been set by setServerHost.
        url = new URL(uploadAddress);
        connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
        connection.setRequestMethod("POST");
        if (AppConfig.isCmwap) {
            connection.setRequestProperty("X-Online-Host", AppConfig.serverHost);
        }
        connection.setDoInput(true);
        // Both timeouts are fixed at 30 seconds here, independent of the timeout fields in
        // AppConfig.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        if (AppConfig.chunkedUpload) {
            // A chunk length of 0 asks HttpURLConnection for its default chunk size, so the body
            // length need not be declared.
            connection.setChunkedStreamingMode(0);
        }


        // Non-transcription requests add a charset parameter to the same boundary.
        if (opcode != "transcribe_audio") {
            //设置接口上传头文件
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=----------V2ymHFg03ehbqgZCaKO6jy;charset=UTF8");
        } else {
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=----------V2ymHFg03ehbqgZCaKO6jy");
        }
        // Getting the output stream opens the connection, so connect failures surface here, inside
        // run's try block.
        outputStream = new DataOutputStream(connection.getOutputStream());

    }

    public final void closeResources() throws Exception {
        // If a close throws, the later steps and the nulling are skipped; otherwise every field is
        // cleared, so a second call does nothing.
        if (responseStream != null) {
            responseStream.close();
        }
        if (outputStream != null) {
            outputStream.close();
        }
        if (connection != null) {
            connection.disconnect();
        }
        responseStream = null;
        outputStream = null;
        connection = null;
    }

    public final void writeBody(byte data[], int i) throws IOException {
        // Writes nothing when no stream is open, such as before openConnection or after
        // closeResources.
        if (outputStream != null) {
            outputStream.write(data, 0, i);
        }
    }

}
