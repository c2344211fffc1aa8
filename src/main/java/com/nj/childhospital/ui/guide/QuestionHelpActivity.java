/*
 * Shows a pull-to-refresh list filled by GetCp requests, and taps go to QuestionItemClickListener.
 * onCreate binds a new ListAdapter2 to the base class's pull container. Each loadPage call queues
 * a request whose reply QuestionCallback handles.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetCpBean;
import com.nj.childhospital.bean.GetCpParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * 常见问题
 */
public class QuestionHelpActivity extends CHBasePullActivity {

	ListAdapter2 adapter5;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_activity_pullcontainer);
        setHeaderTitle("常见问题");
        showBackButton();
        
        adapter5 = new ListAdapter2<>(getBaseContext());
		bindAdapter(adapter5);
		pullContainer.setDivider2();
       
        pullContainer.getListView().setOnItemClickListener(new QuestionItemClickListener(this));
    }
    
	@Override
	public final void loadPage(int page) {
		GetCpParam param = GetCpParam.build(getBaseContext());		
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(GetCpBean.class)
				.callback(new QuestionCallback(this, this, getBaseContext()).forPullList());
		addRequest(builder.build());
	}
}
