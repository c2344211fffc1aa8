/*
 * Converts whole byte arrays to and from Base64 by running them through the streaming encoder and
 * decoder over in-memory streams. Both directions copy in 1024-byte chunks. Any IOException,
 * including malformed Base64 met while decoding, is rethrown as RuntimeException.
 */
package codec.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64编码解码
 * 
 * 封装一些常用的Base64编解码操作
 *
 */
public final class Base64Util {

	/**
	 * 对字节数组内容进行Base64编码
	 *
	 * @param decodedData 原始数据
	 * @return Base64编码后数据
	 * @throws RuntimeException
	 */
	public static byte[] encode(byte[] decodedData) throws RuntimeException {
		ByteArrayInputStream bais = new ByteArrayInputStream(decodedData);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			Base64OutputStream base64OutputStream = new Base64OutputStream(baos);
			copy(bais, base64OutputStream);
			// Using flushBuffer rather than close emits the trailing one or two bytes with
			// padding; empty input adds nothing and yields an empty array.
			base64OutputStream.flushBuffer();
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {
			try {
				bais.close();
			} catch (Throwable ignore) {
			}
			try {
				baos.close();
			} catch (Throwable ignore) {
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
		return baos.toByteArray();
	}

	/**
	 * 对字节数组内容进行Base64解码
	 *
	 * @param encodedData Base64编码后数据
	 * @return 原始数据
	 * @throws RuntimeException
	 */
	public static byte[] decode(byte[] encodedData) throws RuntimeException {
		ByteArrayInputStream bais = new ByteArrayInputStream(encodedData);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			InputStream encodedDataStream = new Base64InputStream(bais);
			// The default InputStream.read(byte[]) pulls bytes one at a time through
			// Base64InputStream.read().
			copy(encodedDataStream, baos);
		} catch (IOException e) {
			throw new RuntimeException("Unexpected I/O error", e);
		} finally {
			try {
				bais.close();
			} catch (Throwable ignore) {
			}
			try {
				baos.close();
			} catch (Throwable ignore) {
			}
		}
		return baos.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte buffer[] = new byte[1024];
		int i;
		while ((i = in.read(buffer)) != -1) {
			out.write(buffer, 0, i);
		}
	}

}
