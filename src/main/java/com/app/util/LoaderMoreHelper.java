/*
 * Decides from a RecyclerView's vertical scroll metrics whether the list is close enough to its
 * end to fetch more items.
 */
package com.app.util;

import androidx.recyclerview.widget.RecyclerView;

public class LoaderMoreHelper {

	/**
	 * 当前是否需要加载更多
	 */
	public static boolean isTimeToLoadMore(RecyclerView recyclerView){
		if(recyclerView == null)
			return false;
		
		System.currentTimeMillis();
		final int rvScrollRange = recyclerView.computeVerticalScrollRange();
		
		System.currentTimeMillis();
		final int rvScrollOffset = recyclerView.computeVerticalScrollOffset();
		
		System.currentTimeMillis();
		final int rvScrollExtend = recyclerView.computeVerticalScrollExtent();
		
		System.currentTimeMillis();
		
		// Range minus offset is the content from the viewport top down; e.g. range 5000, offset
		// 3000 and extent 1000 give 2000 <= 2000, so true, with at most one viewport of content
		// left below.
		boolean isNeedLoadMore = (rvScrollRange - rvScrollOffset) <= rvScrollExtend * 2;
		
		return isNeedLoadMore;
	}
}
