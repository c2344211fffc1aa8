/*
 * A form row with a tip label on the left and an editable field on the right, configured from the
 * CH_CellLeftRight XML attributes. Tip text, icon, value and hint are each applied only when the
 * attribute is present and non-empty, so the layout's own defaults stay otherwise. chcellenable
 * set to false leaves the field unfocusable. The arrow is hidden unless chcellarrow is true.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.childhospital.R;

public class CellLeftRightEdit extends LinearLayout {

    EditText editText;

    public CellLeftRightEdit(Context context, AttributeSet atts) {
        super(context, atts);

        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.ch_view_cell_leftrightedit, this);

        TypedArray typedArray = context.obtainStyledAttributes(atts, R.styleable
                .CH_CellLeftRight);
        TextView tipView = (TextView) findViewById(R.id.txt_tip);
        editText = (EditText) findViewById(R.id.txt_value);
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcelltip))) {
            tipView.setText(typedArray.getString(R.styleable
                   .CH_CellLeftRight_chcelltip));
        }
        if (typedArray.getDrawable(R.styleable
                .CH_CellLeftRight_chcellicon) != null) {
            tipView.setCompoundDrawablesWithIntrinsicBounds(
                    typedArray.getDrawable(R.styleable.CH_CellLeftRight_chcellicon),null,
                    null,null);
        }

        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcellvalue))) {
            editText.setText(typedArray.getString(R.styleable
                  .CH_CellLeftRight_chcellvalue));
        }
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcellhint))) {
            editText.setHint(typedArray.getString(R.styleable
                    .CH_CellLeftRight_chcellhint));
        }

        // Defaults to true; when false the field cannot take focus or keyboard input, but setValue
        // can still change its text.
        boolean enable = typedArray.getBoolean(R.styleable.CH_CellLeftRight_chcellenable, true);
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);

        ImageView imageView = (ImageView) findViewById(R.id.ic_arrow);
        if (typedArray.getBoolean(R.styleable.CH_CellLeftRight_chcellarrow, false)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the field lines up the same
            // with or without it.
            imageView.setVisibility(View.INVISIBLE);
        }

        // Every attribute has been read by now; the TypedArray must not be used after recycle.
        typedArray.recycle();
    }

    public final void setValue(String value) {
        editText.setText(value);
    }

    public final String getValue() {
        return editText.getText().toString();
    }

    /**
     * Exposes the field itself so callers can attach listeners or change input settings.
     */
    public final EditText getEditText() {
        return editText;
    }
}
