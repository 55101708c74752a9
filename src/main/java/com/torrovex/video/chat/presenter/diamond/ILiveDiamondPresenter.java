/*
 * Contract for a presenter that drives the live room's top-fans ranking entry; destroy is tagged
 * for the ON_DESTROY event, so a lifecycle owner it is registered with calls it on teardown.
 */
package com.torrovex.video.chat.presenter.diamond;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveDiamondPresenter extends IViewPresenter {

    void onLiveIdChanged(String liveId);

    /**
     * 设置大锤头贡献榜单的Top数量
     *
     * @param count     数量
     * @param isShowNum 是否显示数量
     */
    void setTopFansCount(long count, boolean isShowNum);

    /**
     * 设置大锤头贡献榜单是否可见
     */
    void setVisible(boolean visible);

    /**
     * 页面销毁的时候调用 清理内存 解注册 等等
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void destroy();

}
