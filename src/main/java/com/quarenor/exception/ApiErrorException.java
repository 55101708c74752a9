/*
 * Checked exception for an API call that came back with one or more error codes. It carries the
 * calling method name, an item id, a product id, an optional payload object and a multiple-errors
 * flag. ErrorBundleFactoryImpl turns it into a bundle with the same codes and flag.
 */
package com.quarenor.exception;

import java.util.Arrays;

public class ApiErrorException extends Exception {
    private final long itemid;
    private final int[] errorCode;
    private final String method;
    private final int productId;
    private Object object;
    private boolean multipleErrors;

    public ApiErrorException(String method, int[] errorCode, long itemid, int productId, Object object, boolean multipleErrors) {
        // The message lists the codes, so {3, 7} gives "Api Error [3, 7]".
        super("Api Error " + Arrays.toString(errorCode));
        this.itemid = itemid;
        this.errorCode = errorCode;
        this.method = method;
        this.productId = productId;
        this.object = object;
        this.multipleErrors = multipleErrors;
    }

    public boolean containsErrorCode(int code)
    {
        boolean ret = false;

        // Scans the whole array with no early exit; the result is true if any element matches and
        // false for an empty array.
        for (int i : errorCode)
        {
            if (i == code)
            {
                ret = true;
            }
        }

        return ret;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int[] getErrorCode() {
        // The stored array itself is returned, so changes made by a caller show up in this
        // exception.
        return errorCode;
    }

    public long getItemid() {
        return itemid;
    }

    public int getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // itemid and productId are left out of this text.
        return "ApiErrorException{" +
                "errorCode=" + Arrays.toString(errorCode) +
                ", method='" + method + '\'' +
                '}';
    }

    public boolean hasMultipleErrors() {
        return multipleErrors;
    }
}
