package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexContext;

public class CloudAccountDetailsActivity extends BaseHttpActivity
{
  public void initMHandler()
  {
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.mApplication = MelridexContext.application;
    // The values come from the shared MelridexContext, so mServerInfo and mDevice must be set
    // before this screen opens, or a getter call here throws.
    setContentView(R.layout.lw_activity_account_details);
    ((TextView)findViewById(R.id.lw_service_url_text)).setText(MelridexContext.mServerInfo.getUrl());
    ((TextView)findViewById(R.id.lw_user_name_text)).setText(MelridexContext.mDevice.getUserName());
    ((TextView)findViewById(R.id.lw_nick_name_text)).setText(MelridexContext.mDevice.getNick());
    ((TextView)findViewById(R.id.lw_phone_text)).setText(MelridexContext.mDevice.getPhone());
    ((TextView)findViewById(R.id.lw_mail_text)).setText(MelridexContext.mDevice.getEmail());
    ((TextView)findViewById(R.id.lw_version_text)).setText(getResources().getString(R.string.version));
  }
}
