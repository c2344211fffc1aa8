/*
 * Exposes paging and query state as int getter and setter pairs (order, offset, sort, limit,
 * action, filter), alongside showing or hiding a wait indicator and notifying the view. hideWait
 * is overloaded to flag an exception.
 */
package com.galnovik.android.melridex.interf;

public interface ListParamsCallback {
	public void showWait();
	
	public void hideWait();

	public void hideWait(boolean isException);
	
	public void notifyView(boolean isNew);
	
	public int getOrder();
	
	public void setOrder(int order);
	
	public int getOffset();
	
	public void setOffset(int offset);
	
	public int getSort();
	
	public void setSort(int sort);
	
	public int getLimit();
	
	public void setLimit(int limit);
	
	public int getAction();
	
	public void setAction(int action);
	
	public int getFilter();
	
	public void setFilter(int filter);
}
