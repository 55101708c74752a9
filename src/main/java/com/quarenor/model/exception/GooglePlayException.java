/*
 * A checked exception that carries an int result code beside the usual message and cause, and
 * getResult returns that code.
 */
package com.quarenor.model.exception;

public class GooglePlayException extends Exception {

	int mResult;

	public GooglePlayException(int r) {
		// When only a code is given, the message becomes an empty string.
		this(r, "");
	}

	public GooglePlayException(int response, String message) {
		super(message);
		mResult = response;
	}

	public GooglePlayException(int response, Exception cause) {
		super(cause);
		mResult = response;
	}

	public GooglePlayException(int response, String message, Exception cause) {
		super(message, cause);
		mResult = response;
	}

	public int getResult() {

		return mResult;
	}
}
