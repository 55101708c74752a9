package com.app.letter.view.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chatview.R;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.ui.MoreRoundView;
import com.app.live.activity.VideoDataInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.dispatch.LetterMessageUtil;
import app.letter.dispatch.LetterDispatcher;
import app.letter.chat.MessageJsonUtil;
import app.letter.chat2.LetterChatController;
import app.letter.chat2.NotifyTextFormatter;
import app.data.MsgStoreListener;
import app.pelreto.PelreTo;
import app.account.union.UnionAgreeRequest;
import app.user.session.UserSession;
import app.user.privilege.PrivilegeManager;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.effect.EffectListManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder>
        implements LetterChatController.ChatView {

    public Context context;
    public String currentUserId;

    public String targetId;




    public UserInfo selfUser;
    public AccountInfo selfAccount;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int bubbleMinWidth;
    public int bubbleMaxWidth;
    public int imageWidth;
    public int imageHeight;
    public int screenWidth;
    public String sessionId;
    public String sessionId2;

    public UnionAgreeRequest imageHelper;

    public List<GroupDetailBo.AtMeInfo> atMeList;

    public boolean hasMore;


    public int pendingCount;
    public boolean isLoadingMore;


    public int chatType = 0;


    public LetterChatController messageManager;
    public LetterMsgCallback callback2;

    public int unreadCount;

    public long lastMsgTime;
    public int displayMode;

    public LetterChatInfo lastInfo;
    public LetterChatInfo selectedInfo;
    public EffectListManager effectListManager;
    public AccountInfo accountInfo;
    public AudioState audioState;
    public List<LetterChatInfo> pendingList;
    public boolean isAudioPlaying;
    public View.OnClickListener itemClickListener;
    public RecyclerView recyclerView;

    /**
     * Returning true consumes the long press.
     */
    public interface OnItemLongClickListener{

        boolean onItemLongClick(View view, LetterChatInfo item);
    }
    public OnItemLongClickListener longClickListener;

    /**
     * Playback state for one voice message: its media, its chat item, its adapter position and
     * whether it is playing or expanded.
     */
    public class AudioState {
        public boolean isSelected;
        public MessageJsonUtil.VoiceInfo audioMedia;
        public LetterChatInfo info;


        public int position;
        public boolean isPlaying = false;
        public boolean isExpanded = false;
    }
    public Map<String, UserInfo> userInfoMap;

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }


    /**
     * Builds a type-4 tip from the current user and places it second-to-last rather than at the
     * end.
     */
    public void insertTipBeforeLast() {
        UserInfo user = selfUser;
        if (user == null) return;

        LetterChatInfo tip = toChatInfo(user);
        tip.postionType = 4;
        // selfAccount is read without a null check, so it must be set whenever selfUser is.
        tip.sid = selfAccount.uid;

        // Inserts just before the current last item. The list must hold at least one item, because
        // on an empty list the index is -1 and LinkedList.add throws IndexOutOfBoundsException.
        chatItems.add(chatItems.size() - 1, tip);
    }


    /**
     * Unlike bindAllViews, this neither updates system-view visibility nor renders the system
     * image-text content.
     */
    public final void bindBaseViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        bindMessageText(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar2(holder, info);
    }


    public final void bindAllViews(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        bindMessageText(holder, info);
        updateSystemVisibility(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar2(holder, info);
        renderSysImgText(holder.otherContent, info);
    }

    public final void bindAvatar(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;
        holder.headIcon.displayImage(info.face, R.drawable.default_icon);
    }

    public void setMessages(List<BaseMessage> baseList,int type, boolean internal,boolean first) {
        if (baseList == null) return;
        List<LetterChatInfo> converted = new ArrayList<>();
        for (int i = 0, size = baseList.size(); i < size; ++i) {
            BaseMessage base = baseList.get(i);
            if (base == null) continue;
            LetterChatInfo info = LetterMessageUtil.toLetterChatInfo(base, selfUser, userInfoMap, selfAccount);
            if(internal) {
                // When internal is set, a freshly converted item takes the send status of the
                // pending entry it equals, so a local in-flight or failed state survives the
                // reload.
                if (pendingList != null && pendingList.size() != 0) {
                    int index = pendingList.indexOf(info);
                    if (index != -1) {
                        info.sendMsgStatus = pendingList.get(index).sendMsgStatus;
                    }
                }
            }
            // The && binds tighter than the ||, so only type 42 is filtered: it is kept only when
            // the config value (default 1) is non-zero and its status is not 2. For example, with
            // config 0 every type-42 item is dropped, whatever its status.
            if (info.type != 42 || PelreTo.getInt(Integer.valueOf(2), "section_first_gift_guide", "key_first_gift_guide", 1) != 0
                    && info.sendMsgStatus != 2) {
                converted.add(info);
            }
        }
        // pendingList is cleared on every call, not only in the internal case, so it must be
        // non-null before any call.
        pendingList.clear();
        appendMessages(converted,internal,first);
    }

    public final void bindTextContent(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;

        bindMessageText(holder, info);
        updateSystemVisibility(holder, info);
        bindAvatarClickListeners(holder, info);
        bindAvatar2(holder, info);

        bindTextMessage(holder.contentText, info);
    }


    public final void bindVideoCard(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || info == null) return;

        holder.matchAvatar.displayImage(info.face, R.drawable.default_icon);
        holder.matchHeadIcon.displayImage(info.face, R.drawable.default_icon);
        holder.matchNick.setText(info.uname);

        holder.goMatchMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // extra must be JSON with a "vid" key. If it is missing or malformed,
                    // JSONException is caught and the tap does nothing.
                    JSONObject json = new JSONObject(info.extra);
                    VideoDataInfo videoInfo = new VideoDataInfo("");
                    String vid = json.getString("vid");
                    videoInfo.proxy.access_vid(vid, 2);
                    // The share request gets a VideoDataInfo carrying only the vid.
                    ChatModelHolder.getInstance().getModel().onShareRequested(getContext(LetterChatAdapter.this), videoInfo, null, -1, (byte) 7, (byte) 7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public final void addFirstMessageHint() {
        // Assumes the context is a LetterChatAct. Any other context throws ClassCastException.
        Intent intent = ((LetterChatAct)context).getIntent();
        boolean isFirst = intent.getBooleanExtra("msg_chat_first", false);
        if (isFirst) {
            LetterChatInfo item = new LetterChatInfo();
            item.postionType = 1;
            item.type = 769;
            // Added at index 0, so the first-chat hint sits above all messages.
            chatItems.add(0, item);
        }
    }
    public final void bindStatusViews(final LetterChatViewHolder holder, final LetterChatInfo info) {


        if (holder != null && info != null) {
            int status = info.sendMsgStatus;

            // Status 263 shows only the cancel button. Status 262 shows only the resume layout.
            // Every other status goes to the failure text lookup.
            if (status == 263) {
                holder.errorView.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }

                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.VISIBLE);
                }
                if (holder.videoResumeLayout != null) {
                    holder.videoResumeLayout.setVisibility(View.GONE);
                }
            } else if (status == 262) {

                holder.errorView.setVisibility(View.GONE);
                holder.failImage.setVisibility(View.GONE);
                if (holder.progressLayout != null) {
                    holder.progressLayout.setVisibility(View.GONE);
                }

                if (holder.cancelImage != null) {
                    holder.cancelImage.setVisibility(View.GONE);
                }
                if (holder.circleProgress != null) {
                    holder.circleProgress.setVisibility(View.GONE);
                }
                if (holder.videoResumeLayout != null) {
                    holder.videoResumeLayout.setVisibility(View.VISIBLE);
                }

            } else {
                String errorText = NotifyTextFormatter.getSendFailTip(status);
                // An empty tip shows the fail icon without text. A null tip changes no view at
                // all, so views keep their state from the previous bind.
                if (TextUtils.equals(errorText, "")) {

                    holder.failImage.setVisibility(View.VISIBLE);
                    if (holder.progressLayout != null) {
                        holder.progressLayout.setVisibility(View.GONE);
                    }

                    if (holder.cancelImage != null) {
                        holder.cancelImage.setVisibility(View.GONE);
                    }
                } else if (errorText != null) {

                    if (holder.progressLayout != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    if (holder.circleProgress != null) {
                        holder.circleProgress.setVisibility(View.GONE);
                    }

                    holder.failImage.setVisibility(View.VISIBLE);
                    holder.errorView.setVisibility(View.VISIBLE);
                    holder.errorView.setText(errorText);
                }
            }

            // Cancelling needs callback2, but the call itself goes through the data manager. The
            // message is keyed by its local time as a string plus its content, and is removed from
            // the list before the conversation summary is updated.
            if (holder.cancelImage != null) {
                holder.cancelImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (callback2 != null) {
                            getChatDataManager(LetterChatAdapter.this).cancelMessage(info.localTime+"",info.content);
                            removeInfo(info);
                            ChatModelHolder.getInstance().getModel()
                                    .onConversationUpdated(getChatUser(LetterChatAdapter.this).sessionType, getChatUser(LetterChatAdapter.this).uid, getChatUser(LetterChatAdapter.this).sessionType == 1 && TextUtils.equals(info.sid, UserSession.getInstance().getUserId()) ? info.rid : info.sid, info.severTime, info.content, new MsgStoreListener() {
                                        @Override
                                        public void onTimeZ(String code, long timeZ, String msg) {
                                            super.onTimeZ(code, timeZ, msg);
                                        }
                                    });
                        }
                    }


                });
            }
            // Type 26 items get no retry handler on the fail icon from this bind.
            if(info.type==26) return;
            // 点击感叹号重新发文字消息
            holder.failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is switched to status 263 and the progress UI is shown before the
                    // frozen-group check runs, so a frozen group ends with the toast and no
                    // resend.
                    info.sendMsgStatus = 263;
                    holder.failImage.setVisibility(View.GONE);
                    if(holder.progressLayout != null) {
                        // Only shows progress if the holder may still be bound, since the holder
                        // can be recycled before the tap arrives.
                        if(canBindHolder(LetterChatAdapter.this, holder)) {
                            holder.progressLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.cancelImage != null) {
                        holder.cancelImage.setVisibility(View.VISIBLE);
                    }

                    GroupDetailBo groupDetailBo=new GroupDetailBo();
                    groupDetailBo.setUserInfo(getChatUser(LetterChatAdapter.this));
                    groupDetailBo.parse();
                    if (groupDetailBo.getFrozenState() == 1) {
                        ToastUtils.show(getContext(LetterChatAdapter.this), getContext(LetterChatAdapter.this).getResources().getString(R.string.group_frozen), 1);
                        return;
                    }
                    getChatDataManager(LetterChatAdapter.this).resendMessage(info);
                }
            });



        }
    }

    /**
     * Picks the bubble from privilege "12". Value 5000 always gets the crowned bubble. Value 5001
     * gets the top bubble only when selfUser is set and is the current group. Anything else gets
     * the plain selector and hides the crown. crownView may be null.
     */
    public final void updateBubbleBackground(View container, ImageView crownView) {
        int style = PrivilegeManager.getInstance().getValue("12");
        if (style == 5000) {
            container.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.chat_bubble_crown_right_ico);
            }
        } else if (style == 5001 && selfUser != null && LetterDispatcher.getInstance().isCurrentGroup(selfUser.uid)) {

            container.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
            if (crownView != null) {
                crownView.setVisibility(View.VISIBLE);
                crownView.setImageResource(R.drawable.crown_right);
            }
        } else {

            container.setBackgroundResource(R.drawable.chat_to_bg_selector);
            if (crownView != null) {
                crownView.setVisibility(View.GONE);
            }
        }
    }

    public final void bindSysRectView(ViewGroup container, LetterChatInfo item) {
        if (container == null || item == null) return;
        LetterChatInfo.RectImageAndText data = item.rectImageAndText;
        if (data == null) return;
        // Clears the container first so that rebinding a recycled row does not stack a second
        // card.
        container.removeAllViews();

        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_rect_image_and_text, null);

        LowMemImageView imageView = (LowMemImageView) view.findViewById(R.id.sys_rect_image_and_text_img);
        ((TextView) view.findViewById(R.id.sys_rect_image_and_text_content)).setText(item.content);
        FrameLayout imageContainer = (FrameLayout) view.findViewById(R.id.sys_rect_image_and_text_img_container);

        view.findViewById(R.id.letter_sys_details);
        bindDetailsText((TextView) view.findViewById(R.id.letter_sys_details_text), data.skipInfo);

        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        container.addView(view);

        int showType = data.showType;
        // Types 4 to 6 hide the container and load imageUrl only if it is non-empty. Types other
        // than 1, 2 and 4 to 6 leave the container's visibility as the layout sets it.
        if (showType == 1) {
            // level card: background plus level icon and number parsed from the extend json
            imageContainer.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.letter_sys_exp_bg);
            LayoutInflater.from(context).inflate(R.layout.letter_sys_point_container, imageContainer, true);
            ServerFrescoImage levelIcon = (ServerFrescoImage) imageContainer.findViewById(R.id.letter_sys_level_icon);
            if (!TextUtils.isEmpty(data.extend)) {
                try {
                    // optLong gives 0 when "level" is absent, so a card without a level shows
                    // level 0 and the icon for 0. Malformed JSON leaves the icon and number unset.
                    long level = new JSONObject(data.extend).optLong("level");
                    levelIcon.displayImageByTag(AccountInfo.getLevelIconTag(level));
                    ((TextView) imageContainer.findViewById(R.id.letter_sys_level_tv)).setText("" + level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (showType == 2) {
            imageContainer.setVisibility(View.GONE);
        } else if (showType == 4 || showType == 5 || showType == 6) {
            imageContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.imageUrl)) {
                imageView.displayImage(data.imageUrl, R.drawable.chat_pic_bg);
            }
        }
    }

    public final void appendFooterTip() {
        LetterChatInfo item = new LetterChatInfo();
        item.postionType = 3;
        // Placed after everything currently in the list. Items appended later go below it.
        chatItems.addLast(item);
    }


    public void setLongClickListener(OnItemLongClickListener listener){
        longClickListener = listener ;
    }


    public final void bindLongClick(final View rootView, final TextView dateView, final LetterChatInfo item) {
        // 绑定整个item View
        if (rootView != null) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(rootView, item);
                    }
                    return false;
                }
            });
        }

        // The date view also reports rootView as the pressed view, so the listener always sees the
        // whole row whichever part was held.
        if (dateView != null) {
            dateView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(rootView, item);
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Only the first text link is shown. Its text becomes the title and its url the background
     * image. A null or empty link list leaves the container untouched.
     */
    public final void bindSysImageFullView(ViewGroup container, LetterChatInfo item) {
        if (container == null || item == null) return;
        List<LetterChatInfo.TextLinkInfo> links = item.textLinkInfos;
        if (links == null || links.isEmpty()) return;

        LetterChatInfo.TextLinkInfo link = item.textLinkInfos.get(0);
        String title = link.text;
        String imgUrl = link.url;

        // Cleared before inflating so that a rebind replaces rather than appends.
        container.removeAllViews();
        View itemView = LayoutInflater.from(context).inflate(R.layout.letter_sys_image_full_text, null);

        FrescoImageWarpper img = itemView.findViewById(R.id.bgImage);
        img.displayImage(imgUrl, 0);

        TextView titleTv = itemView.findViewById(R.id.title);
        titleTv.setText(title);

        TextView details = itemView.findViewById(R.id.letter_sys_details_text);
        details.setText(context.getString(R.string.letter_sys_skip_detail));

        itemView.setTag(item);
        itemView.setOnClickListener(itemClickListener);

        container.addView(itemView);
    }
    /**
     * Does nothing unless roundImageAndText is present. The round avatars come from accountInfos,
     * and the tap is handled by the shared itemClickListener, which reads the item back from the
     * tag.
     */
    public final void bindSysRoundView(ViewGroup container, LetterChatInfo item) {
        if (container == null ||item==null) return;
        LetterChatInfo.RoundImageAndText data = item.roundImageAndText;
        if (data == null) return;
        container.removeAllViews();



        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_round_image_and_text, null);

        TextView contentTv = view.findViewById(R.id.sys_round_image_and_text_content);

        MoreRoundView roundView = view.findViewById(R.id.sys_rect_image_and_text_img_more_round);
        roundView.setUsers(data.accountInfos);

        if(!TextUtils.isEmpty(data.extend)){
            try {
                new JSONObject(data.extend).optInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        contentTv.setText(item.content);


        View details = view.findViewById(R.id.letter_sys_details);
        TextView details_txt = view.findViewById(R.id.letter_sys_details_text);


        bindDetailsText(details_txt, data.skipInfo);

        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        container.addView(view);
    }

    /**
     * Only these four types trigger the tip, and only while isFirstMediaTipShown() is false.
     */
    public void handleMediaMessage(LetterChatInfo item) {
        if (isFirstMediaTipShown()) return;
        int type = item.type;
        if (type == 5 || type == 14 || type == 1048581 || type == 1048590) {
            insertTipBeforeLast();
            // A full refresh is used because the tip is inserted in the middle of the list.
            notifyDataSetChanged();
        }
    }

    public final void bindClickHandlers(final int clickType, final RelativeLayout container, final LetterChatInfo chatInfo, boolean longClick) {
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Click types 258 and 514 always go to onInfoViewClick, before any check on the
                // message type.
                if (clickType == 258 || clickType == 514) {
                    onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                } else {
                    // The message-type checks below are tested before the remaining click types,
                    // so a message of one of those types never reaches the clickType branches.
                    int type = chatInfo.type;
                    if (type == 1048585 || type == 1048589 || type == 1048588) {
                        if(chatInfo.videoId!=null) {
                            VideoDataInfo videoDataInfo = new VideoDataInfo("");
                            videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                            // Type 1048588 also sets status 1 on the video before it opens.
                            if (chatInfo.type==1048588){
                                videoDataInfo.proxy.access_status(1, 2);
                            }
                            AppState.getInstance().start(getContext(LetterChatAdapter.this), videoDataInfo, -1);
                            ((LetterChatAct)getContext(LetterChatAdapter.this)).lastReportedKid=2;
                        }
                    } else if (type == 1048587) {
                        BasicUserInfo ri = new AccountInfo();
                        // Opens the sender's profile from sid and uname alone. A missing nickname
                        // is logged with code 4 before opening.
                        ri.uid = chatInfo.sid;
                        ri.nickname = chatInfo.uname;
                        if(ri.nickname==null){
                            AccountInfo.logAccount(4, chatInfo.sid);
                        }
                        AppState.getInstance().openAct(getContext(LetterChatAdapter.this), ri);
                    } else if (type == 1048597) {

                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                        videoDataInfo.proxy.access_videocapture(chatInfo.face, 2);
                        videoDataInfo.proxy.access_videosource(chatInfo.videoSrc, 2);
                        videoDataInfo.proxy.access_uface(chatInfo.face, 2);
                        Intent intent=new Intent();
                        intent.putExtra(AppState.getInstance().getChatFraReplayKey(),0);
                        AppState.getInstance().startShortVideo(getContext(LetterChatAdapter.this),intent,videoDataInfo,0,"0",(byte) 7, (byte) 7,-1);
                    } else if (clickType == 259) {
                        // Type 259 needs a local videoPath, while 515 needs a remote videoUrl. If
                        // the path or url is missing, the tap is ignored.
                        VidInfo info = MessageJsonUtil.parseNormalVidInfo(chatInfo.extra1);
                        if (info != null && !TextUtils.isEmpty(info.videoPath)) {
                            onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                            setAudioPlaying(LetterChatAdapter.this, true);
                        }
                    } else if (clickType == 515) {
                        VidInfo info = MessageJsonUtil.parseNormalVidInfo(chatInfo.extra1);
                        if (info != null && !TextUtils.isEmpty(info.videoUrl)) {
                            onInfoViewClick(LetterChatAdapter.this, chatInfo, container);
                            setAudioPlaying(LetterChatAdapter.this, true);
                        }
                    } else if (clickType == 260 || clickType == 516) {
                        updateItemAt(LetterChatAdapter.this, clickType, chatInfo, false);
                    } else if (clickType == 518) {
                        AppState.getInstance().launchAnchorAct(getContext(LetterChatAdapter.this), chatInfo.sid, null, 0, true, -1);
                    } else if (clickType == 272 || clickType == 528) {
                        // Only share types 1 and 2 with a non-empty feedId open the short video.
                        MessageJsonUtil.VideoShare info = MessageJsonUtil.parseVideoShare(chatInfo.extra);
                        if (info != null && (info.type == 1 || info.type == 2)) {
                            if(!TextUtils.isEmpty(info.feedId)) {
                                VideoDataInfo vinfo = new VideoDataInfo("");
                                vinfo.proxy.access_vid(info.feedId, 2);
                                Intent intent = new Intent();
                                AppState.getInstance().startShortVideo(getContext(LetterChatAdapter.this), intent, vinfo, 0, "0", (byte) 7, (byte) 7, -1);
                            }
                        }
                    } else if (clickType == 522) {
                        // ignore repeated taps within one second
                        if (System.currentTimeMillis() - getLastTimestamp(LetterChatAdapter.this) < 1000L) {
                            return;
                        }
                        setLastTimestamp(LetterChatAdapter.this, System.currentTimeMillis());
                        appendInfo(LetterChatAdapter.this, chatInfo);
                    } else if (clickType == 529) {

                        // 522 and 529 share one timestamp, so a tap on either blocks both for one
                        // second. Here the time is recorded after the report, so at most one
                        // invite report is sent per window.
                        if (System.currentTimeMillis() - getLastTimestamp(LetterChatAdapter.this) < 1000L) {
                            return;
                        }
                        String vid = MessageJsonUtil.parseVid(chatInfo.extra);
                        int count= MessageJsonUtil.parseLetterCount(chatInfo.extra);
                        AppState.getInstance().reportkewl_mliveroom_invite(chatInfo.sid,vid,UserSession.getInstance().getUserId(),0,0,0,0,7,1,count);
                        setLastTimestamp(LetterChatAdapter.this, System.currentTimeMillis());

                        if(chatInfo.videoId!=null){
                            VideoDataInfo videoDataInfo = new VideoDataInfo("");
                            videoDataInfo.proxy.access_vid(chatInfo.videoId, 2);
                            AppState.getInstance().start(getContext(LetterChatAdapter.this), videoDataInfo, -1);
                        }
                    }else if(type == 1048624){
                        // Opens the moment detail only when extra1 parses to a feed reference.
                        MessageJsonUtil.FeedRef ref = MessageJsonUtil.FeedRef.parseFeedRef(chatInfo.extra1);
                        if(ref !=null){
                            AppState.getInstance().launchMomentDetailActivity(getContext(LetterChatAdapter.this),ref.feedId,10);
                        }
                    }

                }
            }
        });
        // The long-click handler is attached only when longClick is true. Otherwise the container
        // keeps whatever long-click listener it had before.
        if (container != null && longClick) {
            container.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onItemLongClick(container, chatInfo);
                    }
                    return false;
                }
            });
        }
    }



}
