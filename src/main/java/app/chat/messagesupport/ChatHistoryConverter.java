/*
 * Rebuilds live chat messages from a chat-history result. convert lowercases the entry's
 * objectName in place, picks a message class by substring match and copies the matching payload
 * fields into a new instance. For every resulting BaseContent other than ChatMsgContent, it then
 * attaches common data parsed from the payload. Any exception is caught and printed, and the
 * method returns whatever message it had built by then, which may be null.
 */
package app.chat.messagesupport;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.video.chat.msgcontent.GiftSmashGoldenEggMsg;
import com.torrovex.lvvideo.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseCountMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseMsgContent;
import com.torrovex.video.chat.request.result.ChatHistoryListResult;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ChatHistoryConverter {

    public static MessageContent convert(ChatHistoryListResult.ChatData chatData) {
        MessageContent messageContent = null;
        try {
            new Gson();
            // A null entry, payload or objectName yields null before anything else runs, so the
            // golden-egg branch, which reads newMsgObj, also needs content and objectName to be
            // present.
            if (chatData ==null){
                return messageContent;
            }
            if (chatData.content == null) {
                return messageContent;
            }
            if (chatData.objectName == null) {
                return messageContent;
            }
            // Writes the lowercased name back into chatData, so the caller's object changes;
            // matching is therefore case-insensitive, e.g. "RC:TxtMsg" hits the first branch.
            chatData.objectName = chatData.objectName.toLowerCase();
            // Each check uses contains, so when one name could contain another key, the first
            // matching branch wins.
            if (chatData.objectName.contains("rc:txtmsg")) {
                // Text messages are rebuilt as a TextMessage with its extra and sender info and
                // then converted to ChatMsgContent. A missing user leaves the user info null, and
                // a missing icon gives a null portrait Uri.
                TextMessage m = TextMessage.obtain(chatData.content.content);
                m.setExtra(chatData.content.extra);
                UserInfo userInfo = null;
                if (chatData.content.user != null) {
                    userInfo = new UserInfo(chatData.content.user.id, chatData.content.user.name, chatData.content.user.icon != null ? Uri.parse(chatData.content.user.icon) : null);
                }
                m.setUserInfo(userInfo);
                messageContent = ChatMsgContent.createChatMsgFromTextMessage(m);
            } else if (chatData.objectName.contains("joinchatroommsg")) {
                // Join entries reuse the payload's name, logo and sender id and pass fixed values
                // for the remaining constructor arguments.
                messageContent = new JoinChatroomMsgContent(chatData.content.name,
                        chatData.content.logo, chatData.fromUserId, "1", 2, 0, 0);
            } else if (chatData.objectName.contains("leavechatroommsg")) {
                messageContent = new LeaveChatroomMsgContent(chatData.content.name,
                        chatData.content.logo, chatData.fromUserId);
            } else if (chatData.objectName.contains("praisemsgcontent")) {
                messageContent = new PraiseMsgContent(chatData.content.name,
                        chatData.content.logo, chatData.content.count, chatData.content.color, 1, chatData.fromUserId);
            } else if (chatData.objectName.contains("praisecountmsg")) {
                messageContent = new PraiseCountMsgContent(chatData.content.name,
                        chatData.content.logo, chatData.content.count, chatData.content.bozhume, chatData.fromUserId);
            } else if (chatData.objectName.contains("multimediamsg")) {
                messageContent = new ChatMultiMediaMsgContent(chatData.content.name,
                        chatData.content.logo, chatData.content.uid,
                        chatData.content.mmfile, chatData.content.type, chatData.content.vid);
            } else if (chatData.objectName.contains("app:giftmsgcontent")) {
                int anim = 0;
                // A missing or non-numeric animationType leaves the animation at 0 instead of
                // failing the whole conversion.
                try {
                    anim = Integer.parseInt(chatData.content.animationType);
                } catch (Exception ignored) {

                }
                GiftMsgContent msgContent = new GiftMsgContent(chatData.content.name, chatData.content.logo, chatData.content.uid, chatData.content.param1,
                        chatData.content.param2, chatData.content.giftImage, chatData.content.type, anim,
                        chatData.content.orderstamp, chatData.content.giftcount, chatData.content.downloaduri);
                messageContent = msgContent;
                msgContent.setExtra(chatData.content.extra);
                msgContent.setEggIconUrl(chatData.content.eggIconUrl);
                msgContent.setEggRewardGiftMsg(chatData.content.isEggRewardGiftMsg);
                msgContent.setHighFive(chatData.content.isHighFive);
                msgContent.setNewUserGiftStep(chatData.content.newUserGiftStep);
                msgContent.setTextShadowColor(chatData.content.textShadowColor);
            } else if (chatData.newMsgObj != null && TextUtils.equals(chatData.newMsgObj.type, "live:giftsmashgoldeneggmsg")) {
                messageContent = new GiftSmashGoldenEggMsg(chatData.newMsgObj.content);
            }

            // ChatMsgContent, built in the text branch, does not get the payload's common data
            // attached here.
            if (messageContent != null && messageContent instanceof BaseContent) {
                if (!(messageContent instanceof ChatMsgContent)) {
                    // messageContent is already assigned at this point, so if parsing the common
                    // data throws, the message is returned without common data.
                    BaseContent.CommonData commonData = BaseContent.CommonData.fromJson(chatData.content.commonData);
                    ((BaseContent) messageContent).setCommonData(commonData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageContent;
    }
}
