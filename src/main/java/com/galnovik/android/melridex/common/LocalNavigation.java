/*
 * Process-wide holder of the current position in the file list: the navigation list, the current
 * Details, two counters, lists of entries pending delete and add, and a media path. The instance
 * is created eagerly, so getInstance only returns it. Getters hand out the live lists rather than
 * copies, and setters replace them outright, so every caller shares and can change the same state.
 * The fields themselves have no synchronization.
 */
package com.galnovik.android.melridex.common;

import com.galnovik.android.melridex.model.Details;

import java.util.ArrayList;
import java.util.List;

public class LocalNavigation {

	private List<Details> navigations = new ArrayList<Details>();
	private Details currentDetails;
	private int subFileCount;
	private int subTotal;
	private List<Details> deleteList = new ArrayList<Details>();
	private List<Details> addList = new ArrayList<Details>();

	private String mediaPath = null;

	/**
	 * Created during class initialization, so getInstance never returns null.
	 */
	private static LocalNavigation instance = new LocalNavigation();

	private LocalNavigation() {
	}

	public static synchronized LocalNavigation getInstance() {
		return instance;
	}
	public List<Details> getNavigations() {
		return navigations;
	}

	public void setNavigations(List<Details> navigations) {
		this.navigations = navigations;
	}

	public Details getCurrentDetails() {
		return currentDetails;
	}

	public void setCurrentDetails(Details currentDetails) {
		this.currentDetails = currentDetails;
	}

	public int getSubFileCount() {
		return subFileCount;
	}

	public void setSubFileCount(int subFileCount) {
		this.subFileCount = subFileCount;
	}

	public int getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}

	public List<Details> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(List<Details> deleteList) {
		this.deleteList = deleteList;
	}

	public List<Details> getAddList() {
		return addList;
	}

	public void setAddList(List<Details> addList) {
		this.addList = addList;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
}
