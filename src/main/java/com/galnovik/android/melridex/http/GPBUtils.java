/*
 * Wraps a single HttpURLConnection for one URL and offers several request styles on top of it: a
 * GET read, a raw-bytes POST, a multipart form upload, and an open input stream for streaming
 * downloads. setConn builds the connection lazily and only when conn is null, adding a scheme,
 * choosing a system proxy by network status, and setting OAuth headers, timeouts and the method.
 * Most getResult variants disconnect and null conn when done, so the next call opens a fresh
 * connection. getInputResult instead leaves it open, so getConnLength, getResponseCode and close
 * act on that same connection afterwards.
 */
package com.galnovik.android.melridex.http;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class GPBUtils {
    /**
     * Shared by every method: null means no open connection. While non-null, setConn reuses it
     * untouched, so the method and timeouts chosen by the first call stay in force.
     */
    HttpURLConnection conn;
    private String url;

    public GPBUtils(String url) {
        MLog.d(getClass().getSimpleName(), "## start GPBUtils 1");
        this.url = url;
        MLog.d(getClass().getSimpleName(), "## GPBUtils input url : " + this.url);
    }

    /**
     * Returns false only for a null url or when opening the connection throws. conn_post picks
     * POST with a 10 s read timeout, otherwise GET with 30 s.
     */
    private boolean setConn(boolean conn_post) {
        boolean res = true;
        try {
            if (this.url != null) {
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                if (conn == null) {
                    // 网络状态 4、5 时走系统代理
                    if (MelridexContext.mSystemInfo.getNetStatus() == 4
                            || MelridexContext.mSystemInfo.getNetStatus() == 5) {
                        // Routes through the platform's default proxy host and port when the
                        // network status reported by MelridexContext is 4 or 5.
                        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                                android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                        URLConnection connection = new URL(url).openConnection(proxy);
                        conn = (HttpURLConnection) HttpInstrumentation.openConnectionWithProxy(connection);
                    } else {
                        URLConnection connection = new URL(url).openConnection();
                        conn = (HttpURLConnection) HttpInstrumentation.openConnection(connection);
                    }
                    // 传送token.
                    if (MelridexContext.mDevice.getToken() != null) {
                        conn.setRequestProperty("oauth_token", MelridexContext.mDevice.getToken());
                    }
                    if (MelridexContext.mDevice.getSecret() != null) {
                        conn.setRequestProperty("oauth_secret", MelridexContext.mDevice.getSecret());
                    }
                    conn.setUseCaches(false);
                    conn.setRequestProperty("User-Agent", MelridexConst.USER_AGENT);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Accept-Charset", "UTF-8");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(8000);
                    if (conn_post) {
                        conn.setReadTimeout(1000 * 10);
                        conn.setRequestMethod("POST");
                    } else {
                        conn.setRequestMethod("GET");
                        conn.setReadTimeout(1000 * 30);
                    }
                }
            } else {
                res = false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            res = false;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    /**
     * After a streaming read via getInputResult, conn is still set, so this returns the code of
     * that same request rather than issuing a new POST. Any IOException, including the 1 s read
     * timeout set here, yields 0.
     */
    public int getResponseCode() {
        int resCode = 0;
        if (setConn(true)) {
            try {
                conn.setReadTimeout(1000);
                resCode = conn.getResponseCode();
            } catch (IOException e) {
            }
        }
        return resCode;
    }

    /**
     * Reads the body of the connection already opened by another call; with no open connection, or
     * on a read error, the result is null. Unlike the getResult variants, this does not
     * disconnect.
     */
    public byte[] getResponseByte() {
        byte[] res = null;
        if (conn != null) {
            try {
                res = inputStreamToByte(conn.getInputStream());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public int getConnLength() {
        return conn != null ? conn.getContentLength() : 0;
    }

    /**
     * When conn is already null, the disconnect call throws a NullPointerException, which is
     * logged here rather than propagated.
     */
    public void close() {
        try {
            conn.disconnect();
            conn = null;
        } catch (Exception e) {
            MLog.e(getClass().getSimpleName(),
                    "## close conn error "
                            + (e.getMessage() == null ? "none error message" : e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * 获取返回值
     */
    public byte[] getResultForPing() throws Exception {
        // Any failure while reading gives null instead of an exception, and the finally block
        // always disconnects and clears conn.
        MLog.d(getClass().getSimpleName(), url);
        byte[] res = null;
        if (setConn(false)) {
            try {
                conn.setReadTimeout(10000);
                res = inputStreamToByte(conn.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
                res = null;
            } finally {
                conn.disconnect();
                conn = null;
            }
            MLog.d(getClass().getSimpleName(), "## end GPBUtils for url : " + url);
        }
        return res;
    }

    /**
     * Leaves the connection open so the caller can stream the body; the caller must call close()
     * when finished.
     */
    public InputStream getInputResult() throws Exception {
        MLog.d(getClass().getSimpleName(), url);
        return setConn(false) ? conn.getInputStream() : null;
    }

    public DataOutputStream getOutputResult() throws Exception {
        MLog.d(getClass().getSimpleName(), url);
        if (setConn(true)) {
            // This boundary string must match the literal written between parts in the multipart
            // getResult; changing one without the other breaks the body.
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=***PIUQWERLJLZXCV***");
            return new DataOutputStream(conn.getOutputStream());
        } else {
            return null;
        }
    }

    public byte[] getResult() throws Exception {
        MLog.d(getClass().getSimpleName(), url);
        byte[] res = null;
        if (setConn(false)) {
            OutputStream out = null;
            try {
                // Only the output stream is opened here and nothing is written to it; it is closed
                // in finally along with the connection.
                out = conn.getOutputStream();
                res = inputStreamToByte(conn.getInputStream());
            } finally {
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
                conn = null;
            }
            MLog.d(getClass().getSimpleName(), "## end GPBUtils ");
        }
        return res;
    }

    /**
     * @param dealByte
     * @return
     * @throws @描述:获取返回值
     */
    public byte[] getResult(byte[] dealByte) throws Exception {
        MLog.d(getClass().getSimpleName(), url);
        byte[] res = null;
        if (setConn(true)) {
            OutputStream out = null;
            try {
                out = conn.getOutputStream();
                // A null dealByte sends a POST with an empty body.
                if (dealByte != null) {
                    out.write(dealByte);
                }
                res = inputStreamToByte(conn.getInputStream());
            } finally {
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
                conn = null;
            }
            MLog.d(getClass().getSimpleName(), "## end GPBUtils ");
        }
        return res;
    }

    /**
     * @param dealString
     * @param data
     * @return
     * @throws @描述:以 multipart 表单上传参数和数据
     */
    public boolean getResult(Hashtable<String, String> dealString, byte[] data)
            throws Exception {
        MLog.d(getClass().getSimpleName(), url);
        int bufferSize = 8192; // 最大缓冲
        int len = 0; // 文件长度
        byte[] buffer = new byte[bufferSize]; // 用来做读写缓冲用
        DataOutputStream dataOutput = null;
        try {
            // If getOutputResult throws or returns null, the finally block tears down any
            // half-built connection before the false return or the propagated exception.
            dataOutput = getOutputResult(); // 获取output
        } finally {
            if (dataOutput == null && conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
        if (dataOutput == null) {
            return false;
        }
        Set<String> keys = dealString.keySet();
        Iterator<String> iterator = keys.iterator();
        String key;
        String value;
        // The body takes the form of an opening boundary, one text part per table entry each
        // followed by a boundary line, then the attachment part, then the closing boundary with a
        // trailing "--". Hashtable iteration order is unspecified, so the order of the parts may
        // vary.
        dataOutput.writeBytes("--" + "***PIUQWERLJLZXCV***" + "\r\n");
        while (iterator.hasNext()) {
            key = iterator.next();
            value = dealString.get(key);
            dataOutput.writeBytes("Content-Disposition: form-data; " + "name=\"" + key + "\"");
            dataOutput.writeBytes("\r\n\r\n");
            dataOutput.write(value.getBytes());
            dataOutput.writeBytes("\r\n");
            dataOutput.writeBytes("--" + "***PIUQWERLJLZXCV***" + "\r\n");
        }
        // 写入文件
        dataOutput.writeBytes(
                "Content-Disposition: form-data; " + "name=\"attachment\";filename=\""
                        + new Date().getTime() / 1000 + ".jpg\"\r\n");
        dataOutput.writeBytes("Content-Type: text/plain\r\n");
        dataOutput.writeBytes("\r\n");
        InputStream fileInput = new ByteArrayInputStream(data);
        try {
            len = data.length;
            // Sends data in 8192-byte chunks with a 50 ms pause after each; a 102400-byte array
            // takes 13 reads, so at least about 650 ms of sleeping.
            while ((bufferSize = fileInput.read(buffer)) >= 0) {
                if (8192 == bufferSize) {
                    if (len < 0) {
                        bufferSize += len;
                    }
                }
                dataOutput.write(buffer, 0, bufferSize);
                dataOutput.flush();
                Thread.sleep(50);
            }
            dataOutput.writeBytes("\r\n");
            dataOutput.writeBytes("--" + "***PIUQWERLJLZXCV***" + "--\r\n");
            dataOutput.flush();
            // The response body is read and discarded; reading it makes the request complete
            // before the connection is closed.
            inputStreamToByte(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            dataOutput.close();
            conn.disconnect();
            conn = null;
        }
        MLog.d(getClass().getSimpleName(), "## end GPBUtils ");
        return true;
    }

    /**
     * Reads until end of stream in 8192-byte steps with a 1 ms pause per read. It does not close
     * the input stream; callers release it through disconnect.
     */
    private byte[] inputStreamToByte(InputStream in) throws IOException,
            InterruptedException {
        ByteArrayOutputStream bytein = new ByteArrayOutputStream();
        int size = 0;
        byte[] buffer = new byte[8192];
        while ((size = in.read(buffer)) != -1) {
            bytein.write(buffer, 0, size);
            Thread.sleep(1);
        }
        buffer = bytein.toByteArray();
        bytein.close();
        return buffer;
    }
}
