/*
 * Click handler that only asks its ShareManager to send the share request for the key it was built
 * with.
 */
package com.ixlavik.intelligenceportal.share;

import android.view.View;

final class ShareKeyClickListener implements View.OnClickListener
{
  final ShareManager owner;
  final String key;
  
  ShareKeyClickListener(ShareManager owner, String shareKey)
  {
    this.owner = owner;
    this.key = shareKey;
  }
  
  @Override
  public final void onClick(View view)
  {
    owner.sendShareRequest(this.key);
  }
}
