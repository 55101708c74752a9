/*
 * Keeps a per-room integer state in one shared instance and uses it to gate chat messages. A state
 * of zero or below, which includes a room never set, lets every message through. A positive state
 * lets each message pass at random, with a probability that MessageSendPolicy derives from the
 * content and the state.
 */
package app.chat.common;

import android.text.TextUtils;

import io.rong.imlib.model.MessageContent;

import app.chat.messagesupport.MessageSendPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatroomMessageLimiter {

    public static final Object INSTANCE_LOCK = new Object();
    public static ChatroomMessageLimiter instance;

    public final Object stateLock = new Object();
    /**
     * Guarded by stateLock; a room with no entry reads as state 0.
     */
    public Map<String, Integer> chatroomStates = new HashMap<>();

    /**
     * Created on the first call under INSTANCE_LOCK, so concurrent callers all get one instance.
     */
    public static ChatroomMessageLimiter getInstance() {
        synchronized (INSTANCE_LOCK) {
            if (instance == null) {
                instance = new ChatroomMessageLimiter();
            }
            return instance;
        }
    }

    public int getState(String roomId) {
        synchronized (this.stateLock) {
            Integer state = this.chatroomStates.get(roomId);
            return state != null ? state : 0;
        }
    }

    /**
     * A null roomId is ignored, and a later call for the same room replaces the earlier state.
     */
    public void setState(String roomId, int state) {
        if (roomId != null) {
            synchronized (this.stateLock) {
                this.chatroomStates.put(roomId, state);
                String message = "setChatroomState: " + state + ", chatroom:" + roomId;
            }
        }
    }

    /**
     * A fixed check with no randomness: it refuses every message while the room's state is
     * positive.
     */
    public boolean isSendAllowed(String roomId, MessageContent content) {
        return content != null && !TextUtils.isEmpty(roomId) && this.getState(roomId) <= 0;
    }

    public boolean shouldSendMessage(String roomId, MessageContent content) {
        if (content == null) {
            return false;
        } else if (TextUtils.isEmpty(roomId)) {
            return false;
        } else {
            int state = this.getState(roomId);
            if (state <= 0) {
                return true;
            } else {
                // A positive state throttles messages randomly by the policy's probability
                double probability = MessageSendPolicy.getSendProbability(content, state);
                // nextDouble is uniform in [0, 1), so a probability of 0.3 lets about three
                // messages in ten through. A probability of 1.0 or more lets all pass, and 0 or
                // less blocks all.
                boolean result = new Random().nextDouble() < probability;
                String message = "shouldSendMessage returns " + result + ", chatroom:" + roomId;
                return result;
            }
        }
    }

    /**
     * Works like shouldSendMessage but uses the display probability, so the send and show
     * decisions are drawn separately.
     */
    public boolean shouldShowMessage(String roomId, MessageContent content) {
        if (content == null) {
            return false;
        } else if (TextUtils.isEmpty(roomId)) {
            return false;
        } else {
            int state = this.getState(roomId);
            if (state <= 0) {
                return true;
            } else {
                double probability = MessageSendPolicy.getShowProbability(content, state);
                boolean result = new Random().nextDouble() < probability;
                String message = "shouldShowMessage returns " + result + ", chatroom:" + roomId;
                return result;
            }
        }
    }
}
