/*
 * Reports a transfer that stopped early and records how many bytes had moved; it has no message.
 */
package com.melridex.client.exception;

/**
 * 文件传输过程中发生异常
 * 
 */
public class MelridexPartialFileException extends MelridexException {
	private static final long serialVersionUID = 2L;

	// 当前传输字节数
	public final long bytesTransferred;

	public MelridexPartialFileException(int bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}
}
