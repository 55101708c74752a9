package com.quarenor.system.storage.sql.pushnotifications;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code pushnotifications} table.
 */
public class PushnotificationsContentValues extends AbstractContentValues {
	/**
	 * All writes built from these values target the pushnotifications table's URI.
	 */
	@Override
	public Uri uri() {
		return PushnotificationsColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where The selection to use (can be {@code null}).
	 */
	public int update(ContentResolver contentResolver, PushnotificationsSelection where) {
		// A null where sends no selection and no arguments, so no filter is applied. Returns the
		// row count reported by the resolver.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
				where == null ? null : where.args());
	}


	/**
	 * Takes a primitive long and has no Null variant. userid is meant to be non-null, and the
	 * cursor throws if it reads a null.
	 */
	public PushnotificationsContentValues putUserid(long value) {
		mContentValues.put(PushnotificationsColumns.USERID, value);
		return this;
	}


	public PushnotificationsContentValues putUsername(String value) {
		mContentValues.put(PushnotificationsColumns.USERNAME, value);
		return this;
	}

	/**
	 * Stores an explicit SQL NULL. Omitting the column instead leaves it unchanged on update.
	 */
	public PushnotificationsContentValues putUsernameNull() {
		mContentValues.putNull(PushnotificationsColumns.USERNAME);
		return this;
	}

	public PushnotificationsContentValues putIcon(String value) {
		mContentValues.put(PushnotificationsColumns.ICON, value);
		return this;
	}

	public PushnotificationsContentValues putIconNull() {
		mContentValues.putNull(PushnotificationsColumns.ICON);
		return this;
	}

	public PushnotificationsContentValues putType(String value) {
		mContentValues.put(PushnotificationsColumns.TYPE, value);
		return this;
	}

	public PushnotificationsContentValues putTypeNull() {
		mContentValues.putNull(PushnotificationsColumns.TYPE);
		return this;
	}

	public PushnotificationsContentValues putUrl(String value) {
		mContentValues.put(PushnotificationsColumns.URL, value);
		return this;
	}

	public PushnotificationsContentValues putUrlNull() {
		mContentValues.putNull(PushnotificationsColumns.URL);
		return this;
	}

}
