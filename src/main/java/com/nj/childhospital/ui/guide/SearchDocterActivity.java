/*
 * Holds two pull lists on one screen, departments and doctors, each with its own adapter, load
 * listener, divider and item click listener. Only the department list requests a page in onCreate.
 * Doctor pages come from loadDocPage, which reads the keyword stored on this activity. Both
 * loaders are static and take the activity as an argument, using its context for the hospital id
 * and its addRequest to queue the request. Their callbacks are set up with forPullList.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;
import android.widget.EditText;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetDocInfoBean;
import com.nj.childhospital.bean.GetDocInfoParam;
import com.nj.childhospital.bean.GetHospdeptBean;
import com.nj.childhospital.bean.GetHospdeptParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.order.DeptAdapter;
import com.nj.childhospital.ui.order.DocAdapter;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PullListVeiwContainer;

public class SearchDocterActivity extends CHBaseActivity  {

	PullListVeiwContainer deptContainer;
	PullListVeiwContainer docContainer;
	
	DeptAdapter deptAdapter;
	DocAdapter docAdapter;

	/**
	 * This is the search text read by loadDocPage. Nothing in onCreate assigns it, so it must be
	 * set before a doctor page is requested.
	 */
	String keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_searchdocter);
		
		this.setHeaderTitle("科室列表");
		showBackButton();
		
		deptContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer_dept);
		deptAdapter = new DeptAdapter(getBaseContext());
		deptContainer.getListView().setAdapter(deptAdapter);
		deptContainer.setLoadListener(new DeptTabListener(this));
		deptContainer.setDivider2();
		// 加载科室数据
		deptContainer.loadNextPage();
		deptContainer.getListView().setOnItemClickListener(new DeptItemClickListener(this));
		
		docContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer_doc);
		docAdapter = new DocAdapter(getBaseContext());
		docContainer.getListView().setAdapter(docAdapter);
		docContainer.setLoadListener(new DocTabListener(this));
		docContainer.setDivider2();
		docContainer.getListView().setOnItemClickListener(new DocItemClickListener(this));
		
		EditText serachView = (EditText) findViewById(R.id.searchView);
		serachView.setHint("请输入医生");
		serachView.addTextChangedListener(new DocSearchWatcher(this));
	}

	// Requests one page of the department list
	static void loadDeptPage(SearchDocterActivity activity, int page) {
		// Combines the stored hospital id and the requested page with fixed codes. The reply is
		// parsed as GetHospdeptBean and handled by DeptListCallback.
		GetHospdeptParam param = GetHospdeptParam.build("", "01", AppDataProvider.getHosId(activity.getBaseContext()),
				"01", page);
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetHospdeptBean.class)
				.callback(new DeptListCallback(activity, activity).forPullList());
		activity.addRequest(builder.build());
	}

	// Requests one page of doctors matching the search keyword
	static void loadDocPage(SearchDocterActivity activity, int page) {
		String hosId = AppDataProvider.getHosId(activity.getBaseContext());
		// The keyword is trimmed first, so a search of " ab " sends "ab". keyword must be non-null
		// at this point.
		GetDocInfoParam param = GetDocInfoParam.build("03", "04", activity.keyword.trim(), "01", hosId, page);
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetDocInfoBean.class)
				.callback(new DocListCallback(activity, activity).forPullList());
		activity.addRequest(builder.build());
	}
}
