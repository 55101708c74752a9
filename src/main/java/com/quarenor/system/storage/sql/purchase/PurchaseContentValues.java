/*
 * Collects values for the purchase table in the inherited mContentValues and writes them through a
 * ContentResolver at the purchase URI. Each put method returns this so calls can chain, and update
 * then sends the collected values with an optional PurchaseSelection.
 */
package com.quarenor.system.storage.sql.purchase;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code purchase} table.
 */
public class PurchaseContentValues extends AbstractContentValues {
	@Override
	public Uri uri() {
		return PurchaseColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where The selection to use (can be {@code null}).
	 */
	public int update(ContentResolver contentResolver, PurchaseSelection where) {
		// A null selection sends null for both the where clause and its arguments, so the update
		// is not narrowed by any filter; the returned count is the number of rows changed.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
				where == null ? null : where.args());
	}


	/**
	 * Passing a null string here also stores NULL for the column, the same as putOrderidNull.
	 */
	public PurchaseContentValues putOrderid(String value) {
		mContentValues.put(PurchaseColumns.ORDERID, value);
		return this;
	}

	/**
	 * putNull stores an explicit NULL for the column, unlike never calling a put method, which
	 * leaves the column out of the values.
	 */
	public PurchaseContentValues putOrderidNull() {
		mContentValues.putNull(PurchaseColumns.ORDERID);
		return this;
	}

	public PurchaseContentValues putItemid(String value) {
		mContentValues.put(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseContentValues putItemidNull() {
		mContentValues.putNull(PurchaseColumns.ITEMID);
		return this;
	}

	public PurchaseContentValues putData(String value) {
		mContentValues.put(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseContentValues putDataNull() {
		mContentValues.putNull(PurchaseColumns.DATA);
		return this;
	}

	public PurchaseContentValues putSignature(String value) {
		mContentValues.put(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseContentValues putSignatureNull() {
		mContentValues.putNull(PurchaseColumns.SIGNATURE);
		return this;
	}

	public PurchaseContentValues putToken(String value) {
		mContentValues.put(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseContentValues putTokenNull() {
		mContentValues.putNull(PurchaseColumns.TOKEN);
		return this;
	}

	/**
	 * The state is kept as free text; nothing here limits which strings are stored.
	 */
	public PurchaseContentValues putState(String value) {
		mContentValues.put(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseContentValues putStateNull() {
		mContentValues.putNull(PurchaseColumns.STATE);
		return this;
	}

}
