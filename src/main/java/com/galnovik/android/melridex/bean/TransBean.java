/*
 * Mutable holder for transfer list counters: how many transfers are in progress, how many have
 * finished, and where to jump among finished entries, plus two flags and an index. Fields are
 * public and also reachable through getters and setters. The Integer fields start as null until
 * set, so callers that unbox them must set them first.
 */
package com.galnovik.android.melridex.bean;

public class TransBean {
	
	//传输中的个数
	public Integer transIngCount;
	//传输已完成的个数
	public Integer transEndCount;
	//传输完成的条目跳转位置
	public Integer transFinishIndex;
	/**
	 * Both flags start false.
	 */
	public boolean hasIngDes = false;
	public boolean hasEndDes = false;
	public Integer finishDesIndex;

	public TransBean() {
	}

	public Integer getTransIngCount() {
		return transIngCount;
	}

	public void setTransIngCount(Integer transIngCount) {
		this.transIngCount = transIngCount;
	}

	public Integer getTransEndCount() {
		return transEndCount;
	}

	public void setTransEndCount(Integer transEndCount) {
		this.transEndCount = transEndCount;
	}

	public Integer getTransFinishIndex() {
		return transFinishIndex;
	}

	public void setTransFinishIndex(Integer transFinishIndex) {
		this.transFinishIndex = transFinishIndex;
	}

	public boolean isHasIngDes() {
		return hasIngDes;
	}

	public void setHasIngDes(boolean hasIngDes) {
		this.hasIngDes = hasIngDes;
	}

	public boolean isHasEndDes() {
		return hasEndDes;
	}

	public void setHasEndDes(boolean hasEndDes) {
		this.hasEndDes = hasEndDes;
	}

	public Integer getFinishDesIndex() {
		return finishDesIndex;
	}

	public void setFinishDesIndex(Integer finishDesIndex) {
		this.finishDesIndex = finishDesIndex;
	}



}
