/*
 * Declares a dispatch hook that passes a typed data item to a KInfocClient.
 */
package com.app.kinfoc;

public interface IRData {

	void dispatch(KInfocClient client, InfocDataItemBase item);
	
	public static class InfocDataItemBase{
		public int itemType = 0;
		public Object value = null;
	}
	
}
