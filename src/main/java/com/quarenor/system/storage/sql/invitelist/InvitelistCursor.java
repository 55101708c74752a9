package com.quarenor.system.storage.sql.invitelist;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code invitelist} table.
 */
public class InvitelistCursor extends AbstractCursor {
	public InvitelistCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Id
	 * Cannot be {@code null}.
	 */
	@Override
	public long getId() {
		// If the lookup yields null, this throws instead of returning a default, so a missing id
		// is never reported as a real one.
		Long res = getLongOrNull(InvitelistColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		// Unboxing is only reached after the null check above. Unboxing null would throw a
		// NullPointerException that does not name the column.
		return res;
	}

	/**
	 * Id of the invite
	 * Can be {@code null}.
	 */
	public String getInviteid() {
		// Nullable columns are returned as they are, so callers must handle null.
		return getStringOrNull(InvitelistColumns.INVITEID);
	}

	/**
	 * Tool
	 * Cannot be {@code null}.
	 */
	public int getTool() {
		Integer res = getIntegerOrNull(InvitelistColumns.TOOL);
		if (res == null)
			throw new NullPointerException("The value of 'tool' in the database was null, which is not allowed according to the model definition");
		return res;
	}

	/**
	 * Name
	 * Can be {@code null}.
	 */
	public String getName() {
		return getStringOrNull(InvitelistColumns.NAME);
	}

	/**
	 * Email
	 * Can be {@code null}.
	 */
	public String getEmail() {
		return getStringOrNull(InvitelistColumns.EMAIL);
	}

	/**
	 * Gender
	 * Can be {@code null}.
	 */
	public String getGender() {
		return getStringOrNull(InvitelistColumns.GENDER);
	}

	/**
	 * Avatar
	 * Can be {@code null}.
	 */
	public String getAvatar() {
		return getStringOrNull(InvitelistColumns.AVATAR);
	}

	/**
	 * ExternalId
	 * Can be {@code null}.
	 */
	public String getExternalid() {
		return getStringOrNull(InvitelistColumns.EXTERNALID);
	}

	/**
	 * Hasavatar
	 * Cannot be {@code null}.
	 */
	public boolean getHasavatar() {
		// Boolean columns follow the same rule as TOOL: a null value throws rather than defaulting
		// to false.
		Boolean res = getBooleanOrNull(InvitelistColumns.HASAVATAR);
		if (res == null)
			throw new NullPointerException("The value of 'hasavatar' in the database was null, which is not allowed according to the model definition");
		return res;
	}

	/**
	 * Isinvited
	 * Cannot be {@code null}.
	 */
	public boolean getIsinvited() {
		Boolean res = getBooleanOrNull(InvitelistColumns.ISINVITED);
		if (res == null)
			throw new NullPointerException("The value of 'isinvited' in the database was null, which is not allowed according to the model definition");
		return res;
	}

	/**
	 * Isontwoo
	 * Cannot be {@code null}.
	 */
	public boolean getIsontwoo() {
		Boolean res = getBooleanOrNull(InvitelistColumns.ISONTWOO);
		if (res == null)
			throw new NullPointerException("The value of 'isontwoo' in the database was null, which is not allowed according to the model definition");
		return res;
	}
}
