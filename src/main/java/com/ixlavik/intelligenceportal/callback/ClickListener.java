/*
 * Callback interface with one no-argument click method for implementers to fill in.
 */
package com.ixlavik.intelligenceportal.callback;

public interface ClickListener {
	void Onclick();
}
