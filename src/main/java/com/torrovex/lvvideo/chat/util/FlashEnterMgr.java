/*
 * Queues join messages that carry an entry effect and hands them to a listener one at a time,
 * waiting for onAnimationFinished before handing out the next. Each uid is queued at most once per
 * instance, since joinedUids is never emptied.
 */
package com.torrovex.lvvideo.chat.util;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.immsgmodel.JoinChatroomMsgContent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class FlashEnterMgr {
	public static interface OnTriggerAnimListener {
		void onTrigger(JoinChatroomMsgContent joinChatroomMsgContent);
	}

	public boolean isAnimating = false;
	public LinkedBlockingQueue< JoinChatroomMsgContent> mQueue = new LinkedBlockingQueue<JoinChatroomMsgContent>();
	public Object queueLock = new Object();
	public OnTriggerAnimListener mListener;
	
	/**
	 * Not cleared by clearQueue, so a uid whose message was queued and then cleared cannot be
	 * queued again.
	 */
	public Set<String> joinedUids = new HashSet<String>();

	/**
	 * 动画结束时调用
	 */
	public void onAnimationFinished() {
		isAnimating = false;
		tryDispatchNext();
	}

	/**
	 * 拉取下一个通知开始动画
	 */
	public final void tryDispatchNext() {
		JoinChatroomMsgContent msgContent = null;
		// Checking the flag, polling and setting the flag all happen under the lock, so two
		// callers cannot both start; the listener runs outside the lock.
		synchronized (queueLock) {
			if (isAnimating) {
				return;
			} else {
				//没有在动画我就拿一个看看有没有
				msgContent = mQueue.poll();
				if (msgContent == null) {
					return;
				}
				isAnimating = true;
			}
		}
		//有数据 触发一下向外发事件
		if (msgContent != null && mListener != null) {
			mListener.onTrigger(msgContent);
		}
	}

	public void setListener(OnTriggerAnimListener listener) {
		this.mListener = listener;
	}

	public void addMessage( JoinChatroomMsgContent msg) {
		//每个用户只触发一次

		if(msg.getJoinEffect() == 2501
				|| msg.getJoinEffect() == 2506
				|| msg.getJoinEffect() == 2502
				|| msg.getJoinEffect() == 2503) {
			KewlLiveLogger.log("FlashEnterMgr:addMessage uid: " + msg.getUid() + " effect_reward_guardin "
					+ !joinedUids.contains(msg.getUid()) + " not star " + !"1".equalsIgnoreCase(msg.star_is_verified));
		}

		// Messages with effect 0, 2010 or 2020 are skipped without recording the uid, so a later
		// message from that uid with another effect can still be queued.
		if (!joinedUids.contains(msg.getUid()) && msg.getJoinEffect() != 0 && msg.getJoinEffect() != 2010 && msg.getJoinEffect() != 2020) {
			joinedUids.add(msg.getUid());
			synchronized (queueLock) {
				mQueue.offer(msg);
			}
		}


		// Runs even when nothing was queued, which can start a message already waiting.
		tryDispatchNext();
	}

	public void clearQueue() {
		synchronized (queueLock) {
			if (mQueue != null) {
				mQueue.clear();
			}
		}
	}
}
