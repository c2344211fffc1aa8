/*
 * Shows the real-time call-number screen. Two entry rows open the department list for the expert
 * queue or the general queue. A pull-to-refresh list shows the user's own queue entries. onCreate
 * attaches the adapter and load listener to the pull container, then calls loadNextPage so a first
 * load starts when the screen opens. loadMyQueue sends the request, and MyQueueCallback receives
 * the reply.
 */
package com.nj.childhospital.ui.actual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetoutQueuemyBean;
import com.nj.childhospital.bean.GetoutQueuemyParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.widget.PullListVeiwContainer;

public class ActualMainActivity extends CHBaseActivity implements
		View.OnClickListener {

	ActualQueueAdapter adapter;
	PullListVeiwContainer pullContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_actual_main);
		setNaviTitle("实时叫号");

		findViewById(R.id.layout_zhuanjia).setOnClickListener(this);
		findViewById(R.id.layout_putong).setOnClickListener(this);

		adapter = new ActualQueueAdapter(getBaseContext());
		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		pullContainer.getListView().setAdapter(adapter);
		pullContainer.setPullFromStart();
		pullContainer.setOnLoadListener(new ActualPullListener(this));
		// Called only after the adapter and load listener are attached, so the first load has both
		// a listener to run and a list to fill.
		pullContainer.loadNextPage();
	}

	/**
	 * Requests the current user's queue entries; used by the pull list.
	 */
	void loadMyQueue() {
		GetoutQueuemyParam param = GetoutQueuemyParam.build(getBaseContext());
		// withoutProgress is chained here, as in CardMainActivity.loadCards, for requests started
		// from the pull list.
		sendRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(GetoutQueuemyBean.class)
				.setCallback(new MyQueueCallback(this, this).withoutProgress())
				.build());
	}
	
	@Override
	public void onClick(View v) {
		// Both rows open DepartMentsListActivity. The "type" extra is the only difference:
		// ActuralExpert for the expert row, ActuralDept for the general row.
		if (v.getId() == R.id.layout_zhuanjia) {
			Intent intent = new Intent(this, DepartMentsListActivity.class);
			intent.putExtra("type", OrderType.ActuralExpert);
			startActivity(intent);
		} else if (v.getId() == R.id.layout_putong) {
			Intent intent = new Intent(this, DepartMentsListActivity.class);
			intent.putExtra("type", OrderType.ActuralDept);
			startActivity(intent);
		}
	}
	
	
}
