/*
 * Rebuilds a live message object from one chat-history record. It picks the message type by
 * searching the record's lowercased object name for known markers. The single static method passes
 * the record's content fields to the matching constructor. It then attaches the record's common
 * data to base-class messages other than ChatMsgContent, and returns null when the record is
 * incomplete or no marker matches.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.net.Uri;

import com.google.gson.Gson;
import com.torrovex.lvvideo.chat.request.result.ChatHistoryListResult;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;

import io.rong.imlib.model.MessageContent;
import io.linkv.imlib.model.UserInfo;
import io.linkv.message.TextMessage;

public class ReplayMsgContent {

    /**
     * Any exception is printed and swallowed, so the caller gets whatever was built before the
     * failure: either null, or a message without its common data when only that last step threw.
     */
    public static MessageContent fromChatData(ChatHistoryListResult.ChatData chatData) {
        MessageContent messageContent = null;

        try {
            new Gson();
            if ((chatData != null) && (chatData.content != null) && (chatData.objectName != null)) {
                // Lowercasing writes back into the caller's record, so matching ignores case and
                // the record keeps the lowered name afterwards.
                chatData.objectName = chatData.objectName.toLowerCase();
                // The checks use contains() and run in this order, so the first marker found wins;
                // a name such as "RC:TxtMsg" becomes "rc:txtmsg" and takes this branch.
                if (chatData.objectName.contains("rc:txtmsg")) {
                    TextMessage textMessage = TextMessage.obtain(chatData.content.content);
                    textMessage.setExtra(chatData.content.extra);
                    UserInfo userInfo = null;
                    // With no user, the text message gets a null UserInfo; a user without an icon
                    // gets a null portrait Uri rather than a parse of null.
                    if (chatData.content.user != null) {
                        if (chatData.content.user.icon != null) {
                            userInfo = new UserInfo(chatData.content.user.id,
                                chatData.content.user.name, Uri.parse(chatData.content.user.icon));
                        } else {
                            userInfo = new UserInfo(chatData.content.user.id, chatData.content.user.name,
                                null);
                        }
                    }
                    textMessage.setUserInfo(userInfo);
                    messageContent = ChatMsgContent.createChatMsgFromTextMessage(textMessage);
                } else if (chatData.objectName.contains("joinchatroommsg")) {
                    messageContent = new JoinChatroomMsgContent(chatData.content.name,
                        chatData.content.logo,
                        chatData.fromUserId,
                        "1",
                        2,
                        0, 0);
                } else if (chatData.objectName.contains("leavechatroommsg")) {
                    messageContent = new LeaveChatroomMsgContent(chatData.content.name,
                        chatData.content.logo,
                        chatData.fromUserId);
                } else if (chatData.objectName.contains("praisemsgcontent")) {
                    messageContent = new PraiseMsgContent(chatData.content.name,
                        chatData.content.logo,
                        chatData.content.count,
                        chatData.content.color, 1, chatData.fromUserId);
                } else if (chatData.objectName.contains("praisecountmsg")) {
                    messageContent = new PraiseCountMsgContent(chatData.content.name,
                        chatData.content.logo,
                        chatData.content.count,
                        chatData.content.bozhume, chatData.fromUserId);
                } else if (chatData.objectName.contains("multimediamsg")) {
                    messageContent = new ChatMultiMediaMsgContent(chatData.content.name, chatData.content.logo,
                        chatData.content.uid, chatData.content.mmfile, chatData.content.type, chatData.content.vid);
                } else if (chatData.objectName.contains("giftmsgcontent")) {
                    // Defaults to 0 when the field is missing or not a whole number: null or
                    // "fast" makes parseInt throw and the catch keeps 0, while "2" gives 2.
                    int animationType = 0;
                    try {
                        animationType = Integer.parseInt(chatData.content.animationType);
                    } catch (Exception e) {
                        animationType = 0;
                    }
                    messageContent = new GiftMsgContent(
                        chatData.content.name,
                        chatData.content.logo,
                        chatData.content.uid,
                        chatData.content.param1,
                        chatData.content.param2,
                        chatData.content.giftImage,
                        chatData.content.type,
                        animationType,
                        chatData.content.orderstamp,
                        chatData.content.giftcount,
                        chatData.content.downloaduri);
                }
                // Text messages are converted through ChatMsgContent and skip this step; every
                // other matched type that extends BaseContent gets the common data parsed from the
                // record's content.
                if (messageContent != null && messageContent instanceof BaseContent && !(messageContent instanceof ChatMsgContent)) {
                    BaseContent.CommonData commonData = BaseContent.CommonData.fromJson(chatData.content.commonData);
                    ((BaseContent) messageContent).setCommonData(commonData);
                }

            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return messageContent;
    }


}
