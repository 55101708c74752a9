package com.quarenor.model.data;

/**
 * Result of a delete call. success stays false until setSuccess runs.
 */
public class MessagesDeleteResponse {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean sucess) {
		this.success = sucess;
	}

}
