/* Stand-in for the Alipay SDK's AuthTask (a sign-in service, not rebuilt): Alipay is not installed
   here, so every authorisation ends as cancelled by the user (resultStatus 6001). */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
