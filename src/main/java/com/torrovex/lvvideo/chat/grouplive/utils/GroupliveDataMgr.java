/*
 * Sends the group-live apply-list queries and the apply and cancel requests for one video through
 * HttpManager, and runs every response on the thread of the Handler passed to the constructor.
 * queryWsitingData pages through the apply list with lastTime as a cursor: a first call resets it,
 * each reply moves it to the time of the last entry received, and a later call made while it is
 * still 0 answers null without any network request. doApply and cancelApply send the same message
 * type, with "1" and "0" respectively as the fourth argument, and report the outcome with a toast.
 */
package com.torrovex.lvvideo.chat.grouplive.utils;

import android.os.Handler;
import android.widget.Toast;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListData;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyListMessage;
import com.torrovex.lvvideo.chat.grouplive.message.ApplyOrCancelMessage;
import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupliveDataMgr {
    /**
     * Every network callback is reposted through this handler, so lastTime, the applying flag and
     * the listeners are only touched on its thread.
     */
    public Handler handler;
    public int applyNum = 0;
    /**
     * Paging cursor sent as the third message argument; 0 means start over, or, on a non-first
     * call, that no cursor has been received yet.
     */
    public long lastTime;
    public String videoId;
    public boolean isBoZhu;
    public static final int MAX_UNION_NUM = 2;
    public boolean prepareLiving = false;
    public String livingUid = "";

    public GroupliveDataMgr(Handler handler, boolean isBoZhu, String videoId) {
        this.handler = handler;
        this.isBoZhu = isBoZhu;
        this.videoId = videoId;
    }

    /**
     * The first call must pass first = true. Example: the first page ends with an entry whose time
     * is 1700, so the next call sends "1700"; if the first page was empty the cursor stays 0 and
     * the next non-first call returns null at once.
     */
    public void queryWsitingData(final boolean first, final QueryDataListener queryListener, String pid) {
        if (first) {
            lastTime = 0;
        }
        // This is the only path that answers without a request; the listener is called
        // synchronously here rather than through the handler.
        if (lastTime == 0 && !first) {
            queryListener.onQueryApplyList(null);
            return;
        }
        ApplyListMessage m = new ApplyListMessage("", videoId,
                lastTime + "", new AsyncActionCallback() {
            @Override
            public void onResult(final int t, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any result code other than 1 is treated as a failure, and the listener
                        // then receives null.
                        ApplyListData data = t == 1 ? (ApplyListData) obj : null;
                        if (data != null) {
                            List<GroupLiveApplyOrCancelData.ApplyUserInfo> applylist = data.applylist;
                            if (applylist != null && !applylist.isEmpty()) {
                                // An empty or null page leaves the cursor unchanged, so a
                                // following call repeats the same request.
                                lastTime = applylist.get(applylist.size() - 1).time;
                            }
                        }
                        if (queryListener != null) {
                            queryListener.onQueryApplyList(data);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(m);
    }

    public boolean getIsBoZhu() {
        return isBoZhu;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Same as cancelApply(null): an empty uid is sent and toasts are shown.
     */
    public void cancelApply() {
        cancelApply(null);
    }

    /**
     * The caller's applying flag is cleared on the handler thread once any response arrives;
     * compareAndSet changes it only if it is still true.
     */
    public void doApply(AtomicBoolean applying) {
        ApplyOrCancelMessage m = new ApplyOrCancelMessage("4", videoId, "",
                "1", new AsyncActionCallback() {
            @Override
            public void onResult(final int t, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applying.compareAndSet(true,false);
                        if (t == 1) {
                            // Status 200 shows the success toast, 1008 shows the forbid-live
                            // toast, and any other status, or a result code other than 1, shows
                            // the failure toast.
                            int status = ((ApplyOrCancelMessage.Result)obj).status;
                            if (status == 200) {
                                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_send_success), Toast.LENGTH_SHORT);
                            }else if(status==1008){
                                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.vcall_forbid_live), Toast.LENGTH_SHORT);
                            }else {
                                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_send_fail), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_send_fail), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(m);
    }

    public void cancelApply(String livingUid) {
        cancelApply(livingUid, true);
    }

    public void cancelApply(String livingUid, final boolean showToast) {
        // A null uid is sent as an empty string so the message never carries null.
        if (livingUid == null) {
            livingUid = "";
        }
        ApplyOrCancelMessage m = new ApplyOrCancelMessage("4", videoId, livingUid,
                "0", new AsyncActionCallback() {
            @Override
            public void onResult(final int t, final Object obj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (t == 1) {
                            // With showToast false the response is ignored entirely, whether it
                            // succeeded or failed.
                            if (showToast) {
                                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_cancel_success), Toast.LENGTH_SHORT);
                            }
                        } else if (showToast) {
                            ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_cancel_fail), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(m);
    }

    public void setApplyNum(int num) {
        this.applyNum = num;
    }

    public int getApplyNum() {
        return applyNum;
    }

    /**
     * Receives null both when the request failed and when there is no cursor to continue from.
     */
    public interface QueryDataListener{
        void onQueryApplyList(ApplyListData data);
    }
}
