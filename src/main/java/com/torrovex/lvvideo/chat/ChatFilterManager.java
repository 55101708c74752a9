/*
 * Keeps an integer state per chatroom and uses it to decide, message by message, whether to send
 * or show it. A state of 0 or below, which includes any room never set, means no filtering, so
 * sending and showing both return true. A positive state turns each decision into a random draw
 * against a probability that RoomStateHelper computes from the message and the state, so repeated
 * calls for the same message can give different answers. One process-wide instance comes from
 * getInstance, and reads and writes of the state map are guarded by mDataLock.
 */
package com.torrovex.lvvideo.chat;

import android.text.TextUtils;
import android.util.Log;

import com.torrovex.lvvideo.chat.msgcontent.RoomStateHelper;

import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatFilterManager {

    public static final Object sInstanceLock = new Object();
    public static ChatFilterManager sInstance;

    // Everything in this value are guarded by this object.
    public final Object mDataLock = new Object();
    public Map<String, Integer> chatroomStates = new HashMap<>();

    public static ChatFilterManager getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new ChatFilterManager();
            }
            return sInstance;
        }
    }

    public void setChatroomState(String chatroom, int state) {
        // Null room names are ignored; setting a room again overwrites its previous state.
        if (chatroom == null) return;

        synchronized (mDataLock) {
            chatroomStates.put(chatroom, state);
            Log.d("ChatFilterManager", "setChatroomState: " + state + ", chatroom:" + chatroom);
        }
    }

    public boolean isUnfilteredMessage(String chatroom, MessageContent message) {
        // A null message or a null or empty room name is never reported as unfiltered.
        if (message == null ||
                TextUtils.isEmpty(chatroom)) {
            return false;
        }

        int state = getChatroomState(chatroom);
        return state <= 0;
    }

    public boolean shouldSendMessage(String chatroom, MessageContent message) {
        if (message == null ||
                TextUtils.isEmpty(chatroom)) {
            return false;
        }

        int state = getChatroomState(chatroom);
        if (state <= 0) {
            return true;
        }

        double possibilityOfSend = RoomStateHelper.probabilityOfSend2(message, state);
        // nextDouble is uniform in [0,1), so a probability of 0.3 sends on about 30% of calls, 0
        // never sends, and 1 or more always sends.
        double random = new Random().nextDouble();
        boolean result = random < possibilityOfSend;
        Log.d("ChatFilterManager", "shouldSendMessage returns " + result + ", chatroom:" + chatroom);
        if (result) {
            Log.d("ChatFilterManager", "shouldSendMessage true breakpoint");
        }
        return result;
    }

    public boolean shouldShowMessage(String chatroom, MessageContent message) {
        if (message == null ||
                TextUtils.isEmpty(chatroom)) {
            return false;
        }

        int state = getChatroomState(chatroom);
        // Stays true when the room's state is 0 or below.
        boolean result = true;
        if (state > 0) {
            double possibilityOfShow = RoomStateHelper.probabilityOfShow2(message, state);
            double random = new Random().nextDouble();
            result = random < possibilityOfShow;
        }
        Log.d("ChatFilterManager", "shouldShowMessage returns " + result + ", chatroom:" + chatroom);
        return result;
    }

    public int getChatroomState(String chatroom) {
        synchronized (mDataLock) {
            Integer state = chatroomStates.get(chatroom);
            // An unknown room reads as 0, which the callers above treat as unfiltered.
            return state == null ? 0 : state;
        }
    }

}
