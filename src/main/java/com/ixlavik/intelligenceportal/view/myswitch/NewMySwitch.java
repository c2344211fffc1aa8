/*
 * A switch of two buttons inflated from the new_my_switch layout and labelled from the myswitch
 * styleable. A tap on the unselected button swaps both buttons' backgrounds and text colours,
 * hands the tapped view to the SwitchChangeListener and then marks that button as selected. A tap
 * on the selected button is a no-op. Both buttons must carry the myswitch_off_button and
 * myswitch_on_button ids, because the lookup and the click switch rely on them.
 */
package com.ixlavik.intelligenceportal.view.myswitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 由左右两个按钮组成的开关控件
 */
public class NewMySwitch extends LinearLayout implements View.OnClickListener {
	/** 当前选中按钮的id **/
	int selectedId = R.id.myswitch_off_button;
	/** 开关按钮状态改变监听 **/
	SwitchChangeListener listener;
	Button offButton;
	Button onButton;

	/**
	 * Leaves offButton and onButton null because no layout is inflated; used from code, the switch
	 * has no buttons.
	 */
	public NewMySwitch(Context context) {
		super(context);
	}

	public NewMySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View parent = inflater.inflate(R.layout.new_my_switch, this);

		offButton = (Button) parent.findViewById(R.id.myswitch_off_button);
		onButton = (Button) parent.findViewById(R.id.myswitch_on_button);

		offButton.setOnClickListener(this);
		onButton.setOnClickListener(this);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.myswitch);

		// Attribute index 0 labels the off button and index 1 the on button; missing attributes
		// come back as null.
		String onText = typedArray.getString(1);
		String offText = typedArray.getString(0);

		offButton.setText(offText);
		onButton.setText(onText);

		typedArray.recycle();

	}

	public final void setListener(SwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myswitch_off_button:
			if (selectedId != v.getId()) {
				offButton
						.setBackgroundResource(R.drawable.city_fight_rb_left);
				onButton
						.setBackgroundResource(R.drawable.city_fight_rb_right1);
				offButton.setTextColor(getResources().getColor(com.dorvilix.traffic.app.R.color.white));
				onButton.setTextColor(getResources().getColor(
						R.color.color_yellow));

				// changed() is called while selectedId still names the old button, so a listener
				// reading it sees the state before the tap.
				if (listener != null) {
					listener.changed(v);
				}

				selectedId = v.getId();
			}
			break;
		case R.id.myswitch_on_button:
			if (selectedId != v.getId()) {

				onButton.setBackgroundResource(R.drawable.city_fight_rb_right);
				offButton
						.setBackgroundResource(R.drawable.city_fight_rb_left1);
				onButton.setTextColor(getResources().getColor(com.dorvilix.traffic.app.R.color.white));
				offButton.setTextColor(getResources().getColor(
						R.color.color_yellow));

				if (listener != null) {
					listener.changed(v);
				}

				selectedId = v.getId();
			}
			break;
		}
	}
}
