/*
 * Declares the guard contract for a live room, combining the view-presenter contract with
 * GuardPurchaseManager.GuardListener so that one object drives the guard UI and receives the
 * manager's callbacks.
 */
package com.torrovex.video.chat.presenter.guard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.msgcontent.GuardStarMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;

import app.guard.purchase.GuardPurchaseManager;

/**
 * 守护相关接口
 */
public interface ILiveGuardPresenter extends IViewPresenter, GuardPurchaseManager.GuardListener {

    /**
     * 设置守护之星Icon可见性
     */
    void setGuardStarVisible(boolean visible);

    /**
     * 展示守护开通弹窗
     */
    void showPurchaseDialog(int defaultLevel, boolean isShowGuardMeRank);

    /**
     * 初始化守护相关数据
     */
    void initGuardFans();

    /**
     * 处理收到的守护之星消息
     */
    void onGuardStarMessage(GuardStarMsgContent content);

    /**
     * Bound to ON_DESTROY, so an implementation registered as a lifecycle observer is destroyed
     * with its owner.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void destroy();
}
