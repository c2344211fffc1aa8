/*
 * Shows one doctor's detail page for booking. It reads the current doctor from ReservationUtil,
 * fills the header text, loads the avatar through a Volley ImageLoader, and requests the doctor's
 * schedule slots. The reply reaches onPostHandle, which replaces doctorHaoList and redraws the
 * clinic area in one of two modes chosen by isSeg. When isSeg is "1", slots are grouped by date
 * and shown in a ListView with a date-picker dialog; otherwise they are shown as a two-column grid
 * of cells. Tapping a slot or the remind area opens ReservationReservationDetailActivity with the
 * chosen data as extras.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoScetionAdapter;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationDoctorHaoList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约挂号--医生列表--医生详细页面
 *
 */
public class ReservationDoctorDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout layoutHospital;

	private LinearLayout layoutClinicContent;

	private RelativeLayout layoutClinic;

	private RelativeLayout layoutEmptyRemind;

	private LinearLayout layoutDepart;

	private Button butShare;

	private ImageView imageHeadIcon;

	private TextView textDocName;

	private TextView textDocPrincipalship;

	private RelativeLayout btnLeft;

	private TextView textHospitalName;

	private TextView textDepartName;

	private TextView textIntro;

	ImageView imgDoctorIcon;

	private TextView textYuyueCount;

	private LinearLayout layoutCount;

	private RelativeLayout layoutShare;

	/**
	 * Slots currently on screen. The grid cell tags and selectedDateIndex are positions in this
	 * list, and it is replaced whenever a 2810 reply arrives.
	 */
	List<ReservationDoctorHao> doctorHaoList;

	HttpRequestManager http;

	private ImageLoader imageLoader;

	ReservationDoctor doctor;

	private RequestQueue requestQueue;



    private LinearLayout layoutClinicNoSection;

    private ImageView imageEmptyRemind;

    private RelativeLayout layoutClinicSection;

    /**
     * Starts as the intent extra and is then overwritten by each 2810 reply. "1" selects the
     * date-grouped section view, and any other value selects the grid.
     */
    String isSeg;

    ReservationHaoScetionAdapter mSectionAdapter;

    /**
     * Position in doctorHaoList of the date shown in section mode. -1 means no date has been
     * chosen yet, and setDataSection turns that into 0.
     */
    int selectedDateIndex = -1;

    /**
     * Holds the date picker returned by ReservationUtil so that the picker's item listener can
     * dismiss it after a choice.
     */
    Dialog datePickDialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reservation_doctordetail);

		// The queue and loader must exist before initView, because initView starts the avatar load
		// at once.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
				CacheManager.getBitmapCacheInstance());
		// isSeg must be read before initView, because initView uses it to decide whether to draw
		// the cached slots right away.
		isSeg=getIntent().getStringExtra("isSeg");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stops the Volley dispatchers so that queued avatar loads do not keep running after
			// the page is gone.
			requestQueue.stop();
		}
	}

	private void initView() {
		textDocName = (TextView) this.findViewById(R.id.doctor_name);
		textDocPrincipalship = (TextView) this
				.findViewById(R.id.doctor_principalship);
		btnLeft = (RelativeLayout) this.findViewById(R.id.btn_left);

		textHospitalName = (TextView) this.findViewById(R.id.hospital_name);

		textDepartName = (TextView) this.findViewById(R.id.depart_name);

		textIntro = (TextView) this.findViewById(R.id.doctor_intro);

		layoutClinicContent = (LinearLayout) this
				.findViewById(R.id.clinic_content_layout);

		layoutClinic = (RelativeLayout) this
				.findViewById(R.id.reservaton_clinic_layout);

		layoutEmptyRemind = (RelativeLayout) this
				.findViewById(R.id.auto_remind_layout);

		layoutHospital = (LinearLayout) this.findViewById(R.id.hospital_layout);

		layoutDepart = (LinearLayout) this.findViewById(R.id.depart_layout);

		imgDoctorIcon = (ImageView) findViewById(R.id.doctor_icon);

		butShare = (Button) this.findViewById(R.id.reservation_share);

		textYuyueCount = (TextView) this.findViewById(R.id.textyuyuecount);

		layoutCount = (LinearLayout) this.findViewById(R.id.layout_count);

		layoutShare = (RelativeLayout) this.findViewById(R.id.layout_share);

        layoutClinicSection=(RelativeLayout)this.findViewById(R.id.clinic_section);

        layoutClinicNoSection=(LinearLayout)this.findViewById(R.id.clinic_nosection);

		layoutEmptyRemind.setOnClickListener(this);
		layoutHospital.setOnClickListener(this);
		layoutDepart.setOnClickListener(this);

		btnLeft.setOnClickListener(this);
		butShare.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		// The doctor must already be set in ReservationUtil, because its getters are called
		// without a null check.
		doctor = ReservationUtil.getCurDoctor();
		doctorHaoList = doctor.getDoctorHaoList();
		http = new HttpRequestManager(this, mHandler);

		// The count is turned into text, so a count of 0 becomes "0" and hides the share row. For
		// example, a count of 5 shows the row with the text "5".
		String count = doctor.getYuYueCount() + "";
		if (count == null || count.equals("") || count.equals("0")) {
			layoutShare.setVisibility(View.GONE);
		} else {
			layoutShare.setVisibility(View.VISIBLE);
			textYuyueCount.setText(count);
		}

		        textDocName.setText(doctor.getDocName());
				textDocPrincipalship.setText(doctor.getPrincipalship());
				textHospitalName.setText(doctor.getHosName());
				textDepartName.setText(doctor.getDepName());
				textIntro.setText(doctor.getDocIntro());

		String docState = doctor.getDocState();

		// Outside section mode, the doctor's cached slot list is drawn as a grid straight away. In
		// section mode nothing is drawn until the server reply is grouped by date.
		if (!"1".equals(isSeg)) {

			setData();

		}

		// On an error the default doctor icon is shown. A response with a null bitmap is skipped,
		// because Volley can call onResponse before the image has loaded.
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				imgDoctorIcon
						.setImageResource(R.drawable.reservation_docicon);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
				if (response.getBitmap() != null) {
					imgDoctorIcon.setImageBitmap(ReservationUtil
							.getHeadIconWithBorder(response.getBitmap()));
				}
			}
		};
		if (doctor.getImgUrl() != null
				&& doctor.getImgUrl().startsWith("http://")) {
			imageLoader.get(doctor.getImgUrl(), listener);
		}
		// Always asks for fresh slots, even when a cached list was already drawn. The reply
		// redraws the clinic area.
		sendQueryReservationForDoctor();
	}

	/**
	 * The reply to this request is read by the 2825 branch of onPostHandle, which shows the
	 * yuYueCount field.
	 */
	private void sendQueryYuYueCountById(String hosCode, String depId,
			String docId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("hosCode", hosCode);
		param.put("depId", depId);
		param.put("docId", docId);
		http.sendEncryptedRequest(2825,
				param);
	}

	/**
	 * 发送医纳该医生的所有专家号请求
	 */
	private void sendQueryReservationForDoctor() {
		// The hospital, department and doctor ids identify the doctor. Empty start and end dates,
		// index "1" and pageSize "100" are sent as literal values.
		Map<String, String> param = new HashMap<String, String>();
		param.put("hosCode", doctor.getHosCode());
		param.put("depId", doctor.getDepId());
		param.put("docId", doctor.getDocId());
		param.put("reserveType", "2");
		param.put("startDate", "");
		param.put("endDate", "");
		param.put("index", "1");
		param.put("pageSize", "100");
		http.sendEncryptedRequest(2810, param);

		// The progress dialog is shown only when there is no cached list on screen. onPostHandle
		// dismisses it for every reply.
		if (doctorHaoList == null) {
			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	/**
	 * 发送自动预约开关请求
	 *
	 * @param isYuyueAuto
	 */
	private void sendChangeAuto(boolean isYuyueAuto) {
			 // hosFlag "0" or "1" only shows a toast and sends nothing. Any other flag sends the
			 // switch request.
			 if ("0".equals(doctor.getHosFlag())) {
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u5c31\u8bca\u5361\u53f7\u548c\u5bc6\u7801", Toast.LENGTH_SHORT).show();
			 } else if ("1".equals(doctor.getHosFlag())) {
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u5c31\u8bca\u5361\u53f7", Toast.LENGTH_SHORT).show();
			 } else {
				Map<String, String> param = new HashMap<String, String>();
				// When isYuyueAuto is true, optType is "0"; when it is false, optType is "1".
				param.put("optType", isYuyueAuto ? "0" : "1");
				param.put("hosCode", doctor.getHosCode());
				param.put("depId", doctor.getDepId());
				param.put("docId", doctor.getDocId());
				param.put("yuyueAccount", "2");
				param.put("hosFlag", doctor.getHosFlag());
				param.put("card", "");
				param.put("cardPass", "");
	
				http.sendEncryptedRequest(
						2810, param);
	
				if (mPopupDialog != null && !mPopupDialog.isShowing()) {
					mPopupDialog.show();
				}
			 }
			}

	/**
	 * 绑定医纳号信息
	 *
	 * @param layout
	 * @param hao
	 */
	private void bindDoctorHao(int idx,RelativeLayout layout, ReservationDoctorHao hao) {
		// Fills one grid cell. idx is stored as the tag of the clickable layout so that the shared
		// listener can find the slot in doctorHaoList.
		String date = ReservationUtil.getFormatDate(hao.getWorkDate());
		String time = hao.getWorkTime();
		String secState = hao.getSchState();

		// 0：有号，1：过期，2：停诊，3：已满

		TextView textDate = (TextView) layout.findViewById(R.id.date);
		TextView textTime = (TextView) layout.findViewById(R.id.time);
		ImageView imageStatus = (ImageView) layout.findViewById(R.id.status);
		LinearLayout layoutClick=(LinearLayout)layout.findViewById(R.id.layout);
		layoutClick.setTag(idx);

		textDate.setText(date);
		textTime.setText(time);

		// State "0" hides the badge and leaves the cell enabled. States "1" to "3" show a badge,
		// disable the cell and grey its text. Any other state leaves the badge as inflated and the
		// cell enabled.
		if ("0".equals(secState)) {
			imageStatus.setVisibility(View.INVISIBLE);
		} else if ("1".equals(secState)) {
			imageStatus.setBackgroundResource(R.drawable.reservation_hao_guoqi);
			layoutClick.setEnabled(false);
			textTime.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		} else if ("2".equals(secState)) {
			imageStatus.setBackgroundResource(R.drawable.reservation_hao_tingzheng);
			layoutClick.setEnabled(false);
			textTime.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		} else if ("3".equals(secState)) {
			imageStatus.setBackgroundResource(R.drawable.reservation_hao_yiman);
			layoutClick.setEnabled(false);
			textTime.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		}

		// Every cell shares one listener. A disabled cell still gets it but receives no clicks.
		layoutClick.setOnClickListener(docHaoOnClickListener);
	}





	private final View.OnClickListener docHaoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is a position in doctorHaoList. This holds because the grid is rebuilt each
			// time the list is replaced.
			int idx = (Integer) v.getTag();
			ReservationDoctorHao hao = doctorHaoList.get(idx);
			Intent intent = new Intent(ReservationDoctorDetailActivity.this,
					ReservationReservationDetailActivity.class);
			intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
			intent.putExtra("docName", doctor.getDocName());
			intent.putExtra("hosName", doctor.getHosName());
			intent.putExtra("depName", doctor.getDepName());
			intent.putExtra("hao", hao);
			startActivity(intent);
		}
	};

    private void setDataSection() {
        // Switches to the section container and clears it, so a redraw after a new reply does not
        // stack old sections.
        layoutClinicSection.setVisibility(View.VISIBLE);
        layoutClinicNoSection.setVisibility(View.GONE);
        layoutClinicSection.removeAllViews();
        String docState = doctor.getDocState();
        // Only "0" or an empty state hides the remind area. Any other value, including null, shows
        // it.
        if ("0".equals(docState) || "".equals(docState)) {
            layoutEmptyRemind.setVisibility(View.GONE);
        } else {
            layoutEmptyRemind.setVisibility(View.VISIBLE);
        }

        if (doctorHaoList != null && doctorHaoList.size() > 0) {
            layoutClinic.setVisibility(View.VISIBLE);

            View layoutSection= LayoutInflater.from(this).inflate(
                        R.layout.reservation_hao_detail, null);

            RelativeLayout layoutTitle=(RelativeLayout)layoutSection.findViewById(R.id.reservation_hao_sectiontitle);

            final TextView textSectionDate=(TextView)layoutSection.findViewById(R.id.reservation_hao_sectiondate);

            final ImageView imageSectionDropdownBlue=(ImageView)layoutSection.findViewById(R.id.reservation_hao_sectiondropdown_blue);

            ImageView imageSectionDropdownGreen=(ImageView)layoutSection.findViewById(R.id.reservation_hao_sectiondropdown_green);

            final ListView sectionList=(ListView)layoutSection.findViewById(R.id.reservation_hao_sectionlist);

            imageSectionDropdownGreen.setVisibility(View.GONE);
            imageSectionDropdownBlue.setVisibility(View.VISIBLE);

            textSectionDate.setTextColor(getResources().getColor(R.color.reservation_lightblue));
             // The first draw defaults to the first date. Later redraws keep the date the user
             // picked.
             if(selectedDateIndex==-1){
                 selectedDateIndex=0;
             }
                mSectionAdapter = new ReservationHaoScetionAdapter(
                        this, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity());
                sectionList.setAdapter(mSectionAdapter);
            sectionList.setVisibility(View.VISIBLE);
            // The height is fixed at row count times the item height, so every row shows without
            // the list scrolling on its own. For example, 4 entries at 48px each give 192px.
            setListViewHeight(sectionList, mSectionAdapter,
						doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().size(), getResources().getDimensionPixelSize(R.dimen.reservation_hao_itemheight));

                textSectionDate.setText(doctorHaoList.get(selectedDateIndex).getWorkDate() + " "
						+ ReservationUtil.getWeekString(doctorHaoList.get(selectedDateIndex).getWorkDate()));

            sectionList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Copies the chosen time entry's code, state, date and time onto that
                            // date's group object. This changes the object inside doctorHaoList,
                            // which is then sent as the "hao" extra with the entry attached.
                            ReservationDetailEntity entity = doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().get(position);
                            ReservationDoctorHao hao = doctorHaoList.get(selectedDateIndex);

                                hao.setSchCode(entity.getSchCode());
                                hao.setSchState(entity.getSchState());
                                hao.setWorkDate(entity.getWorkDate());
                                hao.setWorkTime(entity.getWorkTime());

                                Intent intent = new Intent(
                                        ReservationDoctorDetailActivity.this,
                                        ReservationReservationDetailActivity.class);
								hao.setIsSeg(isSeg);
								hao.setReservationDetail(entity);
                                intent.putExtra("hao", hao);
                                intent.putExtra("docName", doctor.getDocName());
                                intent.putExtra("hosName", doctor.getHosName());
                                intent.putExtra("depName", doctor.getDepName());
                                intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
                                startActivity(intent);

                        }
                    });

            // Tapping the title opens the date picker with the current index. The chosen position
            // becomes selectedDateIndex, and the adapter, date label and list height are all
            // rebuilt for it.
            layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterView.OnItemClickListener listener= new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedDateIndex=position;

                            mSectionAdapter = new ReservationHaoScetionAdapter(
                                    ReservationDoctorDetailActivity.this, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity());
                            sectionList.setAdapter(mSectionAdapter);
                            textSectionDate
                                    .setText(doctorHaoList.get(selectedDateIndex).getWorkDate() + " "
											+ ReservationUtil.getWeekString(doctorHaoList.get(selectedDateIndex).getWorkDate()));
                            // datePickDialog was set when the picker opened, so it refers to the
                            // picker that produced this click.
                            datePickDialog.dismiss();
							setListViewHeight(sectionList, mSectionAdapter,
									doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().size(),getResources().getDimensionPixelSize(R.dimen.reservation_hao_itemheight));
                        }
                    };
                        datePickDialog =ReservationUtil.showReservationHaoPopupDialog(ReservationDoctorDetailActivity.this, doctorHaoList,listener,selectedDateIndex);
                }
            });

            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The inflated section is added only when there are slots. An empty list hides the
            // whole clinic area instead.
            layoutClinicSection.addView(layoutSection,params);
        } else {
            layoutClinic.setVisibility(View.GONE);
        }
    }

	private void setData() {
        // Switches to the grid container and clears the old rows before rebuilding them.
        layoutClinicSection.setVisibility(View.GONE);
        layoutClinicNoSection.setVisibility(View.VISIBLE);
        layoutClinicContent.removeAllViews();
		String docState = doctor.getDocState();
		if ("0".equals(docState) || "".equals(docState)) {
            layoutEmptyRemind.setVisibility(View.GONE);
		} else {
            layoutEmptyRemind.setVisibility(View.VISIBLE);
		}

		if (doctorHaoList != null && doctorHaoList.size() > 0) {
            layoutClinic.setVisibility(View.VISIBLE);
			// Each inflated row holds two cells, so i advances by 2. For example, 5 slots give the
			// rows (0,1), (2,3) and (4) with an empty right cell.
			for (int i = 0; i < doctorHaoList.size(); i += 2) {
				View clinicItem = LayoutInflater.from(this).inflate(
						R.layout.reservation_clinicitem_blue, null);
				bindDoctorHao(i,(RelativeLayout) clinicItem.findViewById(R.id.layout_left),
						doctorHaoList.get(i));
				RelativeLayout right=(RelativeLayout) clinicItem.findViewById(R.id.layout_right);
				if (i+1 < doctorHaoList.size()) {
					bindDoctorHao(i+1,right,
							doctorHaoList.get(i+1));
				}else{
                    // INVISIBLE rather than GONE, so the empty half still takes up its space in
                    // the row.
                    right.setVisibility(View.INVISIBLE);
				}
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutClinicContent.addView(clinicItem,params);
			}
		} else {
            layoutClinic.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostHandle(int handler, Object entity, boolean result,
			int action) {
		// The progress dialog is dismissed before the base class runs, whatever the handler code
		// and result.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(handler, entity, result, action);
		if (result) {
			switch (handler) {
			case 2810:
				ReservationDoctorHaoList info = (ReservationDoctorHaoList) entity;
				String docState = info.getDoctorState();
				// The reply can switch display modes, because isSeg is replaced here before the
				// branch below.
				isSeg=info.getIsSeg();

				// A null or empty state from the server keeps the doctor's existing state.
				if (docState == null || docState.equals("")) {

				} else {
					doctor.setDocState(docState);
				}

				if("1".equals(isSeg)){
					// In section mode the flat reply is first grouped by date through
					// ReservationUtil, and each group's entries feed the section adapter.
					doctorHaoList = ReservationUtil.groupReservationHaoByDate(info.getReservationDoctorHaoList());
                    setDataSection();
				}else{
					doctorHaoList = info.getReservationDoctorHaoList();
                    setData();
				}
				break;
			case 2825:
				JSONObject jsonObject = (JSONObject) entity;
				// optString returns "" when the key is missing, so a missing count hides the row
				// the same way "0" does.
				String count = jsonObject.optString("yuYueCount");
				if (count == null || count.equals("") || count.equals("0")) {
					// INVISIBLE keeps the row's space in the layout even while it is hidden.
					layoutCount.setVisibility(View.INVISIBLE);
				} else {
					layoutCount.setVisibility(View.VISIBLE);
					textYuyueCount.setText(count);
				}
				break;
			default:
				break;
			}
		}
	}

    /**
     * 调用此方法设置listView的高度达到全部显示的目的（代替屏幕高度）
     * @param listView
     */

    final void setListViewHeight(ListView listView, BaseAdapter listAdapter,int count,int itemheight) {
        // The total comes only from count times itemheight and does not measure the views. For
        // example, count 3 with itemheight 60 sets the height to 180.
        int totallength = 0;  //初始为0
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            totallength += itemheight; //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totallength;
        listView.setLayoutParams(params);

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:

			finish();
			break;
		case R.id.reservation_share:
			// Passes the root view found by R.id.layout, along with the hospital and doctor names,
			// to the shared share dialog.
			ReservationUtil.shwoShareReservationDoctorDetail(this,
					findViewById(R.id.layout), doctor.getHosName(),
					doctor.getDocName());
			break;
		case R.id.auto_remind_layout:

			// TYPE_RESERVATIONAUTOMATIC carries the whole doctor, while a slot click sends
			// TYPE_RESERVATIONCONFIRM with a single entry.
			Intent intent=new Intent(this,ReservationReservationDetailActivity.class);
			intent.putExtra("doctor",doctor);
			intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONAUTOMATIC);
			startActivity(intent);


			break;
		case R.id.auto_remind_image:
			// isAuto "0" calls sendChangeAuto(false), which sends optType "1". Any other value
			// calls sendChangeAuto(true), which sends optType "0".
			if ("0".equals(doctor.getIsAuto())) {
				sendChangeAuto(false);
			} else {
				sendChangeAuto(true);
			}

			break;
		default:
			break;
		}
	}

}
