/*
 * Wires the bottom section of a home layout: bind picks the Nanjing block or the Gaochun/Pukou
 * block, makes the configured web label a clickable link, and registers this object as the click
 * listener for the service and feedback views. In onClick, the service views open a two-button
 * popup whose buttons are DialClickListener and DismissClickListener, both of which read the popup
 * field back from this object. One instance is cached per activity through getInstance. bind must
 * run before any service click, because the popup is shown at the root view that bind stores.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingFeedbackListActivity;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class MyNjHelper implements OnClickListener{
	final BaseActivity activity;
	@Override
	public final void onClick(View v) {
		Resources res = null;
		// Clicks that ClickGuard reports as too rapid are dropped before any view id is read.
		if (ClickGuard.isRapidPost()) {
			return;
		}
		switch (v.getId()) {
		case R.id.relateServiceNJ:
		case R.id.relateServiceGC:
			res = activity.getResources();
			String content = res.getString(R.string.service_call_dial);
			 // The popup is kept in a field so the button listeners can dismiss it.
			 popup = PopupHelper.getInstance().showTwoButtonTip(activity,
					content,"确定"," 取消", new DialClickListener(this), new DismissClickListener(this));
			popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
		case R.id.textFeedBackNJ:
		case R.id.textFeedBackGC:
			// Real-name state "0" leads to the feedback list; every other value, null included,
			// leads to the feedback form.
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {
				Intent feedIntent = new Intent(activity, SettingFeedbackListActivity.class);
				activity.startActivity(feedIntent);
			} else {
				Intent feedIntent = new Intent(activity, SettingFeedbackActivity.class);
				activity.startActivity(feedIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built again whenever act differs from the held activity; otherwise the existing instance is returned.
	 */
	static public MyNjHelper getInstance(BaseActivity act) {
		// This is a reference comparison: a different activity object, even of the same class,
		// replaces the cached helper, so the returned helper's activity is always act.
		if(instance==null || instance.activity!=act){
			instance=new MyNjHelper(act);
		}
		return instance;
	}
	public static MyNjHelper instance;
	private MyNjHelper(BaseActivity act){
		activity=act;
	}
	public final void bind(final View root) {
		rootView = root;
        Resources res = null;
		//显示字体颜色点击事件
		RelativeLayout relateNJ = (RelativeLayout) root.findViewById(R.id.relateNJ);
        LinearLayout relateGC = (LinearLayout) root.findViewById(R.id.relateGC);
		RelativeLayout relateServiceNJ = (RelativeLayout) root.findViewById(R.id.relateServiceNJ);
		RelativeLayout relateServiceGC = (RelativeLayout) root.findViewById(R.id.relateServiceGC);
		TextView myWeb = (TextView) root.findViewById(R.id.textMyNjWebNJ);
		TextView feedBackNJ = (TextView) root.findViewById(R.id.textFeedBackNJ);
        TextView feedBackGC = (TextView) root.findViewById(R.id.textFeedBackGC);
		/**
		 * 高淳版和浦口版不显示南京布局
		 */
		if (IpApplication.getInstance().isGaoChun()||IpApplication.getInstance().isPuKou()) {
			relateNJ.setVisibility(View.GONE);
			relateGC.setVisibility(View.VISIBLE);
		}else {
			relateNJ.setVisibility(View.VISIBLE);
			relateGC.setVisibility(View.GONE);
		}	
		String strLable ;
		// A present but empty key_mynj_web value counts as unset and falls back to the mynj_web
		// string resource.
		if (IpApplication.configMap.containsKey("key_mynj_web") && 
				!"".equals(IpApplication.configMap.get("key_mynj_web").getValue())) {
			strLable = IpApplication.configMap.get("key_mynj_web").getValue();
		} else {
			res = activity.getResources();
			strLable = res.getString(R.string.mynj_web);
		}
		
		SpannableString ssb = new SpannableString(strLable);
		// The whole label carries both the link span and the colour span, and the label text
		// itself is passed on as the URL to open.
		ssb.setSpan(new LinkSpan(new MynjLinkListener(this, strLable)), 0, strLable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_main_bottom_color)),
				0, strLable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod the TextView wouldn't deliver clicks to the ClickableSpan.
		myWeb.setMovementMethod(LinkMovementMethod.getInstance());
		myWeb.setText(ssb);
		relateServiceNJ.setOnClickListener(this);
		relateServiceGC.setOnClickListener(this);
		feedBackNJ.setOnClickListener(this);
		feedBackGC.setOnClickListener(this);
		
	}

	private View rootView;
	/**
	 * Set by onClick and read by the popup's button listeners; it stays null until a service view
	 * is clicked.
	 */
	PopupWindow  popup;
	
	public final class LinkSpan extends ClickableSpan {
	    private final OnClickListener listener;

	    public LinkSpan (OnClickListener listener) {
	        this.listener = listener;
	    }

	    @Override
	    public final void onClick (View tv) {
	        listener.onClick(tv);
	    }
	}
}
