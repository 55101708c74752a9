/*
 * Abstract base holding one fixed user id for subclass requests.
 */
package com.quarenor.system.api.request;

public abstract class UserIdRequest extends Request {

	protected final String mUserid;

	public UserIdRequest(String userid) {
		mUserid = userid;
	}
}
