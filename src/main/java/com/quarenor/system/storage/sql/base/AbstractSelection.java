package com.quarenor.system.storage.sql.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the per-table selections: each add method appends one condition to the WHERE clause,
 * with its values as arguments; and()/or()/openParen()/closeParen() join them.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private static final String EQ = "=?";
    private static final String PAREN_OPEN = "(";
    private static final String PAREN_CLOSE = ")";
    private static final String AND = " AND ";
    private static final String OR = " OR ";
    private static final String IS_NULL = " IS NULL";
    private static final String IS_NOT_NULL = " IS NOT NULL";
    private static final String IN = " IN (";
    private static final String NOT_IN = " NOT IN (";
    private static final String COMMA = ",";
    private static final String GT = ">?";
    private static final String LT = "<?";
    private static final String GT_EQ = ">=?";
    private static final String LT_EQ = "<=?";
    private static final String NOT_EQ = "<>?";
    private static final String LIKE = " LIKE ?";
    private static final String CONTAINS = " LIKE '%' || ? || '%'";
    private static final String STARTS = " LIKE ? || '%'";
    private static final String ENDS = " LIKE '%' || ?";

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>(5);

    /**
     * The table's URI, without query parameters.
     */
    protected abstract Uri baseUri();

    protected void addEquals(String column, Object[] value) {
        addIn(column, value, EQ, IS_NULL, IN);
    }

    protected void addNotEquals(String column, Object[] value) {
        addIn(column, value, NOT_EQ, IS_NOT_NULL, NOT_IN);
    }

    private void addIn(String column, Object[] value, String single, String isNull, String in) {
        mSelection.append(column);
        if (value == null || value.length == 1 && value[0] == null) {
            mSelection.append(isNull);
        } else if (value.length > 1) {
            mSelection.append(in);
            for (int i = 0; i < value.length; i++) {
                mSelection.append("?");
                if (i < value.length - 1) mSelection.append(COMMA);
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(PAREN_CLOSE);
        } else {
            mSelection.append(single);
            mSelectionArgs.add(valueOf(value[0]));
        }
    }

    protected void addLike(String column, String[] values) {
        addOrList(column, values, LIKE);
    }

    protected void addContains(String column, String[] values) {
        addOrList(column, values, CONTAINS);
    }

    protected void addStartsWith(String column, String[] values) {
        addOrList(column, values, STARTS);
    }

    protected void addEndsWith(String column, String[] values) {
        addOrList(column, values, ENDS);
    }

    private void addOrList(String column, String[] values, String operator) {
        mSelection.append(PAREN_OPEN);
        for (int i = 0; i < values.length; i++) {
            mSelection.append(column);
            mSelection.append(operator);
            mSelectionArgs.add(values[i]);
            if (i < values.length - 1) mSelection.append(OR);
        }
        mSelection.append(PAREN_CLOSE);
    }

    protected void addGreaterThan(String column, Object value) {
        addCompare(column, GT, value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCompare(column, GT_EQ, value);
    }

    protected void addLessThan(String column, Object value) {
        addCompare(column, LT, value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCompare(column, LT_EQ, value);
    }

    private void addCompare(String column, String operator, Object value) {
        mSelection.append(column);
        mSelection.append(operator);
        mSelectionArgs.add(valueOf(value));
    }

    private String valueOf(Object obj) {
        if (obj instanceof Date) {
            return String.valueOf(((Date) obj).getTime());
        } else if (obj instanceof Boolean) {
            return (Boolean) obj ? "1" : "0";
        } else if (obj instanceof Enum) {
            return String.valueOf(((Enum<?>) obj).ordinal());
        }
        return String.valueOf(obj);
    }

    protected Object[] toObjectArray(int... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(float... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(double... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(boolean value) {
        return new Object[] {value};
    }

    @SuppressWarnings("unchecked")
    public T openParen() {
        mSelection.append(PAREN_OPEN);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T closeParen() {
        mSelection.append(PAREN_CLOSE);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T and() {
        mSelection.append(AND);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T or() {
        mSelection.append(OR);
        return (T) this;
    }

    /**
     * Returns the selection produced by this object, or null when nothing was added.
     */
    public String sel() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    /**
     * Returns the selection arguments produced by this object, or null when there are none.
     */
    public String[] args() {
        int size = mSelectionArgs.size();
        if (size == 0) return null;
        return mSelectionArgs.toArray(new String[size]);
    }

    public Uri uri() {
        return baseUri();
    }

    /**
     * Deletes the rows matched by this selection.
     */
    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
