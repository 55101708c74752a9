/*
 * Defines the profilesilike table: its name, the content URI built from it, its column names, its
 * default sort and its full column list. It also has a check for whether a projection names any of
 * the fifteen non-key columns.
 */
package com.quarenor.system.storage.sql.profilesilike;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProfilesilikeColumns implements BaseColumns {
	public static final String TABLE_NAME = "profilesilike";
	/**
	 * The URI path segment is TABLE_NAME, so renaming the table also changes the URI that callers
	 * query.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

	public static final String _ID = "_id";
	public static final String USERID = "userid";
	public static final String NAME = "name";
	public static final String GENDER = "gender";
	public static final String BIRTHDAY = "birthday";
	public static final String JOBNAME = "jobname";
	public static final String RELATIONSTATUS = "relationstatus";
	public static final String LOCATION = "location";
	public static final String AVATAR = "avatar";
	public static final String AVATAR_BLUR = "avatar_blur";
	public static final String PROFILEPHOTOCOUNT = "profilephotocount";
	public static final String PUBLICPHOTOCOUNT = "publicphotocount";
	public static final String PRIVATEPHOTOCOUNT = "privatephotocount";
	public static final String ISLOCATIONACCURATE = "islocationaccurate";
	public static final String ISONLINE = "isonline";
	public static final String ISVERIFIED = "isverified";

	/**
	 * Qualified with the table name as "profilesilike._id", so it still names one column if a
	 * query joins another table that also has _id.
	 */
	public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

	/**
	 * Lists all sixteen columns with _ID first; a column added to the table belongs both here and
	 * in hasColumns.
	 */
	public static final String[] ALL_COLUMNS = new String[] {_ID, USERID, NAME, GENDER, BIRTHDAY, JOBNAME, RELATIONSTATUS, LOCATION, AVATAR, AVATAR_BLUR, PROFILEPHOTOCOUNT, PUBLICPHOTOCOUNT, PRIVATEPHOTOCOUNT, ISLOCATIONACCURATE, ISONLINE, ISVERIFIED
			};

	/**
	 * A null projection means all columns, so it counts as a match. Otherwise each entry is tested
	 * against every non-key column, either bare or after a dot. For example, {"_id",
	 * "p.avatar_blur"} returns true at the second entry, while {"_id"} returns false because _ID
	 * is never tested.
	 */
	public static boolean hasColumns(String[] projection) {
		if (projection == null) return true;
		for (String c : projection) {
			if (c.equals(USERID) || c.contains("." + USERID)) return true;
			if (c.equals(NAME) || c.contains("." + NAME)) return true;
			if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
			if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY)) return true;
			if (c.equals(JOBNAME) || c.contains("." + JOBNAME)) return true;
			if (c.equals(RELATIONSTATUS) || c.contains("." + RELATIONSTATUS)) return true;
			if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
			if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
			if (c.equals(AVATAR_BLUR) || c.contains("." + AVATAR_BLUR)) return true;
			if (c.equals(PROFILEPHOTOCOUNT) || c.contains("." + PROFILEPHOTOCOUNT)) return true;
			if (c.equals(PUBLICPHOTOCOUNT) || c.contains("." + PUBLICPHOTOCOUNT)) return true;
			if (c.equals(PRIVATEPHOTOCOUNT) || c.contains("." + PRIVATEPHOTOCOUNT)) return true;
			if (c.equals(ISLOCATIONACCURATE) || c.contains("." + ISLOCATIONACCURATE)) return true;
			if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
			if (c.equals(ISVERIFIED) || c.contains("." + ISVERIFIED)) return true;
		}
		return false;
	}

}
