package com.torrovex.money.util;

/**
 * In-app billing helper: the text of a billing response code (PayResult's default message) and
 * the listener that a commodity refresh hands the queried inventory to.
 */
public class IabHelper {

    private static final String[] RESPONSE_DESC = {
            "0:OK",
            "1:User Canceled",
            "2:Service Unavailable",
            "3:Billing Unavailable",
            "4:Item unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item not owned",
    };

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /** "code:text" for a known billing response code, "code:Unknown" otherwise. */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESC.length) {
            return RESPONSE_DESC[code];
        }
        return code + ":Unknown";
    }
}
