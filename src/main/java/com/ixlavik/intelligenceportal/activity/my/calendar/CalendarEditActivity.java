/*
 * Lets the user create a calendar task, edit or delete an existing one, and pick its date, time,
 * reminder type and text, keeping the task and its alarms in step with the server. The intent's
 * "flag" extra chooses the mode: "edit" loads the task from the server with request 13, "comm"
 * pre-fills from a common task, and anything else starts a new task from a given date. Saving
 * builds a list of RingTime entries, serializes it as JSON and sends request 12 (add) or 14
 * (update); the delete button sends request 15. onPostHandle receives each reply by request id,
 * writes the matching change into the local SQLiteRing store, refreshes the AlarmRinger and closes
 * the screen.
 */
package com.ixlavik.intelligenceportal.activity.my.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter3.RemindAdapter;
import com.ixlavik.intelligenceportal.adapter.register.RegisterTypeAdapter;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.db.SQLiteRing;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.RingTimeComparator;
import com.ixlavik.intelligenceportal.utils.alarm.AlarmRinger;
import com.ixlavik.intelligenceportal.utils.calendar.MonthCalendar;
import com.ixlavik.intelligenceportal.utils.calendar.RemindTimes;
import com.ixlavik.intelligenceportal.utils.calendar.RemindType;
import com.ixlavik.intelligenceportal.utils.calendar.RemindTypes;
import com.ixlavik.intelligenceportal.utils.datecontroller.DateDialog;
import com.ixlavik.intelligenceportal.utils.datecontroller.DateDialogNew;
import com.ixlavik.intelligenceportal.utils.datecontroller.TimeDialog;
import com.ixlavik.intelligenceportal.utils.datecontroller.TimeDialogNew;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建、修改日程
 *
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CalendarEditActivity extends BaseActivity implements
		OnClickListener {
	/* 头部左边按钮 */
	private ImageButton btn_left;
	/* 头部标题 */
	private TextView text_title;
	/* 头部右边按钮 */
	private ImageButton btn_plus;
	/* 头部按钮 */
	private ImageButton btn_yuyin;
	private ImageButton btn_rili;
	private ImageButton btn_colok;
	/* 日期 */
	TextView text_date;
	/* 星期 */
	TextView text_week;
	/* 时间 */
	TextView text_time;
	/* 新建编辑类型 */
	private String flag;
	/* 传入的提示内容 */
	private String tip;
	/* 当前时间 */
	private String currentDate;
	/* 提醒类型 */
	TextView text_newremind;
	private String preRemind;
	/* 所选提醒类型对应的时间 */
	String preRemindTime;
	/* 提醒类型选择 */
	private LinearLayout linear_newremind;
	private View addView;
	/**
	 * Chosen date in the yyyy年MM月dd日 display form, the same form shown in text_date.
	 */
	String rDate;
	/**
	 * Chosen time in HH:mm form, for example "09:30".
	 */
	String rTime;
	/* 新建保存按钮 */
	private Button btn_save;
	/* 日程ID */
	private String taskId;
	/* 日程列表中的提醒选项 */
	int selectRemindIndex;
	/* 提醒时间 */
	String newRemindTime;
	/* 日期时间选择器中的执行时间 */
	String selectData;
	/**
	 * Time taken from the time picker in HH:mm form; with selectData it gives the execution time
	 * used to work out the reminder moment.
	 */
	String selectTime;
	/* 是否提醒 1:不提醒 0:提醒 */
	int isRing;
	RemindAdapter remindAdapter;
	/**
	 * Reminder entries parsed from, or serialized to, the JSON object under the "temparray" key.
	 */
	private JSONArray jsonArrayRing;
	/* 当前提醒时间 */
	private String curRemindTime;
	/**
	 * Reminder entries sent with the task; remindAdapter is built around the list object created
	 * in initRes.
	 */
	List<RingTime> listRingTime;
	/* 编辑内容 */
	private EditText edit_content;
	private RelativeLayout linear_date;
	private RelativeLayout linear_time;
	/* 格式化时间 */
	private final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Date-only form used for pickers and for the date part of the value sent as createTime.
	 */
	final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	final SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
	private final SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
	private final SimpleDateFormat formatTime1 = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat formatTime2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private final SimpleDateFormat formatTime3 = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_calendar_edit);
		initRes();
		// Runs after initRes, so initRes and its detail request must not rely on this array; the
		// request-13 reply replaces it anyway.
		jsonArrayRing = new JSONArray();

	}

	// 初始化控件
	private void initRes() {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_plus = (ImageButton) findViewById(R.id.btn_plus);
		btn_yuyin = (ImageButton) findViewById(R.id.btn_yuyin);
		text_date = (TextView) findViewById(R.id.text_date);
		text_week = (TextView) findViewById(R.id.text_week);
		text_time = (TextView) findViewById(R.id.text_time);
		btn_rili = (ImageButton) findViewById(R.id.btn_rili);
		btn_colok = (ImageButton) findViewById(R.id.btn_clock);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_save = (Button) findViewById(R.id.btn_save);
		linear_date = (RelativeLayout) findViewById(R.id.linear_date);
		linear_time = (RelativeLayout) findViewById(R.id.linear_time);
		linear_newremind = (LinearLayout) findViewById(R.id.linear_newremind);
		text_newremind = (TextView) findViewById(R.id.text_newremind);
		addView = getLayoutInflater().inflate(R.layout.my_addremind,
				null);
		// The adapter holds this exact list instance, so later additions to it show up after
		// notifyDataSetChanged.
		listRingTime = new ArrayList<RingTime>();
		remindAdapter = new RemindAdapter(this, listRingTime);
		btn_yuyin.setVisibility(View.GONE);
		// 初始化设置为不提醒
		isRing = 1;

		// 获取Intent对象
		Intent intent = getIntent();
		// 获取新建编辑类型
		flag = intent.getStringExtra("flag");
		taskId = intent.getStringExtra("taskID");
		tip = intent.getStringExtra("tip");
		// 获取当前时间
		final Date date = new Date();
		// flag must be present in the intent; a missing extra makes this call throw before any
		// view is wired.
		if (flag.equals("edit")) {
			// 如果为修改日程，修改标题、右侧按钮为删除、获取日程详情
			text_title.setText(getResources().getString(
					R.string.my_editcalendar));
			btn_plus.setBackgroundResource(R.drawable.selector_my_delete);
			btn_save.setText("");
			sendQueryTaskDetail();

		} else if (flag.equals("comm")) {
			// 如果为常用日程
			try {
				// In "comm" mode createTime must be in yyyy-MM-dd HH:mm:ss form; it is turned into
				// rDate (yyyy年MM月dd日), rTime and selectTime (HH:mm) and selectData (yyyy-MM-dd). A
				// parse failure is printed and leaves the later fields unset.
				String contentInfo = intent.getStringExtra("createTime");
				currentDate = contentInfo;
				rDate = format1.format(formatter.parse(intent
						.getStringExtra("createTime")));
				rTime = formatTime1.format(formatter.parse(intent
						.getStringExtra("createTime")));
				text_date.setText(rDate);
				text_time.setText(rTime);
				selectData = format.format(formatter.parse(intent
						.getStringExtra("createTime")));
				selectTime = rTime;
				// Date.getDay returns the day of the week, 0 for Sunday through 6 for Saturday,
				// which is handed to weekdayName.
				text_week.setText(""
						+ MonthCalendar.getInstance().weekdayName(
								formatter.parse(currentDate).getDay()));
				edit_content.setText(intent.getStringExtra("comContent"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			text_title.setText(getResources().getString(
					R.string.my_newcalendar));
			btn_plus.setVisibility(View.GONE);
		} else {
			// New task: the reminder starts at the first remind type, and the time starts at the
			// current clock time unless a tip is given, in which case both text and time come from
			// currentDate. currentDate must be in yyyy-MM-dd HH:mm:ss form; any failure is caught
			// and printed.
			try {
				// 如果为新建日程
				selectRemindIndex = 0;
				text_newremind.setText(RemindTypes.getInstance().getRemindTypes()
						.get(selectRemindIndex).getName());
				preRemindTime = RemindTypes.getInstance().getRemindTypes()
						.get(selectRemindIndex).getOffset();
				rTime = formatTime1.format(date);
				text_time.setText(formatTime1.format(date));
				currentDate = intent.getStringExtra("currentDate");
				// With a tip, for example a currentDate ending "14:05:00", the shown time and
				// rTime become "14:05" instead of now.
				if (!TextUtils.isEmpty(tip)) {
					edit_content.setText(tip);
					text_time.setText(formatTime1.format(formatter
							.parse(currentDate)));
					rTime = formatTime1.format(formatter.parse(currentDate));
				}
				text_week.setText(""
						+ MonthCalendar.getInstance().weekdayName(
								formatter.parse(currentDate).getDay()));
				rDate = format1.format(formatter.parse(currentDate));
				selectData = format.format(formatter.parse(currentDate));
				selectTime = rTime;
				text_date.setText(rDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			text_title.setText(getResources().getString(
					R.string.my_newcalendar));
			btn_plus.setVisibility(View.GONE);
		}

		// Listeners are attached only after the mode-specific setup, so every mode shares the same
		// click handling.
		btn_left.setOnClickListener(this);
		btn_rili.setOnClickListener(this);
		btn_colok.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		linear_date.setOnClickListener(this);
		linear_time.setOnClickListener(this);
		linear_newremind.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			// 返回
			finish();
			break;
		case R.id.addremind:
			// 添加提醒
			showAllTime(rDate, rTime);
			break;
		case R.id.btn_save:
			// 保存
			try {
				// An empty task text stops the save here with a toast; nothing is sent.
				if (edit_content.getText() == null
						|| "".equals(edit_content.getText().toString())) {
					Toast.makeText(this,
							getResources()
									.getString(
											R.string.my_calnedar_content_notnull),
							Toast.LENGTH_LONG).show();
					break;
				}

				// isRing 0 means a reminder is set: one RingTime is built whose flag is the chosen
				// remind-type index and whose time comes from RemindTimes.calculate on the
				// execution time and the type's offset. The ":00" adds seconds so the string reads
				// yyyy-MM-dd HH:mm:ss, for example "09:30" becomes "09:30:00".
				if (isRing == 0) {
					// 设置了提醒
					listRingTime = new ArrayList<RingTime>();
					newRemindTime = RemindTimes.calculate(selectData
							+ " " + selectTime + ":00", preRemindTime);
					RingTime ringTime = new RingTime();
					ringTime.setRemindFlagNew(String.valueOf(selectRemindIndex));
					ringTime.setRemindTime(newRemindTime);
					listRingTime.add(ringTime);
				} else {
					// 不提醒，取消已设置的闹钟
					listRingTime = new ArrayList<RingTime>();
					newRemindTime = RemindTimes.calculate(
							formatter.format(new Date()), "");
					RingTime ringTime = new RingTime();
					ringTime.setRemindFlagNew("0");
					ringTime.setRemindTime(newRemindTime);
					listRingTime.add(ringTime);
					AlarmRinger alarmRinger = new AlarmRinger(
							CalendarEditActivity.this);
					// Both the manager and the pending intent must exist before cancel is called;
					// otherwise the step is skipped.
					if (UserPrefs.alarmManager != null
							&& UserPrefs.alarmIntent != null) {
						UserPrefs.alarmManager.cancel(UserPrefs.alarmIntent);
					}

				}

				// The execution time is rebuilt from the visible labels: the date text goes from
				// yyyy年MM月dd日 to yyyy-MM-dd and the time from HH:mm to HH:mm:ss, joined by a
				// space. A parse failure is printed and nothing is sent.
				sendAddCalendarTask(format.format(format1.parse(text_date
						.getText().toString()))
						+ " " + formatTime.format(formatTime1.parse(text_time
						.getText().toString())), setJSONArray(), edit_content
						.getText().toString());

			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.linear_date:
			// 日期
			showDateDialog(text_date.getText().toString());
			break;
		case R.id.btn_rili:
			// 日期
			showDateDialog(text_date.getText().toString());
			break;
		case R.id.linear_time:
			// 时间
			showTimeDialog(text_time.getText().toString());
			break;
		case R.id.btn_clock:
			showTimeDialog(text_time.getText().toString());
			break;
		case R.id.linear_newremind:
			// 提醒
			PopupWindow registerPopupWindow = makeNewPopupWindow();
			break;
		case R.id.btn_plus:
			// 删除
			showDelDialog();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPostHandle(int requestId, Object result,
			boolean isCancelled, int method) {
		super.onPostHandle(requestId, result, isCancelled, method);
		// The progress dialog opened by each send method is closed first, whatever the reply.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isCancelled) {
			switch (requestId) {
			// Add reply: the returned task is copied into a RingTime and inserted locally so
			// alarms can be rebuilt. Errors in that step are caught so the screen still closes.
			case 12:
				// 新增日程
				MyCalendarEntity addItem = (MyCalendarEntity) result;
				try {
					RingTime ringTime = new RingTime();
					ringTime.setTaskId(addItem.getTaskId());
					ringTime.setTaskContent(addItem.getTaskContent());
					ringTime.setRemindTime(addItem.getRemindTime());
					ringTime.setRemindFlagNew(addItem.getRemindFlag());
					ringTime.setCreateTime(addItem.getCreateTime());
					parseAddSpTime(ringTime);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 14:
				// 修改日程
				MyCalendarEntity updateItem = (MyCalendarEntity) result;
				try {
					RingTime ringTime = new RingTime();
					ringTime.setTaskId(updateItem.getTaskId());
					ringTime.setTaskContent(updateItem.getTaskContent());
					ringTime.setRemindTime(updateItem.getRemindTime());
					ringTime.setRemindFlagNew(updateItem.getRemindFlag());
					ringTime.setCreateTime(updateItem.getCreateTime());
					parseUpdateSpTime(ringTime);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				finish();
				break;
			// Detail reply: the task's remindTime field holds the JSON object built by
			// setJSONArray, whose "temparray" entries are read back into listRingTime.
			case 13:
				// 日程详情
				MyCalendarEntity item = (MyCalendarEntity) result;
				try {
					String time = item.getCreateTime();
					curRemindTime = item.getRemindTime();
					try {
						// optJSONArray yields null when "temparray" is absent, so the loop below
						// depends on the server storing that key.
						JSONObject jo = JSONObjectInstrumentation.init(curRemindTime);
						jsonArrayRing = jo.optJSONArray("temparray");
						rDate = format1.format(formatter.parse(time));
						rTime = formatTime1.format(formatter.parse(time));
						selectData = format.format(formatter.parse(time));
						selectTime = rTime;
						for (int i = 0; i < jsonArrayRing.length(); i++) {
							RingTime ringTime = new RingTime();
							JSONObject jsonItem = jsonArrayRing.getJSONObject(i);
							ringTime.setRemindFlagNew(jsonItem
									.optString("remindisremind"));
							ringTime.setRemindTime(jsonItem
									.optString("reminddata"));
							ringTime.setTaskContent(jsonItem
									.optString("remindcontent"));
							listRingTime.add(ringTime);

						}
						remindAdapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// The first entry's "remindisremind" value is read as the remind-type index,
					// matching save, which stores selectRemindIndex there. For example a stored
					// "2" selects the third remind type; a non-numeric value makes parseInt throw.
					if (listRingTime == null || listRingTime.size() == 0) {
						selectRemindIndex = 0;
					} else {
						selectRemindIndex = Integer.parseInt(listRingTime.get(0)
								.getRemindFlagNew());
					}

					// Any index above 0 means a real reminder, so a later save takes the reminder
					// branch.
					if (selectRemindIndex > 0) {
						// 提醒选择不为无提醒
						isRing = 0;
					}
					// The index must lie within the remind-type list, or get throws.
					preRemindTime = RemindTypes.getInstance().getRemindTypes()
							.get(selectRemindIndex).getOffset();
					text_newremind.setText(RemindTypes.getInstance().getRemindTypes()
							.get(selectRemindIndex).getName());
					// The task's createTime drives the labels, so the date, weekday and time shown
					// are the execution time and not the reminder time.
					Date da = formatter.parse(item.getCreateTime());
					text_date.setText(format1.format(da));
					text_week.setText(""
							+ MonthCalendar.getInstance().weekdayName(da.getDay()));
					text_time.setText(formatTime1.format(da));
					edit_content.setText(item.getTaskContent());
					edit_content.setSelection(item.getTaskContent().length());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;
			// Delete reply: local alarm rows for this taskId are removed and alarms refreshed
			// before the screen closes.
			case 15:
				parseDelSpTime();
				finish();
				break;

			default:
				break;
			}
		} else {
			finish();
		}
	}

	/**
	 * 发送添加日程请求
	 *
	 * @param createTime
	 *            执行时间
	 * @param remindTime
	 *            提醒时间
	 * @param taskContent
	 *            提醒内容
	 */
	private void sendAddCalendarTask(String createTime, String remindTime,
			String taskContent) {
		// Each send method shows the shared progress dialog; onPostHandle closes it when the reply
		// arrives.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskContent", taskContent);
		params.put("remindFlag", String.valueOf(isRing));
		params.put("remindTime", remindTime);
		HttpRequestManager httpRequestManager = new HttpRequestManager(this,
				mHandler, this);
		// Both branches send the same fields; editing adds taskId and uses request 14, creating
		// uses request 12.
		if (flag.equals("edit")) {
			// 修改
			params.put("createTime", createTime);
			params.put("taskId", taskId);
			httpRequestManager.sendEncryptedRequest(14, params);
		} else {
			// 添加
			params.put("createTime", createTime);
			httpRequestManager
					.sendEncryptedRequest(12,
							params);
		}
	}

	/**
	 * 发送查询请求
	 */
	private void sendQueryTaskDetail() {
		// Asks for the stored task by taskId; the reply is handled as request 13 in onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", taskId);
		HttpRequestManager httpRequestManager = new HttpRequestManager(this,
				mHandler, this);
		httpRequestManager.sendEncryptedRequest(13, params);
	}

	/**
	 * 发送删除请求
	 */
	final void sendDeleteCalendarTask() {
		// Called only from the delete confirmation; the reply is handled as request 15.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", taskId);
		HttpRequestManager httpRequestManager = new HttpRequestManager(this,
				mHandler, this);
		httpRequestManager.sendEncryptedRequest(15, params);
	}

	/**
	 * 显示日期选择对话框
	 *
	 * @param date
	 *            当前显示的日期
	 */
	public void showDateDialog(String date) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_date, null);
		Button left_btn = (Button) view.findViewById(R.id.left_btn);
		Button right_btn = (Button) view.findViewById(R.id.right_btn);
		DateDialog datePicker = (DateDialog) view
				.findViewById(R.id.dateDialog);
		try {
			// The label text in yyyy年MM月dd日 form is converted to yyyy-MM-dd, the form the picker
			// takes; on a parse failure the picker keeps its own default.
			datePicker.setDate(format.format(format1.parse(date)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(view);
		// The dialog cannot be dismissed by back or outside taps, so one of its two buttons must
		// be pressed.
		dialog.setCancelable(false);
		Window window = dialog.getWindow(); // 设置window属性
		LayoutParams a = window.getAttributes();
		a.x = 0;// 设置Dialog水平偏移
		a.y = 0; // 设置Dialog垂直偏移
		window.setGravity(Gravity.CENTER);
		window.setAttributes(a);
		right_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// left_btn confirms: the picker's yyyy-MM-dd value updates selectData and the date and
		// weekday labels. rDate is not changed here.
		left_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				try {
					Date date = format.parse(datePicker.getDate());
					selectData = format.format(date);
					text_date.setText(format1.format(date));
					text_week.setText(""
							+ MonthCalendar.getInstance().weekdayName(
									date.getDay()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 显示时间选择对话框
	 *
	 * @param time
	 *            当前显示的时间
	 */
	public void showTimeDialog(String time) {
		LayoutInflater factory = LayoutInflater.from(this);
		View timepickerView = factory.inflate(R.layout.dialog_time, null);
		Button left_btn = (Button) timepickerView.findViewById(R.id.left_btn);
		Button right_btn = (Button) timepickerView.findViewById(R.id.right_btn);
		final TimeDialog timePicker = (TimeDialog) timepickerView
				.findViewById(R.id.timeDialog);
		// The label text, in HH:mm form, seeds the picker.
		timePicker.setTime(time);
		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(timepickerView);
		dialog.setCancelable(false);
		Window window = dialog.getWindow(); // 设置window属性
		LayoutParams a = window.getAttributes();
		a.x = 0;// 设置Dialog水平偏移
		a.y = 0; // 设置Dialog垂直偏移
		window.setGravity(Gravity.CENTER);
		window.setAttributes(a);
		// left_btn confirms the time; right_btn only closes the dialog.
		left_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				selectTime = timePicker.getTime();
				text_time.setText(timePicker.getTime());
			}
		});
		right_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示全时间控件
	 *
	 * @param date
	 *            日期
	 * @param time
	 *            时间
	 */
	private void showAllTime(String date, String time) {
		LayoutInflater factory = LayoutInflater.from(this);
		View timepickerView = factory.inflate(R.layout.dialog_all_time, null);
		Button left_btn = (Button) timepickerView.findViewById(R.id.left_btn);
		Button right_btn = (Button) timepickerView.findViewById(R.id.right_btn);
		final DateDialogNew datePicker = (DateDialogNew) timepickerView
				.findViewById(R.id.dateDialog);
		final TimeDialogNew timePicker = (TimeDialogNew) timepickerView
				.findViewById(R.id.timeDialog);
		try {
			// A non-empty rDate wins over the date argument; the argument is converted from
			// yyyy年MM月dd日 to yyyy-MM-dd only when rDate is empty.
			if (rDate != null && !"".equals(rDate)) {
				datePicker.setDate(rDate);
			} else {
				datePicker.setDate(format.format(format1.parse(date)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rTime != null && !"".equals(rTime)) {
			timePicker.setTime(rTime);
		} else {
			timePicker.setTime(time);
		}
		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(timepickerView);
		dialog.setCancelable(false);
		Window window = dialog.getWindow(); // 设置window属性
		LayoutParams a = window.getAttributes();
		a.x = 0;// 设置Dialog水平偏移
		a.y = 0; // 设置Dialog垂直偏移
		window.setGravity(Gravity.CENTER);
		window.setAttributes(a);
		left_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// Confirming stores the picked date back into rDate in yyyy年MM月dd日 form and
					// the picked time into rTime.
					rDate = format1.format(format.parse(datePicker.getDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				rTime = timePicker.getTime();
				// The new reminder time is "yyyy-MM-dd HH:mm", for example a picked date plus "
				// 09:30".
				String time = datePicker.getDate() + " " + rTime;
				RingTime ringTime = new RingTime();
				ringTime.setRemindFlagNew("0");
				ringTime.setRemindTime(time);
				// A time already in the list is rejected by checkExitsRing with a toast; otherwise
				// the entry is added, the list is sorted and the adapter redraws.
				if (checkExitsRing(time)) {
					listRingTime.add(ringTime);
					sortRingTime();
					remindAdapter.notifyDataSetChanged();
				}

			}
		});
		right_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 新增数据库提醒
	 *
	 * @param ringTime
	 *            提醒时间
	 */
	private void parseAddSpTime(RingTime ringTime) {
		// Stores the reminder in the local database, then rebuilds alarms from it.
		SQLiteRing sqLiteRing = SQLiteRing.getInstance(this);
		sqLiteRing.insertSql(ringTime);
		showRing();
	}

	/**
	 * 改变数据库提醒
	 *
	 * @param ringTime
	 *            提醒时间
	 */
	private void parseUpdateSpTime(RingTime ringTime) {
		SQLiteRing sqLiteRing = SQLiteRing.getInstance(this);
		sqLiteRing.updateSql(ringTime);
		showRing();
	}

	/**
	 * 删除提醒数据库提醒
	 */
	private void parseDelSpTime() {
		SQLiteRing sqLiteRing = SQLiteRing.getInstance(this);
		sqLiteRing.deleteSql(taskId);
		showRing();
	}

	/**
	 * 刷新提醒
	 */
	private void showRing() {
		// Each change to the stored reminders is followed by this refresh so scheduled alarms
		// follow the database.
		AlarmRinger alarmRinger = new AlarmRinger(this);
		alarmRinger.refresh();
	}

	/**
	 * 显示确定删除Dialog
	 */
	private void showDelDialog() {
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("", "是否确认删除该日程",
				"", "");
		// Only the confirm action sends the delete request; dismissing the dialog leaves the task
		// unchanged.
		dialog.setConfirmListener(new ClickListener() {
			@Override
			public void Onclick() {
				sendDeleteCalendarTask();

			}
		});
		dialog.show(CalendarEditActivity.this.getSupportFragmentManager(), "tag");
	}

	/**
	 * 设置提醒JSONArray
	 *
	 * @return 包含提醒列表的JSON字符串
	 */
	private String setJSONArray() {
		JSONObject jobj = new JSONObject();
		// The array is rebuilt from listRingTime on each call, so earlier contents are dropped.
		jsonArrayRing = new JSONArray();
		try {

			for (int i = 0; i < listRingTime.size(); i++) {
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("reminddata", listRingTime.get(i).getRemindTime());
				// Every entry gets the current text from edit_content, not the content stored in
				// its RingTime.
				jsonItem.put("remindcontent", edit_content.getText().toString());
				jsonItem.put("remindisremind",
						listRingTime.get(i).getRemindFlagNew());
				jsonArrayRing.put(jsonItem);
			}
			jobj.put("temparray", jsonArrayRing);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is the JSON text of an object with a single "temparray" key; if building
		// fails, the object may be empty or hold only part of the entries.
		return jobj instanceof JSONObject ? JSONObjectInstrumentation.toString(jobj) : jobj.toString();
	}

	/**
	 * 检查提醒时间是否已存在
	 *
	 * @param time
	 *            时间
	 * @return 不存在返回true，已存在则提示并返回false
	 */
	final boolean checkExitsRing(String time) {
		try {
			for (int i = 0; i < listRingTime.size(); i++) {
				// Both strings are parsed as yyyy-MM-dd HH:mm and compared as milliseconds, so
				// equal minutes count as a duplicate whatever the seconds.
				if (formatTime2.parse(time).getTime() == formatTime2.parse(
						listRingTime.get(i).getRemindTime()).getTime()) {
					Toast.makeText(this, "当前时间提醒已经存在", Toast.LENGTH_LONG)
							.show();
					return false;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached when no match is found, and also when a parse failure ends the loop early.
		return true;
	}

	/**
	 * 提醒列表排序
	 */
	final void sortRingTime() {
		RingTimeComparator ringTimeComparator = new RingTimeComparator("");
		Collections.sort(listRingTime, ringTimeComparator);
		// After sorting, each reminder time is written to standard error.
		for (int i = 0; i < listRingTime.size(); i++) {
			System.err.println(listRingTime.get(i).getRemindTime());
		}
	}

	// 提醒类型选择弹窗
	private PopupWindow makeNewPopupWindow() {
		final PopupWindow popupWindow;
		final View typeviewPop = LayoutInflater.from(this).inflate(
				R.layout.new_register_type_1, null);
		popupWindow = new PopupWindow(typeviewPop, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(typeviewPop);
		final ListView registerType = (ListView) typeviewPop
				.findViewById(R.id.registertype);
		View bottomView = LayoutInflater.from(this).inflate(
				R.layout.bottom_cancel, null);
		TextView textcancel = (TextView) bottomView.findViewById(R.id.textcancel);
		registerType.addFooterView(bottomView);
		// The list's positions match indexes into the same remind-type list, so position is stored
		// directly as selectRemindIndex; position 0 is the no-reminder type.
		final List<RemindType> remindTypeList = RemindTypes.getInstance().getRemindTypes();
		registerType.setAdapter(new RegisterTypeAdapter(this, remindTypeList));
		registerType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Choosing position 0 turns reminders off and always closes the popup.
				if (position == 0) {
					isRing = 1;
					newRemindTime = "";
					preRemindTime = RemindTypes.getInstance().getRemindTypes()
							.get(position).getOffset();
					selectRemindIndex = position;
					text_newremind.setText(RemindTypes.getInstance().getRemindTypes()
							.get(position).getName());
					popupWindow.dismiss();
				} else {
					// preRemindTime must be set before checkTimeLastNow, which reads it. isRing
					// and preRemindTime keep these values even when the check fails and the popup
					// stays open.
					isRing = 0;
					preRemindTime = RemindTypes.getInstance().getRemindTypes()
							.get(position).getOffset();
					// Only a reminder moment not earlier than now updates the chosen index and
					// label and closes the popup.
					if (checkTimeLastNow()) {
						selectRemindIndex = position;
						text_newremind.setText(RemindTypes.getInstance().getRemindTypes()
								.get(position).getName());
						popupWindow.dismiss();
					}
				}
			}
		});
		textcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER,
				0, 0);
		return popupWindow;
	}

	/**
	 * 验证提醒时间是否不早于当前时间
	 *
	 * @return 是否合法
	 */
	final boolean checkTimeLastNow() {
		boolean checkFlag = true;
		// Uses the same calculation as save, from selectData, selectTime with ":00" added, and
		// preRemindTime, so the check matches what would be sent.
		String newTimeString_ = RemindTimes.calculate(selectData
				+ " " + selectTime + ":00", preRemindTime);
		try {
			// A result earlier than the current time gives false with a toast; a parse failure is
			// printed and leaves the result true.
			if (formatter.parse(newTimeString_).getTime() < new Date().getTime()) {
				checkFlag = false;
				Toast.makeText(this, "提醒时间不能小于当前时间", Toast.LENGTH_LONG)
						.show();

			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return checkFlag;
	}
	float x = 0;
	float y = 0;
	float upx = 0;
	float upy = 0;

}
