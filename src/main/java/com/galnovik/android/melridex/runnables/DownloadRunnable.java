/*
 * Downloads one file described by the Details in the Bundle, reporting progress through a
 * DownProListener and the outcome through the inherited send methods. run() calls startDownload
 * directly, so the empty handleOperation takes no part. A temp file named by the hash is reused
 * when its signature matches the hash; otherwise the API fills that temp file from startPos and it
 * is then moved to path. setCallBack must be called before run, because pListener is used without
 * a null check.
 */
package com.galnovik.android.melridex.runnables;

import android.os.Bundle;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.base.AbstractOperation;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.listener.DownProListener;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;

public class DownloadRunnable extends AbstractOperation {

	private Details detail;
	/** 文件路径 */
	private String path;
	/** 文件验证标示 */
	private String hash;
	/** 文件版本号 */
	private String version;
	/** 文件下载起始位置 */
	private long startPos;
	/** 文件大小 */
	private long fileSize;

	private DownProListener pListener;

	public DownloadRunnable(Bundle data, OperationListener operationListener) {
		super(13, data, operationListener);
		setData(data);
	}

	public void setCallBack(DownProListener pListener) {
		this.pListener = pListener;
	}

	private void setData(Bundle data) {
		// The Bundle must hold a Details under "detail"; if the key is absent getSerializable
		// returns null and the next line throws inside the constructor.
		detail = (Details) data.getSerializable("detail");
		path = detail.getPath();
		hash = detail.getHash();
		version = detail.getVersion();
		startPos = detail.getProValue();
		fileSize = detail.getSize();
	}

	@Override
	public void run() {
		MLog.d(DownloadRunnable.class.getSimpleName(), "## start DownloadBuilder ");
		startDownload();
		MLog.d(DownloadRunnable.class.getSimpleName(), "end DownloadBuilder ");

	}

	@Override
	protected void handleOperation() {

	}

	private void startDownload() {
		MLog.d(UploaderRunnable.class.getSimpleName(), "## start download ");
		try {
			pListener.onMessage(1, null);
			// The hash is appended straight to the temp directory string with no separator, so
			// "/tmp/" plus "ab12" gives "/tmp/ab12".
			String signFilePath = MelridexContext.mSystemInfo.getTmpFilePath() + hash;
			File signFile = new File(signFilePath);
			Utils.isExitParent(signFile);
			// a temp file whose signature matches the hash is reused instead of downloading
			if (signFile.exists() && hash.equals(Utils.getSignature(signFilePath))) {
				Utils.toCopy(mService, signFilePath, path);
				pListener.onMessage(100, null);
				this.sendSuccessMsg(null, detail);
			} else {
				// A negative size counts as unknown and is asked of the server; a negative reply
				// is clamped to 0.
				if (fileSize < 0) {
					fileSize = MelridexContext.mApi.getFileLength(path, version);
					fileSize = Math.max(0, fileSize);
				}
				// A null result counts as failure: the temp file is not moved and progress 100 is
				// not sent.
				if (MelridexContext.mApi.getFile(path, version, startPos, fileSize, signFile,
						pListener) == null) {
					this.sendNotOlayMsg(0, mService.getString(R.string.download_false));
				} else {
					Utils.toMove(mService, signFilePath, path);
					pListener.onMessage(100, null);
					this.sendSuccessMsg(null, detail);
				}
			}
		} catch (InterruptedException e) {
			sendExceptionMsg(e, mService.getString(R.string.stop_thread));
			e.printStackTrace();
			MLog.d(this.getClass().getSimpleName(), "## download is Force stop");
		} catch (MelridexServerException e) {
			sendExceptionMsg(e);
			e.printStackTrace();
			MLog.e(this.getClass().getSimpleName(),
					"## download is wrong error info " + (e.getMessage() == null ? "none error message" : e.getMessage()));
		} catch (Exception e) {
			sendExceptionMsg(e, mService.getString(R.string.net_error));
			e.printStackTrace();
			MLog.e(this.getClass().getSimpleName(),
					"## download is wrong error info " + (e.getMessage() == null ? "none error message" : e.getMessage()));
		} finally {
			// This runs on every exit path, including each catch branch, so the detail is not left
			// marked as running.
			detail.setRunning(false);
		}
	}

}
