/*
 * Supplies the pull-to-refresh wrapper with a LetterChatRecyclerView as its refreshable inner
 * view, built from the same context and attributes. onMeasure only delegates to the parent.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PullToRefreshLetterChatRecyclerView extends PullToRefreshRecyclerView<LetterChatRecyclerView> {

    public PullToRefreshLetterChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LetterChatRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new LetterChatRecyclerView(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
