/*
 * Decides, from the name of the first file in a list, whether an installed app can open it, and if
 * none can, shows a popup offering one app to download. For office-editable names it checks for
 * the package that getWpsPackage finds. If that package is present, it hands the detail to the
 * shared WpsOpenOfficeOperate from DialogFactory. If it is missing, it fills an adapter from
 * officeOpenSot. For PDF names it asks canOpenFile and falls back to pdfOpenSot. The isNeedDown
 * flag set during open decides whether the popup appears. The adapter and popup fields it leaves
 * behind are what the click handlers later read to launch a VIEW intent on the chosen download
 * URL.
 */
package com.galnovik.android.melridex.operate.listopen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.adapter.OpenSoftAdapter;
import com.galnovik.android.melridex.bean.OpenSoft;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.DialogFactory;
import com.galnovik.android.melridex.util.CallOtherOpeanFile;
import com.galnovik.android.melridex.util.FileTypeUtils;
import com.galnovik.android.melridex.widget.PopupDialog;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;
import java.util.List;

public class OpenSoftDownOperate extends AbstractListOperate implements View.OnClickListener,
        AdapterView.OnItemClickListener {
	Details currentDetails;
	ListParamsCallback listParamsCallback;
	Handler handler;
	PopupDialog popupDialog;
	OpenSoftAdapter openSoftAdapter;
	/**
	 * True only when open found no handler and built a download list; each open call with a
	 * non-empty list resets it to false first.
	 */
	boolean isNeedDown = false;

	public OpenSoftDownOperate(Context cxt) {
		super();
		this.cxt = cxt;
	}

	/**
	 * Wraps a single detail in a one-element list so both overloads share the same decision path.
	 */
	public void open(Details details) {
		List<Details> list = new ArrayList<>();
		list.add(details);
		open(list);
	}

	public void open(List<Details> detailsList) {
		// A null or empty list returns at once, leaving isNeedDown, the adapter and the popup as
		// the previous call left them.
		if(detailsList == null || detailsList.size() == 0) {
			return;
		}
		isNeedDown = false;
		// The old adapter is emptied before the decision; when a download list is needed, a new
		// adapter replaces it rather than refilling this one.
		if(openSoftAdapter != null) {
			openSoftAdapter.clear();
		}
		// Only the first element's name is checked and only it is handed on; any further entries
		// in the list have no effect.
		if(FileTypeUtils.checkCanOfficeEdit(detailsList.get(0).getName())) {
			if(new CallOtherOpeanFile().getWpsPackage(cxt) == null) {
				isNeedDown = true;
				openSoftAdapter = new OpenSoftAdapter(cxt);
				openSoftAdapter.setDatas(officeOpenSot());
			} else {
				openWpsSoft(detailsList.get(0));
			}
		} else if(FileTypeUtils.checkIsPdf(detailsList.get(0).getName())) {
			// When an app can open the PDF, nothing is launched from here and isNeedDown stays
			// false, so no popup appears.
			if(new CallOtherOpeanFile().canOpenFile(cxt, detailsList.get(0).getName())) {
			} else {
				isNeedDown = true;
				openSoftAdapter = new OpenSoftAdapter(cxt);
				openSoftAdapter.setDatas(pdfOpenSot());
			}
		}
		// Names that match neither check also leave isNeedDown false, so the popup is shown only
		// in the two no-handler cases.
		if(isNeedDown) {
			// Registering this object as the adapter's click listener is what routes taps on the
			// download button to onClick.
			openSoftAdapter.setOnClickListener(this);
			popupDialog = new PopupDialog(cxt, R.layout.lw_popup_download_tip);
			popupDialog.setAutoHide();
			ListView openList = (ListView) popupDialog.findViewById(R.id.openList);
			openList.setAdapter(openSoftAdapter);
			openSoftAdapter.notifyDataSetChanged();
			popupDialog.show();
		}
	}

	/**
	 * Repeats the office-name check, so a direct call with another file type does nothing;
	 * registerReceiver is guarded by its own flag, so repeated opens register only once.
	 */
	public void openWpsSoft(Details details) {
		if(FileTypeUtils.checkCanOfficeEdit(details.getName())) {
			DialogFactory.getInstance().getWpsOpenOfficeOperate().setWpsDetail(details);
			DialogFactory.getInstance().getWpsOpenOfficeOperate().registerReceiver();
		}
	}

	public List<OpenSoft> officeOpenSot() {
		List<OpenSoft> officeList = new ArrayList<>();
		{
			OpenSoft opensot = new OpenSoft();
			opensot.setName("WPS Office");
			opensot.setImage(R.drawable.lw_wps);
			opensot.setDownUrl("http://wdl.cache.ijinshan.com/wps/download/android/kingsoftoffice_2052/moffice_2052_wpscn.apk");
			officeList.add(opensot);
		}
		return officeList;
	}

	public List<OpenSoft> pdfOpenSot() {
		List<OpenSoft> officeList = new ArrayList<>();
		{
			OpenSoft opensot = new OpenSoft();
			opensot.setName("Adobe reader");
			opensot.setImage(R.drawable.lw_adobe_acrobat_reader);
			opensot.setDownUrl("http://m.shouji.360tpcdn.com/131221/13257eea426e50cc27c659b7781f2861/com.adobe.reader_86198.apk");
			officeList.add(opensot);
		}
		return officeList;
	}

	/**
	 * Intentionally empty; this operate issues no server requests whose results need handling.
	 */
	@Override
	public void onResponse(int what, Bundle data, boolean isSuccess, String message, Object obj,
                           MelridexServerException exception) {

	}

	public boolean isNeedDown() {
		return isNeedDown;
	}

	public void setNeedDown(boolean isNeedDown) {
		this.isNeedDown = isNeedDown;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.soft_down) {
			// The cast expects the clicked view's tag to hold an Integer position into
			// openSoftAdapter.
			Uri uri = Uri.parse(openSoftAdapter.getItem((Integer) v.getTag()).getDownUrl());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			cxt.startActivity(intent);
		}
		// The popup is dismissed for any clicked view, not only after a download was started.
		if(popupDialog != null) {
			popupDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count are ignored, and the popup then stays open.
		if(position < openSoftAdapter.getCount()) {
			Uri uri = Uri.parse(openSoftAdapter.getItem(position).getDownUrl());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			cxt.startActivity(intent);
			if(popupDialog != null) {
				popupDialog.dismiss();
			}
		}
	}
}
