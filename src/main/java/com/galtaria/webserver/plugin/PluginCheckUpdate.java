/*
 * Checks a server for a newer version of a separately installed plugin app, offers to download and
 * install it, and otherwise opens the installed plugin. checkVersion shows a waiting dialog and
 * starts PluginCheckUpdateThread, which reads the installed version, posts the request fields to
 * updateUrl and sends the outcome as a Message to handler. The built-in updateHandler parses the
 * JSON reply, shows a confirm dialog or retries on network failure, and finally either calls
 * downloadPlugin or handles START_PLUGIN. Fields such as curVersion, newVersion, updateContent,
 * isoptional and updateUrl are written by the thread or the handler and read later by the dialogs.
 */
package com.galtaria.webserver.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtaria.plugin.Plugin;
import com.galtaria.webserver.R;
import com.galtaria.webserver.app.ApplicationVar;
import com.galtaria.webserver.client.CustomDialog_Edit;
import com.galtaria.webserver.client.CustomProgressBarDialog_1;
import com.galtaria.webserver.client.HttpRequest;
import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.client.Util;
import android.util.Log;
import com.galtaria.webserver.style.CustomDialog;
import com.galtaria.webserver.style.CustomToast;
import com.galtaria.webserver.utils.SdCard;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCheckUpdate {

	String updateUrl;
	String updateContent;
	private String type;
	/**
	 * "0.0.0" is read by START_PLUGIN as "not installed", and the check thread writes it back when
	 * the package is missing.
	 */
	String curVersion = "0.0.0";//本地版本号
	String newVersion;
	String isoptional;
	/**
	 * Package name used both to look up the installed versionName and to build the component name
	 * of the recharge activity.
	 */
	String checkUpdatePackge;
	String fileName;
	private Hashtable <String, String> orderParamsHashtable;
	Context ctx;
	ApplicationVar var;
	Hashtable <String, String> paramsHashtable;
	/**
	 * When true, ctx must implement IPayInterFace: each path that gives up calls
	 * payFailFromGateway on it, and START_PLUGIN pays through Plugin.pay.
	 */
	boolean isPayOrRecharge = false;
	/**
	 * Starts at 1 and is never reset, so a fresh instance gets three request attempts before the
	 * timeout dialog appears.
	 */
	int timeoutCount = 1;//超时次数
	/**
	 * Request result codes sent by PluginCheckUpdateThread; the download events use 1001 to 1003
	 * in the same handler.
	 */
	public static final int UPDATE_MSG_OK = 9052701;
	public static final int UPDATE_MSG_NULL = 9052702;
	public static final int UPDATE_MSG_TIMEOUT = 9052703;
	public static final int UPDATE_MSG_NETWORK_ERROR = 9052704;
	public static final int START_PLUGIN = 9052705;
	public static final int WAITTING_PROGRESS = 9052706;
	public static final int SD_CARD_NOT_EXIST = 9052707;
    /**
     * Both waiting dialogs are created on first use and then reused, so repeated checks or
     * downloads do not stack new dialogs.
     */
    CustomProgressBarDialog_1 downloadWaitingDialog;
    CustomProgressBarDialog_1 updateWaitingDialog;
    /**
     * Either the built-in updateHandler or a caller's handler; a caller's handler receives the
     * same message codes and must act on them itself.
     */
    Handler handler;
	public PluginCheckUpdate(Context ctx, String updateUrl, String type, String checkUpdatePackge, String fileName){
		this.ctx = ctx;
		this.updateUrl = updateUrl;
		this.type = type;
		this.checkUpdatePackge = checkUpdatePackge;
		var = ApplicationVar.getInstance(ctx);
		this.fileName = fileName;
		// Field initializers run before the constructor body, so updateHandler already exists
		// here. Its no-argument Handler binds to the constructing thread's Looper, so the object
		// should be built on the UI thread for its dialogs to work.
		handler = updateHandler;
	}
	
	public PluginCheckUpdate(Context ctx, String updateUrl, String type, String checkUpdatePackge, String fileName, Handler handler){
		this.ctx = ctx;
		this.updateUrl = updateUrl;
		this.type = type;
		this.checkUpdatePackge = checkUpdatePackge;
		var = ApplicationVar.getInstance(ctx);
		this.fileName = fileName;
		this.handler = handler;
	}
	
	public void setOrderParamsHashtable(Hashtable <String, String> orderParamsHashtable){
		this.orderParamsHashtable = orderParamsHashtable;
	}
	
	/**
	 * Must be set before START_PLUGIN runs in pay mode, because SESSIONKEY is put into this table.
	 */
	public void setParamsHashtable(Hashtable <String, String> paramsHashtable){
		this.paramsHashtable = paramsHashtable;
	}
	
	public void setPayOrRecharge(boolean isPayOrRecharge){
		this.isPayOrRecharge = isPayOrRecharge;
	}

	public String getCurVersion() {
		return curVersion;
	}
	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	public String getIsoptional() {
		return isoptional;
	}
	public void setIsoptional(String isoptional) {
		this.isoptional = isoptional;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Hands the downloaded package file to the system installer through an ACTION_VIEW intent with
	 * the package MIME type.
	 */
	public void openFile(String filePath) {
		File file = new File(filePath);

		Intent intent = new Intent();
        // NEW_TASK lets startActivity work even when ctx is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        intent.setAction(Intent.ACTION_VIEW);//设置一个Intent.ACTION_VIEW action去启动安装程序
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"); //数据类型为包
        ctx.startActivity(intent);
	} 
		
	/**
	 * 下载插件的启动
	 * @param surl 地址
	 * @param fileName 文件名
	 */
	public void downloadPlugin(String surl, String fileName){
		// Without external storage nothing is downloaded, and SD_CARD_NOT_EXIST shows a notice
		// instead.
		if(SdCard.isSdCardExist()){
			// Sent before the thread starts, so the download dialog exists by the time a 1002 or
			// 1003 result is queued on the same handler.
			handler.sendEmptyMessage(1001);
			new Thread(new UpdateClientThread(ctx, handler, surl, fileName)).start(); // 启动新线程下载软件
		}else{
			handler.sendEmptyMessage(SD_CARD_NOT_EXIST);
		}
	}
		
	public void checkVersion(){
		// Queued before the thread starts, so updateWaitingDialog is created before any result
		// code dismisses it.
		handler.sendEmptyMessage(WAITTING_PROGRESS);
		Thread pluginCheckUpdateThread = new Thread(new PluginCheckUpdateThread()); //启动新的检查版本的线程
		pluginCheckUpdateThread.start();
	}
	
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001://开始下载
				if (downloadWaitingDialog == null){
					downloadWaitingDialog = showCheckUpdateWaitingDialog(ctx.getString(R.string.h5pay_downing));
					downloadWaitingDialog.show();
				}else if(!downloadWaitingDialog.isShowing()){
					downloadWaitingDialog.show();
				}
				break;
			case 1002://下载成功
				// A 1002 message carries the downloaded file path in msg.obj, which is passed to
				// the installer.
				downloadWaitingDialog.dismiss();
				openFile((String)msg.obj);
				// In pay mode the current payment is closed without a toast once the installer is
				// open, since the payment cannot continue in this run.
				if(isPayOrRecharge){
					Log.d("zzp","openfile");
					((IPayInterFace)ctx).payFailFromGatewayNOToast();
				}
				break;
			case 1003://下载失败
				downloadWaitingDialog.dismiss();
				CustomDialog.Builder failbuilder = new CustomDialog.Builder(ctx);
				failbuilder.setTitle(ctx.getString(R.string.h5pay_note))
						.setMessage(ctx.getString(R.string.h5pay_dowload_failed))
						.setPositiveButton(R.string.h5pay_sure, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if(isPayOrRecharge){
									((IPayInterFace)ctx).payFailFromGateway();
								}
							}
						});
				failbuilder.create().show();
				break;
			case UPDATE_MSG_OK://成功返回
				updateWaitingDialog.dismiss();		
				String tmp;
				String isForce="0";
				try {
					// msg.obj holds the raw response text set by PluginCheckUpdateThread.
					JSONObject rs = JSONObjectInstrumentation.init(msg.obj.toString());
					String err = rs.getString("ERRORCODE");
					// Only ERRORCODE "000000" is read as a valid reply; any other code goes
					// straight to the local plugin.
					if ("000000".equals(err)) {
						if (rs.has("VERSION")) {
							tmp = rs.getString("VERSION");
							newVersion = tmp;
						}
						
						if (rs.has("VERDESC")) {
							tmp = rs.getString("VERDESC");
							updateContent = tmp;
						}
						
						if (rs.has("FORCEUPGRADE")) {
							tmp = rs.getString("FORCEUPGRADE");
							isForce=tmp;
						}

						if (rs.has("ISOPTIONAL")) {
							tmp = rs.getString("ISOPTIONAL");
							isoptional = tmp;
						}
						
						if (rs.has("URL")) {
							tmp = rs.getString("URL");
							updateUrl = tmp;
						}
						
						// FORCEUPGRADE "1" overrides the server's ISOPTIONAL, so the confirm
						// dialog gets the forced title and a back button that abandons the flow.
						if("1".equals(isForce)){//插件有强制升级
							isoptional="0";
							showUpdateConfirmDialog().show();
						}else if(( Util.comparePuginVersion(ctx,newVersion,curVersion))){
							if("0".equals(isoptional)){
								showUpdateConfirmDialog().show();
							}else{
								showUpdateConfirmDialog().show();
							}
						}else{//插件不需要升级
							handler.sendEmptyMessage(START_PLUGIN);
						}
						
					}else{
						handler.sendEmptyMessage(START_PLUGIN);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(START_PLUGIN);
				}
				break;
			// All three failure codes share one retry rule. With timeoutCount 1, the first failure
			// retries and makes it 2, the second retries and makes it 3, and the third shows the
			// timeout dialog.
			case UPDATE_MSG_NULL://返回为null
			case UPDATE_MSG_TIMEOUT://连接超时
			case UPDATE_MSG_NETWORK_ERROR://网络异常
				updateWaitingDialog.dismiss();
				if(timeoutCount<3){
					checkVersion();
					timeoutCount += 1;
				}else{
					showTimeoutDialog().show();
				}
				break;
			case START_PLUGIN://使用本地插件
				// curVersion is null, empty or "0.0.0" when the package lookup failed or has not
				// run, so the plugin is treated as not installed.
				if(curVersion==null||"".equals(curVersion)||"0.0.0".equals(curVersion)){
					CustomToast t = new CustomToast(ctx, "网关充值插件尚未安装！");
					t.show();
					if(isPayOrRecharge){
						((IPayInterFace)ctx).payFailFromGateway();
					}
				}else{
					Log.d("sys", "已安装");
					if(isPayOrRecharge){
						// Adds the current session key to the caller's pay parameters before
						// handing them to the plugin.
						paramsHashtable.put("SESSIONKEY", var.getSessionkey());
						Plugin.pay(ctx, paramsHashtable);
					}else{
						Bundle mBundle = new Bundle();
						mBundle.putString("PHONENUM", var.getProductno(ctx));
						mBundle.putString("SESSIONKEY", var.getSessionkey());
				    	Intent intent = new Intent();
						intent.putExtras(mBundle);
						// Outside pay mode the plugin's RechargeMainActivity is started for a
						// result, which needs ctx to be an Activity.
						final String packageName = checkUpdatePackge;
						final String className = checkUpdatePackge+".RechargeMainActivity";
						intent.setComponent(new ComponentName(packageName, className));
				    	((Activity)ctx).startActivityForResult(intent, 2014032610);
					}
				}
				break;
			case WAITTING_PROGRESS://等待框
				// A dialog created once is shown again on each retry.
				if (updateWaitingDialog == null) {
					updateWaitingDialog = showCheckUpdateWaitingDialog("检查更新中，请稍候……");
				}
				updateWaitingDialog.show();
				break;
			case SD_CARD_NOT_EXIST:
				// In pay mode, confirming this notice ends the payment as failed.
				CustomDialog.Builder cdBuilder = new CustomDialog.Builder(ctx);
				cdBuilder.setTitle(R.string.h5pay_sdcard_note)
						.setMessage("新的安装程序需要下载到SD卡上才能安装，请确保SD卡已装载。")
						.setNegativeButton(R.string.h5pay_sure,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if(isPayOrRecharge){
											((IPayInterFace)ctx).payFailFromGateway();
										}
									}
								});
				cdBuilder.create().show();
				break;
			}
		}
	};
	
	/**
	 * Builds the dialog shown after the retries run out. Cancel and back both fail the payment in
	 * pay mode, while the positive button runs a new check.
	 */
	final CustomDialog showTimeoutDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setTitle(R.string.h5pay_timeout_note)
			   .setMessage(R.string.h5pay_timeout_message)
			   .setNegativeButton(R.string.h5pay_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(isPayOrRecharge){
						((IPayInterFace)ctx).payFailFromGateway();
					}
				}
			   })
			   .setPositiveButton(R.string.h5pay_relogin, new DialogInterface.OnClickListener() {
				// timeoutCount stays at 3, so this new check gets a single attempt before the
				// dialog comes back.
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					checkVersion();
				}
			   }).setCancel(true).setCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					if(isPayOrRecharge){
						((IPayInterFace)ctx).payFailFromGateway();
					}
				}
			   });
		return builder.create();
	}
	
	/**
	 * Returns an animated progress dialog with the given message; callers decide when to show it.
	 */
	final CustomProgressBarDialog_1 showCheckUpdateWaitingDialog(String strMessage){
		CustomProgressBarDialog_1.Builder builder = new CustomProgressBarDialog_1.Builder(ctx);
		builder.setTitle("更新").setMessage(strMessage);
		return builder.createGif();
	}
	
	/**
	 * Builds the upgrade prompt from the isoptional, newVersion and updateContent values set by
	 * the handler. A "0" isoptional gives the forced title and a back button; any other value
	 * gives the optional title and a cancel button that opens the installed plugin.
	 */
	final CustomDialog_Edit showUpdateConfirmDialog(){
		String title = "";
		if("0".equals(isoptional)){
			title = ctx.getString(R.string.h5pay_update_plugin_message_force);
		}else{
			title = ctx.getString(R.string.h5pay_update_message_unforce);
		}
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.h5pay_custemdialog_update, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		//剔除字符串中的空格 回车 换行 制表符，再按全角分号分行显示
		String newUpdateContent = replaceBlank(updateContent);
		// Lines are split on the full-width semicolon after all whitespace is removed, for example
		// "A；B C" becomes "A" and "BC".
		String[] updateContentArray = newUpdateContent.split("；");
		String realContent= "";
		int contentLength = updateContentArray.length;
		// Every part except the last gets ";\n", so "A" and "BC" display as "A;" on one line and
		// "BC" on the next.
		for (int i = 0; i < updateContentArray.length; i++) {
			if (i == contentLength - 1) {
				realContent += updateContentArray[i];
			}else{
				realContent += updateContentArray[i]+";\n";
			}
		}
		tv.setText(title + "\n" + ctx.getString(R.string.h5pay_new_version) + newVersion + "\n" + ctx.getString(R.string.h5pay_new_version_con) + "\n" + realContent);
        CustomDialog_Edit.Builder builder = new CustomDialog_Edit.Builder(ctx);
		builder.setTitle(R.string.h5pay_update_title)
	       .setContentView(v)
	       .setPositiveButton(R.string.h5pay_update_sure, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			// Starts the download from the URL the server returned, or from the original
	    			// updateUrl if the reply had no URL.
	    			downloadPlugin(updateUrl, fileName);
	    			dialog.dismiss();   			
	    		}
	    		})
    		.setCancel(true)
    		.setCancelListener(new DialogInterface.OnCancelListener() {
				// Closing the dialog acts like the negative button: forced updates end the
				// payment, optional ones fall through to the installed plugin.
				public void onCancel(DialogInterface dialog) {
	    			if("0".equals(isoptional)){//关闭按钮属于返回按钮	
	    				dialog.dismiss();
	    				if(isPayOrRecharge){
	    					((IPayInterFace)ctx).payFailFromGateway();
	    				}
					}else{
	    				dialog.dismiss();
		    			handler.sendEmptyMessage(START_PLUGIN);
					}
				}
	    	});
	    	// The negative button is chosen when the dialog is built, so isoptional must be set
	    	// before this method is called.
	    	if("0".equals(isoptional)){
	    		builder.setNegativeButton(R.string.h5pay_update_back,  new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    			if(isPayOrRecharge){
		    				((IPayInterFace)ctx).payFailFromGateway();
		    			}
		    		}
		    	});
	    	}else{
	    		builder.setNegativeButton(R.string.h5pay_update_cancer,  new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    			handler.sendEmptyMessage(START_PLUGIN);
		    		}
		    	});
	    	}
	
        return builder.create();
	}
	

	    
    /**
     * 删除字符串中的空格 回车 换行符 制表符，null返回空串
     */
   public static String replaceBlank(String str) {
       // A null input gives an empty string, so the later split still returns one element.
       String dest = "";
       if (str != null) {
           // The \s* alternative matches every whitespace run, including tabs and line breaks, so
           // all whitespace is removed, for example "a b\n;c" becomes "ab;c".
           Pattern p = Pattern.compile("\\s*|\t|\r");
           Matcher m = p.matcher(str);
           dest = m.replaceAll("");
       }
       return dest;
	}
   
	/**
	 * 检查插件更新的线程 
	 */
	  class PluginCheckUpdateThread implements Runnable {
		/**
		 * Runs on a worker thread and reports only by sending one Message to handler, so all
		 * dialogs are shown on the handler's thread.
		 */
		@Override
		public void run() {
			try {
				// The trimmed versionName of the installed package becomes the version sent to the
				// server and compared later.
				curVersion = ctx.getPackageManager().getPackageInfo(checkUpdatePackge, PackageManager.GET_CONFIGURATIONS).versionName.toString().trim();
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package reports "0.0.0", which START_PLUGIN later reads as "not
				// installed".
				curVersion = "0.0.0";
				e.printStackTrace();
			}
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			String android_version = android.os.Build.VERSION.RELEASE;//获取android版本号
			String phone_product = android.os.Build.MODEL;//获取android型号
			String IMSI = telephonyManager.getSubscriberId();//sim卡
			String channel = Util.getChanel(ctx);//渠道
			// Any IMSI that is not exactly 15 digits, or is missing, is replaced with a fixed
			// value so the request always has one.
			if (IMSI == null || IMSI.equals("") || !Util.isNumeric(IMSI) || IMSI.length() != 15) {
				IMSI = "46003";
			}

			// Form fields posted to updateUrl. Only CHANNELID, TYPE, IMSI, CURRENTVERSION, the
			// device fields, PRODUCTNO and LOCATION vary; the rest are fixed values.
			List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("CHANNELID", channel));
			nameValuePairs.add(new BasicNameValuePair("TYPE", type));
			nameValuePairs.add(new BasicNameValuePair("IMSI", IMSI));
			nameValuePairs.add(new BasicNameValuePair("CURRENTVERSION", curVersion));
			nameValuePairs.add(new BasicNameValuePair("SYSTEM", "android"));
			nameValuePairs.add(new BasicNameValuePair("SYSVERSION", android_version));
			nameValuePairs.add(new BasicNameValuePair("PHONE", phone_product));
			nameValuePairs.add(new BasicNameValuePair("PRODUCTNO", var.getProductno(ctx)));
			nameValuePairs.add(new BasicNameValuePair("LOCATION", var.getLocation(ctx)));
			nameValuePairs.add(new BasicNameValuePair("method", "clientupdate.v2"));
			nameValuePairs.add(new BasicNameValuePair("ENCRYPT",""));
			nameValuePairs.add(new BasicNameValuePair("TIMESTAMP", "000004"));
			nameValuePairs.add(new BasicNameValuePair("SESSIONKEY",""));
			nameValuePairs.add(new BasicNameValuePair("V","000001"));
			nameValuePairs.add(new BasicNameValuePair("SIG", ""));

			String result = "";
			Message msg = new Message();
			try {
				// A null result is reported as UPDATE_MSG_NULL, and any other string, even an
				// empty one, is passed on as UPDATE_MSG_OK for the handler to parse.
				result = HttpRequest.httpRequest(updateUrl, nameValuePairs, ctx);
				Log.d("sys", "result:" + result);
				if (result == null) {
					msg.what = UPDATE_MSG_NULL;
				}else{
					msg.what = UPDATE_MSG_OK;
					msg.obj = result;
				}
			} catch (ClientProtocolException cpe) {
				msg.what = UPDATE_MSG_NETWORK_ERROR;
			} catch (IOException e) {
				msg.what = UPDATE_MSG_TIMEOUT;
			}
			// Exactly one message is sent per run, and each outcome, success or failure, dismisses
			// the waiting dialog in the handler.
			handler.sendMessage(msg);
			
		}
	}
}
