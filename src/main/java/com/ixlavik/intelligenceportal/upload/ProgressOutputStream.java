/*
 * Output stream wrapper that forwards each write to the underlying stream and then reports the
 * cumulative byte count to its listener.
 */
package com.ixlavik.intelligenceportal.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {
	private final ProgressListener2 listener;
	private long bytesWritten;

	public ProgressOutputStream(OutputStream stream,
			ProgressListener2 progressListener) {
		super(stream);
		this.listener = progressListener;
		this.bytesWritten = 0L;
	}

	@Override
	public final void write(byte[] buffer, int offset, int count)
			throws IOException {
		// Writes the whole slice to the wrapped stream at once, instead of the byte-by-byte
		// default, and counts it once. For example, writes of 4096 and then 1000 bytes report
		// 4096, then 5096.
		this.out.write(buffer, offset, count);
		this.bytesWritten = (count + this.bytesWritten);
		this.listener.onProgress(this.bytesWritten);
	}

	@Override
	public final void write(int oneByte) throws IOException {
		this.out.write(oneByte);
		this.bytesWritten = (1L + this.bytesWritten);
		this.listener.onProgress(this.bytesWritten);
	}
}
