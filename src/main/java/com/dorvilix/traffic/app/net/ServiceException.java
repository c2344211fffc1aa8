/*
 * Checked exception, carrying only a message, that NetUtil's parsers throw when a payload fails.
 */
package com.dorvilix.traffic.app.net;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 5956888638808894255L;
	public ServiceException() {
	}

	public ServiceException(String message) {
		super(message);
	}

}
