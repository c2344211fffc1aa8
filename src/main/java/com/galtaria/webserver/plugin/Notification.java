/*
 * Shows dialogs for callers and blocks the calling thread until the UI thread has acted. It offers
 * a single-choice list that returns the picked index and a progress dialog that returns an id.
 * Dialog work is posted through context.runOnUiThread, and a CountDownLatch makes the caller wait.
 * Progress dialogs stay in the dialogs map under their id, so dismissWaitDialog needs an id that
 * showWaitDialog returned.
 */
package com.galtaria.webserver.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.galtaria.webserver.style.CustomProgressBarDialog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>消息提示插件，目前支持的功能包括单选框提示以及等待提示。
 * 
 *
 */
public class Notification extends Plugin {

	static final String TAG = Notification.class.getSimpleName();
	static final String SERIVCE_NAME =Notification.class.getSimpleName();
	/**
	 * Open progress dialogs keyed by the id handed back to the caller. Entries are added on the UI
	 * thread and removed on the calling thread.
	 */
	private HashMap<String, Dialog> dialogs = new HashMap<String, Dialog>();
	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if ("showSingleChoiceDialog".equals(action)) {
			return showSingleChoiceDialog(args);
		}else if("showWaitDialog".equals(action)){
			return showWaitDialog(args);
		}else if("dismissWaitDialog".equals(action)){
			return dismissWaitDialog(args);
		}
		throw new ActionNotFoundException(SERIVCE_NAME , action);
	}
	private PluginResult dismissWaitDialog(JSONObject args) {
		PluginResult result = null;
		try {
			String id = args.getString("id");
			// An unknown or already dismissed id yields the message "failure" rather than an ERROR
			// result.
			if(dialogs.containsKey(id)){
				Dialog dialog = dialogs.remove(id);
				dialog.dismiss();
				result = new PluginResult("ok");
			}else{
				result = new PluginResult("failure");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
		return result;
	}
	private PluginResult showWaitDialog(JSONObject args) {
		PluginResult result = null;
		try {
			final String msg = args.getString("msg");
			final String title = args.getString("title");
			int i;
			// Picks a random id from 0 to 9999 that no open dialog currently uses.
			do {
				i = (int)(Math.random()*10000);
			} while (dialogs.containsKey(Integer.toString(i)));
			final String id = Integer.toString(i);
			final CountDownLatch latch = new CountDownLatch(1);
			// Carries an exception thrown on the UI thread back to this thread. There it is
			// rethrown after the wait and reported as an ERROR result.
			final Exception[] error = new Exception[1];
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Dialog dialog = new CustomProgressBarDialog.Builder(context)
								.setTitle(title).setMessage(msg).create();
						dialog.show();
						dialogs.put(id, dialog);
					} catch (Exception e) {
						error[0] = e;
					} finally {
						// Counting down in finally releases the waiting caller even when building
						// or showing the dialog fails.
						latch.countDown();
					}
				}
			});
			latch.await();
			if (error[0] != null) {
				throw error[0];
			}
			result = new PluginResult(id);
		} catch (Exception e) {
			e.printStackTrace();
			result = new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
		return result;
	}
	
	private PluginResult showSingleChoiceDialog(JSONObject args){
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final CountDownLatch latch = new CountDownLatch(1);
		// The message starts out null. The click listener fills in the index, while a cancel
		// leaves it null, so the caller gets null when the user backs out.
		final PluginResult result = new PluginResult(null);
		try {
			String title = args.getString("title");
			int checkedItem = args.getInt("checkedItem");
			String displayKey = args.getString("displayKey");
			// getItems returns null when an object entry lacks displayKey. That null is turned
			// into a JSONException here, so it reports as an error.
			CharSequence[] items = getItems(args.getJSONArray("list"), displayKey);
			if (items == null) {
				throw new JSONException("list item lacks " + displayKey);
			}
			builder.setTitle(title).setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the zero-based position of the tapped item. dismiss does not fire
					// the cancel listener, so the latch is counted down only once.
					result.setMessage(Integer.toString(which));
					latch.countDown();
					dialog.dismiss();
				}
			});
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					latch.countDown();
				}
			});
			
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});
			
			// Blocks until a pick or a cancel. This must not run on the UI thread, or the queued
			// builder.show() could never execute.
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
			result.setMessage(e.getMessage());
			result.setStatus(PluginResult.Status.ERROR);
			latch.countDown();
		}
		return result;
	}
	private CharSequence[] getItems(JSONArray jArray, String displayKey){
		CharSequence[] items = null;
		if(jArray == null){
			return items;
		}
		items = new CharSequence[jArray.length()];
		try {
			for (int i = 0; i < items.length; i++) {
				Object obj = jArray.get(i);
				// Entries may be plain strings or objects whose displayKey value is shown. Any
				// other type leaves a null slot in the array.
				if(obj instanceof String){
					items[i] = (String)obj;
				}else if(obj instanceof JSONObject){
					items[i] = ((JSONObject) obj).getString(displayKey);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}
}
