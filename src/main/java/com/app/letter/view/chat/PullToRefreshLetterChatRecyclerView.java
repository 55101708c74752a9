/*
 * A pull-to-refresh container whose refreshable content is a LetterChatRecyclerView, created
 * through the createRefreshableView hook with the container's own context and attributes.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PullToRefreshLetterChatRecyclerView extends PullToRefreshRecyclerView<LetterChatRecyclerView> {

    @Override
    public LetterChatRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new LetterChatRecyclerView(context, attrs);
    }

    public PullToRefreshLetterChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes a null context and null attributes to the parent constructor.
     */
    protected PullToRefreshLetterChatRecyclerView() {
        super(null, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
