package com.quarenor.system.storage.sql.purchase;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code purchase} table.
 */
public class PurchaseSelection extends AbstractSelection<PurchaseSelection> {
	/**
	 * Query URIs for this selection start from the purchase table's content URI.
	 */
	@Override
	protected Uri baseUri() {
		return PurchaseColumns.CONTENT_URI;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
	 * Passing null will use the default sort order, which may be unordered.
	 * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
	 */
	public PurchaseCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		// ContentResolver.query may return null, for example when no provider answers the URI.
		// That null is passed through unwrapped. A non-null cursor belongs to the caller, who must
		// close it.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		if (cursor == null) return null;
		return new PurchaseCursor(cursor);
	}

	/**
	 * Query the given content resolver using this selection, with the default sort order.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
	 */
	public PurchaseCursor query(ContentResolver contentResolver, String[] projection) {
		// A null sort order leaves row order to the provider. Pass PurchaseColumns.DEFAULT_ORDER
		// to order by _id.
		return query(contentResolver, projection, null);
	}

	/**
	 * Query the given content resolver using this selection, returning all columns in the default sort order.
	 *
	 * @param contentResolver The content resolver to query.
	 * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null.
	 */
	public PurchaseCursor query(ContentResolver contentResolver) {
		// A null projection asks for every column.
		return query(contentResolver, null, null);
	}


	/** {@code _id=value1,value2,...} */
	public PurchaseSelection id(long... value) {
		// Qualified as "purchase._id" so the condition stays unambiguous if the query joins
		// another table with its own _id. toObjectArray boxes the longs for the shared helper.
		addEquals("purchase." + PurchaseColumns._ID, toObjectArray(value));
		return this;
	}


	/**
	 * The remaining filters use bare column names, unlike id(). Each call adds one condition over
	 * all the given values, and chained calls add further conditions.
	 */
	public PurchaseSelection orderid(String... value) {
		addEquals(PurchaseColumns.ORDERID, value);
		return this;
	}

	public PurchaseSelection orderidNot(String... value) {
		addNotEquals(PurchaseColumns.ORDERID, value);
		return this;
	}

	/**
	 * Contains, StartsWith and EndsWith use their own helpers. This one hands the values to
	 * addLike unchanged.
	 */
	public PurchaseSelection orderidLike(String... value) {
		addLike(PurchaseColumns.ORDERID, value);
		return this;
	}

	public PurchaseSelection orderidContains(String... value) {
		addContains(PurchaseColumns.ORDERID, value);
		return this;
	}

	public PurchaseSelection orderidStartsWith(String... value) {
		addStartsWith(PurchaseColumns.ORDERID, value);
		return this;
	}

	public PurchaseSelection orderidEndsWith(String... value) {
		addEndsWith(PurchaseColumns.ORDERID, value);
		return this;
	}

	/**
	 * ITEMID filters mirror the ORDERID set, method for method.
	 */
	public PurchaseSelection itemid(String... value) {
		addEquals(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseSelection itemidNot(String... value) {
		addNotEquals(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseSelection itemidLike(String... value) {
		addLike(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseSelection itemidContains(String... value) {
		addContains(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseSelection itemidStartsWith(String... value) {
		addStartsWith(PurchaseColumns.ITEMID, value);
		return this;
	}

	public PurchaseSelection itemidEndsWith(String... value) {
		addEndsWith(PurchaseColumns.ITEMID, value);
		return this;
	}

	/**
	 * DATA, SIGNATURE, TOKEN and STATE follow the same six-method pattern. Each family is bound to
	 * its own column constant.
	 */
	public PurchaseSelection data(String... value) {
		addEquals(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection dataNot(String... value) {
		addNotEquals(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection dataLike(String... value) {
		addLike(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection dataContains(String... value) {
		addContains(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection dataStartsWith(String... value) {
		addStartsWith(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection dataEndsWith(String... value) {
		addEndsWith(PurchaseColumns.DATA, value);
		return this;
	}

	public PurchaseSelection signature(String... value) {
		addEquals(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection signatureNot(String... value) {
		addNotEquals(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection signatureLike(String... value) {
		addLike(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection signatureContains(String... value) {
		addContains(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection signatureStartsWith(String... value) {
		addStartsWith(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection signatureEndsWith(String... value) {
		addEndsWith(PurchaseColumns.SIGNATURE, value);
		return this;
	}

	public PurchaseSelection token(String... value) {
		addEquals(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection tokenNot(String... value) {
		addNotEquals(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection tokenLike(String... value) {
		addLike(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection tokenContains(String... value) {
		addContains(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection tokenStartsWith(String... value) {
		addStartsWith(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection tokenEndsWith(String... value) {
		addEndsWith(PurchaseColumns.TOKEN, value);
		return this;
	}

	public PurchaseSelection state(String... value) {
		addEquals(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseSelection stateNot(String... value) {
		addNotEquals(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseSelection stateLike(String... value) {
		addLike(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseSelection stateContains(String... value) {
		addContains(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseSelection stateStartsWith(String... value) {
		addStartsWith(PurchaseColumns.STATE, value);
		return this;
	}

	public PurchaseSelection stateEndsWith(String... value) {
		addEndsWith(PurchaseColumns.STATE, value);
		return this;
	}

}
