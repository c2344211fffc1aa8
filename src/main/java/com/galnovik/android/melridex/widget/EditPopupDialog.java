package com.galnovik.android.melridex.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

/** A popup asking for one name (a new folder's, or a file's new one), with OK and cancel. */
public class EditPopupDialog extends PopupDialog {
    private final EditText editView;

    public EditPopupDialog(Context cxt) {
        this(cxt, null, null);
    }

    public EditPopupDialog(Context cxt, String titleStr, String hintStr) {
        super(cxt, R.layout.lw_popup_create_new_fold);
        findViewById(R.id.lw_bottom_2btn_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.lw_bottom_1btn_layout).setVisibility(View.GONE);
        findViewById(R.id.lw_textViewHint).setVisibility(View.GONE);
        if (titleStr != null) {
            ((TextView) findViewById(R.id.lw_pop_title)).setText(titleStr);
        }
        editView = (EditText) findViewById(R.id.lw_textFileName);
        if (hintStr != null) {
            editView.setHint(hintStr);
        }
        setCancelListen();
    }

    public String getText() {
        return editView.getText().toString();
    }
}
