package com.torrovex.video.chat.presenter.LuckyFentetra;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILuckyFentetraPresenter extends IViewPresenter {

    /**
     * 开启转盘界面
     *
     * @param plateId 转盘 ID
     */
    void showFentetra(String plateId);

    /**
     * 是否正在显示
     *
     * @return 是否正在显示
     */
    boolean isShowing();

    /**
     * Redeclared with the ON_DESTROY binding so fentetra presenters are destroyed together with
     * the observed page.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
