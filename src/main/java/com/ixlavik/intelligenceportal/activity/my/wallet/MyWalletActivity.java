/*
 * Shows the wallet screen, which has one row per wallet type whose state comes from the server,
 * plus a grid of payment-service modules taken from the application's module list. Each refresh
 * runs a fixed chain of encrypted requests: the activity-list query (2956) is sent first, and its
 * response in onPostHandle, success or failure, sends the user query (2947). The 2947 result fills
 * walletBase and rebuilds the rows. Popups from WalletPayPopupWindow report back through MHandler,
 * which sends the password-reset (2953) or bind (2961) request, and a successful bind restarts the
 * whole chain. isOpen, activityList and tipWindow are shared between row building and click
 * handling.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.ixlavik.intelligenceportal.activity.my.wallet.utils.WalletType;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.adapter2.CityMainGridAdapter;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.my.wallet.ActivityOneItem;
import com.ixlavik.intelligenceportal.model.my.wallet.ActivityOneList;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayUser;
import com.ixlavik.intelligenceportal.model.my.wallet.WalletBase;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.ToastUtil;
import com.ixlavik.intelligenceportal.utils.city.CityMainProvider;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title:MyWalletActivity.java
 * @Package com.ixlavik.intelligenceportal.activity.my.wallet
 * @Description:我的钱包
 */
public class MyWalletActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	private RelativeLayout btn_left;
	private TextView text_title;
	private LinearLayout linearWallet;
	private TextView textServeStatement;
	/**
	 * Open state copied from walletBase while rows are built: "0" opened, "1" not opened, "2" not
	 * bound, anything else an error state. setOnclickListener branches on the last value stored
	 * here.
	 */
	private String isOpen;
	private CityMainGridAdapter mAdapter;
	private GridView gridView;
	private WalletBase walletBase;
	private WalletPayPopupWindow walletPayPopupWindow;
	private PopupWindow loginPopupWindow;
	private PopupWindow resetPopupWindow;
	private ScrollView scroll;
	private HttpRequestManager httpManger;
	/**
	 * Message codes MHandler receives from the wallet popups, alongside the literal code 1 used
	 * for binding.
	 */
	public static final int POPUP_FORGET_PAS = 10;
	public static final int POPUP_RESET = 11;
	
	/**
	 * Intent extra key under which the current open state is passed to BestoayBindActivity.
	 */
	public static final String ISOPEN = "isopne";
	
	/**
	 * Width in pixels read from a dimension resource and passed to every toast shown here.
	 */
	private int tipWidth;
	/**
	 * Holds whichever tip popup was created last, by showWalletType's error branch or by
	 * showConfirmDialog. onResume checks it, and a row click in the error state reshows it.
	 */
	PopupWindow tipWindow;//提示窗口
	private PopupWindow tipWindowError;

	//新的活动接口数据
	List<ActivityOneItem> activityList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_my);
		
		// Starts empty so the activity checks treat it as no data until a 2956 response replaces
		// it; only its first element is ever read.
		activityList = new ArrayList<ActivityOneItem>();
		
		httpManger = new HttpRequestManager(this, mHandler, this);
		
		// MHandler is passed in so that values typed into the popups come back as messages handled
		// below.
		walletPayPopupWindow = WalletPayPopupWindow.getInstance(this, MHandler);
		Resources resources = getResources();
		tipWidth = (int) resources.getDimension(R.dimen.wallet_tip_width);
		initRes();
		setGridAdapter();
		// Records entry into "wowallet"; the matching false call is made on both exit paths, the
		// header back button and onBackPressed.
		RecordManager.getInstance(this).addModuleInOrOut(true, "wowallet", "", "");
	}
	
	private void setGridAdapter() {

		CityMainProvider.getInstance();
		List<CityMainName> cityMainNames = new ArrayList<CityMainName>();
		// Keeps only modules of type "2" in class "缴费服务". Each becomes a grid item with the
		// default web icon as placeholder, plus the module's URL, picture URL and type.
		for (int i = 0; i < IpApplication.moduleList.size(); i++)
		{
			CityModuleEntity entity = IpApplication.moduleList.get(i);
			if ("2".equals(entity.getMOUDLETYPE()) && "缴费服务".equals(entity.getCLASSID()))
			{
				CityModuleEntity cityModuleEntity = IpApplication.moduleList.get(i);
				CityMainName cityMainName = new CityMainName(cityModuleEntity.getKEY(),
						R.drawable.city_webdefault, cityModuleEntity.getVALUE());
				cityMainName.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
				cityMainName.setMoudlePicUrl(cityModuleEntity.getMOUDLEPIC());
				cityMainName.setMoudleType(cityModuleEntity.getMOUDLETYPE());
				cityMainNames.add(cityMainName);
			}
		}

		mAdapter = new CityMainGridAdapter(this, cityMainNames);
		mAdapter.disableFixed();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		
		int size  = cityMainNames.size();
		// Ceiling division assuming four items per row: 9 items give 2 + 1 = 3 rows, 8 give 2, and
		// 0 give 0, which makes the grid height 0.
		int  row  = (size % 4 != 0 ? size / 4 + 1 : size / 4);
		
		setGridViewHeight(gridView, mAdapter, row);
		scroll.smoothScrollTo(0, 0);
		
	}
	
	/**
	 * 按行数累加子项高度，设置GridView的高度
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter adapter,int row) {
		
		// Measures adapter items 0 to row-1 with unspecified specs and adds their heights, so each
		// row is taken to be as tall as one of those items. The total becomes the fixed GridView
		// height, so every row is laid out inside the ScrollView.
		int dptopx = 0; 
		for(int i=0; i<row; i++) {
			View childView = adapter.getView(i, null, gridView);
			childView.measure(0, 0);
			dptopx+=childView.getMeasuredHeight(); 
		}
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = dptopx;
		gridView.setLayoutParams(params);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the view holder's tag rather than looked up by position.
		CityMainGridAdapter.CityMainGridViewHolder holder = (CityMainGridAdapter.CityMainGridViewHolder) view.getTag();
		CityMainName cityMainName = holder.getCityItem();
		String key = cityMainName.getKey();
		String moudleUrl = cityMainName.getMoudleUrl();
		String name  = cityMainName.getName();

		Intent intent = new Intent(this, MoudleWebActivity.class);
		intent.putExtra("url", moudleUrl);
		intent.putExtra("title", name);
		intent.putExtra("key", key);
		startActivity(intent);
		logUse(key);
	}
	
	/**
	 * 初始化控件
	 */
	private void initRes() {

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		linearWallet = (LinearLayout) findViewById(R.id.linearWallet);
		gridView = (GridView) findViewById(R.id.gridMoreService);
		scroll = (ScrollView) findViewById(R.id.scroll);
		textServeStatement = (TextView) findViewById(R.id.textServeStatement);
		text_title.setText("我的钱包");
		btn_left.setOnClickListener(this);
		textServeStatement.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Starts the refresh chain only when no login, reset or tip popup is showing, because a
		// refresh rebuilds the rows and can create a new tip popup.
		if (
				!(loginPopupWindow != null && loginPopupWindow.isShowing())
				&& !(resetPopupWindow != null && resetPopupWindow.isShowing())
				&& !(null != tipWindow && tipWindow.isShowing())) {
			sendQueryEpayUserActivityList();
		}
		
		// Dismisses the popup and shows it again with its current text. This needs the dismiss
		// first because showLoginPopupWindow does nothing while the popup is showing.
		if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
			loginPopupWindow.dismiss();
			showLoginPopupWindow(walletPayPopupWindow.getLoginEditText());
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View headerView) {
		switch (headerView.getId()) {
		case R.id.btn_left:
			RecordManager.getInstance(this).addModuleInOrOut(false, "wowallet", "", "");
			finish();
			break;
		case R.id.textServeStatement:
			Intent intent = new Intent(this, WebViewLoadActivity.class);
			intent.putExtra("WEBVIEW_TITLE",  "服务声明");
			intent.putExtra("WEBVIEW_KEY", "epay_about");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 生成添加钱包的按钮&展示已开通的钱包
	 */
	private void showWalletType() {
		
		List<WalletType> list = WalletType.getWalletList();
		
		int size = list.size();
		
		// This runs after every 2947 response, so old rows are removed before new ones are added.
		linearWallet.removeAllViews();
		
		for (int i = 0; i < size; i++) {
			final WalletType wallet = list.get(i);
			
			View view = LayoutInflater.from(this).inflate(
					R.layout.wallet_my_item, null);
			
			RelativeLayout relateWallet = (RelativeLayout) view.findViewById(R.id.relateWallet);
			
			ImageView imgWallet = (ImageView) view.findViewById(R.id.imgWallet);
			ImageView imgActivity = (ImageView) view.findViewById(R.id.imgActivity);
			imgWallet.setBackgroundResource(wallet.getImgId());

			TextView textAddAccount = (TextView) view.findViewById(R.id.textAddAccount);
			TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
			LinearLayout linearMoney = (LinearLayout) view.findViewById(R.id.linearMoney);

			// walletBase must already be set by a successful 2947 response.
			isOpen = walletBase.getIsOpen();
			//由于活动接口中没有是否开通的字段，所以活动的开通未开通完全按照钱包的开通未开通使用
			//设计活动标志，表示是否展示活动
			boolean isActivity = false;
			
			// The activity badge is shown only when the first item is non-null, its mark is "3"
			// and the wallet is open ("0"). An empty list or a null first item hides it.
			// isActivity becomes true whenever the mark is "3", whatever the open state, and only
			// changes the not-opened label.
			if (activityList != null && activityList.size() != 0) {
				//服务接口数据有异常展示的
				if (activityList.get(0) == null) {
					imgActivity.setVisibility(View.GONE);
					
				} else if ("3".equals(activityList.get(0).getActivityMark())) {
					//3：展示活动
					isActivity = true;
					
					if ("0".equals(isOpen)) {
						imgActivity.setVisibility(View.VISIBLE);
					}else {
						imgActivity.setVisibility(View.GONE);
					}
				} else {
					imgActivity.setVisibility(View.GONE);
				}
				
			} else {
				//没有数据的时候也是接口异常状态
				imgActivity.setVisibility(View.GONE);
			}
			
			
			//已开通
			if ("0".equals(isOpen)) {
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.GONE);
				linearMoney.setVisibility(View.VISIBLE);
				textMoney.setText(walletBase.getBalance());
			} 
			else if ("1".equals(isOpen)) { //未开通
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.VISIBLE);
				
				linearMoney.setVisibility(View.GONE);
				if (isActivity) {
					textAddAccount.setText("开通有奖");
				}
				
			} else if ("2".equals(isOpen)) { //未绑定
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.VISIBLE);
				textAddAccount.setText("绑定");
				
			} else { //其他状态
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.GONE);
				
				// In an unknown state the tip popup is created with a close listener and shown at
				// once. The same tipWindow is shown again when the row is clicked.
				tipWindow =  PopupHelper.getInstance().showUnionTipWithListener(this, this.getResources().getString(R.string.wallet_bind_fail), new OnClickListener(){

					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
					}
				});
				tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
			}
			
			relateWallet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The wallet's id selects the branch in setOnclickListener, where only id 0 is
					// handled.
					setOnclickListener(wallet.getId());
				}
			});
			
			imgActivity.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转活动详情
					Intent intent = new Intent(MyWalletActivity.this, ActivityWebViewActivity.class);
					intent.putExtra("key_share", "epayActivity");
					
					intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
					// The page URL is the stored activity URL with userId, the fixed activityKey
					// epay001 and the item's mark appended as a query string.
					intent.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() + "?userId="
					+ IpApplication.getInstance().getUserId_2()
					+ "&activityKey=epay001" + "&activityMark="
					+ activityList.get(0).getActivityMark());
					
					startActivity(intent);
				}
			});
			
			linearWallet.addView(view);

		}

	}
	
	/**
	 * 事件处理
	 * 
	 * @param tag
	 */
	final void setOnclickListener(int tag) {
		// For id 0, "1" opens the bind screen, "0" opens the activity page when the first item's
		// mark is "3" and BestoayActivity otherwise, "2" opens the reset popup, and any other
		// state reshows tipWindow.
		switch (tag) {
		//翼支付
		case 0:
			if ("1".equals(isOpen)) {
				Intent intent = new Intent(MyWalletActivity.this, BestoayBindActivity.class);
				intent.putExtra(ISOPEN, walletBase.getIsOpen());
				startActivity(intent);
				
			}  else if ("0".equals(isOpen)) {
				//真正的已开通
				if (activityList != null && activityList.size() != 0) {
					if (activityList.get(0) == null) {
						startActivity(new Intent(this, BestoayActivity.class));
					} else if ("3".equals(activityList.get(0).getActivityMark())) {
						//进活动
						Intent intent = new Intent(MyWalletActivity.this, ActivityWebViewActivity.class);
						intent.putExtra("key_share", "epayActivity");
						// Only this entry sets FromWallet; the badge tap opens the same page
						// without it.
						intent.putExtra("FromWallet", true);
						intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
						intent.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() + "?userId="
						+ IpApplication.getInstance().getUserId_2()
						+ "&activityKey=epay001" + "&activityMark="
						+ activityList.get(0).getActivityMark());
						startActivity(intent);
					} else {
						//进入正常界面
						startActivity(new Intent(this, BestoayActivity.class));
					}
				} else {
					
					startActivity(new Intent(this, BestoayActivity.class));
				}

			} else if ("2".equals(isOpen)) {
				
				showResetPopupWindow();
				
			} else {
				tipWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.CENTER, 0, 0);
			}

			break;
			
		}
	}
	
	/**
	 * 查询翼支付用户信息
	 */
	private void sendQueryePayBindRealName() {
		
		Map<String, String> params = new HashMap<String, String>();
		// Sends the same phone, nickname and id-number fields that the 2953 reset request uses.
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		httpManger.sendEncryptedRequest(2947, params);
	}
	
	/**
	 * 查询翼支付活动列表
	 */
	private void sendQueryEpayUserActivityList() {
		
		// The progress dialog is shown only if it is not already showing; onPostHandle dismisses
		// it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityKey", "epay001");
		httpManger.sendEncryptedRequest(2956, params);
	}
	
	
	@Override
	protected void onPostHandle(int tag, Object object, boolean isSuccess,
			int position, String message) {
		super.onPostHandle(tag, object, isSuccess, position, message);
		
		// The dialog is closed for every response except 2947.
		if (tag != 2947 && mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		
		if (isSuccess) {
			switch (tag) {
			//查询翼支付用户信息
			case 2947:
				// For tag 2947 the response object must be an EpayUser; its wallet data drives
				// every row.
				walletBase = ((EpayUser) object).getEpayUser();
				showWalletType();
				break;
				
			//2953     密码重置绑定
			case 2953:
				
				if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
					loginPopupWindow.dismiss();
				}
				
				// After a successful reset the login popup is replaced by the reset popup.
				showResetPopupWindow();
				
				ToastUtil.showLongToast(this, getResources().getString(R.string.wallet_epay_reset), tipWidth);
				break;
				
			//活动接口查询
			case 2956:

				// The user query goes out only after this list is stored, so the rows are drawn
				// with the fresh activity data.
				this.activityList = ((ActivityOneList) object).getRecordsList();
				//查询翼支付用户信息
				sendQueryePayBindRealName();
				break;
			
			//2961     绑定翼支付
			case 2961:
				
				if (resetPopupWindow != null && resetPopupWindow.isShowing()) {
					resetPopupWindow.dismiss();
				}
				
				ToastUtil.showLongToast(this, "翼支付绑定成功", tipWidth);
				
				//查询活动列表
				sendQueryEpayUserActivityList();
				break;
				
			default:
				break;
			}
		} else {
			
			switch (tag) {
			
				//2953密码重置绑定
			case 2953:
				
				// A server message clears the login input and is shown as a toast; an empty or
				// null message falls back to a generic network error.
				if (message != null && !"".equals(message)) {
					walletPayPopupWindow.clearLoginEditText();
					ToastUtil.showLongToast(MyWalletActivity.this, message, tipWidth);

				} else {
					ToastUtil.showLongToast(MyWalletActivity.this, "连接失败，请检查您的网络设置",
							tipWidth);
				}

				break;

			case 2956:
				//2956错误时候也查询翼支付用户信息
				sendQueryePayBindRealName();
				if (message != null && !"".equals(message)) {
					showConfirmDialog(message);
				}
				break;

				//2961
			case 2961:

				if (message != null && !"".equals(message)) {
					walletPayPopupWindow.clearResetInfo();
					ToastUtil.showLongToast(MyWalletActivity.this, message,
							tipWidth);

				} else {
					ToastUtil.showLongToast(MyWalletActivity.this, "连接失败，请检查您的网络设置",
							tipWidth);
				}
				break;

			default:
				// Any other failure, including 2947, shows a non-empty server message in a tip
				// popup, which replaces tipWindow.
				if (message != null && !"".equals(message)) {
					showConfirmDialog(message);
				}
				break;
			}
		}
	}
	
	private Handler MHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			
			switch (msg.what) {
			
			case POPUP_RESET:
				KeyboardUtils.hideKeyboard(MyWalletActivity.this);
				// For POPUP_RESET, msg.obj must be a String holding the entered password.
				String passwordReset = (String) msg.obj;
				sendEPayPasswordReset(passwordReset);
				break;

			case 1:
				
				//绑定翼支付
				String phone = (String)msg.obj;
				// For code 1, msg.obj must be a String, which is passed to sendAddBandEpayFormyNj
				// as loginName.
				sendAddBandEpayFormyNj(phone);
				
				break;
				
			case POPUP_FORGET_PAS:
				showLoginPopupWindow("");
				break;
								
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 2953            密码重置绑定
	 * @param password
	 */
	final void sendEPayPasswordReset(String password) {

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		

		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		// The password goes into the parameters as received, whereas sendAddBandEpayFormyNj
		// encrypts its value with PASS_KEY first.
		params.put("password", password);
		httpManger.sendEncryptedRequest(2953, params);
		
	}
	
	/**
	 * 翼支付绑定或者重置
	 */
	final void sendAddBandEpayFormyNj(String loginName) {
		
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		// The loginName is encrypted with BestoayPayNewActivity.PASS_KEY and sent under the
		// "password" key.
		params.put("password", CryptoUtils.encrypt(loginName,
				BestoayPayNewActivity.PASS_KEY));

		httpManger.sendEncryptedRequest(2961, params);
	}
	
	/**
	 * 显示错误提示弹窗
	 */
	private void showConfirmDialog(String message) {
		// Replaces tipWindow, so a later row click in an unknown state shows this message instead.
		tipWindow = PopupHelper.getInstance().showUnionTip(this, message);
		tipWindow.showAtLocation((View) findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示绑定弹窗
	 */
	final void showLoginPopupWindow(String phone) {
		// The guard keeps a second login popup from being shown over one that is already showing;
		// phone fills its edit text.
		if (loginPopupWindow == null || !loginPopupWindow.isShowing()) {
			loginPopupWindow = walletPayPopupWindow.getPopupLogin();
			walletPayPopupWindow.setLoginEditText(phone);
			loginPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 显示重置密码弹窗
	 */
	private void showResetPopupWindow() {
		// Same guard as the login popup: the reset popup is fetched and shown only when it is not
		// already showing.
		if (resetPopupWindow == null || !resetPopupWindow.isShowing()) {
			resetPopupWindow = walletPayPopupWindow.getPopuReset();
			resetPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0,0);
		}
	}

	@Override
	public void onBackPressed() {
		// Records leaving "wowallet" before the default back handling finishes the screen.
		RecordManager.getInstance(this).addModuleInOrOut(false, "wowallet", "", "");
		super.onBackPressed();

	}
	
}
