/*
 * Drives the SMS verification step of registration. It shows the phone number, starts a
 * three-minute resend countdown on entry, and fills the code field from an incoming SMS that
 * matches. On Next it sends one of three encrypted requests, chosen by registerType and nfcType.
 * Results return through the two onPostHandle overloads, keyed by action id: 502 opens the next
 * registration screen, 501 opens the tip screen, 503 restarts the countdown, and 506 chains into
 * login request 37, which routes to the GridIntentRouter intent or back to LoginActivity. The
 * timer and the SMS observer are released in onDestroy.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.login.LoginUtils;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.SmsContentObserver;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;
import com.ixlavik.intelligenceportal.utils.registertext.CertificationTypes;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册流程中的短信验证码页
 */
public class RegisterOnLineThirdActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;
	private Button btn_next;
	private TextView text_title;
	EditText edit_code;
	/**
	 * Selects the flow line, the title and which request Next sends; 7, 8, 10 and 14 to 17 have
	 * their own branches, and every other value takes the default ones.
	 */
	private int registerType;
	private TextView text_tel;
	private String registerTel;
	/**
	 * Sent unchanged in every request and forwarded to the next screen; the value "0" also
	 * forwards REGISTER_SOCIAL_NUM after a successful check.
	 */
	private String bindType;
	private HttpRequestManager httpManger;
	/**
	 * Read only when registerType is 7: 0 takes the NFC certification flow, and any other value
	 * takes the card-binding flow that registers and logs in through request 506.
	 */
	private int nfcType;
	LinearLayout linear_send;
	TextView text_send;
	String fileName = StoragePaths.fileName;
	/**
	 * Kept so later steps can read extras that onCreate does not copy into fields, such as the
	 * underline password, the picture id and REGISTER_SOCIAL_NUM.
	 */
	private Intent data;
	private String accountIdNumber;
	private String activeCode;
	private RelativeLayout relate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_third);
		IpApplication.isRegister = true;
		// Shared by the code check, resend, register and bind requests; sendLogin builds its own
		// manager.
		httpManger = new HttpRequestManager(RegisterOnLineThirdActivity.this,
				mHandler, this);
		data = getIntent();
		registerType = data.getIntExtra("register_type", 0);
		registerTel = data.getStringExtra("register_tel");
		bindType = data.getStringExtra("register_bind_type");
		nfcType = data.getIntExtra("nfctype", 0);
		activeCode = data.getStringExtra("activeCode");
		accountIdNumber = data.getStringExtra("accountIdNumber");
		initRes();
		// The countdown starts on entry, so the resend area is disabled from the first tick until
		// three minutes have passed.
		downTime();

	}

	/**
	 * 
	 * 初始化资源
	 * 
	 */
	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_tel = (TextView) findViewById(R.id.text_tel);
		btn_next = (Button) findViewById(R.id.btn_next);
		edit_code = (EditText) findViewById(R.id.edit_code);
		relate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
		linear_send = (LinearLayout) findViewById(R.id.linear_send);
		text_send = (TextView) findViewById(R.id.text_send);
		// Picks the step list and the number passed to createFlowLine from registerType, with
		// nfcType splitting the NFC case: 3 for the photo flow and NFC binding, 2 for the rest.
		if (registerType == 8) {

			// 手持身份证照片认证流程线
			relate.addView(FlowLineFactory.createFlowLine(this, 3,
					AppLayoutHelper.getInstance().getPhotoSteps()));
		} else if (registerType == 7) {
			if (nfcType == 0) {
				// NFC认证注册流程线
				relate.addView(FlowLineFactory.createFlowLine(this, 2,
						AppLayoutHelper.getInstance().getNfcSteps()));
			} else {
				// NFC绑定流程线
				relate.addView(FlowLineFactory.createFlowLine(this, 3,
						AppLayoutHelper.getInstance().getNfcSteps()));
			}
		} else if (registerType == 14
				|| registerType == 15
				|| registerType == 16
				|| registerType == 17) {
			// 运营商、支付宝认证流程线
			relate.addView(FlowLineFactory.createFlowLine(this, 2,
					AppLayoutHelper.getInstance().getOperatorSteps()));
		} else if (registerType == 10) {
			// 邀请码注册流程线
			relate.addView(FlowLineFactory.createFlowLine(this, 2,
					AppLayoutHelper.getInstance().getInviteSteps()));
		} else {
			// 普通注册流程线
			relate.addView(FlowLineFactory.createFlowLine(this, 2,
					AppLayoutHelper.getInstance().getNormalSteps()));
		}
		// The phone number from the intent is formatted into the register_tel_message string
		// resource.
		text_tel.setText(getString(R.string.register_tel_message, registerTel));
		setTheme();
		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		linear_send.setOnClickListener(this);
		// Pairs with the unregister in onDestroy.
		registerSMSContentObserver();
	}

	/**
	 * 设置标题
	 */
	private void setTheme() {
		// Types 0 to 6 take their title from the CertificationTypes list at the same index, so
		// that list needs at least seven entries. Types 7 and 8 also relabel the Next button, and
		// unlisted types keep the layout's title.
		switch (registerType) {
		case 0:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 1:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 2:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 3:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 4:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 5:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));
			break;
		case 6:
			text_title
					.setText((CharSequence) CertificationTypes.getInstance()
							.getCertificationTypes().get(registerType));

			break;
		case 7:
			if (nfcType == 0) {
				text_title.setText("市民卡NFC认证");
			} else {
				text_title.setText("市民卡绑定");
			}
			btn_next.setText("下一步");
			break;
		case 8:
			text_title.setText("手持身份证照片认证");
			btn_next.setText("提交");
			break;
		case 10:
			text_title.setText("邀请码认证");
			break;
		case 13:
			text_title.setText("银联卡实名认证");
			break;
		case 14:
			text_title.setText("联通实名认证");
			break;
		case 15:
			text_title.setText("电信实名认证");
			break;
		case 16:
			text_title.setText("支付宝实名认证");
			break;
		case 17:
			text_title.setText("移动实名认证");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Drops taps that ClickGuard judges too close to the previous one, for all three clickable
		// views.
		if (ClickGuard.isRapidPost()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_left:
			// 返回
			KeyboardUtils.hideKeyboard(RegisterOnLineThirdActivity.this);
			finish();
			break;
		case R.id.linear_send:
			sendMessage();
			break;
		case R.id.btn_next:
			// 下一步
			if (!NetworkUtils.isNetworkAvailable(RegisterOnLineThirdActivity.this)) {
				Toast.makeText(RegisterOnLineThirdActivity.this,
						"网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				// Only emptiness is checked here; the code's length and content are left to the
				// server's reply.
				if (edit_code.getText() == null
						|| "".equals(edit_code.getText().toString())) {
					Toast.makeText(RegisterOnLineThirdActivity.this, "请输入验证码",
							Toast.LENGTH_LONG).show();
				} else {
					// NFC binding (type 7 with nfcType 1) sends request 506, and photo
					// certification (type 8) sends the full registration as 501. Every other case
					// sends the plain code check, 502.
					if (registerType == 7 && nfcType == 1) {
						// 登录调用注册+登陆
						sendSMSAndLogin();
					} else if (registerType == 8) {
						// 提交注册信息
						sendRegisterUserNew();
					} else {
						sendCheckRandom();
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Handles results by action id. In the success branch, each case acts only when eventType is 0
	 * (except 506, which also acts on rejection). In the failure branch, any non-empty raw result
	 * text is toasted, with a generic network message only for 501.
	 */
	@Override
	protected void onPostHandle(int actionId, Object responseBody,
			boolean success, int eventType, String rawResultStr) {
		// 取消加载
		super.onPostHandle(actionId, responseBody, success, eventType);
		// The progress dialog shown before each request is closed whatever the outcome.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (actionId) {
			case 501:
				// 注册
				if (eventType == 0) {
					Intent intent = new Intent(
							RegisterOnLineThirdActivity.this,
							RegisetrUnderTipActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(RegisterOnLineThirdActivity.this, "注册失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 502:
				// When eventType is not 0, nothing happens and the user stays on this screen to
				// retry.
				if (eventType == 0) {
					// 手持身份证照片认证
					if (registerType == 8) {
						Intent intent = new Intent(
								RegisterOnLineThirdActivity.this,
								RegisterUnderlineActivity.class);
						intent.putExtra("register_type", registerType);
						intent.putExtra("register_tel", registerTel);
						intent.putExtra("register_bind_type", bindType);
						intent.putExtra(
								"register_underline_name",
								data.getStringExtra("register_underline_name"));
						intent.putExtra(
								"register_underline_pass",
								data.getStringExtra("register_underline_pass"));
						startActivity(intent);
					} else if (registerType == 10) {
						// 邀请码
						Intent intent = new Intent(
								RegisterOnLineThirdActivity.this,
								RegisterOnLineFourthActivity.class);
						intent.putExtra("register_type", registerType);
						intent.putExtra("register_tel", registerTel);
						intent.putExtra("activeCode", activeCode);
						intent.putExtra("accountIdNumber",
								accountIdNumber);
						startActivity(intent);
					} else {
						// Only this branch stops the countdown and marks the resend area as
						// verified and disabled. timer is set here because onCreate already called
						// downTime.
						timer.cancel();
						text_send.setText("您已验证成功");
						linear_send
								.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
						linear_send.setEnabled(false);
						Intent intent = new Intent(RegisterOnLineThirdActivity.this,
								RegisterOnLineFourthActivity.class);
						intent.putExtra("register_type", registerType);
						intent.putExtra("register_tel", registerTel);
						intent.putExtra("register_bind_type", bindType);
						// The social number extra is forwarded only for bind type "0".
						if ("0".equals(bindType)) {
							intent.putExtra(
									"REGISTER_SOCIAL_NUM",
									data.getStringExtra("REGISTER_SOCIAL_NUM"));
						}
						startActivity(intent);
					}

				}
				break;
			case 503:

				if (eventType == 0) {
					// A successful resend starts a fresh countdown and replaces the timer field.
					// The resend area is enabled only after the previous timer has cancelled
					// itself, so this path does not leave two timers ticking.
					downTime();
				}

				break;

			case 506:
				if (eventType == 0) {
					// Once the combined SMS check and bind is accepted, the stored user name and
					// password are used to log in; that result arrives as action 37.
					sendLogin(
							UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
									.getUserName(),
							UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
									.getPassword());
				} else {
					// sendSMSAndLogin switched the user id to the NFC mail before this request; on
					// rejection, the saved id is put back unless it is empty.
					if (!"".equals(ServerConfig.savedUserId)) {
						IpApplication.getInstance()
								.setUserId(ServerConfig.savedUserId);
					}
				}

				break;

			default:
				break;
			}
		} else {
			switch (actionId) {

			case 501:
				if (rawResultStr != null && !"".equals(rawResultStr)) {
					Toast.makeText(RegisterOnLineThirdActivity.this,
							rawResultStr, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterOnLineThirdActivity.this,
							"亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				if (rawResultStr != null && !"".equals(rawResultStr)) {
					Toast.makeText(RegisterOnLineThirdActivity.this,
							rawResultStr, Toast.LENGTH_LONG).show();
				}
				break;
			}

		}

	}

	/**
	 * Handles login request 37 from sendLogin: success saves the login state and opens the routed
	 * screen, and failure opens LoginActivity.
	 */
	@Override
	protected void onPostHandle(int actionId, Object responseBody,
			boolean success, int eventType) {
		// 取消加载
		super.onPostHandle(actionId, responseBody, success, eventType);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (actionId) {

			case 37: {
				// 登录
				LoginUtils
						.saveLoginStatus(
								RegisterOnLineThirdActivity.this,
								responseBody);

				// realNameState is read before fetchUserId and passed to GridIntentRouter with the
				// flags false and true to build the landing intent.
				Context applicationContext = getApplicationContext();
				String realNameState = IpApplication.getInstance().getRealNameState();
				IpApplication.getInstance().fetchUserId();
				Intent intent = GridIntentRouter.createIntent(
						applicationContext,
						realNameState,
						false, true);

				UserPrefs.codeZero = UserPrefs.codeThree;
				startActivity(intent);

				break;
			}
			default:
				break;
			}
		} else {
			// Any failed result here, not only a failed login, restores a non-empty saved user id
			// in place of the NFC mail set by sendSMSAndLogin.
			if (!"".equals(ServerConfig.savedUserId)) {
				IpApplication.getInstance().setUserId(ServerConfig.savedUserId);
			}
			switch (actionId) {

			// This activity is not finished, so it stays on the back stack behind LoginActivity.
			case 37:
				Intent intent = new Intent(RegisterOnLineThirdActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 
	 * 校验短信验证码
	 */
	private void sendCheckRandom() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// Only the bind type and the typed code are sent; the phone number is not included, unlike
		// in the resend request.
		Map params = new HashMap();
		params.put("bindType", bindType);
		params.put("smsIdCode", edit_code.getText().toString());
		httpManger.sendEncryptedRequest(502,
				params);

	}

	/**
	 * 倒计时
	 */
	Timer timer;
	/**
	 * Remaining seconds and minutes, changed only inside the runOnUiThread block, so the timer
	 * thread never touches them directly.
	 */
	int recLen;
	int minLen;

	private void sendMessage() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map params = new HashMap();
		// Requests a new SMS for the same phone and bind type; its reply arrives as action 503.
		params.put("phone", registerTel);
		params.put("bindType", bindType);
		httpManger.sendEncryptedRequest(503, params);
	}

	private void sendSMSAndLogin() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The current user id becomes the stored NFC mail before the request; the 506 case in
		// onPostHandle restores the saved id if the server does not accept it.
		IpApplication.getInstance().setUserId(
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getNfcMail());
		Map params = new HashMap();
		params.put("smsIdCode", edit_code.getText().toString());
		params.put("userName",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getUserName());
		params.put("password",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getPassword());
		params.put("idNumber",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getIdNumber());
		params.put("citizenCard",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getNfcCard());
		httpManger.sendEncryptedRequest(
				506, params);
	}

	private void downTime() {
		// Placeholder text until the first tick, which fires at once and overwrites it.
		text_send.setText("00:59");

		timer = new Timer();
		// Trace: the first tick runs at once and turns 60 into 59, showing 02分59秒. Whenever recLen
		// reaches -1 it wraps to 59 and minLen drops by one, so the display runs from 02:59 to
		// 00:00 over 180 one-second ticks. The 181st tick, with recLen -1 and minLen 0, cancels
		// the timer and re-enables the resend area.
		recLen = 60;
		minLen = 2;
		timer.schedule(new TimerTask() {
			String time = null;

			@Override
			public void run() {
				// TimerTask runs on a background thread, so the counter changes and all view
				// updates are posted to the UI thread.
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						recLen--;
						// Finishing requires both conditions, so a seconds value of -1 while
						// minutes remain falls to the wrap-around below instead.
						if (recLen < 0 && minLen == 0) {
							timer.cancel();
							text_send.setText("重新发送验证码");
							text_send.setGravity(Gravity.CENTER);
							linear_send
									.setBackgroundResource(R.drawable.selector_send_message);
							linear_send.setEnabled(true);

						} else {
							if (recLen == -1) {
								minLen--;
								recLen = 59;
							}
							// Pads minutes and seconds to two digits; for example, minLen 1 and
							// recLen 5 give 01分05秒.
							time = (minLen < 10 ? "0" + minLen : minLen) + "分"
									+ (recLen < 10 ? "0" + recLen : recLen)
									+ "秒后" + "\n" + "可重新发送验证码";
							text_send.setGravity(Gravity.CENTER);
							text_send.setText(time);
							linear_send
									.setBackgroundResource(R.drawable.yanzhengma_xuanzhong);
							linear_send.setEnabled(false);
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * 
	 * 提交注册信息</br>
	 * 
	 */
	private void sendRegisterUserNew() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map params = new HashMap();
		// regType is written to UserPrefs as "2" and then read back, so the stored value also
		// changes for any later reader.
		UserPrefs.getInstance(RegisterOnLineThirdActivity.this).setRegType(
				"2");
		params.put("regType",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getRegType());
		params.put("bindType", bindType);// 绑定类型
		params.put("userName",
				UserPrefs.getInstance(RegisterOnLineThirdActivity.this)
						.getUserName());
		// The password comes from the intent extra, while userName comes from UserPrefs.
		params.put("password", data
				.getStringExtra("register_underline_pass"));// 密码
		// The identity number, citizen card and register id are sent empty; the underLinePicId
		// extra is the only identity-related value in this request.
		params.put("idNumber", "");
		params.put("citizenCard", "");
		params.put("realNameState", "1");
		params.put("registerId", "");
		params.put("registerChannel", "2");
		params.put("agreement", "0");
		params.put("smsIdCode", edit_code.getText().toString());// 验证码
		params.put("underLinePicId",
				data.getStringExtra("underLinePicId"));
		httpManger.sendEncryptedRequest(
				501, params);

	}

	/**
	 * 
	 * 登陆</br>
	 * 
	 */
	private void sendLogin(String phoneNem, String password) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map params = new HashMap();
		IpApplication.getInstance().setLoginName(phoneNem);
		// 请求参数
		params.put("loginName", phoneNem);
		// The password is hashed with MD5.getMD5ForSso, and loginType is fixed at "3".
		params.put("password", MD5.getMD5ForSso(password));
		params.put("loginType", "3");

		// A separate manager reports to the same mHandler and activity; its action 37 is handled
		// in the four-argument onPostHandle.
		new HttpRequestManager(RegisterOnLineThirdActivity.this, mHandler,
				RegisterOnLineThirdActivity.this).sendEncryptedRequest(
				37, params);

	}

	private SmsContentObserver smsContentObserver;

	/**
	 * 注册短信变化监听
	 * */
	void registerSMSContentObserver() {
		smsContentObserver = new SmsContentObserver(this,
				smsHandler);
		// Watches the SMS provider and its descendant URIs; the observer is given smsHandler to
		// deliver message text.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsContentObserver);
	}

	/**
	 * 短信变化监听的回调
	 * */
	private final Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Casts msg.obj to String; messages with any what value other than 1 are ignored.
				String content = (String) msg.obj;
				if (content.contains(getResources().getString(
						R.string.sms_auto_check))) {
					// Only messages containing the sms_auto_check text are used, and the code is
					// taken as the six characters at index 10 to 15. A matching message shorter
					// than 16 characters makes substring throw.
					edit_code.setText(content.substring(10, 16));
				}
				break;
			}

		}
	};

	@SuppressLint("HandlerLeak")
	Handler hadler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				Toast.makeText(RegisterOnLineThirdActivity.this, "注册成功",
						Toast.LENGTH_LONG).show();
				UserPrefs.codeZero = UserPrefs.codeTwo;
				Intent intent_2 = new Intent(RegisterOnLineThirdActivity.this,
						RegisetrUnderTipActivity.class);
				startActivity(intent_2);

				break;
			case 10001: // 头像上传失败的回调
				Toast.makeText(RegisterOnLineThirdActivity.this, "头像上传失败",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops ticks from posting UI updates to a destroyed activity.
		// Unregistering the observer drops the content resolver's reference to it, and through it
		// to this activity.
		if (timer != null) {
			timer.cancel();
		}
		if (smsContentObserver != null) {
			getContentResolver().unregisterContentObserver(smsContentObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The keyboard is hidden after super.onBackPressed, which has already begun finishing the
		// activity.
		KeyboardUtils.hideKeyboard(RegisterOnLineThirdActivity.this);
	}

}
