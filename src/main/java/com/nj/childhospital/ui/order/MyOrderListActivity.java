/*
 * Shows the registration or appointment records of the patient card picked in the card selector,
 * as a paged list. onCreate registers with EventBus, sets the title from the "yy_type" extra,
 * wires the adapter and listeners, and reloads the first page. A change of selected patient, or a
 * PaymentEvent whose DEAL_STATES is "2", reloads the list from page one. onDestroy unregisters,
 * matching the registration in onCreate.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetRegisterListBean;
import com.nj.childhospital.bean.GetRegisterListParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import de.greenrobot.event.EventBus;

public class MyOrderListActivity extends CHBaseActivity {

	/**
	 * 挂号或者预约
	 */
	int yyType = 0;

	PullSticktyListVeiwContainer pullContainer;

	PATCardSelectView cardSelectView;

	RegisterListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		setContentView(R.layout.ch_activity_pat_pullstickty_container);

		// A missing extra defaults to 0, which gives the registration-record title, and any other
		// value gives the appointment-record title. The same value is sent as the list type in
		// every request.
		yyType = getIntent().getIntExtra("yy_type", 0);
		if (yyType == 0)
			setHeaderTitle("我的挂号记录");
		else
			setHeaderTitle("我的预约记录");
		initBackButton();

		cardSelectView = (PATCardSelectView) findViewById(R.id.select_idcard);

		pullContainer = (PullSticktyListVeiwContainer) findViewById(R.id.pullsticktycontainer);
		adapter = new RegisterListAdapter(this);
		pullContainer.getListView().setAdapter(adapter);
		pullContainer.applyDivider();
		pullContainer.getListView().setOnItemClickListener(new RegisterItemClickListener(this));
		pullContainer.setListener(new RegisterPageListener(this));

		pullContainer.reloadFirstPage();
	}

	/**
	 * With EventBus, onEventMainThread handlers run on the main thread, so touching the list
	 * container here is done on the UI thread.
	 */
	public void onEventMainThread(PatSelectChangeEvent e) {
		pullContainer.reloadFirstPage();
	}

	public void onEventMainThread(PaymentEvent e) {
		if (e.DEAL_STATES.equals("2")) {
			pullContainer.reloadFirstPage();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	static void requestRegisterList(MyOrderListActivity activity, int page) {
		// With no selected card id, the user is asked to pick a card and the container's loadError
		// is called; no request is sent.
		if (TextUtils.isEmpty(activity.cardSelectView.getSelectedCardId())) {
			Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
			activity.pullContainer.loadError();
		} else {
			PatCard card = activity.cardSelectView.getSelectedCard();
			// Each request carries yyType, the selected card's PAT_ID, the stored hospital code
			// and the page number passed in.
			GetRegisterListParam param =
			    GetRegisterListParam.build(activity.getBaseContext(), activity.yyType, card.PAT_ID,
			        AppDataProvider.getHospitalCode(activity.getBaseContext()), page);
			activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(GetRegisterListBean.class)
			    .setListener(new RegisterListResponseWatcher(activity, activity).hideProgress()).build());
		}
	}
}
