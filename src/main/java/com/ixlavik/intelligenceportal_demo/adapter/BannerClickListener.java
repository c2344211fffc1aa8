/*
 * Click handler for a banner page: when the page carries a non-empty link key, it hands the
 * adapter's activity, that key and the tapped image's view id to ModuleSwitcher.toggleModulePush.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;

final class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter owner;
	final String url;
	final ImageView imageView;
	
	BannerClickListener(BannerPagerAdapter owner, String url, ImageView imageView) {
		this.owner = owner;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if(url!=null&&!url.equals("")){
			ModuleSwitcher.getInstance();
			ModuleSwitcher.toggleModulePush(owner.activity, url, imageView.getId());
		}
		
	}
}
