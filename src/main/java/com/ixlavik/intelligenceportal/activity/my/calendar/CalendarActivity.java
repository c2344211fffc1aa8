/*
 * Shows a month calendar with three tabs beneath it (own schedule, public events and history
 * today) and loads their data through encrypted HTTP requests. The numeric ID of each request is
 * matched again in onPostHandle. The calendar is a ViewFlipper holding previous-, current- and
 * next-month grids that CreateGirdView rebuilds; swipes and arrow buttons slide to a neighbour
 * grid, and when the animations end the static month in MonthCalendar is shifted and the grids are
 * rebuilt. The selected day is kept in currentDate and the active tab in flagCalendar, and
 * together they decide which day request follows a tap, a month change or a month response. On
 * success, month request 20 sent on each resume marks the days that have entries and then requests
 * the day list for the active tab.
 */
package com.ixlavik.intelligenceportal.activity.my.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.adapter3.ActivityListAdapter;
import com.ixlavik.intelligenceportal.adapter3.CalendarAdapter;
import com.ixlavik.intelligenceportal.adapter3.HistoryTodayAdapter;
import com.ixlavik.intelligenceportal.adapter3.WeekAdapter;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.ixlavik.intelligenceportal.model.my.CalendarInfo;
import com.ixlavik.intelligenceportal.model.my.MyActivityInfo;
import com.ixlavik.intelligenceportal.model.my.calendar.CommCalendarList;
import com.ixlavik.intelligenceportal.model.my.calendar.HistoryTodayList;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.calendar.CalendarGridView;
import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;
import com.ixlavik.intelligenceportal.utils.calendar.RemindTypes;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历日程管理Activity
 * 
 */
public class CalendarActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {

	private ImageButton btn_plus;
	private ImageButton btn_yuyin;

	private ImageButton btn_calendar_left;
	private ImageButton btn_calendar_right;

	private RelativeLayout mCalendarMainLayout;
	private ListView listView_activity;

	// 滑动关键变量
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;
	/**
	 * Created in initCalendarRes; all three grids forward their touches to it through onTouch, so
	 * it turns taps into day selection and flings into month changes.
	 */
	GestureDetector mGesture = null;
	/** 判断日历是否正在切换月份 */
	boolean isCalendarMove;
	/**
	 * The flipper and all three grids are given this same ID.
	 */
	private static final int CAL_LAYOUT_ID = 55;
	/**
	 * Fling thresholds used by onFling: minimum horizontal travel and maximum vertical drift in
	 * pixels, and minimum horizontal speed in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/** 当前选中的标签：0我的日程，1公共事件，2历史上的今天 */
	private int flagCalendar;

	/**
	 * Shape of currentDate; every assignment formats a date that formatDate1 parsed, so the time
	 * part is always 00:00:00.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Parses unpadded strings built from calendar cells, such as year Y, month "3", day "5" as
	 * "Y-3-5". It also reads only the date prefix of createTime in the month response.
	 */
	SimpleDateFormat formatDate1 = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Parses the entity times in both loadListView overloads and formats start and end times back
	 * into the same pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * Hour and minute shown on each list row.
	 */
	SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
	/**
	 * Month and day sent as the history query.
	 */
	SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
	/** 当前时间 */
	private String currentDate;

	private Button btn_register;

	/** 用于保存提示框popwindow */
	private PopupWindow windowActivity;

	/**
	 * 日历
	 */
	private WeekAdapter weekAdapter;
	private CalendarAdapter calendarAdapter;

	private CalendarAdapter preAdapter;
	private GridView firstGridView;
	private CalendarAdapter nextAdapter;
	private GridView lastGridView;

	private GridView grid_week;
	private GridView grid_calendar;

	/**
	 * Cells of the month on screen, including padding cells whose isCurMon is not "1". Its
	 * isChoose, isPlan and isCom flags are what the current grid draws, and a new CalendarAdapter
	 * is set after each change.
	 */
	private List<CalendarInfo> list_cal_info;
	/**
	 * Neighbour months built in CreateGirdView; the show methods read them only for the header
	 * text.
	 */
	private List<CalendarInfo> pre_cal_info;
	private List<CalendarInfo> next_cal_info;

	private ActivityListAdapter myActivityAdapter;
	/**
	 * Rows behind the list for tabs 0 and 1. onItemClick indexes into it by position.
	 */
	private List<MyActivityInfo> list_activiy_info;

	/** 我的日程、公共事件和历史上的今天内容 */
	private LinearLayout linear_mycalendar;
	private LinearLayout linear_publicactivity;
	private LinearLayout linear_historytoday;
	private ImageView img_mycalendar_line;
	private ImageView img_publicactivity_line;
	private ImageView img_historytoday_line;

	private TextView text_today;

	/** 底部提示和版式 */
	private RelativeLayout linear_bottom_tips;
	private ImageView img_sample;

	/** 对上一月进行设置 */
	final void setPrevViewItem() {
		MonthCalendar calMonth = MonthCalendar.getInstance();
		// Moves the shared static month back one, wrapping the year: month 1 of year Y becomes
		// month 12 of year Y-1.
		if (MonthCalendar.todayMonth == 1) {
			MonthCalendar.todayMonth = 12;
			MonthCalendar.todayYear--;
		} else {
			MonthCalendar.todayMonth--;
		}

		list_cal_info = calMonth
				.buildMonth(MonthCalendar.todayYear,
						MonthCalendar.todayMonth);

		try {
			// Scans from the end for the last cell flagged as this month and selects it.
			// currentDate becomes that day at midnight; for example, month 2 with a cell day of
			// "29" gives "Y-02-29 00:00:00".
			int focus = 0;
			for (int y = list_cal_info.size() - 1; y < list_cal_info.size(); y--) {
				if ("1".equals(list_cal_info.get(y).getIsCurMon())) {
					focus = y;
					break;
				}
			}
			currentDate = formatDate
					.format(formatDate1
							.parse(MonthCalendar.todayYear
									+ "-"
									+ MonthCalendar.todayMonth
									+ "-"
									+ list_cal_info.get(focus).getDay()));
			list_cal_info.get(focus).setIsChoose("1");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The marks must be fetched for the new month, and the month response also reloads the day
		// list for the new currentDate.
		sendMyCalendarByMonth();
	}

	/** 对下一月进行设置 */
	final void setNextViewItem() {
		MonthCalendar calMonth = MonthCalendar.getInstance();
		// Mirror of setPrevViewItem: month 12 of year Y becomes month 1 of Y+1, and the selection
		// goes to the first day instead of the last.
		if (MonthCalendar.todayMonth == 12) {
			MonthCalendar.todayMonth = 1;
			MonthCalendar.todayYear++;
		} else {
			MonthCalendar.todayMonth++;
		}

		list_cal_info = calMonth
				.buildMonth(MonthCalendar.todayYear,
						MonthCalendar.todayMonth);
		try {
			// The selection is fixed to the first of the month, so "Y-4-01" becomes "Y-04-01
			// 00:00:00".
			currentDate = formatDate
					.format(formatDate1
							.parse(MonthCalendar.todayYear
									+ "-"
									+ MonthCalendar.todayMonth
									+ "-01"));
			int focus = 0;
			// Leading cells not flagged as this month are skipped, and the first flagged cell is
			// marked chosen so the grid agrees with currentDate.
			for (int y = 0; y < list_cal_info.size(); y++) {
				if (!"1".equals(list_cal_info.get(y).getIsCurMon())) {
				} else {
					focus = y;
					break;
				}
			}

			list_cal_info.get(focus).setIsChoose("1");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sendMyCalendarByMonth();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_calendar);

		isCalendarMove = false;

		// Must run first because it looks up text_curDate and sets the initial currentDate, which
		// later steps use.
		initRes();

		// Loaded before initCalendarRes, whose CreateGirdView gives this list to the current-month
		// grid.
		list_cal_info = MonthCalendar.getInstance()
				.loadCurrentMonth();

		// Header reads the static todayYear and todayMonth of MonthCalendar in the year/month
		// form.
		text_curDate
				.setText(MonthCalendar.getInstance().todayYear
						+ "年"
						+ MonthCalendar.getInstance().todayMonth
						+ "月");

		// Nothing is fetched here; the first month and day requests come from onResume, which
		// Android runs after onCreate.
		initCalendarRes();
	}

	private TextView text_title;
	private ImageButton btn_left;
	private TextView text_curDate;

	/** 初始化控件 */
	private void initRes() {
		// 头部信息、新增日程按钮
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_plus = (ImageButton) findViewById(R.id.btn_plus);
		btn_yuyin = (ImageButton) findViewById(R.id.btn_yuyin);

		text_curDate = (TextView) findViewById(R.id.text_curdate);
		btn_calendar_left = (ImageButton) findViewById(R.id.btn_calendar_left);
		btn_calendar_right = (ImageButton) findViewById(R.id.btn_calendar_right);

		// 标题
		text_title.setText(getResources().getString(R.string.my_calendar));

		// 我的日程、公共事件和历史上的今天内容
		linear_mycalendar = (LinearLayout) findViewById(R.id.linear_mycalendar);
		img_mycalendar_line = (ImageView) findViewById(R.id.img_mycalendar_line);
		linear_publicactivity = (LinearLayout) findViewById(R.id.linear_publicactivity);
		img_publicactivity_line = (ImageView) findViewById(R.id.img_publicactivity_line);
		listView_activity = (ListView) findViewById(R.id.listview_activityinfo);

		linear_bottom_tips = (RelativeLayout) findViewById(R.id.linear_bottom_tips);
		btn_register = (Button) findViewById(R.id.btn_register);
		img_sample = (ImageView) findViewById(R.id.img_sample);

		linear_historytoday = (LinearLayout) findViewById(R.id.linear_historytoday);
		img_historytoday_line = (ImageView) findViewById(R.id.img_historytoday_line);
		text_today = (TextView) findViewById(R.id.text_today);

		// 日历
		grid_week = (GridView) findViewById(R.id.grid_week);
		RemindTypes.getInstance();
		// Sunday-first titles for the single header row above the calendar.
		String[] week_title = new String[] { "周日", "周一", "周二", "周三", "周四",
				"周五", "周六" };
		weekAdapter = new WeekAdapter(this, week_title);
		grid_week.setAdapter(weekAdapter);

		// Tab 0, the own schedule, is active at start.
		flagCalendar = 0;

		// In real-name state "2" the add button is hidden and the bottom tips and sample image are
		// shown. The same check elsewhere blocks day selection and list taps and limits the month
		// marks to today.
		if ("2"
				.equals(IpApplication
						.getInstance().getRealNameState())) {
			btn_plus.setVisibility(View.GONE);
			linear_bottom_tips.setVisibility(View.VISIBLE);
			img_sample.setVisibility(View.VISIBLE);
		}

		// Today's date becomes the initial selection. It is passed through formatDate1 and
		// formatDate so it has the same shape as every other currentDate value.
		String current = MonthCalendar.getInstance()
				.getCurrentYear()
				+ "-"
				+ MonthCalendar.getInstance()
						.getCurrentMonth()
				+ "-"
				+ MonthCalendar.getInstance()
						.getCurrentDay();
		try {
			currentDate = formatDate.format(formatDate1
					.parse(current));
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		btn_plus.setOnClickListener(this);
		btn_yuyin.setVisibility(View.GONE);

		btn_calendar_left.setOnClickListener(this);
		btn_calendar_right.setOnClickListener(this);

		linear_mycalendar.setOnClickListener(this);
		linear_publicactivity.setOnClickListener(this);
		linear_historytoday.setOnClickListener(this);

		btn_left.setOnClickListener(this);

		listView_activity.setOnItemClickListener(this);

		btn_register.setOnClickListener(this);
		text_today.setOnClickListener(this);
	}

	/** 装载公共事件列表 */
	private void loadListView(CommCalendarList commActivity) {

		// A fresh list replaces the old rows. A parse failure or a null list lands in the catch,
		// which ends the loop, and the rows converted so far are still shown.
		list_activiy_info = new ArrayList<MyActivityInfo>();
		try {
			List<MyCalendarEntity> list_commCalendarEntity = commActivity
					.getCommCalendarList();

			for (int i = 0; i < list_commCalendarEntity.size(); i++) {
				Date date = format.parse(list_commCalendarEntity.get(i)
						.getCreateTime());
				Date startDate = format.parse(list_commCalendarEntity.get(i)
						.getStartTime());
				Date endDate = format.parse(list_commCalendarEntity.get(i)
						.getEndTime());

				MyActivityInfo activityInfo = new MyActivityInfo();
				activityInfo.setTaskId(list_commCalendarEntity.get(i)
						.getTaskId());
				// The row time is the HH:mm of the creation time, not the start time. Start and
				// end are parsed and reformatted with the same pattern, which normalises them to
				// "yyyy-MM-dd HH:mm".
				activityInfo.setTime(format1.format(date));
				activityInfo.setStartTime(format.format(startDate));
				activityInfo.setEndTime(format.format(endDate));
				activityInfo.setContent(list_commCalendarEntity.get(i)
						.getTaskName());
				activityInfo.setRing(list_commCalendarEntity.get(i)
						.getRemindFlag());

				list_activiy_info.add(activityInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter gets true here for public events and false in the own-schedule overload.
		myActivityAdapter = new ActivityListAdapter(this,
				list_activiy_info, true);

		listView_activity.setAdapter(myActivityAdapter);
	}

	/** 我的日程 */
	private void loadListView(MyCalendarList myActivity) {
		// Same conversion as the public-event overload, but only the creation time, task ID, name
		// and remind flag are copied.
		list_activiy_info = new ArrayList<MyActivityInfo>();
		try {
			List<MyCalendarEntity> list_myCalendarEntity = myActivity
					.getMyCalendarList();

			for (int i = 0; i < list_myCalendarEntity.size(); i++) {
				Date date = format.parse(list_myCalendarEntity.get(i)
						.getCreateTime());

				MyActivityInfo activityInfo = new MyActivityInfo();
				activityInfo.setTaskId(list_myCalendarEntity.get(i)
						.getTaskId());
				activityInfo.setTime(format1.format(date));
				activityInfo.setContent(list_myCalendarEntity.get(i)
						.getTaskName());
				activityInfo.setRing(list_myCalendarEntity.get(i)
						.getRemindFlag());

				list_activiy_info.add(activityInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		myActivityAdapter = new ActivityListAdapter(this,
				list_activiy_info, false);

		listView_activity.setAdapter(myActivityAdapter);
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_left:
			// Logs the exit through RecordManager with the same arguments as onBackPressed, so
			// both ways out are recorded alike.
			RecordManager
					.getInstance(this)
					.addModuleInOrOut(
							false,
							"wosmrl",
							"", "");
			finish();
			break;
		case R.id.btn_register:
			startActivity(new Intent(CalendarActivity.this,
					RegisterTypeNewActivity.class));
			break;
		// 左右日历按钮
		case R.id.btn_calendar_left:
			// Ignored while a slide is still running.
			if (!isCalendarMove) {
				showLeftToRight();
			}
			break;
		case R.id.btn_calendar_right:
			if (!isCalendarMove) {
				showRightToLeft();
			}
			break;
		case R.id.text_today:
			// The today action reloads the current month, clears the selection in every cell and
			// resets currentDate to today.
			list_cal_info = MonthCalendar.getInstance()
					.loadCurrentMonth();
			// 遍历数组
			for (int i = 0, len = list_cal_info.size(); i < len; i++) {
				list_cal_info.get(i).setIsChoose("0");
			}

			// 当前时间
			String current1 = MonthCalendar.getInstance()
					.getCurrentYear()
					+ "-"
					+ MonthCalendar.getInstance()
							.getCurrentMonth()
					+ "-"
					+ MonthCalendar.getInstance()
							.getCurrentDay();
			try {
				currentDate = formatDate.format(formatDate1
						.parse(current1));
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			// Rebuilding also removes and re-adds the grids, which returns the flipper to index 0,
			// the current-month grid, after any number of slides.
			CreateGirdView();
			text_curDate
					.setText(MonthCalendar.getInstance().todayYear
							+ "年"
							+ MonthCalendar.getInstance().todayMonth
							+ "月");
			// The month response sends the day request for the active tab again, so the day list
			// is requested both by this chain and by the lines below.
			sendMyCalendarByMonth();
			if (flagCalendar == 0) {
				sendMyCalendarByDay(currentDate);
			} else if (flagCalendar == 1) {
				sendQueryCommCalTaskByDay(currentDate);
			} else {
				SendQueryHistiryTodayByDay();
			}
			break;
		// 我的日程
		case R.id.linear_mycalendar:
			// Only the chosen tab's underline stays visible, and its list is reloaded for the
			// selected day.
			img_mycalendar_line.setVisibility(View.VISIBLE);
			img_publicactivity_line.setVisibility(View.GONE);
			img_historytoday_line.setVisibility(View.GONE);
			flagCalendar = 0;
			sendMyCalendarByDay(currentDate);
			break;
		// 公共事件
		case R.id.linear_publicactivity:
			img_mycalendar_line.setVisibility(View.GONE);
			img_publicactivity_line.setVisibility(View.VISIBLE);
			img_historytoday_line.setVisibility(View.GONE);
			flagCalendar = 1;
			sendQueryCommCalTaskByDay(currentDate);
			break;
		// 历史上的今天
		case R.id.linear_historytoday:
			img_mycalendar_line.setVisibility(View.GONE);
			img_publicactivity_line.setVisibility(View.GONE);
			img_historytoday_line.setVisibility(View.VISIBLE);
			flagCalendar = 2;
			SendQueryHistiryTodayByDay();
			break;
		// 新增按钮
		case R.id.btn_plus:
			// Passes currentDate so the editor starts from the selected day.
			Intent intent = new Intent(this,
					CalendarEditActivity.class);
			intent.putExtra("flag", "add");
			intent.putExtra("currentDate", currentDate);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.grid_calendar:
			// Only cells of the shown month can be selected, and none in real-name state "2".
			if ("1".equals(list_cal_info.get(position).getIsCurMon())
					&& !"2"
							.equals(IpApplication
									.getInstance()
									.getRealNameState())) {

				// 遍历数组
				for (int i = 0, len = list_cal_info.size(); i < len; i++) {
					// Leaves exactly one cell chosen.
					if (i == position) {
						list_cal_info.get(i).setIsChoose("1");
					} else {
						list_cal_info.get(i).setIsChoose("0");
					}
				}

				// Builds an unpadded date from the cell; year Y, month "3", day "5" gives "Y-3-5",
				// which becomes "Y-03-05 00:00:00".
				CalendarInfo month = list_cal_info.get(position);
				String current = month.getYear() + "-"
						+ month.getMonth() + "-" + month.getDay();
				try {
					currentDate = formatDate.format(formatDate1
							.parse(current));
				} catch (ParseException e2) {
					e2.printStackTrace();
				}

				// A new adapter, not a notify call, redraws the chosen mark.
				calendarAdapter = new CalendarAdapter(this, list_cal_info);
				grid_calendar.setAdapter(calendarAdapter);
				if (flagCalendar == 0) {
					sendMyCalendarByDay(currentDate);
				} else if (flagCalendar == 1) {
					sendQueryCommCalTaskByDay(currentDate);
				} else {
					SendQueryHistiryTodayByDay();
				}
			}
			break;
		case R.id.listview_activityinfo:
			// Taps on an empty list, or in real-name state "2", do nothing.
			if (list_activiy_info == null || list_activiy_info.size() == 0
					|| "2".equals(
							IpApplication.getInstance().getRealNameState())) {
				return;
			}
			// Tab 0 opens the editor with the task ID. Tab 1 requests the public detail (16),
			// whose response opens CommActivity. Tab 2 does nothing.
			if (flagCalendar == 0) {
				Intent intentDetail = new Intent(this,
						CalendarEditActivity.class);
				intentDetail.putExtra("taskID", list_activiy_info
						.get(position).getTaskId());
				intentDetail.putExtra("flag", "edit");
				startActivity(intentDetail);
			} else if (flagCalendar == 1) {
				sendQueryCommonTaskDetai(list_activiy_info.get(position)
						.getTaskId());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendMyCalendarByMonth();
	}

	@Override
	protected void onPostHandle(int requestID, Object response,
			boolean isSuccess, int responseCode) {
		super.onPostHandle(requestID, response, isSuccess, responseCode);
		// The loading dialog shown by the send methods is closed for every response, success or
		// not, before dispatch.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// A failed response only closes the dialog and leaves the grid and list as they were.
		if (isSuccess) {
			switch (requestID) {
			// 根据任务ID查日程信息
			case 16:
				MyCalendarEntity myCalendarEntity = (MyCalendarEntity) response;
				Intent intent = new Intent(this, CommActivity.class);
				intent.putExtra("MyCalendarEntity", myCalendarEntity);
				startActivity(intent);

				break;
			case 17:
				CommCalendarList commActivity = (CommCalendarList) response;
				loadListView(commActivity);
				break;
			case 18:
				windowActivity.dismiss();
				break;
			case 20:
				try {
					MyCalendarList myCalendarList = (MyCalendarList) response;
					List<MyCalendarEntity> list_myCalendarEntity = myCalendarList
							.getMyCalendarList();

					// Every mark is cleared first, so marks from an earlier response or a previous
					// month do not persist.
					for (int s = 0; s < list_cal_info.size(); s++) {
						list_cal_info.get(s).setIsPlan("0");
						list_cal_info.get(s).setIsCom("0");
					}

					if (!"2".equals(IpApplication
							.getInstance().getRealNameState())) {
						for (int i = 0; i < list_myCalendarEntity.size(); i++) {
							myCalendarEntity = list_myCalendarEntity.get(i);

							// Only the "yyyy-MM-dd" prefix of createTime is read. Date.getMonth is
							// zero-based, hence the +1, and both parts are compared unpadded:
							// "Y-03-05 09:00" gives "3" and "5". The year is not compared.
							Date date = formatDate1.parse(myCalendarEntity
									.getCreateTime());
							int month = date.getMonth() + 1;
							int day = date.getDate();
							String strMonth = String.valueOf(month);
							String strDay = String.valueOf(day);
							for (int s = 0; s < list_cal_info.size(); s++) {
								if (strMonth.equals(list_cal_info.get(s)
										.getMonth())
										&& strDay.equals(list_cal_info.get(s)
												.getDay())) {
									// One cell can carry both the plan mark and the public mark.
									if ("1".equals(myCalendarEntity
											.getHavMyTask())) {
										list_cal_info.get(s).setIsPlan("1");
									}
									if ("1".equals(myCalendarEntity
											.getHavComTask())) {
										list_cal_info.get(s).setIsCom("1");
									}
								}
							}
						}
					} else {
						// In real-name state "2" the server entries are ignored, and only today's
						// cell gets the plan mark.
						for (int s = 0; s < list_cal_info.size(); s++) {
							if ("1".equals(list_cal_info.get(s).getIsToday())) {
								list_cal_info.get(s).setIsPlan("1");
							}
						}
					}

					// After the grid is redrawn, the day list for the active tab is reloaded, so
					// every month refresh also refreshes the list.
					calendarAdapter = new CalendarAdapter(this, list_cal_info);
					grid_calendar.setAdapter(calendarAdapter);
					if (flagCalendar == 0) {
						sendMyCalendarByDay(currentDate);
					} else if (1 == flagCalendar) {
						sendQueryCommCalTaskByDay(currentDate);
					} else {
						SendQueryHistiryTodayByDay();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 21:
				MyCalendarList myActivity = (MyCalendarList) response;
				loadListView(myActivity);
				break;
			// The history list replaces the adapter directly, and list_activiy_info is left
			// unchanged.
			case 1000008:// 历史上的今天
				HistoryTodayList historyTodayList = (HistoryTodayList) response;
				HistoryTodayAdapter historyTodayAdapter = new HistoryTodayAdapter(
						this, historyTodayList.getHistoryTodayList());
				listView_activity.setAdapter(historyTodayAdapter);
				break;
			}
		}
	}

	/** 月查询 ：筛选有日程的日期 */
	private void sendMyCalendarByMonth() {
		// Shown only if it is not already showing, so overlapping requests share one dialog.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();

		// currDate is always the first of the shown month at midnight with a two-digit month:
		// month 3 gives "Y-03-01 00:00:00", month 11 gives "Y-11-01 00:00:00".
		int month = MonthCalendar.getInstance().todayMonth;

		params.put("currDate",
				MonthCalendar.getInstance().todayYear
						+ "-"
						+ (month < 10 ? "0" + String.valueOf(month) : month)
						+ "-01" + " 00:00:00");

		// The response arrives in onPostHandle as case 20.
		HttpRequestManager hrm = new HttpRequestManager(this, mHandler, this);
		hrm.sendEncryptedRequest(20, params);
	}

	/** 日日程 */
	private void sendMyCalendarByDay(String current) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The day requests send currentDate as it is, in formatDate's shape.
		params.put("currDate", current);

		HttpRequestManager hrm = new HttpRequestManager(this, mHandler, this);
		hrm.sendEncryptedRequest(21, params);
	}

	/** 查询当日待办公共日程列表 */
	private void sendQueryCommCalTaskByDay(String current) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("currDate", current);

		HttpRequestManager hrm = new HttpRequestManager(this, mHandler, this);
		// Answered by case 17, which loads the public-event rows.
		hrm.sendEncryptedRequest(17, params);
	}

	/** 公共日程详情 */
	private void sendQueryCommonTaskDetai(String commonId) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", commonId);

		HttpRequestManager hrm = new HttpRequestManager(this, mHandler, this);
		// Answered by case 16, which opens CommActivity with the detail.
		hrm.sendEncryptedRequest(16, params);
	}

	/** 历史上的今天 */
	private void SendQueryHistiryTodayByDay() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();

		try {
			// Sends only the month and day of the selection: "Y-03-05 00:00:00" becomes "03-05".
			// If parsing fails, the request is still sent without hisdate.
			params.put("hisdate",
					format2.format(formatDate.parse(currentDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		HttpRequestManager hrm = new HttpRequestManager(this, mHandler, this);
		hrm.sendEncryptedRequest(1000008, params);
	}

	/**
	 * Shared by all four slide animations. Each slide runs an in and an out animation, so
	 * onAnimationEnd runs twice. The first call finds isTRMove false and only sets it true; the
	 * second shifts the month in the direction held in strTRMove and clears isCalendarMove.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (isTRMove) {
				if (strTRMove.equals(strNext)) {
					setNextViewItem();
				} else if (strTRMove.equals(strPre)) {
					setPrevViewItem();
				}
				isCalendarMove = false;
			}
			if (!isTRMove) {
				isTRMove = true;
			}
			// Each call rebuilds the three grids, putting the current-month grid back at index 0
			// with fresh neighbours.
			CreateGirdView();
		}
	};

	/**
	 * Builds the flipper inside calendar_main and loads the slide animations. The gesture detector
	 * is created last, still within onCreate, before the grids can receive touches.
	 */
	final private void initCalendarRes() {

		// 得到主界面布局
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		// 放置日历内容控件,加入主界面布局
		generateContetView(mCalendarMainLayout);
		// slideLeftIn和slideLeftOut切换时的动画效果
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		// 滑屏效果
		mGesture = new GestureDetector(this, new GestureListener());

	}

	/**
	 * Creates three new grids on every call. The previous month wraps the year the same way
	 * setPrevViewItem does, and the next month the same way setNextViewItem does.
	 */
	final void CreateGirdView() {
		firstGridView = new CalendarGridView(this);
		int preYear = 0;
		int preMonth = 0;
		MonthCalendar calMonth = MonthCalendar.getInstance();
		if (MonthCalendar.todayMonth == 1) {
			preYear = MonthCalendar.todayYear - 1;
			preMonth = 12;
		} else {
			preYear = MonthCalendar.todayYear;
			preMonth = MonthCalendar.todayMonth - 1;
		}
		pre_cal_info = calMonth.buildMonth(preYear, preMonth);
		preAdapter = new CalendarAdapter(this, pre_cal_info);
		firstGridView.setAdapter(preAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		// The current grid uses list_cal_info itself, so flag changes made on that list show once
		// a new adapter is set.
		grid_calendar = new CalendarGridView(this);
		calendarAdapter = new CalendarAdapter(this, list_cal_info);
		grid_calendar.setAdapter(calendarAdapter);
		grid_calendar.setId(CAL_LAYOUT_ID);

		lastGridView = new CalendarGridView(this);

		int nextYear = 0;
		int nextMonth = 0;
		MonthCalendar calMonth1 = MonthCalendar.getInstance();
		if (MonthCalendar.todayMonth == 12) {
			nextYear = MonthCalendar.todayYear + 1;
			nextMonth = 1;
		} else {
			nextYear = MonthCalendar.todayYear;
			nextMonth = MonthCalendar.todayMonth + 1;
		}

		next_cal_info = calMonth1.buildMonth(nextYear, nextMonth);
		nextAdapter = new CalendarAdapter(this, next_cal_info);
		lastGridView.setAdapter(nextAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		// Each grid forwards its touches to onTouch and from there to the gesture detector.
		grid_calendar.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		// Children are added in the order current, next, previous. showNext from index 0 reaches
		// the next month, and showPrevious from index 0 wraps to the last child, the previous
		// month.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		viewFlipper.addView(grid_calendar);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);
	}

	private void generateContetView(RelativeLayout calendarMainLayout) {
		// The flipper also gets CAL_LAYOUT_ID.
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);

		CreateGirdView();

		// Full width, with the height taken from the grid content.
		RelativeLayout.LayoutParams gvFlipperLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		calendarMainLayout.addView(viewFlipper, gvFlipperLP);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result decides whether the grid consumes the event.
		return mGesture.onTouchEvent(event);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Tap coordinates come from the touched grid and are resolved against grid_calendar,
			// the current-month grid.
			int position = grid_calendar.pointToPosition((int) e.getX(),
					(int) e.getY());
			// Taps between cells or outside the grid are ignored.
			if (position == AdapterView.INVALID_POSITION) {
				return false;
			}
			if ("1".equals(list_cal_info.get(position).getIsCurMon())
					&& !"2"
							.equals(IpApplication
									.getInstance()
									.getRealNameState())) {

				// 遍历数组
				for (int i = 0, len = list_cal_info.size(); i < len; i++) {
					if (i == position) {
						list_cal_info.get(i).setIsChoose("1");
					} else {
						list_cal_info.get(i).setIsChoose("0");
					}
				}

				CalendarInfo month = list_cal_info.get(position);
				String current = month.getYear() + "-"
						+ month.getMonth() + "-" + month.getDay();
				try {
					currentDate = formatDate.format(formatDate1
							.parse(current));
				} catch (ParseException e2) {
					e2.printStackTrace();
				}

				calendarAdapter = new CalendarAdapter(
						CalendarActivity.this, list_cal_info);
				grid_calendar.setAdapter(calendarAdapter);
				if (flagCalendar == 0) {
					sendMyCalendarByDay(currentDate);
				} else if (flagCalendar == 1) {
					sendQueryCommCalTaskByDay(currentDate);
				} else {
					SendQueryHistiryTodayByDay();
				}
			}

			// Returns false even after a selection.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Drift of more than 250 px vertically is not treated as a horizontal swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					// A leftward swipe longer than 120 px and faster than 200 px/s shows the next
					// month; for example, x 400 to x 250 is 150 px. The fling counts as consumed
					// even while a slide is running.
					if (!isCalendarMove) {
						showRightToLeft();
					}
					return true;

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe
					if (!isCalendarMove) {
						// The rightward equivalent shows the previous month.
						showLeftToRight();
					}
					return true;
				}
			} catch (Exception e) {
				// nothing
			}
			// Any other gesture, including one that threw and was swallowed above, is not
			// consumed.
			return false;
		}
	}

	/**
	 * Boxed flag that each show method sets false and the first animation end sets back to true.
	 */
	Boolean isTRMove;// 判断是否是需要放动画时间到onAnimationEnd里实现
	/**
	 * Markers stored in strTRMove that tell onAnimationEnd whether to call setNextViewItem or
	 * setPrevViewItem.
	 */
	private final String strNext = "next", strPre = "pre";
	String strTRMove;

	/** 从右向左 */
	private void showRightToLeft() {
		// Blocks further moves until animationListener clears it.
		isCalendarMove = true;

		// The header changes at once, from cell 8 of the next-month list; the static month only
		// changes after the animations end.
		text_curDate.setText(next_cal_info.get(8).getYear() + "年"
				+ next_cal_info.get(8).getMonth() + "月");
		isTRMove = false;
		strTRMove = strNext;

		// The left-sliding pair plus showNext moves from index 0 to index 1, the next-month grid.
		viewFlipper.setInAnimation(slideLeftIn);
		viewFlipper.setOutAnimation(slideLeftOut);
		viewFlipper.showNext();
	}

	/** 从左向右 */
	private void showLeftToRight() {

		isCalendarMove = true;

		// Mirror of showRightToLeft, with the header read from cell 8 of the previous-month list.
		text_curDate.setText(pre_cal_info.get(8).getYear() + "年"
				+ pre_cal_info.get(8).getMonth() + "月");

		strTRMove = strPre;
		isTRMove = false;

		// showPrevious from index 0 wraps to the previous-month grid.
		viewFlipper.setInAnimation(slideRightIn);
		viewFlipper.setOutAnimation(slideRightOut);
		viewFlipper.showPrevious();
	}

	@Override
	public void onBackPressed() {
		// Logs the exit with the same arguments as the back button in onClick.
		RecordManager
				.getInstance(this)
				.addModuleInOrOut(false,
						"wosmrl", "",
						"");
		super.onBackPressed();
	}
}
