/*
 * Shows the user's bound electricity-fee accounts in a list and lets them open, add or unbind
 * accounts. Each onResume sends request 2928. onPostHandle passes the result to setDataCardList,
 * which stores the account list, publishes the account numbers to the application and builds a
 * fresh adapter. The title-bar right button toggles a popup menu whose entries open the bind or
 * message screens or put the adapter into delete mode. In delete mode a row's delete icon asks for
 * confirmation and sends request 2921; when that succeeds, delete mode is cleared and the list
 * reloads. The row click handler reads the same list field that setDataCardList fills just before
 * creating the rows' adapter.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.listener.ConfirmListener;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerAccount;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElectricListActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout btnRight;
	private RelativeLayout btnLeft;
	private PopupWindow popup;
	private TextView textTitle;
	private ListView listAccount;
	/**
	 * Last account list received for request 2928; the row click handler indexes into it, and
	 * every reload replaces it.
	 */
	PowerAccountList list;
	/**
	 * Rebuilt on each list load, so any earlier delete-mode status is dropped; it stays null until
	 * the first load succeeds.
	 */
	ElectricAccountListAdapter mAdapter;
	private HttpRequestManager http;
	private int messageCount = 0;
	/**
	 * True only until the first onResume, so only the first list request passes true as
	 * sendRequest's third argument.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.electric_list);
		http = new HttpRequestManager(this, mHandler);
		listAccount = (ListView) findViewById(R.id.electric_accountlist);
		listAccount.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position indexes this list's power list, which matches the adapter rows because
				// both come from the same list in setDataCardList.
				PowerAccount pa = list.getPowerBingList().get(position);
				String status = pa.getStatus();
				String zhh = pa.getZhh();
				// Status "1" opens the account's detail screen with only its number. Any other
				// status, including null, opens the bind screen with the number, business id,
				// status and time.
				if ("1".equals(status)) {
					Intent intent = new Intent(ElectricListActivity.this,
							ElectricActivity.class);
					intent.putExtra("zhh", zhh);
					startActivity(intent);
				} else {
					String busitime = pa.getBusitime();
					String busiid = pa.getBusiid();

					Intent intent = new Intent(ElectricListActivity.this,
							ElectricBindActivity.class);
					intent.putExtra("zhh", zhh);
					intent.putExtra("busiid", busiid);
					intent.putExtra("status", status);
					intent.putExtra("busitime", busitime);
					startActivity(intent);
				}

			}
		});

		btnRight = (RelativeLayout) findViewById(com.dalravia.fangxun.R.id.btn_right);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);

		textTitle.setText("电费查询");

		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so accounts added or unbound in screens started from here show
		// up on return.
		if (isFirst) {
			sendCardList(true);
			isFirst = false;
		} else {
			sendCardList(false);
		}
	}

	private void sendCardList(boolean flag) {
		Map<String, String> params = new HashMap<String, String>();
		// Request 2928 carries no parameters; flag is only forwarded.
		http.sendRequest(2928, params, flag);
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int sequence) {

		super.onPostHandle(requestCode, result, isSuccess, sequence);
		if (isSuccess) {
			switch (requestCode) {
			case 2928:
				// A successful unbind (2921) leaves the progress dialog up; it is closed here when
				// the follow-up list reload arrives.
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				setDataCardList(result);
				break;

			case 2921:
				setDataDeleteBind(result);
				break;
			}
		} else {
			// Any failed request, list or unbind, closes the dialog and hands sequence to the
			// shared network-error display.
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			ReservationUtil.showNetWorkError(this, sequence);
		}
	}

	/**
	 * 查询绑定电费帐户列表
	 */

	private void setDataCardList(Object result) {
		// The result of request 2928 must be a PowerAccountList, or this cast throws
		// ClassCastException.
		list = (PowerAccountList) result;
		List<PowerAccount> ppp = list.getPowerBingList();
		List<String> accounts = new ArrayList<String>();
		for (int i = 0; i < ppp.size(); i++) {
			accounts.add(ppp.get(i).getZhh());
		}
		// Stores the account numbers in list order under the key elec_accounts; an empty result
		// stores an empty list.
		IpApplication.getInstance().setAccounts(accounts, "elec_accounts");
		// A new adapter starts with status 0, the int default, which equals STATUS_NORMAL.
		mAdapter = new ElectricAccountListAdapter(this, ppp);
		listAccount.setAdapter(mAdapter);

	}

	/**
	 * 功能描述：电费账户解绑
	 */
	private void setDataDeleteBind(Object result) {
		// Hides the delete icons on the current rows at once; the reload that follows builds a
		// fresh adapter anyway.
		mAdapter.setStatus(ElectricAccountListAdapter.STATUS_NORMAL);
		Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
		sendCardList(false);
	}

	@SuppressLint("InflateParams")
	private void showOperateDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.electric_operate, null);
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);

		LinearLayout btnAdd = (LinearLayout) view
				.findViewById(R.id.electric_add);
		LinearLayout btnDel = (LinearLayout) view
				.findViewById(R.id.electric_del);
		LinearLayout btnCancel = (LinearLayout) view
				.findViewById(R.id.electric_cancel);
		OnClickListener mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.electric_add:

					Intent intent = new Intent(ElectricListActivity.this,
							ElectricBindActivity.class);
					startActivity(intent);

					dialog.dismiss();
					break;
				case R.id.electric_del:

					mAdapter.setStatus(ElectricAccountListAdapter.STATUS_DELETE);

					dialog.dismiss();
					break;
				case R.id.electric_cancel:

					mAdapter.setStatus(ElectricAccountListAdapter.STATUS_NORMAL);
					dialog.dismiss();
					break;
				}

			}
		};
		btnAdd.setOnClickListener(mOnClickListener);
		btnDel.setOnClickListener(mOnClickListener);
		btnCancel.setOnClickListener(mOnClickListener);
		dialog.show();
	}

	private void showPopMenu() {
		// A tap on the right button while the menu is showing closes it instead of opening
		// another.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return;
		} else {
			/**
			 * make show view
			 */
			View view = LayoutInflater.from(this).inflate(
					R.layout.electric_popup, null);

			LinearLayout btnAddAccount = (LinearLayout) view
					.findViewById(R.id.electric_addaccount);
			LinearLayout btnDeleteAccount = (LinearLayout) view
					.findViewById(R.id.electric_deleteaccount);
			LinearLayout btnMessage = (LinearLayout) view
					.findViewById(R.id.electric_message);
			TextView textMsgcount = (TextView) view
					.findViewById(R.id.electric_msgcount);

			btnAddAccount.setOnClickListener(this);
			btnDeleteAccount.setOnClickListener(this);
			btnMessage.setOnClickListener(this);

			// The message badge appears only when PortalDisplayUtils.getCode() is positive; zero
			// or a negative value hides it.
			if (PortalDisplayUtils.getCode() > 0) {
				textMsgcount.setText("" + PortalDisplayUtils.getCode());
			} else {
				textMsgcount.setVisibility(View.GONE);
			}
			/**
			 * create instance, wrapping its content
			 */
			popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// PopupWindow needs a non-null background for outside touches and the back key to
			// dismiss it on older Android versions.
			popup.setBackgroundDrawable(new PaintDrawable());
			/**
			 * add the Outside touch function, or you can not dismiss it when
			 * you click blank view
			 */
			popup.setOutsideTouchable(true);
			// Anchors the menu below the right button, shifted down by the power_pop_yoff
			// dimension.
			popup.showAsDropDown(btnRight,
					0,
					getResources().getDimensionPixelSize(
							R.dimen.power_pop_yoff));
		}
	}

	/**
	 * 功能描述: 解除账户绑定的请求
	 * 
	 * @param zhh account number to unbind
	 */
	final void sendDeleteRequest(String zhh) {
		// Sends request 2921 with the account number through the encrypted path and then shows the
		// shared progress dialog if there is one. That dialog stays up until a list reload or a
		// failure closes it in onPostHandle.
		Map<String, String> params = new HashMap<String, String>();
		params.put("zhh", zhh);
		http.sendEncryptedRequest(2921, params);
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/**
		 * left btn
		 */
		case R.id.btn_left:
			finish();
			break;
		/**
		 * right btn: toggles the popup menu
		 */
		case com.dalravia.fangxun.R.id.btn_right:
			showPopMenu();
			break;

		case R.id.electric_addaccount:
			Intent intent = new Intent(ElectricListActivity.this,
					ElectricBindActivity.class);
			startActivity(intent);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.electric_deleteaccount:
			// mAdapter is null until the first list load succeeds, so delete mode is skipped then.
			if (mAdapter != null) {
				mAdapter.setStatus(ElectricAccountListAdapter.STATUS_DELETE);
			}
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.electric_message:
			startActivity(new Intent(this, ElecMessageListActivity.class));
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Renders each PowerAccount as a row. status switches all rows together between normal mode,
	 * with the arrow shown, and delete mode, with the delete icon shown.
	 */
	class ElectricAccountListAdapter extends BaseAdapter {
		public static final int STATUS_NORMAL = 0;
		public static final int STATUS_DELETE = 1;
		private int status;
		List<PowerAccount> accountList;
		BaseActivity mContext;

		public ElectricAccountListAdapter(BaseActivity mContext,
				List<PowerAccount> accountList) {
			this.mContext = mContext;
			this.accountList = accountList;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
			// Redraws the visible rows so a mode change appears at once.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			ViewHolder holder = null;
			// Only new rows are inflated and have their child views looked up; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.electric_accountitem,
						null);
				holder = new ViewHolder();
				holder.textAccount = (TextView) convertView
						.findViewById(R.id.electric_account);
				holder.imageDelete = (ImageView) convertView
						.findViewById(R.id.electric_delete);
				holder.imageArraw = (ImageView) convertView
						.findViewById(R.id.electric_arraw);
				holder.textBinding = (TextView) convertView
						.findViewById(R.id.electric_binding);
				holder.textArrearage = (TextView) convertView
						.findViewById(R.id.electric_arrearage);
				holder.imageDelete.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textAccount.setText("");
			if (status == STATUS_NORMAL) {
				// INVISIBLE rather than GONE keeps the space of the hidden icon, so the row layout
				// is the same in both modes.
				holder.imageDelete.setVisibility(View.INVISIBLE);
				holder.imageArraw.setVisibility(View.VISIBLE);

			} else {
				holder.imageDelete.setVisibility(View.VISIBLE);
				holder.imageArraw.setVisibility(View.INVISIBLE);
			}
			// A new listener is set on each bind and captures the current position, so a recycled
			// row unbinds the account it now shows. Only the confirm callback sends the request.
			holder.imageDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmTipDialog d2 = ConfirmTipDialog.newInstance("确认",
							"是否确认删除该帐号", "取消", "确定");

					d2.setConfirmListener(new ConfirmListener() {

						@Override
						public void Onclick() {

							sendDeleteRequest(accountList.get(position)
									.getZhh());

						}
					});
					d2.show(mContext.getSupportFragmentManager(), "tag");

				}
			});
			// Status "0" shows the binding label; any other value, including null, hides it.
			if ("0".equals(accountList.get(position).getStatus())) {

				holder.textBinding.setVisibility(View.VISIBLE);
			} else {
				holder.textBinding.setVisibility(View.GONE);
			}
			// Appending "" turns a null account number into the text "null" instead of passing
			// null to setText.
			holder.textAccount.setText(accountList.get(position).getZhh() + "");

			String arrearage = accountList.get(position).getArrearage();
			// A null or empty arrearage clears the text, so a recycled row does not keep the
			// previous account's amount. Any other value is formatted by buildDoubleHashSpan.
			if (arrearage != null && !"".equals(arrearage)) {
				holder.textArrearage.setText(PortalDisplayUtils
						.buildDoubleHashSpan(mContext, arrearage));
			} else {
				holder.textArrearage.setText("");
			}
			return convertView;
		}

		/**
		 * Holds a row's child views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			private TextView textAccount;
			private TextView textBinding;
			private TextView textArrearage;
			private ImageView imageDelete;
			private ImageView imageArraw;
		}
	}

}
