/*
 * Stateless helpers for the letter dispatch code. They build the common request parameters from
 * the current session, wrap text message contents of certain types in a VideoMessage, and
 * range-check levels.
 */
package app.letter.dispatch;

import app.context.AppState;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.live.utils.CommonsSDK;
import com.live.immsgmodel.VideoMessage;

import io.rong.imlib.model.MessageContent;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 无状态工具方法与公共参数构建。
 */
public class ChatUtils {
    /**
     * 构建通用参数。
     * 包含：用户身份、Token、网络类型、SSO Token。
     */
    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        // tuid goes in unencoded, while token and sso_token use the one-argument
        // URLEncoder.encode, which applies the platform default charset.
        params.put("tuid", UserSession.getInstance().getUserId());
        params.put("token", URLEncoder.encode(SessionManager.getInstance().getToken()));
        params.put("netst", String.valueOf(CommonsSDK.getNetworkType()));
        params.put("sso_token", URLEncoder.encode(AppState.getActions().getSsoToken()));
        return params;
    }

    /**
     * 根据消息类型将MessageContent包装为VideoMessage（如果需要）。
     * 适用于群聊消息和私聊消息。
     */
    public static MessageContent toVideoMessageIfNeeded(MessageContent content) {
        VideoMessage videoMessage = null;

        // isAssignableFrom matches when content's runtime class is LetterTxtMsgContent itself or
        // one of its supertypes, unlike instanceof, which would also match subclasses. content
        // must be non-null because getClass is called on it.
        if (content.getClass().isAssignableFrom(LetterTxtMsgContent.class)) {
            BaseMsg letterMsg = ((LetterTxtMsgContent) content).letterMsg;
            // Only letter messages of type 14 or 1048590 are wrapped; a null letterMsg leaves
            // content as it is.
            if (letterMsg != null
                    && (14 == letterMsg.type
                    || 1048590 == letterMsg.type)) {
                videoMessage = new VideoMessage();
                videoMessage.setMsg(content);
            }
        } else if (content.getClass().isAssignableFrom(GroupTxtMsgContent.class)) {
            BaseMsg letterMsg = ((GroupTxtMsgContent) content).groupMsg;

            if (letterMsg != null) {
                // Group messages are wrapped only for the seven listed types: type 1048590 is
                // wrapped, while type 1048586 comes back unchanged.
                switch (letterMsg.type) {
                    case 1048585:
                    case 1048587:
                    case 1048588:
                    case 1048589:
                    case 1048590:
                    case 1048593:
                    case 1048597:
                        videoMessage = new VideoMessage();
                        videoMessage.setMsg(content);
                        break;
                    default:
                        break;
                }
            }
        }

        // The original object is returned whenever no wrapping applied.
        return videoMessage != null ? videoMessage : content;
    }

    /**
     * 等级范围校验：等级应在1~5之间。
     */
    public static boolean isLevelInRange(int level) {
        // Both ends are inclusive: 1 and 5 pass, 0 and 6 fail.
        return level >= 1 && level <= 5;
    }
}
