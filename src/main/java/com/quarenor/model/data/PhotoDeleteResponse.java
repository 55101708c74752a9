/*
 * Holds the single success flag of a photo delete reply, false until set.
 */
package com.quarenor.model.data;

public class PhotoDeleteResponse
{
	/**
	 * <li>flag variabel = boolean</li> <li>Wert: true|false</li>
	 */
	private boolean success;
	
	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean sucess)
	{
		this.success = sucess;
	}

}
