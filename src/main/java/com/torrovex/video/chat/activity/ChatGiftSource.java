/*
 * Holds one mutable int, mFrom, which starts at 1 in each new instance.
 */
package com.torrovex.video.chat.activity;

public class ChatGiftSource {

    public int mFrom = 1;
}
