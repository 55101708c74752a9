/*
 * Renders a one-to-one chat as a RecyclerView list, turning each LetterChatInfo into a row whose
 * view type encodes the side (0x1xx sent, 0x2xx received) and the message kind. onCreateViewHolder
 * picks a layout and holder class from that type, and the bind methods fill the holder, inflating
 * the bubble content into msgContainer on a holder's first bind only. Long-pressing an
 * untranslated received text opens a popup whose action sends a TranslateRequest; its callback
 * stores the result in the message's extra1 and then redraws on the main thread through
 * updateMessage. Tip rows carry report and block links that open a report dialog or look up the
 * account. Results reach the caller through handler, actionListener and messageListener.
 */
package com.torrovex.video.chat.whisper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.EmojiconTextView;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.view.RoundImageView;
import com.app.util.CMSVideoShotUploader;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.letter.dispatch.LetterRequests;
import app.letter.chat.MessageJsonUtil;
import app.letter.translate.TranslateRequest;
import app.letter.chat2.FlagCallback;
import app.letter.chat2.NotifyTextFormatter;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.whisper.presenter.WhisperMessageListener;

import event.bus.core.MessageBus;

import java.util.List;
import java.util.Map;

public class WhisperChatAdapter extends RecyclerView.Adapter {

    /**
     * Drawable ids in the order video, voice, picture; getMediaIconIndex maps message types 14, 20
     * and 5 onto these slots.
     */
    public static final int[] mediaIcons = {R.drawable.video, R.drawable.voice, R.drawable.picture};

    /**
     * Backing list shared with the caller and read on every bind; getItemViewType and
     * onBindViewHolder index it by adapter position, so changes to it must be followed by the
     * matching notify call.
     */
    public List<LetterChatInfo> messages;
    /**
     * User details keyed by user id; rows look up the sender with sid and the status-icon click
     * looks up the recipient with rid, and a missing entry leaves the avatar unset.
     */
    public Map<String, UserInfo> userMap;
    public Activity activity;
    /**
     * Used to post report and block-lookup results from their callbacks onto the handler's thread.
     */
    public Handler handler;
    /**
     * Receives the block state found by checkAccountForbidden, as true when the account's
     * blockState is non-zero.
     */
    public FlagCallback actionListener;
    /**
     * The translate popup currently showing, or null once it is dismissed.
     */
    public RTLPopupWindow popupWindow;
    public WhisperMessageListener messageListener = null;

    public WhisperChatAdapter(List<LetterChatInfo> messages, Map<String, UserInfo> userMap, Activity activity, Handler handler) {
        this.messages = messages;
        this.userMap = userMap;
        this.activity = activity;
        this.handler = handler;
        activity.getResources().getColor(com.app.chatview.R.color.chat_msg_trans_text_color);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // View types: 0x1xx are sent messages (right side), 0x2xx are received messages (left side)
    @Override
    public int getItemViewType(int position) {
        try {
            int postionType = messages.get(position).postionType;
            int msgType = messages.get(position).type;
            // Position type 3 is passed through as its own view type, like the else branch below.
            if (postionType == 3) {
                return messages.get(position).postionType;
            } else if (postionType == 0) {
                if (msgType == 1) {
                    return 0x101;
                } else if (msgType == 5) {
                    return 0x102;
                } else if (msgType == 14) {
                    return 0x103;
                } else if (msgType == 20) {
                    return 0x104;
                } else if (msgType == 24) {
                    return 0x108;
                } else if (msgType == 26) {
                    // Type 26 depends on its extra JSON. Text subtypes 1 and 2 get 0x110, which
                    // onCreateViewHolder only matches by its side bit, so it renders as
                    // unsupported. Every other subtype is shown as a sent text row.
                    int msgTextType = MessageJsonUtil.parseFunction(messages.get(position).extra);
                    if (msgTextType == 1 || msgTextType == 2) {
                        return 0x110;
                    }
                }
                return 0x101;
            } else if (postionType == 1) {
                if (msgType == 1) {
                    return 0x201;
                } else if (msgType == 5) {
                    return 0x202;
                } else if (msgType == 14) {
                    return 0x203;
                } else if (msgType == 20) {
                    return 0x204;
                } else if (msgType == 18) {
                    return 0x207;
                } else if (msgType == 21) {
                    return 0x208;
                } else if (msgType == 24) {
                    return 0x209;
                } else if (msgType == 26) {
                    int msgTextType = MessageJsonUtil.parseFunction(messages.get(position).extra);
                    if (msgTextType == 1 || msgTextType == 2) {
                        return 0x210;
                    }
                    return 0x201;
                }
                return 0x201;
            } else {
                // Any other position type is used directly as the view type, so it must equal a
                // case in onCreateViewHolder or carry the 0x100 or 0x200 bit.
                return messages.get(position).postionType;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // -1 has every bit set, so -1 & 0x100 is non-zero and onCreateViewHolder gives the row
            // an unsupported holder on the right-hand layout.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tip holders do not extend BaseViewHolder, so they are split off before the cast below.
        if (holder instanceof TipViewHolder) {
            bindTipMessage((TipViewHolder) holder, messages.get(position));
        } else {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            bindMessage(baseHolder, messages.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows are inflated with the application context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(AppState.getApplication());

        View itemView;
        switch (viewType) {
            case 0x101: {
                itemView = inflater.inflate(R.layout.item_whisper_right, parent, false);
                itemView.setTag(R.layout.item_whisper_right);
                return new TextViewHolder(itemView);
            }
            case 0x108: {
                itemView = inflater.inflate(R.layout.item_whisper_right, parent, false);
                itemView.setTag(R.layout.item_whisper_right);
                return new GiftViewHolder(itemView);
            }
            case 0x201: {
                itemView = inflater.inflate(R.layout.item_whisper_left, parent, false);
                itemView.setTag(R.layout.item_whisper_left);
                return new TextViewHolder(itemView);
            }
            case 0x209: {
                itemView = inflater.inflate(R.layout.item_whisper_left, parent, false);
                itemView.setTag(R.layout.item_whisper_left);
                return new GiftViewHolder(itemView);
            }

            // Received type 18 gets the tip layout; its tag is still the left layout id.
            case 0x207: {
                itemView = inflater.inflate(R.layout.item_whisper_tip, parent, false);
                itemView.setTag(R.layout.item_whisper_left);
                return new TipViewHolder(itemView);
            }
        }

        // Fallback by side bit: 0x102, 0x103, 0x104 and 0x110 all reach here and show the
        // sent-side unsupported row.
        if ((viewType & 0x100) != 0) {
            itemView = inflater.inflate(R.layout.item_whisper_right, parent, false);
            itemView.setTag(R.layout.item_whisper_right);
            return new UnsupportedViewHolder(itemView);
        }

        // Same fallback for received types such as 0x202, 0x203, 0x204, 0x208 and 0x210.
        if ((viewType & 0x200) != 0) {
            itemView = inflater.inflate(R.layout.item_whisper_left, parent, false);
            itemView.setTag(R.layout.item_whisper_left);
            return new UnsupportedViewHolder(itemView);
        }

        throw new IllegalArgumentException("illegal view type");
    }


    /**
     * Avatar binding is shared by all BaseViewHolder rows; the holder's class then picks the
     * bubble binder.
     */
    public final void bindMessage(BaseViewHolder holder, LetterChatInfo msgInfo) {
        bindAvatar(holder, msgInfo);
        if (holder instanceof TextViewHolder) {
            bindTextMessage((TextViewHolder) holder, msgInfo);
        } else if (holder instanceof GiftViewHolder) {
            bindGiftMessage((GiftViewHolder) holder, msgInfo);
        } else if (holder instanceof UnsupportedViewHolder) {
            bindUnsupportedMessage((UnsupportedViewHolder) holder, msgInfo);
        }
    }

    /**
     * Only updates the avatar when the sender is in userMap, so a recycled row keeps the previous
     * image until a known sender is bound.
     */
    public final void bindAvatar(BaseViewHolder holder, LetterChatInfo msgInfo) {
        UserInfo userInfo = userMap.get(msgInfo.sid);
        if (userInfo != null) {
            holder.avatar.displayImage(userInfo.icon, R.drawable.default_icon);
            holder.avatar.setVirefiedType(userInfo.verifyType);
        }
    }

    /**
     * Shows a placeholder bubble with a media icon and a hint naming the media type.
     */
    public final void bindUnsupportedMessage(final UnsupportedViewHolder holder, LetterChatInfo msgInfo) {
        holder.rowView.setVisibility(View.VISIBLE);
        // An empty container means this holder has never been bound, so the content layout is
        // inflated once and its views cached on the holder.
        if (holder.msgContainer.getChildCount() == 0) {
            View mViewLayout = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.layout_whisper_nonsupport, holder.msgContainer);
            holder.typeIcon = (LowMemImageView) mViewLayout.findViewById(R.id.img_msg_type);
            holder.hintText = (TextView) mViewLayout.findViewById(R.id.tv_hint);
        }
        // Only image, video and voice messages have an icon; any other type hides the whole row.
        int mediaIconIndex = getMediaIconIndex(msgInfo);
        if (mediaIconIndex != -1) {
            holder.typeIcon.displayImage(mediaIconIndex);
        } else {
            holder.rowView.setVisibility(View.GONE);
        }
        // Sent messages use the send_a_msg wording; received ones use the not-supported hint.
        if (msgInfo != null && msgInfo.postionType == 0) {
            holder.hintText.setText(AppState.getApplication().getString(R.string.send_a_msg, getMediaTypeText(msgInfo)));
        } else {
            holder.hintText.setText(AppState.getApplication().getString(R.string.whisper_nonsupport_hint, getMediaTypeText(msgInfo)));
        }
        bindSendStatus(holder, msgInfo);

    }

    /*bind send status*/
    public final void bindSendStatus(final BaseViewHolder holder, final LetterChatInfo info) {
        // Layouts without the status views skip status handling entirely.
        if (holder.statusIcon == null || holder.errorText == null) {
            return;
        }

        if (holder != null && info != null) {
            int status = info.sendMsgStatus;
            // Statuses 263 and 262 both hide the retry icon and the error text.
            if (status == 263) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.GONE);
            } else if (status == 262) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.GONE);
            } else {
                // For any other status the formatter decides: an empty tip shows only the icon, a
                // non-empty tip shows both, and null leaves both views as they were.
                String msgTip = NotifyTextFormatter.getSendFailTip(status);
                if (TextUtils.equals(msgTip, "")) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.GONE);
                } else if (msgTip != null) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText(msgTip);
                }
            }
        }

        // The listener is set on every bind, so a recycled icon always acts on the message now
        // bound.
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListener != null) {
                    // Only types 1 and 24 react; the message is set to status 263 and the icon
                    // hidden before the listener gets it with the recipient's user info.
                    if (info.type == 1 || info.type == 24) {
                        info.sendMsgStatus = 263;
                        holder.statusIcon.setVisibility(View.GONE);
                        UserInfo userInfo = userMap.get(info.rid);
                        messageListener.onChatInfoClick(info, userInfo);
                    }
                }
            }
        });
    }

    /**
     * Shows a gift card parsed from the message's extra JSON.
     */
    public final void bindGiftMessage(final GiftViewHolder holder, LetterChatInfo msgInfo) {
        holder.rowView.setVisibility(View.VISIBLE);

        // Same lazy inflation as the other bubbles: only a holder with an empty container builds
        // the gift views.
        if (holder.msgContainer.getChildCount() == 0) {
            View mViewLayout = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.layout_whisper_gift, holder.msgContainer);
            holder.giftImage = (FrescoImageWarpper) mViewLayout.findViewById(R.id.img_gift_item);
            holder.giftTitle = (TextView) mViewLayout.findViewById(R.id.tv_gift_title);
            holder.giftExpire = (TextView) mViewLayout.findViewById(R.id.tv_gift_exp);
        }

        // The views are only set when parsing yields a gift item; giftImage is preferred, img is
        // the fallback, and chat_gift is the placeholder.
        MessageJsonUtil.CoinGiftInfo coinGiftInfo = MessageJsonUtil.parseCoinGift(msgInfo.extra);
        if (coinGiftInfo != null && coinGiftInfo.giftItem != null) {
            holder.giftImage.displayImage(TextUtils.isEmpty(coinGiftInfo.giftItem.giftImage) ? coinGiftInfo.giftItem.img : coinGiftInfo.giftItem.giftImage, R.drawable.chat_gift);
            holder.giftTitle.setText(coinGiftInfo.giftItem.name);
            holder.giftExpire.setText(coinGiftInfo.expire);
        }
        bindSendStatus(holder, msgInfo);
    }

    public final void bindTextMessage(final TextViewHolder holder, LetterChatInfo msgInfo) {
        final LetterChatInfo info = msgInfo;
        // the row's tag holds the layout id it was inflated from
        final int mRoot = (int) holder.rowView.getTag();
        /*bind message*/
        holder.rowView.setVisibility(View.VISIBLE);
        // Inflates the text bubble once per holder and caches its text, translation and container
        // views.
        if (holder.msgContainer.getChildCount() == 0) {
            View mViewLayout = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.layout_whisper_text, holder.msgContainer);
            holder.contentView = mViewLayout;
            holder.contentText = (EmojiconTextView) mViewLayout.findViewById(R.id.txt_content);
            holder.translateLayout = mViewLayout.findViewById(R.id.ll_translate);
            holder.translateText = (EmojiconTextView) mViewLayout.findViewById(R.id.txt_content_translate);
        }
        holder.contentText.setText(info.content);
        // The row tag set in onCreateViewHolder tells sent from received rows.
        if (mRoot == R.layout.item_whisper_right) {
            holder.contentView.setBackgroundResource(R.drawable.chat_to_bg_selector);
            holder.contentText.setTextColor(Color.WHITE);
            holder.translateLayout.setVisibility(View.GONE);
            bindTranslation(holder, info, mRoot);

        } else if (mRoot == R.layout.item_whisper_left) {
            // Only received bubbles get the long-press translate menu.
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A non-empty extra1 means a translation is already stored, so the long press
                    // is left unconsumed and no popup opens.
                    if (!TextUtils.isEmpty(info.extra1)) {
                        return false;
                    }
                    showPopupWindow(info, holder);
                    return true;
                }
            });

            holder.contentView.setBackgroundResource(R.drawable.chat_from_bg_selector);
            holder.contentText.setTextColor(Color.parseColor("#333333"));
            bindTranslation(holder, info, mRoot);
        }

        bindSendStatus(holder, info);
    }


    /**
     * Fills the safety tip and turns its report and block phrases into links.
     */
    public final void bindTipMessage(TipViewHolder holder, LetterChatInfo msgInfo) {
        final UserInfo userInfo = userMap.get(msgInfo.sid);
        // ClickableSpan only receives taps when the TextView has a link movement method.
        holder.tipText.setMovementMethod(LinkMovementMethod.getInstance());
        String tipString = AppState.getApplication().getResources().getString(R.string.letter_chat_tip_all);
        String reportString = AppState.getApplication().getResources().getString(R.string.letter_chat_tip_report);
        String blockString = AppState.getApplication().getResources().getString(R.string.letter_chat_tip_block);
        int reportPos = tipString.indexOf(reportString);
        int blockPos = tipString.indexOf(blockString);
        // Both phrases must appear inside the full tip string; if either is missing the method
        // returns before setting any text.
        if (reportPos == -1 || blockPos == -1) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipString);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), reportPos, reportPos + reportString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each phrase gets a colour span and a click span over the same range, with underlining
        // turned off in updateDrawState.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                reportUser(userInfo.userId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, reportPos, reportPos + reportString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ef58fb")), blockPos, blockPos + blockString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                checkAccountForbidden(userInfo.userId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, blockPos, blockPos + blockString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tipText.setText(spannableStringBuilder);
    }

    /**
     * Copies the translation in msg.extra1 into the list entry and redraws it if the given holder
     * still shows that entry.
     */
    public void updateMessage(LetterChatInfo msg, TextViewHolder holder) {
        if (msg == null) {
            return;
        }
        // indexOf matches by equals, so a message not in the list gives -1 and the method returns.
        int position = messages.indexOf(msg);
        int size = messages.size();
        if (position >= size || size <= 0 || position <= -1) {
            return;
        }
        LetterChatInfo chatInfo = messages.get(position);
        /*update data*/
        chatInfo.extra1 = msg.extra1;
        /*update UI*/
        if (holder instanceof TextViewHolder && holder != null && chatInfo.equals(msg) && holder.getAdapterPosition() == position) {
            // Redraws only when the holder's adapter position still equals the message's index, so
            // a holder recycled for another row is left alone.
            bindTranslation(holder, msg, (Integer) holder.rowView.getTag());
        }
    }

    /**
     * Caches the views common to every message row; statusIcon and errorText stay null when the
     * layout lacks them.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public FrameLayout userInfoLayout;
        public FrameLayout msgContainer;
        public RoundImageView avatar;
        public ImageView statusIcon;
        public TextView errorText;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            this.userInfoLayout = (FrameLayout) itemView.findViewById(R.id.layout_user_info);
            this.msgContainer = (FrameLayout) itemView.findViewById(R.id.layout_msg_container);
            this.avatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            ImageView vrfImg = (ImageView) itemView.findViewById(R.id.img_status);

            this.statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            this.errorText = (TextView) itemView.findViewById(R.id.msg_error);
        }
    }

    /**
     * Bubble views stay null until bindTextMessage inflates layout_whisper_text into the
     * container.
     */
    public class TextViewHolder extends BaseViewHolder {
        public View contentView;
        public EmojiconTextView contentText;
        public View translateLayout;
        public EmojiconTextView translateText;

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Gift views are filled in lazily by bindGiftMessage.
     */
    public class GiftViewHolder extends BaseViewHolder {
        public FrescoImageWarpper giftImage;
        public TextView giftTitle;
        public TextView giftExpire;

        public GiftViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Icon and hint views are filled in lazily by bindUnsupportedMessage.
     */
    public class UnsupportedViewHolder extends BaseViewHolder {
        public LowMemImageView typeIcon;
        public TextView hintText;

        public UnsupportedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Tip rows use their own layout and do not extend BaseViewHolder.
     */
    public class TipViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            this.tipText = (TextView) itemView.findViewById(R.id.tv_letter_chat_tip);
        }
    }

    /**
     * Opens the report dialog; on result 1 it files a user-message report against userId and
     * uploads data under that id.
     */
    public final void reportUser(final String userId) {

        DialogUtils.showReportDialog(activity, DialogSdkUtil.FROM_ANCHOR, false, new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                switch (result) {
                    case 1:
                        // Non-string dialog data gives an empty image URL for the report call.
                        String imageUrl = ((data instanceof String) ? (String) data : "");
                        NetVideoStatUtils.ReportIllegalVideo("", UserSession.getInstance().getUserId(), userId, NetVideoStatUtils.REPORT_TYPE.LIVE_USER_MSG.getValue(), imageUrl, new ResultCallback() {
                            @Override
                            public void onResult(int result, Object data) {
                                if (result == 1) {
                                    // Posted through the handler so the toast runs on the
                                    // handler's thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.report_submit, 0);
                                        }
                                    });
                                }
                            }
                        });
                        CMSVideoShotUploader.work(userId, (String) data);
                        break;
                }

            }
        }).show();

    }

    public void setActionListener(FlagCallback listener) {
        this.actionListener = listener;
    }

    public void setMessageListener(WhisperMessageListener listener) {
        this.messageListener = listener;
    }

    /*return translate text*/
    public final String adjustSplitWidth(TextViewHolder holder, LetterChatInfo msg, TextView srcView, TextView translateView) {
        // Measures the original and translated strings with their own paints and sizes the divider
        // to the wider of the two.
        final TextPaint srcPaint = srcView.getPaint();
        final String srcString = srcView.getText().toString();
        final String translationStr = MessageJsonUtil.parseTranslateContent(msg.extra1);
        final TextPaint transPaint = translateView.getPaint();
        // For example, a 150 px source and a 300 px translation give 300; when dpToPx(220) is 440
        // the divider is 300 px wide, and when it is 220 the width is capped at 220.
        float width = srcPaint.measureText(srcString);
        float transWidth = transPaint.measureText(translationStr);
        if (transWidth > width) {
            width = transWidth;
        }
        //max width
        if (width > DensityUtil.dpToPx(220.0F)) {
            width = DensityUtil.dpToPx(220.0F);
        }

        // Only the divider inside the translation layout is resized; the returned translation
        // string is not used by bindTranslation.
        View dividerView = holder.translateLayout.findViewById(R.id.view_split);
        ViewGroup.LayoutParams listParams = dividerView.getLayoutParams();
        listParams.width = (int) width;
        dividerView.setLayoutParams(listParams);
        return translationStr;
    }

    /**
     * Does nothing without an Activity, since the popup is inflated from it.
     */
    public final void showPopupWindow(final LetterChatInfo msgInfo, final TextViewHolder holder) {
        if (activity == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View PopupwindowLayout = layoutInflater.inflate(R.layout.popupwindow_layout, null, false);

        popupWindow = new RTLPopupWindow(PopupwindowLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.update();
        // Clearing the field on dismiss lets the translate click tell whether the popup is still
        // open.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        View transTextView = PopupwindowLayout.findViewById(R.id.tv_trans);
        transTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                translateMessage(msgInfo, holder);
            }
        });
        // show above the message bubble
        int offsetY = -holder.contentView.getHeight() - DensityUtil.dpToPx(30.0F);
        // The popup is anchored below the bubble, so a negative offset of the bubble height plus
        // 30 dp lifts it above; a 100 px bubble at density 2 gives -160.
        popupWindow.showAsDropDown(holder.contentView, 0, offsetY, Gravity.CENTER);

    }

    /**
     * Shows or hides the translation part of a text bubble from the translation stored in extra1.
     */
    public final void bindTranslation(final TextViewHolder holder, LetterChatInfo msgInfo, int mRoot) {
        if (holder == null || holder.translateText == null || holder.contentText == null) {
            return;
        }
        // No stored translation clears and hides the translation block, which also resets a
        // recycled holder.
        if (msgInfo == null || TextUtils.isEmpty(msgInfo.extra1)) {
            holder.translateText.setText("");
            holder.translateLayout.setVisibility(View.GONE);
            return;
        }
        // Width and colours are set before the block is made visible and its text set.
        adjustSplitWidth(holder, msgInfo, holder.contentText, holder.translateText);
        applyTextColors(holder, msgInfo, mRoot);
        holder.translateLayout.setVisibility(View.VISIBLE);
        holder.translateText.setText(MessageJsonUtil.parseTranslateContent(msgInfo.extra1));
    }

    /**
     * Looks up the account and reports its block state through actionListener.
     */
    public final void checkAccountForbidden(final String userId) {
        LiveApi.fetchRecommendations(userId, new ResultCallback() {
            @Override
            public void onResult(int result, final Object data) {
                // Only result 1 with a non-null account reaches the listener; other results are
                // dropped silently.
                if (result != 1) {
                    return;
                }
                final AccountInfo account = (AccountInfo) data;
                if (account == null) {
                    return;
                }

                // Posted through the handler so the listener runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (actionListener != null) {
                            actionListener.onFinished(account.blockState != 0);
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * State 1 goes through requestChatInfo with a callback that posts a forbid-speak message; any
     * other state calls requestCreateChat and only logs the outcome.
     */
    public void setUserBlocked(final int state, final String userId) {
        final UserInfo userInfo = userMap.get(userId);
        if (userId == null) {
            return;
        }
        if (state == 1) {
            LetterRequests.getInstance().requestChatInfo(userId, UserSession.getInstance().getUserId(), new AddBlacklistCallback(userInfo, userId, state));
        } else {
            LetterRequests.getInstance().requestCreateChat(userId, UserSession.getInstance().getUserId(), new ResultCallback() {
                @Override
                public void onResult(int result, Object data) {
                    KewlLiveLogger.log("WhisperChatAdapter removeFromBlacklist, result:" + result + ", errorMsg:" + data + ", uid:" + userId + ", name:" + userInfo.userNickName);
                }
            });
        }
    }

    /**
     * Carries the user and requested state from setUserBlocked to the request's result.
     */
    private class AddBlacklistCallback implements ResultCallback {
        private final UserInfo userInfo;
        private final String userId;
        private final int state;

        AddBlacklistCallback(UserInfo userInfo, String userId, int state) {
            this.userInfo = userInfo;
            this.userId = userId;
            this.state = state;
        }

        @Override
        public void onResult(int result, Object data) {
            // The request result code is handed to the main thread as the runnable's state.
            MainThreadExecutor.execute(new AddBlacklistResultRunnable(result));
        }

        /**
         * Its own state field holds the request result and shadows the outer one, which is reached
         * through AddBlacklistCallback.this.
         */
        private class AddBlacklistResultRunnable implements Runnable {
            private final int state;

            AddBlacklistResultRunnable(int state) {
                this.state = state;
            }

            @Override
            public void run() {
                // Result 1 builds a ForbidSpeakMsgContent marked as mine and server-checked, with
                // the outer state, and posts it on the message bus; any other result shows the
                // failure toast.
                if (state == 1) {
                    ForbidSpeakMsgContent content = new ForbidSpeakMsgContent(userInfo.userNickName, userInfo.icon, userId, "", AddBlacklistCallback.this.state, 1, UserSession.getInstance().getUserId(), UserSession.getInstance().getCurrentAccount().nickname, 0);
                    content.setIsMine(true);
                    content.setCheckedByServer(1);
                    MessageBus.getInstance().post(content);
                } else {
                    ToastUtils.showToastFromRes(AppState.getAppContext(), com.app.livesdk.R.string.added_block_failed, 0);
                }
            }
        }
    }

    /**
     * Applies colours for a bubble with a translation, replacing the #333333 set on received text
     * in bindTextMessage.
     */
    public final void applyTextColors(TextViewHolder holder, LetterChatInfo msgInfo, int mRoot) {
        if (msgInfo == null || holder == null || holder.translateText == null || holder.contentText == null) {
            return;
        }
        // Sent bubbles use white for both lines; received ones use grey #666666 for the original
        // and darker #333333 for the translation.
        if (mRoot == R.layout.item_whisper_right) {
            holder.contentText.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.translateText.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.contentText.setTextColor(Color.parseColor("#FF666666"));
            holder.translateText.setTextColor(Color.parseColor("#FF333333"));
        }
    }


    public void translateMessage(LetterChatInfo msgInfo, TextViewHolder holder) {
        // The callback keeps the holder so the bubble that was long-pressed can be redrawn when
        // the translation arrives.
        TranslateRequest tr = new TranslateRequest(msgInfo.rid, msgInfo.content, 1, 5001, new TranslateCallback(this, msgInfo, holder));
        HttpManager.getInstance().send(tr);
    }

    /**
     * Stores a finished translation in the message and triggers the redraw and the data update.
     */
    private class TranslateCallback implements ResultCallback {
        private final WhisperChatAdapter adapter;
        private final LetterChatInfo info;
        private final TextViewHolder holder;

        TranslateCallback(WhisperChatAdapter adapter, LetterChatInfo msgInfo, TextViewHolder holder) {
            this.adapter = adapter;
            this.info = msgInfo;
            this.holder = holder;
        }

        @Override
        public void onResult(int result, Object data) {
            // Needs result 1 and a TranslateResult; any other response is ignored.
            if (result == 1 && data instanceof TranslateRequest.TranslateResult) {
                TranslateRequest.TranslateResult tr = (TranslateRequest.TranslateResult) data;
                // Status 0 stores the translated text; status 1004 stores the original content as
                // the translation; both need non-empty translated text and content.
                if (tr.status == 0 || tr.status == 1004) {
                    if (TextUtils.isEmpty(tr.translatedText) == false && TextUtils.isEmpty(info.content) == false) {
                        // extra1 is written on the callback's thread before the UI update is
                        // queued, so updateMessage reads the new value.
                        info.extra1 = MessageJsonUtil.putTranslateContent(info.extra1, tr.status == 0 ? tr.translatedText : info.content);
                        MainThreadExecutor.execute(new TranslateUpdateRunnable(this));
                        // The updated message is also passed to the data controller with code 69.
                        DataController.getInstance().sendParcelable(info, 69);
                    }
                }
            }
        }

        private class TranslateUpdateRunnable implements Runnable {

            private final TranslateCallback callback;

            TranslateUpdateRunnable(TranslateCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.adapter.updateMessage(callback.info, callback.holder);
            }
        }
    }

    /**
     * Returns the localised media name for image, video and audio types, and an empty string for
     * any other type.
     */
    public final String getMediaTypeText(LetterChatInfo msgInfo) {
        int msgType = msgInfo.type;
        Context context = AppState.getApplication();
        switch (msgType) {
            case 5:
                return context.getString(R.string.image);
            case 14:
                return context.getString(R.string.video);
            case 20:
                return context.getString(R.string.audio);
            default:
                return "";
        }
    }

    /**
     * Returns a drawable id from mediaIcons, not an array index, or -1 for types without an icon.
     */
    public final int getMediaIconIndex(LetterChatInfo msgInfo) {
        int msgType = msgInfo.type;
        switch (msgType) {
            case 5:
                return mediaIcons[2];
            case 14:
                return mediaIcons[0];
            case 20:
                return mediaIcons[1];
            default:
                return -1;
        }
    }


}
