/*
 * Abstract base for requests that return an updated User. generateBundle wraps the stored user
 * under RESULT_USER, and subclasses supply updateUser.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;

import com.quarenor.model.data.User;

import java.io.Serializable;

public abstract class UserUpdateRequest extends Request {

	public static String RESULT_USER = "result-user";
	
	protected final User mUser;
	
	protected UserUpdateRequest(User user) {
		mUser = user;
	}
	
	protected Bundle generateBundle() {
		Bundle b = new Bundle();
		b.putSerializable(RESULT_USER, mUser);
		return b;
	}
	
	protected abstract void updateUser(User user, Serializable data);
	
}
