/*
 * Lists the doctors of one department, page by page, for the current booking flow. onCreate takes
 * the OrderType from the "type" extra and the HosDept from "dept" and titles the screen with the
 * department name. It then attaches a DocAdapter, a page listener and an item click listener to
 * the pull container and requests the next page. requestDoctors builds a doctor query from the
 * department name, its HOS_ID and a type code derived from the OrderType, and sends it with
 * DoctorListResponseWatcher as listener.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetDocInfoBean;
import com.nj.childhospital.bean.GetDocInfoParam;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

public class HosDoctorListActivity extends CHBaseActivity {

	OrderType type;
	HosDept dept;

	PullListVeiwContainer pullContainer;
	DocAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_pullcontainer);

		initBackButton();

		type = (OrderType) getIntent().getSerializableExtra("type");
		dept = getIntent().getParcelableExtra("dept");

		setHeaderTitle(dept.DEPT_NAME);
		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		adapter = new DocAdapter(this.getBaseContext());
		pullContainer.getListView().setAdapter(adapter);
		pullContainer.setListener(new DoctorPageListener(this));

		pullContainer.setDivider2();
		pullContainer.loadNextPage();

		pullContainer.getListView().setOnItemClickListener(new DoctorItemClickListener(this));

	}

	/**
	 * Only four types set a code; for example, RegisterExpert gives "02" and SearchDocter gives
	 * "03". Any other type, such as a department flow, sends an empty code. The page number is
	 * passed through unchanged.
	 */
	static void requestDoctors(HosDoctorListActivity activity, int page) {
		String deptName = activity.dept.DEPT_NAME;
		String hosId = activity.dept.HOS_ID;
		String typeCode = "";
		if (activity.type == OrderType.OredeExpert) {
			typeCode = "01";
		}
		if (activity.type == OrderType.RegisterExpert) {
			typeCode = "02";
		}
		if (activity.type == OrderType.ActuralExpert) {
			typeCode = "04";
		}
		if (activity.type == OrderType.SearchDocter) {
			typeCode = "03";
		}
		GetDocInfoParam param = GetDocInfoParam.build(typeCode, "02", deptName, "01", hosId, page);
		activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(GetDocInfoBean.class)
		    .setListener(new DoctorListResponseWatcher(activity, activity).hideProgress()).build());
	}

}
