/*
 * Lists the entries under one goods category, which is passed in the launching intent as the
 * "goods" parcelable. Its name sets the header, and its code keys every request made by loadPage.
 * Taps go to GoodsMxItemClickListener, and replies go to GoodsMxCallback.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetGoodsCateBean;
import com.nj.childhospital.bean.GetGoodsMXBean;
import com.nj.childhospital.bean.GetGoodsMXParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBasePullActivity;

public class GoodsMxActivity extends CHBasePullActivity {

	GetGoodsCateBean.CATE cate;
	ListAdapter2 adapter3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_activity_pullcontainer);
		// The launching intent must carry a "goods" extra, because its CATE_NAME is read on the
		// next line.
		cate = getIntent().getParcelableExtra("goods");
        setHeaderTitle(cate.CATE_NAME);
        showBackButton();
        
		adapter3 = new ListAdapter2<>(getBaseContext());
		bindAdapter(adapter3);
		pullContainer.setDivider2();
       
        pullContainer.getListView().setOnItemClickListener(new GoodsMxItemClickListener(this));
    }
    
	@Override
	public final void loadPage(int page) {
		// The request is built from the category's CATE_CODE, taken from the intent extra.
		GetGoodsMXParam param = GetGoodsMXParam.build(getBaseContext(), cate.CATE_CODE);		
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetGoodsMXBean.class)
				.callback(new GoodsMxCallback(this, this, getBaseContext()).forPullList());
		addRequest(builder.build());
	}
}
