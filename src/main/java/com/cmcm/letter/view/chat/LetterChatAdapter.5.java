/*
 * Binds chat message rows for a RecyclerView whose backing messageList is drawn in reverse, so
 * list index i sits at layout position itemCount - i - 1. Send results come in through
 * onMsgSendFailed and updateSendResult, and received updates through onChatInfoReceived. Each of
 * these updates the stored LetterChatInfo and rebinds a row only when the visible holder's root
 * view is tagged with an equal message. The row binders set send status, time, tip links, verified
 * and image cards, follow buttons and bubble styling. Retry and cancel clicks go back through the
 * message handler and DataController. Shared state lives in the public fields, and context,
 * mRecyclerView, mBaseHandler and userInfoMap are used without null checks in several places.
 */
package com.cmcm.letter.view.chat;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import chat.letter.view.adapter.listener.ChatLayoutListener;
import chat.letter.view.adapter.listener.FollowButtonListener;
import chat.letter.view.adapter.listener.ReportClickSpan;
import chat.letter.view.adapter.listener.BlockClickSpan;
import chat.letter.view.adapter.listener.ResendCallback;
import chat.letter.view.adapter.listener.SendFailedDelayed;
import chat.letter.view.adapter.listener.SendFailedPost;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterSender;
import com.cmcm.letter.util.LetterUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.bag.EffectListManager;
import com.cmcm.user.view.FollowButton;
import com.cmcm.view.FrescoImageWarpper;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatMessageHandler.IHandlerMsg{

    /**
     * Conversation owner info; reportMessageAction returns early while it is null, and userType 1
     * and 4 select special paths in the cancel handler and updateAtMeLayout.
     */
    public UserInfo userInfo;
    /**
     * Keyed by sender id; applyOtherBubble reads a sender's bubble and prime family from it.
     */
    public Map<String, UserInfo> userInfoMap;
    public List<GroupDetailBo.AtMeInfo> atMeInfos;
    /**
     * Index 0 is drawn at the last layout position, so every index-to-position conversion in this
     * class subtracts from the item count.
     */
    public LinkedList<LetterChatInfo> messageList = new LinkedList<>();
    /**
     * Incremented in onMsgSendFailed only for code 262, just before notifyCallbackRefresh.
     */
    public int messageCount;
    public View.OnClickListener itemClickListener;
    public LetterSender dispatcherListener;
    public Context context;
    public String selfUid;
    public String mUserId;
    public int mType;
    public RecyclerView mRecyclerView;
    public Handler mBaseHandler;

    /**
     * The count is read before removal, so the position is computed against the old size, as
     * notifyItemRemoved expects; e.g. 5 items with index 0 removed notify position 4.
     */
    public void removeMessage(final LetterChatInfo info){
        if(info != null){
            int msgSize = getItemCount();
            int index = messageList.indexOf(info);
            if(index > -1){
                messageList.remove(index);
                notifyItemRemoved(msgSize-index-1);
            }
        }
    }

    /**
     * Matches on hashCode rather than equals, so two distinct objects with equal hash codes also
     * count as selected.
     */
    public final boolean isSelectedInfo(final LetterChatInfo info){
        return null != selectedInfo && info != null && selectedInfo.hashCode() == info.hashCode();
    }

    /**
     * Linear scan using equals; a null argument, or a list holding only nulls, gives false.
     */
    public final boolean containsMessage(final LetterChatInfo info) {
        boolean hasInfo = false;
        if(info!=null){
            for (LetterChatInfo msg : messageList) {
                if (msg != null && msg.equals(info)) {
                    hasInfo = true;
                    break;
                }
            }
        }
        return hasInfo;
    }

    /**
     * The message type is sent as a string while the action and status are sent as ints; nothing
     * is reported while userInfo is null.
     */
    public void reportMessageAction(int type, int action, int status) {
        if (userInfo == null) {
            return;
        }

        DualTracerImpl.newInfocTracer("kewl_message_act")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("msg_type", type + "")
                .putInt("act", action)
                .putString("r_userid", userInfo.userId)
                .putInt("status", status)
                .report();
    }

    /**
     * Status 263 is the state the retry click below sets: it hides errors and shows cancel. Status
     * 262 shows the resume icon and hides the progress and cancel views. Any other status asks
     * LetterString for an error text.
     */
    public final void bindSendStatus(final LetterChatViewHolder holder , final LetterChatInfo info){
        if(holder != null && info != null) {
            if(info.sendMsgStatus == 263) {
                holder.errorTv.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
                if(holder.ll_progress!=null) {
                    holder.ll_progress.setVisibility(View.GONE);
                }
                if(holder.chat_item_cancel!=null){
                    holder.chat_item_cancel.setVisibility(View.VISIBLE);
                }
                if(holder.iv_video_resume != null){
                    holder.iv_video_resume.setVisibility(View.GONE);
                }
            }else if(info.sendMsgStatus == 262) {
                holder.errorTv.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);
                if(holder.ll_progress != null){
                    holder.ll_progress.setVisibility(View.GONE);
                }
                if(holder.chat_item_cancel!=null){
                    holder.chat_item_cancel.setVisibility(View.GONE);
                }
                if(holder.circle_progressbar!=null){
                    holder.circle_progressbar.setVisibility(View.GONE);
                }
                if(holder.iv_video_resume != null){
                    holder.iv_video_resume.setVisibility(View.VISIBLE);
                }
            }else {
                String errorText = LetterString.getSendErrorText(info.sendMsgStatus);
                // An empty text shows only the fail icon and leaves errorTv as it was; a null text
                // changes no view in this branch.
                if(TextUtils.equals(errorText,"")){
                    holder.failIcon.setVisibility(View.VISIBLE);
                    if(holder.ll_progress!=null) {
                        holder.ll_progress.setVisibility(View.GONE);
                    }
                    if(holder.chat_item_cancel!=null){
                        holder.chat_item_cancel.setVisibility(View.GONE);
                    }
                }else if(errorText != null) {
                    if(holder.ll_progress != null){
                        holder.ll_progress.setVisibility(View.GONE);
                    }
                    if(holder.circle_progressbar != null) {
                        holder.circle_progressbar.setVisibility(View.GONE);
                    }
                    holder.failIcon.setVisibility(View.VISIBLE);
                    holder.errorTv.setVisibility(View.VISIBLE);
                    holder.errorTv.setText(errorText);
                }
            }
            // The cancel listener is attached before the type 26 return, so type 26 rows keep
            // cancel but get no retry listener.
            if(holder.chat_item_cancel != null){
                holder.chat_item_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != dispatcherListener){
                            // The handler is called with the local time as a string and the
                            // content before the row is removed and an update is requested from
                            // DataController.
                            getMessageHandler(LetterChatAdapter.this).isSendable(info.localTime + "", info.content);
                            removeMessage(info);
                            // For userType 1, when the sender is the current account, the peer id
                            // is the receiver; e.g. sid equal to the own uid with rid B passes B,
                            // otherwise sid is passed.
                            DataController.getInstance().requestMsgUpdate(getUserInfo(LetterChatAdapter.this).userType,
                                    getUserInfo(LetterChatAdapter.this).userId,
                                    (getUserInfo(LetterChatAdapter.this).userType == 1 && TextUtils.equals(info.sid, AccountManager.getInstance().getUid()))?info.rid:info.sid,
                                    info.severTime, info.content,new ResendCallback(this));
                        }
                    }
                });
            }
            if(info.type == 26){
                return;
            }
            holder.failIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old status is kept so that a frozen group can roll the row back after
                    // the optimistic switch to 263.
                    int prevStatus = info.sendMsgStatus;
                    info.sendMsgStatus = 263;
                    holder.failIcon.setVisibility(View.GONE);
                    // The progress view is shown only when canBindHolder allows it for this
                    // holder.
                    if(null != holder.ll_progress && canBindHolder(LetterChatAdapter.this, holder)){
                        holder.ll_progress.setVisibility(View.VISIBLE);
                    }
                    if(holder.chat_item_cancel != null){
                        holder.chat_item_cancel.setVisibility(View.VISIBLE);
                    }
                    // Frozen state comes from parsing the conversation's user info extras on every
                    // click, not from cached state.
                    GroupDetailBo groupDetailBo = new GroupDetailBo();
                    groupDetailBo.setUserInfo(getUserInfo(LetterChatAdapter.this));
                    groupDetailBo.parseExtra();
                    // With a frozen group nothing is dispatched: the status and views are restored
                    // and a long toast is shown.
                    if (groupDetailBo.getFrozen() == 1) {
                        info.sendMsgStatus = prevStatus;
                        holder.failIcon.setVisibility(View.VISIBLE);
                        if(null != holder.ll_progress){
                            holder.ll_progress.setVisibility(View.GONE);
                        }
                        if(holder.chat_item_cancel != null){
                            holder.chat_item_cancel.setVisibility(View.GONE);
                        }
                        ToastUtils.showToast(getContext(LetterChatAdapter.this), getContext(LetterChatAdapter.this).getResources().getString(R.string.group_frozen), Toast.LENGTH_LONG);
                    } else {
                        getMessageHandler(LetterChatAdapter.this).dispatchChatInfo(info);
                    }
                }
            });
        }

    }
    /**
     * Only group conversations (userType 4) with at least one at-me entry do anything. In live
     * mode the layout refreshes at once; otherwise a global-layout listener defers it until the
     * RecyclerView has laid out.
     */
    public void updateAtMeLayout(boolean animation, boolean immediate, boolean isLive){
        if (userInfo != null && userInfo.userType == 4 && atMeInfos != null && atMeInfos.size() > 0){
            if (isLive){
                refreshAtMeLayout(animation, immediate);
            } else {
                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatLayoutListener(this, animation, immediate));
            }

        }
    }

    @Override
    public void onMsgSendFailed(int code, SendLetterMessage message) {
        // Only code 262 bumps messageCount and refreshes callbacks; other codes go only through
        // the posted runnables.
        if (code == 262) {
            messageCount++;
            notifyCallbackRefresh();
        }
        // One runnable runs on the next handler turn and a second after 500 ms, both with the same
        // code and message.
        mBaseHandler.post(new SendFailedPost(this, message, code));
        mBaseHandler.postDelayed(new SendFailedDelayed(this, code, message), 500);

        // The ridSendToSid flag is raised from 0 to 1 once on code 262 and never lowered here.
        if (code == 262 && userInfo != null && userInfo.ridSendToSid == 0) {
            userInfo.ridSendToSid = 1;
        }
    }

    /**
     * Without LinkMovementMethod the click spans would not receive taps, so it is set before the
     * text.
     */
    public final void bindTipText(LetterChatViewHolder holder,LetterChatInfo info) {
        if(holder != null && holder.tv_letter_chat_tip != null && info!= null) {
            holder.tv_letter_chat_tip.setMovementMethod(LinkMovementMethod.getInstance());
            final String tipStr = context.getResources().getString(R.string.letter_chat_tip_all);
            String beginString = context.getResources().getString(R.string.letter_chat_tip_report);
            String endString = context.getResources().getString(R.string.letter_chat_tip_block);
            // Only the first occurrence of each phrase is styled; if either phrase is missing from
            // the full tip, the view keeps its previous text.
            int posbegin = tipStr.indexOf(beginString);
            int posend = tipStr.indexOf(endString);
            if(posbegin != -1 && posend != -1) {
                SpannableStringBuilder style = new SpannableStringBuilder(tipStr);
                // Each phrase gets a color span plus a click span over the same range; report and
                // block open through their own span classes.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6c00")), posbegin,
                        posbegin + beginString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ReportClickSpan(this), posbegin, posbegin + beginString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe6c00")), posend,
                        posend + endString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new BlockClickSpan(this), posend, posend + endString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_letter_chat_tip.setText(style);
            }
        }
    }

    /**
     * The stored instance is found by equals and only its extra1 is copied, so other fields of the
     * incoming object are dropped.
     */
    @Override
    public void onChatInfoReceived(LetterChatInfo chatInfo){
        int index = messageList.indexOf(chatInfo);
        int msgSize = messageList.size();
        // index < msgSize always holds when indexOf succeeds; the real guard is index > -1.
        if(index < msgSize && msgSize > 0 && index > -1){
            LetterChatInfo info = messageList.get(index);
            info.extra1 = chatInfo.extra1;
            int msgSize1 = getItemCount();
            int layoutPosition = msgSize1-index-1;
            LetterChatViewHolder holder = (LetterChatViewHolder) mRecyclerView.findViewHolderForLayoutPosition(layoutPosition);
            if (holder != null && holder.rootView != null){
                Object object = holder.rootView.getTag();
                // The tag check makes sure a recycled holder now showing another message is not
                // overwritten.
                if (object != null && object instanceof LetterChatInfo && ((LetterChatInfo) object).equals(chatInfo)){
                    bindExtraText(holder, chatInfo);
                }
            }
        }
    }

    /**
     * Returns the dialog without showing it, so the caller must call show. It cannot be cancelled
     * by back or outside touches, and OK dismisses it and finishes the activity.
     */
    public static Dialog showFrozenDialog(final Activity activity, String tips) {
        final Dialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        // The width is fixed at 288 dp converted to pixels, the height wraps content, and the
        // window is centered with zero offsets.
        lp.width = DimenUtils.dp2px(288.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView okBtn = (TextView) dialog.findViewById(R.id.admin_btn_ok);
        TextView tipsTV = (TextView) dialog.findViewById(R.id.tv_tips);
        tipsTV.setText(tips);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * The tip type is ignored; the result depends only on the time.
     */
    public final String getTimeText(long currentTime, int needTimeTip) {
        return formatTime(currentTime);
    }
    /**
     * Passes the current time and the message time as two calendars to formatDisplayTime, which
     * produces the text.
     */
    public String formatTime(long time) {
        Date messageTime = new Date(time);
        Calendar cal = Calendar.getInstance();
        Calendar pre = Calendar.getInstance();
        pre.setTime(messageTime);
        return formatDisplayTime(cal, pre, messageTime);
    }

    /**
     * Clears the container before adding the inflated card, so rebinding never stacks cards; a
     * missing verifiedMsg leaves the container untouched.
     */
    public final void bindVerifiedView(ViewGroup sysContentMsg, LetterChatInfo info) {
        if(sysContentMsg==null||info==null||info.verifiedMsg==null){
            return;
        }
        sysContentMsg.removeAllViews();
        View inflate = LayoutInflater.from(context).inflate(R.layout.letter_sys_verified, null);

        ImageView icon = (ImageView)inflate.findViewById(R.id.letter_sys_verified_icon);
        LetterChatInfo.VerifiedMsg verifiedMsg = info.verifiedMsg;
        // The badge icon is shown only for recommended verification types; otherwise the icon is
        // hidden.
        if(com.cmcm.user.account.AccountInfo.isRecommendedType(verifiedMsg.is_verified)){
            icon.setImageResource(com.cmcm.user.account.AccountInfo.getBadgeIcon(verifiedMsg.is_verified));
        }else{
            icon.setVisibility(View.GONE);
        }

        View detail = inflate.findViewById(R.id.letter_sys_details);
        TextView detailText = (TextView)inflate.findViewById(R.id.letter_sys_details_text);
        detailText.setText(context.getString(R.string.letter_sys_skip_detail));

        // The info is stored as a tag so the shared itemClickListener can tell which message was
        // tapped.
        inflate.setTag(info);
        inflate.setOnClickListener(itemClickListener);
        sysContentMsg.addView(inflate);
    }

    /**
     * Builds a probe LetterChatInfo from the sent message's rid, local time, content and bubble
     * fields, with this account as sender, so indexOf can find the stored item through
     * LetterChatInfo.equals.
     */
    public void updateSendResult(BaseMsg msg, int code) {
        if (msg == null) return;
        LetterChatInfo sendInfo = new LetterChatInfo();
        sendInfo.rid = msg.rid;
        sendInfo.sid = selfUid;
        // Server time is seeded with the local time because the probe only exists for matching.
        sendInfo.severTime = sendInfo.localTime = msg.localTime;
        sendInfo.content = msg.content;
        sendInfo.worn_badge = msg.worn_badge;
        sendInfo.inBubble = msg.inBubble;
        int index = messageList.indexOf(sendInfo);
        int msgSize = messageList.size();
        if(index < msgSize && msgSize > 0 && index > -1){
            LetterChatInfo info = messageList.get(index);
            info.sendMsgStatus = code;
            // Display time is recomputed on every result, as the send time may now need or drop a
            // time tip.
            info.needDisplayTime = LetterUtil.needTimeTip(mType, mUserId, msg.localTime);
            String toastTip = "";
            // Codes 259 and 273 share the same text; codes without an entry leave the tip empty
            // and show no toast.
            if (code == 259) {
                toastTip = context.getString(R.string.letter_chat_send_fail_block_others);
            } else if (code == 258) {
                toastTip = context.getString(R.string.letter_chat_send_fail_block_self);
            }else if (code == 273) {
                toastTip = context.getString(R.string.letter_chat_send_fail_block_others);
            }else if (code == 257) {// 网络失败提示
                toastTip = context.getString(R.string.letter_chat_send_fail_network);
            } else if (code == 264) {
                toastTip = context.getString(R.string.more_than_100);
            } else if (code == 278) {
                toastTip = context.getString(R.string.more_strange_2);
            }
            int msgSize1 = getItemCount();
            int layoutPosition = msgSize1-index-1;
            LetterChatViewHolder holder = (LetterChatViewHolder) mRecyclerView.findViewHolderForLayoutPosition(layoutPosition);
            if (holder != null && holder.rootView != null){
                Object object = holder.rootView.getTag();
                if (object != null && object instanceof LetterChatInfo && ((LetterChatInfo) object).equals(sendInfo)){
                    // Types 14 and 1048590 use the full send-status binder, types 1048616 and
                    // 1048617 keep their views, and every other type uses bindOtherSendStatus.
                    if (info.type == 14 || info.type == 1048590) {
                        bindSendStatus(holder, info);
                    } else if (info.type == 1048616 || info.type == 1048617) {
                        //do nothing
                    } else {
                        bindOtherSendStatus(holder, info);
                    }
                    bindTime(holder.dateTv, info);
                }
            }

            // The toast appears even when the row is off screen, since it sits outside the
            // visible-holder check.
            if (!TextUtils.isEmpty(toastTip)) {
                ToastUtils.showToast(context, toastTip, Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Only the first image-text entry is shown; a null or empty list leaves the container
     * unchanged.
     */
    public final void bindImageFullText(ViewGroup imageFullText,
            LetterChatInfo chatInfo) {
        if(imageFullText==null||chatInfo==null||chatInfo.imageFullTextInfos==null||chatInfo.imageFullTextInfos.isEmpty()){
            return;
        }
        LetterChatInfo.ImageFullTextInfo imageFullTextInfo = chatInfo.imageFullTextInfos.get(0);
        String title = imageFullTextInfo.cText;
        String imgUrl = imageFullTextInfo.cUrl;

        imageFullText.removeAllViews();
        View inflate = LayoutInflater.from(context).inflate(R.layout.letter_sys_image_full_text, null);
        FrescoImageWarpper bgImage = (FrescoImageWarpper)inflate.findViewById(R.id.bgImage);
        bgImage.displayImage(imgUrl, 0);

        TextView title_tv = (TextView)inflate.findViewById(R.id.title);
        title_tv.setText(title);

        TextView details_text = (TextView)inflate.findViewById(R.id.letter_sys_details_text);
        details_text.setText(context.getString(R.string.letter_sys_skip_detail));

        inflate.setTag(chatInfo);
        inflate.setOnClickListener(itemClickListener);
        imageFullText.addView(inflate);
    }

    public LetterChatInfo selectedInfo;
    public GiftV2 gift;
    public boolean hasGift;

    /**
     * A null gift is ignored, and hasGift is never set back to false here.
     */
    public void setGift(GiftV2 gift) {
        if (gift != null) {
            hasGift = true;
            this.gift = gift;
        }
    }

    public final void bindTime(TextView textView,LetterChatInfo info){
        if(textView != null && info!= null){
            String text = "";
            int needTimeTipType = info.needDisplayTime;
            // Only needDisplayTime 1 produces text; any other value clears and hides the view.
            if( needTimeTipType == 1){
                long time = info.severTime;
                // A row in status 263 with positionType 0 shows its local time, since the server
                // time may not be set yet.
                if(info.sendMsgStatus == 263 && info.positionType == 0){
                    time = info.localTime;
                }
                text = getTimeText(time,needTimeTipType );
            }
            textView.setText(text);
            textView.setVisibility(!TextUtils.isEmpty(text)?View.VISIBLE:View.GONE);
        }
    }

    public final void bindFollowButton(final FollowButton followButton, final LetterChatInfo info) {
        if (followButton != null && info != null) {
            // Any followType that isSpecialCode accepts counts as following; all others show
            // not-followed, and the status is also stored as the button tag.
            FollowButton.FollowStatus followStatus = AccountInfo.isSpecialCode(info.followType) ? FollowButton.FollowStatus.FOLLOWING: FollowButton.FollowStatus.NOT_FOLLOW;
            followButton.setTag(followStatus);
            followButton.setPageType(FollowButton.PageType.LETTER_CHAT);
            followButton.setFollowStatus(followStatus);
            followButton.setOnFollowButtonListener(new FollowButtonListener(this, followButton, info));
        }
    }

    /**
     * Empty rid, sid or mid abort silently, but empty content is still saved; mid is carried in
     * the extra field.
     */
    public final void sendLetterMessage(String rid, String sid, String mid, String content, long localTime){
        if (TextUtils.isEmpty(rid)) return;
        if (TextUtils.isEmpty(sid)) return;
        if (TextUtils.isEmpty(mid)) return;
        BaseMsg sendLetterMessage = new LetterMsg();
        sendLetterMessage.rid = rid;
        sendLetterMessage.sid = sid;
        sendLetterMessage.content = content;
        sendLetterMessage.localTime = localTime;
        sendLetterMessage.extra = mid;

        DataController.getInstance().requestMsgSave(sendLetterMessage, 2);
    }

    public final void applySelfBubble(View contentView, ImageView flag) {
        // Reads the effect kept for type "12": 5000 always gives the crown bubble, while 5001
        // needs the conversation user to be a prime user.
        int bubbleId = EffectListManager.getInstance().getEffectByType("12");
        if(bubbleId == 5000) {
            contentView.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
            if (flag != null) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(R.drawable.chat_bubble_crown_right_ico);
            }
        } else if ( bubbleId == 5001 &&
                null != userInfo && LetterDispatcher.getDefault().isPrimeUser(userInfo.userId)) {
            contentView.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
            if (flag != null) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(R.drawable.crown_right);
            }
        } else {
            int chatToBgSelector = R.drawable.chat_to_bg_selector;
            contentView.setBackgroundResource(R.drawable.message_me_img);
            if (flag != null) {
                flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The sender is looked up in userInfoMap, and an unknown sender gets bubble 0 and the default
     * style.
     */
    public final void applyOtherBubble(View contentView, ImageView flag, TextView content, LetterChatInfo letterChatInfo) {
        UserInfo info = userInfoMap.get(letterChatInfo.sid);
        int bubbleId = (null != info) ? info.inBubble : 0;
        if (bubbleId == 5000) {
            contentView.setBackgroundResource(R.drawable.chat_msg_bubble_bg);
            if (flag != null) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(R.drawable.chat_bubble_crown_left_ico);
            }
            if (content != null) {
                content.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else if (bubbleId == 5001 &&
                !TextUtils.isEmpty(info.prime_family_id) &&
                TextUtils.equals(info.prime_family_id, letterChatInfo.gid)) {
            contentView.setBackgroundResource(R.drawable.chat_msg_bubble_top_bg);
            if (flag != null) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(R.drawable.crown_left);
            }
            if (content != null) {
                content.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        } else {
            contentView.setBackgroundResource(R.drawable.message_friends_img);
            if (flag != null) {
                flag.setVisibility(View.GONE);
            }
            if (content != null) {
                // Special bubbles use white text and the default bubble uses dark gray, so a
                // recycled view never keeps the wrong text color.
                content.setTextColor(Color.parseColor("#FF333333"));
            }
        }
    }
}
