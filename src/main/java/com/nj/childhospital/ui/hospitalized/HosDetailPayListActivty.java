/*
 * Lists every hospitalization payment passed in the launching Intent, under a total string that
 * also comes from the Intent. onCreate shows the "count" extra and attaches PayListAdapter. The
 * adapter reads the "paylist" parcelable list once in its constructor and renders each entry as a
 * time, a note and a "￥"-prefixed amount. It reuses recycled rows through a view holder kept in
 * each row's tag, in the same way as the fee list screen.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.HosDetailPAY;
import com.nj.childhospital.ui.CHBaseActivity;

import java.util.ArrayList;

/**
 * 住院缴费列表
 */
public class HosDetailPayListActivty extends CHBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_hosdetail_paylist);
		setNaviTitle("住院缴费详细");
		showNaviBack();
		// The total is displayed exactly as the caller formatted it.
		String str = getIntent().getStringExtra("count");
		TextView txtPayCount = (TextView) findViewById(R.id.txt_paycount);
		txtPayCount.setText(str);

		ListView listView = (ListView) findViewById(R.id.listview);
		PayListAdapter adpater = new PayListAdapter();
		listView.setAdapter(adpater);
	}

	/**
	 * 适配器
	 */
	final class PayListAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so a missing "paylist" extra gives an empty list rather than a
		 * crash in getCount.
		 */
		ArrayList<HosDetailPAY> pays = new ArrayList<HosDetailPAY>();

		/**
		 * getIntent here belongs to the enclosing activity. The payments are read once, when
		 * onCreate builds the adapter.
		 */
		public PayListAdapter() {
			Intent intent = getIntent();
			ArrayList<HosDetailPAY> list = intent
					.getParcelableArrayListExtra("paylist");
			if (list != null) {
				pays = list;
			}
		}

		@Override
		public final int getCount() {
			return pays.size();
		}

		private HosDetailPAY getPay(int position) {
			return pays.get(position);
		}

		@Override
		public final Object getItem(int position) {
			return getPay(position);
		}

		@Override
		public final long getItemId(int position) {
			// Row ids are just positions; they carry no identity of the payment.
			return position;
		}

		final class PayViewHolder {
			TextView payTimeView;
			TextView payNoteView;
			TextView payMoneyView;

			public PayViewHolder(View view) {
				payTimeView = (TextView) view.findViewById(R.id.txt_paytime);
				payNoteView = (TextView) view.findViewById(R.id.txt_paynote);
				payMoneyView = (TextView) view.findViewById(R.id.txt_paymoney);
			}
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PayViewHolder viewHolder = null;
			View resultView = convertView;
			// Rows are inflated and given a PayViewHolder only when nothing is recycled. Later
			// calls for that view reuse the holder from its tag.
			if (convertView == null) {
				resultView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.ch_listitem_hos_pay, null);
				viewHolder = new PayViewHolder(resultView);
				resultView.setTag(viewHolder);
			} else {
				viewHolder = (PayViewHolder) resultView.getTag();
			}

			HosDetailPAY pay = getPay(position);
			// The time column shows the payment's HIN_TIME field.
			viewHolder.payTimeView.setText(pay.HIN_TIME);
			viewHolder.payNoteView.setText(pay.JE_NOTE);
			// The amount string is concatenated as is, for example JE "300" becomes "￥300".
			viewHolder.payMoneyView.setText("￥" + pay.JE);
			return resultView;
		}

	}
}
