/*
 * Decides how each chat list entry looks. getMessageStyle inspects the message's runtime class,
 * and for some classes its fields, to build a MessageStyle. The other static helpers then turn
 * that style into a background drawable id, a text colour, padding, a badge-icon width and, when a
 * border colour is set, a rounded bordered Drawable. The style id picks fixed resources for
 * announce, forbid, guide and normal entries, while VIP entries defer to the style's own colour
 * and background types. The normal and guide shortcuts build a fresh style on each call so that
 * they follow the same rules.
 */
package app.chat.messagestyle;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.app.game.pkgame.message.PKMsgHostButtonContent;
import com.app.game.pkgame.message.PKMsgPlayAgainContent;
import com.app.game.pkgame.message.PKMsgSendGiftContent;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.share.ShareContentMessage;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnchorLevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AudioInteractMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.video.chat.msgcontent.GuideSendGiftMsgContent;
import com.torrovex.video.chat.msgcontent.GuideSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.NewUserJoinMsgContent;
import com.torrovex.video.chat.msgcontent.ShareVideoMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.StarMsgContent;

import app.context.AppState;
import app.net.callback.DensityUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class MessageStyles {

    /**
     * Converted from dp once when the class loads; for example, at a density where 1dp is 3px, the
     * stroke is 3px and the corner radius is 36px.
     */
    public static final int strokeWidth = DensityUtil.dpToPx(1.0F);
    public static final int cornerRadius = strokeWidth * 12;

    public static int getGuideBackground() {
        return getBackgroundRes(new MessageStyle(MessageStyle.STYLE_ID_GUIDE));
    }

    public static int getGuideTextColor() {
        return getTextColor(new MessageStyle(MessageStyle.STYLE_ID_GUIDE));
    }

    public static int getNormalBackground() {
        return getBackgroundRes(new MessageStyle(MessageStyle.STYLE_ID_NORMAL));
    }

    public static int getNormalTextColor() {
        return getTextColor(new MessageStyle(MessageStyle.STYLE_ID_NORMAL));
    }

    public static Rect getNormalPadding() {
        return getPadding(new MessageStyle(MessageStyle.STYLE_ID_NORMAL));
    }

    /**
     * Only STYLE_ID_VIP consults the style's colorType; the other ids map to fixed colours, and
     * STYLE_ID_NORMAL or any unknown id falls to the function colour.
     */
    public static int getTextColor(MessageStyle messageStyle) {
        int textColor = 0;
        if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_GUIDE) {
            textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_guide);
        } else if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_FORBID) {
            textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_forbid);
        } else if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_ANNOUNCE) {
            textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_office);
        } else if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_VIP) {
            // Delegates to MessageStyle.getTextColor, so a VIP style left at COLOR_TYPE_DEFAULT
            // shows the function colour.
            textColor = messageStyle.getTextColor();
        } else {
            textColor = AppState.getApplication().getResources().getColor(R.color.color_chat_message_list_function);
        }

        return textColor;
    }

    /**
     * The first matching instanceof branch wins, so branch order decides the style for any class
     * that passes several tests. A message matching none, including null, gets STYLE_ID_NORMAL, so
     * the result is never null.
     */
    public static MessageStyle getMessageStyle(MessageContent message) {
        MessageStyle messageStyle = null;

        if (message instanceof AnnounceMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_ANNOUNCE);
        } else if (message instanceof AdminForbidMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_FORBID);
        } else if (message instanceof ForbidSpeakMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_FORBID);
        } else if (message instanceof GlobalForbidMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_FORBID);
        } else if (message instanceof ActressAskFollowerMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, false);
        } else if (message instanceof ShareVideoMsgContent && ((ShareVideoMsgContent) message).getIsGuideButton()) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, false);
        } else if (message instanceof PKMsgPlayAgainContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, true);
        } else if (message instanceof ShareContentMessage) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, true);
        } else if (message instanceof PKMsgSendGiftContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, true);
        } else if (message instanceof PKMsgHostButtonContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, true);
        } else if (message instanceof AnchorLevelUpMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE, true, true);
        } else if (message instanceof GuideSpeakMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE);
        } else if (message instanceof GuideSendGiftMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_GUIDE);
        } else if (message instanceof ChatMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);
            // VIP entries start with a per-class fallback colour type, which resolveMessageType
            // replaces when the sender's user type is recognised. Chat and new-user-join messages
            // fall back to the chat colour; gifts, stars, joins and audio interactions fall back
            // to the function colour.
            messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_CHAT_MSG));
        } else if (message instanceof NewUserJoinMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);
            messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_CHAT_MSG));
        } else if (message instanceof GiftMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);
            messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_FUNCTION));
        } else if (message instanceof StarMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);
            messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_FUNCTION));
        } else if (message instanceof JoinChatroomMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);

            JoinChatroomMsgContent content = (JoinChatroomMsgContent) message;
            // Message type 1 takes precedence over the nearby flag, and both take precedence over
            // the sender's user type.
            if (content.getMessageType() == 1) {
                messageStyle.setColorType(MessageStyle.COLOR_TYPE_ONLY_SYSTEM_LIMIT_JOIN);
            } else if(content.is_nearby == 1){
                messageStyle.setColorType(MessageStyle.COLOR_TYPE_SAME_CITY);
            } else {
                messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_FUNCTION));
            }

            // Only join effects 2010 and 2020 change the background; any other value keeps
            // BG_TYPE_DEFAULT.
            if (content.getJoinEffect() == 2010) {
                messageStyle.setBgType(MessageStyle.BG_TYPE_2010);
            } else if (content.getJoinEffect() == 2020) {
                messageStyle.setBgType(MessageStyle.BG_TYPE_2020);
            }

        } else if (message instanceof AudioInteractMsgContent) {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_VIP);
            messageStyle.setColorType(resolveMessageType((BaseContent) message, MessageStyle.COLOR_TYPE_FUNCTION));
        } else {
            messageStyle = new MessageStyle(MessageStyle.STYLE_ID_NORMAL);
        }


        // Border colours are applied only to these three classes, and only when the message is
        // also a BaseContent carrying common data with VIP level info and a non-empty border
        // colour; otherwise borderColor stays null.
        if (message instanceof TextMessage || message instanceof ChatMsgContent || message instanceof AudioInteractMsgContent) {
            if (message instanceof BaseContent) {
                final BaseContent msgContent = (BaseContent) message;
                BaseContent.CommonData commonData = msgContent.getCommonData();
                if (commonData != null) {
                    BaseContent.VipLevelInfo vipLevelInfo = commonData.getVipLevelInfo();
                    if (vipLevelInfo != null) {
                        if (!TextUtils.isEmpty(vipLevelInfo.getMsgBorderColor())) {
                            messageStyle.setBorderColor(vipLevelInfo.getMsgBorderColor());
                        }
                    }
                }
            }
        }


        return messageStyle;
    }

    /**
     * Returns null for a null style or for one without a border colour, so callers must handle
     * null. Otherwise it builds a rounded rectangle with a stroke in the border colour, passing
     * the same translucent black as parseColorSafe's fallback.
     */
    public static Drawable createBackground(MessageStyle messageStyle) {
        if (messageStyle == null) return null;

        Drawable bg = null;

        if (!TextUtils.isEmpty(messageStyle.getBorderColor())) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(strokeWidth, CommonsSDK.parseColorSafe(messageStyle.getBorderColor(), 0x4D000000));
            gradientDrawable.setCornerRadius(cornerRadius);
            // The fill is set whatever the border colour is, so every bordered entry shares the
            // same translucent dark base.
            gradientDrawable.setColor(0x4D000000);
            bg = gradientDrawable;
        }

        return bg;
    }


    /**
     * VIP styles use the join-effect background from the style, except in the Welvarex flavor, which
     * always gets the normal drawable. Announce, forbid and normal share the normal drawable.
     */
    public static int getBackgroundRes(MessageStyle messageStyle) {
        // Only the VIP path outside that flavor reads the style's bgType, so setBgType has no
        // visible effect for other style ids.
        int bgRes = 0;
        if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_GUIDE) {
            bgRes = R.drawable.bg_message_list_guide;
        } else if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_VIP) {
            if (CommonsSDK.isWelvarexFlavor()) {
                bgRes = R.drawable.bg_message_list_normal;
            } else {
                bgRes = messageStyle.getBackgroundRes();
            }
        } else {
            bgRes = R.drawable.bg_message_list_normal;
        }

        return bgRes;
    }

    public static Rect getPadding(MessageStyle messageStyle) {
        // Guide entries get 8dp horizontal and 6dp vertical padding; every other style gets 6dp
        // and 3dp.
        if (messageStyle.getStyleId() == MessageStyle.STYLE_ID_GUIDE) {
            return new Rect(DensityUtil.dpToPx(8.0F), DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(8.0F), DensityUtil.dpToPx(6.0F));
        }
        return new Rect(DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(3.0F), DensityUtil.dpToPx(6.0F), DensityUtil.dpToPx(3.0F));
    }

    /**
     * @return 返回是否有badge
     */
    public static boolean[] getIconFlags(MessageStyle messageStyle) {
        // Index 0 is the badge flag and index 1 the extra-badge flag; getIconsWidth relies on this
        // order.
        return new boolean[]{messageStyle.hasBadge(), messageStyle.hasExtraBadge()};
    }

    /**
     * Adds 19dp for the badge and 14dp for the extra badge, so a style with both reserves 33dp and
     * a style with neither reserves 0.
     */
    public static int getIconsWidth(MessageStyle messageStyle) {
        boolean[] flags = getIconFlags(messageStyle);
        int w = 0;
        if (flags[0]) {
            w += DensityUtil.dpToPx(19.0F);
        }
        if (flags[1]) {
            w += DensityUtil.dpToPx(14.0F);
        }
        return w;
    }

    /**
     * User types 1, 4 and 11 map to the guardian colour and type 10 maps to the fans colour; any
     * other type returns defType unchanged. For example, a gift from a type 10 sender becomes
     * COLOR_TYPE_FANS instead of COLOR_TYPE_FUNCTION.
     */
    public static int resolveMessageType(BaseContent message, int defType) {
        int type = AccountInfo.getUserTypeOfContent(message.getCommonData());
        if (type == 1 || type == 4) {
            return MessageStyle.COLOR_TYPE_GUARDIAN;
        }

        if (type == 10) {
            return MessageStyle.COLOR_TYPE_FANS;
        }

        if (type == 11) {
            return MessageStyle.COLOR_TYPE_GUARDIAN;
        }
        return defType;
    }

    /**
     * Types 0, 1 and 2 each get their own opaque colour; any other type, negative ones included,
     * gets the shared fallback colour.
     */
    public static int getTypeBackgroundColor(int type) {
        switch (type) {
            case 0:
                return 0xFFFFE065;
            case 1:
                return 0xFF90CCFF;
            case 2:
                return 0xFFF6B88D;
            default:
                return 0xFFDEDEDE;
        }
    }

}
