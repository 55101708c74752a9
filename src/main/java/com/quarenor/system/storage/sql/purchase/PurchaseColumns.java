/*
 * Names the purchase table, its content URI and its seven columns as string constants, so
 * selections, content values and cursors for purchases share one spelling of each name; hasColumns
 * reports whether a projection asks for any column besides the key.
 */
package com.quarenor.system.storage.sql.purchase;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code Purchase} table.
 */
public class PurchaseColumns implements BaseColumns {
	public static final String TABLE_NAME = "purchase";
	public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

	/**
	 * Primary key.
	 */
	public static final String _ID = "_id";

	public static final String ORDERID = "orderid";

	public static final String ITEMID = "itemid";

	public static final String DATA = "data";

	public static final String SIGNATURE = "signature";

	public static final String TOKEN = "token";

	public static final String STATE = "state";

	public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

	// @formatter:off
	public static final String[] ALL_COLUMNS = new String[] {
			_ID,
			ORDERID,
			ITEMID,
			DATA,
			SIGNATURE,
			TOKEN,
			STATE
	};
	// @formatter:on

	public static boolean hasColumns(String[] projection) {
		// A null projection stands for every column, so it counts as a match.
		if (projection == null) return true;
		for (String c : projection) {
			// Matches a bare name or a table-qualified one such as purchase.orderid; _id is never
			// tested, so a projection of only _id returns false.
			if (c.equals(ORDERID) || c.contains("." + ORDERID)) return true;
			if (c.equals(ITEMID) || c.contains("." + ITEMID)) return true;
			if (c.equals(DATA) || c.contains("." + DATA)) return true;
			if (c.equals(SIGNATURE) || c.contains("." + SIGNATURE)) return true;
			if (c.equals(TOKEN) || c.contains("." + TOKEN)) return true;
			if (c.equals(STATE) || c.contains("." + STATE)) return true;
		}
		return false;
	}

}
