/*
 * Lists every hospital fee item passed in the launching Intent, under a total string that also
 * comes from the Intent. onCreate shows the "count" extra and attaches FeeListAdapter. The adapter
 * reads the "feelist" parcelable list once in its constructor and renders each entry as a name and
 * a "￥"-prefixed amount. It reuses recycled row views through a view holder kept in each row's
 * tag.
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
import com.nj.childhospital.bean.HosDetailFEE;
import com.nj.childhospital.ui.CHBaseActivity;

import java.util.ArrayList;

/**
 * 住院费用明细
 */
public class HosDetailFeeListActivty extends CHBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_hosdetail_feelist);
		setNaviTitle("住院费用详细");
		showNaviBack();

		// The total is shown exactly as passed, with no formatting or computing.
		String str = getIntent().getStringExtra("count");
		TextView txtPayCount = (TextView) findViewById(R.id.txt_paycount);
		txtPayCount.setText(str);

		ListView listView = (ListView) findViewById(R.id.listview);
		FeeListAdapter adpater = new FeeListAdapter();
		listView.setAdapter(adpater);
	}

	/**
	 * 适配器
	 */
	final class FeeListAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so a missing "feelist" extra gives zero rows rather than a null
		 * list.
		 */
		ArrayList<HosDetailFEE> fees = new ArrayList<HosDetailFEE>();

		/**
		 * As an inner class, getIntent here is the enclosing activity's Intent. The list is read
		 * only once, when onCreate creates the adapter.
		 */
		public FeeListAdapter() {
			Intent intent = getIntent();
			ArrayList<HosDetailFEE> list = intent
					.getParcelableArrayListExtra("feelist");
			if (list != null) {
				fees = list;
			}
		}

		@Override
		public final int getCount() {
			return fees.size();
		}

		private HosDetailFEE getFee(int position) {
			return fees.get(position);
		}

		@Override
		public final Object getItem(int position) {
			return getFee(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position is used as the id, so ids are not stable when the list changes.
			return position;
		}

		final class FeeViewHolder {
			TextView feeNameView;
			TextView feeMoneyView;

			public FeeViewHolder(View view) {
				feeNameView = (TextView) view.findViewById(R.id.txt_feename);
				feeMoneyView = (TextView) view.findViewById(R.id.txt_feemoney);
			}
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			FeeViewHolder viewHolder = null;
			View resultView = convertView;
			// A row is inflated only when no recycled view is offered. The holder is stored in the
			// tag so that reused rows skip the view lookups.
			if (convertView == null) {
				resultView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.ch_listitem_hos_fee, null);
				viewHolder = new FeeViewHolder(resultView);
				resultView.setTag(viewHolder);
			} else {
				// Every row this list receives was created by the branch above, so its tag holds a
				// FeeViewHolder.
				viewHolder = (FeeViewHolder) resultView.getTag();
			}

			HosDetailFEE fee = getFee(position);
			viewHolder.feeNameView.setText(fee.FEE_NOTE);
			// JE is appended unchanged, so for example "120.5" shows as "￥120.5" and a null JE
			// shows as "￥null".
			viewHolder.feeMoneyView.setText("￥" + fee.JE);
			return resultView;
		}

	}
}
