/*
 * Shows one marker on a Baidu map at the coordinates from the "Latitude" and "Longitude" extras,
 * with the "strTilte" extra as the title. onCreate reads the extras and then builds the map
 * overlay, and the pause, resume and destroy callbacks pass the activity lifecycle on to the
 * MapView.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

public class NewWaterAddressMapActivity extends BaseActivity implements OnClickListener
{
    private RelativeLayout btn_left;
    private TextView text_title;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarkerA;
    private BitmapDescriptor bdA;
    private String strTilte;
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_address_map);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which puts the marker at latitude 0, longitude 0.
        latitude = intent.getDoubleExtra("Latitude", 0);
        longitude = intent.getDoubleExtra("Longitude", 0);
        strTilte = intent.getStringExtra("strTilte");
        initRes();
    }

    private void initRes()
    {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(strTilte);
        btn_left.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapsview);
        initOverlay();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_left:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onPause()
    {
        // The map view is paused before the activity and resumed before it, so its state follows
        // the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        mMapView.onDestroy();
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
        // Re-enables PortalDisplayUtils once the map and marker bitmap are released.
        PortalDisplayUtils.setEnabled(true);
    }

    private void initOverlay()
    {
        mBaiduMap = mMapView.getMap();

        // The zoom is set first and the centre is applied afterward as a separate update, so the
        // map opens at level 14 centred on the marker.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        LatLng point = new LatLng(latitude, longitude);
        // 构建Marker图标
        bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_my_loc_big);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bdA).zIndex(9);
        // 在地图上添加Marker，并显示
        mMarkerA = (Marker) (mBaiduMap.addOverlay(option));

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(u);
    }
}
