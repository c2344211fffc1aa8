/*
 * Shows one medicine passed in as the serializable extra "medicine". Each field of the entity is
 * copied into its text view, the pay ratio is shown as a rounded percentage, and the back button
 * closes the screen.
 */
package com.ixlavik.intelligenceportal.activity.city.citymedicine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

public class MedicineDetailActivity extends BaseActivity {

	private TextView commodity_name, pay_category, self_pay, universal_name,
			callout_formulation, is_sale, medicine_remark, textTitle;
	private MedicineEntity medicine;
	private RelativeLayout btnLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_detail);
		// initView calls this entity's getters directly, so the caller must put a MedicineEntity
		// under "medicine".
		medicine = (MedicineEntity) getIntent().getSerializableExtra("medicine");
		initView();

	}

	private void initView() {
		commodity_name = (TextView) findViewById(R.id.commodity_name);
		pay_category = (TextView) findViewById(R.id.pay_category);
		self_pay = (TextView) findViewById(R.id.self_pay);
		universal_name = (TextView) findViewById(R.id.universal_name);
		callout_formulation = (TextView) findViewById(R.id.callout_formulation);
		is_sale = (TextView) findViewById(R.id.is_sale);
		medicine_remark = (TextView) findViewById(R.id.medicine_remark);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);

		commodity_name.setText(medicine.getMediName());
		universal_name.setText(medicine.getCommonName());
		callout_formulation.setText(medicine.getMarkType());
		pay_category.setText(medicine.getPayType());
		// parseDouble throws if the ratio string is null or not a number, so the entity must carry
		// a numeric ratio for the screen to open.
		double self_payprin = Double.parseDouble(medicine.getPayPropo());
		// The ratio is scaled and rounded: "0.29" shows "29%", "0.259" shows "26%".
		self_pay.setText((int) Math.round(self_payprin * 100) + "%");
		is_sale.setText(medicine.getIsMediShow());
		medicine_remark.setText(medicine.getRemark());

		textTitle.setText("药品详情");
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The share button is set up with the same "csybyp" key that MedicineMainActivity uses
		// when it records leaving the module.
		ShareManager.getInstance().initShareButton(this, "csybyp");

	}

}
