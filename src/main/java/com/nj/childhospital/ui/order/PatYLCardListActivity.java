/*
 * Lists the patient cards in a single-choice list inside a pull-to-refresh container so one can be
 * picked. onCreate wires the adapter, the item click, the refresh listener and an add-card button,
 * then calls loadNextPage to start the first load through the container's load listener. loadCards
 * is a static helper that sends the card request with a CardListCallback showing loading. The
 * adapter keeps its own cards list and uses a view holder for rows.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetRegylCardBean;
import com.nj.childhospital.bean.GetRegylCardParam;
import com.nj.childhospital.bean.PatYLCard;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.util.ArrayList;
import java.util.List;

public class PatYLCardListActivity extends CHBaseActivity {

	PullListVeiwContainer listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_card_main);
		setActionBarTitle("选择就诊卡");
		setRightButton(R.drawable.ch_navi_add_n, new AddCardClickListener(this));
		
		listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
		// Single-choice mode lets the list mark only one checked row at a time.
		listContainer.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new PatYLCardAdapter();
		listContainer.getListView().setAdapter(adapter);
		listContainer.getListView().setOnItemClickListener(new CardItemClickListener(this));
		listContainer.setPullFromStart();
		listContainer.setLoadListener(new CardRefreshListener(this));
		// Called after setLoadListener so that the first load reaches CardRefreshListener.
		listContainer.loadNextPage();
	}

	static void loadCards(PatYLCardListActivity activity) {
		GetRegylCardParam param = GetRegylCardParam.build(activity.getBaseContext());
		HttpRequest httpRequest = new HttpRequest.RequestBuilder()
				.setParam(param).setBeanClass(GetRegylCardBean.class)
				.setCallback(new CardListCallback(activity, activity).showLoading())
				.build();
		activity.execute(httpRequest);
	}

	PatYLCardAdapter adapter;

	/**
	 * Holds a row's three text views so recycled rows skip findViewById.
	 */
	final class CardViewHolder {
		TextView nameView;
		TextView typeView;
		TextView noView;

		CardViewHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.txt_name);
			typeView = (TextView) v.findViewById(R.id.txt_type);
			noView = (TextView) v.findViewById(R.id.txt_no);
		}

	}

	final class PatYLCardAdapter extends BaseAdapter {

		/**
		 * Starts empty, so getCount is 0 and nothing is drawn before this list is filled.
		 */
		List<PatYLCard> cards = new ArrayList<PatYLCard>();

		@Override
		public final Object getItem(int position) {
			return getCard(position);
		}

		@Override
		public final int getCount() {

			return cards.size();
		}

		private PatYLCard getCard(int position) {
			return cards.get(position);
		}

		@Override
		public final long getItemId(int position) {

			// Position is used as the id, so ids change whenever the list order changes.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			CardViewHolder holder = null;
			// A new row is inflated and tagged with its holder only when there is no row to
			// recycle. A recycled row gets its holder back through getTag.
			if (convertView == null) {
				convertView = LayoutInflater.from(PatYLCardListActivity.this)
						.inflate(R.layout.ch_listitem_ylcard, null);
				holder = new CardViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}

			PatYLCard card = getCard(position);

			holder.nameView.setText(card.PAT_NAME);
			holder.typeView.setText(card.getCardType());
			holder.noView.setText(card.YLCARD_NO);
			return convertView;
		}
	}

}
