/*
 * Shows the payment-success screen. onCreate reads the order id, amount, image path and account
 * from the launching Intent, writes the order id and amount into their views, then decides whether
 * to show the image panel. When an image path is present, showPic loads it through Volley on the
 * activity's own request queue, which onDestroy stops. The back area and the Done button both just
 * finish the activity.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal_gaochun.R;

public class PaySuccessActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title, textMoney;
	private Button btnDone;
	/**
	 * Created in onCreate and stopped in onDestroy; showPic's ImageLoader sends its request
	 * through this queue.
	 */
	private RequestQueue requestQueue ;
	// 订单号、金额、活动图片地址以及账户
	private String orderId, queryMoney, imgUrl ,mAccount;
	private TextView textOrderNum;
	LinearLayout linearActivity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		IpApplication.getInstance().getActivityList();
		setContentView(R.layout.wallet_paysuccess);
		// The queue must exist before showActivity runs, because showPic builds its ImageLoader on
		// it.
		requestQueue = Volley.newRequestQueue(this);
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		queryMoney = intent.getStringExtra("queryMoney");
		imgUrl = intent.getStringExtra("imgUrl");
		mAccount = intent.getStringExtra("Arrearage_Account");
		
		// The extras are read before initRes, because initRes copies orderId and queryMoney into
		// the views.
		initRes();
		showActivity();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue first keeps queued image requests from being dispatched after the
		// screen is gone.
		requestQueue.stop();
		super.onDestroy();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textMoney = (TextView) findViewById(R.id.textMoney);
		textOrderNum = (TextView) findViewById(R.id.textOrderNum);
		btnDone = (Button) findViewById(R.id.btnDone);
		linearActivity = (LinearLayout) findViewById(R.id.linearActivity);

		text_title.setText("支付成功");
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		textOrderNum.setText(orderId);
		textMoney.setText(queryMoney);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btnDone:
			finish();
			break;
		}

	}
	
	private void showActivity(){
		// A null or empty path hides the panel. Otherwise the panel is shown and the close icon
		// can hide it again.
		if(imgUrl!=null&&!"".equals(imgUrl)){
			linearActivity.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.imgView);
			ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
			showPic(imageView);
			imgClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					linearActivity.setVisibility(View.GONE);
				}
			});
		}else{
			linearActivity.setVisibility(View.GONE);
		}
	}
	
	private void showPic(final ImageView view) {
		ImageLoader mImageLoader = new ImageLoader(requestQueue, CacheManager
				.getBitmapCacheInstance());
		// The extra holds a path relative to ServerConfig.BASE_URL and is appended to it as is.
		mImageLoader.get(ServerConfig.BASE_URL+imgUrl, new ImageListener() {

			// Errors are ignored, so the image view keeps whatever the layout gave it.
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}

			@Override
			public void onResponse(ImageContainer arg0, boolean arg1) {
				// ImageLoader can report first with a null bitmap while the download is still
				// running. The view is only updated once a real bitmap arrives.
				if (arg0.getBitmap() != null) {
					view.setImageBitmap(arg0.getBitmap());
				}
			}
		});
	}
}
