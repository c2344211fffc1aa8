/*
 * Holds app-wide maps of running multi-item transfers. One eagerly created instance, reached
 * through getInstance, keeps three insertion-ordered maps keyed by String: uploads, downloads and
 * other entries. The getters hand out the live maps, so whatever a caller puts in or removes is
 * seen by every other caller. The remove methods and destroy act on those same maps.
 */
package com.galnovik.android.melridex.operate.upload;

import android.widget.TextView;

import com.galnovik.android.melridex.model.Details;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RunningList {
	static RunningList _instance = new RunningList();
	private String wpsPackage;
	private Details wpsDetail;
	private LinkedHashMap<String, Details> multiUploadList = new LinkedHashMap<String, Details>();
	private LinkedHashMap<String, Details> multiDownlaodList = new LinkedHashMap<String, Details>();
	private LinkedHashMap<String, Object[]> multiOtherList = new LinkedHashMap<String, Object[]>();
	private TextView mTopMultiNum;

	public static RunningList getInstance() {
		return _instance;
	}

	public void setUploadMultiNum(int itemNum) {
	}

	public void setWpsDetails(Details details) {
		wpsDetail = details;
	}

	public String getwpsPackage() {
		return wpsPackage;
	}

	public LinkedHashMap<String, Details> getMultiUploadList() {
		return multiUploadList;
	}

	public LinkedHashMap<String, Details> getMultiDownloadList() {
		return multiDownlaodList;
	}

	public void removeMultiDownloadList(String key) {
		multiDownlaodList.remove(key);
	}

	public void setMultiUploadList(ArrayList<Details> listDetails) {
		multiUploadList.clear();
		int length = listDetails.size();
		for (int i = 0; i < length; i++) {
			Details details = listDetails.get(i);
		}

	}

	public LinkedHashMap<String, Object[]> getMultiOtherList() {
		return multiOtherList;
	}

	public void removeMultiOtherList(String key) {
		multiOtherList.remove(key);
	}

	public void removeMultiUploadList(String key) {
		multiUploadList.remove(key);
	}

	/**
	 * Empties all three maps but leaves the stored WPS detail and package as they are.
	 */
	public void destroy() {
		multiUploadList.clear();
		multiDownlaodList.clear();
		multiOtherList.clear();
	}

}
