package com.ixlavik.intelligenceportal_demo;

import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 城市页"健康"一栏: 儿童医院(cs_gcyy)、急救(jiajk)、健康南京(cs_jknj)的入口
 */
final class MyHealthServiceManager {
	static final int[] VIEWS = { R.id.healthChildHosptial, R.id.healthEmergency, R.id.healthNj };
	static final String[] MODULES = { "cs_gcyy", "jiajk", "cs_jknj" };

	private final BaseActivity activity;

	private MyHealthServiceManager(BaseActivity activity) {
		this.activity = activity;
	}

	static MyHealthServiceManager getInstance(BaseActivity activity) {
		return new MyHealthServiceManager(activity);
	}

	/** 各入口点击后经ModuleSwitcher打开对应栏目 */
	void bind(View root) {
		for (int i = 0; i < VIEWS.length; i++) {
			View view = root.findViewById(VIEWS[i]);
			final String module = MODULES[i];
			if (view != null) {
				view.setOnClickListener(v -> ModuleSwitcher.toggleModulePush(activity, module, v.getId()));
			}
		}
	}
}
