/*
 * Shows a paged record list for one of three account kinds chosen by the fundType extra. "0" and
 * "1" query balance records with request 1502; any other value queries loan details, with 1503 for
 * the first page and 1504 for later pages. initRes sets up the header views for the chosen kind
 * and sends the first request, and onPostHandle hands each list response to loadData or
 * loadLoanData, which fill the header on the first page, append rows and rebuild the adapter.
 * curIndex is the shared row count that becomes the 1-based start index of the next page. The
 * calculator row asks the server for a URL and opens it in a web view.
 */
package com.ixlavik.intelligenceportal.activity.my.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter.fund.FundAdapter;
import com.ixlavik.intelligenceportal.adapter.fund.LoanAdapter;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundEntity;
import com.ixlavik.intelligenceportal.model.my.fund.NewFundNewInfoEntity;
import com.ixlavik.intelligenceportal.model.my.fund.NewLoanDetailEntity;
import com.ixlavik.intelligenceportal.model.my.fund.NewLoanEntity;
import com.ixlavik.intelligenceportal.model.my.gongjijin.FundNewInfoEntity;
import com.ixlavik.intelligenceportal.model.my.gongjijin.GongjijinDetailItem;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.DesEncryptor;
import com.ixlavik.intelligenceportal.utils.NumberFormatter;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFundDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearfund,linearloan;
	
	private RelativeLayout btn_left,no_tip;
	
	private TextView text_title;

	private LinearLayout linear_fund, linear_house, linear_account;
	
	private TextView text_fundnum, text_allpay,house_num,house_count;
	
	private TextView account_num,account_date,account_money,account_month;
	
	private TextView textCalculator;
	
	private RelativeLayout relateCalculator;
	
	private FundAdapter fundDetailAdapter;
	
	private HttpRequestManager httpManger;
	
	private List<GongjijinDetailItem> listDetail;
	
	private ListView list_record;
	
	/**
	 * Number of rows already shown; each request sends curIndex + 1 as the start index, so 0 asks
	 * from row 1 and 10 asks from row 11.
	 */
	private int curIndex;
	
	/**
	 * All four come from the launching intent; accountId and password go into every list request,
	 * and fundType and isFundLoad choose which screen variant and calculator are used.
	 */
	private String accountId, password, fundType, isFundLoad;
	
	/**
	 * True until the first successful list response, which then resets curIndex and replaces the
	 * list before loading rows into it.
	 */
	private boolean isFirst;

	/**
	 * Footer added below list_record; bt is its tappable text, and its text doubles as the
	 * end-of-data marker that onClick checks.
	 */
	private View moreView;

	private TextView bt;
	
    private String fromActivity;
	
	private LoanAdapter loanAdapter;

	private List<NewFundEntity> fundList;
	
	private List<NewLoanDetailEntity> loanDetailList;
	
	private FundNewInfoEntity fundNewInfoEntity;
	
	private String loanid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_fund_detail);
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		password = intent.getStringExtra("password");
		fundType = intent.getStringExtra("fundType");
		loanid = intent.getStringExtra("loanid");
		isFundLoad = intent.getStringExtra("isFundLoad");
		fromActivity = intent.getStringExtra("fromActivity");
		httpManger = new HttpRequestManager(this, mHandler, this);
		fundNewInfoEntity = new FundNewInfoEntity();
	    loanDetailList = new ArrayList<NewLoanDetailEntity>();
		initRes();
	}

	/**
     * 初始化资源
     */
    private void initRes()
    {
    	linearfund = (LinearLayout) findViewById(R.id.linearfund);
    	linearloan = (LinearLayout) findViewById(R.id.linearloan);
    	btn_left = (RelativeLayout) findViewById(R.id.btn_left);
    	text_title = (TextView) findViewById(R.id.text_title);
    	linear_fund = (LinearLayout) findViewById(R.id.linear_fund);
    	text_fundnum = (TextView) findViewById(R.id.text_fundnum);
    	text_allpay = (TextView) findViewById(R.id.text_allpay);
    	linear_house = (LinearLayout) findViewById(R.id.linear_house);
    	house_num = (TextView) findViewById(R.id.house_num);
    	house_count = (TextView) findViewById(R.id.house_count);
    	linear_account = (LinearLayout) findViewById(R.id.linear_account);
    	account_num = (TextView) findViewById(R.id.account_num);
    	account_date = (TextView) findViewById(R.id.account_date);
    	account_money = (TextView) findViewById(R.id.account_money);
    	account_month = (TextView) findViewById(R.id.account_month);
    	relateCalculator = (RelativeLayout) findViewById(R.id.relateCalculator);
    	textCalculator = (TextView) findViewById(R.id.textCalculator);
    	no_tip = (RelativeLayout) findViewById(R.id.no_tip);
    	list_record = (ListView) findViewById(R.id.list_fund_record);
    	text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));
    	listDetail = new ArrayList<GongjijinDetailItem>();
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		bt.setVisibility(View.GONE);
		bt.setOnClickListener(this);
		curIndex = 0;
		isFirst = true;
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);
		fundList = new ArrayList<NewFundEntity>();
        // Only the "0" kind gets a share button, which captures the text_fundnum view.
        if("0".equals(fundType))
		{
			View[] viewShare = new View[1];
			viewShare[0] = text_fundnum;
			ShareManager.getInstance().initShareButtonWithCapture(MyFundDetailActivity.this,viewShare,"wogjj_detail");
        	linearfund.setVisibility(View.VISIBLE);
        	linearloan.setVisibility(View.GONE);
        	text_title.setText("公积金帐户查询");
			sendFundDetail(true);
		}
		else if("1".equals(fundType))
		{
			linearfund.setVisibility(View.VISIBLE);
        	linearloan.setVisibility(View.GONE);
			text_title.setText("住房补贴帐户查询");
			linear_fund.setVisibility(View.GONE);
			linear_house.setVisibility(View.VISIBLE);
			sendFundDetail(true);
		}
		else
		{
			linearfund.setVisibility(View.GONE);
        	linearloan.setVisibility(View.VISIBLE);
			text_title.setText("个人贷款帐户查询");
			linear_fund.setVisibility(View.GONE);
			linear_account.setVisibility(View.VISIBLE);
			// isFundLoad "0" selects the loanable-amount calculator, sent as request 2962 by
			// sendCalculator; any other value selects the early-repayment calculator, request
			// 2963.
			if("0".equals(isFundLoad))
			{
			    textCalculator.setText("可贷款计算器");
			}
			else
			{
		    	textCalculator.setText("提前还贷计算器");
			}
        	// The calculator row is shown only when the app config holds key_Fund_Loan with value
        	// "0"; a missing key hides it as well.
        	if(IpApplication.configMap.containsKey("key_Fund_Loan")&&"0".equals(IpApplication.configMap.get("key_Fund_Loan").getValue()))
        	{
        		relateCalculator.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		relateCalculator.setVisibility(View.GONE);
        	}
        	relateCalculator.setOnClickListener(this);
			// The loan kind loads its first page with 1503; later pages requested from onClick use
			// 1504.
			sendQueryFundLoan(true);
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_left:
			finish();
			break;
		case R.id.relateCalculator:
			sendCalculator();
			break;
		// Tapping the empty tip retries; like footer taps it passes false, so the request goes
		// through sendEncryptedRequest.
		case R.id.no_tip:
			list_record.removeFooterView(moreView);
			if("2".equals(fundType)){
				sendQueryFundLoanList(false);
			}else{
				sendFundDetail(false);
			}
			break;
		case R.id.xlistview_footer_hint_textview:
			// Once a page came back empty, the loader set this marker text, so further taps do
			// nothing. Otherwise the footer is removed before the request and is added back by the
			// loader or by the failure branch of onPostHandle.
			if (!bt.getText().equals("已加载完全部数据!")) {
				list_record.removeFooterView(moreView);
				if("2".equals(fundType)){
					sendQueryFundLoanList(false);
				}else{
					sendFundDetail(false);
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void loadData(NewFundNewInfoEntity result) {
		// Header fields are filled only while curIndex is 0, that is for the first page, and a
		// null or empty value leaves the previous text in place.
		if (curIndex == 0) {
			if("0".equals(fundType)){
				String fundId = result.getFundId();
				if (fundId != null && !"".equals(fundId))
					text_fundnum.setText(result.getFundId());
				String currentBalance = result.getCurrentBalance();
				if (currentBalance != null && !"".equals(currentBalance))
					text_allpay.setText(NumberFormatter.getInstance().formatAmount(currentBalance));
			}else if("1".equals(fundType)){
				String fundId = result.getFundId();
				if (fundId != null && !"".equals(fundId))
					house_num.setText(result.getFundId());
				String currentBalance = result.getCurrentBalance();
				if (currentBalance != null && !"".equals(currentBalance))
					house_count.setText(NumberFormatter.getInstance().formatAmount(currentBalance));
			}
		}
		// A response marked as from cache or from net restarts the list at 0; only responses of
		// any other data type append to the rows already held.
		if (result.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE
				|| result.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
			fundList.clear();
			curIndex = 0;
		}
		// Cached data hides the footer text; otherwise the footer is added, and a page with no
		// rows sets the end-of-data marker.
		if (result.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
			bt.setVisibility(View.GONE);
		} else {
			bt.setVisibility(View.VISIBLE);
			if(result.getFundList()!=null&&result.getFundList().size()>0){
				list_record.addFooterView(moreView);
			}else{
				list_record.addFooterView(moreView);
				bt.setText("已加载完全部数据!");
			}
		}
		if (result.getFundList() != null)
			fundList.addAll(result.getFundList());
		// The adapter is rebuilt over the whole list each time. setSelection uses the old count,
		// so after a first page of 10 rows and an appended page of 10 the list scrolls to row 10,
		// the first new row, and curIndex becomes 20.
		fundDetailAdapter = new FundAdapter(MyFundDetailActivity.this, fundList);
		list_record.setAdapter(fundDetailAdapter);
		list_record.setSelection(curIndex);
		curIndex = fundList.size();
		// An empty list swaps the list for no_tip, which also serves as a retry button.
		if (fundList.size() == 0) {
			no_tip.setVisibility(View.VISIBLE);
			list_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same flow as loadData for the loan kind; the loan total, end date, remaining capital and
	 * last pay month are shown as received, without amount formatting.
	 */
	private void loadLoanData(NewLoanEntity result)
	{
		if (curIndex == 0) {
			String loanTotal = result.getLoanTotal();
			if (loanTotal != null && !"".equals(loanTotal))
				account_num.setText(loanTotal);
			String loanEndDate = result.getLoanEndDate();
			if (loanEndDate != null && !"".equals(loanEndDate))
				account_date.setText(loanEndDate);
			String capitalOver = result.getCapitalOver();
			if (capitalOver != null && !"".equals(capitalOver))
				account_money.setText(capitalOver);
			String lastPayMonth = result.getLastPayMonth();
			if (lastPayMonth != null && !"".equals(lastPayMonth))
				account_month.setText(lastPayMonth);
		}
		if (result.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE
				|| result.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
			loanDetailList.clear();
			curIndex = 0;
		}
		if (result.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
			bt.setVisibility(View.GONE);
		} else {
			bt.setVisibility(View.VISIBLE);
			if(result.getLoanDetailList()!=null&&result.getLoanDetailList().size()>0){
				list_record.addFooterView(moreView);
			}else{
				list_record.addFooterView(moreView);
				bt.setText("已加载完全部数据!");
			}
		}
		if (result.getLoanDetailList() != null)
			loanDetailList.addAll(result.getLoanDetailList());
		loanAdapter = new LoanAdapter(MyFundDetailActivity.this, loanDetailList);
		list_record.setAdapter(loanAdapter);
		list_record.setSelection(curIndex);
		curIndex = loanDetailList.size();
		if (loanDetailList.size() == 0) {
			no_tip.setVisibility(View.VISIBLE);
			list_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPostHandle(int what, Object result, boolean isSuccess,
			int code, String message)
	{
		super.onPostHandle(what, result, isSuccess, code, message);
		// The progress dialog opened by the send methods is closed for every response, success or
		// failure.
		if (mPopupDialog != null && mPopupDialog.isShowing())
		{
			mPopupDialog.dismiss();
		}
		if (isSuccess)
		{
			switch (what)
			{
			case 1502:
			{
				NewFundNewInfoEntity fundItem = (NewFundNewInfoEntity) result;
				// isFirst is shared by the three list requests; since one screen queries only one
				// kind, the first success of any of them starts a fresh list.
				if (isFirst)
				{
					curIndex = 0;
					fundList = new ArrayList<NewFundEntity>();
					isFirst = false;
				}
				loadData(fundItem);
			}
				break;
			case 1503:
			{
				NewLoanEntity loanEntity = (NewLoanEntity) result;
				if (isFirst)
				{
					curIndex = 0;
					loanDetailList = new ArrayList<NewLoanDetailEntity>();
					isFirst = false;
				}
				loadLoanData(loanEntity);
			}
				break;
			case 1504:
			{
				// Later loan pages are handled exactly like the first loan page.
				NewLoanEntity loanEntity = (NewLoanEntity) result;
				if (isFirst)
				{
					curIndex = 0;
					loanDetailList = new ArrayList<NewLoanDetailEntity>();
					isFirst = false;
				}
				loadLoanData(loanEntity);
			}
				break;
			case 2962:
			{
				// optString yields "" when the key is absent, so a missing or empty url opens
				// nothing.
				String url_cal = ((JSONObject) result).optString("url");
				if (!"".equals(url_cal))
				{
                    Intent intent = new Intent(MyFundDetailActivity.this,WebViewLoadActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "可贷款计算器");
					// The timestamp is joined with "&" when the URL already has a query string,
					// otherwise with "?". So ".../calc" becomes ".../calc?timestamp=..." and
					// ".../calc?a=1" becomes ".../calc?a=1&timestamp=...".
					String s = "timestamp=" + DesEncryptor.encryptTimestamp("YOUR_TIMESTAMP_KEY");
					if (url_cal.contains("?"))
					{
						url_cal = url_cal + "&" + s;
					}
					else
					{
						url_cal = url_cal + "?" + s;
					}
					intent.putExtra("WEBVIEW_URL", url_cal);
                    startActivity(intent);
				}
			}
				break;
			case 2963:
			{
				String url = ((JSONObject) result).optString("url");
				if (!"".equals(url))
				{
                    Intent intent = new Intent(MyFundDetailActivity.this,WebViewLoadActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "提前还贷计算器");
					// The same encrypted timestamp suffix as for 2962 is appended, using "&" or
					// "?" depending on whether the URL already has a query string.
					String str = "timestamp=" + DesEncryptor.encryptTimestamp("YOUR_TIMESTAMP_KEY");
					if(url.contains("?"))
					{
						url = url + "&" + str;
					}
					else{
						url = url + "?" + str;
					}
					intent.putExtra("WEBVIEW_URL", url);
                    startActivity(intent);
				}
			}
				break;
			default:
				break;
			}
		}
		else
		{
			switch (what)
			{
			// When a paging request fails while the footer text was visible, the footer removed in
			// onClick is put back so the user can tap again; a failed 1503 only shows the message.
			case 1502:
				if(bt.getVisibility() == View.VISIBLE){
					list_record.addFooterView(moreView);
				}
				break;
			case 1504:
				if(bt.getVisibility() == View.VISIBLE){
					list_record.addFooterView(moreView);
				}
				break;
			default:
				break;
			}
			// An empty message shows no toast.
			if (!"".equals(message))
				Toast.makeText(MyFundDetailActivity.this, message,
						Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 发送查询基金明细信息
	 */
	private void sendFundDetail(boolean isLoading)
	{
		if (mPopupDialog != null)
		{
			if (!mPopupDialog.isShowing()) mPopupDialog.show();
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("isSample", "1");
		maps.put("accountId", accountId);
		maps.put("password", password);
		maps.put("fundType", fundType);
		// Pages are 10 rows, and index is 1-based from curIndex.
		maps.put("index", String.valueOf(curIndex + 1));
		maps.put("rowNumber", "10");
		// isLoading is true only for the first load from initRes, which uses sendRequest; retries
		// and later pages use sendEncryptedRequest.
		if (isLoading)
			httpManger.sendRequest(1502,
					maps, true);
		else
			httpManger.sendEncryptedRequest(1502, maps);
	}
	
	/**
	 * 发送查询个人贷款信息
	 */
	private void sendQueryFundLoan(boolean isLoading)
	{
		if (mPopupDialog != null)
		{
			if (!mPopupDialog.isShowing()) mPopupDialog.show();
		}
		Map<String, String> maps = new HashMap<String, String>();
		// Unlike sendFundDetail, isSample here comes from UserPrefs.codeNormal.
		maps.put("isSample", UserPrefs.codeNormal);
		maps.put("accountId", accountId);
		maps.put("password", password);
		maps.put("loanid", loanid);
		maps.put("index", String.valueOf(curIndex + 1));
		maps.put("rowNumber", "10");
		if (isLoading)
			httpManger.sendRequest(1503,
					maps, true);
		else
			httpManger.sendEncryptedRequest(1503,
					maps);
	}
	
	/**
	 * 发送查询个人贷款信息
	 */
	private void sendQueryFundLoanList(boolean isLoading)
	{
		if (mPopupDialog != null)
		{
			if (!mPopupDialog.isShowing()) mPopupDialog.show();
		}
		// Builds the same parameters as sendQueryFundLoan and differs only in request code 1504,
		// which marks later loan pages.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("isSample", UserPrefs.codeNormal);
		maps.put("accountId", accountId);
		maps.put("password", password);
		maps.put("loanid", loanid);
		maps.put("index", String.valueOf(curIndex + 1));
		maps.put("rowNumber", "10");
		if (isLoading)
			httpManger.sendRequest(1504,
					maps, true);
		else
			httpManger.sendEncryptedRequest(1504,
					maps);
	}
	
	/**
	 * 发送计算器请求
	 */
	private void sendCalculator()
	{
		if (mPopupDialog != null)
		{
			if (!mPopupDialog.isShowing()) mPopupDialog.show();
		}
		// Calculator requests carry no parameters; the url in the response is opened by the 2962
		// or 2963 branch of onPostHandle.
		Map<String, String> maps = new HashMap<String, String>();
		if("0".equals(isFundLoad))
		{
			httpManger.sendEncryptedRequest(2962,
					maps);
		}
		else
		{
		    httpManger.sendEncryptedRequest(2963,
				maps);
		}
	}
}
