/*
 * Runnable that shows a timeout error through activity.showError, picking one of two strings by
 * the Android release.
 */
package com.dalravia.realtimeroadstatus;

import android.content.res.Resources;
import android.os.Build;

class VideoPlayerActivity$4 implements Runnable{
    final VideoPlayerActivity activity;

    VideoPlayerActivity$4(VideoPlayerActivity activity) {
        this.activity = activity;
    }
    public void run()
    {
        // Any exception, such as a missing resource or a failure inside showError, is swallowed,
        // and nothing is shown.
        try {
            // Only a release string of exactly 5.1.1 gets err_dialog_timeout_2; every other
            // release gets err_dialog_timeout_1.
            if(Build.VERSION.RELEASE.equals("5.1.1"))
            {
                Resources res =activity.getResources();
                String alertMsg =res.getString(R.string.err_dialog_timeout_2);
                activity.showError(alertMsg);
            }else {
                Resources res = activity.getResources();
                String alertMsg = res.getString(R.string.err_dialog_timeout_1);
                activity.showError(alertMsg);
            }
        }catch(Exception ex){

        }
    }
}
