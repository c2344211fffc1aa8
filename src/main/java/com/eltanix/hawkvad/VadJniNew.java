/*
 * Declares native methods backed by the hawkvad library, which the static initializer loads when
 * the class is initialized.
 */
package com.eltanix.hawkvad;

public class VadJniNew {

	public native long vadNew();

	public native void vadFree(long adress);

	public native int vadProcessData(long address, short[] data, int length);

	public native int vadStart(long address);


	static {
		System.loadLibrary("hawkvad");
	}
}
