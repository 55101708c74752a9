package com.quarenor.system.storage.sql.advancedfilter;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
  * Cursor wrapper for the {@code advancedfilter} table.
  */
public class AdvancedfilterCursor extends AbstractCursor  {
    /**
     * Typed getters read from the current row of the wrapped cursor by column name.
     */
    public AdvancedfilterCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is required. A null here means the row breaks the model, so the getter fails fast
        // instead of returning 0.
        Long res = getLongOrNull(AdvancedfilterColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code filterid} value.
     * Can be {@code null}.
     */
    public String getFilterid() {
        return getStringOrNull(AdvancedfilterColumns.FILTERID);
    }

    /**
     * Get the {@code type} value.
     * Can be {@code null}.
     */
    public String getType() {
        return getStringOrNull(AdvancedfilterColumns.TYPE);
    }

    /**
     * Get the {@code label} value.
     * Can be {@code null}.
     */
    public String getLabel() {
        return getStringOrNull(AdvancedfilterColumns.LABEL);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */
    public String getName() {
        return getStringOrNull(AdvancedfilterColumns.NAME);
    }

    /**
     * Get the {@code selected_options} value.
     * Can be {@code null}.
     */
    public String getSelectedOptions() {
        return getStringOrNull(AdvancedfilterColumns.SELECTED_OPTIONS);
    }

    /**
     * Get the {@code possible_options} value.
     * Can be {@code null}.
     */
    public String getPossibleOptions() {
        return getStringOrNull(AdvancedfilterColumns.POSSIBLE_OPTIONS);
    }

    /**
     * Get the {@code max_selected_options} value.
     */
    public int getMaxSelectedOptions() {
        // The return type is a primitive int, so a null cell cannot be returned. It throws
        // NullPointerException rather than becoming 0.
        Integer res = getIntegerOrNull(AdvancedfilterColumns.MAX_SELECTED_OPTIONS);
        if (res == null)
            throw new NullPointerException("The value of 'max_selected_options' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
