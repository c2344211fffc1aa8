package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Dialog;
import android.view.View;

class PersonCenterDialog$3 implements View.OnClickListener {
	final PersonCenterDialog personCenterDialog;
	final Dialog dialog;

	PersonCenterDialog$3(PersonCenterDialog owner, Dialog shownDialog) {
		personCenterDialog = owner;
		dialog = shownDialog;
	}

	@Override
	public void onClick(View v) {
		if (personCenterDialog.cancelLitener != null) {
			personCenterDialog.cancelLitener.Onclick();
		}
		dialog.dismiss();
	}

}
