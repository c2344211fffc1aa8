/*
 * Encodes the bytes written to it as Base64 onto a wrapped stream. write() packs up to three bytes
 * into bits, and every third byte triggers flushBuffer(), which emits four characters. close() or
 * a direct flushBuffer() call emits a final one or two bytes with '=' padding.
 */
package codec.base64;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码输出流
 *
 */
public final class Base64OutputStream extends OutputStream {

	private OutputStream out = null;
	private int bits = 0;
	private int bufferCount = 0;
	private int lineCount = 0;
	private int lineLength = 0;

	public Base64OutputStream(OutputStream out) {
		super();
		this.out = out;
		this.lineLength = 0;
	}

	protected final void flushBuffer() throws IOException {
		if (bufferCount > 0) {
			// A CRLF is written only when lineLength is positive, and the constructor sets it to
			// 0.
			if (lineLength > 0 && lineCount == lineLength) {
				out.write("\r\n".getBytes());
				lineCount = 0;
			}
			char[] chars = new char[4];
			// Each shift pair isolates one 6-bit slice of the 24 bits: bytes 0x4D 0x61 give bits
			// 0x4D6100, codes 19, 22, 4 and "TWE=".
			chars[0] = Base64Constants.ALPHABET.charAt((bits << 8) >>> 26);
			chars[1] = Base64Constants.ALPHABET.charAt((bits << 14) >>> 26);
			chars[2] = (bufferCount < 2) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt((bits << 20) >>> 26);
			chars[3] = (bufferCount < 3) ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt((bits << 26) >>> 26);
			out.write(chars[0]);
			out.write(chars[1]);
			out.write(chars[2]);
			out.write(chars[3]);
			lineCount += 4;
			bufferCount = 0;
			bits = 0;
		}
	}

	@Override
	public final void close() throws IOException {
		flushBuffer();
		out.close();
	}

	@Override
	public final void write(int b) throws IOException {
		bits |= (b & 0x000000FF) << (16 - 8 * bufferCount);
		bufferCount++;
		if (bufferCount == 3) {
			flushBuffer();
		}
	}
}
