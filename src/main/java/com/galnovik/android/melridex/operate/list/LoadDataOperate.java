/*
 * Loads the file list shown by a CloudFileAdapter in one of three ways: from the local database,
 * through a background GetDataTask, or by handing a Bundle of request parameters to one of three
 * reusable runnables that are queued through the application's request method. Each start method
 * shows a wait indicator unless canShowWait was cleared, and then checks the network. When
 * offline, startSearch and startLoadData fill the adapter from the local database and show an
 * offline message, while startListFile only shows the message. onResponse passes server replies to
 * onFilterFileCompleted, which hides the wait indicator, adds the returned entries to the adapter
 * and refreshes the view. The target folder comes from currentDetails, so setCurrentDetails must
 * be called before a start method; it returns this so the two calls can be chained.
 */
package com.galnovik.android.melridex.operate.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudFileActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.components.DetailsComparator;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.runnables.FilterRunnable;
import com.galnovik.android.melridex.runnables.ListFileRunnable;
import com.galnovik.android.melridex.runnables.SearchRunnable;
import com.galnovik.android.melridex.task.files.GetDataTask;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadDataOperate extends AbstractListOperate{

	FilterRunnable fRunnable;
	ListFileRunnable lRunnable;
	Handler handler;
	GetDataTask task;
	Details currentDetails;
	int action;
	SearchRunnable sRunnable;
	/**
	 * limit goes into every request bundle, but offset goes only into the bundle built by
	 * startLoadData; both also page the local database queries.
	 */
	private int offset=0;
	private int limit = 10000;
	ListParamsCallback listParamsCallback;
	/**
	 * One-shot switch: when it is false, the next start method skips showWait and sets it back to
	 * true, so only that one load runs without the wait indicator.
	 */
	public boolean canShowWait = true;
	
	public LoadDataOperate(Context cxt){
		this.cxt = cxt;
		// The Context must implement both ListOperateCallback and ListParamsCallback, or these
		// casts throw ClassCastException.
		this.callback = (ListOperateCallback)this.cxt;
		this.listParamsCallback = (ListParamsCallback)cxt;
	}
	
	/**
	 * The mode argument is stored under "order" and sort under "mode"; SortListOperate calls this
	 * with its sort key first and its order second.
	 */
	public void startSearch(int mode,int sort){
		
		if(this.isCanShowWait())
			listParamsCallback.showWait();
		else
			this.canShowWait = true;
		
		// Offline, the search falls back to the local database with filter index 0. The wait
		// indicator is hidden here because no server reply will come to hide it.
		if(Utils.hasNoNet(cxt)){
			loadFromLocalDb(false,0,mode,sort);
			listParamsCallback.hideWait();
			Utils.MessageBox(cxt,cxt.getResources().getString(R.string.error_off_line));
		}else{
			Details detail = this.getCurrentDetails();
			Bundle bundle= new Bundle();
			bundle.putSerializable("detail", detail);
			bundle.putInt("limit", limit);
			bundle.putInt("order", mode);
			bundle.putInt("mode", sort);
			
			// The runnable is created once and refilled with the new bundle on later calls, so
			// each request carries the newest parameters.
			if(sRunnable==null)
				sRunnable = new SearchRunnable(bundle,this.getOperationListener());
			else
				sRunnable.setData(bundle);
			this.getmApplication().request(sRunnable);
			
		}
	}

	public void startListFile(int mode,int sort){
		if(this.isCanShowWait())
			listParamsCallback.showWait();
		else
			this.canShowWait = true;
		// Unlike the other start methods, offline listing loads nothing from the local database,
		// so the adapter keeps whatever it already held.
		if(Utils.hasNoNet(cxt)){
			listParamsCallback.hideWait();
			Utils.MessageBox(cxt,cxt.getResources().getString(R.string.error_off_line));
		}else{
			Details detail = this.getCurrentDetails();
			Bundle bundle= new Bundle();
			bundle.putSerializable("detail", detail);
			bundle.putInt("limit", limit);
			bundle.putInt("order", mode);
			bundle.putInt("mode", sort);
			
			if(lRunnable==null)
				lRunnable = new ListFileRunnable(bundle,this.getOperationListener());
			else
				lRunnable.setData(bundle);
			this.getmApplication().request(lRunnable);
			
		}
	}
	
	/**
	 * type 0 runs GetDataTask whatever the network state. Any other value goes to the server
	 * through FilterRunnable, or, when offline, to the local database filtered by FILTERS[type].
	 */
	public void startLoadData(int type,int order, int mode){
		
		if(this.isCanShowWait())
			listParamsCallback.showWait();
		else
			this.canShowWait = true;
		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", this.getCurrentDetails());
		if(type==0){
			this.loadFromLocal(bundle);
		}else{
			if(Utils.hasNoNet(cxt)){
				loadFromLocalDb(false,type,order,mode);
				listParamsCallback.hideWait();
				Utils.MessageBox(cxt,cxt.getResources().getString(R.string.error_off_line));
			}else{
				bundle.putInt("limit", limit);
				bundle.putInt("offset",offset);
				bundle.putInt("type", type);
				bundle.putInt("order", order);
				bundle.putInt("mode", mode);
				if(fRunnable==null)
					fRunnable = new FilterRunnable(bundle,this.getOperationListener());
				else
					fRunnable.setData(bundle);
				this.getmApplication().request(fRunnable);
			}
		}
	}
		
	
	// asynctask
	public void loadFromLocal(Bundle bundle){
		 // The task is kept in a field so cancel() can stop it; the false passed to execute
		 // reaches GetDataTask's doInBackground.
		 task= new GetDataTask(cxt,bundle);
		 // From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor, so
		 // the thread pool executor lets this load run alongside other tasks.
		 if(MelridexContext.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
		}else{
			task.execute(false);
		}
	}
	
	public void cancel(){
		// cancel(true) also interrupts the task's thread if it is running; if no task has been
		// started this does nothing.
		if(task!=null)
			task.cancel(true);
	}
	
	/**
	 * get data from local db
	 */
	public void loadFromLocalDb(boolean totop,int type,int mode,int sort){

		// The indices come straight from the callers and must be in range, or an
		// ArrayIndexOutOfBoundsException is thrown. Example: startLoadData(2, a, b) while offline
		// reads FILTERS[2] and SORTS[a][b].
		Details bean = this.getCurrentDetails();
		 String filterCode = MelridexConst.FILTERS[type];
		 String sortCode = MelridexConst.SORTS[mode][sort];
		 ArrayList<Details> list = null;
		 // Action 24 searches by the current Details' msg text instead of listing the folder by
		 // parent ID, and that query takes no filter code.
		 if(action==24)
		 {
			 list = ActionDB.queryFileListByByName(cxt,bean.getMsg(),bean.isSpecial(),offset,limit,false,sortCode); 
		 }else{
			 list = ActionDB.getFileListByParentID(cxt,bean.getID(),bean.isSpecial(),offset,limit,false,sortCode,filterCode); 
		 }
		 
		 ((CloudFileAdapter)this.getAdapter()).clear();
		 // The adapter's contents are replaced, not merged: it is cleared, refilled in query
		 // order, and then the activity, which must be a CloudFileActivity, redraws with
		 // notifyView(totop).
		 for(Details d : list){
			 ((CloudFileAdapter)this.getAdapter()).add(d);
		 }
		 ((CloudFileActivity)this.getActivity()).notifyView(totop);
	}


	@Override
	public void onResponse(int requestID,Bundle bundle,boolean ret, String action, Object obj,
			MelridexServerException e) {
		this.onFilterFileCompleted(ret, bundle, obj, e);
	}


	public void onFilterFileCompleted(boolean ret,Bundle bundle,Object obj,
			MelridexServerException e){
		// The wait indicator is hidden for every reply, including failed ones; on failure the
		// adapter is left untouched and only notifyView runs.
		listParamsCallback.hideWait();
		if(ret){
			// A successful reply with no payload returns before notifyView, so the view is not
			// refreshed.
			if(obj==null)
				return;
			List<MelridexAPI.Entry> list = (List<MelridexAPI.Entry>) obj;
			Details tmp;
			// Holds lower-cased paths of the adapter's current items, so a reply entry whose path
			// matches one of them, ignoring case, is skipped.
			Map<String,Integer> map = new HashMap<String,Integer>();
			CloudFileAdapter adapter = (CloudFileAdapter)this.getAdapter();
			adapter.clear();
			int count = adapter.getCount();
			for(int i=0;i<count;i++){
				tmp = adapter.getItem(i);
				map.put(tmp.getPath().toLowerCase(), i);
			} 
		  for(MelridexAPI.Entry entry:list){ 
			  Details detail =new Details(entry);
			  if(!map.containsKey(detail.getPath().toLowerCase())){
				  // Server entries are marked with status 1 and parent ID -1, and their thumbnail
				  // is fetched through ActionDB, before they are added.
				  detail.setStatus(1);
				  detail.setParentID(-1);
				  ActionDB.getThumbnail(cxt,detail);
				  adapter.add(detail);
				  // A new comparator is built and the whole adapter is re-sorted after each added
				  // entry, using the callback's current order and sort; n new entries mean n
				  // sorts.
				  DetailsComparator comp = new DetailsComparator();
				  comp.setMode(listParamsCallback.getOrder());
				  comp.setSort(listParamsCallback.getSort());
				  adapter.sort(comp);
			  }
		  } 
		  map.clear();
		  map = null;
		}
		this.notifyView();
	}


	/**
	 * @return the canShowWait
	 */
	public boolean isCanShowWait() {
		return canShowWait;
	}


	/**
	 * @param canShowWait the canShowWait to set
	 */
	public void setCanShowWait(boolean canShowWait) {
		this.canShowWait = canShowWait;
	}


	/**
	 * @return the currentDetails
	 */
	public Details getCurrentDetails() {
		return currentDetails;
	}


	/**
	 * @param currentDetails the currentDetails to set
	 */
	public LoadDataOperate setCurrentDetails(Details currentDetails) {
		// Returns this so a caller can chain setCurrentDetails(...).startLoadData(...), as
		// SortListOperate does.
		this.currentDetails = currentDetails;
		return this;
	}
	
	
	
	
}
