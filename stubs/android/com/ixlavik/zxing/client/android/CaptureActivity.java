/* Stand-in for the ZXing barcode scanner screen (a camera device): it reads no camera but answers at
   once with the code given to it in the system property "zxing.code" (extra "result"); with none
   given it is cancelled, as when the user leaves the scanner. */
package com.ixlavik.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = System.getProperty("zxing.code");
		if (code != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", code));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
