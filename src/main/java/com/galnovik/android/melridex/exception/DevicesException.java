package com.galnovik.android.melridex.exception;

/**
 * Checked exception that only forwards the four standard Exception constructors, adding no fields
 * or behavior.
 */
public class DevicesException extends Exception {

	private static final long serialVersionUID = -4182067192788046834L;

	public DevicesException() {
		super();
	}

	public DevicesException(String message) {
		super(message);
	}

	public DevicesException(String message, Throwable cause) {
		super(message, cause);
	}

	public DevicesException(Throwable cause) {
		super(cause);
	}

}
