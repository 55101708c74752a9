/*
 * Declares what the live room can ask of a host-task treasure box presenter: refreshing and
 * drawing task progress, switching host-task mode, opening task dialogs from pushed messages or
 * open-box requests, counting gift and share events, and closing its dialogs, with destroy tied to
 * ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.treasurebox.hosttask;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;
import com.live.immsgmodel.GiftMsgContent;

public interface IHostTaskTreasureBoxPresenter extends IViewPresenter {

    void refreshTaskState();

    @SuppressLint("SetTextI18n")
    void updateProgress();

    void setHostTaskMode(boolean hostTaskMode);

    void showTaskDialogFromMsg(BonusTaskMsgContent bonusTaskMsgContent);

    void onShareCountIncreased();

    void onGiftReceived(GiftMsgContent giftMsgContent);

    void onOpenBoxRequested();

    void dismissDialogs();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

}
