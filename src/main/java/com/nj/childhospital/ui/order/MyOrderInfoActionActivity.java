/*
 * Lets the user view and submit three text fields describing the complaint for one registration
 * record. onCreate takes the MyRegister passed under "order" and wires the submit button. It then
 * immediately requests the saved description, keyed by user id, HOS_ID and HOS_SN, and hands the
 * reply to PatUoTccResponseWatcher. submitDescription sends the three fields with the same keys,
 * and SavePatUoTccResponseWatcher handles that reply. Two static helpers make a field read-only or
 * editable again.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.GetPatUoTccBean;
import com.nj.childhospital.bean.GetPatUoTccParam;
import com.nj.childhospital.bean.MyRegister;
import com.nj.childhospital.bean.SavePatUoTccParam;
import com.nj.childhospital.net.request.RequestBuilder;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;

public class MyOrderInfoActionActivity extends CHBaseActivity {

	EditText cell1Edit, cell2Edit, cell3Edit;
	Button submitButton;
	MyRegister order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = getIntent().getParcelableExtra("order");
		setContentView(R.layout.ch_order_myinfo_action);

		setHeaderTitle("主诉及病因描述");
		initBackButton();

		cell1Edit = (EditText) findViewById(R.id.et_cell1);
		cell2Edit = (EditText) findViewById(R.id.et_cell2);
		cell3Edit = (EditText) findViewById(R.id.et_cell3);
		submitButton = (Button) findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(new DescriptionSubmitClickListener(this));

		String userId = AppDataProvider.getUserId(getBaseContext());
		GetPatUoTccParam param =
		    GetPatUoTccParam.build(getBaseContext(), userId, order.HOS_ID, order.HOS_SN);

		addRequest(new RequestBuilder().setParam(param).setBeanClass(GetPatUoTccBean.class)
		    .setListener(new PatUoTccResponseWatcher(this, this)).build());

	}

	/**
	 * Clearing both focus flags stops the field from taking focus by touch or key navigation, so
	 * its text stays visible but can't be edited.
	 */
	static void disableEditing(EditText text) {
		text.setFocusable(false);
		text.setFocusableInTouchMode(false);
	}

	/**
	 * In Android, setFocusableInTouchMode(true) also turns general focusability on, so both flags
	 * end up set.
	 */
	static void enableEditing(EditText text) {
		text.setFocusableInTouchMode(true);
		text.setFocusable(true);
	}

	static void submitDescription(MyOrderInfoActionActivity activity) {
		String userId = AppDataProvider.getUserId(activity.getBaseContext());
		// The text is read at the moment of submit, so whatever the fields hold then is sent,
		// including empty strings for untouched fields.
		SavePatUoTccParam param =
		    SavePatUoTccParam.build(activity.getBaseContext(), userId, activity.order.HOS_ID,
		        activity.order.HOS_SN, activity.cell1Edit.getText().toString(),
		        activity.cell2Edit.getText().toString(), activity.cell3Edit.getText().toString());
		activity.addRequest(new RequestBuilder().setParam(param).setBeanClass(ComonBaseBean.class)
		    .setListener(new SavePatUoTccResponseWatcher(activity, activity)).build());
	}

}
