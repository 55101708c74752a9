/*
 * Shows a follow reminder bar at the top of the foreground activity's content view when a
 * first-follow message arrives, and hides it again after five seconds. All popup work goes through
 * a main-looper Handler. receive only posts a message, and handleMessage then runs the checks in
 * order: no popup already showing, switch open, a foreground activity exists, an UpLiveActivity
 * only while its end fragment is showing, the activity is alive and attached, and the config flag
 * is on. After those checks, show replaces any earlier popup and the dismiss timer is restarted.
 * onDestory posts a release that dismisses the popup, drops pending messages and clears the
 * singleton, so the next getInstance builds a fresh manager. A separate list of follow texts is
 * filled from a server response or a plain list and sampled at random.
 */
package com.app.user.follow.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.live.activity.UpLiveActivity;
import com.app.user.follow.view.FollowPopupWindow;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;

import com.app.common.runtime.ApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowRemindManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private volatile static FollowRemindManager mInstance;

    private FollowPopupWindow mFollowPopupWindow;

    private static final int CODE_MSG_RECEIVE = 1;

    private static final int CODE_MSG_DESTORY= 2;

    private static final int CODE_MSG_DISMISS= 3;

    private static final int TIME_SHOW = 5 * 1000;

    private boolean isReceiveOpen = true;

    /**
     * Replaced wholesale by either addFollowText overload and read only by getFollowText.
     */
    private List<String> mFollowTextList = new ArrayList<>();

    /**
     * Returns false when the activity is finishing or destroyed, has no window, or its content
     * view is missing or not attached, so the popup is never anchored to a view without a window.
     */
    private boolean isAllowShow(Activity activity) {
        boolean isAllow = true;
        if (activity.isFinishing() || activity.isDestroyed()) {
            isAllow = false;
        } else if (activity.getWindow() == null) {
            isAllow = false;
        } else {
            View view = activity.findViewById(android.R.id.content);
            if (view == null || !view.isAttachedToWindow()) {
                isAllow = false;
            }
        }
        return isAllow;
    }

    /**
     * Bound to the main looper, so receive and onDestory may be called from any thread while all
     * popup work still runs on the UI thread, one message at a time.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_MSG_RECEIVE :
                    UserFirstFollowMsgContent info = (UserFirstFollowMsgContent) msg.obj;
                    // A message that arrives while a popup is up is dropped, not queued; only the
                    // popup already showing stays.
                    if (mFollowPopupWindow != null && mFollowPopupWindow.isShowing()) {
                        return;
                    }
                    if (!isReceiveOpen) {
                        return;
                    }
                    Activity act = ApplicationDelegate.getCommonInfo().getForegroundAct();
                    if (act == null) {
                        return;
                    }
                    // In the live activity the reminder may appear only once its end fragment is
                    // showing.
                    if (act instanceof UpLiveActivity) {
                        UpLiveActivity upLiveActivity = (UpLiveActivity) act;
                        if (!upLiveActivity.isEndFragmentShowing()) {
                            return;
                        }
                    }

                    if (!isAllowShow(act)) {
                        return;
                    }
                    if (!LVConfigManager.configEnable.is_show_follow_popup) {
                        return;
                    }
                    View view = act.findViewById(android.R.id.content);
                    show(act, info.getUrl(), info.getName(), info.getUid(), view);

                    // Clearing any pending dismiss first restarts the timer from this show, so the
                    // new popup gets the full 5000 ms.
                    removeMessages(CODE_MSG_DISMISS);
                    sendEmptyMessageDelayed(CODE_MSG_DISMISS, TIME_SHOW);
                    break;
                case CODE_MSG_DESTORY :
                    release();
                    break;
                case CODE_MSG_DISMISS:
                        onDismiss();
                    break;
            }
        }
    };

    public static FollowRemindManager getInstance() {
        if (mInstance == null) {
            synchronized (FollowRemindManager.class) {
                if (mInstance == null) {
                    mInstance = new FollowRemindManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only a response with status 200 and a non-empty data array replaces the texts; otherwise the
     * previous list is kept.
     */
    public void addFollowText(JSONObject json) {
        if (json == null) {
            return;
        }
        int code = json.optInt("status");
        if (code != 200) {
            return;
        }
        JSONArray jsonArray = json.optJSONArray("data");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        mFollowTextList.clear();
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            String txt = jsonArray.optString(i);
            mFollowTextList.add(txt);
        }
    }


    /**
     * Unlike the JSON overload, an empty list here does clear the stored texts; the list must not
     * be null.
     */
    public void addFollowText(List<String> list) {
        mFollowTextList.clear();
        mFollowTextList.addAll(list);
    }

    /**
     * Picks a uniform index in [0, size): with 3 texts and Math.random() = 0.7, 0.7 * 3 = 2.1
     * truncates to 2. An empty list yields "".
     */
    public String getFollowText() {
        if (mFollowTextList.size() == 0) {
            return "";
        }
        int index = (int)(Math.random() * mFollowTextList.size());
        return mFollowTextList.get(index);
    }

    public boolean isShowing() {
        return mFollowPopupWindow != null && mFollowPopupWindow.isShowing();
    }

    public boolean isSwitchOpen() {
        return isReceiveOpen;
    }

    /**
     * Posted rather than run directly, so release happens on the main thread after any messages
     * already queued ahead of it.
     */
    public void onDestory() {
       mHandler.sendEmptyMessage(CODE_MSG_DESTORY);
    }

    public void receive(UserFirstFollowMsgContent info) {
        Message msg = mHandler.obtainMessage();
        msg.what = CODE_MSG_RECEIVE;
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    public void setSwitchOpen(boolean isOpen) {
         this.isReceiveOpen = isOpen;
    }

    /**
     * Any earlier popup is dismissed first, so at most one FollowPopupWindow is held at a time.
     */
    public void show(Activity activity, String headUrl, String name, String uid, View parentView) {
        onDismiss();
        mFollowPopupWindow = new FollowPopupWindow(activity, headUrl, name, uid);
        mFollowPopupWindow.show(parentView);
    }

    /**
     * Nulling the field makes isShowing false and lets the next show create a new window.
     */
    private void onDismiss() {
        if (mFollowPopupWindow != null) {
            mFollowPopupWindow.dismiss();
            mFollowPopupWindow = null;
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops the pending dismiss and any queued receive; clearing
     * mInstance makes the next getInstance build a new manager.
     */
    private void release() {
        onDismiss();
        mHandler.removeCallbacksAndMessages(null);
        mInstance = null;
    }
}
