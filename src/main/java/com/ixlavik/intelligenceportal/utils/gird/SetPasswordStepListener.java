package com.ixlavik.intelligenceportal.utils.gird;

import android.widget.Toast;

import com.ixlavik.intelligenceportal.utils.NetworkUtils;

import java.util.HashMap;

/**
 * Two-step setup. Step 0 keeps the first drawing, and step 1 must match it before the pattern is
 * sent.
 */
final class SetPasswordStepListener implements LocusPassWordView.PasswordCompleteListener {
   final SetGirdPasswordActivity activity;

   SetPasswordStepListener(SetGirdPasswordActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onComplete(String pattern) {
      HashMap params;
      if(this.activity.step == 0) {
         this.activity.firstPattern = pattern;
         SetGirdPasswordActivity current = this.activity;
         // Advancing now sends the next completed drawing to the confirm branch.
         ++current.step;
         this.activity.updatePreview(pattern);
         this.activity.previewRow1.setRowStates(this.activity.rowStates1);
         this.activity.previewRow2.setRowStates(this.activity.rowStates2);
         this.activity.previewRow3.setRowStates(this.activity.rowStates3);
         this.activity.lockView.clearPattern();
         this.activity.showTip("请确认图案");
         this.activity.titleText.setText("再次绘制解锁图案");
         // 0 is View.VISIBLE. Reset lets the user start again from step 0.
         this.activity.resetButton.setVisibility(0);
      } else if(1 == this.activity.step) {
         this.activity.secondPattern = pattern;
         // On a mismatch step stays 1, so the next drawing is compared with the same first
         // pattern.
         if(this.activity.firstPattern.equals(this.activity.secondPattern)) {
            this.activity.lockView.clearPattern();
            this.activity.networkConnected = NetworkUtils.isNetworkConnected(this.activity);
            if(this.activity.networkConnected) {
               // The dialog is shown only if it exists and is not already showing.
               if(this.activity.mPopupDialog != null && !this.activity.mPopupDialog.isShowing()) {
                  this.activity.mPopupDialog.show();
               }

               params = new HashMap();
               params.put("squared", pattern);
               // The confirmed pattern is sent as the "squared" parameter.
               this.activity.httpManager.httpRequest(4129, params);
            } else {
               // 1 is Toast.LENGTH_LONG. Step stays 1 and the view is already cleared, so drawing
               // again retries the request.
               Toast.makeText(this.activity, "网络未连接", 1).show();
            }
         } else {
            this.activity.showTip("两次手势不一致");
            this.activity.lockView.clearPattern();
         }
      }

   }
}
