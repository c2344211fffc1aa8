package com.ixlavik.intelligenceportal_extends;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.guide.GuidePagerAdapter;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: 第一次运行时由启动页打开, 或从"关于"再次打开(isagain为"1", 此时最后一页不显示进入按钮)
 */
public class LeaderGuideActivity extends BaseActivity {

	static final int[] PAGE_TITLES = { R.string.guide_zero_unit, R.string.guide_two_title,
			R.string.guide_three_title };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_guide_new);
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int title : PAGE_TITLES) {
			View page = inflater.inflate(R.layout.guide, null);
			((TextView) page.findViewById(R.id.textTitle)).setText(title);
			views.add(page);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(views, this, new HttpRequestManager(this, mHandler, this),
				getIntent().getStringExtra("isagain")));
	}
}
