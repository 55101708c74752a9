/*
 * An AppCompatEditText created from layout attributes; both constructors pass those attributes to
 * init once the superclass is set up.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
    }

    public final void refreshSize() {

    }

    public void setEmojiconSize(int sizePx) {
        refreshSize();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {

    }
}
