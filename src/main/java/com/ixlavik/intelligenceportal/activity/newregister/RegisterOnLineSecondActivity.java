/*
 * Runs one screen of a multi-step real-name registration. onCreate reads register_type and nfctype
 * from the launching Intent, initRes picks a flow-line header, and loadItem inflates the form for
 * that type into linear_item. When btn_next is pressed, the matching check method validates the
 * bound fields and an encrypted request goes out through httpManger, each path under its own
 * request id (500, 2617, 2621, 2707, 2710, 2711, 2964). onPostHandle receives the reply, stores
 * returned account data in UserPrefs and starts the next screen. registerType, nfcType, bindType
 * and registerTel are shared state: they are written before a send and read back in the callbacks.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.newregister.alipay.AlipayEntity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal.utils.registertext.AgreementText;
import com.ixlavik.intelligenceportal.utils.registertext.CertificationTypes;
import com.ixlavik.intelligenceportal_demo.idckeyboard.KeyboardController;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so btn_next, btn_left and protocol share one onClick
 * that dispatches on the view id. Network replies come back through onPostHandle, which overrides
 * BaseActivity; the Alipay SDK outcome arrives through alipayHandler instead.
 */
public class RegisterOnLineSecondActivity extends BaseActivity implements OnClickListener {
	/** 标题 */
	private TextView text_title;
	/** 返回按钮 */
	private RelativeLayout btn_left;
	/** 提示信息 */
	private TextView text_tips;
	/** 账号激活说明 */
	private TextView text_account_tip;
	/** 下一步按钮 */
	private Button btn_next;
	/** 条目区 */
	private LinearLayout linear_item;

	/** item View */
	private View vItem;
	/** 协议勾选 */
	private CheckBox checkbox;
	/** 查看认证协议 */
	private TextView protocol;
	/**
	 * Reset to false at the start of each sendRealname call and set true only when the chosen
	 * type's check passes. It gates the final send, because params stays null whenever no case
	 * fills it.
	 */
	private boolean checkFlag = false;
	/** 联通号段 */
	private String tempMobile = "";
	/** 电信号段 */
	private String telecomMobile = "";
	/** 移动号段 */
	private String yidongMobile = "";
	/**
	 * Keeps the launching Intent so the 2617 success branch can forward its underLinePicId extra
	 * to the next screen.
	 */
	private Intent data;
	/**
	 * Points to the "spName" preferences file. loadItem case 8 reads the UNDERLINE_NAME_DFZ entry
	 * that sendUnderLine writes to the same file.
	 */
	private SharedPreferences sp;
	/**
	 * Holds the verification type from the register_type extra, or 0 when the extra is absent. It
	 * selects the flow line in initRes, the form in loadItem and the send path in onClick, and it
	 * is forwarded to every follow-up screen.
	 */
	private int registerType;
	/**
	 * Holds the phone number taken from the active form just before a request is sent.
	 * onPostHandle and alipayHandler forward it as register_tel, so each send path must set it
	 * before calling sendEncryptedRequest.
	 */
	private String registerTel;
	/**
	 * Comes from the nfctype extra, default 0. For type 7, the value 0 hides edit_nfc_card and
	 * selects the real-name title and flow position. Any other value shows the card field, and
	 * nfcType 1 makes checkNFC require it and match it against the scanned card.
	 */
	private int nfcType;
	/** 流程图容器 */
	private RelativeLayout relate;

	/**
	 * These three fields are bound only when loadItem runs case 10. They stay null for every other
	 * type, so checkAccountAct and the 2621 success branch depend on registerType being 10.
	 */
	EditText edit_account_code;
	private EditText edit_account_phone;
	private EditText edit_account_sfz;

	/** 实名认证类型 */
	private String bindType;
	/**
	 * Holds the popup most recently opened by showConfirmDialog, so that okClick can dismiss that
	 * same instance.
	 */
	PopupWindow tipWindow;
	/**
	 * Created in onCreate before loadItem runs, because every form with an ID-number field passes
	 * that field to suppressSoftInput while it is being built.
	 */
	private KeyboardController idcKeyboardUtil;
	/**
	 * Built with this activity and the inherited mHandler. Every send path goes through
	 * sendEncryptedRequest, and each reply reaches onPostHandle under the request id it was sent
	 * with.
	 */
	HttpRequestManager httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initRes; otherwise every findViewById there would find
		// no view.
		setContentView(R.layout.new_register_second);
		idcKeyboardUtil=new KeyboardController(this);
		data = this.getIntent();
		sp = this.getSharedPreferences("spName", this.MODE_PRIVATE);
		// Sets a static flag on IpApplication marking that the registration stage is in progress;
		// nothing in this screen clears it.
		IpApplication.isRegister = true;// 是否是在注册阶段
		// registerType and nfcType are read before initRes because the flow-line header chosen
		// there depends on both.
		registerType = data.getIntExtra("register_type", 0);
		nfcType = data.getIntExtra("nfctype", 0);
		httpManger = new HttpRequestManager(this,mHandler,this);
		// initRes has to run first, since loadItem writes into text_title, text_tips,
		// text_account_tip and linear_item, which initRes binds.
		initRes();
		loadItem();
	}

	/**
	 * 初始化控件
	 */
	private void initRes() {
		// Binds the fixed views of the screen, chooses the agreement title and adds the flow-line
		// header to relate.
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_tips = (TextView) findViewById(R.id.text_tips);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		text_account_tip = (TextView) findViewById(R.id.text_account_tip);
		protocol = (TextView) findViewById(R.id.protocol);
		// IpApplication's isGaoChun and isPuKou flags choose which of three agreement titles
		// protocol shows; the last branch covers every other case.
		if (IpApplication.getInstance().isGaoChun())
			protocol.setText("《我的高淳软件使用协议》");
		else if (IpApplication.getInstance().isPuKou())
			protocol.setText("《我的浦口软件使用协议》");
		else
			protocol.setText("《我的南京软件使用协议》");
		linear_item = (LinearLayout) findViewById(com.galnovik.android.melridex.R.id.linear_item);
		btn_next = (Button) findViewById(R.id.btn_next);
		// 认证流程图
		relate = (RelativeLayout) findViewById(com.galnovik.android.melridex.R.id.relate);
		// The branch and the second argument passed to createFlowLine depend on registerType: 8
		// uses the handheld flow with 2, and 10 uses the invite flow with 1.
		if (registerType == 8) {
			relate.addView(FlowLineFactory.createFlowLine(this, 2,
					AppLayoutHelper.getInstance().getHandheldFlow()));
		} else if (registerType == 7) {
			// The NFC flow gets 1 when nfcType is 0 and 2 for any other nfcType, matching the two
			// titles chosen in loadItem case 7.
			if(nfcType == 0)
				relate.addView(FlowLineFactory.createFlowLine(this, 1,
					AppLayoutHelper.getInstance().getNfcFlow()));
			else relate.addView(FlowLineFactory.createFlowLine(this, 2,
					AppLayoutHelper.getInstance().getNfcFlow()));
		} else if (registerType == 10) {
			relate.addView(FlowLineFactory.createFlowLine(this, 1,
					AppLayoutHelper.getInstance().getInviteFlow()));
		} else if(registerType == 15 || registerType == 14 || registerType == 13 ||registerType == 16 ||registerType == 17){
			relate.addView(FlowLineFactory.createFlowLine(this, 1,
					AppLayoutHelper.getInstance().getOperatorFlow()));
		} else {
			relate.addView(FlowLineFactory.createFlowLine(this, 1,
					AppLayoutHelper.getInstance().getDefaultFlow()));
		}
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		// All three clickable views route to this activity's onClick, which tells them apart by
		// id.
		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		protocol.setOnClickListener(this);
	}

	/**
	 * 加载不同类型的条目
	 */
	private void loadItem() {
		// Each case sets the title and tip, inflates one form layout into linear_item and binds
		// that form's fields. Types with no case here (for example 9, 11 or 12) leave the form
		// empty and every edit field null. onClick then falls through to sendRealname, whose
		// switch also matches nothing, so no request is sent.
		switch (registerType) {
		case 0:// 社保
			// Types 0, 1, 7, 8 and 13 to 17 hide text_account_tip and case 10 shows it. Cases 2 to
			// 6 leave it at whatever visibility the layout declares.
			text_account_tip.setVisibility(View.GONE);
			// For types 0 to 6 the title comes from the CertificationTypes list at index
			// registerType, so that list must have at least seven entries.
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			String tip_social = getResources().getString(
					R.string.register_tips_shebao);
			// The tip resource uses "##" markers to split into at least four pieces, otherwise
			// reading strings_social[3] throws. The pieces are measured before the markers are
			// removed, so their lengths give offsets into the joined text.
			String[] strings_social = tip_social.split("##");
			SpannableString social_tip = new SpannableString(tip_social
					.replace("##", ""));
			ForegroundColorSpan google_span1 = new ForegroundColorSpan(
					getResources().getColor(R.color.register_fast));
			// Colours piece 1 of the joined text. For "ab##CD##ef##GH" the text becomes "abCDefGH"
			// and the range is [2, 4), the "CD".
			social_tip.setSpan(google_span1, strings_social[0].length(),
					strings_social[0].length() + strings_social[1].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Makes piece 3 clickable, opening the security tip popup. In the same example the
			// range is [2+2+2, 6+2) = [6, 8), the "GH"; the second ForegroundColorSpan below
			// colours the same range.
			social_tip.setSpan(new IntentSpan(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showConfirmDialog(getResources().getString(
							R.string.security_tips));
				}
			}),
					strings_social[0].length() + strings_social[1].length()
							+ strings_social[2].length(),
					strings_social[0].length() + strings_social[1].length()
							+ strings_social[2].length()
							+ strings_social[3].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan google_span2 = new ForegroundColorSpan(
					getResources().getColor(R.color.register_fast));
			social_tip
					.setSpan(
							google_span2,
							strings_social[0].length()
									+ strings_social[1].length()
									+ strings_social[2].length(),
							strings_social[0].length()
									+ strings_social[1].length()
									+ strings_social[2].length()
									+ strings_social[3].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is what lets text_tips send touches to the IntentSpan; without it
			// the clickable span would not react.
			text_tips.setMovementMethod(LinkMovementMethod.getInstance());
			text_tips.setText(social_tip);
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_shebao, null);
			// Clearing linear_item first keeps a single form in the container even if the form is
			// loaded again.
			linear_item.removeAllViews();
			linear_item.addView(vItem);

			// The field lookups go through vItem rather than the activity, because the form is a
			// separately inflated layout.
			edit_shebaoName = (EditText) vItem.findViewById(R.id.edit_shebaoName);
			edit_shebao = (EditText) vItem.findViewById(R.id.edit_shebao);
			edit_shebao_password = (EditText) vItem
					.findViewById(R.id.edit_shebao_password);
			edit_shebao_tel = (EditText) vItem.findViewById(R.id.edit_shebao_tel);
			// Focuses the first field of the form and opens the soft keyboard on it.
			getFocus(edit_shebaoName);
			break;
		case 1:// 公积金
			text_account_tip.setVisibility(View.GONE);
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips.setText(getResources().getString(
					R.string.register_tips_gongjijin));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_gongjijin, null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			// Every ID-number field is passed to idcKeyboardUtil.suppressSoftInput right after it
			// is bound, here and in cases 3, 4, 5, 7, 8, 10 and 13 to 17.
			edit_gjj_sfz = (EditText) vItem.findViewById(R.id.edit_gjj_sfz);
			idcKeyboardUtil.suppressSoftInput(edit_gjj_sfz);
			edit_gjj_tel = (EditText) vItem.findViewById(R.id.edit_gjj_tel);
			edit_gjj_password = (EditText) vItem
					.findViewById(R.id.edit_gjj_password);
			getFocus(edit_gjj_sfz);
			break;
		case 2:// 税务
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips
					.setText(getResources().getString(R.string.register_tips_tax));
			vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tax,
					null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_tax = (EditText) vItem.findViewById(R.id.edit_tax);
			edit_tax_password = (EditText) vItem
					.findViewById(R.id.edit_tax_password);
			edit_tax_tel = (EditText) vItem.findViewById(R.id.edit_tax_tel);
			getFocus(edit_tax);
			break;
		case 3:// 户口本
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips.setText(getResources().getString(
					R.string.register_tips_housebook));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_housebook, null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_house_num = (EditText) vItem.findViewById(R.id.edit_house_num);
			edit_house_sfz = (EditText) vItem.findViewById(R.id.edit_house_sfz);
			idcKeyboardUtil.suppressSoftInput(edit_house_sfz);
			edit_house_tel = (EditText) vItem.findViewById(R.id.edit_house_tel);
			getFocus(edit_house_num);
			break;
		case 4:// 车辆
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips.setText(getResources().getString(
					R.string.register_tips_traffic));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_cheliang, null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_traffic_sfz = (EditText) vItem
					.findViewById(R.id.edit_traffic_sfz);
			idcKeyboardUtil.suppressSoftInput(edit_traffic_sfz);
			edit_traffic_num = (EditText) vItem
					.findViewById(R.id.edit_traffic_num);
			edit_traffic_enginenum = (EditText) vItem
					.findViewById(R.id.edit_traffic_enginenum);
			edit_traffic_tel = (EditText) vItem
					.findViewById(R.id.edit_traffic_tel);
			getFocus(edit_traffic_sfz);
			break;
		case 5:// 手机
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips
					.setText(getResources().getString(R.string.register_tips_tel));
			vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tel,
					null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_tel_sfz = (EditText) vItem.findViewById(R.id.edit_tel_sfz);
			idcKeyboardUtil.suppressSoftInput(edit_tel_sfz);
			edit_tel_num = (EditText) vItem.findViewById(R.id.edit_tel_num);
			edit_tel_password = (EditText) vItem
					.findViewById(R.id.edit_tel_password);
			getFocus(edit_tel_sfz);
			break;
		case 6:// 市民卡
			text_title.setText(CertificationTypes.getInstance()
					.getCertificationTypes().get(registerType));
			text_tips.setText(getResources().getString(
					R.string.register_tips_citizen));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_ciziten, null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_ciziten_num = (EditText) vItem.findViewById(R.id.edit_ciziten_num);
			edit_ciziten_password = (EditText) vItem
					.findViewById(R.id.edit_ciziten_password);
			edit_citizen_tel = (EditText) vItem.findViewById(R.id.edit_citizen_tel);
			getFocus(edit_ciziten_num);
			break;
		case 7:// NFC
			if (nfcType == 0) {// 实名认证
				// nfcType 0 gets the real-name title; any other value gets the card-binding title.
				text_title.setText("市民卡NFC认证");
			} else {// 市民卡绑定
				text_title.setText("市民卡绑定");
			}
			text_account_tip.setVisibility(View.GONE);
			text_tips.setText(getResources().getString(R.string.register_tips_nfc));
			vItem = LayoutInflater.from(this).inflate(R.layout.register_item_nfc,
					null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			nfcline = (LinearLayout) vItem.findViewById(R.id.nfcline);
			edit_nfc_card = (EditText) vItem.findViewById(R.id.edit_nfc_card);
			edit_nfc_name = (EditText) vItem.findViewById(R.id.edit_nfc_name);
			edit_nfc_sfz = (EditText) vItem.findViewById(R.id.edit_nfc_sfz);
			edit_nfc_tel = (EditText) vItem.findViewById(R.id.edit_nfc_tel);
			idcKeyboardUtil.suppressSoftInput(edit_nfc_sfz);
			// The card-number field is shown only when nfcType is non-zero; checkNFC requires it
			// only when nfcType is exactly 1.
			edit_nfc_card.setVisibility(nfcType == 0 ? View.GONE : View.VISIBLE);
			nfcline.setVisibility(View.VISIBLE);
			getFocus(edit_nfc_name);
			break;
		case 8:// 手持身份证照片
			text_account_tip.setVisibility(View.GONE);
			text_title.setText("手持身份证照片认证");
			text_tips.setText(getResources().getString(
					R.string.register_tips_fast));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_underline, null);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_under_tel = (EditText) vItem.findViewById(R.id.edit_under_tel);
			edit_under_sfz = (EditText) vItem.findViewById(R.id.edit_under_sfz);
			idcKeyboardUtil.suppressSoftInput(edit_under_sfz);
			// Restores the phone and ID number saved by sendUnderLine as "phone,id". For "a,b" the
			// phone field gets "a" and the ID field gets "b". With no saved value, "".split(",")
			// yields one empty piece, so neither field is filled.
			String names="";
			names=sp.getString("UNDERLINE_NAME_DFZ", "");
			String[] name=names.split(",");
			if(name!=null && name.length>=2){
				edit_under_tel.setText(name[0]);
				edit_under_sfz.setText(name[1]);
			}
			getFocus(edit_under_tel);
			break;
		case 10:// 帐号激活
			// This is the only case that shows text_account_tip. It also installs a focus
			// listener, so leaving the code field can submit the form without pressing btn_next.
			text_title.setText("邀请码认证");
			text_tips.setText(getResources().getString(
					R.string.register_tips_account));
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_accountact, null);
			text_account_tip.setVisibility(View.VISIBLE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_account_phone = (EditText) vItem
					.findViewById(R.id.edit_account_phone);
			edit_account_sfz = (EditText) vItem.findViewById(R.id.edit_account_sfz);
			edit_account_code = (EditText) vItem
					.findViewById(R.id.edit_account_code);
			idcKeyboardUtil.suppressSoftInput(edit_account_sfz);
			getFocus(edit_account_code);
			// The focus listener must be installed after all three account fields are bound,
			// because its callback reads edit_account_phone and edit_account_sfz.
			loseAccountFoucsListener();
			break;
		case 13:// 银联
			text_title.setText("银联卡实名认证");
			// The tip's full-width parentheses, which are kept in the text, delimit the link. For
			// "xx（link）yy", strs[0] is "xx", so the start is 2+1=3; string[0] is "xx（link", so the
			// end is 7, covering "link".
			String str = getResources().getString(R.string.register_tips_unionpay);
			String[] strs = str.split("（");
			String[] string = str.split("）");
			SpannableString ssb = new SpannableString(str);
			ssb.setSpan(
					new ForegroundColorSpan(
							RegisterOnLineSecondActivity.this.getResources()
									.getColor(R.color.register_fast)),
					strs[0].length() + 1, string[0].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new IntentSpan(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(RegisterOnLineSecondActivity.this,
							UnionCardAttentionActivity.class));
				}
			}), strs[0].length() + 1, string[0].length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text_tips.setMovementMethod(LinkMovementMethod.getInstance());
			text_tips.setText(ssb);
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_unionpay, null);
			text_account_tip.setVisibility(View.GONE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_unionpay_name = (EditText) vItem
					.findViewById(R.id.edit_unionpay_name);
			edit_unionpay_idnum = (EditText) vItem
					.findViewById(R.id.edit_unionpay_idnum);
			edit_unionpay_tel = (EditText) vItem
					.findViewById(R.id.edit_unionpay_tel);
			idcKeyboardUtil.suppressSoftInput(edit_unionpay_idnum);
			getFocus(edit_unionpay_name);
			break;
		case 14:// 联通
			text_title.setText("联通实名认证");
			String tip;
			// The tip is chosen in priority order: the lian_tong_tips config text as is, else the
			// resource text filled with the mobile_auth_haoduan prefixes (each "#" turned into a
			// full-width comma), else the resource text filled with the built-in prefix list.
			if (IpApplication.configMap.containsKey("lian_tong_tips")
					&& IpApplication.configMap.get("lian_tong_tips")
							.getValue() != null) {
				tip = IpApplication.configMap.get("lian_tong_tips")
						.getValue();
			} else if (IpApplication.configMap
					.containsKey("mobile_auth_haoduan")
					&& IpApplication.configMap.get("mobile_auth_haoduan")
							.getValue() != null) {
				tempMobile = IpApplication.configMap.get("mobile_auth_haoduan")
						.getValue();
				String chinaunicon = tempMobile.replaceAll("#", "，");
				tip = getResources().getString(R.string.register_tips_chinaunicon,
						chinaunicon);
			} else {
				tip = getResources().getString(R.string.register_tips_chinaunicon,
						"130，131，132，155，156，186，145，176");
			}

			// tempMobile is set again here because the first branch above, which uses
			// lian_tong_tips, never touches it. Whichever tip was chosen, checkChinaUnicon gets
			// the configured prefixes or the built-in "#" list.
			if (IpApplication.configMap.containsKey("mobile_auth_haoduan")
					&& IpApplication.configMap.get("mobile_auth_haoduan")
							.getValue() != null) {
				tempMobile = IpApplication.configMap.get("mobile_auth_haoduan")
						.getValue();
			} else {
				tempMobile = "130#131#132#155#156#186#145#176";
			}
			// Only piece 1 is coloured. For "a##b##c" the text becomes "abc" and the span is [1,
			// 2). A tip without markers gives one piece and no colour.
			String[] strings = tip.split("##");
			SpannableString stip = new SpannableString(tip.replaceAll("##", ""));
			if (strings.length >= 2) {
				ForegroundColorSpan google_span = new ForegroundColorSpan(
						RegisterOnLineSecondActivity.this.getResources().getColor(
								R.color.register_fast));
				stip.setSpan(google_span, strings[0].length(), strings[0].length()
						+ strings[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			text_tips.setText(stip);

			vItem = LayoutInflater
					.from(this)
					.inflate(R.layout.register_item_unicon,
							null);
			text_account_tip.setVisibility(View.GONE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_chinaunicon_name = (EditText) vItem
					.findViewById(R.id.edit_chinaunicon_name);
			edit_chinaunicon_idnum = (EditText) vItem
					.findViewById(R.id.edit_chinaunicon_idnum);
			edit_chinaunicon_tel = (EditText) vItem
					.findViewById(R.id.edit_chinaunicon_tel);
			idcKeyboardUtil.suppressSoftInput(edit_chinaunicon_idnum);
			getFocus(edit_chinaunicon_name);
			break;
		case 15:// 电信
			text_title.setText("电信实名认证");
			String telecomtip;
			// Follows the same priority as case 14: the dian_xin_tips text, else the resource
			// filled with mobile_dianxin_haoduan prefixes, else the resource filled with the
			// built-in list.
			if (IpApplication.configMap.containsKey("dian_xin_tips")
					&& IpApplication.configMap.get("dian_xin_tips")
							.getValue() != null) {
				telecomtip = IpApplication.configMap.get("dian_xin_tips")
						.getValue();
			} else if (IpApplication.configMap
					.containsKey("mobile_dianxin_haoduan")
					&& IpApplication.configMap.get("mobile_dianxin_haoduan")
							.getValue() != null) {
				telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan")
						.getValue();
				String telecoms = telecomMobile.replaceAll("#", "，");
				telecomtip = getResources().getString(R.string.register_tips_telecom,
						telecoms);
			} else {
				telecomtip = getResources().getString(R.string.register_tips_telecom,
						"177，189，181，180，153，133");
			}

			// Sets the prefixes checkTelecom uses, whichever tip branch ran above.
			if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan")
					&& IpApplication.configMap.get("mobile_dianxin_haoduan")
							.getValue() != null) {
				telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan")
						.getValue();
			} else {
				telecomMobile = "177#189#181#180#153#133";
			}
			String[] telecomStr = telecomtip.split("##");
			SpannableString telecomSpan = new SpannableString(
					telecomtip.replaceAll("##", ""));
			if (telecomStr.length >= 2) {
				ForegroundColorSpan google_span = new ForegroundColorSpan(
						RegisterOnLineSecondActivity.this.getResources().getColor(
								R.color.register_fast));
				telecomSpan.setSpan(google_span, telecomStr[0].length(),
						telecomStr[0].length() + telecomStr[1].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text_tips.setText(telecomSpan);
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_telecom, null);
			text_account_tip.setVisibility(View.GONE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_telecom_name = (EditText) vItem
					.findViewById(R.id.edit_telecom_name);
			edit_telecom_idnum = (EditText) vItem
					.findViewById(R.id.edit_telecom_idnum);
			edit_telecom_tel = (EditText) vItem.findViewById(R.id.edit_telecom_tel);
			idcKeyboardUtil.suppressSoftInput(edit_telecom_idnum);
			getFocus(edit_telecom_name);
			break;

		case 16:// 支付宝
			text_title.setText("支付宝实名认证");
			// Resource text is the default; a non-null alipay_reg_tips config value replaces it.
			// No span is applied to this tip.
			String alipaytip = getResources().getString(R.string.register_tips_alipay);
			if (IpApplication.configMap.containsKey("alipay_reg_tips")
					&& IpApplication.configMap.get("alipay_reg_tips")
							.getValue() != null) {
				alipaytip = IpApplication.configMap.get("alipay_reg_tips")
						.getValue();
			}
			text_tips.setText(alipaytip);
			vItem = LayoutInflater.from(this).inflate(
					R.layout.register_item_alipay, null);
			text_account_tip.setVisibility(View.GONE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_alipay_name = (EditText) vItem
					.findViewById(R.id.edit_alipay_name);
			edit_alipay_idnum = (EditText) vItem
					.findViewById(R.id.edit_alipay_idnum);
			edit_alipay_tel = (EditText) vItem.findViewById(R.id.edit_alipay_tel);
			idcKeyboardUtil.suppressSoftInput(edit_alipay_idnum);
			getFocus(edit_alipay_name);
			break;
		case 17:// 移动认证
			text_title.setText("移动实名认证");
			yidongMobile = getResources().getString(R.string.yidong_mobile_haoduan);
			String yidongTip;
			if (IpApplication.configMap.containsKey("yidong_china_tips")
					&& IpApplication.configMap.get("yidong_china_tips")
							.getValue() != null) {
				yidongTip = IpApplication.configMap.get("yidong_china_tips")
						.getValue();
			} else {
				if (IpApplication.configMap.containsKey("yidong_auth_haoduan")
						&& IpApplication.configMap.get("yidong_auth_haoduan")
								.getValue() != null) {
					yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan")
							.getValue();
				}
				yidongTip = getResources().getString(R.string.register_tips_yidong,
						yidongMobile.replaceAll("#", "，"));
			}

			if (IpApplication.configMap.containsKey("yidong_auth_haoduan")
					&& IpApplication.configMap.get("yidong_auth_haoduan")
							.getValue() != null) {
				yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan")
						.getValue();
			}
			// Uses the same "##" colouring rule as cases 14 and 15: piece 1 is coloured only when
			// the split yields at least two pieces.
			String[] yidongTipsStr = yidongTip.split("##");
			SpannableString yidongTipSpan = new SpannableString(
					yidongTip.replaceAll("##", ""));
			if (yidongTipsStr.length >= 2) {
				ForegroundColorSpan yidong_span = new ForegroundColorSpan(
						RegisterOnLineSecondActivity.this.getResources().getColor(
								R.color.register_fast));
				yidongTipSpan.setSpan(yidong_span, yidongTipsStr[0].length(),
						yidongTipsStr[0].length() + yidongTipsStr[1].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text_tips.setText(yidongTipSpan);
			vItem = LayoutInflater.from(this).inflate(R.layout.register_item_yidong,
					null);
			text_account_tip.setVisibility(View.GONE);
			linear_item.removeAllViews();
			linear_item.addView(vItem);
			edit_yidong_name = (EditText) vItem.findViewById(R.id.edit_yidong_name);
			edit_yidong_idnum = (EditText) vItem.findViewById(R.id.edit_yidong_idnum);
			edit_yidong_tel = (EditText) vItem.findViewById(R.id.edit_yidong_tel);
			idcKeyboardUtil.suppressSoftInput(edit_yidong_idnum);
			getFocus(edit_yidong_name);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ClickGuard.isRapidPost gate drops this click when it reports true, before the
		// keyboard is hidden and the screen closed.
		case R.id.btn_left:// 返回按钮
			if (ClickGuard.isRapidPost()) {
				return;
			}
			KeyboardUtils.hideKeyboard(RegisterOnLineSecondActivity.this);
			this.finish();
			break;
		case R.id.btn_next:// 下一步按钮
			// check network
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}

			if (ClickGuard.isRapidPost()) {
				return;
			}
			// Routes by registerType. Type 8 goes to request 2617 and 10 to 2621; 1 first queries
			// the fund config (2707); 14, 15 and 17 share 2711; 13 goes to 2710 and 16 to 2964.
			// All other types go through sendRealname, which uses 500.
			if (registerType == 8) {// 手持身份证照片
				sendUnderLine();
			} else if (registerType == 10) {// 邀请码
				sendValidateActive();
			} else if (registerType == 1) {
				// Type 1 is validated here before the 2707 query. When the reply has fundOpen "0",
				// onPostHandle calls sendRealname, which runs checkGongjijin again before sending
				// 500.
				if (checkGongjijin()) {
					sendQueryFundConfig();
				}
			} else if (registerType == 14) {// 联通实名认证
				if (checkChinaUnicon()) {
					sendMobileAuthentication();
				}
			} else if (registerType == 15) {// 电信实名认证
				if (checkTelecom()) {
					sendTelecomAuthentication();
				}
			} else if (registerType == 13) {// 银联卡实名认证
				if (checkUnionPay()) {
					sendQueryBankRecord();
				}
			} else if (registerType == 16) {// 支付宝实名认证
				if (checkAlipay()) {
					sendAlipay();
				}
			} else if (registerType == 17) {// 移动实名认证
				if (checkYiDong()) {
					sendYiDongAuthentication();
				}
			} else {
				sendRealname();
			}
			break;
		case R.id.protocol:// 查看协议
			if (ClickGuard.isRapidPost()) {
				return;
			}
			// Opens the agreement screen; the checkbox state that every check method tests is not
			// changed here.
			Intent mIntent = new Intent(this, ProtocolActivity.class);
			this.startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 主要用来发送实名认证
	 */
	private void sendRealname() {
		// Builds the request-500 body for types 0 and 2 to 7, and for type 1 after its fund query.
		// Each case runs its check method, and only a passing check fills params, bindType and
		// registerTel.
		Map<String, String> params = null;
		checkFlag = false;
		switch (registerType) {// 根据不同类型进行判断

		case 0:
			if (checkShebao()) {
				checkFlag = true;
				if (mPopupDialog != null && !mPopupDialog.isShowing()) {
					mPopupDialog.show();
				}
				params = new HashMap<String, String>();
				// bindType codes per registerType: 0 → "0", 1 → "1", 2 → "2", 3 → "6", 4 → "7", 5
				// → "4", 6 → "8", 7 → "9". The server receives the code, not registerType.
				bindType = "0";
				params.put("bindType", "0");
				params.put("username", edit_shebaoName.getText().toString());
				params.put("smsphone", edit_shebao_tel.getText().toString());
				params.put("sbzh", edit_shebao.getText().toString());
				params.put("bindpassword", edit_shebao_password.getText().toString());
				registerTel = edit_shebao_tel.getText().toString();
			}
			break;
		case 1:
			if (checkGongjijin()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "1";
				params.put("bindType", "1");
				params.put("bindpassword",
						edit_gjj_password.getText().toString());
				params.put("smsphone", edit_gjj_tel.getText().toString());
				// Only the type 1 and type 7 ID numbers pass through
				// InputValidator.formatIdNumber; types 3, 4 and 5 send the raw field text.
				params.put("sfzh", InputValidator.formatIdNumber(edit_gjj_sfz.getText()
						.toString()));
				registerTel = edit_gjj_tel.getText().toString();
			}
			break;
		case 2:
			if (checkTax()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "2";
				params.put("bindType", "2");
				params.put("smsphone", edit_tax_tel.getText().toString());
				params.put("swzh", edit_tax.getText().toString());
				params.put("bindpassword", edit_tax_password.getText().toString());
				registerTel = edit_tax_tel.getText().toString();
			}
			break;
		case 3:
			if (checkHouse()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "6";
				params.put("bindType", "6");
				params.put("smsphone", edit_house_tel.getText().toString());
				params.put("hkbzh", edit_house_num.getText().toString());
				params.put("sfzh", edit_house_sfz.getText().toString());
				registerTel = edit_house_tel.getText().toString();
			}
			break;
		case 4:
			if (checkTraffic()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "7";
				params.put("bindType", "7");
				params.put("smsphone", edit_traffic_tel.getText().toString());
				params.put("sfzh", edit_traffic_sfz.getText().toString());
				params.put("fdjh", edit_traffic_enginenum.getText().toString());
				registerTel = edit_traffic_tel.getText().toString();
			}
			break;
		case 5:
			if (checkTel()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "4";
				params.put("bindType", "4");
				params.put("smsphone", edit_tel_num.getText().toString());
				params.put("sfzh", edit_tel_sfz.getText().toString());
				params.put("bindpassword", edit_tel_password.getText().toString());
				registerTel = edit_tel_num.getText().toString();
			}
			break;
		case 6:
			if (checkCitizen()) {
				checkFlag = true;
				params = new HashMap<String, String>();
				bindType = "8";
				params.put("bindType", "8");
				params.put("smsphone", edit_citizen_tel.getText().toString());
				params.put("smkh", edit_ciziten_num.getText().toString());
				params.put("bindpassword",
						edit_ciziten_password.getText().toString());
				registerTel = edit_citizen_tel.getText().toString();
			}
			break;
		case 7:
			if (checkNFC()) {
				checkFlag = true;
				IpApplication.getInstance().setUserId(
						edit_nfc_tel.getText().toString());
				params = new HashMap<String, String>();
				bindType = "9";
				params.put("bindType", "9");
				params.put("smsphone", edit_nfc_tel.getText().toString());
				// The card number sent is the one stored in UserPrefs by the NFC read, not
				// edit_nfc_card's text. For nfcType 1, checkNfCardNum has already required the two
				// to match in their last 12 digits.
				params.put("citizenCard",
						UserPrefs.getInstance(this).getNfcCard());
				params.put("userName", edit_nfc_name.getText().toString());
				params.put("idNumber", InputValidator.formatIdNumber(edit_nfc_sfz.getText()
						.toString()));
				registerTel = edit_nfc_tel.getText().toString();
			}
			break;
		}

		// Reached with checkFlag false when the check failed or registerType had no case; params
		// is then null and nothing is sent.
		if (checkFlag) {
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			// realnameType "0" is added to every request-500 body, whichever type built it.
			params.put("realnameType", "0");
			IpApplication.getInstance().setUserId(registerTel);
			httpManger.sendEncryptedRequest(500, params);
		}
	}

	/**
	 * 主要用来发送手持身份证认证
	 */
	private void sendUnderLine() {
		// On a passing check, saves "phone,id" under UNDERLINE_NAME_DFZ before sending, so
		// loadItem case 8 can prefill both fields next time even if the request fails.
		if (this.checkUnderLine()) {
			SharedPreferences.Editor editor = this.getSharedPreferences("spName",
					this.MODE_PRIVATE).edit();
			editor.putString(
					"UNDERLINE_NAME_DFZ",
					edit_under_tel.getText().toString() + ","
							+ edit_under_sfz.getText().toString());
			// commit writes synchronously, so the saved value is in place before the request
			// starts.
			editor.commit();
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			IpApplication.getInstance().setUserId(
					edit_under_tel.getText().toString());
			Map<String, String> map = new HashMap<String, String>();
			// Request 2617 sends only phone and idNumber. bindType "10" and registerTel are kept
			// locally for the success branch in onPostHandle.
			bindType = "10";
			map.put("phone", edit_under_tel.getText().toString());
			map.put("idNumber", edit_under_sfz.getText().toString());
			registerTel = edit_under_tel.getText().toString();
			httpManger.sendEncryptedRequest(2617, map);

		}
	}

	@Override
	protected void onPostHandle(int requestId, Object result,
			boolean isSuccess, int responseState, String message) {
		// The base handler runs first, then the progress dialog is closed on every reply, success
		// or error, before branching on requestId.
		super.onPostHandle(requestId, result, isSuccess, responseState, message);
		// close progress dialog
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {// OK
			switch (requestId) {
			case 500:
				// A success reply with a non-zero responseState does nothing beyond closing the
				// dialog; the user stays on this form.
				if (responseState == 0) {
					// Five account fields from the reply are stored via UserPrefs; optString
					// yields an empty string for any missing key.
					JSONObject object_de = (JSONObject) result;
					// 保存用户信息
					UserPrefs.getInstance(this).setUserName(
							object_de.optString("userName"));
					UserPrefs.getInstance(this).setBindingAccount(
							object_de.optString("bindingAccount"));
					UserPrefs.getInstance(this).setBindingPassword(
							object_de.optString("bindingPassword"));
					UserPrefs.getInstance(this).setIdNumber(
							object_de.optString("idNumber"));
					UserPrefs.getInstance(this).setCitizenCard(
							object_de.optString("citizenCard"));
					Intent mIntent = new Intent();
					mIntent.setClass(RegisterOnLineSecondActivity.this,
							RegisterOnLineThirdActivity.class);
					mIntent.putExtra("register_type", registerType);
					mIntent.putExtra("register_tel", registerTel);
					mIntent.putExtra("register_bind_type", bindType);
					// The social security number is forwarded only for bindType "0", because
					// edit_shebao is bound only when registerType is 0.
					if ("0".equals(bindType)) {
						mIntent.putExtra("REGISTER_SOCIAL_NUM", edit_shebao
								.getText().toString());
					}
					mIntent.putExtra("nfctype", nfcType);
					this.startActivity(mIntent);
				}
				break;
			case 2617:
				// The handheld-photo success starts the third screen with the underline extras and
				// forwards underLinePicId from the Intent this screen was started with.
				if (responseState == 0) {
					// 保存用户信息
					UserPrefs.getInstance(this).setUserName(
							edit_under_sfz.getText().toString());
					Intent under_intent = new Intent();
					under_intent.setClass(RegisterOnLineSecondActivity.this,
							RegisterOnLineThirdActivity.class);
					under_intent.putExtra("register_type", registerType);
					under_intent.putExtra("register_tel", registerTel);
					under_intent.putExtra("register_bind_type", bindType);
					under_intent.putExtra("register_underline_name",
							edit_under_tel.getText().toString());
					under_intent.putExtra("register_underline_pass", "123456");
					under_intent.putExtra("underLinePicId",
							data.getStringExtra("underLinePicId"));
					this.startActivity(under_intent);
				}
				break;
			case 2621:
				// Branches on resultFlag instead of responseState: 1 continues with the invite
				// data, and 2, 3 and 4 show a toast each. Any other value, including 0 when the
				// key is missing, does nothing.
				JSONObject object_account = (JSONObject) result;
				int isOk = object_account.optInt("resultFlag");
				if (isOk == 1) {
					UserPrefs.getInstance(this).setUserName(
							object_account.optString("userName"));
					Intent intent = new Intent();
					intent.setClass(RegisterOnLineSecondActivity.this,
							RegisterOnLineThirdActivity.class);
					intent.putExtra("register_type", registerType);
					intent.putExtra("register_tel", edit_account_phone
							.getText().toString());
					intent.putExtra("activeCode", edit_account_code.getText()
							.toString());
					intent.putExtra("accountIdNumber", edit_account_sfz
							.getText().toString());
					this.startActivity(intent);
				} else if (isOk == 2) {
					Toast.makeText(RegisterOnLineSecondActivity.this, "邀请错误",
							Toast.LENGTH_LONG).show();
				} else if (isOk == 3) {
					Toast.makeText(RegisterOnLineSecondActivity.this,
							"该认证用户不存在", Toast.LENGTH_LONG).show();
				} else if (isOk == 4) {
					Toast.makeText(RegisterOnLineSecondActivity.this,
							"用户已完成认证", Toast.LENGTH_LONG).show();
				}
				break;
			// A reply with fundOpen "0" chains into sendRealname, so type 1 sends request 500 with
			// bindType "1". Any other value shows makeDialogTips with fundMsg, falling back to a
			// fixed text when fundMsg is empty.
			case 2707:
				JSONObject object_fund = (JSONObject) result;
				if ("0".equals(object_fund.optString("fundOpen"))) {
					// fundOpen 这个字段如果等于0就是成功的
					sendRealname();
				} else {
					String fundMsg = object_fund.optString("fundMsg");
					if("".equals(fundMsg)){
						makeDialogTips("公积金数据链接失败");
					} else {
						makeDialogTips(fundMsg);
					}

					Toast.makeText(RegisterOnLineSecondActivity.this,
							object_fund.optString("fundMsg"), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 2710:// 银联卡认证
				// The account fields are saved before retCode is checked, so they are stored even
				// when retCode "1" or "2" stops the flow with a toast. Any other retCode opens
				// RegisterUnionPayWebActivity with retParam, partnerFlowNo and the form values.
				if (responseState == 0) {
					JSONObject object_bank = (JSONObject) result;
					// 保存用户信息
					UserPrefs.getInstance(this).setUserName(
							edit_unionpay_name.getText().toString());
					UserPrefs.getInstance(this).setBindingAccount(
							object_bank.optString("bindingAccount"));
					UserPrefs.getInstance(this).setBindingPassword(
							object_bank.optString("bindingPassword"));
					UserPrefs.getInstance(this).setIdNumber(
							edit_unionpay_idnum.getText().toString());
					UserPrefs.getInstance(this).setCitizenCard(
							object_bank.optString("citizenCard"));
					String retCode = object_bank.optString("retCode");
					if ("1".equals(retCode)) {
						Toast.makeText(RegisterOnLineSecondActivity.this,
								"账号已经被注册", Toast.LENGTH_LONG).show();
						return;
					}else if("2".equals(retCode)){
						Toast.makeText(RegisterOnLineSecondActivity.this,
								"同一身份证一天只能最多注册3次", Toast.LENGTH_LONG).show();
						return;
					}
					else {
						Intent mIntent = new Intent();
						mIntent.setClass(RegisterOnLineSecondActivity.this,
								RegisterUnionPayWebActivity.class);
						mIntent.putExtra("register_type", registerType);
						mIntent.putExtra("register_tel", registerTel);
						mIntent.putExtra("register_bind_type", bindType);
						mIntent.putExtra("retParam", object_bank.optString("retParam"));
						mIntent.putExtra("partnerFlowNo", object_bank.optString("partnerFlowNo"));
						mIntent.putExtra("edit_unionpay_name", edit_unionpay_name.getText().toString());
						mIntent.putExtra("edit_unionpay_tel", edit_unionpay_tel.getText().toString());
						mIntent.putExtra("edit_unionpay_idnum", edit_unionpay_idnum.getText().toString());
						mIntent.putExtra("nfctype", nfcType);
						this.startActivity(mIntent);
					}
				}
				break;

			case 2711:
				// Request 2711 serves types 14, 15 and 17 alike; bindType, set by the send method,
				// is what tells the next screen which one it was.
				if (responseState == 0) {// 运营商认证成功
					JSONObject object_china = (JSONObject) result;
					// 保存用户信息
					UserPrefs.getInstance(this).setUserName(
							object_china.optString("userName"));
					UserPrefs.getInstance(this).setBindingAccount(
							object_china.optString("bindingAccount"));
					UserPrefs.getInstance(this).setBindingPassword(
							object_china.optString("bindingPassword"));
					UserPrefs.getInstance(this).setIdNumber(
							object_china.optString("idNumber"));
					UserPrefs.getInstance(this).setCitizenCard(
							object_china.optString("citizenCard"));
					Intent china_intent = new Intent();
					china_intent.setClass(RegisterOnLineSecondActivity.this,
							RegisterOnLineThirdActivity.class);
					china_intent.putExtra("register_type", registerType);
					china_intent.putExtra("register_tel", registerTel);
					china_intent.putExtra("register_bind_type", bindType);
					china_intent.putExtra("nfctype", nfcType);
					this.startActivity(china_intent);
				}
				break;

			case 2964: // 支付宝实名认证
				// Does not check responseState. The reply's privateKey, appID and pID configure
				// AlipayEntity, and auth() starts the SDK step, whose result is posted to
				// alipayHandler rather than returned here.
				JSONObject object_alipay = (JSONObject) result;
				// 保存用户信息
				UserPrefs.getInstance(this).setUserName(
						object_alipay.optString("userName"));
				UserPrefs.getInstance(this).setBindingAccount(
						object_alipay.optString("bindingAccount"));
				UserPrefs.getInstance(this).setBindingPassword(
						object_alipay.optString("bindingPassword"));
				UserPrefs.getInstance(this).setIdNumber(
						object_alipay.optString("idNumber"));
				UserPrefs.getInstance(this).setCitizenCard(
						object_alipay.optString("citizenCard"));
				String pID = object_alipay.optString("pID");
				AlipayEntity aly = AlipayEntity.getInstance(
						RegisterOnLineSecondActivity.this,
						object_alipay.optString("privateKey"),
						object_alipay.optString("appID"), pID, this.alipayHandler);
				aly.auth();

				break;

			case 2965:
				// Starts the third screen with the same extras that alipayHandler sends on
				// BIND_SUCCESSED.
				Intent ilipay_intent = new Intent();
				ilipay_intent.setClass(RegisterOnLineSecondActivity.this,
						RegisterOnLineThirdActivity.class);
				ilipay_intent.putExtra("register_type", registerType);
				ilipay_intent.putExtra("register_tel", registerTel);
				ilipay_intent.putExtra("register_bind_type", bindType);
				ilipay_intent.putExtra("nfctype", nfcType);
				this.startActivity(ilipay_intent);
				break;
			}

		} else {// error
			// On failure the server message is shown if present; requests 500 and 2707 each have a
			// fallback text, and every other id stays silent when the message is empty.
			switch (requestId) {
			case 500:
				if (message != null && !"".equals(message)) {
					Toast.makeText(RegisterOnLineSecondActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterOnLineSecondActivity.this,
							"亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
				}
				break;
			case 2707:
				if (message != null && !"".equals(message)) {
					Toast.makeText(RegisterOnLineSecondActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterOnLineSecondActivity.this,
							"网络连接失败，请检查网络后再试", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				if (message != null && !"".equals(message)) {
					Toast.makeText(RegisterOnLineSecondActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * 检查Edit内容是否有空
	 */
	private boolean checkEditNull(EditText edit) {
		// Treats a null Editable or an empty string as missing. Whitespace counts as filled: " "
		// returns true.
		if (edit.getText() == null || "".equals(edit.getText().toString()))
			return false;
		return true;
	}

	/**
	 * 检查社保资料
	 */
	private boolean checkShebao() {
		// The checks run in a fixed order and the first failure shows its popup; the agreement
		// checkbox is tested last. This method and the 14, 15, 13, 16 and 17 checks use
		// showConfirmDialog, while the others use toasts.
		if (!checkEditNull(edit_shebaoName)) {
			showConfirmDialog("请填写姓名");
		} else if (!checkEditNull(edit_shebao)) {
			showConfirmDialog("请填写社保卡号");
		} else if (!checkEditNull(edit_shebao_password)) {
			showConfirmDialog("请填写社保卡密码");
		} else if (!checkEditNull(edit_shebao_tel)) {
			showConfirmDialog("请填写手机号码");
		} else if (!InputValidator.isMobileNumber(edit_shebao_tel.getText()
				.toString())) {
			showConfirmDialog("手机号码不正确，请重新填写");
		} else if (checkbox.isChecked() == false) {
			showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查公积金资料
	 */
	private boolean checkGongjijin() {
		// Presence of all three fields is tested before the ID and phone format checks, so an
		// empty field is always reported ahead of a bad format.
		if (!checkEditNull(edit_gjj_sfz)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_gjj_password)) {
			Toast.makeText(this, "请输入6-20位数字密码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_gjj_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_gjj_sfz.getText()
				.toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_gjj_tel.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查税务资料
	 */
	private boolean checkTax() {
		// The tax form has no ID field, so only the phone format is validated after the presence
		// checks.
		if (!checkEditNull(edit_tax)) {
			Toast.makeText(this, "请输入税务帐号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_tax_password)) {
			Toast.makeText(this, "请输入查询密码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_tax_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_tax_tel.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查户口资料
	 */
	private boolean checkHouse() {
		// Checks the ID format but not the phone format, unlike checkTax and checkTraffic.
		if (!checkEditNull(edit_house_num)) {
			Toast.makeText(this, "请输入户口簿号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_house_sfz)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_house_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_house_sfz.getText()
				.toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查车辆资料
	 */
	private boolean checkTraffic() {
		// edit_traffic_num is required here, but sendRealname does not put it into the request
		// body.
		if (!checkEditNull(edit_traffic_sfz)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_traffic_num)) {
			Toast.makeText(this, "请输入车辆识别码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_traffic_enginenum)) {
			Toast.makeText(this, "请输入发动机号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_traffic_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_traffic_sfz
				.getText().toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_traffic_tel.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查手机资料
	 */
	private boolean checkTel() {
		// The ID is validated before the phone, the same order as checkGongjijin.
		if (!checkEditNull(edit_tel_sfz)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_tel_num)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_tel_password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_tel_sfz.getText()
				.toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_tel_num.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查市民卡资料
	 */
	private boolean checkCitizen() {
		// The citizen-card number and password are only tested for presence; the phone is the only
		// field whose format is checked.
		if (!checkEditNull(edit_ciziten_num)) {
			Toast.makeText(this, "请输入市民卡号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_ciziten_password)) {
			Toast.makeText(this, "请输入市民卡密码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_citizen_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_citizen_tel
				.getText().toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 手持身份证认证资料
	 */
	private boolean checkUnderLine() {
		// isOk starts true and each failing test clears it. The phone-empty test stands outside
		// the else-if chain, so the chain below still runs after it.
		boolean isOk = true;
		if (!checkEditNull(edit_under_tel)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			isOk = false;
		}
		if (!checkEditNull(edit_under_sfz)) {
			isOk = false;
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_under_tel.getText()
				.toString())) {
			isOk = false;
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_under_sfz
				.getText().toString())) {
			isOk = false;
			Toast.makeText(this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			isOk = false;
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		}
		return isOk;
	}

	/**
	 * 检查输入的市民卡号与所刷的卡是否一致
	 */
	private boolean checkNfCardNum() {
		// Requires at least 12 characters and compares the last 12 with the card stored by the NFC
		// read. For a typed "0012345678901234", substring(4) gives "345678901234".
		String cardNum = edit_nfc_card.getText().toString();
		if (cardNum.length() < 12) {
			Toast.makeText(this, "输入的卡号不对", Toast.LENGTH_LONG).show();
		} else if (!(UserPrefs.getInstance(this).getNfcCard()).equals(cardNum
				.substring(cardNum.length() - 12))) {
			Toast.makeText(this, "输入的卡号与你所刷的卡不匹配", Toast.LENGTH_LONG)
					.show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查市民卡绑定或实名认证资料
	 */
	private boolean checkNFC() {
		// The card number is required only when nfcType is 1. Presence is tested for every field
		// before the card match and the format checks.
		if (nfcType == 1 && !checkEditNull(edit_nfc_card)) {
			Toast.makeText(this, "请输入市民卡号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_nfc_name)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_nfc_sfz)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_nfc_tel)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (nfcType == 1 && !checkNfCardNum()) {
			// 验证输入卡号与所持卡号是否匹配
		} else if (!InputValidator.isIdCardNumber(edit_nfc_sfz
				.getText().toString())) {
			Toast.makeText(this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_nfc_tel.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 帐号激活实名认证资料
	 */
	private boolean checkAccountAct() {
		// Used by both the btn_next path and the focus listener, so the code field is reported
		// first on either path.
		if (!checkEditNull(edit_account_code)) {
			Toast.makeText(this, "请输入邀请码", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_account_sfz)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
		} else if (!checkEditNull(edit_account_phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isMobileNumber(edit_account_phone.getText()
				.toString())) {
			Toast.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		} else if (!InputValidator.isIdCardNumber(edit_account_sfz
				.getText().toString())) {
			Toast.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
		} else if (checkbox.isChecked() == false) {
			Toast.makeText(this, AgreementText.getAgreementText(),
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查联通资料
	 */
	private boolean checkChinaUnicon() {
		// The carrier test comes after the phone format check, which keeps isChinaUnion from
		// running on text that failed InputValidator.isMobileNumber.
		if (!checkEditNull(edit_chinaunicon_name)) {
			this.showConfirmDialog("请输入姓名");
		} else if (!checkEditNull(edit_chinaunicon_idnum)) {
			this.showConfirmDialog("请输入身份证号");
		} else if (!checkEditNull(edit_chinaunicon_tel)) {
			this.showConfirmDialog("请输入联通手机号");
		} else if (!InputValidator.isIdCardNumber(edit_chinaunicon_idnum
				.getText().toString())) {
			this.showConfirmDialog("身份证错误");
		} else if (!InputValidator.isMobileNumber(edit_chinaunicon_tel
				.getText().toString())) {
			this.showConfirmDialog("手机号错误");
		} else if (!isChinaUnion(edit_chinaunicon_tel.getText()
				.toString(), tempMobile)) {
			this.showConfirmDialog("您的手机号不是联通号码，请使用江苏联通号码认证");
		} else if (checkbox.isChecked() == false) {
			this.showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查电信资料
	 */
	private boolean checkTelecom() {
		// Matches the phone against telecomMobile, which only loadItem case 15 fills.
		if (!checkEditNull(edit_telecom_name)) {
			this.showConfirmDialog("请输入姓名");
		} else if (!checkEditNull(edit_telecom_idnum)) {
			this.showConfirmDialog("请输入身份证号");
		} else if (!checkEditNull(edit_telecom_tel)) {
			this.showConfirmDialog("请输入电信手机号");
		} else if (!InputValidator.isIdCardNumber(edit_telecom_idnum
				.getText().toString())) {
			this.showConfirmDialog("身份证错误");
		} else if (!InputValidator.isMobileNumber(edit_telecom_tel
				.getText().toString())) {
			this.showConfirmDialog("手机号错误");
		} else if (!isChinaUnion(edit_telecom_tel.getText().toString(),
				telecomMobile)) {
			this.showConfirmDialog("您的手机号不是电信号码，请使用江苏电信号码认证");
		} else if (checkbox.isChecked() == false) {
			this.showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	// 判断手机号码前三位是否属于配置的号段（号段以#分隔）
	private boolean isChinaUnion(String phone, String conFigPhoneStr) {
		// Matches the phone's first three characters exactly against each "#"-separated entry.
		// With "130#131#132", "13012345678" gives prefix "130" and returns true, while
		// "13312345678" returns false. A phone shorter than three characters would make substring
		// throw, so callers validate first.
		boolean flag = false;
		String phonePerfix = phone.substring(0, 3);
		String[] phoneStr = conFigPhoneStr.split("#");
		for (int i = 0; i < phoneStr.length; i++) {
			if (phoneStr[i].equals(phonePerfix)) {
				flag = true;
				break;
			}
		}

		return flag;

	}

	/**
	 * 检测银联卡资料
	 */
	private boolean checkUnionPay() {
		// Has no prefix test, unlike the three carrier checks; any number passing isMobileNumber
		// is accepted.
		if (!checkEditNull(edit_unionpay_name)) {
			this.showConfirmDialog("请输入姓名");
		} else if (!checkEditNull(edit_unionpay_idnum)) {
			this.showConfirmDialog("请输入身份证号");
		} else if (!checkEditNull(edit_unionpay_tel)) {
			this.showConfirmDialog("请输入手机号");
		} else if (!InputValidator.isIdCardNumber(edit_unionpay_idnum
				.getText().toString())) {
			this.showConfirmDialog("身份证错误");
		} else if (!InputValidator.isMobileNumber(edit_unionpay_tel
				.getText().toString())) {
			this.showConfirmDialog("手机号错误");
		} else if (checkbox.isChecked() == false) {
			this.showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 支付宝认证验证
	 */
	private boolean checkAlipay() {
		// Uses the same order and popups as checkUnionPay, and also has no prefix test.
		if (!checkEditNull(edit_alipay_name)) {
			this.showConfirmDialog("请输入姓名");
		} else if (!checkEditNull(edit_alipay_idnum)) {
			this.showConfirmDialog("请输入身份证号");
		} else if (!checkEditNull(edit_alipay_tel)) {
			this.showConfirmDialog("请输入手机号");
		} else if (!InputValidator.isIdCardNumber(edit_alipay_idnum
				.getText().toString())) {
			this.showConfirmDialog("身份证错误");
		} else if (!InputValidator.isMobileNumber(edit_alipay_tel
				.getText().toString())) {
			this.showConfirmDialog("手机号错误");
		} else if (checkbox.isChecked() == false) {
			this.showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 检查移动认证
	 */
	private boolean checkYiDong() {
		// Matches the phone against yidongMobile, which case 17 always fills, at the least from
		// the resource value.
		if (!checkEditNull(edit_yidong_name)) {
			this.showConfirmDialog("请输入姓名");
		} else if (!checkEditNull(edit_yidong_idnum)) {
			this.showConfirmDialog("请输入身份证号");
		} else if (!checkEditNull(edit_yidong_tel)) {
			this.showConfirmDialog("请输入移动手机号");
		} else if (!InputValidator.isIdCardNumber(edit_yidong_idnum
				.getText().toString())) {
			this.showConfirmDialog("身份证错误");
		} else if (!InputValidator.isMobileNumber(edit_yidong_tel
				.getText().toString())) {
			this.showConfirmDialog("手机号错误");
		} else if (!isChinaUnion(edit_yidong_tel.getText().toString(),
				yidongMobile)) {
			this.showConfirmDialog("您的手机号不是移动号码，请使用南京移动号码认证");
		} else if (checkbox.isChecked() == false) {
			this.showConfirmDialog(AgreementText.getAgreementText());
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Each type has its own group of form fields. loadItem binds only the group for the current
	 * registerType and the rest stay null, so each check or send method must only run for its own
	 * type.
	 */
	private EditText edit_shebao;
	private EditText edit_shebaoName;
	private EditText edit_shebao_password;
	private EditText edit_shebao_tel;
	private EditText edit_gjj_sfz;
	private EditText edit_gjj_tel;
	private EditText edit_gjj_password;
	private EditText edit_tax;
	private EditText edit_tax_password;
	private EditText edit_tax_tel;
	private EditText edit_house_num;
	private EditText edit_house_sfz;
	private EditText edit_house_tel;
	private EditText edit_traffic_num;
	private EditText edit_traffic_sfz;
	private EditText edit_traffic_enginenum;
	private EditText edit_traffic_tel;
	private EditText edit_tel_sfz;
	private EditText edit_tel_num;
	private EditText edit_tel_password;
	private EditText edit_ciziten_num;
	private EditText edit_ciziten_password;
	private EditText edit_citizen_tel;
	/**
	 * The container of the NFC form, made visible in loadItem case 7.
	 */
	private LinearLayout nfcline;
	private EditText edit_nfc_card;
	private EditText edit_nfc_name;
	private EditText edit_nfc_sfz;
	private EditText edit_nfc_tel;
	private EditText edit_under_tel;
	private EditText edit_under_sfz;
	private EditText edit_unionpay_name;
	private EditText edit_unionpay_idnum;
	private EditText edit_unionpay_tel;
	private EditText edit_chinaunicon_name;
	private EditText edit_chinaunicon_idnum;
	private EditText edit_chinaunicon_tel;
	private EditText edit_telecom_name;
	private EditText edit_telecom_idnum;
	private EditText edit_telecom_tel;
	EditText edit_alipay_name;
	EditText edit_alipay_idnum;
	EditText edit_alipay_tel;
	private EditText edit_yidong_name;
	private EditText edit_yidong_idnum;
	private EditText edit_yidong_tel;

	/**
	 * 让当前EditView获取焦点，并弹出键盘
	 */
	final void getFocus(EditText t) {
		// Forces focusability before requestFocus so the field can take focus even if the layout
		// disabled it, then opens the keyboard on it.
		t.setFocusable(true);
		t.setFocusableInTouchMode(true);
		t.requestFocus();
		KeyboardUtils.showKeyboard(this, t);
	}

	private void sendValidateActive() {
		// Submits the invite code as request 2621 once checkAccountAct passes, setting registerTel
		// and the user id first. The focus listener below builds the same request.
		if (checkAccountAct()) {
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			registerTel = edit_account_phone.getText().toString();
			IpApplication.getInstance().setUserId(registerTel);
			Map<String, String> params = new HashMap<String, String>();
			params.put("idNumber", InputValidator.formatIdNumber(edit_account_sfz
					.getText().toString()));
			params.put("activeCode", edit_account_code.getText().toString());
			params.put("phone", edit_account_phone.getText().toString());
			this.httpManger.sendEncryptedRequest(2621,
					params);
		}
	}

	/**
	 * 邀请码输入框失焦时提交认证
	 */
	private void loseAccountFoucsListener() {
		// When the code field loses focus while non-empty and checkAccountAct passes, request 2621
		// is sent without pressing btn_next.
		edit_account_code.setOnFocusChangeListener(new OnFocusChangeListener() {// EditText失焦事件
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus
								&& !"".equals(edit_account_code.getText().toString())) {// 若失焦并且Edit不为空
							edit_account_code.setText(edit_account_code
									.getText()
									.toString()
									.substring(
											0,
											edit_account_code.getText()
													.toString().length()));
							// A failing check only shows its toast here; nothing is sent until the
							// fields are corrected and focus leaves the code field again or
							// btn_next is pressed.
							if (checkAccountAct()) {// 若实名认证内容无误
								if (mPopupDialog != null
										&& !mPopupDialog.isShowing()) {
									mPopupDialog.show();
								}
								registerTel = edit_account_phone.getText()
										.toString();
								IpApplication.getInstance().setUserId(
										registerTel);
								Map<String, String> params = new HashMap<String, String>();
								params.put("idNumber", InputValidator
										.formatIdNumber(edit_account_sfz.getText()
												.toString()));
								params.put("activeCode", edit_account_code
										.getText().toString());
								params.put("phone", edit_account_phone.getText()
										.toString());
								RegisterOnLineSecondActivity.this.httpManger
										.sendEncryptedRequest(2621,
												params);
							}
						}
					}
				});
	}

	/**
	 * 查询用户公积金配置信息
	 */
	private void sendQueryFundConfig() {

		// Request 2707 carries an empty body. Its reply decides whether type 1 goes on to
		// sendRealname.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		this.httpManger.sendEncryptedRequest(2707, map);

	}

	/**
	 * 提示框
	 */
	private void makeDialogTips(String msg) {
		// Builds a translucent dialog each call; a touch outside does not cancel it, so it closes
		// only through one of its two buttons.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.login_tips, null);
		dialog.setContentView(view);
		Button ok = (Button) view.findViewById(R.id.ok);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		TextView tip = (TextView) view.findViewById(R.id.textcontent);
		tip.setText(msg);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The OK button opens AboutTaBaoActivity and then dismisses the dialog; cancel
				// only dismisses.
				Intent intent = new Intent(RegisterOnLineSecondActivity.this,
						AboutTaBaoActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Receives the outcome of AlipayEntity.auth() started in the 2964 branch. Success starts the
	 * third screen with the shared extras. The three failure codes each show msg.obj, cast to
	 * String, in a confirm popup.
	 */
	private Handler alipayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AlipayEntity.BIND_SUCCESSED:
				Intent intent = new Intent();
				intent.setClass(RegisterOnLineSecondActivity.this,
						RegisterOnLineThirdActivity.class);
				intent.putExtra("register_type", registerType);
				intent.putExtra("register_tel", registerTel);
				intent.putExtra("register_bind_type", bindType);
				intent.putExtra("nfctype", nfcType);
				RegisterOnLineSecondActivity.this.startActivity(intent);
				break;
			case AlipayEntity.BIND_ERROR:
				showConfirmDialog((String) msg.obj);
				break;
			case AlipayEntity.BIND_CHECK_AGAIN:
				showConfirmDialog((String) msg.obj);
				break;
			case AlipayEntity.BIND_FAIL:
				showConfirmDialog((String) msg.obj);
				break;
			}
		}
	};

	/**
	 * 提交联通认证信息
	 */
	private void sendMobileAuthentication() {

		// Sends request 2711 with bindType "14"; keys are userName, phone and idNumber, the same
		// as the type 15 and 17 senders.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		registerTel = edit_chinaunicon_tel.getText().toString();
		IpApplication.getInstance().setUserId(registerTel);

		Map<String, String> params = new HashMap<String, String>();
		bindType = "14";// 运营商
		params.put("bindType", "14");
		params.put("userName", edit_chinaunicon_name.getText().toString());
		params.put("phone", edit_chinaunicon_tel.getText().toString());
		params.put("idNumber", edit_chinaunicon_idnum.getText().toString());

		this.httpManger.sendEncryptedRequest(2711, params);

	}

	/**
	 * 提交移动认证信息
	 */
	private void sendYiDongAuthentication() {

		// Uses the same request id as the type 14 sender; only bindType "17" and the field source
		// differ.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		registerTel = edit_yidong_tel.getText().toString();
		IpApplication.getInstance().setUserId(registerTel);

		Map<String, String> params = new HashMap<String, String>();
		bindType = "17";// 运营商
		params.put("bindType", "17");
		params.put("userName", edit_yidong_name.getText().toString());
		params.put("phone", edit_yidong_tel.getText().toString());
		params.put("idNumber", edit_yidong_idnum.getText().toString());

		this.httpManger.sendEncryptedRequest(2711, params);

	}

	/**
	 * 提交电信认证资料
	 */
	private void sendTelecomAuthentication() {

		// Uses the same request id as the type 14 and 17 senders, with bindType "15".
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		registerTel = edit_telecom_tel.getText().toString();
		IpApplication.getInstance().setUserId(registerTel);
		Map<String, String> params = new HashMap<String, String>();
		// 电信
		bindType = "15";// 运营商
		params.put("bindType", "15");
		params.put("userName", edit_telecom_name.getText().toString());
		params.put("phone", edit_telecom_tel.getText().toString());
		params.put("idNumber", edit_telecom_idnum.getText().toString());

		this.httpManger.sendEncryptedRequest(2711, params);
	}

	/**
	 * 提交银联卡认证资料
	 */
	private void sendQueryBankRecord() {

		// Sends request 2710 with bindType "13". Its keys are spelled username and idnumber,
		// unlike the 2711 senders' userName and idNumber.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		registerTel = edit_unionpay_tel.getText().toString();
		IpApplication.getInstance().setUserId(registerTel);
		Map<String, String> params = new HashMap<String, String>();
		bindType = "13";// 银联卡认证
		params.put("bindType", "13");
		params.put("username", edit_unionpay_name.getText().toString());
		params.put("phone", edit_unionpay_tel.getText().toString());
		params.put("idnumber", edit_unionpay_idnum.getText().toString());

		this.httpManger.sendEncryptedRequest(2710, params);

	}

	/**
	 * 提交支付宝认证资料
	 */
	private void sendAlipay() {

		// Sends request 2964 with bindType "16". The reply leads to AlipayEntity, not straight to
		// the next screen.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		registerTel = edit_alipay_tel.getText().toString();
		IpApplication.getInstance().setUserId(registerTel);
		Map<String, String> params = new HashMap<String, String>();
		bindType = "16";
		params.put("bindType", "16");
		params.put("userName", edit_alipay_name.getText().toString());
		params.put("phone", edit_alipay_tel.getText().toString());
		params.put("idNumber", edit_alipay_idnum.getText().toString());

		this.httpManger.sendEncryptedRequest(2964, params);

	}

	/**
	 * 提示框信息确认
	 */
	private void showConfirmDialog(String content) {
		// Keeps the popup in tipWindow so okClick can close it, and centres it over the
		// R.id.linear view, which must be present in the layout.
		tipWindow = PopupHelper.getInstance().showUnionTip(
				RegisterOnLineSecondActivity.this, content);
		tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0,
				0);

	}

	/**
	 * A ClickableSpan that hands its click to an OnClickListener, so span clicks can reuse the
	 * listeners built in loadItem. It only reacts when text_tips uses LinkMovementMethod, as in
	 * cases 0 and 13.
	 */
	public class IntentSpan extends ClickableSpan {
		private final OnClickListener mListener;

		public IntentSpan(OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View widget) {
			mListener.onClick(widget);

		}

	}
	@Override
	public void onBackPressed() {
		// The back press finishes the screen first and then hides any open keyboard, the same
		// cleanup btn_left does.
		super.onBackPressed();
		KeyboardUtils.hideKeyboard(RegisterOnLineSecondActivity.this);
	}

	/**
	 * Closes whichever popup showConfirmDialog opened last, through the shared tipWindow field.
	 */
	View.OnClickListener okClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}

	};

}
