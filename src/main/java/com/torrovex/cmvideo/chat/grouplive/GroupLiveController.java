/*
 * Ties a group-live data manager to an apply view shown in a host container. The constructor
 * creates the data manager first, then adds the view, and requests details only when not live and
 * not host. Apply or cancel messages update the apply amount and pass through to the view, and a
 * type 0 message from the linked uid ends group-live state. A registered callback receives the
 * data manager on notifyCallBack.
 */
package com.torrovex.cmvideo.chat.grouplive;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import c.t.a.a.h.a_2;
import c.t.a.a.h.c_2;

import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.grouplive.utils.GroupliveDataMgr;
import com.torrovex.cmvideo.chat.grouplive.view.GroupLiveApplyView;
import com.torrovex.cmvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;

import java.util.concurrent.atomic.AtomicBoolean;

public class GroupLiveController {
    public ViewGroup container = null;
    public GroupLiveApplyView applyView = null;
    public Context mContext;
    public Handler mBaseHandler;
    public GroupLiveControllerCallBack callBack;

    public GroupliveDataMgr dataMgr;
    public String mHttpMsgTag;

    public GroupLiveController(Context context, Handler baseHandler, String liveShowId, ViewGroup container, boolean isLiving, String mHttpMsgTag) {
        mContext = context;
        mBaseHandler = baseHandler;
        this.container = container;
        this.mHttpMsgTag = mHttpMsgTag;
        dataMgr = new GroupliveDataMgr(baseHandler, isLiving, liveShowId);
        // Must follow creating dataMgr, because initApplyView reads isHost from it.
        initApplyView();
        if (!isLiving) {
            loadData();
        }
    }

    public void refreshData() {
        dataMgr.refresh();
    }

    /**
     * An empty showId is ignored.
     */
    public void updateGroupId(String showId, boolean isGroupLive) {
        if (TextUtils.isEmpty(showId)) {
            return;
        }
        if (dataMgr != null) {
            dataMgr.setShowId(showId, isGroupLive);
        }
    }

    /**
     * Hands the shared AtomicBoolean straight to the data manager.
     */
    public void setPending(AtomicBoolean boo) {
        dataMgr.setPending(boo);
    }

    public void getGroupLiveApplyOrCancelMsg(GroupLiveApplyCancelMsgContent msg) {
        if (msg == null) {
            return;
        }
        if (msg.getGroupLiveApplyOrCancelData() != null)
            dataMgr.setApplyAmount(msg.getGroupLiveApplyOrCancelData().amount);
        if (applyView != null)
            applyView.getGroupLiveApplyOrCancelMsg(msg);

        GroupLiveApplyOrCancelData applyData = msg.getGroupLiveApplyOrCancelData();
        if (null != applyData) {
            // TextUtils.equals treats two nulls as equal, so a null uid also matches when linkUid
            // is already null.
            if (applyData.type == 0 && TextUtils.equals(applyData.uid, dataMgr.linkUid)) {
                setLiveState(false);
            }
        }
    }

    public interface GroupLiveControllerCallBack {
        void onGroupLiveChanged(GroupliveDataMgr dataMgr, boolean isGroupLiving);
    }

    public void notifyCallBack(boolean isGroupLiving) {

        if (callBack != null) {
            callBack.onGroupLiveChanged(dataMgr, isGroupLiving);
        }
    }

    /**
     * Ending live state also clears linkUid, so later type 0 messages no longer match a uid.
     */
    public void setLiveState(boolean liveState) {
        dataMgr.groupLive = liveState;
        if (!liveState) {
            dataMgr.linkUid = null;
        }
    }

    public void clearContainer() {
        if (container != null)
            container.removeAllViews();
    }

    /**
     * Entering a group always marks it as group live.
     */
    public void enterGroup(String showId) {
        updateGroupId(showId, true);
    }

    public boolean isGroupLive() {
        if (dataMgr == null) {
            return false;
        }
        return dataMgr.groupLive;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Hosts skip the detail request.
        if (!dataMgr.isHost()) {
            dataMgr.requestDetail(true, new c_2(this), mHttpMsgTag);
        }
    }


    public void onLiveChanged(boolean liveState) {

    }

    public void initApplyView() {
        applyView = new GroupLiveApplyView(mContext);
        applyView.setIsSevenVcall(false);
        if (container != null)
            container.addView(applyView);
        // Applied after the view is created, and also when no container exists to add it to.
        applyView.setClickCallBack(new a_2(this));
        applyView.setIsBoZhu(dataMgr.isHost());
    }


    public void setCallBack(GroupLiveControllerCallBack callBack) {
        this.callBack = callBack;
    }
}
