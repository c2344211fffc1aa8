package com.galnovik.android.melridex.Contact2.progress.sync;

/**
 * Common base for the different progress types.
 * */

public class ProgressBase
{
	/**
	 * Holds no state, and the constructor does nothing.
	 */
	public ProgressBase()
	{
	}
}
