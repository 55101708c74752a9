/*
 * Text view that guards its drawing and can let a link movement method decide whether a touch is
 * consumed. Exceptions thrown while drawing are caught and reported together with the current text
 * instead of propagating. When a LinkTouchMovementMethod is set, onTouchEvent still runs the
 * normal handling but returns that method's isPressedSpan result, so a false result leaves the
 * touch to parent views.
 */
package com.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.util.BugReportUtil;

/**
 * 需要判断影响父控件点击事件的文本控件
 */
public class BaseTextView extends TextView {
    private LinkTouchMovementMethod mLinkTouchMovementMethod;

    public BaseTextView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            super.draw(canvas);
        }catch (Exception e){
            e.printStackTrace();
            BugReportUtil.reportBug(2014, 0,  getText()+"" );
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the movement method still receives the event before its pressed
        // state is read.
        boolean flag = super.onTouchEvent(event);
        if(mLinkTouchMovementMethod != null) return mLinkTouchMovementMethod.isPressedSpan();
        else return flag;
    }

    /**
     * Kept for onTouchEvent and also installed as the movement method, so both uses refer to the
     * same object.
     */
    public void setLinkTouchMovementMethod(LinkTouchMovementMethod linkTouchMovementMethod){
        mLinkTouchMovementMethod = linkTouchMovementMethod;
        setMovementMethod(linkTouchMovementMethod);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
