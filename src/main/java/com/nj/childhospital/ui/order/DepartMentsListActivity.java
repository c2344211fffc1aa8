/*
 * Shows a paged, searchable list of hospital departments for one booking flow and lets the user
 * pick one. onCreate reads the OrderType passed under the "type" extra and the stored hospital
 * code. It then wires the search box, adapter, page listener and item click listener to the pull
 * container and asks for the next page. requestDepartments turns the OrderType into a department
 * type code and a visit type, then queues a request whose reply goes to DeptResponseWatcher.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.widget.EditText;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetHospdeptBean;
import com.nj.childhospital.bean.GetHospdeptParam;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PullListVeiwContainer;

public class DepartMentsListActivity extends CHBaseActivity {

	String hospitalCode;

	OrderType deptType;

	PullListVeiwContainer pullContainer;
	EditText searchEdit;

	DeptAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_activity_departments);

		setHeaderTitle("科室选择");
		initBackButton();

		deptType = (OrderType) getIntent().getSerializableExtra("type");
		hospitalCode = AppDataProvider.getHospitalCode(getBaseContext());

		searchEdit = (EditText) findViewById(R.id.searchView);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		adapter = new DeptAdapter(this);
		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		pullContainer.getListView().setAdapter(adapter);
		pullContainer.setListener(new DeptPageListener(this));

		pullContainer.setDivider2();
		pullContainer.loadNextPage();

		pullContainer.getListView().setOnItemClickListener(new DeptItemClickListener(this));

	}

	/**
	 * Static and package-visible, taking the activity explicitly so that classes in this package
	 * can start a load for a given page. Each if compares against one enum constant, so at most
	 * one branch sets typeCode. A type not listed here, or a null "type" extra, sends an empty
	 * typeCode with visitType "01".
	 */
	static void requestDepartments(DepartMentsListActivity activity, int page) {
		String typeCode = "";
		String code = activity.hospitalCode;
		if (activity.deptType == OrderType.OrderDept) {
			typeCode = "01";
		}
		if (activity.deptType == OrderType.OredeExpert) {
			typeCode = "05";
		}
		if (activity.deptType == OrderType.RegisterDept) {
			typeCode = "02";
		}
		if (activity.deptType == OrderType.RegisterExpert) {
			typeCode = "06";
		}
		// hospitalized departments use visit type "02", all others "01"
		String visitType;
		// Example: SelectedHospatialized sends typeCode "03" with visitType "02", while
		// RegisterDept sends "02" with "01".
		if (activity.deptType == OrderType.SelectedHospatialized) {
			typeCode = "03";
			visitType = "02";
		} else {
			visitType = "01";
		}
		if (activity.deptType == OrderType.ActuralDept) {
			typeCode = "04";
		}
		if (activity.deptType == OrderType.ActuralExpert) {
			typeCode = "07";
		}

		GetHospdeptParam param = GetHospdeptParam.build(typeCode, "01", code, visitType, page);
		activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(GetHospdeptBean.class)
		    .setListener(new DeptResponseWatcher(activity, activity).hideProgress()).build());
	}

}
