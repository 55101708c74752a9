/*
 * Models one letter message and routes it through the chat interface obtained from ChatSDKUtil. An
 * incoming message goes from onReceiveMessage to dispatchIfLevelAllowed. That method drops the
 * message below the configured inbox level and sends types 2 and 3 on through sendLetter after
 * formatting. Everything else goes to dispatchToReceivers, which notifies the receivers, saves the
 * message, forwards it and may start a translation. The senders and receivers lists come from the
 * base class and are locked while being walked, and clone makes the copies used for derived
 * messages such as the recall notice and the online update.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import common.kit.message.data.impl.LetterMsgCreator;
import common.kit.message.data.impl.RequestLettersByIdsCallback;
import common.kit.message.data.impl.SendLetterCallback;
import common.kit.message.data.impl.SendToChatCallback;
import common.kit.message.data.impl.TranslateCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.data.DataUtil;
import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.translate.LetterTranslateTxtMessage;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.util.LetterSender;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.util.CloudConfigDefine;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LetterMsg extends BaseMsg
{
    public static HashMap<String, Integer> pendingCountMap = new HashMap<>();
    public static int minLetterType = 1;//最小信件消息类型
    public static int maxLetterType = 41;//最大信件类型消息

    public static void dispatchLetter(LetterMsg letterMsg) {
        letterMsg.dispatchToReceivers();
    }

    public static void sendRecall(LetterMsg letterMsg) {
        letterMsg.sendRecallMsg();
    }

    //type是否是信件消息
    public static boolean isLetterType(int type) {
        // Both bounds are inclusive and are read from the mutable static fields: with the
        // defaults, 1 and 41 are letter types, while 0 and 42 are not.
        if (type >= minLetterType && type <= maxLetterType) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isPending() {
        // Same inclusive range test as isLetterType, applied to this message's own type.
        if (type >= minLetterType && type <= maxLetterType) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setOnline(UserInfo userInfo, boolean isOnline) {
        // Works on a copy, so this message keeps its own sender fields; the copy takes the user's
        // id, name, sex as text, icon, verify type, follow status and level, with ridSendToSid set
        // to 1.
        LetterMsg letterMsg = clone();
        letterMsg.rid = userInfo.userId;
        letterMsg.uname = userInfo.userNickName;
        letterMsg.sex = "" + userInfo.userSex;
        letterMsg.face = userInfo.icon;
        letterMsg.verify = userInfo.verifyType;
        letterMsg.relation = userInfo.followStatus;
        letterMsg.level = userInfo.level;
        letterMsg.ridSendToSid = 1;

        // The copy is stored in every case; senders are notified with code 263 only when the user
        // is offline and the sender list is non-empty.
        ChatSDKUtil.getInstance().getChatInterface().storePureMsg(new PureMsg(letterMsg, 1, 1, 263));
        if (!isOnline) {
            if (senders != null && senders.size() != 0) {
                synchronized (senders) {
                    for (LetterSender sender : senders) {
                        sender.sendLetterMsg(letterMsg, 263);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveMessage(Message message) {
        super.onReceiveMessage(message);
        dispatchIfLevelAllowed();
    }

    @Override
    public void refresh() {
        // Re-requests letters for rid using this message's local and server time with code 262,
        // then pushes this message itself to each sender with the same code.
        ChatSDKUtil.getInstance().getChatInterface().requestLetters(1,
                rid, this.localTime, Long.valueOf(this.time), localTime, content, 262, null);
        if (senders != null && senders.size() != 0) {
            synchronized (senders) {
                for (LetterSender sender : senders) {
                    sender.sendLetterMsg(this, 262);
                }
            }
        }
    }

    public final void sendRecallMsg() {
        // The config flag makes this a one-shot: it is set before the notice is built, so later
        // calls return early until something clears it.
        if (ConfigManager.getIns().isLetterTransOffTip())
            return;
        ConfigManager.getIns().setLetterTransOffTip(true);
        LetterMsg letterMsg = clone();
        // The notice sorts just after the original because server time and local time each go up
        // by 1, e.g. time "1000" becomes "1001"; a non-numeric time throws NumberFormatException.
        letterMsg.time = (Long.parseLong(this.time) + 1) + "";
        letterMsg.type = 36;
        letterMsg.localTime = this.localTime + 1;
        // The notice is saved with read state 1 and code 262 and then handed straight to the
        // receivers, without going through dispatchToReceivers.
        ChatSDKUtil.getInstance().getChatInterface().savePureMsg(new PureMsg(letterMsg, 2, 1, 262));
        if (receivers != null) {
            synchronized (receivers) {
                for (LetterReceiver receiver : receivers) {
                    receiver.onLetterRead(letterMsg);
                }
            }
        }
    }

    public final void dispatchIfLevelAllowed() {
        long selfLevel = AccountManager.getInstance().getCurrentAccount().mUserLevel;
        long lowestLevel = CloudConfigDefine.getInboxLevel();

        // nothing is dispatched below the lowest level
        if (selfLevel < lowestLevel) {
            logDebug("user level is lower than server level, userLevel : " + selfLevel + ", lowestLevel : " + lowestLevel);
            return;
        }

        // Type 31 is passed to the common-info handler and never reaches the receivers.
        if (type == 31) {
            ApplicationDelegate.getCommonInfo().handleTransAccountMsg();
            return;
        }

        // types 2 and 3 get their text formatted before being sent on
        if (type == 2 || type == 3) {
            if (type == 2) {
                // Type 2 also counts toward the not-disturb limits unless relation is 50008, and
                // it goes out with SendLetterCallback; type 3 goes out through sendToChat with
                // SendToChatCallback.
                if (relation == 50008) {
                    content = ChatSDKUtil.getInstance().getChatInterface().formatLetterText(type, relation, uname);
                } else {
                    content = ChatSDKUtil.getInstance().getChatInterface().formatLetterText(type, relation, uname);
                    checkSettingTipLimit();             //首页显示设置tip限制检查，并查检查置消息免打扰
                }
                ChatSDKUtil.getInstance().getChatInterface().sendLetter(this, new SendLetterCallback(this));
            } else {
                if (relation == 50008) {
                    content = ChatSDKUtil.getInstance().getChatInterface().formatLetterText(type, relation, uname);
                } else {
                    content = ChatSDKUtil.getInstance().getChatInterface().formatLetterText(type, relation, uname);
                }
                sendToChat();
            }
            return;
        }

        dispatchToReceivers();
    }

    public final void translateIfNeeded() {
        // Only type 1 is translated, and only while the chat interface reports letters enabled;
        // the request carries sid and content, and TranslateCallback receives the result.
        if (type != 1)
            return;
        if (ChatSDKUtil.getInstance().getChatInterface().isLetterEnabled()) {
            LetterTranslateTxtMessage message = new LetterTranslateTxtMessage(sid, content, 0, new TranslateCallback(this));
            HttpManager.getInstance().sendRequest(message);
        }
    }

    @Override
    public void onResult(int count, boolean isLastPiece, UserInfo userInfo) {
        // On the last piece a detail request is made for the given user when userInfo is non-null;
        // otherwise letters are re-requested with count as the code, and senders get this message
        // with the same count.
        if (isLastPiece) {
            if (userInfo != null) {
                ChatSDKUtil.getInstance().getChatInterface().requestLetterDetail(1, userInfo.userId,
                        userInfo.userId, Long.parseLong(this.time), content, null);
            }
        } else {
            ChatSDKUtil.getInstance().getChatInterface().requestLetters(1,
                    rid, this.localTime, Long.valueOf(this.time), localTime, content, count, null);

            if (senders != null && senders.size() != 0) {
                synchronized (senders) {
                    for (LetterSender sender : senders) {
                        sender.sendLetterMsg(this, count);
                    }
                }
            }
        }
    }

    public final void dispatchToReceivers()
    {
        if (receivers != null) {
            logDebug(DataUtil.describeBaseMsg(this) + " : realDispatchLetter.");

            // Type 24 is set to group level 2 before the receivers run, so they see that level.
            if (type == 24) {
                groupLevel = 2;
            }

            synchronized (receivers) {
                for (LetterReceiver receiver : receivers) {
                    receiver.onLetterRead(this);
                }

                // A readState of 0 left after all receivers ran becomes 2, while any other value,
                // including one a receiver set, is kept.
                if (readState == 0) {
                    readState = 2;
                }
            }

            /// 二级群消息状态修正
            if (type == 24 && readState == 1) {
                groupLevel = 1;
            }

            // The lookup by this sid is skipped for special relation codes and for type 2.
            if (!AccountInfo.isSpecialCode(relation) && type != 2) {
                ChatSDKUtil.getInstance().getChatInterface().
                        requestLettersByIds(1,
                                new ArrayList<String>(Collections.singletonList(sid)), new RequestLettersByIdsCallback(this));
            }

            String desc = DataUtil.describeBaseMsg(this);
            logDebug(desc + " : onMsgReceive.");
            // Saved with the final readState and code 262, then forwarded with -1.
            ChatSDKUtil.getInstance().getChatInterface().savePureMsg(new PureMsg(this, 2, readState, 262));
            ChatSDKUtil.getInstance().getChatInterface().dispatchLetterMsg(this, -1);
            if (type == 1)
                translateIfNeeded();
        } else {
            // Without receivers nothing is saved or forwarded; only this debug line is written.
            logDebug(DataUtil.describeBaseMsg(this) + " : please invoke setLetterReceiver method first.");
        }
    }

    public final void checkSettingTipLimit()
    {
        ServiceConfigManager pre = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication());
        String accID = AccountManager.getInstance().getUid();
        // Counting only happens while the not-disturb status is 0; once it is 1, neither counter
        // moves.
        if (0 == pre.getGreetMsgNotDisturbStatus(accID)){
            //总数加一
            int total30 = pre.getGreetMsgNotDisturbTotal30(accID) + 1;
            if (total30 >= CloudConfigExtra.getInt(Integer.valueOf(2), "showsettingtip", "max_limit_all", 30)){
                //总数超额，置消息免打扰,并同一置内存免打扰waning屏蔽
                pre.setGreetMsgNotDisturbStatus(accID, 1);
                ChatSDKUtil.getInstance().getChatInterface().clearMessages();
            }
            pre.setGreetMsgNotDisturbTotal30(accID, total30);


            //单天总数加一
            String dayTime = pre.getGreetMsgNotDisturbEveryday(accID);
            if (!TextUtils.isEmpty(dayTime)){
                String[] vals = dayTime.split("_");
                if (vals.length != 2){
                    pre.setGreetMsgNotDisturbEveryday(accID, System.currentTimeMillis(), 1);
                    return;
                }else{
                    String time = vals[0];
                    String total = vals[1];
                    try{
                        long timetmp = Long.parseLong(time);
                        int totaltmp = Integer.parseInt(total);

                        //大于24小时，一天周期已完成，置总数为1；
                        if (System.currentTimeMillis() - timetmp > 1000 * 60 * 60 * 24){
                            pre.setGreetMsgNotDisturbEveryday(accID, System.currentTimeMillis(), 1);
                        }else {
                            totaltmp = totaltmp + 1;
                            //大于单天临界值,设为消息免打扰
                            if (totaltmp >= CloudConfigExtra.getInt(Integer.valueOf(2), "showsettingtip", "max_limit_perday", 10)){
                                pre.setGreetMsgNotDisturbStatus(accID, 1);
                                ChatSDKUtil.getInstance().getChatInterface().clearMessages();
                            }else{
                                // Below the limit the count is stored against the original start
                                // time, so the 24-hour window does not slide.
                                pre.setGreetMsgNotDisturbEveryday(accID, timetmp, totaltmp);
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        pre.setGreetMsgNotDisturbEveryday(accID, System.currentTimeMillis(), 1);
                    }
                }
            }else{
                //初始化时间
                pre.setGreetMsgNotDisturbEveryday(accID, System.currentTimeMillis(), 1);
            }
        }
    }

    public final void sendToChat()
    {
        ChatSDKUtil.getInstance().getChatInterface().sendLetter(this, new SendToChatCallback(this));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public LetterMsg() {
        super();
    }

    public LetterMsg(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LetterMsg> CREATOR = new LetterMsgCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LetterMsg clone() {
        // The copy is a fresh LetterMsg filled by the base copyTo, so only the fields copyTo
        // handles carry over.
        LetterMsg letterMsg = new LetterMsg();
        super.copyTo(letterMsg);
        return letterMsg;
    }

}
