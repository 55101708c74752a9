/*
 * Carries a search result: an exact list of users, an around list of users, the filter with a flag
 * for whether it was updated, and two counts. Fields are stored as given. The lists stay null
 * until set, and the counts start at 0, independent of the list sizes.
 */
package com.quarenor.model.data;

import java.util.ArrayList;

public class SearchResponse {

	private ArrayList<User> exact;
	private ArrayList<User> around;
	private Filter filter;
	private boolean filterupdated;
	private int totalcount=0;
	private int aroundcount=0;
	
	public ArrayList<User> getExact() {
		return exact;
	}
	public void setExact(ArrayList<User> exact) {
		this.exact = exact;
	}
	public ArrayList<User> getAround() {
		return around;
	}
	public void setAround(ArrayList<User> around) {
		this.around = around;
	}
	public Filter getFilter() {
		return filter;
	}
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	public boolean isFilterupdated() {
		return filterupdated;
	}
	public void setFilterupdated(boolean filterupdated) {
		this.filterupdated = filterupdated;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public int getAroundcount() {
		return aroundcount;
	}
	public void setAroundcount(int aroundcount) {
		this.aroundcount = aroundcount;
	}

}
