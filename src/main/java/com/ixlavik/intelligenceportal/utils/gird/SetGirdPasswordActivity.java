/*
 * Screen for drawing a new or changed gesture pattern. It hosts the LocusPassWordView, whose
 * completed codes go to SetPasswordStepListener, plus three CircleView rows backed by the
 * topStates, middleStates and bottomStates arrays. Once request 4129 succeeds, pendingPassword is
 * written to the per-user SharedPreferences entry that LocusPassWordView.verifyPassword reads, and
 * the screen closes; any failed request also closes it after a network error toast. The extras
 * "isMod" and "fromLogin" choose the title, setup mode and which top-left button appears.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 手势密码设置&重置
 * 
 */
public class SetGirdPasswordActivity extends BaseActivity {
	/** 是否为修改手势密码 */
	String modifyFlag;
	/**
	 * Launch extra; "1" replaces the back button with a cancel button.
	 */
	private String fromLogin;
	/** 左侧按钮 **/
	private RelativeLayout leftButtonLayout;
	private TextView cancelButton;
	/** 标题 **/
	TextView titleView;
	/** 提示语 **/
	TextView tipView;
	LinearLayout linearLayout;
	/** horizontal上 **/
	CircleView topView;
	/** horizontal middle **/
	CircleView middleView;
	/** horizontal bottom */
	CircleView bottomView;
	/** 待保存的手势密码 **/
	String pendingPassword;
	/** 手势方向存储 0 未选中 1选中 **/
	String[] topStates;
	/** 手势方向存储 0 未选中 1选中 **/
	String[] middleStates;
	/** 手势方向存储 0 未选中 1选中 **/
	String[] bottomStates;
	/** 9格子手势view **/
	LocusPassWordView passwordView;
	int counter = 0;
	boolean modified;
	/** 网络通信 **/
	HttpRequestManager requester;
	String savedKey;
	private Toast toast;

	/**
	 * 根据手势密码的点序号标记各行选中的点
	 */
	static void markGestureStates(SetGirdPasswordActivity activity, String code) {
		// Codes are comma-separated node numbers 0 to 8 from getSelectionCode, each mapped to a
		// slot: 0-2 top row, 3-5 middle, 6-8 bottom; e.g. "0,4,8" sets topStates[0],
		// middleStates[1] and bottomStates[2] to "1".
		String[] indexes = code.split(",");
		for (int n = 0; n < indexes.length; n++) {
			String index = indexes[n];
			// The contains() chain matches exactly because each number is a single digit. Entries
			// are only ever set to "1", never back to "0", and the arrays must already exist, as
			// onCreate creates them.
			if (index.contains("0")) {
				activity.topStates[0] = "1";
			} else if (index.contains("1")) {
				activity.topStates[1] = "1";
			} else if (index.contains("2")) {
				activity.topStates[2] = "1";
			} else if (index.contains("3")) {
				activity.middleStates[0] = "1";
			} else if (index.contains("4")) {
				activity.middleStates[1] = "1";
			} else if (index.contains("5")) {
				activity.middleStates[2] = "1";
			} else if (index.contains("6")) {
				activity.bottomStates[0] = "1";
			} else if (index.contains("7")) {
				activity.bottomStates[1] = "1";
			} else if (index.contains("8")) {
				activity.bottomStates[2] = "1";
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixlavik.intelligenceportal.BaseActivity#onPostHandle(int,
	 * java.lang.Object, boolean, int)
	 */
	@Override
	protected void onPostHandle(int reqCode, Object data, boolean success, int nDeservationCode) {
		super.onPostHandle(reqCode, data, success, nDeservationCode);
		// The progress popup is closed for every reply, success or not.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (success) {
			switch (reqCode) {
			// Only request 4129 saves the pattern; other successful replies are ignored.
			case 4129:
				final LocusPassWordView passwordView = this.passwordView;
				final String mPassword = pendingPassword;
				// commit() writes synchronously, so the new code is stored before the screen
				// finishes.
				SharedPreferences.Editor editor = passwordView.getContext().getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE).edit();
				editor.putString("gridpassword", mPassword);
				editor.commit();
				showToast("设置成功");
				if ("1".equals(fromLogin))
					finish();
				finish();
				break;

			default:
				break;
			}
		} else {
			// Any failed request leaves the stored pattern unchanged and closes the screen.
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixlavik.intelligenceportal.BaseActivity#onCreate(android.os.
	 * Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		// Both extras are optional; when absent they are null and the defaults stay.
		modifyFlag = getIntent().getStringExtra("isMod");
		fromLogin = getIntent().getStringExtra("fromLogin");
		requester = new HttpRequestManager(this, mHandler, this);
		titleView = (TextView) findViewById(R.id.text_title);
		tipView = (TextView) findViewById(R.id.input_tip);
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		topView = (CircleView) findViewById(R.id.top_view);
		middleView = (CircleView) findViewById(R.id.middle_view);
		bottomView = (CircleView) findViewById(R.id.bottom_view);
		topView.setUnselectedColor(getResources().getColor(R.color.bind_orange));
		middleView.setUnselectedColor(getResources().getColor(R.color.bind_orange));
		bottomView.setUnselectedColor(getResources().getColor(R.color.bind_orange));
		topView.setSelectedColor(getResources().getColor(R.color.bind_orange));
		middleView.setSelectedColor(getResources().getColor(R.color.bind_orange));
		bottomView.setSelectedColor(getResources().getColor(R.color.bind_orange));

		leftButtonLayout = (RelativeLayout) findViewById(R.id.btn_left);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		// All nine slots start as "0"; markGestureStates sets them to "1".
		topStates = new String[] { "0", "0", "0" };
		middleStates = new String[] { "0", "0", "0" };
		bottomStates = new String[] { "0", "0", "0" };
		passwordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);

		// Any non-empty isMod switches to the modify wording and to setup mode, in which patterns
		// of 2 to 4 nodes only show a hint; without it, such patterns count toward the shared
		// three-failure limit in LocusPassWordView.
		if (modifyFlag != null && !"".equals(modifyFlag)) {
			titleView.setText("修改手势密码");
			tipView.setText("绘制解锁图案");
			passwordView.enableSetupMode();
		}
		// ///////////////////////////////////////////////////////////////////////////////
		passwordView.setOnPasswordListener(new SetPasswordStepListener(this));
		linearLayout.setOnClickListener(new ResetPatternClickListener(this));
		
		// The back button appears only when a pattern is already saved and the screen was not
		// opened from login.
		if(!passwordView.hasNoSavedPassword() && !"1".equals(fromLogin)){
			leftButtonLayout.setVisibility(View.VISIBLE);
			leftButtonLayout.setOnClickListener(new ExitModifyClickListener(this));
		}
		// Coming from login, the back button is hidden but keeps its space, and the cancel button
		// is shown instead.
		if ("1".equals(fromLogin)) {
			leftButtonLayout.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new ClearGridClickListener(this));
		} 
	}// onCreate() end

	/**
	 * One Toast is reused, so quick messages replace each other instead of queuing.
	 */
	final void showToast(CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onBackPressed(){
		// Back is handled only when hasNoSavedPassword() returns false; otherwise the press is
		// ignored.
		if(!passwordView.hasNoSavedPassword()){
		    // Records the exit from gesture modification before the normal back handling closes
		    // the screen.
		    RecordManager.getInstance(this).addModuleInOrOut(false, "", "modifyGesture", "退出修改手势密码");
		    super.onBackPressed();
		}
		
	}
	
}
