/*
 * Wraps an SSLException as its cause through the IOException constructor of its parent.
 */
package com.melridex.client.exception;

import javax.net.ssl.SSLException;

/**
 * 发生在ssl连接中的异常
 * 
 */
public class MelridexSSLException extends MelridexIOException {
	private static final long serialVersionUID = 1L;

	public MelridexSSLException(SSLException ex) {
		super(ex);
	}
}
