/*
 * Click handler that captures the screen with the given views blacked out, which also saves the
 * image to the screenshot path. It then has its ShareManager send the share request for the key it
 * stored.
 */
package com.ixlavik.intelligenceportal.share;

import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity;

final class ScreenCaptureShareClickListener
  implements View.OnClickListener
{
  final ShareManager owner;
  final BaseActivity activity;
  final View[] views;
  final String key;
  
  ScreenCaptureShareClickListener(ShareManager owner, BaseActivity activity, View[] views, String key)
  {
    this.owner = owner;
    this.activity = activity;
    this.views = views;
    this.key = key;
  }
  
  @Override
  public final void onClick(View view)
  {
    ScreenCapture.captureScreenMasked(this.activity, this.views);
    this.owner.sendShareRequest(this.key);
  }
}
