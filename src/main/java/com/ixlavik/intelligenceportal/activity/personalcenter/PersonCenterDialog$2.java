package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Dialog;
import android.view.View;

class PersonCenterDialog$2 implements View.OnClickListener {
	final PersonCenterDialog personCenterDialog;
	final Dialog dialog;

	PersonCenterDialog$2(PersonCenterDialog owner, Dialog shownDialog) {
		personCenterDialog = owner;
		dialog = shownDialog;
	}

	@Override
	public void onClick(View v) {
		if (personCenterDialog.okLitener != null) {
			personCenterDialog.okLitener.Onclick();
		}
		dialog.dismiss();

	}

}
