/*
 * Reports a failed premium-SMS billing attempt: session id, short code, incoming messages, counts
 * of successful and failed MTs and of sent MOs, and hs. All values are stored as given, and no
 * totals are derived.
 */
package com.beltania.android.requests;

import java.util.List;

public class PremiumSMSBillingFailureRequest extends ServerRequest {
    private long sessionId;
    /**
     * Named shortcode here but shortCode in PremiumSMSProduct, so name-based mapping between the
     * two does not line up.
     */
    private String shortcode;
    /**
     * Keeps the caller's list reference as is, so items added to that list after setMessageIn also
     * appear here; null until set.
     */
    private List<String> messageIn;
    /**
     * Counters are independent ints starting at zero; for example, 2 successes and 1 failure are
     * stored as 2 and 1, and no sum or consistency check is made.
     */
    private int totalSuccessMTs;
    private int totalFailedMTs;
    private int totalSentMOs;
    private String hs;

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long j) {
        this.sessionId = j;
    }

    public int getTotalSuccessMTs() {
        return this.totalSuccessMTs;
    }

    public void setTotalSuccessMTs(int i) {
        this.totalSuccessMTs = i;
    }

    public int getTotalFailedMTs() {
        return this.totalFailedMTs;
    }

    public void setTotalFailedMTs(int i) {
        this.totalFailedMTs = i;
    }

    public int getTotalSentMOs() {
        return this.totalSentMOs;
    }

    public void setTotalSentMOs(int i) {
        this.totalSentMOs = i;
    }

    public String getHs() {
        return this.hs;
    }

    public void setHs(String str) {
        this.hs = str;
    }

    public List<String> getMessageIn() {
        return this.messageIn;
    }

    public void setMessageIn(List<String> list) {
        this.messageIn = list;
    }

    public String getShortcode() {
        return this.shortcode;
    }

    public void setShortcode(String str) {
        this.shortcode = str;
    }
}
