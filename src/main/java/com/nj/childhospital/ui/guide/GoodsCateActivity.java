/*
 * Shows a pull-to-refresh list of goods categories that is loaded page by page and can be searched
 * through a text box. The item click listener, search watcher and GoodsCateCallback each receive
 * this activity, so they can reach its lists and adapter.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;
import android.widget.EditText;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetGoodsCateBean;
import com.nj.childhospital.bean.GetGoodsCateParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBasePullActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsCateActivity extends CHBasePullActivity {

	List<GetGoodsCateBean.CATE> cateList = new ArrayList<GetGoodsCateBean.CATE>();
	ListAdapter2<GetGoodsCateBean.CATE> adapter2;
	List<GetGoodsCateBean.CATE> searchResults = new ArrayList<GetGoodsCateBean.CATE>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ch_activity_departments);
		this.setHeaderTitle("医疗服务列表");
		showBackButton();
		
		adapter2 = new ListAdapter2<GetGoodsCateBean.CATE>(getBaseContext());
		// The adapter is given cateList itself, not a copy, so the adapter reads any change made
		// to cateList.
		adapter2.dataList = cateList;
		bindAdapter(adapter2);
		pullContainer.setDivider2();		
		
		pullContainer.getListView().setOnItemClickListener(new GoodsCateItemClickListener(this));

		EditText serachView = (EditText) findViewById(R.id.searchView);		
		serachView.setHint("请输入服务名称");
		serachView.addTextChangedListener(new GoodsCateSearchWatcher(this));
	}
	
	@Override
	public final void loadPage(int page) {
		// Overrides the base class page loader: the requested page number goes into the
		// parameters, and the reply is parsed as GetGoodsCateBean.
		GetGoodsCateParam param = GetGoodsCateParam.build(getBaseContext(), page);		
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetGoodsCateBean.class)
				.callback(new GoodsCateCallback(this, this, getBaseContext()).forPullList());
		addRequest(builder.build());
	}
}
