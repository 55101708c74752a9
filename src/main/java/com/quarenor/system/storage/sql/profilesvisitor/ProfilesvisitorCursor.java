/*
 * Reads typed values for one profilesvisitor row from a wrapped Cursor. Every getter looks up its
 * column by a ProfilesvisitorColumns name through an ...OrNull helper of AbstractCursor. The text
 * columns and visitid hand back null as is, while _id, the three photo counts and the five flags
 * turn a null into a NullPointerException naming the column and otherwise unbox the value. The
 * caller moves the cursor onto a row first, because ProfilesvisitorSelection.query returns it
 * positioned before the first entry.
 */
package com.quarenor.system.storage.sql.profilesvisitor;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profilesvisitor} table.
 */
public class ProfilesvisitorCursor extends AbstractCursor {
    public ProfilesvisitorCursor(Cursor cursor) {
        // The given cursor goes to AbstractCursor, whose helpers every getter below reads from.
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // Checked before unboxing: returning a null Long as long would throw anyway, but without a
        // message saying which column held the null.
        Long res = getLongOrNull(ProfilesvisitorColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be {@code null}.
     */
    public String getUserid() {
        // Reads through the helper by name, so a NULL userid comes back as null instead of
        // throwing like the primitive getters.
        return getStringOrNull(ProfilesvisitorColumns.USERID);
    }

    /**
     * Can be {@code null}.
     */
    public Long getVisitid() {
        // Long rather than long, which keeps a NULL visitid as null; it matches putVisitidNull()
        // on the write side.
        return getLongOrNull(ProfilesvisitorColumns.VISITID);
    }

    /**
     * Can be {@code null}.
     */
    public String getName() {
        return getStringOrNull(ProfilesvisitorColumns.NAME);
    }

    /**
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(ProfilesvisitorColumns.GENDER);
    }

    /**
     * Can be {@code null}.
     */
    public String getBirthday() {
        return getStringOrNull(ProfilesvisitorColumns.BIRTHDAY);
    }

    /**
     * Can be {@code null}.
     */
    public String getJobname() {
        return getStringOrNull(ProfilesvisitorColumns.JOBNAME);
    }

    /**
     * Can be {@code null}.
     */
    public String getRelationstatus() {
        return getStringOrNull(ProfilesvisitorColumns.RELATIONSTATUS);
    }

    /**
     * Can be {@code null}.
     */
    public String getLocation() {
        return getStringOrNull(ProfilesvisitorColumns.LOCATION);
    }

    /**
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(ProfilesvisitorColumns.AVATAR);
    }

    /**
     * Can be {@code null}.
     */
    public String getAvatarBlur() {
        return getStringOrNull(ProfilesvisitorColumns.AVATAR_BLUR);
    }

    public int getProfilephotocount() {
        // Read boxed first so a NULL count can be reported below: a row whose profilephotocount is
        // NULL fails here instead of returning a number.
        Integer res = getIntegerOrNull(ProfilesvisitorColumns.PROFILEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getPublicphotocount() {
        Integer res = getIntegerOrNull(ProfilesvisitorColumns.PUBLICPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getPrivatephotocount() {
        Integer res = getIntegerOrNull(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public boolean getIslocationaccurate() {
        // Flags follow the same rule as the counts: a NULL stored value throws, and anything else
        // is unboxed to true or false.
        Boolean res = getBooleanOrNull(ProfilesvisitorColumns.ISLOCATIONACCURATE);
        if (res == null)
            throw new NullPointerException("The value of 'islocationaccurate' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public boolean getIsonline() {
        Boolean res = getBooleanOrNull(ProfilesvisitorColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public boolean getIsverified() {
        Boolean res = getBooleanOrNull(ProfilesvisitorColumns.ISVERIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public boolean getIsanon() {
        Boolean res = getBooleanOrNull(ProfilesvisitorColumns.ISANON);
        if (res == null)
            throw new NullPointerException("The value of 'isanon' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public boolean getHasasked() {
        // Last of the five flag getters. Like the others it has no nullable variant, so rows read
        // through this cursor need hasasked set.
        Boolean res = getBooleanOrNull(ProfilesvisitorColumns.HASASKED);
        if (res == null)
            throw new NullPointerException("The value of 'hasasked' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
