/*
 * Drives the search entry of a file list screen. The on-screen search field cannot take typed
 * text; instead, a tap opens a dialog where the keywords are entered. The dialog is built on first
 * use and reused after that. Each opening clears its text field, hides the tip rows and toggles
 * the soft keyboard after a delay. As the user types, afterTextChanged copies the trimmed keywords
 * into the by-name and by-content tip rows, and tapping either row starts CloudSearchActivity with
 * the query and search type. initSearch must run before the field can open the dialog, and
 * getActivity() must contain the search views.
 */
package com.galnovik.android.melridex.operate.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.CloudSearchActivity;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.util.StringUtils;
import com.galnovik.android.melridex.widget.CustomDialog;
import com.melridex.client.exception.MelridexServerException;

@SuppressLint("ResourceAsColor")
public class SearchOperate extends AbstractListOperate implements
		TextWatcher, View.OnClickListener {
	
	private ImageView btnSearch;
	CustomDialog searchDialog;
	/**
	 * Last trimmed text seen by afterTextChanged, used to skip updates when only surrounding
	 * whitespace changed.
	 */
	private String keywords = "";
	
	
	/**
	 * Unlike in LoadDataOperate, the callback is passed in here instead of being cast from the
	 * Context.
	 */
	public SearchOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = callback;
	}

	public void initSearch() {
		btnSearch = (ImageView) getActivity().findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		EditText edt = (EditText) getActivity().findViewById(R.id.textSearch);
		// TYPE_NULL stops the field from taking typed text. A tap opens the search popup
		// instead.
		edt.setInputType(InputType.TYPE_NULL);
		edt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort bar is hidden while the dialog is open; the dialog's dismiss listener
				// and the back-key handler make it visible again.
				getActivity().findViewById(R.id.searchSort).setVisibility(View.GONE);
				initSearchPopup();
			}
		});
	}
	public void initSearchPopup(){
		// Everything inside this block runs only on first use, so the listeners are attached once
		// and the server's full-search flag is read only at that moment.
		if(this.searchDialog==null){
			searchDialog = new CustomDialog(cxt, R.style.lw_LightDialog,R.layout.lw_layout_of_base_search_header);	
			searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					searchDialog.dismiss();
					getActivity().findViewById(R.id.searchSort).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.textSearch).setFocusable(true);
					getActivity().findViewById(R.id.textSearch).requestFocus();
				}
				});
			searchDialog.show();
	        Log.e("this",MelridexContext.mServerInfo.getEnableFullSearch()+"  "+MelridexContext.mServerInfo.getEnableContacts());

			// The full-content option appears only when the server info reports the full-search
			// flag as 1; any other value hides it.
			if(MelridexContext.mServerInfo.getEnableFullSearch() == 1){
					searchDialog.findViewById(R.id.searchByFullContent).setVisibility(View.VISIBLE);
			}else {
				    searchDialog.findViewById(R.id.searchByFullContent).setVisibility(View.GONE);
			}
			
			
			searchDialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
			searchDialog.findViewById(R.id.lw_search_scrollView).setOnClickListener(this);
			EditText edt = (EditText)searchDialog.findViewById(R.id.search_edt);
			edt.addTextChangedListener(this);
			edt.setFocusable(true);
			edt.requestFocus();
			// Back closes the dialog and restores the sort bar, but returning false leaves the key
			// event unconsumed for other handlers.
			edt.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						searchDialog.dismiss();
						getActivity().findViewById(R.id.searchSort).setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}	
					return false;
				}
			});
			searchDialog.findViewById(R.id.searchByFileName).setOnClickListener(this);
			searchDialog.findViewById(R.id.searchByFullContent).setOnClickListener(this);
		}
		// Every opening starts with the tips hidden and the field emptied. Clearing the text also
		// passes through afterTextChanged, which resets keywords to an empty string.
		SetTips(View.GONE);
		searchDialog.show();
		final EditText  edittext=(EditText)searchDialog.findViewById(R.id.search_edt);
		edittext.setText("");
		// show the soft keyboard once the dialog is up
		Runnable runnable = new Runnable() { 
            @Override 
            public void run() { 
                InputMethodManager imm = (InputMethodManager)edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
            } 
             
        }; 
		// The keyboard toggle runs 500 ms later. The plain Handler constructor binds to the
		// calling thread's Looper, so this method must be called on the UI thread.
		new Handler().postDelayed(runnable, 500);
	}

	@Override
	public void onResponse(int requestID, Bundle bundle, boolean ret,
			String action, Object obj, MelridexServerException e) {

	}

	@Override
	public void onClick(View v) {
        // Both search rows start a search; a tap on the scroll view backdrop or the cancel button
        // only closes the dialog.
        int i = v.getId();
        if (i == R.id.searchByFileName) {
        	searchActivity(MelridexConst.SEARCH_FILENAME);
        } else if (i == R.id.searchByFullContent) {
        	searchActivity(MelridexConst.SEARCH_FULL_CONTENT);
        } else if (i == R.id.lw_search_scrollView || i == R.id.cancel_btn){
			searchDialog.dismiss();
        }
	}
	/**
	 * The dialog is closed first in every case, and a query that is empty after trimming starts
	 * nothing. Example: "  report " is sent as "report" together with the chosen searchType extra.
	 */
	public void searchActivity(Integer searchtype){
		searchDialog.dismiss();
		String keyword = ((EditText)searchDialog.findViewById(R.id.search_edt)).getText().toString();
		keyword = StringUtils.trim(keyword);
		if(!"".equalsIgnoreCase(keyword))
		{
			Intent intent = new Intent();
			intent.putExtra("searchType", searchtype);
			intent.putExtra("query", keyword);
			intent.setClass(cxt, CloudSearchActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	}
	/**
	 * Shows or hides the result bar and tip content together, and switches the scroll view between
	 * a white and a transparent background to match. The heading text is reset to the same fixed
	 * string each time.
	 */
	private void SetTips(int state){
		searchDialog.findViewById(R.id.search_result_bar).setVisibility(state);
		searchDialog.findViewById(R.id.lw_search_content).setVisibility(state);
		if(state == View.VISIBLE)
		{
			searchDialog.findViewById(R.id.lw_search_scrollView).setBackgroundColor(cxt.getResources().getColor(R.color.white));
		}
		else {
			searchDialog.findViewById(R.id.lw_search_scrollView).setBackgroundResource(R.drawable.lw_transparent);
		}
		((TextView)searchDialog.findViewById(R.id.searching_text)).setText("选择搜索方式");
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable text) {
		// Because trimmed text is compared, typing a trailing space leaves keywords unchanged and
		// returns early, so the tips are redrawn only when the visible words change.
		String ktext=text.toString().trim();
		if (!this.keywords.equals(ktext)) {
			
			this.keywords=ktext;
		} else {
			return;
		}
		TextView nameTips = (TextView) searchDialog
				.findViewById(R.id.lw_search_tip_byname);
		TextView contentTips = (TextView) searchDialog
				.findViewById(R.id.lw_search_tip_bycontent);
		
		nameTips.setText(this.keywords);
		contentTips.setText(this.keywords);

		// The tip rows are shown only while there is a non-empty keyword.
		if (keywords.length() > 0)
			SetTips(View.VISIBLE);
		else {
			SetTips(View.GONE);
		}
	}
}
