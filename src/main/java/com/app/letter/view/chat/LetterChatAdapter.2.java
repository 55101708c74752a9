package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.user.session.UserSession;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.ThrowableHolder;
import app.letter.chat2.LetterChatController;
import app.family.data.FamilyActivity;
import app.letter.dispatch.ChatRules;
import app.core.letter.common.ChatSession;
import app.letter.chat.MessageJsonUtil;
import app.family.FamilyEventLogger;
import gift.model.Gift;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;
import com.app.user.view.ChatFollowButton;
import com.app.view.LowMemImageView;
import java.util.LinkedList;
import java.util.List;

/**
 * RecyclerView adapter for the letter chat list. It also serves as the controller's ChatView.
 * Items are kept in messages, in list order.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatController.ChatView {

    public Gift giftData;
    public ChatActionListener chatActionListener;
    public int listMode;
    public boolean multiSelect;
    public UserInfo chatUser;
    public AccountInfo accountInfo;
    public String sessionId;
    public LinkedList<LetterChatInfo> messages = new LinkedList<>();
    public int unreadCount;
    public boolean loadingMore;
    public List<LetterChatInfo> selectedMessages;
    public boolean hasMore;
    public long lastReadTime;
    public boolean historyLoaded;
    public boolean hasPendingGift;
    public int pageIndex;
    public boolean audioPlaying;
    public ChatSession chatSession;
    public boolean showNickname;
    public int maxWidth;
    public int minWidth;
    public Context context;
    public AccountInfo selfAccount;
    public String chatId;
    public String chatName;
    public int chatType;
    public LetterChatController chatController;
    public RecyclerView recyclerView;

    /**
     * Per-message audio playback state. It starts neither playing nor expanded.
     */
    public class AudioState {
        public LetterChatInfo info;
        public MessageJsonUtil.VoiceInfo audioMedia;
        public boolean isSelected;
        public int position;
        public boolean isPlaying = false;
        public boolean isExpanded = false;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, LetterChatInfo chatInfo);
    }

    public interface ChatActionListener {
        void onAvatarClick(LetterChatInfo letterChatInfo);

        void onAvatarLongClick(LetterChatInfo letterChatInfo);

        void onGiftClick(Gift gift);

        void onMessageClick(LetterChatInfo letterChatInfo);

        void onScrollToTop();

        void onPlayerAudioMsg(boolean audioStarted);

        void onAvatarClick2(LetterChatInfo letterChatInfo);
    }

    public final void bindFamilyActivityEnd(final LetterChatViewHolder holder, final LetterChatInfo info) {
        // Both name views show the current account's nickname, not the sender's.
        holder.familyEndName.setText("@" + UserSession.getInstance().getCurrentAccount().nickname);
        holder.activityName.setText(UserSession.getInstance().getCurrentAccount().nickname);
        final FamilyActivity activity = FamilyActivity.fromRankJson(info.extra1);
        if (activity != null) {
            holder.actEndImage.displayImage(activity.numberIconUrl, 0);
            holder.activityNumber.setText(FamilyActivity.getEndedText(activity.rank));
            holder.title.setText(R.string.family_activity_end);
            holder.contentText.setText(activity.title);
            // The background loads asynchronously. The callback writes to the holder captured at
            // bind time, whatever item that holder shows when loading finishes.
            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppState.getActions().getFamilyActWinnerUrl(activity.groupId, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    LetterChatAdapter.this.reportMessageAction(41, 2, 0);
                }
            });
            // The (41, 1, 0) report fires on every bind of a parsed activity, including rebinds of
            // recycled views. A click reports (41, 2, 0).
            reportMessageAction(41, 1, 0);
        }
    }

    public final void bindAvatarName(LetterChatViewHolder letterChatViewHolder, LetterChatInfo letterChatInfo, String url) {
        if (letterChatViewHolder == null || letterChatInfo == null) return;

        letterChatViewHolder.anchorAvatar.displayImage(url, R.drawable.default_round_img);
        letterChatViewHolder.anchorAvatarBg.displayImage(url, 0);

        String nameStr = "";
        // An empty uname becomes "", so a recycled holder's old name is cleared.
        if (!TextUtils.isEmpty(letterChatInfo.uname)) {
            nameStr = letterChatInfo.uname;
        }
        letterChatViewHolder.anchorName.setText(nameStr);
    }

    public final void bindFamilyActivityDetail(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final FamilyActivity activity = FamilyActivity.fromJson(info.extra1);
        if (activity != null) {
            holder.title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            LowMemImageView view = holder.userActAvatar1;
            String headImage1 = activity.headImage1;
            int defaultIcon = R.drawable.default_icon;
            view.displayImage(headImage1, defaultIcon);
            holder.userActAvatar2.displayImage(activity.headImage2, defaultIcon);
            holder.userActAvatar3.displayImage(activity.headImage3, defaultIcon);
            holder.contentText.setText(R.string.family_activity);

            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view1, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view1, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            // This logs code 14 with action 1 on every bind. The click below logs action 2.
            FamilyEventLogger.logChat(chatUser.userId, UserSession.getInstance().getUserId(), chatUser.anchorId, 14, 1, 0, 0);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = AppState.getActions().getFamilyActDetailUrl(getChatUser(LetterChatAdapter.this).uid, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    FamilyEventLogger.logChat(getChatUser(LetterChatAdapter.this).uid, UserSession.getInstance().getUserId(),
                            getChatUser(LetterChatAdapter.this).anchorId, 14, 2, 0, 0);
                }
            });
        }
    }

    public final void bindShareButtonText(final LetterChatViewHolder holder, final LetterChatInfo info, MessageJsonUtil.VideoInfo2 videoInfo) {
        if (holder == null || info == null) {
            return;
        }

        // Types 1048585 and 1048589 get the online label and set liveShareFlag on the host. Here
        // context must be a LetterChatAct or the cast throws. Types not listed leave the button
        // text unchanged.
        switch (info.type) {
            case 1048585:
            case 1048589:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_online_btn));
                ((LetterChatAct) context).liveShareFlag = 1;
                break;

            case 1048587:
            case 1048588:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_replay_btn));
                break;

            case 1048597:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_replay_btn));
                break;

            case 1048624:
                holder.watchLiveButton.setText(AppState.getApplication().getText(R.string.live_share_chat_feed_btn));
                break;
        }
    }

    public final void bindFamilyActivityWithBadge(final LetterChatViewHolder holder, final LetterChatInfo info) {
        final FamilyActivity activity = FamilyActivity.fromJson(info.extra1);
        if (activity != null) {
            holder.title.setText(activity.title);
            holder.activityTime1.setText(activity.startDate);
            holder.activityTime2.setText(activity.startTime);
            holder.activityTime3.setText(activity.endDate);
            holder.activityTime4.setText(activity.endTime);
            holder.contentText.setText(R.string.family_activity);

            // For userType 2 the group name is shown as an @-mention and the nick is hidden. Other
            // user types show the nick.
            if (holder.atUserText != null && chatUser.userType == 2) {
                holder.atUserText.setVisibility(View.VISIBLE);
                holder.atUserText.setText("@" + activity.groupName);
            }
            if (holder.nick != null) {
                if (chatUser.userType == 2) {
                    holder.nick.setVisibility(View.GONE);
                } else {
                    holder.nick.setVisibility(View.VISIBLE);
                }
            }

            CommonsSDK.loadImage(activity.imageUrl, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.actBackLayout.setBackground(new BitmapDrawable(AppState.getAppContext().getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwableHolder) {
                    holder.actBackLayout.setBackgroundResource(R.drawable.bg_familyact_default2);
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For userType 2 the detail page is keyed by groupId, otherwise by the chat
                    // user's uid.
                    String url = AppState.getActions().getFamilyActDetailUrl(getChatUser(LetterChatAdapter.this).userType == 2 ? activity.groupId
                            : getChatUser(LetterChatAdapter.this).uid, activity.activityId);
                    AppState.getActions().launchH5ActivitySingleBack(LetterChatAdapter.getContext(LetterChatAdapter.this), url, true);
                    // Clicks for userType 2 are logged through FamilyEventLogger with code 13.
                    // Other user types go through reportMessageAction with 40.
                    if (getChatUser(LetterChatAdapter.this).userType == 2) {
                        FamilyEventLogger.logChat(getChatUser(LetterChatAdapter.this).uid, UserSession.getInstance().getUserId(),
                                getChatUser(LetterChatAdapter.this).anchorId, 13, 2, 0, 0);
                    } else {
                        LetterChatAdapter.this.reportMessageAction(40, 2, 0);
                    }
                }
            });
        }
    }

    public final void bindTransSwitchTip(final LetterChatViewHolder holder, LetterChatInfo letterChatInfo) {
        // The tip is a fixed resource. LinkMovementMethod lets any link spans in it respond to
        // taps.
        if (holder == null || holder.transSwitchTip == null || letterChatInfo == null) return;

        holder.transSwitchTip.setMovementMethod(LinkMovementMethod.getInstance());
        holder.transSwitchTip.setText(R.string.letter_trans_switch_off_tip_new);
    }

    /**
     * A null gift is ignored, and any earlier pending gift stays in place.
     */
    public void setPendingMessage(Gift gift) {
        if (gift != null) {
            this.hasPendingGift = true;
            this.giftData = gift;
        }
    }

    public final void bindFollowButton(final ChatFollowButton button, final LetterChatInfo info) {
        if (button == null || info == null) return;

        ChatFollowButton.FollowStatus status;
        // isRoomModeA(followType) alone decides whether the button starts as FOLLOWING.
        if (AccountInfo.isRoomModeA(info.followType)) {
            status = ChatFollowButton.FollowStatus.FOLLOWING;
        } else {
            status = ChatFollowButton.FollowStatus.NOT_FOLLOW;
        }
        // The status is kept as the view tag so it can be read back from the button later.
        button.setTag(status);

        button.setPageType(ChatFollowButton.PageType.LETTER_CHAT);
        button.setFollowStatus(status);

        button.setOnFollowButtonListener(new ChatFollowButton.FollowButtonListener() {
            @Override
            public void onFollowStatusChanged(ChatFollowButton.FollowStatus newStatus) {
                if (info != null) {
                    AppState.getActions().reportFollowAll(1, 11, info.rid, UserSession.getInstance().getUserId());
                }
            }

            @Override
            public void onFollowActionClicked() {
                boolean loged = UserSession.getInstance().isLoggedIn();
                // A user who is not logged in is sent to login and no follow request is made.
                if (!loged) {
                    AppState.getActions().startLogin();
                } else {
                    // The button is disabled before followUser runs, so further taps are ignored
                    // until something re-enables it.
                    button.setEnabled(false);
                    LetterChatAdapter.followUser(LetterChatAdapter.this, button, info);
                }
            }

            @Override
            public void onWelviLioClicked() {
            }
        });
    }

    public void markHistoryLoaded() {
        this.historyLoaded = true;
    }

    public final void bindReportBlockTip(final LetterChatViewHolder holder, LetterChatInfo letterChatInfo) {
        if (holder == null || holder.letterChatTip == null || letterChatInfo == null)
            return;

        // Without LinkMovementMethod, the ClickableSpan onClick handlers below would never fire.
        holder.letterChatTip.setMovementMethod(LinkMovementMethod.getInstance());

        String reportBlockTipAllString = context.getResources().getString(R.string.letter_chat_tip_all);
        String reportBlockTipReportString = context.getResources().getString(R.string.letter_chat_tip_report);
        String reportBlockTipBlockString = context.getResources().getString(R.string.letter_chat_tip_block);
        int reportBlockTipReportStringIndex = reportBlockTipAllString.indexOf(reportBlockTipReportString);
        int reportBlockTipBlockStringIndex = reportBlockTipAllString.indexOf(reportBlockTipBlockString);
        // If either phrase is not found in the full tip, the method returns before calling
        // setText. The recycled TextView then keeps whatever text it showed before.
        if (reportBlockTipReportStringIndex == -1 || reportBlockTipBlockStringIndex == -1)
            return;

        SpannableStringBuilder text = new SpannableStringBuilder(reportBlockTipAllString);

        // Each span covers [index, index + phrase length) of the full tip. For example, a report
        // phrase found at index 10 with 6 characters gets the span 10..16. The color and click
        // spans use the same range so the tapped region matches the colored one.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportBlockTipReportStringIndex, reportBlockTipReportString.length() + reportBlockTipReportStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppState.getActions().reportPerson((Activity) LetterChatAdapter.getContext(LetterChatAdapter.this),
                        getChatUser(LetterChatAdapter.this).uid);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This keeps the span color but removes the underline that ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }
        }, reportBlockTipReportStringIndex, reportBlockTipReportString.length() + reportBlockTipReportStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportBlockTipBlockStringIndex, reportBlockTipBlockString.length() + reportBlockTipBlockStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The block phrase hands off to flushPending, while the report phrase opens the
                // report screen for the chat user's uid.
                LetterChatAdapter.flushPending(LetterChatAdapter.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, reportBlockTipBlockStringIndex, reportBlockTipBlockString.length() + reportBlockTipBlockStringIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.letterChatTip.setText(text);
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public final void bindAvatarClickListeners(final LetterChatViewHolder chatViewHolder, final LetterChatInfo chatInfo) {
        // 12 dp is converted to pixels for the screen density. For example, at density 3.0 this
        // gives 36 px.
        int avatarCornerRadius = DensityUtil.dip2px(12f);
        chatViewHolder.avatar.setCornerSize(avatarCornerRadius, avatarCornerRadius);
        chatViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActionListener listener = LetterChatAdapter.this.chatActionListener;
                if (listener != null) {
                    // Avatar taps go to onAvatarClick2, not onAvatarClick. With no listener set,
                    // taps and long presses are ignored.
                    listener.onAvatarClick2(chatInfo);
                }
            }
        });
        chatViewHolder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatActionListener listener = LetterChatAdapter.this.chatActionListener;
                if (listener != null) {
                    listener.onAvatarLongClick(chatInfo);
                }
                // Returning true consumes the long press, so a normal click does not also fire on
                // release.
                return true;
            }
        });
    }

    public final void bindActivityMessage(LetterChatViewHolder letterChatViewHolder, final LetterChatInfo letterChatInfo) {
        if (letterChatViewHolder == null || letterChatInfo == null) return;

        final MessageJsonUtil.ActionMessage actionMsg = MessageJsonUtil.parseActionMessage(letterChatInfo.extra1);
        if (actionMsg == null) return;

        letterChatViewHolder.contentText.setText(actionMsg.content);

        // Status 0 shows the accept and refuse choice buttons. Status 1 shows only the accept
        // hint. Status 2 shows only the refuse hint. Any other status leaves every visibility as
        // it was.
        switch (actionMsg.status) {
            case 0:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.VISIBLE);

                if (actionMsg.leftSetting != null) {
                    applyTextStyle(letterChatViewHolder.guildRefuse, actionMsg.leftSetting.text, actionMsg.leftSetting.textColor,
                            actionMsg.leftSetting.fontSize, actionMsg.leftSetting.bgColor, actionMsg.leftSetting.boardColor, actionMsg.leftSetting.borderWidth);
                }
                if (actionMsg.rightSetting != null) {
                    applyTextStyle(letterChatViewHolder.guildAccept, actionMsg.rightSetting.text, actionMsg.rightSetting.textColor,
                            actionMsg.rightSetting.fontSize, actionMsg.rightSetting.bgColor, actionMsg.rightSetting.boardColor, actionMsg.rightSetting.borderWidth);
                }
                letterChatViewHolder.guildAcceptHint.setVisibility(View.GONE);
                letterChatViewHolder.guildRefuseHint.setVisibility(View.GONE);

                letterChatViewHolder.guildAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accept opens the right setting's jump link only when action is 2 and
                        // that link has a non-empty url. Otherwise it sends an accepting reply for
                        // unionId.
                        if (actionMsg.action == 2 && actionMsg.rightSetting != null
                                && actionMsg.rightSetting.invoke != null
                                && !TextUtils.isEmpty(actionMsg.rightSetting.invoke.url)) {
                            LetterChatInfo.SysSkipInfo skipInfo = new LetterChatInfo.SysSkipInfo();
                            skipInfo.type = actionMsg.rightSetting.invoke.type;
                            skipInfo.url = actionMsg.rightSetting.invoke.url;
                            LetterChatAdapter.this.onSkipClicked(letterChatInfo, skipInfo, 1, letterChatInfo.severTime);
                        } else {
                            LetterChatAdapter.sendInvitationFor(LetterChatAdapter.this, actionMsg.unionId, true, letterChatInfo);
                        }
                    }
                });
                letterChatViewHolder.guildRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LetterChatAdapter.sendInvitationFor(LetterChatAdapter.this, actionMsg.unionId, false, letterChatInfo);
                    }
                });

                break;
            case 1:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.GONE);
                // The accept hint is made visible and styled only when status1Setting exists. Its
                // click listener is still attached, but it does nothing without an invoke url.
                if (actionMsg.status1Setting != null) {
                    letterChatViewHolder.guildAcceptHint.setVisibility(View.VISIBLE);
                    String bgcolor4 = "===" + actionMsg.status1Setting.bgColor;
                    applyTextStyle(letterChatViewHolder.guildAcceptHint, actionMsg.status1Setting.text, actionMsg.status1Setting.textColor,
                            actionMsg.status1Setting.fontSize, actionMsg.status1Setting.bgColor, actionMsg.status1Setting.boardColor, actionMsg.status1Setting.borderWidth);
                }
                letterChatViewHolder.guildAcceptHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionMsg.status1Setting != null
                                && actionMsg.status1Setting.invoke != null
                                && !TextUtils.isEmpty(actionMsg.status1Setting.invoke.url)) {
                            LetterChatInfo.SysSkipInfo skipInfo = new LetterChatInfo.SysSkipInfo();
                            skipInfo.type = actionMsg.status1Setting.invoke.type;
                            skipInfo.url = actionMsg.status1Setting.invoke.url;
                            LetterChatAdapter.this.onSkipClicked(letterChatInfo, skipInfo, 1, letterChatInfo.severTime);
                        }
                    }
                });
                letterChatViewHolder.guildRefuseHint.setVisibility(View.GONE);

                break;
            case 2:
                letterChatViewHolder.guildSelectLayout.setVisibility(View.GONE);
                letterChatViewHolder.guildAcceptHint.setVisibility(View.GONE);
                letterChatViewHolder.guildRefuseHint.setVisibility(View.VISIBLE);
                if (actionMsg.status2Setting != null) {
                    applyTextStyle(letterChatViewHolder.guildRefuseHint, actionMsg.status2Setting.text, actionMsg.status2Setting.textColor,
                            actionMsg.status2Setting.fontSize, actionMsg.status2Setting.bgColor, actionMsg.status2Setting.boardColor, actionMsg.status2Setting.borderWidth);
                }
                break;
        }
    }

    public final void bindMessageText(LetterChatViewHolder letterChatViewHolder, LetterChatInfo letterChatInfo) {
        if (letterChatViewHolder == null || letterChatInfo == null) {
            return;
        }
        int msgType = letterChatInfo.type;
        int postionType = letterChatInfo.postionType;
        if (letterChatViewHolder.nick != null && postionType == 1) {
            // The nickname is handled only for postionType 1 items. It is hidden for chatType 2
            // and for message types 1, 5, 14 and 20, and also hidden when uname is empty.
            if (this.chatType == 2 || msgType == 1 || msgType == 5 || msgType == 14 || msgType == 20) {
                letterChatViewHolder.nick.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(letterChatInfo.uname)) {
                    letterChatViewHolder.nick.setVisibility(View.GONE);
                }
                letterChatViewHolder.nick.setText(letterChatInfo.uname);
            }
        }
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    public final void bindMessageItem(final LetterChatViewHolder chatViewHolder, final LetterChatInfo letterChatInfo) {
        if (chatViewHolder == null || letterChatInfo == null) {
            return;
        }
        // Binding runs in order: nickname, layout visibility, avatar listeners, system avatar from
        // sid, then the message body.
        bindMessageText(chatViewHolder, letterChatInfo);
        updateContentVisibility(chatViewHolder, letterChatInfo);
        bindAvatarClickListeners(chatViewHolder, letterChatInfo);
        // The verified type is fixed at 3 for these items, whatever the sender.
        chatViewHolder.avatar.setVirefiedType(3);
        chatViewHolder.avatar.displayImage(AppState.getActions().getSysAvatarResId(letterChatInfo.sid));
        bindMessage(chatViewHolder, letterChatInfo);
    }

    public void setAccountInfo(AccountInfo info) {
        this.accountInfo = info;
    }

    public final void updateContentVisibility(LetterChatViewHolder holder, LetterChatInfo info) {
        LetterChatInfo.ImageTextMsg imageTextMsg;
        LetterChatInfo.RectImageAndText rectImageAndText;
        LetterChatInfo.RoundImageAndText roundImageAndText;
        // When the message fails the level or chat-id rules, no visibility is touched. The
        // recycled holder keeps the previous item's layout.
        if (holder == null || info == null || !ChatRules.meetsLetterLevel(info.miniVersion) || !ChatRules.isAllowedChatId(info.sid, info.type)) {
            return;
        }
        int type = info.type;
        // Type 1 shows text only. Type 2 shows text plus the skip layout.
        if (type == 1) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.VISIBLE);
            holder.otherContent.setVisibility(View.GONE);
        } else if (isSysType(type)) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            // Types 5, 6 and 7 use the other-content layout only when their payload is present and
            // its sub-type passes the matching ChatRules check. Otherwise they fall back to plain
            // text.
            imageTextMsg = info.imageTextMsg;
            if (imageTextMsg == null || !ChatRules.isSysMsgTypeOne(imageTextMsg.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else if (type == 6) {
            rectImageAndText = info.rectImageAndText;
            if (rectImageAndText == null || !ChatRules.isSysMsgTypeTwo(rectImageAndText.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else if (type == 7) {
            roundImageAndText = info.roundImageAndText;
            if (roundImageAndText == null || !ChatRules.isSysMsgTypeThree(roundImageAndText.type)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // All rows are rebound so each one reflects the new selection mode.
        notifyDataSetChanged();
    }

    // Type 39 messages are shown in the other-content layout, all else as plain text.
    public final void updateSysNoticeVisibility(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) {
            return;
        }
        if (info.type == 39) {
            holder.contentText.setVisibility(View.GONE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.VISIBLE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.skipLayout.setVisibility(View.GONE);
            holder.otherContent.setVisibility(View.GONE);
        }
    }

    public final void bindTimeText(TextView timeTextView, LetterChatInfo letterChatInfo) {
        if (timeTextView == null || letterChatInfo == null) return;
        // Only needDisplayTime == 1 produces text. Any other value leaves the string empty, so the
        // view is hidden below.
        int isNeedTime = letterChatInfo.needDisplayTime;
        String timeStr = "";
        if (isNeedTime == 1) {
            // A message with sendMsgStatus 263 and postionType 0 shows its local time. Every other
            // message shows the server time.
            long time = letterChatInfo.sendMsgStatus == 263 && letterChatInfo.postionType == 0 ?
                    letterChatInfo.localTime : letterChatInfo.severTime;
            timeStr = formatTimestamp(time, isNeedTime);
        }
        timeTextView.setText(timeStr);
        timeTextView.setVisibility(TextUtils.isEmpty(timeStr) ? View.GONE : View.VISIBLE);
    }
}
