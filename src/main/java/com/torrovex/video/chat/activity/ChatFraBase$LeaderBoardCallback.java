/*
 * Result callback for a leaderboard request. It posts each result to the fragment's mBaseHandler
 * and carries the requestType given at construction, so the result task can pass it on.
 */
package com.torrovex.video.chat.activity;

import app.net.callback.ResultCallback;

public class ChatFraBase$LeaderBoardCallback implements ResultCallback {


    public final int requestType;

    public final ChatFraBase base;

    public ChatFraBase$LeaderBoardCallback(ChatFraBase outerClass, int requestType) {
        this.base = outerClass;
        this.requestType = requestType;
    }

    @Override
    public void onResult(int result, Object objParam) {
        base.mBaseHandler.post(new ChatFraBase$LeaderBoardCallback$LeaderBoardResultTask(this, result, objParam));
    }

}
