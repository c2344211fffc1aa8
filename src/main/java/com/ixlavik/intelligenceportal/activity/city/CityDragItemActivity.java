/*
 * Lets the user reorder city modules by dragging them in a grid and sends the new order to the
 * server when leaving. The list from CityMainProvider backs the adapter directly, so the drag
 * listener reorders tempListNew in place and then refreshes the adapter. Both the back button and
 * the left title button call setNewList, then setResult(2), then finish.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.CityMainGridAdapter;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.city.CityMainProvider;
import com.ixlavik.intelligenceportal.view.city.DragGridView;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityDragItemActivity extends BaseActivity {
	private TextView text_title;
	private RelativeLayout btn_left;
	private DragGridView mDragGridView;
	CityMainGridAdapter adapterCity;
	/**
	 * The same list object the adapter shows, so changing it and calling notifyDataSetChanged
	 * updates the grid.
	 */
	List<CityMainName> tempListNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_item_select);
		initViews();
	}

	@Override
	public void onBackPressed() {
		setNewList();
		// Set before finishing so the calling screen receives result code 2.
		setResult(2);
		super.onBackPressed();
		CityDragItemActivity.this.finish();
	}

	private void initViews() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNewList();
				setResult(2);
				CityDragItemActivity.this.finish();
			}
		});
		text_title.setText("模块设置");
		text_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));
		// 初始化DragGridView
		mDragGridView = (DragGridView) findViewById(R.id.dragGridView);

		CityMainProvider.getInstance();
		tempListNew = CityMainProvider.getCityMainNames(this);
		adapterCity = new CityMainGridAdapter(CityDragItemActivity.this, tempListNew);
		mDragGridView.setAdapter(adapterCity);
		mDragGridView.setOnItemChangeListener(new DragGridView.OnItemChangeListener() {
			@Override
			public void onChange(int previousPosition, int currentPosition) {
				// The swaps walk the dragged item one slot at a time. From 1 to 3, swapping (1,2)
				// and then (2,3) puts it at 3 and shifts the old items at 2 and 3 to 1 and 2. The
				// set call then writes that same item at currentPosition again.
				CityMainName cityMainName = tempListNew.get(previousPosition);
				if (previousPosition < currentPosition) {
					for (int i = previousPosition; i < currentPosition; i++) {
						Collections.swap(tempListNew, i, i + 1);
					}
				} else if (previousPosition > currentPosition) {
					for (int i = previousPosition; i > currentPosition; i--) {
						Collections.swap(tempListNew, i, i - 1);
					}
				}
				tempListNew.set(currentPosition, cityMainName);
				adapterCity.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Encodes each module's key with its current index. For example, keys A then B give
	 * "A=0|B=1|", which is posted as the value for key MOUDLE_SORT with 2939 and 4 passed as they
	 * stand.
	 */
	final void setNewList() {
		StringBuffer tempBuffer = new StringBuffer();
		int count = tempListNew.size();
		for (int i = 0; i < count; i++) {
			tempBuffer.append(tempListNew.get(i).getKey()).append("=").append(i).append("|");
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("key", "MOUDLE_SORT");
		paramsMap.put("value", tempBuffer.toString());
		Log.d("", "city new list=" + tempBuffer.toString());
		HttpRequestManager httpRequestManager = new HttpRequestManager(this, mHandler, this);
		httpRequestManager.postRequest(2939, paramsMap, 4);
	}

	@Override
	protected void onPostHandle(int key, Object result1, boolean isSuccess, int code) {
		super.onPostHandle(key, result1, isSuccess, code);
		// Closes the popup dialog if it is still showing when the response arrives. On failure,
		// nothing happens here beyond the base class handling.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			Log.d("CITY_DRAG_ITEM", "succed");
		}
	}
}
