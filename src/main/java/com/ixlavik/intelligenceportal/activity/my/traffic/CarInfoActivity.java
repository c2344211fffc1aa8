/*
 * Shows one vehicle's details and a paged list of its violation records, and lets the user add a
 * vehicle, delete this one or add a calendar reminder. When no entity extra is passed, request 118
 * returns both the vehicle and its records; otherwise the fields are filled from the extra and
 * request 119 loads the first page of records. Every response comes back through onPostHandle,
 * which dismisses the shared progress dialog and branches on the request tag. More pages load when
 * the footer hint is tapped, using the date of the last loaded record as the cursor.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter3.TrafficViolationAdapter;
import com.ixlavik.intelligenceportal.activity.my.MyMainFragment;
import com.ixlavik.intelligenceportal.activity.my.calendar.CalendarEditActivity;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.my.traffic.DriverCarEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.ListPeccancyEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.PeccancyEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.SuccessDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnLeft;
	private TextView add_activity;
	private TextView title;
	private ImageButton add_car;
	private TextView vehicleNum, carType, text_balance, examinationTime;
	private ListView infoList;
	private TrafficViolationAdapter mdapater;
	private View moreView;
	private TextView bt;
	private RelativeLayout no_tip;
	private List<PeccancyEntity> list;
	private Intent intent;
	private DriverCarEntity myVehicleEntity;
	/**
	 * Sent as the page size and parsed back in onPostHandle to decide whether a full page arrived,
	 * so it must stay a decimal integer string or parseInt throws.
	 */
	private String currNum = "10";// 分页时每页数量默认10
	/**
	 * Sent only by sendHttp; sendGetListHttp uses the same literal for its first page.
	 */
	private String currDate = "2199-12-31 00:00:00";// 默认传一个未来时间
	/**
	 * When non-empty, iniView shows the add_car button that opens the add/delete popup.
	 */
	private String theone;
	/**
	 * List size before a page is appended, used to scroll to the first new row.
	 */
	private int lastTag;
	/**
	 * Set on every resume and not cleared anywhere in this class, so other code can read it.
	 */
	public static boolean isOpened = false;

	/**
	 * Created in iniView, so iniView must run before any request is sent.
	 */
	HttpRequestManager http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_info);
		intent = getIntent();
		// May be null, which selects the sendHttp path below instead of the local fill.
		myVehicleEntity = (DriverCarEntity) intent.getSerializableExtra("entity");
		theone = intent.getStringExtra("theone");
		// iniView reads theone, so the extras must be read before this call.
		iniView();

		// Inflated once and added or removed as pages arrive; its hint text acts as the load-more
		// button and stays hidden until a full page arrives.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setVisibility(View.GONE);
		bt.setOnClickListener(this);
		setListener();
		if (myVehicleEntity == null) {
			sendHttp();
		} else {
			vehicleNum.setText(myVehicleEntity.getDriverCarId());
			carType.setText(getCarType(myVehicleEntity.getDriverCarType()));
			text_balance.setText(myVehicleEntity.getBandingAccount());
			if ("".equals(myVehicleEntity.getInspectionTime())) {
				examinationTime.setText("");
			} else {
				examinationTime.setText(myVehicleEntity.getInspectionTime());
			}
			// true requests the first page rather than the page after the last loaded record.
			sendGetListHttp(myVehicleEntity, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOpened = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void iniView() {
		btnLeft = (ImageButton) findViewById(R.id.btn_left);
		add_activity = (TextView) findViewById(R.id.add_activity);
		title = (TextView) findViewById(R.id.text_title);
		add_car = (ImageButton) findViewById(R.id.add_car);
		vehicleNum = (TextView) findViewById(R.id.my_licensename);
		carType = (TextView) findViewById(R.id.car_type_text);
		text_balance = (TextView) findViewById(R.id.text_balance);
		examinationTime = (TextView) findViewById(R.id.examination_time);
		infoList = (ListView) findViewById(R.id.car_infolist);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);

		title.setText("车辆信息");
		title.setTextColor(getResources()
				.getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));
		if (!TextUtils.isEmpty(theone)) {
			add_car.setVisibility(View.VISIBLE);
			add_car.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showEditPopwindow();

				}
			});
		}
		// Responses go through mHandler to onPostHandle; this activity is also passed as the
		// owner.
		http = new HttpRequestManager(this, mHandler, this);
		list = new ArrayList<PeccancyEntity>();

	}

	private void setListener() {
		btnLeft.setOnClickListener(this);
		add_activity.setOnClickListener(this);
	}

	/**
	 * Asks for the vehicle and its records in one call; driverCarId, ownernum and currNum are sent
	 * empty and isBand is "0". The progress dialog shows only if the base class created it and it
	 * is not already visible.
	 */
	private void sendHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currDate", currDate);
		map.put("currNum", "");
		map.put("ownernum", "");
		map.put("isBand", "0");
		map.put("driverCarId", "");
		http.sendRequest(118, map, true);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void sendGetListHttp(DriverCarEntity entity, boolean allviolations) {
		String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, String> map = new HashMap<String, String>();
		// The first page uses a fixed far-future date; later pages use the last row's date, e.g.
		// with 10 rows loaded it reads list.get(9). This needs a non-empty list, which holds
		// because the footer appears only after a full page has been added.
		if (allviolations) {
			map.put("peccancyDate", "2199-12-31 00:00:00");
		} else {
			map.put("peccancyDate", list.get(list.size() - 1).getPeccancyDate());
		}
		map.put("currNum", currNum);
		// Falls back to the bound account when the vehicle number is empty.
		map.put("carnum", TextUtils.isEmpty(entity.getDriverCarId()) ? entity.getBandingAccount() : entity.getDriverCarId());
		map.put("hpzl", entity.getDriverCarType());
		// Both calls report under tag 119; only the first page uses sendRequest with the true
		// flag.
		if (allviolations) {
			http.sendRequest(119, map, true);
		} else {
			http.sendEncryptedRequest(119, map);
		}
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	@Override
	protected void onPostHandle(int methodTag, Object obj, boolean success, int tabFlag) {
		super.onPostHandle(methodTag, obj, success, tabFlag);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (methodTag) {
			case 118:
				DriverCarEntity mEntity = (DriverCarEntity) obj;
				if (mEntity != null) {
					vehicleNum.setText(mEntity.getDriverCarId());
					carType.setText(getCarType(mEntity.getDriverCarType()));
					if ("".equals(mEntity.getInspectionTime())) {
						examinationTime.setText("");
					} else {
						examinationTime.setText(mEntity.getInspectionTime());
					}
					// A null record list shows the empty tip; a non-null empty list gets an empty
					// adapter instead.
					if (mEntity.getPeccancyEntityList() != null) {
						list = mEntity.getPeccancyEntityList();
						mdapater = new TrafficViolationAdapter(CarInfoActivity.this, list);

						infoList.setAdapter(mdapater);
					} else {
						no_tip.setVisibility(View.VISIBLE);
						infoList.setVisibility(View.GONE);
					}

				}

				break;
			case 119:
				ListPeccancyEntity pEntity = (ListPeccancyEntity) obj;

				if (pEntity != null) {
					if (pEntity.getPeccancyEntityList() != null) {

						// Cache or network data clears the rows first, so the result replaces
						// them; any other value, including -1, keeps the existing rows and the
						// page is appended.
						int cacheDataType = pEntity.getCacheDataType();
						if (-1 != cacheDataType) {
							if (cacheDataType == BaseParseResponse1.DATA_FROM_CACHE || cacheDataType == BaseParseResponse1.DATA_FROM_NET) {
								list.clear();
							}
						}

						// Cached data never offers more pages. Otherwise a short page ends paging:
						// with currNum 10, 7 rows hide the hint, while 10 rows show it and add the
						// footer back, since it was removed on the last tap.
						if (pEntity.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
							bt.setVisibility(View.GONE);
						} else {
							int mCurrNum = Integer.parseInt(currNum);
							if (pEntity.getPeccancyEntityList().size() < mCurrNum) {
								bt.setVisibility(View.GONE);
							} else {
								bt.setVisibility(View.VISIBLE);
								infoList.addFooterView(moreView);
							}
						}

						// Both branches store the current size, taken before the new rows are
						// added.
						if (list.size() == 0) {
							lastTag = 0;
						} else {
							lastTag = list.size();
						}

						// The empty tip appears only when nothing was loaded before and nothing
						// arrived now.
						if (pEntity.getPeccancyEntityList().size() == 0 && list.size() == 0) {
							no_tip.setVisibility(View.VISIBLE);
							infoList.setVisibility(View.GONE);
						} else {

							list.addAll(pEntity.getPeccancyEntityList());
							// The adapter is rebuilt over the whole list; setSelection then
							// scrolls to the first new row, e.g. index 10 after a second page.
							mdapater = new TrafficViolationAdapter(CarInfoActivity.this, list);
							infoList.setAdapter(mdapater);
							infoList.setSelection(lastTag);
						}
					} else {// 当前查找无违法
						if (list.size() == 0) {
							no_tip.setVisibility(View.VISIBLE);
							infoList.setVisibility(View.GONE);
						}
					}
				} else {
					if (list.size() == 0) {
						no_tip.setVisibility(View.VISIBLE);
						infoList.setVisibility(View.GONE);
					}
				}
				break;
			// Result of sendAddCalendarTask.
			case 12:
				Toast.makeText(this, "添加日程成功", Toast.LENGTH_LONG).show();
				break;
			// Result of the delete sent from makeDialogTips; the fragment flag is set before the
			// screen closes.
			case 132:
				MyMainFragment.isChange = true;
				finish();
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {

		// Handles clicks from the title bar, the popup and the list footer.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.img_close:
			if (mEditPopwindow != null) {
				if (mEditPopwindow.isShowing()) {
					mEditPopwindow.dismiss();
				}
			}
			break;
		case R.id.add:
			if (mEditPopwindow != null) {
				if (mEditPopwindow.isShowing()) {
					mEditPopwindow.dismiss();
				}
			}
			startActivity(new Intent(this, CarAddActivity.class));
			break;
		case R.id.edit:
			if (mEditPopwindow != null) {
				if (mEditPopwindow.isShowing()) {
					mEditPopwindow.dismiss();
				}
			}
			// Reads myVehicleEntity, so this path needs the entity extra; the popup already reads
			// it when first built.
			makeDialogTips(myVehicleEntity.getId());
			break;
		case R.id.add_activity:
			Intent intent = new Intent(this, CalendarEditActivity.class);
			intent.putExtra("flag", "add");
			// The inspection text gets a fixed time appended, so "yyyy-MM-dd" becomes "yyyy-MM-dd
			// 09:00:00".
			intent.putExtra("currentDate", examinationTime.getText() + " 09:00:00");
			String[] time = examinationTime.getText().toString().split("-");
			String timedate = "";
			if (time.length > 3) {
				timedate = time[0] + "年" + time[1] + "月" + time[2] + "日";
			}
			intent.putExtra("tip",
					"您的车辆：" + vehicleNum.getText() + "，需要在：" + examinationTime.getText() + "之前审验。");

			startActivity(intent);
			break;
		case R.id.xlistview_footer_hint_textview:
			// Removed before the request so the next full page can add it once without a
			// duplicate.
			infoList.removeFooterView(moreView);
			sendGetListHttp(myVehicleEntity, false);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	/**
	 * Uses its own request manager; the result comes back under tag 12 with the progress dialog
	 * already shown. remindFlag is always "0".
	 */
	private void sendAddCalendarTask(String currentData, String date, String content) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskContent", content);
		map.put("remindFlag", "0");
		map.put("remindTime", date);

		HttpRequestManager request = new HttpRequestManager(this, mHandler, this);
		map.put("createTime", currentData);
		request.sendEncryptedRequest(12, map);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent acceptIntent) {
		// Only request code 7776 is handled; a null result intent is ignored, and any "isSuccess"
		// value other than "true" shows the failure dialog.
		if (acceptIntent !=null) {
			switch (requestCode) {
			case 7776:
				String isResult = acceptIntent.getStringExtra("isSuccess");
				if ("true".equals(isResult)) {
					SuccessDialog sd = new SuccessDialog(this);
					sd.showSuccessDialog("认证提示", "认证成功！",
							getResources().getString(R.string.register_success_tips), true);
				}else{
					SuccessDialog sd = new SuccessDialog(this);
					sd.showSuccessDialog("认证提示", "认证失败了",
							getResources().getString(R.string.register_success_tips), false);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Built once on first use, so its contents reflect myVehicleEntity at that moment and are not
	 * rebuilt later.
	 */
	PopupWindow mEditPopwindow;

	/** 添加/删除车辆的弹出popwindow **/
	final void showEditPopwindow() {

		if (null == mEditPopwindow) {
			mEditPopwindow = new PopupWindow(this);
			LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

			View popView = mLayoutInflater.inflate(R.layout.my_add_car_popwindow, null);
			View img_close = popView.findViewById(R.id.img_close);
			LinearLayout add = (LinearLayout) popView.findViewById(R.id.add);
			LinearLayout edit = (LinearLayout) popView.findViewById(R.id.edit);
			TextView edit_text = (TextView) popView.findViewById(R.id.edit_text);
			// "0" hides the delete entry; any other value, including null, shows it relabeled as
			// delete.
			if ("0".equals(myVehicleEntity.getIscuur())) {
				edit.setVisibility(View.GONE);
			}else{
				edit_text.setText("删除车辆");
			}
			
			// All popup clicks go to this activity's onClick, which dismisses the popup before
			// acting.
			img_close.setOnClickListener(this);
			add.setOnClickListener(this);
			edit.setOnClickListener(this);
			mEditPopwindow.setContentView(popView);
			mEditPopwindow.setWidth(LayoutParams.MATCH_PARENT);
			mEditPopwindow.setHeight(LayoutParams.WRAP_CONTENT);
			mEditPopwindow.setFocusable(true);

			mEditPopwindow.setAnimationStyle(R.style.mystyle);
			ColorDrawable dw = new ColorDrawable(0xB0000000);

			mEditPopwindow.setBackgroundDrawable(dw);
		}

		// Shown at the bottom of the car_info layout each time, reusing the same window.
		mEditPopwindow.showAtLocation((View) findViewById(R.id.car_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * OK closes the dialog, sends the delete with the binding id and shows progress, and the
	 * result arrives as tag 132. Cancel only closes it. Touches outside the dialog do not close
	 * it.
	 */
	private void makeDialogTips(final String bindingId) {
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
		mDialog.setContentView(view);
		Button okBtn = (Button) view.findViewById(R.id.ok);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Map<String, String> map = new HashMap<String, String>();
				map.put("bindingId", bindingId);
				http.sendEncryptedRequest(132, map);
				if (mPopupDialog != null && !mPopupDialog.isShowing()) {
					mPopupDialog.show();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Maps a two-digit plate type code to its label, e.g. "01" gives the large-vehicle label.
	 * Unknown codes and null get the same label as "99", since equals is called on the literal.
	 */
	private String getCarType(String type) {
		String car_type = "";
		if ("01".equals(type)) {
			car_type = "大型汽车";
		} else if ("02".equals(type)) {
			car_type = "小型汽车";
		} else if ("06".equals(type)) {
			car_type = "外籍汽车";
		} else if ("07".equals(type)) {
			car_type = "两、三轮摩托车";
		} else if ("08".equals(type)) {
			car_type = "轻便摩托车";
		} else if ("13".equals(type)) {
			car_type = "农用运输车";
		} else if ("14".equals(type)) {
			car_type = "拖拉机号牌";
		} else if ("15".equals(type)) {
			car_type = "挂车号牌";
		} else if ("16".equals(type)) {
			car_type = "教练汽车";
		} else if ("17".equals(type)) {
			car_type = "教练摩托车";
		} else if ("18".equals(type)) {
			car_type = "试验汽车";
		} else if ("19".equals(type)) {
			car_type = "试验摩托车";
		} else if ("20".equals(type)) {
			car_type = "临时入境汽车";
		} else if ("21".equals(type)) {
			car_type = "临时入境摩托车";
		} else if ("22".equals(type)) {
			car_type = "临时行驶车";
		} else if ("99".equals(type)) {
			car_type = "其它";
		} else {
			car_type = "其它";
		}
		return car_type;
	}
}
