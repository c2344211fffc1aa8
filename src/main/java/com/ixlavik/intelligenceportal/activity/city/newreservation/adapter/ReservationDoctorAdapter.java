/*
 * Fills each row of a doctor list with the doctor's name, title, hospital, intro, booking-state
 * icons, booking count and head photo. getView inflates the row layout only once per row view and
 * keeps its child views in a ViewHolder stored as the row's tag. Every recycle rebinds that
 * holder, so each field is set or reset on every call. Head photos load through the Volley
 * ImageLoader built in the constructor and are passed through ReservationUtil.getHeadIcon. The
 * photo URL, stored as the image view's tag, decides whether a late response still belongs to the
 * row.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 预约挂号 : 医生列表 Adapter
 */
public class ReservationDoctorAdapter extends BaseAdapter {

	/**
	 * doctorList:医生列表
	 */
	private List<ReservationDoctor> docList;

	/**
	 * mContext:上下文
	 */
	private Context mContext;

	/**
	 * 网络请求对象
	 */
	private RequestQueue requestQueue;

	private ImageLoader imageLoader;

	public ReservationDoctorAdapter(Context mContext, List<ReservationDoctor> doctorList) {
		super();
		this.mContext = mContext;
		this.docList = doctorList;

		// All adapter instances share CacheManager's one request queue. Its ImageLoader keeps
		// decoded bitmaps in the cache from CacheManager.getBitmapCacheInstance().
		requestQueue = CacheManager.getRequestQueue(IpApplication.getInstance());
		imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());

	}

	/**
	 * Returns the live list the adapter reads from; getItem gives null, so callers read a row's
	 * doctor here by position.
	 */
	public List<ReservationDoctor> getDocList() {
		return docList;
	}

	/**
	 * Only swaps the reference; the list view redraws after notifyDataSetChanged() is called on
	 * this adapter.
	 */
	public void setDocList(List<ReservationDoctor> doctorList) {
		this.docList = doctorList;
	}

	@Override
	public int getCount() {
		return docList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Inflates only when there is no view to recycle; a recycled view already carries its
		// ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.reservation_doctor_listitem, null);
			holder.imageDoctor = (ImageView) convertView.findViewById(R.id.doctorimage);
			holder.textDoctorName = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.textDoctorPrincipalShip = (TextView) convertView.findViewById(R.id.doctor_principalship);
			holder.textHospitalName = (TextView) convertView.findViewById(R.id.hospital_name);
			holder.textHospitalType = (TextView) convertView.findViewById(R.id.hospital_hostype);
			holder.textIntro = (TextView) convertView.findViewById(R.id.doctor_intro);
			holder.imgDoctorKy = (ImageView) convertView.findViewById(R.id.doctor_ky);
			holder.imgDoctorYm = (ImageView) convertView.findViewById(R.id.doctor_ym);
			holder.imgDoctorYg = (ImageView) convertView.findViewById(R.id.doctor_yg);
			holder.textYuyueCount = (TextView) convertView.findViewById(R.id.reservaiton_yuyuecount);
			holder.layoutYuyueCount = (LinearLayout) convertView.findViewById(R.id.layout_yuyuecount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ReservationDoctor doctor = docList.get(position);
		holder.textDoctorName.setText(doctor.getDocName());
		holder.textDoctorPrincipalShip.setText(doctor.getPrincipalship());
		holder.textHospitalName.setText(doctor.getHosName());

		// Cleared on every bind so a recycled row never keeps hospital-type text from another
		// doctor.
		holder.textHospitalType.setText("");

		holder.textIntro.setText(doctor.getDocIntro());

		// 可约状态 0：可预约 1：满号 2：未开放 docState
		holder.imgDoctorKy.setVisibility(View.INVISIBLE);
		// Each branch sets both icons because the row may be recycled: "0" shows only the Ky icon,
		// "1" only the Ym icon, and any other value, null included, hides both; e.g. docState "2"
		// leaves both invisible.
		if ("0".equals(doctor.getDocState())) {
			holder.imgDoctorKy.setVisibility(View.VISIBLE);
			holder.imgDoctorYm.setVisibility(View.INVISIBLE);
		} else if ("1".equals(doctor.getDocState())) {
			holder.imgDoctorYm.setVisibility(View.VISIBLE);
			holder.imgDoctorKy.setVisibility(View.INVISIBLE);
		} else {
			holder.imgDoctorYm.setVisibility(View.INVISIBLE);
			holder.imgDoctorKy.setVisibility(View.INVISIBLE);
		}

		// 是否隐藏就诊人
		if (doctor.getYuYueCount() != 0) {
			holder.layoutYuyueCount.setVisibility(View.VISIBLE);
		} else {
			holder.layoutYuyueCount.setVisibility(View.GONE);
		}
		// The count text is set even when its layout is hidden; e.g. 0 gives "0" inside a GONE
		// layout, while 4 shows "4".
		holder.textYuyueCount.setText(doctor.getYuYueCount() + "");

		// The tag records which URL this row now wants, and the placeholder goes in first so a
		// recycled row never shows the previous doctor's photo while loading.
		holder.imageDoctor.setTag(doctor.getImgUrl());
		holder.imageDoctor.setImageResource(R.drawable.reservation_docicon);
		if (doctor.getImgUrl() != null && doctor.getImgUrl().startsWith("http://")) {
			imageLoader.get(doctor.getImgUrl(), new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A failed load puts the placeholder back.
					holder.imageDoctor.setImageResource(R.drawable.reservation_docicon);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container, boolean isResponse) {
					// A recycled row's tag now holds another doctor's URL, so a late response for
					// the old URL fails this check and is dropped; the "" + prefix turns a null
					// request URL into "null" instead of throwing.
					if (("" + container.getRequestUrl()).equals(holder.imageDoctor.getTag())) {
						Bitmap bm = container.getBitmap();
						// Volley's ImageLoader first reports an uncached image with a null bitmap,
						// so this check keeps the placeholder until the real bitmap arrives.
						if (bm != null) {
							holder.imageDoctor.setImageBitmap(ReservationUtil.getHeadIcon(bm));
						}
					}
				}
			});
		}

		// 挂号费用 0: 医保挂号 1:自费挂号
		if ("0".equals(doctor.getIsYuYue())) {
			holder.imgDoctorYg.setVisibility(View.VISIBLE);
		} else {
			holder.imgDoctorYg.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		ImageView imageDoctor;

		TextView textDoctorName;

		TextView textDoctorPrincipalShip;

		TextView textHospitalName;

		TextView textHospitalType;

		TextView textIntro;

		ImageView imgDoctorKy;

		ImageView imgDoctorYm;

		ImageView imgDoctorYg;

		/**
		 * 预约人数
		 */
		TextView textYuyueCount;

		/**
		 * 预约人数layout
		 */
		LinearLayout layoutYuyueCount;

	}
}
