/*
 * Shows one vehicle's traffic violation records in two tabs, untreated and treated, and lets the
 * user select payable untreated records and send a fine payment. The activity reads the vehicle
 * from its launching intent and builds two copies of the tab bar, one inline and one handed to
 * AutoFollowScrollView as a follow view. Each tab switch clears the shared list and requests page
 * one through HttpRequestManager. Replies arrive in onPostHandle, which fills the list, feeds the
 * inner NewCarInfoAdapter and resizes the ListView to its full content height. Checkbox changes in
 * the adapter are written onto the entities and call updatePayInfo; sendPayRequest turns checked
 * entities into a JSON payload whose reply opens TrafficWebActivity, and that page's result
 * reloads the untreated tab.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.my.MyMainFragment;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.ListPeccancyEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.PeccancyEntity;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import examples.MD5;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose list field is the one backing list handed to the adapter, so the activity and the
 * adapter read and mutate the same entities; currentTab decides both the server query and how rows
 * are drawn.
 */
public class NewCarInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btnLeft;
	private RelativeLayout btnRight;
	private TextView textTitle;
	private TextView textFooterHint;
	private TextView textCarNum;
	private RelativeLayout layoutNoTip;
	private View moreView;
	private TextView textNeedYearCheck;
	private ListView listBreak;
	private TextView textChooseAllImg;
	private TextView textChooseAllText;
	private TextView textTotal;
	private Button butPay;
	private RelativeLayout layoutPay;
	private RelativeLayout layoutTreatedRefer;
	private RelativeLayout layoutUnTreatedRefer;
	private LinearLayout layoutTreatedLineRefer;
	private LinearLayout layoutUnTreatedLineRefer;
	private TextView textTreatedRefer;
	private TextView textUnTreatedRefer;
	private RelativeLayout layoutTrafficTabContent;
	private RelativeLayout layoutTrafficFollowTabContent;
	private RelativeLayout layoutTreatedFollow;
	private RelativeLayout layoutUnTreatedFollow;
	private LinearLayout layoutTreatedLineFollow;
	private LinearLayout layoutUnTreatedLineFollow;
	private TextView textTreatedFollow;
	private TextView textUnTreatedFollow;
	private LinearLayout layoutTrafficTab;
	/**
	 * Gets the inline tab bar container as its reference view and the second tab bar as its follow
	 * view, both set in initView.
	 */
	private AutoFollowScrollView scrollView;
	/**
	 * Set by sendGetListHttp and read when the reply arrives: true means the reply replaces the
	 * list and setListHeight scrolls back to the top, after which setListHeight resets it to
	 * false.
	 */
	private boolean isFirstPage;
	private TextView textServiceDeclare;
	/**
	 * Cleared on every tab change and first-page request, appended to by later pages.
	 */
	private List<PeccancyEntity> list = new ArrayList<PeccancyEntity>();
	private NewCarInfoAdapter mAdapter;
	/**
	 * True only when IpApplication.moduleList holds an entry keyed jia_wzdj; it gates the pay bar,
	 * the checkboxes, the status text and the extra list height.
	 */
	private boolean payEnabled;
	/**
	 * currentTab == TAB_TREATED makes sendGetListHttp send isHandled=1; any other tab sends 0.
	 */
	public static final int TAB_UNTREATED = 0;
	public static final int TAB_TREATED = 1;
	private int currentTab;
	/**
	 * Set when a list request is sent and cleared in onPostHandle on both success and failure of
	 * request 119.
	 */
	private boolean isRequestList;
	DriverCarEntity myVehicleEntity;
	HttpRequestManager http;
	/**
	 * Optional intent extra; when non-empty the right title button opens the add/edit popup,
	 * otherwise that button is hidden and the share icon is realigned.
	 */
	private String theone;
	/**
	 * Page size sent to the server; onPostHandle parses it back to an int and hides the load-more
	 * footer when a page returns fewer rows, so 13 rows against 20 means there is no next page.
	 */
	private final String currNum = "20";
	/**
	 * Plate value used by the last list request, kept so the reply stores its lastUpdateTime under
	 * the same key.
	 */
	private String carnum = "";
	/**
	 * Request code that ties onActivityResult to the payment page started by requestOrder.
	 */
	private final int REQUEST_PAYFINE = 1234;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private PopupWindow mEditPopwindow;
	/**
	 * Relative image paths appended to ServerConfig.BASE_URL in getView; onCreate swaps in
	 * peccancyPath and peccancyIconPath from the config map when those keys exist.
	 */
	private String url = "loadpic.jsp?path=/znmh_wzzp/wzzp/img_source/";
	private String urlIcon = "loadpic.jsp?path=/znmh_wzzp/wzzp/img_icon/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Images load through a Volley queue owned by this activity with a bitmap cache tagged by
		// a peccancy suffix; onDestroy stops this queue.
		requestQueue = Volley.newRequestQueue(this);
		BitmapCache imCache = CacheManager.newBitmapCache();
		imCache.setImageType("_peccancy.jpg");
		imageLoader = new ImageLoader(requestQueue, imCache);

		// initView must run before checkPayEnabled, which toggles views it looks up, and
		// payEnabled must be set before changeTab because changeTab reads it to show the pay bar;
		// changeTab also sends the first list request.
		setContentView(R.layout.new_my_car_info);
		initView();
		checkPayEnabled();
		changeTab(TAB_UNTREATED);

		// Overrides the default image paths only when the shared config map has the matching key.
		if (IpApplication.getInstance().configMap
				.containsKey("peccancyPath")) {
			url = IpApplication.getInstance().configMap
					.get("peccancyPath").getValue();
		}
		if (IpApplication.getInstance().configMap
				.containsKey("peccancyIconPath")) {
			urlIcon = IpApplication.getInstance().configMap
					.get("peccancyIconPath").getValue();
		}

		ShareManager.getInstance().initShareButton(this, "woclwz");
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so queued image requests are not processed after the
		// activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * 判断支付是否启用
	 */
	private void checkPayEnabled() {
		// Linear scan of the module list that stops at the first match; with no match the service
		// note becomes invisible and both tab bar containers are removed from layout.
		payEnabled = false;
		for (int i = 0; i < IpApplication.moduleList.size(); i++) {
			if (IpApplication.moduleList.get(i).getKEY().equals("jia_wzdj")) {
				payEnabled = true;
				break;
			}
		}
		if (payEnabled) {
			textServiceDeclare.setVisibility(View.VISIBLE);
			layoutTrafficTabContent.setVisibility(View.VISIBLE);
			layoutTrafficFollowTabContent.setVisibility(View.VISIBLE);
		} else {
			textServiceDeclare.setVisibility(View.INVISIBLE);
			layoutTrafficTabContent.setVisibility(View.GONE);
			layoutTrafficFollowTabContent.setVisibility(View.GONE);
		}
	}

	private void initView() {
		textCarNum = (TextView) findViewById(R.id.traffic_cardnum);
		textNeedYearCheck = (TextView) findViewById(R.id.traffic_needyearchecktext);
		layoutTrafficTabContent = (RelativeLayout) findViewById(R.id.traffic_tabcontent);
		textServiceDeclare = (TextView) findViewById(R.id.traffic_declare);
		scrollView = (AutoFollowScrollView) findViewById(R.id.traffic_scroll);
		// The tab bar layout is inflated twice: this reference copy sits inside the scroll content
		// and the follow copy below sits in its own container; changeTab recolors both copies
		// together and both route clicks to onClick.
		View referTab = LayoutInflater.from(this).inflate(R.layout.traffic_tab,
				null);
		textUnTreatedRefer = (TextView) referTab
				.findViewById(R.id.traffic_untreatedtext);
		textTreatedRefer = (TextView) referTab
				.findViewById(R.id.traffic_treatedtext);
		layoutTreatedRefer = (RelativeLayout) referTab
				.findViewById(R.id.traffic_treated);
		layoutUnTreatedRefer = (RelativeLayout) referTab
				.findViewById(R.id.traffic_untreated);
		layoutTreatedLineRefer = (LinearLayout) referTab
				.findViewById(R.id.traffic_treatedline);
		layoutUnTreatedLineRefer = (LinearLayout) referTab
				.findViewById(R.id.traffic_untreatedline);

		layoutTrafficTabContent.addView(referTab, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		scrollView.setReferView(layoutTrafficTabContent);
		layoutTrafficFollowTabContent = (RelativeLayout) findViewById(R.id.traffic_followtabcontent);
		View followTab = LayoutInflater.from(this).inflate(R.layout.traffic_tab,
				null);
		textUnTreatedFollow = (TextView) followTab
				.findViewById(R.id.traffic_untreatedtext);
		textTreatedFollow = (TextView) followTab
				.findViewById(R.id.traffic_treatedtext);
		layoutTreatedFollow = (RelativeLayout) followTab
				.findViewById(R.id.traffic_treated);
		layoutUnTreatedFollow = (RelativeLayout) followTab
				.findViewById(R.id.traffic_untreated);
		layoutTreatedLineFollow = (LinearLayout) followTab
				.findViewById(R.id.traffic_treatedline);
		layoutUnTreatedLineFollow = (LinearLayout) followTab
				.findViewById(R.id.traffic_untreatedline);
		// The follow copy is registered with the scroll view and starts out invisible.
		scrollView.setFollowView(followTab);
		followTab.setVisibility(View.INVISIBLE);
		layoutTrafficFollowTabContent.addView(followTab, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		followTab.setVisibility(View.INVISIBLE);
		layoutTrafficTab = (LinearLayout) findViewById(R.id.traffic_tab);
		layoutTreatedRefer.setOnClickListener(this);
		layoutUnTreatedRefer.setOnClickListener(this);
		layoutTreatedFollow.setOnClickListener(this);
		layoutUnTreatedFollow.setOnClickListener(this);
		listBreak = (ListView) findViewById(R.id.traffic_breaklist);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
		textTitle = (TextView) findViewById(R.id.text_title);
		layoutNoTip = (RelativeLayout) findViewById(R.id.no_tip);
		textChooseAllImg = (TextView) findViewById(R.id.traffic_chooseall);
		textChooseAllText = (TextView) findViewById(R.id.traffic_chooseall_text);
		layoutPay = (RelativeLayout) findViewById(R.id.traffic_pay_layout);
		textTotal = (TextView) findViewById(R.id.traffic_total);
		butPay = (Button) findViewById(R.id.traffic_pay_button);
		http = new HttpRequestManager(this, mHandler);
		textTitle.setText("车辆信息");
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		textServiceDeclare.setOnClickListener(this);
		layoutNoTip.setOnClickListener(this);
		butPay.setOnClickListener(this);
		// Footer row whose hint text loads the next page; onPostHandle sets its visibility and
		// setListHeight counts it only while visible.
		moreView = getLayoutInflater().inflate(
				R.layout.xlistview_footer, null);
		listBreak.addFooterView(moreView);
		textFooterHint = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		textFooterHint.setOnClickListener(this);
		Intent intent = getIntent();
		// The caller must pass a DriverCarEntity under entity; it is dereferenced on the next
		// lines and reused by every list request, the edit popup and the photo page.
		myVehicleEntity = (DriverCarEntity) intent.getSerializableExtra("entity");
		theone = intent.getStringExtra("theone");
		textCarNum.setText(myVehicleEntity.getDriverCarId());
		textChooseAllImg.setOnClickListener(this);
		textChooseAllText.setOnClickListener(this);
		 // A non-empty theone replaces the listener set above with one that opens the edit popup;
		 // otherwise the right button is hidden and the share image is pinned to the right edge,
		 // vertically centred, with the right margin dimension.
		 if (!TextUtils.isEmpty(theone)) {
				btnRight.setVisibility(View.VISIBLE);
				btnRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showEditPopwindow();

					}
				});
			} else {
				btnRight.setVisibility(View.GONE);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imgParams.rightMargin = getResources().getDimensionPixelOffset(
						com.ixlavik.zxing.client.android.R.dimen.right);
				findViewById(com.dalravia.fangxun.R.id.imgShare).setLayoutParams(imgParams);
			}
	}

	/**
	 * Recolors both tab bar copies and moves the underline to the chosen tab, then clears the list
	 * and requests page one. An index other than 0 or 1 skips the styling but still records
	 * currentTab and reloads. The progress-dialog send path is used only while no adapter exists,
	 * which is the load started from onCreate.
	 */
	private void changeTab(int index) {
		currentTab = index;
		if (index == 0) {
			textTreatedRefer.setTextColor(getResources().getColor(
					R.color.reservation_textdark));
			textUnTreatedRefer.setTextColor(getResources().getColor(
					R.color.traffic_orange));
			layoutTreatedLineRefer.setVisibility(View.INVISIBLE);
			layoutUnTreatedLineRefer.setVisibility(View.VISIBLE);
			textTreatedFollow.setTextColor(getResources().getColor(
					R.color.reservation_textdark));
			textUnTreatedFollow.setTextColor(getResources().getColor(
					R.color.traffic_orange));
			layoutTreatedLineFollow.setVisibility(View.INVISIBLE);
			layoutUnTreatedLineFollow.setVisibility(View.VISIBLE);
			// On the untreated tab the pay bar follows payEnabled, and the total and select-all
			// icon are reset because the list is about to be refilled.
			if (payEnabled) {
				layoutPay.setVisibility(View.VISIBLE);
			} else {
				layoutPay.setVisibility(View.INVISIBLE);
			}
			textTotal.setText("0");
			textChooseAllImg
					.setBackgroundResource(R.drawable.traffic_check_red_uncheck);
		} else if (index == 1) {
			textTreatedRefer.setTextColor(getResources().getColor(
					R.color.traffic_orange));
			textUnTreatedRefer.setTextColor(getResources().getColor(
					R.color.reservation_textdark));
			layoutTreatedLineRefer.setVisibility(View.VISIBLE);
			layoutUnTreatedLineRefer.setVisibility(View.INVISIBLE);
			textTreatedFollow.setTextColor(getResources().getColor(
					R.color.traffic_orange));
			textUnTreatedFollow.setTextColor(getResources().getColor(
					R.color.reservation_textdark));
			layoutTreatedLineFollow.setVisibility(View.VISIBLE);
			layoutUnTreatedLineFollow.setVisibility(View.INVISIBLE);
			// The treated tab never shows the pay bar.
			layoutPay.setVisibility(View.INVISIBLE);
		}
		list.clear();
		if (mAdapter == null) {
			sendGetListHttp(myVehicleEntity, true, true);
		} else {
			sendGetListHttp(myVehicleEntity, true, false);
		}
	}

	/**
	 * Builds the parameter map for request 119 and sends it. isFirstPage is copied to the field so
	 * the reply knows whether to replace or append rows. With showProgressDialog true the request
	 * goes through sendRequest, otherwise through sendEncryptedRequest.
	 */
	private void sendGetListHttp(DriverCarEntity entity, boolean isFirstPage,
			boolean showProgressDialog) {
		isRequestList = true;
		SimpleDateFormat sf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d = new Date();
		sf.format(d);
		Map<String, String> map = new HashMap<String, String>();
		this.isFirstPage = isFirstPage;
		if (isFirstPage) {
			list.clear();
		}
		// Paging is keyed by date rather than offset: page one sends a fixed cutoff, later pages
		// send the peccancyDate of the last loaded row, so with 20 rows loaded the next request
		// starts from row 20's date.
		if (isFirstPage || list == null || list.size() == 0) {
			map.put("peccancyDate", "2199-12-31 00:00:00");
		} else {
			map.put("peccancyDate", list.get(list.size() - 1).getPeccancyDate());
		}
		map.put("currNum", currNum);
		// Falls back to the binding account when the vehicle has no car id; the chosen value is
		// also the key for the per-car lastUpdateTime.
		carnum = TextUtils.isEmpty(entity.getDriverCarId())?entity.getBandingAccount():entity.getDriverCarId();
		map.put("carnum", carnum);
		map.put("hpzl", entity.getDriverCarType());
		map.put("fdjh", entity.getFdjh());
		map.put("isHandled", String.valueOf(currentTab == TAB_TREATED ? 1 : 0));
		// Sends back the timestamp stored by the previous reply for this car; onPostHandle stores
		// the new one.
		String timeStamp = IpApplication.getInstance().getPeccancyLastUpdateTime(carnum);
		map.put("lastUpdateTime", timeStamp);
		// 119: peccancy list request
		if (showProgressDialog) {
			http.sendRequest(119, map, true);
		} else {
			http.sendEncryptedRequest(119, map);
		}
		// Shows the shared popup dialog on both send paths if it exists and is hidden;
		// onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Builds the popup on the first call and reuses it afterwards, so the Iscuur check runs once
	 * per activity instance. When Iscuur is "0" the edit row is removed; otherwise its label is
	 * replaced. The popup is shown at the bottom centre of the car_info view over a translucent
	 * dark background.
	 */
	final void showEditPopwindow() {
		if (this.mEditPopwindow == null) {
			this.mEditPopwindow = new PopupWindow(this);
			LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = localLayoutInflater.inflate(
					R.layout.my_add_car_popwindow, null);
			View mClose = contentView.findViewById(R.id.img_close);

			LinearLayout mAdd = (LinearLayout) contentView
					.findViewById(R.id.add);
			LinearLayout mEdit = (LinearLayout) contentView
					.findViewById(R.id.edit);
			TextView mDelete = (TextView) contentView
					.findViewById(R.id.edit_text);
			if ("0".equals(myVehicleEntity.getIscuur())) {
				mEdit.setVisibility(View.GONE);
			} else {
				mDelete.setText("删除车辆");
			}
			mClose.setOnClickListener(this);
			mAdd.setOnClickListener(this);
			mEdit.setOnClickListener(this);
			this.mEditPopwindow.setContentView(contentView);

			this.mEditPopwindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			this.mEditPopwindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			mEditPopwindow.setFocusable(true);
			// 设置动画
			this.mEditPopwindow.setAnimationStyle(R.style.mystyle);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			this.mEditPopwindow.setBackgroundDrawable(dw);
		}
		this.mEditPopwindow.showAtLocation((View) findViewById(R.id.car_info),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 对listview高度重新计算
	 */
	private void setListHeight() {
		// Sets the ListView to the summed height of every row so it can sit inside the outer
		// scroll view at full length. Each row is rebuilt with getView and measured against the
		// list width; the pay bar's current height is added on the untreated tab when paying is
		// enabled, and the footer only while visible. Example: 3 rows of 200px, a 120px pay bar
		// and an 80px footer give 680px.
		int totalHeight = 0;
		int adapterCount = mAdapter != null ? mAdapter.getCount() : 0;
		for (int i = 0; i < adapterCount; i++) {
			View temp = mAdapter.getView(i, null, listBreak);
			// 通知listview子item重新计算自身的高宽、间距、大小
			temp.measure(View.MeasureSpec.makeMeasureSpec(listBreak.getWidth(),
					View.MeasureSpec.AT_MOST), 0);
			totalHeight += temp.getMeasuredHeight();
		}
		ViewGroup.LayoutParams listParams = listBreak
				.getLayoutParams();
		if (payEnabled && currentTab == TAB_UNTREATED) {

			totalHeight += layoutPay.getHeight();
		}
		if (moreView.getVisibility() == View.VISIBLE) {
			moreView.measure(0, 0);
			totalHeight += this.moreView.getMeasuredHeight();
		}
		listParams.height = totalHeight;
		listBreak.setLayoutParams(listParams);
		// After a first-page load the outer scroll view returns to the top, and clearing the flag
		// keeps later pages at their scroll position.
		if (isFirstPage) {
			scrollView.scrollTo(0, 0);
			scrollView.measure(0, 0);
			scrollView.getMeasuredHeight();
			isFirstPage = false;
		}
	}

	/**
	 * Dispatches replies by request id. On success 119 stores the list data, 118 fills the car
	 * details and a new adapter, 132 sets the main fragment flag and closes the activity, and 2902
	 * opens the payment page with the returned trafficFee. On failure only 119 and 2902 are
	 * handled.
	 */
	@Override
	protected void onPostHandle(int requestID, Object content, boolean success,
			int method) {
		super.onPostHandle(requestID, content, success, method);
		if (success) {
			switch (requestID) {
			case 119:
				isRequestList = false;
				ListPeccancyEntity listPeccancyEntity = (ListPeccancyEntity) content;
				if (listPeccancyEntity != null) {
					// The timestamp is saved before the null list check, so even a reply without a
					// list updates the per-car lastUpdateTime.
					IpApplication.getInstance().setPeccancyLastUpdateTime(carnum, listPeccancyEntity.getLastUpdateTime());
				}
				MyMainFragment.isChange = true;
				// A null body or list leaves current rows untouched; the empty hint replaces the
				// list only when nothing was loaded yet.
				if (listPeccancyEntity == null
						|| listPeccancyEntity.getPeccancyEntityList() == null) {
					if (list.size() == 0) {
						layoutNoTip.setVisibility(View.VISIBLE);
						listBreak.setVisibility(View.GONE);
					}
					break;
				}
				int cacheDataType = listPeccancyEntity.getCacheDataType();
				// A cached reply keeps the progress dialog open; only a non-cache reply dismisses
				// it.
				if (cacheDataType != BaseParseResponse1.DATA_FROM_CACHE) {
					if (mPopupDialog != null && mPopupDialog.isShowing()) {
						mPopupDialog.dismiss();
					}
				}
				// Only cache and network replies clear the list first; any other type, including
				// -1, keeps existing rows so the new page is appended.
				if (-1 != cacheDataType
						&& (cacheDataType == BaseParseResponse1.DATA_FROM_CACHE || cacheDataType == BaseParseResponse1.DATA_FROM_NET)) {
					list.clear();
				}
				// Cached data never shows the load-more footer; network data shows it only for a
				// full page, so 20 rows keep it and 7 hide it.
				if (listPeccancyEntity.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
					moreView.setVisibility(View.GONE);
				} else {
					int currNum1 = Integer.parseInt(currNum);
					if (listPeccancyEntity.getPeccancyEntityList().size() < currNum1) {
						moreView.setVisibility(View.GONE);
					} else {
						moreView.setVisibility(View.VISIBLE);
					}
				}
				if (listPeccancyEntity.getPeccancyEntityList().size() == 0
						&& list.size() == 0) {
					layoutNoTip.setVisibility(View.VISIBLE);
				} else {
					layoutNoTip.setVisibility(View.GONE);
					if (isFirstPage) {
						list.clear();
					}
					list.addAll(listPeccancyEntity.getPeccancyEntityList());
					// The adapter is created once over the shared list, with its type fixed by the
					// tab active at that moment; later replies only hand over the list reference
					// and notify.
					if (mAdapter == null) {
						mAdapter = new NewCarInfoAdapter(this, list);
						if (currentTab == TAB_TREATED) {
							mAdapter.setType(NewCarInfoAdapter.TYPE_SHOW);
						} else {
							mAdapter.setType(NewCarInfoAdapter.TYPE_CHOOSE);
						}
						listBreak.setAdapter(mAdapter);
					} else {
						mAdapter.setPeccancyList(list);
						mAdapter.notifyDataSetChanged();
					}
				}
				// Runs after every successful list reply that passed the null check, including
				// ones with zero rows.
				setListHeight();
				break;
			case 118:
				if (null != mPopupDialog && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				// Replaces the list field with the entity's own list and builds a new adapter over
				// it, so the adapter and activity still share one list; an empty InspectionTime
				// hides the inspection notice.
				DriverCarEntity vEntity = (DriverCarEntity) content;
				if (null != vEntity) {
					textCarNum.setText(vEntity.getDriverCarId());
					if ("".equals(vEntity.getInspectionTime())) {
						textNeedYearCheck.setVisibility(View.INVISIBLE);
					} else {
						textNeedYearCheck.setVisibility(View.VISIBLE);
					}
					if (null != vEntity.getPeccancyEntityList()) {
						listBreak.setVisibility(View.VISIBLE);
						layoutNoTip.setVisibility(View.GONE);
						list = vEntity.getPeccancyEntityList();
						mAdapter = new NewCarInfoAdapter(this, list);
						listBreak.setAdapter(mAdapter);
					} else {
						layoutNoTip.setVisibility(View.VISIBLE);
						listBreak.setVisibility(View.INVISIBLE);
					}

				}

				break;
			case 132:
				MyMainFragment.isChange = true;
				finish();
				break;
			case 2902:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				JSONObject jobj = (JSONObject) content;
				requestOrder(jobj.optString("trafficFee"));
				break;
			}
		} else {
			switch (requestID) {
			// A failed list request shows the empty hint and hides the footer only when nothing is
			// loaded; rows already shown stay.
			case 119:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				if (list.size() == 0) {
					layoutNoTip.setVisibility(View.VISIBLE);
					moreView.setVisibility(View.GONE);
					setListHeight();
				}
				isRequestList = false;
				break;
			case 2902:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				// A -10001 method routes to ReservationUtil's network error display; other failure
				// codes show nothing here.
				if (method == -10001) {
					ReservationUtil.showNetWorkError(this, method);
				}
				break;
			}

		}

	}

	/**
	 * Opens TrafficWebActivity with the trafficFee string from the 2902 reply and waits for its
	 * result under REQUEST_PAYFINE.
	 */
	private void requestOrder(final String order) {
		try {
			Intent intent = new Intent(this, TrafficWebActivity.class);
			intent.putExtra("trafficFee", order);
			startActivityForResult(intent, REQUEST_PAYFINE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Variant that also receives an error message. It dismisses the progress dialog first; on
	 * success only 2902 is handled, and on failure a -10001 method shows the network error while
	 * any other failure toasts a non-empty errorMsg.
	 */
	@Override
	protected void onPostHandle(int requestID, Object content, boolean success,
			int method, String errorMsg) {
		super.onPostHandle(requestID, content, success, method);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (requestID) {
			case 2902:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				JSONObject jobj = (JSONObject) content;
				requestOrder(jobj.optString("trafficFee"));
				break;
			}
		} else {
			if (method == -10001) {
				ReservationUtil.showNetWorkError(this, method);
			} else if (errorMsg != null && !errorMsg.equals("")) {
				Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Every OK or cancelled result from the payment page reloads the untreated tab; RESULT_OK with
	 * result "0" also shows a success toast. RESULT_OK needs a non-null data intent carrying a
	 * result extra, since both are dereferenced.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("--onActivityResult--requestCode" + requestCode
				+ resultCode);
		if (requestCode == REQUEST_PAYFINE) {
			switch (resultCode) {
			case RESULT_OK:
				String result = data.getStringExtra("result");
				if (result.equals("0")) {
					changeTab(TAB_UNTREATED);
					Toast.makeText(NewCarInfoActivity.this, "付款成功",
							Toast.LENGTH_SHORT).show();
				} else {
					changeTab(TAB_UNTREATED);
				}

				break;
			case RESULT_CANCELED:
				changeTab(TAB_UNTREATED);
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			case R.id.img_close:
				if (this.mEditPopwindow != null && this.mEditPopwindow.isShowing())
					this.mEditPopwindow.dismiss();
				return;
			case R.id.add:
				if (this.mEditPopwindow != null && this.mEditPopwindow.isShowing())
					this.mEditPopwindow.dismiss();
				startActivity(new Intent(this, CarAddActivity.class));

				return;
			case R.id.edit:
				if (this.mEditPopwindow != null && this.mEditPopwindow.isShowing())
					this.mEditPopwindow.dismiss();
				// Passes the vehicle id as the binding id to the delete confirmation.
				makeDialogTips(myVehicleEntity.getId());

				break;
		case R.id.traffic_declare:
			Intent servicIntent = new Intent(this, ServiceDeclareActivity.class);
			startActivity(servicIntent);
			break;
		case R.id.traffic_chooseall:
		case R.id.traffic_chooseall_text:
			chooseAll();
			break;
		case R.id.traffic_pay_button:
			sendPayRequest();
			break;
		case R.id.traffic_untreated:
			changeTab(TAB_UNTREATED);
			break;
		case R.id.traffic_treated:
			changeTab(TAB_TREATED);
			break;
		// Hiding the footer first keeps it from being pressed again while the page loads;
		// onPostHandle shows it again when a full page arrives, and this request appends to the
		// list.
		case R.id.xlistview_footer_hint_textview:
			moreView.setVisibility(View.GONE);
			sendGetListHttp(myVehicleEntity, false, false);
			break;
		}

	}

	/**
	 * Adapter over the activity's violation list. It reads payEnabled, currentTab, imageLoader and
	 * the URL fields of the enclosing activity, and stores checked state on the PeccancyEntity
	 * objects, so selection survives notifyDataSetChanged and row recycling.
	 */
	class NewCarInfoAdapter extends BaseAdapter {
		public static final int TYPE_SHOW = 0;
		public static final int TYPE_CHOOSE = 1;
		private List<PeccancyEntity> peccancyList;
		final Context mContext;
		/**
		 * TYPE_CHOOSE shows checkboxes on selectable rows when paying is enabled; TYPE_SHOW hides
		 * them.
		 */
		private int type;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		@Override
		public int getCount() {
			return peccancyList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public List<PeccancyEntity> getPeccancyList() {
			return peccancyList;
		}

		public void setPeccancyList(List<PeccancyEntity> peccancyList) {
			this.peccancyList = peccancyList;
		}

		/**
		 * 清空选择
		 */
		public void unchooseAll() {
			// Only rows whose isCheckeAble is true are touched, the same filter used by chooseAll,
			// isAllChecked and getAllFine.
			for (int i = 0; i < peccancyList.size(); i++) {
				if (peccancyList.get(i).isCheckeAble()) {
					peccancyList.get(i).setChecked(false);
				}
			}
		}

		/**
		 * 获取可选择的数量
		 */
		public int getCheckAbleCount() {
			// chooseAll in the activity uses this count to refuse selection when no row can be
			// paid.
			int count = 0;
			for (int i = 0; i < peccancyList.size(); i++) {
				if (peccancyList.get(i).isCheckeAble()) {
					count++;
				}
			}
			return count;
		}

		public void chooseAll() {
			for (int i = 0; i < peccancyList.size(); i++) {
				if (peccancyList.get(i).isCheckeAble()) {
					peccancyList.get(i).setChecked(true);
				}
			}
		}

		/**
		 * Called from each row's checkbox listener; stores the state on the entity, then refreshes
		 * the select-all icon and total.
		 */
		final void setChoosed(int position) {
			peccancyList.get(position).setChecked(true);
			updatePayInfo();
		}

		final void setUnChoosed(int position) {
			peccancyList.get(position).setChecked(false);
			updatePayInfo();
		}

		/**
		 * Non-selectable rows are ignored, so a list with no selectable rows counts as all
		 * checked; the activity's chooseAll checks getCheckAbleCount first for that case.
		 */
		private boolean isAllChecked() {
			for (int i = 0; i < peccancyList.size(); i++) {
				if (peccancyList.get(i).isCheckeAble()) {
					if (!peccancyList.get(i).isChecked()) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Sums fine strings of checked, selectable rows as doubles, so checked fines "50" and
		 * "200" give 250.0; a non-numeric fine throws NumberFormatException.
		 */
		public double getAllFine() {
			double sum = 0;
			for (int i = 0; i < peccancyList.size(); i++) {
				if (peccancyList.get(i).isCheckeAble()) {
					if (peccancyList.get(i).isChecked()) {
						sum += Double.parseDouble(peccancyList.get(i).getFine());
					}
				}
			}
			return sum;
		}

		public NewCarInfoAdapter(Context context, List<PeccancyEntity> list) {
			peccancyList = list;
			mContext = context;
		}

		/**
		 * Reuses the ViewHolder stored in the view tag when convertView is given; otherwise
		 * inflates the row and caches its child views. Every listener is set again on each call so
		 * it captures the current position and entity.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final ViewHolder finalHolder;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if (convertView != null) {

				holder = (ViewHolder) convertView.getTag();

			} else {
				convertView = inflater
						.inflate(R.layout.traffic_peccancyitem, null);
				holder = new ViewHolder();
				holder.checkChoosed = (CheckBox) convertView
						.findViewById(R.id.traffic_choosed);
				holder.textPeccancyNo = (TextView) convertView
						.findViewById(R.id.peccancy_no);
				holder.textPeccancyStatus = (TextView) convertView
						.findViewById(R.id.peccancy_statustext);
				holder.imagePeccancyStatus = (ImageView) convertView
						.findViewById(R.id.peccancy_statusicon);
				holder.textPeccancyAction = (TextView) convertView
						.findViewById(R.id.peccancy_action);
				holder.textPeccancyPostion = (TextView) convertView
						.findViewById(R.id.peccancy_position);
				holder.textPeccancyTime = (TextView) convertView
						.findViewById(R.id.peccancy_time);
				holder.layoutImageList = (LinearLayout) convertView
						.findViewById(R.id.peccancy_imagelist);
				holder.textNoImage = (TextView) convertView
						.findViewById(R.id.peccancy_textnoimage);
				holder.imagePeccancyImg = (ImageView) convertView
						.findViewById(R.id.peccancy_img);
				holder.imagePeccancyImg0 = (ImageView) convertView
						.findViewById(R.id.peccancy_img_0);
				holder.imagePeccancyImg1 = (ImageView) convertView
						.findViewById(R.id.peccancy_img_1);
				holder.imagePeccancyImg2 = (ImageView) convertView
						.findViewById(R.id.peccancy_img_2);
				holder.imagePeccancyImg3 = (ImageView) convertView
						.findViewById(R.id.peccancy_img_3);
				holder.textPeccancyPayTime = (TextView) convertView
						.findViewById(R.id.peccancy_paytime);
				holder.textPeccancyFine = (TextView) convertView
						.findViewById(R.id.peccancy_fine);
				holder.layoutPeccancyInfo = (RelativeLayout) convertView
						.findViewById(R.id.peccancy_info);
				holder.textPeccancyBrokeScore = (TextView) convertView
						.findViewById(R.id.peccancy_brokescore);
				holder.layoutPeccancyBrokeScoreLayout = (LinearLayout) convertView
						.findViewById(R.id.peccancy_brokescorelayout);
				holder.layoutPeccancyShowImage = (RelativeLayout) convertView
						.findViewById(R.id.peccancy_showimage);
				convertView.setTag(holder);
			}
			finalHolder = holder;
			final PeccancyEntity peccancy = peccancyList.get(position);

			holder.textPeccancyNo.setText(peccancy.getCaremaid());
			// feeFlag "2" shows the status icon and keeps the status text visible even with paying
			// disabled; "1" colors the text green and any other value orange.
			if ("2".equals(peccancy.getFeeFlag())) {
				holder.imagePeccancyStatus.setVisibility(View.VISIBLE);
			} else {
				holder.imagePeccancyStatus.setVisibility(View.GONE);
			}

			if ("1".equals(peccancy.getFeeFlag())) {
				holder.textPeccancyStatus.setTextColor(getResources().getColor(
						R.color.traffic_green));
			} else {
				holder.textPeccancyStatus.setTextColor(getResources().getColor(
						R.color.traffic_orange));
			}
			if (payEnabled || "2".equals(peccancy.getFeeFlag())) {
				holder.textPeccancyStatus.setVisibility(View.VISIBLE);
			} else {
				holder.textPeccancyStatus.setVisibility(View.INVISIBLE);
			}
			holder.textPeccancyStatus.setText(peccancy.getFeeFlagMsg());
			holder.textPeccancyPostion.setText(peccancy.getLocate() + "");
			holder.textPeccancyTime.setText(peccancy.getPeccancyDate() + "");
			holder.textPeccancyAction.setText(peccancy.getAction());
			// The status icon toggles this row's detail block between visible and invisible.
			holder.imagePeccancyStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (finalHolder.layoutPeccancyInfo.getVisibility() == View.VISIBLE) {
						finalHolder.layoutPeccancyInfo.setVisibility(View.INVISIBLE);
					} else {
						finalHolder.layoutPeccancyInfo.setVisibility(View.VISIBLE);
					}
				}
			});
			String brokeScore = peccancy.getBrokeScore();
			// A null or empty score hides the score block; otherwise the value is shown with a
			// suffix.
			if (brokeScore == null || brokeScore.equals("")) {
				holder.layoutPeccancyBrokeScoreLayout.setVisibility(View.GONE);
			} else {
				holder.layoutPeccancyBrokeScoreLayout
						.setVisibility(View.VISIBLE);
				holder.textPeccancyBrokeScore.setText(brokeScore + "分");
			}
			// The listener is replaced before setChecked runs further down, so restoring a
			// recycled row's state calls setChoosed or setUnChoosed for the current position,
			// which also refreshes the pay totals.
			holder.checkChoosed
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								setChoosed(position);
							} else {
								setUnChoosed(position);
							}
						}
					});
			// Picture count comes from picnum only when an icon path is configured; an empty
			// urlIcon or picnum gives 0 and no thumbnail, and a non-numeric picnum makes
			// Integer.parseInt throw.
			final int num;
			if (!TextUtils.isEmpty(urlIcon)) {
				if (!TextUtils.isEmpty(peccancy.getPicnum())) {
					num = Integer.parseInt(peccancy.getPicnum());
				} else {
					num = 0;
				}

			} else {
				num = 0;
			}
			String tempPath = peccancy.getDoc();
			String iconPath = "";
			String imagePath = "";
			String ip = ServerConfig.BASE_URL;
			String tempUrl = ip + urlIcon;
			String tempUrl1 = ip + url;
			// Each prefix is BASE_URL, the configured path, the doc folder when present, the
			// camera id and an underscore; the thumbnail adds 1.jpg, so doc "a" and caremaid "7"
			// give a/7_1.jpg under the icon path.
			if (!TextUtils.isEmpty(tempPath)) {
				iconPath = tempUrl + tempPath + "/" + peccancy.getCaremaid() + "_";
				imagePath=tempUrl1 + tempPath + "/" + peccancy.getCaremaid() + "_";
			}else{
				iconPath = tempUrl  + peccancy.getCaremaid() + "_";
				imagePath=tempUrl1 +  peccancy.getCaremaid() + "_";
			}
			if (num > 0) {
				String imagUrl = iconPath + "1.jpg";
				holder.imagePeccancyImg.setVisibility(View.VISIBLE);
				holder.textNoImage.setVisibility(View.GONE);
				getImage(imageLoader, imagUrl, holder.imagePeccancyImg);
				holder.layoutPeccancyShowImage.setVisibility(View.VISIBLE);
			} else {
				holder.imagePeccancyImg.setVisibility(View.GONE);
				holder.textNoImage.setVisibility(View.VISIBLE);
				holder.layoutPeccancyShowImage.setVisibility(View.GONE);
			}
			// The image list block is hidden for every row.
			holder.layoutImageList.setVisibility(View.GONE);

			// All three click listeners open CarPhotoActivity with the full-size path prefix,
			// picture count, record and vehicle, and do nothing for rows with no pictures.
			final String tempPath1 = imagePath;
			holder.layoutImageList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (num > 0) {
						Intent intent = new Intent(mContext,
								CarPhotoActivity.class);
						intent.putExtra("tempPath", tempPath1);
						intent.putExtra("picNum", peccancy.getPicnum());
						intent.putExtra("peccancy", peccancy);
						intent.putExtra("vehicle", myVehicleEntity);
						mContext.startActivity(intent);
					}
				}
			});
			holder.imagePeccancyImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (num > 0) {
						Intent intent = new Intent(mContext,
								CarPhotoActivity.class);
						intent.putExtra("tempPath", tempPath1);
						intent.putExtra("picNum", peccancy.getPicnum());
						intent.putExtra("peccancy", peccancy);
						intent.putExtra("vehicle", myVehicleEntity);
						mContext.startActivity(intent);
					}
				}
			});
			holder.layoutPeccancyShowImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (num > 0) {
						Intent intent = new Intent(mContext,
								CarPhotoActivity.class);
						intent.putExtra("tempPath", tempPath1);
						intent.putExtra("picNum", peccancy.getPicnum());
						intent.putExtra("peccancy", peccancy);
						intent.putExtra("vehicle", myVehicleEntity);
						mContext.startActivity(intent);
					}
				}
			});

			// Treated rows show the payment time; untreated rows use INVISIBLE so the row keeps
			// its height.
			if (currentTab == TAB_TREATED) {
				holder.textPeccancyPayTime.setVisibility(View.VISIBLE);
				holder.textPeccancyPayTime.setText("付款：" + peccancy.getFeeTime());
			} else if (currentTab == TAB_UNTREATED) {
				holder.textPeccancyPayTime.setVisibility(View.INVISIBLE);
			}
			holder.textPeccancyFine.setText(peccancy.getFine());
			// Checkboxes appear only in choose mode with paying enabled, and then only on
			// selectable rows.
			if (type == TYPE_CHOOSE && payEnabled) {
				if (peccancy.isCheckeAble()) {
					holder.checkChoosed.setVisibility(View.VISIBLE);
				} else {
					holder.checkChoosed.setVisibility(View.GONE);
				}
			} else if (type == TYPE_SHOW || !payEnabled) {
				holder.checkChoosed.setVisibility(View.GONE);
			}
			// Only selectable rows get their checkbox state restored; a non-selectable row keeps
			// whatever state its recycled checkbox had, but the rules above hide it for both
			// TYPE_SHOW and TYPE_CHOOSE.
			if (peccancy.isCheckeAble()) {
				if (peccancy.isChecked()) {
					holder.checkChoosed.setChecked(true);
				} else {
					holder.checkChoosed.setChecked(false);
				}
			}

			return convertView;
		}

		/**
		 * Caches one row's child views in the convertView tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private CheckBox checkChoosed;
			private TextView textPeccancyNo;
			private TextView textPeccancyAction;
			private TextView textPeccancyPostion;
			private TextView textPeccancyTime;
			private LinearLayout layoutImageList;
			private TextView textNoImage;
			private ImageView imagePeccancyImg;
			private ImageView imagePeccancyImg0;
			private ImageView imagePeccancyImg1;
			private ImageView imagePeccancyImg2;
			private ImageView imagePeccancyImg3;
			private RelativeLayout layoutPeccancyShowImage;
			private TextView textPeccancyPayTime;
			private TextView textPeccancyFine;
			private TextView textPeccancyBrokeScore;
			private LinearLayout layoutPeccancyBrokeScoreLayout;
			RelativeLayout layoutPeccancyInfo;
			private TextView textPeccancyStatus;
			private ImageView imagePeccancyStatus;

		}

		/**
		 * Shows the placeholder, then requests the image sized to the view's current width and
		 * height. The URL is kept as the view's tag and a bitmap is applied only while the tag
		 * still matches, so a recycled row now showing another record ignores the older response;
		 * a null bitmap leaves the placeholder.
		 */
		private void getImage(ImageLoader imageLoader, String url,
				final ImageView iv) {
			iv.setTag(url);
			iv.setImageResource(R.drawable.banner);
			imageLoader.get(url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					iv.setImageResource(R.drawable.banner);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container,
						boolean isImmediate) {
					if (container.getBitmap() != null
							&& container.getRequestUrl().equals(iv.getTag())) {
						iv.setImageBitmap(container.getBitmap());
					}
				}
			}, iv.getWidth(), iv.getHeight());
		}
	}

	/**
	 * Asks for confirmation, then sends the delete request with the given id as bindingId; a
	 * successful 132 reply in onPostHandle closes the activity.
	 */
	private void makeDialogTips(final String bindingAccount) {
		ConfirmTipDialog alert = ConfirmTipDialog.newInstance("确认",
				"是否确认删除该帐号", "取消", "确定");
		alert.setConfirmListener(new ClickListener() {
			@Override
			public void Onclick() {
					Map<String, String> mapParams = new HashMap<String, String>();
					mapParams.put("bindingId", bindingAccount);

					// 132: delete car request
					http.sendEncryptedRequest(132, mapParams);
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
					return;

			}
		});
		alert.show(getSupportFragmentManager(), "tag");
	}

	/**
	 * Toggles selection of all selectable rows: if every one is checked it clears them, otherwise
	 * it checks them all, then redraws and updates the totals. With no adapter or no selectable
	 * rows it shows a toast instead.
	 */
	private void chooseAll() {
		if (mAdapter == null || mAdapter.getCheckAbleCount() == 0) {
			Toast.makeText(this, "没有可代缴的违章", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mAdapter != null) {
			if (mAdapter.isAllChecked()) {
				mAdapter.unchooseAll();
			} else {
				mAdapter.chooseAll();
			}
			mAdapter.notifyDataSetChanged();
			updatePayInfo();
		}
	}

	/**
	 * Builds the trafficFee JSON from the checked rows and sends it as request 2902; onPostHandle
	 * opens the payment page with the reply. A total of zero, including nothing checked, shows a
	 * toast and stops.
	 */
	private void sendPayRequest() {
		if (mAdapter == null || mAdapter.getAllFine() == 0) {
			Toast.makeText(this, "请至少选择一条违章", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			BigDecimal allFine = BigDecimal.ZERO;
			List<PeccancyEntity> list = mAdapter.getPeccancyList();
			Map params = new HashMap();
			JSONObject json = new JSONObject();
			JSONArray array = new JSONArray();
			// Random is a six-digit number from 100000 to 999999 and Time is seconds since the
			// epoch; both go into the JSON and into the MD5 token.
			String random = String
					.valueOf((int) ((Math.random() * 9 + 1) * 100000));
			long timeStamp = System.currentTimeMillis()/1000;
			String time = "" + timeStamp;
			String uid = IpApplication.getInstance().getPayUserId();
			String token = MD5.getMD5("AllFine=0&Random=" + random + "&Time="
					+ time + "&UserID=" + uid + "YOUR_TOKEN_SALT");
			String mobile = IpApplication.getInstance().getTelPhone();
			json.put("UserID", uid);
			json.put("Mobile", mobile);
			json.put("OrderID", "orderid");
			json.put("Time", time);
			json.put("Random", random);
			System.out.println("----sendPayRequest----time" + time);
			json.put("Token", token);

			// Each checked row becomes one info entry; this loop tests isChecked only, not
			// isCheckeAble.
			for (int i = 0; i < list.size(); i++) {
				JSONObject infoJSON = new JSONObject();
				PeccancyEntity entity = list.get(i);
				if (list.get(i).isChecked()) {
					infoJSON.put("XH", entity.getCaremaid());
					String peccancyTime = entity.getPeccancyDate();
					// BROKE_TIME drops the seconds when the date has exactly two colons, so a
					// value ending in hh:mm:ss ends in hh:mm; any other shape sends an empty
					// string.
					String[] temp = peccancyTime.split(":");
					if (temp.length == 3) {
						peccancyTime = peccancyTime.substring(0,
								peccancyTime.lastIndexOf(":"));
					} else {
						peccancyTime = "";
					}
					System.out.println("----sendPayRequest----peccancyTime"
							+ peccancyTime);
					infoJSON.put("BROKE_TIME", peccancyTime);
					infoJSON.put("FULL_CAR_NO", entity.getCarnum());
					// Fines are summed as BigDecimal to avoid double rounding error: 19.9 plus 0.1
					// gives 20.0, sent as "20" after stripTrailingZeros and toPlainString.
					allFine = allFine.add(BigDecimal.valueOf(Double.parseDouble(entity.getFine())));
					infoJSON.put("FINE", entity.getFine());
					infoJSON.put("BROKE_ACTION", entity.getAction());
					infoJSON.put("BROKE_LOCATION", entity.getLocate());
					infoJSON.put("Mynj", "mynj");
					infoJSON.put("dLicenseId", entity.getdLicenseId());
					infoJSON.put("actionTime", entity.getPeccancyDate());
					array.put(infoJSON);
				}

			}
			json.put("AllFine", allFine.stripTrailingZeros().toPlainString());
			json.put("info", array);
			params.put("trafficFee", json);
			// 2902: traffic fine payment request
			http.sendEncryptedRequest(2902, params);
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "缴费请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refreshes the select-all icon and the total text from the adapter; the total is truncated to
	 * an int, so 20.5 shows as 20. The adapter calls this on every checkbox change and chooseAll
	 * calls it after toggling.
	 */
	public void updatePayInfo() {
		if (mAdapter != null) {
			if (mAdapter.isAllChecked()) {
				textChooseAllImg
						.setBackgroundResource(R.drawable.traffic_check_red_checked);
			} else {
				textChooseAllImg
						.setBackgroundResource(R.drawable.traffic_check_red_uncheck);
			}
			textTotal.setText("" + ((int) mAdapter.getAllFine()));
		}
	}
}
