package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.listener.UpProListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexIOException;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Operation 10: uploads one local file (the detail's object path) to its path on the server, in
 * blocks of the configured size. The upload is named by the detail's msg, so an interrupted one
 * resumes from the bytes the server already holds. Answers the server's entry of the file.
 */
public class UploaderRunnable extends AbstractOperation {

    private Details detail;
    private UpProListener pListener;

    public UploaderRunnable(Bundle extras, OperationListener listener) {
        this(10, extras, listener);
    }

    public UploaderRunnable(Integer id, Bundle extras, OperationListener listener) {
        super(id, extras, listener);
        detail = (Details) extras.getSerializable("detail");
    }

    public void setCallBack(UpProListener pListener) {
        this.pListener = pListener;
    }

    @Override
    protected void handleOperation() {
        MLog.d(getClass().getSimpleName(), "## start UploaderRunnable " + detail.getPath());
        try {
            File file = new File(detail.getObjectPath());
            if (!file.isFile()) {
                sendNotOlayMsg(404, mService.getString(R.string.file_no_exist));
                return;
            }
            String uploadId = detail.getMsg() == null ? Utils.getMd5(detail.getPath()) : detail.getMsg();
            String hash = Utils.getSignature(file.getPath());
            int blockSize = MelridexContext.mSystemInfo.getBlockSize();
            long total = file.length();
            long offset = MelridexContext.mApi.uploadOffset(uploadId);
            if (pListener != null) {
                pListener.onMessage(0, detail.getPath());
                if (offset > 0 && total > blockSize) {
                    pListener.onResume(offset, parts(offset, total, blockSize));
                }
            }
            long began = System.currentTimeMillis();
            long first = offset;
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                do {
                    byte[] block = new byte[(int) Math.min(blockSize, total - offset)];
                    in.seek(offset);
                    in.readFully(block);
                    offset = MelridexContext.mApi.uploadChunk(uploadId, block, offset);
                    if (pListener != null) {
                        if (total > blockSize) {
                            pListener.onResume(offset, parts(offset, total, blockSize));
                        }
                        MelridexAPI.report(pListener, MelridexAPI.speed(offset - first, began), offset, total);
                    }
                } while (offset < total);
            } finally {
                in.close();
            }
            MelridexAPI.Entry entry = MelridexContext.mApi.commitChunkedUpload(uploadId, detail.getPath(), hash, true);
            sendSuccessMsg(null, entry);
        } catch (InterruptedException e) {
            sendExceptionMsg(e, mService.getString(R.string.stop_thread));
            MLog.d(getClass().getSimpleName(), "## upload is Force stop");
        } catch (MelridexServerException e) {
            sendExceptionMsg(e);
        } catch (MelridexIOException e) {
            sendExceptionMsg(e);
        } catch (Exception e) {
            sendExceptionMsg(e, mService.getString(R.string.net_error));
            MLog.e(getClass().getSimpleName(), "## upload is wrong error info "
                    + (e.getMessage() == null ? "none error message" : e.getMessage()));
        } finally {
            detail.setRunning(false);
        }
        MLog.d(getClass().getSimpleName(), "end UploaderRunnable");
    }

    /** One "1" per block the server holds, then one "0" per block still to send. */
    static String parts(long offset, long total, int blockSize) {
        long blocks = (total + blockSize - 1) / blockSize;
        long sent = offset / blockSize;
        StringBuilder sb = new StringBuilder();
        for (long i = 0; i < blocks; i++) {
            sb.append(i < sent ? '1' : '0');
        }
        return sb.toString();
    }
}
