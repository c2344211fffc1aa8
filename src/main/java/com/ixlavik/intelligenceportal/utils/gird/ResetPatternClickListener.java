/*
 * Click handler that sends the two-step pattern setup back to its first step by hiding the reset
 * row, restoring the title, zeroing the step counter and clearing the three preview rows.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.view.View;

final class ResetPatternClickListener implements View.OnClickListener {
   final SetGirdPasswordActivity activity;

   ResetPatternClickListener(SetGirdPasswordActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The button reappears after the next first drawing.
      this.activity.linearLayout.setVisibility(View.GONE);
      // A non-empty savedKey gets the short title; otherwise the title asks the user to draw a
      // pattern for security.
      if(this.activity.savedKey != null && !"".equals(this.activity.savedKey)) {
         this.activity.titleView.setText("绘制解锁图案");
      } else {
         this.activity.titleView.setText("为了您的信息安全，请绘制解锁图案");
      }

      // With counter at 0, SetPasswordStepListener treats the next drawing as a new first pattern.
      this.activity.counter = 0;
      // Fresh all-"0" arrays clear every preview mark, and each view is handed its new array.
      this.activity.topStates = new String[]{"0", "0", "0"};
      this.activity.middleStates = new String[]{"0", "0", "0"};
      this.activity.bottomStates = new String[]{"0", "0", "0"};
      this.activity.topView.setStates(this.activity.topStates);
      this.activity.middleView.setStates(this.activity.middleStates);
      this.activity.bottomView.setStates(this.activity.bottomStates);
   }
}
