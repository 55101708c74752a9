/*
 * Names the friend table, its content URI and its columns, and tells a caller whether a projection
 * asks for any of that table's data columns.
 */
package com.quarenor.system.storage.sql.friend;

import android.net.Uri;
import android.provider.BaseColumns;

public class FriendColumns implements BaseColumns {
	public static final String TABLE_NAME = "friend";
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);
	public static final String DEFAULT_ORDER = "friend._id";

	// @formatter:off
	public static final String _ID = "_id";
	public static final String USERID = "userid";
	public static final String NAME = "name";
	public static final String GENDER = "gender";
	public static final String AVATAR = "avatar";
	public static final String BIRTHDAY = "birthday";

	// @formatter:on

	public static final String[] ALL_COLUMNS = new String[] { _ID, USERID, NAME, GENDER, AVATAR, BIRTHDAY };

	/**
	 * A null projection stands for all columns and gives true. Otherwise the result is true once
	 * any entry equals a data column or contains one after a dot, as a table-qualified name does.
	 * For example, {"friend.avatar"} gives true, while {"_id"} alone gives false because _ID is
	 * never checked.
	 */
	public static boolean hasColumns(String[] projection) {
		if (projection == null)
			return true;
		for (String c : projection) {
			if (c.equals(USERID) || c.contains("." + USERID))
				return true;
			if (c.equals(NAME) || c.contains("." + NAME))
				return true;
			if (c.equals(GENDER) || c.contains("." + GENDER))
				return true;
			if (c.equals(AVATAR) || c.contains("." + AVATAR))
				return true;
			if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY))
				return true;
		}
		return false;
	}

}
