/*
 * Builds a filter over the profilesvisitor table by chaining column conditions, then runs it as a
 * query. Each filter method hands a column name and its values to an AbstractSelection helper such
 * as addEquals, addLike or addGreaterThan and returns this. So a call like new
 * ProfilesvisitorSelection().isonline(true).nameStartsWith("A") accumulates both conditions, and
 * sel() and args() then supply the clause and its arguments to query() here or to
 * ProfilesvisitorContentValues.update(). Text columns get six forms, numeric columns get equality,
 * inequality and four bounds, and the five flag columns get equality only. All query overloads
 * funnel into the three-argument one.
 */
package com.quarenor.system.storage.sql.profilesvisitor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code profilesvisitor} table.
 */
public class ProfilesvisitorSelection extends AbstractSelection<ProfilesvisitorSelection> {
    @Override
    protected Uri baseUri() {
        // Returns the same CONTENT_URI that ProfilesvisitorContentValues writes to, so filters
        // built here and updates sent there address one path.
        return ProfilesvisitorColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, generated from <code>ProfilesvisitorColumns</code>. Passing null will use the default sort order, which may be unordered.
     * @return A <code>ProfilesvisitorCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesvisitorCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() are read at this moment, so every filter call has to come before the
        // query. The projection and sortOrder pass through to the resolver unchanged.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null, for instance when the provider cannot be reached.
        // That null is passed on instead of being wrapped, so callers must check for it before
        // reading rows.
        if (cursor == null) return null;
        // The wrapper only adds typed getters; the caller still has to move it onto a row.
        return new ProfilesvisitorCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>ProfilesvisitorCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesvisitorCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sortOrder leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A <code>ProfilesvisitorCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesvisitorCursor query(ContentResolver contentResolver) {
        // A null projection fetches every column, so every cursor getter can find its column, at
        // the cost of loading all nineteen columns per row.
        return query(contentResolver, null, null);
    }

    public ProfilesvisitorSelection id(long... value) {
        // Unlike the other filters, this one names the column as "profilesvisitor._id", qualified
        // the same way as DEFAULT_ORDER. The primitive long array goes through toObjectArray,
        // whereas the String and Long varargs of the other filters reach addEquals directly. id(3,
        // 7) hands two ids to one condition.
        addEquals("profilesvisitor._id", toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection userid(String... value) {
        // Passes the bare column name "userid". Several values go to one addEquals call, so
        // userid("a", "b") adds a single condition built from both.
        addEquals(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection useridNot(String... value) {
        // Takes the same String varargs, handled by addNotEquals; chaining userid("a") with
        // useridNot("b") makes two separate helper calls.
        addNotEquals(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection useridLike(String... value) {
        // addLike receives the values unchanged, so any pattern characters in them are the
        // caller's. Contains, StartsWith and EndsWith below pass their text to their own helpers
        // instead.
        addLike(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection useridContains(String... value) {
        addContains(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection useridStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection useridEndsWith(String... value) {
        // EndsWith is the last of the six text forms; every text column below has the same set.
        addEndsWith(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorSelection visitid(Long... value) {
        // Boxed Long varargs go to addEquals as they are, so a null element can reach the helper;
        // the int count filters below cannot carry one.
        addEquals(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection visitidNot(Long... value) {
        addNotEquals(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection visitidGt(long value) {
        // The four bounds each take one primitive value; visitidGt(100) adds one condition with
        // 100 as its bound. There are no Like or Contains forms for this numeric column.
        addGreaterThan(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection visitidGtEq(long value) {
        addGreaterThanOrEquals(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection visitidLt(long value) {
        addLessThan(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection visitidLtEq(long value) {
        addLessThanOrEquals(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorSelection name(String... value) {
        addEquals(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection nameNot(String... value) {
        // nameNot takes the same String varargs as name(), so both accept several names per call.
        addNotEquals(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection nameLike(String... value) {
        addLike(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection nameContains(String... value) {
        addContains(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection nameStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection nameEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorSelection gender(String... value) {
        addEquals(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection genderNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection genderLike(String... value) {
        addLike(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection genderContains(String... value) {
        addContains(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection genderStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection genderEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorSelection birthday(String... value) {
        // birthday is a text column, so it has the six string forms and no Gt or Lt bounds;
        // birthdayStartsWith is the only prefix match available on it.
        addEquals(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection birthdayNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection birthdayLike(String... value) {
        addLike(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection birthdayContains(String... value) {
        addContains(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection birthdayStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection birthdayEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorSelection jobname(String... value) {
        // jobname, relationstatus and location below follow the same six text forms, each passing
        // its own ProfilesvisitorColumns name.
        addEquals(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection jobnameNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection jobnameLike(String... value) {
        addLike(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection jobnameContains(String... value) {
        addContains(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection jobnameStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection jobnameEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatus(String... value) {
        // relationstatus is kept as text, so filtering by status means comparing the stored
        // strings through these six forms.
        addEquals(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatusNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatusLike(String... value) {
        addLike(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatusContains(String... value) {
        addContains(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatusStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection relationstatusEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorSelection location(String... value) {
        // location is a text column separate from the islocationaccurate flag, which can be
        // filtered only through islocationaccurate().
        addEquals(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection locationNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection locationLike(String... value) {
        addLike(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection locationContains(String... value) {
        addContains(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection locationStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection locationEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorSelection avatar(String... value) {
        // avatar and avatar_blur are separate columns with separate filters; avatar("x") puts a
        // condition on avatar only.
        addEquals(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarLike(String... value) {
        addLike(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarContains(String... value) {
        addContains(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlur(String... value) {
        addEquals(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlurNot(String... value) {
        addNotEquals(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlurLike(String... value) {
        addLike(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlurContains(String... value) {
        addContains(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlurStartsWith(String... value) {
        addStartsWith(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection avatarBlurEndsWith(String... value) {
        addEndsWith(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorSelection profilephotocount(int... value) {
        // The int varargs are converted through toObjectArray before addEquals, as in id();
        // profilephotocount(0, 1) gives one condition with two values.
        addEquals(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection profilephotocountNot(int... value) {
        addNotEquals(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection profilephotocountGt(int value) {
        // Each bound takes a single int directly, without toObjectArray; profilephotocountGt(0)
        // adds one condition with bound 0.
        addGreaterThan(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection profilephotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection profilephotocountLt(int value) {
        addLessThan(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection profilephotocountLtEq(int value) {
        addLessThanOrEquals(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection publicphotocount(int... value) {
        // The same equality and bound forms as profilephotocount, keyed by PUBLICPHOTOCOUNT, with
        // the int values converted the same way.
        addEquals(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection publicphotocountNot(int... value) {
        addNotEquals(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection publicphotocountGt(int value) {
        addGreaterThan(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection publicphotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection publicphotocountLt(int value) {
        addLessThan(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection publicphotocountLtEq(int value) {
        addLessThanOrEquals(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection privatephotocount(int... value) {
        // privatephotocount mirrors the profile and public count filters; its cursor getter also
        // throws on NULL.
        addEquals(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection privatephotocountNot(int... value) {
        addNotEquals(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection privatephotocountGt(int value) {
        addGreaterThan(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection privatephotocountGtEq(int value) {
        addGreaterThanOrEquals(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection privatephotocountLt(int value) {
        addLessThan(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection privatephotocountLtEq(int value) {
        // Last of the numeric bounds; across the profile, public and private counts, the selection
        // offers the same six forms for each.
        addLessThanOrEquals(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorSelection islocationaccurate(boolean value) {
        // A single boolean goes through toObjectArray so addEquals gets the array form it takes.
        // There is no Not variant, so islocationaccurate(false) is the way to leave out rows
        // flagged true.
        addEquals(ProfilesvisitorColumns.ISLOCATIONACCURATE, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection isonline(boolean value) {
        // isonline, isverified, isanon and hasasked use the same single-value equality, each on
        // its own column.
        addEquals(ProfilesvisitorColumns.ISONLINE, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection isverified(boolean value) {
        addEquals(ProfilesvisitorColumns.ISVERIFIED, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection isanon(boolean value) {
        addEquals(ProfilesvisitorColumns.ISANON, toObjectArray(value));
        return this;
    }

    public ProfilesvisitorSelection hasasked(boolean value) {
        addEquals(ProfilesvisitorColumns.HASASKED, toObjectArray(value));
        return this;
    }
}
