package com.quarenor.system.storage.sql.pushnotifications;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code pushnotifications} table.
 */
public class PushnotificationsSelection extends AbstractSelection<PushnotificationsSelection> {
	/**
	 * Query URIs for this selection start from the pushnotifications content URI.
	 */
	@Override
	protected Uri baseUri() {
		return PushnotificationsColumns.CONTENT_URI;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
	 * Passing null will use the default sort order, which may be unordered.
	 * @return A {@code PushnotificationsCursor} object, which is positioned before the first entry, or null.
	 */
	public PushnotificationsCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		// ContentResolver.query may return null when no provider answers. That null is returned as
		// is. A non-null cursor must be closed by the caller.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		if (cursor == null) return null;
		return new PushnotificationsCursor(cursor);
	}

	/**
	 * Query the given content resolver using this selection, with the default sort order.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A {@code PushnotificationsCursor} object, which is positioned before the first entry, or null.
	 */
	public PushnotificationsCursor query(ContentResolver contentResolver, String[] projection) {
		// A null sort order leaves row order to the provider. DEFAULT_ORDER orders by _id.
		return query(contentResolver, projection, null);
	}

	/**
	 * Query the given content resolver using this selection, returning all columns in the default sort order.
	 *
	 * @param contentResolver The content resolver to query.
	 * @return A {@code PushnotificationsCursor} object, which is positioned before the first entry, or null.
	 */
	public PushnotificationsCursor query(ContentResolver contentResolver) {
		// A null projection asks for every column.
		return query(contentResolver, null, null);
	}


	/** {@code _id=value1,value2,...} */
	public PushnotificationsSelection id(long... value) {
		// Qualified as "pushnotifications._id" to stay unambiguous if another joined table has
		// _id. The longs are boxed for the shared helper.
		addEquals("pushnotifications." + PushnotificationsColumns._ID, toObjectArray(value));
		return this;
	}


	/**
	 * userid is numeric, so equality filters box the longs. The other filters use bare column
	 * names, unlike id().
	 */
	public PushnotificationsSelection userid(long... value) {
		addEquals(PushnotificationsColumns.USERID, toObjectArray(value));
		return this;
	}

	public PushnotificationsSelection useridNot(long... value) {
		addNotEquals(PushnotificationsColumns.USERID, toObjectArray(value));
		return this;
	}


	/**
	 * Range filters take exactly one bound each. Chain two calls, e.g.
	 * useridGtEq(10).useridLt(20), to select a half-open range.
	 */
	public PushnotificationsSelection useridGt(long value) {
		addGreaterThan(PushnotificationsColumns.USERID, value);
		return this;
	}

	public PushnotificationsSelection useridGtEq(long value) {
		addGreaterThanOrEquals(PushnotificationsColumns.USERID, value);
		return this;
	}

	public PushnotificationsSelection useridLt(long value) {
		addLessThan(PushnotificationsColumns.USERID, value);
		return this;
	}

	public PushnotificationsSelection useridLtEq(long value) {
		addLessThanOrEquals(PushnotificationsColumns.USERID, value);
		return this;
	}

	/**
	 * String columns get equality, negation, LIKE and contains/prefix/suffix filters. Each family
	 * is bound to its own column constant.
	 */
	public PushnotificationsSelection username(String... value) {
		addEquals(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	public PushnotificationsSelection usernameNot(String... value) {
		addNotEquals(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	/**
	 * The values are handed to addLike unchanged. Contains, StartsWith and EndsWith have separate
	 * helpers.
	 */
	public PushnotificationsSelection usernameLike(String... value) {
		addLike(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	public PushnotificationsSelection usernameContains(String... value) {
		addContains(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	public PushnotificationsSelection usernameStartsWith(String... value) {
		addStartsWith(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	public PushnotificationsSelection usernameEndsWith(String... value) {
		addEndsWith(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	public PushnotificationsSelection icon(String... value) {
		addEquals(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection iconNot(String... value) {
		addNotEquals(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection iconLike(String... value) {
		addLike(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection iconContains(String... value) {
		addContains(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection iconStartsWith(String... value) {
		addStartsWith(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection iconEndsWith(String... value) {
		addEndsWith(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsSelection type(String... value) {
		addEquals(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection typeNot(String... value) {
		addNotEquals(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection typeLike(String... value) {
		addLike(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection typeContains(String... value) {
		addContains(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection typeStartsWith(String... value) {
		addStartsWith(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection typeEndsWith(String... value) {
		addEndsWith(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsSelection url(String... value) {
		addEquals(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsSelection urlNot(String... value) {
		addNotEquals(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsSelection urlLike(String... value) {
		addLike(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsSelection urlContains(String... value) {
		addContains(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsSelection urlStartsWith(String... value) {
		addStartsWith(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsSelection urlEndsWith(String... value) {
		addEndsWith(PushnotificationsColumns.URL, value);
		return this;
	}

}
