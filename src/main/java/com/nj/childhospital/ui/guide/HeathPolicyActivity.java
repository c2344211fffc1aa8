/*
 * Shows a paged pull-to-refresh list filled from GetMipInfo requests, and item taps go to
 * HeathPolicyItemClickListener. onCreate binds a new ListAdapter2 to the base class's pull
 * container. Each loadPage call then queues one request whose reply goes to HeathPolicyCallback.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetMipInfoBean;
import com.nj.childhospital.bean.GetMipInfoParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * 医保政策
 */
public class HeathPolicyActivity extends CHBasePullActivity {

	ListAdapter2 adapter4;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_activity_pullcontainer);
        setHeaderTitle("医保政策");
        showBackButton();
        
        adapter4 = new ListAdapter2<>(getBaseContext());
		bindAdapter(adapter4);
		pullContainer.setDivider2();
       
        pullContainer.getListView().setOnItemClickListener(
        		new HeathPolicyItemClickListener(this));
    }
    
	@Override
	public final void loadPage(int page) {
		// The page number handed in by the base class is placed into the request parameters.
		GetMipInfoParam param = GetMipInfoParam.build(getBaseContext(), page);		
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetMipInfoBean.class)
				.callback(new HeathPolicyCallback(this, this, getBaseContext()).forPullList());
		addRequest(builder.build());
	}
}
