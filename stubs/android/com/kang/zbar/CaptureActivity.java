/* Stand-in for the ZBar barcode scanner screen (a camera device): it reads no camera but answers at
   once with the code given to it in the system property "zbar.code" (extra "BarcodeResult"), or
   "ERROR" when none is given, as the scanner does when it reads nothing. */
package com.kang.zbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("BarcodeResult", System.getProperty("zbar.code", "ERROR")));
        finish();
    }
}
