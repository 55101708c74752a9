/*
 * Drives a synthetic chat room load test: it builds join, praise, chat, danmaku and system
 * messages for a run of fake users and passes each one to ChatRoomClient's dispatchMessage under
 * room targetId. start() runs run() on a new worker thread, which sends the system messages once
 * and then a join, a praise and chatMsgsPerUser chat messages for each user. The flags and mWorker
 * are volatile because start() and stop() change them from the caller's thread while the worker
 * reads them.
 */
package com.cmcm.test;

import android.os.SystemClock;
import android.util.Log;

import com.torrovex.cmvideo.chat.msgcontent.ChatMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.PraiseMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SystemMsgContent;
import com.torrovex.cmvideo.chat.util.ChatRoomClient;
import com.calvatra.immsgmodel.BaseContent;
import com.calvatra.immsgmodel.JoinChatroomMsgContent;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Random;

public class ChatroomTestCase {

	public static String TAG = "ChatroomTestCase";
	public String targetId;

	// users who join the chatroom
	public int userCount;
	
	// amount of praise
	public int praiseCount;
	
	// chat message count per user
	public int chatMsgsPerUser;
	
	// system message count
	public int systemMsgCount;
	
	public volatile boolean mRunning;
	public volatile boolean mUserbreak;
	private volatile Thread mWorker;
	
	public int danmakuCount = 0;
	
	public long mTimestamp;
	
	public ChatroomTestCase(String roomId, int join_user, int praise, int chat_messages, int system_messages) {
		targetId = roomId;
		userCount = join_user;
		praiseCount = praise;
		chatMsgsPerUser = chat_messages;
		systemMsgCount = system_messages;
	}
	
	/**
	 * Defaults are 20000 users, praise count 100, 1 chat message per user and 3 system messages.
	 * At 30 ms minimum per user, that run lasts at least 600 s.
	 */
	public ChatroomTestCase(String roomId) {
		this(roomId, 20000, 100, 1, 3);
	}
	
	/**
	 * Length is nextInt(maxLength) + 2, so maxLength must be positive or nextInt throws. With 15,
	 * the result is 2 to 16 lowercase letters and digits.
	 */
	public static String randomString(int maxLength) {
		Random random = new Random();
		int length = random.nextInt(maxLength) + 2;
		
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<length; i++) {
			int offset = random.nextInt(str.length());
			buf.append(str.charAt(offset));
		}
		
		return buf.toString();
	}
	
	/**
	 * Sleeps out whatever remains of a 10 ms slot begun at markStart(), capping throttled sends at
	 * 100 per second. Example: with 3 ms elapsed, delta is 7,000,000 ns, so it calls sleep(7, 0);
	 * an overrun gives delta 1 ns. An interrupt ends the sleep early and is ignored.
	 */
	public final void throttle() {
		final long delay_limit_ns = 1000000000 / 100;
		long delta = delay_limit_ns - (SystemClock.elapsedRealtimeNanos() - mTimestamp);
		if (delta < 0) {
			delta = 1;
		}
		try {
			Thread.sleep(delta / 1000000, (int) (delta % 1000000));
		} catch (InterruptedException e) {
		}
	}
	
	public final void sendSystemMessages() {
		// systemMsgCount messages, each "SYSTEM:" followed by its index repeated 100 times.
		for (int i=0; i<systemMsgCount; i++) {
			StringBuilder str = new StringBuilder("SYSTEM:");
			for (int j=0; j<100; j++) {
				str.append(i);
			}
			
			SystemMsgContent content = new SystemMsgContent(str.toString(), null, null);
			sendMessage(content);
		}
	}
	
	public final void markStart() {
		mTimestamp = SystemClock.elapsedRealtimeNanos();
	}
	
	public final void sendJoinMessage(String uid, String name, String icon, int level) {
		markStart();
		
		BaseContent content = new JoinChatroomMsgContent(name, icon, uid, "0", 0, level, 0);
		content.setIsMine(false);
		sendMessage(content);
		
		// limit to 100 msg/s
		throttle();
	}
	
	public final void sendPlaceholder(String uid, String name, String icon) {
		
	}
	
	public final void sendPraise(String uid, String name, String icon) {
		markStart();
		
		PraiseMsgContent content = new PraiseMsgContent(name, icon, praiseCount, 0, 0, uid);
		content.setFirst(0);
		content.setIsMine(false);
		sendMessage(content);
		
		// limit to 100 msg/s
		throttle();
	}
	
	public final void sendChatMessages(String uid, String name, String icon) {
		for (int i=0; i<chatMsgsPerUser; i++) {
			String body = randomString(15);
			// About 30% of messages become danmaku (rate 1) and the rest plain chat, so
			// danmakuCount counts only the former.
			int rate = new Random().nextDouble() < 0.3 ? 1 : 0;
			
			markStart();
			
			BaseContent content;
			if (rate == 0) {
				content = new ChatMsgContent(name, icon, body, uid);
			}
			else {
				content = new DanmakuMsgContent(body, uid, name, icon, 10, 1);
				danmakuCount++;
			}
			sendMessage(content);
			
			// limit to 100 msg/s
			throttle();
		}
	}
	
	public final void sendMessage(MessageContent content) {
		if (content instanceof BaseContent) {
			((BaseContent) content).setRandomCommonDataForTest();
		}

		// fake client side impl.
		Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, content);
		ChatRoomClient.getInstance().dispatchMessage(message);
	}

	public void run() {
		sendSystemMessages();

		for (int i=0; i<userCount; i++) {
			Thread worker = mWorker;
			// Exits only between users, when stop() set mUserbreak or a later start() installed a
			// newer worker. The second test is needed because that start() resets mUserbreak to
			// false.
			if (mUserbreak || (worker != null && worker != Thread.currentThread())) {
				break;
			}

			// Ids are sequential: i = 5 gives uid "1234567895" and name "test_5", and the icon URL
			// carries the uid after '#'.
			long u = 1234567890L + i;
			String uid = u + "";
			String name = "test_" + i;
			String icon = "http://www.baidu.com/favicon.ico#" + u;
			Log.d(TAG, name);

			// join chatroom
			sendJoinMessage(uid, name, icon, 0);

			// praise
			sendPraise(uid, name, icon);

			// chat message
			sendChatMessages(uid, name, icon);

            sendPlaceholder(uid, name, icon);
		}
		
		// Cleared on normal completion so start() can launch another run, unless a newer run has
		// taken over.
		Thread worker = mWorker;
		if (worker == null || worker == Thread.currentThread()) {
			mRunning = false;
		}
	}
	
	public void start() {
		// After stop(), a new worker can start while the old one is still finishing its current
		// user.
		if (mRunning) {
			return ;
		}
		
		mRunning = true;
		mUserbreak = false;
		Thread thd = new Thread(new Runnable() {
			@Override
			public void run() {
				ChatroomTestCase.this.run();
			}
		});
		thd.setName("Thread_ChatRoomTestCase");
		// Set before thd.start() so that run() on the new thread recognises itself as the current
		// worker at its first check.
		mWorker = thd;
		thd.start();
	}
	
	public void stop() {
		if (mRunning) {
			// Only flags the worker and does not interrupt it, so the current user's messages are
			// still sent.
			mUserbreak = true;
			mRunning = false;
		}
	}
}
