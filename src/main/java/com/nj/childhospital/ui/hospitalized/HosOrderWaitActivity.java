/*
 * Shows reserved hospitalizations for the patient card chosen in the selector, in a
 * pull-to-refresh list. The activity registers on the default EventBus in onCreate and unregisters
 * in onDestroy. In between, each PatSelectChangeEvent reloads the list through loadNextPage.
 * loadOrderWait takes a page number, refuses with a toast when no card is selected, and otherwise
 * queues a GetInPatApptWaitParam request whose result goes to OrderWaitCallback.
 */
package com.nj.childhospital.ui.hospitalized;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetInPatApptWaitBean;
import com.nj.childhospital.bean.GetInPatApptWaitParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import de.greenrobot.event.EventBus;

/**
 * 预约住院查询
 */
public class HosOrderWaitActivity extends CHBaseActivity {
	PullListVeiwContainer listContainer;
	OrderWaitAdapter adapter;
	PATCardSelectView patCardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before the views exist, but events arrive on the main thread and so
		// only after onCreate returns.
		EventBus.getDefault().register(this);
		setContentView(R.layout.ch_hospitalized_history);
		setNaviTitle("预约住院历史");
		showNaviBack();

		patCardView = (PATCardSelectView) findViewById(R.id.select_patcard);
		adapter = new OrderWaitAdapter(this);
		listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		listContainer.getListView().setAdapter(adapter);
		// ListView刷新
		OrderRefreshListener refreshListener = new OrderRefreshListener(this);
		listContainer.setRefreshListener(refreshListener);
		// Starts the first load; with no card selected yet, this ends in the select-card toast and
		// no request.
		listContainer.loadNextPage();
	}

	// 事件
	public void onEventMainThread(PatSelectChangeEvent event) {
		// A card change reloads through the container, so the refresh listener decides which page
		// to request.
		listContainer.loadNextPage();
	}

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate. Without this call the bus would keep the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	// 请求所选就诊卡的预约住院列表
	static void loadOrderWait(HosOrderWaitActivity activity, int page) {
		if (TextUtils.isEmpty(activity.patCardView.getSelectedText())) {
			Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
		} else {
			PatCard patCard = activity.patCardView.getSelectedCard();
			// The second argument is always an empty string; only the card's PAT_ID and the page
			// vary between calls.
			GetInPatApptWaitParam param = GetInPatApptWaitParam.build(activity.getBaseContext(), patCard.PAT_ID, "", page);
			activity.addRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(GetInPatApptWaitBean.class)
					.setCallback(new OrderWaitCallback(activity, activity).withoutLoading()).build());
		}
	}
}
