/*
 * Maps incoming message content to ChatMessageUIBean values and turns those beans into row
 * styling. createUIBean picks an item type by testing instanceof in a fixed order. For component
 * rows it also picks a color type through resolveMsgType, and for join messages a drawable type
 * from the join effect. The style getters then read the bean: component rows take text color and
 * background resource from the bean itself, while other item types use fixed resources. The
 * getGuide and getNormal helpers build a throwaway bean of that type so they reuse the same
 * lookups.
 */
package com.torrovex.lvvideo.chat.messagestream;

import android.graphics.Rect;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.pkgame.message.PKMsgHostButtonContent;
import com.app.game.pkgame.message.PKMsgPlayAgainContent;
import com.app.game.pkgame.message.PKMsgSendGiftContent;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.share.ShareContentMessage;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ChatMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GuideChargeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GuideSendGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GuideSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.NewUserJoinMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ShareVideoMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.StarMsgContent;

import io.rong.imlib.model.MessageContent;

/**
 * Message stream item UI configuration: background, text color and padding by item type
 */
public class ChatMessageListConfig {
    /**
     * Guide, forbidden and office rows each have their own color resource, and component rows use
     * the bean's text color. Normal rows and any unknown item type fall through to the function
     * color.
     */
    public static int getBackgroundColor(ChatMessageUIBean uiBean) {
        if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE) {
            return ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_guide);
        } else if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_ITEM_FORBIDDEN) {
            return ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_forbid);
        } else if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_ITEM_OFFICE) {
            return ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_office);
        } else if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_COMPONENT) {
            return uiBean.getTextColor();
        }
        return ApplicationDelegate.getApplication().getResources().getColor(R.color.color_chat_message_list_function);
    }

    /**
     * Only guide and component rows differ here, so forbidden, office and normal rows all share
     * the normal drawable. A component bean returns the normal drawable too unless its drawable
     * type is 2010 or 2020.
     */
    public static int getBackgroundDrawable(ChatMessageUIBean uiBean) {
        if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE) {
            return R.drawable.bg_message_list_guide;
        } else if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_COMPONENT) {
            return uiBean.getBackgroundRes();
        }
        return R.drawable.bg_message_list_normal;
    }

    /**
     * Guide rows get 8dp horizontal and 6dp vertical padding, and every other type gets 6dp and
     * 3dp, in Rect order left, top, right, bottom. A new Rect is built on each call.
     */
    public static android.graphics.Rect getPadding(ChatMessageUIBean uiBean) {
        if(uiBean.getType() == ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE) {
            return new android.graphics.Rect(DimenUtils.dp2px(8), DimenUtils.dp2px(6), DimenUtils.dp2px(8), DimenUtils.dp2px(6));
        }
        return new android.graphics.Rect(DimenUtils.dp2px(6), DimenUtils.dp2px(3), DimenUtils.dp2px(6), DimenUtils.dp2px(3));
    }

    /**
     * Index 0 is the leading icon and index 1 the trailing one; getIndicatorWidth depends on this
     * order.
     */
    public static boolean[] getIconFlags(ChatMessageUIBean uiBean) {
        return new boolean[]{ uiBean.getLeadingIcon(), uiBean.getTrailingIcon() };
    }

    /**
     * Adds 19dp for a leading icon and 14dp for a trailing one, each converted on its own. A PK
     * guide bean with both icons gets dp2px(19) + dp2px(14), an ActressAskFollower bean gets
     * dp2px(19) only, and a bean with no icons gets 0.
     */
    public static int getIndicatorWidth(ChatMessageUIBean uiBean) {
        boolean[] iconFlags = getIconFlags(uiBean);
        int width = 0;
        if(iconFlags[0]) {
            width += DimenUtils.dp2px(19);
        }
        if(iconFlags[1]) {
            width += DimenUtils.dp2px(14);
        }
        return width;
    }

    /**
     * The first matching branch wins, so order matters. A ShareVideoMsgContent whose
     * getIsGuideButton is false skips the guide branch and is tested against the later checks.
     */
    public static ChatMessageUIBean createUIBean(MessageContent content) {
        ChatMessageUIBean uiBean;
        if(content instanceof AnnounceMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_OFFICE);
        } else if(content instanceof AdminForbidMsgContent || content instanceof ForbidSpeakMsgContent || content instanceof GlobalForbidMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_FORBIDDEN);
        } else if(content instanceof ActressAskFollowerMsgContent || (content instanceof ShareVideoMsgContent && ((ShareVideoMsgContent) content).getIsGuideButton())) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE, true, false);
        } else if(content instanceof PKMsgSendGiftContent || content instanceof PKMsgPlayAgainContent
                || content instanceof ShareContentMessage || content instanceof PKMsgHostButtonContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE, true, true);
        } else if(content instanceof GuideChargeMsgContent || content instanceof GuideSpeakMsgContent || content instanceof GuideSendGiftMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE);
        } else if(content instanceof ChatMsgContent || content instanceof NewUserJoinMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_COMPONENT);
            // Chat and new-user-join rows use the guide color unless resolveMsgType finds a
            // guardian or fans sender.
            uiBean.setColorType(resolveMsgType((BaseContent) content, ChatMessageUIBean.TYPE_COLOR_GUIDE));
        } else if(content instanceof GiftMsgContent || content instanceof StarMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_COMPONENT);
            // Gift and star rows default to the function color under the same sender check.
            uiBean.setColorType(resolveMsgType((BaseContent) content, USERINFO_RESOLVE_FOR_FUNCTION));
        } else if(content instanceof JoinChatroomMsgContent) {
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_COMPONENT, false, false);
            JoinChatroomMsgContent joinChatroomMsgContent = (JoinChatroomMsgContent) content;
            // A message type of 1 is tested first, so a join that is both type 1 and nearby shows
            // the office color.
            if(joinChatroomMsgContent.getMessageType() == 1) {
                uiBean.setColorType(ChatMessageUIBean.TYPE_COLOR_OFFICE);
            } else if(joinChatroomMsgContent.is_nearby == 1) {
                uiBean.setColorType(ChatMessageUIBean.TYPE_COLOR_NEARBY);
            } else {
                uiBean.setColorType(resolveMsgType((BaseContent) content, USERINFO_RESOLVE_FOR_JOIN));
            }
            // Join effects 2010 and 2020 pick special backgrounds; any other value keeps
            // TYPE_DRAWABLE_NORMAL from the constructor.
            if(joinChatroomMsgContent.getJoinEffect() == 2010) {
                uiBean.setDrawableType(ChatMessageUIBean.TYPE_DRAWABLE_2010);
            } else if(joinChatroomMsgContent.getJoinEffect() == 2020) {
                uiBean.setDrawableType(ChatMessageUIBean.TYPE_DRAWABLE_2020);
            }
        } else {
            // Unmatched content becomes a normal row with color type 0, drawable type 0 and no
            // icons.
            uiBean = new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_NORMAL);
        }

        return uiBean;
    }

    /**
     * The next helpers build a bean of a fixed type only to reuse the getters, so their results
     * always match what a real bean of that type would get.
     */
    public static int getGuideBackground() {
        return getBackgroundDrawable(new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE));
    }

    public static int getGuideBackgroundColor() {
        return getBackgroundColor(new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_GUIDE));
    }

    public static int getNormalBackground() {
        return getBackgroundDrawable(new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_NORMAL));
    }

    public static int getNormalBackgroundColor() {
        return getBackgroundColor(new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_NORMAL));
    }

    public static Rect getNormalPadding() {
        return getPadding(new ChatMessageUIBean(ChatMessageUIBean.MESSAGE_LIST_ITEM_NORMAL));
    }

    /**
     * FUNCTION and JOIN hold the same value, so join and gift rows fall back to the same color.
     */
    public static final int USERINFO_RESOLVE_FOR_FUNCTION = ChatMessageUIBean.TYPE_COLOR_FUNCTION;
    public static final int USERINFO_RESOLVE_FOR_GUARDIAN = ChatMessageUIBean.TYPE_COLOR_GUARDIAN;
    public static final int USERINFO_RESOLVE_FOR_JOIN = ChatMessageUIBean.TYPE_COLOR_FUNCTION;

    /**
     * User types 1, 4 and 11 give the guardian color and 10 gives the fans color; any other type
     * returns the caller's default. For example, a gift from user type 10 resolves to
     * TYPE_COLOR_FANS (1), while user type 3 returns the passed USERINFO_RESOLVE_FOR_FUNCTION (4).
     */
    public static int resolveMsgType(BaseContent content, int other) {
        int msgType = AccountInfo.getUserTypeOfContent(content.getCommonData());
        switch (msgType) {
            case 1:
            case 4:
            case 11:
                return USERINFO_RESOLVE_FOR_GUARDIAN;
            case 10:
                return ChatMessageUIBean.TYPE_COLOR_FANS;
            default:
                return other;
        }
    }

    /**
     * Levels 0, 1 and 2 each have their own fully opaque ARGB color, and any other level, negative
     * ones included, gets the grey fallback.
     */
    public static int getLevelColor(int level) {
        int levelColor;
        switch (level) {
            case 0:
                levelColor = 0xFFFFE065;
                break;
            case 1:
                levelColor = 0xFF90CCFF;
                break;
            case 2:
                levelColor = 0xFFF6B88D;
                break;
            default:
                levelColor = 0xFFDEDEDE;
                break;
        }

        return levelColor;
    }
}
