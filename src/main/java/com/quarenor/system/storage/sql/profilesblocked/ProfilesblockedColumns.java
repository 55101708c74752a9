/*
 * Holds the name, content URI, column names and default sort for the profilesblocked table, plus a
 * check for whether a projection touches any non-key column.
 */
package com.quarenor.system.storage.sql.profilesblocked;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProfilesblockedColumns implements BaseColumns {
	public static final String TABLE_NAME = "profilesblocked";
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

	public static final String _ID = "_id";
	public static final String USERID = "userid";
	public static final String NAME = "name";
	public static final String GENDER = "gender";
	public static final String AVATAR = "avatar";

	public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

	public static final String[] ALL_COLUMNS = new String[] {_ID, USERID, NAME, GENDER, AVATAR
			};

	/**
	 * A null projection counts as a match; otherwise the first entry equal to a column, or
	 * containing it after a dot like "p.name", returns true, and {"_id"} alone gives false.
	 */
	public static boolean hasColumns(String[] projection) {
		if (projection == null) return true;
		for (String c : projection) {
			if (c.equals(USERID) || c.contains("." + USERID)) return true;
			if (c.equals(NAME) || c.contains("." + NAME)) return true;
			if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
			if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
		}
		return false;
	}

}
