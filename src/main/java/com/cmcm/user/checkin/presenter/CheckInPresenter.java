/*
 * Runs the daily check-in flow for the current account. The request methods use isCheckInEnabled
 * to pick a path. One path sends CheckInStatusMessage or CheckInConfirmMessage, and the other
 * sends CheckInMessage. Either message goes through HttpManager with a callback object that wraps
 * this presenter and the caller's AsyncActionCallback. The parse methods read a reply string's
 * "data" object into a StatusBO, a CheckInBO or a seven-day SparseArray, and return null for any
 * shape they reject. Per-user flags and counters are kept in ServiceConfigManager under keys
 * ending in the current uid, so each account keeps its own values.
 */
package com.cmcm.user.checkin.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.checkin.model.CheckInConfirmMessage;
import com.cmcm.user.checkin.model.CheckInMessage;
import com.cmcm.user.checkin.model.CheckInStatusMessage;
import com.cmcm.user.checkin.presenter.bo.CheckInBO;
import com.cmcm.user.checkin.presenter.bo.GiftBO;
import com.cmcm.user.checkin.presenter.bo.StatusBO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPresenter {
    public interface OnCheckInListener {
        /**
         * queryStatus accepts a listener of this shape and wraps it in CheckInListenerCallback
         * before passing it down to requestStatus.
         */
        void onCheckInResult(boolean success, StatusBO statusBO, SparseArray<String> expList);
    }

    /**
     * The JVM initializes this nested class, and with it the single instance, once, on the first
     * getInstance call rather than when CheckInPresenter loads.
     */
    private static final class SingletonHolder {
        public static final CheckInPresenter INSTANCE = new CheckInPresenter();
    }

    public enum CheckInStatus {
        SUCCESS,
        FAILURE
    }

    public static CheckInPresenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * These static forms take the presenter explicitly and only delegate, so their inputs, results
     * and nulls match the instance parse methods.
     */
    public static CheckInBO parseCheckIn(CheckInPresenter checkInPresenter, String str) {
        return checkInPresenter.parseCheckInBO(str);
    }

    public static SparseArray parseExpList(CheckInPresenter checkInPresenter, String str) {
        return checkInPresenter.parseExpArray(str);
    }

    public static StatusBO parseStatus(CheckInPresenter checkInPresenter, String str) {
        return checkInPresenter.parseStatusBO(str);
    }

    /**
     * Stores the per-user "push next" flag and then resets the two-day push counter to 0, so every
     * call restarts that count.
     */
    public static void setCheckInPushEnabled(boolean enabled) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckInPushNext(AccountManager.getInstance().getUid(), enabled);
        setTwoDaysPushCount(0);
    }

    /**
     * The key is "two_days_push_count" followed by the uid, so uid 42 gives
     * "two_days_push_count42" and other accounts' counts are untouched.
     */
    public static void setTwoDaysPushCount(int count) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setIntValue("two_days_push_count" + AccountManager.getInstance().getUid(), count);
    }

    /**
     * Sends the status message directly; requestStatus only reaches this when isCheckInEnabled is
     * true.
     */
    public void fetchStatus(AsyncActionCallback asyncActionCallback) {
        HttpManager.getInstance().sendRequest(new CheckInStatusMessage(new StatusMessageCallback(this, asyncActionCallback)));
    }

    /**
     * Null or empty input, a missing or non-object "data" value, or malformed JSON all give null.
     * Keys that are absent become 0 through optInt.
     */
    public final CheckInBO parseCheckInBO(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        CheckInBO checkInBO;
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                checkInBO = new CheckInBO();
                checkInBO.setSigned(data.optInt("isigned"));
                checkInBO.setCount(data.optInt("count"));
                checkInBO.setGift(data.optInt("isgift"));
                checkInBO.setAddStar(data.optInt("addstar"));
                checkInBO.setStar(data.optInt("star"));
                checkInBO.setLimit(data.optInt("islimit"));
                return checkInBO;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a map from day 1..7 to that day's value string. For example,
     * "1:10,2:20,3:30,4:40,5:50,6:60,7:70" gives keys 1 to 7 holding "10" to "70".
     */
    public final SparseArray<String> parseExpArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }
            // "explist" holds seven "day:value" entries, days numbered 1 to 7 in order
            String expList = data.optString("explist");
            SparseArray<String> sparseArray = new SparseArray<>(7);
            // An absent "explist" becomes "", which splits into one element and fails the length
            // check. Any entry count other than seven fails the same way.
            String[] entries = expList.split(",");
            if (entries == null || entries.length != 7) {
                return null;
            }
            int index = 0;
            while (index < entries.length) {
                // Each entry's prefix must equal its 1-based position. "1:10,3:30,..." fails at
                // the second entry and returns null.
                String[] pair = entries[index].split(":");
                int day = index + 1;
                if (TextUtils.equals(pair[0], day + "")) {
                    // An entry with no value or with extra colons, such as "3" or "3:5:6", is
                    // skipped rather than rejected. That leaves fewer than seven keys, so the
                    // final size check returns null.
                    if (pair != null && pair.length == 2) {
                        sparseArray.put(Integer.parseInt(pair[0]), pair[1]);
                    }
                    index = day;
                } else {
                    new Exception("server return : " + json.toString());
                    return null;
                }
            }
            // Only a complete seven-day set is returned.
            if (sparseArray.size() == 7) {
                return sparseArray;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same null rules as parseCheckInBO for empty input, a missing "data" value and
     * malformed JSON, and also reads the gift list.
     */
    public final StatusBO parseStatusBO(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                StatusBO statusBO = new StatusBO();
                statusBO.setSigned(data.optInt("isigned"));
                statusBO.setCount(data.optInt("count"));
                statusBO.setGift(data.optInt("isgift"));
                // Without a "giftlist" array, giftList stays null. With one, each element becomes
                // a GiftBO in array order, and the gift time comes from "signgiftime" as a long.
                JSONArray giftArray = data.optJSONArray("giftlist");
                if (giftArray != null) {
                    List<GiftBO> arrayList = new ArrayList<>();
                    int i = 0;
                    while (i < giftArray.length()) {
                        JSONObject giftJson = (JSONObject) giftArray.get(i);
                        if (giftJson != null) {
                            GiftBO giftBO = new GiftBO();
                            giftBO.setType(giftJson.optString("type"));
                            giftBO.setAmount(giftJson.optInt("amount"));
                            giftBO.setCount(giftJson.optInt("count"));
                            giftBO.setTime(giftJson.optLong("signgiftime"));
                            arrayList.add(giftBO);
                        }
                        i++;
                    }
                    statusBO.setGiftList(arrayList);
                }
                // A count outside 0..7 rejects the whole reply even though the other fields
                // parsed; a count of 8 returns null.
                if (statusBO.getCount() < 0 || statusBO.getCount() > 7) {
                    new Exception("server return : " + json.toString());
                    return null;
                }
                return statusBO;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Guide flags are stored per uid under "show_ar_check_in_guide" or
     * "show_normal_check_in_guide" plus the uid. They read back with default false, so an account
     * with no stored value reports not shown.
     */
    public void setArGuideShown(boolean shown) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setBooleanValue("show_ar_check_in_guide" + AccountManager.getInstance().getUid(), shown);
    }

    public boolean isArGuideShown() {
        return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getBooleanValue("show_ar_check_in_guide" + AccountManager.getInstance().getUid(), false);
    }

    public void setNormalGuideShown(boolean shown) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setBooleanValue("show_normal_check_in_guide" + AccountManager.getInstance().getUid(), shown);
    }

    public boolean isNormalGuideShown() {
        return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getBooleanValue("show_normal_check_in_guide" + AccountManager.getInstance().getUid(), false);
    }

    /**
     * A null listener sends nothing. Otherwise the request goes through requestStatus, so the same
     * enabled/disabled branch applies.
     */
    public void queryStatus(OnCheckInListener onCheckInListener) {
        if (onCheckInListener != null) {
            requestStatus(new CheckInListenerCallback(this, onCheckInListener));
        }
    }

    /**
     * Sends the confirm message directly; requestCheckIn only reaches this when isCheckInEnabled
     * is true.
     */
    public void confirmCheckIn(AsyncActionCallback asyncActionCallback) {
        HttpManager.getInstance().sendRequest(new CheckInConfirmMessage(new ConfirmMessageCallback(this, asyncActionCallback)));
    }

    /**
     * Stores the year (Calendar field 1) followed by the unpadded day of year (field 6) as one
     * string. Day 5 gives the year digits then "5", and day 45 gives the year digits then "45".
     */
    public void saveCheckInDate() {
        Calendar calendar = Calendar.getInstance();
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLatestCheckInDate(AccountManager.getInstance().getUid(), "" + calendar.get(1) + calendar.get(6));
    }

    /**
     * A null callback sends nothing. When check-in is enabled, the call goes to fetchStatus.
     * Otherwise the StatusMsg is sent, and the callback gets onResult(3, null) right after
     * sendRequest returns.
     */
    public void requestStatus(AsyncActionCallback asyncActionCallback) {
        if (asyncActionCallback != null) {
            if (com.cmcm.user.checkin.presenter.utils.CheckInUtil.isCheckInEnabled()) {
                fetchStatus(asyncActionCallback);
            } else {
                HttpManager.getInstance().sendRequest(new CheckInMessage.StatusMsg(true, new StatusMsgCallback(this, asyncActionCallback)));
                asyncActionCallback.onResult(3, null);
            }
        }
    }

    /**
     * Branches the same way as requestStatus. It calls confirmCheckIn when enabled; otherwise it
     * sends CheckInMsg and then calls onResult(3, null) straight after sendRequest.
     */
    public void requestCheckIn(AsyncActionCallback asyncActionCallback) {
        if (asyncActionCallback != null) {
            if (com.cmcm.user.checkin.presenter.utils.CheckInUtil.isCheckInEnabled()) {
                confirmCheckIn(asyncActionCallback);
            } else {
                HttpManager.getInstance().sendRequest(new CheckInMessage.CheckInMsg(true, new CheckInMsgCallback(this, asyncActionCallback)));
                asyncActionCallback.onResult(3, null);
            }
        }
    }

    /**
     * Has no enabled check: it sends ExpMsg and then calls onResult(3, null) right after
     * sendRequest returns. A null callback sends nothing.
     */
    public void requestExpList(AsyncActionCallback asyncActionCallback) {
        if (asyncActionCallback != null) {
            HttpManager.getInstance().sendRequest(new CheckInMessage.ExpMsg(true, new ExpMsgCallback(this, asyncActionCallback)));
            asyncActionCallback.onResult(3, null);
        }
    }
}
