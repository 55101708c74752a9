package com.quarenor.system.storage.sql.profilesblocked;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilesblocked} table.
 */
public class ProfilesblockedSelection extends AbstractSelection<ProfilesblockedSelection> {
    /**
     * uri() is built from this base URI for every query issued by this selection.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesblockedColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ProfilesblockedCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesblockedCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The clause and args come from the conditions added through the chained filter methods
        // below.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, for example when the provider cannot be reached.
        // That null is passed on to the caller rather than wrapped.
        if (cursor == null) return null;
        return new ProfilesblockedCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProfilesblockedCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesblockedCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves the order to the provider. DEFAULT_ORDER from
        // ProfilesblockedColumns is not applied here.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ProfilesblockedCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesblockedCursor query(ContentResolver contentResolver) {
        // Queries all columns in provider order, which means hasColumns would see a null
        // projection.
        return query(contentResolver, null, null);
    }


    /**
     * The longs are boxed by toObjectArray because addEquals takes objects. The column is
     * qualified with the table name so it stays unambiguous if the query touches another table
     * that also has _id.
     */
    public ProfilesblockedSelection id(long... value) {
        addEquals("profilesblocked._id", toObjectArray(value));
        return this;
    }


    /**
     * Takes one or more values to match. Each filter method adds its condition to this selection
     * and returns this, so calls can be chained.
     */
    public ProfilesblockedSelection userid(String... value) {
        addEquals(ProfilesblockedColumns.USERID, value);
        return this;
    }

    /**
     * Inverse of userid(...). It excludes rows whose userid equals the given values.
     */
    public ProfilesblockedSelection useridNot(String... value) {
        addNotEquals(ProfilesblockedColumns.USERID, value);
        return this;
    }

    /**
     * Pattern filters on userid. The value is passed to the base class unchanged, and its match
     * rule is set there.
     */
    public ProfilesblockedSelection useridLike(String... value) {
        addLike(ProfilesblockedColumns.USERID, value);
        return this;
    }

    public ProfilesblockedSelection useridContains(String... value) {
        addContains(ProfilesblockedColumns.USERID, value);
        return this;
    }

    public ProfilesblockedSelection useridStartsWith(String... value) {
        addStartsWith(ProfilesblockedColumns.USERID, value);
        return this;
    }

    public ProfilesblockedSelection useridEndsWith(String... value) {
        addEndsWith(ProfilesblockedColumns.USERID, value);
        return this;
    }

    /**
     * Same set of equality and pattern filters as for userid, applied to name.
     */
    public ProfilesblockedSelection name(String... value) {
        addEquals(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedSelection nameNot(String... value) {
        addNotEquals(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedSelection nameLike(String... value) {
        addLike(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedSelection nameContains(String... value) {
        addContains(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedSelection nameStartsWith(String... value) {
        addStartsWith(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedSelection nameEndsWith(String... value) {
        addEndsWith(ProfilesblockedColumns.NAME, value);
        return this;
    }

    /**
     * Same filters, applied to gender.
     */
    public ProfilesblockedSelection gender(String... value) {
        addEquals(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedSelection genderNot(String... value) {
        addNotEquals(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedSelection genderLike(String... value) {
        addLike(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedSelection genderContains(String... value) {
        addContains(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedSelection genderStartsWith(String... value) {
        addStartsWith(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedSelection genderEndsWith(String... value) {
        addEndsWith(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    /**
     * Same filters, applied to avatar.
     */
    public ProfilesblockedSelection avatar(String... value) {
        addEquals(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedSelection avatarNot(String... value) {
        addNotEquals(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedSelection avatarLike(String... value) {
        addLike(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedSelection avatarContains(String... value) {
        addContains(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedSelection avatarStartsWith(String... value) {
        addStartsWith(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedSelection avatarEndsWith(String... value) {
        addEndsWith(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

}
