/*
 * Builds the registration-option grid at runtime from TypeItem.getList(), with two cards per row
 * and a blank filler when the count is odd. Each card gets its own listener that captures the
 * item's id. A tap first passes a network check and the ClickGuard.isRapidPost guard, and only
 * then switches on the id to start a screen. Several options first ask showAlert, which reads
 * flags from IpApplication.configMap and can block the navigation by showing a popup. That popup
 * is kept in the shared tipWindow field so that onClickListener can dismiss it.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.newregister.entity.TypeItem;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class RegisterTypeNewActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private RelativeLayout btn_left;
	private LinearLayout linearType;
	/**
	 * Set in onCreate before showItem runs. showItem, viewItem and viewBlank all read their pixel
	 * dimensions from it.
	 */
	private Resources rs;
	/**
	 * Written by each showAlert call that shows a popup, and read by onClickListener to dismiss
	 * it. Only the most recent popup is held here.
	 */
	PopupWindow tipWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_type_new);
		rs = getResources();
		initRes();
		// Must follow initRes, because the rows are added into linearType, which initRes looks up.
		showItem();
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		linearType = (LinearLayout) findViewById(R.id.linearType);

		text_title.setText("用户注册");
		btn_left.setOnClickListener(this);
	}

	private void showItem() {
		List<TypeItem> list = TypeItem.getList();
		int rowCount;
		// This is ceiling division. For example, 5 items give 5/2+1 = 3 rows: rows 0 and 1 hold
		// items 0–3, and row 2 holds item 4 plus a blank. An empty list gives 0 rows and adds
		// nothing.
		if (list.size() % 2 == 0) {
			rowCount = list.size() / 2;
		} else {
			rowCount = list.size() / 2 + 1;
		}
		for (int i = 0; i < rowCount; i++) {// 先算出有多少行
			View viewTwo = LayoutInflater.from(this).inflate(
					R.layout.register_type_linear_two, null);
			LinearLayout linearTwo = (LinearLayout) viewTwo
					.findViewById(R.id.linearTwo);

			// The left cell of row i is item i*2.
			linearTwo.addView(viewItem(i * 2));

			// A fixed-width spacer of itemspace pixels sits between the two cells.
			RelativeLayout relateWhole = new RelativeLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					rs.getDimensionPixelOffset(R.dimen.itemspace),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			relateWhole.setLayoutParams(params);
			linearTwo.addView(relateWhole);
			// On the last row of an odd-sized list, index i*2+1 equals list.size(), so get() would
			// throw. The blank view fills that slot instead, so the lone card keeps half the
			// width.
			if (i == rowCount - 1 && list.size() % 2 != 0) {
				//空白View
				linearTwo.addView(viewBlank());
			} else {
				linearTwo.addView(viewItem(i * 2 + 1));
			}
			linearType.addView(viewTwo);
		}

	}

	/**
	 * This handles the back button and any relatefund view registered with this activity, such as
	 * the one viewFund inflates. The grid cards use their own listeners from viewItem.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.relatefund:
			if (!NetworkUtils.isNetworkAvailable(RegisterTypeNewActivity.this)) {
				Toast.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				// A true result means a configured alert applies, so the navigation is skipped.
				if(!showAlert("is_gjj_alert","gjj_alert_content")){
					UserPrefs.getInstance(this).setRegType("0");
					Intent intent1 = new Intent(RegisterTypeNewActivity.this,
							RegisterOnLineSecondActivity.class);
					intent1.putExtra("register_type", 1);
					startActivity(intent1);
				}
			}
			break;
		}
	}

	private View viewFund() {
		View viewFund = LayoutInflater.from(this).inflate(
				R.layout.register_type_fund, null);
		RelativeLayout relatefund = (RelativeLayout) viewFund
				.findViewById(R.id.relatefund);
		relatefund.setOnClickListener(this);
		return viewFund;
	}

	private View viewItem(final int position) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.registertypeitem, null);
		RelativeLayout relateWhole = (RelativeLayout) view
				.findViewById(R.id.relateWhole);
		ImageView imgBackground = (ImageView) view
				.findViewById(R.id.imgBackground);
		ImageView imgRecommend = (ImageView) view
				.findViewById(R.id.imgRecommend);
		TextView textType = (TextView) view.findViewById(R.id.textType);
		TextView textDescribe = (TextView) view.findViewById(R.id.textDescribe);
		// Weight 1 on both the root and relateWhole makes the two cards in a row share the
		// leftover width equally around the spacer, at height register_item_height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				rs.getDimensionPixelOffset(R.dimen.register_item_height), 1);
		relateWhole.setLayoutParams(params);
		view.setLayoutParams(params);
		// The list is fetched again for each card, and position must be below its size. showItem
		// ensures this.
		TypeItem item = TypeItem.getList().get(position);
		final int id = item.getId();
		// The badge depends on isRecommend: "0" shows the recommend badge, "2" shows the new
		// badge, and any other value (null included) hides it.
		if ("0".equals(item.getIsRecommend())) {
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_recommend);
		} else if ("2".equals(item.getIsRecommend())) {
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_new);
		} else {
			imgRecommend.setVisibility(View.GONE);
		}

		imgBackground.setBackgroundResource(item.getImgId());
		textType.setText(item.getType());
		// Only an exact empty string hides the description. A null describe takes the else branch
		// and calls setText(null).
		if ("".equals(item.getDescribe())) {
			textDescribe.setVisibility(View.GONE);
		} else {
			textDescribe.setVisibility(View.VISIBLE);
			textDescribe.setText(item.getDescribe());
		}
		relateWhole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This outer check runs for every card. Several inner cases check the network
				// again before acting.
				if (!NetworkUtils
						.isNetworkAvailable(RegisterTypeNewActivity.this)) {
					Toast.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！",
							Toast.LENGTH_LONG).show();
				} else {
					// When isRapidPost returns true, the tap is dropped without a message.
					if (!ClickGuard.isRapidPost()) {
						// Ids not listed here do nothing. The unionpay, chinaunicon and fund to
						// yidong cases recheck the network and stop if showAlert returns true.
						// Otherwise they store type "0" and start the online screen with their
						// register_type.
						switch (id) {
						case TypeItem.REGISTER_unionpay:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
									if(!showAlert("is_bank_alert","bank_alert_content")){
										UserPrefs.getInstance(
												RegisterTypeNewActivity.this).setRegType(
												"0");
										Intent intent1 = new Intent(
												RegisterTypeNewActivity.this,
												RegisterOnLineSecondActivity.class);
										intent1.putExtra("register_type", 13);
										startActivity(intent1);
									}
										
							}
							break;
						case TypeItem.REGISTER_chinaunicon:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
								if(!showAlert("is_mobile_alert","mobile_alert_content")){
									UserPrefs.getInstance(
											RegisterTypeNewActivity.this).setRegType(
											"0");
									Intent intent1 = new Intent(
											RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 14);
									startActivity(intent1);
								}
								
							}
							break;
						// No alert check here: reg type "2" is stored and
						// RegisterUnderlineActivity gets register_type 8.
						case TypeItem.REGISTER_pic:
							UserPrefs.getInstance(RegisterTypeNewActivity.this)
									.setRegType("2");
							Intent intent = new Intent(
									RegisterTypeNewActivity.this,
									RegisterUnderlineActivity.class);
							intent.putExtra("register_type", 8);
							startActivity(intent);
							break;
						// Reg type "1" is stored, and RegisterNfcActivity starts with no extra.
						case TypeItem.REGISTER_citizen:
							UserPrefs.getInstance(RegisterTypeNewActivity.this)
									.setRegType("1");
							Intent intent2 = new Intent(
									RegisterTypeNewActivity.this,
									RegisterNfcActivity.class);
							startActivity(intent2);
							break;
						// Starts the online screen with register_type 10 without calling
						// setRegType, so the previously stored reg type stays as it is.
						case TypeItem.REGISTER_invi:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
								Intent intent3 = new Intent(
										RegisterTypeNewActivity.this,
										RegisterOnLineSecondActivity.class);
								intent3.putExtra("register_type", 10);
								startActivity(intent3);
							}
							break;
						// Opens OffLineWebActivity with no stored reg type and no alert check.
						case TypeItem.REGISTER_underline:
							Intent intent4 = new Intent(
									RegisterTypeNewActivity.this,
									OffLineWebActivity.class);
							startActivity(intent4);
							break;
						// This case relies only on the outer network check. It stores "0" and
						// passes register_type 0, with no showAlert call.
						case TypeItem.REGISTER_social:
							UserPrefs.getInstance(RegisterTypeNewActivity.this)
									.setRegType("0");
							Intent intent5 = new Intent(
									RegisterTypeNewActivity.this,
									RegisterOnLineSecondActivity.class);
							intent5.putExtra("register_type", 0);
							startActivity(intent5);
							break;
						case TypeItem.REGISTER_fund:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
								if(!showAlert("is_gjj_alert","gjj_alert_content")){
									UserPrefs.getInstance(
											RegisterTypeNewActivity.this).setRegType(
											"0");
									Intent intent1 = new Intent(
											RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 1);
									startActivity(intent1);
								}
							}
							break;
						case TypeItem.REGISTER_telecom:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
								if(!showAlert("is_dianxin_mobile_alert","dianxin_mobile_alert_content")){
									UserPrefs.getInstance(
											RegisterTypeNewActivity.this).setRegType(
											"0");
									Intent intent1 = new Intent(
											RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 15);
									startActivity(intent1);
								}
								
							}
							break;
						case TypeItem.REGISTER_Alipay:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
									if(!showAlert("is_alipay_alert","alipay_alert_content")){
										UserPrefs.getInstance(
												RegisterTypeNewActivity.this).setRegType(
												"0");
										Intent intent1 = new Intent(
												RegisterTypeNewActivity.this,
												RegisterOnLineSecondActivity.class);
										intent1.putExtra("register_type", 16);
										startActivity(intent1);
									}
									
							}
							break;
						case TypeItem.REGISTER_yidong:
							if (!NetworkUtils
									.isNetworkAvailable(RegisterTypeNewActivity.this)) {
								Toast.makeText(RegisterTypeNewActivity.this,
										"网络无法连接，请检查网络！", Toast.LENGTH_LONG)
										.show();
							} else {
								if(!showAlert("is_yidong_alert","yidong_alert_content")){
									UserPrefs.getInstance(
											RegisterTypeNewActivity.this).setRegType(
											"0");
									Intent intent1 = new Intent(
											RegisterTypeNewActivity.this,
											RegisterOnLineSecondActivity.class);
									intent1.putExtra("register_type", 17);
									startActivity(intent1);
								}
							}
							break;
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * 构建空白View
	 */
	private View viewBlank() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.register_type_blank, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				rs.getDimensionPixelOffset(R.dimen.register_item_height), 1);
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * 判断是否需要提示弹框
	 * @param is 标识
	 * @param alertStr 提示内容
	 */
	final boolean showAlert(String is,String alertStr){
	    boolean flag = false;
		//用户注册提示
		if(IpApplication.configMap.containsKey(is) 
		        && "0".equals(IpApplication.configMap.get(is).getValue())){

		       if(IpApplication.configMap.containsKey(alertStr) 
		                && IpApplication.configMap.get(alertStr).getValue()!=null
		                && !"".equals(IpApplication.configMap.get(alertStr).getValue())){
		               tipWindow = PopupHelper.getInstance().showUnionTipWithListener(
		                               this, 
		                               IpApplication.configMap.get(alertStr).getValue(), 
		                               onClickListener);
		               // The popup is centred over the view R.id.linear. Each call replaces
		               // tipWindow, so an earlier popup that is still open can no longer be
		               // dismissed through this field.
		               tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
		             }
		       flag = true;
        }
		return flag;
	}
	
	/**
	 * Passed only to popups created in showAlert, which sets tipWindow first, so the field is
	 * non-null by the time this button can be tapped.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}
	};
}
