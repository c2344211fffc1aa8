/*
 * Has only the implicit constructor, so it carries no message and no cause.
 */
package com.melridex.client.exception;

/**
 * 本地存储空间不足
 * 
 */
public class MelridexLocalStorageFullException extends MelridexException {
	private static final long serialVersionUID = 2L;
}
