/*
 * Parse failure that keeps the unparsed response text in body, read back from the reader.
 */
package com.melridex.client.exception;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * JSON转换异常
 * 
 * 
 */
public class MelridexParseException extends MelridexException {
	private static final long serialVersionUID = 1L;

	public String body;

	public MelridexParseException(BufferedReader reader) {
		// Rewinds to the caller's mark. If no mark is set, the error is ignored and reading
		// continues from the current position.
		try {
			if (reader != null) {
				reader.reset();
			}
		} catch (IOException e) {
			// Ignore.
		}

		String line = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Lines are joined without separators.
			while (reader != null && (line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// Ignore
		}
		body = sb.toString();
	}

	public MelridexParseException(String message) {
		super(message);
	}

	/**
	 * Reports only body and not the message. After the String constructor, body is null.
	 */
	@Override
	public String toString() {
		return "MelridexParseException, failed to parse: " + body;
	}
}
