/*
 * Plain mutable pair of a success flag and a state string with no validation; not Serializable,
 * unlike its neighbours.
 */
package com.quarenor.model.data;

public class StateResponse {
	private boolean success;
	private String state;
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean sucess) {
		this.success = sucess;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getState() {
		return state;
	}
}
