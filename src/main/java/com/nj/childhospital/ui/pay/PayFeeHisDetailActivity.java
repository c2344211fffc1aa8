/*
 * Shows one past outpatient payment and can start its refund. onCreate fills the header cells from
 * the PayHisItem in the "payhis" extra, sets the status cell and the cancel button from IS_TZ, and
 * requests the payment's line items. refundFee sends the refund request for the same record.
 * PayFeeItemAdapter draws each PayFeeItem as a name and an amount.
 */
package com.nj.childhospital.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.OutFeePayMxQueryBean;
import com.nj.childhospital.bean.OutFeePayMxQueryParam;
import com.nj.childhospital.bean.OutFeeRetSaveParam;
import com.nj.childhospital.bean.PayFeeItem;
import com.nj.childhospital.bean.PayHisItem;
import com.nj.childhospital.net.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

import java.util.ArrayList;
import java.util.List;

public class PayFeeHisDetailActivity extends CHBaseActivity {
	/**
	 * Payment record from the intent; the header, the detail query and the refund all read it.
	 */
	PayHisItem hisItem;
	CellLeftRightView patientCell;
	CellLeftRightView preNoCell;
	CellLeftRightView ylCardCell;
	CellLeftRightView totalCell;
	CellLeftRightView cashCell;
	CellLeftRightView statusCell;
	ListView itemList;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_pay_billlog_detail);
		setTitleText("费用记录详情");
		initBaseViews();
		hisItem = getIntent().getParcelableExtra("payhis");
		patientCell = (CellLeftRightView) findViewById(R.id.v_cell1);
		patientCell
				.setValue(AppDataProvider.getCurrentPatient(getBaseContext()).PAT_NAME);
		preNoCell = (CellLeftRightView) findViewById(R.id.v_cell2);
		preNoCell.setValue(hisItem.PRE_NO);
		ylCardCell = (CellLeftRightView) findViewById(R.id.v_cell3);
		if (!TextUtils.isEmpty(hisItem.YLCARD_NO)) {
			ylCardCell.setValue(hisItem.YLCARD_NO);
		}
		totalCell = (CellLeftRightView) findViewById(R.id.v_cell4);
		totalCell.setValue("￥" + hisItem.JEALL);
		cashCell = (CellLeftRightView) findViewById(R.id.v_cell5);
		cashCell.setValue("￥" + hisItem.CASH_JE);
		statusCell = (CellLeftRightView) findViewById(R.id.v_cell6);
		// IS_TZ "1" labels the record refunded; every other value, null included, labels it paid.
		statusCell.setValue("1".equals(hisItem.IS_TZ) ? "已退费" : "已缴费");
		itemList = (ListView) findViewById(R.id.listview);
		cancelButton = (Button) findViewById(R.id.btn_canclefee);
		cancelButton.setOnClickListener(new CancelFeeListener(this));
		// The cancel button shows only when IS_TZ is exactly "0", so a null or unknown value shows
		// the paid label without offering a refund.
		if ("0".equals(hisItem.IS_TZ)) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		// The fixed "01" is passed as is, along with the record's PAY_ID, HOS_ID, HOS_SN, OPT_SN
		// and PRE_NO.
		OutFeePayMxQueryParam queryParam = OutFeePayMxQueryParam.build(this,
				"01", hisItem.PAY_ID, hisItem.HOS_ID, hisItem.HOS_SN,
				hisItem.OPT_SN, hisItem.PRE_NO);
		HttpRequest request = new HttpRequest.RequestBuilder()
				.param(queryParam).beanClass(OutFeePayMxQueryBean.class)
				.callback(new FeeHisCallback(this, this)).build();
		sendRequest(request);
	}

	static void refundFee(PayFeeHisDetailActivity activity) {
		// The refund request carries CASH_JE, not JEALL, along with the patient, payment and
		// hospital identifiers.
		OutFeeRetSaveParam refundParam = OutFeeRetSaveParam.build(activity.getBaseContext(),
				activity.hisItem.PAT_ID, activity.hisItem.PAY_ID, activity.hisItem.HOS_ID,
				activity.hisItem.HOS_SN, activity.hisItem.CASH_JE);
		HttpRequest request = new HttpRequest.RequestBuilder()
				.param(refundParam).beanClass(ComonBaseBean.class)
				.callback(new FeeRefundCallback(activity, activity)).build();
		activity.sendRequest(request);
	}

	final class PayFeeItemAdapter extends BaseAdapter {
		List<PayFeeItem> items = new ArrayList<PayFeeItem>();

		/**
		 * Keeps the caller's list itself, replacing the initial empty one; a null list makes
		 * getCount throw NullPointerException.
		 */
		public PayFeeItemAdapter(List<PayFeeItem> items) {
			super();
			this.items = items;
		}

		@Override
		public final Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		private PayFeeItem getEntry(int position) {
			// A position outside 0 to size-1 throws IndexOutOfBoundsException.
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PayFeeItemHolder holder = null;
			// A row view is inflated only when none is recycled; the holder in the tag spares
			// findViewById on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.ch_paybill_list_type_item, null);
				holder = new PayFeeItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PayFeeItemHolder) convertView.getTag();
			}
			PayFeeItem item = getEntry(position);
			if (item != null) {
				// The row uses the same layout as the bill detail list and shows ITEM_NAME and JE
				// with a yuan sign, e.g. JE "20" as "￥20".
				holder.nameText.setText(item.ITEM_NAME);
				holder.priceText.setText("￥" + item.JE);

			}
			return convertView;
		}

		final class PayFeeItemHolder {
			TextView nameText;
			TextView priceText;

			public PayFeeItemHolder(View view) {
				super();
				this.nameText = (TextView) view.findViewById(R.id.txt_name);
				this.priceText = (TextView) view.findViewById(R.id.txt_price);
			}
		}
	}

}
