package com.quarenor.system.storage.sql.profilesnetwork;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the <code>profilesnetwork</code> table.
 */
public class ProfilesnetworkSelection extends AbstractSelection<ProfilesnetworkSelection> {
    /**
     * Binds this selection to the profilesnetwork content URI.
     */
    @Override
    protected Uri baseUri() {
        return ProfilesnetworkColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A <code>ProfilesnetworkCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesnetworkCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The selection and arguments come from the filters chained so far. A null from
        // ContentResolver.query is returned as is, not wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        // The caller owns the returned cursor and must close it.
        return new ProfilesnetworkCursor(cursor);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>ProfilesnetworkCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesnetworkCursor query(ContentResolver contentResolver, String[] projection) {
        // This method does not pass ProfilesnetworkColumns.DEFAULT_ORDER, so any default order
        // comes from the provider.
        return query(contentResolver, projection, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A <code>ProfilesnetworkCursor</code> object, which is positioned before the first entry, or null.
     */
    public ProfilesnetworkCursor query(ContentResolver contentResolver) {
        // Null projection and null sort order mean all columns, in the provider's default order.
        return query(contentResolver, null, null);
    }


    /**
     * The id filter uses the literal "profilesnetwork._id", qualified like DEFAULT_ORDER so _id
     * stays unambiguous across tables. The other filters use the unqualified
     * ProfilesnetworkColumns constants.
     */
    public ProfilesnetworkSelection id(long... value) {
        addEquals("profilesnetwork._id", toObjectArray(value));
        return this;
    }

    /**
     * Filters name their columns through ProfilesnetworkColumns constants, so a renamed constant
     * carries through to every query here. Each filter returns this, so calls chain.
     */
    public ProfilesnetworkSelection userid(String... value) {
        addEquals(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection useridNot(String... value) {
        addNotEquals(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection useridLike(String... value) {
        addLike(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection useridContains(String... value) {
        addContains(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection useridStartsWith(String... value) {
        addStartsWith(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection useridEndsWith(String... value) {
        addEndsWith(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    public ProfilesnetworkSelection name(String... value) {
        addEquals(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection nameNot(String... value) {
        addNotEquals(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection nameLike(String... value) {
        addLike(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection nameContains(String... value) {
        addContains(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection nameStartsWith(String... value) {
        addStartsWith(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection nameEndsWith(String... value) {
        addEndsWith(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkSelection avatar(String... value) {
        addEquals(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection avatarNot(String... value) {
        addNotEquals(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection avatarLike(String... value) {
        addLike(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection avatarContains(String... value) {
        addContains(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection avatarStartsWith(String... value) {
        addStartsWith(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection avatarEndsWith(String... value) {
        addEndsWith(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkSelection gender(String... value) {
        addEquals(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection genderNot(String... value) {
        addNotEquals(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection genderLike(String... value) {
        addLike(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection genderContains(String... value) {
        addContains(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection genderStartsWith(String... value) {
        addStartsWith(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection genderEndsWith(String... value) {
        addEndsWith(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkSelection birthday(String... value) {
        addEquals(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkSelection birthdayNot(String... value) {
        addNotEquals(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkSelection birthdayLike(String... value) {
        addLike(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkSelection birthdayContains(String... value) {
        addContains(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkSelection birthdayStartsWith(String... value) {
        addStartsWith(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkSelection birthdayEndsWith(String... value) {
        addEndsWith(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    /**
     * Only equality is offered for isonline. To select offline rows, pass false.
     */
    public ProfilesnetworkSelection isonline(boolean value) {
        addEquals(ProfilesnetworkColumns.ISONLINE, toObjectArray(value));
        return this;
    }

}
