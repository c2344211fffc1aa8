/*
 * Asks whether a given Details is already present and answers with a boolean.
 */
package com.galnovik.android.melridex.interf.list;

import com.galnovik.android.melridex.model.Details;

public interface ListAdapterCallback {
	boolean isExist(Details detail);
}
