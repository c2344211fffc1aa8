/*
 * Launches payment, recharge and barcode-scan flows from the calling thread and blocks it for up
 * to five minutes until a result comes back. Each entry point resets the shared payResult to an
 * error, creates a fresh latch, then starts an activity for result or hands off to a payment task
 * or update check. onActivityResult, keyed by request code, fills in payResult and counts the
 * latch down. Because payResult and latch are single fields, one flow should finish before the
 * next begins, and a timeout returns the preset error. Parse errors return a separate "failure"
 * ERROR result.
 */
package com.galtaria.webserver.plugin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galtaria.app.PaymentTask;
import com.galtaria.webserver.app.AppManager;
import com.galtaria.webserver.style.CustomToast;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用支付功能插件
 * 
 *
 */
public class Payment extends Plugin {

	/**
	 * Order sequence taken from the h5Pay params. It is passed to context.finishPay when a
	 * REQUEST_SUBMIT_ORDER result reports success.
	 */
	private String currentOrderSeq;
	/**
	 * Request codes that route results in onActivityResult. No method here starts an activity with
	 * REQUEST_SUBMIT_ORDER; that branch handles results delivered to onActivityResult with that
	 * code.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_RECHARGE_CLIENT = 2013032716;
	private static final int REQUEST_CODE_SCAN = 7;
	private static final int REQUEST_SUBMIT_ORDER = 1000;
	
	/**
	 * Recreated by each flow before launching and counted down in onActivityResult. If nothing
	 * counts it down, the waiting thread gives up after five minutes.
	 */
	private CountDownLatch latch;
	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if("pay".equals(action)){
			return pay(args);
		}else if("h5Pay".equals(action)){
			return h5Pay(args);
		}else if("onPay".equals(action)){
			return onPay(args);
		}else if("recharge".equals(action)){
			return recharge(args);
		}else if("scan".equals(action)){
			return scan(args);
		}
		throw new ActionNotFoundException("Payment", action);
	}
	
	
	@SuppressLint("NewApi")
	private synchronized PluginResult pay(JSONObject args){
		try {
			JSONObject params = args.getJSONObject("params");
			// Every key of params is copied as a string extra for the external payment activity.
			Iterator<String> keys = params.keys();
			Bundle bundle = new Bundle();
			while (keys.hasNext()) {
				String key = keys.next();
				String arg = params.getString(key);
				bundle.putString(key, arg);
			}
			System.out.println(bundle.toString());
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.chinatelecom.bestpayclient", "com.chinatelecom.bestpayclient.PaymentActivity"));
			intent.putExtras(bundle);
			// Preset to an ERROR result so a timeout or an interrupted wait still returns failure.
			// onActivityResult overwrites its message and status in place.
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			latch = new CountDownLatch(1);
			// The latch exists before the activity starts, so a result that arrives quickly still
			// finds it.
			context.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			try {
				// An interruption is only logged, and whatever payResult then holds is returned.
				latch.await(5*60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		return payResult;
	}
	private PluginResult h5Pay(JSONObject args){
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			JSONObject json = args.getJSONObject("params");
			// optString gives an empty string when ORDERSEQ is absent.
			currentOrderSeq = json.optString("ORDERSEQ");
			// SUBMERCHANTID defaults to an empty string, and BACKMERCHANTURL is always set from
			// AppManager. Both happen before the params are copied into the Hashtable.
			if(!json.has("SUBMERCHANTID")){
				json.put("SUBMERCHANTID", "");
			}
			json.put("BACKMERCHANTURL", AppManager.getBackmerchanturl());
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String arg = json.getString(key);
				params.put(key, arg);
				System.out.println("param: key:"+key+" value:"+arg);
			}
			System.out.println("length:"+params.size());
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			latch = new CountDownLatch(1);
			PaymentTask payment = new PaymentTask(context);
			// PaymentTask handles the launch, and this thread then waits on the latch like the
			// other flows.
			payment.pay(params);
			try {
				latch.await(5*60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		return payResult;
	}
	
	@SuppressLint("NewApi")
	private PluginResult onPay(JSONObject args){
		try {
			JSONObject params = args.getJSONObject("params");
			Iterator<String> keys = params.keys();
			Hashtable<String,String> h = new Hashtable<String, String>();
			while (keys.hasNext()) {
				String key = keys.next();
				h.put(key, params.getString(key));
			}
			// Parameters are stored on the context and the check is marked as a pay flow before
			// checkVersion starts it. The latch is released only when a result reaches
			// onActivityResult.
			context.setParamsHashtable(h);
			context.onPayCheckUpdate.setPayOrRecharge(true);
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			latch = new CountDownLatch(1);
			context.onPayCheckUpdate.checkVersion();
			try {
				latch.await(5*60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		return payResult;
	}
	private PluginResult recharge(JSONObject args){
		try {
			String productNo = args.getString("productNo");
			String location=args.getString("location");
			Bundle bundle=new Bundle();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.chinatelecom.bestpayclient", "com.chinatelecom.bestpayclient.PaymentActivity"));
			bundle.putString("PRODUCTNO", productNo);
			bundle.putString("LOCATION", location);
			bundle.putInt("TYPE", 2);
			intent.putExtras(bundle);
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			latch = new CountDownLatch(1);
			// Uses REQUEST_CODE_RECHARGE_CLIENT, whose success branch sets the message "000000"
			// rather than "charge success".
			context.startActivityForResult(intent, REQUEST_CODE_RECHARGE_CLIENT);
			try {
				latch.await(5*60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		return payResult;
	}
	@SuppressLint("NewApi")
	private PluginResult payV2(JSONObject args){
		System.out.println("args:"+args);
		try {
			JSONObject params = args.getJSONObject("params");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.chinatelecom.bestpayclient", "com.chinatelecom.bestpayclient.PaymentActivity"));
			Bundle bundle = new Bundle();
			bundle.putString("PARTNERID", (String) params.get("PARTNERID"));
			bundle.putString("PARTNERNAME", params.getString("PARTNERNAME"));
			bundle.putString("SUPPLYORGCODE1", params.getString("PARTNERID"));
			bundle.putString("SUPPLYORGCODE2", params.getString("PARTNERID"));
			bundle.putString("SUPPLYORGCODE3", params.getString("PARTNERID"));
			bundle.putString("PRODUCTNO", params.getString("PRODUCTNO"));
			bundle.putString("PARTNERORDERID", params.getString("PARTNERORDERID"));
			bundle.putString("ORDERID", params.getString("ORDERID"));
			bundle.putString("TXNAMOUNT", params.getString("TXNAMOUNT"));
			bundle.putString("RATING", params.getString("RATING"));
			bundle.putString("GOODSNAME", params.getString("GOODSNAME"));
			bundle.putString("GOODSCOUNT", params.getString("GOODSCOUNT"));
			bundle.putString("SIG", params.getString("SIG"));
			intent.putExtras(bundle);
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			latch = new CountDownLatch(1);
			context.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			try {
				latch.await(5,TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		return payResult;
	}
	@SuppressLint("NewApi")
	private PluginResult scan(JSONObject args){
		try {
			JSONObject params = args.getJSONObject("params");
			Iterator<String> keys = params.keys();
			Bundle bundle = new Bundle();
			System.out.println(bundle.toString());
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(context, "com.kang.zbar.CaptureActivity"));
			intent.putExtras(bundle);
			System.out.println(1);
			payResult = new PluginResult("failuer", PluginResult.Status.ERROR);
			System.out.println(3);
			latch = new CountDownLatch(1);
			System.out.println(4);
			context.startActivityForResult(intent, REQUEST_CODE_SCAN);
			System.out.println(2);
			try {
				latch.await(5,TimeUnit.MINUTES);
				System.out.println(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure", PluginResult.Status.ERROR);
		}
		System.out.println(6);
		return payResult;
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			
			
			// The defaults apply when the broadcast lacks these extras. 100010 matches no request
			// code, so such a broadcast leaves payResult and the latch unchanged.
			int requestCode = intent.getIntExtra("requestCode", 100010);
			int resultCode = intent.getIntExtra("resultCode", 9999);
			onActivityResult(requestCode, resultCode, intent);

			
		}
	};
	/**
	 * Shared result object. Each flow replaces it, and onActivityResult mutates it on whatever
	 * thread delivers the result.
	 */
	private PluginResult payResult;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(7);
		// For payment, resultCode 0 counts as success and any other value reports "charge fail". A
		// request code matched by no branch leaves payResult and the latch untouched.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == 0) {
				payResult.setMessage("charge success");
				payResult.setStatus(PluginResult.Status.OK);

			}else{
				payResult.setMessage("charge fail");
				payResult.setStatus(PluginResult.Status.ERROR);
			}
			latch.countDown();
		}else if(requestCode==REQUEST_CODE_SCAN){
			// The scan text comes from the BarcodeResult extra. A null intent reports "data is
			// null" as an error.
			if(data!=null){
				System.out.println(8);
			System.out.println("data.getStringExtra('BarcodeResult')"+data.getStringExtra("BarcodeResult"));
			payResult.setMessage(data.getStringExtra("BarcodeResult"));
			System.out.println(data);
			payResult.setStatus(PluginResult.Status.OK);
			System.out.println(9);
			}else{
				payResult.setMessage("data is null");
				payResult.setStatus(PluginResult.Status.ERROR);
			}
			System.out.println(10);
			latch.countDown();
			System.out.println(11);
		}else if(requestCode==REQUEST_CODE_RECHARGE_CLIENT){
			if(resultCode==0){
				payResult.setMessage("000000");
				payResult.setStatus(PluginResult.Status.OK);
				
			}else{
				payResult.setMessage("charge fail");
				payResult.setStatus(PluginResult.Status.ERROR);
			}
			latch.countDown();
		}else if (requestCode == REQUEST_SUBMIT_ORDER) {
			// -1 is Activity.RESULT_OK. On success the order is finished on the context with
			// currentOrderSeq, which is the string "null" if none was set, before the result is
			// marked OK.
			if (resultCode == -1) {
				context.finishPay(true, "" + currentOrderSeq);
				payResult.setMessage("charge success");
				payResult.setStatus(PluginResult.Status.OK);
			}else if(data!=null){
				String errmsg = data.getStringExtra("result");
				if(errmsg == null || "".equals(errmsg)){
					errmsg = "支付失败";
				}
				
				new CustomToast(context, errmsg).show();
			}
			// The latch is released in every REQUEST_SUBMIT_ORDER case, including failure with no
			// data.
			latch.countDown();
		}
		System.out.println(12);
	}
}
