/*
 * Presenter contract for queuing mask game reward notices and moving their container by an offset
 * or back to a default spot, with destroy bound to ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.maskgamereward;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.lvvideo.chat.msgcontent.MaskGameRewardMsgContent;
import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveMaskGameRewardPresenter extends IViewPresenter {

    public void showRewardMessage(MaskGameRewardMsgContent maskGameRewardMsgContent);

    public void resetContainerPosition();

    public void updateLayoutOffset(int offset);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
