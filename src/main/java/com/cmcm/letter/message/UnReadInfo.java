/*
 * Holds unread and do-not-disturb counts; toString prints both, e.g. UnReadInfo{unReadNum=3,
 * unDisturbNum=1}.
 */
package com.cmcm.letter.message;

public class UnReadInfo {

    public int unReadNum;
    public int unDisturbNum;

    public UnReadInfo(int unReadNum, int unDisturbNum){
        this.unReadNum = unReadNum;
        this.unDisturbNum = unDisturbNum;
    }

    @Override
    public String toString() {
        return "UnReadInfo{" + "unReadNum=" + unReadNum + ", unDisturbNum=" + unDisturbNum
                + '}';
    }
}
