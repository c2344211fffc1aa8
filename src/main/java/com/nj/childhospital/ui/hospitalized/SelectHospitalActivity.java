/*
 * Lists hospitals for the user to pick from, backed by the hospitals list that the inner adapter
 * reads. onCreate fills that list from the copy cached by AppDataProvider. Only when the cache is
 * empty does it call loadNextPage on the pull container instead. loadHospitals sends a
 * GetHospitalParam request with a silent HospitalListCallback, and row taps go to
 * HospitalItemClickListener.
 */
package com.nj.childhospital.ui.hospitalized;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetHospitalBean;
import com.nj.childhospital.bean.GetHospitalParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalActivity extends CHBaseActivity {
	PullListVeiwContainer listContainer;
	HospitalAdapter adapter;
	/**
	 * Owned by the activity and read directly by HospitalAdapter, so any change needs
	 * notifyDataSetChanged to refresh the rows.
	 */
	List<Hospital> hospitals = new ArrayList<Hospital>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_pullcontainer);
		setTitleText("选择医院");
		listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		adapter = new HospitalAdapter();
		listContainer.getListView().setAdapter(adapter);
		listContainer
				.setPullLoadListener(new PullLoadListener(this));
		listContainer.setDivider2();
		listContainer.getListView().setOnItemClickListener(
				new HospitalItemClickListener(this));
		List<Hospital> hospitalData = AppDataProvider.getHospitalList(getBaseContext());
		if (!hospitalData.isEmpty()) {
			// Clearing before addAll keeps entries from appearing twice if the list already holds
			// data.
			hospitals.clear();
			hospitals.addAll(hospitalData);
			adapter.notifyDataSetChanged();
		} else {
			listContainer.loadNextPage();
		}
	}

	// Requests the hospital list from the server
	static void loadHospitals(SelectHospitalActivity activity) {
		// Both filter arguments are passed as empty strings.
		GetHospitalParam param = GetHospitalParam.build(
				activity.getBaseContext(), "", "");
		activity.sendRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setResponseClass(GetHospitalBean.class)
				.setCallback(new HospitalListCallback(activity, activity).silent())
				.build());
	}

	final class HospitalAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getHospital(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids do not stay attached to a hospital when
			// the list changes.
			return position;
		}

		@Override
		public int getCount() {
			return hospitals.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// New rows inflate the item layout and keep its TextView in the tag. Recycled rows
			// reuse that tag, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectHospitalActivity.this)
						.inflate(R.layout.ch_view_listselect_item, null);
				textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			Hospital hospital = getHospital(position);
			if (hospital != null)
				textView.setText(hospital.HOS_NAME);
			return convertView;
		}

		public Hospital getHospital(int position) {
			// Throws IndexOutOfBoundsException for a position outside the list. The adapter only
			// asks for positions below getCount.
			return hospitals.get(position);
		}
	}
}
