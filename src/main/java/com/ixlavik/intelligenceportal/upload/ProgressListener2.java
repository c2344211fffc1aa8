/*
 * Callback that receives the running total of bytes written so far.
 */
package com.ixlavik.intelligenceportal.upload;

public interface ProgressListener2 {
	void onProgress(long progress);
}
