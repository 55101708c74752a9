/*
 * Common contract for navigation containers that bind a list, check or select rows, and expose the
 * adapter.
 */
package com.quarenor.ui.custom.nav;

import android.widget.ListView;

public interface NavController {

    void setupConfiguration(ListView drawerListView);

    void highlightMenuItem(int position);

    void selectMenuItem(int position);

    NavListAdapter getAdapter();

}
