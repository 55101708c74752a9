/*
 * Supplies the host-side values and actions that ApplicationDelegate.ICommonInfo asks for, mostly
 * by forwarding to account, session, location, chat, logging and reporting helpers. Its one piece
 * of state is the activities list. openPage and addActivity put an activity into it,
 * openPageDelayed and removeActivity take one out, and isFeatureEnabled, findActivities and
 * finishAllActivities read it. Every access to that list in this class locks on the list itself,
 * so tracking calls from different threads do not interleave. Several getters return values such
 * as a drawable id, activity class names or the screen width, as noted at each, and the methods
 * after the unsupported marker do nothing or return fixed constants.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.common.BaseUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.adapter.GotoPage;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.account.SessionManager;
import com.cmcm.util.LocationUtil;
import com.cmcm.util.UaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.TaskRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultCommonInfoImpl implements ApplicationDelegate.ICommonInfo {
	/**
	 * Activities currently tracked, kept free of duplicates by addActivity; the list object also
	 * serves as the lock that every tracking method synchronizes on.
	 */
	public ArrayList<Activity> activities = new ArrayList<>();
	@Override
	public String getDeviceId() {
		return CommonsSDK.getDeviceId(ApplicationDelegate.getApplication());
	}

	@Override
	public String getChannel() {
		return BaseUtils.getChannelId(null);
	}

	@Override
	public int getAppId() {
		// Returns the id of the default_bg_new drawable resource as the app id.
		return R.drawable.default_bg_new;
	}

	/**
	 * True when any tracked activity's canonical class name equals featureName, such as the value
	 * from getSessionKey or getAccountId. The loop does not stop at the first match, and
	 * featureName must be non-null because equals is called on it.
	 */
	@Override
	public boolean isFeatureEnabled(String featureName) {
		synchronized (activities) {
			boolean contains = false;
			for (Activity activity: activities) {
				if (featureName.equals(activity.getClass().getCanonicalName())) {
					contains = true;
				}
			}
			return contains;
		}
	}

	@Override
	public String formatLocation(double latitude, double longitude) {
		return LocationUtil.getInstance().formatLocation(latitude, longitude);
	}

	/**
	 * Finishes every tracked activity from the most recently added back to the first, holding the
	 * list lock for the whole walk. It only calls finish() and removes nothing from the list
	 * itself.
	 */
	public void finishAllActivities() {
		if (activities != null) {
			synchronized (activities) {
				for (int i = activities.size() - 1; i >= 0; i--) {
					activities.get(i).finish();
				}
			}
		}
	}

	/**
	 * Stops tracking the activity; pageId is not used.
	 */
	@Override
	public void openPageDelayed(Activity activity, int pageId) {
		removeActivity(activity);
	}

	/**
	 * Wraps who in a one-element list and updates the chat white list with code 50001 when adding
	 * or 50009 when removing. Removal also calls removeFromWhiteList with 50009 and true, while
	 * adding marks the current uid as having followed a new user and notifies UaHelper.
	 */
	@Override
	public void setFlag(final String who, final boolean addOrRemove) {
		List<String> list = new ArrayList<String>();
		list.add(who);
		ChatSDKUtil.getInstance().getChatInterface().updateWhiteList(list, addOrRemove ? 50001 : 50009);
		if (!addOrRemove) {
			ChatSDKUtil.getInstance().getChatInterface().removeFromWhiteList(list, 50009, true);
		} else {
			ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setNewUserFollow(AccountManager.getInstance().getUid(), true);
			UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).onFollowNewUser();
		}
	}

	@Override
	public Location getLocation() {
		return LocationUtil.getInstance().getLastLocation();
	}

	@Override
	public String getLogFileTempPath() {
		return LogHelper.getLogFileTempPath();
	}

	@Override
	public String getSsoToken() {
		String token = SessionManager.getInstance().getToken();
		// A null or empty session token is replaced by the literal "twoo", so callers never
		// receive an empty value.
		return TextUtils.isEmpty(token) ? "twoo" : token;
	}

	@Override
	public int getVersionCode() {
		return BaseUtils.getAppVersionCode(null);
	}

	@Override
	public void clearSession() {
		// Clearing the session here only asks TaskRequestManager to refresh its tasks.
		TaskRequestManager.getInstance().refreshTasks();
	}

	@Override
	public String getSessionKey() {
		// Returns the canonical class name of CMVideoPlayerActivity, the same form
		// isFeatureEnabled compares against.
		return CMVideoPlayerActivity.class.getCanonicalName();
	}

	@Override
	public boolean isDebugMode() {
		// Debug mode mirrors whether the QA server is selected.
		return ServerAddressUtils.useQaServer;
	}

	@Override
	public int getLoginState() {
		// Returns the screen width from DimenUtils as the login state.
		return DimenUtils.getScreenWidth();
	}

	@Override
	public int getConfigOrDefault(int key) {
		// Looks up the badge icon for key.
		return AccountInfo.getBadgeIcon(key);
	}

	/**
	 * Adds the activity only if it is not already present, so opening the same activity twice
	 * leaves one entry and a single removeActivity untracks it.
	 */
	public final void addActivity(Activity activity) {
		synchronized (activities) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		}
	}
	/**
	 * Returns the same device id as getDeviceId.
	 */
	@Override
	public String getRegion() {
		return CommonsSDK.getDeviceId(ApplicationDelegate.getApplication());
	}

	/**
	 * Removing an activity that is not tracked leaves the list unchanged.
	 */
	public final void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	@Override
	public void startLogin(Context page, int resId, int max) {
		// Passes the arguments unchanged to the CalvaTraClient live interface.
		CalvaTraClient.getInstance().getLiveInterface().startLogin(page, resId, max);
	}

	/**
	 * Matches on the simple class name, unlike the canonical name used by isFeatureEnabled, so
	 * same-named classes in different packages all match. The result is a new list filled under
	 * the lock, which callers may iterate or change without holding it.
	 */
	@Override
	public ArrayList<Activity> findActivities(String name) {
		ArrayList<Activity> filters = new ArrayList<>();
		synchronized (activities) {
			for (Activity activity: activities) {
				if (name.equals(activity.getClass().getSimpleName())) {
					filters.add(activity);
				}
			}
		}
		return filters;
	}

	@Override
	public String getAccountId() {
		return UpLiveActivity.class.getCanonicalName();
	}

	@Override
	public void addItem(Object item) {
		// item must be an AccountInfo or null; any other type throws ClassCastException at the
		// cast.
		CalvaTraClient.getInstance().getLiveInterface().userLoginInfo((AccountInfo) item);
	}

	/**
	 * Builds one DualTracerImpl per call with the flags shifted: hive reporting is always off,
	 * hive drives the infoc flag, infoc drives the direct flag and direct drives force-report. For
	 * example, (true, false, true) gives infoc on, direct off and forced. Every entry of args,
	 * which must be non-null, becomes a parameter before report().
	 */
	@Override
	public void sendRequest(String url, Map<String, String> args,
	                        boolean hive, boolean infoc, boolean direct) {
		DualTracerImpl dualTracer = new DualTracerImpl(url);
		dualTracer.setHiveEnabled(false);
		dualTracer.setInfocEnabled(hive);
		dualTracer.setDirectEnabled(infoc);
		dualTracer.setForceReport(direct);
		for (Map.Entry<String, String> arg : args.entrySet()) {
			dualTracer.addParam(arg.getKey(), arg.getValue());
		}
		dualTracer.report();
	}

	@Override
	public void openPage(Activity activity, int pageId) {
		// Starts tracking the activity and ignores pageId; openPageDelayed is the matching call
		// that stops tracking it.
		addActivity(activity);
	}

	@Override
	public void reportBinaryStat(int reportid, String push_id, String message_id, short mtype, byte ver, short mid, String content, byte fromId, byte toId) {
		AccountReportUtil.reportStream(reportid,push_id,message_id,mtype,ver,mid,content,fromId,toId);
	}

	@Override
	public void showDialog(Activity from, Object page, Object param) {
		// Navigation happens only for a GotoPage; any other page object is ignored without error.
		if (page instanceof GotoPage) {
			GotoUtil.getInstance().jumpToPage(from, (GotoPage) page, param);
		}
	}

	// unsupported methods
	@Override
	public void updateProgress(int pageId, int progressChanged) { }

	@Override
	public void reportFeedAction(int a, String b, String c, String d, Object r, int s, int p, String feedId) {
	}

	@Override
	public void reportAction(int a, String b, String c, String d, int e, int f) {

	}

	@Override
	public void reportPushResult(String url, boolean pushtype, long notifydt, long type, long hiveRet, long errno, long costtime, long timeout,
	              Exception e, int type1, int  source1, String obid, String traceid, int source, long msgid, long hiveerrno, long hivecosttime) {
	}
	@Override
	public void reportPushError(String url, boolean pushtype, long notifydt, long type, long hiveRet, long errno, long costtime, long timeout,
	              Throwable t, String traceid) {
	}

	@Override
	public Activity getTopActivity() {
		// No top activity is reported, even when activities are tracked.
		return null;
	}

	@Override
	public void logException(Exception e) {
	}

	@Override
	public void reloadConfig() {

	}

	@Override
	public int getConfigInt(int key) {
		return 0;
	}

	@Override
	public void clearCache() {
	}

	@Override
	public Object getUserData() {
		return null;
	}

	@Override
	public boolean isTestMode() {
		return false;
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	public boolean isActivityVisible(Activity activity) {
		return false;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void handleError(Throwable throwable, boolean post) {
	}


	@Override
	public void openActivityPage(Activity activity, String assId) { }

	@Override
	public void flushLogs() {

	}

	@Override
	public void closePage(Activity activity, int page) {

	}

	@Override
	public void requestAsync(String content, AsyncActionCallback callback) {

	}

	@Override
	public String convertUrl(String url) {
		return null;
	}

	@Override
	public int getProcessId() {
		return 0;
	}

	@Override
	public boolean isNetworkAvailable() {
		return false;
	}

	@Override
	public boolean isNetworkConnected(Context context) {
		return false;
	}

	/**
	 * Reports online and authorized unconditionally, while the network checks above always report
	 * false.
	 */
	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean isAuthorized() {
		return true;
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public boolean containsItem(Object item) {
		return false;
	}

	@Override
	public boolean isValidItem(Object item) {
		return false;
	}

	@Override
	public boolean isAppInstalled(Context context) {
		return false;
	}


	@Override
	public void removeItem(Object item) {
	}
}
