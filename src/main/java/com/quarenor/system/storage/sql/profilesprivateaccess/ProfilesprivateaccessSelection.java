package com.quarenor.system.storage.sql.profilesprivateaccess;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilesprivateaccess} table.
 */
public class ProfilesprivateaccessSelection extends AbstractSelection<ProfilesprivateaccessSelection> {

    /**
     * Every query built from this selection is sent to this table's content URI.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesprivateaccessColumns.CONTENT_URI;
    }

    /**
    * Query the given content resolver using this selection.
    *
    * @param contentResolver The content resolver to query.
    * @param projection A list of which columns to return. Passing null will
    *            return all columns, which is inefficient.
    * @param sortOrder How to order the rows, formatted as an SQL ORDER BY
    *            clause (excluding the ORDER BY itself). Passing null will use the
    *            default sort order, which may be unordered.
    * @return A {@code ProfilesprivateaccessCursor} object, which is positioned before the first entry, or null.
    */
    public ProfilesprivateaccessCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The clause and its arguments come from the filters added before this call, so add
        // filters first.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null. That null is passed back to the caller instead of
        // being wrapped.
        if (cursor == null) return null;
        return new ProfilesprivateaccessCursor(cursor);
    }
    
    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public ProfilesprivateaccessCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sortOrder leaves the order to the provider; DEFAULT_ORDER is not applied here.
        return query(contentResolver, projection, null);
    }


    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public ProfilesprivateaccessCursor query(ContentResolver contentResolver) {
        // A null projection asks for every column and a null sortOrder leaves the order to the
        // provider.
        return query(contentResolver, null, null);
    }

    /**
     * Takes primitive longs, unlike the other filters, which take strings.
     */
    public ProfilesprivateaccessSelection id(long... value) {
        // Only this filter qualifies its column with the table name, so _id stays unambiguous in a
        // join. The longs are turned into an object array for the shared addEquals.
        addEquals("profilesprivateaccess." + ProfilesprivateaccessColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Varargs allows several user ids in one call. Each call returns this so filters can be
     * chained.
     */
    public ProfilesprivateaccessSelection userid(String... value) {
        // The column name is unqualified here, unlike the one in id().
        addEquals(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Negated form of userid(); it goes through addNotEquals with the same arguments.
     */
    public ProfilesprivateaccessSelection useridNot(String... value) {
        addNotEquals(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * The value goes to addLike as given, whereas the Contains, StartsWith and EndsWith forms each
     * go through their own helper.
     */
    public ProfilesprivateaccessSelection useridLike(String... value) {
        addLike(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column contains {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection useridContains(String... value) {
        // Same column as useridLike, but the value goes through addContains.
        addContains(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column starts with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection useridStartsWith(String... value) {
        addStartsWith(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column ends with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection useridEndsWith(String... value) {
        addEndsWith(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Equality filter on the name column, unqualified like the other string filters.
     */
    public ProfilesprivateaccessSelection name(String... value) {
        addEquals(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Negated form of name(), routed through addNotEquals.
     */
    public ProfilesprivateaccessSelection nameNot(String... value) {
        addNotEquals(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * The value goes to addLike as given, with no wrapping added here.
     */
    public ProfilesprivateaccessSelection nameLike(String... value) {
        addLike(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column contains {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection nameContains(String... value) {
        addContains(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column starts with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection nameStartsWith(String... value) {
        addStartsWith(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column ends with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection nameEndsWith(String... value) {
        addEndsWith(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Gender is compared as a string; no set of allowed values is enforced in this class.
     */
    public ProfilesprivateaccessSelection gender(String... value) {
        addEquals(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * Negated form of gender().
     */
    public ProfilesprivateaccessSelection genderNot(String... value) {
        addNotEquals(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * The value goes to addLike as given.
     */
    public ProfilesprivateaccessSelection genderLike(String... value) {
        addLike(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column contains {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection genderContains(String... value) {
        addContains(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column starts with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection genderStartsWith(String... value) {
        addStartsWith(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column ends with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection genderEndsWith(String... value) {
        addEndsWith(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    /**
     * Avatar URLs are compared as whole strings here.
     */
    public ProfilesprivateaccessSelection avatar(String... value) {
        addEquals(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    /**
     * Negated form of avatar().
     */
    public ProfilesprivateaccessSelection avatarNot(String... value) {
        addNotEquals(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    /**
     * The value goes to addLike as given.
     */
    public ProfilesprivateaccessSelection avatarLike(String... value) {
        addLike(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column contains {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection avatarContains(String... value) {
        addContains(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column starts with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection avatarStartsWith(String... value) {
        addStartsWith(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    /**
     * Adds a filter to match every row where the column ends with {@code value}.
     * Note that this argument will ultimately be passed in an SQL statement. Although
     * Android will do escaping to prevent SQL injection, never pass unfiltered user
     * input here.
     */
    public ProfilesprivateaccessSelection avatarEndsWith(String... value) {
        addEndsWith(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

}
