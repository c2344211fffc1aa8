/*
 * Image listener for the green-score background: a loaded bitmap is tinted through BitmapProcessor
 * and shown in imgGreenScoreBj.
 */
package com.ixlavik.intelligenceportal.activity.my;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;

class MyMainFragment$5
  implements ImageLoader.ImageListener
{
  final MyMainFragment fragment;
  
  MyMainFragment$5(MyMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {}
  
  @Override
  public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate)
  {
    // Null bitmaps and load errors leave the view's current image untouched.
    if (container.getBitmap() != null) {
      this.fragment.imgGreenScoreBj.setImageBitmap(BitmapProcessor.getInstance(this.fragment.mActivity).toTintedBitmap(container.getBitmap()));
    }
  }
}
