package com.letter.chat.view.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.LetterChatAct;

/**
 * New letters scroll the list only while it shows the newest ones (position 0 of the reversed
 * list); dragging closes the keyboard.
 */
public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final LetterChatAct act;

    public ChatScrollListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            act.hideKeyboard(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LetterChatAct.setAutoScroll(act, !recyclerView.canScrollVertically(1));
    }
}
