/*
 * Runs a viewer's apply and cancel flow for one video. sendApply and requestCancel post
 * apply-or-cancel requests, queryApplyList pages through applicants with lastTime as its cursor,
 * and pushed apply/cancel messages update an optional apply view. Each network response is passed
 * to handler.post, so the toasts, the sending flag, lastTime and the list callback are all touched
 * on the handler's thread rather than the network thread. initApplyView must run before
 * onVisibilityChanged or onApplyCancelMsg do anything, since both return early while applyView is
 * null.
 */
package app.live.groupcall.manager;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.live.groupcall.request.ApplyListRequest;
import app.live.groupcall.request.ApplyListResult;
import app.live.groupcall.request.ApplyOrCancelRequest;
import app.net.callback.ResultCallback;

import com.torrovex.video.chat.grouplive.view.UnionOrNormalLiveApplyView;
import com.torrovex.video.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;

import java.util.concurrent.atomic.AtomicBoolean;

public class GroupLiveApplyManager {

    /**
     * Handler that every response callback posts to; its thread is the one that reads and writes
     * lastTime and shows the toasts.
     */
    public Handler handler;
    public String videoId;
    /**
     * Fixed at construction and only read back through isEnabled.
     */
    public boolean enabled;
    public boolean applying = false;
    /**
     * Paging cursor for queryApplyList: 0 means start at the first page, otherwise it holds the
     * time of the last applicant received.
     */
    public long lastTime;

    public GroupLiveApplyManager(Handler handler, boolean enabled, String videoId) {
        this.handler = handler;
        this.enabled = enabled;
        this.videoId = videoId;
    }

    public void cancelApply() {
        cancelApplyWithReason(null);
    }

    public void cancelApplyWithReason(String message) {
        requestCancel(message,true);
    }

    /**
     * Sends a cancel: type "0", with the reason text (null becomes "") passed in the opUid slot
     * and cameraOpen -1 so no cameraOpen parameter is sent. showToast only gates the success and
     * failure toasts; nothing else reacts to the outcome.
     */
    public void requestCancel(String msg,final boolean showToast){
        if(msg == null){
            msg = "";
        }
        ApplyOrCancelRequest applyOrCancelRequest = new ApplyOrCancelRequest("4", videoId, msg, "0", -1, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 matches what onRawResultContent returns for a parsed reply; any
                        // other code is shown as a failure.
                        if(code == 1){
                            if(showToast){
                                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_cancel_success), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if(showToast) {
                                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_cancel_fail), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(applyOrCancelRequest);
    }


    /**
     * Sends an apply with type "1". The caller's sending flag is set back to false on the handler
     * thread once any response arrives, success or failure, so a caller that sets it true before
     * calling sees it cleared when the reply is handled.
     */
    public void sendApply(final AtomicBoolean sending) {
        ApplyOrCancelRequest applyOrCancelRequest = new ApplyOrCancelRequest("4", videoId, "", "1" , -1, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sending.compareAndSet(true, false);
                        if(code == 1){
                            // With code 1, data is the ApplyOrCancelResult set by
                            // onRawResultContent, which keeps the server's status even when it is
                            // not 200. A 1008 reply therefore still reaches this point and selects
                            // the forbid toast.
                            final int status = ((ApplyOrCancelRequest.ApplyOrCancelResult) data).status;
                            if(status == 200){
                                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_success), Toast.LENGTH_SHORT);
                            } else if (status == 1008) {
                                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.vcall_forbid_live), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.co_broadcast_apply_send_fail), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(applyOrCancelRequest);
    }

    public void onPositionChanged(int position) {

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Loads one page of applicants. Trace: a reset call sends time "0", the page's last entry has
     * time 1500, lastTime becomes 1500, and the next non-reset call sends time "1500". A non-reset
     * call while lastTime is still 0 answers null at once and sends no request. The callback runs
     * only for code 1 with a non-null result.
     */
    public void queryApplyList(boolean reset, final ApplyListCallback callback, final String vid) {

        if(reset){
            lastTime = 0;
        }
        if(lastTime== 0&& !reset){
            callback.onLoaded(null);
            return;
        }
        // The empty videoType makes the request leave out vtype, and lastTime is sent as a decimal
        // string.
        ApplyListRequest applyListRequest = new ApplyListRequest("", videoId, ""+ lastTime, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(code == 1){

                            ApplyListResult result = (ApplyListResult)data;
                            if(result != null){
                                // page cursor for the next query is the time of the last entry
                                if(result.applyList != null && !result.applyList.isEmpty()){
                                    lastTime = result.applyList.get(result.applyList.size()-1).time;
                                }
                                // The result is delivered even when its list is empty or null.
                                // Such a page leaves lastTime unchanged, so the next non-reset
                                // call repeats the same cursor.
                                if(callback != null){
                                    callback.onLoaded(result);
                                }
                            } else {
                                String message = "queryGuessWordData result:" + code;
                            }

                        }

                    }
                });
            }
        });

        HttpManager.getInstance().send(applyListRequest);

    }

    /** The union audience control's apply entry, the listener it registers and what they show. */
    public UnionOrNormalLiveApplyView applyView;
    public ApplyListener applyListener;

    public interface ApplyListener {
    }

    public void onApplyUpdate(ApplyListener listener) {
        this.applyListener = listener;
    }

    public void initApplyView(UnionOrNormalLiveApplyView view) {
        this.applyView = view;
    }

    public void onVisibilityChanged(boolean visible) {
        if (applyView != null) {
            // GONE rather than INVISIBLE, so the hidden entry also gives up its layout space.
            applyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An apply/cancel message: no applicant clears the entry, otherwise it shows the latest of the
     * top two.
     */
    public void onApplyCancelMsg(GroupLiveApplyCancelMsgContent msg) {
        GroupLiveApplyOrCancelData data = msg == null ? null : msg.getGroupLiveApplyOrCancelData();
        // A null message, a missing payload or no view ends the call and leaves the view
        // untouched.
        if (applyView == null || data == null) {
            return;
        }
        // An amount of 0 clears the entry even if topTwo still holds users.
        if (data.amount == 0 || data.topTwo == null || data.topTwo.isEmpty()) {
            applyView.showNoUnion();
        } else {
            // A two-entry list reads index 1 and a one-entry list reads index 0; only that entry's
            // uid and logo reach the view.
            GroupLiveApplyOrCancelData.ApplyUserInfo last = data.topTwo.get(data.topTwo.size() - 1);
            applyView.showUnionIcon(last.uid, last.logo);
        }
    }

    /**
     * Receives a page of applicants, or null when queryApplyList is called without reset before
     * any cursor exists.
     */
    public interface ApplyListCallback {
        void onLoaded(ApplyListResult result);
    }
}
