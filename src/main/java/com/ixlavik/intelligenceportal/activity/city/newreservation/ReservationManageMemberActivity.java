/*
 * Lists the user's reservation members fetched from the server and lets the user pick one, either
 * handing it back to the caller or opening ReservationMyActivity with it. onResume sends request
 * 2811 each time the screen shows. onPostHandle then rebuilds memberList as MessageItem wrappers
 * around the reply and installs a new adapter. The adapter shares the http manager, and replies to
 * 2816 use its optType and index to mark the current member or drop a row, after which 2841 is
 * sent. The dialog shown before a query is dismissed at the end of every reply, success or
 * failure.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationAddMemberAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.until.ListViewCompat;
import com.ixlavik.intelligenceportal.activity.city.newreservation.until.MessageItem;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成员管理界面
 */
public class ReservationManageMemberActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout btn_left;
	private TextView textadd;
	// 其他公用变量
	private HttpRequestManager http;
	// listview
	private ListViewCompat listViewCompat;
	// 数据列表
	private List<MessageItem> memberList;
	// 适配器
	private ReservationAddMemberAdapter memberAdapter;
	// 无预约提示界面
	private RelativeLayout relateNothing;

	/**
	 * Caller's mode flag from the IntentMyOper extra; only the exact value IntentMy makes a row
	 * tap open ReservationMyActivity, while null or any other value returns the member as this
	 * activity's result.
	 */
	private String intentMy;

	/**
	 * Member passed in as MemberEntity, if any; its yuyueAccount decides which row starts
	 * selected, compared case-insensitively.
	 */
	private ReservationMemberEntity receiveEntity;

	// 预约成员传递的key
	public static final String ReservationMemberEntity_key = "ReservationMemberEntity_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_manage_member);
		memberList = new ArrayList<MessageItem>();
		http = new HttpRequestManager(this, mHandler, this);
		Intent intent = getIntent();
		intentMy = intent.getStringExtra("IntentMyOper");
		receiveEntity = (ReservationMemberEntity) intent
				.getSerializableExtra("MemberEntity");
		initRes();
	}

	private void initRes() {
		// 初始化控件
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		textadd = (TextView) findViewById(R.id.textadd);
		listViewCompat = (ListViewCompat) findViewById(R.id.listViewCompat);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		// 绑定控件单机事件
		btn_left.setOnClickListener(this);
		textadd.setOnClickListener(this);
		listViewCompat.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume rather than onCreate refreshes the list on first show and again
		// after returning from the add-member screen.
		sendQueryAllReservationBind();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.textadd:
			// 新增成员按钮，跳转到增加成员界面
			Intent intent = new Intent(this, ReservationAddMemberActivity.class);
			startActivity(intent);
			break;
		default:

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.listViewCompat:
			// 第一层listview点击
			if (listViewCompat.isClick()) {
				// Single selection: only the tapped position keeps setSelect(true), e.g. tapping
				// row 2 of 4 clears rows 0, 1 and 3.
				for (int i = 0; i < memberList.size(); i++) {
					if (i == arg2) {
						memberList.get(i).setSelect(true);
					} else {
						memberList.get(i).setSelect(false);
					}
				}
				memberAdapter.notifyDataSetChanged();
				// intentMy is checked for null first, so a missing extra falls into the
				// result-returning branch.
				if (intentMy != null && intentMy.equals("IntentMy")) {
					Intent intent = new Intent(this, ReservationMyActivity.class);
					intent.putExtra("member", memberList.get(arg2)
							.getMemberEntity());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("member", memberList.get(arg2)
							.getMemberEntity());
					// The chosen member goes back under the key member with RESULT_OK, for the
					// caller's onActivityResult.
					setResult(Activity.RESULT_OK, intent);
					this.finish();
				}
			}

			break;
		}

	}

	private void sendQueryAllReservationBind() {
		// The dialog is shown only when it exists and is not already up, so repeated onResume
		// calls do not show it twice.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		// The query carries an empty parameter map; its reply is handled under case 2811 in
		// onPostHandle.
		http.sendEncryptedRequest(2811, mMap);

	}

	private void sendUpdateAllReservationBind() {
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		// Sent with an empty map after a member change or removal; its reply has no case in
		// onPostHandle, so only the error toast and dialog dismissal apply to it.
		http.sendEncryptedRequest(2841, mMap);

	}

	@Override
	protected void onPostHandle(int what, Object response, boolean isOk,
			int errorCode, String errorMessage) {
		super.onPostHandle(what, response, isOk, errorCode);
		if (isOk) {
			switch (what) {
			// 查询所有预约成员
			case 2811:
				// Clearing first keeps repeated queries from duplicating rows.
				memberList.clear();
				ReservationMemberList entity = (ReservationMemberList) response;
				List<ReservationMemberEntity> list = entity.getReservationList();
				// An empty reply swaps the list for the relateNothing placeholder; memberList
				// stays empty and no new adapter is set.
				if (list.size() == 0) {
					relateNothing.setVisibility(View.VISIBLE);
					listViewCompat.setVisibility(View.GONE);
				} else {

					relateNothing.setVisibility(View.GONE);
					listViewCompat.setVisibility(View.VISIBLE);
					String receiveEntityYuyueAccount = null;
					if (receiveEntity != null) {
						receiveEntityYuyueAccount = receiveEntity
								.getYuyueAccount();
					}
					for (int i = 0; i < list.size(); i++) {
						ReservationMemberEntity member = list.get(i);
						MessageItem item = new MessageItem();
						item.setMemberEntity(member);
						// With no incoming member, setSelect is never called here, so each item
						// keeps MessageItem's default selection.
						if (receiveEntity != null) {
							if (receiveEntityYuyueAccount
									.equalsIgnoreCase(member.getYuyueAccount())) {
								item.setSelect(true);
							} else {
								item.setSelect(false);
							}
						}
						item.setLeft(true);
						memberList.add(item);
						memberAdapter = new ReservationAddMemberAdapter(this,
								memberList, http);
						listViewCompat.setAdapter(memberAdapter);
					}

				}
				break;
			// Handled here though this class sends no 2816 request; the adapter, which holds the
			// same http manager, supplies optType and the index of the row it acted on.
			case 2816:
				String optType = memberAdapter.getOptType();
				int index = memberAdapter.getIndex();
				// optType 0 makes the row at index the current contact: e.g. index 1 of 3 sets
				// iscurr to 0 on row 1 and to 1 on rows 0 and 2.
				if ("0".equals(optType)) {
					// 0 修改当前成员
					for (int i = 0; i < memberList.size(); i++) {
						if (index == i) {
							memberList.get(i).getMemberEntity().setIscurr("0");
						} else {
							memberList.get(i).getMemberEntity().setIscurr("1");
						}
					}
					memberAdapter.notifyDataSetChanged();
					// 修改当前预约联系人
					sendUpdateAllReservationBind();
				} else if ("1".equals(optType)) {
					// 1 删除该条记录
					memberList.remove(index);
					memberAdapter = new ReservationAddMemberAdapter(this,
							memberList, http);
					listViewCompat.setAdapter(memberAdapter);
					sendUpdateAllReservationBind();
				}

				break;
			}
		} else {
			// A non-empty server message is shown as is; an empty one falls back to
			// ReservationUtil.showNetWorkError with -10001.
			if (!"".equals(errorMessage)) {
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			} else {
				ReservationUtil.showNetWorkError(this, -10001);
			}

		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

	}

}
