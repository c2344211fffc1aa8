/*
 * Signals that a file exceeds the size limit and carries only a message.
 */
package com.melridex.client.exception;

/**
 * 文件超过最大限制
 * 
 */
public class MelridexFileSizeException extends MelridexException {
	private static final long serialVersionUID = 1L;

	public MelridexFileSizeException(String message) {
		super(message);
	}
}
