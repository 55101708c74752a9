/*
 * Reads the purchase columns from the current row of a wrapped Cursor, returning strings that may
 * be null and the _id key as a primitive long.
 */
package com.quarenor.system.storage.sql.purchase;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code purchase} table.
 */
public class PurchaseCursor extends AbstractCursor {
	public PurchaseCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Primary key.
	 */
	@Override
	public long getId() {
		// The key must be present: a NULL _id throws NullPointerException instead of being
		// unboxed.
		Long res = getLongOrNull(PurchaseColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		return res;
	}

    public String getOrderid() {
		// A NULL cell comes back as null rather than an empty string.
		return getStringOrNull(PurchaseColumns.ORDERID);
	}

    public String getItemid() {
		return getStringOrNull(PurchaseColumns.ITEMID);
	}

    public String getData() {
		return getStringOrNull(PurchaseColumns.DATA);
	}

    public String getSignature() {
		return getStringOrNull(PurchaseColumns.SIGNATURE);
	}

    public String getToken() {
		return getStringOrNull(PurchaseColumns.TOKEN);
	}

    public String getState() {
		return getStringOrNull(PurchaseColumns.STATE);
	}

}
