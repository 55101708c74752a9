/*
 * Collects column values for advancedfilter rows and writes them with update against
 * AdvancedfilterColumns.CONTENT_URI. Each put method stores one key in the inherited
 * mContentValues and returns this, so calls chain, as in putLabel("x").putMaxSelectedOptions(3).
 * update sends values() together with the selection text and arguments of an
 * AdvancedfilterSelection.
 */
package com.quarenor.system.storage.sql.advancedfilter;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
  * Content values wrapper for the {@code advancedfilter} table.
  */
public class AdvancedfilterContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return AdvancedfilterColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, AdvancedfilterSelection where) {
        // A null where sends null for both the selection and its arguments, so no row filter goes
        // to the provider. The result is the count that ContentResolver.update returns.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public AdvancedfilterContentValues putFilterid(String value) {
        // Every String setter follows this shape and has a companion Null method for the same key.
        mContentValues.put(AdvancedfilterColumns.FILTERID, value);
        return this;
    }

    public AdvancedfilterContentValues putFilteridNull() {
        // Records the column with a null value instead of a string.
        mContentValues.putNull(AdvancedfilterColumns.FILTERID);
        return this;
    }

    public AdvancedfilterContentValues putType(String value) {
        mContentValues.put(AdvancedfilterColumns.TYPE, value);
        return this;
    }

    public AdvancedfilterContentValues putTypeNull() {
        mContentValues.putNull(AdvancedfilterColumns.TYPE);
        return this;
    }

    public AdvancedfilterContentValues putLabel(String value) {
        mContentValues.put(AdvancedfilterColumns.LABEL, value);
        return this;
    }

    public AdvancedfilterContentValues putLabelNull() {
        mContentValues.putNull(AdvancedfilterColumns.LABEL);
        return this;
    }

    public AdvancedfilterContentValues putName(String value) {
        mContentValues.put(AdvancedfilterColumns.NAME, value);
        return this;
    }

    public AdvancedfilterContentValues putNameNull() {
        mContentValues.putNull(AdvancedfilterColumns.NAME);
        return this;
    }

    public AdvancedfilterContentValues putSelectedOptions(String value) {
        mContentValues.put(AdvancedfilterColumns.SELECTED_OPTIONS, value);
        return this;
    }

    public AdvancedfilterContentValues putSelectedOptionsNull() {
        mContentValues.putNull(AdvancedfilterColumns.SELECTED_OPTIONS);
        return this;
    }

    public AdvancedfilterContentValues putPossibleOptions(String value) {
        mContentValues.put(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
        return this;
    }

    public AdvancedfilterContentValues putPossibleOptionsNull() {
        mContentValues.putNull(AdvancedfilterColumns.POSSIBLE_OPTIONS);
        return this;
    }

    /**
     * Takes a primitive int and has no null variant. This matches
     * AdvancedfilterCursor.getMaxSelectedOptions, which throws NullPointerException when this
     * column reads back null, so rows read through that cursor need a value here.
     */
    public AdvancedfilterContentValues putMaxSelectedOptions(int value) {
        mContentValues.put(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, value);
        return this;
    }
}
