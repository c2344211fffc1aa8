/*
 * A bottom popup with three actions: close it, add a car, or switch the car list into edit mode.
 * The add option opens CarAddActivity, the edit option calls setList("1") on the hosting activity,
 * and releasing a touch above the pop_layout panel dismisses it.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

public class AddOrUpdateCarWindow extends PopupWindow {

	View mMenuView;

	private static AddOrUpdateCarWindow uniqueInstance = null;

	/**
	 * Keeps the first window created, so its listeners stay bound to the first Activity passed.
	 * Later calls with another activity get that same window back.
	 */
	public static AddOrUpdateCarWindow getInstance(Activity context) {
		if (uniqueInstance == null ) {
			uniqueInstance = new AddOrUpdateCarWindow(context);
		}
		return uniqueInstance;
	}

	@SuppressWarnings("deprecation")
	public AddOrUpdateCarWindow(final Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.my_add_car_popwindow, null);
		View img_close = mMenuView.findViewById(R.id.img_close);
		LinearLayout add = (LinearLayout) mMenuView.findViewById(R.id.add);
		LinearLayout edit = (LinearLayout) mMenuView.findViewById(R.id.edit);

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(context, CarAddActivity.class);
				context.startActivity(intent);
			}
		});

		// The context is cast to CarListActivity, so the window must be created from that activity
		// or this tap throws ClassCastException.
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				((CarListActivity) context).setList("1");
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.mystyle);
		// Translucent dark backdrop drawn behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// 点击弹出框以外的区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touch positions are in mMenuView coordinates, so a release above the top of
				// pop_layout, in the dimmed area, dismisses the window. Returning true consumes
				// every touch on mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
