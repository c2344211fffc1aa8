/*
 * Hosts two fragments through TemplateActivity's setFragments: a favorites fragment created from
 * this activity's intent extras, and an empty placeholder fragment. The navigation click closes
 * the screen. The left and right selection hooks and the UI message handler take no action.
 */
package com.dorvilix.traffic.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.fragment.BlankFragment;
import com.dorvilix.traffic.app.fragment.FragmentFavorites;

import java.util.ArrayList;

public class FavoritesActivity extends TemplateActivity
{
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    ArrayList<Fragment> localArrayList = new ArrayList<Fragment>();
    localArrayList.add(FragmentFavorites.newInstance(getIntent().getExtras()));
    localArrayList.add(new BlankFragment());
    setFragments(localArrayList);
  }

  protected int getId()
  {
    return R.layout.st_activity_search;
  }

  protected void handlerUIMessage(Message paramMessage)
  {
    int what = paramMessage.what;
  }

  protected void clickNavigation()
  {
    finish();
  }

  protected void selectedLeft()
  {
  }

  protected void selectedRight()
  {
  }
}
