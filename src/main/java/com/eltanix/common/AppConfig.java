/*
 * Holds the program's process-wide settings and shared state as public static fields that other
 * classes read and write directly. setServerHost derives the request URLs from one host, so it
 * must run before any upload reads uploadUrl. Values such as sampleRate, frameSize and
 * connectivityManager must be assigned before the audio and HTTP classes are constructed.
 */
package com.eltanix.common;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.Hashtable;

/**
 * 该类是应用的公共资源，
 **/
public final class AppConfig {
    public static int sampleRate;//采样率
    public static int qualityLevel;//编码质量等级
    /**
     * This state group and the one starting at stateStopped reuse the values 0 to 2, so a value
     * only means something alongside its group.
     */
    public static int stateIdle = 0;//状态：空闲
    public static int stateListening = 1;//状态：暂停
    public static int stateWaiting = 2;//状态：等待
    public static TelephonyManager telephonyManager;
    public static ConnectivityManager connectivityManager;
    public static String voiceFolderName = "pachiravoice";//录音待传的建文件夹名称
    public static String audioType = null;//录音文件MIME
    public static String osName;// 安卓系统版本名 
    public static String lastResultText = "";//上次识别语音
    public static int engineId = 2;//引擎ID
    public static int keyId;//重传时使用的应用ID
    public static boolean verboseLogging = false;//日志开关
    public static boolean printStackTraces = true;//是否打印堆栈
    public static boolean chunkedUpload = true;//是否发送chunked
    public static boolean cacheEnabled = false;//查询功能缓存开关
    public static boolean debugTrace = false;
    public static boolean recordingActive = false;//录音状态
    public static int sampleMode = 1;
    public static int engineMode = 2;
    public static boolean noiseSuppression = false;//编码中预处理开关
    public static boolean vadEnabled = false;//是否开启VAD
    public static boolean normalizeVolume = true;//是否开启音量归一化处理
    /**
     * Rewritten by every HttpRequestBase construction and read when an upload connection is
     * opened.
     */
    public static boolean isCmwap = false;//是否为cmwap
    /**
     * HttpMultipartUploader increments this once per transcription request and treats only the
     * request holding the latest value as current.
     */
    public static int uploadCounter = 0;//记录该应用中语音识别的次数
    public static int maxBufferBytes = 4096;
    public static int connectTimeoutMs = 10000;//连接超时
    public static int qualityPercent = 85;
    public static int readTimeoutMs = 10000;//读取超时
    public static boolean autoGain = true;
    public static long pendingRequestId = -1;//声音识别成功后，在跳转页面时带过来的id
    public static boolean trimSilence = false;//是否去除语音中的起始点和结束点的静音
    public static String audioExtension_amr = ".amr";//amr文件的后缀
    public static int maxLogLength = 10000;//日志缓存的最大长度
    /**
     * Logger appends here and keeps only the last maxLogLength characters.
     */
    public static String logBuffer = "";//日志缓存
    public static boolean voiceDetected = false;//是否检测出人声，返回的结果为true，则证明有人声
    public static boolean noVoice = false;//是否未检测到人声
    public static String voiceEndPath = "getvoiceend/reqid/";//检测录音的结束方法，后面要记得拼接id
    //以下几个是录音的状态值
    public static int stateStopped = 0;//停止状态
    public static int stateStarting = 1;//开始状态
    public static int stateCapturing = 2;//捕获声音状态
    public static int stateDetecting = 3;//检测状态
    public static int stateUploading = 4;//上传状态
    public static int stateFinished = 5;//结束状态
    public static int stateFailed = 6;//失败状态
    public static int stateCancelled = 7;//取消状态
    public static String infoLogTag = "pachirainfo";//获取系统信息时的TAG

    /**
     * 设置服务器地址，并生成各接口地址
     */
    public static void setServerHost(String serverHost) {
        // 系统属性 eltanix.server 可改指服务器，缺省为调用方给的地址
        serverHost = System.getProperty("eltanix.server", serverHost);
        // All three URLs are rebuilt from the host after any property override, so calling this
        // again replaces every one of them.
        AppConfig.serverHost = serverHost;
        serverBaseUrl = "http://" + serverHost + "/QianYuSrv/";
        uploadUrl = serverBaseUrl + "uploader?";
        restUrl = serverBaseUrl + "rest/";
    }

    public static String serverHost;
    public static String serverBaseUrl;
    public static String uploadUrl;
    public static String restUrl;
    /**
     * QueueInputStream sizes its buffer as ten times this value when it is constructed.
     */
    public static int frameSize;
    public static String userId = "1";
    public static int bitrate = 128;
    public static Hashtable<String, String> paramCache = new Hashtable<>();
    public static String deviceIdKey = "userDeviceId";
    public static String keyXmlFileName = "keyXmlFile.xml";

}
