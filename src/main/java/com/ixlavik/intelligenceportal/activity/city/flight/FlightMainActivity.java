/*
 * Hosts the flight query screen, where a radio group picks which of two fragments fills
 * flight_content_relativelayout. The first tab shows FlightStatusWebFragment and the second shows
 * FlightDynamicFragment. onCreate sets the layout, takes the support fragment manager and calls
 * initView, which wires the back control and the tab listener and places the first fragment. A
 * share button is then added under the module key "cshbcx". Leaving through the back control or
 * the system back key records the module exit under that same key before the activity closes.
 */
package com.ixlavik.intelligenceportal.activity.city.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 航班查询
 * 航班动态 + 航班搜索
 *
 */
public class FlightMainActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	RelativeLayout backLayout;
	
	/**
	 * Every switch starts a new transaction from this manager. The transaction field only holds
	 * the latest one.
	 */
	private FragmentManager mFragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	RadioGroup tabGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_main);
		
		mFragmentManager = getSupportFragmentManager();
		
		initView();
		
		// 在onCreate方法中调用方法添加分享功能按钮
		ShareManager.getInstance().initShareButton(FlightMainActivity.this, "cshbcx");
	}
	
	void initView(){
		
		TextView titleText = (TextView)findViewById(R.id.text_title);
		backLayout = (RelativeLayout)findViewById(R.id.btn_left);
		tabGroup = (RadioGroup)findViewById(R.id.flight_tabgroup_radiogroup);
		
		titleText.setText("航班查询");
		
		titleText.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		
		// Listeners are wired before the first fragment is placed below.
		setEvent();
		
		Intent intent = getIntent();
		// A launch with the extra "fromvoice" set to true opens the web fragment with the first
		// tab's text highlighted. Any other launch, including one without the extra, opens the
		// dynamic list.
		boolean fromVoice = intent.getBooleanExtra("fromvoice", false);
		if(!fromVoice){
			
			FlightDynamicFragment dynamicFragment = new FlightDynamicFragment();
			
			fragmentTransaction = mFragmentManager.beginTransaction();
			// replace removes whatever fragment the container held, so only one fragment is shown
			// at a time.
			fragmentTransaction.replace(R.id.flight_content_relativelayout,dynamicFragment);
			fragmentTransaction.commit();
		}else{
			
			RadioButton tab1Radiobutton = (RadioButton)findViewById(R.id.flight_tab1_radiobutton);
			RadioButton tab2Radiobutton = (RadioButton)findViewById(R.id.flight_tab2_radiobutton);
			
			// Highlighting is done by hand: the chosen tab gets color_yellow and the other gets
			// color_3.
			tab1Radiobutton.setTextColor(getResources().getColor(R.color.color_yellow));
			tab2Radiobutton.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
			
			FlightStatusWebFragment webFragment = new FlightStatusWebFragment();
			
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.flight_content_relativelayout,webFragment);
			fragmentTransaction.commit();
		}
	}
	
	void setEvent(){
		backLayout.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				// Records leaving the module under the same key used for the share button, then
				// closes the screen.
				RecordManager.getInstance(this).addModuleInOrOut(false, "cshbcx", "",
						"");
				this.finish();
				break;
				
				default:
					break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Each tab change builds a new fragment instance. The earlier fragment's state, such as
		// the switch position or web history, is not carried over.
		switch (checkedId) {
		case R.id.flight_tab1_radiobutton:
			
			RadioButton tab1Radiobutton = (RadioButton)findViewById(checkedId);
			RadioButton tab2Radiobutton = (RadioButton)findViewById(R.id.flight_tab2_radiobutton);
			
			tab1Radiobutton.setTextColor(getResources().getColor(R.color.color_yellow));
			tab2Radiobutton.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
			
			FlightStatusWebFragment webFragment = new FlightStatusWebFragment();
			
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.flight_content_relativelayout,webFragment);
			fragmentTransaction.commit();
			
			break;
			
		case R.id.flight_tab2_radiobutton:
			
			RadioButton tab3Radiobutton = (RadioButton)findViewById(checkedId);
			RadioButton tab4Radiobutton = (RadioButton)findViewById(R.id.flight_tab1_radiobutton);
			
			tab3Radiobutton.setTextColor(getResources().getColor(R.color.color_yellow));
			tab4Radiobutton.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_3));
			
			FlightDynamicFragment dyncFragment = new FlightDynamicFragment();
			
			fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.flight_content_relativelayout,dyncFragment);
			fragmentTransaction.commit();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The system back key records the same exit as the back control, then passes the key on to
		// the base handling.
		RecordManager.getInstance(this).addModuleInOrOut(false, "cshbcx", "", "");
		super.onBackPressed();
	}
	
}
