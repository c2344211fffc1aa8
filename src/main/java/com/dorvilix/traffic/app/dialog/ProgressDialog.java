/*
 * Wraps a BasicDialog whose content is the progress layout, inflated once in the constructor, and
 * forwards showing, dismissing and listener calls to it. Shorter constructors fill in the
 * Translucent_NoTitle style and true for enableBack.
 */
package com.dorvilix.traffic.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;

public class ProgressDialog {

  private BasicDialog mProgressDialog = null;

  public ProgressDialog(Context context) {
    this(context, R.style.Translucent_NoTitle);
  }

  public ProgressDialog(Context context, boolean enableBack) {
    this(context, R.style.Translucent_NoTitle, enableBack);
  }

  public ProgressDialog(Context context, int theme) {
    this(context, theme, true);
  }

  /**
   * Every constructor ends here, so the content view is always set before any show call.
   */
  public ProgressDialog(Context context, int theme, boolean enableBack) {
    mProgressDialog = new BasicDialog(context, theme, enableBack);
    final LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mProgressDialog.setCustomContentView(inflater.inflate(
        R.layout.st_progress_dialog, null));
  }

  /**
   * Looks up the message view in the inflated layout on each call and drops the text if
   * progress_msg is absent; returns this for chaining.
   */
  public ProgressDialog setMessage(String msg) {
    View view = mProgressDialog.getCustomContentView();
    TextView messageView = (TextView) view.findViewById(R.id.progress_msg);
    if (messageView != null) {
      messageView.setText(msg);
    }
    return this;
  }

  public void show() {
    mProgressDialog.show();
  }

  public void dismiss() {
    mProgressDialog.dismiss();
  }

  public boolean isShowing() {
    return mProgressDialog.isShowing();
  }

  public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
    mProgressDialog.setOnKeyListener(onKeyListener);
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    mProgressDialog.setOnCancelListener(onCancelListener);
  }
}
