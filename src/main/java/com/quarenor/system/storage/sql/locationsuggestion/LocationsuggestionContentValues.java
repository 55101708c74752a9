/*
 * Collects column values for a locationsuggestion row in the base class's map and sends them as an
 * update through a ContentResolver. Each put method returns this, so calls can be chained before
 * update. The Null variants store an explicit null for name, country, lattitude, longitude and
 * accuracy. The lid column has no such variant, which matches the cursor rejecting a null lid.
 */
package com.quarenor.system.storage.sql.locationsuggestion;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

public class LocationsuggestionContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return LocationsuggestionColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, LocationsuggestionSelection where) {
        // Returns the number of rows the provider reports as updated. A null where sends a null
        // selection and null arguments, so the provider gets no WHERE filter.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }


    /**
     * Takes a primitive int, so a null lid cannot be written through this method.
     */
    public LocationsuggestionContentValues putLid(int value) {
        mContentValues.put(LocationsuggestionColumns.LID, value);
        return this;
    }


    public LocationsuggestionContentValues putName(String value) {
        mContentValues.put(LocationsuggestionColumns.NAME, value);
        return this;
    }

    public LocationsuggestionContentValues putNameNull() {
        mContentValues.putNull(LocationsuggestionColumns.NAME);
        return this;
    }

    public LocationsuggestionContentValues putCountry(String value) {
        mContentValues.put(LocationsuggestionColumns.COUNTRY, value);
        return this;
    }

    public LocationsuggestionContentValues putCountryNull() {
        mContentValues.putNull(LocationsuggestionColumns.COUNTRY);
        return this;
    }

    /**
     * The value is a boxed Float, so a caller may pass null here as well as call putLattitudeNull.
     */
    public LocationsuggestionContentValues putLattitude(Float value) {
        mContentValues.put(LocationsuggestionColumns.LATTITUDE, value);
        return this;
    }

    public LocationsuggestionContentValues putLattitudeNull() {
        mContentValues.putNull(LocationsuggestionColumns.LATTITUDE);
        return this;
    }

    public LocationsuggestionContentValues putLongitude(Float value) {
        mContentValues.put(LocationsuggestionColumns.LONGITUDE, value);
        return this;
    }

    public LocationsuggestionContentValues putLongitudeNull() {
        mContentValues.putNull(LocationsuggestionColumns.LONGITUDE);
        return this;
    }

    public LocationsuggestionContentValues putAccuracy(Float value) {
        mContentValues.put(LocationsuggestionColumns.ACCURACY, value);
        return this;
    }

    public LocationsuggestionContentValues putAccuracyNull() {
        mContentValues.putNull(LocationsuggestionColumns.ACCURACY);
        return this;
    }

}
