/*
 * Signals that the user has logged out, either with a message or without one.
 */
package com.melridex.client.exception;

/**
 * 用户登出
 */
public class MelridexUnlinkedException extends MelridexException {
	private static final long serialVersionUID = 1L;

	public MelridexUnlinkedException() {
	}

	public MelridexUnlinkedException(String message) {
		super(message);
	}
}
