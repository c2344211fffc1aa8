/*
 * Screen that lists contact backup history in a pull-to-refresh swipe list and restores contacts
 * to a chosen entry. onCreate runs the base setup, which already calls initMHandler, then builds
 * the list in init. Each onResume and each pull fetches history through the history operate of
 * ContactsOperateFactory. Replies come back through onResponse, which hands them to that operate
 * before closing the refresh indicator. reBackData starts RestoreContactsTask with mHandler and a
 * blocking progress dialog. Messages sent to mHandler, which is also given to ContactStatus,
 * update or close that dialog and clear isRestoring.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseAuthenticateActivity;
import com.galnovik.android.melridex.adapter.WayBackAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ItemOperateCallback;
import com.galnovik.android.melridex.operate.contact.ContactStatus;
import com.galnovik.android.melridex.operate.factory.ContactsOperateFactory;
import com.galnovik.android.melridex.task.contacts.RestoreContactsTask;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.load.WaitProgressRestoreDialog;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.Mode;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.OnPullEventListener;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.OnRefreshListener;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshBase.State;
import com.galnovik.android.melridex.widget.ptrlibrary.PullToRefreshSwipeListView;
import com.galnovik.android.melridex.widget.swipelistview.SwipeListView;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.LContactCount;
import com.melridex.client.model.LContactHistory;

import java.util.ArrayList;

/**
 * 还原页面
 */
public class WayBackActivity extends BaseAuthenticateActivity implements OnClickListener, ItemOperateCallback {

	/**
	 * Pull-to-refresh wrapper; the SwipeListView inside it is kept in listView.
	 */
	private PullToRefreshSwipeListView dateListView;
	/**
	 * Created with an empty list in init and exposed through getAdapter.
	 */
	private WayBackAdapter adapter;

	/**
	 * This callback and the three below it do nothing on this screen.
	 */
	@Override
	public void updateLocation(final Integer[] counterCount) {
		
	}

	@Override
	public void updateRemote(LContactCount count) {
		
	}

	@Override
	public void changeSycnStatus(final boolean isSycing) {
		
	}

	@Override
	public void loadDefaultTip(final boolean complete) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// BaseHttpActivity.onCreate runs inside this call and calls initMHandler, so mHandler is
		// this class's handler before init or any restore uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_way_back);
		init();
	}

	protected SwipeListView listView;

	@SuppressLint("InflateParams")
	public void init() {
		// Hands this activity to the shared factory, filling both parameters; onDestroy releases
		// it with destory(), and pullData and onResponse use the history operate from this
		// factory.
		ContactsOperateFactory.getInstance().setParams(this, this);
		adapter = new WayBackAdapter(this, new ArrayList<LContactHistory>());
		// Inflated without a parent, hence the lint suppression; added as the list footer below.
		View footView = getLayoutInflater().inflate(R.layout.lw_list_contact_history_foot, null);
		dateListView = PullToRefreshSwipeListView.class.cast(findViewById(R.id.lw_activity_way_bak_list));
		View emptyView = getLayoutInflater().inflate(R.layout.history_empty, null);
		// The wrapper shows this view when the adapter has no rows; the next line sets its text.
		dateListView.setEmptyView(emptyView);
		((TextView)findViewById(R.id.nofile_tv)).setText(getResources().getText(R.string.lw_way_bak_none_history));
		listView = dateListView.getRefreshableView();
		listView.addFooterView(footView);
		footView.setVisibility(View.VISIBLE);
		listView.requestFocus();
		listView.setAdapter(adapter);
		dateListView.setOnScrollListener(this.dateListView.getRefreshableView().getScrollListener());
		dateListView.setOnPullEventListener(new OnPullEventListener<SwipeListView>() {
			public void onPullEvent(PullToRefreshBase<SwipeListView> refreshView, State state, Mode direction) {
				// 在下拉刷新的时候close所有条目.
				refreshView.getRefreshableView().closeOpenedItems();
			}
		});
		dateListView.setOnRefreshListener(new OnRefreshListener<SwipeListView>() {

			public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
				// Same fetch as onResume; onResponse stops the pull animation when the reply
				// arrives.
				pullData();
			}
		});
	}
	
	/**
	 * Shows the progress bar and hides the no-file view; hideWait(true) reverses both, while
	 * hideWait(false) only hides the bar.
	 */
	public void showWait(){
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		findViewById(R.id.no_file).setVisibility(View.GONE);
	}
	
	public void hideWait(boolean flag){
		findViewById(R.id.progressbar).setVisibility(View.GONE);
		if(flag){
			findViewById(R.id.no_file).setVisibility(View.VISIBLE);
		}
		 
	}

	@Override
	protected void onDestroy() {
		// Releases the factory before the base teardown, which unbinds the service or runs end().
		ContactsOperateFactory.getInstance().destory();
		super.onDestroy();
	}

	public void pullData() {
		// Only starts the request; its result arrives later through onResponse.
		ContactsOperateFactory.getInstance().getContactsHistoryOperate().pullHistory();
	}

	public WayBackAdapter getAdapter() {
		return adapter;
	}

	public void onClick(View v) {

	}

	@Override
	public void onResponse(int action, Bundle extras, final boolean flag, final String filepath,
			Object obj, MelridexServerException e) {
		// The history operate sees every response first, whatever the action; the base class still
		// handles actions 18 and 31 afterwards.
		ContactsOperateFactory.getInstance().getContactsHistoryOperate().onResponse(action, extras, flag, filepath, obj, e);
				
		// Ends the pull animation only when one is running; replies to onResume's fetch arrive
		// without one.
		if (dateListView.isRefreshing()) {
			dateListView.onRefreshComplete();
		}
		super.onResponse(action, extras, flag, filepath, obj, e);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes history on every return to the screen, after the base onResume may have
		// started the sign-in request.
		pullData();
	}

	public void reBackData(LContactHistory history) {
		 // Set before the task starts; messages 100 and 98 clear it.
		 isRestoring = true;
		 // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor, so
		 // the thread pool lets the restore run beside other tasks; older versions keep plain
		 // execute().
		 if(MelridexContext.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			 RestoreContactsTask restoreContactsTask = new  RestoreContactsTask(this,mHandler);
				
				restoreContactsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, history);				
			}else{
				RestoreContactsTask restoreContactsTask = new  RestoreContactsTask(this,mHandler);
				
				restoreContactsTask.execute(history);
			}
			
			
	        // Not cancelable, so the user can't close it during the restore; only messages 100, 98
	        // and 102 dismiss it.
	        waitProgressDialog = new WaitProgressRestoreDialog(this);
	        waitProgressDialog.setCancelable(false);
	        waitProgressDialog.show();
	}
	
	/**
	 * Marks a restore as running, from reBackData until message 100 or 98.
	 */
	protected boolean isRestoring = false;
	WaitProgressRestoreDialog waitProgressDialog;
	// 处理相关的UI更新
	@Override
	@SuppressLint("HandlerLeak")
	public void initMHandler() {
		// Replaces the default handler made in BaseHttpActivity; the switch below reacts to
		// progress and result codes.
		mHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {	
				case 97:
					// msg.obj holds a number as text, possibly with a fraction, which is
					// truncated: "42.7" gives progress 42.
					int current= Float.valueOf(msg.obj.toString()).intValue();					
					waitProgressDialog.setProgress(current);
					break;
					
				case 100:
					// 100 means success, 98 failure and 102 missing contacts permission; all three
					// close the dialog and show a message.
					waitProgressDialog.dismiss();
					Utils.MessageBox(WayBackActivity.this, "还原到指定版本成功");
					isRestoring = false;
					break;
				case 98:
					waitProgressDialog.dismiss();
					Utils.MessageBox(WayBackActivity.this, "还原到指定版本失败");
					isRestoring = false;
					break;
				case 102:
					waitProgressDialog.dismiss();
					Utils.MessageBox(
							WayBackActivity.this,
							"通讯录读写权限不足，请到权限管理中设置");
					break;
	
				default:
					break;
				}
			}
	
		};
		// ContactStatus gets the same handler, so the messages it sends land in the switch above.
		ContactStatus.getInstance().setmHandler(mHandler);
	}
	
	@Override
public Handler getmHandler() {
		return mHandler;
	}
}
