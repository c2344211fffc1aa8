/*
 * Binds the list of reservation members on the member management screen, wrapping each row in a
 * SlideView whose hidden actions set a member as default, edit it or delete it. getView fills the
 * row from the item's ReservationMemberEntity and wires the three actions. Set-default and
 * confirmed delete record optType and the row index, then send one encrypted bind-change request
 * through the shared HttpRequestManager. onSlide collapses the previously opened row when another
 * row slides, and the tip and confirm popups share the tipWindow field.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationModifyMemberActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.activity.city.newreservation.until.MessageItem;
import com.ixlavik.intelligenceportal.activity.city.newreservation.until.SlideView;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationAddMemberAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {
	final ReservationManageMemberActivity mActivity;
	/**
	 * Last row reported with slide status 2; onSlide shrinks it when a different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	final List<MessageItem> listEntity;
	private final HttpRequestManager http;
	/**
	 * Holds whichever popup was shown last; cancelOnClickListener and the delete confirm dismiss
	 * this field, so showing a new popup replaces the one they close.
	 */
	PopupWindow tipWindow;
	/**
	 * Last requested operation: "0" for set-default, "1" for delete, "-1" before any request.
	 * Exposed with index through getters, so the pending action and row stay available after the
	 * request is sent.
	 */
	String optType;
	int index;

	public ReservationAddMemberAdapter(
			ReservationManageMemberActivity context,
			List<MessageItem> listEntity, HttpRequestManager http) {
		this.mActivity = context;
		this.listEntity = listEntity;
		this.http = http;
		optType = "-1";
	}

	class HoldView {
		private TextView textname;// 姓名
		private TextView textuser;// 身份证
		private TextView textmoblie;// 电话
		private TextView textMoren;// 默认
		private TextView textNum;// 叫号号码
		private ImageView imgmove;// 开 关
		private ImageView imgselect;// 选中
		private ImageView imgset;
		private ImageView imgedit;
		private ImageView imgdel;
	}

	@Override
	public int getCount() {
		return listEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is cast straight to SlideView, so this adapter relies on the list only
		// recycling rows it created here.
		SlideView slideView = (SlideView) convertView;
		HoldView holdView;
		MessageItem item = listEntity.get(position);
		final ReservationMemberEntity memberEntity = item.getMemberEntity();
		if (slideView == null) {
			holdView = new HoldView();
			View itemView = LayoutInflater.from(mActivity).inflate(
					R.layout.reservation_manage_member_item, null);
			slideView = new SlideView(mActivity);
			slideView.setContentView(itemView);
			slideView.setOnSlideListener(this);
			holdView.textname = (TextView) slideView.findViewById(R.id.textname);
			holdView.textuser = (TextView) slideView.findViewById(R.id.textuser);
			holdView.textmoblie = (TextView) slideView
					.findViewById(R.id.textmoblie);
			holdView.textMoren = (TextView) slideView
					.findViewById(R.id.textMoren);
			holdView.textNum = (TextView) slideView.findViewById(R.id.textNum);
			holdView.imgselect = (ImageView) slideView
					.findViewById(R.id.imgselect);
			holdView.imgmove = (ImageView) slideView.findViewById(R.id.imgmove);
			holdView.imgset = (ImageView) slideView.findViewById(R.id.imgset);
			holdView.imgedit = (ImageView) slideView.findViewById(R.id.imgedit);
			holdView.imgdel = (ImageView) slideView.findViewById(R.id.imgdel);
			slideView.setTag(holdView);
		} else {
			holdView = (HoldView) slideView.getTag();
		}
		// Slide mode comes from the member state: the current member (iscurr "0") gets 2, a lone
		// non-current member gets 0, and every other row gets 3.
		if ("0".equals(memberEntity.getIscurr())) {
			slideView.setChange(2);
		} else {
			if (listEntity.size() == 1) {
				slideView.setChange(0);
			} else {
				slideView.setChange(3);
			}
		}
		holdView.textname.setText(memberEntity.getName());
		holdView.textuser.setText(memberEntity.getIdnumber());
		holdView.textmoblie.setText(memberEntity.getPhone());
		// Rows are recycled, so each bind relinks the item to the view now showing it and
		// collapses that view, dropping any open state left over from another item.
		item.setSlideView(slideView);
		item.getSlideView().shrink();
		if (item.isLeft()) {
			holdView.imgmove.setBackgroundResource(R.drawable.res_add_zuola);
		} else {
			holdView.imgmove.setBackgroundResource(R.drawable.res_add_youla);
		}
		// 是否多选
		if (item.isSelect()) {
			holdView.imgselect.setVisibility(View.VISIBLE);
		} else {
			holdView.imgselect.setVisibility(View.GONE);
		}
		// 点击默认
		if ("0".equals(memberEntity.getIscurr())) {
			holdView.textMoren.setVisibility(View.VISIBLE);
		} else {
			holdView.textMoren.setVisibility(View.GONE);
		}

		// Listeners are reattached on every bind because they capture this call's position and
		// memberEntity; a recycled row would otherwise act on its previous item.
		holdView.imgset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("0".equals(memberEntity.getIscurr())) {
					showTipDialog("当前已经是默认状态");
				} else {
					optType = "0";
					index = position;
					sendModifyReservationBind(memberEntity.getYuyueAccount(),
							optType);
				}
			}
		});

		holdView.imgedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity,
						ReservationModifyMemberActivity.class);
				intent.putExtra("ReservationMemberEntity_key", memberEntity);
				mActivity.startActivity(intent);
			}
		});

		holdView.imgdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deleting is refused while only one member is listed, so this button never
				// empties the list.
				if (listEntity.size() == 1) {
					showTipDialog("不能将就诊者全部删除");
				} else {
					showDelDialog(position, memberEntity.getYuyueAccount());
				}
			}
		});
		// Badge rules: null, empty or "0" hides it; values above 30 show "30+" (e.g. "45"), others
		// show as is (e.g. "12"); text that is not an integer hides it.
		String djzNum = memberEntity.getDjzNum();
		if ((djzNum == null) || ("".equals(djzNum)) ||("0".equals(djzNum))) {
			holdView.textNum.setVisibility(View.GONE);
		} else {
			holdView.textNum.setVisibility(View.VISIBLE);
			try {
				if (Integer.parseInt(djzNum) > 30) {
					holdView.textNum.setText("30+");
				} else {
					holdView.textNum.setText(djzNum);
				}
			} catch (Exception e) {
				holdView.textNum.setVisibility(View.GONE);
			}
		}
		return slideView;
	}

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	// 修改绑定信息
	final void sendModifyReservationBind(String yuyueAccount, String optType) {

		// Shows the activity's progress dialog if it exists and is not already up; the request is
		// sent either way.
		if (mActivity.mPopupDialog != null && !mActivity.mPopupDialog.isShowing()) {
			mActivity.mPopupDialog.show();
		}
		Map param = new HashMap();
		param.put("yuyueAccount", yuyueAccount);
		param.put("optType", optType);
		http.sendEncryptedRequest(2816, param);
	}

	View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}
	};

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	final void showTipDialog(String message) {
		tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(mActivity,
				message, "确定", cancelOnClickListener);
		tipWindow.showAtLocation(
				(View) mActivity.findViewById(R.id.linear),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Confirm dismisses the popup, records delete ("1") and the position, then sends the request;
	 * cancel only dismisses.
	 */
	final void showDelDialog(final int position, final String yuyueAccount) {
		tipWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(mActivity,
				"是否删除当前就诊者信息？", "取消", "确定", cancelOnClickListener,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
						optType = "1";
						index = position;
						sendModifyReservationBind(yuyueAccount, optType);
					}
				});
		tipWindow.showAtLocation((View) mActivity.findViewById(R.id.linear),
				Gravity.CENTER, 0, 0);
	}
}
