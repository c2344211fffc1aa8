/*
 * Image listener for the user's avatar: a loaded bitmap is shown rounded in img_photo and saved as
 * user.jpg in a per-user folder under registerImagesDir, with that path kept in the fragment's
 * fileName. A null bitmap clears the view and falls back to the head_new drawable, and load errors
 * are ignored.
 */
package com.ixlavik.intelligenceportal.activity.my;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.BitmapUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

class MyMainFragment$2
  implements ImageLoader.ImageListener
{
  final MyMainFragment fragment;
  
  MyMainFragment$2(MyMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {}
  
  @Override
  public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate)
  {
    if (container.getBitmap() != null)
    {
      this.fragment.fileName = (StoragePaths.registerImagesDir + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg");
      this.fragment.img_photo.setImageBitmap(BitmapUtils.toRoundedBitmap(container.getBitmap()));
      StoragePaths.getInstance();
      StoragePaths.saveBitmapToPath(this.fragment.mActivity, container.getBitmap(), this.fragment.fileName);
      return;
    }
    // Volley also calls back with a null bitmap when the image isn't cached yet, so the default
    // head shows until the real result arrives.
    this.fragment.img_photo.setBackgroundDrawable(null);
    try
    {
      this.fragment.img_photo.setImageBitmap(null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.fragment.img_photo.setBackgroundResource(R.drawable.head_new);
  }
}
