/*
 * Shows a gas account's history as a graph plus a list of rows, loading it in pages of PAGE_SIZE
 * items through request 151. The account name and password sent come from PortalDisplayUtils, the
 * shared state the bind screen fills in. Each reply goes through setData, which updates
 * hasNextPage, merges the page into gasHistory and calls init. init then rebuilds the graph, the
 * rows and a load-more footer from the whole list. The footer asks for the next page, starting
 * from the reading time of the last loaded item.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.gas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.fee.GraphicsView;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.GrapDataEntity;
import com.ixlavik.intelligenceportal.model.family.GraphicsEntity;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasInfo;
import com.ixlavik.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.SuccessDialog;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费历史
 * 
 */
public class NewGasHistoryActivity extends BaseActivity {
	private RelativeLayout butBack;
	private TextView textGrapTitle, textSource;
	private LinearLayout historyLayout;
	String gasAccount;
	private String familyId;
	private HttpRequestManager http;
	private LayoutInflater inflater;
	private LinearLayout layoutRealname;
	private RelativeLayout layoutBuilding;
	/**
	 * Always false.
	 */
	private final boolean isBuilding = false;
	private TextView textTitle;
	private HttpRequestManager httpManager;
	private GraphicsView graphicsView;
	List<GasInfo> gasHistory;
	private View loadMore;
	/**
	 * Decided from each reply's size; it controls the footer text and whether a footer tap sends a
	 * request.
	 */
	boolean hasNextPage = true;
	private GasInfoList infoList;
	TextView textLoadMore;
	private HttpRequestManager httpUseCache;
	private String agentCode;
	/**
	 * Page size sent as "count"; a reply shorter than this means no more pages.
	 */
	private final int PAGE_SIZE = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_history);
		inflater = this.getLayoutInflater();
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textGrapTitle = (TextView) findViewById(R.id.gas_graptitletext);
		textSource = (TextView) findViewById(R.id.family_infosource);
		textGrapTitle.setText(this.getResources().getString(
				R.string.gas_graptitle));
		http = new HttpRequestManager(this, mHandler, this);
		butBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gasHistory = new ArrayList<GasInfo>();

		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(this.getResources().getString(R.string.gas_title));
		textTitle.setTextColor(this.getResources().getColor(
				R.color.color_new_family));
		historyLayout = (LinearLayout) findViewById(R.id.gas_historylist);
		graphicsView = (GraphicsView) findViewById(R.id.gas_graphcisview);
		httpManager = new HttpRequestManager(getApplicationContext(), mHandler,
				this);
		familyId = this.getIntent().getStringExtra("familyid");
		// Passed through unchanged as "agentCode" on every history request.
		agentCode = this.getIntent().getStringExtra("agentCode");
		textSource.setText(this.getString(R.string.family_infosource,
				this.getIntent().getStringExtra("infosource")));
		// The first page is asked for with an empty payDate.
		sendGasRequest("", true);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		ShareManager.getInstance().initShareButtonWithCapture(this, new View[] {}, "jiarq_detail");
	}

	/**
	 * Builds request 151; time is the payDate to page from ("" for the first page), and count is
	 * always PAGE_SIZE.
	 */
	void sendGasRequest(String time,boolean isFirst) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", "1");
		map.put("userName", PortalDisplayUtils.getAppToken());
		map.put("password", PortalDisplayUtils.getDeviceId());
		map.put("payDate", time);
		map.put("count", PAGE_SIZE + "");

		map.put("familyId", familyId);
		map.put("agentCode", agentCode);
		// The first page, and every page in single-demo mode, goes through sendRequest with true;
		// later pages use the encrypted call.
		if (isFirst||IpApplication.getInstance().isSingleDemo()) {
			http.sendRequest(151, map, true);
		} else {
			http.sendEncryptedRequest(151, map);
		}
	}

	/**
	 * Rebuilds the graph and the whole row list from gasHistory on every reply, so earlier rows
	 * are removed and added again.
	 */
	private void init() {
		GraphicsEntity entity = new GraphicsEntity(this);
		List<GrapDataEntity> list = new ArrayList<GrapDataEntity>();
		for (int i = 0; i < gasHistory.size(); i++) {
			GrapDataEntity data = new GrapDataEntity();
			data.setDate("" + gasHistory.get(i).getReadingTime());
			// A gas total that does not parse as a double is plotted as 0 instead of stopping the
			// graph.
			try {
				double value = Double.parseDouble(gasHistory.get(i).getGasTotal());
				data.setValue(value);
			} catch (Exception e) {
				e.printStackTrace();
				data.setValue(0);
			}
			list.add(data);
		}
		entity.setGasData(list);

		// The graph's top value is fixed at 120 whatever the data holds.
		graphicsView.setMaxValue(120.00);
		graphicsView.setGraphicsEntity(entity);
		graphicsView.setScrollView((HorizontalScrollView) findViewById(R.id.gas_scroll));
		historyLayout.removeAllViews();
		for (int i = 0; i < gasHistory.size(); i++) {
			GasInfo detail = gasHistory.get(i);
			View fruView = inflater.inflate(R.layout.gas_historylistitem, null);

			TextView textReadingTime = (TextView) fruView
					.findViewById(R.id.gas_readingtime);
			TextView textGasMoney = (TextView) fruView
					.findViewById(R.id.gas_gasmoney);
			TextView textCurrentcount = (TextView) fruView
					.findViewById(R.id.gas_currentcount);
			TextView textPayStatus = (TextView) fruView
					.findViewById(R.id.gas_paystatus);

			// The status "未缴" is drawn in red, any other status in dark gray, and a null status
			// shows as empty text.
			if (detail.getGasStatus() != null) {
				if (detail.getGasStatus().equals("未缴")) {
					textPayStatus.setTextColor(getResources().getColor(
							R.color.family_graphicsred));
				} else {
					textPayStatus.setTextColor(getResources().getColor(
							R.color.family_darkgray));
				}
				textPayStatus.setText(detail.getGasStatus());
			} else {

				textPayStatus.setText("");
			}
			textReadingTime.setText("" + detail.getReadingTime());
			textGasMoney.setText("" + detail.getGasTotal());
			textCurrentcount.setText("" + detail.getCurrentCount());
			// A divider goes before every row except the first, so n rows get n - 1 lines.
			if (i != 0) {
				View line = this.getLayoutInflater().inflate(
						R.layout.family_whiteline, null);
				android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						this.getResources().getDimensionPixelSize(
								R.dimen.family_lineheight));
				historyLayout.addView(line, params);
			}
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			historyLayout.addView(fruView, params);
		}
		loadMore = inflater.inflate(R.layout.family_history_bottom, null);
		textLoadMore = (TextView) loadMore
				.findViewById(R.id.family_loadmoretext);
		// With more pages, cached data hides the footer text unless in single-demo mode; network
		// data shows "load more". On the last page a "finished" toast appears and the text is
		// hidden.
		if (hasNextPage) {
			if (infoList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
				if(IpApplication.getInstance().isSingleDemo()){
					textLoadMore.setVisibility(View.VISIBLE);
				}else{
				textLoadMore.setVisibility(View.GONE);
				}
			} else {
				textLoadMore.setText(getResources().getString(
						R.string.load_more));
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.load_finish),
					Toast.LENGTH_SHORT).show();
			textLoadMore.setVisibility(View.GONE);
		}
		historyLayout.addView(loadMore, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getResources()
						.getDimensionPixelSize(R.dimen.family_history_bottomheight)));
		// The next page starts from the last loaded reading time; when hasNextPage is false a tap
		// does nothing.
		loadMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (hasNextPage) {
					textLoadMore.setText(getResources().getString(
							R.string.family_isloading));
					sendGasRequest(
						gasHistory.get(gasHistory.size() - 1)
									.getReadingTime(), false);
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
				}
				
			}
		});
	}

	/**
	 * Failed replies only close the progress dialog; nothing else changes on screen.
	 */
	@Override
	protected void onPostHandle(int requestId, Object result, boolean success,
			int resultCode) {
		super.onPostHandle(requestId, result, success, resultCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (requestId) {
			case 151:
				setData(result);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Merges one page into gasHistory and redraws.
	 */
	private void setData(Object result) {
		infoList = (GasInfoList) result;
		List<GasInfo> data = infoList.getGasDetails();
		// With PAGE_SIZE 50, a 50-item reply keeps hasNextPage true, while a 37-item reply sets it
		// false and ends paging.
		if (data.size() < PAGE_SIZE) {
			hasNextPage = false;
		} else {
			hasNextPage = true;
		}
		// In single-demo mode network replies are dropped and only non-network data is shown;
		// otherwise cache or network data replaces the list, and any other data type is appended.
		if(IpApplication.getInstance().isSingleDemo()){
			if (infoList.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
				return;
			}
		}else{
		if (infoList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE
				|| infoList.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
			gasHistory.clear();
		}
		}
		for (int i = 0; i < data.size(); i++) {
			gasHistory.add(data.get(i));
		}
		init();
	}

	/**
	 * For request code 7776, the string extra "isSuccess" equal to "true" shows the success
	 * dialog; any other value shows the failure one.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case 7776:
				if ("true".equals(data.getStringExtra("isSuccess"))) {
					SuccessDialog dlg = new SuccessDialog(this);
					dlg.showSuccessDialog("认证提示", "认证成功！", getResources()
							.getString(R.string.register_success_tips), true);

				} else {
					SuccessDialog dlg = new SuccessDialog(this);
					dlg.showSuccessDialog("认证提示", "认证失败了", getResources()
							.getString(R.string.register_success_tips), false);

				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Re-enables PortalDisplayUtils when the screen is destroyed.
		PortalDisplayUtils.setEnabled(true);
	}
}
