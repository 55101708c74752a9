/*
 * Tracks per-user daily action counts and sends milestone events through
 * ReportUtil.reportToChannels. Counts live in ServiceConfigManager as "date&count" strings under
 * the key plus "_" plus uid, and they read as zero once the stored date is not today. Almost every
 * reporting path first checks canTrack, which rejects an Iran country code and otherwise requires
 * authorization in the common info. New-user follow and view milestones also require registration
 * on the current day and use separate capped counters.
 */
package com.cmcm.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.GlobalEnv;
import com.cmcm.user.account.AccountManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class UaHelper {
	public static volatile UaHelper instance = null;

	public static UaHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UaHelper(context);
		}
	    return instance;
	}

	/**
	 * The context argument is neither stored nor used.
	 */
	public UaHelper(Context context) {}

	/**
	 * Returns the stored count only when its date part equals today. An older entry, or the
	 * "today&0" default used when nothing is stored, gives 0, so counters restart each day without
	 * an explicit reset. A non-numeric count part makes Long.parseLong throw to the caller.
	 */
	public static long getDailyCount(String key) {
	    String userId = AccountManager.getInstance().getUid();
	    String todayDate = getTodayDate();
	    key = key + "_" + userId;
		String value = todayDate + "&" + 0;
		value = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getStringValue(key, value);

		if (!TextUtils.isEmpty(value) && value.contains("&")) {
		    long count = 0;
			String[] values = value.split("&");
			String dateString = values[0];
			if (todayDate.equals(dateString)) {
			    count = Long.parseLong(values[1]);
            }
			return count;
		}

		return 0;
	}

	public static void saveDailyCount(String key, long count) {
        String userId = AccountManager.getInstance().getUid();
        key = key + "_" + userId;
	    String todayDate = getTodayDate();
	    // Every save stamps today's date, so writing a count also moves the entry into the current
	    // day.
	    String value = todayDate + "&" + count;
	    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setStringValue(key, value);
    }

    public void recordCountEvent(String countKey, String trackEvent,
    						   Map<String, Object> extData, long condition) {
		long previousCount = getDailyCount(countKey);
		long currentCount = previousCount + 1;

		LogUtils.d("UaHelper", "increaseTodayCount, trackEvent:" + trackEvent + ", previous count:" + previousCount + ", new count:" + currentCount);

		// An exact match means the event fires once per day, when the count reaches the condition.
		// Counting continues past it, and a count reached while canTrack is false is not reported
		// later.
		if (currentCount == condition) {
		    if (canTrack()) {
				ReportUtil.reportToChannels(12, trackEvent, null, null);

				LogUtils.d("UaHelper", "The set conditions have been met (condition=" + condition + "), firebase begin track [trackEvent:" + trackEvent +  "]");
			}

		}

		saveDailyCount(countKey, currentCount);
	}

	//所有的直播间的互动次数+1
	public void onAllAnchorsInteracted() {
		final String countKey = "interacted_with_all_anchors";
		long previousCount = getDailyCount(countKey);
		long currentCount = previousCount + 1;

		LogUtils.d("UaHelper", "所有的直播间的互动次数+1, previous count:" + previousCount + ", new count:" + currentCount);

		// The count is saved even when tracking is disallowed, so milestones 3, 5 and 10 passed
		// during that time are not reported later that day.
		if (canTrack()) {
			if (currentCount == 3) {
				final String trackEvent = "interacted_with_all_anchors_3";
				ReportUtil.reportToChannels(12, trackEvent, null, null);
				LogUtils.d("UaHelper", "The set conditions have been met (condition=3), firebase begin track [trackEvent:" + trackEvent +  "]");
			}
			if (currentCount == 5) {
				final String trackEvent = "interacted_with_all_anchors_5";
				ReportUtil.reportToChannels(12, trackEvent, null, null);
				LogUtils.d("UaHelper", "The set conditions have been met (condition=5), firebase begin track [trackEvent:" + trackEvent +  "]");
			}
			if (currentCount == 10) {
				final String trackEvent = "interacted_with_all_anchors_10";
				ReportUtil.reportToChannels(12, trackEvent, null, null);

				LogUtils.d("UaHelper", "The set conditions have been met (condition=10), firebase begin track [trackEvent:" + trackEvent +  "]");
			}
		}

		saveDailyCount(countKey, currentCount);
	}
	
	public void onPrivateLetterSent() {
		final String countKey = "send_private_letter";
		long previousCount = getDailyCount(countKey);
		long currentCount = previousCount + 1;

		LogUtils.d("UaHelper", "发送私信次数+1, previous count:" + previousCount + ", new count:" + currentCount);

		// The milestones are 3, 5, 10 and 30; since the count rises by one per call, each can fire
		// at most once a day.
		if (canTrack()) {
			if (currentCount == 3) {
				final String trackEvent = "send_private_letter_3";
				ReportUtil.reportToChannels(12, trackEvent, null, null);
				LogUtils.d("UaHelper", "The set conditions have been met (condition=3), firebase begin track [trackEvent:" + trackEvent +  "]");
			} else if (currentCount == 5) {
				final String trackEvent = "send_private_letter_5";
				ReportUtil.reportToChannels(12, trackEvent, null, null);
				LogUtils.d("UaHelper", "The set conditions have been met (condition=5), firebase begin track [trackEvent:" + trackEvent +  "]");
			} else if (currentCount == 10) {
				final String trackEvent = "send_private_letter_10";
				ReportUtil.reportToChannels(12, trackEvent, null, null);

				LogUtils.d("UaHelper", "The set conditions have been met (condition=10), firebase begin track [trackEvent:" + trackEvent +  "]");
			} else if (currentCount == 30) {
				final String trackEvent = "send_private_letter_30";
				ReportUtil.reportToChannels(12, trackEvent, null, null);

				LogUtils.d("UaHelper", "The set conditions have been met (condition=30), firebase begin track [trackEvent:" + trackEvent +  "]");
			}
		}

		saveDailyCount(countKey, currentCount);
	}

    public void onSingleAnchorInteracted() {
		final String countReportedKey = "interacted_single_anchor_reported";
        // A separate daily flag set to 1 after the 10th interaction stops all counting for the
        // rest of the day. resetInteractedWithSingleAnchor zeroes the count but leaves this flag.
        boolean isReported = getDailyCount(countReportedKey) == 1;
        if (isReported) {
            return;
        }

        final String countKey = "interacted_with_single_anchor";
        long previousCount = getDailyCount(countKey);
        long currentCount = previousCount + 1;

        LogUtils.d("UaHelper", "单个直播间的互动次数+1, previous count:" + previousCount + ", new count:" + currentCount);

        if (canTrack()) {
            if (currentCount == 10) {
                final String trackEvent = "interacted_with_single_anchor_10";
                ReportUtil.reportToChannels(12, trackEvent, null, null);
				saveDailyCount(countReportedKey, 1);

                LogUtils.d("UaHelper", "The set conditions have been met (condition=10), firebase begin track [trackEvent:" + trackEvent +  "]");
            }
        }

        saveDailyCount(countKey, currentCount);
    }

    public static void resetInteractedWithSingleAnchor() {
		final String countKey = "interacted_with_single_anchor";
		saveDailyCount(countKey, 0);
	}

	public static boolean canTrack() {
    	String currentIsoCountryCode = GlobalEnv.getIsoCountryCode();
    	if (GlobalEnv.isIran(currentIsoCountryCode)) {
    		return false;
    	}

    	return ApplicationDelegate.getCommonInfo().isAuthorized();
	}

	public static String getTodayDate() {
		// The date is formatted in the device's default time zone, so the day boundary for every
		// daily counter follows local time.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
		String date = sdf.format(new Date());
		return date;
	}

	/**
	 * Treats registerTime as seconds since the epoch and compares its year and day-of-year, joined
	 * as text and parsed as integers, with today's. A zero difference means registration happened
	 * on the current local day.
	 */
	public final boolean isRegisteredToday() {
		long regDate = 0L;
		try {
			regDate = Long.valueOf(AccountManager.getInstance().getCurrentAccount().registerTime);
		} catch (Exception e) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		String today = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(regDate * 1000);
		String regDateStr = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
		Log.d("devnote", "AppsFlyerHelper :: needRecord() :  today = [" + today + "] regDate = [" + regDateStr + "]");
		if (TextUtils.isEmpty(today) || TextUtils.isEmpty(regDateStr)) {
			return false;
		}
		int day = 0;
		try {
			day = Integer.valueOf(today);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		try {
			int regDay = Integer.valueOf(regDateStr);
			day = day - regDay;
			//day = 0 ; 当天注册
			if (day == 0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public void onFollowNewUser() {
		if (!canTrack()) return;
		if (!isRegisteredToday()) return;

		// The stored amount is the value before this follow and stops growing at 5. Amounts 0, 2
		// and 4 mark the 1st, 3rd and 5th follow, which emit NewUser_follow_1, _3 and _5.
		int amount = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
				.getNumFollowAction(AccountManager.getInstance().getUid());
		if (amount >= 5) {
			return;
		}

		ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
				.setNumFollowAction(AccountManager.getInstance().getUid(), amount + 1);
		String eventName = "";
		if (amount == 0) {
			eventName = "NewUser_follow_1";
		} else if (amount == 2) {
			eventName = "NewUser_follow_3";
		} else if (amount == 4) {
			eventName = "NewUser_follow_5";
		}
		if (!TextUtils.isEmpty(eventName)) {
			ReportUtil.reportToChannels(12, eventName, null, null);
		}

	}

	public void onBroadcasterTrack() {
		// Unlike the other reporting methods, this one is not gated by canTrack.
		ReportUtil.reportToChannels(9, "Broadcaster", null, null);
	}

	public void onViewCount() {
		if (!canTrack()) return;
		if (!isRegisteredToday()) return;

		// The view counter caps at 25. Amount 19 is the 20th view and amount 24 the 25th, the only
		// two that emit events.
		int amount = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
				.getNumWatchLive(AccountManager.getInstance().getUid());
		if (amount >= 25) {
			return;
		}
		ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
				.setNumWatchLive(AccountManager.getInstance().getUid(), amount + 1);
		String eventName = "";
		if (amount == 19) {
			eventName = "NewUser_View_20times";
		} else if (amount == 24) {
			eventName = "NewUser_View_25times";
		}
		if (!TextUtils.isEmpty(eventName)) {
			ReportUtil.reportToChannels(12, eventName, null, null);
		}
	}

	public void onLevelUp(long currentLevel) {
		if (!canTrack()) {
			return;
		}

		String eventName = "";
		// Only exact levels 2, 10 and 30 produce an event; skipping a level by jumping past it
		// sends nothing.
		if (currentLevel == 2) {
			eventName = "Levelup_2";
		} else if (currentLevel == 10) {
			eventName = "Levelup_10";
		} else if (currentLevel == 30) {
			eventName = "Levelup_30";
		}
		if (!TextUtils.isEmpty(eventName)) {
			ReportUtil.reportToChannels(12, eventName, null, null);
		}
	}

	public Bundle createBundle(String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		return bundle;
	}

    public void onWatchLiveMins(long watchTime, int from, String trackEvent) {
        Bundle bundle = createBundle("from", from);
        // trackEvent's daily count stores how many thresholds have been reported (1 to 3). The
        // separate watch_live_mins_count holds the last watchTime seen today.
        long currentWatchCount = getDailyCount(trackEvent);
        long oldWatchMins = getDailyCount("watch_live_mins_count");
        if (!canTrack() || currentWatchCount >= 3) {
            //Do not upload data once reported 3 times.
            saveDailyCount("watch_live_mins_count", watchTime);
            return;
        }

        // A threshold fires only when the saved value was below it and the new one reaches it. For
        // example, saved 200000 and new 450000 fire both the 300000 and 420000 events and store a
        // count of 3. A smaller watchTime lowers the baseline, so thresholds can fire again until
        // the count reaches 3.
        if (oldWatchMins < 180000 && watchTime >= 180000) {
	        final String trackEventMins3 = "watch_live_3_mins";
            ReportUtil.reportToChannels(12, trackEventMins3, null, bundle);
            LogUtils.d("UaHelper", "The set conditions have been met (condition=180000), firebase begin track [trackEvent:" + trackEventMins3 +  "]");
            saveDailyCount(trackEvent, 1);
        }
        if (oldWatchMins < 300000 && watchTime >= 300000) {
	        final String trackEventMins5 = "watch_live_5_mins";
            ReportUtil.reportToChannels(12, trackEventMins5, null, bundle);

            LogUtils.d("UaHelper", "The set conditions have been met (condition=300000), firebase begin track [trackEvent:" + trackEventMins5 +  "]");

            saveDailyCount(trackEvent, 2);
        }
        if (oldWatchMins < 420000 && watchTime >= 420000) {
	        final String trackEventMins7 = "watch_live_7_mins";
            ReportUtil.reportToChannels(12, trackEventMins7, null, bundle);
            LogUtils.d("UaHelper", "The set conditions have been met (condition=420000), firebase begin track [trackEvent:" + trackEventMins7 +  "]");

            saveDailyCount(trackEvent, 3);
        }
        saveDailyCount("watch_live_mins_count", watchTime);
    }

	public void trackCoinEvent(String countKey, String trackEvent, Map<String, Object> extData, int coinCount) {
		Bundle bundle = createBundle("coin", coinCount);
		if (!canTrack()) {
			return;
		}
		// No daily counting happens here; every allowed call reports the event with the coin
		// amount in the bundle.
		ReportUtil.reportToChannels(12, trackEvent, extData, bundle);
		LogUtils.d("UaHelper", "The set conditions have been met (condition=" + coinCount + "), firebase begin track [trackEvent:" + trackEvent +  "]");

	}
}
