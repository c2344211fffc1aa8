/*
 * Uploads the local activity log to the server every ten minutes and deletes the uploaded rows
 * once the server accepts them. The timer starts when an instance is built, and mRunnable then
 * calls sendLog. sendLog reads a batch from RecordManager, keeps it in recordList and sends it as
 * request 2977. The reply arrives on MHandler, which parses it and calls onPostHandle.
 * onPostHandle deletes the kept batch only on success, and it runs checkMax after any reply to
 * 2977.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadClientLog {

	private List<RecordEntity> recordList;
	Context mContext;

	/**
	 * 600000 ms, used both as the first delay and as the interval between uploads.
	 */
	private static final int DelayTime = 1000 * 60 * 10;

	public UploadClientLog(Context context) {
		mContext = context;
		// MHandler and mRunnable are field initializers, so they already exist when this runs; the
		// no-argument Handler posts to the looper of the constructing thread.
		MHandler.postDelayed(mRunnable, DelayTime);
	}

	final void sendLog() {
		try {
			// recordList is overwritten on every send, and onPostHandle later deletes whatever it
			// holds.
			recordList = RecordManager.getInstance(mContext).queryRecord();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < recordList.size(); i++) {
				JSONObject j1 = new JSONObject();
				RecordEntity record = recordList.get(i);
				j1.put("logClass", record.getLogClass());
				j1.put("timeStamp", record.getTimeStamp());
				j1.put("longitude", record.getLongitude());
				j1.put("latitude", record.getLatitude());
				j1.put("moduleId", record.getModuleId());
				j1.put("moduleIdExt", record.getModuleIdExt());
				j1.put("operator", record.getOperator());
				j1.put("description", record.getDescription());
				j1.put("exceptionInfo", record.getExceptionInfo());
				j1.put("logNumber", record.getLogNumber());
				// Each element is the object's JSON text, so logList is an array of strings;
				// userId is not included.
				jsonArray.put(j1.toString());
			}
				HttpRequestManager httpRequestManager = new HttpRequestManager(mContext, MHandler);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("logList", jsonArray);
				httpRequestManager.sendEncryptedRequest(2977, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			sendLog();
			// Reschedules itself after each send, so uploads repeat for as long as the handler's
			// looper runs.
			MHandler.postDelayed(this, DelayTime);
		}
	};
	Handler MHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Negative codes reach onPostHandle, but its default branches return at once, so
				// they change nothing.
				if(msg.what<0){
					if (msg.obj != null)
						onPostHandle(msg.what, msg.obj, true, 0, "");
					else
						onPostHandle(msg.what, msg.obj, false,
								-20001, "");
				}else{
					switch (msg.what) {
					case 2977:
			            BaseParseResponse baseParseResponse = new BaseParseResponse();
						try {
							LogUtil.debug("sdfsf","mHandler msg.obj="+msg.obj);
							LogUtil.debug("requestType-BaseActivity",msg.what+"  " +IpApplication.getInstance().getUserId_2());
							ParseResponse parseResponse = baseParseResponse.parseResponse(msg.obj);
							int ret = parseResponse.getHeader().getRetStatus();
							String retMessage = parseResponse.getHeader().getRetMessage();
							// Only a retStatus of 0 counts as accepted; any other value or a parse
							// error keeps the batch.
							if (ret == 0){
								onPostHandle(msg.what,parseResponse.getBody(),true,0,retMessage);
							}else{
								onPostHandle(msg.what,parseResponse.getBody(),false,ret,retMessage);						}
						} catch (Exception e) {
							CrashLogger.logError(e, BaseActivity.class,"parse erro in activity request:" + msg.what);
							onPostHandle(msg.what, "", false,
									-10001, "");
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}

			} catch (Exception e) {
				CrashLogger.handleCrash(e, IpApplication.getInstance(),
						"BaseActivity Parse OBJ:" + msg.obj);
			}
		}

	};
	final void onPostHandle(int what, Object obj, boolean sucess, int error,
			String errorDescription) {	
		// Success for 2977 deletes the batch last sent, and failure keeps it for the next run.
		// Both then reach checkMax; any other code returns before it.
		if (sucess) {
			switch (what) {
			case 2977:
				RecordManager.getInstance(mContext).deleteRecord(recordList);
				break;

			default:
				return;
			}
		} else {
			switch (what) {
			case 2977:
				break;

			default:
				return;
			}
		}
		RecordManager.getInstance(mContext).checkMax();
	}
}
