package com.quarenor.system.storage.sql.profilesilike;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilesilike} table.
 */
public class ProfilesilikeSelection extends AbstractSelection<ProfilesilikeSelection> {
    /**
     * Every query built by this selection targets this URI, so its conditions must name columns of
     * the profilesilike table.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesilikeColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ProfilesilikeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesilikeCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        return new ProfilesilikeCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProfilesilikeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesilikeCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ProfilesilikeCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilesilikeCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }


    /**
     * Unlike the other filters, the id column is qualified with the table name, so the condition
     * stays unambiguous when the query involves another table with its own _id. The long varargs
     * are boxed through toObjectArray first, whereas the String filters hand their arrays on
     * directly.
     */
    public ProfilesilikeSelection id(long... value) {
        addEquals("profilesilike._id", toObjectArray(value));
        return this;
    }


    /**
     * Each filter adds one condition on a single column and returns this, so calls chain, as in
     * new ProfilesilikeSelection().userid("a").isonline(true).
     */
    public ProfilesilikeSelection userid(String... value) {
        addEquals("userid", value);
        return this;
    }

    /**
     * This is the negated form of userid. The same Not, Like, Contains, StartsWith and EndsWith
     * set repeats for every text column below.
     */
    public ProfilesilikeSelection useridNot(String... value) {
        addNotEquals("userid", value);
        return this;
    }

    /**
     * Each pattern-style filter goes to its own helper in AbstractSelection, so pick the one that
     * matches the intended match shape.
     */
    public ProfilesilikeSelection useridLike(String... value) {
        addLike("userid", value);
        return this;
    }

    public ProfilesilikeSelection useridContains(String... value) {
        addContains("userid", value);
        return this;
    }

    public ProfilesilikeSelection useridStartsWith(String... value) {
        addStartsWith("userid", value);
        return this;
    }

    public ProfilesilikeSelection useridEndsWith(String... value) {
        addEndsWith("userid", value);
        return this;
    }

    public ProfilesilikeSelection name(String... value) {
        addEquals("name", value);
        return this;
    }

    public ProfilesilikeSelection nameNot(String... value) {
        addNotEquals("name", value);
        return this;
    }

    public ProfilesilikeSelection nameLike(String... value) {
        addLike("name", value);
        return this;
    }

    public ProfilesilikeSelection nameContains(String... value) {
        addContains("name", value);
        return this;
    }

    public ProfilesilikeSelection nameStartsWith(String... value) {
        addStartsWith("name", value);
        return this;
    }

    public ProfilesilikeSelection nameEndsWith(String... value) {
        addEndsWith("name", value);
        return this;
    }

    public ProfilesilikeSelection gender(String... value) {
        addEquals("gender", value);
        return this;
    }

    public ProfilesilikeSelection genderNot(String... value) {
        addNotEquals("gender", value);
        return this;
    }

    public ProfilesilikeSelection genderLike(String... value) {
        addLike("gender", value);
        return this;
    }

    public ProfilesilikeSelection genderContains(String... value) {
        addContains("gender", value);
        return this;
    }

    public ProfilesilikeSelection genderStartsWith(String... value) {
        addStartsWith("gender", value);
        return this;
    }

    public ProfilesilikeSelection genderEndsWith(String... value) {
        addEndsWith("gender", value);
        return this;
    }

    public ProfilesilikeSelection birthday(String... value) {
        addEquals("birthday", value);
        return this;
    }

    public ProfilesilikeSelection birthdayNot(String... value) {
        addNotEquals("birthday", value);
        return this;
    }

    public ProfilesilikeSelection birthdayLike(String... value) {
        addLike("birthday", value);
        return this;
    }

    public ProfilesilikeSelection birthdayContains(String... value) {
        addContains("birthday", value);
        return this;
    }

    public ProfilesilikeSelection birthdayStartsWith(String... value) {
        addStartsWith("birthday", value);
        return this;
    }

    public ProfilesilikeSelection birthdayEndsWith(String... value) {
        addEndsWith("birthday", value);
        return this;
    }

    public ProfilesilikeSelection jobname(String... value) {
        addEquals("jobname", value);
        return this;
    }

    public ProfilesilikeSelection jobnameNot(String... value) {
        addNotEquals("jobname", value);
        return this;
    }

    public ProfilesilikeSelection jobnameLike(String... value) {
        addLike("jobname", value);
        return this;
    }

    public ProfilesilikeSelection jobnameContains(String... value) {
        addContains("jobname", value);
        return this;
    }

    public ProfilesilikeSelection jobnameStartsWith(String... value) {
        addStartsWith("jobname", value);
        return this;
    }

    public ProfilesilikeSelection jobnameEndsWith(String... value) {
        addEndsWith("jobname", value);
        return this;
    }

    public ProfilesilikeSelection relationstatus(String... value) {
        addEquals("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection relationstatusNot(String... value) {
        addNotEquals("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection relationstatusLike(String... value) {
        addLike("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection relationstatusContains(String... value) {
        addContains("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection relationstatusStartsWith(String... value) {
        addStartsWith("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection relationstatusEndsWith(String... value) {
        addEndsWith("relationstatus", value);
        return this;
    }

    public ProfilesilikeSelection location(String... value) {
        addEquals("location", value);
        return this;
    }

    public ProfilesilikeSelection locationNot(String... value) {
        addNotEquals("location", value);
        return this;
    }

    public ProfilesilikeSelection locationLike(String... value) {
        addLike("location", value);
        return this;
    }

    public ProfilesilikeSelection locationContains(String... value) {
        addContains("location", value);
        return this;
    }

    public ProfilesilikeSelection locationStartsWith(String... value) {
        addStartsWith("location", value);
        return this;
    }

    public ProfilesilikeSelection locationEndsWith(String... value) {
        addEndsWith("location", value);
        return this;
    }

    public ProfilesilikeSelection avatar(String... value) {
        addEquals("avatar", value);
        return this;
    }

    public ProfilesilikeSelection avatarNot(String... value) {
        addNotEquals("avatar", value);
        return this;
    }

    public ProfilesilikeSelection avatarLike(String... value) {
        addLike("avatar", value);
        return this;
    }

    public ProfilesilikeSelection avatarContains(String... value) {
        addContains("avatar", value);
        return this;
    }

    public ProfilesilikeSelection avatarStartsWith(String... value) {
        addStartsWith("avatar", value);
        return this;
    }

    public ProfilesilikeSelection avatarEndsWith(String... value) {
        addEndsWith("avatar", value);
        return this;
    }

    /**
     * The method name is camel case but the column string is avatar_blur. The string, not the
     * method name, names the column in the condition.
     */
    public ProfilesilikeSelection avatarBlur(String... value) {
        addEquals("avatar_blur", value);
        return this;
    }

    public ProfilesilikeSelection avatarBlurNot(String... value) {
        addNotEquals("avatar_blur", value);
        return this;
    }

    public ProfilesilikeSelection avatarBlurLike(String... value) {
        addLike("avatar_blur", value);
        return this;
    }

    public ProfilesilikeSelection avatarBlurContains(String... value) {
        addContains("avatar_blur", value);
        return this;
    }

    public ProfilesilikeSelection avatarBlurStartsWith(String... value) {
        addStartsWith("avatar_blur", value);
        return this;
    }

    public ProfilesilikeSelection avatarBlurEndsWith(String... value) {
        addEndsWith("avatar_blur", value);
        return this;
    }

    /**
     * Numeric columns accept several values for equality but exactly one value for the Gt, GtEq,
     * Lt and LtEq comparisons. The int array is boxed with toObjectArray before being handed on.
     */
    public ProfilesilikeSelection profilephotocount(int... value) {
        addEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection profilephotocountNot(int... value) {
        addNotEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    /**
     * Strict greater-than. For example, profilephotocountGt(0) keeps rows with one or more profile
     * photos; use GtEq(0) to include zero.
     */
    public ProfilesilikeSelection profilephotocountGt(int value) {
        addGreaterThan("profilephotocount", value);
        return this;
    }

    public ProfilesilikeSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals("profilephotocount", value);
        return this;
    }

    /**
     * Strict less-than. For example, profilephotocountLt(3) keeps rows whose count is below 3,
     * such as 0, 1 or 2.
     */
    public ProfilesilikeSelection profilephotocountLt(int value) {
        addLessThan("profilephotocount", value);
        return this;
    }

    public ProfilesilikeSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals("profilephotocount", value);
        return this;
    }

    public ProfilesilikeSelection publicphotocount(int... value) {
        addEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection publicphotocountNot(int... value) {
        addNotEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection publicphotocountGt(int value) {
        addGreaterThan("publicphotocount", value);
        return this;
    }

    public ProfilesilikeSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfilesilikeSelection publicphotocountLt(int value) {
        addLessThan("publicphotocount", value);
        return this;
    }

    public ProfilesilikeSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfilesilikeSelection privatephotocount(int... value) {
        addEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection privatephotocountNot(int... value) {
        addNotEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection privatephotocountGt(int value) {
        addGreaterThan("privatephotocount", value);
        return this;
    }

    public ProfilesilikeSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals("privatephotocount", value);
        return this;
    }

    public ProfilesilikeSelection privatephotocountLt(int value) {
        addLessThan("privatephotocount", value);
        return this;
    }

    public ProfilesilikeSelection privatephotocountLtEq(int value) {
        addLessThanOrEquals("privatephotocount", value);
        return this;
    }

    /**
     * Boolean flags take a single value and have no Not variant. To find rows where the flag is
     * off, pass false.
     */
    public ProfilesilikeSelection islocationaccurate(boolean value) {
        addEquals("islocationaccurate", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection isonline(boolean value) {
        addEquals("isonline", toObjectArray(value));
        return this;
    }

    public ProfilesilikeSelection isverified(boolean value) {
        addEquals("isverified", toObjectArray(value));
        return this;
    }

    /**
     * The column string is activityTrigger in mixed case while the method name is all lower case.
     * SQLite compares column names without regard to case, but keep the string aligned with the
     * column definition when renaming.
     */
    public ProfilesilikeSelection activitytrigger(String... value) {
        addEquals("activityTrigger", value);
        return this;
    }

    public ProfilesilikeSelection activitytriggerNot(String... value) {
        addNotEquals("activityTrigger", value);
        return this;
    }

    public ProfilesilikeSelection activitytriggerLike(String... value) {
        addLike("activityTrigger", value);
        return this;
    }

    public ProfilesilikeSelection activitytriggerContains(String... value) {
        addContains("activityTrigger", value);
        return this;
    }

    public ProfilesilikeSelection activitytriggerStartsWith(String... value) {
        addStartsWith("activityTrigger", value);
        return this;
    }

    public ProfilesilikeSelection activitytriggerEndsWith(String... value) {
        addEndsWith("activityTrigger", value);
        return this;
    }
}
