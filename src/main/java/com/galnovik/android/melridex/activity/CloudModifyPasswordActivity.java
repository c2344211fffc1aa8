/*
 * Collects the current, new and confirmation passwords and passes them unchanged to
 * `ModifyPasswordOperate`, whose type-65 server reply is routed back to the same operate.
 */
package com.galnovik.android.melridex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.operate.setting.ModifyPasswordOperate;
import com.melridex.client.exception.MelridexServerException;

public class CloudModifyPasswordActivity extends BaseHttpActivity implements View.OnClickListener,BaseOperate {
	ModifyPasswordOperate modifyPasswordOperate;

	@Override
	protected void onResume() { 
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = MelridexContext.application;
		setContentView(R.layout.lw_setting_mod_password);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
	}

	@Override
	public void initMHandler() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_feedback) {
			EditText originalPwd = (EditText) findViewById(R.id.current_psw);
			EditText newPwd = (EditText) findViewById(R.id.new_psw);
			EditText againNewPwd = (EditText) findViewById(R.id.confirm_new_psw);
			// The operate is created on the first click and reused afterwards. onResponse uses it
			// for type 65, so those replies are expected only after a click has created it.
			if (modifyPasswordOperate == null) {
				modifyPasswordOperate = new ModifyPasswordOperate(this);
			}
			// The three raw field texts are passed in without any checking here.
			modifyPasswordOperate.modify(originalPwd.getText().toString(),
					newPwd.getText().toString(), againNewPwd.getText()
							.toString());
		}
	}

	@Override
	public void onResponse(int type, Bundle bundleParam, boolean success,
			String responseCode, Object obj, MelridexServerException ex) {
		switch (type) {
		case 65:
			modifyPasswordOperate.onResponse(type, bundleParam, success, responseCode,
					obj, ex);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		
	}
}
