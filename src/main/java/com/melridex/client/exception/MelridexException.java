/*
 * Root checked exception of the client. Its protected no-arg constructor serves subclasses that
 * carry no message.
 */
package com.melridex.client.exception;

public class MelridexException extends Exception {
	private static final long serialVersionUID = 1L;

	protected MelridexException() {
	}

	public MelridexException(String message) {
		super(message);
	}

	public MelridexException(String message, Throwable cause) {
		super(message, cause);
	}

	public MelridexException(Throwable cause) {
		super(cause);
	}
}
