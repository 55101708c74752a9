/*
 * Joins and leaves an IM chat room through the IMManager singleton, and keeps the room id, the IM
 * type and a message listener for callback objects to read. joinRoom registers the proxy message
 * listener and records the room before it checks the connection, so that state is in place even
 * when no join request is sent. quitRoom removes that listener first and only then checks the
 * connection. The callback objects are built with this client, and the static accessors let them
 * read its room id, IM type and listener.
 */
package com.app.letter.vcall;

import android.os.SystemClock;
import android.util.Log;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.imutil.IMManager;

import letter.vcall.group.callback.RoomMessageListener;
import letter.vcall.group.callback.ProxyMessageListener;
import letter.vcall.group.callback.JoinRoomCallback;
import letter.vcall.group.callback.ExitRoomCallback;

import io.linkv.imlib.LinkVIMClient;

public class GroupAudioRoomClient {

    /** 当前社群房间 */
    public String chatRoomId;
    public IMManager.IMType imType;
    public LinkVIMClient.OnReceiveMessageListener linkVMessageListener = new RoomMessageListener(this);

    public IMManager.MessageReceiveListener mProxyListener = new ProxyMessageListener(this);

    // 供外部回调类读取状态
    public static String getChatRoomId(GroupAudioRoomClient client) {
        return client.chatRoomId;
    }

    public static OnReceiveMessageListener getListener(GroupAudioRoomClient client) {
        return client.listener;
    }

    public static IMManager.IMType getImType(GroupAudioRoomClient client) {
        return client.imType;
    }

    public final void removeProxyListener() {
        IMManager.removeMessageReceiveListener(mProxyListener);
    }

    /**
     * imInitCm is ignored: both values return the same IMManager.instance() delegate.
     */
    public IMManager.IMDelegate getIMDelegate(boolean imInitCm) {
        return IMManager.instance();
    }

    public void joinRoom(String roomId, boolean imInitCm) {
        IMManager.addMessageReceiveListener(mProxyListener);
        // The type is always CMIM, whatever imInitCm is.
        imType = IMManager.IMType.CMIM;
        chatRoomId = roomId;
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom. chatroomId:" + roomId);
        // chatRoomId and imType are already set at this point, so after an early return they still
        // name the room that was not joined.
        if (!getIMDelegate(imInitCm).isConnected()) {
            Log.e("yankun", "joinNorvoRiaRoom:: not connected");
            return;
        }
        Log.e("yankun", "ChatRoomClient::add2Chatroom. chatroomId:" + roomId);
        SystemClock.elapsedRealtime();
        JoinRoomCallback joinCallback = new JoinRoomCallback(this);
        getIMDelegate(imInitCm).joinChatRoom(roomId, joinCallback);
    }

    public void quitRoom(String roomId, boolean imInitCm) {
        removeProxyListener();
        if (!getIMDelegate(imInitCm).isConnected()) {
            Log.e("yankun", "quiteChatroom:: not connected");
            return;
        }
        Log.e("yankun", "ChatRoomClient::quiteChatroom");
        getIMDelegate(imInitCm).exitChatRoom(roomId, new ExitRoomCallback(this), false);
    }

    /**
     * quitChatroom in GroupAudioVcallControl sets this to null, so readers of getListener can get
     * null after a quit.
     */
    public OnReceiveMessageListener listener;

    public void setListener(OnReceiveMessageListener listener) {
        this.listener = listener;
    }

    public interface OnReceiveMessageListener {
        void onMessageReceived(Object message);
    }
}
