/*
 * Image listener for the points-level badge imgJifenLevel: a loaded bitmap is rounded through
 * BitmapProcessor and shown, and anything else hides the badge.
 */
package com.ixlavik.intelligenceportal.activity.my;

import android.view.View;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;

class MyMainFragment$3
  implements ImageLoader.ImageListener
{
  final MyMainFragment fragment;
  
  MyMainFragment$3(MyMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    // On a failed load the badge is hidden rather than left blank.
    this.fragment.imgJifenLevel.setVisibility(View.GONE);
  }
  
  @Override
  public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate)
  {
    if (container.getBitmap() != null)
    {
      this.fragment.imgJifenLevel.setImageBitmap(BitmapProcessor.getInstance(this.fragment.mActivity).toRoundedBitmap(container.getBitmap()));
      this.fragment.imgJifenLevel.setVisibility(View.VISIBLE);
      return;
    }
    // Volley first reports a null bitmap for an uncached image, so the badge stays hidden until
    // the network result makes it visible.
    this.fragment.imgJifenLevel.setVisibility(View.GONE);
  }
}
