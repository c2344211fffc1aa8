/*
 * Shows one medical card from the "jzcard" extra, with the holder name from the "name" extra, and
 * offers deletion. The delete button's listener holds this activity. deleteJZCard sends the card's
 * PAT_ID, number and type in a DelylcardParam, and DelYlCardCallback handles the reply. Without a
 * card extra, the type and number cells keep their layout defaults and no delete request is sent.
 */
package com.nj.childhospital.ui.card;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.DelylcardBean;
import com.nj.childhospital.bean.DelylcardParam;
import com.nj.childhospital.bean.JZCard;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightView;

public class JZCardInfoActivity extends CHBaseActivity {

	JZCard jzCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jzCard = getIntent().getParcelableExtra("jzcard");
		setContentView(R.layout.ch_card_jz_info);
		setNaviTitle("就诊卡信息");
		initNaviBar();
		CellLeftRightView nameView = (CellLeftRightView) findViewById(R.id.v_cell1);
		nameView.setValue(getIntent().getStringExtra("name"));
		CellLeftRightView cardTypeView = (CellLeftRightView) findViewById(R.id.v_cell2);
		CellLeftRightView ylCardNoView = (CellLeftRightView) findViewById(R.id.v_cell3);
		findViewById(R.id.btn_del_card).setOnClickListener(
				new DeleteJZCardClickListener(this));

		if (jzCard != null) {
			// The cell shows the value from getCardType, while deletion sends the raw YLCARTD_TYPE
			// field.
			cardTypeView.setValue(jzCard.getCardType());
			ylCardNoView.setValue(jzCard.YLCARD_NO);
		}
	}

	void deleteJZCard() {
		if (jzCard != null) {
			DelylcardParam param = DelylcardParam.build(getBaseContext(),
					jzCard.PAT_ID, jzCard.YLCARD_NO, jzCard.YLCARTD_TYPE);
			sendRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(DelylcardBean.class)
					.setCallback(new DelYlCardCallback(this, this)).build());
		}
	}

}
