/*
 * Shows the signed-in user's favorite stations in a pull-to-refresh list and opens a station's
 * detail screen when one is tapped. The view setup, listener wiring and the data request are split
 * across initView, setEventListener and loadData, and onCreate runs the first two in that order
 * because the listeners attach to views that initView looks up. Every resume starts a pull-down
 * refresh, and the refresh listener reloads the list from the API. Results go into collectList,
 * the same list object the adapter was built with, so refreshing only needs a change notification.
 */
package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.external.android.pullrefresh.PullToRefreshBase;
import com.external.android.pullrefresh.PullToRefreshListView;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.AdapterSearchStation;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.view.CommonHeadView;
import com.dorvilix.traffic.app.vo.Station;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectActivity extends TemplateSingleActivity
{
  /**
   * The adapter keeps this exact list, so loadData changes its contents in place rather than
   * assigning a new list.
   */
  ArrayList<Station> collectList = new ArrayList();
  private CommonHeadView mCommonHeadView;
  AdapterSearchStation mAdapterCollectForStation;
  PullToRefreshListView mPullToRefreshListView;
  private ListView lvMessageList;
  int process = 1;

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    initView();
    setEventListener();
  }

  protected int getId()
  {
    return R.layout.st_activity_station_collect;
  }

  protected void initView()
  {
    super.initView();
    // The header's left image acts as the back button, whose click finishes the activity.
    this.mCommonHeadView = ((CommonHeadView)findViewById(R.id.view_top_bar));
    this.mCommonHeadView.setLeftImgDrawable(R.drawable.st_back);
    this.mCommonHeadView.setTitle(R.string.str_collect);
    this.mPullToRefreshListView = ((PullToRefreshListView)findViewById(R.id.pull_list));
    this.mPullToRefreshListView.setPullRefreshEnabled(true);
    // Only pull-down refresh is used here, and pull-up loading is turned off.
    this.mPullToRefreshListView.onPullUpRefreshComplete();
    this.mPullToRefreshListView.setPullLoadEnabled(false);
    this.lvMessageList = this.mPullToRefreshListView.getRefreshableView();
    this.mAdapterCollectForStation = new AdapterSearchStation(this, this.collectList);
    this.lvMessageList.setAdapter(this.mAdapterCollectForStation);
  }

  public void onResume()
  {
    super.onResume();
    // This runs on first display and again on every return from another screen, such as the
    // station detail opened below, so the favorites are refetched each time.
    this.mPullToRefreshListView.doPullRefreshing();
  }

  public void setEventListener()
  {
    this.mCommonHeadView.btLeftImg .setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        CollectActivity.this.finish();
      }
    });
    this.lvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        // The tapped station is saved as the last station (id, name, line) in preferences, and the
        // same three values go to StationDetailActivity as the extras "statId", "statName" and
        // "lineId".
        Station localStation = (Station)CollectActivity.this.mAdapterCollectForStation.getItem(paramInt);
        BasePreference.getInstance(CollectActivity.this).setLastStationId(localStation.getStatId());
        BasePreference.getInstance(CollectActivity.this).setLastStationName(localStation.getStatName());
        BasePreference.getInstance(CollectActivity.this).setLastLineId(localStation.getLineId());
        Intent localIntent = new Intent(CollectActivity.this, StationDetailActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("statId", localStation.getStatId());
        localBundle.putString("statName", localStation.getStatName());
        localBundle.putString("lineId", localStation.getLineId());
        localIntent.putExtras(localBundle);
        CollectActivity.this.startActivity(localIntent);
      }
    });
    this.mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
    {
      public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
      {
        CollectActivity.this.process = 1;
        CollectActivity.this.loadData();
      }

      // Empty because pull-up loading was disabled in initView.
      public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
      {
      }
    });
  }

  public void loadData()
  {
    // The request sends the current user's id together with the app's stored longitude and
    // latitude.
    ApiClient.getStApiClient().getCollectList(App.getInstance().getCurrentUserBean().getUserId(), App.getInstance().getLontitude(), App.getInstance().getLatitude(), new Callback<List<Station>>()
    {
      public void failure(RetrofitError paramRetrofitError)
      {
        // A failed request only ends the refresh indicator and leaves the previously shown
        // stations in place.
        CollectActivity.this.mPullToRefreshListView.onPullDownRefreshComplete();
      }

      public void success(List<Station> paramList, Response paramResponse)
      {
        Log.i("收藏结果", paramResponse.getReason());
        CollectActivity.this.mPullToRefreshListView.onPullDownRefreshComplete();
        // The list is cleared before the null check, so a null body shows an empty list instead of
        // stale entries.
        CollectActivity.this.collectList.clear();
        if (paramList != null)
          CollectActivity.this.collectList.addAll(paramList);
        CollectActivity.this.mAdapterCollectForStation.notifyDataSetChanged();
      }
    });
  }
}
