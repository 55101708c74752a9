/*
 * Starts follow or unfollow requests for a user id and reports the outcome to a caller's callback.
 * Each static helper builds a FollowCommon holding the id, origin codes and callback, then hands
 * it, with an internal callback, to AccountActionSdkUtil.followCommon. When that internal callback
 * receives a result, processFollowTip parses its follow_status and passes the result on to the
 * caller's callback for statuses 1 to 5; parse errors are reported as failures. The follow flag is
 * stored on the request object before the call, so the result callback can echo it.
 */
package com.cmcm.user.dialog;

import androidx.annotation.Nullable;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.adapter.FollowItemValue;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowCommonManager {

    public static Map<String, FollowCommon> mMap = new HashMap<>();

    /**
     * Uses the defaults from the two-argument FollowCommon constructor: from 10000, uidType 0,
     * source 11 and an empty vid.
     */
    public static void follow(String uid, boolean follow, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(uid, callBack);
        FollowCommon.follow(common, follow);
    }

    public static void followByFrom(int from, String uid, boolean follow, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(from, uid, callBack);
        FollowCommon.follow(common, follow);
    }

    /**
     * Same path as follow, but with the caller's source; from stays 10000.
     */
    public static void followWithSource(String uid, boolean follow, int source, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(uid, 0, source, "", callBack);
        FollowCommon.follow(common, follow);
    }

    /**
     * Only sends the request when logged in; otherwise it opens the login flow and drops this
     * request, so callBack is not called from here in that case.
     */
    public static void followAfterLogin(String uid, boolean follow, int uidType, int source, String vid, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(uid, uidType, source, vid, callBack);
        if (AccountManager.getInstance().isLoggedIn()) {
            FollowCommon.follow(common, follow);
        } else {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 1, 6);
        }
    }

    /**
     * Besides the usual callback, writes the returned follow_status into item when both item and
     * the result are not null.
     */
    public static void followWithValue(String uid, boolean follow, FollowItemValue item, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(uid, callBack);
        FollowCommon.followWithValue(common, follow, item);
    }

    public static void followWithValueAndSource(String uid, boolean follow, FollowItemValue item, int source, FollowCommonCallBack callBack) {
        FollowCommon common = new FollowCommon(uid, 0, source, "", callBack);
        FollowCommon.followWithValue(common, follow, item);
    }

    /**
     * onFailure gets the follow flag passed back by the account call, while onResult, as called
     * from processFollowTip, gets the flag stored on the FollowCommon.
     */
    public static interface FollowCommonCallBack {
        public void onFailure(Object msg, boolean follow);

        public void onResult(@Nullable Object msg, boolean follow);
    }

    public static class FollowCommon {

        public String mUid;

        public FollowCommonCallBack callBack;

        public long timestamp;

        public int requestCode;

        /**
         * Every constructor chains to the six-argument one, which overwrites these initial values
         * with its arguments.
         */
        public int uidType = 0;

        public int source = 11;

        public String vid = "";

        public boolean follow;

        public int mFrom;

        public FollowCommon(String uid, FollowCommonCallBack callBack) {
            // from defaults to 10000 when the caller gives none.
            this(10000, uid, callBack);
        }

        public FollowCommon(int from, String uid, FollowCommonCallBack callBack) {
            this(from, uid, 0, 11, "", callBack);
        }

        public FollowCommon(String uid, int uidType, int source, String vid, FollowCommonCallBack callBack) {
            this(10000, uid, uidType, source, vid, callBack);
        }

        public FollowCommon(int from, String uid, int uidType, int source, String vid, FollowCommonCallBack callBack) {
            this.mUid = uid;
            this.callBack = callBack;
            this.mFrom = from;
            this.uidType = uidType;
            this.source = source;
            this.vid = vid;
            // Checks that the id parses as a long; a non-numeric id only prints a stack trace and
            // the object is still built.
            try {
                Long.parseLong(mUid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        public static void follow(FollowCommon common, boolean follow) {
            common.doFollow(follow);
        }

        public static void followWithValue(FollowCommon common, boolean follow, FollowItemValue item) {
            common.doFollowWithValue(follow, item);
        }

        public final void doFollowWithValue(final boolean follow, final FollowItemValue followItemValue) {
            this.follow = follow;

            // The anonymous callback adapts the account call's results: failures pass straight
            // through, results go through parsing first.
            AccountActionSdkUtil.followCommon(FollowCommon.this, new FollowCommonCallBack() {
                @Override
                public void onFailure(Object data, boolean follow) {
                    if (callBack != null) {
                        callBack.onFailure(data, follow);
                    }
                }

                @Override
                public void onResult(@Nullable Object data, boolean follow) {
                    // A missing data object or non-JSON text throws JSONException here or in
                    // processFollowTip, which is turned into onFailure for the caller.
                    try {
                        if (followItemValue != null && data != null) {
                            // optInt yields 0 when follow_status is absent, so the item then gets
                            // status 0.
                            followItemValue.status = new JSONObject(data.toString()).getJSONObject("data").optInt("follow_status");
                        }
                        processFollowTip(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure(data, follow);
                        }
                    }
                }
            });
        }

        public final void doFollow(final boolean follow) {
            this.follow = follow;

            AccountActionSdkUtil.followCommon(FollowCommon.this, new FollowCommonCallBack() {
                @Override
                public void onFailure(Object data, boolean follow) {
                    if (callBack != null) {
                        callBack.onFailure(data, follow);
                    }
                }

                @Override
                public void onResult(@Nullable Object data, boolean follow) {
                    try {
                        // A null result returns early in processFollowTip without calling back.
                        processFollowTip(data);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onFailure(data, follow);
                        }
                    }
                }
            });
        }

        /**
         * Parses objParam's text as JSON and reads data.follow_status. The caller's
         * callBack.onResult fires only for statuses 1 to 5; for example a status of 0 or 6, or a
         * null objParam, ends without any callback. A missing data object throws JSONException to
         * the caller.
         */
        public void processFollowTip(final Object objParam) throws JSONException {
            LogHelper.d("FollowCommonManager", "processFollowTip objParam = " + objParam);
            if (objParam == null) {
                return;
            }
            JSONObject obj = new JSONObject(objParam.toString());
            JSONObject data = obj.getJSONObject("data");
            int status = data.optInt("follow_status");

            if (objParam instanceof FollowItemValue) {
                ((FollowItemValue) objParam).status = status;
            }

            // Statuses 1 and 2 share one branch; 3, 4 and 5 each have their own, all ending in the
            // same onResult call.
            if (status == 1 || status == 2) {

                MainThreadHandler.post2(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                if (callBack != null) {
                    callBack.onResult(objParam, follow);
                }
            } else if (status == 3) {

                MainThreadHandler.post2(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                if (callBack != null) {
                    callBack.onResult(objParam, follow);
                }
            } else if (status == 4) {
                MainThreadHandler.post2(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                if (callBack != null) {
                    callBack.onResult(objParam, follow);
                }
            } else if (status == 5) {
                MainThreadHandler.post2(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                if (callBack != null) {
                    callBack.onResult(objParam, follow);
                }
            }
        }
    }

}
