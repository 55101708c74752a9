/*
 * Holds the host side of a video call and swaps the running call controller when the call type
 * changes. setVcallType records the old type, stores the new one and calls switchControl.
 * switchControl tears down the current controller through releaseControl and builds a union or
 * nine-type controller for the new type. It then configures that controller with the voice mode,
 * hint manager, upload callback, record client and root view given to the constructor, and reports
 * the type through the switch callback. COMMON_VCALL and MUSIC_VCALL build no controller, so
 * currentControl is null after a switch to them.
 */
package com.torrovex.cmvideo.chat.vcall.vcallcontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.chatcommon.R;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.unionvcall.VcallUnionHostControl;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallHostControl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class HostVcallSwitchControl {
    public Context mContext;
    public String mVid;
    public VcallType mCurrentType = VcallType.COMMON_VCALL;//默认都是普通视频通话
    public VcallType previousType = VcallType.COMMON_VCALL;//之前使用的是什么类型
    public BaseVcallControl currentControl;//目前正在执行的Control
    public BaseVcallControl.IVcallUpLiveCallBack upLiveCallBack;
    public KsyRecordClient recordClient;
    public View mRootView;
    public HostVCallHintManage hostvcallmanage;//笼统hint显示
    /**
     * Assigned only from a union controller's user list, so a later switch to another type leaves
     * the previous list in place.
     */
    public ArrayList<VCallUser> vcallUsers;
    public int nineVcallType;
    public int voiceMode;//1是语音连麦
    public Handler mBaseHandler;
    public VcallSwitchCallBack switchCallBack;
    public AtomicBoolean switching = new AtomicBoolean(false);
    /**
     * Passed into both controller constructors, so it must be set through setHostCallback before a
     * switch for the new controller to receive it.
     */
    public HostVCallHintManage.HostVcallCallback hostCallback;

    public enum VcallType {
        COMMON_VCALL, UNION_VCALL, NINE_VCALL, MUSIC_VCALL
    }

    public interface VcallSwitchCallBack {
        void onVcallTypeChanged(VcallType type, boolean success);
    }

    public HostVcallSwitchControl(String vid, Context context, VcallSwitchCallBack callBack, View view, BaseVcallControl.IVcallUpLiveCallBack upLiveCallBack
    , KsyRecordClient recordClient, HostVCallHintManage hostManage, int voiceMode, int nineVCallType, Handler handler) {
        this.mContext = context;
        this.mVid = vid;
        this.mRootView = view;
        this.switchCallBack = callBack;
        this.mBaseHandler = handler;
        this.recordClient = recordClient;
        this.upLiveCallBack = upLiveCallBack;
        this.hostvcallmanage = hostManage;
        this.voiceMode = voiceMode;
        this.nineVcallType = nineVCallType;
    }

    public ArrayList<VCallUser> getVcallUsers() {
        return vcallUsers;
    }

    public void setHostCallback(HostVCallHintManage.HostVcallCallback callback) {
        this.hostCallback = callback;
    }

    /**
     * A request for the type already active returns early, so a repeated call neither rebuilds the
     * controller nor fires the switch callback; otherwise previousType keeps the type being left.
     */
    public void setVcallType(VcallType vcallType) {
        if (vcallType == mCurrentType) {
            return;
        }
        previousType = mCurrentType;
        mCurrentType = vcallType;
        switchControl();
    }

    public BaseVcallControl getCurrentControl() {
        return currentControl;
    }

    public boolean isUnionVcall() {
        return mCurrentType == VcallType.UNION_VCALL;
    }

    public boolean canSwitch() {
        return false;
    }

    //切换Control 创建Control->开始推流 加入通话
    public final void switchControl() {
        Log.d(BaseVcallControl.TAG, "切换成功");
        // Tear-down comes first so the old controller detaches from the view stub and stops its
        // call before a new one attaches to the same root view.
        releaseControl();
        if (mCurrentType == VcallType.UNION_VCALL) {
            currentControl = new VcallUnionHostControl(mVid, mContext, hostCallback, mBaseHandler);
        } else if (mCurrentType == VcallType.NINE_VCALL) {
            currentControl = new SevenVcallHostControl(mContext, mVid, nineVcallType, hostCallback);
        }

        if (currentControl != null) {
            // voiceMode 1 picks VOICE; any other value, including 0, picks NORMAL.
            if(voiceMode == 1){
                currentControl.setVcallType(BaseVcallControl.VCALL_NINE_TYPE.VOICE);
            }else {
                currentControl.setVcallType(BaseVcallControl.VCALL_NINE_TYPE.NORMAL);
            }
            currentControl.setHintManage(hostvcallmanage);
            currentControl.setUpLiveCallBack(upLiveCallBack);
            currentControl.setRecordClient(recordClient);
            // mRootView is cast to ViewGroup here, so the view passed to the constructor must be a
            // ViewGroup or this throws ClassCastException.
            currentControl.attachView((ViewGroup) mRootView);
            if(currentControl instanceof VcallUnionHostControl) {
                vcallUsers = ((VcallUnionHostControl) currentControl).getUsers();
            }
        }

        // Reported with success true for every type, including those that build no controller;
        // switchCallBack must be non-null.
        switchCallBack.onVcallTypeChanged(mCurrentType, true);
        if(currentControl != null) {
            currentControl.release();
        }
    }

    public void releaseControl() {
        if (currentControl != null) {
            // The detach target is the union view stub found under the root view, not the root
            // view itself that attachView received.
            currentControl.detachView((ViewGroup) mRootView.findViewById(R.id.vcall_union_viewstub));
            currentControl.onStopVcall();
            currentControl = null;
        }
    }
}
