/*
 * Lists the appointment waiting entries of the patient card picked in the card selector. onCreate
 * registers with EventBus, wires the adapter, item click listener and page listener to the
 * container, and reloads the first page; onDestroy unregisters. A change of selected patient
 * reloads from the first page. requestWaitList sends one query by the card's PAT_ID with
 * WaitListResponseWatcher as listener, or calls loadError when no card is selected.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetApptWaitListBean;
import com.nj.childhospital.bean.GetApptWaitListParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import de.greenrobot.event.EventBus;

public class MyOrderWaitListActivity extends CHBaseActivity {
	PullSticktyListVeiwContainer pullContainer;

	PATCardSelectView cardSelectView;

	WaitListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.ch_activity_pat_pullstickty_container);
		setHeaderTitle("我的预约等待记录");
		initBackButton();

		cardSelectView = (PATCardSelectView) findViewById(R.id.select_idcard);

		pullContainer = (PullSticktyListVeiwContainer) findViewById(R.id.pullsticktycontainer);
		adapter = new WaitListAdapter(this);
		pullContainer.getListView().setAdapter(adapter);

		pullContainer.applyDivider();
		pullContainer.getListView().setOnItemClickListener(new WaitItemClickListener(this));
		pullContainer.setListener(new WaitPageListener(this));

		pullContainer.reloadFirstPage();

	}

	/**
	 * Runs on the main thread through EventBus. Only a patient change is handled here, since this
	 * class has no PaymentEvent handler.
	 */
	public void onEventMainThread(PatSelectChangeEvent e) {
		pullContainer.reloadFirstPage();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Takes no page number, unlike the record list, so every call sends the same query for the
	 * selected patient's PAT_ID. Without a selected card id, the user is asked to pick one and the
	 * container's loadError is called instead.
	 */
	static void requestWaitList(MyOrderWaitListActivity activity) {
		if (TextUtils.isEmpty(activity.cardSelectView.getSelectedCardId())) {
			Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
			activity.pullContainer.loadError();
		} else {
			PatCard card = activity.cardSelectView.getSelectedCard();
			GetApptWaitListParam param = GetApptWaitListParam.build(activity.getBaseContext(), card.PAT_ID);
			activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(GetApptWaitListBean.class)
			    .setListener(new WaitListResponseWatcher(activity, activity).hideProgress()).build());
		}
	}
}
