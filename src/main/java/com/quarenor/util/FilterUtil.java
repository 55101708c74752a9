/*
 * Static helpers that edit the search filter held in State. Most setters fetch the current user
 * filter with getUserFilter, change one group of fields, mark it updatedLocally and store it back
 * with setFilter, so callers see the change through State rather than through a return value. The
 * all, online-only and new-people modes are each written as a pair of flags, and the matching
 * is-checks read those flags back. The age lists cover the selectable range from MIN_AGE to
 * MAX_AGE.
 */
package com.quarenor.util;

import com.quarenor.model.data.Filter;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.Location;
import com.quarenor.system.state.State;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
	
	/**
	 * Both bounds are inclusive in the age lists below, giving 73 values from 18 to 90.
	 */
	public static final int MAX_AGE = 90;
	public static final int MIN_AGE = 18;
	private static final int START_STEP = 1;
	private static final int END_STEP = 1;
	private static final int STEP_CHANGE_AGE = 35;
	
	public static List<Integer> getAges() {
		
		List<Integer> ages = new ArrayList<Integer>();
		
		for (int i = MIN_AGE; i <= MAX_AGE; i++) {
			ages.add(i);
		}
		return ages;
	}
	
	/**
	 * Holds the same values in the same order as getAges, as strings, so an index into this array
	 * matches the same index in that list.
	 */
	public static String [] getAgesAsStringArray() {
		
		List<String> ages = new ArrayList<String>();
		
		for (int i = MIN_AGE; i <= MAX_AGE; i++) {
			ages.add(String.valueOf(i));
		}
		return ages.toArray(new String [ages.size()]);
	}
	
	/**
	 * Copies the current user filter's location onto the incoming filter before it replaces the
	 * stored one, and marks it as not updated locally, unlike the other setters here.
	 */
	public static void updateFilter(Filter filter, State state) {
		filter.setLocation(state.getUserFilter().getLocation());
		filter.setUpdatedLocally(false);
		state.setFilter(filter);
	}
	
	public static void resetToOriginalFilter(State state) {
		// The null check keeps updateFilterLocation from calling getId on a missing location.
		if (state.getUserFilter().getLocation() !=null) {
			updateFilterLocation(state.getUserFilter().getLocation(), state);
		}
	}

	/**
	 * Restricts the search to exactly this location by its id and resets the excluded location to
	 * 0; location must not be null.
	 */
	public static void updateFilterLocation(Location location, State state) {
		Filter filters = state.getUserFilter();
		filters.setLocation(location);
		filters.setOnlyInLocation(location.getId());
		filters.setExcludeLocation(0);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}
	
	/**
	 * Stores start and end as given; this method checks neither their order nor the MIN_AGE and
	 * MAX_AGE bounds.
	 */
	public static void setAgeRange(State state, int start, int end){
		Filter filters = state.getUserFilter();
		filters.setMinAge(start);
		filters.setMaxAge(end);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}

	public static void setGenderFilter(State state, int genderToSearchFor) {
		Filter filters = state.getUserFilter();
		filters.setGenderOrientation(genderToSearchFor);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}
	
	/**
	 * Each of the three search modes writes both flags (all = neither, online = only online, new =
	 * only new people), so at most one flag is true after any of them.
	 */
	public static void searchForAll(State state) {
		Filter filters =state.getUserFilter();
		filters.setOnlyonline(false);
		filters.setOnlynewpeople(false);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}
	
	public static void searchOnylOnline(State state) {
		Filter filters =state.getUserFilter();
		filters.setOnlyonline(true);
		filters.setOnlynewpeople(false);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}

	public static void searchForOnlyNewPeople(State state) {
		Filter filters =state.getUserFilter();
		filters.setOnlyonline(false);
		filters.setOnlynewpeople(true);
		filters.setUpdatedLocally(true);
		state.setFilter(filters);
	}

	/**
	 * True only when both flags are false, which is exactly what searchForAll writes.
	 */
	public static boolean isSearchForAll(State state) {
		return !state.getUserFilter().isOnlyonline() && !state.getUserFilter().isOnlynewpeople();
	}

	public static boolean isSearchForOnlyOnline(State state) {
		return state.getUserFilter().isOnlyonline();
	}

	public static boolean isSearchForOnlyNew(State state) {
		return state.getUserFilter().isOnlynewpeople();
	}

	/**
	 * Writes straight to the filter returned by getUserFilter, and no setFilter call follows; the
	 * next two setters work the same way.
	 */
	public static void setSearchForVerified(State state, boolean toVerified) {
		state.getUserFilter().setOnlyverified(toVerified);
		state.getUserFilter().setUpdatedLocally(true);
	}
	
	public static void setSexOrientationFilter(State state, FilterEntry sexualorientation) {
		state.getUserFilter().setSexualorientation(sexualorientation);
		state.getUserFilter().setUpdatedLocally(true);
	}
	
	public static void setEducationFilter(State state, FilterEntry education) {
		state.getUserFilter().setEducation(education);
		state.getUserFilter().setUpdatedLocally(true);
	}

}
