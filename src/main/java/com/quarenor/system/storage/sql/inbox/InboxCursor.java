package com.quarenor.system.storage.sql.inbox;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code inbox} table.
 */
public class InboxCursor extends AbstractCursor {
    /**
     * Getters read the row the wrapped cursor is currently on, so move it to a row before calling
     * them.
     */
    public InboxCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // _id is required by the model. A null throws instead of returning a default, so a missing
        // value is never mistaken for a real id.
        Long res = getLongOrNull(InboxColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        // Unboxed to long. This is safe only because the null case threw above.
        return res;
    }

    /**
     * Get the {@code threadid} value.
     * Can be {@code null}.
     */
    public String getThreadid() {
        // Returns null both for a stored NULL and for a row that never had a thread id set.
        return getStringOrNull(InboxColumns.THREADID);
    }

    /**
     * Get the {@code userid} value.
     * Can be {@code null}.
     */
    public String getUserid() {
        return getStringOrNull(InboxColumns.USERID);
    }

    /**
     * Get the {@code message} value.
     * Can be {@code null}.
     */
    public String getMessage() {
        return getStringOrNull(InboxColumns.MESSAGE);
    }

    /**
     * Get the {@code firstname} value.
     * Can be {@code null}.
     */
    public String getFirstname() {
        return getStringOrNull(InboxColumns.FIRSTNAME);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(InboxColumns.GENDER);
    }

    /**
     * Get the {@code age} value.
     * Cannot be {@code null}.
     */
    public int getAge() {
        // Checked before unboxing so the exception names the column. Unboxing a null Integer would
        // throw a NullPointerException with no column name.
        Integer res = getIntegerOrNull(InboxColumns.AGE);
        if (res == null)
            throw new NullPointerException("The value of 'age' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code location} value.
     * Can be {@code null}.
     */
    public String getLocation() {
        return getStringOrNull(InboxColumns.LOCATION);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(InboxColumns.AVATAR);
    }

    /**
     * Get the {@code lastmessagedate} value.
     * Can be {@code null}.
     */
    public String getLastmessagedate() {
        return getStringOrNull(InboxColumns.LASTMESSAGEDATE);
    }

    /**
     * Get the {@code notificationtype} value.
     * Cannot be {@code null}.
     */
    public int getNotificationtype() {
        // Same rule as age: a stored NULL is an error, never a default of 0.
        Integer res = getIntegerOrNull(InboxColumns.NOTIFICATIONTYPE);
        if (res == null)
            throw new NullPointerException("The value of 'notificationtype' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code canreply} value.
     * Cannot be {@code null}.
     */
    public boolean getCanreply() {
        // Every boolean flag below follows this pattern. A row with any flag left NULL fails on
        // read, even if the caller only cares about another column.
        Boolean res = getBooleanOrNull(InboxColumns.CANREPLY);
        if (res == null)
            throw new NullPointerException("The value of 'canreply' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isonline} value.
     * Cannot be {@code null}.
     */
    public boolean getIsonline() {
        Boolean res = getBooleanOrNull(InboxColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isverified} value.
     * Cannot be {@code null}.
     */
    public boolean getIsverified() {
        Boolean res = getBooleanOrNull(InboxColumns.ISVERIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code ishelpdesk} value.
     * Cannot be {@code null}.
     */
    public boolean getIshelpdesk() {
        Boolean res = getBooleanOrNull(InboxColumns.ISHELPDESK);
        if (res == null)
            throw new NullPointerException("The value of 'ishelpdesk' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isunread} value.
     * Cannot be {@code null}.
     */
    public boolean getIsunread() {
        // A NULL here throws instead of being read as false, so a row never silently appears as
        // read.
        Boolean res = getBooleanOrNull(InboxColumns.ISUNREAD);
        if (res == null)
            throw new NullPointerException("The value of 'isunread' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isotherunread} value.
     * Cannot be {@code null}.
     */
    public boolean getIsotherunread() {
        Boolean res = getBooleanOrNull(InboxColumns.ISOTHERUNREAD);
        if (res == null)
            throw new NullPointerException("The value of 'isotherunread' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code hasreplied} value.
     * Cannot be {@code null}.
     */
    public boolean getHasreplied() {
        Boolean res = getBooleanOrNull(InboxColumns.HASREPLIED);
        if (res == null)
            throw new NullPointerException("The value of 'hasreplied' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code ispremium} value.
     * Cannot be {@code null}.
     */
    public boolean getIspremium() {
        Boolean res = getBooleanOrNull(InboxColumns.ISPREMIUM);
        if (res == null)
            throw new NullPointerException("The value of 'ispremium' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isautoreply} value.
     * Cannot be {@code null}.
     */
    public boolean getIsautoreply() {
        Boolean res = getBooleanOrNull(InboxColumns.ISAUTOREPLY);
        if (res == null)
            throw new NullPointerException("The value of 'isautoreply' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isdelayed} value.
     * Cannot be {@code null}.
     */
    public boolean getIsdelayed() {
        Boolean res = getBooleanOrNull(InboxColumns.ISDELAYED);
        if (res == null)
            throw new NullPointerException("The value of 'isdelayed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code restriction} value.
     * Can be {@code null}.
     */
    public String getRestriction() {
        // Nullable, so no check is needed; callers must handle null themselves.
        return getStringOrNull(InboxColumns.RESTRICTION);
    }
}
