/*
 * Holds the fields of an API error reply on top of ApiResponse: a status code, an error-code
 * array, item and product ids, a data string and a multiple-errors flag.
 */
package com.quarenor.net.api;

import com.quarenor.model.api.ApiResponse;

import java.util.Arrays;

public class ApiError extends ApiResponse {
    private String data;
    private long itemid;
    private int productId;
    private int code;
    private int[] errorCodes;

    /**
     * Starts false, and only setMultipleErrors changes it, not the length of errorCodes.
     */
    private boolean multipleErrors = false;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int[] getErrorCodes() {
        // Returns the stored array itself, so edits by the caller change this object.
        return errorCodes;
    }

    public void setErrorCodes(int[] errorCodes) {
        this.errorCodes = errorCodes;
    }

    @Override
    public String toString() {
        // E.g. code 403 with errorCodes {12, 7} prints (403) E/[12, 7], and a null array prints
        // (403) E/null.
        return "(" + this.code + ") E/" + Arrays.toString(this.errorCodes);
    }

    public boolean isMultipleErrors() {
        return multipleErrors;
    }

    public void setMultipleErrors(boolean multipleErrors) {
        this.multipleErrors = multipleErrors;
    }
}
