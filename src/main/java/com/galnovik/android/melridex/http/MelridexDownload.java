/*
 * Downloads a URL into a file entirely inside the constructor, reporting through the
 * DownloadInterface callbacks that the concrete subclass supplies. It streams through
 * GPBUtils.getInputResult, honours the global pause and stop flags in
 * MelridexContext.mSystemNotify between chunks, and confirms success with a 200 response code from
 * the same connection. reSuccess runs exactly once at the end with the outcome. Because the
 * callbacks run during the superclass constructor, a subclass's own field initializers have not
 * yet run when they fire.
 */
package com.galnovik.android.melridex.http;

import android.content.Context;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public abstract class MelridexDownload implements DownloadInterface {
    public MelridexDownload(Context context, String url, File file) {

        MLog.d(getClass().getSimpleName(), "## start startDownLoad url: "
                + url + " name: " + file);
        long start = new Date().getTime();
        boolean is_upped = false;
        Utils.isExitParent(file);
        GPBUtils ng = new GPBUtils(url);
        FileOutputStream out = null;
        InputStream in = null;
        try {
            out = new FileOutputStream(file);
            Thread.sleep(10);
            in = ng.getInputResult();
            int bufferSize = 102400;
            byte[] fileByte = new byte[bufferSize];
            int returnSize = 0;
            int total = ng.getConnLength();
            int loadSize = 0;
            String dealMsg = Utils.replace(
                    context.getString(R.string.download_info),
                    Utils.getSize(total));
            float speed = 0;
            while ((returnSize = in.read(fileByte)) > 0) {
                // While the pause flag is set, the download polls every second without reading.
                while (MelridexContext.mSystemNotify.isNotifyThreadWait()) {
                    Thread.sleep(1000);
                }

                // 如果中断下载
                if (MelridexContext.mSystemNotify.isNotifyUploadStop()) {
                    // The stop flag is cleared before throwing, so one stop request cancels only
                    // one download; the catch below deletes the partial file.
                    MelridexContext.mSystemNotify.setNotifyUploadStop(false);
                    throw new InterruptedException(
                            "## Download getUrlThread is Force stop");
                }
                out.write(fileByte, 0, returnSize);
                loadSize += returnSize;
                long current = new Date().getTime();
                long time = (current - start) / 1000;
                // Integer division gives KB/s: 2,048,000 bytes after 4 s is 2048000 / 4096 = 500.
                // In the first second, time is 0 and a fixed 40 is shown.
                speed = (time <= 0 ? 40 : loadSize / (time * 1024));
                reProgress(loadSize, total, dealMsg
                        + Utils.replace(context.getString(R.string.speed_info),
                        speed));
                // 让出时间片
                Thread.sleep(1000);
            }
            fileByte = null;
            out.close();
            in.close();
            in = null;
            // conn is still open here, so this returns the status of the download request itself
            // rather than starting a new request.
            int resCode = ng.getResponseCode();
            if (resCode == 200) {
                is_upped = true;
                reProgress(total, total,
                        context.getString(R.string.download_suc));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            closeQuietly(out);
            closeQuietly(in);
            Utils.toDelFile(file.getPath());
            is_upped = false;
            MLog.d(getClass().getSimpleName(),
                    "## Download getUrlThread is Force stop");
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            closeQuietly(in);
            MLog.e(getClass().getSimpleName(), "## Download error for : "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
            is_upped = false;
        }
        ng.close();
        ng = null;
        reSuccess(is_upped);
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
