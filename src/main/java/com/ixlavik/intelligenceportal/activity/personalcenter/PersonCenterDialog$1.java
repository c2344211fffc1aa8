package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PersonCenterDialog$1 implements DialogInterface.OnKeyListener {
	final PersonCenterDialog personCenterDialog;

	PersonCenterDialog$1(PersonCenterDialog owner) {
		personCenterDialog = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Consuming the back key stops it from closing the dialog. Every other key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

}
