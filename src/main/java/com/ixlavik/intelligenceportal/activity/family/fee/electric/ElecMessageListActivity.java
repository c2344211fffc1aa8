/*
 * Shows a paged list of power messages fetched over HTTP. onCreate builds the list with a
 * clickable footer, then sends a first-page request and a count request through
 * HttpRequestManager, whose replies arrive in onPostHandle. Replies to request 2924 go to
 * setDataMessageList, which replaces or appends to msgList, recomputes hasNextPage, and either
 * swaps or refreshes the adapter. The footer requests the next page using the send time of the
 * last listed message as a cursor, and tapping a row opens the detail screen with that message. A
 * failure hides the loading dialog and shows an error tip only when nothing is listed yet.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMessage;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMessageList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电费消息列表页面
 */

public class ElecMessageListActivity extends BaseActivity implements
		View.OnClickListener {

	private HttpRequestManager http;
	private ListView listMessage;
	/** 顶部栏 */
	private TextView textTitle;
	private RelativeLayout btnLeft;

	private RelativeLayout layoutNoTip;// 无数据提醒页面
	private TextView textNoTip;
	private View moreView;// 加载更多

	/**
	 * Null until the first reply is stored. The adapter holds this same list reference, so items
	 * appended here appear after notifyDataSetChanged.
	 */
	List<PowerMessage> msgList;

	private PowerMessageList powerMessageList;
	/**
	 * Becomes true only when the page just received held exactly PAGESIZE items. A page of 20
	 * means more may follow, while a page of 19 ends paging.
	 */
	boolean hasNextPage = false;// 有后页 标志
	private static final int PAGESIZE = 20;// 每页的条数

	private String sendtime;
	private ElecMsgAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.electric_messagelist);
		// Replies for requests sent through this manager come back through mHandler to
		// onPostHandle.
		http = new HttpRequestManager(this, mHandler);
		listMessage = (ListView) findViewById(R.id.elecmsg_list);
		textTitle = (TextView) findViewById(R.id.text_title);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		layoutNoTip = (RelativeLayout) findViewById(R.id.no_tip);
		textNoTip = (TextView) findViewById(R.id.text_no_tip);

		btnLeft.setOnClickListener(this);
		textTitle.setText("电费查询");

		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		listMessage.addFooterView(moreView);
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// msgList is non-null and non-empty here, because hasNextPage turns true only
				// after setDataMessageList stored a full page.
				if (hasNextPage) {
					// 需要下一页标志
					PowerMessage msg = msgList.get(msgList.size() - 1);
					requestMsgList(false, msg.getSendTime());
				}
			}
		});

		listMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past msgList.size() belong to the footer view, so they open
				// nothing.
				if (position < msgList.size()) {
					PowerMessage item = msgList.get(position);
					Intent msgDetailInfo = new Intent(
							ElecMessageListActivity.this,
							ElecMessageDetailActivity.class);
					msgDetailInfo.putExtra("msg", item);
					startActivity(msgDetailInfo);
				}

			}
		});

		// An empty send time asks for the first page rather than a page after a given message.
		requestMsgList(true, "");
		// The reply to this count request has no case in onPostHandle's switch, so only the base
		// class handles it.
		sendPowerMsgCount();
	}

	/**
	 * 获取消息列表
	 */
	final void requestMsgList(boolean isFirst, String sendTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", String.valueOf(PAGESIZE));
		params.put("sendtime", sendTime);
		// isFirst is passed through as the third argument; what it changes is decided inside
		// HttpRequestManager.
		http.sendRequest(2924, params, isFirst);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 获取消息总数量
	 */
	private void sendPowerMsgCount() {
		Map<String, String> params = new HashMap<String, String>();
		http.sendRequest(2934, params, true);
	}

	@Override
	protected void onPostHandle(int actionId, Object obj, boolean flag,
			int errorCode) {
		super.onPostHandle(actionId, obj, flag, errorCode);

		if (flag) {
			switch (actionId) {
			case 2924:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				setDataMessageList(obj);

				break;
			default:
				break;
			}

		} else {
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			// When items are already listed, they stay visible and showNetWorkError alone reports
			// errorCode.
			if (msgList == null || msgList.size() == 0) {

				layoutNoTip.setVisibility(View.VISIBLE);
				textNoTip.setText("数据加载失败，请检查网络");
			}
			ReservationUtil.showNetWorkError(this, errorCode);
		}

	}

	/**
	 * 更新数据
	 */
	private void setDataMessageList(Object obj) {
		if (obj != null) {
			// 已有网络数据时追加下一页，否则替换列表
			if (msgList != null
					&& (powerMessageList == null || powerMessageList.isDataFromNet())) {
				// For example, with 20 items shown, a further full page of 20 is appended here,
				// giving 40, and hasNextPage stays true.
				powerMessageList = (PowerMessageList) obj;
				msgList.addAll(powerMessageList.getPowerMessageList());
			} else {
				powerMessageList = (PowerMessageList) obj;
				msgList = powerMessageList.getPowerMessageList();
			}

			// Only the size of the page just received is checked, not the size of the whole merged
			// list.
			hasNextPage = powerMessageList.getPowerMessageList().size() == PAGESIZE ? true
					: false;

			// The adapter wraps msgList itself, so it is rebuilt only when the list has been
			// replaced; otherwise it is refreshed in place.
			if (mAdapter == null || mAdapter.msgList != msgList) {
				mAdapter = new ElecMsgAdapter(this, msgList);
				listMessage.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			// The empty tip appears only for network data that leaves the list empty. An empty
			// list from another source leaves the tip as it was.
			if (powerMessageList.isDataFromNet() && msgList.size() == 0) {
				layoutNoTip.setVisibility(View.VISIBLE);
				textNoTip.setText("暂无消息");
			}

			// 是否显示底部更多
			if (hasNextPage) {
				// For a full page that is not from the network, the footer keeps whatever
				// visibility it already had.
				if (powerMessageList.isDataFromNet()) {
					moreView.setVisibility(View.VISIBLE);
				}
			} else {
				moreView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;

		default:
			break;
		}

	}

	class ElecMsgAdapter extends BaseAdapter {
		private Context mContext;
		private List<PowerMessage> msgList;

		public ElecMsgAdapter(Context context, List<PowerMessage> msgList) {
			mContext = context;
			this.msgList = msgList;
		}

		@Override
		public int getCount() {
			// The count follows the shared list and excludes the footer, which is why the item
			// click check compares against msgList.size().
			return msgList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {

			LayoutInflater inflater = LayoutInflater.from(mContext);
			ViewHolder holder = new ViewHolder();
			// A recycled row brings its holder in the tag, so findViewById runs only for newly
			// inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.electric_messageitem, null);
				holder.textTitle = (TextView) convertView
						.findViewById(R.id.elecmsgitem_title);
				holder.textContent = (TextView) convertView
						.findViewById(R.id.elecmsgitem_content);
				holder.textTime = (TextView) convertView
						.findViewById(R.id.elecmsgitem_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// i stays below getCount, so the index always falls inside msgList.
			PowerMessage item = msgList.get(i);
			holder.textTitle.setText(item.getTitle());
			holder.textContent.setText(item.getBody());
			holder.textTime.setText(item.getSendTime());
			return convertView;
		}

		/**
		 * 组件类
		 */
		class ViewHolder {
			private TextView textTitle;
			private TextView textContent;
			private TextView textTime;
		}
	}
}
