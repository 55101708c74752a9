package com.quarenor.system.storage.sql.profilessearch;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * The users data returned from the searches commands.
 */
public class ProfilessearchCursor extends AbstractCursor {
    /**
     * Wraps the given cursor; the getters read whatever row it is currently on.
     */
    public ProfilessearchCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is read as nullable first, because the long return type cannot carry a database
        // NULL.
        Long res = getLongOrNull(ProfilessearchColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The user id
     */
    public String getUserid() {
        // A NULL column comes back as null, so callers must handle it.
        return getStringOrNull(ProfilessearchColumns.USERID);
    }

    /**
     * The displayed username
     */
    public String getName() {
        return getStringOrNull(ProfilessearchColumns.NAME);
    }

    /**
     * The user's gender
     */
    public String getGender() {
        return getStringOrNull(ProfilessearchColumns.GENDER);
    }

    /**
     * The date of birth
     */
    public String getBirthday() {
        // Returns the birthday as the raw stored string, or null; it is not parsed here.
        return getStringOrNull(ProfilessearchColumns.BIRTHDAY);
    }

    /**
     * The user's job
     */
    public String getJobname() {
        return getStringOrNull(ProfilessearchColumns.JOBNAME);
    }

    /**
     * The user's relationstatus
     */
    public String getRelationstatus() {
        return getStringOrNull(ProfilessearchColumns.RELATIONSTATUS);
    }

    /**
     * The user's location
     */
    public String getLocation() {
        return getStringOrNull(ProfilessearchColumns.LOCATION);
    }

    /**
     * The url for the main profile picture
     */
    public String getAvatar() {
        return getStringOrNull(ProfilessearchColumns.AVATAR);
    }

    /**
     * The url for the blurred avatar
     */
    public String getAvatarBlur() {
        // May return null even when avatar is set, since the two columns are written separately.
        return getStringOrNull(ProfilessearchColumns.AVATAR_BLUR);
    }

    /**
     * The amount of existing profile photos
     */
    public int getProfilephotocount() {
        // A NULL count throws rather than reading as 0, so every row needs this column set.
        Integer res = getIntegerOrNull(ProfilessearchColumns.PROFILEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The amount of public photos for this user
     */
    public int getPublicphotocount() {
        // A NULL count throws rather than reading as 0, so every row needs this column set.
        Integer res = getIntegerOrNull(ProfilessearchColumns.PUBLICPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The amount of existing private photos for this user
     */
    public int getPrivatephotocount() {
        // A NULL count throws rather than reading as 0, so every row needs this column set.
        Integer res = getIntegerOrNull(ProfilessearchColumns.PRIVATEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Whether the displayed location is accurate
     */
    public boolean getIslocationaccurate() {
        // The flag is read as nullable, and NULL is turned into an exception because boolean has
        // no third state. Any row stored without this column makes this getter throw.
        Boolean res = getBooleanOrNull(ProfilessearchColumns.ISLOCATIONACCURATE);
        if (res == null)
            throw new NullPointerException("The value of 'islocationaccurate' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Whether this user is online
     */
    public boolean getIsonline() {
        // Throws on NULL instead of treating the user as offline.
        Boolean res = getBooleanOrNull(ProfilessearchColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Whether this user is verified
     */
    public boolean getIsverified() {
        // Throws on NULL instead of treating the user as unverified.
        Boolean res = getBooleanOrNull(ProfilessearchColumns.ISVERIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Whether this user is newlyRegistered
     */
    public boolean getIsnew() {
        // Throws on NULL instead of returning false.
        Boolean res = getBooleanOrNull(ProfilessearchColumns.ISNEW);
        if (res == null)
            throw new NullPointerException("The value of 'isnew' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Whether this user is friendsInScope
     */
    public boolean getIsfis() {
        // Throws on NULL instead of returning false.
        Boolean res = getBooleanOrNull(ProfilessearchColumns.ISFIS);
        if (res == null)
            throw new NullPointerException("The value of 'isfis' in the database was null, which is not allowed according to the model definition");
        return res;
    }

}
