/*
 * Hospital detail screen. onCreate sets the layout, and initView then looks up the name, type,
 * traffic and introduction text views. It also registers this activity as the click listener for
 * the traffic and phone rows, and onClick tells those rows apart by view id.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 预约-选择医院-医院详情
 * 
 * ReservationHospitalDetailActivity
 */
public class ReservationHospitalDetailActivity extends BaseActivity implements OnClickListener
{
    private TextView textHosName;
    private TextView textHosType;
    private TextView textHosTraffic;
    private TextView textHosIntro;
    private RelativeLayout layoutTraffic;
    private RelativeLayout layoutPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_hospitaldetail);
        initView();
    }

    /**
     * This must run after setContentView, because findViewById searches the layout installed
     * there.
     */
    private void initView()
    {
        textHosName = (TextView) findViewById(R.id.hosname);
        textHosType = (TextView) findViewById(R.id.hostype);
        textHosTraffic = (TextView) findViewById(R.id.hostraffictext);
        textHosIntro = (TextView) findViewById(R.id.hosintro);
        layoutTraffic = (RelativeLayout) findViewById(R.id.hostraffic);
        layoutPhone = (RelativeLayout) findViewById(R.id.hosphone);
        // Both rows share this activity as listener, so any handling for them goes through the
        // switch in onClick.
        layoutTraffic.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.hosphone:
                break;
        }
        
    }
}
