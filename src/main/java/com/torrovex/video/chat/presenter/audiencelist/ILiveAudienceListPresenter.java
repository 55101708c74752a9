/*
 * Contract for the audience head-icon strip. Icons are added, updated, removed and read back by
 * uid, join messages feed the list, and destroy is also bound to the lifecycle ON_DESTROY event.
 */
package com.torrovex.video.chat.presenter.audiencelist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.JoinChatroomMsgContent;

import java.util.List;

public interface ILiveAudienceListPresenter extends IViewPresenter {

    void refreshList();

    boolean updateHeadIcon(String uid,
                           String logo,
                           String type,
                           int verifyType,
                           String jsonStr,
                           int contribute,
                           int headEffect,
                           int sortOrder);

    void removeIcon(String uid);

    List<HeadIcon> getHeadIcons();

    /**
     * The implementation caches the message even when it produces no icon.
     */
    void addJoinMsg(JoinChatroomMsgContent msg, boolean shouldShow, boolean removeHiddenUser);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
