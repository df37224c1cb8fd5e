/*
 * Checked exception carrying a numeric code and a separate error code, which defaults to -100002
 * unless the three-argument constructor is used.
 */
package com.smart.jjadsdk.service;

public class ServiceException extends Exception {

	private int code;
	private int errorCode = -100002;
	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ServiceException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}
	
	public ServiceException(int code, String message, int errorCode) {
		super(message);
		this.code = code;
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
