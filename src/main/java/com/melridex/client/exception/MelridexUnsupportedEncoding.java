/*
 * Wraps an UnsupportedEncodingException as its cause, or carries a message, so that callers can
 * catch it as a MelridexException.
 */
package com.melridex.client.exception;

import java.io.UnsupportedEncodingException;

/**
 * url编码异常
 * 
 */
public class MelridexUnsupportedEncoding extends MelridexException {
	private static final long serialVersionUID = 2L;

	public MelridexUnsupportedEncoding(UnsupportedEncodingException ex) {
		super(ex);
	}

	public MelridexUnsupportedEncoding(String message) {
		super(message);
	}
}
