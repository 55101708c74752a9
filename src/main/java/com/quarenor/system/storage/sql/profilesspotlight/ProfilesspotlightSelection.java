/*
 * Builds filter conditions for the profilesspotlight table and runs them through a
 * ContentResolver, returning rows wrapped in ProfilesspotlightCursor. Column methods take their
 * names from ProfilesspotlightColumns, add a condition through an inherited helper and return this
 * for chaining. query then reads the gathered sel() and args() against uri(). The four text
 * columns each have six match forms, the three counts have equality and range forms, and isonline
 * has only an equality form.
 */
package com.quarenor.system.storage.sql.profilesspotlight;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilesspotlight} table.
 */
public class ProfilesspotlightSelection extends AbstractSelection<ProfilesspotlightSelection> {
    /**
     * query targets the inherited uri(), and this override ties it to the spotlight table's
     * CONTENT_URI.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesspotlightColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ProfilesspotlightCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesspotlightCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() are read together at call time, so conditions added after this call do
        // not affect the cursor it returns.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null. The null is returned as is instead of being
        // wrapped, so callers check for it before iterating.
        if (cursor == null) {
        return null;
        }
        // After the method returns, this wrapper is the only reference to the cursor, so the
        // caller must close it.
        return new ProfilesspotlightCursor(cursor);
    }

    /** {@see #query(android.content.ContentResolver, String[], String)} */
    public ProfilesspotlightCursor query(ContentResolver contentResolver, String[] projection) {
        // Same as the three-argument form with a null sortOrder, which leaves ordering to the
        // provider.
        return query(contentResolver, projection, null);
    }

    /** {@see #query(android.content.ContentResolver, String[], String)} */
    public ProfilesspotlightCursor query(ContentResolver contentResolver) {
        // Null projection and null sortOrder ask for all columns in the provider's default order.
        return query(contentResolver, null, null);
    }

    /**
     * _id is qualified with the table name, while the other filters use the bare constants. The
     * long values are converted with toObjectArray before reaching addEquals.
     */
    public ProfilesspotlightSelection id(long... value) {
        addEquals("profilesspotlight." + ProfilesspotlightColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Column names come from ProfilesspotlightColumns constants, so a change to a constant carries
     * over to every filter on that column.
     */
    public ProfilesspotlightSelection userid(String... value) {
        addEquals(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    public ProfilesspotlightSelection useridNot(String... value) {
        addNotEquals(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    public ProfilesspotlightSelection useridLike(String... value) {
        addLike(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    public ProfilesspotlightSelection useridContains(String... value) {
        addContains(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    public ProfilesspotlightSelection useridStartsWith(String... value) {
        addStartsWith(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    public ProfilesspotlightSelection useridEndsWith(String... value) {
        addEndsWith(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    /**
     * All of the caller's values go to the helper as one array; avatar("a", "b"), for example, is
     * a single addEquals call with two values.
     */
    public ProfilesspotlightSelection avatar(String... value) {
        addEquals(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection avatarNot(String... value) {
        addNotEquals(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection avatarLike(String... value) {
        addLike(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection avatarContains(String... value) {
        addContains(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection avatarStartsWith(String... value) {
        addStartsWith(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection avatarEndsWith(String... value) {
        addEndsWith(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightSelection gender(String... value) {
        addEquals(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightSelection genderNot(String... value) {
        addNotEquals(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightSelection genderLike(String... value) {
        addLike(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightSelection genderContains(String... value) {
        addContains(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightSelection genderStartsWith(String... value) {
        addStartsWith(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightSelection genderEndsWith(String... value) {
        addEndsWith(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    /**
     * birthday is a text column, so its six forms compare strings and there are no range forms for
     * it.
     */
    public ProfilesspotlightSelection birthday(String... value) {
        addEquals(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightSelection birthdayNot(String... value) {
        addNotEquals(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightSelection birthdayLike(String... value) {
        addLike(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightSelection birthdayContains(String... value) {
        addContains(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightSelection birthdayStartsWith(String... value) {
        addStartsWith(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightSelection birthdayEndsWith(String... value) {
        addEndsWith(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    /**
     * Equality on a count accepts several ints, converted with toObjectArray first;
     * profilephotocount(1, 2) sends a two-element array.
     */
    public ProfilesspotlightSelection profilephotocount(int... value) {
        addEquals(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesspotlightSelection profilephotocountNot(int... value) {
        addNotEquals(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    /**
     * Range forms take one int each and pass it directly. Calling Gt and Lt on the same selection
     * adds two separate conditions.
     */
    public ProfilesspotlightSelection profilephotocountGt(int value) {
        addGreaterThan(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection profilephotocountLt(int value) {
        addLessThan(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    /**
     * publicphotocount repeats the equality and range pattern of profilephotocount against its own
     * constant.
     */
    public ProfilesspotlightSelection publicphotocount(int... value) {
        addEquals(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesspotlightSelection publicphotocountNot(int... value) {
        addNotEquals(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesspotlightSelection publicphotocountGt(int value) {
        addGreaterThan(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection publicphotocountLt(int value) {
        addLessThan(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    /**
     * privatephotocount follows the same six-method pattern, and only the column constant differs.
     */
    public ProfilesspotlightSelection privatephotocount(int... value) {
        addEquals(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesspotlightSelection privatephotocountNot(int... value) {
        addNotEquals(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesspotlightSelection privatephotocountGt(int value) {
        addGreaterThan(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection privatephotocountLt(int value) {
        addLessThan(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightSelection privatephotocountLtEq(int value) {
        addLessThanOrEquals(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    /**
     * isonline takes one boolean and has no Not form, so the opposite state is selected by passing
     * false. The value is converted with toObjectArray before addEquals.
     */
    public ProfilesspotlightSelection isonline(boolean value) {
        addEquals(ProfilesspotlightColumns.ISONLINE, toObjectArray(value));
        return this;
    }

}
