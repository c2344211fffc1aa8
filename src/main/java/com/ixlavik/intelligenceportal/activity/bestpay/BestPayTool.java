/*
 * Launches a bundled HTML5 payment app for one bill. pay builds a JSON description of the bill
 * from its arguments and passes it through startPay to startHtml5App. If the AppManager cannot
 * load the app, startHtml5App copies the zip from assets to app storage, unzips it and calls
 * itself once with retry set to 1, so a second failure ends with a toast instead of looping. Once
 * the app is available, its MD5 is checked against a fixed value before startPayApp gets the phone
 * number, payJson, extra and viewPager.
 */
package com.ixlavik.intelligenceportal.activity.bestpay;

import android.content.Context;
import android.widget.Toast;

import com.galtaria.webserver.app.AppManager;
import com.ixlavik.intelligenceportal.IpApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BestPayTool {
	/**
	 * The one shared instance, created on first call to getInstance; the class keeps no other
	 * state.
	 */
	private static BestPayTool mBestPayUtil = null;

	public static BestPayTool getInstance() {
		if (null == mBestPayUtil) {
			mBestPayUtil = new BestPayTool();
		}
		return mBestPayUtil;
	}
    
	public void pay(Context context,String BARCODE,String PAYORGNAME,String BILLORGCODE,String BUSINESSTYPE,String SYSBILLNO,String extra,int viewPager){
		// Only extra is checked here; a null or empty extra shows a toast and no app is started.
		if(extra == null || "".equals(extra)){
			Toast.makeText(context, "参数异常", Toast.LENGTH_SHORT).show();
			return;
		}
		String REMARK = "";
		// BUSINESSTYPE must be non-null or equals throws; any type other than S, D or M leaves
		// REMARK empty.
		if(BUSINESSTYPE.equals("S")){
			REMARK = "我的南京水费帐单";
		}else if(BUSINESSTYPE.equals("D")){
			REMARK = "我的南京电费帐单";
		}else if(BUSINESSTYPE.equals("M")){
			REMARK = "我的南京燃气费帐单";
		}
		
		// Values are concatenated into the JSON text as given, and PAYORGNAME fills both
		// PAYORGNAME and BILLORGNAME.
		String payJson = "{\"BARCODE\":\""+BARCODE+"\","
						+ "\"NUMBERTYPE\":\"U\","
						+ "\"PAYORGCODE\":\"\","
						+ "\"PAYORGNAME\":\""+PAYORGNAME+"\","
						+ "\"ACCOUNTMONTH\":\"\","
						+ "\"STATUS\":\"0\","
						+ "\"TXNAMT\":\"\","
						+ "\"BUSINESSTYPE\":\""+BUSINESSTYPE+"\","
						+ "\"NOTICEMETHOD\":\"0001\","
						+ "\"NOTICETIME\":\"\","
						+ "\"SYSBILLNO\":\""+SYSBILLNO+"\","
						+ "\"PROVINCECODE\":\"320000\","
						+ "\"REPLACEFLAG\":\"0\","
						+ "\"REMARK\":\""+REMARK+"\","
						+ "\"CITYCODE\":\"320100\","
						+ "\"MONTHMARK\":\"0\","
						+ "\"BILLORGCODE\":\""+BILLORGCODE+"\","
						+ "\"BILLORGNAME\":\""+PAYORGNAME+"\"}";
		startPay(context,payJson,extra,viewPager);
	}
	
	public void startPay(Context context,String payJson,String extra,int viewPager) {
		String appName = "sdmpay_shui";
		String zipName = "sdmpay_shui.zip";
		startHtml5App(context, appName, zipName, 0,payJson,extra,viewPager);
	}
	private void startHtml5App(Context context, String appName, String zipName,
			int retry,String payJson,String extra,int viewPager) {
		System.out.println("----startapp----------:" + appName + "---:" + zipName + "-----:" + retry);
		String loginname = IpApplication.getInstance().getTelPhone();
		AppManager mgr = AppManager.newAppManager(context, appName);
		mgr.loadApp();
		if (!mgr.available()) {
			// A retry above zero means the zip was already unpacked on the previous call, so the
			// app is still missing after unzipping and the method stops.
			if (retry > 0) {
				Toast.makeText(context, "Can not found MENEFEST file.", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!copyZip(context, zipName)) {
				return;
			}

			// The unzip reads the file copyZip just wrote; if it reports false, neither branch
			// below runs and the method returns without a message.
			boolean res = mgr.unzip(context.getFileStreamPath(zipName).getAbsolutePath());
			mgr.loadApp();

			if (res) {
				startHtml5App(context, appName, zipName, 1,payJson,extra,viewPager);
				return;
			}
		} else {
			long begtime = System.currentTimeMillis();
			String signValue = "e4bd53e84664f2251235cfc2fd326bd4";
			boolean verifyResult = mgr.verifyMd5(signValue);
			long usetime = System.currentTimeMillis() - begtime;
			System.out.println("verify use time:" + usetime);
			System.out.println("verifyMD5："+verifyResult);
			if (!verifyResult) {
				Toast.makeText(context, "应用校验失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// "01" is passed to startPayApp as it stands, together with the caller's bill JSON,
			// extra and viewPager.
			mgr.startPayApp(loginname, "01",payJson,extra,viewPager);
		}
	}
	/**
	 * Copies the asset named zipName to a file of the same name under getFileStreamPath, replacing
	 * any earlier copy; returns false on an IOException and true otherwise, closing both streams
	 * in finally.
	 */
	private boolean copyZip(Context context, String zipName) {
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = context.getAssets().open(zipName);
			File file = context.getFileStreamPath(zipName);
			os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the loop ends there; a zero-length read also
            // ends it.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}  finally{
        	try {
				if(is != null){
					is.close();
				}
				if(os != null){
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	

}
