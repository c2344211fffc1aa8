/*
 * Shows one doctor's details from the HosDoctor passed under the "doc" extra: the doctor's name in
 * the header and three text fields in their own views.
 */
package com.nj.childhospital.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.ui.CHBaseActivity;

public class DoctorInfoActivity extends CHBaseActivity {
	HosDoctor doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doctor = getIntent().getParcelableExtra("doc");

		setContentView(R.layout.ch_order_doctorinfo);

		setHeaderTitle(doctor.DOC_NAME);
		initBackButton();

		((TextView) findViewById(R.id.txt_intro)).setText(doctor.DOC_INTRO);
		((TextView) findViewById(R.id.txt_skilled)).setText(doctor.DOC_SKILLED);
		((TextView) findViewById(R.id.txt_sch)).setText(doctor.SPRECHSTUNDE);

		OrderType type = (OrderType) getIntent().getSerializableExtra("type");
		// Only the SearchDocter type shows the bottom bar and attaches the order and register
		// listeners. For any other type, or no type extra, the bar keeps its layout visibility and
		// gets no listeners.
		if (type == OrderType.SearchDocter) {
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_order).setOnClickListener(new DoctorOrderClickListener(this));

			findViewById(R.id.layout_register).setOnClickListener(new DoctorRegisterClickListener(this));
		}

	}
}
