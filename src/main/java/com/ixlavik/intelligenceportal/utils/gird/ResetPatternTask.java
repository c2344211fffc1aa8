/*
 * Timer task that clears a LocusPassWordView's selection and redraws it with postInvalidate, which
 * may be called from the timer thread.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import java.util.TimerTask;

final class ResetPatternTask extends TimerTask {
   final LocusPassWordView view;

   ResetPatternTask(LocusPassWordView view) {
      super();
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.clearSelection();
      this.view.postInvalidate();
   }
}
