/*
 * Builds filter conditions for profilesmatches rows and runs them as a content resolver query. A
 * caller creates a selection and chains filter methods, each of which records a column condition
 * in state inherited from AbstractSelection and returns the same object. The caller then calls a
 * query overload, which reads that state through sel() and args() only when it runs, so every
 * filter must be added before querying. Text columns get equality, inequality and pattern filters,
 * the three photo counts get equality and range filters, and the three flags get one equality
 * filter each.
 */
package com.quarenor.system.storage.sql.profilesmatches;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the <code>profilesmatches</code> table.
 */
public class ProfilesmatchesSelection extends AbstractSelection<ProfilesmatchesSelection> {
    /**
     * Gives AbstractSelection this table's content URI, taken from ProfilesmatchesColumns, so the
     * shared selection code is bound to profilesmatches.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesmatchesColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A <code>ProfilesmatchesCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesmatchesCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() supply the where text and argument array built from the filters chained
        // so far; a null projection asks for all columns and a null sortOrder leaves ordering to
        // the provider.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null, and that is passed straight back rather than
        // wrapped, so callers must null-check the result before reading rows.
        if (cursor == null) {
            return null;
        }
        // The raw cursor is handed to the typed wrapper without being moved, so the caller starts
        // before the first row.
        return new ProfilesmatchesCursor(cursor);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>ProfilesmatchesCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesmatchesCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sortOrder, so rows come in the provider's default order, which may
        // be none.
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A <code>ProfilesmatchesCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesmatchesCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sortOrder null, so all columns come back in the
        // provider's default order.
        return query(contentResolver, null, null);
    }


    /**
     * The key is qualified as profilesmatches._id, unlike the bare names in the other filters, so
     * the condition still names this table's key if the provider's query involves another table
     * with its own _id. The long values pass through the inherited toObjectArray before reaching
     * addEquals, and several ids may be given in one call.
     */
    public ProfilesmatchesSelection id(long... value) {
        addEquals("profilesmatches._id", toObjectArray(value));
        return this;
    }

    /**
     * Each text filter passes its column name as a string literal rather than a constant, so
     * renaming a column means editing these literals too; the varargs array goes to addEquals as
     * given.
     */
    public ProfilesmatchesSelection userid(String... value) {
        addEquals("userid", value);
        return this;
    }

    /**
     * Same column and values as userid, but the inherited addNotEquals builds the negated
     * condition.
     */
    public ProfilesmatchesSelection useridNot(String... value) {
        addNotEquals("userid", value);
        return this;
    }

    /**
     * Like, Contains, StartsWith and EndsWith differ only in which inherited add method receives
     * the values; how each turns them into a match is decided in AbstractSelection.
     */
    public ProfilesmatchesSelection useridLike(String... value) {
        addLike("userid", value);
        return this;
    }

    public ProfilesmatchesSelection useridContains(String... value) {
        addContains("userid", value);
        return this;
    }

    public ProfilesmatchesSelection useridStartsWith(String... value) {
        addStartsWith("userid", value);
        return this;
    }

    public ProfilesmatchesSelection useridEndsWith(String... value) {
        addEndsWith("userid", value);
        return this;
    }

    /**
     * Repeats the six filter shapes of userid with only the column literal changed; gender,
     * birthday, jobname, relationstatus, location, avatar and avatar_blur below follow the same
     * pattern.
     */
    public ProfilesmatchesSelection name(String... value) {
        addEquals("name", value);
        return this;
    }

    public ProfilesmatchesSelection nameNot(String... value) {
        addNotEquals("name", value);
        return this;
    }

    public ProfilesmatchesSelection nameLike(String... value) {
        addLike("name", value);
        return this;
    }

    public ProfilesmatchesSelection nameContains(String... value) {
        addContains("name", value);
        return this;
    }

    public ProfilesmatchesSelection nameStartsWith(String... value) {
        addStartsWith("name", value);
        return this;
    }

    public ProfilesmatchesSelection nameEndsWith(String... value) {
        addEndsWith("name", value);
        return this;
    }

    public ProfilesmatchesSelection gender(String... value) {
        addEquals("gender", value);
        return this;
    }

    public ProfilesmatchesSelection genderNot(String... value) {
        addNotEquals("gender", value);
        return this;
    }

    public ProfilesmatchesSelection genderLike(String... value) {
        addLike("gender", value);
        return this;
    }

    public ProfilesmatchesSelection genderContains(String... value) {
        addContains("gender", value);
        return this;
    }

    public ProfilesmatchesSelection genderStartsWith(String... value) {
        addStartsWith("gender", value);
        return this;
    }

    public ProfilesmatchesSelection genderEndsWith(String... value) {
        addEndsWith("gender", value);
        return this;
    }

    /**
     * birthday is filtered as text, so equality and pattern filters compare its stored string
     * form; no range filters are offered for it here.
     */
    public ProfilesmatchesSelection birthday(String... value) {
        addEquals("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection birthdayNot(String... value) {
        addNotEquals("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection birthdayLike(String... value) {
        addLike("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection birthdayContains(String... value) {
        addContains("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection birthdayStartsWith(String... value) {
        addStartsWith("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection birthdayEndsWith(String... value) {
        addEndsWith("birthday", value);
        return this;
    }

    public ProfilesmatchesSelection jobname(String... value) {
        addEquals("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection jobnameNot(String... value) {
        addNotEquals("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection jobnameLike(String... value) {
        addLike("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection jobnameContains(String... value) {
        addContains("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection jobnameStartsWith(String... value) {
        addStartsWith("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection jobnameEndsWith(String... value) {
        addEndsWith("jobname", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatus(String... value) {
        addEquals("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatusNot(String... value) {
        addNotEquals("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatusLike(String... value) {
        addLike("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatusContains(String... value) {
        addContains("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatusStartsWith(String... value) {
        addStartsWith("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection relationstatusEndsWith(String... value) {
        addEndsWith("relationstatus", value);
        return this;
    }

    public ProfilesmatchesSelection location(String... value) {
        addEquals("location", value);
        return this;
    }

    public ProfilesmatchesSelection locationNot(String... value) {
        addNotEquals("location", value);
        return this;
    }

    public ProfilesmatchesSelection locationLike(String... value) {
        addLike("location", value);
        return this;
    }

    public ProfilesmatchesSelection locationContains(String... value) {
        addContains("location", value);
        return this;
    }

    public ProfilesmatchesSelection locationStartsWith(String... value) {
        addStartsWith("location", value);
        return this;
    }

    public ProfilesmatchesSelection locationEndsWith(String... value) {
        addEndsWith("location", value);
        return this;
    }

    public ProfilesmatchesSelection avatar(String... value) {
        addEquals("avatar", value);
        return this;
    }

    public ProfilesmatchesSelection avatarNot(String... value) {
        addNotEquals("avatar", value);
        return this;
    }

    public ProfilesmatchesSelection avatarLike(String... value) {
        addLike("avatar", value);
        return this;
    }

    public ProfilesmatchesSelection avatarContains(String... value) {
        addContains("avatar", value);
        return this;
    }

    public ProfilesmatchesSelection avatarStartsWith(String... value) {
        addStartsWith("avatar", value);
        return this;
    }

    public ProfilesmatchesSelection avatarEndsWith(String... value) {
        addEndsWith("avatar", value);
        return this;
    }

    /**
     * The method name avatarBlur maps to the column avatar_blur; only the literal reaches the
     * query.
     */
    public ProfilesmatchesSelection avatarBlur(String... value) {
        addEquals("avatar_blur", value);
        return this;
    }

    public ProfilesmatchesSelection avatarBlurNot(String... value) {
        addNotEquals("avatar_blur", value);
        return this;
    }

    public ProfilesmatchesSelection avatarBlurLike(String... value) {
        addLike("avatar_blur", value);
        return this;
    }

    public ProfilesmatchesSelection avatarBlurContains(String... value) {
        addContains("avatar_blur", value);
        return this;
    }

    public ProfilesmatchesSelection avatarBlurStartsWith(String... value) {
        addStartsWith("avatar_blur", value);
        return this;
    }

    public ProfilesmatchesSelection avatarBlurEndsWith(String... value) {
        addEndsWith("avatar_blur", value);
        return this;
    }

    /**
     * Integer columns take varargs only for equality and inequality, converted through
     * toObjectArray. The range methods below take one int each, so a bounded range needs two
     * chained calls, for example profilephotocountGtEq(1) followed by profilephotocountLt(5).
     */
    public ProfilesmatchesSelection profilephotocount(int... value) {
        addEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection profilephotocountNot(int... value) {
        addNotEquals("profilephotocount", toObjectArray(value));
        return this;
    }

    /**
     * Unlike the equality forms, the single value goes straight to addGreaterThan without
     * toObjectArray.
     */
    public ProfilesmatchesSelection profilephotocountGt(int value) {
        addGreaterThan("profilephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals("profilephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection profilephotocountLt(int value) {
        addLessThan("profilephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals("profilephotocount", value);
        return this;
    }

    /**
     * publicphotocount and privatephotocount repeat the six integer filters of profilephotocount
     * on their own columns.
     */
    public ProfilesmatchesSelection publicphotocount(int... value) {
        addEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection publicphotocountNot(int... value) {
        addNotEquals("publicphotocount", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection publicphotocountGt(int value) {
        addGreaterThan("publicphotocount", value);
        return this;
    }

    public ProfilesmatchesSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfilesmatchesSelection publicphotocountLt(int value) {
        addLessThan("publicphotocount", value);
        return this;
    }

    public ProfilesmatchesSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals("publicphotocount", value);
        return this;
    }

    public ProfilesmatchesSelection privatephotocount(int... value) {
        addEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection privatephotocountNot(int... value) {
        addNotEquals("privatephotocount", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection privatephotocountGt(int value) {
        addGreaterThan("privatephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals("privatephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection privatephotocountLt(int value) {
        addLessThan("privatephotocount", value);
        return this;
    }

    public ProfilesmatchesSelection privatephotocountLtEq(int value) {
        addLessThanOrEquals("privatephotocount", value);
        return this;
    }

    /**
     * Boolean flags take one value rather than varargs, so one call cannot match both true and
     * false; the value still passes through toObjectArray before addEquals.
     */
    public ProfilesmatchesSelection islocationaccurate(boolean value) {
        addEquals("islocationaccurate", toObjectArray(value));
        return this;
    }

    public ProfilesmatchesSelection isonline(boolean value) {
        addEquals("isonline", toObjectArray(value));
        return this;
    }

    /**
     * As with the other two flags, only equality is offered, with no Not variant.
     */
    public ProfilesmatchesSelection isverified(boolean value) {
        addEquals("isverified", toObjectArray(value));
        return this;
    }
}
