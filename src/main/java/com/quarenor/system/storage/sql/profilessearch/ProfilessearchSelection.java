/*
 * Builds filter conditions for the profilessearch table and runs them as a content-provider query.
 * Each column method hands a column name and the caller's values to an inherited add helper and
 * returns this, so calls chain, for example new
 * ProfilessearchSelection().gender("f").isonline(true).query(resolver). query reads the gathered
 * conditions back through sel() and args() at the moment it runs, so every filter has to be added
 * before query is called. Text columns get equals, not-equals, like, contains, starts-with and
 * ends-with forms. Integer counts get equals, not-equals and four range comparisons, and the flag
 * columns get only an equality form.
 */
package com.quarenor.system.storage.sql.profilessearch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilessearch} table.
 */
public class ProfilessearchSelection extends AbstractSelection<ProfilessearchSelection> {
    /**
     * query below targets the inherited uri(), and this override is the one place in the class
     * that names the table's content URI.
     */
    @Override
    protected Uri baseUri() {
        return ProfilessearchColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ProfilessearchCursor} object, which is positioned before the first entry, or null.
     */
    public ProfilessearchCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The condition string and its argument array are read together here, so the placeholders
        // in sel() line up with args() in order. A null projection or sortOrder is forwarded to
        // the resolver unchanged.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, for example when the provider yields no cursor or
        // fails. The null is passed on rather than wrapped, so callers must check the result
        // before reading rows.
        if (cursor == null) {
        return null;
        }
        // The raw cursor is held only by this wrapper once the method returns, so closing the
        // returned object is the caller's job.
        return new ProfilessearchCursor(cursor);
    }

    /** {@see #query(android.content.ContentResolver, String[], String)} */
    public ProfilessearchCursor query(ContentResolver contentResolver, String[] projection) {
        // Uses the provider's default ordering; query(r, cols) behaves exactly as query(r, cols,
        // null).
        return query(contentResolver, projection, null);
    }

    /** {@see #query(android.content.ContentResolver, String[], String)} */
    public ProfilessearchCursor query(ContentResolver contentResolver) {
        // Passes null for both projection and sortOrder, which asks the provider for every column
        // in its default order.
        return query(contentResolver, null, null);
    }

    /**
     * The _id filter is the only one qualified with the table name; the other columns are passed
     * bare. The long values go through toObjectArray before addEquals, while the String filters
     * pass their arrays straight through.
     */
    public ProfilessearchSelection id(long... value) {
        addEquals("profilessearch._id", toObjectArray(value));
        return this;
    }

    /**
     * All values from one call reach a single addEquals call as one array; userid("a", "b"), for
     * example, passes a two-element array. How several values combine is decided in the base
     * class.
     */
    public ProfilessearchSelection userid(String... value) {
        addEquals("userid", value);
        return this;
    }

    public ProfilessearchSelection useridNot(String... value) {
        addNotEquals("userid", value);
        return this;
    }

    /**
     * The six text filters for each column differ only in which base helper they call. The column
     * string and the caller's array pass through unchanged.
     */
    public ProfilessearchSelection useridLike(String... value) {
        addLike("userid", value);
        return this;
    }

    public ProfilessearchSelection useridContains(String... value) {
        addContains("userid", value);
        return this;
    }

    public ProfilessearchSelection useridStartsWith(String... value) {
        addStartsWith("userid", value);
        return this;
    }

    public ProfilessearchSelection useridEndsWith(String... value) {
        addEndsWith("userid", value);
        return this;
    }

    public ProfilessearchSelection name(String... value) {
        addEquals("name", value);
        return this;
    }

    public ProfilessearchSelection nameNot(String... value) {
        addNotEquals("name", value);
        return this;
    }

    public ProfilessearchSelection nameLike(String... value) {
        addLike("name", value);
        return this;
    }

    public ProfilessearchSelection nameContains(String... value) {
        addContains("name", value);
        return this;
    }

    public ProfilessearchSelection nameStartsWith(String... value) {
        addStartsWith("name", value);
        return this;
    }

    public ProfilessearchSelection nameEndsWith(String... value) {
        addEndsWith("name", value);
        return this;
    }

    public ProfilessearchSelection gender(String... value) {
        addEquals("gender", value);
        return this;
    }

    public ProfilessearchSelection genderNot(String... value) {
        addNotEquals("gender", value);
        return this;
    }

    public ProfilessearchSelection genderLike(String... value) {
        addLike("gender", value);
        return this;
    }

    public ProfilessearchSelection genderContains(String... value) {
        addContains("gender", value);
        return this;
    }

    public ProfilessearchSelection genderStartsWith(String... value) {
        addStartsWith("gender", value);
        return this;
    }

    public ProfilessearchSelection genderEndsWith(String... value) {
        addEndsWith("gender", value);
        return this;
    }

    /**
     * birthday is handled as text like the other string columns, so its filters compare strings
     * and it has no Gt or Lt forms.
     */
    public ProfilessearchSelection birthday(String... value) {
        addEquals("birthday", value);
        return this;
    }

    public ProfilessearchSelection birthdayNot(String... value) {
        addNotEquals("birthday", value);
        return this;
    }

    public ProfilessearchSelection birthdayLike(String... value) {
        addLike("birthday", value);
        return this;
    }

    public ProfilessearchSelection birthdayContains(String... value) {
        addContains("birthday", value);
        return this;
    }

    public ProfilessearchSelection birthdayStartsWith(String... value) {
        addStartsWith("birthday", value);
        return this;
    }

    public ProfilessearchSelection birthdayEndsWith(String... value) {
        addEndsWith("birthday", value);
        return this;
    }

    public ProfilessearchSelection jobname(String... value) {
        addEquals("jobname", value);
        return this;
    }

    public ProfilessearchSelection jobnameNot(String... value) {
        addNotEquals("jobname", value);
        return this;
    }

    public ProfilessearchSelection jobnameLike(String... value) {
        addLike("jobname", value);
        return this;
    }

    public ProfilessearchSelection jobnameContains(String... value) {
        addContains("jobname", value);
        return this;
    }

    public ProfilessearchSelection jobnameStartsWith(String... value) {
        addStartsWith("jobname", value);
        return this;
    }

    public ProfilessearchSelection jobnameEndsWith(String... value) {
        addEndsWith("jobname", value);
        return this;
    }

    public ProfilessearchSelection relationstatus(String... value) {
        addEquals("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection relationstatusNot(String... value) {
        addNotEquals("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection relationstatusLike(String... value) {
        addLike("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection relationstatusContains(String... value) {
        addContains("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection relationstatusStartsWith(String... value) {
        addStartsWith("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection relationstatusEndsWith(String... value) {
        addEndsWith("relationstatus", value);
        return this;
    }

    public ProfilessearchSelection location(String... value) {
        addEquals("location", value);
        return this;
    }

    public ProfilessearchSelection locationNot(String... value) {
        addNotEquals("location", value);
        return this;
    }

    public ProfilessearchSelection locationLike(String... value) {
        addLike("location", value);
        return this;
    }

    public ProfilessearchSelection locationContains(String... value) {
        addContains("location", value);
        return this;
    }

    public ProfilessearchSelection locationStartsWith(String... value) {
        addStartsWith("location", value);
        return this;
    }

    public ProfilessearchSelection locationEndsWith(String... value) {
        addEndsWith("location", value);
        return this;
    }

    public ProfilessearchSelection avatar(String... value) {
        addEquals("avatar", value);
        return this;
    }

    public ProfilessearchSelection avatarNot(String... value) {
        addNotEquals("avatar", value);
        return this;
    }

    public ProfilessearchSelection avatarLike(String... value) {
        addLike("avatar", value);
        return this;
    }

    public ProfilessearchSelection avatarContains(String... value) {
        addContains("avatar", value);
        return this;
    }

    public ProfilessearchSelection avatarStartsWith(String... value) {
        addStartsWith("avatar", value);
        return this;
    }

    public ProfilessearchSelection avatarEndsWith(String... value) {
        addEndsWith("avatar", value);
        return this;
    }

    /**
     * The method name avatarBlur maps to the column avatar_blur; only the literal string reaches
     * the query, so the two must be kept in step by hand.
     */
    public ProfilessearchSelection avatarBlur(String... value) {
        addEquals("avatar_blur", value);
        return this;
    }

    public ProfilessearchSelection avatarBlurNot(String... value) {
        addNotEquals("avatar_blur", value);
        return this;
    }

    public ProfilessearchSelection avatarBlurLike(String... value) {
        addLike("avatar_blur", value);
        return this;
    }

    public ProfilessearchSelection avatarBlurContains(String... value) {
        addContains("avatar_blur", value);
        return this;
    }

    public ProfilessearchSelection avatarBlurStartsWith(String... value) {
        addStartsWith("avatar_blur", value);
        return this;
    }

    public ProfilessearchSelection avatarBlurEndsWith(String... value) {
        addEndsWith("avatar_blur", value);
        return this;
    }

    /**
     * Counts accept int varargs and are converted with toObjectArray before addEquals;
     * profilephotocount(0, 1), for example, hands over a two-element array.
     */
    public ProfilessearchSelection profilephotocount(int... value) {
        addEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection profilephotocountNot(int... value) {
        addNotEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    /**
     * Range filters take exactly one int rather than varargs. Each call adds its own condition, so
     * a Gt(2) followed by an Lt(5) on the same selection adds two separate entries.
     */
    public ProfilessearchSelection profilephotocountGt(int value) {
        addGreaterThan("profilephotocount", value);
        return this;
    }

    public ProfilessearchSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals("profilephotocount", value);
        return this;
    }

    public ProfilessearchSelection profilephotocountLt(int value) {
        addLessThan("profilephotocount", value);
        return this;
    }

    public ProfilessearchSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals("profilephotocount", value);
        return this;
    }

    /**
     * As with profilephotocount, the equality and inequality forms take any number of counts in
     * one call, while the four range forms below take one value each.
     */
    public ProfilessearchSelection publicphotocount(int... value) {
        addEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection publicphotocountNot(int... value) {
        addNotEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection publicphotocountGt(int value) {
        addGreaterThan("publicphotocount", value);
        return this;
    }

    public ProfilessearchSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfilessearchSelection publicphotocountLt(int value) {
        addLessThan("publicphotocount", value);
        return this;
    }

    public ProfilessearchSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals("publicphotocount", value);
        return this;
    }

    /**
     * privatephotocount repeats the same six forms against its own column name, which is passed as
     * a literal string.
     */
    public ProfilessearchSelection privatephotocount(int... value) {
        addEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection privatephotocountNot(int... value) {
        addNotEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection privatephotocountGt(int value) {
        addGreaterThan("privatephotocount", value);
        return this;
    }

    public ProfilessearchSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals("privatephotocount", value);
        return this;
    }

    public ProfilessearchSelection privatephotocountLt(int value) {
        addLessThan("privatephotocount", value);
        return this;
    }

    public ProfilessearchSelection privatephotocountLtEq(int value) {
        addLessThanOrEquals("privatephotocount", value);
        return this;
    }

    /**
     * Flag filters take a single boolean instead of varargs and have no Not form, so matching the
     * opposite state means passing false. The boolean goes through toObjectArray before addEquals.
     */
    public ProfilessearchSelection islocationaccurate(boolean value) {
        addEquals("islocationaccurate", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection isonline(boolean value) {
        addEquals("isonline", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection isverified(boolean value) {
        addEquals("isverified", toObjectArray(value));
        return this;
    }

    public ProfilessearchSelection isnew(boolean value) {
        addEquals("isnew", toObjectArray(value));
        return this;
    }

    /**
     * isfis follows the same single-value equality pattern as the other flags, and its column name
     * is passed exactly as written.
     */
    public ProfilessearchSelection isfis(boolean value) {
        addEquals("isfis", toObjectArray(value));
        return this;
    }

}
