/*
 * Confirms and starts a payment for a patient business record passed in through the Intent extras.
 * onCreate decides whether the amount can be edited, fills the pay-type list and preselects the
 * stored default. onClick validates the amount and the chosen pay type, then requests a
 * GetUpTnBean with a PayResultCallback. The outcome comes back in onActivityResult as a
 * "pay_result" string, which is shown as a toast and posted on the EventBus as a PaymentEvent.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetUpTnBean;
import com.nj.childhospital.bean.GetUpTnParam;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

import de.greenrobot.event.EventBus;

public class PaymentActivity extends CHBaseActivity implements View.OnClickListener {
	EditText amountEdit;
	Button payButton;
	String payType;
	ListView payTypeList;
	PayTypeAdapter payTypeAdapter;
	String patId;
	String bizType;
	String bizSn;
	/**
	 * The initializer is replaced in onCreate by the "state" extra, so a missing extra leaves this
	 * field null.
	 */
	PaymentState state = PaymentState.Hospatialied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_payment_main);
		setTitleText("支付确认");
		amountEdit = (EditText) findViewById(R.id.txt_pay);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		state = (PaymentState) getIntent().getSerializableExtra("state");
		patId = getIntent().getStringExtra("PAT_ID");
		bizType = getIntent().getStringExtra("BIZ_TYPE");
		bizSn = getIntent().getStringExtra("BIZ_SN");
		String je = getIntent().getStringExtra("JE");
		// Only the Hospatialied state lets the user type an amount. Any other state, null
		// included, locks the field and shows the JE extra when it is non-empty.
		if (state == PaymentState.Hospatialied) {
			amountEdit.setFocusable(true);
			amountEdit.setFocusableInTouchMode(true);
		} else {
			amountEdit.setFocusable(false);
			amountEdit.setFocusableInTouchMode(false);
			if (!TextUtils.isEmpty(je)) {
				amountEdit.setText(je);
			}
		}
		payTypeList = (ListView) findViewById(R.id.listview);
		payTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		payTypeAdapter = new PayTypeAdapter(getBaseContext(), payTypeList);
		payTypeList.setAdapter(payTypeAdapter);
		payTypeAdapter.notifyDataSetChanged();
		payTypeList.setOnItemClickListener(new PayTypeItemClickListener(this));
		// With no current hospital or an empty PAY_TYPES string, the pay button is hidden. A
		// centered message is then set as the list's empty view, which the ListView shows in place
		// of its rows when the adapter has no items.
		if (AppDataProvider.getCurrentHospital(getBaseContext()) == null
				|| TextUtils.isEmpty(AppDataProvider.getCurrentHospital(getBaseContext()).PAY_TYPES)) {
			payButton.setVisibility(View.GONE);
			TextView empty = new TextView(getBaseContext());
			empty.setText("暂时不支持支付，敬请期待!");
			empty.setTextSize(16);
			empty.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			empty.setGravity(Gravity.CENTER);
			empty.setVisibility(View.GONE);
			((ViewGroup) payTypeList.getParent()).addView(empty);
			payTypeList.setEmptyView(empty);
		} else {
			Context context = getBaseContext();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The saved default falls back to "1" when nothing is stored. positionOf maps that
			// code to a row so it can be checked in single-choice mode.
			String defaultPayType = sp.getString(
					AppDataProvider.getPayTypePrefKey(context), "1");
			int position = payTypeAdapter.positionOf(defaultPayType);
			payTypeList.setItemChecked(position, true);
			payButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		String amount = amountEdit.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			Toast.makeText(getBaseContext(), "请输入金额", Toast.LENGTH_SHORT)
					.show();
		} else if (!PhoneValidator.isValidAmount(amount)) {
			Toast.makeText(getBaseContext(), "金额只支持小数点后两位",
					Toast.LENGTH_SHORT).show();
		} else {
			int selectedPostion = payTypeList.getCheckedItemPosition();
			String bizType = payTypeAdapter.getPayType(selectedPostion);
			// Codes "1" and "4" are refused with a toast, and "2", "3" and "5" start a request.
			// Any other code does nothing.
			if ("1".equals(bizType) || "4".equals(bizType)) {
				Toast.makeText(getBaseContext(), "暂不支持，请选择其他支付方式",
						Toast.LENGTH_SHORT).show();
			} else if ("2".equals(bizType) || "3".equals(bizType)
					|| "5".equals(bizType)) {
				// The local bizType holds the chosen pay-type code and shadows the field, so the
				// field's business type is read explicitly through this. For example, checking a
				// "3" row sends pay type "3" with the BIZ_TYPE and BIZ_SN extras and the typed
				// amount.
				String payType = bizType;
				String patId = this.patId;
				String bizTypeF = this.bizType;
				String bizSnF = this.bizSn;
				GetUpTnParam param = GetUpTnParam.build(getBaseContext(),
						payType, patId, bizTypeF, bizSnF, amount);
				HttpRequest infoGetRequest = new HttpRequest.RequestBuilder()
						.setParam(param).setResponseClass(GetUpTnBean.class)
						.setCallback(new PayResultCallback(this, this, payType)).build();
				sendRequest(infoGetRequest);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A null data Intent skips everything here, including the super call.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			// Matching ignores case, so "SUCCESS" and "success" are treated the same. Any other
			// string posts no event.
			if (result.equalsIgnoreCase("success")) {
				// 结果result_data为成功时，支付订单成功
				Toast.makeText(getBaseContext(), "支付成功！", Toast.LENGTH_SHORT)
						.show();
				EventBus.getDefault().post(
						new PaymentEvent("2", "3"));
				// Only success finishes the screen. Fail and cancel post their events but leave
				// the screen open for another attempt.
				finish();
			} else if (result.equalsIgnoreCase("fail")) {
				// 结果result_data为失败时，支付订单失败
				Toast.makeText(getBaseContext(), "支付失败！", Toast.LENGTH_SHORT)
						.show();
				EventBus.getDefault().post(new PaymentEvent("8", "3"));
			} else if (result.equalsIgnoreCase("cancel")) {
				// 结果result_data为取消时，支付订单取消
				Toast.makeText(getBaseContext(), "你已取消了本次订单的支付！",
						Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new PaymentEvent("4", "3"));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
