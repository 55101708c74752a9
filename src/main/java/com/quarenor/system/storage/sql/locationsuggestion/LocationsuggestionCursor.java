/*
 * Wraps a cursor over locationsuggestion rows and reads each column by name through the base
 * class. The _id and lid getters turn a null into a NullPointerException and return primitives.
 * Name, country, lattitude, longitude and accuracy come back as nullable objects.
 */
package com.quarenor.system.storage.sql.locationsuggestion;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

public class LocationsuggestionCursor extends AbstractCursor {
    public LocationsuggestionCursor(Cursor cursor) {
        super(cursor);
    }


    /**
     * Get the "_id" value.
     */
    @Override
    public long getId() {
        Long res = getLongOrNull(LocationsuggestionColumns._ID);
        // The check comes before returning because unboxing a null Long into long would throw a
        // NullPointerException that does not name the column.
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the "lid" value.
     */
    public int getLid() {
        Integer res = getIntegerOrNull(LocationsuggestionColumns.LID);
        if (res == null)
            throw new NullPointerException("The value of 'lid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the "name" value.
     */
    public String getName() {
        return getStringOrNull(LocationsuggestionColumns.NAME);
    }

    /**
     * Get the "country" value.
     */
    public String getCountry() {
        return getStringOrNull(LocationsuggestionColumns.COUNTRY);
    }

    /**
     * Get the "lattitude" value.
     */
    public Float getLattitude() {
        // Passed on as a boxed Float with no null check, unlike getLid, so callers must allow for
        // null here and in the longitude and accuracy getters.
        return getFloatOrNull(LocationsuggestionColumns.LATTITUDE);
    }

    /**
     * Get the "longitude" value.
     */
    public Float getLongitude() {
        return getFloatOrNull(LocationsuggestionColumns.LONGITUDE);
    }

    /**
     * Get the "accuracy" value.
     */
    public Float getAccuracy() {
        return getFloatOrNull(LocationsuggestionColumns.ACCURACY);
    }

}
