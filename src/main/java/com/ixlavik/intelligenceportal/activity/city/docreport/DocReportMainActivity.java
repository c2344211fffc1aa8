/*
 * Search form for medical check reports. Once both the name and the report number are filled in,
 * it saves the name to search history and starts DocReportDetailNewActivity with both values as
 * extras. onPostHandle also handles request 306 and request 307. A successful 306 result is kept
 * in medicCare. Depending on the "isRemember" setting, it is either opened at once or first sent
 * with request 307. Every path that opens a report checks that the viewer package is installed. If
 * it is not, makeDialogTips shows a download prompt, and its Cancel button still opens the report
 * screen.
 */
package com.ixlavik.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.components.UnCompletedDialog;
import com.ixlavik.intelligenceportal.model.city.docreport.MedicCare;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 医检报告查询
 */
public class DocReportMainActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * DocReportDetailNewActivity reads these extra keys with getStringExtra.
	 */
	public static final String DOC_NAME = "DOC_NAME";
	public static final String DOC_NUM = "DOC_NUM";

	private RelativeLayout btn_left;
	private TextView titleName;
	private Button report_search;
	private EditText report_num;
	AutoCompleteTextView name_report;
	private HttpRequestManager http;
	Context context;
	private Intent intent;
	/**
	 * Kept in a field so the 307 handlers and the dialog's Cancel button can pass the same result
	 * to DocReportDetailActivity.
	 */
	MedicCare medicCare;
	private TextView text_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_docreport_search);
		context = this;
		intent = getIntent();
		http = new HttpRequestManager(this, mHandler, this);
		initView();
		setListener();

	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		report_search = (Button) findViewById(R.id.report_search);
		// EditText
		name_report = (AutoCompleteTextView) findViewById(R.id.name_report);
		report_num = (EditText) findViewById(R.id.report_num);

		text_setting = (TextView) findViewById(R.id.text_setting);

		titleName.setText("医检报告");
		titleName.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));

		// The settings link stays visible only when the real-name state is exactly "0", and a null
		// state also hides it.
		if(!"0".equals(IpApplication.getInstance().getRealNameState())){
			text_setting.setVisibility(View.INVISIBLE);
		}
		// Suggestions start after one typed character.
		name_report.setThreshold(1);
		// The history adapter is attached on each tap, so suggestions include names added by
		// earlier searches.
		name_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name_report.setAdapter(HistoryStore.getInstance(
						DocReportMainActivity.this).createAdapter(
						"DocReportName", "DocReportNameSize"));
			}
		});
		ShareManager.getInstance().initShareButton(this, "csxjbg");
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		report_search.setOnClickListener(this);
		text_setting.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.text_setting:
			startActivity(new Intent(this, DocReportSettingActivity.class));
			break;
		case R.id.report_search:
			// Both fields must be non-empty. If not, only one toast is shown, and the name is
			// checked before the number.
			if (!name_report.getText().toString().equals("")
					&& !report_num.getText().toString().equals("")) {
				// 添加历史记录
				HistoryStore.getInstance(this);
				HistoryStore.addRecord("DocReportName",
						name_report.getText().toString());

				Intent intent = new Intent(this, DocReportDetailNewActivity.class);
				intent.putExtra(DOC_NAME, name_report.getText().toString());
				intent.putExtra(DOC_NUM, report_num.getText().toString());
				startActivity(intent);
			} else {
				if (name_report.getText().toString().equals("")) {
					Toast.makeText(context, "请输入您的姓名", Toast.LENGTH_SHORT)
							.show();
				} else if (report_num.getText().toString().equals("")) {
					Toast.makeText(context, "请输入医检单号", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both success and failure first dismiss the progress dialog, then branch on the request code.
	 */
	@Override
	protected void onPostHandle(int requestcode, Object result,
			boolean isSuccess, int recode) {
		super.onPostHandle(requestcode, result, isSuccess, recode);
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing())
				mPopupDialog.dismiss();
		}

		if (isSuccess) {
			switch (requestcode) {
			case 306:
				medicCare = (MedicCare) result;
				if (medicCare != null) {
					String isRemember = (String) SettingsPrefs.getSetting(
							context, "String", "isRemember");

					// Uploading happens only when isRemember is exactly "1". An empty value or any
					// other value, such as "0", skips request 307 and goes straight to opening the
					// report.
					if (SettingsPrefs.isEmpty(isRemember)
							|| !"1".equals(isRemember)) {
						if(isExistApk("com.founder.apabi.reader")){
							Intent intent = new Intent(context, DocReportDetailActivity.class);
							intent.putExtra("medicCare", medicCare);
							startActivity(intent);
							return;
						}else{
							makeDialogTips("0");//不需上传   有文件时调用
							return;
						}
					}
					// 上传云盘
					Map<String, String> params = new HashMap<String, String>();
					params.put("path", medicCare.getPath());
					// The saved report path is sent with request 307, and its reply comes back
					// into this method.
					http.sendEncryptedRequest(307, params);
				} else {
					Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case 307:
				Toast.makeText(this, "上传云盘成功", Toast.LENGTH_SHORT).show();
				// After a successful upload, the report opens only if the viewer package exists.
				// Otherwise the tip is shown with "0".
				if(isExistApk("com.founder.apabi.reader")){
					Intent intent = new Intent(context, DocReportDetailActivity.class);
					intent.putExtra("medicCare", medicCare);
					startActivity(intent);
				}else{
					makeDialogTips("0");//上传云盘成功   有文件时调用
					return;
				}
				break;
			}
		} else {
			switch (requestcode) {
			case 306:
				// When request 306 fails, a dialog asks the user to check the name and the report
				// number.
				UnCompletedDialog dialog = UnCompletedDialog.newInstance("查询失败",
						"姓名或医检单号错误，请重新输入。");
				dialog.show(getSupportFragmentManager(), "UnCompletedDialog");
				break;
			case 307:
				Toast.makeText(context, "上传云盘失败", Toast.LENGTH_SHORT).show();
				// A failed upload still lets the user view the report, but only when an earlier
				// 306 result was kept.
				if(medicCare != null){
					if(isExistApk("com.founder.apabi.reader")){
						Intent intent = new Intent(context, DocReportDetailActivity.class);
						intent.putExtra("medicCare", medicCare);
						startActivity(intent);
					}else{
						// "1" marks a failed upload, so Cancel in the tip adds the upload extra.
						makeDialogTips("1");//上传失败
						return;
					}

				}
				break;
			}
		}
	}

	/**
	 * NameNotFoundException leaves pi null, so the method returns false whenever the package is
	 * not installed.
	 */
	private boolean isExistApk(String pkname){
		PackageInfo pi = null;

		try {
			pi = getPackageManager().getPackageInfo(pkname, 0);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pi!=null){
        return true;
	}else{
        return false;
	}
	}

	/**
	 * The dialog cannot be closed by touching outside it. OK opens the download link through
	 * ACTION_VIEW.
	 */
	private void makeDialogTips(final String which){
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.tip_download_dialog, null);
		dialog.setContentView(view);
		Button bOk = (Button)view.findViewById(R.id.ok);
		Button bCancel = (Button)view.findViewById(R.id.cancel);
		bOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		});
		bCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Cancel still opens the report screen with medicCare. The "upload" extra is set
                // to 1 only when which is "1".
                Intent intent = new Intent(context, DocReportDetailActivity.class);
                intent.putExtra("medicCare", medicCare);
				if("1".equals(which)){
					intent.putExtra("upload",1);
				}
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
