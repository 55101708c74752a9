/*
 * Drives a synthetic load test for a chat room by building chat-room messages and handing them to
 * ChatRoomClient.dispatchReceived. start gives this object to a ChatroomTestRunnable on a new
 * named thread. run sends three system messages, then roundCount rounds, each for a new fake user:
 * a join, a praise, and messagesPerRound chat or danmaku messages. Each throttled send is padded
 * to about 10 ms counted from markStart. stop only sets flags, which run checks at the top of each
 * round along with whether the current thread is still the recorded worker.
 */
package com.app.test;

import android.os.SystemClock;
import android.util.Log;

import com.torrovex.lvvideo.chat.msgcontent.ChatMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.PraiseMsgContent;
import com.torrovex.lvvideo.chat.util.ChatRoomClient;
import com.torrovex.video.chat.msgcontent.SystemMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.JoinChatroomMsgContent;

import internal.modules.test.ChatroomTestRunnable;

import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.Message;
import io.linkv.imlib.model.MessageContent;

import java.util.Random;

public class ChatroomTestCase {


    public String conversationId;
    public int roundCount;
    public int praiseCount;
    public int messagesPerRound;
    public int batchSize;

    public volatile boolean mRunning;
    public volatile boolean mUserbreak;
    private volatile Thread mWorker;

    public long mTimestamp;
    public static String TAG = "ChatroomTestCase";

    public ChatroomTestCase(String conversationId) {
        // Defaults are 20000 rounds, a praise count of 100, one chat message per round and a batch
        // size of 3.
        this(conversationId, 20000, 100, 1, 3);
    }

    public static String randomAlphaNumeric(int maxLen) {
        String AB = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rnd = new Random();
        // Length runs from 2 to maxLen + 1, so maxLen 15 gives 2 to 16 characters; maxLen must be
        // positive or nextInt throws.
        int len = rnd.nextInt(maxLen) + 2;
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    public int danmakuCount = 0;

    public ChatroomTestCase(String conversationId, int roundCount,
                            int praiseCount, int messagesPerRound,
                            int batchSize) {
        this.conversationId = conversationId;
        this.roundCount = roundCount;
        this.praiseCount = praiseCount;
        this.messagesPerRound = messagesPerRound;
        this.batchSize = batchSize;
    }

    public final void sendMessage(MessageContent content) {
        if (content instanceof BaseContent) {
            ((BaseContent) content).setRandomCommonDataForTest();
        }
        Message msg = Message.obtain(conversationId, Conversation.ConversationType.CHATROOM, content);

        ChatRoomClient.getInstance().dispatchReceived(msg);
    }

    public final void sendJoinMessage(String id, String name, String url, int type) {
        markStart();
        BaseContent content = new JoinChatroomMsgContent(name, url, id, "0",
                0, type, 0);
        content.setIsMine(false);
        sendMessage(content);
        throttle();
    }

    public final void sendSystemMessages() {
        for (int j = 0; j < 3; j++) {
            StringBuilder stringBuilder = new StringBuilder("SYSTEM:");
            // Each message is "SYSTEM:" followed by 100 copies of the loop digit, 107 characters
            // in all. These are not throttled, so the three go out back to back.
            for (int i = 0; i < 100; i++) {
                stringBuilder.append(j);
            }
            String content = stringBuilder.toString();
            sendMessage(new SystemMsgContent(content, null, null));
        }
    }

    public final void sendReserved(String id, String name, String url) {
    }

    public final void markStart() {
        mTimestamp = SystemClock.elapsedRealtimeNanos();
    }

    public final void throttle() {
        // 10,000,000 ns is 10 ms. If 3 ms have passed since markStart, the thread sleeps 7 ms and
        // 0 ns. An overrun is clamped to 1 ns so that sleep never receives a negative value.
        long delayNanos = 10000000 - (SystemClock.elapsedRealtimeNanos() - mTimestamp);
        if (delayNanos < 0) {
            delayNanos = 1;
        }
        // An interrupt only ends the pause early and is swallowed, so interrupting the worker does
        // not stop the run.
        try {
            Thread.sleep(delayNanos / 1000000, (int) (delayNanos % 1000000));
        } catch (InterruptedException e) {

        }
    }

    public final void sendChatMessages(String id, String name, String url) {
        for (int i = 0; i < messagesPerRound; i++) {
            String text = randomAlphaNumeric(15);
            // About 30% of messages become danmaku and are counted in danmakuCount; the rest are
            // plain chat.
            int type = new Random().nextDouble() < 0.3 ? 1 : 0;
            markStart();
            BaseContent content = null;
            if (type == 0) {
                content = new ChatMsgContent(name, url, text, id);
            } else {
                content = new DanmakuMsgContent(text, id, name, url, 10, 1);
                danmakuCount++;
            }
            sendMessage(content);
            throttle();
        }

    }

    public final void sendPraise(String id, String name, String url) {
        markStart();
        PraiseMsgContent content = new PraiseMsgContent(name, url, praiseCount, 0, 0, id);
        content.setFirst(0);
        content.setIsMine(false);

        sendMessage(content);

        throttle();
    }

    public void stop() {
        // Setting mUserbreak makes run exit only at its next round check, so a round already in
        // progress still finishes.
        if (mRunning) {
            mUserbreak = true;
            mRunning = false;
        }
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mUserbreak = false;
        Runnable testRunnable = new ChatroomTestRunnable(this);
        Thread th = new Thread(testRunnable);
        th.setName("Thread_ChatRoomTestCase");
        // Recording the worker lets run notice that it has been superseded and exit.
        mWorker = th;
        th.start();
    }

    public void run() {

        sendSystemMessages();

        for (int i = 0; i < roundCount; i++) {
            Thread worker = mWorker;
            // Stop when the user has broken off, or when another thread has become the worker;
            // worker is null when run is called without start.
            if (mUserbreak || (worker != null && worker != Thread.currentThread())) {
                break;
            }
            // Each round uses a distinct user; round 5 gives id 1234567895 and name test_5.
            String id = "" + (1234567890L + i);
            String name = "test_" + (i);
            String userurl = "http://www.baidu.com/favicon.ico#" + id;
            Log.d(TAG, name);
            sendJoinMessage(id, name, userurl, 0);
            sendPraise(id, name, userurl);
            sendChatMessages(id, name, userurl);
            sendReserved(id, name, userurl);
        }

        // Cleared on normal completion and after a break, unless a newer worker has taken over.
        Thread worker = mWorker;
        if (worker == null || worker == Thread.currentThread()) {
            mRunning = false;
        }
    }
}
