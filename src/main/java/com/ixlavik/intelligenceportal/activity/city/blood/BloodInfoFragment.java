/*
 * Loads the blood-bank summary from the server and shows it: a level bar and a status label for
 * each of the four blood groups, a list of collection sites, and an optional notice. A request is
 * sent with code 1000004 when the view is created and again whenever the empty-state tip is
 * tapped. The reply comes back through onPostHandle, which closes the host activity's progress
 * dialog and, on success, passes the entity to showData. showData also writes the notes URL into
 * ServerConfig, where BloodMattersActivity reads it.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.blood.list.BloodBankAdapter;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.city.blood.BloodBankTotalEntity;
import com.ixlavik.intelligenceportal.model.city.blood.BloodStatusEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;

public class BloodInfoFragment extends BaseFragment {

	private ImageView img_A, img_B, img_AB, img_O;
	private TextView text_A_status, text_B_status, text_AB_status,
			text_O_status;
	private ListView listagency;
	
	private ScrollView scroll;
	/**
	 * The adapter stays null until the first successful load, and the failure path uses it to tell
	 * whether any data has been shown yet.
	 */
	private BloodBankAdapter agencyAdapter = null;
	private HttpRequestManager httpManger;
	private BloodRecordMainActivity mActivity;

	private RelativeLayout layoutNoInfoTip;
	private TextView text_blood_notice;

	public BloodInfoFragment() {

	}

	public static BloodInfoFragment newInstance() {
		return new BloodInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bloodinfo, null);
		// The host must be a BloodRecordMainActivity, because its popup dialog is shown and
		// dismissed around every request.
		mActivity = (BloodRecordMainActivity) getActivity();
		httpManger = new HttpRequestManager(mActivity.getApplicationContext(),
				mHandler, mActivity);

		initRes(view);
		sendQueryBloodBankTotalEntity();
		return view;
	}

	private void initRes(View view) {
		img_A = (ImageView) view.findViewById(R.id.img_A);
		text_A_status = (TextView) view.findViewById(R.id.text_A_status);

		img_B = (ImageView) view.findViewById(R.id.img_B);
		text_B_status = (TextView) view.findViewById(R.id.text_B_status);

		img_AB = (ImageView) view.findViewById(R.id.img_AB);
		text_AB_status = (TextView) view.findViewById(R.id.text_AB_status);

		img_O = (ImageView) view.findViewById(R.id.img_O);
		text_O_status = (TextView) view.findViewById(R.id.text_O_status);
		listagency = (ListView) view.findViewById(R.id.listagency);

		text_blood_notice = (TextView) view.findViewById(R.id.text_blood_notice);

		scroll = (ScrollView) view.findViewById(R.id.scroll);
		layoutNoInfoTip = (RelativeLayout) view.findViewById(R.id.no_tip);
		// The no-information tip doubles as a retry button that sends the same query again.
		layoutNoInfoTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQueryBloodBankTotalEntity();
			}
		});
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean sucess,
			int errorcode, String errormsg) {
		super.onPostHandle(what, obj, sucess, errorcode, errormsg);
		// The progress dialog is closed for every reply, whether it succeeded or failed.
		if (mActivity.mPopupDialog != null && mActivity.mPopupDialog.isShowing()) {
			mActivity.mPopupDialog.dismiss();
		}
		if (sucess) {
			switch (what) {
			// This case must match the code passed to sendRequest in
			// sendQueryBloodBankTotalEntity.
			case 1000004:
				BloodBankTotalEntity bloodBankTotalEntity = (BloodBankTotalEntity) obj;
				showData(bloodBankTotalEntity);
				layoutNoInfoTip.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			switch (what) {
			case 1000004:
				// The retry tip appears only if nothing was loaded before, so a failed refresh
				// leaves earlier data on screen.
				if (agencyAdapter == null) {
					layoutNoInfoTip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			// Any failure carrying a non-empty message also shows a long toast.
			if (!"".equals(errormsg)) {
				Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 查询血库血液信息合集
	 */
	final void sendQueryBloodBankTotalEntity() {
		// The dialog is shown only when it is not already up, so repeated retry taps do not show
		// it twice.
		if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()) {
			mActivity.mPopupDialog.show();
		}
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// 发送请求
		httpManger.sendRequest(1000004,
				requestParams, true);
	}

	/**
	 * 显示值
	 *
	 * @param bloodBankTotalEntity
	 */
	private void showData(BloodBankTotalEntity bloodBankTotalEntity) {
		BloodStatusEntity bloodStatusEntity = bloodBankTotalEntity.getBloodStatusEntity();
		String bloodA = bloodStatusEntity.getBloodA();
		String AStatus = bloodStatusEntity.getAStatus();

		String bloodB = bloodStatusEntity.getBloodB();
		String BStatus = bloodStatusEntity.getBStatus();

		String bloodO = bloodStatusEntity.getBloodO();
		String OStatus = bloodStatusEntity.getOStatus();

		String bloodAB = bloodStatusEntity.getBloodAB();
		String ABStatus = bloodStatusEntity.getABStatus();

		// 显示血量状态显示图片大小
		showStatus(bloodA, AStatus, img_A, text_A_status);
		showStatus(bloodB, BStatus, img_B, text_B_status);
		showStatus(bloodAB, ABStatus, img_AB, text_AB_status);
		showStatus(bloodO, OStatus, img_O, text_O_status);
		
		// Each successful load replaces the adapter with a new one built from the latest site
		// list.
		agencyAdapter = new BloodBankAdapter(mActivity, bloodBankTotalEntity.getBloodBankEntityList());
		listagency.setAdapter(agencyAdapter);
		// 解决scrollviwe与listviwe 不兼容问题
		ListView listView = listagency;

		// A ListView inside a ScrollView would only show about one row, so its height is fixed to
		// fit every row; for example, three rows of 60 px with a 2 px divider give 3×60 + 2×2 =
		// 184 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int dividerHeight = listView.getDividerHeight();
			params.height = totalHeight
					+ (dividerHeight * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}

		// The scroll view is moved to 20 px from the top, so the page opens near the top and not
		// at the newly resized list.
		scroll.smoothScrollTo(0, 20);
		String bloodMessage = bloodBankTotalEntity.getBloodStatusEntity()
				.getBloodMessage();
		// The notes URL is kept in a static field, so BloodMattersActivity can only load it after
		// a successful load here.
		ServerConfig.bloodMattersUrl = bloodBankTotalEntity
				.getBloodStatusEntity().getBloodNote();

		// The notice is made visible only when the message is non-empty, and nothing in this class
		// hides it again.
		if (bloodMessage != null && !"".equals(bloodMessage)) {
			text_blood_notice.setText(bloodMessage);
			text_blood_notice.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets one group's bar image, text colour and width from its status string, using the base
	 * width blood_status_width scaled to 2/10, 4/10 or 8/10 by status. The base is cast to int
	 * before scaling, so a base of 105 px gives 105×4/10 = 42 px after integer division.
	 */
	private void showStatus(String bloodStr, String bloodStatus,
			ImageView imgView, TextView textView) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();// 得到对应布局
		if ("偏低".equals(bloodStatus)) {
			// 设置图片
			imgView.setBackgroundResource(R.drawable.blood_status_02);
			textView.setTextColor(mActivity.getResources().getColor(
					R.color.blood_normal));
			params.width = (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)
					* 4 / 10;
		} else if ("正常".equals(bloodStatus)) {
			// 设置图片
			imgView.setBackgroundResource(R.drawable.blood_status_03);
			textView.setTextColor(mActivity.getResources().getColor(
					R.color.blood_full));
			params.width = (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)
					* 8 / 10;
		} else if ("紧缺".equals(bloodStatus)) {
			// 设置图片
			imgView.setBackgroundResource(R.drawable.blood_status_01);
			textView.setTextColor(mActivity.getResources().getColor(
					R.color.blood_shortage));
			params.width = (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)
					* 2 / 10;
		}
		// A status matching none of the three strings leaves the image and width as they were, but
		// its text is still shown and both views are made visible.
		textView.setText(bloodStatus);
		imgView.setLayoutParams(params);
		imgView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
	}
}
