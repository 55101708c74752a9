/*
 * Declares one method through which an adapter reports its header size.
 */
package com.quarenor.ui.custom.data.adapter;

public interface EndlessAbsListviewAdapter {
	public int getHeaderSize();
}
