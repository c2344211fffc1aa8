/*
 * Lists the user's card holders. Locally stored holders are shown at once, and the list is then
 * refreshed from the server. onCreate copies AppDataProvider.getPatCards into the adapter before
 * the first loadNextPage, so the list is not blank while the request runs. loadCards sends the
 * request, and RegPatInfoCallback receives the reply. Each PatCardChangeEvent posted on EventBus
 * starts another load, until onDestroy unregisters the activity.
 */
package com.nj.childhospital.ui.card;

import android.os.Bundle;
import android.widget.ListView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetregpatinfoBean;
import com.nj.childhospital.bean.GetregpatinfoParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatCardChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PullListVeiwContainer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CardMainActivity extends com.nj.childhospital.ui.CHBaseActivity {

	PullListVeiwContainer pullContainer;
	ListView listView;
	CardMainAdapter adapter;
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_card_main);
		EventBus.getDefault().register(this);
		type = getIntent().getIntExtra("type", 0);
		setNaviTitleRes(R.string.ch_wodekahao);
		setRightImage(R.drawable.ch_navi_add_n, new AddCardClickListener(this));

		pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		listView = pullContainer.getListView();
		// Single-choice mode lets at most one row be checked. The adapter is also given the
		// ListView.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new CardMainAdapter(this,listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CardItemClickListener(this));

		List<PatCard> localCards = AppDataProvider
				.getPatCards(getBaseContext());
		// Local holders are added only when there are any. An empty list leaves the adapter
		// untouched until the server reply arrives.
		if (localCards.size() > 0) {
			adapter.items.addAll(localCards);
			adapter.notifyDataSetChanged();
		}
		pullContainer.setPullFromStart();
		pullContainer.setOnLoadListener(new CardMainRefreshListener(this));
		pullContainer.loadNextPage();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * onEventMainThread makes EventBus deliver this on the UI thread, which touching the pull
	 * container requires.
	 */
	public void onEventMainThread(PatCardChangeEvent event) {
		pullContainer.loadNextPage();
	}

	void loadCards() {
		GetregpatinfoParam param = GetregpatinfoParam.build(getBaseContext());
		sendRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(GetregpatinfoBean.class)
				.setCallback(new RegPatInfoCallback(this, this).withoutProgress())
				.build());
	}

}
