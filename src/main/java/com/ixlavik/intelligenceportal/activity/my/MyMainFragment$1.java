/*
 * Pull-to-refresh listener for MyMainFragment: it waits 500 ms, reads the real-name state, and
 * posts work to the fragment's mHandler so the fragment's methods run on that handler's thread.
 * State "0" calls requestHttp, state "2" calls setNullForNoLogin, and any other state does
 * nothing.
 */
package com.ixlavik.intelligenceportal.activity.my;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.view.RefreshableScrollContent;

class MyMainFragment$1
  implements RefreshableScrollContent.OnRefreshListener
{
  final MyMainFragment fragment;
  
  MyMainFragment$1(MyMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onRefresh()
  {
    try
    {
      // The pause runs on the calling thread; if it is interrupted, the trace is printed and the
      // state check still runs.
      Thread.sleep(500L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
      this.fragment.mHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          MyMainFragment$1.this.fragment.requestHttp();
        }
      });
    } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
      this.fragment.mHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          MyMainFragment$1.this.fragment.setNullForNoLogin();
        }
      });
    }
  }
}
