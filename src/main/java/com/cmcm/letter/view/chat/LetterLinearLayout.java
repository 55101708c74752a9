/*
 * LinearLayout that adds only a place to store an onScrollSearch object; that interface declares
 * no methods, so the layout behaves exactly like LinearLayout.
 */
package com.cmcm.letter.view.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LetterLinearLayout extends LinearLayout {

    public LetterLinearLayout(Context context)
    {
        super(context);
    }

    public LetterLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LetterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21 on, hence the TargetApi
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LetterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface onScrollSearch{
    }

    public onScrollSearch mOnScrollSearch;

    public void setmOnScrollSearch(onScrollSearch search) {
        mOnScrollSearch = search;
    }
}
