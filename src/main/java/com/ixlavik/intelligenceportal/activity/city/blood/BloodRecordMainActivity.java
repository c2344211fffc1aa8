/*
 * Hosts a ViewPager with three fragments under a title bar and four tab buttons, and keeps the tab
 * highlight in step with the pager page. Tab taps call setInfo, setPointer, setMatters or
 * setRecord, which swap each tab's icon and text colour and move the pager. Swipes reach the same
 * methods through onPageSelected for pages 0 to 2. setRecord changes nothing when the real-name
 * state is "2" and shows a login prompt instead. Leaving through the back key or the left title
 * button logs the module exit with RecordManager.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.blood.list.FragmentListPagerAdapter;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;

public class BloodRecordMainActivity  extends BaseActivity implements OnClickListener{
	private final byte indexSelect = 0;
	private RelativeLayout btn_left;//返回按钮
	private TextView text_title;//标题
	private RelativeLayout menu_content;//分享按钮
	
	private LinearLayout linear_info,linear_pointer,linear_matters,linear_record;//2、3、4、5列布局
	private ImageView img_info,img_pointer,img_matters,img_record;//2、3、4、5列图片
	private TextView text_info,text_pointer,text_matters,text_record;//2、3、4、5列字体
	
	private ViewPager pager;
	private ArrayList<Fragment> fragments ;
	private FragmentManager mFragmentManager;
	private FragmentTransaction fragmentTransaction;
	
	private FragmentListPagerAdapter bloodFraAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodmain);
		// Stored before initRes, because the pager adapter is built there from this manager.
		mFragmentManager = getSupportFragmentManager();
		
		initRes();
		// The module key "csxxue" is the same one passed to RecordManager when the screen is left.
		ShareManager.getInstance().initShareButton(this, "csxxue");
	}
	private void initRes(){
		btn_left=(RelativeLayout) findViewById(R.id.btn_left);
		text_title=(TextView) findViewById(R.id.text_title);
		menu_content=(RelativeLayout) findViewById(R.id.menu_content);
		
		linear_info=(LinearLayout) findViewById(R.id.linear_info);
		img_info=(ImageView) findViewById(R.id.img_info);
		
		linear_pointer=(LinearLayout) findViewById(R.id.linear_pointer);
		img_pointer=(ImageView) findViewById(R.id.img_pointer);
		
		linear_matters=(LinearLayout) findViewById(R.id.linear_matters);
		img_matters=(ImageView) findViewById(R.id.img_matters);
		
		linear_record=(LinearLayout) findViewById(R.id.linear_record);
		img_record=(ImageView) findViewById(R.id.img_record);
		
		text_info=(TextView) findViewById(R.id.text_info);
		text_pointer=(TextView) findViewById(R.id.text_pointer);
		text_matters=(TextView) findViewById(R.id.text_matters);
		text_record=(TextView) findViewById(R.id.text_record);
		
		pager=(ViewPager) findViewById(R.id.viewpager);
		
		
		
		text_title.setText("献血");
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		
		btn_left.setOnClickListener(this);
		linear_info.setOnClickListener(this);
		linear_pointer.setOnClickListener(this);
		linear_matters.setOnClickListener(this);
		linear_record.setOnClickListener(this);
		pager.setCurrentItem(0);
		// Swipes map page indices to tab methods. Page 2 runs setRecord, so the matters tab is
		// never highlighted by swiping.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switch(arg0){
				case 0:
					setInfo();
					break;
				case 1:
					setPointer();
					break;
				case 2:
					setRecord();
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
		
			}
		});
		
		// The order here fixes the page indices: 0 is the info fragment, 1 the pointer fragment
		// and 2 the record fragment. Both setMatters and setRecord move to index 2.
		fragments = new ArrayList<Fragment>();
		fragments.add(BloodInfoFragment.newInstance());
		fragments.add(BloodPointerFragement.newInstance());
		fragments.add(BloodRecordNewFragement.newInstance());
		
		bloodFraAdapter = new FragmentListPagerAdapter(mFragmentManager, fragments);
		pager.setAdapter(bloodFraAdapter);
	
		
 
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			// The same exit call as in onBackPressed, so both ways out of the screen record the
			// module exit.
			RecordManager.getInstance(this).addModuleInOrOut(false, "csxxue", "", "");
			finish();
			break;
		case R.id.linear_info:
			setInfo();
			break;
		case R.id.linear_pointer:
			setPointer();
			break;
		case R.id.linear_matters:
			setMatters();
			break;
		case R.id.linear_record:
			setRecord();
			break;
			
		}
	}
	//give a drawable
	final void setInfo(){
		img_info.setBackgroundResource(R.drawable.blood_info_02);
		img_pointer.setBackgroundResource(R.drawable.blood_point_01);
		img_matters.setBackgroundResource(R.drawable.blood_matter_01);
		img_record.setBackgroundResource(R.drawable.blood_record_01);
		
		text_info.setTextColor(getResources().getColor(R.color.bind_orange));
		text_pointer.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_matters.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_record.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		
		// When the page changes, setCurrentItem fires onPageSelected, which calls this method
		// again. That second call targets the page already shown, so the cycle stops there.
		pager.setCurrentItem(0);
	}
	final void setPointer(){
		img_info.setBackgroundResource(R.drawable.blood_info_01);
		img_pointer.setBackgroundResource(R.drawable.blood_point_02);
		img_matters.setBackgroundResource(R.drawable.blood_matter_01);
		img_record.setBackgroundResource(R.drawable.blood_record_01);
		
		text_info.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_pointer.setTextColor(getResources().getColor(R.color.bind_orange));
		text_matters.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_record.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		
		pager.setCurrentItem(1);
	}
	private void setMatters(){
		// The pager moves first here because onPageSelected(2) runs setRecord, and the highlight
		// lines below then overwrite its record highlight with the matters highlight.
		pager.setCurrentItem(2);
		img_info.setBackgroundResource(R.drawable.blood_info_01);
		img_pointer.setBackgroundResource(R.drawable.blood_point_01);
		img_matters.setBackgroundResource(R.drawable.blood_matter_02);
		img_record.setBackgroundResource(R.drawable.blood_record_01);
		
		text_info.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_pointer.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_matters.setTextColor(getResources().getColor(R.color.bind_orange));
		text_record.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
	}

	final void setRecord(){
		// A state of "2" shows a login prompt and returns before any highlight or page change.
		// After a swipe the pager has already moved, so only the highlight stays as it was.
		if("2".equals(IpApplication.getInstance().getRealNameState())){			
			Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_LONG).show();
			return;
		}
		img_info.setBackgroundResource(R.drawable.blood_info_01);
		img_pointer.setBackgroundResource(R.drawable.blood_point_01);
		img_matters.setBackgroundResource(R.drawable.blood_matter_01);
		img_record.setBackgroundResource(R.drawable.blood_record_02);
		
		text_info.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_pointer.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_matters.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_6));
		text_record.setTextColor(getResources().getColor(R.color.bind_orange));
		// Here the pager moves last, after the record tab is highlighted, so the callback's repeat
		// call of setRecord only reapplies the same state.
		pager.setCurrentItem(2);
	}
	@Override
	public void onBackPressed() {
		// Logs the module exit before the default back handling finishes the activity.
		RecordManager.getInstance(this).addModuleInOrOut(false, "csxxue", "", "");
		super.onBackPressed();
	}
}
