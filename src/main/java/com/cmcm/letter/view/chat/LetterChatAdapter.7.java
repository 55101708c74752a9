/*
 * Backs a chat screen's RecyclerView with a LinkedList of LetterChatInfo kept in the reverse of
 * display order, so a list index maps to layout position count - 1 - index. Sent, received and
 * history messages flow into messageList through addMessage, addChatInfos and addHistoryMessages.
 * Send-status and upload-progress updates find the stored item with an equal probe object and
 * redraw only a row that is on screen. The adapter also builds system link rows, picks text
 * colours and time labels, plays voice messages through one shared AudioLetterChatInfo, and sends
 * follow and guild invitation requests whose results come back through callback objects given this
 * adapter. context must be a LetterChatAct (also cast to Activity), and mRecyclerView,
 * mBaseHandler and cachedMessages must be set before the methods that use them run.
 */
package com.cmcm.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.live.ui.letter.chat.AtMeAccountCallback;
import app.live.ui.letter.chat.FollowCallback;
import app.live.ui.letter.chat.InvitationCallback;
import app.live.ui.letter.chat.MessageDelayRunnable;
import app.live.ui.letter.chat.MessageStatusRunnable;
import app.live.ui.letter.chat.TextLongClickListener;
import app.live.ui.letter.chat.ViewLongClickListener;
import com.cm.common.http.HttpManager;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.adapter.LetterSysGotoAdapter;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.letter.data.BaseMessage;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.util.AudioPlyerUtil;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.DateUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.gallery.LetterImageBrowser;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.guild.GuildSignMessage;
import com.cmcm.user.view.FollowButton;
import com.cmcm.util.LogUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements
    LetterChatMessageHandler.IHandlerMsg {

  private static final String TAG = "LetterChatAdapter";

  public Context context;
  /**
   * Ordered opposite to the screen, so index 0 is the last position in the layout; see the index
   * flip in updateSendStatus.
   */
  public LinkedList<LetterChatInfo> messageList = new LinkedList<>();
  /**
   * Set to true by onMsgSent once a locally sent message has been added.
   */
  public boolean hasNewMessage;
  public ILetterChatAdapterCallBack callBack;

  /** 对方的信息 */
  public UserInfo userInfo;
  public Map<String, UserInfo> userInfoMap;

  /** 自己的信息 */
  public AccountInfo accountInfo;

  /**
   * Compared with 2 in buildSysSkipItems: system link rows are built only when it is 2. It is also
   * passed to the time-tip and chat-info helpers.
   */
  public int mType;
  public String mUserId;
  public String selfUid;

  /**
   * Earlier copies whose sendMsgStatus addHistoryMessages carries over to reloaded messages; it is
   * cleared on every history load, so it must not be null then.
   */
  public List<LetterChatInfo> cachedMessages;
  public RecyclerView mRecyclerView;
  /**
   * Counts messages received with type 262 in onMsgReceived.
   */
  public int messageCount;

  /**
   * Delay in milliseconds before the second, delayed runnable posted by onMsgReceived runs.
   */
  private static final long DELAY_FOR_INFO_UPDATE = 500L;
  public Handler mBaseHandler;

  /**
   * Anchor for keeping the view steady when older messages are prepended without scrolling to the
   * bottom.
   */
  public int lastVisiblePosition;

  public OnLetterContentClickListener contentClickListener;
  public boolean audioDisabled;
  public AudioPlyerUtil.AudioPlayListener audioPlayListener;
  public GuildSignMessage guildSignMessage;

  /**
   * Playback state for the one voice message that can play at a time; playAudio reuses a single
   * instance instead of creating one per click.
   */
  public class AudioLetterChatInfo {

    public LetterChatInfo chatInfo;
    public boolean isPlaying = false;
    /** 首次播放未读语音时为 true */
    public boolean isFirstPlay = false;
    public MessageTools.VoiceMsg voiceMsg;
    /**
     * messageList size taken when a non-history voice message starts playing; left unchanged for
     * history playback.
     */
    public int listSize;
    public boolean isHistory;
  }

  /**
   * Created lazily by the first playAudio call and reused afterwards.
   */
  public AudioLetterChatInfo audioInfo;

  /**
   * 处理关注
   */
  public final void doFavor(FollowButton followButton, LetterChatInfo info) {
    if (info != null) {
      ILetterChatAdapterCallBack callBack = this.callBack;
      if (callBack != null) {
        callBack.onFavorClicked(info);
      }
      info.followType = AccountInfo.swapRoleCode(info.followType);
      if (!AccountInfo.isSpecialCode(info.followType)) {
        AccountReportUtil.reportFollowDefault(2, 11, info.rid,
            AccountManager.getInstance().getUserId());
      }
      FollowCommonManager.follow(info.rid,
          AccountInfo.isSpecialCode(info.followType),
          new FollowCallback(this, followButton, info));
      LogUtils.d("dfadadada",
          "doFavor letterChatInfo.isfollowed = " + info.followType);
    }
  }

  public boolean addChatInfos(List<LetterChatInfo> chatInfos, boolean scrollToBottom,
      boolean isLocalInsert) {

    if (chatInfos == null || chatInfos.size() <= 0) {
      // at me 容错处理
      if (((LetterChatAct) context).atMeLayout.getVisibility() == View.VISIBLE) {
        ((LetterChatAct) context).atMeLayout.setVisibility(View.GONE);
      }
      return false;
    }

    int addedCount = 0;
    for (LetterChatInfo chatInfo : chatInfos) {
      // A pending message that the dispatcher no longer holds is marked as failed.
      if ((chatInfo.type == 14
          || chatInfo.type == 1048590
          || chatInfo.type == 20
          || chatInfo.type == 1048590
          )
          && chatInfo.sendMsgStatus == 263
          && !LetterDispatcher.getDefault().hasPendingMessage(
          "" + chatInfo.severTime,
          chatInfo.content)) {

        chatInfo.sendMsgStatus = 261;
      }

      // Duplicates found by containsMessage are skipped and not counted in addedCount.
      if (!containsMessage(chatInfo)) {
        addedCount++;
        if (messageList.size() <= 0) {
          messageList.add(chatInfo);
        }
        else {
          // When the first stored item has positionType 2 it stays at index 0 and new items go in
          // behind it. Because each item goes to the front in turn, inputs A then B end up stored
          // as B, A.
          if (messageList.get(0).positionType == 2) {
            messageList.add(1, chatInfo);
          } else {
            messageList.add(0, chatInfo);
          }
        }
      }
    }

    // A full refresh is used because insertions can land at index 0 or 1 and shift every position.
    notifyDataSetChanged();
    if (scrollToBottom) {
      scrollToBottomWhenReady();
    } else {
      messageList.size();
      // Keeps the previously visible message in view after items are added above it. Example:
      // lastVisiblePosition 5 and 3 added gives 5 + 3 - 1 = 7. Positions of 1 or less are not
      // scrolled to.
      int scrollPosition = lastVisiblePosition + addedCount - 1;
      LogUtils.d(TAG, "mLastVisiblePosition = " + lastVisiblePosition
          + " scrollPosition = " +( scrollPosition - 2) + " newLen = " + chatInfos.size());
      if (scrollPosition > 1) {
        mRecyclerView.scrollToPosition(scrollPosition);
      }
    }

    // Runs on every successful add, with or without scrolling.
    updateAtMeLayout(scrollToBottom, isLocalInsert, false);

    return true;

  }

  /**
   * Collects image and special-type messages in messageList order, then opens the browser on the
   * clicked one. If indexOf finds no equal item, the browser starts at 0.
   */
  public final void openImageBrowser(LetterChatInfo chatInfo, View view) {

    ArrayList<LetterChatInfo> chatInfoList = new ArrayList<>();
    for (LetterChatInfo chatInfo1 : messageList) {
      if (isImageMessage(chatInfo1) || isSpecialType(chatInfo1)) {
        chatInfoList.add(chatInfo1);
      }
    }

    int position = chatInfoList.indexOf(chatInfo);
    position = position < 0 ? 0 : position;
    LetterImageBrowser.with(context).setPosition(position).setChatInfos(chatInfoList).open(view);
  }

  public final void loadAtMeUser(GroupDetailBo.AtMeInfo atMeInfo) {
    // The query result is handled by AtMeAccountCallback, which holds this adapter.
    AccountActionUtil.queryAccount(atMeInfo.userId, new AtMeAccountCallback(this), null);
  }

  @Override
  public void onMsgSent(Object msg, String t, int type, long sendTime) {
    // A message sent before both userInfo and accountInfo are set is not added to the list.
    if (accountInfo != null && userInfo != null) {
      LetterChatInfo chatInfo = LetterUtil.createChatInfo(msg, t, type, sendTime, userInfo,
          accountInfo, mType, mUserId);
      LogUtils.d("dadfe",
          " content = " + chatInfo.content + " needDisplayTime = " + chatInfo.needDisplayTime);
      addMessage(chatInfo);
      hasNewMessage = true;
    }
  }

  @Override
  public void onMsgReceived(int type, BaseMsg baseMsg, int position) {
    // Only type 262 bumps messageCount and asks the callback to refresh; all types post both
    // runnables.
    if (type == 262) {
      messageCount++;
      notifyCallbackRefresh();
    }
    // Two passes: a status update posted right away, then a second runnable 500 ms later, both on
    // mBaseHandler, which must not be null.
    mBaseHandler.post(new MessageStatusRunnable(this, type, position, baseMsg));
    mBaseHandler.postDelayed(new MessageDelayRunnable(this, type, baseMsg), DELAY_FOR_INFO_UPDATE);
  }

  /**
   * Updates the status, server time and time-tip flag of the stored sent message, redraws its row
   * only if that row is on screen and still shows the same message, and shows a toast for known
   * failure codes.
   */
  public void updateSendStatus(SendLetterMessage message, int sendStatus) {
    if (message != null) {
      // Probe built only from what the sent message knows (receiver, self uid, local time as both
      // times, content); indexOf finds the stored item through LetterChatInfo.equals.
      LetterChatInfo chkInfo = new LetterChatInfo();
      chkInfo.rid = message.getReceiverId();
      chkInfo.sid = selfUid;
      chkInfo.severTime = message.localTime;
      chkInfo.localTime = chkInfo.severTime;
      chkInfo.extra = null;
      chkInfo.content = message.getContent();
      int idx = messageList.indexOf(chkInfo);
      int sz = messageList.size();
      // Does nothing when no stored message equals the probe (idx -1).
      if (idx < sz && sz > 0 && idx > -1) {
        messageList.get(idx).sendMsgStatus = sendStatus;
        messageList.get(idx).severTime = message.getTime();
        chkInfo.severTime = message.getTime();
        messageList.get(idx).needDisplayTime = LetterUtil.needTimeTip(mType, mUserId, message.getTime());
        String toastContent = "";
        // 259 and 273 both show the blocked-by-others text. Any code not listed leaves
        // toastContent empty, so no toast is shown.
        if (sendStatus == 259) {
          toastContent = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (sendStatus == 258) {
          toastContent = context.getString(R.string.letter_chat_send_fail_block_self);
        } else if (sendStatus == 273) {
          toastContent = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (sendStatus == 257) {
          toastContent = context.getString(R.string.letter_chat_send_fail_network);
        } else if (sendStatus == 264) {
          toastContent = context.getString(R.string.more_than_100);
        } else if (sendStatus == 278) {
          toastContent = context.getString(R.string.more_strange_2);
        }

        // Example: 10 items and idx 2 give layout position 10 - 1 - 2 = 7.
        int idx2 = getItemCount() - 1 - idx;// 因为显示时是倒叙处理, 所以相反将indexOf得到的idx反转

        LetterChatViewHolder holder = (LetterChatViewHolder) mRecyclerView
            .findViewHolderForLayoutPosition(idx2);
        // findViewHolderForLayoutPosition gives null for an off-screen row; that row picks up the
        // new status when it is next bound.
        if (holder != null && holder.rootView != null) {
          Object tag = holder.rootView.getTag();
          if (tag != null && tag instanceof LetterChatInfo) {
            LetterChatInfo tagInfo = (LetterChatInfo) tag;
            // Rebinding only when the row's tag equals the probe guards against a holder recycled
            // to show another message.
            if (tagInfo.equals(chkInfo)) {
              bindSendStatus2(holder, messageList.get(idx));
              bindTime(holder.dateTv, messageList.get(idx));
            }
          }
        }

        if (!TextUtils.isEmpty(toastContent)) {
          ToastUtils.showToast(context, toastContent, 0);
        }
      }
    }
  }


  /**
   * Shows upload progress on the visible row of a message being sent. Values 0 to 99 show
   * progress; 100 or any negative value hides the progress views.
   */
  public void updateUploadProgress(BaseMsg message, int progress) {
    if (message != null) {
      LetterChatInfo chkInfo = new LetterChatInfo();
      chkInfo.rid = message.rid;
      chkInfo.sid = selfUid;
      chkInfo.severTime = message.localTime;
      chkInfo.localTime = chkInfo.severTime;
      chkInfo.content = message.content;

      int idx = messageList.indexOf(chkInfo);
      int sz = messageList.size();

      if (idx < sz && sz > 0 && idx > -1) {
        mRecyclerView.getLayoutManager().getItemCount();
        // Uses the list size here, not getItemCount as updateSendStatus does. Example: 4 items and
        // idx 0 give position 3.
        int idx2 = sz - 1 - idx;// 因为显示时是倒叙处理, 所以相反将indexOf得到的idx反转
        LetterChatViewHolder holder = (LetterChatViewHolder) mRecyclerView
            .findViewHolderForLayoutPosition(idx2);
        if (holder != null && holder.rootView != null) {
          Object tag = holder.rootView.getTag();
          if (tag != null && tag instanceof LetterChatInfo) {
            LetterChatInfo tagInfo = (LetterChatInfo) tag;
            if (tagInfo.equals(chkInfo)) {
              if (holder.ll_progress != null) {
                if (holder.ll_progress != null) {
                  // Hidden first, so the percentage layout appears only when resizeProgressLayout
                  // returns true. The percentage text is still updated either way.
                  holder.ll_progress.setVisibility(View.GONE);
                  if (progress > -1 && progress < 100) {
                    if(resizeProgressLayout(holder)) {
                      holder.ll_progress.setVisibility(View.VISIBLE);
                    }
                    holder.tv_progress_num.setText(progress+"%");
                  } else {
                    holder.ll_progress.setVisibility(View.GONE);
                  }
                }
              }

              // Rows with a circular bar, such as video rows, swap the bar and the resume icon.
              // Finishing also hides the cancel control.
              if (holder.circle_progressbar != null) {
                if (progress > -1 && progress < 100) {
                  holder.iv_video_resume.setVisibility(View.GONE);
                  holder.circle_progressbar.setVisibility(View.VISIBLE);
                  holder.circle_progressbar.setProgress(progress);
                } else {
                  holder.circle_progressbar.setVisibility(View.GONE);
                  holder.iv_video_resume.setVisibility(View.VISIBLE);
                  holder.chat_item_cancel.setVisibility(View.GONE);
                }
              }
            }
          }
        }
      }
    }
  }



  /**
   * Fills skipLayout with one clickable text per system link of chatInfo. Any other mType, or a
   * null layout or message, hides and empties the layout. An empty or null skip list returns
   * without touching the layout.
   */
  public final void buildSysSkipItems(LinearLayout skipLayout, LetterChatInfo chatInfo, long kid2) {
    if (skipLayout == null || chatInfo == null || mType != 2) {
      if (skipLayout != null) {
        skipLayout.setVisibility(View.GONE);
        skipLayout.removeAllViews();
      }
      return;
    }
    List<LetterChatInfo.SysSkipInfo> skipInfos = chatInfo.skipInfos;
    if (skipInfos == null || skipInfos.size() == 0) {
      return;
    }

    // Remove all previous views first.
    skipLayout.removeAllViews();
    skipLayout.setVisibility(View.VISIBLE);

    // Add each sys skip item to layout.
    final int totalCount = skipInfos.size();
    for (int i = 0; i < totalCount; i++) {
      LetterChatInfo.SysSkipInfo skipInfo = skipInfos.get(i);
      if (skipInfo == null) {
        continue;
      }

      // One-based position of the link, used as the url field of the click report.
      final int index = i + 1;

      View skipItem = LayoutInflater.from(context)
          .inflate(R.layout.letter_chat_sys_item_skip, null);
      LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      itemLp.topMargin = DimenUtils.dp2px(0.0F);
      if (i == totalCount - 1) {
        itemLp.bottomMargin = DimenUtils.dp2px(0.0F);
      }
      // Adding at index i relies on the layout having been emptied. A null entry is skipped
      // without an index, so later items move up one slot.
      skipLayout.addView(skipItem, i, itemLp);

      // Bind text.
      TextView skipTV = (TextView) skipItem.findViewById(R.id.skip_text);
      if (isSupportedSysType(skipInfo.type)) {
        // Type 12 always shows the level-page text and ignores the server text. Types outside the
        // supported range show a generic unsupported text and are logged.
        if (skipInfo.type == 12) {
          skipTV.setText(context.getString(R.string.skip_to_level_page));
        } else {
          skipTV.setText(skipInfo.text);

        }
      } else {
        skipTV.setText(context.getString(R.string.letter_unsupport_msg_type));
        LogHelper.d("Letter", "NotSupportLetter : " + (chatInfo != null ? chatInfo.toString() : ""));
      }

      // The skip info travels as the view tag, and the click handler reads it back from there.
      skipTV.setTag(skipInfo);
      skipTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Object tag = v.getTag();
          if (tag != null && tag instanceof LetterChatInfo.SysSkipInfo) {
            LetterChatInfo.SysSkipInfo sysSkipInfo = (LetterChatInfo.SysSkipInfo) tag;
            onSysSkipClick(chatInfo, sysSkipInfo, index, kid2);
          }
        }
      });
    }
  }

  /**
   * Reports the click, then passes the link to the chat interface, which needs context to be an
   * Activity. For an unsupported type, app info is reported as well.
   */
  public void onSysSkipClick(LetterChatInfo chatInfo, LetterChatInfo.SysSkipInfo skipInfo,
      int index, long kid2) {
    if (chatInfo == null || skipInfo == null) {
      return;
    }

    //统计私信链接点击
    new BaseTracerImpl("kewl_pmessage_url")
        .putInt("kid", 0)
        .putInt("url", index)
        .putLong("kid2", kid2)
        .putInt("type1", LetterChatAct.getLetterLevel(mUserId))
        .putInt("type2", chatInfo.type)
        .putInt("type3", LetterChatInfo.parseType(chatInfo.extra1))
        .putString("source", LetterChatInfo.parseReportSource(chatInfo.extra1))
        .putString("userid2", AccountManager.getInstance().getUserId())
        .putInt("backstage", 0)
        .report();

    ChatSDKUtil.getInstance().getChatInterface().handleSysSkip((Activity) context,
        new LetterSysGotoAdapter(skipInfo), skipInfo);

    if (!isSupportedSysType(skipInfo.type)) {
      reportAppInfo();
    }
  }

  /**
   * Inclusive range: 0 and 111 are unsupported, 1 and 110 are supported.
   */
  public static boolean isSupportedSysType(int type) {
    return type >=1 && type <= 110;
  }

  /**
   * Colours the message, translation and divider by row view type and by the sender's bubble. A
   * sender missing from userInfoMap, or a null map, counts as bubble 0. translateLayout is not
   * null-checked here.
   */
  public final void applyTextColors(LetterChatViewHolder holder, LetterChatInfo chatInfo) {

    if (chatInfo == null || holder == null || holder.translateText == null || holder.contentText == null) {
      return;
    }

    int inBubble = 0;
    if(userInfoMap != null) {
      final UserInfo userInfo = userInfoMap.get(chatInfo.sid);

      if (userInfo != null) {
        inBubble = userInfo.inBubble;
      }
    }

    View lineView = holder.translateLayout.findViewById(R.id.view_split);

    // Rows of type 257 use the first palette. Bubble 5000 changes text to the brown shade in both
    // branches, and in the other branch also lightens the divider.
    if (holder.viewType == 257) {
      if (inBubble == 5000) {
        holder.contentText.setTextColor(0xFF5C2F0E);
        holder.translateText.setTextColor(0xFF5C2F0E);
        lineView.setBackgroundColor(0x33FFFFFF);
      } else {
        holder.contentText.setTextColor(0xFFFFFFFF);
        holder.translateText.setTextColor(0xFFFFFFFF);
        lineView.setBackgroundColor(0x33FFFFFF);
      }

    } else {
      if (inBubble == 5000) {
        holder.contentText.setTextColor(Color.parseColor("#FFFFFFFF"));
        holder.translateText.setTextColor(Color.parseColor("#FFFFFFFF"));
        lineView.setBackgroundColor(Color.parseColor("#1effffff"));
      } else {
        holder.contentText.setTextColor(Color.parseColor("#FF666666"));
        holder.translateText.setTextColor(Color.parseColor("#FF333333"));
        lineView.setBackgroundColor(Color.parseColor("#FFE3E3E3"));
      }
    }
  }

  /**
   * Makes the divider under a translated message as wide as the wider of the two texts, capped at
   * 220 dp, and returns the translated text for the caller to show. Example: body 150 px and
   * translation 300 px give 300 px, unless 220 dp is smaller on that screen.
   */
  public final String bindExtraText(LetterChatViewHolder holder, LetterChatInfo chatInfo,
      TextView bodyText, TextView extraTV) {

    String bodyStr = bodyText.getText().toString();
    String displayText = MessageTools.parseTranslateContent(chatInfo.extra1);


    float bodyWidth = bodyText.getPaint().measureText(bodyStr);

    float extraWidth = extraTV.getPaint().measureText(displayText);
    float layoutWidth = extraWidth > bodyWidth ? extraWidth : bodyWidth; // choose the max one
    if (layoutWidth > DimenUtils.dp2px(220.0F)) {
      layoutWidth = DimenUtils.dp2px(220.0F);
    }
    View lineView = holder.translateLayout.findViewById(R.id.view_split);
    ViewGroup.LayoutParams lp = lineView.getLayoutParams();
    lp.width = (int) layoutWidth;
    lineView.setLayoutParams(lp);
    return displayText;
  }


  /**
   * Picks a label by calendar distance, using the account's area for regional formats. In the same
   * or a later year: today or a future day shows the time, 1 day back shows yesterday, 2 to 7 days
   * show the weekday, and older shows the full date. Any earlier year shows date and time. Only
   * the year is compared first, so a 31 December message seen on 1 January gets date and time, not
   * yesterday.
   */
  public String formatDisplayTime(Calendar nowCal, Calendar msgCal, Date msgDate) {
    String regionCode = AccountManager.getInstance().getAccountInfo().getArea();

    int msgDayOfWeek = msgCal.get(Calendar.DAY_OF_WEEK);
    int msgYear = msgCal.get(Calendar.YEAR);
    int msgDayOfYear = msgCal.get(Calendar.DAY_OF_YEAR);
    int currentYear = nowCal.get(Calendar.YEAR);
    int currentDayOfYear = nowCal.get(Calendar.DAY_OF_YEAR);
    if (currentYear - msgYear <= 0) {
      int dayOfYearDelta = currentDayOfYear - msgDayOfYear;
      if (dayOfYearDelta <= 0) {
        return DateUtil.formatTimeByRegion(regionCode, msgDate);
      } else if (dayOfYearDelta == 1) {
        return DateUtil.formatYesterdayLabel(regionCode, msgDate);
      } else if (dayOfYearDelta <= 7) {
        return DateUtil.formatWeekdayTime(regionCode, msgDate, msgDayOfWeek);
      } else {
        return DateUtil.formatFullDateByRegion(regionCode, msgDate);
      }
    } else {
      return DateUtil.formatDateTimeByRegion(regionCode, msgDate);
    }
  }

  /**
   * 追加历史消息
   */
  public void addHistoryMessages(List<BaseMessage> baseMessages, int userType, boolean activities,
      boolean scrollToNew) {
    // A null list is ignored. Null entries are skipped, and every other message is converted with
    // the current user info.
    if (baseMessages == null) {
      return;
    }

    List<LetterChatInfo> chatInfos = new ArrayList<>();

    int size = baseMessages.size();

    for (int i = 0; i < size; i++) {
      BaseMessage baseMsg = baseMessages.get(i);
      if (baseMsg == null) {
        continue;
      }
      LetterChatInfo chatInfo = LetterUtil.convertToChatInfo(baseMsg, userInfo, userInfoMap,
          accountInfo);

      // When activities is true, a reloaded message that equals a cached one keeps the cached send
      // status, so a status set before the reload is not lost.
      if(activities) {
        if (cachedMessages != null && cachedMessages.size() != 0) {
          int index = cachedMessages.indexOf(chatInfo);
          if (index != -1) {
            chatInfo.sendMsgStatus = cachedMessages.get(index).sendMsgStatus;
          }
        }
      }

      // Type 42 is dropped when the cloud setting for it reads 0 (default 1) or when its status is
      // 2; every other message is kept.
      if (chatInfo.type == 42
          && CloudConfigExtra.getInt(Integer.valueOf(2), "section_first_gift_guide",
          "key_first_gift_guide", 1) == 0) {
        // 如果云控开关关闭， 则不展示

      } else if (chatInfo.type == 42
          && chatInfo.sendMsgStatus == 2) {
        // 状态为 2 时不展示
      } else {
        chatInfos.add(chatInfo);
      }
    }

    // The cache is emptied before the merge, even when it was not used.
    cachedMessages.clear();
    // activities doubles as scrollToBottom and scrollToNew is passed as isLocalInsert.
    addChatInfos(chatInfos, activities, scrollToNew);
  }

  public void setCallBack(ILetterChatAdapterCallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * Falls back to the generic detail text when the link has no text. A null view is ignored.
   */
  public final void bindSkipText(TextView textView, LetterChatInfo.SysSkipInfo skipInfo) {
    if (textView == null) {
      return;
    }
    if (skipInfo != null && !TextUtils.isEmpty(skipInfo.text)) {
      textView.setText(skipInfo.text);
    } else {
      textView.setText(context.getString(R.string.letter_sys_skip_detail));
    }
  }

  /**
   * Both listeners are given contentView, so a long press on the text acts on the same content
   * view as a long press on the bubble.
   */
  public final void setLongClickListeners(View contentView, TextView textView,
      LetterChatInfo chatInfo) {
    if (contentView != null) {
      contentView.setOnLongClickListener(new ViewLongClickListener(this, contentView, chatInfo));
    }
    if (textView != null) {
      textView.setOnLongClickListener(new TextLongClickListener(this, contentView, chatInfo));
    }
  }

  public void setOnLetterContentClickListener(OnLetterContentClickListener listener) {
    this.contentClickListener = listener;
  }

  /**
   * Starts a voice message or, if the same object is already playing, stops it. Nothing happens
   * when audio is disabled. The shared audioInfo is overwritten for each new message, so at most
   * one message is marked as playing.
   */
  public final void playAudio(int type, LetterChatInfo chatInfo, boolean isHistory) {
    if (messageList != null && !audioDisabled) {
      if (audioInfo == null) {
        audioInfo = new AudioLetterChatInfo();
      }
      MessageTools.VoiceMsg voiceMsg = MessageTools.parseVoiceMsg(chatInfo.extra1);
      AudioLetterChatInfo current = audioInfo;
      // Compared by identity, not equals, so only the exact object passed in earlier counts as the
      // playing one.
      if (current.chatInfo == chatInfo && current.isPlaying) {
        // Clicking the playing item again stops it.
        AudioPlyerUtil.getInstance().stop();
        audioInfo.isPlaying = false;
        notifyDataSetChanged();
      } else {
        AudioLetterChatInfo next = audioInfo;
        next.isPlaying = true;
        next.chatInfo = chatInfo;
        next.voiceMsg = voiceMsg;
        next.isHistory = isHistory;
        if (!isHistory) {
          next.listSize = messageList.size();
        }
        // For type 516, a voice message with status 0 is unplayed. Its status becomes 1, extra1 is
        // rebuilt from it and the message is saved, so the unplayed mark is gone on later loads.
        if (type == 516) {
          AudioLetterChatInfo playing = audioInfo;
          MessageTools.VoiceMsg playingMsg = playing.voiceMsg;
          if (playingMsg.status == 0) {
            // First play: mark the voice message as played and save it.
            playing.isFirstPlay = true;
            playingMsg.status = 1;
            playing.chatInfo.extra1 = MessageTools.buildVoiceExtra(playingMsg);
            DataController.getInstance().updateMessage(audioInfo.chatInfo, 69);
          } else {
            audioInfo.isFirstPlay = false;
          }
        } else {
          audioInfo.isFirstPlay = false;
        }
        // The refresh comes before play so rows show the new playing state when audio starts.
        notifyDataSetChanged();
        AudioPlyerUtil.getInstance().play(voiceMsg.path, audioPlayListener);
      }
    }
  }

  /**
   * guildSignMessage marks a request in flight. While it is set, later calls are logged and
   * dropped, so a second invitation can go only once the field is back to null. InvitationCallback
   * receives the message and the choice.
   */
  public final void sendInvitation(String userId, boolean accept, final LetterChatInfo chatInfo) {
    if (guildSignMessage != null) {
      Log.d(TAG, "Last invitation not finished: uid=" + userId + ", agree=" + accept);
      return;
    }

    guildSignMessage = new GuildSignMessage(userId, accept, new InvitationCallback(this, chatInfo, accept));
    HttpManager.getInstance().send(guildSignMessage);
  }

  public final void onItemBound(LetterChatInfo chatInfo) {
  }

  /**
   * True only for types 3, 4 and 13.
   */
  public final boolean isFlaggedType(int type) {
    return type == 3 || type == 4 || type == 13;
  }

  public interface OnLetterContentClickListener {

    boolean onContentClick(View view, LetterChatInfo chatInfo);
  }

  /**
   * Events the adapter passes up to its host screen; onFavorClicked is called by doFavor before
   * the follow state changes.
   */
  public interface ILetterChatAdapterCallBack {

    public void onRefresh();

    public void onEditModeChanged(boolean isEditMode);

    public void onFavorClicked(LetterChatInfo chatInfo);

    public void onAvatarClick(LetterChatInfo chatInfo);

    public void onInfoLongPressed(LetterChatInfo chatInfo);

    public void onInfoDeleted(LetterChatInfo chatInfo);

    public void onGiftSelected(GiftV2 giftV2);
  }
}
