/*
 * Form for attaching a medical card to the holder passed as the "patCard" extra. The name cell
 * shows the holder. The card-type row opens the type choice through JZCardTypeClickListener, and
 * the number is typed in. Save runs saveJZCard, which checks the fields, maps the chosen type
 * label to a code and sends an AddylcardParam. AddYlCardCallback handles the reply.
 */
package com.nj.childhospital.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.AddylcardBean;
import com.nj.childhospital.bean.AddylcardParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.CellLeftRightEdit;
import com.nj.childhospital.widget.CellLeftRightView;

public class JZCardAddActivity extends CHBaseActivity {

	CellLeftRightView nameView, cardTypeView;
	CellLeftRightEdit cardNoEdit;
	PatCard patCard;
	TextView tipText;
	ImageView tipImage;
	View tipLayout;
	int[] tipImages = { R.drawable.ch_idcardtip0, R.drawable.ch_idcardtip1,
			R.drawable.ch_idcardtip2 };
	android.view.View.OnClickListener tipClickListener = new JZCardTypeClickListener(
			this);

	@Override
	public final void initViews() {
		super.initViews();
		tipText = (TextView) findViewById(R.id.tiptxt);
		tipImage = (ImageView) findViewById(R.id.tipimage);
		tipLayout = findViewById(R.id.v_tip);

		nameView = (CellLeftRightView) findViewById(R.id.v_cell1);
		cardTypeView = (CellLeftRightView) findViewById(R.id.v_cell2);
		cardNoEdit = (CellLeftRightEdit) findViewById(R.id.v_cell3);
		// Same view as cardTypeView, so tapping the type row runs tipClickListener.
		findViewById(R.id.v_cell2).setOnClickListener(tipClickListener);
		if (patCard != null) {
			nameView.setValue(patCard.PAT_NAME);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		patCard = getIntent().getParcelableExtra("patCard");
		setContentView(R.layout.ch_card_idadd);
		setNaviTitle("添加就诊卡");
		setRightText("保存", new JZCardSaveListener(this));
	}

	void saveJZCard() {
		// Without a holder there is no PAT_ID to attach the card to, so save silently does
		// nothing.
		if (patCard == null)
			return;
		if (TextUtils.isEmpty(cardTypeView.getValue())) {
			Toast.makeText(this, R.string.ch_hint_jzcard_type,
					Toast.LENGTH_SHORT).show();
		} else if (!"无卡".equals(cardTypeView.getValue())
				&& TextUtils.isEmpty(cardNoEdit.getValue())) {
			Toast.makeText(this, R.string.ch_hint_jzcard_no, Toast.LENGTH_SHORT)
					.show();
		} else {
			Context baseContext = getBaseContext();
			String patId = patCard.PAT_ID;
			String cardType = cardTypeView.getValue();
			// card type name -> card type code sent to the server
			AddylcardParam param = AddylcardParam.build(baseContext, patId,
					"无卡".equals(cardType) ? "0"
					: "院内卡".equals(cardType) ? "1"
					: "医保卡".equals(cardType) ? "2"
					: "市民卡".equals(cardType) ? "3" : "",
					cardNoEdit.getValue());
			sendRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(AddylcardBean.class)
					.setCallback(new AddYlCardCallback(this, this)).build());
		}
	}
}
