/*
 * Shows one calendar activity handed over by the launching screen. onCreate reads the serialized
 * MyCalendarEntity from the intent, then initRes binds the views and copies its name, time range,
 * address, content and phone into them. The back button only finishes the screen.
 */
package com.ixlavik.intelligenceportal.activity.my.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommActivity extends BaseActivity implements View.OnClickListener {

	private MyCalendarEntity myCalendarEntity;

    private RelativeLayout btn_left;
    private TextView text_title;
    
    private TextView text_comtitle;
    private TextView text_comtime;
    private TextView text_comaddress;
    private TextView text_comcontent;
    private TextView text_comphone;
    
    /**
     * Parses the stored start and end strings, which carry seconds; format below re-renders the
     * parsed dates down to minutes for display.
     */
    SimpleDateFormat  formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//初始化Formatter的转换格式。
    
    SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_calendar);

		// Must run before initRes, which reads this entity's fields right after binding the views.
		myCalendarEntity = (MyCalendarEntity) getIntent(). getSerializableExtra("MyCalendarEntity");  
		
		initRes();
	}
	
	/**
     * 初始化资源
     */
    private void initRes()
    {
    	btn_left = (RelativeLayout) findViewById(R.id.btn_left);
    	text_title = (TextView) findViewById(R.id.text_title);
    	
        text_comtitle = (TextView) findViewById(R.id.text_comtitle);
        text_comtime = (TextView) findViewById(R.id.text_comtime);
        text_comaddress = (TextView) findViewById(R.id.text_comaddress);
        text_comcontent = (TextView) findViewById(R.id.text_comcontent);
        text_comphone = (TextView) findViewById(R.id.text_comphone);
        
    	text_title.setText("公共活动");
    	text_title.setTextColor( getResources().getColor(R.color.color_second_title));
    	
        btn_left.setOnClickListener(this);
		
        text_comtitle.setText(myCalendarEntity.getTaskName());
        try {
			// Both ends are parsed, re-rendered without seconds and joined with " - ", so times
			// "09:30:00" and "11:00:00" show as "09:30 - 11:00". If either string fails to parse,
			// the catch leaves this view as the layout set it and the remaining fields are still
			// filled.
			text_comtime.setText(format.format(formatDate.parse(myCalendarEntity.getStartTime()))
					+" - "+format.format(formatDate.parse(myCalendarEntity.getEndTime())));
        
        } catch (ParseException e) {
			e.printStackTrace();
		}
        text_comaddress.setText(myCalendarEntity.getAddress());
        text_comcontent.setText(myCalendarEntity.getTaskContent());
        text_comphone.setText(myCalendarEntity.getTelphone());
    }

	@Override
	public void onClick(View v)
    {
        switch ( v.getId())
        {
        case R.id.btn_left:
            finish();
            break;
		default:
			break;
        }
    }
	
}
