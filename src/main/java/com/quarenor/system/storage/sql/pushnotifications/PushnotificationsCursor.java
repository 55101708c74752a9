/*
 * Reads a pushnotifications row from a wrapped Cursor: _id and userid come back as primitive
 * longs, the other columns as strings that may be null.
 */
package com.quarenor.system.storage.sql.pushnotifications;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code pushnotifications} table.
 */
public class PushnotificationsCursor extends AbstractCursor {
	public PushnotificationsCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Primary key.
	 */
	@Override
	public long getId() {
		Long res = getLongOrNull(PushnotificationsColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		return res;
	}

    public long getUserid() {
		// userid is treated as required like the key: a NULL value throws NullPointerException,
		// since it cannot be returned as a primitive long.
		Long res = getLongOrNull(PushnotificationsColumns.USERID);
		if (res == null)
			throw new NullPointerException("The value of 'userid' in the database was null, which is not allowed according to the model definition");
		return res;
	}

    public String getUsername() {
		// Text columns pass NULL through as null.
		return getStringOrNull(PushnotificationsColumns.USERNAME);
	}

    public String getIcon() {
		return getStringOrNull(PushnotificationsColumns.ICON);
	}

    public String getType() {
		return getStringOrNull(PushnotificationsColumns.TYPE);
	}

    public String getUrl() {
		return getStringOrNull(PushnotificationsColumns.URL);
	}

}
