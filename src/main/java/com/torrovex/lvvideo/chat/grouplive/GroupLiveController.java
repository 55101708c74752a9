/*
 * Keeps a group live waiting-list badge in step with a GroupliveDataMgr. The constructor creates
 * the data manager, builds the badge and, when isBozhu is false, queries the current apply list
 * and shows its last entry on the handler thread. Incoming apply or cancel messages update the
 * apply count and the badge, and drop the prepare-living state when they cancel the uid being
 * prepared. Badge taps go to the GroupLiveControllerCallBack, which must be set before a tap can
 * open the dialog; apply and cancel actions go to the data manager.
 */
package com.torrovex.lvvideo.chat.grouplive;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torrovex.lvvideo.chat.grouplive.message.ApplyListData;
import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.lvvideo.chat.grouplive.utils.GroupliveDataMgr;
import com.torrovex.lvvideo.chat.grouplive.view.UnionOrNormalLiveApplyView;
import com.torrovex.lvvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;

import java.util.concurrent.atomic.AtomicBoolean;

public class GroupLiveController  {

    public Context context;
    public Handler handler;
    public ViewGroup waitingContainer = null;
    public GroupliveDataMgr dataMgr;
    public UnionOrNormalLiveApplyView waitingView = null;
    public GroupLiveControllerCallBack callBack;
    public String liveId ;

    public GroupLiveController(Context context, Handler handler, String myUid, ViewGroup waitingContainer, boolean isBozhu, String liveId) {
        this.context = context;
        this.handler = handler;
        this.waitingContainer = waitingContainer;
        this.liveId = liveId;
        // dataMgr has to exist before initWaitingView runs, because that method and its click
        // handler read getIsBoZhu.
        dataMgr = new GroupliveDataMgr(handler, isBozhu ,  myUid);
        initWaitingView();
        if(!isBozhu){
            initWaitingData();
        }
    }

    public void destroyWaitingView(){
        if(waitingContainer != null){
            waitingContainer.removeAllViews();
        }
    }

    /**
     * 开通连麦收到的消息
     */
    public void getGroupLiveApplyOrCancelMsg(GroupLiveApplyCancelMsgContent msg){
        if(msg == null || msg.getGroupLiveApplyOrCancelData() == null)
            return;
        // The badge shows the last entry of toptwo, not the first: with two entries it shows index
        // 1. An amount of 0 or a null or empty toptwo clears the badge.
        dataMgr.setApplyNum(msg.getGroupLiveApplyOrCancelData().amount);
        if(waitingView != null){
            if( msg.getGroupLiveApplyOrCancelData().amount == 0  || msg.getGroupLiveApplyOrCancelData().toptwo == null || msg.getGroupLiveApplyOrCancelData().toptwo.isEmpty()){
                waitingView.clearData();
            }else {
                waitingView.setData(msg.getGroupLiveApplyOrCancelData().toptwo.get(msg.getGroupLiveApplyOrCancelData().toptwo.size()-1).uid, msg.getGroupLiveApplyOrCancelData().toptwo.get(msg.getGroupLiveApplyOrCancelData().toptwo.size()-1).logo );
            }

        }

        GroupLiveApplyOrCancelData data = msg.getGroupLiveApplyOrCancelData();
        if(data != null){
            // A type 0 message whose uid matches dataMgr.livingUid clears prepareLiving and
            // forgets that uid.
            if( data.type == 0 && TextUtils.equals(data.uid, dataMgr.livingUid)){
                setPrepareLiving(false);
            }
        }

    }

    public GroupliveDataMgr getGroupliveDataMgr() {
        return dataMgr;
    }

    public boolean getPrepareLiving() {
        // Returns false rather than throwing when dataMgr is null.
        return dataMgr == null ? false :dataMgr.prepareLiving;
    }

    public void initWaitingData(){
        if(!dataMgr.getIsBoZhu()){
            dataMgr.queryWsitingData(true, new GroupliveDataMgr.QueryDataListener() {
                @Override
                public void onQueryApplyList(final ApplyListData applyListData) {
                    if(applyListData == null)
                        return;
                    if(applyListData.applylist != null && applyListData.applylist.size() > 0){
                         // The view update is posted to handler instead of running inside the
                         // query callback, and waitingView is checked again when the runnable
                         // runs.
                         handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if(waitingView != null){
                                     waitingView.setData(applyListData.applylist.get(applyListData.applylist.size() -1).uid, applyListData.applylist.get(applyListData.applylist.size() -1).logo );
                                 }
                             }
                         });
                    }
                }
            }, liveId);
        }
    }

    public void initWaitingView(){
        waitingView = new UnionOrNormalLiveApplyView(context);
        waitingView.setIsUnionVcall(false);
        if(waitingContainer != null){
            waitingContainer.addView(waitingView);
        }
        waitingView.setClickCallBack(new UnionOrNormalLiveApplyView.OnClickCallBack() {
            @Override
            public void onClickRootView() {
                // Only the case of isBoZhu with zero applications opens the dialog with false;
                // every other case passes true.
                if(dataMgr.getIsBoZhu() && dataMgr.getApplyNum() == 0){
                    showWsitingListDialog(false);
                }else {
                    showWsitingListDialog(true);
                }
            }
        });
        waitingView.setIsBoZhu(dataMgr.getIsBoZhu());
    }

    public void showWsitingListDialog(boolean isBoZhuShow){
        if(callBack != null)
            callBack.showApplyListDialog(dataMgr,isBoZhuShow);
    }

    public void doAppleOrCanel(boolean b){

    }

    public void removeUserFromList(String fromUid){
        removeUserFromList(fromUid,true);
    }

    /**
     * A null or empty uid is ignored; the one-argument overload always passes isSendMsg as true to
     * cancelApply.
     */
    public void removeUserFromList(String uid, boolean isSendMsg){
        if(TextUtils.isEmpty(uid)){
            return;
        }
        if(dataMgr != null){
            dataMgr.cancelApply(uid,isSendMsg);
        }
    }

    public void sendAppplyCancelMsg(){
       dataMgr.cancelApply();
    }

    public void sendAppplyMsg(AtomicBoolean myControlSwapVideo){
        dataMgr.doApply(myControlSwapVideo);
    }

    public void setPrepareLiving(boolean living){
        // Turning prepare-living off also clears livingUid, so a later cancel message can no
        // longer match it; turning it on leaves livingUid unchanged.
        dataMgr.prepareLiving = living;
        if(!living){
            dataMgr.livingUid = null;
        }
    }

    public void setGroupLiveControllerCallBack(GroupLiveControllerCallBack cc){
        this.callBack = cc;
    }


    public  interface  GroupLiveControllerCallBack{
        public  void applyUnionVcall();

        public void showApplyListDialog(GroupliveDataMgr dataMgr, boolean isBoZhuShow);
    }

}
