/*
 * Shows application data in four tabbed pages, each a list held by a NewsAdapter inside a
 * ViewPager, with selected() keeping the tab header, title, indicator and pager in step. Tab taps,
 * swipes and onResume all end in selected() and initData(), which asks ListAppdataOperate to list
 * a folder path built from the page index. Responses with action 8 go back to that operate and
 * then to the base class. onCreate picks the starting tab from the "infokey" extra, and finish()
 * may open EntryActivity once, guarded by fromEntry.
 */
package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseAuthenticateActivity;
import com.galnovik.android.melridex.adapter.NewsAdapter;
import com.galnovik.android.melridex.adapter.NewsPagerAdapter;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.EntryAppdataCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.operate.list.ListAppdataOperate;
import com.galnovik.android.melridex.widget.HeadBar;
import com.melridex.client.common.Utils;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CloudAppdataActivity extends BaseAuthenticateActivity
  implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, EntryAppdataCallback
{
  /**
   * Created lazily by initData or configEnd, then reused for every later listing and for handling
   * action 8 responses.
   */
  ListAppdataOperate lOperate;
  private NewsPagerAdapter newsPageAdapter;
  private View pageIndicator;
  private ViewPager pager;
  private ViewGroup tabHeader;
  private List<View> tabHeaderViews;
  /**
   * Page index used by onCreate, onResume and configEnd; the tab lookups expect 0 to 3.
   */
  private int selectItemIndex = 0;
  /**
   * Millisecond timestamp of the last handled listing response.
   */
  private long lastUpdated = 0L;
  private View.OnClickListener onTabClicked = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      CloudAppdataActivity.this.selected(view, false);
    }
  };

  /**
   * Tags each tab with its position so selected() can map a tab to a page. The pager has no
   * adapter yet, so its page change here has no effect, and initViewPager applies the same index
   * later.
   */
  private void initTab(int index)
  {
    this.tabHeaderViews = new ArrayList();
    // The indicator starts in tab 0, so selected() moves it only when another tab is chosen.
    this.pageIndicator.setTag(Integer.valueOf(0));
    for (int i = 0; ; i++)
    {
      if (i >= this.tabHeader.getChildCount())
      {
        selected(this.tabHeaderViews.get(index), Boolean.valueOf(false));
        return;
      }
      View child = this.tabHeader.getChildAt(i);
      child.setTag(Integer.valueOf(i));
      child.setOnClickListener(this.onTabClicked);
      this.tabHeaderViews.add(this.tabHeader.getChildAt(i));
    }
  }

  /**
   * Builds one empty NewsAdapter per tab.
   */
  private void initViewPager()
  {
    ArrayList adapters = new ArrayList();
    for (int i = 0; ; i++)
    {
      if (i >= 4)
      {
        this.newsPageAdapter = new NewsPagerAdapter(this, adapters);
        this.newsPageAdapter.setOnItemClickListener(this);
        // An offscreen limit of 4 keeps every page alive, so switching tabs does not rebuild the
        // lists.
        this.pager.setOffscreenPageLimit(adapters.size());
        this.pager.setAdapter(this.newsPageAdapter);
        this.pager.setOnPageChangeListener(this);
        // The range check skips the page change when no valid tab was chosen.
        if ((this.selectItemIndex >= 0) && (this.selectItemIndex < 4))
          this.pager.setCurrentItem(this.selectItemIndex);
        return;
      }
      ArrayList details = new ArrayList();
      NewsAdapter newsAdapter = new NewsAdapter(this, details);
      adapters.add(newsAdapter);
    }
  }

  /**
   * The view must be a tab header child. With fromPager false the pager is moved to the tab's
   * tagged page. With true it is left alone, because the pager already changed and moving it again
   * would repeat the page change.
   */
  final void selected(View view, Boolean fromPager)
  {
    view.setSelected(true);
    int index = this.tabHeader.indexOfChild(view);
    String[] titles = new String[4];
    titles[0] = getResources().getString(R.string.lw_appdata_0);
    titles[1] = getResources().getString(R.string.lw_appdata_1);
    titles[2] = getResources().getString(R.string.lw_appdata_2);
    titles[3] = getResources().getString(R.string.lw_appdata_3);
    ((HeadBar)findViewById(R.id.lw_headbar)).getCenterTitleView().setText(titles[index]);
    // The indicator is reparented into the chosen tab only when its tag shows it sits in another
    // tab.
    if (((Integer)this.pageIndicator.getTag()).intValue() != index)
    {
      ((ViewGroup)this.pageIndicator.getParent()).removeView(this.pageIndicator);
      ((ViewGroup)view).addView(this.pageIndicator);
      this.pageIndicator.setTag(Integer.valueOf(index));
    }
    for (int i = 0; ; i++)
    {
      int count = this.tabHeader.getChildCount();
      if (i >= count)
      {
        boolean skipPaging = fromPager.booleanValue();
        // Breaking leaves the loop after all other tabs are deselected, without touching the
        // pager.
        if (skipPaging)
          break;
        int item = ((Integer)view.getTag()).intValue();
        this.pager.setCurrentItem(item);
        return;
      }
      if (index != i)
        this.tabHeader.getChildAt(i).setSelected(false);
    }
  }

  /**
   * After a successful config with flag 18, lists the current tab's folder, building the path the
   * same way initData does.
   */
  protected void configEnd(boolean success, DeviceInfo deviceInfo, MelridexServerException exception)
  {
    super.configEnd(success, deviceInfo, exception);
    if (success)
    {
      int currentFlag = this.flag;
      if (currentFlag == 18)
      {
        if (this.lOperate == null)
        {
          this.lOperate = new ListAppdataOperate(this, this);
        }
        ArrayList list = new ArrayList();
        int index = this.selectItemIndex;
        // Example: tab 0 gives flag2Type(1), so the path is the fixed prefix followed by that type
        // string.
        String type = Utils.flag2Type(index + 1);
        String path = new StringBuilder("/应用数据/").append(type).toString();
        list.add(new Details(path, path));
        this.lOperate.doListAppdata(list);
      }
    }
  }

  public PagerAdapter getAdapter()
  {
    return this.newsPageAdapter;
  }

  /**
   * Does nothing unless an API exists and its session is linked, so pages stay empty until login.
   */
  public void initData(int index)
  {
    if ((MelridexContext.mApi != null) && (MelridexContext.mApi.getSession().isLinked()))
    {
      if (this.lOperate == null)
      {
        ListAppdataOperate operate = new ListAppdataOperate(this, this);
        this.lOperate = operate;
      }
      ArrayList list = new ArrayList();
      int typeFlag = index + 1;
      String type = Utils.flag2Type(typeFlag);
      String path = new StringBuilder("/应用数据/").append(type).toString();
      list.add(new Details(path, path));
      this.lOperate.doListAppdata(list);
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // fromEntry is set true before finish() so that leaving with back never opens EntryActivity.
      // The back key is consumed; other keys go to the default handling.
      if (this.fromEntry)
        this.finished = false;
      else
        this.finished = true;
      this.fromEntry = true;
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Opens the tapped entry of the currently shown page in CloudFileDetailActivity, as a one-item
   * list and with the bottom tools hidden.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int currentItem = this.pager.getCurrentItem();
    Details details = this.newsPageAdapter.getItem(currentItem).getItem(position);
    ArrayList files = new ArrayList();
    files.add(details);
    Intent intent = new Intent(this, CloudFileDetailActivity.class);
    intent.putExtra("files", files);
    intent.putExtra("showBottomTools", false);
    startActivity(intent);
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  /**
   * Passes true so selected() does not move the pager again, then reloads that page's data.
   */
  public void onPageSelected(int position)
  {
    selected(this.tabHeaderViews.get(position), Boolean.valueOf(true));
    initData(position);
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.lw_activity_appdata);
    this.pageIndicator = findViewById(R.id.pageIndicator);
    this.pager = ((ViewPager)findViewById(R.id.pager));
    this.tabHeader = ((ViewGroup)findViewById(R.id.tabHeader));
    this.selectItemIndex = getIntent().getIntExtra("isAppdata", -1);
    // Example: infokey equal to R.id.lw_report_contener selects tab 1, and a missing infokey
    // selects tab 0.
    int infoKey = getIntent().getIntExtra("infokey", 0);
    int[] contentIds = new int[4];
    contentIds[0] = R.id.lw_archives_content;
    contentIds[1] = R.id.lw_report_contener;
    contentIds[2] = R.id.lw_aptitude_contener;
    contentIds[3] = R.id.lw_gov_info_contener;
    // the requested content view id selects the tab at the same position
    this.selectItemIndex = infoKey == 0 ? 0 : -1;
    for (int i = 0; i < contentIds.length; i++)
      if (infoKey != 0 && contentIds[i] == infoKey)
        this.selectItemIndex = i;
    int index = this.selectItemIndex;
    initTab(index);
    initViewPager();
  }

  protected void onResume()
  {
    super.onResume();
    // Re-selects the current tab on every resume, so its listing is requested again.
    onPageSelected(this.selectItemIndex);
  }

  public void onResponse(int action, Bundle bundle, boolean success, String message, Object result, MelridexServerException exception)
  {
    switch (action)
    {
    case 8:
      // The response goes to the operate first; the base class still sees every action afterwards.
      this.lOperate.onResponse(action, bundle, success, message, result, exception);
      this.lastUpdated = new Date().getTime();
      break;
    default:
      break;
    }
    super.onResponse(action, bundle, success, message, result, exception);
  }

  public void finish()
  {
    // EntryActivity is opened only for a non-empty userid. Setting fromEntry stops a second
    // finish() from opening it again.
    if ((!this.fromEntry) && (this.userid != null) && (!"".equalsIgnoreCase(this.userid)))
    {
      Intent intent = new Intent(this, EntryActivity.class).putExtra("userid", this.userid).putExtra("userType", MelridexContext.userType);
      startActivity(intent);
      this.fromEntry = true;
    }
    super.finish();
  }

  public void notifyView()
  {
    // Refreshes the pager after the lists change.
    this.newsPageAdapter.notifyDataSetChanged();
  }
}
