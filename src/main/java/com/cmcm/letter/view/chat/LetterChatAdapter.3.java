/*
 * Binds chat messages held in messageList to LetterChatViewHolder rows, and keeps a per-sender
 * profile cache in userInfoMap. An incoming message goes through onReceiveMessage: the sender's
 * profile is updated first, then the message gets a key, is inserted into the list, and may force
 * a full reload. The bind helpers each fill one kind of row, such as family activity cards, guild
 * invitations, system image and text cards, level cards or send status icons, from the message's
 * fields or its extra1 payload. Click handlers inside these rows send work back out through
 * callBack, the chat SDK's H5 launcher, GroupReport, or methods declared elsewhere in the class.
 * The static access helpers either forward to a member method or assign a field and return the
 * value they were given.
 */
package com.cmcm.letter.view.chat;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import chat.kit.letter.view.adapter.AvatarLongClickListener;
import chat.kit.letter.view.adapter.FamilyActBgListener;
import chat.kit.letter.view.adapter.FamilyActNickBgListener;
import chat.kit.letter.view.adapter.SendingStatusRunnable;
import chat.kit.letter.view.adapter.SysImageLoadListener;
import com.cm.common.util.ToastUtils;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.DateUtil;
import com.cmcm.letter.util.LetterUtil;
import com.cmcm.letter.view.BO.FamilyActBo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.ui.FamilyPrivilegeConfig;
import com.cmcm.letter.view.ui.MoreRoundView;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ImageSize;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.guild.GuildSignMessage;
import com.cmcm.user.view.FollowButton;
import com.cmcm.view.ServerFrescoImage;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatMessageHandler.IHandlerMsg {
    /**
     * The conversation's own profile. The binders read its userId, role and userType, and
     * addMessage compares its level, verify and icon against each incoming message.
     */
    public UserInfo userInfo;
    /**
     * Sender id (sid) to profile cache. updateUserInfo creates it lazily and fills it, and
     * bindAvatar reads it, so it must be non-null before any avatar is bound.
     */
    public Map<String, UserInfo> userInfoMap;
    public AccountInfo accountInfo;
    public ChatBlockadeInterface blockadeInterface;
    public LetterChatInfo pendingResendInfo;
    public ILetterChatAdapterCallBack callBack;
    /**
     * Backing list for the rows. addMessage inserts before the last element, so the list must
     * already hold at least one entry when that method runs.
     */
    public LinkedList<LetterChatInfo> messageList = new LinkedList<>();
    /**
     * Incremented once per message received through onReceiveMessage.
     */
    public int messageCount;
    public long lastActiveTime;
    public int pendingRemoveIndex;
    public int pendingNotifyIndex;
    public View.OnClickListener itemClickListener;
    /**
     * Holds messages waiting to be added. addPendingMessage deduplicates entries by serverTime and
     * expects this list to be non-null.
     */
    public List<LetterChatInfo> pendingList;
    public GuildSignMessage guildSignMessage;
    public Context context;
    public AccountInfo cachedAccountInfo;
    public String mUserId;
    public int mType;
    /**
     * Handler used to post the delayed sending-state update in bindSendStatus.
     */
    public Handler mBaseHandler;

    /**
     * Receives the user actions raised by the rows. In the code shown, only onAvatarClick is
     * invoked, and only after a null check on callBack.
     */
    public interface ILetterChatAdapterCallBack {
        void onEditModeChanged(boolean z);

        void onFavorClicked(LetterChatInfo LetterChatInfo);

        void onGiftSelected(GiftV2 giftV2);

        void onInfoDeleted(LetterChatInfo LetterChatInfo);

        void onAvatarClick(LetterChatInfo LetterChatInfo);

        void onInfoLongPressed(LetterChatInfo LetterChatInfo);

        void onRefresh();
    }

    public final void bindFamilyActivity(LetterChatViewHolder holder, LetterChatInfo info) {
        // parseActivity reads the activity from the message's extra1 payload. If it returns null,
        // the holder keeps whatever a previous binding left in it and gets no new click listener.
        final FamilyActBo activity = FamilyActBo.parseActivity(info.extra1);
        if (activity != null) {
            holder.tv_title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            holder.actUserImg1.displayImage(activity.headImage1, R.drawable.default_icon);
            holder.actUserImg2.displayImage(activity.headImage2, R.drawable.default_icon);
            holder.actUserImg3.displayImage(activity.headImage3, R.drawable.default_icon);
            holder.contentText.setText(R.string.family_activity);
            // The background image loads asynchronously. FamilyActBgListener receives both the
            // adapter and the holder so that it can apply the result once loading finishes.
            CommonsSDK.loadImageSimple(activity.backgroundUrl, new FamilyActBgListener(this, holder));
            // Reports with codes 14 and 1 every time the row is bound, so scrolling the same card
            // back into view reports it again. The click below reports codes 14 and 2.
            GroupReport.reportChat(this.userInfo.userId, AccountManager.getInstance().getUid(), this.userInfo.role, 14, 1, 0, 0);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the activity page URL from the conversation's userId and the activity
                    // id, then opens it in an H5 screen with a single back step.
                    final String viewUrl = FamilyPrivilegeConfig.getActiveViewUrl(LetterChatAdapter.this.userInfo.userId, activity.aid);
                    ChatSDKUtil.getInstance().getChatInterface().launchH5ActivitySingleBack(LetterChatAdapter.this.context, viewUrl, true);
                    GroupReport.reportChat(LetterChatAdapter.this.userInfo.userId, AccountManager.getInstance().getUid(), LetterChatAdapter.this.userInfo.role, 14, 2, 0, 0);
                }
            });
        }
    }

    public final void bindFamilyActivityWithNick(LetterChatViewHolder holder, LetterChatInfo info) {
        final FamilyActBo activity = FamilyActBo.parseActivity(info.extra1);
        if (activity != null) {
            holder.tv_title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            holder.contentText.setText(R.string.family_activity);
            // The @groupName label is shown only when the holder has that view and userType is 2.
            // In any other case its visibility is left untouched.
            if (!(holder.atUserTv == null || this.userInfo.userType != 2)) {
                holder.atUserTv.setVisibility(0);
                holder.atUserTv.setText("@" + activity.groupName);
            }
            if (holder.chat_item_nick != null) {
                // When userType is 2 the nickname is hidden (8 is GONE), since the @group label
                // takes its place. Otherwise the nickname is shown (0 is VISIBLE).
                if (this.userInfo.userType == 2) {
                    holder.chat_item_nick.setVisibility(8);
                } else {
                    holder.chat_item_nick.setVisibility(0);
                }
            }
            CommonsSDK.loadImageSimple(activity.backgroundUrl, new FamilyActNickBgListener(this, holder));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gid;
                    // With userType 2 the group id comes from the activity payload; otherwise the
                    // conversation's userId is used. For example, userType 2 with activity.gid
                    // "g1" opens the page for "g1".
                    if (LetterChatAdapter.this.userInfo.userType == 2) {
                        gid = activity.gid;
                    } else {
                        gid = LetterChatAdapter.this.userInfo.userId;
                    }
                    final String viewUrl = FamilyPrivilegeConfig.getActiveViewUrl(gid, activity.aid);
                    ChatSDKUtil.getInstance().getChatInterface().launchH5ActivitySingleBack(LetterChatAdapter.this.context, viewUrl, true);
                    // Each branch reports through a different path: GroupReport with codes 13 and
                    // 2 for userType 2, and reportMessageAction(40, 2, 0) for everything else.
                    if (LetterChatAdapter.this.userInfo.userType == 2) {
                        GroupReport.reportChat(LetterChatAdapter.this.userInfo.userId, AccountManager.getInstance().getUid(), LetterChatAdapter.this.userInfo.role, 13, 2, 0, 0);
                    } else {
                        LetterChatAdapter.this.reportMessageAction(40, 2, 0);
                    }
                }
            });
        }
    }

    /**
     * Renders a guild invitation parsed from extra1. The message status decides whether the accept
     * and refuse buttons are offered or a result hint is shown.
     */
    public final void bindGuildMsg(LetterChatViewHolder holder, LetterChatInfo LetterChatInfo) {
        if (holder == null || LetterChatInfo == null) {
            return;
        }
        // If parseGuildMsg returns null, nothing in the holder changes, so views left over from a
        // recycled row stay as they were.
        final MessageTools.GuildMsg guildMsg = MessageTools.parseGuildMsg(LetterChatInfo.extra1);
        if (guildMsg != null) {
            holder.contentText.setText(guildMsg.content);
            switch (guildMsg.status) {
                // Status 0 means the invitation is still open. Both buttons are shown with the
                // labels from the payload, and both hints are hidden.
                case 0:
                    holder.guildSelectLayout.setVisibility(0);
                    holder.guildRefuseTv.setText(guildMsg.status0Left);
                    holder.guildAcceptTv.setText(guildMsg.status0Right);
                    holder.guildAcceptHint.setVisibility(8);
                    holder.guildRefuseHint.setVisibility(8);
                    final LetterChatInfo letterChatInfo = LetterChatInfo;
                    // Accept and refuse both call sendInvitation with the guild's unionId, passing
                    // true or false, and hand over this message so it can be updated.
                    holder.guildAcceptTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LetterChatAdapter.this.sendInvitation(guildMsg.unionId, true, letterChatInfo);
                        }
                    });
                    final LetterChatInfo letterChatInfo2 = LetterChatInfo;
                    holder.guildRefuseTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LetterChatAdapter.this.sendInvitation(guildMsg.unionId, false, letterChatInfo2);
                        }
                    });
                    break;
                // Status 1 shows only the accept hint, and its text comes from status2. Status 2
                // shows only the refuse hint, with its text from status1. Any other status changes
                // no visibility.
                case 1:
                    holder.guildSelectLayout.setVisibility(8);
                    holder.guildAcceptHint.setVisibility(0);
                    holder.guildAcceptHint.setText(guildMsg.status2);
                    holder.guildRefuseHint.setVisibility(8);
                    break;
                case 2:
                    holder.guildSelectLayout.setVisibility(8);
                    holder.guildAcceptHint.setVisibility(8);
                    holder.guildRefuseHint.setVisibility(0);
                    holder.guildRefuseHint.setText(guildMsg.status1);
                    break;
            }
        }
    }

    /**
     * Looks up the sender's cached profile by sid. If there is no entry, the avatar and badge are
     * not touched, so a recycled holder keeps its previous image.
     */
    public final void bindAvatar(LetterChatViewHolder viewHolder, LetterChatInfo LetterChatInfo) {
        if (viewHolder != null && LetterChatInfo != null) {
            UserInfo obj = this.userInfoMap.get(LetterChatInfo.sid);
            if (obj != null) {
                viewHolder.img_avatar.setAvatarUrl(obj.icon, R.drawable.default_icon);
                viewHolder.img_avatar.setVirefiedImg(obj.worn_badge);
            }
        }
    }

    /**
     * Static forwarder to showItemMenu. The setter-style helpers below all assign a field and then
     * return the value they were given.
     */
    public static void accessShowItemMenu(LetterChatAdapter adapter, LetterChatInfo info, View view) {
        adapter.showItemMenu(info, view);
    }

    public static LetterChatInfo accessSetPendingResendInfo(LetterChatAdapter adapter, LetterChatInfo pendingResendInfo) {
        adapter.pendingResendInfo = pendingResendInfo;
        return pendingResendInfo;
    }

    public final void bindAvatarClick(LetterChatViewHolder viewHolder, LetterChatInfo LetterChatInfo) {
        // The verified badge on the avatar is sized to 12 dp square, converted to pixels for the
        // current density.
        int dp2px = DimenUtils.dp2px(12.0f);
        viewHolder.img_avatar.setVerifiedImgSize(dp2px, dp2px);
        final LetterChatInfo letterChatInfo = LetterChatInfo;
        viewHolder.img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LetterChatAdapter.this.callBack != null) {
                    LetterChatAdapter.this.callBack.onAvatarClick(letterChatInfo);
                }
            }
        });
        // Long press is handled by AvatarLongClickListener, which is given this adapter and this
        // message.
        viewHolder.img_avatar.setOnLongClickListener(new AvatarLongClickListener(this, LetterChatInfo));
    }

    /**
     * Chooses between progress, fail icon and error text from sendMsgStatus, then installs a retry
     * handler on the fail icon. The retry handler is installed whatever the status is.
     */
    public final void bindSendStatus(LetterChatViewHolder holder, final LetterChatInfo info) {
        if (holder != null && info != null) {
            // Status 263 hides the failure views and posts SendingStatusRunnable, which runs 600
            // ms later. 263 is also the value the retry click sets before it shows progress.
            if (info.sendMsgStatus == 263) {
                holder.failIcon.setVisibility(8);
                holder.errorTv.setVisibility(8);
                mBaseHandler.postDelayed(new SendingStatusRunnable(this, holder, info), 600L);
            } else if (info.sendMsgStatus == 262) {
                holder.progress.setVisibility(8);
                holder.failIcon.setVisibility(8);
                holder.errorTv.setVisibility(8);
                if (holder.ll_progress != null) {
                    holder.ll_progress.setVisibility(8);
                }
                if (holder.progress != null) {
                    holder.progress.setVisibility(8);
                }
            } else if (info.sendMsgStatus == 277) {
                holder.progress.setVisibility(8);
                holder.failIcon.setVisibility(0);
                holder.errorTv.setVisibility(8);
                if (holder.ll_progress != null) {
                    holder.ll_progress.setVisibility(8);
                }
                if (holder.progress != null) {
                    holder.progress.setVisibility(8);
                }
            } else {
                // Any other status is mapped to an error text. An empty string shows the fail icon
                // alone, a non-empty text shows the icon with that text, and null leaves the views
                // unchanged.
                String sendErrorText = LetterString.getSendErrorText(info.sendMsgStatus);
                if (TextUtils.equals(sendErrorText, "")) {
                    holder.progress.setVisibility(8);
                    holder.failIcon.setVisibility(0);
                    holder.errorTv.setVisibility(8);
                    if (holder.ll_progress != null) {
                        holder.ll_progress.setVisibility(8);
                    }
                    if (holder.progress != null) {
                        holder.progress.setVisibility(8);
                    }
                } else if (sendErrorText != null) {
                    holder.failIcon.setVisibility(0);
                    holder.errorTv.setVisibility(0);
                    holder.errorTv.setText(sendErrorText);
                    if (holder.ll_progress != null) {
                        holder.ll_progress.setVisibility(8);
                    }
                    if (holder.progress != null) {
                        holder.progress.setVisibility(8);
                    }
                }
            }
            final LetterChatViewHolder letterChatViewHolder = holder;
            holder.failIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current status is saved so that the frozen-group branch below can
                    // restore it. Before the frozen check, the status is set to 263 and progress
                    // replaces the fail icon.
                    int prevStatus = info.sendMsgStatus;
                    info.sendMsgStatus = 263;
                    letterChatViewHolder.failIcon.setVisibility(8);
                    letterChatViewHolder.progress.setVisibility(0);
                    // A fresh GroupDetailBo is built from the conversation profile, and its extra
                    // data is parsed to read the frozen flag.
                    GroupDetailBo final_gdb = new GroupDetailBo();
                    final_gdb.setUserInfo(LetterChatAdapter.this.userInfo);
                    final_gdb.parseExtra();
                    // A frozen group only gets a toast and is not dispatched. The previous status
                    // and the fail icon are restored so the message can be retried.
                    if (final_gdb.getFrozen() == 1) {
                        info.sendMsgStatus = prevStatus;
                        letterChatViewHolder.progress.setVisibility(8);
                        letterChatViewHolder.failIcon.setVisibility(0);
                        ToastUtils.showToast(LetterChatAdapter.this.context, LetterChatAdapter.this.context.getResources().getString(R.string.group_frozen), 1);
                    } else {
                        // When the group is not frozen, the message is handed back to the message
                        // handler and dispatched again while its status stays 263.
                        LetterChatAdapter.accessMessageHandler(LetterChatAdapter.this).dispatchChatInfo(info);
                    }
                }
            });
        }
    }

    // Message types that represent guild sign requests.
    public final boolean isGuildSignType(LetterChatInfo info) {
        // Only three type codes count as guild sign requests. Any other value, including 0,
        // returns false.
        int type = info.type;
        return type == 14 || type == 1048590 || type == 1048593;
    }

    public static void accessChangeEditMode(LetterChatAdapter adapter, boolean z) {
        adapter.changeEditMode(z);
    }

    public static int accessSetPendingNotifyIndex(LetterChatAdapter adapter, int pendingNotifyIndex) {
        adapter.pendingNotifyIndex = pendingNotifyIndex;
        return pendingNotifyIndex;
    }

    public static void accessHandleItemAction(LetterChatAdapter adapter, int i, LetterChatInfo info, boolean z) {
        adapter.handleItemAction(i, info, z);
    }

    /**
     * Copies the profile fields of a UserInfo into a new LetterChatInfo, with the user id stored
     * as rid. A null input gives null.
     */
    public static LetterChatInfo toLetterChatInfo(UserInfo info) {
        LetterChatInfo info1;
        if (info != null) {
            info1 = new LetterChatInfo();
            info1.rid = info.userId;
            info1.uname = info.nickName;
            info1.face = info.icon;
            info1.level = info.level;
            info1.verify = info.verify;
            info1.userFlag = info.userFlag;
            // The integer gender is turned into a string by concatenation. For example, gender 1
            // becomes "1", the same form that updateUserInfo later parses back with
            // Integer.parseInt.
            info1.gender = "" + info.gender;
        } else {
            info1 = null;
        }
        return info1;
    }

    public final void bindTransSwitchTip(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder != null) {
            TextView transTipText = holder.transTipText;
            if (transTipText != null && info != null) {
                // LinkMovementMethod lets link spans in the tip text respond to taps. Without it,
                // the links would be drawn but could not be clicked.
                transTipText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.transTipText.setText(R.string.letter_trans_switch_off_tip_new);
            }
        }
    }

    /**
     * Always returns true, even when the message is null or already present. In those two cases
     * the list is left unchanged and no notification is sent.
     */
    public boolean addMessage(LetterChatInfo info) {
        if (info != null && !isMessageExist(info)) {
            LinkedList<LetterChatInfo> list = messageList;
            // Inserts at size minus 1, so the new message lands just before the current last
            // element. For example, with 5 entries it goes to index 4, and the old last entry
            // moves to index 5.
            list.add(list.size() - 1, info);
            // For incoming messages (direction 1), a level, verify or avatar that differs from the
            // conversation profile triggers a full rebind so that every row shows the new data.
            // Otherwise only position 1 is notified.
            if (info.msgDirection == 1) {
                int level = info.level;
                UserInfo info1 = userInfo;
                // A changed sender profile needs a full refresh
                if (level != info1.level || info.verify != info1.verify || !TextUtils.equals(info.face, info1.icon)) {
                    notifyDataSetChanged();
                } else {
                    getItemCount();
                    notifyItemInserted(1);
                }
            } else {
                getItemCount();
                notifyItemInserted(1);
            }
            // Runs after every successful insertion, whichever notification path was taken.
            onMessagesUpdated();
        }
        return true;
    }

    public static long accessSetLastActiveTime(LetterChatAdapter adapter, long l) {
        adapter.lastActiveTime = l;
        return l;
    }

    public static void accessProcessMessage(LetterChatAdapter adapter, LetterChatInfo info) {
        adapter.processMessage(info);
    }

    /**
     * Inflates a card with a title, date, image and text into sysContent, replacing any earlier
     * children, because the container belongs to a row that may be recycled.
     */
    public final void bindSysImageText(ViewGroup sysContent, LetterChatInfo LetterChatInfo) {
        if (sysContent != null && LetterChatInfo != null) {
            LetterChatInfo.ImageTextMsg imageTextMsg = LetterChatInfo.imageTextMsg;
            if (imageTextMsg != null) {
                sysContent.removeAllViews();
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.letter_sys_img_text, null);
                inflate.setTag(LetterChatInfo);
                sysContent.addView(inflate);
                ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                // The card and its image are both fixed at 250 dp wide. The image height keeps the
                // source aspect ratio when both source dimensions are positive.
                layoutParams.width = DimenUtils.dp2px(250.0f);
                inflate.setLayoutParams(layoutParams);
                TextView textView = (TextView) inflate.findViewById(R.id.letter_sys_img_text_title);
                TextView textView2 = (TextView) inflate.findViewById(R.id.letter_sys_img_text_time);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.letter_sys_img_text_bg);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams2.width = DimenUtils.dp2px(250.0f);
                // If either source dimension is 0 or less, a fixed height of 120 dp is used.
                // Otherwise the height is width / srcWidth * srcHeight. For example, a 750 px wide
                // view and a 1080x1440 source give 750 / 1080 * 1440 = 1000 px.
                if (imageTextMsg.width <= 0 || imageTextMsg.height <= 0) {
                    layoutParams2.height = DimenUtils.dp2px(120.0f);
                } else {
                    layoutParams2.height = (int) (((((float) layoutParams2.width) * 1.0f) / ((float) imageTextMsg.width)) * ((float) imageTextMsg.height));
                }
                imageView.setLayoutParams(layoutParams2);
                TextView textView3 = (TextView) inflate.findViewById(R.id.letter_sys_img_text_content);
                View findViewById = inflate.findViewById(R.id.letter_sys_details);
                bindSysSkipText((TextView) inflate.findViewById(R.id.letter_sys_details_text), imageTextMsg.sysSkipInfo);
                // With no skip info, or with skip type -1, the details row is hidden and the card
                // gets no click listener. Otherwise taps go to itemClickListener, which reads the
                // message from the view's tag.
                if (imageTextMsg.sysSkipInfo == null || imageTextMsg.sysSkipInfo.type == -1) {
                    findViewById.setVisibility(8);
                } else {
                    inflate.setOnClickListener(this.itemClickListener);
                }
                textView.setText(imageTextMsg.title);
                // The date is formatted from the message's serverTime with DateUtil's month-day
                // format.
                textView2.setText(DateUtil.monthDayFormat.format(Long.valueOf(LetterChatInfo.serverTime)));
                if (imageTextMsg.type == 2) {
                    TextUtils.isEmpty(imageTextMsg.extend);
                } else {
                    // Only messages whose type is not 2 load the image, at the computed view size,
                    // and show the content text.
                    CommonsSDK.loadImageWithSize(imageTextMsg.image, new ImageSize(layoutParams2.width, layoutParams2.height), true, true, new SysImageLoadListener(this, imageView));
                    textView3.setText(imageTextMsg.content);
                }
            }
        }
    }

    /**
     * Messages with direction 2 or 3 are ignored. Any other message is added unless pendingList
     * already holds one with the same serverTime.
     */
    public void addPendingMessage(LetterChatInfo info) {
        if (info != null) {
            int direction = info.msgDirection;
            if (direction != 2 && direction != 3) {
                int found = 0;
                // Both timestamps are compared as decimal strings. For example, two messages with
                // serverTime 1700 count as duplicates even if their other fields differ.
                String time = "" + info.serverTime;
                Iterator iterator = pendingList.iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.equals(time, "" + ((LetterChatInfo) iterator.next()).serverTime)) {
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    pendingList.add(info);
                }
                return;
            }
        }
    }

    public static AccountInfo accessSetCachedAccountInfo(LetterChatAdapter adapter, AccountInfo info) {
        adapter.cachedAccountInfo = info;
        return info;
    }

    /**
     * Inflates a card showing a row of user avatars plus the message content, replacing whatever
     * sysContent held before, and routes taps to itemClickListener.
     */
    public final void bindRoundImageText(ViewGroup sysContent, LetterChatInfo LetterChatInfo) {
        if (sysContent != null && LetterChatInfo != null) {
            LetterChatInfo.RoundImageAndText roundImageAndText = LetterChatInfo.roundImageAndText;
            if (roundImageAndText != null) {
                sysContent.removeAllViews();
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.letter_sys_round_image_and_text, null);
                TextView textView = (TextView) inflate.findViewById(R.id.sys_round_image_and_text_content);
                ((MoreRoundView) inflate.findViewById(R.id.sys_rect_image_and_text_img_more_round)).setUsers(roundImageAndText.accountInfos);
                if (!TextUtils.isEmpty(roundImageAndText.extend)) {
                    try {
                        new JSONObject(roundImageAndText.extend).optInt("count");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                textView.setText(LetterChatInfo.content);
                inflate.findViewById(R.id.letter_sys_details);
                bindSysSkipText((TextView) inflate.findViewById(R.id.letter_sys_details_text), roundImageAndText.sysSkipInfo);
                // The message is stored as the view's tag so that the shared itemClickListener can
                // tell which message was tapped.
                inflate.setTag(LetterChatInfo);
                inflate.setOnClickListener(this.itemClickListener);
                sysContent.addView(inflate);
            }
        }
    }

    /**
     * Dispatches on message type: 3 is a level card, 4 a verified card, and 13 a full image and
     * text card. Any other type leaves sysContent untouched.
     */
    public final void bindSysItem(ViewGroup sysContent, LetterChatInfo LetterChatInfo) {
        if (sysContent != null && LetterChatInfo != null) {
            if (LetterChatInfo.type == 3) {
                bindLevelView(sysContent, LetterChatInfo);
            } else if (LetterChatInfo.type == 4) {
                bindVerifiedView(sysContent, LetterChatInfo);
            } else if (LetterChatInfo.type == 13) {
                bindImageFullText(sysContent, LetterChatInfo);
            }
        }
    }

    public static void accessUpdateLoadState(LetterChatAdapter adapter, boolean z, boolean z1) {
        adapter.updateLoadState(z, z1);
    }

    public void refreshOnSpecialMessage(LetterChatInfo info) {
        // While the list is in edit mode, special messages do not trigger a reload, so the rows
        // being edited stay in place.
        if (isEditing()) {
            return;
        }
        int type = info.type;
        // These four type codes reload the data and rebind every row. All other types rely on the
        // single-item notification sent by addMessage.
        if (type == 5 || type == 14 || type == 1048581 || type == 1048590) {
            reloadData();
            notifyDataSetChanged();
        }
    }

    public static void accessFollow(LetterChatAdapter adapter, FollowButton button, LetterChatInfo info) {
        adapter.onFollowClick(button, info);
    }

    /**
     * Shows a level-up card. The icon is chosen by the level's icon name, and the level number is
     * shown as text.
     */
    public final void bindLevelView(ViewGroup sysContent, LetterChatInfo LetterChatInfo) {
        if (sysContent != null && LetterChatInfo != null) {
            LetterChatInfo.LevelMsg levelMsg = LetterChatInfo.levelMsg;
            if (levelMsg != null) {
                sysContent.removeAllViews();
                // The layout is inflated with no parent. The view gets its layout params when it
                // is added to sysContent.
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.letter_sys_level, null);
                ((ServerFrescoImage) inflate.findViewById(R.id.letter_sys_level_icon)).displayImageByTag(AccountInfo.getLevelIconName(levelMsg.level));
                ((TextView) inflate.findViewById(R.id.letter_sys_level_tv)).setText(levelMsg.level + "");
                inflate.findViewById(R.id.letter_sys_details);
                ((TextView) inflate.findViewById(R.id.letter_sys_details_text)).setText(this.context.getString(R.string.letter_sys_skip_detail));
                inflate.setTag(LetterChatInfo);
                inflate.setOnClickListener(this.itemClickListener);
                sysContent.addView(inflate);
            }
        }
    }

    public static void accessSendInvitation(LetterChatAdapter adapter, String s, boolean z, LetterChatInfo info) {
        adapter.sendInvitation(s, z, info);
    }

    /**
     * Fills an ordinary message row in this order: nickname, badge, avatar listeners, avatar
     * image, then text. bindAvatar depends on the sender's entry already being in userInfoMap.
     */
    public final void bindHolderContent(LetterChatViewHolder viewHolder, LetterChatInfo LetterChatInfo) {
        if (viewHolder != null && LetterChatInfo != null) {
            bindNickName(viewHolder, LetterChatInfo);
            bindBadge(viewHolder, LetterChatInfo);
            bindAvatarClick(viewHolder, LetterChatInfo);
            bindAvatar(viewHolder, LetterChatInfo);
            bindTextContent(viewHolder.contentText, LetterChatInfo);
        }
    }

    public static GuildSignMessage accessSetGuildSignMessage(LetterChatAdapter adapter, GuildSignMessage guildSignMessage) {
        adapter.guildSignMessage = guildSignMessage;
        return guildSignMessage;
    }

    @Override
    public void onReceiveMessage(LetterChatInfo info) {
        // The sender cache is updated before insertion so that binding the new row finds the
        // sender's latest avatar and badge.
        updateUserInfo(info);
        messageCount++;
        // The message key is built from the conversation type, the conversation's user id and the
        // message's serverTime.
        info.msgKey = LetterUtil.buildMessageKey(mType, mUserId, info.serverTime);
        addMessage(info);
        refreshOnSpecialMessage(info);
        UserInfo info1 = userInfo;
        // The first incoming message (direction 1) marks the peer as having replied. Later
        // messages leave the flag at 1.
        if (info1 != null && info1.peerReplied == 0 && info.msgDirection == 1) {
            info1.peerReplied = 1;
        }
    }

    /**
     * Creates or merges the sender's cached profile. A new sender gets every field copied in, and
     * for an existing sender only differing values are overwritten.
     */
    public void updateUserInfo(LetterChatInfo info) {
        if (info != null) {
            if (userInfoMap == null) {
                userInfoMap = new HashMap<>();
            }
            UserInfo info1 = userInfoMap.get(info.sid);
            if (info1 == null) {
                UserInfo info2 = new UserInfo();
                info2.userId = info.sid;
                info2.icon = info.face;
                info2.userFlag = info.userFlag;
                info2.level = info.level;
                info2.nickName = info.uname;
                // An empty gender leaves the default in place. A non-numeric gender string makes
                // Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(info.gender)) {
                    info2.gender = Integer.parseInt(info.gender);
                }
                info2.verify = info.verify;
                info2.worn_badge = info.worn_badge;
                info2.badgeType = info.badgeType;
                info2.prime_family_id = info.prime_family_id;
                userInfoMap.put(info.sid, info2);
            } else {
                // Empty avatar, nickname and family id values never replace cached ones. Level and
                // verify are copied whenever they differ, including a change to 0.
                if (!TextUtils.isEmpty(info.face) && !TextUtils.equals(info.face, info1.icon)) {
                    info1.icon = info.face;
                }
                if (!TextUtils.isEmpty(info.uname) && !TextUtils.equals(info.uname, info1.nickName)) {
                    info1.nickName = info.uname;
                }
                int verify = info.verify;
                if (verify != info1.verify) {
                    info1.verify = verify;
                }
                int level = info.level;
                if (level != info1.level) {
                    info1.level = level;
                }
                String worn_badge = info.worn_badge;
                // The badge string is compared by reference, so any different String instance is
                // copied. Both badge fields are left alone when skipBadgeUpdate is 1.
                if (worn_badge != info1.worn_badge && info.skipBadgeUpdate != 1) {
                    info1.worn_badge = worn_badge;
                }
                int badgeType = info.badgeType;
                if (badgeType != info1.badgeType && info.skipBadgeUpdate != 1) {
                    info1.badgeType = badgeType;
                }
                if (!TextUtils.isEmpty(info.prime_family_id)
                        && !TextUtils.equals(info.prime_family_id, info1.prime_family_id)) {
                    info1.prime_family_id = info.prime_family_id;
                }
            }
        }
    }

    public static int accessSetPendingRemoveIndex(LetterChatAdapter adapter, int pendingRemoveIndex) {
        adapter.pendingRemoveIndex = pendingRemoveIndex;
        return pendingRemoveIndex;
    }

    public void setAccountInfo(AccountInfo info) {
        accountInfo = info;
    }

    public void setBlockadeInterface(ChatBlockadeInterface blockadeInterface) {
        this.blockadeInterface = blockadeInterface;
    }
}
