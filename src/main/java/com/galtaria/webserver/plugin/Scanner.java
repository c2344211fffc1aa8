/*
 * Runs a barcode scan by starting CaptureActivity and blocking the calling thread until the
 * activity result arrives or 60 seconds pass. scan and onActivityResult share one PluginResult and
 * one CountDownLatch through fields, so scan must set both before starting the activity. The
 * callback then fills in the result and releases the latch.
 */
package com.galtaria.webserver.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import android.util.Log;
import com.kang.zbar.CaptureActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Scanner extends Plugin {

	private PluginResult scannerResult;
	private CountDownLatch latch;
	private static final int REQUEST_CODE_SCANNER = 1;

	@Override
	public PluginResult exec(String action, JSONObject jsonRequest)
			throws ActionNotFoundException {
		if ("scan".equals(action)) {
			return scan(jsonRequest);
		}
		// Actions other than "scan" yield null rather than an exception.
		return null;
	}

	@SuppressLint("NewApi")
	public PluginResult scan(JSONObject jsonRequest) {
		Intent intent = new Intent(context, CaptureActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		// Preset to an error, so a timeout or interrupt returns this object unchanged.
		PluginResult result = new PluginResult("failuer", PluginResult.Status.ERROR);
		CountDownLatch waitLatch = new CountDownLatch(1);
		// The same object is stored in the field, so the callback's setStatus and setMessage calls
		// change what scan returns.
		scannerResult = result;
		latch = waitLatch;

		context.startActivityForResult(intent, REQUEST_CODE_SCANNER);

		try {
			// Block until the scan activity reports back or the timeout passes
			waitLatch.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SCANNER) {
			if (data != null) {
				String r = data.getStringExtra("BarcodeResult");
				Log.d("sys",
						"data.getStringExtra('BarcodeResult')"
								+ data.getStringExtra("BarcodeResult"));
				// Failure is signalled by the literal "ERROR" in the BarcodeResult extra. Any
				// other value is taken as the scanned text with status OK, and that includes null
				// when the extra is absent.
				if ("ERROR".equals(r)) {
					scannerResult.setStatus(PluginResult.Status.ERROR);
					scannerResult.setMessage("ERROR");
				} else {
					scannerResult.setMessage(r);
					scannerResult.setStatus(PluginResult.Status.OK);
				}
			} else {
				scannerResult.setStatus(PluginResult.Status.ERROR);
			}
			// The latch is counted down only for this request code, so results for other codes
			// leave scan waiting until the timeout.
			latch.countDown();
		}
	}
}
