/*
 * Decides what happens after the gesture view reports a finished pattern on GridInputActivity. A
 * match clears the alarm flag and resets the shared failure counter GridInputActivity.sGridState.
 * It then returns RESULT_OK to the caller, signals the verify handler, or opens NewMainActivity,
 * depending on backTarget and fromOther. A mismatch raises the same counter, which
 * LocusPassWordView also raises for too-short patterns, and the third failure sends the user to
 * NewMainActivity with the INPUT_PAS_WRONG extra.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.app.Activity;
import android.content.Intent;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;

/**
 * 手势密码输入完成回调
 * 
 */
final class GridInputCallback implements LocusPassWordView.PasswordCompleteListener {
    /** 完成回调所在Activity */
    final GridInputActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    GridInputCallback(GridInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String password) {
        boolean isMatch = this.activity.locusView.verifyPassword(password);

        if (isMatch) {
            // 手势密码验证成功后，将alarmSet设置为false
            UserPrefs.alarmSet = false;
            // A null and an empty backTarget take the same branch.
            if (this.activity.backTarget != null && !"".equals(this.activity.backTarget)) {
                if (this.activity.fromOther) {
                    GridInputActivity.sGridState = 0;
                    this.activity.retrieveTimeStamp();
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                } else {
                    GridInputActivity.sGridState = 0;
                    // The activity finishes first, then the verifyId extra (0 when absent) is
                    // posted as an empty message to the application's verify handler.
                    this.activity.finish();
                    // 验证身份的回调入口
                    IpApplication.getInstance().getVerifyHandler()
                            .sendEmptyMessage(activity.getIntent().getIntExtra("verifyId", 0));
                }

            } else {

                if (this.activity.fromOther) {
                    GridInputActivity.sGridState = 0;
                    System.out.println("--gridinputfinish----");
                    this.activity.retrieveTimeStamp();
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();

                } else {
                    GridInputActivity.sGridState = 0;
                    Intent intent = new Intent(this.activity, NewMainActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }
            }

        } else {
            // The count is shared with the view's too-short check: two too-short patterns followed
            // by this mismatch reach 3 and end the attempt.
            GridInputActivity.sGridState++;
            if (GridInputActivity.sGridState == 3) {
                GridInputActivity.sGridState = 0;
                com.common.app.IpApplication.getInstance().removeALLActivity();
                Intent intent = new Intent(this.activity, NewMainActivity.class);
                intent.putExtra("INPUT_PAS_WRONG", "INPUT_PAS_WRONG");
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                this.activity.showToast("密码输入错误,请重新输入");
                // Clearing the pattern also re-enables touch input, which the view switched off
                // just before reporting the code.
                this.activity.locusView.clearPassword();
            }

        }
    }
}
