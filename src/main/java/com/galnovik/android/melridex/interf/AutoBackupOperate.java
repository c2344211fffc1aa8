/*
 * Exposes a Context and a widget Adapter from its implementer.
 */
package com.galnovik.android.melridex.interf;

import android.content.Context;
import android.widget.Adapter;

public interface AutoBackupOperate {
	
	Context getContext();
	
	Adapter getAdapter();
	
}
