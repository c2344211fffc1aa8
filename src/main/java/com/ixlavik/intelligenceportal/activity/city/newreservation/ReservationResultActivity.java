/*
 * Shows the outcome of a reservation request, filling one layout from objects passed in the
 * launching Intent. onCreate reads the extras, and initView picks one of two display modes: a
 * completed booking when "yuyue" is present, or an automatic-reminder confirmation when only
 * "doctor" is present. Within booking mode, the "isSeg" flag chooses between a timed-slot view and
 * an untimed view. Click handling and back navigation test yuyue first and doctor second, so the
 * mode chosen for display also decides what the buttons do.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYue;
import com.ixlavik.intelligenceportal_gaochun.R;

public class ReservationResultActivity extends BaseActivity implements

		View.OnClickListener {

	private TextView textPatientName;
	private TextView textHosAndDepName;
	private TextView textWorkDateAndTime;
	private TextView textReserveCode;
	private Button butReservationDetail;
	private Button butReservationMustSee;
	private LinearLayout layoutReserveCode;
	private RelativeLayout layoutBack;
	private LinearLayout layoutReservationTime;
	private RelativeLayout layoutShare;
	private LinearLayout layoutReservationSection;
	private LinearLayout layoutReservationNoSection;
	private TextView textWorkDateAndTimeSection;
	private TextView textTakeTimeSection;
	private TextView textTip;
	private TextView textTitle;

	private ReservationYuYue yuyue;
	private String patientName;
	private String hosName;
	private String depName;
	private String workDate;
	private String workTime;
	private ReservationMemberEntity patient;
	private ReservationDoctor doctor;
	private String isSeg;
	private ReservationDetailEntity detail;
	
	private final String strAutoReserveTip = "自动提醒设置成功！\n该医生有号时，将自动为您预约挂号并发短信提醒您。如果不能按时就诊，请及时取消预约。";
	/**
	 * The #count# token is replaced with the reservation count in initView; a count of "12", for
	 * example, puts 12 in that position of the tip.
	 */
	private final String strReserveTip = "您是第#count#位成功预约挂号的用户！\n请凭取号密码到医院定点领取预约挂号。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_result);
		// These extras decide the mode. If neither yuyue nor doctor is present, only the patient
		// name, the title and the share button are set up.
		yuyue = (ReservationYuYue)getIntent().getSerializableExtra("yuyue");		
		patient = (ReservationMemberEntity)getIntent().getSerializableExtra("patient");
		doctor = (ReservationDoctor)getIntent().getSerializableExtra("doctor");
		isSeg = getIntent().getStringExtra("isSeg");
		detail = (ReservationDetailEntity)getIntent().getSerializableExtra("detail");
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		textPatientName = (TextView)findViewById(R.id.name);
		textHosAndDepName = (TextView)findViewById(R.id.hospitalanddepart);
		textWorkDateAndTime = (TextView)findViewById(R.id.dateandtime);
		butReservationDetail = (Button)findViewById(R.id.reservation_detail);
		butReservationMustSee = (Button)findViewById(R.id.reservation_mustsee);
		layoutReserveCode = (LinearLayout)findViewById(R.id.reservecode_layout);
		textReserveCode = (TextView)findViewById(R.id.reservecode);
		layoutBack = (RelativeLayout)findViewById(R.id.btn_left);
		layoutReservationTime = (LinearLayout)findViewById(R.id.reservation_time);
		layoutShare = (RelativeLayout)findViewById(R.id.reservation_share);
		layoutReservationSection = (LinearLayout)findViewById(R.id.reservation_section);
		layoutReservationNoSection = (LinearLayout)findViewById(R.id.reservation_nosection);
		textWorkDateAndTimeSection = (TextView)findViewById(R.id.dateandtime_section);
		textTakeTimeSection = (TextView)findViewById(R.id.taketime_section);
		layoutShare.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		textTip = (TextView)findViewById(R.id.text_tip);
		textTitle = (TextView)findViewById(R.id.text_title);
		textTitle.setText("预约挂号");
		
		// The patient extra is read in every mode, so the caller must always supply it.
		textPatientName.setText(patient.getName());
		
		if(yuyue!=null) {
			String s = strReserveTip.replace("#count#", yuyue.getYuYueCount());
			textTip.setText(s);
			textHosAndDepName.setText(yuyue.getHosName() + " " + yuyue.getDepName() + " " + yuyue.getDocName());
			layoutReserveCode.setVisibility(View.VISIBLE);

			textReserveCode.setText(yuyue.getVerifyCode());
			// Comparing from the literal means a missing isSeg falls through to the untimed branch
			// instead of failing; only "1" selects the timed-slot layout.
			if("1".equals(isSeg)) {
				// 预约挂号分时
				layoutReservationSection.setVisibility(View.VISIBLE);
				layoutReservationNoSection.setVisibility(View.GONE);
				// In the timed branch the date comes from detail, not yuyue, so detail must be
				// supplied whenever isSeg is "1". The line reads as date, weekday from
				// ReservationUtil, then start-end time.
				textWorkDateAndTimeSection.setText(detail.getWorkDate()+" "+ReservationUtil.getWeekString(detail.getWorkDate())+" "
						+detail.getStartTime()+"-"+detail.getEndTime());
				textTakeTimeSection.setText(detail.getWorkDate()+" "+ReservationUtil.getWeekString(detail.getWorkDate())+detail.getTakeTime());
			}else {
				// 预约挂号不分时
				layoutReservationSection.setVisibility(View.GONE);
				layoutReservationNoSection.setVisibility(View.VISIBLE);
				layoutReservationTime.setVisibility(View.VISIBLE);
				// In untimed mode the date and time come from yuyue's reserved fields, with the
				// weekday derived from the reserved date.
				textWorkDateAndTime.setText(yuyue.getReservedDate()+" "+ReservationUtil.getWeekString(yuyue.getReservedDate())+" "+yuyue.getReservedTime());
			}
		
		}else if(doctor!=null) {
			// Reminder mode hides both time sections, the verification code and the time row,
			// because there is no booking yet.
			layoutReservationSection.setVisibility(View.GONE);
			layoutReservationNoSection.setVisibility(View.GONE);
			textTip.setText(strAutoReserveTip);
			textHosAndDepName.setText(doctor.getHosName() + " " + doctor.getDepName() + " " + doctor.getDocName());
			textWorkDateAndTime.setVisibility(View.GONE);
			layoutReserveCode.setVisibility(View.GONE);
			// The detail button is relabelled as a back button here, matching onClick, which
			// routes it to back() in this mode.
			butReservationDetail.setText("返回");
			layoutReservationTime.setVisibility(View.GONE);
		}
		
		butReservationDetail.setOnClickListener(this);
		butReservationMustSee.setOnClickListener(this);
		
		ShareManager.getInstance().initShareButton(this, "yyghnew");
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			back();
			break;
		case R.id.reservation_share:
			// Booking mode shares a result that includes the reservation count; reminder mode
			// shares a general reservation message.
			if(yuyue!=null) {
				ReservationUtil.showShareReservationResult(this,yuyue.getYuYueCount());
			}else if(doctor!=null) {
				ReservationUtil.showShareReservation(this);
			}
			break;
		case R.id.reservation_mustsee:
			startActivity(new Intent(this, ReservationNoticeActivity.class));
			break;
		case R.id.reservation_detail:
			
			// Booking mode opens the detail screen with the same yuyue and patient, plus the type
			// constant that selects reservation-detail display.
			if(yuyue!=null) {
				Intent intent = new Intent(ReservationResultActivity.this,ReservationReservationDetailActivity.class);
				intent.putExtra("yuyue", yuyue);
				intent.putExtra("patient", patient);
				intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONDETAIL);
				startActivity(intent);
			}else if(doctor!=null) {
				back();
			}
			break;
		}
	}
	
	/**
	 * System back goes through back() so that it follows the same mode-dependent navigation as the
	 * on-screen back control.
	 */
	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Booking mode just finishes, returning to the previous screen. Reminder mode starts
	 * ReservationSelectActivity. With neither object present, nothing happens.
	 */
	private void back() {
		if(yuyue!=null) {
			finish();
		}else if(doctor!=null) {
			startActivity(new Intent(ReservationResultActivity.this,ReservationSelectActivity.class));
		}
	}
}
