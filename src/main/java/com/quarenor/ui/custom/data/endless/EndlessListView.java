/*
 * Endless view accepting any View as header or footer, with boolean results from removal.
 */
package com.quarenor.ui.custom.data.endless;

import android.view.View;

public interface EndlessListView extends EndlessAbsListview {
	void addHeaderView(View headerview);

	boolean removeHeaderView(View headerview);

	void addFooterView(View endItem);

	boolean removeFooterView(View endItem);
}
