/*
 * Handles a tap on the follow button in a chat bubble. It reports analytics, switches the bubble
 * to a followed, unclickable state before the server answers, and sends the follow request with a
 * FollowResultCallback that can undo that state. The holder and content fields are public so
 * FollowResultCallback and FollowRefreshTask reach the same bubble and message.
 */
package com.torrovex.video.chat.msgcontent;


import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import android.view.View;

import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.EventReporter;
import app.user.follow.FollowHelper;

public class FollowClickListener implements View.OnClickListener {
    public final ChatMessageListController.ChatMessageViewHolder holder;
    public final ActressAskFollowerMsgContent content;

    public FollowClickListener(ChatMessageListController.ChatMessageViewHolder holder, ActressAskFollowerMsgContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        new ClientEvent("kewl_70043")
                .report();
        EventBuilder eventBuilder = new ClientEvent("kewl_liveroom_follow");
        eventBuilder.put("click", 1);
        eventBuilder.report();
        // Falls back to "0" when the controller has no chat host.
        String hostUid = ChatMessageListController.getChatHost(holder.controller) != null?ChatMessageListController.getChatHost(holder.controller).getHostUid():"0";
        EventReporter.reportFollow(2, 2, this.content.getHostId(),hostUid);
        // Disabling both the message's flag and the view before the request completes keeps a
        // second tap from sending another follow request; FollowRefreshTask turns both back on if
        // the request fails.
        this.content.clickable = false;
        this.holder.bubbleView.setClickable(false);
        ChatMessageListController.ChatMessageViewHolder.getFollowButton(this.holder).setImageResource(R.drawable.followed);
        // The video id falls back to an empty string when the controller has no video info.
        new PostALGDataUtil().postFollow((ChatMessageListController.getVideoInfo(holder.controller) != null?ChatMessageListController.getVideoInfo(holder.controller).getVideoId():""), ChatMessageListController.getHostUid(holder.controller));
        FollowHelper.requestFollowWithType(this.content.getHostId(), true, 0, 2, ChatMessageListController.getRoomId(this.holder.controller), new FollowResultCallback(this));
    }
}
