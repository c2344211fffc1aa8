/*
 * Form for adding a card holder or editing an existing one, with a list of that holder's medical
 * cards. onCreate reads the "type" extra (0 means add, anything else means edit) and the "card"
 * extra before setContentView, because initViews depends on both type and patCard. Save runs
 * saveCard, which checks the fields and then sends either an add request or an edit request.
 * Deletion goes through a confirmation dialog before deleteCard runs. The activity stays
 * registered on EventBus until onDestroy, and each JZCardChangeEvent reloads the card list.
 */
package com.nj.childhospital.ui.card;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.AddpatinfoBean;
import com.nj.childhospital.bean.AddpatinfoParam;
import com.nj.childhospital.bean.DelpatinfoBean;
import com.nj.childhospital.bean.DelpatinfoParam;
import com.nj.childhospital.bean.EditpatinfoBean;
import com.nj.childhospital.bean.EditpatinfoParam;
import com.nj.childhospital.bean.GetpatylcardBean;
import com.nj.childhospital.bean.GetpatylcardParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.JZCardChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.PhoneValidator;
import com.nj.childhospital.util.PickerDialogs;
import com.nj.childhospital.widget.CellLeftRightEdit;
import com.nj.childhospital.widget.CellLeftRightView;

import de.greenrobot.event.EventBus;

public class CardEditActivity extends com.nj.childhospital.ui.CHBaseActivity
		implements View.OnClickListener {

	CellLeftRightEdit nameEdit, guardianEdit, phoneEdit, addressEdit, idCardEdit;
	CellLeftRightView sexView, birthdayView;
	View addCardView;
	/**
	 * 0:添加持卡人
	 * 
	 * 1.编辑持卡人信息
	 */
	int type = 0;
	/**
	 * Holder from the "card" extra; null in add mode. loadCardInfo, deleteCard and the add-card
	 * row all refuse to act without it.
	 */
	PatCard patCard;
	ListView cardList;
	PatCardEditAdapter cardAdapter;
	Button deleteButton;

	@Override
	public final void initViews() {
		super.initViews();

		nameEdit = (CellLeftRightEdit) findViewById(R.id.v_cell1);
		sexView = (CellLeftRightView) findViewById(R.id.v_cell2);
		sexView.setOnClickListener(this);
		birthdayView = (CellLeftRightView) findViewById(R.id.v_cell3);
		birthdayView.setOnClickListener(this);
		guardianEdit = (CellLeftRightEdit) findViewById(R.id.v_cell4);
		phoneEdit = (CellLeftRightEdit) findViewById(R.id.v_cell5);
		phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

		addressEdit = (CellLeftRightEdit) findViewById(R.id.v_cell6);
		idCardEdit = (CellLeftRightEdit) findViewById(R.id.v_cell7);
		addCardView = findViewById(R.id.v_addcard);
		addCardView.setOnClickListener(this);

		// Edit mode opens with the keyboard hidden and the form prefilled from the stored holder.
		if (patCard != null) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			nameEdit.setValue(patCard.PAT_NAME);
			sexView.setValue(patCard.SEX);
			birthdayView.setValue(patCard.BIRTHDAY);
			guardianEdit.setValue(patCard.GUARDIAN_NAME);
			phoneEdit.setValue(patCard.MOBILE_NO);
			addressEdit.setValue(patCard.ADDRESS);
			idCardEdit.setValue(patCard.SFZ_NO);
		}
		cardList = (ListView) findViewById(R.id.jzcardlist);
		cardAdapter = new PatCardEditAdapter(this);
		cardList.setAdapter(cardAdapter);
		cardList.setOnItemClickListener(new EditCardItemClickListener(this));

		deleteButton = (Button) findViewById(R.id.btn_del_card);
		deleteButton.setOnClickListener(this);
		// A holder that has not been added yet has nothing to delete, so add mode hides the
		// button.
		if (type == 0) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(sexView)) {
			// Preselects index 1 when the current value is "女"; any other value, including an
			// empty one, preselects 0.
			PickerDialogs.showSexPicker(this, "女".equals(sexView.getValue()) ? 1 : 0,
					new SexPickListener(this));
		} else if (v.equals(birthdayView)) {
			PickerDialogs.showDatePicker(this, new AddressPickListener(this));
		} else if (v.equals(addCardView)) {
			// Medical cards need a saved holder, so the user is told to save first.
			if (patCard == null) {
				Toast.makeText(this, "请先保存持卡人信息", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent intent = new Intent(this, JZCardAddActivity.class);
			intent.putExtra("patCard", patCard);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_del_card) {
			// The negative button has a null listener, so it only dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("警告")
					.setMessage("是否确认删除此持卡人？")
					.setPositiveButton("确定", new DeleteCardConfirmListener(this))
					.setNegativeButton("取消", null).create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// A missing extra defaults to 0, which means add mode.
		type = getIntent().getIntExtra("type", 0);
		patCard = getIntent().getParcelableExtra("card");
		setContentView(R.layout.ch_card_add);
		if (type == 0)
			setNaviTitle("添加持卡人");
		else {
			setNaviTitle("持卡人信息");
			// In edit mode the card list is fetched only when CARD_EXISTS is "1"; otherwise the
			// list starts empty.
			if ("1".equals(patCard.CARD_EXISTS))
				this.loadCardInfo();
		}
		setRightText("保存", new SaveCardListener(this));
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the bus from delivering events to an activity that has been
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(JZCardChangeEvent event) {
		this.loadCardInfo();
	}

	/**
	 * Validates the form, then adds a new card holder (type 0) or updates
	 * the existing one.
	 */
	void saveCard() {
		// The checks run in order, and the first failure shows a toast and stops. Guardian and
		// address are optional. The phone must be non-empty and must also pass
		// PhoneValidator.isMobile.
		if (TextUtils.isEmpty(nameEdit.getValue())) {
			Toast.makeText(this, R.string.ch_hint_name, Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(sexView.getValue())) {
			Toast.makeText(this, R.string.ch_hint_sex, Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(birthdayView.getValue())) {
			Toast.makeText(this, R.string.ch_hint_birthday, Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(phoneEdit.getValue())) {
			Toast.makeText(this, R.string.ch_hint_phone, Toast.LENGTH_SHORT)
					.show();
		} else if (!PhoneValidator.isMobile(phoneEdit.getValue())) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(idCardEdit.getValue())) {
			Toast.makeText(this, R.string.ch_hint_idcard, Toast.LENGTH_SHORT)
					.show();
		} else if (type == 0) {
			AddpatinfoParam param = AddpatinfoParam.build(getBaseContext(),
					nameEdit.getValue(), sexView.getValue(),
					birthdayView.getValue(), guardianEdit.getValue(),
					phoneEdit.getValue(), addressEdit.getValue(),
					idCardEdit.getValue());
			sendRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(AddpatinfoBean.class)
					.setCallback(new AddPatInfoCallback(this, this)).build());
		} else {
			// The edit request identifies the holder by patCard.PAT_ID and sends the current form
			// values.
			EditpatinfoParam param = EditpatinfoParam.build(getBaseContext(),
					patCard.PAT_ID, nameEdit.getValue(), sexView.getValue(),
					birthdayView.getValue(), guardianEdit.getValue(),
					phoneEdit.getValue(), addressEdit.getValue(),
					idCardEdit.getValue());
			sendRequest(new HttpRequest.RequestBuilder().setParam(param)
					.setBeanClass(EditpatinfoBean.class)
					.setCallback(new EditPatInfoCallback(this, this)).build());
		}
	}

	/**
	 * Requests the holder's medical cards by PAT_ID. GetPatientCallback handles the reply.
	 */
	private void loadCardInfo() {
		if (patCard == null) {
			Toast.makeText(getBaseContext(), "持卡人信息没啦", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		GetpatylcardParam param = GetpatylcardParam.build(getBaseContext(),
				patCard.PAT_ID);
		sendRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(GetpatylcardBean.class)
				.setCallback(new GetPatientCallback(this, this)).build());
	}

	void deleteCard() {
		if (patCard == null) {
			Toast.makeText(getBaseContext(), "持卡人信息没啦", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// ID number and mobile come from the stored patCard, not from the form, so unsaved edits
		// do not change what is sent.
		DelpatinfoParam param = DelpatinfoParam.build(getBaseContext(),
				patCard.PAT_ID, patCard.SFZ_NO, patCard.MOBILE_NO);
		sendRequest(new HttpRequest.RequestBuilder().setParam(param)
				.setBeanClass(DelpatinfoBean.class)
				.setCallback(new DelPatInfoCallback(this, this)).build());
	}
}
