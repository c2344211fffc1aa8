/* Stand-in for the BestPay checkout (a billing service, not rebuilt): every order comes back unpaid
   (RESULT_CANCELED with the message in extra "result"). */
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("result", "未支付"));
        finish();
    }
}
