/*
 * A popup entry pairing a label string resource with an id.
 */
package com.app.letter.view.chat;

/**
 * <p>
 * 小窝消息长按弹窗条目
 */
public class LetterTipItem {

    public int textResId;
    public int id;
}
