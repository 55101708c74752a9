/*
 * Names the advancedfilter table, its content URI and its column keys so the content values,
 * cursor and selection classes need no literal strings. ALL_COLUMNS lists the eight keys with _id
 * first, and DEFAULT_ORDER sorts by the table-qualified primary key. hasColumns tells whether a
 * projection asks for any column besides _id.
 */
package com.quarenor.system.storage.sql.advancedfilter;

import android.net.Uri;
import android.provider.BaseColumns;

/**
  * Columns for the {@code advancedfilter} table.
  */
public class AdvancedfilterColumns implements BaseColumns {
	public static final String TABLE_NAME = "advancedfilter";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String FILTERID = "filterid";

    public static final String TYPE = "type";

    public static final String LABEL = "label";

    public static final String NAME = "name";

    public static final String SELECTED_OPTIONS = "selected_options";

    public static final String POSSIBLE_OPTIONS = "possible_options";

    public static final String MAX_SELECTED_OPTIONS = "max_selected_options";


    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            FILTERID,
            TYPE,
            LABEL,
            NAME,
            SELECTED_OPTIONS,
            POSSIBLE_OPTIONS,
            MAX_SELECTED_OPTIONS
    };

    /**
     * Returns true for a null projection. Otherwise it returns true at the first entry that equals
     * one of the seven non-_id keys or contains one after a dot, so {"advancedfilter.label"}
     * matches. {"_id"} alone or an empty array gives false, and a null entry throws
     * NullPointerException from equals.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(FILTERID) || c.contains("." + FILTERID)) return true;
            if (c.equals(TYPE) || c.contains("." + TYPE)) return true;
            if (c.equals(LABEL) || c.contains("." + LABEL)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(SELECTED_OPTIONS) || c.contains("." + SELECTED_OPTIONS)) return true;
            if (c.equals(POSSIBLE_OPTIONS) || c.contains("." + POSSIBLE_OPTIONS)) return true;
            if (c.equals(MAX_SELECTED_OPTIONS) || c.contains("." + MAX_SELECTED_OPTIONS)) return true;
        }
        return false;
    }

    /**
     * Expands to advancedfilter._id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;
}
