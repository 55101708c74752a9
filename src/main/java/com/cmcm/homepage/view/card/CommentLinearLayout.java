/*
 * A LinearLayout that passes its detach-from-window event to one registered callback.
 * DynamicCommentHelper uses this to stop its scroll animator when the comment list leaves the
 * window. The superclass handler runs first, and with no callback set the view acts as a plain
 * LinearLayout.
 */
package com.cmcm.homepage.view.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 重写此类可以让动态卡片下的评论列表能够自动滚动
 * 用callBack 在onDetachedFromWindow 时 通知回调停止滚动动画
 * @see DynamicCommentHelper#layout
 */

public class CommentLinearLayout extends LinearLayout {

    /**
     * Only one callback is held, and setting a new one replaces the previous one.
     */
    public CommentLinearLayoutCallBack callBack;

    public CommentLinearLayout(Context context) {
        super(context);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null!=callBack){
            callBack.onDetachedFromWindow();
        }
    }

    public void setCommentLinearLayoutCallBack(CommentLinearLayoutCallBack callBack) {
        this.callBack = callBack;
    }

    public interface CommentLinearLayoutCallBack {
        void onDetachedFromWindow();
    }
}
