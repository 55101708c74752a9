/*
 * Names the pushnotifications table, its content URI and its six columns as string constants
 * shared by selections, content values and cursors; hasColumns reports whether a projection
 * requests any column other than _id.
 */
package com.quarenor.system.storage.sql.pushnotifications;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code Pushnotifications} table.
 */
public class PushnotificationsColumns implements BaseColumns {
	public static final String TABLE_NAME = "pushnotifications";
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

	/**
	 * Primary key.
	 */
	public static final String _ID = "_id";

	public static final String USERID = "userid";

	public static final String USERNAME = "username";

	public static final String ICON = "icon";

	public static final String TYPE = "type";

	public static final String URL = "url";

	public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

	// @formatter:off
	public static final String[] ALL_COLUMNS = new String[] {
			_ID,
			USERID,
			USERNAME,
			ICON,
			TYPE,
			URL
	};
	// @formatter:on

	public static boolean hasColumns(String[] projection) {
		// A null projection stands for all columns and so counts as a match.
		if (projection == null) return true;
		for (String c : projection) {
			// Each check accepts the bare name or any entry that contains the name preceded by a
			// dot, such as pushnotifications.userid.
			if (c.equals(USERID) || c.contains("." + USERID)) return true;
			if (c.equals(USERNAME) || c.contains("." + USERNAME)) return true;
			if (c.equals(ICON) || c.contains("." + ICON)) return true;
			if (c.equals(TYPE) || c.contains("." + TYPE)) return true;
			if (c.equals(URL) || c.contains("." + URL)) return true;
		}
		return false;
	}

}
