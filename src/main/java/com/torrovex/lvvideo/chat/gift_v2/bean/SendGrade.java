package com.torrovex.lvvideo.chat.gift_v2.bean;

/**
 * One send grade of a gift (the gift panel's "X count" choices, read from the gift's grade list):
 * the number of gifts sent at once. The panel reads it as count and as number.
 */
public class SendGrade {

    private final int count;

    public SendGrade(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getNumber() {
        return count;
    }
}
