/*
 * Joins and leaves an IM chat room through the IMManager singleton, and holds one
 * OnReceiveMessageListener for the messages that come back. joinChatroom registers mProxyListener
 * with IMManager, records the chat room id, and sets imType to CMIM. It then asks the delegate to
 * join, passing a JoinRoomCallback built around this client. quitChatroom removes the same proxy
 * and then exits through an ExitRoomCallback. The static accessors read chatroomId, listener and
 * imType from a given client, which the callback and listener objects are constructed with.
 */
package com.cmcm.letter.vcall;

import android.os.SystemClock;
import android.util.Log;

import com.letter.vcall.group.ExitRoomCallback;
import com.letter.vcall.group.JoinRoomCallback;
import com.letter.vcall.group.ProxyMessageListener;
import com.letter.vcall.group.RongReceiveListener;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.calvatra.imutil.IMManager;

import io.rong.imlib.RongIMClient;

public class GroupAudioRoomClient {
    public String chatroomId;
    public IMManager.IMType imType;
    public RongIMClient.OnReceiveMessageListener rongReceiveListener = new RongReceiveListener(this);

    public static String getChatroomId(GroupAudioRoomClient groupAudioRoomClient) {
        return groupAudioRoomClient.chatroomId;
    }

    public static OnReceiveMessageListener getListener(GroupAudioRoomClient groupAudioRoomClient) {
        return groupAudioRoomClient.listener;
    }

    public static IMManager.IMType getImType(GroupAudioRoomClient groupAudioRoomClient) {
        return groupAudioRoomClient.imType;
    }

    public GroupAudioRoomClient() {
    }

    /**
     * Unregistering comes before the connection check, so the proxy is removed even when quitting
     * returns early without exiting the room.
     */
    public void quitChatroom(String str, boolean z) {
        unregisterMessageListener();
        if (!getIMDelegate(z).isConnected()) {
            Log.e("jdoe", "quiteChatroom:: not connected");
            return;
        }
        Log.e("jdoe", "ChatRoomClient::quiteChatroom");
        getIMDelegate(z).exitChatRoom(str, new ExitRoomCallback(this), false);
    }

    /**
     * The flag is ignored; both join and quit always get IMManager.instance().
     */
    public IMManager.IMDelegate getIMDelegate(boolean z) {
        return IMManager.instance();
    }

    public interface OnReceiveMessageListener {
        void onReceiveMessage(Object obj);
    }

    public final void unregisterMessageListener() {
        IMManager.removeMessageReceiveListener(this.mProxyListener);
    }

    public IMManager.MessageReceiveListener mProxyListener = new ProxyMessageListener(this);
    public OnReceiveMessageListener listener;

    public void joinChatroom(String str, boolean z) {
        // The proxy is added before the connection check, so it stays registered even if the join
        // below is skipped; only quitChatroom removes it.
        IMManager.addMessageReceiveListener(mProxyListener);
        // imType and chatroomId are set even when not connected, so the static accessors report
        // them whether or not the join request was sent.
        this.imType = IMManager.IMType.CMIM;
        this.chatroomId = str;
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom. chatroomId:" + str);
        if (!getIMDelegate(z).isConnected()) {
            Log.e("jdoe", "joinNorvoRiaRoom:: not connected");
            return;
        }
        Log.e("jdoe", "ChatRoomClient::add2Chatroom. chatroomId:" + str);
        SystemClock.elapsedRealtime();
        JoinRoomCallback callback = new JoinRoomCallback(this);
        getIMDelegate(z).joinChatRoom(str, callback);
    }

    public void setListener(OnReceiveMessageListener onReceiveMessageListener) {
        this.listener = onReceiveMessageListener;
    }
}
