package com.ixlavik.intelligenceportal.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.newregister.ProtocolActivity;
import com.ixlavik.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal_extends.LeaderGuideActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONObject;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout set_grade;

	private RelativeLayout about_welcome;

	private RelativeLayout function_introduce;

	private RelativeLayout update_manage;

	private RelativeLayout protocol_view;
	
	private RelativeLayout phone_rel;
	
	private TextView phone_num;
	
	private ImageView update_arrow_right;

	private RelativeLayout btn_left;
	private TextView about_version;

	private RelativeLayout guide_view;
	

	private TextView titleName, version_detail, copyright_chs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		// initView has to come first, since setListener decides from version_detail's text whether
		// the update row gets a listener.
		initView();
		setListener();
	}

	/** 初始化views*/
	private void initView() {
		// The same about_icon view gets one of three logos; the else branch covers every variant
		// other than the two checked.
		if (IpApplication.getInstance().isGaoChun()) {
			ImageView about_icon = (ImageView)findViewById(R.id.about_icon);
			about_icon.setBackgroundResource(R.drawable.logo_gaochun);
		}else if (IpApplication.getInstance().isPuKou()) {
			ImageView about_icon = (ImageView)findViewById(R.id.about_icon);
			about_icon.setBackgroundResource(R.drawable.logo_pukou);
		}else {
			ImageView about_icon = (ImageView)findViewById(R.id.about_icon);
			about_icon.setBackgroundResource(R.drawable.logo);
		}
		set_grade = (RelativeLayout)findViewById(R.id.set_grade);
		about_welcome = (RelativeLayout)findViewById(R.id.about_welcome);
		function_introduce = (RelativeLayout)findViewById(R.id.function_introduce);
		update_manage = (RelativeLayout)findViewById(R.id.update_manage);
		guide_view = (RelativeLayout)findViewById(R.id.guide_view);
		protocol_view = (RelativeLayout)findViewById(R.id.protocol_view);
		update_arrow_right = (ImageView)findViewById(R.id.update_arrow_right);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		phone_rel = (RelativeLayout)findViewById(R.id.phone_rel);
		phone_num = (TextView)findViewById(R.id.phone_num);
		titleName = (TextView) findViewById(R.id.text_title);
		about_version = (TextView)findViewById(R.id.about_version);
		version_detail = (TextView)findViewById(R.id.version_detail);
		copyright_chs = (TextView) findViewById(R.id.copyright_chs);

		if (IpApplication.getInstance().isGaoChun()) {
			copyright_chs.setText("高淳区智慧城市创建工作\n领导小组办公室");
		}else if (IpApplication.getInstance().isPuKou()) {
			copyright_chs.setText("南京市浦口区信息中心");
		}else {
			copyright_chs.setText("南京市国民经济和社会信息化\n工作领导小组办公室");
		}

		titleName.setText(R.string.setting_about_title);
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
		try {
			// GET_CONFIGURATIONS only shapes the lookup and just versionName is used; if the
			// lookup throws, about_version keeps its layout text.
			String ver_version = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
			about_version.setText("V "+ver_version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// No request is made here; the label reflects whatever serverVersionCode holds now, e.g. 3
		// < 4 turns it red with the update-needed text, while an equal or higher local code keeps
		// the layout colour with the up-to-date text.
		if (IpApplication.versionCode < IpApplication.serverVersionCode) {
			version_detail.setTextColor(getResources().getColor(R.color.mecolor));
			version_detail.setText("版本需要更新");
		}else {
			version_detail.setText("已是最新版本");
		}
	}

	/** 设置侦听器*/
	private void setListener() {
		set_grade.setOnClickListener(this);
		about_welcome.setOnClickListener(this);
		function_introduce.setOnClickListener(this);
		guide_view.setOnClickListener(this);
		protocol_view.setOnClickListener(this);
		// Because the test is on the label text from initView, the update row and its arrow are
		// live only when the update-needed text was chosen; otherwise the arrow is INVISIBLE and
		// still takes up its space.
		if (!"已是最新版本".equals(version_detail.getText().toString())) {
			update_manage.setOnClickListener(this);
			update_arrow_right.setVisibility(View.VISIBLE);
		}else {
			update_arrow_right.setVisibility(View.INVISIBLE);
		}
		phone_rel.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	public void onClick(View view) {
		// Any tap for which ClickGuard.isFastClick reports true is ignored, on every row including
		// the back button.
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch(view.getId()){
		case R.id.btn_left :{
			finish();
			break;
		}
		case R.id.update_manage: {
			// A new manager is created on each tap; its reply reaches onPostHandle through
			// mHandler under request code 544, with no parameters sent.
			HttpRequestManager httpRequestManager = new HttpRequestManager(this, mHandler);
			httpRequestManager.sendEncryptedRequest(544, null);
			break;
		}
		case R.id.guide_view: {
			Intent welcome = new Intent(this,LeaderGuideActivity.class);
			// The guide opens with extra isagain set to "1". set_grade, about_welcome and
			// function_introduce have listeners but no case here, so their taps reach default and
			// do nothing.
			welcome.putExtra("isagain", "1");
			startActivity(welcome);
			break;
		}
		case R.id.protocol_view: {
			Intent protocol = new Intent(this,ProtocolActivity.class);
			startActivity(protocol);
			break;
		}
		
		case R.id.phone_rel: {
			// The number comes from the on-screen phone_num text at the moment of the tap.
			callPhone(phone_num.getText().toString());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean isSuccess, int totalCount) {
		super.onPostHandle(requestCode, obj, isSuccess, totalCount);
		if (isSuccess) {
			switch (requestCode) {
			case 544: {
				JSONObject jsonObject = (JSONObject) obj;

				// Missing keys give empty strings and a NaN curVersion; versionCode < NaN is
				// false, so a reply without curVersion ends in the up-to-date toast.
				String downloadPath = jsonObject.optString("downloadpath");
				double version = jsonObject.optDouble("curVersion");
				// The shared IpApplication field is updated before the comparison, so other code
				// sees the new value, but this screen's label is not refreshed.
				IpApplication.serverVersionCode=version;
				String remark = jsonObject.optString("remark");
				String versionName = jsonObject.optString("versionName");
				String upgradeFlag = jsonObject.optString("upgradeFlag");
				if (IpApplication.versionCode < IpApplication.serverVersionCode) {
					Intent intent = new Intent(this, UpdDialogActivity.class);
					// NEW_TASK starts the dialog activity in a new task; remark, url, upgradeFlag
					// and versionName pass the server values through unchanged.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("remark", remark);
					intent.putExtra("url", downloadPath);
					intent.putExtra("upgradeFlag", upgradeFlag);
					intent.putExtra("versionName", versionName);
					startActivity(intent);
				} else {
					Toast.makeText(this, "你当前是最新版本，无需更新", Toast.LENGTH_SHORT).show();
				}
			}
			default:
				break;
			}
		} else {
			// A failed 544 request shows a toast; failures for any other code are ignored here.
			switch (requestCode) {
			case 544: {
				Toast.makeText(this, "请求最新的版本信息失败", Toast.LENGTH_SHORT).show();
			}
			default:
				break;
			}
		}

	}

	/**
	 * The dialog is shown first and the listener is attached afterwards, so dialling happens only
	 * on confirm. A null or empty number shows a toast instead. ACTION_CALL dials at once and
	 * needs the CALL_PHONE permission; leavingForOtherApp is set to true just before it starts.
	 */
	private void callPhone(final String phoneNum) {
		final ConfirmTipDialog confirmDialog = ConfirmTipDialog.newInstance("提示", getResources().getString(R.string.sure_phone),"取 消",getResources().getString(R.string.exit_ok));
		confirmDialog.show(getSupportFragmentManager(), "");
		confirmDialog.setConfirmListener(new ClickListener() {
			public void Onclick() {
				if (phoneNum == null || "".equals(phoneNum)) {
					Toast.makeText(SettingAboutActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
					return;
				}
				UserPrefs.leavingForOtherApp = true;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
				SettingAboutActivity.this.startActivity(intent);
			}
		});
	}

}
