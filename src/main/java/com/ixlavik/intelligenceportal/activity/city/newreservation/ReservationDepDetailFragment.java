/*
 * Shows one department's clinic schedule: on creation it requests the doctor list and the
 * department's appointment slots for the hospital and department chosen in
 * ReservationSelectActivity, and rebuilds the screen from each reply. onPostHandle stores the
 * doctors, the slots and the isSeg flag, then setData fills the doctor list and picks one of two
 * slot layouts. With isSeg "1" the slots are grouped by date and one date's sections are shown at
 * a time behind a date picker; otherwise they are laid out two per row. Tapping a doctor, an open
 * slot or a section opens a detail activity with the chosen item.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationDoctorAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoScetionAdapter;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationClinicList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationDepDetailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Takes no arguments; everything the screen needs is read from
	 * ReservationSelectActivity.getInstance() in initView.
	 */
	public static ReservationDepDetailFragment newInstance() {

		return new ReservationDepDetailFragment();
	}

	private View v;

	private RelativeLayout layoutClinicTitle;

	private ImageView imgClinicArrow;

	private LinearLayout layoutClinicContent;
	private RelativeLayout layoutClinicSection;
	ReservationHaoScetionAdapter mSectionAdapter;
	private RelativeLayout layoutClinicAllContent;
	private LinearLayout layoutClinicNoSection;
	private ListView listDoctors;
	private LinearLayout layoutNoDepClinic;
	private RelativeLayout layoutGeneralClinics;

	private HttpRequestManager http;
	private ReservationDoctorAdapter doctordapter;
	ReservationHospital hospital;
	ReservationDepart depart;
	private LinearLayout layoutNoDocClinic;
	private RelativeLayout layoutDoctorClinics;
	List<ReservationDoctor> doctorList;
	List<ReservationDoctorHao> haoList;
	/**
	 * Page number and page size sent with the clinic request, as strings; they are never changed
	 * here.
	 */
	private int curIndex = 1;

	private int pageSize = 100;

	private ReservationSelectActivity activity;
	Dialog datePickDialog;
	String isSeg;
	/**
	 * Index into haoList of the date shown in sectioned mode; -1 until the first sectioned render
	 * sets it to 0, and it keeps its value across later replies.
	 */
	int selectedDateIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, then wires the views and sends the request at once, so the
		// reply can come before the view is attached.
		v = inflater.inflate(R.layout.reservation_clinics, null);
		initView();
		return v;
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean flag, int error) {
		// The progress dialog shown by requestGetClinics is closed for any reply, success or
		// failure, before the base class handles it.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(what, obj, flag, error);
		if (flag) {
			switch (what) {
			case 2809:
				ReservationClinicList list = (ReservationClinicList) obj;
				isSeg = list.getIsSeg();
				doctorList = list.getDoctorList();
				// In sectioned mode the flat slot list is regrouped into one entry per date, each
				// holding its detail entities; otherwise each slot stays its own entry.
				if ("1".equals(isSeg)) {
					haoList = ReservationUtil.groupReservationHaoByDate(list
							.getDepartZkList());
				} else {
					haoList = list.getDepartZkList();
				}
				setData();
				break;

			default:
				break;
			}
		} else {
			switch (what) {
			case 2809:
				ReservationUtil.showNetWorkError(getActivity(), error);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.general_clinic_title:
			// Expands or collapses the two-per-row slot container and swaps the arrow to match.
			if (layoutClinicContent.getVisibility() != View.VISIBLE) {
				layoutClinicContent.setVisibility(View.VISIBLE);
				imgClinicArrow
						.setBackgroundResource(R.drawable.reservation_up);
			} else {
				layoutClinicContent.setVisibility(View.GONE);
				imgClinicArrow
						.setBackgroundResource(R.drawable.reservation_down);
			}
			break;
		}
	}

	private void initView() {
		// mPopupDialog is shared with the host activity, so the same progress dialog is shown and
		// closed here.
		activity = ReservationSelectActivity.getInstance();
		mPopupDialog = activity.mPopupDialog;
		listDoctors = (ListView) v.findViewById(R.id.doclist);
		layoutClinicContent = (LinearLayout) v
				.findViewById(R.id.clinic_content);
		layoutClinicTitle = (RelativeLayout) v
				.findViewById(R.id.general_clinic_title);
		imgClinicArrow = (ImageView) v.findViewById(R.id.general_clinic_arraw);
		layoutNoDepClinic = (LinearLayout) v.findViewById(R.id.no_depclinic);
		layoutNoDocClinic = (LinearLayout) v.findViewById(R.id.no_docclinic);
		layoutGeneralClinics = (RelativeLayout) v
				.findViewById(R.id.general_clinics);
		layoutDoctorClinics = (RelativeLayout) v
				.findViewById(R.id.specialist_clinics);
		layoutClinicAllContent = (RelativeLayout) v
				.findViewById(R.id.general_clinic_all_layout);

		layoutClinicNoSection = (LinearLayout) v
				.findViewById(R.id.general_clinic_nosection);
		layoutClinicSection = (RelativeLayout) v
				.findViewById(R.id.general_clinic_section);
		layoutClinicTitle.setOnClickListener(this);
		http = new HttpRequestManager(activity, mHandler);
		requestGetClinics();

	}

	/**
	 * Requires the activity to have a selected hospital and department, since their getters are
	 * called with no null check.
	 */
	private void requestGetClinics() {
		Map params = new HashMap();

		hospital = activity.getSelectedHospital();
		depart = activity.getSelectedDepart();
		String hosCode = hospital.getHosCode();
		String depId = depart.getDepId();
		String depName = depart.getDepName();
		params.put("hosCode", hosCode);
		params.put("depId", depId);
		params.put("index", "" + curIndex);
		params.put("depName", depName);

		params.put("pageSize", "" + pageSize);
		params.put("yuyueAccount", "123");
		// The reply is handled in onPostHandle under the same code 2809 passed here.
		http.sendRequest(2809, params, true);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	final void setListViewHeight(ListView listView, BaseAdapter adapter,
			int total, int heightDimension) {
		// The height is the row count times the fixed row height; for example 3 doctors at 120 px
		// gives 360 px, and 0 rows gives 0, so the list shows every row without scrolling inside
		// the page.
		int h = 0;
		for (int i = 0; i < total; i++) {
			adapter.getView(i, null, listView);
			h = h + heightDimension;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = h;
		listView.setLayoutParams(params);

	}

	private void setData() {
		// The adapter counts its list as soon as it is set, so a reply without one gets an empty list.
		if (doctorList == null) {
			doctorList = new ArrayList<ReservationDoctor>();
		}
		// An empty doctor list hides the whole doctor block.
		if (doctorList == null || doctorList.size() == 0) {
			layoutDoctorClinics.setVisibility(View.GONE);
		} else {
			layoutDoctorClinics.setVisibility(View.VISIBLE);
		}
		// The adapter is made once and then given each new list, so a second reply refreshes the
		// same list view.
		if (doctordapter == null) {
			doctordapter = new ReservationDoctorAdapter(getActivity(),
					doctorList);
			listDoctors.setAdapter(doctordapter);
		} else {
			doctordapter.setDocList(doctorList);
			doctordapter.notifyDataSetChanged();
		}
		setListViewHeight(listDoctors, doctordapter, doctorList.size(),
				this.getResources().getDimensionPixelSize(
						R.dimen.reservation_docitemheight));
		// Clears rows from a previous reply; setDataDoctHao clears this container again before
		// adding new rows.
		layoutClinicContent.removeAllViews();
		listDoctors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Reads the doctorList field at click time, so it uses the latest reply's list
				// with the tapped position.
				ReservationUtil.setCurDoctor(doctorList.get(position));
				Intent intent = new Intent(getActivity(),
						ReservationDoctorDetailActivity.class);

				intent.putExtra("isSeg", isSeg);
				startActivity(intent);
			}
		});

		if ("1".equals(isSeg)) {
			setDataDoctorHaoSection();
		} else {
			setDataDoctHao();
		}
	}

	private void bindDoctorHao(int position, RelativeLayout layoutDoctorHao,
			final ReservationDoctorHao re) {
		// The slot's date is formatted, and its date, time and state are written into one half of
		// a row layout.
		String date = re.getWorkDate();

		date = ReservationUtil.getFormatDate(date);
		String time = re.getWorkTime();
		String state = re.getSchState();
		TextView tvDate = (TextView) layoutDoctorHao.findViewById(R.id.date);

		TextView tvTime = (TextView) layoutDoctorHao.findViewById(R.id.time);
		ImageView imgState = (ImageView) layoutDoctorHao
				.findViewById(R.id.status);
		LinearLayout l = (LinearLayout) layoutDoctorHao
				.findViewById(R.id.layout);
		// The tag keeps the slot's index in haoList so docHaoOnClickListener can find the slot
		// again.
		l.setTag(position);
		tvDate.setText(date);
		tvTime.setText(time);
		// State "0" hides the status icon and leaves the slot enabled; states "1", "2" and "3"
		// show their own icon, grey the text and disable the layout so a tap does not open the
		// slot; any other state leaves the layout's defaults.
		if ("0".equals(state)) {
			imgState.setVisibility(View.INVISIBLE);
		} else if ("1".equals(state)) {
			// 过期
			imgState.setBackgroundResource(R.drawable.reservation_hao_guoqi);
			l.setEnabled(false);
			tvTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			tvDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		} else if ("2".equals(state)) {
			// 停整
			imgState.setBackgroundResource(R.drawable.reservation_hao_tingzheng);
			l.setEnabled(false);
			tvTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			tvDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		} else if ("3".equals(state)) {
			// 已满
			imgState.setBackgroundResource(R.drawable.reservation_hao_yiman);
			l.setEnabled(false);
			tvTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			tvDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		}
		l.setOnClickListener(docHaoOnClickListener);

	}

	private void setDataDoctorHaoSection() {
		layoutClinicNoSection.setVisibility(View.GONE);
		layoutClinicSection.setVisibility(View.VISIBLE);
		// Each render adds a fresh section view, so old ones are removed first.
		layoutClinicSection.removeAllViews();
		if (haoList == null || haoList.size() == 0) {
			layoutGeneralClinics.setVisibility(View.GONE);
			layoutNoDepClinic.setVisibility(View.VISIBLE);
		} else {
			layoutGeneralClinics.setVisibility(View.VISIBLE);
			layoutNoDepClinic.setVisibility(View.GONE);

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.reservation_hao_detail, null);

			RelativeLayout layoutHaoTitle = (RelativeLayout) view
					.findViewById(R.id.reservation_hao_sectiontitle);
			final TextView submsg = (TextView) view
					.findViewById(R.id.reservation_hao_sectiondate);
			final ImageView mImg01 = (ImageView) view
					.findViewById(R.id.reservation_hao_sectiondropdown_blue);
			final ImageView mImg02 = (ImageView) view
					.findViewById(R.id.reservation_hao_sectiondropdown_green);
			final ListView sectionList = (ListView) view
					.findViewById(R.id.reservation_hao_sectionlist);

			mImg01.setVisibility(View.GONE);
			mImg02.setVisibility(View.VISIBLE);

			submsg.setTextColor(getResources()
					.getColor(R.color.reservation_lightgreen));

			// The first sectioned render shows the first date.
			if (selectedDateIndex == -1) {
				selectedDateIndex = 0;
			}
			mSectionAdapter = new ReservationHaoScetionAdapter(getActivity(),
					haoList.get(selectedDateIndex).getReservtionDetailEntity());
			sectionList.setAdapter(mSectionAdapter);
			sectionList.setVisibility(View.VISIBLE);
			setListViewHeight(
					sectionList,
					mSectionAdapter,
					haoList.get(selectedDateIndex).getReservtionDetailEntity()
							.size(),
					this.getResources().getDimensionPixelSize(
							R.dimen.reservation_hao_itemheight));

			submsg.setText(haoList.get(selectedDateIndex).getWorkDate()
					+ " "
					+ ReservationUtil.getWeekString(haoList.get(selectedDateIndex)
							.getWorkDate()));
			// Reads selectedDateIndex when tapped, so it follows dates picked later from the
			// popup.
			sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					ReservationDetailEntity entity = haoList
							.get(selectedDateIndex).getReservtionDetailEntity()
							.get(position);
					// The date's entry in haoList is overwritten with the chosen section's code,
					// state, date and time before being passed on, so a later tap on another
					// section overwrites the same object.
					ReservationDoctorHao h = haoList.get(selectedDateIndex);
					h.setSchCode(entity.getSchCode());
					h.setSchState(entity.getSchState());
					h.setWorkDate(entity.getWorkDate());
					h.setWorkTime(entity.getWorkTime());
					Intent intent = new Intent(getActivity(),
							ReservationReservationDetailActivity.class);
					h.setIsSeg(isSeg);
					h.setReservationDetail(entity);
					intent.putExtra("hao", h);
					intent.putExtra("docName", "");
					intent.putExtra("hosName", hospital.getHosName());
					intent.putExtra("depName", depart.getDepName());
					intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
					startActivity(intent);
				}
			});

			// Tapping the section title opens a date picker over all grouped dates with the
			// current one marked.
			layoutHaoTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AdapterView.OnItemClickListener mOnTypeClickListener = new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							// Picking a date rebuilds the section adapter, header text and list
							// height for that date, then closes the picker.
							selectedDateIndex = position;
							mSectionAdapter = new ReservationHaoScetionAdapter(
									getActivity(),
									haoList.get(selectedDateIndex)
											.getReservtionDetailEntity());
							sectionList.setAdapter(mSectionAdapter);
							submsg.setText(haoList.get(selectedDateIndex)
									.getWorkDate()
									+ " "
									+ ReservationUtil.getWeekString(haoList.get(
											selectedDateIndex).getWorkDate()));

							setListViewHeight(
									sectionList,
									mSectionAdapter,
									haoList.get(selectedDateIndex)
											.getReservtionDetailEntity().size(),
									getResources()
											.getDimensionPixelSize(
													R.dimen.reservation_hao_itemheight));
							// datePickDialog is the dialog returned just below, which is set
							// before the user can pick an item.
							datePickDialog.dismiss();
						}
					};

					// Keeps the returned dialog so the item listener above can dismiss it.
					datePickDialog = ReservationUtil.showReservationHaoPopupDialog(
							getActivity(), haoList, mOnTypeClickListener,
							selectedDateIndex);

				}

			});
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutClinicSection.addView(view, param);
		}

	}

	private void setDataDoctHao() {
		layoutClinicNoSection.setVisibility(View.VISIBLE);
		layoutClinicSection.setVisibility(View.GONE);
		layoutClinicContent.removeAllViews();

		if (haoList == null || haoList.size() == 0) {
			layoutGeneralClinics.setVisibility(View.GONE);
			layoutNoDepClinic.setVisibility(View.VISIBLE);
			return;
		} else {
			layoutGeneralClinics.setVisibility(View.VISIBLE);
			layoutNoDepClinic.setVisibility(View.GONE);
		}
		// Two slots per row: with 5 slots, rows start at i = 0, 2 and 4, and the last row's right
		// half is hidden because index 5 does not exist.
		for (int i = 0; i < haoList.size(); i += 2) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View view = inflater.inflate(R.layout.reservation_clinicitem_green,
					null);
			RelativeLayout ligeneralLeft = (RelativeLayout) view
					.findViewById(R.id.layout_left);
			bindDoctorHao(i, ligeneralLeft, haoList.get(i));
			RelativeLayout ligeneralRight = (RelativeLayout) view
					.findViewById(R.id.layout_right);
			if (i + 1 < haoList.size()) {
				bindDoctorHao(i + 1, ligeneralRight, haoList.get(i + 1));
			} else {
				// INVISIBLE rather than GONE keeps the left half at the same width as in full
				// rows.
				ligeneralRight.setVisibility(View.INVISIBLE);
			}

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutClinicContent.addView(view, param);
		}
	}

	private View.OnClickListener docHaoOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the haoList index set in bindDoctorHao; the slot is passed on unchanged,
			// unlike the sectioned path, which copies a section into it first.
			int index = (Integer) v.getTag();
			ReservationDoctorHao ret = haoList.get(index);
			Intent intent = new Intent(getActivity(),
					ReservationReservationDetailActivity.class);
			intent.putExtra("hao", ret);
			intent.putExtra("docName", "");
			intent.putExtra("hosName", hospital.getHosName());
			intent.putExtra("depName", depart.getDepName());
			intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
			startActivity(intent);
		}
	};

}
