/*
 * Shows the paid-fee history for the patient card picked in the card selector, fetched from the
 * server one page at a time. onActivityCreated binds the pull-to-refresh list to
 * HisHistoryAdapter, resets paging and asks for the first page. Later refreshes go through
 * PayHisRefreshListener, and results arrive through PayHisQueryCallback; both are given this
 * fragment. When a PatSelectChangeEvent is posted on the EventBus, the fragment empties the
 * adapter and asks the container to load again. The fragment is on the bus from onActivityCreated
 * until onDestroy.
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
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.bean.OutFeePayQueryBean;
import com.nj.childhospital.bean.OutFeePayQueryParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.bean.PayHisItem;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.CHBaseFragment;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayFeeHisFragment extends CHBaseFragment {

	PATCardSelectView cardSelectView;
	PullListVeiwContainer listContainer;
	HisHistoryAdapter historyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ch_pay_selcard_prfview, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Registering is what lets onEventMainThread receive card-change events. The matching
		// unregister in onDestroy matters because the bus keeps a reference to every registered
		// subscriber.
		EventBus.getDefault().register(this);

		cardSelectView = (PATCardSelectView) getView().findViewById(
				R.id.select_patcard);

		listContainer = (PullListVeiwContainer) getView().findViewById(
				R.id.pullcontainer);
		historyAdapter = new HisHistoryAdapter();
		listContainer.getListView().setAdapter(historyAdapter);
		listContainer.getListView().setDivider(
				getResources().getDrawable(R.drawable.ch_cell_divider_pad));
		listContainer.getListView().setDividerHeight(2);
		listContainer.setOnRefreshListener(new PayHisRefreshListener(this));

		// The page counter is reset before the first query, so getCurrentPage returns the starting
		// page and not one left over from an earlier load.
		listContainer.resetPage();
		queryPayHistory(listContainer.getCurrentPage());

		listContainer.getListView().setOnItemClickListener(
				new PayHisItemClickListener(this));
	}

	/**
	 * EventBus calls this on the main thread, so the adapter can be changed directly. Rows of the
	 * previously selected patient are cleared first, so they do not stay on screen while the
	 * container reloads for the new card.
	 */
	public void onEventMainThread(PatSelectChangeEvent event) {
		historyAdapter.items.clear();
		historyAdapter.notifyDataSetChanged();
		listContainer.loadNextPage();
	}

	/**
	 * A request is sent only when the selector reports a non-empty selected name. The page number,
	 * the card's PAT_ID and the stored hospital's HOS_ID go into the query parameters.
	 */
	final void queryPayHistory(int page) {

		if (!TextUtils.isEmpty(cardSelectView.getSelectedName())) {
			PatCard card = cardSelectView.getSelectedCard();
			Hospital hospital = AppDataProvider.getHospital(getActivity());

			OutFeePayQueryParam param = OutFeePayQueryParam.build(
					getActivity(), card.PAT_ID, hospital.HOS_ID, page);

			HttpRequest httpRequest = new HttpRequest.RequestBuilder<>()
					.param(param)
					.beanClass(OutFeePayQueryBean.class)
					.callback(new PayHisQueryCallback(this, getActivity()).getCallback())
					.build();

			((CHBaseActivity) getActivity()).sendRequest(httpRequest);

		} else {
			Toast.makeText(getActivity(), R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT)
					.show();
			// No request is sent on this path, so no callback will end the refresh. The refresh
			// state is closed here so the pull indicator does not keep spinning.
			listContainer.onRefreshComplete();
		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * items is public and is filled by code outside the adapter. Item ids are simply list
	 * positions.
	 */
	final class HisHistoryAdapter extends BaseAdapter {

		public List<PayHisItem> items;

		public HisHistoryAdapter() {
			items = new ArrayList<PayHisItem>();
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
			HisViewHolder viewHolder;

			// A row is inflated only when no recycled view is passed in. Its holder is kept in the
			// view's tag so later calls skip the findViewById lookups.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.ch_pay_bill_log_item, null);
				viewHolder = new HisViewHolder(view);
				view.setTag(viewHolder);
			} else
				viewHolder = (HisViewHolder) view.getTag();

			PayHisItem itemAt = getItemAt(index);
			viewHolder.preNoView.setText(itemAt.PRE_NO);
			viewHolder.jeAllView.setText(itemAt.JEALL);
			viewHolder.docNameView.setText(itemAt.PAT_NAME);
			// The refund label is set only when IS_TZ is exactly "1". Any other value writes an
			// empty string, which also clears text left on a recycled row.
			viewHolder.refundView.setText(itemAt.IS_TZ.equals("1") ? "已退费"
					: "");
			viewHolder.timeView.setText(itemAt.DJ_TIME);

			return view;
		}

		private PayHisItem getItemAt(int i) {
			return items.get(i);
		}

		final class HisViewHolder {

			TextView preNoView;
			TextView jeAllView;
			TextView docNameView;
			TextView refundView;
			TextView timeView;

			public HisViewHolder(View view) {
				preNoView = (TextView) view.findViewById(R.id.txt_preno);
				jeAllView = (TextView) view.findViewById(R.id.txt_jeall);
				docNameView = (TextView) view.findViewById(R.id.txt_docname);
				refundView = (TextView) view.findViewById(R.id.txt_statu);
				timeView = (TextView) view.findViewById(R.id.txt_time);
			}
		}
	}

}
