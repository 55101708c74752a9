/*
 * Holds a user's group quota figures, such as quota, used, member limit, role and expansion count,
 * as public fields with plain getters and setters. No method computes or checks anything across
 * these fields.
 */
package com.app.letter.view.BO;

public class UserGroupQuota {
	
	/**
	 * Three status codes, 0 to 2, named for whether the user may create a group or is sent to an
	 * activity. None of the fields in this class is typed to hold them.
	 */
	public static final int USER_NOT_CREATE_GROUP = 0;
	public static final int USER_CAN_CREATE_GROUP = 1;
	public static final int USER_SKIP_ACTIVITY = 2;
	
	public int canBuyQuota;
	public String activity;
	public int quota;
	public int levelMark;
	public int role;
	public int caseCon;
	public int mbrlimit;
	public int used;
	/**
	 * Written as 0, which is also the Java default for the other int fields. The activity field
	 * starts as null until it is set.
	 */
	public int expansionCount = 0;
	
	public String getActivity() {
		return activity;
	}
	public int getCanBuyQuota() {
		return canBuyQuota;
	}
	public int getCaseCon() {
		return caseCon;
	}
	public int getExpansionCount() {
		return expansionCount;
	}
	public int getLevelMark() {
		return levelMark;
	}
	public int getMbrlimit() {
		return mbrlimit;
	}
	public int getQuota() {
		return quota;
	}
	public int getRole() {
		return role;
	}
	public int getUsed() {
		return used;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public void setCanBuyQuota(int canBuyQuota) {
		this.canBuyQuota = canBuyQuota;
	}
	public void setCaseCon(int caseCon) {
		this.caseCon = caseCon;
	}
	public void setExpansionCount(int expansionCount) {
		this.expansionCount = expansionCount;
	}
	public void setLevelMark(int levelMark) {
		this.levelMark = levelMark;
	}
	public void setMbrlimit(int mbrlimit) {
		this.mbrlimit = mbrlimit;
	}
	public void setQuota(int quota) {
		this.quota = quota;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public void setUsed(int used) {
		this.used = used;
	}

}
