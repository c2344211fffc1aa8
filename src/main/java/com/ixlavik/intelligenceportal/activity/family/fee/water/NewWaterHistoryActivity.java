/*
 * Shows one water account's fee history, taken from the "account" extra, as a chart plus a table,
 * loaded in pages with request 513. onCreate asks for the first page, using today's date as
 * lastDate. onPostHandle passes each successful 513 result to setData. setData either resets
 * waterHistory or appends to it, sets hasNextPage, and calls init. init redraws the chart and
 * every row from the whole list. The "load more" footer uses the read date of the last loaded
 * entry as the next lastDate, so each page continues from the one before it.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.water;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.family.fee.GraphicsView;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.GrapDataEntity;
import com.ixlavik.intelligenceportal.model.family.GraphicsEntity;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterDetailList;
import com.ixlavik.intelligenceportal.model.family.fee.water.WaterFee;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

/**
 * 水费历史交费信息查询
 */
public class NewWaterHistoryActivity extends BaseActivity {
	private String company;
	private TextView textInfoSource;
	private GraphicsView graphicsView;
	private RelativeLayout btnLeft;
	private TextView textTitle;

	private LinearLayout layoutHistoryContent;
	private View loadMore;

	/**
	 * Holds every page loaded so far, in response order. The chart, the table and the paging
	 * cursor are all built from this list.
	 */
	final List<WaterFee> waterHistory = new ArrayList<WaterFee>();

	private String waterAccount;

	private HttpRequestManager http;
	private WaterDetailList detailList;
	/**
	 * Page size, sent as rowNumber. A response with exactly this many rows is taken to mean more
	 * pages may follow.
	 */
	private static final int COUNT = 50;

	boolean hasNextPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_history);
		waterAccount = this.getIntent().getStringExtra("account");

		http = new HttpRequestManager(this, mHandler, this);
		textInfoSource = (TextView) findViewById(R.id.water_infosource);
		if (company != null && !company.equals("")) {
			textInfoSource.setText("数据来源：" + company);
		} else {
			textInfoSource.setText("数据来源：南京水务集团有限公司");
		}

		graphicsView = (GraphicsView) this.findViewById(R.id.water_graphcisview);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("水费查询");
		layoutHistoryContent = (LinearLayout) findViewById(R.id.water_historylist);
		// Locale.US keeps the date digits ASCII and the pattern fixed whatever the device locale
		// is.
		sendWaterRequest(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), true);
		
		ShareManager.getInstance().initShareButtonWithCapture(this, new View[]{}/**需要隐藏的控件*/, "jiasf_detail");
	}

	/**
	 * 查询水费
	 */
	final void sendWaterRequest(String time, boolean showDialog) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("waterAccount", waterAccount);
		paramMap.put("lastDate", time);
		paramMap.put("rowNumber", "" + COUNT);
		// 513: 水费历史查询
		if (showDialog) {
			http.sendRequest(513, paramMap, true);
		} else {
			http.sendEncryptedRequest(513, paramMap);
		}
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Rebuilds all of the UI from waterHistory. It is called after every page, so the cost grows
	 * with the number of rows loaded.
	 */
	private void init() {
		GraphicsEntity entity = new GraphicsEntity(this);
		List<GrapDataEntity> list = new ArrayList<GrapDataEntity>();
		for (int i = 0; i < waterHistory.size(); i++) {
			GrapDataEntity myu = new GrapDataEntity();
			String readDate = waterHistory.get(i).getReadDate();
			String fee = waterHistory.get(i).getWaterFee();
			double useValue;
			// A null or empty fee is charted as 0. Any other text that is not a number makes
			// parseDouble throw NumberFormatException.
			if (fee == null || fee.equals("")) {
				fee = "0";
				useValue = Double.parseDouble(fee);
			} else {
				useValue = Double.parseDouble(fee);
			}
			// Keeps the first seven characters as the month label, so "yyyy-MM-dd" becomes
			// "yyyy-MM". Shorter strings are left as they are.
			myu.setDate(readDate.length() > 7 ? readDate.substring(0, 7) : readDate);
			myu.setValue(useValue);
			list.add(myu);
		}

		entity.setWaterData(list);
		graphicsView.setGraphicsEntity(entity);
		graphicsView.setScrollView((HorizontalScrollView) findViewById(R.id.water_scroll));
		// Clears the previous rows and footer, because init re-adds every entry; without this,
		// each page would duplicate the earlier rows.
		layoutHistoryContent.removeAllViews();
		loadMore = getLayoutInflater().inflate(R.layout.family_history_bottom, null);
		loadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasNextPage) {
					// The cursor is the read date of the oldest-loaded, or last, entry. This
					// assumes the list is not empty, which holds whenever init has run with
					// hasNextPage true.
					String lastDate = waterHistory.get(waterHistory.size() - 1).getReadDate();
					sendWaterRequest(lastDate, false);
				}
			}
		});
		TextView textLoadMore = (TextView) loadMore.findViewById(R.id.family_loadmoretext);
		for (int i = 0; i < waterHistory.size(); i++) {
			View historyItem = getLayoutInflater().inflate(R.layout.water_historyitem, null);
			TextView textReadDate = (TextView) historyItem.findViewById(R.id.water_readdate);
			TextView textAccWaterSum = (TextView) historyItem.findViewById(R.id.water_accwatersum);
			TextView textWaterFeeAll = (TextView) historyItem.findViewById(R.id.water_waterfeeall);
			TextView textPenalty = (TextView) historyItem.findViewById(R.id.water_penalty);
			TextView textPayStatus = (TextView) historyItem.findViewById(R.id.water_paystatus);

			WaterFee fee = waterHistory.get(i);
			String readDate = "";
			String accWaterSum = "";
			String waterFeeAll = "";
			String penalty = "";
			String payDate = fee.getPayDate();
			readDate = fee.getReadDate();
			accWaterSum = fee.getAccWaterSum() + "";
			waterFeeAll = fee.getWaterFee() + "";
			penalty = fee.getPenalty() + "";
			String payStatus;
			// A non-empty pay date shows the date plus "paid" in gray. With no pay date the text
			// is red: blank when the usage is "0", otherwise an unpaid or delayed-information
			// notice.
			if (!"".equals(payDate) && payDate != null) {
				payStatus = payDate + "\n" + "已缴";
				textPayStatus.setTextColor(getResources().getColor(R.color.family_darkgray));
			} else {
				if ("0".equals(accWaterSum)) {
					payStatus = "";
				} else {
					payStatus = "未缴费或缴费\n信息滞后";
				}
				textPayStatus.setTextColor(getResources().getColor(R.color.family_graphicsred));
			}
			if (readDate.length() > 7) {
				readDate = readDate.substring(0, 7);
			}
			textReadDate.setText(readDate);
			textAccWaterSum.setText(accWaterSum);
			textWaterFeeAll.setText(waterFeeAll);
			textPenalty.setText(penalty);
			textPayStatus.setText(payStatus);

			// Alternates the row background by index: even rows use medicine_double and odd rows
			// medicine_single.
			if (i % 2 == 0) {
				historyItem.setBackgroundColor(getResources().getColor(R.color.medicine_double));
			} else {
				historyItem.setBackgroundColor(getResources().getColor(R.color.medicine_single));
			}
			layoutHistoryContent.addView(historyItem);
		}
		// The footer always goes last and gets a fixed height from family_history_bottomheight.
		layoutHistoryContent.addView(
				loadMore,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
						R.dimen.family_history_bottomheight)));

		// The footer is hidden when there is no next page, and also when the current data came
		// from cache, so paging is offered only on data that is not cached.
		if (hasNextPage) {
			if (detailList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
				loadMore.setVisibility(View.GONE);
			} else {
				textLoadMore.setText(getResources().getString(com.galnovik.android.melridex.R.string.load_more));
			}
		} else {
			textLoadMore.setText(getResources().getString(R.string.load_finish));
			loadMore.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostHandle(int flag, Object data, boolean success, int statusCode) {
		super.onPostHandle(flag, data, success, statusCode);
		if (success) {
			switch (flag) {
			case 513:
				setData(data);
				break;
			default:
				break;
			}
		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	private void setData(Object data) {
		this.detailList = (WaterDetailList) data;
		// A null detail list leaves both waterHistory and the UI unchanged.
		if (detailList.getWaterDetails() == null) {
			return;
		}
		// Cache and network results replace the list. Any other cache type is appended to it.
		if (detailList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE || detailList.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
			waterHistory.clear();
		}
		if (this.detailList.getWaterDetails().size() > 0) {
			waterHistory.addAll(detailList.getWaterDetails());
			// For example, a page of 50 rows sets hasNextPage to true, while a page of 12 rows or
			// an empty page sets it to false.
			if (this.detailList.getWaterDetails().size() == COUNT) {
				hasNextPage = true;
			} else {
				hasNextPage = false;
			}
		} else {
			hasNextPage = false;
		}
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PortalDisplayUtils.setEnabled(true);
	}
}
