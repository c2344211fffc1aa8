/*
 * Shows one bus's live details on a line: line name, naming holder, user score, next station, a
 * seat-state vote and an hourly trend chart, all keyed by the lineId, direct and equId arguments.
 * getLineDetailInfo fires three API calls whose callbacks each end in closeDialog, which counts
 * them down from 3, closes the progress dialog and, after the first full round, starts a 10-second
 * timer that posts message 1 to mHandler to reload. The eva-info callback stores the bus position
 * and latest vote. checkState then weighs that position against the app's location and the dis
 * argument to unlock or lock voting, and changeButtonState paints the buttons from the result. A
 * vote goes through doEvaluate, which reloads the details on success.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.model.EvaInfo;
import com.dorvilix.traffic.app.model.IndexInfo;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.TreadInfo;
import com.dorvilix.traffic.app.util.TextUtil;
import com.dorvilix.traffic.app.util.gps.GPSUtil;
import com.dorvilix.traffic.app.view.CustomChartView;
import com.dorvilix.traffic.app.view.DataItem;
import com.dorvilix.traffic.app.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <b>描述:</b><br>
 * 公交线路详情
 */
public class FragmentLineDetail extends FragmentBase implements OnClickListener {
	/**
	 * 柱状图最值
	 */
	private static final float STACKBAR_MAX = 5f, STACKBAR_MIN = 0f;
	private int mCurrStackBarSetSize;
	private int mCurrStackBarEntriesSize;
	/**
	 * Number of detail requests still pending in the current round; set to 3 by getLineDetailInfo
	 * and decremented by closeDialog.
	 */
	private int flag = 0;
	boolean isLoad = true;
	TextView tv_score;
	CheckBox mAgreeCheckBox;
	TextView txt_line_name, txt_user_name, txt_lin_tag;
	private Button rbHasSeat, rbNoSeat, rbCrowSeat;
	/**
	 * Bus position taken from the eva-info response; both stay 0.0 until a location arrives, which
	 * checkState reads as unknown.
	 */
	double lon, lat;
	private CustomChartView mCustomChartView;

	ArrayList<TreadInfo> mBusTreadList = new ArrayList<TreadInfo>();
	String mIndexId = "1";// 1 有座 ；2 没座 ；3 拥挤

	private TextView tvLogin, tvBusState;
	LinearLayout llyNoLogin;
	private LinearLayout llyfar;
	TextView tvNextStation, tvAddScore;

	/**
	 * Voting radius read from the dis argument and compared in checkState with the distance from
	 * GPSUtil.getDistance; Bundle.getInt gives 0 when the key is absent.
	 */
	private int evaMaxDis;
	private TextView tvTime;
	/**
	 * Becomes true after the first complete round of requests, so later timer reloads close the
	 * progress dialog instead of showing it, and the timer is scheduled only once.
	 */
	private boolean isAutoRefresh = false;

	public static FragmentLineDetail newInstance(Bundle b) {
		FragmentLineDetail instance = new FragmentLineDetail();
		instance.setArguments(b);
		return instance;
	}

	@Override
	protected void initView() {
		txt_line_name = (TextView) findViewById(R.id.txt_line_name);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_lin_tag = (TextView) findViewById(R.id.txt_line_tag);
		mAgreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tvAddScore = (TextView) findViewById(R.id.tv_add_score);
		tvAddScore.setVisibility(View.INVISIBLE);
		rbHasSeat = (Button) findViewById(R.id.btn_have_seat);
		rbNoSeat = (Button) findViewById(R.id.btn_no_seat);
		rbCrowSeat = (Button) findViewById(R.id.btn_crowd);
		tvNextStation = (TextView) findViewById(R.id.tv_next_station);
		// Restores the last chosen show-name choice; each vote button writes it back before
		// submitting.
		mAgreeCheckBox.setChecked(BasePreference.getInstance(getActivity()).getShowName());
		tv_score.setText(TextUtil.buildScoreStringByParam("0", "分"));
		tv_score.setVisibility(View.GONE);
		tvBusState = (TextView) findViewById(R.id.tv_bus_state);
		tvBusState.setVisibility(View.INVISIBLE);
		llyNoLogin = (LinearLayout) findViewById(R.id.rll_nologin_view);
		llyNoLogin.setVisibility(View.VISIBLE);
		tvTime = (TextView) findViewById(R.id.time);
		mCustomChartView= (CustomChartView)findViewById(R.id.stackbarchart);

		llyfar = (LinearLayout) findViewById(R.id.rll_fatter_value);
		llyfar.setVisibility(View.VISIBLE);
		tvLogin = (TextView) findViewById(R.id.tv_login_must);
		// Draws 12 zero-score placeholder bars until the trend request fills the chart.
		initStackBarChart();
		initEmptyView();
		evaMaxDis = getArguments().getInt("dis");
		txt_user_name.setText("本车暂无冠名");
		txt_lin_tag.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onResume() {
		super.onResume();
		checkState();

	}

	/**
	 * Sets voting access from the current user and the bus distance. A null user or empty user id
	 * changes nothing; id "0000" shows the login prompt and hides the score and distance hint. Any
	 * other user gets the buttons enabled, then they are disabled again with the distance hint
	 * shown when the bus position is unknown, when the distance is not below evaMaxDis, or when
	 * reading the location fails.
	 */
	public void checkState() {
		if ((App.getInstance().getCurrentUserBean() == null)
				|| App.getInstance().getCurrentUserBean().getUserId()
						.equals("")) {
		} else {
			if (!TextUtils.isEmpty(App.getInstance().getCurrentUserBean()
					.getUserId())
					&& App.getInstance().getCurrentUserBean().getUserId()
							.equals("0000")) {
				llyNoLogin.setVisibility(View.VISIBLE);
				llyfar.setVisibility(View.GONE);
				tv_score.setVisibility(View.INVISIBLE);

			} else {
				llyNoLogin.setVisibility(View.GONE);
				rbHasSeat.setEnabled(true);
				rbNoSeat.setEnabled(true);
				rbCrowSeat.setEnabled(true);
                tv_score.setVisibility(View.VISIBLE);
				try {
					if (lat == 0.0 && lon == 0.0) {
						llyfar.setVisibility(View.VISIBLE);
						rbHasSeat.setEnabled(false);
						rbNoSeat.setEnabled(false);
						rbCrowSeat.setEnabled(false);

					} else {
						// Double.valueOf throws NullPointerException for a null location string
						// and NumberFormatException for an unparseable one; both are
						// RuntimeExceptions and land in the catch below, which locks voting.
						double results = GPSUtil

								.getDistance(
										lat,
										lon,
										Double.valueOf(App.getInstance()
												.getLatitude()),
										Double.valueOf(App.getInstance()
												.getLontitude()));

						if (results < evaMaxDis) {
							llyfar.setVisibility(View.GONE);

						} else {
							llyfar.setVisibility(View.VISIBLE);
							rbHasSeat.setEnabled(false);
							rbNoSeat.setEnabled(false);
							rbCrowSeat.setEnabled(false);

						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					llyfar.setVisibility(View.VISIBLE);
					rbHasSeat.setEnabled(false);
					rbNoSeat.setEnabled(false);
					rbCrowSeat.setEnabled(false);
				}

			}
		}
	}

	/**
	 * The timer and its single task run for the fragment's lifetime; java.util.Timer rejects
	 * scheduling one TimerTask twice and rejects any scheduling after cancel, so closeDialog
	 * schedules it only once.
	 */
	private final Timer timer = new Timer();
	private final TimerTask task = new TimerTask() {

		@Override
		public void run() {

			// Runs on the timer thread, so the reload is handed to mHandler rather than touching
			// views here.
			mHandler.sendEmptyMessage(1);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops periodic reloads once the fragment is destroyed.
		timer.cancel();
	}

	@Override
	protected void addListener() {

		// Opens a login activity in another package by explicit class name, then calls
		// App.getInstance().exit().
		tvLogin.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(getActivity(),
						"com.ixlavik.intelligenceportal.activity.login.LoginActivity"));
				startActivity(intent);
				App.getInstance().exit();

			}
		});
		// Each vote button records its seat state, saves the show-name choice and submits its
		// index with index "4", both of type "1"; for the has-seat button buildData yields
		// evaIndex "1,4" and evaType "1,1", with showName "1" when the box is checked and "0"
		// otherwise.
		rbHasSeat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				mIndexId = "1";
				BasePreference.getInstance(getActivity()).setShowName(mAgreeCheckBox.isChecked());
				String[] evaIds = new String[] { mIndexId, "4" };
				String[] evaTypes = new String[] { "1", "1" };
				doEvaluate(buildData(evaIds), buildData(evaTypes),
						mAgreeCheckBox.isChecked() ? "1" : "0"); // 有座

			}

		});
		rbNoSeat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				mIndexId = "2";
				BasePreference.getInstance(getActivity()).setShowName(mAgreeCheckBox.isChecked());
				String[] evaIds = new String[] { mIndexId, "4" };
				String[] evaTypes = new String[] { "1", "1" };
				doEvaluate(buildData(evaIds), buildData(evaTypes),
						mAgreeCheckBox.isChecked() ? "1" : "0"); // 没座

			}

		});
		rbCrowSeat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				mIndexId = "3";
				BasePreference.getInstance(getActivity()).setShowName(mAgreeCheckBox.isChecked());
				String[] evaIds = new String[] { mIndexId, "4" };
				String[] evaTypes = new String[] { "1", "1" };
				doEvaluate(buildData(evaIds), buildData(evaTypes),
						mAgreeCheckBox.isChecked() ? "1" : "0"); // 拥挤

			}

		});

	}

	private static Runnable mEndAction = new Runnable() {
		@Override
		public void run() {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load happens once the activity exists; later loads come from the timer and from
		// successful votes.
		getLineDetailInfo();
	}

	@Override
	protected int getFragmentId() {
		return R.layout.st_fragment_line_detail;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Message 1 reloads all details; message 2, posted 2 seconds after a scoring vote, hides the
	 * added-score text.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getLineDetailInfo();
				break;
			case 2:
				tvAddScore.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取线路详细信息
	 */
	final void getLineDetailInfo() {
		if (getArguments() == null)
			return;

		// The first load shows a blocking progress dialog; timer-driven reloads stay silent.
		if (!isAutoRefresh) {
			showProgressDialog(false);
		} else {
			closeProgressDialog();
		}

		// 三个请求全部返回后才关闭进度框
		flag = 3;
		String lineId = getArguments().getString("lineId");
		String uType = getArguments().getString("direct");
		String busId = getArguments().getString("equId");

		// Only sets the line name when the response carries an up/down value; it ends in
		// closeDialog either way, so the round's countdown still completes.
		ApiClient.getStApiClient().getLineDetailInfo(lineId, uType,
				new Callback<LineInfo>() {

					@Override
					public void success(LineInfo model, Response response) {
						if (model != null && model.getUpDown() != null) {
							txt_line_name.setText(model.getLineName());
						}
						closeDialog();

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						showToast(retrofitError.getMessage());
						closeDialog();
					}

				});
		// Uses the current user's id, so the user bean must already be set when this runs.
		ApiClient
				.getStApiClient()
				.getEvaInfoForBus(
						App.getInstance().getCurrentUserBean().getUserId(),
						lineId, busId, new Callback<EvaInfo>() {

							@Override
							public void success(EvaInfo model, Response response) {
								if (model != null) {
									// An empty champion falls back to the default no-naming text
									// and hides the tag.
									if (TextUtils.isEmpty(model.getChampion())) {
										txt_user_name.setText("本车暂无冠名");
										txt_lin_tag.setVisibility(View.INVISIBLE);
									} else {
										txt_user_name
												.setText(model.getChampion());
										txt_lin_tag.setVisibility(View.VISIBLE);
									}
									if (TextUtils.isEmpty(model.getScore())
											|| model.getScore().equals("0")) {
										tv_score.setText(TextUtil
												.buildScoreStringByParam("0",
														"分"));
										tv_score.setVisibility(View.INVISIBLE);
                                    } else {
                                        tv_score.setVisibility(View.VISIBLE);
										tv_score.setText(TextUtil
												.buildScoreStringByParam(
														String.valueOf(model
																.getScore()),
														"分"));
									}
									// Score visibility finally follows the login prompt: hidden
									// while the prompt is shown, whatever the score was.
									if(llyNoLogin.getVisibility() == View.VISIBLE)
									{
										tv_score.setVisibility(View.INVISIBLE);
									}else
									{
										tv_score.setVisibility(View.VISIBLE);
									}

									if (model.getLocation() != null) {
										tvNextStation.setText(model
												.getLocation().getEndStatName());
										// Stores the bus position that checkState measures against
										// the app's location.
										lon = model.getLocation().getLon();
										lat = model.getLocation().getLat();
									}
									// The latest vote may be empty or the text "null";
									// changeButtonState treats both as no vote.
									mIndexId = model.getLatestEva();

									// Must run before changeButtonState, which reads the distance
									// hint visibility that checkState sets.
									checkState();

									changeButtonState();

								} else {
									tv_score.setVisibility(View.INVISIBLE);
									txt_user_name.setText("本车暂无冠名");
									txt_lin_tag.setVisibility(View.INVISIBLE);
								}
								if (model != null && model.getIndexs() != null)
									for (IndexInfo info : model.getIndexs()) {
										if (info.getIndexId().equals("4"))
											break;
									}

								isLoad = false;
								closeDialog();
							}

							@Override
							public void failure(RetrofitError retrofitError) {
								showToast(retrofitError.getMessage());
								isLoad = false;
								closeDialog();
							}

						});

		ApiClient.getStApiClient().getBusTrend(lineId, busId,
				new Callback<List<TreadInfo>>() {

					@SuppressWarnings("deprecation")
					@Override
					public void failure(RetrofitError error) {
						showToast(error.getMessage());
						isLoad = false;
						closeDialog();
					}

					@Override
					public void success(List<TreadInfo> list, Response response) {

						// A null list keeps the previous chart; otherwise the stored list is
						// replaced and the chart redrawn from it.
						if (list != null) {
							mBusTreadList.clear();

							mBusTreadList.addAll(list);
							updateStackBarChart(1, mBusTreadList.size());
						}

						closeDialog();
					}

				});

	}

	/**
	 * 提交评价
	 */

	final void doEvaluate(String evaIndex, String evaType, String showName) {
		showProgressDialog(false);
		String lineId = getArguments().getString("lineId");
		String uType = getArguments().getString("direct");
		String busId = getArguments().getString("equId");

		// Location comes from App; when latitude is empty, both coordinates fall back to the last
		// values saved in the pref_smart_traffic preferences, or to empty strings if none were
		// saved.
		String uid = App.getInstance().getCurrentUserBean().getUserId();
		String lat = App.getInstance().getLatitude();
		String lon = App.getInstance().getLontitude();
		if (TextUtils.isEmpty(lat)) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					"pref_smart_traffic", Context.MODE_PRIVATE);
			lat = preferences.getString("nlatitude", "");
			lon = preferences.getString("nlontitude", "");

		}
		ApiClient.getStApiClient().doEvaluate(lineId, uType, busId, uid, lon,
				lat, evaIndex, evaType, showName, new Callback<EvaInfo>() {

					@Override
					public void success(EvaInfo response, Response response2) {
						if (response == null) {
							showCenterToast(getString(R.string.str_submit_failed));
							closeProgressDialog();
						} else {
							TextUtils.isEmpty(response.getMsg());
							// Code 1 means the vote was accepted; a non-empty score other than "0"
							// briefly shows the added-score text, which message 2 hides after 2000
							// ms.
							if (response.getCode() == 1) {
								if (TextUtils.isEmpty(response.getScore())
										|| response.getScore()
												.equals("0")) {
									tvAddScore
											.setVisibility(View.INVISIBLE);
                                } else {
                                    tvAddScore.setVisibility(View.VISIBLE);
									mHandler.sendEmptyMessageDelayed(2,2000);
								}
								changeButtonState();
							}
							closeProgressDialog();
							// Any non-null response reloads all details so the score, champion and
							// chart reflect the vote.
							getLineDetailInfo();
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						// Every transport or server failure shows the same centered message,
						// without reloading.
						showCenterToast("有人比你更快一步!\n继续加油!");
						closeProgressDialog();
					}
				});

	}

	private void initStackBarChart() {
	}

	/**
	 * 根据最近评价状态刷新按钮样式
	 */
	public void changeButtonState() {
		if (!TextUtils.isEmpty(mIndexId) && !mIndexId.equals("null")) {

			if (mIndexId.equals("1")) {
				rbHasSeat.setBackgroundResource(R.drawable.st_no_seat_press);
				rbHasSeat.setTextColor(Color.parseColor("#ffffffff"));
				rbNoSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbNoSeat.setTextColor(Color.parseColor("#ff4999de"));
				rbCrowSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbCrowSeat.setTextColor(Color.parseColor("#ffff483b"));
				tvBusState.setBackgroundResource(R.drawable.st_has_seat_tag);

			} else if (mIndexId.equals("2")) {
				rbHasSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbHasSeat.setTextColor(Color.parseColor("#ff55bf74"));
				rbNoSeat.setBackgroundResource(R.drawable.st_have_seat_press);
				rbNoSeat.setTextColor(Color.parseColor("#ffffff"));
				rbCrowSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbCrowSeat.setTextColor(Color.parseColor("#ffff483b"));

				tvBusState.setBackgroundResource(R.drawable.st_no_seat_tag);

			} else if (mIndexId.equals("3")) {
				rbHasSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbHasSeat.setTextColor(Color.parseColor("#ff55bf74"));
				rbNoSeat.setBackgroundResource(R.drawable.st_radio_normal);
				rbNoSeat.setTextColor(Color.parseColor("#ff4999de"));
				rbCrowSeat.setBackgroundResource(R.drawable.st_crowd_press);
				rbCrowSeat.setTextColor(Color.parseColor("#ffffff"));
				tvBusState.setBackgroundResource(R.drawable.st_crowd_seat_tag);

			}

			// A null user or empty id leaves tag and score visibility as they were.
			if ((App.getInstance().getCurrentUserBean() == null)
					|| App.getInstance().getCurrentUserBean().getUserId()
							.equals("")) {

			} else {
				if (App.getInstance().getCurrentUserBean() != null
						&& !TextUtils.isEmpty(App.getInstance()
								.getCurrentUserBean().getUserId())
						&& !App.getInstance().getCurrentUserBean().getUserId()
								.equals("0000") && llyfar.getVisibility() != View.VISIBLE) {
					tvBusState.setVisibility(View.INVISIBLE);
                } else {
					tvBusState.setVisibility(View.VISIBLE);
					
					if(llyNoLogin.getVisibility() == View.VISIBLE)
					{
						tv_score.setVisibility(View.INVISIBLE);
					}else
					{
						tv_score.setVisibility(View.VISIBLE);
					}
                }
            }

        } else {
            rbHasSeat.setBackgroundResource(R.drawable.st_radio_normal);
            rbHasSeat.setTextColor(Color.parseColor("#ff55bf74"));
            rbNoSeat.setBackgroundResource(R.drawable.st_radio_normal);
			rbNoSeat.setTextColor(Color.parseColor("#ff4999de"));
			rbCrowSeat.setBackgroundResource(R.drawable.st_radio_normal);
			rbCrowSeat.setTextColor(Color.parseColor("#ffff483b"));
			tvBusState.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Placeholder chart of 12 items, labelled "1" to "12", each with score "0".
	 */
	public void initEmptyView() {
		ArrayList<DataItem> mArrayList = new ArrayList<DataItem>();
		for (int i = 0; i < 12; i++) {
			DataItem mItem = new DataItem();
			mItem.time = String.valueOf(i + 1);
			mItem.scroe = "0";
			mArrayList.add(mItem);
		}

		mCustomChartView.setImageList(mArrayList);
	}

	/**
	 * Builds the chart from mBusTreadList alone. The header spans the first and last entries'
	 * hours, so hours 7 and 18 give "(7:00-18:00)", and an empty list clears it.
	 */
	public void updateStackBarChart(int index, int num) {
		ArrayList<DataItem> mArrayList = new ArrayList<DataItem>();
		DataItem mItem;
		try {
			if (mBusTreadList.size() > 0) {
				tvTime.setText("("+mBusTreadList.get(0).evaHour + ":00" + "-"
						+ mBusTreadList.get(mBusTreadList.size() - 1).evaHour
						+ ":00"+")");
			}else
			{
				tvTime.setText(""); 
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			tvTime.setText("");
		}
		
		// One chart item per trend entry, in list order, with hour as label and evaValue as score.
		for (int i = 0; i < mBusTreadList.size(); i++) {
			mItem = new DataItem();
			mItem.time = String.valueOf(mBusTreadList.get(i).evaHour);
			mItem.scroe = String.valueOf(mBusTreadList.get(i).evaValue);
			mArrayList.add(mItem);
		}
		mCustomChartView.setImageList(mArrayList);

	}

	/**
	 * 用逗号拼接参数
	 */
	public String buildData(Object[] params) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < params.length; i++) {
			buffer.append(String.valueOf(params[i]));
			if (i < (params.length - 1))
				buffer.append(",");
		}
		return buffer.toString();
	}

	@Override
	protected void showCenterToast(String msg) {

		// Any RuntimeException while building or showing the toast is printed and dropped, so a
		// toast problem never interrupts the callbacks that call this.
		try {
			ToastView toastView = new ToastView(getActivity(), msg);
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Called once per finished request, success or failure. When the count reaches zero all three
	 * have returned, so the dialog closes. The first such round also switches to auto-refresh and
	 * schedules the task after 10 seconds, repeating every 10 seconds.
	 */
	final void closeDialog() {
		flag--;
		if (flag == 0) {
			closeProgressDialog();
			if (!isAutoRefresh) {
				flag = 0;
				isAutoRefresh = true;
				timer.schedule(task, 10000, 10000);
			}
		}
	}

}
