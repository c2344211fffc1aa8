/* Stand-in for the payment plug-in that the hospital's payment screen hands a transaction number
   (TN) to. Payment is a billing service, so this stand-in takes no money: it answers at once with
   pay_result "fail", and the order stays unpaid. */
package payplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
    public static final String EXTRA_TN = "tn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
