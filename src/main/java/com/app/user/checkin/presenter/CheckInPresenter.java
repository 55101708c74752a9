/*
 * Drives the check-in feature by choosing old or new server requests, sending them through
 * HttpManager with callback wrappers that hold this presenter, and parsing raw replies. The
 * parsers turn replies into CheckInBO, StatusBO and a day-to-experience map.
 * CheckInUtil.useNewStyle() decides between the /NewSign messages and the deprecated /sign ones
 * for both check-in and status. Each old-style request passes 3 to the caller's callback right
 * after sending, before any reply. Per-user settings (last check-in date, push flags, guide-shown
 * flags) are stored in ServiceConfigManager under keys that include the current user id. The
 * shared instance comes from getInstance().
 */
package com.app.user.checkin.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.user.account.AccountManager;
import com.app.user.checkin.callback.CheckInCallback;
import com.app.user.checkin.callback.CheckInConfirmCallback;
import com.app.user.checkin.callback.CheckInExpCallback;
import com.app.user.checkin.callback.CheckInListenerCallback;
import com.app.user.checkin.callback.CheckInStatusCallback;
import com.app.user.checkin.callback.CheckInStatusMessageCallback;
import com.app.user.checkin.model.CheckInConfirmMessage;
import com.app.user.checkin.model.CheckInMessage;
import com.app.user.checkin.model.CheckInStatusMessage;
import com.app.user.checkin.presenter.bo.CheckInBO;
import com.app.user.checkin.presenter.bo.GiftBO;
import com.app.user.checkin.presenter.bo.StatusBO;
import com.app.user.checkin.presenter.utils.CheckInUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPresenter {

    public enum CheckInStatus {
        SUCCESS,
        FAILURE
    }


    public interface OnCheckInListener {
        void onCheckInResult(boolean result, StatusBO statusBO, SparseArray<String> expList);
    }

    /**
     * A null listener sends nothing. Otherwise the listener is wrapped in a
     * CheckInListenerCallback together with this presenter, and the status request goes out
     * through requestCheckInStatus.
     */
    public void loadCheckInStatus(OnCheckInListener listener) {
        if (listener == null) {
            return;
        }
        requestCheckInStatus(new CheckInListenerCallback(this, listener));
    }

    public void saveLatestCheckInDate() {
        Calendar calendar = Calendar.getInstance();
        // The value is the year digits followed directly by the day of year, with no separator or
        // padding. Day 5 therefore adds one digit and day 150 adds three. It is saved for the
        // current user id.
        String date = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR);

        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLatestCheckInDate(
                AccountManager.getInst().getCurrentUserId(), date);
    }

    /**
     * Saves the next-push flag for the current user and always resets the two-days push counter to
     * 0.
     */
    public static void setCheckInPushNext2(boolean next) {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setCheckInPushNext(
                AccountManager.getInst().getCurrentUserId(), next);
        setTwoDaysPushCount(0);
    }

    /**
     * The counter is stored under two_days_push_count followed by the current user id.
     */
    public static void setTwoDaysPushCount(int time) {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setIntValue(
                "two_days_push_count" + AccountManager.getInst().getCurrentUserId(), time);
    }

    public static boolean isCheckInPushNext() {
        return ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getCheckInPushNext(
                AccountManager.getInst()
                        .getCurrentUserId());
    }

    /**
     * A null callback sends nothing. In the new style, the request goes to requestCheckInConfirm
     * and returns without the interim 3.
     */
    public void requestCheckIn(AsyncActionCallback callBack) {
        if (callBack == null) {
            return;
        }

        if (CheckInUtil.useNewStyle()) {
            requestCheckInConfirm(callBack);
            return;
        }

        CheckInMessage.CheckInMsg msg = new CheckInMessage.CheckInMsg(true, new CheckInCallback(this, callBack));
        HttpManager.getInstance().send(msg);

        // The caller's callback gets 3 as soon as the old request is queued. The reply goes to
        // CheckInCallback, which holds this presenter and the caller's callback.
        callBack.onResult(3, null);
    }

    /**
     * 获取签到结果
     */
    public void requestCheckInConfirm(AsyncActionCallback callBack) {
        // This method has no null check and sends no interim 3. On the path through
        // requestCheckIn, a null callback has already been rejected.
        CheckInConfirmMessage msg = new CheckInConfirmMessage(new CheckInConfirmCallback(this, callBack));
        HttpManager.getInstance().send(msg);
    }

    public void requestCheckInStatus(AsyncActionCallback callBack) {
        if (callBack == null) {
            return;
        }
        // Same branch as requestCheckIn: the new style goes to requestCheckInStatusNew, and the
        // old style sends StatusMsg and then passes 3 immediately.
        if (CheckInUtil.useNewStyle()) {
            requestCheckInStatusNew(callBack);
            return;
        }
        CheckInMessage.StatusMsg msg = new CheckInMessage.StatusMsg(true, new CheckInStatusCallback(this, callBack));
        HttpManager.getInstance().send(msg);

        callBack.onResult(3, null);
    }

    /**
     * 获取是否签到以及所在的什么阶段
     */
    public void requestCheckInStatusNew(AsyncActionCallback callBack) {
        // The reply, parsed into CheckInInfo by CheckInStatusMessage, reaches the caller through
        // CheckInStatusMessageCallback.
        CheckInStatusMessage msg = new CheckInStatusMessage(new CheckInStatusMessageCallback(this, callBack));
        HttpManager.getInstance().send(msg);
    }

    /**
     * Always uses the old ExpMsg, with no new-style branch. A null callback sends nothing, and
     * otherwise 3 is passed right after sending.
     */
    public void requestCheckInExp(AsyncActionCallback callBack) {
        if (callBack == null) {
            return;
        }

        CheckInMessage.ExpMsg msg = new CheckInMessage.ExpMsg(true, new CheckInExpCallback(this, callBack));
        HttpManager.getInstance().send(msg);

        callBack.onResult(3, null);
    }

    /**
     * 解析签到返回json
     */
    public final CheckInBO parseCheckInBO(String rawContent) {
        // Returns null for empty content, malformed JSON or a missing data object. Otherwise it
        // builds a CheckInBO in which every missing field reads as 0 through optInt.
        if (TextUtils.isEmpty(rawContent)) {
            return null;
        }

        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);
            JSONObject dataJsonObject = rawJSONObject.optJSONObject("data");
            if (dataJsonObject != null) {
                CheckInBO bo = new CheckInBO();

                // Server keys map to fields as follows: isigned to dayNum, isgift to flag, addstar
                // to bonus and islimit to extra. The count and star keys keep their names.
                bo.setDayNum(dataJsonObject.optInt("isigned"));
                bo.setCount(dataJsonObject.optInt("count"));
                bo.setFlag(dataJsonObject.optInt("isgift"));
                bo.setBonus(dataJsonObject.optInt("addstar"));
                bo.setStar(dataJsonObject.optInt("star"));
                bo.setExtra(dataJsonObject.optInt("islimit"));

                return bo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析签到状态json
     */
    public final StatusBO parseStatusBO(String rawContent) {
        // Returns null for empty content, malformed JSON, a missing data object, or a count out of
        // range.
        if (TextUtils.isEmpty(rawContent)) {
            return null;
        }

        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);
            JSONObject dataJsonObject = rawJSONObject.optJSONObject("data");
            if (dataJsonObject != null) {
                StatusBO bo = new StatusBO();

                bo.setDayNum(dataJsonObject.optInt("isigned"));
                bo.setCount(dataJsonObject.optInt("count"));
                bo.setFlag(dataJsonObject.optInt("isgift"));

                JSONArray giftListJsonObject = dataJsonObject.optJSONArray("giftlist");
                // If giftlist is missing, gifts stay unset. Each entry reads type, amount, count
                // and signgiftime, with missing values read as an empty string or 0.
                if (giftListJsonObject != null) {
                    List<GiftBO> giftBOList = new ArrayList<GiftBO>();
                    for (int i = 0; i < giftListJsonObject.length(); i++) {
                        JSONObject child = (JSONObject) giftListJsonObject.get(i);
                        if (child != null) {
                            GiftBO giftBO = new GiftBO();
                            giftBO.setType(child.optString("type"));
                            giftBO.setAmount(child.optInt("amount"));
                            giftBO.setCount(child.optInt("count"));
                            giftBO.setTime(child.optLong("signgiftime"));
                            giftBOList.add(giftBO);
                        }
                    }
                    bo.setGifts(giftBOList);
                }

                // A count outside 0 to 7 rejects the whole reply: 7 is kept, while 8 or -1 returns
                // null.
                if (bo.getCount() < 0 || bo.getCount() > 7) {
                    // the exception is only created, never thrown or reported
                    new Exception("server return : " + rawJSONObject.toString());
                    return null;
                }

                return bo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析经验列表
     */
    public final SparseArray<String> parseExpList(String rawContent) {
        // Expects explist as seven comma-separated day:value parts in day order. For example,
        // "1:10,2:20,3:30,4:40,5:50,6:60,7:70" maps key 1 to "10" and so on up to key 7 mapped to
        // "70".
        if (TextUtils.isEmpty(rawContent)) {
            return null;
        }

        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);
            JSONObject dataJsonObject = rawJSONObject.optJSONObject("data");
            if (dataJsonObject != null) {
                String explist = dataJsonObject.optString("explist");
                SparseArray<String> array = new SparseArray<>(7);
                // split never returns null. A missing explist reads as an empty string, which
                // splits into one part and so returns null.
                String apiExp[] = explist.split(",");
                if (apiExp == null || apiExp.length != 7) {
                    return null;
                }
                for (int i = 0; i < apiExp.length; i++) {
                    String day[] = apiExp[i].split(":");
                    // Part i must start with day i+1. A reply such as "2:20,1:10,..." fails at the
                    // first part because its day is not "1".
                    if (!TextUtils.equals(day[0], "" + (i + 1))) {
                        // the exception is only created, never thrown or reported
                        new Exception("server return : " + rawJSONObject.toString());
                        return null;
                    }
                    // A part with no colon, such as "3", or with two colons, such as "3:30:x",
                    // passes the order check but is skipped. That leaves fewer than seven entries.
                    if (day != null && day.length == 2) {
                        int dataExp = Integer.parseInt(day[0]);
                        array.put(dataExp, day[1]);
                    }
                }
                // Any skipped part makes this check return null. A non-null result therefore
                // always holds exactly the keys 1 to 7.
                if (array.size() != 7) {
                    return null;
                }
                return array;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The constructor is public, so instances other than the shared one can be created.
     */
    public CheckInPresenter() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance() first touches this class, and
     * class initialization makes that happen only once.
     */
    private static final class CheckInPresenterHolder {
        public static final CheckInPresenter INSTANCE = new CheckInPresenter();
    }

    public static CheckInPresenter getInstance() {
        return CheckInPresenterHolder.INSTANCE;
    }

    /**
     * The AR guide flag is stored per user, under show_ar_check_in_guide followed by the current
     * user id.
     */
    public void setArCheckInGuideShown(boolean shown) {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setBooleanValue(
                "show_ar_check_in_guide" + AccountManager.getInst().getCurrentUserId(), shown);
    }

    public void setNormalCheckInGuideShown(boolean shown) {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setBooleanValue(
                "show_normal_check_in_guide" + AccountManager.getInst().getCurrentUserId(), shown);
    }

    /**
     * Reads false when nothing has been saved for the current user id. A user switch changes the
     * key, so each account starts unseen.
     */
    public boolean isArCheckInGuideShown() {
        return ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getBooleanValue(
                "show_ar_check_in_guide" + AccountManager.getInst().getCurrentUserId(), false);
    }

    public boolean isNormalCheckInGuideShown() {
        return ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getBooleanValue(
                "show_normal_check_in_guide" + AccountManager.getInst().getCurrentUserId(), false);
    }
}
