/*
 * Shows the result screen of an arrears query. The account number and transaction code come from
 * intent extras. Each info row is shown only when its value is non-null and non-empty, and is
 * otherwise hidden. The account number and the name pass through PortalDisplayUtils.maskString,
 * and the left button closes the screen. The class also defines the intent-extra keys that
 * ActivityWebViewActivity uses when it forwards payment data.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 查询结果界面
 */
public class ArrearageResultActivity extends BaseActivity implements
		View.OnClickListener {

	// 代收代付标识
	public static final String Arrearage_TransCode = "Arrearage_TransCode";
	/**
	 * Same value as ActivityWebViewActivity.Arrearage_AgentCode, so both constants address the
	 * same extra.
	 */
	public static final String Arrearage_AgentCode = "Arrearage_AgentCode";
	public static final String Arrearage_orgCode = "Arrearage_orgCode";
	public static final String Arrearge_yzfCode = "Arrearge_yzfCode";
	/**
	 * The constant name says "Arrearget" but its value is "Arrearge_yzfName", the literal that
	 * ActivityWebViewActivity reads. Keep the value as it is.
	 */
	public static final String Arrearget_yzfName = "Arrearge_yzfName";
	public static final String Arrearget_yzfCallback = "Arrearge_yzfCallback";
	public static final String Arrearage_Account = "Arrearage_Account";
	public static final String TransCode_SF = "SF";
	public static final String TransCode_DF = "DF";
	public static final String TransCode_RQ = "RQ";
	public static final String AgentCode = "NJ";
	// 显示信息
	private TextView text_title, textCompany, textAccount, textName,
			textAddress, textPay;
	// 公司名称
	private String aCompany;
	// 用户账号
	private String mAccount;
	// 用户姓名
	private String aName;
	// 用户地址
	private String aAddress;
	// 应缴金额
	private String aMoney;
	// 确认按钮
	private Button btnPay;
	private LinearLayout linearCompany, linearAccount, linearName,
			linearAddress;
	private String transCode;
	private RelativeLayout btn_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_arrearage_result);
		Intent intent = getIntent();
		mAccount = intent.getStringExtra(Arrearage_Account);
		transCode = intent.getStringExtra(Arrearage_TransCode);
		// initRes must come first because showData writes into the views it finds.
		initRes();
		showData();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textCompany = (TextView) findViewById(R.id.textCompany);
		textAccount = (TextView) findViewById(R.id.textAccount);
		textName = (TextView) findViewById(R.id.textName);
		textAddress = (TextView) findViewById(R.id.textAddress);
		textPay = (TextView) findViewById(R.id.textPay);
		btnPay = (Button) findViewById(R.id.btnPay);

		linearCompany = (LinearLayout) findViewById(R.id.linearCompany);
		linearAccount = (LinearLayout) findViewById(R.id.linearAccount);
		linearName = (LinearLayout) findViewById(R.id.linearName);
		linearAddress = (LinearLayout) findViewById(R.id.linearAddress);

		text_title.setText("欠费查询结果");
		btn_left.setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	/**
	 * 显示数据信息
	 */
	private void showData() {
		// Each row follows the same rule: show the text and make the row VISIBLE when the value is
		// non-empty, otherwise set it to GONE so no blank label remains.
		if (aCompany != null && !("").equals(aCompany)) {
			textCompany.setText(aCompany);
			linearCompany.setVisibility(View.VISIBLE);
		} else {
			linearCompany.setVisibility(View.GONE);
		}

		if (mAccount != null && !("").equals(mAccount)) {
			int length = mAccount.length();
			// Accounts longer than six characters are masked with bounds 3 and length-4. For an
			// 11-character account that gives 3 and 7. Shorter accounts are shown as they are.
			if (length > 6) {
				textAccount.setText(PortalDisplayUtils.maskString(mAccount,
						"*", 3, length - 4));
			} else {
				textAccount.setText(mAccount);
			}

			linearAccount.setVisibility(View.VISIBLE);
		} else {
			linearAccount.setVisibility(View.GONE);
		}
		if (aName != null && !("").equals(aName)) {
			// Names are masked with bounds 0 and 1, whatever their length.
			textName.setText(PortalDisplayUtils.maskString(aName, "*", 0, 1));
			linearName.setVisibility(View.VISIBLE);
		} else {
			linearName.setVisibility(View.GONE);
		}
		if (aAddress != null && !("").equals(aAddress)) {
			textAddress.setText(aAddress);
			linearAddress.setVisibility(View.VISIBLE);
		} else {
			linearAddress.setVisibility(View.GONE);
		}
		// There is no else branch, so with no amount textPay keeps the text from the layout.
		if (aMoney != null && !("").equals(aMoney)) {
			textPay.setText(aMoney);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The back button in the title bar just closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
}
