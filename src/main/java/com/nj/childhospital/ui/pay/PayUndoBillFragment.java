/*
 * Lists the unpaid bills of the patient card picked in the card selector, fetched from the server.
 * onActivityCreated binds the pull-to-refresh list to UndoBillAdapter and sends the first query.
 * Later refreshes go through UndoRefreshListener, and results arrive through UndoQueryCallback;
 * both are given this fragment. A PatSelectChangeEvent clears the rows and reloads. A PaymentEvent
 * reloads without clearing. The fragment listens on the bus from onActivityCreated until
 * onDestroy.
 */
package com.nj.childhospital.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetOutFeeNoPayBean;
import com.nj.childhospital.bean.GetOutFeeNoPayParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.bean.PayUnDoPre;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.CHBaseFragment;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayUndoBillFragment extends CHBaseFragment {

	PullListVeiwContainer listContainer;
	UndoBillAdapter unpaidAdapter;
	PATCardSelectView cardSelectView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ch_pay_selcard_prfview, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Registration enables both onEventMainThread handlers below. onDestroy unregisters,
		// because the bus keeps a reference to every subscriber.
		EventBus.getDefault().register(this);

		cardSelectView = (PATCardSelectView) getView().findViewById(
				R.id.select_patcard);

		listContainer = (PullListVeiwContainer) getView().findViewById(
				R.id.pullcontainer);
		unpaidAdapter = new UndoBillAdapter();
		listContainer.getListView().setAdapter(unpaidAdapter);
		listContainer.getListView().setDivider(
				getResources().getDrawable(R.drawable.ch_cell_divider_pad));
		listContainer.getListView().setDividerHeight(2);
		listContainer.setOnRefreshListener(new UndoRefreshListener(this));

		// Unlike the history list, this query takes no page number, and the page counter is not
		// reset before it.
		queryUnpaidBills();

		listContainer.getListView().setOnItemClickListener(
				new UndoItemClickListener(this));
	}

	/**
	 * Stale rows from the previously selected card are removed and the view refreshed before the
	 * container is asked to load again.
	 */
	public void onEventMainThread(PatSelectChangeEvent event) {
		unpaidAdapter.items.clear();
		unpaidAdapter.notifyDataSetChanged();
		listContainer.loadNextPage();
	}

	/**
	 * A payment event keeps the current rows and only asks the container to load again.
	 */
	public void onEventMainThread(PaymentEvent event) {
		listContainer.loadNextPage();
	}

	/**
	 * The query runs only when the selector has a non-empty selected name. It uses that card's
	 * PAT_ID and the stored hospital's HOS_ID. Otherwise a hint is shown and the refresh state is
	 * closed, because no callback will end it.
	 */
	final void queryUnpaidBills() {

		if (!TextUtils.isEmpty(cardSelectView.getSelectedName())) {
			PatCard card = cardSelectView.getSelectedCard();
			Hospital hospital = AppDataProvider
					.getHospital(getActivity());

			GetOutFeeNoPayParam param = GetOutFeeNoPayParam.build(getActivity(),
					card.PAT_ID, hospital.HOS_ID);

			HttpRequest httpRequest = new HttpRequest.RequestBuilder<>()
					.param(param)
					.beanClass(GetOutFeeNoPayBean.class)
					.callback(new UndoQueryCallback(this, getActivity()).getCallback())
					.build();

			((CHBaseActivity) getActivity()).sendRequest(httpRequest);

		} else {
			Toast.makeText(getActivity(), R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT)
					.show();
			listContainer.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * items is public and is filled by code outside the adapter. Item ids are list positions.
	 */
	final class UndoBillAdapter extends BaseAdapter {

		public List<PayUnDoPre> items;

		public UndoBillAdapter() {
			items = new ArrayList<PayUnDoPre>();
		}

		@Override
		public final Object getItem(int index) {
			return getItemAt(index);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final long getItemId(int index) {
			return index;
		}

		@Override
		public final View getView(int index, View view, ViewGroup viewGroup) {
			UndoBillViewHolder viewHolder;

			// New rows are inflated only when no recycled view is given, and the holder is stored
			// in the tag for reuse.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.ch_pay_undo_bill_item, null);

				viewHolder = new UndoBillViewHolder(view);
				view.setTag(viewHolder);
			} else
				viewHolder = (UndoBillViewHolder) view.getTag();

			PayUnDoPre itemAt = getItemAt(index);
			viewHolder.preNoView.setText(itemAt.PRE_NO);
			viewHolder.jeAllView.setText(itemAt.JEALL);
			// The name comes from the current card selection, not from the bill item. Every row
			// therefore shows the same name, the one selected when the row is drawn.
			viewHolder.docNameView.setText(cardSelectView.getSelectedName());
			return view;
		}

		private PayUnDoPre getItemAt(int i) {
			return items.get(i);
		}

		final class UndoBillViewHolder {

			TextView preNoView;
			TextView jeAllView;
			TextView docNameView;

			public UndoBillViewHolder(View view) {
				preNoView = (TextView) view.findViewById(R.id.txt_preno);
				jeAllView = (TextView) view.findViewById(R.id.txt_jeall);
				docNameView = (TextView) view.findViewById(R.id.txt_docname);
			}
		}
	}

}
