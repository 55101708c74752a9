/*
 * Names the groupedinbox table, its content URI and its columns, and checks whether a projection
 * requests any of its data columns.
 */
package com.quarenor.system.storage.sql.groupedinbox;

import android.net.Uri;
import android.provider.BaseColumns;

public class GroupedinboxColumns implements BaseColumns {
	public static final String TABLE_NAME = "groupedinbox";
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);
	public static final String DEFAULT_ORDER = "groupedinbox._id";

	// @formatter:off
	public static final String _ID = "_id";
	public static final String COUNT = "count";
	public static final String NEWCOUNT = "newcount";
	public static final String GROUPID = "groupid";
	// @formatter:on

	public static final String[] ALL_COLUMNS = new String[] { _ID, GROUPID, COUNT, NEWCOUNT };

	/**
	 * A null projection means all columns and gives true. Otherwise the result is true once an
	 * entry equals groupid, count or newcount, or contains one after a dot, as in
	 * {"groupedinbox.newcount"}; {"_id"} alone gives false.
	 */
	public static boolean hasColumns(String[] projection) {
		if (projection == null)
			return true;
		for (String c : projection) {
			if (c.equals(GROUPID) || c.contains("." + GROUPID))
				return true;
			if (c.equals(COUNT) || c.contains("." + COUNT))
				return true;
			if (c.equals(NEWCOUNT) || c.contains("." + NEWCOUNT))
				return true;
		}
		return false;
	}

}
