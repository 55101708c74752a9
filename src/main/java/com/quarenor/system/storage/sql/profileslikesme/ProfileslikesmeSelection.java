/*
 * Builds a filter over the profileslikesme rows at ProfileslikesmeColumns.CONTENT_URI and runs it
 * through a ContentResolver. Each filter method hands a column name and its values to a helper
 * inherited from AbstractSelection and returns this, so filters can be chained before a query.
 * query then passes the selection text from sel() and the argument values from args() to the
 * resolver, and wraps the Cursor it gets back in a ProfileslikesmeCursor. Text columns offer
 * equality, inequality, LIKE, contains, prefix and suffix filters. Integer columns offer equality,
 * inequality and four comparison filters. The id filter and the three boolean filters offer
 * equality only.
 */
package com.quarenor.system.storage.sql.profileslikesme;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profileslikesme} table.
 */
public class ProfileslikesmeSelection extends AbstractSelection<ProfileslikesmeSelection> {
    /**
     * Gives the base class the content URI of the profileslikesme table, so the inherited
     * selection machinery targets this table rather than another one.
     */
    @Override
    protected Uri baseUri() {
        return ProfileslikesmeColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ProfileslikesmeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfileslikesmeCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Every query overload ends here. The URI, the WHERE text and its bound arguments all come
        // from this selection's own state, so all filters must be added before calling query.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null, for example when the provider returns none. Null
        // is passed straight back to the caller, so callers must check for it before reading rows.
        if (cursor == null) {
            return null;
        }
        return new ProfileslikesmeCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProfileslikesmeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfileslikesmeCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sort order, so the rows come back in whatever order the provider
        // uses by default.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ProfileslikesmeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfileslikesmeCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sort order null, which requests every column in the
        // provider's default order.
        return query(contentResolver, null, null);
    }


    /**
     * This is the only filter that uses the table-qualified name profileslikesme._id; the others
     * use bare column names. The long varargs go through toObjectArray first, as the int and
     * boolean filters also do, while String filters pass their arrays directly.
     */
    public ProfileslikesmeSelection id(long... value) {
        addEquals("profileslikesme._id", toObjectArray(value));
        return this;
    }


    /**
     * The whole varargs array reaches addEquals in one call, so userid("a", "b") gives the helper
     * both values for a single condition. Calling it with no arguments passes an empty array.
     */
    public ProfileslikesmeSelection userid(String... value) {
        addEquals("userid", value);
        return this;
    }

    /**
     * Mirrors userid but forwards to addNotEquals, with the same varargs handling: all given
     * values go to the helper in one call.
     */
    public ProfileslikesmeSelection useridNot(String... value) {
        addNotEquals("userid", value);
        return this;
    }

    /**
     * The values are forwarded unchanged to addLike. Any pattern characters in them are whatever
     * the caller supplies; this method adds none.
     */
    public ProfileslikesmeSelection useridLike(String... value) {
        addLike("userid", value);
        return this;
    }

    /**
     * Forwards to addContains rather than addLike, so the caller passes the bare fragment and
     * leaves the matching form to the helper.
     */
    public ProfileslikesmeSelection useridContains(String... value) {
        addContains("userid", value);
        return this;
    }

    /**
     * Forwards to addStartsWith; as with the other text filters, several prefixes may be given in
     * one call.
     */
    public ProfileslikesmeSelection useridStartsWith(String... value) {
        addStartsWith("userid", value);
        return this;
    }

    /**
     * Forwards to addEndsWith with the userid column name; it completes the six-method text filter
     * set that every String column here repeats.
     */
    public ProfileslikesmeSelection useridEndsWith(String... value) {
        addEndsWith("userid", value);
        return this;
    }

    /**
     * The name filters follow the same six-method pattern as userid. Only the column string passed
     * to the helpers changes.
     */
    public ProfileslikesmeSelection name(String... value) {
        addEquals("name", value);
        return this;
    }

    public ProfileslikesmeSelection nameNot(String... value) {
        addNotEquals("name", value);
        return this;
    }

    public ProfileslikesmeSelection nameLike(String... value) {
        addLike("name", value);
        return this;
    }

    public ProfileslikesmeSelection nameContains(String... value) {
        addContains("name", value);
        return this;
    }

    public ProfileslikesmeSelection nameStartsWith(String... value) {
        addStartsWith("name", value);
        return this;
    }

    public ProfileslikesmeSelection nameEndsWith(String... value) {
        addEndsWith("name", value);
        return this;
    }

    /**
     * The gender column is filtered as plain text, so values are compared as the strings the
     * caller passes, with no mapping to a fixed set.
     */
    public ProfileslikesmeSelection gender(String... value) {
        addEquals("gender", value);
        return this;
    }

    public ProfileslikesmeSelection genderNot(String... value) {
        addNotEquals("gender", value);
        return this;
    }

    public ProfileslikesmeSelection genderLike(String... value) {
        addLike("gender", value);
        return this;
    }

    public ProfileslikesmeSelection genderContains(String... value) {
        addContains("gender", value);
        return this;
    }

    public ProfileslikesmeSelection genderStartsWith(String... value) {
        addStartsWith("gender", value);
        return this;
    }

    public ProfileslikesmeSelection genderEndsWith(String... value) {
        addEndsWith("gender", value);
        return this;
    }

    /**
     * The birthday column is filtered as text, not as a date. birthdayStartsWith and
     * birthdayEndsWith therefore match on characters, and comparison filters are not offered for
     * it.
     */
    public ProfileslikesmeSelection birthday(String... value) {
        addEquals("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection birthdayNot(String... value) {
        addNotEquals("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection birthdayLike(String... value) {
        addLike("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection birthdayContains(String... value) {
        addContains("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection birthdayStartsWith(String... value) {
        addStartsWith("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection birthdayEndsWith(String... value) {
        addEndsWith("birthday", value);
        return this;
    }

    public ProfileslikesmeSelection jobname(String... value) {
        addEquals("jobname", value);
        return this;
    }

    public ProfileslikesmeSelection jobnameNot(String... value) {
        addNotEquals("jobname", value);
        return this;
    }

    public ProfileslikesmeSelection jobnameLike(String... value) {
        addLike("jobname", value);
        return this;
    }

    public ProfileslikesmeSelection jobnameContains(String... value) {
        addContains("jobname", value);
        return this;
    }

    public ProfileslikesmeSelection jobnameStartsWith(String... value) {
        addStartsWith("jobname", value);
        return this;
    }

    public ProfileslikesmeSelection jobnameEndsWith(String... value) {
        addEndsWith("jobname", value);
        return this;
    }

    /**
     * Another text column using the same six forwarding methods, with relationstatus as the column
     * string.
     */
    public ProfileslikesmeSelection relationstatus(String... value) {
        addEquals("relationstatus", value);
        return this;
    }

    public ProfileslikesmeSelection relationstatusNot(String... value) {
        addNotEquals("relationstatus", value);
        return this;
    }

    public ProfileslikesmeSelection relationstatusLike(String... value) {
        addLike("relationstatus", value);
        return this;
    }

    public ProfileslikesmeSelection relationstatusContains(String... value) {
        addContains("relationstatus", value);
        return this;
    }

    public ProfileslikesmeSelection relationstatusStartsWith(String... value) {
        addStartsWith("relationstatus", value);
        return this;
    }

    public ProfileslikesmeSelection relationstatusEndsWith(String... value) {
        addEndsWith("relationstatus", value);
        return this;
    }

    /**
     * The location filters use the bare column name location, like the other text filters.
     */
    public ProfileslikesmeSelection location(String... value) {
        addEquals("location", value);
        return this;
    }

    public ProfileslikesmeSelection locationNot(String... value) {
        addNotEquals("location", value);
        return this;
    }

    public ProfileslikesmeSelection locationLike(String... value) {
        addLike("location", value);
        return this;
    }

    public ProfileslikesmeSelection locationContains(String... value) {
        addContains("location", value);
        return this;
    }

    public ProfileslikesmeSelection locationStartsWith(String... value) {
        addStartsWith("location", value);
        return this;
    }

    public ProfileslikesmeSelection locationEndsWith(String... value) {
        addEndsWith("location", value);
        return this;
    }

    /**
     * Filters the avatar column. avatarStartsWith and the other variants below act on this column
     * only, not on avatar_blur.
     */
    public ProfileslikesmeSelection avatar(String... value) {
        addEquals("avatar", value);
        return this;
    }

    public ProfileslikesmeSelection avatarNot(String... value) {
        addNotEquals("avatar", value);
        return this;
    }

    public ProfileslikesmeSelection avatarLike(String... value) {
        addLike("avatar", value);
        return this;
    }

    public ProfileslikesmeSelection avatarContains(String... value) {
        addContains("avatar", value);
        return this;
    }

    public ProfileslikesmeSelection avatarStartsWith(String... value) {
        addStartsWith("avatar", value);
        return this;
    }

    public ProfileslikesmeSelection avatarEndsWith(String... value) {
        addEndsWith("avatar", value);
        return this;
    }

    /**
     * The method name is avatarBlur, but the column string passed on is avatar_blur with an
     * underscore.
     */
    public ProfileslikesmeSelection avatarBlur(String... value) {
        addEquals("avatar_blur", value);
        return this;
    }

    public ProfileslikesmeSelection avatarBlurNot(String... value) {
        addNotEquals("avatar_blur", value);
        return this;
    }

    public ProfileslikesmeSelection avatarBlurLike(String... value) {
        addLike("avatar_blur", value);
        return this;
    }

    public ProfileslikesmeSelection avatarBlurContains(String... value) {
        addContains("avatar_blur", value);
        return this;
    }

    public ProfileslikesmeSelection avatarBlurStartsWith(String... value) {
        addStartsWith("avatar_blur", value);
        return this;
    }

    public ProfileslikesmeSelection avatarBlurEndsWith(String... value) {
        addEndsWith("avatar_blur", value);
        return this;
    }

    /**
     * An integer column: the int varargs go through toObjectArray before addEquals, unlike the
     * String filters. For example, profilephotocount(0, 1) passes both values in one call.
     */
    public ProfileslikesmeSelection profilephotocount(int... value) {
        addEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    /**
     * Same conversion as the equality filter, but forwarded to addNotEquals.
     */
    public ProfileslikesmeSelection profilephotocountNot(int... value) {
        addNotEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    /**
     * The comparison filters take a single int, not varargs, and pass it without toObjectArray.
     * For example, profilephotocountGt(3) hands the column name and 3 to addGreaterThan.
     */
    public ProfileslikesmeSelection profilephotocountGt(int value) {
        addGreaterThan("profilephotocount", value);
        return this;
    }

    /**
     * Forwards to addGreaterThanOrEquals, so the bound value itself is included, unlike with the
     * Gt variant.
     */
    public ProfileslikesmeSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals("profilephotocount", value);
        return this;
    }

    /**
     * Forwards to addLessThan with a single int bound.
     */
    public ProfileslikesmeSelection profilephotocountLt(int value) {
        addLessThan("profilephotocount", value);
        return this;
    }

    /**
     * Forwards to addLessThanOrEquals; it is the inclusive counterpart of the Lt variant.
     */
    public ProfileslikesmeSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals("profilephotocount", value);
        return this;
    }

    /**
     * publicphotocount gets the same six integer filters as profilephotocount; only the column
     * string differs.
     */
    public ProfileslikesmeSelection publicphotocount(int... value) {
        addEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfileslikesmeSelection publicphotocountNot(int... value) {
        addNotEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfileslikesmeSelection publicphotocountGt(int value) {
        addGreaterThan("publicphotocount", value);
        return this;
    }

    public ProfileslikesmeSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfileslikesmeSelection publicphotocountLt(int value) {
        addLessThan("publicphotocount", value);
        return this;
    }

    public ProfileslikesmeSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals("publicphotocount", value);
        return this;
    }

    /**
     * privatephotocount repeats the integer filter set, using the column string privatephotocount.
     */
    public ProfileslikesmeSelection privatephotocount(int... value) {
        addEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfileslikesmeSelection privatephotocountNot(int... value) {
        addNotEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfileslikesmeSelection privatephotocountGt(int value) {
        addGreaterThan("privatephotocount", value);
        return this;
    }

    public ProfileslikesmeSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals("privatephotocount", value);
        return this;
    }

    public ProfileslikesmeSelection privatephotocountLt(int value) {
        addLessThan("privatephotocount", value);
        return this;
    }

    public ProfileslikesmeSelection privatephotocountLtEq(int value) {
        addLessThanOrEquals("privatephotocount", value);
        return this;
    }

    /**
     * The boolean filters take exactly one value, which toObjectArray wraps before addEquals
     * receives it. There is no Not or varargs variant for these columns.
     */
    public ProfileslikesmeSelection islocationaccurate(boolean value) {
        addEquals("islocationaccurate", toObjectArray(value));
        return this;
    }

    /**
     * Same single-value equality filter as islocationaccurate, applied to the isonline column.
     */
    public ProfileslikesmeSelection isonline(boolean value) {
        addEquals("isonline", toObjectArray(value));
        return this;
    }

    /**
     * Same single-value equality filter, applied to the isverified column.
     */
    public ProfileslikesmeSelection isverified(boolean value) {
        addEquals("isverified", toObjectArray(value));
        return this;
    }

    /**
     * The column string here is activityTrigger, with a capital T. The method name and every other
     * column string in this class are lower case.
     */
    public ProfileslikesmeSelection activitytrigger(String... value) {
        addEquals("activityTrigger", value);
        return this;
    }

    /**
     * Uses the same mixed-case activityTrigger string as the equality filter, forwarded to
     * addNotEquals.
     */
    public ProfileslikesmeSelection activitytriggerNot(String... value) {
        addNotEquals("activityTrigger", value);
        return this;
    }

    public ProfileslikesmeSelection activitytriggerLike(String... value) {
        addLike("activityTrigger", value);
        return this;
    }

    public ProfileslikesmeSelection activitytriggerContains(String... value) {
        addContains("activityTrigger", value);
        return this;
    }

    public ProfileslikesmeSelection activitytriggerStartsWith(String... value) {
        addStartsWith("activityTrigger", value);
        return this;
    }

    /**
     * The last of the activityTrigger text filters. Like the others, it returns this so further
     * filters can be chained.
     */
    public ProfileslikesmeSelection activitytriggerEndsWith(String... value) {
        addEndsWith("activityTrigger", value);
        return this;
    }
}
