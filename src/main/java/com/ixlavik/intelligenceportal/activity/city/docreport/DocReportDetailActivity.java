package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.city.docreport.MedicCare;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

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
	private final Handler cebxHandler = new DocReportDetailActivity$1(this);
	/** 下载结果提示 */
	private final Handler downloadHandler = new DocReportDetailActivity$4(this);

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
		((Button) view.findViewById(R.id.ok)).setOnClickListener(new DocReportDetailActivity$2(this, dialog));
		((Button) view.findViewById(R.id.cancel)).setOnClickListener(new DocReportDetailActivity$3(this, dialog));
		dialog.show();
	}

	final boolean isExistApk(String pkname) {
		try {
			return getPackageManager().getPackageInfo(pkname, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
