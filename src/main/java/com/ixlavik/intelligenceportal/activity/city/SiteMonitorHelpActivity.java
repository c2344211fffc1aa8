/*
 * Help screen shown before a plugin is started. onCreate requests picture URLs for the "moduleid"
 * extra with request id 154 and shows the wait popup. onPostHandle passes a successful reply to
 * setData, which builds the list and rebuilds the image carousel through initView. The install
 * button closes this screen and launches the "SiteMonitor" plugin.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.family.water.ImageGalleryAdapter;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteMonitorHelpActivity extends BaseActivity {
	private RelativeLayout butLeft;
	private TextView textTitle;
	private String moduleid;
	private Button buttonInstall;
	private HttpRequestManager http;
	private List<String> picList;

	/** 轮播图相关 */
	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator;
	private ImageGalleryAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitemonitor_help);

		viewFlow = (ViewFlow) findViewById(R.id.city_viewflow);
		circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.city_viewflowindic);

		moduleid = this.getIntent().getStringExtra("moduleid");

		butLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setTextColor(getResources().getColor(R.color.color_first_title));
		buttonInstall = (Button) findViewById(R.id.help_install);
		buttonInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the launch below still runs with this
				// activity as its context.
				finish();
				PluginLauncher pluginLauncher = new PluginLauncher(SiteMonitorHelpActivity.this);
				pluginLauncher.launchPlugin(pluginLauncher, SiteMonitorHelpActivity.this, getSupportFragmentManager(), "SiteMonitor", "sm",
						"com.cstor.test.MainActivity", PluginLauncher.DEFAULT_FLAG);
			}
		});

		butLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SiteMonitorHelpActivity.this.finish();
			}

		});
		butLeft.setVisibility(View.VISIBLE);

		String title = this.getIntent().getStringExtra("title");
		if (title != null) {
			textTitle.setText(title);
		}

		http = new HttpRequestManager(this, mHandler);

		picList = new ArrayList<String>();

		// picList is still empty here, so this call does nothing; the carousel is filled only
		// after setData runs.
		initView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("moduleid", moduleid);
		http.sendRequest(154, params, true);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void initView() {
		// An empty or null list leaves the carousel untouched.
		if (picList != null && picList.size() > 0) {
			imageAdapter = new ImageGalleryAdapter(SiteMonitorHelpActivity.this, picList);
			viewFlow.setItemCount(picList.size());
			viewFlow.setAdapter(imageAdapter);
			viewFlow.setFlowIndicator(circleFlowIndicator);
			viewFlow.setSelection(0);
			viewFlow.startAutoFlow();
			// With a single picture the dot indicator is hidden because there is nothing to switch
			// between.
			if (picList.size() == 1) {
				circleFlowIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPostHandle(int requestId, Object result, boolean flag, int resultCode) {
		super.onPostHandle(requestId, result, flag, resultCode);
		if (flag) {
			switch (requestId) {
			case 154:
				setData(result);
				break;
			}
		}
		// The popup is closed after both successful and failed replies.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	private void setData(Object result) {
		JSONObject itemObj = (JSONObject) result;
		// A missing "picList" gives null, and the loop condition then yields an empty list, so
		// initView shows nothing.
		JSONArray itemArr = itemObj.optJSONArray("picList");
		picList = new ArrayList<String>();
		for (int i = 0; itemArr != null && i < itemArr.length(); i++) {
			// Each entry's "PICURL" is appended to ServerConfig.picBaseUrl. A missing key gives
			// "", which leaves just the base URL.
			picList.add(ServerConfig.picBaseUrl + itemArr.optJSONObject(i).optString("PICURL"));
		}
		initView();
	}
}
