/*
 * Decides where the user goes each time an intent reaches this running activity; onCreate only
 * sets the layout. In onNewIntent, a user with a phone number and a real-name state other than "2"
 * goes to GridInputActivity when the "isGrid" setting is "1", or otherwise straight to
 * launchIntentActivity. Anyone else goes to LoginActivity. onActivityResult continues the chain: a
 * successful login opens the GridIntentRouter screen, and a successful grid step calls
 * launchIntentActivity. launchIntentActivity hands the id, phone and token to an external
 * IntentActivity and then finishes this activity.
 */
package com.ixlavik.intelligenceportal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;

import com.handmark.pulltorefresh.samples.R;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridIntentRouter;

public class AuthorityActivity extends BaseActivity {
    private Handler handler = new AuthorityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptr_webview2);
        System.out.println("--onCreate--");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        System.out.println("--onNewIntent--");
        super.onNewIntent(intent);

        boolean isFromOther = intent.getBooleanExtra(
                "isFromOther", false);

        // Only a non-null phone number together with a state other than "2" skips login. A null
        // state also passes the first test, because the literal is on the left of equals.
        if (!"2".equals(IpApplication.getInstance().getRealNameState())
                && IpApplication.getInstance().getTelPhone() != null) {
            if (((String) SettingsPrefs.getSetting(getApplicationContext(),
                    "String", "isGrid")).equals("1")) {
                Intent intent3 = new Intent(AuthorityActivity.this,
                        GridInputActivity.class);
                intent3.putExtra("isBack", "1");
                intent3.putExtra("isNeedLoginPre", "1");
                intent3.putExtra("isFromOther", isFromOther);
                intent3.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // Clears the back flag that BackFlagCallback sets on state changes before this
                // screen hands over to the grid screen.
                IpApplication.isBack = false;
                startActivityForResult(intent3, INTENT_REQUEST_PRE_GRID);
            } else {
                launchIntentActivity();
            }
        } else {
            System.out.println("--intentlogin--");
            Intent i = new Intent(AuthorityActivity.this, LoginActivity.class);
            i.putExtra("isFromOther", isFromOther);
            startActivityForResult(i, INTENT_REQUEST_LOGIN);
        }
    }

    final static private int INTENT_REQUEST_LOGIN = 100;
    final static private int INTENT_REQUEST_PRE_GRID = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are not routed, so the user stays on this activity's layout.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case INTENT_REQUEST_LOGIN:
                    Context context = getApplicationContext();
                    String realNameState = IpApplication.getInstance().getRealNameState();
                    IpApplication.getInstance().getCurrentUserId();
                    // The login result data is not read; the route depends only on the real-name
                    // state IpApplication holds after login.
                    Intent intent1 = GridIntentRouter.createIntent(
                            context,
                            realNameState, true,
                            false);
                    startActivity(intent1);
                    // Posts an empty message 0 to AuthorityHandler 2000 ms after the next screen
                    // has been started.
                    handler.sendEmptyMessageDelayed(0, 2000);
                    break;

                case INTENT_REQUEST_PRE_GRID:
                    launchIntentActivity();
                    break;
                default:
                    break;
            }

        }
    }

    final void launchIntentActivity() {
        // Set before leaving so that BackFlagCallback, on the state change that follows, leaves
        // IpApplication.isBack unset.
        UserPrefs.leavingForOtherApp = true;
        Intent i = new Intent();
        i.setAction("com.ixlavik.bodybuilding.activity.login.IntentActivity");
        i.setPackage(resolveSignedPackage(i));
        i.putExtra("uuid", IpApplication.getInstance().getCurrentUserId());
        i.putExtra("phoneNum", IpApplication.getInstance().getTelPhone());
        i.putExtra("token", IpApplication.getInstance().getSessionToken());
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            IpApplication.getInstance().startActivity(i);
        } catch (ActivityNotFoundException e) {
            System.out.println("--no signed IntentActivity--");
        }
        // Runs whether or not the start succeeded, so a missing handler also closes this activity
        // after logging.
        finish();
    }

    /**
     * Takes the first package, in PackageManager's order, whose signature matches this app's.
     * Example: with handlers in X (other key) and Y (same key), the result is Y. With no match or
     * no handler, it returns this app's own package name.
     */
    private String resolveSignedPackage(Intent intent) {
        PackageManager pm = getPackageManager();
        String own = getPackageName();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pm.checkSignatures(own, pkg) == PackageManager.SIGNATURE_MATCH) {
                return pkg;
            }
        }
        return own;
    }

}
