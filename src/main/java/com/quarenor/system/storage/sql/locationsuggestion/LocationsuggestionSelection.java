package com.quarenor.system.storage.sql.locationsuggestion;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Builds the WHERE clause for the locationsuggestion table; each condition method returns this, so
 * filters chain before one of the query calls.
 */
public class LocationsuggestionSelection extends AbstractSelection<LocationsuggestionSelection> {
    @Override
    protected Uri baseUri() {
        return LocationsuggestionColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code LocationsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public LocationsuggestionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver is returned as null, not wrapped; a non-null result
        // belongs to the caller, who must close it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new LocationsuggestionCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code LocationsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public LocationsuggestionCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sortOrder, leaving row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code LocationsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public LocationsuggestionCursor query(ContentResolver contentResolver) {
        // Null projection and sort order mean all columns in the provider's order.
        return query(contentResolver, null, null);
    }


    public LocationsuggestionSelection id(long... value) {
        // _id is qualified with the table name, unlike the other columns, so it stays unambiguous
        // if another table's _id appears; toObjectArray boxes the primitives for the Object-based
        // helper.
        addEquals(LocationsuggestionColumns.TABLE_NAME + "." + LocationsuggestionColumns._ID, toObjectArray(value));
        return this;
    }


    /**
     * toObjectArray boxes these int values the same way.
     */
    public LocationsuggestionSelection lid(int... value) {
        addEquals(LocationsuggestionColumns.LID, toObjectArray(value));
        return this;
    }

    public LocationsuggestionSelection lidNot(int... value) {
        addNotEquals(LocationsuggestionColumns.LID, toObjectArray(value));
        return this;
    }

    /**
     * Range filters take a single primitive, so a null bound cannot be passed.
     */
    public LocationsuggestionSelection lidGt(int value) {
        addGreaterThan(LocationsuggestionColumns.LID, value);
        return this;
    }

    public LocationsuggestionSelection lidGtEq(int value) {
        addGreaterThanOrEquals(LocationsuggestionColumns.LID, value);
        return this;
    }

    public LocationsuggestionSelection lidLt(int value) {
        addLessThan(LocationsuggestionColumns.LID, value);
        return this;
    }

    public LocationsuggestionSelection lidLtEq(int value) {
        addLessThanOrEquals(LocationsuggestionColumns.LID, value);
        return this;
    }

    /**
     * String values are already objects and go to the helper unchanged.
     */
    public LocationsuggestionSelection name(String... value) {
        addEquals(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionSelection nameNot(String... value) {
        addNotEquals(LocationsuggestionColumns.NAME, value);
        return this;
    }

    /**
     * Like, Contains, StartsWith and EndsWith each call their own inherited helper, which decides
     * how the pattern is built.
     */
    public LocationsuggestionSelection nameLike(String... value) {
        addLike(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionSelection nameContains(String... value) {
        addContains(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionSelection nameStartsWith(String... value) {
        addStartsWith(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionSelection nameEndsWith(String... value) {
        addEndsWith(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionSelection country(String... value) {
        addEquals(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionSelection countryNot(String... value) {
        addNotEquals(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionSelection countryLike(String... value) {
        addLike(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionSelection countryContains(String... value) {
        addContains(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionSelection countryStartsWith(String... value) {
        addStartsWith(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionSelection countryEndsWith(String... value) {
        addEndsWith(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    /**
     * Equality on floats is exact: a stored 50.85 matches only the identical float value, so a
     * range from the Gt/Lt filters is the looser choice.
     */
    public LocationsuggestionSelection lattitude(Float... value) {
        // Float... is already an object array, so no toObjectArray step is needed.
        addEquals(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    /**
     * Not-equals is exact too, so a value differing only by rounding still passes this filter.
     */
    public LocationsuggestionSelection lattitudeNot(Float... value) {
        addNotEquals(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    /**
     * The bound is a primitive float, while the equality filters take boxed Float values.
     */
    public LocationsuggestionSelection lattitudeGt(float value) {
        addGreaterThan(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    public LocationsuggestionSelection lattitudeGtEq(float value) {
        addGreaterThanOrEquals(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    public LocationsuggestionSelection lattitudeLt(float value) {
        addLessThan(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    public LocationsuggestionSelection lattitudeLtEq(float value) {
        addLessThanOrEquals(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitude(Float... value) {
        addEquals(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitudeNot(Float... value) {
        addNotEquals(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitudeGt(float value) {
        addGreaterThan(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitudeGtEq(float value) {
        addGreaterThanOrEquals(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitudeLt(float value) {
        addLessThan(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionSelection longitudeLtEq(float value) {
        addLessThanOrEquals(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    /**
     * accuracy uses the same exact float equality as the coordinates.
     */
    public LocationsuggestionSelection accuracy(Float... value) {
        addEquals(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionSelection accuracyNot(Float... value) {
        addNotEquals(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionSelection accuracyGt(float value) {
        addGreaterThan(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionSelection accuracyGtEq(float value) {
        addGreaterThanOrEquals(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionSelection accuracyLt(float value) {
        addLessThan(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionSelection accuracyLtEq(float value) {
        addLessThanOrEquals(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

}
