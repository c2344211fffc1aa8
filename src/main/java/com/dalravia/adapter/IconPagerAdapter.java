/*
 * Declares one count method for adapters that implement this interface.
 */
package com.dalravia.adapter;

public interface IconPagerAdapter{
	int getCount();
}
