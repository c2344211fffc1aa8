/*
 * Shows the signed-in user's blood donation records. When the view is created, it sends an
 * encrypted request tagged 2945 with the ID number and nickname, and the result comes back through
 * onPostHandle. A successful reply whose status is "1" fills in the name, ID and blood type fields
 * and a list of collections; any other reply shows the empty panel. The empty panel and the data
 * panel are shown one at a time, and the empty panel works as a retry button only after a failed
 * request.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.blood.list.BloodRecordAdapter;
import com.ixlavik.intelligenceportal.model.city.blood.BloodListItem;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 独立的fragement，
 */
public class BloodRecordNewFragement extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Set in onCreateView by casting the host activity, so this fragment must be attached to a
	 * BloodRecordMainActivity. Its mPopupDialog serves as the loading indicator.
	 */
	private BloodRecordMainActivity mActivity;

	private LinearLayout linearNothing;
	private TextView textTip;

	private LinearLayout linearSomething;
	private TextView textName;
	private TextView textIdNum;
	private TextView textBloodType;
	private ListView listRecord;

	private HttpRequestManager httpManger;

	private BloodRecordAdapter recordAdapter;

	public static BloodRecordNewFragement newInstance() {
		return new BloodRecordNewFragement();
	}

	/**
	 * 创建fragment，，将布局文件对应的view返回出去 必须实现，必须返回
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.blood_record_new, null);
		mActivity = (BloodRecordMainActivity) getActivity();
		// The manager is built from mActivity, so the cast above must come first, and the manager
		// must exist before the request below is sent.
		httpManger = new HttpRequestManager(mActivity.getApplicationContext(),
				mHandler, mActivity);
		// Views are bound before the request is sent, so that onPostHandle and showData find them
		// set.
		initRes(contentView);
		sendQueryBloodRecNew();

		return contentView;
	}

	/**
	 * 初始化各个控件
	 */
	private void initRes(View view) {

		linearNothing = (LinearLayout) view.findViewById(R.id.linearNothing);
		textTip = (TextView) view.findViewById(R.id.textTip);

		linearSomething = (LinearLayout) view
				.findViewById(R.id.linearSomething);
		textName = (TextView) view.findViewById(R.id.textName);
		textIdNum = (TextView) view.findViewById(R.id.textIdNum);
		textBloodType = (TextView) view.findViewById(R.id.textBloodType);
		listRecord = (ListView) view.findViewById(R.id.listRecord);

		linearNothing.setOnClickListener(this);
	}

	/**
	 * 发送请求，查询献血记录
	 */
	private void sendQueryBloodRecNew() {
		if (mActivity.mPopupDialog != null) {
			if (!mActivity.mPopupDialog.isShowing()) {
				mActivity.mPopupDialog.show();
			}
		}

		// The ID number comes from the application instance and the name from the static nickname
		// field. Both are read at each send, so a retry uses their current values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		params.put("name", IpApplication.MY_NICKNAME);

		// onPostHandle switches on the tag 2945 to route this reply.
		httpManger.sendEncryptedRequest(2945, params);
	}

	/**
	 * 重写回调父类数据 json解析后的数据、成功失败标志、错误信息
	 */
	@Override
	protected void onPostHandle(int requestTag, Object result, boolean isSuccess, int statusCode, String message) {
		super.onPostHandle(requestTag, result, isSuccess, statusCode, message);

		// The loading dialog is dismissed for every reply, success or failure, balancing the show
		// in sendQueryBloodRecNew.
		if (mActivity.mPopupDialog != null) {
			if (mActivity.mPopupDialog.isShowing()) {
				mActivity.mPopupDialog.dismiss();
			}
		}

		if (isSuccess) {// 请求成功

			switch (requestTag) {
			case 2945:
				showData(result);
				break;

			default:
				break;
			}

		} else {// 请求失败

			switch (requestTag) {
			case 2945:
				linearNothing.setVisibility(View.VISIBLE);
				linearSomething.setVisibility(View.GONE);
				textTip.setText(getResources().getString(
						R.string.blood_record_tip2));
				// Enabling the panel lets onClick resend the query. showData disables it when the
				// server reports no records, so a retry is offered only after a failure.
				linearNothing.setEnabled(true);
				break;

			default:
				// For other tags, the message is toasted only when it is neither null nor empty.
				if (message != null && !"".equals(message)) {
					Toast.makeText(mActivity, message, Toast.LENGTH_LONG)
							.show();
				}
				break;
			}

		}
	}

	/**
	 * 显示数据
	 */
	private void showData(Object message) {

		JSONObject mJson = (JSONObject) message;
		String status = mJson.optString("status");

		// Only the exact string "1" counts as having records. A missing status reads as an empty
		// string and falls through to the no-record branch.
		if ("1".equals(status)) {// 有记录的情况，显示相关数据

			linearNothing.setVisibility(View.GONE);
			linearSomething.setVisibility(View.VISIBLE);

			String myName = mJson.optString("name");
			String myIdNum = mJson.optString("identityId");
			String bloodType = mJson.optString("bloodgroup");

			textName.setText(myName);
			textIdNum.setText(myIdNum);
			textBloodType.setText(bloodType);

			JSONArray jsonarray = mJson.optJSONArray("collections");
			List<BloodListItem> mList = new ArrayList<BloodListItem>();
			int length = jsonarray.length();

			// Each element becomes one BloodListItem with its four string fields. optString yields
			// an empty string for a missing key, so a partial entry still produces a row.
			for (int i = 0; i < length; i++) {

				JSONObject jsonObject = jsonarray.optJSONObject(i);
				BloodListItem bloodListItem = new BloodListItem();
				bloodListItem.setColBlood(jsonObject.optString("colBlood"));
				bloodListItem.setColTime(jsonObject.optString("colTime"));
				bloodListItem.setColType(jsonObject.optString("colType"));
				bloodListItem.setNum(jsonObject.optString("num"));

				mList.add(bloodListItem);

			}

			// Each successful reply gets a new adapter, which replaces the list contents rather
			// than adding to them.
			recordAdapter = new BloodRecordAdapter(mActivity, mList);
			listRecord.setAdapter(recordAdapter);

		} else {// 没有记录

			linearNothing.setVisibility(View.VISIBLE);
			linearSomething.setVisibility(View.GONE);
			textTip.setText(getResources().getString(R.string.blood_record_tip1));
			linearNothing.setEnabled(false);

		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linearNothing:
			sendQueryBloodRecNew();
			break;

		default:
			break;
		}

	}
}
