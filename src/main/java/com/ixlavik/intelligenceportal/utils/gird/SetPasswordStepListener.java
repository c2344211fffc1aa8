/*
 * Drives the two-draw gesture setup through the activity's counter field. The first drawing is
 * stored and shown in the three preview rows. The second must match the first before the pattern
 * is sent to the server through the activity's requester. ResetPatternClickListener returns
 * counter to 0, and nothing here moves it past 1.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.view.View;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.utils.NetworkUtils;

import java.util.HashMap;

final class SetPasswordStepListener implements LocusPassWordView.PasswordCompleteListener {
   final SetGirdPasswordActivity activity;

   SetPasswordStepListener(SetGirdPasswordActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onComplete(String pattern) {
      HashMap params;
      // Step 0 keeps the pattern in pendingPassword and advances to step 1, so the next drawing is
      // checked against it.
      if(this.activity.counter == 0) {
         this.activity.pendingPassword = pattern;
         SetGirdPasswordActivity current = this.activity;
         ++current.counter;
         // Marks the drawn pattern in the activity's row state arrays before those arrays are
         // passed to the three preview views.
         SetGirdPasswordActivity.markGestureStates(this.activity, pattern);
         this.activity.topView.setStates(this.activity.topStates);
         this.activity.middleView.setStates(this.activity.middleStates);
         this.activity.bottomView.setStates(this.activity.bottomStates);
         this.activity.passwordView.clearPassword();
         this.activity.showToast("请确认图案");
         this.activity.titleView.setText("再次绘制解锁图案");
         // Reset lets the user start again from step 0.
         this.activity.linearLayout.setVisibility(View.VISIBLE);
      } else if(1 == this.activity.counter) {
         // Example: first "123", second "123" sends the request, while a second "124" shows a
         // mismatch toast.
         if(this.activity.pendingPassword.equals(pattern)) {
            this.activity.passwordView.clearPassword();
            if(NetworkUtils.isNetworkConnected(this.activity)) {
               // The dialog is shown only if it exists and is not already visible, which avoids
               // showing it twice.
               if(this.activity.mPopupDialog != null && !this.activity.mPopupDialog.isShowing()) {
                  this.activity.mPopupDialog.show();
               }

               params = new HashMap();
               params.put("squared", pattern);
               this.activity.requester.sendEncryptedRequest(4129, params);
            } else {
               // Step stays 1 and the view is already cleared, so drawing again retries the
               // request.
               Toast.makeText(this.activity, "网络未连接", Toast.LENGTH_LONG).show();
            }
         } else {
            // Counter stays at 1 and pendingPassword is kept, so the next drawing is compared with
            // the same first pattern.
            this.activity.showToast("两次手势不一致");
            this.activity.passwordView.clearPassword();
         }
      }

   }
}
