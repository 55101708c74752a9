/*
 * Mutable holder for a single int, mFrom, which starts at 1.
 */
package com.torrovex.cmvideo.chat.activity;

public class ChatGiftSource {
    public int mFrom = 1;
}
