/*
 * Builds a WHERE clause and its arguments over the friend table through chained filter calls, then
 * runs it as a ContentResolver query and wraps the result in a FriendCursor. The conditions live
 * in the inherited selection state and are read back by sel() and args(). Every filter must
 * therefore be added before query is called. Each filter method adds one condition and returns
 * this.
 */
package com.quarenor.system.storage.sql.friend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code friend} table.
 */
public class FriendSelection extends AbstractSelection<FriendSelection> {
    /**
     * Ties this selection to the friend table's content URI.
     */
    @Override
    protected Uri baseUri() {
        return FriendColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, generated from <code>xxxColumns</code> classes.
     * @return A {@link FriendCursor} object, which is positioned before the first entry, or null.
     */
    public FriendCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The projection and sort order go to the provider unchanged, so a null sort order leaves
        // row order to the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null rather than wrapped, so callers must
        // check for null before reading rows.
        if (cursor == null) return null;
        return new FriendCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public FriendCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public FriendCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }

    
    /**
     * Matches on the primary key, with the column qualified as friend._id; toObjectArray boxes the
     * primitive longs into objects for addEquals.
     */
    public FriendSelection id(long... value) {
        addEquals("friend._id", toObjectArray(value));
        return this;
    }


    /**
     * The String filters pass their varargs to the base helpers without conversion, unlike id.
     */
    public FriendSelection userid(String... value) {
        addEquals(FriendColumns.USERID, value);
        return this;
    }

    public FriendSelection useridNot(String... value) {
        addNotEquals(FriendColumns.USERID, value);
        return this;
    }

    /**
     * addLike receives the values exactly as given, while the Contains, StartsWith and EndsWith
     * variants below each call their own base helper.
     */
    public FriendSelection useridLike(String... value) {
        addLike(FriendColumns.USERID, value);
        return this;
    }

    public FriendSelection useridContains(String... value) {
        addContains(FriendColumns.USERID, value);
        return this;
    }

    public FriendSelection useridStartsWith(String... value) {
        addStartsWith(FriendColumns.USERID, value);
        return this;
    }

    public FriendSelection useridEndsWith(String... value) {
        addEndsWith(FriendColumns.USERID, value);
        return this;
    }

    /**
     * The name filters repeat the six userid filters against the name column.
     */
    public FriendSelection name(String... value) {
        addEquals(FriendColumns.NAME, value);
        return this;
    }

    public FriendSelection nameNot(String... value) {
        addNotEquals(FriendColumns.NAME, value);
        return this;
    }

    public FriendSelection nameLike(String... value) {
        addLike(FriendColumns.NAME, value);
        return this;
    }

    public FriendSelection nameContains(String... value) {
        addContains(FriendColumns.NAME, value);
        return this;
    }

    public FriendSelection nameStartsWith(String... value) {
        addStartsWith(FriendColumns.NAME, value);
        return this;
    }

    public FriendSelection nameEndsWith(String... value) {
        addEndsWith(FriendColumns.NAME, value);
        return this;
    }

    /**
     * The gender filters repeat the same six against the gender column.
     */
    public FriendSelection gender(String... value) {
        addEquals(FriendColumns.GENDER, value);
        return this;
    }

    public FriendSelection genderNot(String... value) {
        addNotEquals(FriendColumns.GENDER, value);
        return this;
    }

    public FriendSelection genderLike(String... value) {
        addLike(FriendColumns.GENDER, value);
        return this;
    }

    public FriendSelection genderContains(String... value) {
        addContains(FriendColumns.GENDER, value);
        return this;
    }

    public FriendSelection genderStartsWith(String... value) {
        addStartsWith(FriendColumns.GENDER, value);
        return this;
    }

    public FriendSelection genderEndsWith(String... value) {
        addEndsWith(FriendColumns.GENDER, value);
        return this;
    }

    /**
     * The avatar filters repeat the same six against the avatar column.
     */
    public FriendSelection avatar(String... value) {
        addEquals(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendSelection avatarNot(String... value) {
        addNotEquals(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendSelection avatarLike(String... value) {
        addLike(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendSelection avatarContains(String... value) {
        addContains(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendSelection avatarStartsWith(String... value) {
        addStartsWith(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendSelection avatarEndsWith(String... value) {
        addEndsWith(FriendColumns.AVATAR, value);
        return this;
    }

    /**
     * The birthday filters repeat the same six against the birthday column.
     */
    public FriendSelection birthday(String... value) {
        addEquals(FriendColumns.BIRTHDAY, value);
        return this;
    }

    public FriendSelection birthdayNot(String... value) {
        addNotEquals(FriendColumns.BIRTHDAY, value);
        return this;
    }

    public FriendSelection birthdayLike(String... value) {
        addLike(FriendColumns.BIRTHDAY, value);
        return this;
    }

    public FriendSelection birthdayContains(String... value) {
        addContains(FriendColumns.BIRTHDAY, value);
        return this;
    }

    public FriendSelection birthdayStartsWith(String... value) {
        addStartsWith(FriendColumns.BIRTHDAY, value);
        return this;
    }

    /**
     * Birthday filters take and pass String values, and no date parsing happens on this side.
     */
    public FriendSelection birthdayEndsWith(String... value) {
        addEndsWith(FriendColumns.BIRTHDAY, value);
        return this;
    }
}
