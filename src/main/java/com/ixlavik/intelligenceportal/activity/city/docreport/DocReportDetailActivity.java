package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.city.docreport.MedicCare;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 医检报告(按姓名查到的一份): 下载报告文件并用阅读器打开
 */
public class DocReportDetailActivity extends BaseActivity {

	Context context;
	private MedicCare medicCare;
	/** 报告下载完成(508): 用阅读器打开 */
	private final Handler cebxHandler = new CebxOpenHandler(this);
	/** 下载结果提示 */
	private final Handler downloadHandler = new DownloadResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docreportdetail);
		context = this;
		((TextView) findViewById(R.id.text_title)).setText("医检报告");
		findViewById(R.id.btn_left).setOnClickListener(v -> finish());
		medicCare = (MedicCare) getIntent().getSerializableExtra("medicCare");
		TextView tip = (TextView) findViewById(R.id.text_tip);
		if (medicCare == null || medicCare.getPath() == null) {
			tip.setText("暂无报告");
			return;
		}
		tip.setText(medicCare.getPath());
		tip.setOnClickListener(v -> download());
		download();
	}

	private void download() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("filePath", medicCare.getPath());
		new HttpRequestManager(this, new Handler(msg -> {
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			downloadHandler.sendEmptyMessage(msg.obj == null ? 6 : 4);
			if (msg.obj != null) {
				cebxHandler.handleMessage(msg);
			}
			return true;
		}), this).sendDownloadRequest(map);
	}

	public static void chmod(String permission, String path) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] { "chmod", permission, path });
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/** 没有阅读器时提示下载 */
	final void makeDialogTips(String which) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.tip_download_dialog, null);
		dialog.setContentView(view);
		((Button) view.findViewById(R.id.ok)).setOnClickListener(new ReaderInstallClickListener(this, dialog));
		((Button) view.findViewById(R.id.cancel)).setOnClickListener(new TipCancelClickListener(this, dialog));
		dialog.show();
	}

	final boolean isExistApk(String pkname) {
		try {
			return getPackageManager().getPackageInfo(pkname, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens a downloaded document in an external viewer once message 508 arrives with its path in obj.
	 */
	static class CebxOpenHandler extends Handler {
		final DocReportDetailActivity activity;

		CebxOpenHandler(DocReportDetailActivity this$0) {
			this.activity = this$0;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 508:
					try {
						String filePath = (String) msg.obj;
						UserPrefs.leavingForOtherApp = true;
						// Mode 644 gives group and others read access so another app can open the
						// file.
						DocReportDetailActivity.chmod("644", filePath);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// Lets the start work even when the stored context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/x-cebx");
						this.activity.context.startActivity(intent);
					} catch (Exception e) {
						// The install prompt appears only if the reader package checked here is
						// absent.
						if (!this.activity.isExistApk("com.founder.apabi.reader")) {
							this.activity.makeDialogTips("0");
						} else {
							Toast.makeText(this.activity.context, "文档打开失败", Toast.LENGTH_SHORT).show();
						}
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * Confirm action of the prompt: closes it and opens the reader installer link with a viewer.
	 */
	static class ReaderInstallClickListener implements View.OnClickListener {
		final DocReportDetailActivity activity;
		final Dialog dialog;

		ReaderInstallClickListener(DocReportDetailActivity this$0, Dialog dialog) {
			this.activity = this$0;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			Uri uri = Uri.parse("http://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
			Intent maker = new Intent("android.intent.action.VIEW", uri);
			this.activity.startActivity(maker);
		}
	}

	/**
	 * Dismiss action of the prompt: closes the dialog and starts nothing else.
	 */
	static class TipCancelClickListener implements View.OnClickListener {
		final DocReportDetailActivity activity;
		final Dialog dialog;

		TipCancelClickListener(DocReportDetailActivity this$0, Dialog dialog) {
			this.activity = this$0;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Maps download-thread messages onto the shared progress dialog and toasts.
	 */
	static class DownloadResultHandler extends Handler {
		final DocReportDetailActivity activity;

		DownloadResultHandler(DocReportDetailActivity this$0) {
			this.activity = this$0;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// arg1 and arg2 are passed as is to updateProgress.
					DownloadProgressDialog.getCurrent().updateProgress(msg.arg1, msg.arg2);
					return;
				case 2:
					// Codes 2 and 3 are handled alike and both close the dialog.
					DownloadProgressDialog.getCurrent().finish();
					return;
				case 3:
					DownloadProgressDialog.getCurrent().finish();
					return;
				case 4:
					// Codes 4 and 5 show the same success text.
					Toast.makeText(this.activity.context, "下载成功", Toast.LENGTH_SHORT).show();
					return;
				case 5:
					Toast.makeText(this.activity.context, "下载成功", Toast.LENGTH_SHORT).show();
					return;
				case 6:
					Toast.makeText(this.activity.context, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				default:
					return;
			}
		}
	}
}
