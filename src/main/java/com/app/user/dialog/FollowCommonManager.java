/*
 * Sends follow and unfollow requests through AccountActionSdkUtil and reports the outcome to a
 * FollowCommonCallBack. Each doFavor overload wraps the target uid, source, room type and vid in a
 * FollowCommon, which also carries the follow flag, send time and retry count across resends. A
 * result code of 1 goes to onFollowCallBack; any other code goes to processFollowTip, which shows
 * a toast for known follow_status values and then reports an error. If that handling throws, the
 * same FollowCommon is sent again within the retry limits, and once they run out onErrorCallback
 * gets null.
 */
package com.app.user.dialog;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountManager;
import com.app.user.account.FollowItemCallback;
import com.app.user.adapter.FollowItemValue;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowCommonManager {
    /**
     * Resends allowed when handling a failed response throws, so at most four sends in all.
     */
    public static final int RETRY_NUM = 3;
    /**
     * Milliseconds since the latest send within which a resend is still allowed.
     */
    public static final long TIME_INTERVAL = 3000;
    public static Map<String, FollowCommon> followCommonMap = new HashMap<String, FollowCommon>();

    /**
     * Uses FROM_DEFAULT, room type 0, source 11 and an empty vid through the constructor chain.
     */
    public static void doFavor(String mFavorTargetUid, boolean mIsFollow, FollowCommonManager.FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(mFavorTargetUid, callBack);
        FollowCommon.sendFavorRequest(followCommon, mIsFollow);
    }

    /**
     * Uses room type 0, source 11 and an empty vid through the constructor chain.
     */
    public static void doFavor(int from, String uid, boolean follow, FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(from, uid, callBack);
        FollowCommon.sendFavorRequest(followCommon, follow);
    }

    /**
     * Uses FROM_DEFAULT and room type 0 with the given source.
     */
    public static void doFavor(String uid, boolean follow, int source, FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(uid, 0,
                source, "", callBack);
        FollowCommon.sendFavorRequest(followCommon, follow);
    }

    /**
     * Only overload that checks login: when logged out it starts the login flow and returns, so no
     * request is sent and callBack is never called.
     */
    public static void doFavor(String uid, boolean follow, int overRoomType, int source, String vid, FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(uid, overRoomType,
                source, vid, callBack);
        if(!AccountManager.getInst().isAccountLogIn()){
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 1, 6);
            return;
        }
        FollowCommon.sendFavorRequest(followCommon, follow);
    }

    /**
     * Same as the first overload but goes through the item-aware sendFavorRequest.
     */
    public static void doFavor(String mFavorTargetUid, boolean tmpFollow, FollowItemValue item, FollowCommonManager.FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(mFavorTargetUid, callBack);
        FollowCommon.sendFavorRequest(followCommon, tmpFollow, item);
    }

    public static void doFavor(String mFavorTargetUid, boolean tmpFollow, FollowItemValue item,int source, FollowCommonCallBack callBack) {
        FollowCommon followCommon = new FollowCommon(mFavorTargetUid, 0,
                source, "", callBack);
        FollowCommon.sendFavorRequest(followCommon, tmpFollow, item);
    }

    public static class FollowCommon {
        public static final int FROM_DEFAULT = 10000;
        public static final int FROM_NEW_USER_RECOMMEND = 10001;

        public int mFrom;
        public String mUid;

        public String getUid() {
            return mUid;
        }

        public void setCallBack(FollowCommonCallBack callBack) {
            mCallBack = callBack;
        }

        public FollowCommonCallBack mCallBack;
        /**
         * overRoomType, source and vid default to 0, 11 and empty, and every constructor
         * overwrites them.
         */
        public int overRoomType = 0;
        public int source = 11;
        public String vid = "";
        public boolean mFollowed;
        /**
         * Counts resends; nothing here resets it, so a reused FollowCommon has fewer retries left.
         */
        public int try_num = 0;
        /**
         * Set on every send, so the retry window is measured from the latest attempt, not the
         * first.
         */
        public long request_time;

        public FollowCommon(String mUid, FollowCommonCallBack callBack) {
            this(FROM_DEFAULT, mUid, callBack);
        }

        public FollowCommon(int from, String uid, FollowCommonCallBack callBack) {
            this(from, uid, 0, 11, "", callBack);
        }

        public FollowCommon(String uid, int roomType, int source, String vid, FollowCommonCallBack callBack) {
            this(FROM_DEFAULT, uid, roomType, source, vid, callBack);
        }

        /**
         * parseLong only checks that uid is numeric; a failure, null included, is printed and the
         * uid is stored anyway.
         */
        public FollowCommon(int from, String uid, int roomType, int source, String vid, FollowCommonCallBack callBack) {
            mUid = uid;
            mCallBack = callBack;
            mFrom = from;
            overRoomType = roomType;
            this.source = source;
            this.vid = vid;
            try {
                Long.parseLong(mUid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Stores follow and the send time on followCommon before the call, so the callback and any
         * resend reuse them.
         */
        public static void sendFavorRequest(final FollowCommon followCommon, boolean follow) {
            followCommon.mFollowed = follow;
            followCommon.request_time = System.currentTimeMillis();
            AccountActionSdkUtil.doFavorOperation(followCommon, new AsyncActionCallback() {
                @Override
                public void onResult(int resultCode, Object objParam) {

                    // Any result code other than 1 counts as failure.
                    if (1 != resultCode) {
                        try {
                            followCommon.processFollowTip(objParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //解析失败时，在间隔内最多重试RETRY_NUM次
                            if (System.currentTimeMillis() - followCommon.request_time < TIME_INTERVAL && followCommon.try_num < RETRY_NUM) {
                                followCommon.try_num++;
                                sendFavorRequest(followCommon, followCommon.mFollowed);
                                return;
                            }
                            // Retries are spent or the window has passed, so the error goes out
                            // with null instead of the response.
                            if (followCommon.mCallBack != null) {
                                followCommon.mCallBack.onErrorCallback(null,followCommon.mFollowed);
                            }
                        }
                        // Failure is handled; the success callback below must not run.
                        return;
                    }
                    if (followCommon.mCallBack != null) {
                        followCommon.mCallBack.onFollowCallBack(objParam, followCommon.mFollowed);
                    }
                }
            });
        }

        /**
         * Throws JSONException when objParam is not JSON or lacks a "data" object. Callers use
         * that to retry. A null objParam reports an error with null.
         */
        public final void processFollowTip(Object objParam) throws JSONException {

            LogHelper.d("FollowCommonManager", "processFollowTip objParam = "+objParam);
            if (objParam != null) {
                // The response's toString is parsed, so a FollowItemValue passed here must also
                // print as JSON to get past this line.
                JSONObject jsonObject = new JSONObject(objParam.toString());
                jsonObject = jsonObject.getJSONObject("data");
                // optInt gives 0 when follow_status is missing. Status 0 or any value outside 1 to
                // 5 shows no toast and reports an error.
                Integer status = jsonObject.optInt("follow_status");

                // Writes the status back only when objParam itself is a FollowItemValue.
                if(objParam instanceof FollowItemValue){
                    ((FollowItemValue)objParam).status = status;
                }

                if (status == 1 || status == 2) {
                    // Toasts are posted to the main thread so they show on the UI thread whatever
                    // thread runs this method.
                    MainThreadHandler.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.canot_follow, Toast.LENGTH_SHORT);
                        }
                    });
                } else if (status == 3) {
                    MainThreadHandler.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.server_exception, Toast.LENGTH_SHORT);
                        }
                    });
                } else if (status == 4) {
                    MainThreadHandler.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.follow_failed_to_follow, Toast.LENGTH_SHORT);
                        }
                    });
                } else if (status == 5) {
                    MainThreadHandler.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ApplicationDelegate.getApplication().getApplicationContext(), R.string.follow_tips_block_other, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
            // Every path that gets here reports failure, after the toast when the status has one.
            if (mCallBack != null) {
                mCallBack.onErrorCallback(objParam,mFollowed);
            }
        }


        /**
         * Same flow as the overload above, but the callback is a FollowItemCallback built on item
         * and each resend passes the same item.
         */
        public static void sendFavorRequest(final FollowCommon followCommon, boolean follow, FollowItemValue item) {
            followCommon.mFollowed = follow;
            followCommon.request_time = System.currentTimeMillis();
            AccountActionSdkUtil.doFavorOperation(followCommon, new FollowItemCallback(item) {
                @Override
                public void onResult(int resultCode, Object objParam) {

                    if (1 != resultCode) {
                        try {
                            followCommon.processFollowTip(objParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //解析失败时，在间隔内最多重试RETRY_NUM次
                            if (System.currentTimeMillis() - followCommon.request_time < TIME_INTERVAL && followCommon.try_num < RETRY_NUM) {
                                followCommon.try_num++;
                                sendFavorRequest(followCommon, followCommon.mFollowed, item);
                                return;
                            }
                            if (followCommon.mCallBack != null) {
                                followCommon.mCallBack.onErrorCallback(null,followCommon.mFollowed);
                            }
                        }
                        return;
                    }
                    if (followCommon.mCallBack != null) {
                        followCommon.mCallBack.onFollowCallBack(objParam, followCommon.mFollowed);
                    }
                }
            });
        }
    }

    /**
     * onFollowCallBack gets the raw success result; onErrorCallback gets the failed response, or
     * null when it was null or could not be handled after the retries. followstatus is the follow
     * flag that was requested.
     */
    public interface FollowCommonCallBack {
        void onFollowCallBack(Object objParam, boolean followstatus);

        void onErrorCallback(@Nullable Object objParam, boolean followstatus);
    }
}
