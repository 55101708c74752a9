/*
 * Defines the listener surface of the letter data layer. It covers connection, sync, loading and
 * enable state changes, user lists and user lookups, message, unread and record loads, and raw
 * events. A listener subclasses it and overrides only the callbacks it needs, since each method
 * has an empty body. Nothing here stores state or orders the calls; timing and thread come from
 * whatever code invokes them.
 */
package com.cmcm.letter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks from the letter data layer; every method is a no-op by default.
 */
public abstract class DataControllCb {
    public void onConnectionChanged(boolean connect) {
    }

    public void onUserListUpdated(ArrayList<UserInfo> userList) {
    }

    public void onUserListLoaded(ArrayList<UserInfo> userList) {
    }

    public void onMessagesLoaded(List<BaseMessage> messages) {
    }
    public void onMessagesAppended(List<BaseMessage> messages) {
    }
    public void onUnreadLoaded(int msgType, List<UnReadMsgInfo> unreadMsgs) {
    }
    public void onSyncTime(long timeMs) {
    }

    /**
     * The final modifiers on parameters here and in onMessageReceived bind only this empty body;
     * overriding methods may declare their parameters without them.
     */
    public void onUserUpdated(int type, final UserInfo userInfo, String msg) {
    }

    public void onMessageReceived(int type, final BaseMessage baseMessage) {
    }

    public void onUsersFetched(int type, int pageCount, ArrayList<UserInfo> userList) {
    }

    public void onRecordLoaded(int type, String userId, int needLoadCnt, int receivedCnt, MessageRecord record) {
    }

    public void onEventReceived(String err, long appId, String kv) {
    }

    public void onSyncStateChanged(boolean sync) {
    }

    public void onEnabledChanged(boolean enable) {
    }

    public void onRecordUpdated(String uid, MessageRecord record) {
    }

    public void onGroupUsersLoaded(int appId, List<UserInfo> userMap) {
    }

    public void onUnreadAppended(List<UnReadMsgInfo> unreadMsgs) {
    }

    public void onUnreadUpdated(List<UnReadMsgInfo> unreadMsgs) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onFinishedChanged(boolean finish) {
    }

    public void onUsersByIdLoaded(String errCode, ArrayList<UserInfo> userInfo) {
    }

    public void onUsersRefreshed(String kv, ArrayList<UserInfo> usersById) {
    }

    public void onStatusChanged(int status, int progress, int allCount) {
    }
}
