/*
 * Entry menu for booking and registration. Four buttons share goToDepartMent, which maps the
 * tapped view to an OrderType for the department list. Other buttons open the order list with
 * yy_type 1 or 0, or the wait list. onCreate requests a valid-number count and a registration
 * notice, and shows the wait-history entry only when the hospital's CAN_WAIT is "1". Each
 * ValidNumEvent received from EventBus resends the count request.
 */
package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetRegisterNoticeBean;
import com.nj.childhospital.bean.GetRegisterNoticeParam;
import com.nj.childhospital.bean.GetValidNumBean;
import com.nj.childhospital.bean.GetValidNumParam;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.model.ValidNumEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;

import de.greenrobot.event.EventBus;

public class OrderMainActivity extends CHBaseActivity {

	
	TextView orderCountView;
	TextView registerCountView;
	TextView waitHisView;
	TextView guahaoTipView;

	public void goToDepartMent(View v) {

		OrderType type;
		// Any view id not listed here falls through to RegisterExpert, so a new button wired to
		// this handler gets that type unless it is added.
		if (v.getId() == R.id.v_order_special) {
			type = OrderType.OrderDept;
		} else if (v.getId() == R.id.v_order_expert) {
			type = OrderType.OredeExpert;
		} else if (v.getId() == R.id.v_register_special) {
			type = OrderType.RegisterDept;
		} else {
			type = OrderType.RegisterExpert;
		}

		Intent intent = new Intent(this, DepartMentsListActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	public void goToMyOrder(View v) {

		Intent intent = new Intent(getBaseContext(), MyOrderListActivity.class);
		intent.putExtra("yy_type", 1);
		startActivity(intent);

	}

	public void goToMyRegister(View v) {

		Intent intent = new Intent(getBaseContext(), MyOrderListActivity.class);
		// Same list screen as goToMyOrder, told apart only by yy_type 0 here versus 1.
		intent.putExtra("yy_type", 0);
		startActivity(intent);

	}
	
	public void goToMyOrderWait(View v){
		Intent intent = new Intent(getBaseContext(), MyOrderWaitListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_order_main);
		EventBus.getDefault().register(this);

		setActionBarTitle(R.string.ch_yuyueguahao);
		// The count request is sent before the text views are looked up in the lines below.
		loadValidNum();

		orderCountView = (TextView) findViewById(R.id.txt_ordercount);
		registerCountView = (TextView) findViewById(R.id.txt_registercount);
		waitHisView = (TextView) findViewById(R.id.v_order_wait_his);
		guahaoTipView =  (TextView) findViewById(R.id.txt_guahaotip);
		Hospital hospital = AppDataProvider.getHospital(getBaseContext());
		// Putting the constant first means a null CAN_WAIT hides the entry instead of throwing.
		if("1".equals(hospital.CAN_WAIT)){
			waitHisView.setVisibility(View.VISIBLE);
		}else{
			waitHisView.setVisibility(View.GONE);
		}

		GetRegisterNoticeParam param = GetRegisterNoticeParam
				.build(getBaseContext());
		HttpRequest httpRequest = new HttpRequest.RequestBuilder()
				.setParam(param)
				.setBeanClass(GetRegisterNoticeBean.class)
				.setCallback(new RegisterNoticeCallback(this, this).showLoading())
				.build();
		this.execute(httpRequest);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loadValidNum() {
		GetValidNumParam param = GetValidNumParam.build(getBaseContext(), "2");
		HttpRequest httpRequest = new HttpRequest.RequestBuilder()
				.setParam(param).setBeanClass(GetValidNumBean.class)
				.setCallback(new ValidNumCallback(this, this).showLoading())
				.build();
		this.execute(httpRequest);
	}

	/**
	 * Every event resends the count request, each time with loading shown.
	 */
	public void onEventMainThread(ValidNumEvent  event) {
		loadValidNum();
    }

}
