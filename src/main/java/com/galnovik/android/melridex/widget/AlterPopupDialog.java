/*
 * Shows a message popup built on the new-folder layout. init hides the text field, shows the hint
 * text, fills in the title and hint, and picks the one-button or two-button bar. The OK button
 * hides the popup without calling the close listener. The cancel button, wired by the inherited
 * setCancelListen, hides it and then calls the listener. Each constructor runs init once, right
 * after the parent has inflated the layout.
 */
package com.galnovik.android.melridex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

@SuppressLint("CutPasteId")
public class AlterPopupDialog extends PopupDialog {
	EditText editView;
	TextView hint;
	TextView title;
	/**
	 * Button-mode values passed as btnAtt; any value other than BtnOK gets the two-button bar.
	 */
	public static int BtnOKCacel = 1;
	public static int BtnOK = 2;
	View btnOk;
	View btnCancel;

	public AlterPopupDialog(Context cxt) {
		super(cxt, R.layout.lw_popup_create_new_fold);
		this.cxt = cxt;
		init(null, null, BtnOKCacel);
	}

	public AlterPopupDialog(Context cxt, String titleStr, String hintStr) {
		super(cxt, R.layout.lw_popup_create_new_fold);
		this.cxt = cxt;
		init(titleStr, hintStr, BtnOKCacel);
	}

	public AlterPopupDialog(Context cxt, String titleStr, String hintStr,
			int btnAtt) {
		super(cxt, R.layout.lw_popup_create_new_fold);
		this.cxt = cxt;
		init(titleStr, hintStr, btnAtt);
	}

	/**
	 * A null title or hint keeps the text already in the layout. setCancelListen looks up the
	 * cancel button in both modes, so the layout must contain it either way.
	 */
	private void init(String titleStr, String hintStr, int btnAtt) {
		if (btnAtt == AlterPopupDialog.BtnOK) {
			btnOk = findViewById(R.id.lw_btn_ok2);
			findViewById(R.id.lw_bottom_2btn_layout).setVisibility(View.GONE);
			findViewById(R.id.lw_bottom_1btn_layout).setVisibility(View.VISIBLE);
		} else {
			btnOk = findViewById(R.id.lw_btn_ok);
			btnCancel = findViewById(R.id.lw_btn_quit);
			findViewById(R.id.lw_bottom_2btn_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.lw_bottom_1btn_layout).setVisibility(View.GONE);
		}

		setCancelListen();
		editView = (EditText) findViewById(R.id.lw_textFileName);
		editView.setVisibility(View.GONE);

		hint = (TextView) findViewById(R.id.lw_textViewHint);
		hint.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.lw_pop_title);
		if (titleStr != null) {
			title.setText(titleStr);
		}

		if (hintStr != null) {
			hint.setText(hintStr);
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlterPopupDialog.this.hide();
			}
		});

	}

	/**
	 * Reads the field that init hides, so it returns whatever text the layout holds there.
	 */
	public String getText() {
		return editView.getText().toString();
	}

	public TextView getHint() {
		return hint;
	}

	public void setHint(TextView hint) {
		this.hint = hint;
	}
}
