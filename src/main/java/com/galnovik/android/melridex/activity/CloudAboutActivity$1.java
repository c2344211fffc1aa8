package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens the agreement screen and leaves the about screen open beneath it.
 */
class CloudAboutActivity$1
  implements View.OnClickListener
{
  final CloudAboutActivity activity;

  CloudAboutActivity$1(CloudAboutActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, CloudAgreementActivity.class);
    this.activity.startActivity(intent);
  }
}
