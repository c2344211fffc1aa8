/*
 * A read-only form row with a tip label on the left and a value text on the right, configured from
 * the same CH_CellLeftRight attributes as the editable cell. Tip, icon, value and hint are applied
 * only when present and non-empty. Unlike the editable cell, the arrow is shown unless chcellarrow
 * is false. Other widgets in this package write to tipView and valueView directly.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.childhospital.R;

public class CellLeftRightView extends LinearLayout {

    /**
     * Package-visible so the card selectors can set the tip text and hint directly.
     */
    TextView tipView;
    TextView valueView;

    public CellLeftRightView(Context context, AttributeSet atts) {
        super(context, atts);

        LayoutInflater.from(context).inflate(R.layout.ch_view_cell_leftright, this);

        TypedArray typedArray = context.obtainStyledAttributes(atts, R.styleable
                .CH_CellLeftRight);
        tipView = (TextView) findViewById(R.id.txt_tip);
        valueView = (TextView) findViewById(R.id.txt_value);
        ImageView imageView = (ImageView) findViewById(R.id.ic_arrow);

        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcelltip))) {
            tipView.setText(typedArray.getString(R.styleable
                    .CH_CellLeftRight_chcelltip));
        }
        if (typedArray.getDrawable(R.styleable
                .CH_CellLeftRight_chcellicon) != null) {
            tipView.setCompoundDrawablesWithIntrinsicBounds(
                    typedArray.getDrawable(R.styleable.CH_CellLeftRight_chcellicon), null,
                    null, null);
        }

        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcellvalue))) {
            valueView.setText(typedArray.getString(R.styleable
                    .CH_CellLeftRight_chcellvalue));
        }

        // Defaults to true, the opposite of CellLeftRightEdit, so rows show the arrow unless told
        // otherwise.
        if (typedArray.getBoolean(R.styleable.CH_CellLeftRight_chcellarrow, true)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        // The hint shows only while the value text is empty, so it is visible only until a value
        // is set.
        if (!TextUtils.isEmpty(typedArray.getString(R.styleable
                .CH_CellLeftRight_chcellhint))) {
            valueView.setHint(typedArray.getString(R.styleable
                    .CH_CellLeftRight_chcellhint));
        }
        typedArray.recycle();
    }

    public final void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Returns "" until a value is set; PATCardSelectView treats that empty string as no holder
     * chosen.
     */
    public final String getValue() {
        return valueView.getText().toString();
    }
}
