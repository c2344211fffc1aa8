/*
 * Shows one automatic reservation's doctor, hospital and department together with the patient's
 * name, ID number and phone, and lets the user cancel the reservation. Both records arrive as
 * serializable extras, "autoyuyue" and "patient", and showData reads them directly, so the caller
 * must supply both. The cancel button opens a confirmation popup. Confirming sends a cancel
 * request, and onPostHandle handles the reply by toasting and finishing on success or by toasting
 * the server message on failure.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明:自动预约详情
 */
public class ReservationAutoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btnLeft;
	private TextView textTitle;

	private TextView textDocName;
	private TextView textHos;
	private TextView textDep;

	private TextView textname;
	private TextView textMoren;
	private TextView textuser;
	private TextView textmoblie;

	private Button btnCancelAuto;

	private ReservationMemberEntity memberEntity;
	private ReservationAutoItem autoItem;
	private HttpRequestManager http;
	PopupWindow popAccoutConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_auto_detail);
		// Built once here and reused by sendCallReservationForCancle.
		http=new HttpRequestManager(this,  mHandler,this);
		Intent intent=getIntent();
		memberEntity=(ReservationMemberEntity)intent.getSerializableExtra("patient");		
		autoItem=(ReservationAutoItem)intent.getSerializableExtra("autoyuyue");
		
		initRes();
		showData();
	}

	private void initRes() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		
		textDocName = (TextView) findViewById(R.id.textDocName);
		textHos = (TextView) findViewById(R.id.textHos);
		textDep = (TextView) findViewById(R.id.textDep);
		
		textname = (TextView) findViewById(R.id.textname);
		textMoren = (TextView) findViewById(R.id.textMoren);//默认就诊人
		textuser = (TextView) findViewById(R.id.textuser);
		textmoblie = (TextView) findViewById(R.id.textmoblie);
		
		btnCancelAuto = (Button) findViewById(R.id.btnCancelAuto);
		

		textTitle.setText("预约详情");

		btnLeft.setOnClickListener(this);
		btnCancelAuto.setOnClickListener(this);
	}
	
	
	/**
	 * 展示数据
	 */
	private void showData() {
		textDocName.setText(autoItem.getDocName());
		textHos.setText(autoItem.getHosName());
		textDep.setText(autoItem.getDepName());
		
		
		textname.setText(memberEntity.getName());
		
		// The default-patient label is shown only when iscurr is exactly "0"; null or any other
		// value hides it.
		if("0".equals(memberEntity.getIscurr())){
			textMoren.setVisibility(View.VISIBLE);
		}else{
			textMoren.setVisibility(View.GONE);
		}
		textuser.setText(memberEntity.getIdnumber());
		textmoblie.setText(memberEntity.getPhone());
	}


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.btn_left :
				this.finish();
				break;
			case R.id.btnCancelAuto://取消自动预约
				comfirmCancel();
				break;
	
			default :
				break;
		}
	}
	
	
	/**
	 * 取消自动预约
	 */

	final void sendCallReservationForCancle() {

		// The account comes from the patient record, and the hospital, department and doctor IDs
		// come from the reservation item.
		Map<String, String> params = new HashMap<String, String>();
		params.put("optType", "1");//1：取消预约
		params.put("yuyueAccount", memberEntity.getYuyueAccount());
		params.put("hosCode", autoItem.getHosCode());
		params.put("depId", autoItem.getDepId());
		params.put("docId", autoItem.getDocId());

		// 2819 is the request code matched in onPostHandle.
		http.sendEncryptedRequest(2819, params);

		// The progress dialog is shown after sending and is dismissed first thing in onPostHandle,
		// before the result is examined.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	
	/**
	 * 取消预约询问
	 */
	private void comfirmCancel() {
		// Confirming sends the request and then closes the popup, while cancelling only closes it;
		// the popup is centred on R.id.main.
		popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(
				ReservationAutoDetailActivity.this, "您确定要取消预约吗？", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendCallReservationForCancle();
						popAccoutConfirm.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popAccoutConfirm.dismiss();
					}

				});
		popAccoutConfirm.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,boolean isSuccess, int resultCode, String msg) {
		super.onPostHandle(requestCode, result, isSuccess, resultCode, msg);
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// A successful cancel finishes without setting a result; failures toast msg only when it
		// is neither null nor empty.
		if (isSuccess) {
			switch (requestCode) {
				case 2819:
					Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
					this.finish();
					break;							
				default :
					break;
			}

		} else {
			if (msg != null && !"".equals(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}	

}
