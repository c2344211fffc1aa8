/*
 * Moves a batch of files to a folder the user picks, sending one move request at a time.
 * `startMoveSelect` queues each selected `Details` in the shared `RunningList` map under its path
 * with type 39, then opens the folder picker for result 2014. `onActivityResult` either drops all
 * type-39 entries on cancel, or takes the chosen path and starts `startMultiFileMove`. That method
 * pops the first queued entry and hands it to `doMoveFile`. Each `onResponse` updates the local
 * database and calls `startMultiFileMove` again, so the queue drains one file per response.
 */
package com.galnovik.android.melridex.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudMoveFileActivity;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.parent.OperateBase;
import com.galnovik.android.melridex.operate.upload.RunningList;
import com.galnovik.android.melridex.runnables.MoveFileRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动文件操作
 * 
 */
public class MoveFileOperate extends OperateBase {
	/**
	 * When true, a successful move also removes the moved item from the current list view.
	 */
	private boolean needRemoveDetail = true;

	public MoveFileOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = (ListOperateCallback) cxt;
	}

	/**
	 * True only when hasWorking passes and a network is available.
	 */
	public boolean check() {
		if (hasWorking()) {
			if (!Utils.hasNoNet(cxt)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 批量移动
	 * 
	 * @param listsDetails
	 */
	public void startMoveSelect(List<Details> listsDetails) {
		if (check()) {
			LinkedHashMap<String, Object[]> multiOtherList = RunningList.getInstance()
					.getMultiOtherList();
			// Keys are paths, so selecting the same path twice keeps one entry, and LinkedHashMap
			// order makes the files move in selection order.
			for (Details detail : listsDetails) {
				// 39: move request type
				multiOtherList.put(detail.getPath(), new Object[] { 39, detail });
			}
			Intent intent = new Intent(cxt, CloudMoveFileActivity.class);
			getActivity().startActivityForResult(intent, 2014);
			// Opened items are closed whether or not the move was started.
			closeOpenedItems();
		} else {
			closeOpenedItems();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel drops every queued type-39 entry. Keys are collected
		// first because removing from the map while iterating its key set would throw
		// ConcurrentModificationException.
		if (resultCode == Activity.RESULT_CANCELED) {// 点取消时，删除此前的移动请求
			LinkedHashMap<String, Object[]> multiOtherList = RunningList.getInstance()
					.getMultiOtherList();
			Iterator<String> it = multiOtherList.keySet().iterator();
			List<String> needRemovekeys = new ArrayList<String>();

			while (it.hasNext()) {
				String key = it.next();
				Object[] array = multiOtherList.get(key);
				if ((Integer) array[0] == 39) {
					needRemovekeys.add(key);
				}
			}
			for (String k : needRemovekeys) {
				multiOtherList.remove(k);
			}
			return;
		}
		// When the picker is not cancelled, data is expected to carry the destination folder in
		// "path".
		String toPath = data.getStringExtra("path");
		startMultiFileMove(toPath);
	}

	/**
	 * Takes the first type-39 entry in insertion order, removes it, sends its request and returns,
	 * so only one move is in flight. The loop returns right after the removal and never advances
	 * the iterator again. When no type-39 entry remains it does nothing, which ends the chain.
	 */
	private void startMultiFileMove(String toPath) {
		LinkedHashMap<String, Object[]> multiOtherList = RunningList.getInstance()
				.getMultiOtherList();
		if (multiOtherList.values().iterator().hasNext()) {
			Iterator<Map.Entry<String, Object[]>> iterator = multiOtherList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object[]> entry = iterator.next();
				Object[] array = entry.getValue();
				if ((Integer) array[0] == 39) {
					Details detail = (Details) array[1];
					multiOtherList.remove(detail.getPath());
					// The detail is passed to doMoveFile through the inherited extras field rather
					// than as an argument.
					extras = new Bundle();
					extras.putSerializable("detail", detail);
					doMoveFile(toPath);
					return;
				}
			}
		}
	}

	/**
	 * move file to the given path.
	 * 
	 * @param pathTo
	 */
	private void doMoveFile(String pathTo) {
		// Marks the detail as running and sends it with the destination; the runnable is created
		// once and reused with new data.
		if (extras != null) {
			Details detail = (Details) extras.get("detail");
			detail.setRunning(true);
			Bundle data = new Bundle();
			data.putSerializable("detail", detail);
			data.putString("toPath", pathTo);
			if (runnable == null) {
				this.runnable = new MoveFileRunnable(data, (OperationListener) cxt);
			} else {
				((MoveFileRunnable) runnable).setData(data);
			}
			callback.closeOpenedItems();
			callback.getmApplication().request(runnable);
		}
	}

	@Override
	public void onResponse(int requestCode, Bundle data, boolean success, String msg, Object result,
			MelridexServerException ex) {
		// toPath is read before the success check because both outcomes need it to continue the
		// queue.
		String toPath = data.getString("toPath");
		if (success) {
			Details newDetail = (Details) result;
			newDetail.setRunning(false);
			if(needRemoveDetail){
				remove(newDetail);
			}
			String newPath = "";
			// Example: moving "x" to "/" gives "/x" with parent ID 0, while moving it to "/a"
			// gives "/a/x" with the ID of the local record for "/a".
			if ("/".equals(toPath)) {// 移动到目录是否为根
				newPath = "/" + newDetail.getName();
				newDetail.setParentID(0);
			} else {
				newPath = toPath + File.separator + newDetail.getName();
				Details parentDetail = ActionDB.queryFileByPath(cxt, toPath);
				// If the destination folder is not in the local database, the moved record is
				// deleted locally. The view is refreshed and the queue continues before returning.
				if (parentDetail == null) {
					ActionDB.delToDetails(cxt, newDetail);
					notifyView();
					startMultiFileMove(toPath);
					return;
				} else {
					newDetail.setParentID(parentDetail.getID());
				}
			}
			// A failed database update is only logged; the view is still refreshed and success is
			// still shown.
			boolean flag = ActionDB.moveDetails(cxt, newDetail, newPath);
			if (!flag) {
				Log.e(this.getClass().getSimpleName() + Utils.getFile() + " Line: "
						+ Utils.getLine(), "db_error: " + newDetail.toString());
			}
			notifyView();
			Utils.MessageBox(cxt, cxt.getResources().getString(R.string.move_success));
		} else {
			// Server error 409 is shown as no permission, and any other failure as a network
			// error.
			if (ex.error == 409) {
				Utils.MessageBox(cxt, cxt.getResources().getString(R.string.no_permission));
			} else {
				Utils.MessageBox(cxt, cxt.getResources().getString(R.string.net_error_1));
			}
		}
		// Runs after success and failure alike, so one failed move does not stop the rest of the
		// queue.
		startMultiFileMove(toPath);// 如果队列中还有移动和文件，则继续请求
	}
	public boolean isNeedRemoveDetail() {
		return needRemoveDetail;
	}

	public void setNeedRemoveDetail(boolean needRemoveDetail) {
		this.needRemoveDetail = needRemoveDetail;
	}
}
