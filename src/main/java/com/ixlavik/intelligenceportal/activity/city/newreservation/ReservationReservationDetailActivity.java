/*
 * Drives one reservation screen in three modes chosen by the "type" intent extra: confirming a
 * booking for a chosen slot (hao), confirming an automatic booking for a doctor, or showing an
 * existing reservation (yuyue) with cancel or rebook actions. initStatus picks the mode and fills
 * the views from serializable extras, and both confirm modes then fetch the member list to
 * preselect a patient. Clicks build postData maps and send them through HttpRequestManager, each
 * under a numeric request id. onPostHandle handles the replies by the same ids, dismisses the
 * shared progress dialog mPopupDialog and moves on to the result, doctor or department screens. A
 * patient picked elsewhere comes back through onActivityResult into setPatient.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationNext;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYue;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReservationReservationDetailActivity extends BaseActivity implements View.OnClickListener {
	private HttpRequestManager http;
	private LinearLayout layoutReservationDetail;
	private RelativeLayout layoutPatientInfo;
	private RelativeLayout layoutReservaitionConfirm;
	private RelativeLayout layoutReservationInfo;
	private RelativeLayout layoutCardInfo;

	private LinearLayout layoutCardNum;
	private LinearLayout layoutCardPassword;

	private RelativeLayout layoutReservationTimeAndFee;
	private RelativeLayout layoutDoctorName;

	private TextView textDoctorName;
	private TextView textHospitalName;
	private TextView textDepartName;
	private TextView textWorkDateAndTime;

	private LinearLayout layoutSection;
	private TextView textWorkDateAndTimeSection;
	private TextView textTakeTimeSection;

	private RelativeLayout layoutNoSection;

	private TextView textCharge;
	private TextView textReservationCode;
	private TextView textReservationTime;

	private TextView textPatientName;
	private TextView textPatientIdcardNum;
	private TextView textPatientMobile;
	private EditText textCardNum;
	private EditText textCardPassword;
	private Button butConfirm;
	private Button butOperate;
	private Button butReservationMustSee;
	private TextView textTitle;

	private RelativeLayout btnBack;

	private RelativeLayout layoutShare;

	/**
	 * Filled only in the plain confirm mode; sendCallReservationForYuYue and the success branch
	 * for request 2812 read it, so those paths depend on initConfirm having run.
	 */
	private ReservationDoctorHao hao;
	/**
	 * Filled only in the automatic mode; putCard, sendAutoReservaton and the 2819 reply read it.
	 */
	ReservationDoctor doctor;
	/**
	 * docName, hosName and depName come from extras in confirm mode or from yuyue in detail mode;
	 * they are reused when sending request 2812 and when completing its reply.
	 */
	private String docName;
	private String hosName;
	private String depName;
	/**
	 * Filled only in detail mode; operate, the cancel request and the rebook request all read it.
	 */
	private ReservationYuYue yuyue;
	/**
	 * Read in onCreate and read again by initStatus on every new intent; onClick checks it to
	 * block patient changes in detail mode.
	 */
	private int type;
	public static final int TYPE_RESERVATIONDETAIL = 0;// 预约详情
	public static final int TYPE_RESERVATIONCONFIRM = 1;// 预约确认
	public static final int TYPE_RESERVATIONAUTOMATIC = 2;// 专家自动预约
	private LinearLayout layoutReservationState;

	private TextView textReservationState;
	private RelativeLayout layoutPatientSelected;
	private RelativeLayout layoutPatientUnSelected;
	private ImageView imagePatientArrow;

	/**
	 * Request codes for onActivityResult; the three values are distinct so each returning screen
	 * is routed to its own case.
	 */
	public static final int REQUEST_MEMBERLIST = 0x00;
	public static final int REQUEST_ADDMENBER = 0x01;
	public static final int REQUEST_CHECKACCOUNT = 0x02;
	/**
	 * Currently selected member; it stays null until the member list reply, a returned pick, or
	 * the detail extras set it, and every request builder reads its account.
	 */
	ReservationMemberEntity patient;
	/**
	 * One field shared by all two-button popups; each listener dismisses through this field, so it
	 * always refers to the popup created most recently.
	 */
	PopupWindow popAccoutConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_reservationdetail);
		// Every request below is sent through this manager, and onPostHandle handles the replies
		// by the same numeric request ids.
		http = new HttpRequestManager(this, mHandler);
		// -1 is the fallback when the extra is missing and matches none of the three mode
		// constants.
		type = getIntent().getIntExtra("type", -1);
		if (type == -1) {
			Toast.makeText(this, "预约参数错误！", Toast.LENGTH_SHORT).show();
			finish();
		}
		initView();
		System.out.println("--RESERVATION-onCreate----");
	}

	/**
	 * Binds all views, sends clicks from seven views to onClick, then shows the empty patient
	 * prompt before initStatus fills the screen for the current mode.
	 */
	private void initView() {
		layoutReservationDetail = (LinearLayout) findViewById(R.id.reservation_reservationdetail);
		layoutPatientInfo = (RelativeLayout) findViewById(R.id.reservation_patientinfo);
		layoutCardInfo = (RelativeLayout) findViewById(R.id.reservation_cardinfo);
		layoutReservaitionConfirm = (RelativeLayout) findViewById(R.id.reservation_reservationconfirm);
		layoutReservationInfo = (RelativeLayout) findViewById(R.id.reservation_reservationinfo);
		layoutDoctorName = (RelativeLayout) findViewById(R.id.reservation_doctnamelayout);
		layoutReservationTimeAndFee = (RelativeLayout) findViewById(R.id.reservation_timeandfee);
		layoutCardNum = (LinearLayout) findViewById(R.id.card_number_layout);
		layoutCardPassword = (LinearLayout) findViewById(R.id.card_password_layout);

		textDoctorName = (TextView) findViewById(R.id.doctor_name);
		textHospitalName = (TextView) findViewById(R.id.hospital_name);
		textDepartName = (TextView) findViewById(R.id.depart_name);

		textWorkDateAndTime = (TextView) findViewById(R.id.reservation_datetime);
		textWorkDateAndTimeSection = (TextView) findViewById(R.id.reservation_datetime_section);
		textTakeTimeSection = (TextView) findViewById(R.id.reservation_taketime_section);

		layoutSection = (LinearLayout) findViewById(R.id.reservation_order_section);
		layoutNoSection = (RelativeLayout) findViewById(R.id.reservation_order_nosection);
		textCharge = (TextView) findViewById(R.id.reservation_charge);

		textPatientName = (TextView) findViewById(R.id.textname);
		textPatientIdcardNum = (TextView) findViewById(R.id.textuser);
		textPatientMobile = (TextView) findViewById(R.id.textmoblie);

		textCardNum = (EditText) findViewById(R.id.card_no_edt);
		textCardPassword = (EditText) findViewById(R.id.card_password_edt);
		butConfirm = (Button) findViewById(R.id.confirm_btn);
		textTitle = (TextView) findViewById(R.id.text_title);
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		butOperate = (Button) findViewById(R.id.reservation_operate);
		textReservationCode = (TextView) findViewById(R.id.reservation_code);
		textReservationTime = (TextView) findViewById(R.id.reservation_time);
		layoutReservationState = (LinearLayout) findViewById(R.id.reservation_statelayout);
		textReservationState = (TextView) findViewById(R.id.reservation_state);
		layoutPatientSelected = (RelativeLayout) findViewById(R.id.patient_layout_selected);
		layoutPatientUnSelected = (RelativeLayout) findViewById(R.id.patient_layout_unselected);
		imagePatientArrow = (ImageView) findViewById(R.id.patient_arrow);
		butReservationMustSee = (Button) findViewById(R.id.reservation_mustsee);
		layoutShare = (RelativeLayout) findViewById(R.id.reservation_share);

		layoutPatientSelected.setOnClickListener(this);
		layoutPatientUnSelected.setOnClickListener(this);
		butConfirm.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		butOperate.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		butReservationMustSee.setOnClickListener(this);
		// Called with null, this only switches to the add-patient layout; it runs before
		// initStatus so that detail mode can then replace it with its own patient.
		setPatient(null);
		initStatus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initStatus reads getIntent(), so without replacing the intent here a reused activity
		// would redraw itself from the old extras.
		setIntent(intent);
		// A non-null btnBack shows that initView has already bound the views that initStatus
		// writes to.
		if (btnBack != null) {
			System.out.println("--RESERVATION-onNewIntent----");
			initStatus();
		}
	}

	/**
	 * Dispatches on type; an unknown value only shows a toast and leaves the views as they were.
	 */
	private void initStatus() {
		type = getIntent().getIntExtra("type", -1);
		if (type == -1) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		}
		if (type == TYPE_RESERVATIONAUTOMATIC) {
			initAutoMatic();
		} else if (type == TYPE_RESERVATIONCONFIRM) {
			initConfirm();
		} else if (type == TYPE_RESERVATIONDETAIL) {
			initDetail();
		}
	}

	/**
	 * Fills the confirm screen from the hao, docName, hosName and depName extras, chooses the
	 * segmented or single time layout, shows the card fields by hosFlag, and finally requests the
	 * member list.
	 */
	private void initConfirm() {
		layoutReservaitionConfirm.setVisibility(View.VISIBLE);
		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutPatientInfo.setVisibility(View.VISIBLE);
		layoutPatientSelected.setEnabled(true);
		layoutReservationInfo.setVisibility(View.GONE);
		textTitle.setText("预约确认");
		hao = (ReservationDoctorHao) getIntent().getSerializableExtra("hao");
		docName = getIntent().getStringExtra("docName");
		hosName = getIntent().getStringExtra("hosName");
		depName = getIntent().getStringExtra("depName");

		// 专家名称
		if (docName != null && docName.length() > 0) {
			textDoctorName.setText("" + docName);
		} else {
			layoutDoctorName.setVisibility(View.GONE);
		}
		// Concatenating with "" turns a missing extra into the literal text "null" rather than
		// throwing.
		textHospitalName.setText("" + hosName);
		textDepartName.setText("" + depName);
		if ("1".equals(hao.getIsSeg())) {
			// 分时段
			layoutSection.setVisibility(View.VISIBLE);
			layoutNoSection.setVisibility(View.GONE);
			ReservationDetailEntity detail = hao.getReservationDetail();
			// For a segmented slot with workDate W, startTime S, endTime E and workTime T this
			// shows "W <weekday>" on one line and "S-E T" on the next; the take-time line below
			// uses the same date with takeTime in place of S-E.
			textWorkDateAndTimeSection.setText(detail.getWorkDate() + " " + ReservationUtil.getWeekString(detail.getWorkDate()) + "\n" + detail.getStartTime() + "-" + detail.getEndTime() + " " + detail.getWorkTime());// 出诊时间
			textTakeTimeSection.setText(detail.getWorkDate() + " " + ReservationUtil.getWeekString(detail.getWorkDate()) + "\n" + detail.getTakeTime() + " " + detail.getWorkTime());// 取号时间
		} else {
			// 不分时段
			layoutNoSection.setVisibility(View.VISIBLE);
			layoutSection.setVisibility(View.GONE);
			textWorkDateAndTime.setText(hao.getWorkDate() + " " + ReservationUtil.getWeekString(hao.getWorkDate()) + " " + hao.getWorkTime());// 出诊时间
		}
		// The fee text is the charge with a yuan suffix appended, such as "5元" for a charge of 5.
		textCharge.setText(hao.getCharge() + "元");
		// The same three-way hosFlag rule appears in initDetail, initAutoMatic, putCard and both
		// cancel and book request builders, so changing one without the others lets the screen and
		// the sent card fields disagree.
		if ("1".equals(hao.getHosFlag())) {
			// 医院标志，“1”普通卡“2”就诊卡“”无卡预约
			layoutCardInfo.setVisibility(View.VISIBLE);
		} else if ("2".equals(hao.getHosFlag())) {
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {
			layoutCardInfo.setVisibility(View.GONE);
		}
		// The member list reply preselects a patient so the user can confirm without picking one.
		sendPatientList();
	}

	/**
	 * Read-only view of an existing reservation: patient selection is disabled and its arrow
	 * hidden, and the action button is set from the cancel flag and the state.
	 */
	private void initDetail() {
		textTitle.setText("预约详情");
		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutReservaitionConfirm.setVisibility(View.GONE);
		layoutReservationTimeAndFee.setVisibility(View.VISIBLE);
		layoutReservationInfo.setVisibility(View.VISIBLE);
		layoutPatientInfo.setEnabled(false);
		layoutPatientSelected.setEnabled(false);
		imagePatientArrow.setVisibility(View.GONE);
		yuyue = (ReservationYuYue) getIntent().getSerializableExtra("yuyue");
		patient = (ReservationMemberEntity) getIntent().getSerializableExtra("patient");
		setPatient(patient);
		if ("1".equals(yuyue.getHosFlag())) {
			// 医院标志，“1”普通卡“2”就诊卡“”无卡预约
			layoutCardInfo.setVisibility(View.VISIBLE);
		} else if ("2".equals(yuyue.getHosFlag())) {
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {
			layoutCardInfo.setVisibility(View.GONE);
		}

		// Cancel flag "0" means the reservation can still be cancelled; otherwise the card fields
		// are hidden and states "0", "3", "4", "5" and "6" offer rebooking, while any other state
		// greys out and disables the button. operate() repeats these tests, so the two must stay
		// in step.
		if ("0".equals(yuyue.getCancel())) {
			butOperate.setText("取消预约");
			butOperate.setEnabled(true);
		} else {
			layoutCardInfo.setVisibility(View.GONE);
			if (yuyue.getState().equals("0") || yuyue.getState().equals("3") || yuyue.getState().equals("4") || yuyue.getState().equals("5") || yuyue.getState().equals("6")) {
				butOperate.setText("再次预约");
				butOperate.setEnabled(true);
			} else {
				butOperate.setText("不可退约");
				butOperate.setTextColor(getResources().getColor(R.color.reservation_textlightgray));
				butOperate.setEnabled(false);
			}

		}

		// 专家
		docName = yuyue.getDocName();
		// Names are trimmed here but not in initConfirm, so a name of only spaces hides the row in
		// detail mode yet is shown in confirm mode.
		if (docName == null || docName.trim().length() <= 0) {
			layoutDoctorName.setVisibility(View.GONE);
		} else {
			textDoctorName.setText("" + docName);
		}
		// 医院
		hosName = yuyue.getHosName();
		textHospitalName.setText("" + hosName);
		// 科室
		depName = yuyue.getDepName();
		textDepartName.setText("" + depName);
		// 出诊时间
		textWorkDateAndTime.setText(yuyue.getReservedDate() + " " + ReservationUtil.getWeekString(yuyue.getReservedDate()) + " " + yuyue.getReservedTime());

		// 预约码
		textReservationCode.setText("" + yuyue.getVerifyCode());
		// 取号时间
		textReservationTime.setText("" + ReservationUtil.getFormatTime(yuyue.getFetchTime()));
		// 费用
		textCharge.setText(yuyue.getCharge() + "元");
		// 状态
		String state = ReservationUtil.getStateName(yuyue.getState());
		// An empty name from getStateName hides the whole state row instead of showing an empty
		// label.
		if ("".equals(state)) {
			layoutReservationState.setVisibility(View.GONE);
		} else {
			textReservationState.setText(state);
		}

	}

	/**
	 * Automatic booking has no chosen slot, so the time and fee block is hidden and only doctor,
	 * hospital and department come from the "doctor" extra before the member list is requested.
	 */
	private void initAutoMatic() {
		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutReservaitionConfirm.setVisibility(View.VISIBLE);
		layoutReservationTimeAndFee.setVisibility(View.GONE);
		layoutPatientInfo.setVisibility(View.VISIBLE);
		layoutReservationInfo.setVisibility(View.GONE);
		layoutPatientSelected.setEnabled(true);
		textTitle.setText("自动预约确认");
		doctor = (ReservationDoctor) getIntent().getSerializableExtra("doctor");

		layoutReservationTimeAndFee.setVisibility(View.GONE);

		textDoctorName.setText(doctor.getDocName());
		textHospitalName.setText(doctor.getHosName());
		textDepartName.setText(doctor.getDepName());
		if ("1".equals(doctor.getHosFlag())) {
			// 医院标志，“1”普通卡“2”就诊卡“”无卡预约
			layoutCardInfo.setVisibility(View.VISIBLE);
		} else if ("2".equals(doctor.getHosFlag())) {
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {
			layoutCardInfo.setVisibility(View.GONE);
		}
		sendPatientList();
	}

	/**
	 * Sends request 2811 with an empty body; its reply is handled in onPostHandle, which picks the
	 * patient.
	 */
	private void sendPatientList() {
		// The dialog is shown only when not already showing, so back-to-back requests do not
		// stack; onPostHandle dismisses it on every reply.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> postData = new HashMap<String, String>();
		http.sendRequest(2811, postData, true);
	}

	/**
	 * Builds the same body and request id 2819 as sendAutoReservaton, but shows no progress
	 * dialog.
	 */
	private void sendCancelAutoReservation() {
		if (patient == null) {
			Toast.makeText(this, "请输入就诊者", Toast.LENGTH_SHORT).show();
		} else {
			// 预约账号
			String yuyueAccount = patient.getYuyueAccount();
			Map<String, String> postData = new HashMap<String, String>();

			postData.put("optType", "0");
			postData.put("hosCode", doctor.getHosCode());
			postData.put("depId", doctor.getDepId());
			postData.put("docId", doctor.getDocId());
			postData.put("yuyueAccount", yuyueAccount);

			postData.put("hosFlag", doctor.getHosFlag());
			if (!putCard(postData)) {
				return;
			}
			http.sendEncryptedRequest(2819, postData);
		}
	}

	/**
	 * Puts the card fields by hosFlag (医院标志，“1”普通卡“2”就诊卡“”无卡预约): the card number and
	 * password, the number alone, or neither. A missing number or password shows a toast and
	 * gives false, and nothing is to be sent.
	 */
	private boolean putCard(Map<String, String> postData) {
		String cardNo = textCardNum.getText().toString();
		String cardPassword = textCardPassword.getText().toString();
		// The card rule is read from doctor, so callers must be in the automatic mode where doctor
		// is set.
		if ("1".equals(doctor.getHosFlag())) {
			if (cardNo.equals("")) {
				Toast.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (cardPassword.equals("")) {
				Toast.makeText(this, "请输入就诊卡密码", Toast.LENGTH_SHORT).show();
				return false;
			}
			postData.put("card", cardNo);
			postData.put("cardPass", cardPassword);
		} else if ("2".equals(doctor.getHosFlag())) {
			if (cardNo.equals("")) {
				Toast.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return false;
			}
			postData.put("card", cardNo);
			// Number-only cards still send an empty password key, so the body always carries both
			// keys whatever the flag.
			postData.put("cardPass", "");// 密码传空
		} else {
			postData.put("card", "");
			postData.put("cardPass", "");
		}
		return true;
	}

	/**
	 * Needs a selected patient; when putCard rejects the card input, nothing is sent and no dialog
	 * is shown.
	 */
	private void sendAutoReservaton() {
		if (patient == null) {
			Toast.makeText(this, "请先选择就诊者", Toast.LENGTH_SHORT).show();
		} else {
			// 预约账号
			String yuyueAccount = patient.getYuyueAccount();
			Map<String, String> postData = new HashMap<String, String>();

			postData.put("optType", "0");
			postData.put("hosCode", doctor.getHosCode());
			postData.put("depId", doctor.getDepId());
			postData.put("docId", doctor.getDocId());
			postData.put("yuyueAccount", yuyueAccount);

			postData.put("hosFlag", doctor.getHosFlag());
			if (!putCard(postData)) {
				return;
			}
			http.sendEncryptedRequest(2819, postData);
			// The dialog is shown after sending, and the 2819 reply dismisses it.
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	/**
	 * Sent from the cancel confirmation popup; it uses the patient's account and password with the
	 * reservation's reserveCode, and names its card keys cardNo and cardPassword, unlike putCard's
	 * card and cardPass.
	 */
	final void sendCallReservationForCancle() {
		String cardNo = textCardNum.getText().toString();
		String cardPassword = textCardPassword.getText().toString();
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("checkId", patient.getYuyueAccount());
		postData.put("password", patient.getPassword());
		postData.put("reservcode", yuyue.getReserveCode());

		// Validation follows yuyue's hosFlag; an empty required field shows a toast and returns
		// before sending, so no dialog appears either.
		if ("1".equals(yuyue.getHosFlag())) {
			if (cardNo.equals("")) {
				Toast.makeText(this, "就诊卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (cardPassword.equals("")) {
				Toast.makeText(this, "就诊卡密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			postData.put("cardNo", cardNo);
			postData.put("cardPassword", cardPassword);
		} else if ("2".equals(yuyue.getHosFlag())) {
			if (cardNo.equals("")) {
				Toast.makeText(this, "就诊卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			postData.put("cardNo", cardNo);
			postData.put("cardPassword", "");
		} else {
			postData.put("cardNo", "");
			postData.put("cardPassword", "");
		}
		// The reply arrives as request 2814, where flag "2" asks the user to re-link the account
		// and any other flag closes the screen.
		http.sendEncryptedRequest(2814, postData);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Asks for rebooking targets for the same hospital, department and doctor names; the 2820
	 * reply opens either a doctor or a department screen.
	 */
	private void sendReservationNext() {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("yuyueAccount", patient.getYuyueAccount());
		postData.put("hosName", yuyue.getHosName());
		postData.put("depName", yuyue.getDepName());
		postData.put("docName", yuyue.getDocName());
		http.sendEncryptedRequest(2820, postData);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Sends the booking for the chosen slot as request 2812 after checking the card fields against
	 * hao's hosFlag; under any other flag both card values stay "".
	 */
	private void sendCallReservationForYuYue() {
		if (patient == null) {
			Toast.makeText(this, "请输入就诊卡密码", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> postData = new HashMap<String, String>();
			/**
			 * 医院标志，“1”普通卡“2”就诊卡“”无卡预约
			 */
			String cardNo = "";
			String cardPassword = "";
			if ("1".equals(hao.getHosFlag())) {
				cardNo = textCardNum.getText().toString();
				cardPassword = textCardPassword.getText().toString();
				if (cardNo.equals("")) {
					Toast.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (cardPassword.equals("")) {
					Toast.makeText(this, "请输入就诊卡密码", Toast.LENGTH_SHORT).show();
					return;
				}

			} else if ("2".equals(hao.getHosFlag())) {
				cardNo = textCardNum.getText().toString();
				if (cardNo.equals("")) {
					Toast.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
					return;
				}

			}
			// The segment code is added only for a segmented slot; otherwise the key is left out
			// of the body entirely.
			if ("1".equals(hao.getIsSeg())) {
				ReservationDetailEntity entity = hao.getReservationDetail();
				String secCode = entity.getSecCode();
				postData.put("secCode", secCode);
			}
			String checkId = patient.getYuyueAccount();
			String password = patient.getPassword();
			postData.put("checkId", checkId);
			postData.put("password", password);
			postData.put("schCode", hao.getSchCode());

			// cardNo cardPassword
			postData.put("cardNo", cardNo);
			postData.put("cardPassword", cardPassword);

			postData.put("hosCode", hao.getHosCode());// 医院代码
			// As on screen, a null name is sent as the text "null" because of the ""
			// concatenation.
			postData.put("hosName", "" + hosName);
			postData.put("depId", hao.getDepId());// 科室编号
			postData.put("depName", "" + depName);
			postData.put("docId", hao.getDocId());// 专家编号
			postData.put("docName", "" + docName);
			postData.put("workDate", hao.getWorkDate());// 出诊日期
			postData.put("workTime", hao.getWorkTime());// 出诊时间
			http.sendEncryptedRequest(2812, postData);

			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	/**
	 * With null, only the layouts switch to the add prompt and the patient field keeps its
	 * previous value; otherwise the field is replaced and the name, phone and ID number are shown.
	 */
	private void setPatient(ReservationMemberEntity patient) {
		if (patient == null) {
			layoutPatientUnSelected.setVisibility(View.VISIBLE);
			layoutPatientSelected.setVisibility(View.GONE);

		} else {
			this.patient = patient;
			layoutPatientUnSelected.setVisibility(View.GONE);
			layoutPatientSelected.setVisibility(View.VISIBLE);
			textPatientName.setText(this.patient.getName());
			textPatientMobile.setText(this.patient.getPhone());
			textPatientIdcardNum.setText(this.patient.getIdnumber());
		}
	}

	/**
	 * Dismisses the progress dialog for every reply first; successes branch by request id, and
	 * failures for the five ids used here go to showNetWorkError when statusCode is -10001, or
	 * otherwise to a toast with errMsg.
	 */
	@Override
	protected void onPostHandle(int requestId, Object result, boolean isSuccess, int statusCode, String errMsg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestId, result, isSuccess, statusCode, errMsg);
		if (isSuccess) {
			switch (requestId) {
				// The result screen gets the doctor and patient; this activity stays open
				// underneath it.
				case 2819: {
					// 自动预约
					Intent i = new Intent(this, ReservationResultActivity.class);
					i.putExtra("doctor", doctor);
					i.putExtra("patient", patient);
					startActivity(i);
					Toast.makeText(this, "自动预约成功", Toast.LENGTH_SHORT).show();
				}
					break;
				case 2812: {
					ReservationYuYue mResult = (ReservationYuYue) result;
					String returnFlag = mResult.getReturnFlag();
					// Flag "2" opens a popup whose confirm button starts the account check screen;
					// its RESULT_OK reply then updates the patient through onActivityResult.
					if (returnFlag.equals("2")) {// 预约失败,12320账号不正确，请重新关联
						popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "你关联的12320账号不正确，请重新关联", "去关联", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(ReservationReservationDetailActivity.this, ReservationCheckAccountActivity.class);
								i.putExtra("member", patient);
								startActivityForResult(i, REQUEST_CHECKACCOUNT);
								popAccoutConfirm.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popAccoutConfirm.dismiss();
							}
						});
						popAccoutConfirm.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
					} else if (returnFlag.equals("0")) {// 预约成功
						// 手动补上一些字段
						mResult.setHosCode(hao.getHosCode());// 医院代码
						// The booking reply lacks these fields, so they are copied from hao and
						// the cached names so that the result screen, and a later detail view of
						// the same object, have them; cancel "0" makes that detail view offer
						// cancelling.
						mResult.setHosName(hosName);
						mResult.setHosFlag(hao.getHosFlag());
						mResult.setDepId(hao.getDepId());// 科室编号(depId)
						mResult.setDepName(depName);
						mResult.setDocId(hao.getDocId());// 专家编号(docId)
						mResult.setDocName(docName);
						mResult.setCharge(hao.getCharge());
						mResult.setReservedDate(hao.getWorkDate());
						mResult.setReservedTime(hao.getWorkTime());
						mResult.setState("");// 预约状态
						mResult.setCancel("0");
						Intent i = new Intent(this, ReservationResultActivity.class);
						i.putExtra("yuyue", mResult);
						// The segment detail is passed only for segmented slots, and the result
						// screen can tell which case it is from whether "isSeg" is present.
						if ("1".equals(hao.getIsSeg()))// 分时段
						{
							i.putExtra("isSeg", hao.getIsSeg());
							i.putExtra("detail", hao.getReservationDetail());
						}
						i.putExtra("patient", this.patient);

						startActivity(i);
					} else {
						// Any flag other than "0" or "2" counts as failure, and the reserve code
						// is appended to the message.
						Toast.makeText(this, "预约失败" + mResult.getReserveCode(), Toast.LENGTH_SHORT).show();
					}
				}
					break;
				case 2814: {// 取消预约
					JSONObject mData = (JSONObject) result;
					// optString returns "" for a missing key, so a reply without returnFlag falls
					// to the success branch.
					String returnFlag = mData.optString("returnFlag");
					if (returnFlag.equals("2")) {// 预约失败,12320账号不正确，请重新关联
						popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "你关联的12320账号不正确，请重新关联", "去关联", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(ReservationReservationDetailActivity.this, ReservationCheckAccountActivity.class);
								i.putExtra("member", patient);
								startActivityForResult(i, REQUEST_CHECKACCOUNT);
								popAccoutConfirm.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popAccoutConfirm.dismiss();
							}
						});
						popAccoutConfirm.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
					} else {
						Toast.makeText(this, "取消预约成功", Toast.LENGTH_SHORT).show();
						// After a successful cancel the screen closes, because the reservation it
						// shows no longer applies.
						finish();
					}
				}
					break;
				case 2820: {// 再次预约
					ReservationNext result2 = (ReservationNext) result;
					List<ReservationDoctor> doctorList = result2.getDoctorList();
					List departZkList = result2.getDepartZkList();
					// The doctor list wins over the department list; the first doctor is handed
					// over through ReservationUtil.setCurDoctor rather than an extra. If both
					// lists are empty, nothing happens and this screen stays open.
					if (doctorList != null && doctorList.size() > 0) {// 获取到专家
						Intent i = new Intent(this, ReservationDoctorDetailActivity.class);
						ReservationDoctor doctor = doctorList.get(0);
						ReservationUtil.setCurDoctor(doctor);
						startActivity(i);
						finish();
					} else if (departZkList != null && departZkList.size() > 0) {// 获取到科室
						// The first department entry is read as a ReservationDoctorHao for its ids
						// only, while the names come from the original reservation.
						ReservationDoctorHao next = (ReservationDoctorHao) departZkList.get(0);
						ReservationDepart depart = new ReservationDepart();
						depart.setDepId(next.getDepId());
						depart.setDepName(yuyue.getDepName());
						depart.setHosCode(next.getHosCode());
						depart.setHosName(yuyue.getHosName());
						Intent i = new Intent(this, ReservationSelectActivity.class);
						i.putExtra("depart", depart);
						startActivity(i);
						finish();
					}
				}
					break;
				case 2811: {
					ReservationMemberList result2 = (ReservationMemberList) result;
					List<ReservationMemberEntity> memberList = result2.getReservationList();
					// Defaults to the first member, then takes the first one flagged "0"; for [A
					// "1", B "0", C "0"] it picks B, and an empty list gives null.
					ReservationMemberEntity entity = memberList.size() > 0 ? memberList.get(0) : null;
					for (int i = 0; i < memberList.size(); i++) {
						// 0：当前预约人 1：非预约人
						ReservationMemberEntity temp = memberList.get(i);
						if ("0".equals(temp.getIscurr())) {
							entity = memberList.get(i);
							break;
						}
					}
					setPatient(entity);
				}
					break;
			}
		} else {
			switch (requestId) {
				case 2819:
				case 2812:
				case 2814:
				case 2820:
				case 2811: {

					if (statusCode == -10001) {
						ReservationUtil.showNetWorkError(this, statusCode);
					} else {
						Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	protected void onPostHandle(int requestId, Object result, boolean isSuccess, int statusCode) {
		super.onPostHandle(requestId, result, isSuccess, statusCode);

	}

	/**
	 * Routes clicks by view id; the patient layouts open member screens only outside detail mode,
	 * each with its own request code so onActivityResult knows how to read the reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.patient_layout_selected: {
				if (type != TYPE_RESERVATIONDETAIL) {
					Intent i = new Intent(this, ReservationManageMemberActivity.class);
					i.putExtra("MemberEntity", patient);
					startActivityForResult(i, REQUEST_MEMBERLIST);
				}
			}
				break;
			case R.id.patient_layout_unselected: {
				if (type != TYPE_RESERVATIONDETAIL) {
					Intent i = new Intent(this, ReservationAddMemberActivity.class);
					i.putExtra("Manage_Mem_Oper", "Manage_Mem_Oper_ReservationMy");
					startActivityForResult(i, REQUEST_ADDMENBER);
				}
			}
				break;
			case R.id.reservation_share: {
				ReservationUtil.showShareReservation(this);
			}
				break;
			case R.id.confirm_btn: {
				confirm();
			}
				break;
			case R.id.reservation_operate: {
				operate();
			}
				break;
			case R.id.reservation_mustsee: {
				Intent i = new Intent(this, ReservationNoticeActivity.class);
				startActivity(i);
			}
				break;
		}
	}

	/**
	 * The confirm button sends the cancel request before dismissing; any card validation toast
	 * from that request shows over the closing popup.
	 */
	private void comfirmCancel() {
		popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "您确定要取消预约吗？", "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCallReservationForCancle();
				popAccoutConfirm.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popAccoutConfirm.dismiss();
			}
		});
		popAccoutConfirm.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Cancelling is checked before rebooking, so a reservation with cancel "0" is never rebooked
	 * from here.
	 */
	private void operate() {
		if ("0".equals(yuyue.getCancel())) {
			comfirmCancel();
		} else if (yuyue.getState().equals("0") || yuyue.getState().equals("3") || yuyue.getState().equals("4") || yuyue.getState().equals("5") || yuyue.getState().equals("6")) {
			sendReservationNext();
		} else {
			Toast.makeText(this, "挂号不可以取消", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the two confirm modes send anything, and detail mode ignores this button.
	 */
	private void confirm() {
		if (type == TYPE_RESERVATIONCONFIRM) {

			sendCallReservationForYuYue();
		} else if (type == TYPE_RESERVATIONAUTOMATIC) {
			sendAutoReservaton();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// After adding a member, the list is fetched again whatever the result code, so the
			// preselection rule in the 2811 reply chooses the patient.
			case REQUEST_ADDMENBER: {
				sendPatientList();
			}
				break;
			case REQUEST_MEMBERLIST: {
				if (RESULT_OK == resultCode) {
					setPatient((ReservationMemberEntity) data.getSerializableExtra("member"));
				}
			}
				break;
			case REQUEST_CHECKACCOUNT: {
				if (RESULT_OK == resultCode) {
					setPatient((ReservationMemberEntity) data.getSerializableExtra("member"));
				}
			}
				break;
		}
	}
}
