/*
 * Acts as a menu screen. Eleven cells share this activity as their click listener, and onClick
 * maps the tapped cell's id to an action. Seven cells open another activity through one shared
 * Intent. The web-page, map, call and disclaimer cells handle themselves and return early.
 * Hospital data for the web page, the map and the call dialog is read from AppDataProvider on each
 * tap, so a missing hospital or empty field leads to a toast or, in some branches, to no action.
 */
package com.nj.childhospital.ui.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetDisclaimerBean;
import com.nj.childhospital.bean.GetDisclaimerParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.CHWebActivity;
import com.nj.childhospital.ui.order.DepartMentsListActivity;
import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.AppLogger;

/**
 * 导医服务
 */
public class GuideMainActivtiy extends CHBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ch_guide_main);
		setHeaderTitleRes(R.string.ch_daoyifuwu);
		findViewById(R.id.v_cell_yyjj).setOnClickListener(this);
		findViewById(R.id.v_cell_yndh).setOnClickListener(this);
		findViewById(R.id.v_cell_ywdh).setOnClickListener(this);
		findViewById(R.id.v_cell_ssks).setOnClickListener(this);
		findViewById(R.id.v_cell_ssys).setOnClickListener(this);
		findViewById(R.id.v_cell_ybzc).setOnClickListener(this);
		findViewById(R.id.v_cell_wjgs).setOnClickListener(this);
		findViewById(R.id.v_cell_lxyy).setOnClickListener(this);
		findViewById(R.id.v_cell_cjwt).setOnClickListener(this);
		findViewById(R.id.v_cell_yjfk).setOnClickListener(this);
		findViewById(R.id.v_cell_mzsm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// clazz stays null for an unmatched id, so the final check starts nothing. The Intent is
		// created first so the department-search branch can add its extra before the class is set.
		Class<?> clazz = null;
		Intent intent = new Intent();
		if (view.getId() == R.id.v_cell_yyjj) {
			clazz = HosptialIntroActivity.class;
		} else if (view.getId() == R.id.v_cell_yndh) {
			// Opens hos.HOS_NAVIGATION in CHWebActivity with "url" and "title" extras. An empty
			// url shows a toast, and a null hospital does nothing.
			Intent webintent = new Intent(this, CHWebActivity.class);
			Hospital hos = AppDataProvider.getHospital(getBaseContext());
			if (hos != null) {
				String url = hos.HOS_NAVIGATION;
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(getBaseContext(), "没有院内导航数据", Toast.LENGTH_SHORT).show();
					return;
				}
				webintent.putExtra("url", url);
				webintent.putExtra("title", "院内导航");
				startActivity(webintent);
			}
			return;
		} else if (view.getId() == R.id.v_cell_ywdh) {
			openMap();
			return;
		} else if (view.getId() == R.id.v_cell_ssks) {
			clazz = DepartMentsListActivity.class;
			// This is the only branch that adds an extra: DepartMentsListActivity receives
			// OrderType.SearchDept under "type".
			intent.putExtra("type", OrderType.SearchDept);
		} else if (view.getId() == R.id.v_cell_ssys) {
			clazz = SearchDocterActivity.class;
		} else if (view.getId() == R.id.v_cell_ybzc) {
			clazz = HeathPolicyActivity.class;
		} else if (view.getId() == R.id.v_cell_wjgs) {
			clazz = GoodsCateActivity.class;
		} else if (view.getId() == R.id.v_cell_lxyy) {
			showCallDialog();
			return;
		} else if (view.getId() == R.id.v_cell_cjwt) {
			clazz = QuestionHelpActivity.class;
		} else if (view.getId() == R.id.v_cell_yjfk) {
			clazz = FeedBackActivity.class;
		} else if (view.getId() == R.id.v_cell_mzsm) {
			// The disclaimer cell opens no screen directly. It fetches GetDisclaimerBean from the
			// server, and DisclaimerCallback, which receives this activity, handles the reply.
			GetDisclaimerParam param = GetDisclaimerParam.build(getBaseContext());	
			HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
					.param(param).beanClass(GetDisclaimerBean.class)
					.callback(new DisclaimerCallback(this, this));
			addRequest(builder.build());
			return;
		}
		// setClass comes last so that one Intent serves every branch that picked a class.
		if (clazz != null) {
			intent.setClass(GuideMainActivtiy.this, clazz);
			startActivity(intent);
		}
	}
	
	//打开地图页面
	private void openMap(){
		// Builds a Baidu map marker URL by joining HOS_GGCD, HOS_NAME and HOS_ADDRES, logs it, and
		// opens it with ACTION_VIEW so the system picks the app. A missing hospital or an empty
		// HOS_GGCD shows a toast instead.
		Hospital hos = AppDataProvider.getHospital(getBaseContext());
		if (hos != null) {
			if(TextUtils.isEmpty(hos.HOS_GGCD)){
				Toast.makeText(getBaseContext(), "没有医院位置数据", Toast.LENGTH_SHORT).show();
			}else{
				String url = "http://api.map.baidu.com/marker?location=" +hos.HOS_GGCD +"&title="+hos.HOS_NAME+"&content= "+hos.HOS_ADDRES+"&output=html";
				AppLogger.log("test", url);
				 Uri uri = Uri.parse(url);  
				 Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				 startActivity(it);		
			}		
		}else{
			Toast.makeText(getBaseContext(), "没有医院数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Offers HOS_TEL and HOS_TEL_ZX as two dialog items. The chosen item index goes to
	 * CallDialogClickListener along with the hospital. If no hospital is stored, no dialog
	 * appears.
	 */
	private void showCallDialog() {
		final Hospital hos = AppDataProvider.getHospital(getBaseContext());
		if (hos != null) {
			new AlertDialog.Builder(this)
					.setTitle("拨打电话")
					.setItems(new String[] { "总机：" + hos.HOS_TEL,"咨询："+hos.HOS_TEL_ZX},new CallDialogClickListener(this, hos)).show();
		}
	}
}
