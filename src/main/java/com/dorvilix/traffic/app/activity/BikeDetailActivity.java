package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.BikeResultAdapter;
import com.dorvilix.traffic.app.api.SearchClient;
import com.dorvilix.traffic.app.model.ApiBike;
import com.dorvilix.traffic.app.model.BikeStep;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitChilds;
import com.dorvilix.traffic.app.model.LineTransitItem;
import com.dorvilix.traffic.app.util.Base64;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;

import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 换乘方案中骑行（步行）一步的详细路线，可下拉重新查询，可看地图。
 */
public class BikeDetailActivity extends Activity {
	LineNameMatch strStart;
	LineNameMatch strEnd;
	LineTransitItem mLineTransitItem;
	int isCommonPlace;
	LineTransitChilds mLineTransitChild;
	Callback<ApiBike> callback = new StepLoadCallback(this);
	SingleLayoutListView searchResultListViewBike;
	LinkedList<BikeStep> mBikeStep = new LinkedList<BikeStep>();
	ApiBike mApiBike;
	BikeResultAdapter bikeResultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_activity_bike_detail);
		Intent intent = getIntent();
		mLineTransitChild = (LineTransitChilds) intent.getSerializableExtra("STEP");
		mLineTransitItem = (LineTransitItem) intent.getSerializableExtra("DATA");
		strStart = (LineNameMatch) intent.getSerializableExtra("START");
		strEnd = (LineNameMatch) intent.getSerializableExtra("EMD");
		isCommonPlace = intent.getIntExtra("COMMONPLACE", 0);

		searchResultListViewBike = (SingleLayoutListView) findViewById(R.id.listview);
		bikeResultAdapter = new BikeResultAdapter(this, mBikeStep);
		searchResultListViewBike.setAdapter(bikeResultAdapter);
		StepRefreshListener refresh = new StepRefreshListener(this);
		searchResultListViewBike.setOnRefreshListener(refresh);
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.map_btn).setOnClickListener(new MapClickListener(this));
		searchResultListViewBike.refresh();
	}

	/**
	 * Click handler that only closes the bike detail screen.
	 */
	static class BackClickListener
		implements View.OnClickListener
	{
		final BikeDetailActivity activity;

		BackClickListener(BikeDetailActivity paramBikeDetailActivity)
		{
			this.activity = paramBikeDetailActivity;
		}

		public void onClick(View paramView)
		{
			this.activity.finish();
		}
	}

	static class MapClickListener
		implements View.OnClickListener
	{
		final BikeDetailActivity activity;

		MapClickListener(BikeDetailActivity paramBikeDetailActivity)
		{
			this.activity = paramBikeDetailActivity;
		}

		public void onClick(View paramView)
		{
			// Opens the web map in bike mode with both endpoints, the scheme number and the common-place
			// flag. Unlike the whole-plan map, stepNo comes from the current step rather than being empty.
			Intent localIntent = new Intent(this.activity, WebMapActivity.class);
			localIntent.putExtra("MapType", "bike");
			localIntent.putExtra("startlon", this.activity.strStart.getLon());
			localIntent.putExtra("startlat", this.activity.strStart.getLat());
			localIntent.putExtra("startflag", this.activity.strStart.getFlag());
			localIntent.putExtra("stoplon", this.activity.strEnd.getLon());
			localIntent.putExtra("stoplat", this.activity.strEnd.getLat());
			localIntent.putExtra("stopflag", this.activity.strEnd.getFlag());
			localIntent.putExtra("schemaNo", this.activity.mLineTransitItem.getSchemaNo());
			localIntent.putExtra("isCommonPlace", this.activity.isCommonPlace);
			localIntent.putExtra("stepNo", this.activity.mLineTransitChild.getStepNo());
			this.activity.startActivity(localIntent);
		}
	}

	static class StepRefreshListener
		implements SingleLayoutListView.OnRefreshListener
	{
		final BikeDetailActivity activity;

		StepRefreshListener(BikeDetailActivity paramBikeDetailActivity)
		{
			this.activity = paramBikeDetailActivity;
		}

		/**
		 * On pull-to-refresh, queries the step again from its start station to its dest station. Names
		 * are Base64-encoded, coordinates go as stored, and the reply goes to activity.callback.
		 */
		public void onRefresh()
		{
			SearchClient.getStApiClient().foot(App.getInstance().getCurrentUserBean().getUserId(), Base64.encode(this.activity.mLineTransitChild.getStart().getStName()), 2, this.activity.mLineTransitChild.getStart().getSlon(), this.activity.mLineTransitChild.getStart().getSlat(), Base64.encode(this.activity.mLineTransitChild.getDest().getStName()), 2, this.activity.mLineTransitChild.getDest().getSlon(), this.activity.mLineTransitChild.getDest().getSlat(), 0, this.activity.callback);
		}
	}

	/**
	 * Handles the step query result. Both paths first end the list's refresh state.
	 */
	static class StepLoadCallback
		implements Callback<ApiBike>
	{
		final BikeDetailActivity activity;

		StepLoadCallback(BikeDetailActivity paramBikeDetailActivity)
		{
			this.activity = paramBikeDetailActivity;
		}

		public void failure(RetrofitError paramRetrofitError)
		{
			this.activity.searchResultListViewBike.onRefreshComplete();
			Toast.makeText(this.activity, "查询失败", Toast.LENGTH_LONG).show();
		}

		public void success(ApiBike paramApiBike, Response paramResponse)
		{
			this.activity.searchResultListViewBike.onRefreshComplete();
			// The list is cleared before the null checks, so a null or step-less reply shows an empty list
			// instead of stale steps.
			this.activity.mBikeStep.clear();
			if ((paramApiBike != null) && (paramApiBike.getSteps() != null))
			{
				this.activity.mApiBike = paramApiBike;
				this.activity.mBikeStep.addAll(this.activity.mApiBike.getSteps());
				// The server's steps are wrapped with a made-up first row (setting out from the start
				// station) and last row (arriving at the dest station).
				BikeStep localBikeStep1 = new BikeStep();
				localBikeStep1.setDesc("从" + this.activity.mLineTransitChild.getStart().getStName() + "出发");
				this.activity.mBikeStep.addFirst(localBikeStep1);
				BikeStep localBikeStep2 = new BikeStep();
				localBikeStep2.setDesc("到达" + this.activity.mLineTransitChild.getDest().getStName());
				this.activity.mBikeStep.addLast(localBikeStep2);
			}
			this.activity.bikeResultAdapter.notifyDataSetChanged();
		}
	}
}
