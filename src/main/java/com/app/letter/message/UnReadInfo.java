/*
 * Holds an unread count and a do-not-disturb count, plus an optional msg text that only the
 * three-argument constructor sets.
 */
package com.app.letter.message;

public class UnReadInfo {
    public int unReadNum;
    public String msg;
    public int unDisturbNum;

    public UnReadInfo(int unReadNum, int unDisturbNum) {
        this.unReadNum = unReadNum;
        this.unDisturbNum = unDisturbNum;
    }

    public UnReadInfo(int unReadNum, int unDisturbNum, String msg) {
        this.unReadNum = unReadNum;
        this.unDisturbNum = unDisturbNum;
        this.msg = msg;
    }

    /**
     * msg is left out of the string, so two infos that differ only in msg print the same text.
     */
    @Override
    public String toString() {
        return "UnReadInfo{" +
                "unReadNum=" + unReadNum +
                ", unDisturbNum=" + unDisturbNum +
                '}';
    }
}
