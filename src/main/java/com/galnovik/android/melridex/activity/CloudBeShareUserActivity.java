/*
 * Shows a share received from another user, taking its path and owner uid from the "share" extra,
 * with buttons to go back or cancel the share. Cancelling sends the share path to the
 * ShareOperateFactory disband operate with owner set false. Disband responses (action 48) are
 * routed back to that operate, and other actions are dropped here. The factory singleton is reset
 * and given this activity in onCreate, then reset again in onDestroy. The user-list methods pass
 * through to the adapter.
 */
package com.galnovik.android.melridex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudUserAdapter;
import com.galnovik.android.melridex.bean.Share;
import com.galnovik.android.melridex.bean.Users;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.share.ShareUserOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.factory.ShareOperateFactory;
import com.melridex.client.exception.MelridexServerException;

public class CloudBeShareUserActivity extends BaseHttpActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, ShareUserOperateCallback
{
  private CloudUserAdapter adapter;
  protected ListView listView;
  private Share share;

  /**
   * Appends the user and refreshes the list.
   */
  public void add(Users users)
  {
    CloudUserAdapter userAdapter = this.adapter;
    userAdapter.add(users);
    notifyView();
  }

  public void clear()
  {
    this.adapter.clear();
  }

  public int getCount()
  {
    return this.adapter.getCount();
  }

  public void initMHandler()
  {
  }

  /**
   * Adds the user to the adapter and refreshes the list.
   */
  public void insert(Users users, Integer position)
  {
    CloudUserAdapter userAdapter = this.adapter;
    userAdapter.insert(users, 0);
    notifyView();
  }

  /**
   * The header back button and the cancel button both just close the screen.
   */
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.lw_btn_head_left)
    {
      gotoShareList();
    }
    else if (id == R.id.btCancel)
    {
      gotoShareList();
    }
    else if (id == R.id.cancel_share)
    {
      // Only the share path is set on Details, and that path is what identifies the share to
      // disband.
      Details details = new Details();
      String path = this.share.path;
      details.setPath(path);
      // Owner false marks this user as a receiver of the share, not its owner.
      ShareOperateFactory.getInstance().getShareDisbandOperate().setOwner(false);
      ShareOperateFactory.getInstance().getShareDisbandOperate().diasband(details);
    }
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.mApplication = MelridexContext.application;
    setContentView(R.layout.lw_activity_be_share);
    // The factory is reset before setParams hands it this activity, and reset again in onDestroy.
    ShareOperateFactory.getInstance().destory();
    ShareOperateFactory.getInstance().setParams(this);
    initView();
  }

  protected void onDestroy()
  {
    ShareOperateFactory.getInstance().destory();
    super.onDestroy();
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }

  protected void onResume()
  {
    super.onResume();
  }

  public void onResponse(int action, Bundle bundle, boolean success, String message, Object result, MelridexServerException exception)
  {
    switch (action)
    {
    // Disband results go to the same factory operate that sent the request.
    case 48:
      ShareOperateFactory.getInstance().getShareDisbandOperate().onResponse(action, bundle, success, message, result, exception);
      break;
    default:
      break;
    }
  }

  protected void onPause()
  {
    super.onPause();
  }

  public MyApplication getmApplication()
  {
    return super.getmApplication();
  }

  public void refresh()
  {
  }

  private void gotoShareList()
  {
    finish();
  }

  private void initView()
  {
    findViewById(R.id.lw_btn_head_left).setOnClickListener(this);
    findViewById(R.id.cancel_share).setOnClickListener(this);
    findViewById(R.id.btCancel).setOnClickListener(this);
    Intent intent = getIntent();
    String key = "share";
    // The "share" extra must be present; without it the path and owner lookups below fail.
    Share sharedItem = (Share)intent.getSerializableExtra(key);
    this.share = sharedItem;
    TextView pathText = (TextView)findViewById(R.id.sharePath);
    String path = this.share.getPath();
    pathText.setText(path);
    TextView ownerText = (TextView)findViewById(R.id.lw_owner);
    String owner = this.share.getUid();
    ownerText.setText(owner);
  }

  public void notifyView()
  {
    // Turns notify-on-change back on before refreshing, so later adapter edits update the list by
    // themselves.
    this.adapter.setNotifyOnChange(true);
    this.adapter.notifyDataSetChanged();
  }

  public CloudUserAdapter getAdapter()
  {
    return this.adapter;
  }

  public void hideProgress()
  {
    findViewById(R.id.progressbar).setVisibility(View.GONE);
  }

  public void remove(Users users)
  {
  }

  public void setNotifyOnChange(boolean notifyOnChange)
  {
    this.adapter.setNotifyOnChange(notifyOnChange);
  }

  /**
   * Back does the same as the close buttons.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      gotoShareList();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void showProgress()
  {
    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
  }

  /**
   * Returns this activity for callers working through the callback interface.
   */
  public Activity getActivity()
  {
    return this;
  }
}
