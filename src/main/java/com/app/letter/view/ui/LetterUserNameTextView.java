/*
 * Text view for user names that picks bold or normal weight once, at construction, from
 * CommonsSDK.useBoldUserName().
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.live.utils.CommonsSDK;

public class LetterUserNameTextView extends AppCompatTextView {

    public LetterUserNameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterUserNameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        if (CommonsSDK.useBoldUserName()) {
            // Bold keeps the current typeface family. The normal branch replaces it with the
            // default typeface, dropping any family set in XML.
            setTypeface(this.getTypeface(), Typeface.BOLD);
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
