package com.app.letter.view.chat;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.app.util.ChatUIUtil;

import app.context.AppState;
import gift.model.Gift;
import app.letter.chat2.LetterChatController;
import app.letter.dispatch.AudioPlayer;
import app.letter.dispatch.DateFormatUtils;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.chat.MessageJsonUtil;
import app.location.LocationService;
import analytics.event.BatchEvent;
import app.report.event.BatchEventFactory;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for one chat thread. chatItems holds the rows in display order with the newest last. The
 * lookups below walk it from the end, so new messages must be appended.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
    implements LetterChatController.ChatView {
  public List<LetterChatInfo> displayList;
  public Context context;
  public String sessionId2;
  public LinkedList<LetterChatInfo> chatItems = new LinkedList();
  public ChatActionListener listener;
  public String targetId;
  public int chatType;
  public Map<String, UserInfo> userInfoMap;
  public List<LetterChatInfo> pendingList;
  public RecyclerView recyclerView;
  public UserInfo selfUser;
  public int avatarSize;
  public int bubbleStyle;
  public HashSet<String> countdownIds;
  public boolean hasMore;
  public boolean isLoadingMore;
  public boolean autoPlay;
  public boolean isFirstLoad;
  public int unreadCount;

  public AudioState audioState;
  public long lastMsgTime;
  public View.OnClickListener itemClickListener;
  public boolean hasReportedBind;
  public String currentUserId;
  public LetterChatController messageManager;
  public OnItemLongClickListener longClickListener;

  public int displayMode;
  public AccountInfo accountInfo;
  public AccountInfo selfAccount;
  public AudioPlayer.PlayerListener audioListener;

  public LetterMsgCallback callback2;

  public class AudioState {
    public LetterChatInfo chatInfo;
    public MessageJsonUtil.VoiceInfo voiceInfo;
    public boolean playing;
    public int progress;
    public boolean prepared = false;
    public boolean completed = false;
  }

  public interface ChatActionListener {
    void onMessageClick(LetterChatInfo info);

    void onAvatarClick(LetterChatInfo info);

    void onGiftClick(Gift gift);

    void onAvatarClick2(LetterChatInfo info);

    void onScrollToTop();

    void onPlayerAudioMsg(boolean playing);

    void onAvatarLongClick(LetterChatInfo info);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(View v, LetterChatInfo messageInfo);
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  /**
   * View types are grouped by range. 2–4 are standalone rows, 257–274 use the "right" or "me"
   * layouts, 512–543 use the "left" or "other" layouts, and 768–773 use system layouts.
   */
  @Override
  public LetterChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View child = null;
    switch (viewType) {
      case 2:
        child = View.inflate(context, R.layout.letter_chat_item_list_user, null);
        break;
      case 3:
        child = View.inflate(context, R.layout.letter_chat_item_list_last, null);
        break;
      case 4:
        child = View.inflate(context, R.layout.letter_chat_item_list_first_media_tip, null);
        break;
      case 257:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_text, null);
        break;
      case 258:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_pic, null);
        break;
      case 259:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_video, null);
        break;
      case 260:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_audio, null);
        break;
      case 261:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_share, null);
        break;
      case 262:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_greet, null);
        break;
      case 263:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_postcard, null);
        break;
      case 264:
        child = View.inflate(context, R.layout.letter_chat_item_list_right_gift, null);
        break;
      default:
        switch (viewType) {
          case 266:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_game_invite, null);
            break;
          case 267:
            child = View.inflate(context, R.layout.letter_chat_item_right_bonus, null);
            break;
          case 268:
            child = View.inflate(context, R.layout.letter_chat_item_activity_start_me, null);
            break;
          case 269:
            child = View.inflate(context, R.layout.letter_chat_item_activity_end_me, null);
            break;
          case 270:
            child = View.inflate(context, R.layout.letter_chat_item_stranger_first_gift, null);
            break;
          case 271:
            child = View.inflate(context, R.layout.letter_chat_item_match_maker_inivite_me, null);
            break;
          case 272:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_tannks_gift, null);
            break;
          case 273:
            child = View.inflate(context, R.layout.letter_chat_item_list_right_invite_vcall, null);
            break;
          default:
            switch (viewType) {
              case 274:
                child = View.inflate(context, R.layout.letter_chat_item_bind_phone_tip, null);
                break;
              default:
                switch (viewType) {
                  case 512:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                    break;
                  case 513:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_text, null);
                    break;
                  case 514:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_pic, null);
                    break;
                  case 515:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_video, null);
                    break;
                  case 516:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_audio, null);
                    break;
                  case 517:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_share, null);
                    break;
                  case 518:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_greet, null);
                    break;
                  case 519:
                    child = View.inflate(context, R.layout.letter_chat_item_list_new_msg_tip, null);
                    break;
                  case 520:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_postcard, null);
                    break;
                  case 521:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_gift, null);
                    break;
                  case 522:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_game_invite, null);
                    break;
                  case 523:
                  // 523 and 526 share the same update layout.
                  case 526:
                    child = View.inflate(context, R.layout.letter_chat_item_update, null);
                    break;
                  case 524:
                    child = View.inflate(context, R.layout.letter_chat_item_group_upgrade_success, null);
                    break;
                  case 525:
                    child = View.inflate(context, R.layout.letter_chat_item_bonus, null);
                    break;
                  case 527:
                    child = View.inflate(context, R.layout.letter_chat_item_list_translate_off_tip, null);
                    break;
                  case 528:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_thanks_gift, null);
                    break;
                  case 529:
                    child = View.inflate(context, R.layout.letter_chat_item_list_left_invite_vcall, null);
                    break;
                  default:
                    switch (viewType) {
                      case 539:
                        child = View.inflate(context, R.layout.letter_chat_item_daily_report, null);
                        break;
                      case 540:
                        // 540 reuses the left_sys layout of 512.
                        child = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                        break;
                      case 541:
                        child = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                        break;
                      case 542:
                        child = View.inflate(context, R.layout.letter_chat_item_activity_end_other, null);
                        break;
                      case 543:
                        child = View.inflate(context, R.layout.letter_chat_item_match_maker_inivte_other, null);
                        break;
                      case 538:
                        child = View.inflate(context, R.layout.letter_chat_item_upgrade, null);
                        break;
                      default:
                        switch (viewType) {
                          case 768:
                            child = View.inflate(context, R.layout.letter_chat_item_list_sys_notice, null);
                            break;
                          case 769:
                            child = View.inflate(context, R.layout.letter_chat_item_list_create_sucess, null);
                            break;
                          case 770:
                            child = View.inflate(context, R.layout.letter_chat_item_list_sys_left_video, null);
                            break;
                          case 771:
                            // 771 reuses the activity_start_other layout of 541.
                            child = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                            break;
                          case 772:
                            child = View.inflate(context, R.layout.letter_chat_item_sys_activity_end_other, null);
                            break;
                          case 773:
                            child = View.inflate(context, R.layout.letter_chat_item_sys_guild_notification, null);
                            break;
                        }
                    }
                }
            }
        }
    }
    LetterChatViewHolder holder = new LetterChatViewHolder(child, viewType);
    return holder;
  }


  /**
   * Same year: the day-of-year gap picks the format. 0 or less gives a time, 1 gives yesterday,
   * 2–7 gives a weekday, and more gives a date. For example, message day 100 and current day 103
   * gives a gap of 3, so the weekday format is used.
   */
  public String formatMessageTime(Calendar currentDate, Calendar messageDate, Date messageTime) {
    String area = UserSession.getInstance().getCurrentAccount().getArea();
    int weekOfDay = messageDate.get(Calendar.DAY_OF_WEEK);

    int messageYear = messageDate.get(Calendar.YEAR);
    int messageDay = messageDate.get(Calendar.DAY_OF_YEAR);

    int currentYear = currentDate.get(Calendar.YEAR);
    int currentDay = currentDate.get(Calendar.DAY_OF_YEAR);

    String time = "";
    int intervalYear = currentYear - messageYear;
    // Any year gap wins here. A message from 31 December viewed on 1 January gets the full date,
    // not "yesterday".
    if (intervalYear > 0) {
      time = DateFormatUtils.formatDateByRegion(area, messageTime);
    } else {
      int intervalDay = currentDay - messageDay;
      // A gap of 0 or less also covers a message dated later than currentDate on the same year.
      if (intervalDay <= 0) {
        time = DateFormatUtils.formatTimeByRegion(area, messageTime);
      } else if (intervalDay == 1) {
        time = DateFormatUtils.formatYesterdayTime(area, messageTime);
      } else if (intervalDay > 1 && intervalDay <= 7) {
        time = DateFormatUtils.formatWeekdayTime(area, messageTime, weekOfDay);
      } else {
        time = DateFormatUtils.formatDateTime(area, messageTime);

      }
    }
    return time;
  }

  public final void resetCounters() {
    if (listener != null) {
      this.listener.onScrollToTop();
    }
  }

  /**
   * Returns the matching messages oldest-first. The result is empty for an empty list and never
   * null.
   */
  public List<LetterChatInfo> getRecentMessages(int limit) {
    if (chatItems == null || chatItems.isEmpty()) {
      return new ArrayList<>();
    }
    List<LetterChatInfo> recentList = new ArrayList<LetterChatInfo>();
    int count = chatItems.size();

    int realCount = 0;
    // limit only picks the cap. A limit of 4 allows up to 30 messages and any other value allows
    // 20.
    int maxReports = limit == 4 ? 30 : 20;

    // Walks from the newest item backwards and stops once the cap is reached. The oldest messages
    // are dropped first.
    for (int beginIndex = count - 1; beginIndex >= 0 && realCount < maxReports; beginIndex--) {
      LetterChatInfo info = chatItems.get(beginIndex);
      int type = info.type;
      // only messages of these types are collected
      boolean matches = type == 5 || type == 1048581 || type == 14 || type == 1048590
              || type == 1 || type == 1048577 || type == 1048596 || type == 20;

      // Only items with postionType 1 and one of the listed types are counted.
      if (info.postionType == 1 && matches) {
        // Inserting at the front keeps the result in chronological order even though the walk runs
        // backwards.
        recentList.add(0, info);
        realCount++;
      }
    }
    return recentList;
  }

  public final void dispatchPlayerAudioMsg(boolean playEnd) {
    if (this.listener != null) {
      listener.onPlayerAudioMsg(playEnd);
    }
  }

  /**
   * Returns the live set itself, so changes made by the caller affect this adapter.
   */
  public HashSet<String> getUserIdSet() {
    return countdownIds;
  }

  public final void unregisterRecordListener() {
    LetterDispatcher.getInstance().addGroupListener(callback2);
  }

  public final String formatTimestamp(long timestamp, int type) {
    String timeStr = formatTime(timestamp);
    return timeStr;
  }

  /**
   * Does nothing while selfUser is null. msg_type is sent as a string, while act and status are
   * sent as ints.
   */
  public void reportMessageAction(int messageType, int action, int open_cntl) {
    if (selfUser == null) {
      return;
    }
    BatchEvent batchEvent = BatchEventFactory.createBatch("kewl_message_act");
    batchEvent.putString("userid2", UserSession.getInstance().getUserId());
    batchEvent.putString("msg_type", messageType + "");
    batchEvent.putInt("act", action);
    batchEvent.putString("r_userid", selfUser.uid);
    batchEvent.putInt("status", open_cntl);
    batchEvent.send();
  }

  /**
   * Falls back to createBlankInfo() and never returns null, both when the list is empty and when
   * no item qualifies.
   */
  public LetterChatInfo getLastMessage() {

    int itemCount = chatItems.size();
    if (chatItems.size() == 0) {
      return createBlankInfo();
    }
    // Passing the size, not size - 1, is allowed. findValidIndex steps down from any index past
    // the end.
    int index = findValidIndex(itemCount);
    if (index >= 0) {
      return chatItems.get(index);
    } else {
      return createBlankInfo();
    }

  }

  public void resetUnreadCount() {
    this.unreadCount = 0;
  }

  /**
   * Returns the highest index at or below index whose item isn't skipped. It returns -1 or lower
   * when none qualifies. Each step recurses once, so the depth can reach the list size.
   */
  public final int findValidIndex(int index) {
    if (index >= 0) {
      if (chatItems.size() <= index) {
        return findValidIndex(index - 1);
      } else {
        LetterChatInfo item2 = chatItems.get(index);
        int type = item2.postionType;
        // type is reassigned here. The position checks use postionType and the later checks use
        // item2.type. Items at positions 2 and 3 and items of types 18, 36, 44, 46 and 1048621 are
        // skipped.
        if (type != 2 && type != 3
                && (type = item2.type) != 18
                && type != 36
                && type != 1048621
                && type != 44
                && type != 46) {
          return index;
        } else {
          return findValidIndex(index - 1);
        }
      }
    } else {
      return index;
    }
  }

  /**
   * Fills the profile card. userstats falls back to an empty instance, so the counts and address
   * code below never see null stats.
   */
  public final void bindUserProfile(LetterChatViewHolder holder,
                               LetterChatInfo info, boolean isMine) {
    MessageJsonUtil.UserStats userstats =
            MessageJsonUtil.parseUserStats(info.extra);
    if (userstats == null) {
      userstats = new MessageJsonUtil.UserStats();
    }
    // accountInfo is a shared field. It is built only while it is null, and any later non-mine
    // call reuses whatever it holds.
    if (isMine) {
      accountInfo = selfAccount;
    } else if (accountInfo == null) {
      UserInfo user = selfUser;
      if (user == null) {
        // selfUser takes priority. The per-sender map is consulted only when selfUser is null.
        user = userInfoMap.get(info.sid);
      }
      if (user == null) {
        // With no user data the holder is left unbound.
        return;
      }

      AccountInfo newInfo = new AccountInfo();
      accountInfo = newInfo;
      newInfo.cover = user.cover;
      newInfo.uid = user.uid;
      newInfo.nickname = user.nickname;
      newInfo.level = user.level;
      newInfo.gender = user.gender + "";
      accountInfo.age = user.age + "";
      accountInfo.showDistance = false;
    }

    holder.avatar.displayImage(accountInfo.cover, R.drawable.chat_msg_head_default);
    holder.contentText.setText(context.getResources().getString(R.string.view_his_page));
    holder.nicname.setText(accountInfo.nickname);
    int genderResId = AccountInfo.getGenderIcon(accountInfo.getGender(), 3);
    if (genderResId != -1) {
      holder.genderImage.setVisibility(View.VISIBLE);
      holder.genderImage.setImageResource(genderResId);
    } else {
      holder.genderImage.setVisibility(View.GONE);
    }

    ChatUIUtil.setGenderBackground(holder.genderAgeLayout, accountInfo.getGender());

    if (accountInfo.age != null && !TextUtils.isEmpty(accountInfo.age)) {
      holder.age.setText(accountInfo.age);
    }
    // The level badge is shown only in dark mode, and level is truncated to int for the bitmap
    // lookup.
    if (CalvaTraCommonFlavor.isDarkMode()) {
      holder.level.setVisibility(View.VISIBLE);
      holder.level.setBackground(
              new BitmapDrawable(AppState.getActions().getUserLevelBitMap((int) accountInfo.level)));
      holder.level.setText("");
    } else {
      holder.level.setVisibility(View.GONE);
    }
    holder.fansText.setText(userstats.followerCount + "");
    holder.followText.setText(userstats.followingCount + "");
    // When showDistance is set, only the unknown-location label is shown. The info built above
    // always sets it to false.
    if (accountInfo.showDistance) {
      holder.addressLayout.setVisibility(View.VISIBLE);
      holder.address.setText(context.getString(R.string.nearby_header_location_unknown));
    } else {
      StringBuffer addressStr = new StringBuffer();
      String procinceName = "";
      if (userstats.addr != null && !TextUtils.isEmpty(userstats.addr)) {
        // Keeps the text after the first comma, so "A,B" becomes "B". A comma at index 0, or no
        // comma at all, leaves the name empty.
        int cityIndex = userstats.addr.indexOf(",");
        if (cityIndex > 0 && userstats.addr.length() > cityIndex) {
          procinceName = userstats.addr.substring(userstats.addr.indexOf(",") + 1);
        }
        if (procinceName == null) {
          procinceName = "";
        }
        // Names longer than 15 characters are cut to 15 characters plus "...".
        if (procinceName.length() > 15) {
          addressStr.append(procinceName.substring(0, 15) + "...");
        } else {
          addressStr.append(procinceName);
        }
        // A coordinate of 0 or 404 counts as missing. Any such value replaces the whole text with
        // the unknown label, discarding the name built above.
        if (userstats.lat != 0 && userstats.lat != 404 && userstats.lon != 0
                && userstats.lon != 404) {
          // 显示距离
          if (accountInfo.uid != null && accountInfo.uid.equals(
                  UserSession.getInstance().getUserId())) {
            // The viewer's own profile always shows "0km" without a location lookup.
            if (addressStr.length() > 0) {
              addressStr.append(", ");
            }
            addressStr.append("0km");
          } else {
            Location myLocation =
                    LocationService.getInstance().getLastLocation();
            // Without a last known location, no distance is appended and only the name remains.
            if (myLocation != null) {
              double distance = LocationService.getInstance().distanceBetween(userstats.lat,
                      userstats.lon,
                      myLocation.getLatitude(), myLocation.getLongitude());
              if (addressStr.length() > 0) {
                addressStr.append(", ");
              }
              // The double is appended as is, with no rounding.
              addressStr.append(distance + "km");
            }
          }
        } else {
          addressStr = new StringBuffer(
                  context.getString(R.string.nearby_header_location_unknown));
        }
      } else {
        addressStr.append(context.getString(R.string.nearby_header_location_unknown));
      }
      // The address row is only made visible here, never hidden. An empty string leaves its
      // visibility as it was.
      if (addressStr.length() > 0) {
        holder.addressLayout.setVisibility(View.VISIBLE);
        holder.address.setText(addressStr);
      }
    }

    // uid is copied before the click listener is created, so a click opens the profile that was
    // bound even if accountInfo changes later.
    String uid = accountInfo.uid;
    holder.contentText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppState.getActions()
                .launchAnchorAct(LetterChatAdapter.getContext(LetterChatAdapter.this), uid, null, 0,
                        true,
                        -1);
      }
    });
  }

  /**
   * Types 3, 4 and 13 count as system types, and every other value returns false.
   */
  public final boolean isSysType(int type) {
    boolean isSys = false;
    switch (type) {
      case 3:
      case 4:
      case 13:
        isSys = true;
        break;
    }
    return isSys;
  }
}
