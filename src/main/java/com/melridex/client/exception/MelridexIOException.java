package com.melridex.client.exception;

import java.io.IOException;

/**
 * An exception that causes a failure during I/O.
 * 
 */
public class MelridexIOException extends MelridexException {
	private static final long serialVersionUID = 2L;

	/**
	 * Keeps the IOException as the cause.
	 */
	public MelridexIOException(IOException ex) {
		super(ex);
	}

	public MelridexIOException(String message) {
		super(message);
	}
}
