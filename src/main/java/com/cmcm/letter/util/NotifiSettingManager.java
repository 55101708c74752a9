/*
 * Reads and writes notification preferences through ServiceConfigManager: a global switch, a
 * quiet-hours window, and a per-sender flag for four fixed sender ids. getInstance creates one
 * shared instance on first use and keeps the application context of that first caller, ignoring
 * later contexts.
 */
package com.cmcm.letter.util;

import android.content.Context;

import com.cm.crash.ServiceConfigManager;

public class NotifiSettingManager {

	public Context mContext;
	public static NotifiSettingManager sInstance;

	public NotifiSettingManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static NotifiSettingManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NotifiSettingManager(context);
		}
		return sInstance;
	}

	/**
	 * Returns true when quiet-time blocking is off. Otherwise h:m must fall in the closed window
	 * running from the stored end time to the stored start time. Example: an end of 8:30 and a
	 * start of 22:00 give false for 8:15, true for 12:00 and 22:00, and false for 22:01. When the
	 * end hour is later than the start hour, no h satisfies the range, so every time returns
	 * false.
	 */
	public boolean isInNotifyTime(int h, int m) {
		if (!ServiceConfigManager.getInstance(mContext).isNotifiBlockTime()) {
			return true;
		}
		int hEnd = ServiceConfigManager.getInstance(mContext).getNotifiStartHour();
		int hStart = ServiceConfigManager.getInstance(mContext).getNotifiEndHour();
		int mEnd = ServiceConfigManager.getInstance(mContext).getNotifiStartMin();
		int mStart = ServiceConfigManager.getInstance(mContext).getNotifiEndMin();
		if (h >= hStart && h <= hEnd) {
			if (h == hStart && m < mStart) {
				return false;
			}
			if (h == hEnd && m > mEnd) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlisted ids return true, and a null groupId throws NullPointerException from the String
	 * switch.
	 */
	public boolean isNotifyEnabled(String groupId) {
		switch (groupId) {
			case "1":
				return ServiceConfigManager.getInstance(mContext).isNotifiSystemDisturb();
			case "790648249609879552":
				return ServiceConfigManager.getInstance(mContext).isNotifiCalvatraDisturb();
			case "790643910363185152":
				return ServiceConfigManager.getInstance(mContext).isNotifiShopmeDisturb();
			case "790647015033274368":
				return ServiceConfigManager.getInstance(mContext).isNotifiEventmeDisturb();
		}
		return true;
	}

	public boolean isGlobalNotifyOn() {
		return ServiceConfigManager.getInstance(mContext).isNotifiManagerOpened();
	}

	/**
	 * Unlisted ids are ignored and nothing is written.
	 */
	public void setNotifyEnabled(String groupId, boolean enabled) {
		switch (groupId) {
			case "1":
				ServiceConfigManager.getInstance(mContext).setNotifiSystemDisturb(enabled);
				break;
			case "790648249609879552":
				ServiceConfigManager.getInstance(mContext).setNotifiCalvatraDisturb(enabled);
				break;
			case "790643910363185152":
				ServiceConfigManager.getInstance(mContext).setNotifiShopmeDisturb(enabled);
				break;
			case "790647015033274368":
				ServiceConfigManager.getInstance(mContext).setNotifiEventmeDisturb(enabled);
				break;
		}
	}

}
