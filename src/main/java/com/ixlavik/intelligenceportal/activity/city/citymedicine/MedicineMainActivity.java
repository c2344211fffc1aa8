/*
 * Front screen of a medicine lookup. On every resume it requests a hot-word list (tag 153) and
 * shows it. A query typed in the search box, or a tapped list row, opens MedicineSearchActivity
 * with the name under the extra "name". Typed queries must be at least two characters after
 * trimming, and accepted ones are added to the history that later feeds the box's suggestions.
 * Leaving through the top-left button or the back key first records an exit for the "csybyp"
 * module.
 */
package com.ixlavik.intelligenceportal.activity.city.citymedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.adapter2.MediAdapter;
import com.ixlavik.intelligenceportal.model.city.citymedic.MediEntity;
import com.ixlavik.intelligenceportal.model.city.citymedic.MediList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineMainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	private RelativeLayout btnLeft;

	private TextView title;

	AutoCompleteTextView editText;
	private Button searchBtn;
	private ImageView mImgDel;

	/**
	 * Holds the rows last shown. onItemClick indexes into it, so it must stay the same list the
	 * current adapter was built from.
	 */
	private List<MediEntity> list;

	private MediAdapter medicineAdapter;
	private ListView list_medicine;

	/**
	 * Last accepted query, always trimmed and at least two characters long.
	 */
	String medicineName = "";

	private void iniView() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		title = (TextView) findViewById(R.id.text_title);
		title.setText(getResources().getString(R.string.medicine_title));
		title.setTextColor(getResources().getColor(R.color.color_new_city));
		editText = (AutoCompleteTextView) findViewById(R.id.medicine_search_edit);
		// Suggestions appear after a single typed character, once the history adapter has been
		// attached by a tap on the box.
		editText.setThreshold(1);

		mImgDel = (ImageView) findViewById(R.id.seach_del);
		list_medicine = (ListView) findViewById(R.id.list_medicine);

		mImgDel.setOnClickListener(this);
		Editable etext = editText.getText();
		// Places the cursor at the end of any existing text.
		Selection.setSelection(etext, etext.length());

		searchBtn = (Button) findViewById(R.id.medicine_search_btn);
		list = new ArrayList<MediEntity>();
		// Created here, inside onCreate, so it exists before onResume calls hotWordHttp.
		http = new HttpRequestManager(MedicineMainActivity.this, mHandler,
				MedicineMainActivity.this);
		
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN){
		            // Enter and the search key run the same checks as the search button: empty
		            // text warns, one character warns, and two or more start the search. For
		            // example, " ab " trims to "ab" and is accepted, while " a " is rejected.
		            if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH ){
		            	if ("".equals(editText.getText().toString().trim())) {
		            		
							Toast.makeText(MedicineMainActivity.this,
									"请输入要查询的药品名！", Toast.LENGTH_LONG).show();
		            		
						} else if (editText.getText().toString().trim()
								.length() < 2) {
							Toast.makeText(MedicineMainActivity.this,
									"请输入两个以上字符！", Toast.LENGTH_LONG).show();

						} else {
							// The trimmed text is what gets recorded and passed to
							// MedicineSearchActivity under "name".
							medicineName = editText.getText().toString().trim();
							HistoryStore
									.getInstance(MedicineMainActivity.this);
							HistoryStore
									.addRecord("MedicineName", medicineName);
							Intent intent = new Intent(MedicineMainActivity.this,
									MedicineSearchActivity.class);
							intent.putExtra("name", medicineName);
							startActivity(intent);
						}
		            	
		            }
		        }
				// Returning false leaves the key event unconsumed, so the view's default key
				// handling still runs.
				return false;
			}
		});
		
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter reads the "MedicineName" history that addRecord writes to, so
				// earlier queries show up as suggestions once the box is tapped.
				editText.setAdapter(HistoryStore.getInstance(MedicineMainActivity.this)
						.createAdapter("MedicineName",
								"MedicineNameSize"));
			}
		});
	}

	private void setClik() {
		btnLeft.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		list_medicine.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_custom_loadinglayout);
		iniView();
		setClik();
		
	}

	@Override
	public void onClick(View v) {
		// Clicks that ClickGuard reports as too fast are ignored entirely, including those on the
		// back button.
		if (!ClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.btn_left:
				// 产生一条记录
				RecordManager.getInstance(this).addModuleInOrOut(
						false, "csybyp", "", "");
				finish();
				break;
			case R.id.seach_del:
				// 清空输入框
				editText.setText("");
				break;
			case R.id.medicine_search_btn:
				
				if ("".equals(editText.getText().toString().trim())) {
					
					Toast.makeText(this,
							"请输入要查询的药品名！", Toast.LENGTH_LONG).show();
					
				} else if (editText.getText().toString().trim()
						.length() < 2) {
					Toast.makeText(this,
							"请输入两个以上字符！", Toast.LENGTH_LONG).show();

				} else {
					medicineName = editText.getText().toString().trim();
					HistoryStore.getInstance(MedicineMainActivity.this);
					HistoryStore.addRecord("MedicineName", medicineName);
					Intent intent = new Intent(this, MedicineSearchActivity.class);
					intent.putExtra("name", medicineName);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Shared by all instances. It is zero until the first call that returns false.
	 */
	private static long postTime = 0;

	// 距上次记录不超过500毫秒时返回true
	public static boolean isMostPost() {
		long now = System.currentTimeMillis();
		boolean result = false;
		// postTime moves only when the call returns false, so the window counts from the last
		// accepted call. With an accepted call at time t, a call at t+300 returns true, and one at
		// t+600 returns false and becomes the new start. A clock that goes backwards gives a
		// negative gap, which also returns false and resets.
		if (now - postTime >= 0 && now - postTime <= 500) {
			result = true;
		} else {
			postTime = now;
			result = false;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is fetched again each time, not only
		// at first launch.
		hotWordHttp();
	}
	
	private HttpRequestManager http;

	private void hotWordHttp() {

		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("sn", "1");
		params.put("count", "15");
		// onPostHandle matches tag 153. The fixed parameters sn=1 and count=15 are sent on every
		// call.
		http.sendRequest(153, params, true);

	}

	@Override
	protected void onPostHandle(int requestTag, Object result, boolean isSuccess, int statusCode) {
		super.onPostHandle(requestTag, result, isSuccess, statusCode);

		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}

		if (isSuccess) {// 请求成功
			switch (requestTag) {
			case 153:
				MediList mediL = (MediList) result;
				// A null list leaves the previous rows and adapter in place. Before any success,
				// list is an empty ArrayList and no adapter is set, so no row can be clicked.
				if (mediL.getMedis() != null) {
					// 展现数据
					list = mediL.getMedis();
					medicineAdapter = new MediAdapter(this, list);
					list_medicine.setAdapter(medicineAdapter);
				}
				break;

			default:
				break;
			}

		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_medicine:
			
			Intent intent = new Intent(this, MedicineSearchActivity.class);
			// position indexes the same list the adapter was built from, and its MEDI_NAME is
			// passed under the same "name" key as a typed query.
			intent.putExtra("name", list.get(position).getMEDI_NAME());
			startActivity(intent);
			

			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Writes the same exit record as the top-left button, so both ways out are logged.
		RecordManager.getInstance(this).addModuleInOrOut(
				false, "csybyp", "", "");
		super.onBackPressed();
	}

}
