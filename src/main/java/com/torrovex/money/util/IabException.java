package com.torrovex.money.util;

import app.live.gift2.PayResult;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated PayResult (an error).
 * To get the result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    /**
     * The status this exception carries; getResult() returns it unchanged.
     */
    public PayResult mResult;

    public IabException(PayResult r) {
        // No cause is attached.
        this(r, null);
    }

    public IabException(int statusCode, String message) {
        this(new PayResult(statusCode, message));
    }

    public IabException(PayResult r, Exception cause) {
        // r must not be null: its message becomes this exception's message before mResult is
        // stored.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int statusCode, String message, Exception cause) {
        this(new PayResult(statusCode, message), cause);
    }

    /** Returns the result (error) that this exception signals. */
    public PayResult getResult() {
        return mResult;
    }
}
