package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.BikeResultAdapter;
import com.dorvilix.traffic.app.model.ApiBike;
import com.dorvilix.traffic.app.model.BikeStep;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitChilds;
import com.dorvilix.traffic.app.model.LineTransitItem;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;

import java.util.LinkedList;

import retrofit.Callback;

/**
 * 换乘方案中骑行（步行）一步的详细路线，可下拉重新查询，可看地图。
 */
public class BikeDetailActivity extends Activity {
	LineNameMatch strStart;
	LineNameMatch strEnd;
	LineTransitItem mLineTransitItem;
	int isCommonPlace;
	LineTransitChilds mLineTransitChild;
	Callback<ApiBike> callback = new BikeDetailActivity$4(this);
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
		BikeDetailActivity$3 refresh = new BikeDetailActivity$3(this);
		searchResultListViewBike.setOnRefreshListener(refresh);
		findViewById(R.id.left_btn).setOnClickListener(new BikeDetailActivity$1(this));
		findViewById(R.id.map_btn).setOnClickListener(new BikeDetailActivity$2(this));
		searchResultListViewBike.refresh();
	}
}
