/*
 * Lists doctor search results with name, title, hospital, department and a head photo loaded
 * through a Volley ImageLoader. Each row is inflated once and reused through its HoldView tag.
 * Every bind stores the photo URL as the image view's tag, which lets late image responses for a
 * recycled row be dropped. Unlike the doctor list adapter, no placeholder is set: rows without a
 * loadable URL, and photos still loading, show no image.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 预约挂号 : 搜索医生列表的适配器
 */
public class ReservationSearchDoctorAdapter extends BaseAdapter {

	/**
	 * 医生列表
	 */
	private final List<ReservationDoctor> listDoctor;

	/**
	 * 上下文
	 */
	private final Context mContext;

	/**
	 * 头像
	 */
	private final RequestQueue requestQueue;
	/**
	 * Built once per adapter over the shared queue, so every row of this list goes through one
	 * loader.
	 */
	private final ImageLoader imageLoader;

	/**
	 * Constructor
	 * 
	 * @param mContext
	 * @param listDoctor
	 */
	public ReservationSearchDoctorAdapter(Context mContext, List<ReservationDoctor> listDoctor) {
		super();
		this.mContext = mContext;
		this.listDoctor = listDoctor;

		// All adapters share one request queue built from the application context. Bitmaps go through the
		// cache from CacheManager.getBitmapCacheInstance().
		requestQueue = CacheManager.getRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());

	}

	@Override
	public int getCount() {
		return listDoctor.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Position serves as id; getItem gives null, so callers read the doctor from the list they
		// passed in.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HoldView holder;
		if (convertView == null) {
			holder = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.reservation_search_doctor_item, null);
			holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.textDoc = (TextView) convertView.findViewById(R.id.textDoc);
			holder.textDocProfess = (TextView) convertView.findViewById(R.id.textDocProfess);
			holder.textHos = (TextView) convertView.findViewById(R.id.textHos);
			holder.textDep = (TextView) convertView.findViewById(R.id.textDep);
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}

		ReservationDoctor doctor = listDoctor.get(position);
		holder.textDoc.setText(doctor.getDocName());
		holder.textDocProfess.setText(doctor.getPrincipalship());
		holder.textHos.setText(doctor.getHosName());
		holder.textDep.setText(doctor.getDepName());

		// Records the URL this row now wants before any request, so the response check below can
		// recognise stale results.
		holder.imgHead.setTag(doctor.getImgUrl());
		if (doctor.getImgUrl() != null && doctor.getImgUrl().startsWith("http://")) {
			imageLoader.get(doctor.getImgUrl(), new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {

				}

				@Override
				public void onResponse(ImageLoader.ImageContainer container, boolean isResponse) {
					// A recycled row's tag holds a different URL, so a response for the row's old
					// doctor fails this check and is ignored; "" + turns a null request URL into
					// "null".
					if (("" + container.getRequestUrl()).equals(holder.imgHead.getTag())) {
						Bitmap bm = container.getBitmap();
						// Volley's ImageLoader first answers an uncached URL with a null bitmap,
						// which clears the image here; the real bitmap follows in a later call.
						if (bm != null) {
							holder.imgHead.setImageBitmap(ReservationUtil.getHeadIcon(bm));
						} else {
							holder.imgHead.setImageBitmap(null);
						}
					}
				}
			});
		} else {
			holder.imgHead.setImageBitmap(null);
		}

		return convertView;
	}

	/**
	 * <p>
	 * 缓存view
	 * </p>
	 */
	class HoldView {
		/**
		 * 医生头像
		 */
		ImageView imgHead;

		/**
		 * 医生名称
		 */
		private TextView textDoc;

		/**
		 * 职称
		 */
		private TextView textDocProfess;

		/**
		 * 医院名称
		 */
		private TextView textHos;

		/**
		 * 科室名称
		 */
		private TextView textDep;
	}
}
