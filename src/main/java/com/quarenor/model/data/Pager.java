/*
 * Tracks offset-based paging. nextPage moves startPageIndex forward by pageSize but never past
 * max, and hasNextPage uses that offset together with the size of the last page, which callers
 * report through setLastPageCount.
 */
package com.quarenor.model.data;

import java.io.Serializable;

public class Pager implements Serializable {
	private static final long serialVersionUID = -8882926888272903968L;
	
	public static final long MAX = Long.MAX_VALUE;

	private long pageSize = 50;
	private long startPageIndex = 0;
	private long max = MAX;
	/**
	 * The field initializers run before any constructor body, so this starts at 50 even for
	 * Pager(100, 1000). In that case hasNextPage stays false until setLastPageCount or reset is
	 * called.
	 */
	private long lastPageCount = pageSize;
	

	public Pager() {
		
	}
	public Pager(long pageSize, long max) {
		this.pageSize = pageSize;
		this.max = max;
	}
	public long getPageSize() {
		return pageSize;
	}
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
	public long getStartPageIndex() {
		return startPageIndex;
	}
	public void setStartPageIndex(long startPageIndex) {
		this.startPageIndex = startPageIndex;
	}
	public long getMax() {
		return max;
	}
	public void setMax(long max) {
		this.max = max;
	}
	public long getLastPageCount() {
		return lastPageCount;
	}
	public void setLastPageCount(long lastPageCount) {
		this.lastPageCount = lastPageCount;
	}
	/**
	 * With pageSize 50 and max 120, the offset goes 0, then 50, then 100. The next step would be
	 * 150, which exceeds max, so the offset stays at 100. An offset exactly equal to max is
	 * allowed.
	 */
	public void nextPage(){
		long proposedStartPageIndex = startPageIndex + pageSize;
		if(proposedStartPageIndex <= max){
			startPageIndex = proposedStartPageIndex;
		}
	}
	/**
	 * Requires the next offset to stay strictly below max and the last page to be full. At offset
	 * 100 with pageSize 50 and max 120, 150 < 120 fails.
	 */
	public boolean hasNextPage(){
		return startPageIndex + pageSize < max && lastPageCount >= pageSize;
	}
	public void reset(){
		startPageIndex = 0;
		lastPageCount = pageSize;
	}
	public boolean isFirstPage(){
		return startPageIndex == 0;
	}
}
