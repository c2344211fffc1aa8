/*
 * Shows keyword search results for reservations in one list, switching among doctors (type "2",
 * the default), hospitals ("0") and departments ("1") with a row of tabs. onCreate reads the
 * keyword from the intent and initRes wires the views, then fires the first query.
 * sendQueryHosByName validates the input and sends request 2818 with a page number derived from
 * curIndex; onPostHandle routes a successful reply to loadData, which parses "searchList" into the
 * list matching searchType and rebuilds the adapter. The fields isNewLoad and curIndex are shared
 * by all of these: each new search or tab change resets them, while "load more" sets isNewLoad
 * false so that rows are appended.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationDoctorDetailActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationSelectActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationSearcHospitalAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchDoctorAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchUntilsAdapter;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索--搜索结果
 * 
 */
public class ReservationSearchdetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 返回
	private RelativeLayout btn_left;
	// 我的
	private ImageView imgMy;
	// 输入框
	EditText editInput;
	// 删除框中已输入内容
	ImageView imgClear;
	// 搜索
	private TextView textSearch;
	// 无搜索结果提示
	private LinearLayout linearNothing;
	private LinearLayout linearSomething;

	/**
	 * Tab row: each tab's label turns colorBlue and its underline image shows only while that tab
	 * is selected; the other two labels use colorBlack and hide their underlines.
	 */
	private LinearLayout linear_expert;
	private ImageView img_expert_line;
	private LinearLayout linear_hospital;
	private ImageView img_hospital_line;
	private LinearLayout linear_units;
	private ImageView img_units_line;
	private TextView textExpert;
	private TextView textHospital;
	private TextView textUnits;
	/**
	 * Footer row inflated once in initRes and reused. It is added to listView only when the last
	 * page came back full (30 rows), and removed before each load-more request so it cannot be
	 * tapped twice while loading.
	 */
	private View moreView;
	/**
	 * Both colors are resolved once in onCreate and reused by the tab handlers in onClick.
	 */
	private int colorBlue;
	private int colorBlack;

	// 点击加载更多
	private TextView bt;

	/**
	 * 已加载条数（用于计算分页页码）
	 */
	private int curIndex;
	/**
	 * 网络请求
	 */
	private HttpRequestManager http;
	/**
	 * 查询类别
	 */
	private String searchType;

	/**
	 * 是否为分页加载标志：
	 * 
	 * true:新的查询，清空数据集合
	 * 
	 * false:点击加载更多操作 填充数据。
	 */
	private boolean isNewLoad;

	/**
	 * 科室
	 */
	private List<ReservationDepart> listDepart;

	/**
	 * 医生
	 */
	private List<ReservationDoctor> listDoctor;

	/**
	 * 医院
	 */
	private List<ReservationHospital> listHospital;

	/**
	 * 适配器
	 */
	private ReservationSearchUntilsAdapter departAdapter;
	/**
	 * A new adapter is built on every successful load; only the one matching searchType is
	 * attached to listView.
	 */
	private ReservationSearchDoctorAdapter doctorAdapter;
	private ReservationSearcHospitalAdapter hospitalAdapter;

	/**
	 * 查询关键字
	 */
	private String keySearch;

	/**
	 * 网络请求返回后的操作
	 */
	@Override
	protected void onPostHandle(int id, Object obj, boolean flag, int errorCode, String errorMsg) {
		super.onPostHandle(id, obj, flag, errorCode);
		if (flag) {
			switch (id) {
			// 2818 is the id of the search request sent by sendQueryHosByName.
			case 2818:
				loadData(obj);
				break;
			default:
				break;
			}

		} else {
			switch (id) {
			case 2818:
				// A failed new search shows the empty-result view instead of a toast; a failed "load
				// more" keeps the loaded rows and puts the footer back. Other requests show a toast
				// only when a message was given.
				if (isNewLoad) {
					listView.setVisibility(View.GONE);
					linearNothing.setVisibility(View.VISIBLE);
				} else {
					// The footer was removed when "load more" was tapped, so adding it back lets
					// the user retry that page.
					listView.addFooterView(moreView);
				}
				break;
			default:
				if (!"".equals(errorMsg)) {
					Toast.makeText(ReservationSearchdetailActivity.this,
							errorMsg, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		// The loading dialog opened in sendQueryHosByName is closed here whether the request
		// succeeded or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	/**
	 * 网络请求的数据填充
	 */
	private void loadData(Object obj) {
		// The footer is removed first so that it is re-added only when this page is full;
		// otherwise a short last page would leave a stale "load more" row.
		listView.removeFooterView(moreView);
		// searchType holds only "0", "1" or "2", as set by onCreate and the tab handlers; any
		// other value falls through to default and nothing is shown.
		switch (Integer.parseInt(searchType)) {
		case 0:
			// A new search drops the old rows; a load-more reply keeps them and appends below.
			if (isNewLoad) {
				listHospital.clear();
			}

			JSONArray doctorArray = ((JSONObject) obj)
					.optJSONArray("searchList");
			for (int i = 0; i < doctorArray.length(); i++) {
				JSONObject ob = doctorArray.optJSONObject(i);
				ReservationHospital rHospital = new ReservationHospital();
				rHospital.setCancelTime(ob.optString("cancelTime"));
				rHospital.setFetchTime(ob.optString("fetchTime"));
				rHospital.setForcePay(ob.optString("forcepay"));
				rHospital.setHosCode(ob.optString("hosCode"));
				rHospital.setHosFlag(ob.optString("hosFlag"));
				rHospital.setHosIntro(ob.optString("hosIntro"));
				rHospital.setHosName(ob.optString("hosName"));
				rHospital.setHosTraffic(ob.optString("hosTraffic"));
				rHospital.setHosType(ob.optString("hosType"));
				rHospital.setImgUrl(ob.optString("imgUrl"));
				rHospital.setLatitude(ob.optString("latitude"));
				rHospital.setLongitude(ob.optString("longitude"));
				rHospital.setResCycle(ob.optString("resCycle"));
				rHospital.setStopTime(ob.optString("stopTime"));
				rHospital.setSupplyTime(ob.optString("supplyTime"));
				listHospital.add(rHospital);
			}
			// This checks the size of the whole list, not of this page, so an empty load-more page
			// still leaves the earlier rows on screen.
			if (listHospital.size() == 0) {
				listView.setVisibility(View.GONE);
				linearNothing.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				linearNothing.setVisibility(View.GONE);
				// A full page suggests more may follow. For example, a 30-row page gets the footer
				// and a 12-row page does not. If the total is an exact multiple of 30, the next
				// load returns no rows and the footer stays gone.
				if (doctorArray.length() >= 30) {
					listView.addFooterView(moreView);
				}
				// The footer is added before setAdapter, which is the order older ListView
				// versions require. setSelection(curIndex) uses the old row count: after page one,
				// curIndex is 30, so loading page two scrolls to position 30, its first new row.
				// curIndex is then updated to the new size.
				hospitalAdapter = new ReservationSearcHospitalAdapter(
						ReservationSearchdetailActivity.this, listHospital);
				listView.setAdapter(hospitalAdapter);
				listView.setSelection(curIndex);
				curIndex = listHospital.size();
			}
			break;
		case 1:
			// Same clear-or-append rule as the hospital case, applied to the department list.
			if (isNewLoad) {
				listDepart.clear();
			}
			JSONArray departArray = ((JSONObject) obj)
					.optJSONArray("searchList");
			for (int i = 0; i < departArray.length(); i++) {
				JSONObject ob = departArray.optJSONObject(i);
				ReservationDepart rDepart = new ReservationDepart();
				rDepart.setDepId(ob.optString("depId"));
				rDepart.setDepIntro(ob.optString("depIntro"));
				rDepart.setDepName(ob.optString("depName"));
				rDepart.setDepType(ob.optString("depType"));
				rDepart.setDepTypeName(ob.optString("depTypeName"));
				rDepart.setHosCode(ob.optString("hosCode"));
				rDepart.setHosFlag(ob.optString("hosFlag"));
				rDepart.setHosName(ob.optString("hosName"));
				rDepart.setIsZj(ob.optString("isZj"));
				rDepart.setIsZk(ob.optString("isZk"));
				listDepart.add(rDepart);
			}
			if (listDepart.size() == 0) {
				listView.setVisibility(View.GONE);
				linearNothing.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				linearNothing.setVisibility(View.GONE);
				// Same 30-row full-page test as the hospital case decides whether the footer is
				// shown.
				if (departArray.length() >= 30) {
					listView.addFooterView(moreView);
				}
				departAdapter = new ReservationSearchUntilsAdapter(
						ReservationSearchdetailActivity.this, listDepart);
				listView.setAdapter(departAdapter);
				listView.setSelection(curIndex);
				curIndex = listDepart.size();
			}
			break;
		case 2:
			// Same clear-or-append rule, applied to the doctor list used by the default tab.
			if (isNewLoad) {
				listDoctor.clear();
			}

			JSONArray doctAlldoctorArray = ((JSONObject) obj)
					.optJSONArray("searchList");
			for (int i = 0; i < doctAlldoctorArray.length(); i++) {
				JSONObject ob = doctAlldoctorArray.optJSONObject(i);
				ReservationDoctor rDoctor = new ReservationDoctor();
				rDoctor.setDepId(ob.optString("depId"));
				rDoctor.setDepName(ob.optString("depName"));
				rDoctor.setDocId(ob.optString("docId"));
				rDoctor.setDocIntro(ob.optString("docIntro"));
				rDoctor.setDocName(ob.optString("docName"));
				rDoctor.setDocState(ob.optString("docState"));
				rDoctor.setHosCode(ob.optString("hosCode"));
				rDoctor.setHosFlag(ob.optString("hosFlag"));
				rDoctor.setHosName(ob.optString("hosName"));
				rDoctor.setImgUrl(ob.optString("imgUrl"));
				rDoctor.setIsAuto(ob.optString("isAuto"));
				rDoctor.setIsYuYue(ob.optString("isYuYue"));
				rDoctor.setPrincipalship(ob.optString("principalship"));
				listDoctor.add(rDoctor);
			}
			if (listDoctor.size() == 0) {
				listView.setVisibility(View.GONE);
				linearNothing.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				linearNothing.setVisibility(View.GONE);
				if (doctAlldoctorArray.length() >= 30) {
					listView.addFooterView(moreView);
				}
				doctorAdapter = new ReservationSearchDoctorAdapter(
						ReservationSearchdetailActivity.this, listDoctor);
				listView.setAdapter(doctorAdapter);
				listView.setSelection(curIndex);
				curIndex = listDoctor.size();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索结果列表
	 */
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults match the doctor tab, and isNewLoad starts true so the first reply replaces
		// rather than appends. The three lists are created before initRes because initRes sends
		// the first request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_search_detail);
		http = new HttpRequestManager(this, this.mHandler, this);
		searchType = "2";
		isNewLoad = true;
		colorBlue = this.getResources().getColor(
				R.color.reservation_lightblue);
		colorBlack = this.getResources()
				.getColor(com.ixlavik.zxing.client.android.R.color.color_3);
		keySearch = getIntent().getStringExtra("Key_Input");
		listDepart = new ArrayList<ReservationDepart>();
		listDoctor = new ArrayList<ReservationDoctor>();
		listHospital = new ArrayList<ReservationHospital>();
		// 初始化控件
		initRes();
	}

	/**
	 * 控件初始化
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		imgMy = (ImageView) findViewById(R.id.imgMy);
		editInput = (EditText) findViewById(R.id.editInput);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		textSearch = (TextView) findViewById(R.id.textSearch);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		linearSomething = (LinearLayout) findViewById(R.id.linearSomething);
		linear_expert = (LinearLayout) findViewById(R.id.linear_expert);
		img_expert_line = (ImageView) findViewById(R.id.img_expert_line);
		linear_hospital = (LinearLayout) findViewById(R.id.linear_hospital);
		img_hospital_line = (ImageView) findViewById(R.id.img_hospital_line);
		linear_units = (LinearLayout) findViewById(R.id.linear_units);
		img_units_line = (ImageView) findViewById(R.id.img_units_line);
		textExpert = (TextView) findViewById(R.id.textExpert);
		textHospital = (TextView) findViewById(R.id.textHospital);
		textUnits = (TextView) findViewById(R.id.textUnits);
		listView = (ListView) findViewById(R.id.listView);
		btn_left.setOnClickListener(this);
		imgMy.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		textSearch.setOnClickListener(this);
		linear_expert.setOnClickListener(this);
		linear_hospital.setOnClickListener(this);
		linear_units.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// The footer is inflated without a parent. Clicks on its hint text reach onClick under
		// xlistview_footer_hint_textview.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(this.getResources().getColor(
				com.ixlavik.zxing.client.android.R.color.mecolor));
		bt.setOnClickListener(this);
		// Starting from zero makes the first request ask for page 1.
		curIndex = 0;
		editInput.setText(keySearch);
		editInput.setSelection(keySearch.length());
		// The clear icon is shown only while the trimmed text is non-empty, so text made of spaces
		// alone hides it.
		editInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if ("".equals(editInput.getText().toString().trim())) {
					imgClear.setVisibility(View.GONE);
				} else {
					imgClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 处理回车
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Only ACTION_DOWN runs a search. The matching ACTION_UP is consumed without
					// action, so one Enter press sends one query.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					KeyboardUtils
					.hideKeyboard(ReservationSearchdetailActivity.this);
					// Enter counts as a new search: results are replaced and paging restarts at
					// page 1.
					isNewLoad = true;
					curIndex = 0;
					sendQueryHosByName();
					return true;
				}
				return false;
			}
		});
		// The first query uses the keyword passed in the "Key_Input" extra, which was just placed
		// in editInput.
		sendQueryHosByName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			KeyboardUtils.hideKeyboard(this);
			finish();
			break;
		case R.id.textSearch:
			KeyboardUtils.hideKeyboard(this);
			isNewLoad = true;
			curIndex = 0;
			sendQueryHosByName();
			break;
		case R.id.imgMy:
			// 我的
			Intent intentMy = new Intent(ReservationSearchdetailActivity.this,
					ReservationManageMemberActivity.class);
			intentMy.putExtra("IntentMyOper", "IntentMy");
			startActivity(intentMy);
			break;
		case R.id.imgClear:
			// Clearing the text fires the TextWatcher above, which hides the clear icon.
			editInput.setText(null);
			break;
		case R.id.linear_expert:
			// Switching tabs changes searchType, restyles the tab row and starts a fresh search
			// for the same keyword.
			searchType = "2";
			textExpert.setTextColor(colorBlue);
			textHospital.setTextColor(colorBlack);
			textUnits.setTextColor(colorBlack);
			img_expert_line.setVisibility(View.VISIBLE);
			img_hospital_line.setVisibility(View.GONE);
			img_units_line.setVisibility(View.GONE);
			isNewLoad = true;
			curIndex = 0;
			sendQueryHosByName();
			break;
		case R.id.linear_hospital:
			searchType = "0";
			textExpert.setTextColor(colorBlack);
			textHospital.setTextColor(colorBlue);
			textUnits.setTextColor(colorBlack);
			img_expert_line.setVisibility(View.GONE);
			img_hospital_line.setVisibility(View.VISIBLE);
			img_units_line.setVisibility(View.GONE);
			isNewLoad = true;
			curIndex = 0;
			sendQueryHosByName();
			break;
		case R.id.linear_units:
			searchType = "1";
			textExpert.setTextColor(colorBlack);
			textHospital.setTextColor(colorBlack);
			textUnits.setTextColor(colorBlue);
			img_expert_line.setVisibility(View.GONE);
			img_hospital_line.setVisibility(View.GONE);
			img_units_line.setVisibility(View.VISIBLE);
			isNewLoad = true;
			curIndex = 0;
			sendQueryHosByName();
			break;
		case R.id.xlistview_footer_hint_textview:
			// curIndex is left as is, so sendQueryHosByName asks for the page after the rows
			// already loaded.
			isNewLoad = false;
			listView.removeFooterView(moreView);
			sendQueryHosByName();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询(发送网络请求)
	 */
	final void sendQueryHosByName() {
		// 检查输入框查询条件
		if (checkInput()) {
			// The trimmed keyword is saved under "ReservationSearch" on every query that passes
			// checkInput, including load-more and tab-switch requests.
			HistoryStore.getInstance(this);
			HistoryStore.addRecord("ReservationSearch",
					editInput.getText().toString().trim());
			// The dialog is shown only if it is not already up, so repeated taps do not stack it;
			// onPostHandle dismisses it.
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("yuyueAccount", "");
			map.put("keyword", editInput.getText().toString().trim());
			map.put("type", searchType);
			// 分页查询，每页30条
			int index = curIndex / 30 + 1;
			map.put("index", String.valueOf(index));
			map.put("pageSize", "30");
			// The reply comes back through onPostHandle with id 2818.
			http.sendEncryptedRequest(2818, map);
		}
	}

	/**
	 * 检查查询条件
	 */
	private Boolean checkInput() {
		// Returns false after showing a toast, and no request is sent.
		if (!InputValidator.hasInput(editInput)) {
			Toast.makeText(
					ReservationSearchdetailActivity.this,
					"请输入查询内容",
					Toast.LENGTH_LONG).show();
			return false;
		}
		// Counts the bytes of the untrimmed text in the platform default charset. With UTF-8, the
		// Android default, one Chinese character (3 bytes) passes, while a single Latin letter (1
		// byte) fails.
		if (editInput.getText().toString().getBytes().length < 2) {
			Toast.makeText(
					ReservationSearchdetailActivity.this,
					"请至少输入一个中文或者两个英文",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the footer row itself does the same as tapping its hint text: it loads the next
		// page.
		if (view == moreView) {
			isNewLoad = false;
			listView.removeFooterView(moreView);
			sendQueryHosByName();
			return;
		}
		// With the footer handled above and no header views, position indexes the list for the
		// current searchType directly.
		switch (parent.getId()) {
		case R.id.listView:
			switch (Integer.parseInt(searchType)) {
			case 0:
				ReservationHospital rHospital = listHospital.get(position);
				Intent intentDepart = new Intent(
						ReservationSearchdetailActivity.this,
						ReservationSelectActivity.class);
				// The selected hospital is passed to ReservationSelectActivity as the "hospital"
				// extra; a department goes to the same screen as "depart".
				intentDepart.putExtra("hospital", rHospital);
				startActivity(intentDepart);
				break;
			case 1:
				ReservationDepart rDepart = listDepart.get(position);
				Intent intent = new Intent(
						ReservationSearchdetailActivity.this,
						ReservationSelectActivity.class);
				intent.putExtra("depart", rDepart);
				startActivity(intent);
				break;
			case 2:
				// The doctor is handed over through ReservationUtil.setCurDoctor rather than an
				// intent extra, so it is set before the detail activity starts.
				ReservationUtil.setCurDoctor(listDoctor.get(position));
				Intent intentAppoint = new Intent(
						ReservationSearchdetailActivity.this,
						ReservationDoctorDetailActivity.class);
				startActivity(intentAppoint);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Also hides the soft keyboard, as the back button handler in onClick does.
		KeyboardUtils.hideKeyboard(this);
		finish();
	}

}
