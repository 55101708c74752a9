package com.letter.chat.view.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.view.chat.LetterChatAct;

/**
 * Pulling the message list down loads the next page of older messages.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LetterChatAct act;

    public SwipeRefreshListener(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.loadMessages();
    }
}
