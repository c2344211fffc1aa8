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
      // 8 is View.GONE. The button reappears after the next first drawing.
      this.activity.resetButton.setVisibility(8);
      // The title depends on whether a non-empty saved password already exists.
      if(this.activity.savedPassword != null && !"".equals(this.activity.savedPassword)) {
         this.activity.titleText.setText("绘制解锁图案");
      } else {
         this.activity.titleText.setText("为了您的信息安全，请绘制解锁图案");
      }

      // Step 0 makes the next drawing a new first pattern, and all preview cells go back to "0".
      this.activity.step = 0;
      this.activity.rowStates1 = new String[]{"0", "0", "0"};
      this.activity.rowStates2 = new String[]{"0", "0", "0"};
      this.activity.rowStates3 = new String[]{"0", "0", "0"};
      this.activity.previewRow1.setRowStates(this.activity.rowStates1);
      this.activity.previewRow2.setRowStates(this.activity.rowStates2);
      this.activity.previewRow3.setRowStates(this.activity.rowStates3);
   }
}
