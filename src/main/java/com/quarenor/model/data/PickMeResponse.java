/*
 * Carries two reply flags, success and match, through plain getters and setters, and both start
 * false.
 */
package com.quarenor.model.data;

public class PickMeResponse {

	private boolean isMatch;
	private boolean success;

	public boolean isMatch() {
		return isMatch;
	}

	public void setMatch(boolean match) {
		this.isMatch = match;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
