/*
 * Declares the lucky treasure box presenter: opening the box, showing the bonus setting dialog in
 * a given mode and closing it, with destroy falling back to IViewPresenter's default on
 * ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.treasurebox.lucky;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILuckyTreasureBoxPresenter extends IViewPresenter {

    void openLuckyBox(int mode);

    void showBonusSettingDialog(int mode);

    void dismissDialogs();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        IViewPresenter.super.destroy();
    }
}
