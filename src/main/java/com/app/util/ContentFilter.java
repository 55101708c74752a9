/*
 * Throttles outgoing text messages with two separate checks that share one instance. The first
 * check enforces a minimum gap between accepted sends. The second limits how often identical text
 * can be sent, using a counter that each accepted send raises and a delayed handler message lowers
 * again once the same-text interval has passed. clearFilter resets both checks and drops any
 * pending decrements.
 */
package com.app.util;

import android.os.Handler;
import android.os.Message;

public class ContentFilter{
	
	private static final int MSG_REVERSE = 1;
	public static final String TAG = ContentFilter.class.getName();
	private static ContentFilter mSingleton;
	private String mLastData;
	private int mCount;
	/**
	 * Both intervals come from SensitiveWordsUtil in seconds and are stored here in milliseconds.
	 */
	private int SAME_SEND_INTERVAL = SensitiveWordsUtil.getSameInterval() * 1000;
	private int REPEART_SEND_INTERVAL = SensitiveWordsUtil.getRepeatInterval() * 1000;

	private long mLastSendTime;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REVERSE) {
				// Each delivered message undoes one earlier raise of the counter, never going
				// below zero.
				mCount = mCount <= 0 ? 0 : mCount - 1;
			}
		}
	};
	
	private ContentFilter(){
	}
	
	public static ContentFilter getInstance(){
		if (mSingleton == null) {
			synchronized (TAG) {
				if (mSingleton == null) {
					mSingleton = new ContentFilter();
				}
			}
		}
		return mSingleton;
	}
	
	public void clearFilter(){
		mHandler.removeMessages(MSG_REVERSE);
		mLastData = null;
		mLastSendTime = 0;
		mCount = 0;
	}
	
	/**
	 * Because mLastSendTime starts at 0, the first call passes. A rejected call leaves the time
	 * unchanged, so the gap is always measured from the last accepted send.
	 */
	public boolean filterRepeatTextMsg() {
		long now = System.currentTimeMillis();
		if ((now - mLastSendTime) <= REPEART_SEND_INTERVAL) {
			return false;
		} else {
			mLastSendTime = now;
			return true;
		}
	}
	
	/**
	 * Counts consecutive identical text. For example, "hi" then "hi" pass with the count at 1 then
	 * 2, and a third "hi" before a decrement fires returns false. Different text restarts the
	 * count at 1.
	 */
	public boolean filterSameTextMsg(String content) {
		switch (mCount) {
		case 0:
			mLastData = content;
			mCount = 1;
			mHandler.sendEmptyMessageDelayed(MSG_REVERSE, SAME_SEND_INTERVAL);
			break;
		case 1:
			if (mLastData != null && mLastData.equals(content)) {
				mCount = 2;
			} else {
				mCount = 1;
				mLastData = content;
				mHandler.removeMessages(MSG_REVERSE);
			}
			mHandler.sendEmptyMessageDelayed(MSG_REVERSE, SAME_SEND_INTERVAL);
			break;
				
		case 2:
			if (mLastData != null && mLastData.equals(content)) {
				return false;
			} else {
				mCount = 1;
				mLastData = content;
				mHandler.removeMessages(MSG_REVERSE);
				mHandler.sendEmptyMessageDelayed(MSG_REVERSE, SAME_SEND_INTERVAL);
			}
			break;
				
		default:
			break;
		}
		
		return true;
	}
}
