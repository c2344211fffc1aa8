/*
 * Click handler that first captures the screen with two sets of views blacked out, which also
 * saves the image to the screenshot path. It then has its ShareManager send the share request for
 * the key it stored.
 */
package com.ixlavik.intelligenceportal.share;

import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity;

final class MaskedScreenCaptureShareClickListener
  implements View.OnClickListener
{
  final ShareManager owner;
  final BaseActivity activity;
  final View[] views;
  final View[] views1;
  final String key;
  
  MaskedScreenCaptureShareClickListener(ShareManager owner, BaseActivity activity, View[] views, View[] views1, String key)
  {
    this.owner = owner;
    this.activity = activity;
    this.views = views;
    this.views1 = views1;
    this.key = key;
  }
  
  @Override
  public final void onClick(View view)
  {
    ScreenCapture.captureScreenMaskedBoth(this.activity, this.views, this.views1);
    this.owner.sendShareRequest(this.key);
  }
}
