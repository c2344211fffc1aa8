/*
 * Links a 12320 reservation account to a member whose name, ID number and phone arrive as intent
 * extras. The user enters the account name and password, and each field's clear icon is visible
 * only while the field has text. On save, checkInput validates the fields and
 * sendCallReservationForAdd shows the dialog and sends encrypted request 2803 with the credentials
 * and member details. onPostHandle reads returnFlag from the JSON reply, may return RESULT_OK and
 * finish, or shows errDesc in a one-button tip popup. It dismisses the dialog at the end.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReservationLinkMemberActivity extends BaseActivity implements OnClickListener
{
	private RelativeLayout btn_left;
	EditText editName, editPassword;
	ImageView imgNameClear, imgPasswordClear;
	private Button btnSave;
	/**
	 * These are copied from the intent in onCreate and sent unchanged in the request. Each is null
	 * if its extra is missing.
	 */
	private String intentName, intentIdNumber, intentPhone;
	
	/**
	 * The popup is held in a field so the button listener created inside showTip can dismiss it.
	 */
	PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_link_member);
		
		Intent intent = getIntent();
		// These keys must match the ones used by the activity that launches this screen.
		intentName = intent.getStringExtra("Intent_NAME");
		intentIdNumber = intent.getStringExtra("Intent_IDNUMBER");
		intentPhone = intent.getStringExtra("Intent_PHONE");
		
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		editName = (EditText) findViewById(R.id.editName);
		imgNameClear = (ImageView) findViewById(R.id.imgNameClear);
		editPassword = (EditText) findViewById(R.id.editPassword);
		imgPasswordClear = (ImageView) findViewById(R.id.imgPasswordClear);
		btnSave = (Button) findViewById(R.id.btnSave);

		btn_left.setOnClickListener(this);
		imgNameClear.setOnClickListener(this);
		imgPasswordClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		editOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.imgNameClear:
			editName.setText(null);
			break;
		case R.id.imgPasswordClear:
			editPassword.setText(null);
			break;
		case R.id.btnSave:
			// The request is sent only when both fields pass InputValidator; otherwise checkInput
			// has already shown a tip.
			if(checkInput()){
				sendCallReservationForAdd(editName.getText().toString(), editPassword.getText().toString());
				KeyboardUtils.hideKeyboard(ReservationLinkMemberActivity.this);
			}
			break;
		default:
			break;
		}
	}

	private void editOperation() {
		getResources();
		// Each watcher reacts to every edit: empty text hides the clear icon (GONE) and any text
		// shows it. Example: typing "a" shows it, and deleting back to an empty field hides it
		// again.
		editName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 更改图片
				if (editName.getText().toString() == null
						|| "".equals(editName.getText().toString())) {
					imgNameClear.setVisibility(View.GONE);
				} else {
					imgNameClear.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 更改图片
				if (editPassword.getText().toString() == null
						|| "".equals(editPassword.getText().toString())) {
					imgPasswordClear.setVisibility(View.GONE);
				} else {
					imgPasswordClear.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 检查输入内容
	private boolean checkInput() {
		// The name is checked before the password, so only the first missing field is reported.
		boolean isvalid = false;
		if (!InputValidator.isValid(editName)) {
			showTip("请填写12320用户名");
		} else if (!InputValidator.isValid(editPassword)) {
			showTip("请填写12320密码");
		} else {
			isvalid = true;
		}

		return isvalid;
	}
	
	// 关联账户
	  private void sendCallReservationForAdd(String name, String pwd) {
	      
	      // The dialog is shown before sending and is dismissed at the end of onPostHandle.
	      if(mPopupDialog != null && !mPopupDialog.isShowing()){
	    	  mPopupDialog.show();
	      }
	      
	      HttpRequestManager http = new HttpRequestManager(this, mHandler, this);
	      Map<String, Object> map = new HashMap<String, Object>();
	      map.put("yuyueAccount", name);
	      map.put("password", pwd);
	      map.put("name", intentName);
	      map.put("idnumber", intentIdNumber);
	      map.put("phone", intentPhone);
	      // The nickname sent is the same member name passed in from the intent.
	      map.put("nick", intentName);
	      map.put("isRegistered", "1");
	      // The map carries the password and goes through sendEncryptedRequest. Code 2803 is what
	      // onPostHandle matches.
	      http.sendEncryptedRequest(2803, map);
	        
	  }
	
	  /**
	   * This overload also receives errDesc; only the first four arguments are passed to the
	   * parent handler.
	   */
	  @Override
	  protected void onPostHandle(int requestCode, Object response,
	          boolean hasError, int errorCode, String errDesc)
	  {
	      super.onPostHandle(requestCode, response, hasError, errorCode);
	      if (hasError)
	      {
	          switch (requestCode)
	          {
	              case 2803:
	                  JSONObject jsonObj = (JSONObject) response;
	                  // optString returns an empty string when returnFlag is absent instead of
	                  // throwing.
	                  String returnFlag = jsonObj.optString("returnFlag");
	                  if (!"1".equals(returnFlag))
	                  {
	                	  // RESULT_OK lets a caller that started this screen for a result see the
	                	  // outcome once it finishes.
	                	  setResult(RESULT_OK);
	                	  finish();
	                  }
	                  break;
	          }
	      }
	      else
	      {
	          // An empty error description produces no popup.
	          if (!"".equals(errDesc))
	          {
	              showTip(errDesc);
	          }
	      }
	      
	      // 结束dialog
	      if(null != mPopupDialog && mPopupDialog.isShowing()){
	    	  // The dismissal runs after every branch, so the dialog is closed whatever the reply.
	    	  mPopupDialog.dismiss();
	      }
	  }
	  
	  private void showTip(String tip)
	  {
		  // This is a single-button popup, and its button closes the popup through the pop field.
		  pop = TipPopuWindow.getInstance().TipOnePopuWindow(this, tip, "确定", new OnClickListener()
		      {
		          @Override
		          public void onClick(View v)
		          {
		              pop.dismiss();
		          }
		      });
		  
		  // The popup is centred over the view with id linear, which must exist in this activity's
		  // layout.
		  pop.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	  }
}
