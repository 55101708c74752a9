/*
 * Builds WHERE conditions for the advancedfilter table through chained filter methods and runs
 * them as a query that yields an AdvancedfilterCursor. Each filter method hands its column key and
 * values to an add method inherited from AbstractSelection and returns this, so conditions pile up
 * on one object. sel() and args() then supply the selection text and arguments, both to query here
 * and to AdvancedfilterContentValues.update. String columns get six filters each, while
 * max_selected_options gets equals, not-equals and four range comparisons.
 */
package com.quarenor.system.storage.sql.advancedfilter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
  * Selection for the {@code advancedfilter} table.
  */
public class AdvancedfilterSelection extends AbstractSelection<AdvancedfilterSelection> {
    /**
     * Gives the same CONTENT_URI that AdvancedfilterContentValues uses; query itself calls uri()
     * from the base class.
     */
    @Override
    protected Uri baseUri() {
        return AdvancedfilterColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code AdvancedfilterCursor} object, which is positioned before the first entry, or null.
     */
    public AdvancedfilterCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The projection and sort order go to the resolver as given, while the selection text and
        // arguments come from the conditions added so far.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null; that null goes back to the caller instead of
        // being wrapped in a cursor.
        if (cursor == null) return null;
        return new AdvancedfilterCursor(cursor);
    }

    /** {@code null} will cause the content resolver to use its default sort order, which may be unordered. This will execute an unmanaged query. */
    public AdvancedfilterCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates with a null sort order.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code AdvancedfilterCursor} object, which is positioned before the first entry, or null.
     */
    public AdvancedfilterCursor query(ContentResolver contentResolver) {
        // Delegates with a null projection and a null sort order, so all columns come back in the
        // provider's default order.
        return query(contentResolver, null, null);
    }


    public AdvancedfilterSelection id(long... value) {
        // Qualifies the key as advancedfilter._id, the same form as DEFAULT_ORDER, while every
        // other filter here uses the bare column name. The long varargs pass through
        // toObjectArray, unlike the String filters, which pass their array directly.
        addEquals("advancedfilter." + AdvancedfilterColumns._ID, toObjectArray(value));
        return this;
    }        public AdvancedfilterSelection filterid(String... value) {
            // All given values go to addEquals in one call for the filterid column; how several
            // values combine is decided in AbstractSelection.
            addEquals(AdvancedfilterColumns.FILTERID, value);
            return this;
        }

        public AdvancedfilterSelection filteridNot(String... value) {
            // Same column and value handling as filterid, but through addNotEquals.
            addNotEquals(AdvancedfilterColumns.FILTERID, value);
            return this;
        }

        public AdvancedfilterSelection filteridLike(String... value) {
            // addLike receives the values exactly as given, while Contains, StartsWith and
            // EndsWith below name the match position through the add method they call.
            addLike(AdvancedfilterColumns.FILTERID, value);
            return this;
        }

        public AdvancedfilterSelection filteridContains(String... value) {
            // Hands the values to addContains for filterid.
            addContains(AdvancedfilterColumns.FILTERID, value);
            return this;
        }

        public AdvancedfilterSelection filteridStartsWith(String... value) {
            // Hands the values to addStartsWith for filterid.
            addStartsWith(AdvancedfilterColumns.FILTERID, value);
            return this;
        }

        public AdvancedfilterSelection filteridEndsWith(String... value) {
            // Hands the values to addEndsWith for filterid.
            addEndsWith(AdvancedfilterColumns.FILTERID, value);
            return this;
        }        public AdvancedfilterSelection type(String... value) {
            // type gets the same six String filters as filterid, each a single call with TYPE as
            // the key.
            addEquals(AdvancedfilterColumns.TYPE, value);
            return this;
        }

        public AdvancedfilterSelection typeNot(String... value) {
            addNotEquals(AdvancedfilterColumns.TYPE, value);
            return this;
        }

        public AdvancedfilterSelection typeLike(String... value) {
            addLike(AdvancedfilterColumns.TYPE, value);
            return this;
        }

        public AdvancedfilterSelection typeContains(String... value) {
            addContains(AdvancedfilterColumns.TYPE, value);
            return this;
        }

        public AdvancedfilterSelection typeStartsWith(String... value) {
            addStartsWith(AdvancedfilterColumns.TYPE, value);
            return this;
        }

        public AdvancedfilterSelection typeEndsWith(String... value) {
            addEndsWith(AdvancedfilterColumns.TYPE, value);
            return this;
        }        public AdvancedfilterSelection label(String... value) {
            // label repeats the six-filter pattern with LABEL as the key.
            addEquals(AdvancedfilterColumns.LABEL, value);
            return this;
        }

        public AdvancedfilterSelection labelNot(String... value) {
            addNotEquals(AdvancedfilterColumns.LABEL, value);
            return this;
        }

        public AdvancedfilterSelection labelLike(String... value) {
            addLike(AdvancedfilterColumns.LABEL, value);
            return this;
        }

        public AdvancedfilterSelection labelContains(String... value) {
            addContains(AdvancedfilterColumns.LABEL, value);
            return this;
        }

        public AdvancedfilterSelection labelStartsWith(String... value) {
            addStartsWith(AdvancedfilterColumns.LABEL, value);
            return this;
        }

        public AdvancedfilterSelection labelEndsWith(String... value) {
            addEndsWith(AdvancedfilterColumns.LABEL, value);
            return this;
        }        public AdvancedfilterSelection name(String... value) {
            // name repeats the pattern with NAME as the key.
            addEquals(AdvancedfilterColumns.NAME, value);
            return this;
        }

        public AdvancedfilterSelection nameNot(String... value) {
            addNotEquals(AdvancedfilterColumns.NAME, value);
            return this;
        }

        public AdvancedfilterSelection nameLike(String... value) {
            addLike(AdvancedfilterColumns.NAME, value);
            return this;
        }

        public AdvancedfilterSelection nameContains(String... value) {
            addContains(AdvancedfilterColumns.NAME, value);
            return this;
        }

        public AdvancedfilterSelection nameStartsWith(String... value) {
            addStartsWith(AdvancedfilterColumns.NAME, value);
            return this;
        }

        public AdvancedfilterSelection nameEndsWith(String... value) {
            addEndsWith(AdvancedfilterColumns.NAME, value);
            return this;
        }        public AdvancedfilterSelection selectedOptions(String... value) {
            // selected_options repeats the pattern with SELECTED_OPTIONS as the key.
            addEquals(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection selectedOptionsNot(String... value) {
            addNotEquals(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection selectedOptionsLike(String... value) {
            addLike(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection selectedOptionsContains(String... value) {
            addContains(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection selectedOptionsStartsWith(String... value) {
            addStartsWith(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection selectedOptionsEndsWith(String... value) {
            addEndsWith(AdvancedfilterColumns.SELECTED_OPTIONS, value);
            return this;
        }        public AdvancedfilterSelection possibleOptions(String... value) {
            // possible_options repeats the pattern with POSSIBLE_OPTIONS as the key.
            addEquals(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection possibleOptionsNot(String... value) {
            addNotEquals(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection possibleOptionsLike(String... value) {
            addLike(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection possibleOptionsContains(String... value) {
            addContains(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection possibleOptionsStartsWith(String... value) {
            addStartsWith(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection possibleOptionsEndsWith(String... value) {
            addEndsWith(AdvancedfilterColumns.POSSIBLE_OPTIONS, value);
            return this;
        }        public AdvancedfilterSelection maxSelectedOptions(int... value) {
            // Converts the int varargs with toObjectArray before addEquals, as id does for its
            // long values.
            addEquals(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, toObjectArray(value));
            return this;
        }

        public AdvancedfilterSelection maxSelectedOptionsNot(int... value) {
            // Takes varargs like the equals filter, so several excluded values can go in one call.
            addNotEquals(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, toObjectArray(value));
            return this;
        }

        public AdvancedfilterSelection maxSelectedOptionsGt(int value) {
            // Each range filter takes exactly one int, so maxSelectedOptionsGt(2) adds one
            // greater-than condition on 2. To bound both sides, chain Gt or GtEq with Lt or LtEq
            // on the same selection.
            addGreaterThan(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection maxSelectedOptionsGtEq(int value) {
            // Inclusive lower bound: maxSelectedOptionsGtEq(2) also lets rows whose value is 2
            // pass.
            addGreaterThanOrEquals(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection maxSelectedOptionsLt(int value) {
            // Exclusive upper bound, the counterpart of maxSelectedOptionsGt.
            addLessThan(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, value);
            return this;
        }

        public AdvancedfilterSelection maxSelectedOptionsLtEq(int value) {
            // Inclusive upper bound, the counterpart of maxSelectedOptionsGtEq.
            addLessThanOrEquals(AdvancedfilterColumns.MAX_SELECTED_OPTIONS, value);
            return this;
        }
}
