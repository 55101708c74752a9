/*
 * Builds a filter over inbox rows by chaining criterion methods, each adding one condition on one
 * column through an inherited add method and returning this. The filter is then run against the
 * inbox content URI through a ContentResolver. query turns the provider's Cursor into an
 * InboxCursor whose typed getters read the columns named in InboxColumns, and the shorter query
 * overloads pass null for the sort order and projection. String columns get equals, not-equals,
 * like, contains, starts-with and ends-with criteria; int columns get equality plus ordered
 * comparisons; each boolean flag gets only an equality test. The same selection object also
 * supplies the clause and arguments that InboxContentValues.update sends.
 */
package com.quarenor.system.storage.sql.inbox;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code inbox} table.
 */
public class InboxSelection extends AbstractSelection<InboxSelection> {
    /**
     * Gives the base selection the inbox URI; query itself calls uri() rather than this method.
     */
    @Override
    protected Uri baseUri() {
        return InboxColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code InboxCursor} object, which is positioned before the first entry, or null.
     */
    public InboxCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The selection clause and its arguments come from sel() and args() at this moment, so
        // every criterion added before this call shapes the result, and criteria added afterwards
        // do not.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, for example when the provider is unavailable, and
        // that null is passed straight through instead of being wrapped.
        if (cursor == null) return null;
        // The caller owns the returned cursor and should close it when done reading.
        return new InboxCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code InboxCursor} object, which is positioned before the first entry, or null.
     */
    public InboxCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sortOrder, leaving row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code InboxCursor} object, which is positioned before the first entry, or null.
     */
    public InboxCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sortOrder null, so all columns are requested.
        return query(contentResolver, null, null);
    }


    /**
     * Uses the qualified name inbox._id rather than InboxColumns._ID, keeping the condition
     * unambiguous when the query spans another table with an _id column; toObjectArray boxes the
     * long varargs, so id(3, 7) hands two boxed values to addEquals.
     */
    public InboxSelection id(long... value) {
        addEquals("inbox._id", toObjectArray(value));
        return this;
    }

    /**
     * Varargs let one call carry several values: threadid("a", "b") passes both to addEquals in
     * one condition, and threadid() with no arguments passes an empty array.
     */
    public InboxSelection threadid(String... value) {
        addEquals(InboxColumns.THREADID, value);
        return this;
    }

    /**
     * Same varargs array as threadid, handed to addNotEquals instead.
     */
    public InboxSelection threadidNot(String... value) {
        addNotEquals(InboxColumns.THREADID, value);
        return this;
    }

    /**
     * Each text criterion for this column hands the caller's array unchanged to its own add
     * method, so what a value such as "a%" matches depends on which method received it.
     */
    public InboxSelection threadidLike(String... value) {
        addLike(InboxColumns.THREADID, value);
        return this;
    }

    public InboxSelection threadidContains(String... value) {
        addContains(InboxColumns.THREADID, value);
        return this;
    }

    public InboxSelection threadidStartsWith(String... value) {
        addStartsWith(InboxColumns.THREADID, value);
        return this;
    }

    public InboxSelection threadidEndsWith(String... value) {
        addEndsWith(InboxColumns.THREADID, value);
        return this;
    }

    /**
     * The userid criteria mirror the threadid ones; threadid("t1").userid("u1") adds two separate
     * conditions to the same selection.
     */
    public InboxSelection userid(String... value) {
        addEquals(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection useridNot(String... value) {
        addNotEquals(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection useridLike(String... value) {
        addLike(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection useridContains(String... value) {
        addContains(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection useridStartsWith(String... value) {
        addStartsWith(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection useridEndsWith(String... value) {
        addEndsWith(InboxColumns.USERID, value);
        return this;
    }

    public InboxSelection message(String... value) {
        addEquals(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxSelection messageNot(String... value) {
        addNotEquals(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxSelection messageLike(String... value) {
        addLike(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxSelection messageContains(String... value) {
        addContains(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxSelection messageStartsWith(String... value) {
        addStartsWith(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxSelection messageEndsWith(String... value) {
        addEndsWith(InboxColumns.MESSAGE, value);
        return this;
    }

    /**
     * Exact equality on firstname; for partial names the Contains and StartsWith variants below
     * take the same varargs.
     */
    public InboxSelection firstname(String... value) {
        addEquals(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection firstnameNot(String... value) {
        addNotEquals(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection firstnameLike(String... value) {
        addLike(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection firstnameContains(String... value) {
        addContains(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection firstnameStartsWith(String... value) {
        addStartsWith(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection firstnameEndsWith(String... value) {
        addEndsWith(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxSelection gender(String... value) {
        addEquals(InboxColumns.GENDER, value);
        return this;
    }

    public InboxSelection genderNot(String... value) {
        addNotEquals(InboxColumns.GENDER, value);
        return this;
    }

    public InboxSelection genderLike(String... value) {
        addLike(InboxColumns.GENDER, value);
        return this;
    }

    public InboxSelection genderContains(String... value) {
        addContains(InboxColumns.GENDER, value);
        return this;
    }

    public InboxSelection genderStartsWith(String... value) {
        addStartsWith(InboxColumns.GENDER, value);
        return this;
    }

    public InboxSelection genderEndsWith(String... value) {
        addEndsWith(InboxColumns.GENDER, value);
        return this;
    }

    /**
     * The int varargs are boxed by toObjectArray before addEquals, the same path id takes for
     * longs, while String columns pass their arrays as they are.
     */
    public InboxSelection age(int... value) {
        addEquals(InboxColumns.AGE, toObjectArray(value));
        return this;
    }

    public InboxSelection ageNot(int... value) {
        addNotEquals(InboxColumns.AGE, toObjectArray(value));
        return this;
    }

    /**
     * Ordered comparisons take a single int rather than varargs, one bound per call: ageGt(17)
     * keeps rows whose age is 18 or more.
     */
    public InboxSelection ageGt(int value) {
        addGreaterThan(InboxColumns.AGE, value);
        return this;
    }

    public InboxSelection ageGtEq(int value) {
        addGreaterThanOrEquals(InboxColumns.AGE, value);
        return this;
    }

    public InboxSelection ageLt(int value) {
        addLessThan(InboxColumns.AGE, value);
        return this;
    }

    /**
     * Inclusive upper bound: ageLtEq(30) keeps age 30, while ageLt(30) drops it.
     */
    public InboxSelection ageLtEq(int value) {
        addLessThanOrEquals(InboxColumns.AGE, value);
        return this;
    }

    public InboxSelection location(String... value) {
        addEquals(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection locationNot(String... value) {
        addNotEquals(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection locationLike(String... value) {
        addLike(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection locationContains(String... value) {
        addContains(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection locationStartsWith(String... value) {
        addStartsWith(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection locationEndsWith(String... value) {
        addEndsWith(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxSelection avatar(String... value) {
        addEquals(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxSelection avatarNot(String... value) {
        addNotEquals(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxSelection avatarLike(String... value) {
        addLike(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxSelection avatarContains(String... value) {
        addContains(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxSelection avatarStartsWith(String... value) {
        addStartsWith(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxSelection avatarEndsWith(String... value) {
        addEndsWith(InboxColumns.AVATAR, value);
        return this;
    }

    /**
     * Dates are text here, so this column has only string criteria and no Gt or Lt methods like
     * age; matching is on the stored text.
     */
    public InboxSelection lastmessagedate(String... value) {
        addEquals(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxSelection lastmessagedateNot(String... value) {
        addNotEquals(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxSelection lastmessagedateLike(String... value) {
        addLike(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxSelection lastmessagedateContains(String... value) {
        addContains(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxSelection lastmessagedateStartsWith(String... value) {
        addStartsWith(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxSelection lastmessagedateEndsWith(String... value) {
        addEndsWith(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    /**
     * Same shape as the age criteria: boxed varargs for equality and single-bound comparisons
     * below.
     */
    public InboxSelection notificationtype(int... value) {
        addEquals(InboxColumns.NOTIFICATIONTYPE, toObjectArray(value));
        return this;
    }

    public InboxSelection notificationtypeNot(int... value) {
        addNotEquals(InboxColumns.NOTIFICATIONTYPE, toObjectArray(value));
        return this;
    }

    public InboxSelection notificationtypeGt(int value) {
        addGreaterThan(InboxColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    public InboxSelection notificationtypeGtEq(int value) {
        addGreaterThanOrEquals(InboxColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    public InboxSelection notificationtypeLt(int value) {
        addLessThan(InboxColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    public InboxSelection notificationtypeLtEq(int value) {
        addLessThanOrEquals(InboxColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    /**
     * Flags take one boolean rather than varargs, since a flag has only two values; toObjectArray
     * boxes it into an array for addEquals.
     */
    public InboxSelection canreply(boolean value) {
        addEquals(InboxColumns.CANREPLY, toObjectArray(value));
        return this;
    }

    public InboxSelection isonline(boolean value) {
        addEquals(InboxColumns.ISONLINE, toObjectArray(value));
        return this;
    }

    public InboxSelection isverified(boolean value) {
        addEquals(InboxColumns.ISVERIFIED, toObjectArray(value));
        return this;
    }

    public InboxSelection ishelpdesk(boolean value) {
        addEquals(InboxColumns.ISHELPDESK, toObjectArray(value));
        return this;
    }

    /**
     * Example: new InboxSelection().isunread(true).query(resolver) returns an InboxCursor over the
     * rows flagged unread, or null if the provider returns no cursor.
     */
    public InboxSelection isunread(boolean value) {
        addEquals(InboxColumns.ISUNREAD, toObjectArray(value));
        return this;
    }

    public InboxSelection isotherunread(boolean value) {
        addEquals(InboxColumns.ISOTHERUNREAD, toObjectArray(value));
        return this;
    }

    public InboxSelection hasreplied(boolean value) {
        addEquals(InboxColumns.HASREPLIED, toObjectArray(value));
        return this;
    }

    public InboxSelection ispremium(boolean value) {
        addEquals(InboxColumns.ISPREMIUM, toObjectArray(value));
        return this;
    }

    public InboxSelection isautoreply(boolean value) {
        addEquals(InboxColumns.ISAUTOREPLY, toObjectArray(value));
        return this;
    }

    public InboxSelection isdelayed(boolean value) {
        addEquals(InboxColumns.ISDELAYED, toObjectArray(value));
        return this;
    }

    /**
     * Restriction is a nullable String column, so it gets the full set of text criteria, unlike
     * the flags above.
     */
    public InboxSelection restriction(String... value) {
        addEquals(InboxColumns.RESTRICTION, value);
        return this;
    }

    public InboxSelection restrictionNot(String... value) {
        addNotEquals(InboxColumns.RESTRICTION, value);
        return this;
    }

    public InboxSelection restrictionLike(String... value) {
        addLike(InboxColumns.RESTRICTION, value);
        return this;
    }

    public InboxSelection restrictionContains(String... value) {
        addContains(InboxColumns.RESTRICTION, value);
        return this;
    }

    public InboxSelection restrictionStartsWith(String... value) {
        addStartsWith(InboxColumns.RESTRICTION, value);
        return this;
    }

    /**
     * Last of the restriction text criteria; like the others, it adds one condition and returns
     * this for further chaining.
     */
    public InboxSelection restrictionEndsWith(String... value) {
        addEndsWith(InboxColumns.RESTRICTION, value);
        return this;
    }
}
