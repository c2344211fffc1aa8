/*
 * Shows one household water account's bill and lets the user pay it, call or locate the water
 * company, view history, and add, edit or unbind bound accounts. onCreate takes the account number
 * from the WaterInfo extra, and every onResume posts detail request 2944 for it through
 * HttpRequestManager. The reply fills info, and init() renders the fields and the pay button
 * state. A successful 2944 reply then triggers request 2958, whose reply sets activityMark and
 * activityURL and shows or hides the promotion banner. Unbinding chains requests 67 and 509, and
 * the 509 reply closes the screen.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.water;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.ixlavik.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterFee;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfo;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterInfoDetail;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;
import com.ixlavik.intelligenceportal.utils.phone.call.PhoneCaller;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewWaterActivity extends BaseActivity implements
		OnClickListener{
	private HttpRequestManager httpManager;
	private TextView textTitle, textInfoSource, textAccount, textAddress, textOughtReadDate,
			textReadDate, textWaterSum, textPayDate,
			textWaterFee, textPenalty, textPayPlace;
	private TextView textAccWaterSum;
	private TextView text_data, text_data_title;
	/**
	 * Parsed account record from the latest 2944 reply; null until that reply arrives, so the pay,
	 * history, banner and operate-dialog actions check it before reading.
	 */
	WaterInfo info;
	private WaterInfoDetail infoDetail;
	private RelativeLayout btnLeft, btnRight;
	/**
	 * Family id from the launching intent; forwarded to the bind screen and sent as the key of
	 * request 509.
	 */
	String familyId;
	/**
	 * Account number sent in request 2944; replaced in onNewIntent when the screen is reused for
	 * another account.
	 */
	private String waterAccount;

	private TextView textArrearge;
	private Button butPay, btnShowHistory;
	private LinearLayout addressLayout, waterdetailLayout_top, waterdetailLayout_bottom;
	private LinearLayout layoutWaterArrearage;
	private RelativeLayout relate_water_company_address, relate_water_company_phone;
	private TextView text_water_company_address, text_water_company_phone;
	/**
	 * Stays true until the first successful 2944 reply, so onNewIntent ignores new intents that
	 * arrive before any detail has loaded.
	 */
	private boolean isFirst = true;
	/**
	 * "0" when the parsed arrearage is above zero, "1" otherwise or when it does not parse;
	 * appended as the isArrears query value of the promotion URL.
	 */
	private String isArrears;

	/**
	 * Promotion banner; visible only when the 2958 reply carries activityMark "000" or "001".
	 */
	private RelativeLayout relateActivity;
	private RequestQueue requestQueue;

	private String activityURL;
	/**
	 * From the 2958 reply; "000" sends the pay button to the promotion web page instead of the
	 * payment screen.
	 */
	private String activityMark;
	private String icon1;
	private ImageView imgActivity;
	private ImageView imgClose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water);
		// The launching intent must carry a WaterInfo under "info"; only its account number and
		// organisation name are used here, and the full record comes later from request 2944.
		WaterInfo water = (WaterInfo) getIntent().getSerializableExtra("info");
		waterAccount = water.getAccount();
		textTitle = (TextView) findViewById(R.id.text_title);
		btnShowHistory = (Button) findViewById(R.id.water_showhistory);
		textInfoSource = (TextView) findViewById(R.id.water_infosource);
		textInfoSource.setText("数据来源：" + water.getOrgName());
		familyId = getIntent().getStringExtra("familyid");
		btnLeft = (RelativeLayout) this.findViewById(R.id.btn_left);
		textAccount = (TextView) this.findViewById(R.id.water_account);
		textAddress = (TextView) this.findViewById(R.id.water_address);
		textOughtReadDate = (TextView) this.findViewById(R.id.water_oughtreaddate);
		textAccWaterSum= (TextView) this.findViewById(R.id.water_accwatersum);
		textReadDate = (TextView) this.findViewById(R.id.water_readdate);
		textWaterFee = (TextView) this.findViewById(R.id.water_waterfee);
		textPenalty = (TextView) this.findViewById(R.id.water_penalty);
		textPayDate = (TextView) this.findViewById(R.id.water_paydate);
		textPayPlace = (TextView) this.findViewById(R.id.water_payplace);
		text_data_title = (TextView) this.findViewById(R.id.text_data_title);
		text_data = (TextView) this.findViewById(R.id.text_data);
		btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
		textArrearge = (TextView) findViewById(R.id.text_water_arrearage);
		butPay = (Button) findViewById(R.id.water_pay);
		addressLayout = (LinearLayout) findViewById(R.id.water_address_layout);
		waterdetailLayout_top = (LinearLayout) findViewById(R.id.layout_feedetail_top);
		waterdetailLayout_bottom = (LinearLayout) findViewById(R.id.layout_feedetail_bottom);
		layoutWaterArrearage = (LinearLayout) this.findViewById(R.id.water_arrearage_layout);

		relate_water_company_phone = (RelativeLayout) findViewById(R.id.relate_water_company_phone);
		text_water_company_phone = (TextView) findViewById(R.id.text_water_company_phone);
		relate_water_company_address = (RelativeLayout) findViewById(R.id.relate_water_company_address);
		text_water_company_address = (TextView) findViewById(R.id.text_water_company_address);
		textTitle.setText("水费查询");
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnShowHistory.setOnClickListener(this);
		relate_water_company_phone.setOnClickListener(this);
		relate_water_company_address.setOnClickListener(this);
		butPay.setOnClickListener(this);
		// The company phone and address rows show one of two fixed sets from PortalDisplayUtils
		// depending on the application's isGaoChun flag; onClick uses the same flag for dialing
		// and for the map.
		if (IpApplication.getInstance().isGaoChun()) {
			text_water_company_phone.setText(PortalDisplayUtils.secondaryPhone);
			text_water_company_address.setText(PortalDisplayUtils.secondaryAddress);
		} else {
			text_water_company_phone.setText(PortalDisplayUtils.primaryPhone);
			text_water_company_address.setText(PortalDisplayUtils.primaryAddress);
		}

		// Results for the request codes sent through this manager are handled in the onPostHandle
		// overrides below; no request is sent here, and the first goes out from onResume.
		httpManager = new HttpRequestManager(NewWaterActivity.this, mHandler, this);
		// Registers sharing with a capture of the account and address views.
		ShareManager.getInstance().initShareButtonWithCapture(this,
				new View[] { textAccount,
						textAddress }, "jiasfcx");
		activityInit();
	}

	/**
	 * Sets up the promotion banner: tapping it opens the promotion page only once info has loaded,
	 * while its visibility is decided later by the 2958 reply.
	 */
	private void activityInit(){
		requestQueue = Volley.newRequestQueue(this);
			relateActivity = (RelativeLayout)this.findViewById(R.id.relateActivity);
			relateActivity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(info != null){
						intentWebView();
					}
				}
			});
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(httpManager != null && !isFirst){
			WaterInfo water = (WaterInfo) intent.getSerializableExtra("info");
			waterAccount = water.getAccount();
			familyId = intent.getStringExtra("familyid");
			textInfoSource.setText("数据来源：" + water.getOrgName());
		}
	}

	/**
	 * Opens a translucent full-screen dialog with add, edit, delete and cancel rows; it does
	 * nothing until info has loaded.
	 */
	public void showOperateDialog() {
		if(info != null){
			View dialogView = this.getLayoutInflater().inflate(R.layout.water_operate, null);
			final Dialog operateDialog = new Dialog(NewWaterActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			operateDialog.setContentView(dialogView);
			operateDialog.getWindow().setWindowAnimations(R.style.mystyle);

			LinearLayout addLayout = (LinearLayout) dialogView.findViewById(R.id.water_add);
			LinearLayout editLayout = (LinearLayout) dialogView.findViewById(R.id.water_edit);
			LinearLayout deleteLayout = (LinearLayout) dialogView.findViewById(R.id.water_delete);
			LinearLayout cancelLayout = (LinearLayout) dialogView.findViewById(R.id.water_cancel);

			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each of the four known rows closes the dialog after acting; a click from any
					// other view leaves it open.
					boolean dismiss = true;
					switch(v.getId()){
						case R.id.water_add:
							// Add and edit open the same bind screen, told apart only by the
							// water_oper extra; only the family id is passed, not the current
							// account.
							Intent bindAddIntent = new Intent(NewWaterActivity.this, NewWaterBindActivity.class);
							bindAddIntent.putExtra("water_oper", "water_add");
							bindAddIntent.putExtra("familyid", familyId);
							startActivity(bindAddIntent);
							break;

						case R.id.water_edit:
							Intent bindEditIntent = new Intent(NewWaterActivity.this, NewWaterBindActivity.class);
							bindEditIntent.putExtra("water_oper", "water_edit");
							bindEditIntent.putExtra("familyid", familyId);
							startActivity(bindEditIntent);
							break;

						case R.id.water_delete:
							showDeleteConfirmDialog();
							break;

						case R.id.water_cancel:
							break;

						default:
							dismiss = false;
							break;
					}
					if (dismiss) {
						operateDialog.dismiss();
					}
				}
			};
			addLayout.setOnClickListener(listener);
			editLayout.setOnClickListener(listener);
			cancelLayout.setOnClickListener(listener);
			deleteLayout.setOnClickListener(listener);
			operateDialog.show();
		}
	}
	/**
	 * Asks for confirmation and, on confirm, sends the unbind request with the binding id of the
	 * account loaded at that moment; reached only from the operate dialog, which itself requires
	 * info.
	 */
	final void showDeleteConfirmDialog(){
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("确认","是否确认删除该帐号","取消","确定");
		dialog.setConfirmListener(new ClickListener() {
			@Override
			public void Onclick() {
				sendDeleteRequest(info.getBindingID());
			}
		});
		dialog.show(getSupportFragmentManager(),"tag");
	}
	
	/**
	 * Posts request 2944 with the account number and shows the base class's mPopupDialog, if
	 * present, until onPostHandle dismisses it.
	 */
	private void sendWaterDetailRequest() {
		Map<String,Object> value = new HashMap<String,Object>();
		value.put("waterAccount", waterAccount);
		httpManager.sendRequest(2944, value, true);
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	/**
	 * Sends encrypted request 67 to unbind; success continues in setDataDeleteBind, and failure
	 * shows a toast.
	 */
	final void sendDeleteRequest(String bindingId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id",bindingId);
		httpManager.sendEncryptedRequest(67,map);
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	
	/**
	 * Renders the loaded info into the views, stores the arrearage in the application, sets the
	 * pay button state and isArrears, and shows the detail sections only for two organisation
	 * codes. Must run after info is set, since it reads info and its WaterFee without null checks.
	 */
	private void init() {
		btnShowHistory.setVisibility(View.VISIBLE);
		String account = info.getAccount();
		textAccount.setText(account);
		String address = info.getWaterAddr();
		textAddress.setText(address);
		WaterFee waterFee = info.getWaterFee();

		//应抄表
		String oughtReadDate = waterFee.getReadDate();
		textOughtReadDate.setText(oughtReadDate);

		//总计用水量
		String waterSumText = waterFee.getAccWaterSum() + " 立方米";
		SpannableStringBuilder accSum = new SpannableStringBuilder(waterSumText);
		ForegroundColorSpan textAccWaterSum_One = new ForegroundColorSpan(getResources().getColor(R.color.family_lightblue));
		ForegroundColorSpan textAccWaterSum_Two = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		int start = 0;
		// The suffix appended above is a space plus three unit characters; the last three stay
		// gray, and the number with its trailing space is blue. For accWaterSum "12" the text has
		// length 6, so 0..3 is blue and 3..6 gray.
		int end = waterSumText.length() - 3;
		accSum.setSpan(textAccWaterSum_One, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		start = waterSumText.length() - 3;
		end = waterSumText.length();
		accSum.setSpan(textAccWaterSum_Two, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textAccWaterSum.setText(accSum);

		//实抄表
		String readDate = waterFee.getReadDate();
		textReadDate.setText(readDate);

		//用水金额
		String useWaterSumText = waterFee.getWaterFee()+ " 元";
		SpannableStringBuilder watersum = new SpannableStringBuilder(useWaterSumText);
		ForegroundColorSpan textArrearge_One = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
		ForegroundColorSpan textArrearge_Two = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		start = 0;
		// The currency suffix is a space plus one character, so only the last character is gray.
		// For a fee of "35.5" the text has length 6, giving 0..5 orange and 5..6 gray.
		end = useWaterSumText.length() - 1;
		watersum.setSpan(textArrearge_One, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		start = useWaterSumText.length() - 1;
		end = useWaterSumText.length();
		watersum.setSpan(textArrearge_Two, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textWaterFee.setText(watersum);

		//滞纳金
		String penaltyText = waterFee.getPenalty()+ " 元";
		SpannableStringBuilder penalty = new SpannableStringBuilder(penaltyText);
		ForegroundColorSpan textPenalty_One = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
		ForegroundColorSpan textPenalty_Two = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		start = 0;
		// Same split as the fee: everything before the final unit character is orange.
		end = penaltyText.length() - 1;
		penalty.setSpan(textPenalty_One, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		start = penaltyText.length() - 1;
		end = penaltyText.length();
		penalty.setSpan(textPenalty_Two, start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPenalty.setText(penalty);

		//缴费日期
		String payDate = waterFee.getPayDate();
		textPayDate.setText(payDate);

		//缴费地点
		String payPlace = waterFee.getPayPlace();
		textPayPlace.setText(payPlace);

		//最后一日
		if ("".equals(payDate)) {
			text_data_title.setText("最迟缴费日期");
			text_data.setText(getLastData(readDate));
		} else {
			text_data_title.setText("缴费日期");
			text_data.setText(waterFee.getPayDate() + "");
		}

		// Caches the raw arrearage for this account in the application object before any
		// formatting.
		IpApplication.getInstance().setWaterFee(account, waterFee.getArrearage());
		// The arrearage row is hidden only when the value is null or empty.
		if(waterFee.getArrearage() != null && !"".equals(waterFee.getArrearage())){
			layoutWaterArrearage.setVisibility(View.VISIBLE);
		} else {
			layoutWaterArrearage.setVisibility(View.GONE);
		}
		String arrearage = waterFee.getArrearage();
		SpannableStringBuilder sum = new SpannableStringBuilder("");
		ForegroundColorSpan arrearge_One;
		ForegroundColorSpan arrearge_Two;
		start = 0;
		end = 0;
		// A numeric arrearage gets the unit suffix and the two-colour split; any other text is
		// shown as is, wholly orange.
		if(com.ixlavik.intelligenceportal.utils.PortalDisplayUtils.isNumeric(arrearage)){
			String feeText = waterFee.getArrearage() + " 元";
			sum = new SpannableStringBuilder(feeText);
			arrearge_One = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
			arrearge_Two = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
			end = feeText.length() - 1;
			sum.setSpan(arrearge_One, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			start = feeText.length() - 1;
			end = feeText.length();
			sum.setSpan(arrearge_Two, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			sum = new SpannableStringBuilder(arrearage);
			arrearge_One = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
			ForegroundColorSpan family_gray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
			end = arrearage.length();
			sum.setSpan(arrearge_One, start, end,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textArrearge.setText(sum);
		try {
			// Pay is enabled only for an arrearage that parses to a number above zero; zero,
			// negative, null or non-numeric values gray it out through the else branch or the
			// catch. The button stays visible either way, and isArrears records the outcome for
			// the promotion URL.
			double tempArrearage = Double.parseDouble(waterFee.getArrearage());
			if(tempArrearage>0){
				butPay.setVisibility(View.VISIBLE);
				butPay.setBackgroundResource(R.drawable.selector_pay);
				butPay.setEnabled(true);
				isArrears = "0";
			} else {
				butPay.setVisibility(View.VISIBLE);
				butPay.setBackgroundResource(R.drawable.pay_gray);
				butPay.setEnabled(false);
				isArrears = "1";
			}
		} catch (Exception e) {
			butPay.setVisibility(View.VISIBLE);
			butPay.setBackgroundResource(R.drawable.pay_gray);
			butPay.setEnabled(false);
			isArrears = "1";
			e.printStackTrace();
		}
		// orgCode is concatenated with "" so the comparison works whatever type getOrgCode
		// returns. Only codes 10001 and 10004 show the address, fee detail sections and history
		// button, overriding the visible history button set at the top of init.
		if("10001".equals(info.getOrgCode()+"") || "10004".equals(info.getOrgCode()+"")){
			addressLayout.setVisibility(View.VISIBLE);
			waterdetailLayout_top.setVisibility(View.VISIBLE);
			waterdetailLayout_bottom.setVisibility(View.VISIBLE);
			btnShowHistory.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
			waterdetailLayout_top.setVisibility(View.GONE);
			waterdetailLayout_bottom.setVisibility(View.GONE);
			btnShowHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			this.finish();
		} else if (v == btnRight) {
			showOperateDialog();
		} else if(v == butPay){
			// With activityMark "000", paying goes through the promotion web page; otherwise the
			// payment screen gets the account, agent, organisation and yzf fields from info with
			// transaction code "SF".
			if("000".equals(activityMark)){
				if(info != null){
					intentWebView();
				}
			} else {
				if(info != null){
					Intent it = new Intent(this, BestoayPayNewActivity.class);
					it.putExtra("Arrearage_Account", info.getAccount());
					it.putExtra("Arrearage_AgentCode", info.getAgentCode());
					it.putExtra("Arrearage_TransCode", "SF");
					it.putExtra("Arrearage_orgCode", info.getOrgCode());
					it.putExtra("Arrearge_yzfCode", info.getYzfCode());
					it.putExtra("Arrearge_yzfName", info.getYzfName());
					it.putExtra("Arrearge_yzfCallback", info.getYzfCallback());
					startActivity(it);
				}
			}
		} else if(v == relate_water_company_phone){
			// The dial confirmation uses the same isGaoChun choice as the row texts set in
			// onCreate.
			if (IpApplication.getInstance().isGaoChun()) {
				confirm("南京水务集团有限公司", PortalDisplayUtils.secondaryPhone);
			} else {
				confirm("南京水务集团有限公司", PortalDisplayUtils.primaryPhone);
			}
		} else if(v == relate_water_company_address){
			// The map screen receives the coordinates of the chosen set and a fixed title.
			Intent it = new Intent(this, NewWaterAddressMapActivity.class);
			if (IpApplication.getInstance().isGaoChun()) {
				it.putExtra("Latitude", PortalDisplayUtils.secondaryLatitude);
				it.putExtra("Longitude", PortalDisplayUtils.secondaryLongitude);
			} else {
				it.putExtra("Latitude", PortalDisplayUtils.primaryLatitude);
				it.putExtra("Longitude", PortalDisplayUtils.primaryLongitude);
			}
			it.putExtra("strTilte", "水务集团地址");
			startActivity(it);
		} else if(v == btnShowHistory){
			// History is keyed by organisation name and account, both taken from the loaded info.
			if(info != null){
				Intent intent = new Intent(this, NewWaterHistoryActivity.class);
				intent.putExtra("company", info.getOrgName()+"");
				intent.putExtra("account", info.getAccount());
				startActivity(intent);
			}
		}
	}

	//抄表月份的下一个月的最后一天
	private String getLastData(String time) {
		// Parses a yyyy-MM text and builds a yyyy-MM-dd text for the month after it, taking the
		// day part from MonthCalendar.getDaysInMonth for that year and month. A text that fails to
		// parse returns the empty string set here.
		String lastData = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date date;
		try {
			date = sdf.parse(time);
			int year = date.getYear();
			int month = date.getMonth();

			// Date.getMonth is zero-based, so adding 2 yields the next month in 1-based form: for
			// November getMonth gives 10 and the result month is 12. For December it gives 11,
			// 11+2 exceeds 12, so the year is incremented and the month becomes 1.
			if (month + 1 + 1 > 12) {
				year = year + 1;
				month = month + 1;
				month = month + 1 - 12;
			} else {
				month = month + 1 + 1;
			}
			// getYear counts from 1900, hence the addition; months below 10 get a leading zero.
			lastData = (year + 1900) + "-"
					+ (month < 10 ? "0" + month : month) + "-"
					+ (MonthCalendar.getInstance().getDaysInMonth(year + 1900, month));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return lastData;
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean succeed, int errorCode) {
		super.onPostHandle(requestCode, result, succeed, errorCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(succeed){
			switch (requestCode) {
			case 2944:
				// Marks the first load done for onNewIntent, renders the reply, then queries the
				// promotion state; so 2958 is sent after every successful detail load, including
				// each resume.
				isFirst = false;
				setDataWaterInfo(result);
				sendQueryEpayUserIsPayment();
				break;
			case 509:
				setDataAccountList(result);
				break;
			case 67:
				setDataDeleteBind(result);
				break;
			default:
				break;
			}
		} else {
			// Only a failed unbind is reported; a failed detail load leaves the views as they
			// were.
			switch (requestCode) {
					case 67:
						Toast.makeText(NewWaterActivity.this, "账号解绑失败", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
			}
		}
	}
	/**
	 * Re-queries the family's account list after an unbind; its reply ends the activity.
	 */
	private void sendAccountListRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("familyId",familyId);
		httpManager.sendEncryptedRequest(509,map);
	}

	/**
	 * A null result leaves info and the views unchanged; otherwise the reply is cast to
	 * WaterInfoDetail and init renders it.
	 */
	private void setDataWaterInfo(Object result) {
		if (result != null) {
			infoDetail = (WaterInfoDetail) result;
			info = infoDetail.getWaterInfo();
			init();
		}
	}
	/**
	 * The list contents are not used; any successful 509 reply closes this screen, and 509 is sent
	 * only after a successful unbind.
	 */
	private void setDataAccountList(Object result) {
		WaterAccountList list = (WaterAccountList) result;
		list.getDetails();
		finish();
	}
	private void setDataDeleteBind(Object result) {
		sendAccountListRequest();
		Toast.makeText(NewWaterActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a dial confirmation for num and, on confirm, hands the number to PhoneCaller.
	 */
	void confirm(String name, final String num) {
		final PhoneCaller phoneCaller = new PhoneCaller();
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "是否拨打"+num+"？", "取 消", getResources().getString(R.string.exit_ok));
		dialog.show(getSupportFragmentManager(),"");
		dialog.setConfirmListener(new ClickListener() {
			@Override
			public void Onclick() {
				phoneCaller.callPhone(num,
						NewWaterActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only after onCreate has run activityInit, hence the null check before
		// stopping it.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		PortalDisplayUtils.setEnabled(true);
	}

	/**
	 * Asks for the promotion state with activityKey epay002 as encrypted request 2958, showing the
	 * popup until the reply arrives.
	 */
	private void sendQueryEpayUserIsPayment(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> value = new HashMap<String, Object>();
		value.put("activityKey","epay002");
		httpManager.sendEncryptedRequest(2958, value);
	}

	@Override
	protected void onPostHandle(int requestCode, Object result, boolean succeed, int errorCode, String msg) {
		super.onPostHandle(requestCode, result, succeed, errorCode, msg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(succeed){
			switch (requestCode){
				case 2958:{
					JSONObject user = (JSONObject) result;
					// optString yields an empty string for missing keys, so a reply without
					// activityMark hides the banner.
					activityMark = user.optString("activityMark");
					activityURL = user.optString("activityURL");
					icon1 = user.optString("icon1");
					if("000".equals(activityMark) || "001".equals(activityMark)){
						relateActivity.setVisibility(View.VISIBLE);
					}else{
						relateActivity.setVisibility(View.GONE);
					}
				}break;
			}
		} else {
			if(msg != null && !"".equals(msg)){
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens the promotion page with the account's payment extras; the URL is activityURL from the
	 * 2958 reply with isArrears from init appended as a query parameter.
	 */
	final void intentWebView(){
		if(info != null){
			Intent it = new Intent(this, ActivityWebViewActivity.class);
			it.putExtra("key_share", "epay");
			it.putExtra("Arrearage_AgentCode", info.getAgentCode());
			it.putExtra("WEBVIEW_PAY", "WEBVIEW_PAY");
			it.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
			it.putExtra("WEBVIEW_URL", activityURL + "?isArrears="+isArrears);
			it.putExtra("Arrearage_Account", info.getAccount());
			it.putExtra("Arrearage_TransCode", "SF");
			it.putExtra("Arrearge_yzfCode", info.getYzfCode());
			it.putExtra("Arrearge_yzfName", info.getYzfName());
			it.putExtra("Arrearge_yzfCallback", info.getYzfCallback());
			startActivity(it);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the details on every resume, so returning from the bind, pay or history
		// screens reloads the account.
		sendWaterDetailRequest();
	}

}
