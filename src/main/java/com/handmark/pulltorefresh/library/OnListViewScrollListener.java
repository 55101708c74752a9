/*
 * Callback for list scroll position, reaching the bottom, and scroll stop.
 */
package com.handmark.pulltorefresh.library;

public interface OnListViewScrollListener {

    public void onScroll(int firstVisibleItem, int visibleItemCount, boolean onTheBottom);

    public void onScrollStopped();
}
