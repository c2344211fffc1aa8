/*
 * Opens WebViewMynjActivity with a fixed title, the key_mynj_web key and a URL built from the link
 * label.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixlavik.intelligenceportal.activity.webviewload.WebViewMynjActivity;

final class MynjLinkListener implements OnClickListener {
	final MyNjHelper owner;
	final String url;
	MynjLinkListener(MyNjHelper owner, String url){
		this.owner=owner;
		this.url=url;
	}
	
	@Override
	public final void onClick(View v) {
		//首页-我的南京
		Intent myNJIntent=new Intent(owner.activity,WebViewMynjActivity.class);
    	myNJIntent.putExtra("WEBVIEW_TITLE","我的南京");
    	myNJIntent.putExtra("WEBVIEW_KEY","key_mynj_web");

    	String myDewUrl =(url.contains("http://")||url.contains("https://"))?url:"http://"+url;
    	myNJIntent.putExtra("WEBVIEW_URL", myDewUrl);
    	owner.activity.startActivity(myNJIntent);
	}
}
