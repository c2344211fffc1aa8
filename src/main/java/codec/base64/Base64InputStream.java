/*
 * Decodes Base64 text read one byte at a time from a wrapped stream. When its buffer is drained,
 * read() collects four alphabet or pad characters, skipping CR and LF. It turns them into one to
 * three bytes, then hands those out one per call. A padded group must be the last thing in the
 * source, and malformed input raises IOException.
 */
package codec.base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base64解码输入流
 *
 */
public final class Base64InputStream extends InputStream {

	private InputStream source;
	/**
	 * Holds the decoded bytes of the current group, each 0 to 255, served from bufferPos onward.
	 */
	private int[] buffer;
	private int bufferPos = 0;
	private boolean endReached = false;

	public Base64InputStream(InputStream source) {
		super();
		this.source = source;
	}

	@Override
	public final void close() throws IOException {
		source.close();
	}

	@Override
	public final int read() throws IOException {
		if (buffer == null || bufferPos == buffer.length) {
			if (endReached) {
				return -1;
			}
			char[] group = new char[4];
			int count = 0;
			while (true) {
				int b = source.read();
				if (b == -1) {
					if (count != 0) {
						throw new IOException("Bad base64 stream");
					} else {
						buffer = new int[0];
						endReached = true;
						break;
					}
				}
				char c = (char) b;
				if (Base64Constants.ALPHABET.indexOf(c) != -1 || c == Base64Constants.PAD) {
					group[count++] = c;
				}
				else if (c == '\r' || c == '\n') {
					// 换行符直接跳过
				}
				else {
					throw new IOException("Bad base64 stream");
				}
				if (count < 4) {
					continue;
				}
				// padfound is the 1-based index of the first pad, so 0 means none; an alphabet
				// character after a pad is rejected, as in "TW=E".
				int padfound = 0;
				for (int i = 0; i < 4; i++) {
					if (group[i] == Base64Constants.PAD) {
						if (padfound == 0) {
							padfound = i + 1;
						}
					}
					else if (padfound != 0) {
						throw new IOException("Bad base64 stream");
					}
				}
				int bytesInGroup;
				if (group[3] == Base64Constants.PAD) {
					// A padded group must end the input, so one extra byte is read, and anything
					// found there, even a newline, is an error.
					int available = source.read();
					if (available == -1) {
						endReached = true;
						if (group[2] == Base64Constants.PAD)
							bytesInGroup = 1;
						else {
							bytesInGroup = 2;
						}
					}
					else {
						throw new IOException("Bad base64 stream");
					}
				}
				else {
					bytesInGroup = 3;
				}
				int binaryGroup = 0;
				for (int i = 0; i < 4; i++) {
					if (group[i] != Base64Constants.PAD) {
						int code = Base64Constants.ALPHABET.indexOf(group[i]);
						// Packs the four 6-bit codes into 24 bits: "TWE=" gives 19<<18 | 22<<12 |
						// 4<<6 = 0x4D6100, so the two bytes 0x4D and 0x61 follow.
						binaryGroup |= code << (18 - 6 * i);
					}
				}
				buffer = new int[bytesInGroup];
				for (int i = 0; i < bytesInGroup; i++) {
					buffer[i] = (0x000000FF & (binaryGroup >>> (16 - 8 * i)));
				}
				break;
			}
			if (buffer.length == 0) {
				buffer = null;
				return -1;
			}
			bufferPos = 0;
		}
		return buffer[bufferPos++];
	}
}
