/*
 * Shows the user's housing fund summary (balance, subsidy and loan) from transaction 1500, queried
 * with the application's ID number when the screen is created. onPostHandle either fills the three
 * rows from the first entry of the returned list or shows the no_tip panel. loadData keeps the
 * account numbers, and onClick reads them with the stored entity to decide whether a row opens
 * MyFundDetailActivity with fundType "0", "1" or "2". A failed query before any name is shown sets
 * isClick, so tapping the tip retries. Leaving by the back button or the back key records a module
 * exit under "wogjj".
 */
package com.ixlavik.intelligenceportal.activity.my.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundInfoList;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundTotalEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/** 
 * 公积金主页面
 */
public class NewFundMainActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;

	private TextView text_username;

	private TextView text_laborcardnum;

	private RelativeLayout my_fundaccount;

	private TextView my_fundvalue;// 账户余额

	private RelativeLayout my_house;

	private TextView my_housevalue;

	private RelativeLayout my_loan;

	private TextView my_loanvalue;

	private TextView text_title;

	private RelativeLayout no_tip;// 公积金账户信息为空的提示
	private LinearLayout fund_content;
	private TextView text_tip;

	private HttpRequestManager httpManger;

	/**
	 * 公积金账户信息
	 **/
	private NewFundTotalEntity newFundTotalEntity;

	private String accountId;

	private String password;

	private String nodata;

	private String isBind;
	private String tempFundAccount;
	private String tempSubsidyAccount;
	private String tempLoanAccount;
	/**
	 * Set to false on an empty success and to true only on a failure before any data was shown;
	 * the no_tip click handler retries only while it is true.
	 */
	private boolean isClick;// 公积金接口查询报错时为true，可点击提示重新查询
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_main);

		isClick = false;
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		password = intent.getStringExtra("password");
		isBind = intent.getStringExtra("isBind");
		// sendFundList uses httpManger and initRes wires the views the responses update, so both
		// must exist before the request at the end of onCreate.
		httpManger = new HttpRequestManager(this, mHandler , this);
		initRes();

		nodata = intent.getStringExtra("nodata");
		
			// The query runs on every creation, whatever the intent extras hold.
			sendFundList();
	}

	private void initRes() {

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		text_title = (TextView) findViewById(R.id.text_title);
		text_username = (TextView) findViewById(R.id.text_username);
		text_laborcardnum = (TextView) findViewById(R.id.text_laborcardnum);
		my_fundaccount = (RelativeLayout) findViewById(R.id.my_fundaccount);
		my_fundvalue = (TextView) findViewById(R.id.my_fundvalue);
		my_house = (RelativeLayout) findViewById(R.id.my_house);
		my_housevalue = (TextView) findViewById(R.id.my_housevalue);
		my_loan = (RelativeLayout) findViewById(R.id.my_loan);
		my_loanvalue = (TextView) findViewById(R.id.my_loanvalue);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		fund_content = (LinearLayout) findViewById(R.id.fund_content);
		text_tip = (TextView) findViewById(R.id.text_tip);

		text_title.setText("公积金帐户");
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));
		// 添加点击事件
		my_fundaccount.setOnClickListener(this);
		my_house.setOnClickListener(this);
		my_loan.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);
		
		
		
		ShareManager.getInstance().initShareButtonWithCapture(this, new View[] { text_laborcardnum,}, "wogjj");
	}

	/**
	 * 请求公积金列表
	 * */
	private void sendFundList() {
		// The dialog is shown only if it exists and is not already up; onPostHandle dismisses it
		// whatever the outcome.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		Map<String , String> params =  new HashMap<String, String>();
		params.put("idNumber", IpApplication.getInstance().getIdNumber());
				
		// 1500 is the transaction id that onPostHandle switches on to recognise this reply.
		httpManger.sendRequest(1500, params, true);
	}
    
	
	@Override
	protected void onPostHandle(int transactionId, Object response,
			boolean onSuccess, int returnCode, String message) {
		super.onPostHandle(transactionId, response, onSuccess, returnCode,
				message);

		// Dismissing before the switch closes the spinner for success and failure alike.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (onSuccess) {
			switch (transactionId) {
			case 1500:
				// 公积金帐户基本信息查询
				
				if (response == null) {

					// A successful but empty reply shows the no-data text and leaves the tip
					// untappable, because isClick is false.
					isClick = false;
					text_tip.setText(getResources().getString(R.string.nodata_noclick));
					no_tip.setVisibility(View.VISIBLE);
					fund_content.setVisibility(View.GONE);
				} else {
					no_tip.setVisibility(View.GONE);
					fund_content.setVisibility(View.VISIBLE);
					NewFundInfoList newFundInfoList = (NewFundInfoList) response;
					// Only the first entry is displayed; it is kept in a field because onClick
					// later reads its amounts, password, loan account and loan flag.
					newFundTotalEntity = newFundInfoList.getInfoList().get(0);
					loadData(newFundTotalEntity);

				}
				break;
			}
		} else {
			switch (transactionId) {
			case 1500:

				// An empty name means no earlier success has filled the screen; if data is already
				// shown, a failed refresh leaves it in place and shows no message.
				if (TextUtils.isEmpty(text_username.getText().toString())) {
					isClick = true;
					
					text_tip.setText(getResources().getString(R.string.nodata_click_fund));
					no_tip.setVisibility(View.VISIBLE);
					fund_content.setVisibility(View.GONE);
				}

				break;

			default:
				// Transactions other than 1500 toast the server message unless it is the empty
				// string.
				if (!"".equals(message)) {
					Toast.makeText(NewFundMainActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param newFundTotalEntity2
	 *            账号信息
	 */
	private void loadData(NewFundTotalEntity newFundTotalEntity2) {
		text_username.setText(newFundTotalEntity2.getUsername());
		text_laborcardnum.setText(newFundTotalEntity2.getIdnumber());
		
		String fundMoney = newFundTotalEntity2.getFundMoney(); 
		// The account numbers go into fields because onClick uses them to decide whether a row is
		// tappable; the amounts are only formatted for display.
		tempFundAccount = newFundTotalEntity2.getFundAccount();
 		String subsidyMoney = newFundTotalEntity2.getSubsidyMoney();
 		tempSubsidyAccount = newFundTotalEntity2.getSubsidyAccount();
        String loanMoney = newFundTotalEntity2.getLoanMoney();
        tempLoanAccount = newFundTotalEntity2.getLoanAccount();
		
	/*金额不为0.00时显示右箭头 */	
		if (fundMoney != null && !"".equals(fundMoney)) {	
			my_fundvalue.setText(NumberFormatter.getInstance().formatAmount(fundMoney));
		// The arrow depends on the formatted text, so it stays as laid out only when formatAmount
		// returns exactly "0.00". Unlike the other two rows, an empty fund amount leaves the
		// arrow's visibility unchanged.
		if(!"0.00".equals(my_fundvalue.getText().toString())){
			findViewById(R.id.my_fundarrow).setVisibility(View.VISIBLE);
			}
		} else {
			my_fundvalue.setText("--");
		}

		if (subsidyMoney != null && !"".equals(subsidyMoney)) {
			my_housevalue.setText(NumberFormatter.getInstance().formatAmount(subsidyMoney));
		if(!"0.00".equals(my_housevalue.getText().toString())){
			findViewById(R.id.my_housearrow).setVisibility(View.VISIBLE);
			}	
		} else {
			my_housevalue.setText("--");
			findViewById(R.id.my_housearrow).setVisibility(View.INVISIBLE);
		}

		if (loanMoney != null && !"".equals(loanMoney)) {
			my_loanvalue.setText(NumberFormatter.getInstance().formatAmount(loanMoney));
		if(!"0.00".equals(my_loanvalue.getText().toString())){
			findViewById(R.id.my_loanarrow).setVisibility(View.VISIBLE);
			}
		} else {
			my_loanvalue.setText("--");
			findViewById(R.id.my_loanarrow).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			// Records the module exit before finishing, as onBackPressed does for the hardware
			// key.
			RecordManager.getInstance(NewFundMainActivity.this).addModuleInOrOut(false, "wogjj", "", "");
			finish();
			break;

		case R.id.no_tip:// 公积金接口返回错误的情况下,点击重新查询
			// While isClick is false, tapping the tip does nothing.
			if(isClick){
				sendFundList();
			}
			
			break;
		case R.id.my_fundaccount://我的公积金账户 

			/* 如帐号为空或¥0.00 不可点击 */
			if (tempFundAccount != null && !"".equals(tempFundAccount) && !TextUtils.isEmpty(newFundTotalEntity
					.getFundMoney()) && Float.parseFloat(newFundTotalEntity
					.getFundMoney()) != (float) 0) {
				// Reached only when a fund account number exists and the raw amount parses to a
				// nonzero float. For example, "0.00" parses to 0 and is ignored, while "12.5"
				// opens the detail with fundType "0".
				Intent fundintent = new Intent(NewFundMainActivity.this,MyFundDetailActivity.class);
				fundintent.putExtra("accountId", IpApplication.getInstance().getIdNumber());
				fundintent.putExtra("password", newFundTotalEntity.getPassword());
				fundintent.putExtra("fundType", "0");
				startActivity(fundintent);
			}
			break;
		case R.id.my_house://公积金补贴余额   

			/* 如帐号为空或¥0.00 不可点击 */
			if (tempSubsidyAccount != null && !"".equals(tempSubsidyAccount) && !TextUtils.isEmpty(newFundTotalEntity
					.getSubsidyMoney()) && Float.parseFloat(newFundTotalEntity
					.getSubsidyMoney()) != (float) 0) {
				
				// Same guard as the fund row, applied to the subsidy account and amount, opening
				// the detail with fundType "1".
				Intent i = new Intent(NewFundMainActivity.this,MyFundDetailActivity.class);
				i.putExtra("accountId", IpApplication.getInstance().getIdNumber());
				i.putExtra("password", newFundTotalEntity.getPassword());
				i.putExtra("fundType", "1");
				startActivity(i);
			}
			break;
		case R.id.my_loan://我的公积金贷款

			// The loan row has no account or amount check and opens the detail on every tap. It
			// also passes the loan account and the isFundLoad flag, with fundType "2".
			Intent i = new Intent(NewFundMainActivity.this,MyFundDetailActivity.class);
			i.putExtra("accountId", IpApplication.getInstance().getIdNumber());
			i.putExtra("password", newFundTotalEntity.getPassword());
			i.putExtra("loanid", newFundTotalEntity.getLoanAccount());
			i.putExtra("isFundLoad", newFundTotalEntity.getIsFundLoad());
			i.putExtra("fundType", "2");
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * 监听物理BACK键
	 */
	@Override
	public void onBackPressed() {
		// The exit is recorded before super so it is logged while the activity is still running.
		RecordManager.getInstance(NewFundMainActivity.this).addModuleInOrOut(false, "wogjj", "", "");
		super.onBackPressed();
	}

}
