/*
 * Lists a member's bookings. Each row shows an icon, the hospital, department and doctor joined in
 * one line, and the booked date and time. getView picks the icon by whether a doctor name is
 * present. The adapter also keeps the member, booking type and request manager given to the
 * constructor; a private method uses the activity's popup dialog and that manager to send a query
 * request.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYue;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 预约挂号 : 预约列表适配器
 * </p>
 */
public class ReservationRecordAdapter extends BaseAdapter {

	/**
	 * 预约列表
	 */
	private final List<ReservationYuYue> listYuYue;

	/**
	 * activity
	 */
	private final BaseActivity mActivity;

	/**
	 * 管理员信息
	 */
	private final ReservationMemberEntity memberEntity;

	/**
	 * 预约类型
	 */
	private final int selectType;

	/**
	 * 网络请求
	 */
	private final HttpRequestManager http;

	/**
	 * Constructor
	 * @param mActivity
	 * @param listYuYue
	 * @param memberEntity
	 * @param selectType
	 * @param http
	 */
	public ReservationRecordAdapter(BaseActivity mActivity, List<ReservationYuYue> listYuYue,
			ReservationMemberEntity memberEntity, int selectType, HttpRequestManager http) {
		super();
		this.mActivity = mActivity;
		this.listYuYue = listYuYue;
		this.memberEntity = memberEntity;
		this.selectType = selectType;
		this.http = http;
	}

	@Override
	public int getCount() {
		return listYuYue.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other list adapters here, rows expose their booking object and use the
		// position as id.
		return listYuYue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoldView holder = null;
		if (convertView == null) {
			holder = new HoldView();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.reservation_record_item, null);
			holder.imgDoc = (ImageView) convertView.findViewById(R.id.imgDoc);
			holder.textHos = (TextView) convertView.findViewById(R.id.textHos);
			holder.textDep = (TextView) convertView.findViewById(R.id.textDep);
			holder.textDocName = (TextView) convertView.findViewById(R.id.textDocName);
			holder.textTime = (TextView) convertView.findViewById(R.id.textTime);
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}

		ReservationYuYue yuyue = listYuYue.get(position);

		String docName = yuyue.getDocName();
		// A doctor name that is null or only spaces counts as none and gets the common icon; any
		// other name gets the special icon.
		if (docName != null && !"".equals(docName.trim())) {
			holder.imgDoc.setBackgroundResource(R.drawable.res_doc_special);
		} else {
			holder.imgDoc.setBackgroundResource(R.drawable.res_doc_common);
		}

		// A null doctor name prints as nothing, but a null hospital or department prints as
		// "null"; e.g. hospital H, department D and no doctor give "H D " with a trailing space.
		holder.textHos.setText(yuyue.getHosName() + " " + yuyue.getDepName() + " " + (docName != null ? docName : ""));
		holder.textTime.setText(yuyue.getReservedDate() + " " + yuyue.getReservedTime());

		return convertView;
	}

	/**
	 * 调用查询接口
	 */
	private void sendCallReservationForcancle() {
		// Shows the dialog only when the activity has one and it is not already showing.
		if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()) {
			mActivity.mPopupDialog.show();
		}

		// Built fresh on each call and handed to the request manager passed to the constructor.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("yuyueAccount", "");
		http.sendEncryptedRequest(2818, maps);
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
		private ImageView imgDoc;

		/**
		 * 详细地点
		 */
		private TextView textHos;

		/**
		 * 科室信息
		 */
		private TextView textDep;

		/**
		 * 医生名字
		 */
		private TextView textDocName;

		/**
		 * 就诊时间
		 */
		private TextView textTime;
	}

}
