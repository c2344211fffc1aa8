/*
 * Lists the driving licences bound to the user. Each onResume requests transaction 294 with the
 * application's ID number, unless the intent carried a non-empty "nodata" extra. onPostHandle then
 * shows either a ListView backed by a new LicenseAdapter or the no_tip panel. The adapter receives
 * httpManger, a successful transaction 132 triggers a fresh list request, and transaction 12 shows
 * a toast.
 */
package com.ixlavik.intelligenceportal.activity.my.license;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter3.LicenseAdapter;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseListEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾照查询列表
 */
public class LicenseListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private ListView list_person;
	private RelativeLayout no_tip;
	private LicenseAdapter carLicenseAdapter;
	private View btnView;
	private HttpRequestManager httpManger;
	private List<LicenseEntity> listInfo;
	/**
	 * When non-empty, the tip is shown in onCreate and onResume never requests the list.
	 */
	private String nodata;
	// 默认结束时间
	private final String currDate = "2199-12-31 00:00:00";
	// 默认PAGESIZE
	private final int PAGE_SIZE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_carlicense_detail);

		httpManger = new HttpRequestManager(this, mHandler, this);

		initRes();

		nodata = getIntent().getStringExtra("nodata");
		if (!TextUtils.isEmpty(nodata)) {
			no_tip.setVisibility(View.VISIBLE);
			list_person.setVisibility(View.GONE);
		}
		// Sets up the share button under the "wojzcx" key.
		ShareManager.getInstance().initShareButton(this, "wojzcx");
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		text_title = (TextView) findViewById(R.id.text_title);
		list_person = (ListView) findViewById(R.id.list_person);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		// 初始化数据
		listInfo = new ArrayList<LicenseEntity>();

		text_title.setText("驾照");
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));
		// 添加点击事件
		btn_left.setOnClickListener(this);
		list_person.setOnItemClickListener(this);

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 返回
			finish();

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs on every resume, so the list reloads whenever the screen returns to the
		// front.
		if (TextUtils.isEmpty(nodata)) {
			// 请求驾照列表
			sendVehicleList();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a list item currently does nothing.
		switch (parent.getId()) {
		case R.id.list_person:
			break;
		}
	}

	@Override
	protected void onPostHandle(int transactionId, Object response,
			boolean onSuccess, int returnCode) {
		// This is the four-argument variant, so failures only close the dialog and show nothing
		// here.
		super.onPostHandle(transactionId, response, onSuccess, returnCode);

		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (onSuccess) {
			switch (transactionId) {
			case 132:
				// A successful 132 re-fetches the list so the displayed entries reflect the
				// change.
				sendVehicleList();

				break;
			case 294:
				// 驾照列表
				LicenseListEntity licenseEntity = (LicenseListEntity) response;
				listInfo = licenseEntity.getdLicenseEntities();
				// A null or empty list shows the tip instead of the list.
				if (listInfo == null || listInfo.size() == 0) {
					list_person.setVisibility(View.GONE);
					no_tip.setVisibility(View.VISIBLE);

				} else {
					list_person.setVisibility(View.VISIBLE);
					no_tip.setVisibility(View.GONE);
					// A new adapter is built on each reply, replacing the previous one along with
					// its data.
					carLicenseAdapter = new LicenseAdapter(this, listInfo,
							httpManger);
					list_person.setAdapter(carLicenseAdapter);

				}

				break;

			case 12:
				Toast.makeText(this, "添加日程成功", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/**
	 * 请求驾照列表
	 */
	private void sendVehicleList() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("currDate", currDate);
		// currNum is sent empty here, while the bind request sends 5.
		params.put("currNum", "");
		params.put("idNumber", IpApplication.getInstance().getIdNumber());

		httpManger.sendRequest(294, params, true);

	}

}
