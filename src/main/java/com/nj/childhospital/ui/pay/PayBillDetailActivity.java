/*
 * Shows an unpaid outpatient bill and starts its payment. onCreate registers with EventBus, fills
 * the header cells from the PayUnDoPre in the "pre" extra and requests the bill's line items.
 * initViews wires the pay button to PayConfirmListener. lockPay sends a lock request for the bill;
 * when a PaymentEvent arrives while unlockKey is set, unlockPay sends the unlock request with that
 * key and the payment outcome.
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
import com.nj.childhospital.bean.GetOutFeeNoPayMxBean;
import com.nj.childhospital.bean.GetOutFeeNoPayMxParam;
import com.nj.childhospital.bean.OutFeePayLockBean;
import com.nj.childhospital.bean.OutFeePayLockParam;
import com.nj.childhospital.bean.OutFeePayUnLockParam;
import com.nj.childhospital.bean.PayUnDoPre;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.net.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PayBillDetailActivity extends CHBaseActivity {
	PayUnDoPre payPre;
	CellLeftRightView patientCell;
	CellLeftRightView preNoCell;
	CellLeftRightView ylCardCell;
	CellLeftRightView totalCell;
	CellLeftRightView cashCell;
	ListView itemList;
	Button payButton;
	/**
	 * Key sent with the unlock request; while it is null, payment events are ignored.
	 */
	String unlockKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_pay_bill_detail);
		// Registered before any request is sent; onDestroy unregisters it so the bus keeps no
		// reference to a destroyed activity.
		EventBus.getDefault().register(this);
		setTitleText("账单详情");
		initBaseViews();
		payPre = getIntent().getParcelableExtra("pre");
		patientCell = (CellLeftRightView) findViewById(R.id.v_cell1);
		patientCell
				.setValue(AppDataProvider.getCurrentPatient(getBaseContext()).PAT_NAME);
		preNoCell = (CellLeftRightView) findViewById(R.id.v_cell2);
		preNoCell.setValue(payPre.PRE_NO);
		ylCardCell = (CellLeftRightView) findViewById(R.id.v_cell3);
		// The card cell keeps its layout default when YLCARD_NO is null or empty.
		if (!TextUtils.isEmpty(payPre.YLCARD_NO)) {
			ylCardCell.setValue(payPre.YLCARD_NO);
		}
		totalCell = (CellLeftRightView) findViewById(R.id.v_cell4);
		// Amounts are shown as received with a yuan sign in front, with no parsing or rounding.
		totalCell.setValue("￥" + payPre.JEALL);
		cashCell = (CellLeftRightView) findViewById(R.id.v_cell5);
		cashCell.setValue("￥" + payPre.CASH_JE);
		GetOutFeeNoPayMxParam mxParam = GetOutFeeNoPayMxParam.build(this,
				payPre.HOS_ID, payPre.HOS_SN, payPre.OPT_SN, payPre.PRE_NO);
		HttpRequest request = new HttpRequest.RequestBuilder()
				.param(mxParam).beanClass(GetOutFeeNoPayMxBean.class)
				.callback(new BillDetailCallback(this, this)).build();
		sendRequest(request);
	}

	@Override
	public final void initViews() {
		super.initViews();
		itemList = (ListView) findViewById(R.id.listview);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(new PayConfirmListener(this));
	}

	static void lockPay(PayBillDetailActivity activity) {
		// The lock request names the bill by patient, hospital and the HOS_SN, OPT_SN and PRE_NO
		// of payPre.
		OutFeePayLockParam lockParam = OutFeePayLockParam.build(activity.getBaseContext(),
				activity.payPre.PAT_ID, activity.payPre.HOS_ID, activity.payPre.HOS_SN,
				activity.payPre.OPT_SN, activity.payPre.PRE_NO);
		HttpRequest request = new HttpRequest.RequestBuilder()
				.param(lockParam).beanClass(OutFeePayLockBean.class)
				.callback(new PayLockCallback(activity, activity)).build();
		activity.sendRequest(request);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The payment of the locked bill ended: its outcome goes with the unlock request.
	 */
	public void onEventMainThread(PaymentEvent event) {
		// EventBus calls this on the main thread because of its method name; if no unlockKey has
		// been set, the event is dropped.
		if (unlockKey != null) {
			unlockPay(this, event.DEAL_STATES, event.DEAL_TYPE);
		}
	}

	static void unlockPay(PayBillDetailActivity activity, String payState, String payInfo) {
		// The build call gets payInfo before payState, the reverse of this method's own order;
		// from onEventMainThread, DEAL_TYPE arrives as payInfo and DEAL_STATES as payState.
		OutFeePayUnLockParam unlockParam = OutFeePayUnLockParam.build(activity.getBaseContext(),
				activity.payPre.PAT_ID, activity.unlockKey, activity.payPre.HOS_ID,
				activity.payPre.HOS_SN, activity.payPre.OPT_SN, activity.payPre.PRE_NO,
				payInfo, payState);
		HttpRequest request = new HttpRequest.RequestBuilder()
				.param(unlockParam).beanClass(ComonBaseBean.class)
				.callback(new PayUnlockCallback(activity, activity)).build();
		activity.sendRequest(request);
	}

	/**
	 * Name and price of one row in the bill list.
	 */
	final class PayBillItem {
		public PayBillItem(String name, String price) {
			super();
			this.name = name;
			this.price = price;
		}

		public String name;
		public String price;
	}

	/**
	 * Rows come straight from items; the count is its size and each row's id is its position.
	 */
	final class PayBillAdapter extends BaseAdapter {
		List<PayBillItem> items = new ArrayList<PayBillItem>();

		@Override
		public final Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		private PayBillItem getEntry(int position) {
			// A position outside 0 to size-1 throws IndexOutOfBoundsException.
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PayBillItemHolder holder = null;
			// A row view is inflated only when none is recycled; its holder is stored as the tag
			// so reused views skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.ch_paybill_list_type_item, null);
				holder = new PayBillItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (PayBillItemHolder) convertView.getTag();
			}
			PayBillItem item = getEntry(position);
			// The price gets a yuan sign in front, e.g. "8.00" shows as "￥8.00".
			if (item != null) {
				holder.nameText.setText(item.name);
				holder.priceText.setText("￥" + item.price);

			}
			return convertView;
		}

		final class PayBillItemHolder {
			TextView nameText;
			TextView priceText;

			public PayBillItemHolder(View view) {
				super();
				this.nameText = (TextView) view.findViewById(R.id.txt_name);
				this.priceText = (TextView) view.findViewById(R.id.txt_price);
			}
		}
	}

}
