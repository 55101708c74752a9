/*
 * Contract for the gold card presenter: callers choose listeners through subscribeEvents bit
 * flags, and destroy is tagged for ON_DESTROY so that lifecycle-driven cleanup can run.
 */
package com.torrovex.video.chat.presenter.goldcard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface IGoldCardPresenter extends IViewPresenter {

    /**
     * 按标志位注册监听：1 任务状态，2 金卡状态
     */
    void subscribeEvents(int type);

    /**
     * 页面销毁的时候调用 清理内存 解注册 等等
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void destroy();

}
