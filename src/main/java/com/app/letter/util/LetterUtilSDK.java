/*
 * Holds notification-kind and error-code constants plus two helpers for the messaging layer. One
 * helper builds the common parameters for session post requests from the current user, session and
 * app info. The other wraps video-type private and group text messages in a VideoMessage and
 * returns every other message unchanged.
 */
package com.app.letter.util;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.kdatareport.base.DatareportUtil;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.live.immsgmodel.VideoMessage;

import io.linkv.imlib.model.MessageContent;

import java.net.URLEncoder;
import java.util.HashMap;

public class LetterUtilSDK {

    // 新增一条系统、私信通知
    public static final int NOTI_TYPE_LETTER_SYS_MSG = 1;
    // 新增一条私信消息
    public static final int NOTI_TYPE_LETTER_CHAT_MSG = 2;
    // 新增一条本地消息通知
    public static final int NOTI_TYPE_LOCAL_MSG = 3;
    // 新增一条群组消息通知
    public static final int NOTI_TYPE_LETTER_GROUP_MSG = 4;
    // 添加一条群组管理消息通知
    public static final int NOTI_TYPE_LETTER_GROUP_MANAGER_MSG = 5;
    public static final int TO_HOME_LETTER = 28;

    /**
     * 等级是否支持 最大只支持5级
     */
    public static boolean isLevelSupport(int level){
        // Accepts 1 through 5; 0 and negatives are rejected.
        return level > 0 && level <=5;
    }

    /**
     * 消息被黑名单拒绝
     */
    public static int ERROR_CODE_REJECTED_BY_BLACKLIST = 405;


    public static int ERROR_CODE_GROUP_DISBANDED = 22406;

    //会话post请求公参
    public static HashMap<String,String> getPostSessionMap(){
        // token and sso_token go through the one-argument URLEncoder.encode, which uses the
        // platform default charset and throws NullPointerException on null; tuid and netst are put
        // as is.
        HashMap<String,String> map = new HashMap<>();
        map.put("tuid", AccountManager.getInst().getCurrentUserId());
        map.put("token", URLEncoder.encode(SessionManager.getInst().getToken()));
        map.put("netst", String.valueOf(DatareportUtil.getDatareportType()));
        map.put("sso_token", URLEncoder.encode(ApplicationDelegate.getCommonInfo().getSsoToken()));
        return map;
    }


    /**
     * 视频类的私信/群消息包装成 VideoMessage, 其它消息原样返回
     */
    public static MessageContent handleVideoMessage(MessageContent content) {
        // Stays null unless a wrap happens, in which case the last line returns the original
        // content.
        MessageContent result = null;

        // isAssignableFrom is called on the runtime class, so this matches a content whose class
        // is exactly LetterTxtMsgContent but not an instance of a subclass. A null content throws
        // NullPointerException.
        if(content.getClass().isAssignableFrom(LetterTxtMsgContent.class)){
            LetterTxtMsgContent msg = (LetterTxtMsgContent)content;
            if(msg.letterMsg != null ){
                int type = msg.letterMsg.type;
                // 1048590 appears in both the private and the group list. Each group type listed
                // has the 0x100000 bit set.
                if(14 == type || 1048590 == type){
                    VideoMessage videoMessage = new VideoMessage();
                    videoMessage.setMsg(content);
                    result = videoMessage;
                }
            }
        }else if( content.getClass().isAssignableFrom(GroupTxtMsgContent.class)){
            GroupTxtMsgContent msg =(GroupTxtMsgContent)content;
            if( msg.groupMsg != null ){
                int type = msg.groupMsg.type;
                if(type == 1048585 || type == 1048593 || type == 1048597
                        || type == 1048587 || type == 1048588
                        || type == 1048589 || type == 1048590){
                    VideoMessage videoMessage = new VideoMessage();
                    videoMessage.setMsg(content);
                    result = videoMessage;
                }
            }
        }
        return result == null ? content : result;
    }

}
