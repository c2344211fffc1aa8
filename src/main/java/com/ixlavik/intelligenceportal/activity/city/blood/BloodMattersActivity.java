/*
 * Shows the blood-donation notes page in a WebView with JavaScript, file access and built-in zoom
 * turned on. The page address is read from ServerConfig.bloodMattersUrl, which BloodInfoFragment
 * sets after a successful load. The back button only finishes the activity.
 */
package com.ixlavik.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal_gaochun.R;

public class BloodMattersActivity extends BaseActivity implements View.OnClickListener {

private   RelativeLayout  btn_left;
private TextView text_title;
private WebView blood_matters;
private WebSettings webSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_matters);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("注意事项");
		blood_matters = (WebView) findViewById(R.id.blood_matters);
		webSettings = blood_matters.getSettings();
		// 设置是否启用JavaScript。
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// The address is read once, at creation, so the notes URL must already have been stored
		// before this activity starts.
		blood_matters.loadUrl(ServerConfig.bloodMattersUrl);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

}
