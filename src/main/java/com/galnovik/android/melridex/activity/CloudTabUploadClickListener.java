/*
 * Opens the owning CloudTabActivity's upload dialog when the view it is attached to is clicked.
 */
package com.galnovik.android.melridex.activity;

import android.view.View;

class CloudTabUploadClickListener implements View.OnClickListener
{
  final CloudTabActivity activity;

  CloudTabUploadClickListener(CloudTabActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.uploadDialog.show();
  }
}
