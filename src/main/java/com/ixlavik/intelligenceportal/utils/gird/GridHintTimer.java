/*
 * Counts down 1.5 seconds on a GridInputActivity, then swaps its backgrounds: the pre-login one is
 * hidden and the gesture-input one is shown. Ticks do nothing, so only the finish matters.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 手势密码提示隐藏倒计时
 * 
 */
final class GridHintTimer extends CountDownTimer {
    /** 手势密码所在的Activity */
    final GridInputActivity activity;
    
    /**
     * 构造方法
     * 
     * @param activity
     */
    GridHintTimer(GridInputActivity activity) {
        // Runs 1500 ms in all and ticks every 1000 ms.
        super(1500, 1000);
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.CountDownTimer#onTick(long)
     */
    @Override
    public final void onTick(long millisUntilFinished) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.CountDownTimer#onFinish()
     */
    @Override
    public final void onFinish() {
        this.activity.loginPreBackground.setVisibility(View.GONE);
        this.activity.gridInputBackground.setVisibility(View.VISIBLE);
    }
}
